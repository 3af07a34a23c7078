package com.bridenia.rf.beonptt.android.ui.subforms;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.services.AutoStartupServices;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.subforms.common.NotificationListCommon;

/**
 * Class NotificationList - shows the list of current notifications and allows them to be tapped
 * to clear them
 */ 

public class NotificationList extends BaseSubformListActivity
{
	static private final Logger logger = Logger.getLogger("NotificationList");
	
	private NotificationListCommon subCommon = null;
	
	private NotificationListCommon getSubCommon()
	{
		if (subCommon == null)
		{
			subCommon = new NotificationListCommon(this);
		}

		return subCommon;	
	}
	
	/** initialize the screen */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// If this call returns true, onCreate stops before the layout and adapter are set. onStart
		// and onStop still run and create the common object.
		if (AutoStartupServices.startBeon(this))
		{
			return;
		}
				
		// set the layout
		setContentView(R.layout.subformdetailslist);
		
		//set the empty text to "No Data Available" in case there are none in the list
		final TextView empty = (TextView) findViewById ( android.R.id.empty );
		// When the adapter is empty, ListActivity shows the view with id android.R.id.empty.
		empty.setText ( R.string.No_Data_Avilable );
		
		getBaseActivityHelper().setCmdBtn((Button) findViewById(R.id.subformListCommandBtn));
		
		// set up the command button to clear all notifications
		getBaseActivityHelper().updateCmdBtn((String)getText(R.string.Clear_All_Label), 0, true);

		setListAdapter(getSubCommon().initSubData());
		
		// handler for the command button
		getBaseActivityHelper().getCmdBtn().setOnClickListener(new View.OnClickListener()
			{
				  public void onClick(View view)
				  {
					  clearAll();
				  } 
			});
		
		getSubCommon().initializeView(findViewById(android.R.id.content));
	}
	
	/** called when the screen is starting to be visible */
	public void onStart()
	{
		super.onStart();
		
		// The common object tracks the registration state for its own receivers and for the call
		// receivers registered here, so the two sets are added and removed together.
		if(!getSubCommon().isReceiversRegistered())
		{
			getSubCommon().registerBrReceivers();
			
			// if a new call starts or ends, notification icons may need to be updated
			LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getBaseContext());
			lbm.registerReceiver(brCallStarted,  new IntentFilter("CallStartEvent"));
			lbm.registerReceiver(brCallEnded,  new IntentFilter("CallEndEvent"));	
		}
		
		logger.debug("NotificationList: onStart");
	}

	/** called when the screen is fully closed */
	public void onStop()
	{
		super.onStop();
		
		if(getSubCommon().isReceiversRegistered())
		{
			getSubCommon().unregisterBrReceivers();
			// Only the call receivers are guarded by this try. Any failure is logged and the
			// screen keeps closing.
			try
			{
				LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getBaseContext());
				lbm.unregisterReceiver(brCallStarted);
				lbm.unregisterReceiver(brCallEnded);
			}
			catch (Exception e)
			{
				logger.error(e.toString());
			}
		}
		
		logger.debug("NotificationList: onStop");
	}

	/** called when the screen's list is tapped on */
	protected void onListItemClick(ListView listView, View view, int clickedPosition, long id)
	{
		super.onListItemClick(listView, view, clickedPosition, id);

		getSubCommon().onListItemClick(clickedPosition);
	}
	
	/** clear all notifications; currently does nothing */
	private void clearAll()
	{
	}
}
