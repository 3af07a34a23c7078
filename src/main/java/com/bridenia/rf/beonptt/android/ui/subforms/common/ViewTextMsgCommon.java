/*
 * Fills a text-message detail screen from a stored event looked up by database id, and wires its
 * single command button to reply or retry. initializeView must run first: it loads the event,
 * writes the sender, destination, dates, status and body into the view, keeps the source user,
 * source group and destination ids in fields, and picks the button's click listener. The private
 * send helpers run later from those listeners and read the saved fields and event. The reply and
 * retry paths finish the hosting Activity, so the context passed in must be an Activity.
 */
package com.bridenia.rf.beonptt.android.ui.subforms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.events.EventStore;
import app.lib.converters.GroupConverter;
import app.lib.converters.TextMessageConverter;
import app.lib.converters.UserConverter;
import app.lib.converters.UserEventConverter;
import app.lib.requests.RequestProxy;
import app.lib.user.EndUserSession;
import app.lib.user.FeatureEnabled;

import com.bridenia.mobileTalk.application.User;
import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.MainActivity;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.helper.BaseActivityHelper;
import com.bridenia.rf.beonptt.android.ui.helper.BaseContextHelper;
import com.bridenia.rf.beonptt.android.ui.helper.MenuItemHelper;
import com.bridenia.rf.beonptt.core.common.events.BeOnStatusCodes;
import com.bridenia.rf.beonptt.core.common.types.BeOnGroup;
import com.bridenia.rf.beonptt.core.common.types.BeOnTextMessage;
import com.bridenia.rf.beonptt.core.common.userEvents.TextMsgEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.UserEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.UserEventTypes;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ViewTextMsgCommon {
	
	//====================================================================================
    // private static constants
    //====================================================================================

    /**
     * Date and time pattern. (hh represents a 12 hour format, HH is for 24 hour)
     */
    public static final String DATE_TIME_FORMAT = "hh:mm:ss a  MM/dd/yyyy";
    
    /**
     * Time format mask.
     */
    public static final String TIME_FORMAT = "hh:mm:ss a";
    
	/**
	 * logging
	 */
	private static final Logger logger = Logger.getLogger("ViewTextMsgCommon");
	
	/**
	 * Positions in the two-item reply dialog built in processSendReply: item 0 is the sender's
	 * name and item 1 the destination group's name, so these values and that array order must stay
	 * in step.
	 */
	private static final int Reply_To_Sender = 0;
	private static final int Reply_All = 1;
	
	//====================================================================================
    // member variables
    //====================================================================================
	private Button replyButton;
	/**
	 * Set only by initializeView when the event exists; the reply and retry helpers read them
	 * later and stay null if the event was not found.
	 */
	private UserId sourceUid;
	private VoiceGroupId sourceVgid;
	private UserId destinationUid;
	private TextMsgEvent event;
	/**
	 * Built on first use by getContextMenuHelper, so screens that never send anything never create
	 * one.
	 */
	private BaseContextHelper contextMenuHelper = null;
	private BaseActivityHelper baseHelper = null;
	/**
	 * When true and a baseHelper has been given, both click listeners take their menu branch
	 * instead of sending.
	 */
	private boolean cmdBtnIsMenu = false;

	Date prevMidnight;

	private Context context;

	//====================================================================================
	// constructor/initialization
	//====================================================================================
	
	public ViewTextMsgCommon(Context context) {
		this.context = context;
	}
	
	/**
	 * Lazy getter: the first call creates the helper from the stored context and later calls reuse
	 * that same instance.
	 */
	private BaseContextHelper getContextMenuHelper () {
		if (contextMenuHelper == null) {
			contextMenuHelper = new BaseContextHelper(context);
		}
		
		return contextMenuHelper;
	}
	
	public boolean isCmdBtnIsMenu() {
		return cmdBtnIsMenu;
	}

	public void setCmdBtnIsMenu(boolean cmdBtnIsMenu) {
		this.cmdBtnIsMenu = cmdBtnIsMenu;
	}

	//====================================================================================
	// methods	
	//====================================================================================
	
	
	/**
	 * Initializes the UI from the text message with the given database id.
	 * 
	 * @param dbId - database id of the text message event
	 * @param textMsgView - UI view item
	 * @param replyButton - UI button element
	 * @param baseHelper - GUI helper for out calls
	 */
	public void initializeView (long dbId, View textMsgView, Button replyButton, BaseActivityHelper baseHelper) {
        //get the text msg data from the database
        event =  (TextMsgEvent)UserEventConverter.convert(EventStore.getInstance().getTextEventById(dbId));
        // The same event is also turned into a display message; its receive and opened dates use 0
        // to mean "not recorded".
        BeOnTextMessage textMsg = TextMessageConverter.makeAndroidText(event);

		//output the received data to the appropriate place
		if (textMsgView != null && replyButton != null) {
			// Saved before the event null check so the listener setup below always has a button,
			// even when the event lookup failed.
			this.replyButton = replyButton;
			final TextMsgEvent textMsgEvent = event;
	        // The button is enabled only when the session has the text messaging feature; it is
	        // still labelled and wired below either way.
	        replyButton.setEnabled(EndUserSession.isFeatureEnabled(FeatureEnabled.TEXT_MESSAGING));
	        
	        //pointer to the text view
	    	TextView txSentBy = (TextView)textMsgView.findViewById(R.id.textSentBy);
			TextView txDestination = (TextView)textMsgView.findViewById(R.id.textDestination);
			TextView txSentDate = (TextView)textMsgView.findViewById(R.id.textSentData);
			TextView txReceivedDate = (TextView)textMsgView.findViewById(R.id.textReceivedDate);
			TextView txOpenedDate = (TextView)textMsgView.findViewById(R.id.textOpenedDate);
			
			TextView txStatusLabel = (TextView)textMsgView.findViewById(R.id.textStatusLabel);
			TextView txStatus = (TextView)textMsgView.findViewById(R.id.textStatus);
			
			TextView txMessage =   (TextView)textMsgView.findViewById(R.id.textMessage);
	        
	    	//start of data block
			//is this a text message to a group?
			boolean isGroup = false;
	    	// A null event means the database lookup found nothing. The else branch shows an alert
	    	// whose OK finishes the Activity, but the rest of this method still runs.
	    	if (textMsgEvent != null) {
	    		// A message counts as a group message only when it carries a destination group id.
	    		isGroup = (textMsgEvent.getDestGroupId() != null);
	    		//save the source elements required for replies
	    		sourceUid = textMsgEvent.getSourceUserId();
	    		sourceVgid = textMsgEvent.getDestGroupId();
	    		//and the destination
	    		destinationUid = textMsgEvent.getDestinationId();
	    		//extracted & formatted Data
	    		
	    		
	    		txSentBy.setText(textMsgEvent.getSourceName());

	    		txDestination.setText(textMsgEvent.getDestName());
				txSentDate.setText(textMsgEvent.getFormattedStartTime());
	    		
				// Only failed events show the status row. Disconnected and unregistered
				// destination get their own text, the four link and retransmission reasons share
				// one connection error, and any other reason shows the generic send failure.
				if (textMsgEvent.getEventStatus() == BeOnStatusCodes.FAILURE) {
					txStatusLabel.setVisibility(TextView.VISIBLE);
					switch (textMsgEvent.getEventReason()) {
					case DISCONNECTED:
						txStatus.setText(R.string.TextMsg_Disconnected);
						break;
					case DESTINATION_NOT_REGISTERED:
						txStatus.setText(R.string.TextMsg_DestNotRegistered);
						break;
					case VNIC_CONGESTED:
					case VNIC_UNREACHABLE:
					case VNIC_LINK_DOWN:
					case RETRANSMISSION_FAILED:
						txStatus.setText(R.string.Connection_Error);
						break;
					default:
						txStatus.setText(R.string.TextMsg_SendFailed);
						break;
					}
				}
				else {
					// On the failure path only the label is made visible; the status view keeps
					// its layout visibility there.
					txStatusLabel.setVisibility(TextView.GONE);
					txStatus.setVisibility(TextView.GONE);
				}
				
	    	} else {
	    		logger.debug("onCreate - event == null!");
	            AlertDialog.Builder builder = new AlertDialog.Builder(context);
	            // The cast assumes the context is an Activity; any other Context makes this throw.
	            builder.setTitle(((Activity)context).getText(R.string.Alert).toString());
	            builder.setMessage(((Activity)context).getText(R.string.Error_Event_Not_Found).toString())
	                .setCancelable(true)
	                .setPositiveButton(((Activity)context).getText(R.string.Ok).toString(), new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int id) {
	                    	dialog.dismiss();
	                    	((Activity)context).finish();
	                    }
	                })
	                .setOnKeyListener(new DialogInterface.OnKeyListener() {
	                	//filters emulator device buttons
	                    //ptt, talkback*
	    				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	    					// Key presses while the dialog is open are handed to MainActivity's
	    					// device trigger dispatcher, and its result decides whether the key is
	    					// consumed.
	    					return MainActivity.dispatchDeviceTriggerKeyEvent(event);
	                    }});
	            AlertDialog alert = builder.create();
	            alert.show();
	    	}
	    	
	    	
	    	
	    	//second block, the actual text message
	    	if (textMsg!= null) {
				// A zero date leaves the text view at its layout default instead of printing a
				// formatted zero time.
				if (textMsg.getReceiveDate() != 0) {
					txReceivedDate.setText(UserEvent.getFormattedDate(textMsg.getReceiveDate()));
				}
				if (textMsg.getOpenedDate() != 0) {
					txOpenedDate.setText(UserEvent.getFormattedDate(textMsg.getOpenedDate()));
				}
		    	txMessage.setText(textMsg.getTextMessage());
	    	} else {
	    		logger.debug("onCreate - textMsg == null!");
	    	}
	    	//end of data block

	    	this.replyButton.setOnClickListener(new ReplyOnClickListener());
	    	
	    	if (event != null) {
	    		if (event.isIncoming()) {
	    			// Incoming messages are marked opened in the local event object as soon as
	    			// they are shown.
	    			if (event.getEventType() != UserEventTypes.UEVT_TEXT_RECV_OPENED) {
	    				event.setEventType(UserEventTypes.UEVT_TEXT_RECV_OPENED);
	    			}
	    			// Only incoming group messages relabel the button; other incoming messages
	    			// keep the layout's label.
	    			if (event.isGroupTextMsg()){
	    				this.replyButton.setText(R.string.Reply);
	    			}

	    		} else {
	    			if (event.getEventStatus() == BeOnStatusCodes.FAILURE) {
	    				this.replyButton.setText(R.string.Retry);
	    				replyButton.setOnClickListener(new RetryOnClickListener());
	    			} else {
	    				// A successfully sent message has nothing to reply to or retry, so the
	    				// button is hidden but still takes up its space.
	    				this.replyButton.setVisibility(View.INVISIBLE);
	    			}

	    		}
	    		
	    	}

	    	if(textMsg != null) {
	    		//set the received and opened dates for a group text message we sent to the group
	    		if ((isGroup) && (User.isMe(UserConverter.convertBack(event.getSourceUserId())))){ 
					((TextView) textMsgView.findViewById(R.id.textViewReceivedLabel)).setVisibility(View.GONE);
					txReceivedDate.setVisibility(View.GONE);
					/*
					  Who received the text depends upon the inital text.  If the text was sent to a
					  group without acknowledgments, then a received by can't be shown because
					  the report type was not set.
					  Otherwise the number of people who received the text - gotten from the
					  text message's reported data - is shown.
					  */
					TextView txOpenedDateCaption = (TextView)textMsgView.findViewById(R.id.textViewOpenedDate);
					// Worked cases: report type REPORT_NONE with 0 acks shows only the no-receipt
					// text; 1 ack shows the single-member text; 3 acks formats the plural text
					// with 3. If the group can't be resolved, the count is always shown, so 0 acks
					// gives the plural text with 0.
					int ackUEs = textMsg.getNumberOfAcknowledgingUEs();
					StringBuilder msgBldr = new StringBuilder();
					boolean reportNoReceipt = false;
					BeOnGroup group = GroupConverter.from(sourceVgid);
					if (group != null) {
						if (group.getGroupTextMessageReportType() == BeOnGroup.GroupTextReportType.REPORT_NONE) {
							if (ackUEs <= 0) {
								msgBldr.append(textMsgView.getContext().getString(R.string.TextMsg_ReportType_NoReceipt));
								reportNoReceipt = true;
							}
						}
					}
					if (!reportNoReceipt) {
						//report how many of the group members got the message
						if (ackUEs == 1) {
							msgBldr.append(textMsgView.getContext().getString(R.string.Group_Member_Single));
						} else {
							msgBldr.append(String.format(textMsgView.getContext().getString(R.string.Group_Members_Plural), ackUEs));
						}
					}
					txOpenedDateCaption.setText(R.string.TextMsg_ReceivedBy);
					txOpenedDate.setText(msgBldr.toString());
					
	    		} 
	    		
	    		// Incoming messages with no opened date (0 or less) are reported as read, so
	    		// reopening one that was already opened sends no second report.
	    		if (event.isIncoming()) {
		    		if (textMsg.getOpenedDate() <= 0) {
		    			RequestProxy.markTextMessageRead(TextMessageConverter.makeCoreText(event));
		    		}
	    			
	    		}
	    	}
			
			// A null helper leaves any earlier one in place, and the menu branch of the listeners
			// needs one to be set.
			if (baseHelper != null) {
				this.baseHelper = baseHelper;
			}
		}
		
	}

	private void sendContactReply() {
		// false with -1 sends a fresh message; the retry helpers pass true and the original
		// event's database id instead.
		getContextMenuHelper().sendTextMessage(sourceUid, false, -1);
	}
	
	private void sendGroupReply() {
		// If the group id no longer resolves to a group, nothing is sent.
		BeOnGroup group  = GroupConverter.from(sourceVgid);
		if (group != null) {
			getContextMenuHelper().sendTextMessage(group.getName(), sourceVgid, false, -1);
		}
	}
	
	private void sendContactRetry() {
		// A retry needs both the saved destination and the event, whose database id identifies the
		// message being resent.
		if ((destinationUid != null) && (event != null)) {
			getContextMenuHelper().sendTextMessage(destinationUid, true, event.getDbId());
		}
	}
	
	private void sendGroupRetry() {
		BeOnGroup group  = GroupConverter.from(sourceVgid);
		if (group != null) {
			if (event != null) {
				getContextMenuHelper().sendTextMessage(group.getName(), sourceVgid, true, event.getDbId());
			}
		}
	}
	

	private class ReplyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// In menu mode the click builds a single menu item from the helper's current command
			// text and does not send; otherwise the reply is processed.
			if (cmdBtnIsMenu && baseHelper != null) {
				List<MenuItemHelper> menuItems = new ArrayList<MenuItemHelper>();
				menuItems.add(new MenuItemHelper(R.id.textContact, baseHelper.getCurrentCmdBtnText()));
			} else {
				processSendReply(v);
			}
		}
	}
	
	private void processSendReply(View v) {
		// Group message with a resolvable group: ask whether to reply to the sender or the group.
		// Group id present but no group found: alert, then reply to the sender on OK. Every other
		// case replies to the sender at once. Each path finishes the Activity, the dialog paths
		// only after the user's choice.
		if (event != null && event.isGroupTextMsg()) {
			if (sourceVgid != null) {
				BeOnGroup group  = GroupConverter.from(sourceVgid);
				if (group != null) {
					//confirm the reply desintation
					CharSequence[] items = {event.getSourceName(), event.getDestName()};
					AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
					String title = v.getContext().getText(R.string.Reply_To) + ":";
					builder.setTitle(title);
					builder.setItems(items, new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int item) {
							switch (item) {
							case Reply_All:
								sendGroupReply();
								break;
							case Reply_To_Sender:
								sendContactReply();
								break;
							default:
								logger.debug("unhandled switch: processSendReply::onClick item={}", item);
								break;
							}
					    	((Activity)context).finish();
					    }
					});
					AlertDialog alert = builder.create();
					
					alert.show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle(((Activity)context).getText(R.string.Alert).toString());
					builder.setMessage(((Activity)context).getText(R.string.Error_Group_Not_Found).toString())
					    .setCancelable(true)
					    .setPositiveButton(((Activity)context).getText(R.string.Ok).toString(), new DialogInterface.OnClickListener() {
					        public void onClick(DialogInterface dialog, int id) {
					        	dialog.dismiss();
								// With the group gone, OK falls back to a direct reply to the
								// sender.
								sendContactReply();
						    	((Activity)context).finish();
					        }
					    })
					    .setOnKeyListener(new DialogInterface.OnKeyListener() {
					    	//filters emulator device buttons
					        //ptt, talkback*
							public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
								return MainActivity.dispatchDeviceTriggerKeyEvent(event);
					        }});
					AlertDialog alert = builder.create();
					alert.show();
				}
			} else {
				sendContactReply();
		    	((Activity)context).finish();
			}
		} else {
			sendContactReply();
	    	((Activity)context).finish();
		}
	}
	
	private class RetryOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Same menu-mode check as the reply listener; only the non-menu case resends.
			if (cmdBtnIsMenu && baseHelper != null) {
				List<MenuItemHelper> menuItems = new ArrayList<MenuItemHelper>();
				menuItems.add(new MenuItemHelper(R.id.textContact, baseHelper.getCurrentCmdBtnText()));
			} else {
				processSendRetry();
			}
		}
	}
	
	private void processSendRetry() {
		// Group messages retry to the saved group and others to the saved destination user; if the
		// group can't be resolved nothing is sent, but the Activity still finishes.
		if (event != null && event.isGroupTextMsg()) {
			sendGroupRetry();
		} else {
			sendContactRetry();
		}
		((Activity)context).finish();
	}


}
