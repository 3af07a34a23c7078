/*
 * Backs a contacts list screen. It pulls every contact from the core contact manager, filters them
 * by a search string, sorts them by the spinner's choice, converts them and fills one adapter
 * shared by all instances, leaving out generated contacts and the logged-in user. Local broadcasts
 * for added, modified or refreshed contacts reload the whole list, while presence results replace
 * a single row in place. A presence request marks its row position as pending and starts a
 * ten-second countdown; a pending row cannot be deleted. The context, adapter, sort-bar id and
 * progress dialog are static, so the constructor must run with an Activity context before the
 * members that use them.
 */
package com.bridenia.rf.beonptt.android.ui.tabs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.lib.converters.ContactConverter;
import app.lib.converters.UserConverter;
import app.lib.requests.RequestProxy;
import app.lib.settings.Property;
import app.lib.user.EndUserSession;
import app.lib.user.FeatureEnabled;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.mobileTalk.application.User;
import com.bridenia.rf.bbptt.common.contact.BeOnContact;
import com.bridenia.rf.bbptt.core.BeOnUserId;
import com.bridenia.rf.bbptt.core.IBbPttCore;
import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.BeOnProgressDialog;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.helper.BaseContextHelper;
import com.bridenia.rf.beonptt.android.ui.helper.EventContextHelper;
import com.bridenia.rf.beonptt.android.ui.subforms.VideoShareActivity;
import com.bridenia.rf.beonptt.android.ui.widget.SpinnerExtension;
import com.bridenia.rf.beonptt.core.common.types.BeOnFilterSortType;
import com.bridenia.rf.beonptt.core.common.types.BeOnGroup;
import com.bridenia.rf.beonptt.core.common.types.BeOnNextCall;
import com.bridenia.rf.beonptt.core.common.types.BeOnPersonality;
import com.bridenia.rf.beonptt.core.common.types.BeOnPresenceState;
import com.bridenia.rf.lips.transferobject.client.UserId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as the spinner's listener for sort choices and also owns the search box handlers, broadcast
 * receivers, row actions and presence bookkeeping for the list.
 */
public class ContactsTabCommon implements AdapterView.OnItemSelectedListener {

	private static final Logger logger = Logger.getLogger( ContactsTabCommon.class.getSimpleName() );

	/**
	 * Static, so every instance reads and writes the same visibility flag for the sort and search
	 * bar.
	 */
	private static boolean sortFilterShowing = false;
	/**
	 * One adapter shared by every instance and by the static delete helpers; volatile for the
	 * double-checked creation in getCAdapter.
	 */
	private static volatile ContactAdapter cAdapter = null;
	/**
	 * Static guard: once any instance registers, a later instance's call to registerBrReceivers
	 * does nothing, and that instance's own receivers stay unregistered.
	 */
	private static boolean brCTReceiversRegistered = false;
	/**
	 * Overwritten by each constructor, so all instances and static helpers use the most recently
	 * supplied context; it is cast to Activity throughout.
	 */
	private static Context context = null;
	/**
	 * Layout id of the sort and search bar, set by initSortSearchWidgets and read by the static
	 * showHideSortFilterWidgets.
	 */
	private static int sortSearchWidgetId;
	/**
	 * At most one progress dialog exists at a time, because createProgressDialog dismisses the
	 * previous one first.
	 */
	private static BeOnProgressDialog progressDialog = null;

	/**
	 * Countdown for the latest presence request; startTimer cancels any earlier one, so at most
	 * one runs.
	 */
	private ContactInfoTimerImpl cTimer = null;	
    /**
     * Holds the location detail dialog opened by the presence action.
     */
    protected AlertDialog currentAlertDialog = null;
	/**
	 * Adapter positions whose presence request is still outstanding; used to find the row when the
	 * reply arrives and to refuse deleting that row. Reloads do not clear it.
	 */
	private List<Integer> pendingPresencePositions = new ArrayList<Integer>();

	/**
	 * CS_NONE leaves the list in the order the contact manager returns it, and also marks that the
	 * spinner has not yet reported a choice.
	 */
	private BeOnFilterSortType.ContactSortType sortType = BeOnFilterSortType.ContactSortType.CS_NONE;
	/**
	 * Applied after sorting by reversing the list; what that means for each sort type is traced in
	 * getAllContactsWithSearch.
	 */
	private boolean isAscending = true;
	/**
	 * Null or empty means no filter; set by the search TextWatcher and cleared by the cancel icon.
	 */
	private String searchStr = null;
	/**
	 * View ids handed to initSortSearchWidgets; they stay zero until it runs.
	 */
	private int cancelSearchWidgetId = 0;
	private int searchWidgetId = 0;
	private int searchArrowAsc = 0;
	private int searchArrowDesc = 0;

	//Keys for extras attached to broadcast intents
	public static final String PUT_EXTRA_CONTACT ="contact";      //put extra in an intent to send full contact data with it 
	public static final String PUT_EXTRA_USER ="user";            //put extra in an intent to send a user's first, lastname and userId
	public static final String PUT_EXTRA_ID ="id";                //put extra in an intent to send the userID
	public static final String PUT_EXTRA_NNAME ="nickName";       //put extra in an intent to send the user's nickName
	public static final String PUT_EXTRA_FNAME ="firstName";      //put extra in an intent to send the user's first name
	public static final String PUT_EXTRA_LNAME ="lastName";       //put extra in an intent to send the user's last name
	public static final String PUT_EXTRA_SUCCESS ="success";      //put extra in an intent to indicate success/failure of something
	public static final String PUT_EXTRA_ADD ="add";              //put extra in an intent to send "an add operation"
	public static final String PUT_EXTRA_EDIT ="edit";            //put extra in an intent to send "an edit operation"
	public static final String PUT_EXTRA_WACN ="wacn";            //put extra in an intent to send an WACN
	public static final String PUT_EXTRA_REGION = "region";       //put extra in an intent to send region ID
	public static final String PUT_EXTRA_AGENCY = "agency";       //put extra in an intent to send agency ID  
	public static final String PUT_EXTRA_PRESENCE ="presence";    //put extra in an intent to send the selected, updated user's presence
	public static final String PUT_EXTRA_DATE ="date";            //put extra in an intent to send a specific date 
	
