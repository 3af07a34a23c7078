/*
 * Drives a compose-and-send text message screen whose views it looks up in the host Activity. One
 * of two initializeView overloads, fed either by launch Intent extras or by a TextMsgEvent, sets
 * the destination as a single user or a voice group. For a retry it prefills the text from a
 * stored event, and for a group it builds the delivery-report spinner. A TextWatcher keeps the
 * message within TEXT_MESSAGE_MAX_LENGTH encoded bytes and updates the remaining-count label and
 * the send button. sendText builds a BeOnTextMessage for the chosen destination, hands it to
 * RequestProxy and returns whether that call succeeded.
 */
package com.bridenia.rf.beonptt.android.ui.subforms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.events.EventStore;
import app.lib.converters.GroupConverter;
import app.lib.converters.TextMessageConverter;
import app.lib.converters.UserConverter;
import app.lib.converters.UserEventConverter;
import app.lib.requests.RequestProxy;
import app.lib.settings.Property;
import app.lib.settings.ReferenceCounter;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.core.BeOnTextMessage;
import com.bridenia.rf.bbptt.core.BeOnUser;
import com.bridenia.rf.bbptt.core.BeOnUserId;
import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.MainActivity;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.core.common.types.BeOnGroup;
import com.bridenia.rf.beonptt.core.common.types.BeOnPersonality;
import com.bridenia.rf.beonptt.core.common.userEvents.TextMsgEvent;
import com.bridenia.rf.beonptt.core.common.util.BeOnUtilities;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendTextMessageCommon implements AdapterView.OnItemSelectedListener  {	

	/**
	 * Intent extra key names. initializeView reads the retry and group flags through these
	 * constants and the remaining extras by literal keys.
	 */
	public static final String									PUT_EXTRA_RETRY_TEXT_MESSAGE	= "retryTextMessage";
	public static final String									PUT_EXTRA_DESTINATION_ID		= "destinationId";
	public static final String									PUT_EXTRA_IS_GROUP				= "isGroup";
	public static final String									PUT_EXTRA_TEXT_MESSAGE			= "textMessage";

	/**
	 * The limit is applied twice: the LengthFilter caps characters and the TextWatcher caps
	 * encoded bytes. Every character takes at least one byte, so the byte check is never reached
	 * later than the character cap.
	 */
	public static final int										TEXT_MESSAGE_MAX_LENGTH			= 214;

	private static final Logger									logger							= Logger.getLogger("SendTextMessageCommon");

	private Context												context							= null;

	private TextView											dest							= null;
	private EditText											textMsg							= null;
	private TextView											numCharsLeft					= null;
	private TextView 											reportTypeLabel;
	private Spinner 											reportTypeSpinner;
	private Button												sendTxtButton					= null;


	private boolean												isGroup							= false;
	private UserId												uid								= null;
	private VoiceGroupId										vgid							= null;
	/**
	 * Display strings for the report spinner, rebuilt by initGroupMessageReportTypeList;
	 * reportTypeLookup maps each string back to its report type.
	 */
	private List<String>										groupTextReportTypesList		= null;
	private ArrayAdapter<String>								groupTextReportTypesAdapter		= null;
	/**
	 * Starts as REPORT_NONE and changes only when an entry is picked in the report spinner.
	 */
	private BeOnGroup.GroupTextReportType 						selectedGroupTextReportType		= BeOnGroup.GroupTextReportType.REPORT_NONE;
	private Map<String, BeOnGroup.GroupTextReportType>	 		reportTypeLookup				= new HashMap<String, BeOnGroup.GroupTextReportType>();


	/**
	 * The context must be an Activity whose content view is already set, since every view is
	 * fetched by id here. The watcher and the length filter are attached before any text is
	 * prefilled, so prefilled text also passes through them.
	 */
	public SendTextMessageCommon(Context context){
		
		this.context = context;
		
		dest =  (TextView) ((Activity)context).findViewById(R.id.sendToContact);
		numCharsLeft =  (TextView) ((Activity)this.context).findViewById(R.id.textMessageNumCharsLeft);
		textMsg = (EditText) ((Activity)this.context).findViewById(R.id.textMessageEdit);
		textMsg.addTextChangedListener(textWatcher);
		textMsg.setFilters(new InputFilter[]{new InputFilter.LengthFilter(TEXT_MESSAGE_MAX_LENGTH)});
		reportTypeLabel = (TextView) ((Activity)this.context).findViewById(R.id.textMessageReportTypeLabel);
		reportTypeSpinner = (Spinner) ((Activity)this.context).findViewById(R.id.textMessageReportTypeSpinner);
		sendTxtButton = (Button) ((Activity)this.context).findViewById(R.id.SendTextBtn);
		
	}


	/**
	 * Every id part of the destination defaults to 0 and eventId defaults to -1. A user
	 * destination hides the report-type label and spinner; a group destination goes through the
	 * scanned-group check and the spinner setup.
	 */
	public void initializeView(){
		
		Intent intent = ((Activity)context).getIntent();

		boolean retryTextMessage = intent.getBooleanExtra(PUT_EXTRA_RETRY_TEXT_MESSAGE, false);
		long eventId  = intent.getLongExtra("eventId", -1);

		initTextMessageContents(retryTextMessage, eventId);

		isGroup = intent.getBooleanExtra(PUT_EXTRA_IS_GROUP, false);

		if(isGroup) {
			// Only the voice group id part of this id is used later, by
			// setUpGroupTextReportTypeSpinner and by sendText.
			vgid = new VoiceGroupId(intent.getLongExtra("groupWacn", 0), intent.getIntExtra("groupRegionId", 0), intent.getLongExtra("voiceGroupId", 0));
			dest.setText(intent.getStringExtra("groupName"));
			setUpGroupTextReportTypeSpinner(vgid);
		}
		else {
			uid = new UserId(intent.getIntExtra("region", 0), intent.getIntExtra("agency", 0), intent.getIntExtra("user", 0), intent.getLongExtra("wacn", 0));
			dest.setText(BeOnUtilities.convertUserIdToString(uid));
			reportTypeLabel.setVisibility(View.GONE);
			reportTypeSpinner.setVisibility(View.GONE);
		}
	}	

	/**
	 * Performs the same setup as the Intent-based overload, but takes the retry flag, the stored
	 * id and the destination from the event.
	 */
	public void initializeView(TextMsgEvent tmsg){
		boolean retryTextMessage = tmsg.isRetry();
		long eventId  = tmsg.getDbId();

		initTextMessageContents(retryTextMessage, eventId);

		isGroup = tmsg.isGroupTextMsg();

		if(isGroup) {
			vgid = new VoiceGroupId(tmsg.getDestGroupId().getVoiceGroupId());
			dest.setText(tmsg.getDestName());
			setUpGroupTextReportTypeSpinner(vgid);
		}
		else {
			uid = new UserId(tmsg.getDestinationId().getRegionId(), tmsg.getDestinationId().getAgencyId(), tmsg.getDestinationId().getUserId(), tmsg.getDestinationId().getWacn());
			dest.setText(BeOnUtilities.convertUserIdToString(uid));
			reportTypeLabel.setVisibility(View.GONE);
			reportTypeSpinner.setVisibility(View.GONE);
		}
	}	

	/**
	 * The sequence number is the millisecond field of the current time, so it always lies in
	 * 0..999, and notificationId comes from ReferenceCounter. A user message gets the
	 * ReadReceiptEnabled setting as its read-receipt flag, while a group message always gets
	 * false. Returns false as soon as RequestProxy rejects the message.
	 */
	public boolean sendText(){
		logger.debug("   sendText() - sending ");
		BeOnUserId user = null;
		com.bridenia.rf.bbptt.core.BeOnGroup grp = null;
		int seqNumber;
		if (!isGroup) {
			user = UserConverter.convertBack(uid);
			seqNumber = Calendar.getInstance().get(Calendar.MILLISECOND);
			BeOnUser currentUser = new BeOnUser();
			Core.instance().getCurrentUser(currentUser);
			int notificationId = ReferenceCounter.reference(context);
			if (!RequestProxy.sendTextMessage(new BeOnTextMessage(currentUser, user , textMsg.getText().toString(), seqNumber, notificationId, Property.ReadReceiptEnabled.value.getBoolean(), 50, 0))) {
				return false;
			}
		} else {
			grp = new com.bridenia.rf.bbptt.core.BeOnGroup();
			// The voice group id is narrowed to int, and Core fills grp in place before it is
			// sent.
			grp.setGroupId((int) vgid.getVoiceGroupId());
			Core.instance().getGroupById(grp);
			seqNumber = Calendar.getInstance().get(Calendar.MILLISECOND);
			BeOnUser currentUser = new BeOnUser();
			Core.instance().getCurrentUser(currentUser);
			int notificationId = ReferenceCounter.reference(context);
			if (!RequestProxy.sendTextMessage(new BeOnTextMessage(currentUser, grp, textMsg.getText().toString(), seqNumber, notificationId, false, 50, 0))) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * For a retry, the text of stored event eventId is copied into the edit field and the label
	 * shows the remaining bytes; for example, a stored "hello" of 5 bytes gives [209/214].
	 * Otherwise the label starts at [214/214] and the soft keyboard is requested.
	 */
	private void initTextMessageContents(boolean isReTxtMsg, long eventId) {
		
		int nrChars = TEXT_MESSAGE_MAX_LENGTH;

		if(isReTxtMsg) {			
						
			com.bridenia.rf.beonptt.core.common.types.BeOnTextMessage txtm = TextMessageConverter.makeAndroidText((TextMsgEvent)UserEventConverter.convert(EventStore.getInstance().getTextEventById(eventId)));
			
			if(txtm != null)
			{
				textMsg.setText(txtm.getTextMessage());
			}
			// This runs even when no stored message was found. It counts encoded bytes, so a
			// character that encodes to two bytes uses two of the 214.
			nrChars -= textMsg.getText().toString().getBytes().length;
			if (numCharsLeft != null) {
				numCharsLeft.setText(String.format("[%d/%d]", nrChars, TEXT_MESSAGE_MAX_LENGTH));
			}

		}
		else {
			numCharsLeft.setText(String.format("[%d/%d]", nrChars, TEXT_MESSAGE_MAX_LENGTH));
			// The keyboard request is posted on the field's queue with a 200 ms delay instead of
			// being made right away, so it runs after the current setup has finished.
			textMsg.postDelayed(new Runnable() { 
			    public void run() {                 
			        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE); 
			        imm.showSoftInput(textMsg, 0);            
			    }         
			}, 200);
		}
	}

	private final TextWatcher	textWatcher	= new TextWatcher() {

		// A snapshot taken in beforeTextChanged, used to roll back an edit that pushes the text
		// over the byte limit.
		String	currentText;

		public void afterTextChanged(Editable arg0) {
		}

		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			currentText = arg0.toString();
		}

		// When the new text exceeds 214 encoded bytes, the previous text is restored, the cursor
		// is moved to where the edit started, and a toast is shown. Restoring the text fires this
		// watcher again with the old text, which fits and so refreshes the label. The send button
		// is enabled exactly when the field is non-empty.
		public void onTextChanged(CharSequence arg0, int start, int arg2, int arg3) {
			int nrChars = 0;
			String tmp = new String(arg0.toString());
			if (tmp.getBytes().length > TEXT_MESSAGE_MAX_LENGTH && textMsg != null) {
				textMsg.setText(currentText);
				textMsg.setSelection(start);
				Toast.makeText(context, context.getText(R.string.TextMsg_TooLong), Toast.LENGTH_SHORT).show();
			} else {
				nrChars = TEXT_MESSAGE_MAX_LENGTH - tmp.getBytes().length;
				if (numCharsLeft != null) {
					numCharsLeft.setText(String.format("[%d/%d]", nrChars, TEXT_MESSAGE_MAX_LENGTH));
				}
			}
			
			if (sendTxtButton != null) {
				if (arg0.length() > 0) {
					sendTxtButton.setEnabled(true);
				} else {
					sendTxtButton.setEnabled(false);
				}				
			}
		}
	};

	/**
	 * Compares short codes to build the entries. The count entry is added when grtt's code reaches
	 * REPORT_COUNT's, the single-recipient entry when it reaches REPORT_ONE's, and the no-receipt
	 * entry in every case, last. The lookup is cleared first so entries from an earlier call do
	 * not linger.
	 */
	private void initGroupMessageReportTypeList(BeOnGroup.GroupTextReportType grtt){
		groupTextReportTypesList = new ArrayList<String>();
		String text;

		//clear the map before rebuilding it
		reportTypeLookup.clear();
		if (grtt.getShort() >= BeOnGroup.GroupTextReportType.REPORT_COUNT.getShort()){

			text = ((Activity)context).getString(R.string.TextMsg_ReportType_CountRecipients);
			//add to allowed list
			groupTextReportTypesList.add(text);
			//add to the look up table
			reportTypeLookup.put(text, BeOnGroup.GroupTextReportType.REPORT_COUNT);
		}

		if (grtt.getShort() >= BeOnGroup.GroupTextReportType.REPORT_ONE.getShort()){
			text = ((Activity)context).getString(R.string.TextMsg_ReportType_SingleRecipient);
			//add to allowed list
			groupTextReportTypesList.add(text);
			//add to the look up table
			reportTypeLookup.put(text, BeOnGroup.GroupTextReportType.REPORT_ONE);
		}

		text = ((Activity)context).getString(R.string.TextMsg_ReportType_NoReceipt);
		//add to allowed list
		groupTextReportTypesList.add(text);
		//add to the look up table
		reportTypeLookup.put(text, BeOnGroup.GroupTextReportType.REPORT_NONE);

	}

	/**
	 * Looks the group up in Core by voice group id and falls back to the personality file when
	 * Core returns a negative id or the conversion yields null. An unknown group raises an alert
	 * whose OK button closes the Activity. A known group missing from the active profile's scanned
	 * groups raises an alert and gets the list built from REPORT_NONE; a scanned group gets the
	 * list built from REPORT_COUNT.
	 */
	private void setUpGroupTextReportTypeSpinner(VoiceGroupId myrid) {
		// look up the group in the core
		com.bridenia.rf.bbptt.core.BeOnGroup grp = new com.bridenia.rf.bbptt.core.BeOnGroup();
		grp.setGroupId((int) myrid.getVoiceGroupId());
		Core.instance().getGroupById(grp);

		com.bridenia.rf.beonptt.core.common.types.BeOnGroup group = null;

		if (grp.getGroupId() >= 0) {
			group = GroupConverter.convert(grp);
		}
		if (group == null) {
			// fall back to the personality file
			group = BeOnPersonality.getInstance().getGroupFromSaid(myrid);
		}

		//at this point if the group is null we can't figure out the reportType so bail

		if (group != null) {
			BeOnGroup.GroupTextReportType grtt;

			group.getGroupTextMessageReportType();

			//check to see if the group is in any scanlist
			boolean foundit = false;
			for (BeOnGroup g : BeOnPersonality.getInstance().getActiveProfile().getScannedGroups()) {
				// Groups are matched by voice group id only.
				if (g.getGroupId().getVoiceGroupId() == group.getGroupId().getVoiceGroupId()) {
					//we found the group do nothing
					foundit = true;
					break;
				}
			}

			//if it is not found set the report type to NONE and dialog the error
			if (foundit == false){
				grtt = BeOnGroup.GroupTextReportType.REPORT_NONE;
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(((Activity)context).getText(R.string.Alert).toString());
				builder.setMessage(((Activity)context).getText(R.string.Error_Group_Not_Scanned_No_Text_Msgs).toString())
				.setCancelable(true)
				.setPositiveButton(((Activity)context).getText(R.string.Ok).toString(), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				}).setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// Key presses on the dialog are passed to
						// MainActivity.dispatchDeviceTriggerKeyEvent, whose result decides whether
						// the dialog consumes them.
						return MainActivity.dispatchDeviceTriggerKeyEvent(event);
					}
				});
				
				AlertDialog alert = builder.create();
				alert.show();
			} else {
				grtt = BeOnGroup.GroupTextReportType.REPORT_COUNT;
			}

			initGroupMessageReportTypeList(grtt);

			// The spinner shows the entries in list order, from the highest report level allowed
			// down to no receipt.
			groupTextReportTypesAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item, groupTextReportTypesList );
	        groupTextReportTypesAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
	        reportTypeSpinner.setAdapter(groupTextReportTypesAdapter);
	        // This object is the listener, so each selection updates selectedGroupTextReportType
	        // through onItemSelected.
	        reportTypeSpinner.setOnItemSelectedListener(this);
		} else {

			// the group was not found, show an error and close the activity
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(((Activity)context).getText(R.string.Alert).toString());
			builder.setMessage(((Activity)context).getText(R.string.Error_Group_Not_Found).toString())
			.setCancelable(true)
			.setPositiveButton(((Activity)context).getText(R.string.Ok).toString(), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
					((Activity)context).finish();

				}
			}).setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					return MainActivity.dispatchDeviceTriggerKeyEvent(event);
				}
			});
			
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Only the report spinner is handled. The chosen display string is mapped back through
		// reportTypeLookup, which holds the same strings the adapter shows.
		if (arg0.getId() == R.id.textMessageReportTypeSpinner){
			String name = (String) arg0.getItemAtPosition(arg2);
			selectedGroupTextReportType = reportTypeLookup.get(name);
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}
	
	
	/**
	 * Builds the dialog on the context passed in, not the stored one. The dialog is cancelable,
	 * and its OK button just cancels it.
	 */
	public void createErrorDialog(Context context) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setMessage(context.getText(R.string.Error_Text_Not_Sent));
		
		builder.setCancelable(true);

		builder.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		}).setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			return MainActivity.dispatchDeviceTriggerKeyEvent(event);
			}
		});


		AlertDialog errorDialog = builder.create();

		errorDialog.show();

	}
	
}
