/*
 * Builds one list row per notification event: the base ArrayAdapter inflates or reuses the row and
 * binds its default text, then getView fills a message line, an action hint and an icon picked by
 * the event's type. Every string is read through the context given to setBaseContext, so that must
 * be set before the list draws any row. A selected position is kept beside the items, and changing
 * it makes the list redraw.
 */
package com.bridenia.rf.beonptt.android.ui.subforms;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.helper.NotificationDisplayHelper;
import com.bridenia.rf.beonptt.core.common.userEvents.UserEvent;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NotificationListAdapter extends ArrayAdapter<UserEvent>
{
	/**
	 * Month/day and a 12-hour clock with no AM/PM marker, so an event at 14:05:09 prints its time
	 * as 02:05:09.
	 */
	public static final String DATE_TIME_FORMAT = "MM/dd hh:mm:ss";
	/**
	 * -1 means no row is selected.
	 */
	private int selectedPos = -1;
	
	/** the parent context */
	private Context baseContext = null;

	public NotificationListAdapter(Context context, int resource, int textViewResourceId) 
	{
		super(context, resource, textViewResourceId);
	}

	/** set the base context for this list */
	public void setBaseContext(Context newValue)
	{
		baseContext = newValue;
	}
	
	/** get the base context for this list */
	public Context getBaseContext()
	{
		return baseContext;
	}
	
	public void setSelectedPosition(int pos)
	{
		// notifyDataSetChanged makes the attached list rebind its visible rows, so any selection
		// styling is redrawn.
		selectedPos = pos;
		
		// inform the view of this change
		notifyDataSetChanged();
	}

	public int getSelectedPosition()
	{
		return selectedPos;
	}

	/**
	 *  main custom method - fill the row view for the notification at this position
	 */
	@Override
	public View getView(int position, View convertView,
			ViewGroup parent)
	{
		// let the base class handle any common stuff for us
		View v = super.getView(position, convertView, parent);

		// The row from the base class is reused as is; only the three fields found by id below are
		// filled in.
		if (v != null)
		{
			//Get the current Notification
			UserEvent notification = getItem(position);

			// get reference to the fields
			TextView textField = (TextView) v.findViewById(R.id.notificationText);
			TextView subField = (TextView) v.findViewById(R.id.notificationCommand);
			ImageView icon = (ImageView)v.findViewById(R.id.notificationImageID);
			
			// The icon is set before the switch, so every type gets one, including types the
			// switch does not handle.
			icon.setImageResource(NotificationDisplayHelper.getInstance().getNtIcon(notification.getNtType()));
			
			// Each case writes the main text and a hint whose resource tells the user what tapping
			// does: clear the entry, open details, view a stream or send.
			switch (notification.getNtType())
			{
				case NT_SCAN_FAILED:
				{
				    //if there is no Failure message then give a default
					String errorMessage = notification.getMessage();
					// A null or empty message falls back to the generic scan-failure text plus the
					// unstable-network reason; both branches append the formatted start time.
					if( (errorMessage == null) || errorMessage.equals("") ) {
					    textField.setText(baseContext.getText(R.string.Scan_Update_Failed_Msg).toString() + " : " + 
								baseContext.getText(R.string.Unstable_Network).toString() + " " + 
								baseContext.getText(R.string.At).toString() + " " +
								(new SimpleDateFormat(DATE_TIME_FORMAT)).format(new Date(notification.getStartTimeMsec())) );
					} else {		
					    textField.setText(errorMessage + " " + 
								baseContext.getText(R.string.At).toString() + " " +
								(new SimpleDateFormat(DATE_TIME_FORMAT)).format(new Date(notification.getStartTimeMsec())) );
					}				
				    subField.setText(baseContext.getText(R.string.Tap_To_Clear).toString());		
					}					
				break;
				
				case NT_EMERGENCY_STARTED:					
					// The resource format receives two arguments in this order: the destination
					// name, then the formatted start time.
					textField.setText( String.format( baseContext.getText(R.string.Emergency_Started_Notification).toString(), 
							notification.getDestName(),
							(new SimpleDateFormat(DATE_TIME_FORMAT)).format(new Date(notification.getStartTimeMsec())) ) );
					subField.setText( baseContext.getText(R.string.Tap_To_Clear).toString() );
					break;
				
				case NT_EMERGENCY_CANCELED:
					textField.setText( String.format( baseContext.getText(R.string.Emergency_Canceled_Notification).toString(), 
							notification.getDestName(),
							(new SimpleDateFormat(DATE_TIME_FORMAT)).format(new Date(notification.getStartTimeMsec())) ) );
					subField.setText( baseContext.getText(R.string.Tap_To_Clear).toString() );
					break;							
				
				case NT_LOCATION_SUCCESS:
					// Location results name only the destination and carry no timestamp, unlike
					// the scan and emergency rows.
					textField.setText( baseContext.getText(R.string.Location_NM_Recieved_Success).toString() + " " +
									   baseContext.getText(R.string.For).toString() + " " + notification.getDestName() );
				    subField.setText( baseContext.getText(R.string.Tap_For_Details).toString() );
				break;
			
				case NT_LOCATION_FAILED:
					textField.setText( baseContext.getText(R.string.Location_NM_Recieved_Failure).toString() + " " +
									   baseContext.getText(R.string.For).toString() + " " + notification.getDestName() );
				    subField.setText( baseContext.getText(R.string.Tap_For_Details).toString() );
				break;
		
				// Both presence outcomes share one branch and show the event's own message
				// unchanged.
				case NT_CONTACT_PRESENCE:
				case NT_CONTACT_PRESENCE_FAILED:
					textField.setText( notification.getMessage() );
    				subField.setText( baseContext.getText(R.string.Tap_To_Clear).toString() );
    				break;
    			
				case NT_TEXT_MSG:
					// Text messages name the source rather than the destination.
					textField.setText(	baseContext.getText(R.string.TextMsg_Received_Title).toString() + " " +
										baseContext.getText(R.string.From).toString() + " " + 
										notification.getSourceName() );
					subField.setText( baseContext.getText(R.string.Tap_For_Details).toString() );
				break;
			
				// Video stream and video share rows show the event message as is and differ only
				// in the hint.
				case NT_VIDEO_STREAM:
					textField.setText( notification.getMessage() );
					subField.setText( baseContext.getText(R.string.Tap_To_View).toString() );
					break;
				
				case NT_VIDEO_SHARE:
					textField.setText( notification.getMessage() );
					subField.setText( baseContext.getText(R.string.Tap_To_Send).toString() );
					break;
					
				case NT_PROFILE:					
					if (notification != null) {
						// The event message is shown between single quotes as the name in the
						// sentence.
						textField.setText( baseContext.getText(R.string.Currently_Selected_Profile).toString() + 
								" '" + notification.getMessage() + "' " +
								baseContext.getText(R.string.Was_Deleted).toString() );
						subField.setText( baseContext.getText(R.string.Tap_To_Clear).toString() );
					}
					break;
					
				case NT_PERSONALITY_UPDATE:
					if (notification != null) {
						// The newline puts the "at" time on a second line of the text field.
						textField.setText( baseContext.getText(R.string.Personality_Was_Updated).toString() + "\n"					
								+ baseContext.getText(R.string.At).toString() + " " +
							      (new SimpleDateFormat(DATE_TIME_FORMAT)).format(new Date(notification.getStartTimeMsec())) );
						subField.setText( baseContext.getText(R.string.Tap_To_Clear).toString() );
					}
					break;
					
				case NT_PERSONALITY_UPDATE_FAILED:
					if (notification != null) {
						// Unlike the success row, the failure row puts the bare time on the second
						// line without the "at" prefix.
						textField.setText( baseContext.getText(R.string.Personality_Was_Not_Updated).toString() + "\n"					
								+ (new SimpleDateFormat(DATE_TIME_FORMAT)).format(new Date(notification.getStartTimeMsec())) );
						subField.setText( baseContext.getText(R.string.Tap_To_Clear).toString() );
					}
					break;
														
				default:
					break;
			}						
		}			
		
		return v;
	}
}