	/**
	 * Action names for local broadcasts. This class listens for the add, modify and
	 * presence-received actions and sends the delete action itself.
	 */
	public static final String ADD_CONTACT_EVENT = "AddContactEvent";
	public static final String MODIFY_CONTACT_EVENT = "ModifyContactEvent";
	public static final String DELETE_CONTACT_EVENT = "DeleteContactEvent";
	public static final String CONTACT_PRESENCE_RECEIVED = "ContactPresReceived";
	public static final String CONTACT_PRESENCE_FAILED = "ContactPresFailed";
	public static final String CONTACT_SEND_TEXT_MSG = "ContactSendTextMsg";

	/**
	 * Each construction replaces the shared static context that every other member uses.
	 */
	public ContactsTabCommon(Context context) {
		ContactsTabCommon.context = context;
		this.pendingPresencePositions.clear();
	}

	public static boolean isSortFilterShowing() {
		return sortFilterShowing;
	}

	public static void setSortFilterShowing(boolean sortFilterShowing) {
		ContactsTabCommon.sortFilterShowing = sortFilterShowing;
	}
	/**
	 * Creates the shared adapter lazily under a class lock with a second null check, so two
	 * threads cannot each create one. The adapter is built with whatever context is current at
	 * first creation.
	 */
	public ContactAdapter getCAdapter()
	{
		if (cAdapter == null ) {
			synchronized (ContactsTabCommon.class) {
				if (cAdapter == null) {
					cAdapter =  new ContactAdapter(context, R.layout.contactsitem, R.id.contactFName);
				}
			}
		}
		return cAdapter;
	}
	private BaseContextHelper contextMenuHelper = null;
	/**
	 * Created once per instance on first use and bound to the context current at that moment.
	 */
	private BaseContextHelper getContextMenuHelper()
	{
		if ( contextMenuHelper == null )
		{
			contextMenuHelper = new BaseContextHelper(context);
		}
		return contextMenuHelper;
	}
	//This method shows or hides the sort/filter widgets
	public static void showHideSortFilterWidgets(boolean show)
	{
		// Needs sortSearchWidgetId from initSortSearchWidgets. If the view is not found, nothing
		// changes, including the showing flag.
		LinearLayout searchGroupLayout = 
				(LinearLayout)((Activity)context).findViewById(ContactsTabCommon.sortSearchWidgetId);
		if (searchGroupLayout != null) {
			if (show) {
				searchGroupLayout.setVisibility(View.VISIBLE);  
				ContactsTabCommon.setSortFilterShowing(true);
			} else 
			{
				searchGroupLayout.setVisibility(View.GONE);  
				ContactsTabCommon.setSortFilterShowing(false);
			}

			// Hiding the bar also hides the soft keyboard from whichever view holds focus, since
			// the search box inside the bar may have been receiving input.
			if ( !isSortFilterShowing() ) {
				Activity activity = (Activity)context;

				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				View focus = activity.getCurrentFocus();
				if (focus != null) {
					imm.hideSoftInputFromWindow( focus.getWindowToken(), 0);
				}
			}
		}
	}

	//Registers listeners and adds values to the spinner. 
	public void initSortSearchWidgets(int contactSortFilter, int spinnerId, int searchId, int cancelSearchId, 
			int arrowAsc, int arrowDesc) 
	{
		// The ids are kept so the listeners can look the views up again through the shared context
		// each time they fire.
		cancelSearchWidgetId = cancelSearchId;
		searchWidgetId = searchId;
		searchArrowAsc = arrowAsc;
		searchArrowDesc = arrowDesc;
		ContactsTabCommon.sortSearchWidgetId = contactSortFilter;
		SpinnerExtension spinner = (SpinnerExtension)((Activity)context).findViewById(spinnerId);

		// Spinner entries come from a string array. onItemSelected matches the chosen text against
		// the sort strings, so an entry that equals none of them falls through to presence
		// sorting.
		if (spinner != null) {
			ArrayAdapter<String> sAdapter = new ArrayAdapter<String>(context, 
					R.layout.spinner_item,
					((Activity)context).getResources().getStringArray(R.array.Contact_Sort_Values));
			sAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(sAdapter); 
			spinner.setOnItemSelectedListener(this);
		}

		EditText et = (EditText)((Activity)context).findViewById(searchId);
		if (et != null) 
		{
			// Every text change reloads the list through searchContentChangeListener.
			et.addTextChangedListener(searchContentChangeListener);

			//disable text highlighting, in case user long-taps it
			et.setLongClickable(false);
			et.setTextIsSelectable(false);
			// onCreateActionMode returns false, which stops the selection action mode from
			// starting, so no copy and paste bar appears over the search box.
			et.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

				@Override
				public boolean onCreateActionMode(ActionMode mode, Menu menu) {
					return false;
				}

				@Override
				public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
					return false;
				}

				@Override
				public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
					return false;
				}

				@Override
				public void onDestroyActionMode(ActionMode mode) {
				}


			});


		}

		// The cancel image clears the search; its visibility is driven by the TextWatcher.
		ImageView imageView = (ImageView)((Activity)context).findViewById(cancelSearchId);
		if (imageView != null) 
		{
			imageView.setOnClickListener(cancelSearchClickListener);
		}
	}

	public void registerBrReceivers() 
	{ 
		if (!brCTReceiversRegistered) {
			LocalBroadcastManager.getInstance(context).registerReceiver(brAddContact, new IntentFilter(ADD_CONTACT_EVENT));
			LocalBroadcastManager.getInstance(context).registerReceiver(brModifyContact, new IntentFilter(MODIFY_CONTACT_EVENT));
			// These two actions are plain strings rather than constants; both receivers only clear
			// the row highlight.
			LocalBroadcastManager.getInstance(context).registerReceiver(brNextCallGroupUpdate, new IntentFilter("ScanUpdateGroupSelected"));
			LocalBroadcastManager.getInstance(context).registerReceiver(brNextCallProfileUpdate, new IntentFilter("ScanUpdateProfileSelected"));
			LocalBroadcastManager.getInstance(context).registerReceiver(brUpdateContactPres, new IntentFilter(CONTACT_PRESENCE_RECEIVED));
			LocalBroadcastManager.getInstance(context).registerReceiver(brGroupMemberRemoved, new IntentFilter("GroupMemberRemoved"));
			LocalBroadcastManager.getInstance(context).registerReceiver(brContactListRefresh, new IntentFilter("ContactListRefresh"));
			brCTReceiversRegistered = true;
		}
	}

	public void unregisterBrReceivers() 
	{ 
		try
		{
			if (brCTReceiversRegistered) {
				LocalBroadcastManager.getInstance(context).unregisterReceiver(brAddContact);
				LocalBroadcastManager.getInstance(context).unregisterReceiver(brModifyContact);
				LocalBroadcastManager.getInstance(context).unregisterReceiver(brNextCallGroupUpdate);
				LocalBroadcastManager.getInstance(context).unregisterReceiver(brNextCallProfileUpdate);
				LocalBroadcastManager.getInstance(context).unregisterReceiver(brUpdateContactPres);
				LocalBroadcastManager.getInstance(context).unregisterReceiver(brGroupMemberRemoved);
				LocalBroadcastManager.getInstance(context).unregisterReceiver(brContactListRefresh);
				brCTReceiversRegistered = false;
			}
		}
		catch (IllegalArgumentException iae)
		{
			// An IllegalArgumentException from unregistering is only logged, and in that case the
			// flag stays true.
			logger.debug(iae.toString());
		}
	}

	//This will init the contact data 
	public ListAdapter initTabData() {
		// Creates the adapter if needed, fills it with the filtered and sorted contacts, and
		// returns it for the list view.
		this.getCAdapter(); //initialize the cAdapter
		loadContacts();
		return cAdapter;
	}

	private void loadContacts() 
	{
		final List<BeOnContact> contactList = getAllContactsWithSearch();

		this.getCAdapter();

		// Cleared first so that a reload with no matches leaves an empty list.
		// notifyDataSetChanged is called only in the filled branch.
		cAdapter.clear();

		if ( (contactList != null) &&
				(contactList.size() > 0) && 
				(!contactList.isEmpty()) ) 
		{
			for (BeOnContact contact : contactList )
			{
				com.bridenia.rf.beonptt.core.common.types.BeOnContact converted = ContactConverter.convert(contact);
				// Generated contacts and the logged-in user are dropped here, after filtering and
				// sorting, so they never reach the adapter even when the search matched them.
				if ( !converted.isContactGenerated() && 
						!User.isMe( UserConverter.convertBack( converted.getUserId() ) )) //don't add yourself to your own list 
				{
					cAdapter.add(converted);
				}
			}
			cAdapter.notifyDataSetChanged();
		} 
	}

	/**
	 * Works on the raw core contacts in three steps: filter, then sort, then an optional reverse.
	 * It builds a new list on every call and never returns null.
	 */
	private List<BeOnContact> getAllContactsWithSearch() {
		ArrayList<BeOnContact> searchResultArray = new ArrayList<BeOnContact>();

		BeOnContact[] allContactsWithGenerated = Core.contactManager().getAllContacts();

		if ((searchStr != null) && !searchStr.isEmpty()) {
			logger.error("\n\nSearching for: {}", searchStr);

			// Names are compared lower-cased, so "ann" matches "Ann". The user id string is not
			// lower-cased, so letters in an id match only where the id itself is lower case.
			String lowerSearchStr = searchStr.toLowerCase();

			for (BeOnContact current : allContactsWithGenerated) {
				if (current.getFirstName().toLowerCase().contains(lowerSearchStr) ||
						current.getLastName().toLowerCase().contains(lowerSearchStr) ||
						current.getNickName().toLowerCase().contains(lowerSearchStr) ||
						current.getUserId().toString().contains(lowerSearchStr)) {
					searchResultArray.add(current);
				}
			}
		} 
		else {
			// Without a search, the full array, generated contacts included, is copied into a list
			// that can be sorted.
			searchResultArray = new ArrayList<BeOnContact>(Arrays.asList(allContactsWithGenerated)); 
		}

		// An empty result or CS_NONE skips both the sort and the reverse.
		if ((searchResultArray.size() > 0) && (sortType != BeOnFilterSortType.ContactSortType.CS_NONE) ) {
			//the name and id comparators map compareTo to -1, 0 or 1 and negate it
			switch (sortType) {
			case CS_DISPLAYNAME:
				Collections.sort(searchResultArray, new Comparator <BeOnContact> () {
					@Override
					public int compare(BeOnContact contact1, BeOnContact contact2) {
						
						// Worked case: nicknames "Bob" and "Amy" give compareTo 1, atan(4) is
						// about 1.326, times the factor about 0.844, which rounds to 1 and negates
						// to -1, so "Bob" sorts first. A compareTo of 25 gives atan(100) about
						// 1.561, about 0.994, again -1. Each name comparator therefore yields
						// descending order.
						return (int)-Math.rint(0.63661977236758134 *
								   Math.atan( ( (double)(4) * contact1.getNickName().compareTo(contact2.getNickName()))));		
					}
				});	
				break;
			case CS_FIRSTNAME:
				Collections.sort(searchResultArray, new Comparator <BeOnContact> () {
					@Override
					public int compare(BeOnContact contact1, BeOnContact contact2) {
												
						return (int)-Math.rint(0.63661977236758134 *
								   Math.atan( ( (double)(4) * contact1.getFirstName().compareTo(contact2.getFirstName()))));
																				
					}
				});			
				break;
			case CS_LASTNAME:
				Collections.sort(searchResultArray, new Comparator <BeOnContact> () {
					@Override
					public int compare(BeOnContact contact1, BeOnContact contact2) {
							
						return (int)-Math.rint(0.63661977236758134 *								   
								   Math.atan( ( (double)(4) * contact1.getLastName().compareTo(contact2.getLastName()))));						
					}
				});	
			
				break;
			case CS_ID:
				Collections.sort(searchResultArray, new Comparator <BeOnContact> () {
					@Override
					public int compare(BeOnContact contact1, BeOnContact contact2) {
												
						// Ids compare by their string form, so the order is lexical: in the
						// ascending result "10" comes before "9".
						return (int)-Math.rint(0.63661977236758134 *								   
								   Math.atan( ( (double)(4) * contact1.getUserId().toString().compareTo(
										   contact2.getUserId().toString()))));
					}
				});			
				break;
			case CS_PRESENCE:
				Collections.sort(searchResultArray, new Comparator <BeOnContact> () {
					@Override
					public int compare(BeOnContact contact1, BeOnContact contact2) {
						//a contact with presence index zero always compares lower
						int p1 = contact1.getPresenceIndex();
						int p2 = contact2.getPresenceIndex();
						if (p1 == p2) {
							return 0;
						}
						if (p1 == 0) {
							return -1;
						}
						if (p2 == 0) {
							return 1;
						}
						return (p1 > p2) ? 1 : -1;
					}
				});			
				break;			
			default:
				break;
			}

			// The name and id comparators give descending order and the presence comparator
			// ascending index order, and this single reversal is applied to every sort type.
			if (isAscending) {
				Collections.reverse(searchResultArray);
			} 
		}

		return searchResultArray;
	}

	//Builds the contact context menu
	public void onCreateContextMenu(ContextMenu menu, ContextMenu.ContextMenuInfo menuInfo) {
		((Activity)context).getMenuInflater().inflate(R.menu.contact_context_menu, menu); 
		// Assumes the menu was opened from an adapter view, so menuInfo carries the long-pressed
		// row position.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;     
		com.bridenia.rf.beonptt.core.common.types.BeOnContact contact = cAdapter.getItem(info.position);            	

		// Titles the talk action with the contact's nickname, or with the generic user label when
		// the nickname is empty.
		String nextCallString = (String)context.getText(R.string.Next_Call)+ ": ";
		if( contact != null && !contact.getNickName().equals("")) 
		{
			nextCallString += contact.getNickName();
		}
		else 
		{
			nextCallString += (String)context.getText(R.string.User);
		}
		MenuItem talkToContactMenuItem = menu.findItem(R.id.talkToContact); 
		talkToContactMenuItem.setTitle(nextCallString);

		// Each action is enabled only when the session feature it needs is on; disabled items stay
		// visible.
		talkToContactMenuItem.setEnabled(EndUserSession.isFeatureEnabled(FeatureEnabled.PTT_TRANSMIT));
		menu.findItem(R.id.textContact).setEnabled(EndUserSession.isFeatureEnabled(FeatureEnabled.TEXT_MESSAGING));
		menu.findItem(R.id.getPresence).setEnabled(EndUserSession.isFeatureEnabled(FeatureEnabled.PRESENCE_AND_LOCATION));

		toggleVideoOptions(menu);
	}

	public void showContactMenuDialog(final int position) //context menu shown as a dialog
	{
		// Offers the context menu's actions as a dialog. Each option closes the dialog and routes
		// through onContextItemSelected with the same position.
		final Dialog dialog = new Dialog((Activity)context);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.contacts_menu_dialog);

		//70% of the screen width, keeps it from looking huge on higher pixel counts
		int width = (int) (((Activity)context).getResources().getDisplayMetrics().widthPixels * 0.7);
		dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);		
		TextView nextCallGroupTV = (TextView)dialog.findViewById(R.id.talkToContactTextView);

		View talkToContactContactOption = dialog.findViewById(R.id.talkToContact);
		talkToContactContactOption.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				onContextItemSelected (R.id.talkToContact, position);						
			}
		}); 

		View textContactOption = dialog.findViewById(R.id.textContact);
		textContactOption.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				onContextItemSelected (R.id.textContact, position);						
			}
		});

		View getPresenceOption = dialog.findViewById(R.id.getPresence);
		getPresenceOption.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				onContextItemSelected (R.id.getPresence, position);						
			}
		});	

		View showHistoryOption = dialog.findViewById(R.id.showHistory);
		showHistoryOption.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				onContextItemSelected (R.id.showHistory, position);						
			}
		});

		View editContactOption = dialog.findViewById(R.id.editContact);
		editContactOption.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				onContextItemSelected (R.id.editContact, position);						
			}
		});

		View deleteContactOption = dialog.findViewById(R.id.deleteContact);
		deleteContactOption.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				onContextItemSelected (R.id.deleteContact, position);						
			}
		});

		View broadcastVideoOption = dialog.findViewById(R.id.broadcastVideo);
		broadcastVideoOption.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				onContextItemSelected (R.id.broadcastVideo, position);						
			}
		}); 

		View requestVideoOption = dialog.findViewById(R.id.requestVideo);
		requestVideoOption.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				onContextItemSelected (R.id.requestVideo, position);						
			}
		});

		// Video options appear only when the video feature is enabled and a video address is
		// configured. Here the talk, text and presence options are not switched by feature flags.
		boolean hideVideoOption = true; //true to hide the video options
		if (EndUserSession.isFeatureEnabled(FeatureEnabled.VIDEO)) {
			if ( !Property.VideoAddress.value.getString().isEmpty() ) { 
				hideVideoOption = false; //only show the video option if enabled for the login user
			}
		}
		dialog.findViewById(R.id.broadcastVideo).setVisibility(hideVideoOption ? View.GONE : View.VISIBLE);
		dialog.findViewById(R.id.requestVideo).setVisibility(   hideVideoOption ? View.GONE : View.VISIBLE);

		com.bridenia.rf.beonptt.core.common.types.BeOnContact contact = cAdapter.getItem(position);          	
		String nextCallString = (String)context.getText(R.string.Next_Call)+ ": ";
		if( contact != null && !contact.getNickName().equals("")) 
		{
			nextCallString += contact.getNickName();
		}
		else 
		{
			nextCallString += (String)context.getText(R.string.User);
		}
		nextCallGroupTV.setText(nextCallString);

		dialog.show();
	}

	/**
	 * Applies the same video rule as the dialog, but to menu items, hiding and disabling them
	 * together.
	 */
	private void toggleVideoOptions(ContextMenu menu) {
		//check of the video options 
		boolean hideVideoOption = true; //true to hide the video options
		if (EndUserSession.isFeatureEnabled(FeatureEnabled.VIDEO)) {
			if (!Property.VideoAddress.value.getString().isEmpty()) {
				hideVideoOption = false; //only show the video option if enabled for the login user
			}
		}
		//If no video options enabled, hide the options in the context menu
		menu.findItem(R.id.broadcastVideo).setVisible(!hideVideoOption);
		menu.findItem(R.id.broadcastVideo).setEnabled(!hideVideoOption);
		menu.findItem(R.id.requestVideo).setVisible(!hideVideoOption);
		menu.findItem(R.id.requestVideo).setEnabled(!hideVideoOption);
	}
	public void selectListItem(int position) 
	{
		// Highlights the row in the adapter and makes its contact the next call target.
		com.bridenia.rf.beonptt.core.common.types.BeOnContact contact = cAdapter.getItem(position);
		cAdapter.setSelectedPosition(position);
		BaseTab.contactSelected(contact, context);
	}

	/**
	 * Shared by the context menu and the menu dialog; position indexes the shared adapter.
	 */
	public void onContextItemSelected (int menuItemId, int position) {
		switch (menuItemId) {
		case R.id.broadcastVideo:
			if (cAdapter != null) {
				com.bridenia.rf.beonptt.core.common.types.BeOnContact contact = cAdapter.getItem(position);
				if (contact != null) {
					// Opens the video screen with the contact wrapped as a next-call target. The
					// extra's key is the text of the selected string resource, and request code 1
					// comes back to the activity's result handler.
					Intent intent = new Intent(context, VideoShareActivity.class);
					intent.putExtra(((Activity)context).getText(R.string.selected).toString(), 
							new BeOnNextCall(contact));
					((Activity)context).startActivityForResult(intent, 1);	

				}
			}
			break;
		case R.id.deleteContact:
			// A row with a presence request outstanding cannot be deleted, because its pending
			// entry is a position and removing a row would shift the rows below it.
			if (pendingPresencePositions.contains(position) == false)
			{
				showConfirmDialog( (((Activity)context).getText(R.string.Delete_Contact_Confirm)).toString(), position, context);
			}
			else
			{
				Toast.makeText(context, (((Activity)context).getText(R.string.Delete_Contact_Fail)).toString(), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.editContact:
			if (cAdapter != null && !cAdapter.isEmpty()) {
				com.bridenia.rf.beonptt.core.common.types.BeOnContact contact = cAdapter.getItem(position);
				if (contact != null) {
					getContextMenuHelper().modifyContact(contact);
				}
			}
			break;	
		case R.id.getPresence:
			if( !cAdapter.isEmpty() )
			{
				com.bridenia.rf.beonptt.core.common.types.BeOnContact contact = cAdapter.getItem( position );

				com.bridenia.rf.beonptt.core.common.types.BeOnContact clone = contact.clone();

				clone.setPresence( new BeOnPresenceState( -1, -1, (String) ((Activity)context).getText(R.string.Presence_Pending), false));

				// The position stays pending until a reply updates the row, the ten-second
				// countdown (ticking every second) finishes, or a newer request replaces the
				// timer.
				pendingPresencePositions.add(position);
				startTimer( 10000, 1000 , position );	

				List<BeOnUserId> userIdList = new ArrayList<BeOnUserId>();                    	            	           	           
				userIdList.add( UserConverter.convertBack( clone.getUserId() ) );

				// The detail dialog opens at once with the data the core already holds. The fresh
				// presence arrives later through the presence-received broadcast.
				BeOnContact updated = Core.contactManager().getContact(contact.getCoreUserId());
				com.bridenia.rf.beonptt.core.common.types.BeOnContact converted = ContactConverter.convert(updated);
				if(converted != null)
				{
					currentAlertDialog = EventContextHelper.showLocationDetailDialog(converted, context); 
				}
				
				// A null entry means the contact's id did not convert, so no request is sent. Both
				// failure paths show the same toast and log line.
				if( userIdList.size() > 0 && !userIdList.contains(null))
				{
					boolean success = RequestProxy.getOneTimePresenceLocation( userIdList.toArray( new BeOnUserId[ userIdList.size() ] ), userIdList.size() );

					if ( !success )
					{
						Toast.makeText(context, context.getText(R.string.Operation_Unavailable),Toast.LENGTH_LONG).show();
						logger.info( context.getText(R.string.Subscription_Failed).toString() );
					}
				}
				else
				{
					Toast.makeText(context, context.getText(R.string.Operation_Unavailable),Toast.LENGTH_LONG).show();
					logger.info( context.getText(R.string.Subscription_Failed).toString() );
				}
			}
			break;
		case R.id.requestVideo:
			com.bridenia.rf.beonptt.core.common.types.BeOnContact contactAV = cAdapter.getItem(position);
			break;
		case R.id.showHistory:			
			if (cAdapter != null && !cAdapter.isEmpty()){              
				com.bridenia.rf.beonptt.core.common.types.BeOnContact contact = cAdapter.getItem(position);
				if(contact != null){                	
					getContextMenuHelper().showContactHistory(contact);
				}            	
			}
			break;
		case R.id.talkToContact:
			// Makes the contact the next call target without moving the list highlight, unlike
			// selectListItem.
			com.bridenia.rf.beonptt.core.common.types.BeOnContact contactForContact = cAdapter.getItem(position);
			BaseTab.contactSelected(contactForContact, context);
			break; 
		case R.id.textContact:
			if (cAdapter != null && !cAdapter.isEmpty()){              
				com.bridenia.rf.beonptt.core.common.types.BeOnContact contact = cAdapter.getItem(position);
				if(contact != null){                	
					getContextMenuHelper().sendTextMessage(contact);
				}            	
			}
			break;
		}
	}

	/**
	 * A non-negative position deletes that row; a negative one deletes every contact in the
	 * background. The delete runs only when Yes is pressed, against the shared adapter as it is at
	 * that moment. The method always returns true.
	 */
	public static boolean showConfirmDialog(String message, final int position, final Context ctx)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(message)
		.setCancelable(false)
		.setPositiveButton(R.string.Yes_Label, new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int id)
			{
				if (position >= 0) 
				{
					processDeleteContact(position, ctx, cAdapter);
				} 
				else 
				{
					processDeleteAll(ctx, cAdapter);
				}
			}
		})
		.setNegativeButton(R.string.No_Label, new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int id) 
			{
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
		return true;
	}

	/**
	 * Finds the index of the contact in the adapter by user id and deletes the row at that
	 * index; a contact with no row (no adapter yet, or hidden by a search) is deleted in the core
	 * only.
	 */
	public static boolean deleteEditedContact(UserId deletedContact, Context ctx)
	{
		if( deletedContact != null && UserConverter.convertBack(deletedContact) != null)
		{
			BeOnUserId deletedUserId = UserConverter.convertBack(deletedContact);
			int foundIndex = -1;
			// The adapter null check sits in the loop condition, so with no adapter the loop is
			// skipped and the core-only path runs.
			for(int i = 0 ; cAdapter != null && i < cAdapter.getCount(); i++)
			{
				if(deletedUserId.equals(UserConverter.convertBack(cAdapter.getItem(i).getUserId())))
				{
					foundIndex = i;
					break;
				}
			}
			if(foundIndex >= 0)
			{
				// Returns true once the row is found, whatever the core reports, because
				// processDeleteContact removes the row either way.
				processDeleteContact(foundIndex, ctx, cAdapter);
				return true;
			}
			return Core.contactManager().deleteContact(deletedUserId) != IBbPttCore.Status.STATUS_FAILURE;
		}
		return false;
	}

	/**
	 * Both branches below do the same work, so the row leaves the adapter and the personality's
	 * contact map whether or not the core delete succeeds. If the contact was the next call
	 * target, the selected group becomes the target again. Listeners then get DELETE_CONTACT_EVENT
	 * carrying the contact. Any exception, such as an out-of-range position, is logged and nothing
	 * is broadcast.
	 */
	public static void processDeleteContact(int position, Context ctx, ContactAdapter adapter) 
	{
		try
		{
			if (!adapter.isEmpty()) 
			{
				com.bridenia.rf.beonptt.core.common.types.BeOnContact contact = adapter.getItem(position);

				if ( Core.contactManager().deleteContact( UserConverter.convertBack( contact.getUserId() ) ) != IBbPttCore.Status.STATUS_FAILURE )
				{
					adapter.remove(contact);
					BeOnPersonality.getInstance().deleteContactFromContactMap(contact);
					BeOnNextCall next = BeOnPersonality.getInstance().getNextCallContact();

					if( next != null && next.getUserId() != null ) 
					{
						if( ( contact.getUserId().equals( next.getUserId() ) ) ) 
						{
							BeOnGroup selectedGroup = BeOnPersonality.getInstance().getSelectedGroup();
							if ( selectedGroup != null )
							{
								BaseTab.groupSelected(selectedGroup, ctx);
							}
						}
					}
					adapter.notifyDataSetChanged();
					Intent intent = new Intent(DELETE_CONTACT_EVENT);
					intent.putExtra(PUT_EXTRA_CONTACT, contact);
					LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
				} 
				else
				{
					adapter.remove(contact);
					BeOnPersonality.getInstance().deleteContactFromContactMap(contact);
					BeOnNextCall next = BeOnPersonality.getInstance().getNextCallContact();

					if( next != null && next.getUserId() != null ) 
					{
						if( ( contact.getUserId().equals( next.getUserId() ) ) ) 
						{
							BeOnGroup selectedGroup = BeOnPersonality.getInstance().getSelectedGroup();
							if ( selectedGroup != null )
							{
								BaseTab.groupSelected(selectedGroup, ctx);
							}
						}
					}
					adapter.notifyDataSetChanged();
					Intent intent = new Intent(DELETE_CONTACT_EVENT);
					intent.putExtra(PUT_EXTRA_CONTACT, contact);
					LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
				}
			}
		}
		catch ( Exception e)
		{
			logger.debug(e.getMessage());
		}
	}

	public static void processDeleteAll( Context ctx, ContactAdapter contactAdapter) {
		new DeleteAllContacts(contactAdapter, ctx).execute();
	}

	/**
	 * Deletes every contact the core holds, not only the rows shown, and keeps a progress dialog
	 * up while it runs.
	 */
	private static class DeleteAllContacts extends AsyncTask<Void, Integer, Integer> {
		private Context ctx;
		private ContactAdapter listAdapter;

		public DeleteAllContacts(ContactAdapter adapter, Context context)
		{
			listAdapter = adapter;
			ctx = context;
		}

		@Override
		protected void onPreExecute() 
		{ 
			// An empty or missing list gets no dialog, and doInBackground then deletes nothing.
			if ( (listAdapter != null) && (!listAdapter.isEmpty() ) ) 
			{
				createProgressDialog(ctx, "Please wait...");	 
			}
		}

		@Override
		protected Integer doInBackground(Void... params) 
		{
			Integer count = 0;

			if ( (listAdapter != null) && (!listAdapter.isEmpty() ) ) 
			{
				// Iterates the core's contacts, including generated ones hidden from the list. The
				// count is of core contacts, so if the core holds none, the adapter is left
				// untouched.
				BeOnContact[] allContacts = Core.contactManager().getAllContacts();

				for (BeOnContact contact : allContacts )
				{
					Core.contactManager().deleteContact(contact.getUserId());
					BeOnPersonality.getInstance().deleteContactFromContactMap(contact);
					count = count.intValue() + 1;
				}
			}	
			return count;
		}

		@Override  
		protected void onPostExecute(Integer result) 
		{
			if (result.intValue() > 0) 
			{
				listAdapter.clear();
				listAdapter.notifyDataSetChanged();

				BeOnNextCall nextCall = BeOnPersonality.getInstance().getNextCallContact();

				// If the next call pointed at a contact, it is reselected through a new contact
				// built from its id parts, so the target survives although the contact is gone.
				if( nextCall != null && nextCall.getCallType() == BeOnNextCall.CallType.CT_Contact ) 
				{
				   com.bridenia.rf.beonptt.core.common.types.BeOnContact contact = new com.bridenia.rf.beonptt.core.common.types.BeOnContact(nextCall.getUserId().getRegionId(), nextCall.getUserId().getAgencyId(), nextCall.getUserId().getUserId(), nextCall.getUserId().getWacn(), null);	

				   BaseTab.contactSelected(contact, ctx);
				}
				// This broadcast carries no contact extra, unlike the single-contact delete.
				LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent(DELETE_CONTACT_EVENT));
			}
			// Runs whether or not anything was deleted, closing the dialog opened in onPreExecute.
			dismissProgressDialog();
		}
	}

	private static Dialog createProgressDialog(Context ctx, String message) 
	{
		// Closes any earlier dialog first so only one is tracked in the static field.
		dismissProgressDialog();
		progressDialog = new BeOnProgressDialog(ctx, message);
		progressDialog.show();
		return progressDialog;
	}

	private static void dismissProgressDialog() 
	{
		if( progressDialog != null )
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	//Receivers and handlers and watchers and listeners ---------------------------------------

	//AddContact receiver registered in registerBrReceivers()
	private BroadcastReceiver brAddContact = new BroadcastReceiver() 
	{
		@Override
		public void onReceive(Context receiverContext, Intent intent) {
			// Rebuilds the whole list with the current search and sort.
			loadContacts();
		}
	};

	//ModifyContact receiver registered in registerBrReceivers()
	private BroadcastReceiver brModifyContact = new BroadcastReceiver() 
	{
		@Override
		public void onReceive(Context receiverContext, Intent intent) {
			// A modified contact also triggers a full reload rather than an in-place row change.
			loadContacts();
		}
	};

	private BroadcastReceiver brNextCallGroupUpdate = new BroadcastReceiver() 
	{
		@Override
		public void onReceive(Context receiverContext, Intent intent) {
		    // Group and profile next-call changes both only clear the row highlight.
		    processNextCallEvent(intent);	
		}
	};

	private BroadcastReceiver brNextCallProfileUpdate = new BroadcastReceiver() 
	{
		@Override
		public void onReceive(Context receiverContext, Intent intent) {
			processNextCallEvent(intent);	
		}
	};
	
	private BroadcastReceiver brUpdateContactPres = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context receiverContext, Intent intent)
		{
			processContactPresEvent(intent);
		}
	};

	private BroadcastReceiver brGroupMemberRemoved = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context receiverContext, Intent intent)
		{	
			processGroupMemberRemoved(intent);	
		}
	};
	
	private BroadcastReceiver brContactListRefresh = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context receiverContext, Intent intent)
		{
			getCAdapter();
			loadContacts();
		}
	};

	private void processNextCallEvent(Intent intent)
	{
		// -1 means no row is highlighted.
		if ( (cAdapter != null) && (!cAdapter.isEmpty()) && (cAdapter.getSelectedPosition() != -1) ) 
		{
			cAdapter.setSelectedPosition(-1);
		}
	}
	
	private void processGroupMemberRemoved(Intent intent) 
	{
		    
		    // Expects a bundle under "EventBundle" whose "EventObject" is a list of user ids; a
		    // missing bundle is ignored.
		    Bundle eventBundle = intent.getBundleExtra( "EventBundle" );
			if ( eventBundle != null )
			{
				@SuppressWarnings("unchecked")
				ArrayList<BeOnUserId> removedUsers = (ArrayList<BeOnUserId>) eventBundle.get( "EventObject" );
				
				for ( BeOnUserId userId : removedUsers )
				{
					BeOnContact contact = Core.contactManager().getContact( userId );
					
					com.bridenia.rf.beonptt.core.common.types.BeOnContact converted = contact == null ? null : ContactConverter.convert(contact); 
					
					// Only contacts the core still knows and that have a presence are refreshed.
					// Passing true rebuilds the row from core data and keeps that presence.
					if ( (converted != null) && (converted.getPresence() != null) )
					{
			    		updateContactPresence(converted, true);
					}
				}	
			}

		
	}

	/**
	 * Bound to the thread that builds the instance, so the delayed presence work runs on that
	 * thread's looper.
	 */
	private Handler mHandler = new Handler();
	
	private void processContactPresEvent(final Intent intent) {
		// The presence update is applied half a second after the broadcast arrives.
		mHandler.postDelayed( new Runnable() {
			
			@Override
			public void run() {
				try {
					Bundle extras = intent.getBundleExtra( "EventBundle" );

					com.bridenia.rf.beonptt.core.common.types.BeOnContact contact = (com.bridenia.rf.beonptt.core.common.types.BeOnContact) extras.get(PUT_EXTRA_CONTACT);

					boolean success = true;
					try {
						// If the success extra is missing, unboxing null throws; the stack trace
						// is printed and success stays true.
						success = (Boolean)extras.get(PUT_EXTRA_SUCCESS); 
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					logger.trace("processContactPresEvent: {} ", contact);
					updateContactPresence(contact, success);
				} catch (Exception e) {
					logger.error("Unable to process contact presence event", e);
				}
				
			}
		}, 500);
		
	}


	//Replaces the contact in the adapter with a fresh copy carrying the received presence
	private void updateContactPresence(final com.bridenia.rf.beonptt.core.common.types.BeOnContact contact, boolean succeeded)
	{
		this.getCAdapter();

		int foundPosition = -1;
		com.bridenia.rf.beonptt.core.common.types.BeOnContact found = null;
		// Pending positions are checked first. Positions beyond the current row count are skipped,
		// and a row counts only if its user id matches.
		for ( Integer indexPosition : pendingPresencePositions )
		{
			if (indexPosition >= cAdapter.getCount()) {
				continue;
			}
			found = cAdapter.getItem(indexPosition);

			if (found.getUserId().equals(contact.getUserId())) {
				foundPosition = indexPosition;
				break;
			}
		}

		//if we can't find it in the pending position list, try one more time in the normal adapter 
		if (foundPosition == -1) {
			// Falls back to the adapter's own lookup using a contact built from the user id alone.
			// This finds the row only if the items' equality compares that id.
			int position = cAdapter.getPosition(new com.bridenia.rf.beonptt.core.common.types.BeOnContact(contact.getUserId()));
			if (position > -1) {
				foundPosition = position;
				found = cAdapter.getItem(position);
			} else {
				logger.trace("Got update for user id {} but not found in list", contact.getUserId());
			}
		}
		
		// found can be left non-null by the loop without a match, so foundPosition must be checked
		// too.
		if ((foundPosition >= 0) && (found != null)) 
		{
			long currentDBId = found.getDbId();

			// Rebuilds the row from the core's current record, then overlays the presence. On
			// success that is the received presence, or a (1, -1, "Offline") state when the reply
			// had none; on failure it is a (-1, -1, Request_Failed) state.
			com.bridenia.rf.beonptt.core.common.types.BeOnContact updated = ContactConverter.convert(Core.contactManager().getContact(UserConverter.convertBack(found.getUserId())));

			if (updated != null)
			{
				if (succeeded) 
				{
					if (contact.getPresence() != null) 
					{
						updated.setPresence(contact.getPresence());
					}
					else 
					{
						BeOnPresenceState presence = new BeOnPresenceState(1, -1, "Offline", false);
						updated.setPresence(presence);
					}
				} 
				else 
				{
					BeOnPresenceState presence = new BeOnPresenceState(-1, -1, (String) ((Activity)context).getText(R.string.Request_Failed), false);
					updated.setPresence(presence);
				}

				// Carries over the database id of the row being replaced.
				updated.setDbId(currentDBId);

				// Removing and then inserting at the same index keeps the row in place without
				// re-sorting.
				cAdapter.remove(found);
				cAdapter.insert(updated, foundPosition);

				pendingPresencePositions.remove(Integer.valueOf(foundPosition));

				cAdapter.notifyDataSetChanged();
			}
		}

		// Runs even when no row was found, so any reply cancels the current countdown and releases
		// its position.
		stopTimer();
	}
	//---------------------------------------------------------------------------------------------------------------------------

	private void startTimer(int durationMilliseconds, int intervalMilliseconds, int position)
	{
		// Only one countdown runs at a time, so starting a new one releases the previous request's
		// position early.
		if(cTimer != null)
		{
			stopTimer();
		}

		this.cTimer = new ContactInfoTimerImpl(durationMilliseconds, intervalMilliseconds, position);
		cTimer.start();
	} 

	private void stopTimer()
	{
		if(cTimer != null)
		{
			cTimer.cancel();
			pendingPresencePositions.remove(Integer.valueOf(cTimer.pendingPosition));
			cTimer=null;
		}
	}

	/* Clears the search text */
	public View.OnClickListener cancelSearchClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			//clear out the EditText text
			try 
			{
				// Clearing the text fires the TextWatcher, which already nulls searchStr, hides
				// this icon and reloads the list.
				EditText et = (EditText) ((Activity)context).findViewById(searchWidgetId); 
				et.setText("");
				searchStr = null;
			}
			catch ( Exception e)
			{
				logger.error( "Exception Clearing contacts search contents; Exception: {}", e );
			}

		}
	};
	/**
	 * Public so initSortSearchWidgets can attach it; it reads and writes this instance's search
	 * state.
	 */
	public TextWatcher searchContentChangeListener = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable editable) 
		{
			ImageView iv = (ImageView)((Activity)context).findViewById(cancelSearchWidgetId);

			// An empty box removes the filter and hides the cancel icon; any text shows the icon
			// and becomes the filter. Either way the list reloads on every change.
			if ( editable.length() == 0 ) {
				searchStr = null;
				if (iv.getVisibility() == View.VISIBLE) {
					iv.setVisibility(View.GONE);
				}	
			} else {
				if (iv.getVisibility() == View.GONE) {
					iv.setVisibility(View.VISIBLE);
				}
				searchStr = editable.toString();
			}

			loadContacts();

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			//no-op        
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			//no-op
		}
	};

	/**
	 * A countdown whose tick does nothing; when it finishes or is stopped, its pending position is
	 * released.
	 */
	public class ContactInfoTimerImpl extends CountDownTimer
	{
        /**
         * Adapter position released by onFinish or by stopTimer.
         */
        private int pendingPosition;	

		public ContactInfoTimerImpl( long millisInFuture, long intervalMillis, int pendingPosition ) 
		{
			super( millisInFuture, intervalMillis );
			this.pendingPosition = pendingPosition;
		}

		@Override
		public void onFinish()             
		{
			// Lets the row be deleted again after the countdown ends, even if no presence reply
			// came.
			pendingPresencePositions.remove(Integer.valueOf(pendingPosition));
		}

		@Override
		public void onTick(long millisUntilFinished)     
		{
		}
	}        

	// Sort  ---->
	// This sets the sort element and returns
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		// Keeps the previous type to decide how the direction changes.
		BeOnFilterSortType.ContactSortType tempType = sortType;
		String selectedSort = parent.getSelectedItem().toString();

		// Matches the shown text against the sort strings; any other text is taken as presence.
		if ( selectedSort.equals(parent.getResources().getString(R.string.Sort_Displayname)) ){
			sortType = BeOnFilterSortType.ContactSortType.CS_DISPLAYNAME;
		}
		else if ( selectedSort.equals(parent.getResources().getString(R.string.Sort_Firstname)) ){
			sortType = BeOnFilterSortType.ContactSortType.CS_FIRSTNAME;
		}
		else if ( selectedSort.equals(parent.getResources().getString(R.string.Sort_Lastname)) ){
			sortType = BeOnFilterSortType.ContactSortType.CS_LASTNAME;
		}
		else if ( selectedSort.equals(parent.getResources().getString(R.string.Sort_Id)) ){
			sortType = BeOnFilterSortType.ContactSortType.CS_ID;
		}
		else {
			sortType = BeOnFilterSortType.ContactSortType.CS_PRESENCE;
		}

		// The first report, while the type is still CS_NONE, only records the type, with no
		// direction change and no reload. After that, picking the same type flips the direction
		// and a new type resets it before the list reloads. Example: choosing name twice gives
		// ascending, then descending; then choosing presence sets isAscending to false.
		if (tempType != BeOnFilterSortType.ContactSortType.CS_NONE) {
			if (tempType == sortType) {                	
				isAscending = !isAscending;
			} 
			else {
				//make the default sort for presence descending
				if (sortType == BeOnFilterSortType.ContactSortType.CS_PRESENCE) {
					isAscending = false;
				} 
				else {
					isAscending = true;
				}
			}
			loadContacts(); 
		}

		// Shows whichever of the two arrow images matches the current direction.
		if (isAscending) {                      
			ImageView iv = (ImageView)((Activity)context).findViewById(searchArrowAsc);
			if (iv != null)
			{
				iv.setVisibility(View.VISIBLE);
			}
			iv = (ImageView)((Activity)context).findViewById(searchArrowDesc);
			if (iv != null)
			{
				iv.setVisibility(View.GONE);
			}
		} 
		else {
			ImageView iv = (ImageView)((Activity)context).findViewById(searchArrowAsc);
			if (iv != null)
			{
				iv.setVisibility(View.GONE);
			}				
			iv = (ImageView)((Activity)context).findViewById(searchArrowDesc);

			if (iv != null)
			{
				iv.setVisibility(View.VISIBLE);
			}				
		}

		// Replaces the spinner's shown text with the sort label followed by the choice, drawn in
		// black.
		String choice = ((parent.getResources().getString(R.string.Sort_Label)) + " "+parent.getItemAtPosition(pos).toString());

		View retVal = parent.getChildAt(0);
		if(retVal != null)
		{
			TextView tv = (TextView) retVal;
			tv.setText(choice);
			tv.setTextColor(parent.getResources().getColor(R.color.black));
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}		

}
