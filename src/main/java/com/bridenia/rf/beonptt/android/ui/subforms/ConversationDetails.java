/*
 * Shows the call events of one conversation as a list, and hands view setup, data loading, click
 * handling and menus to a ConversationDetailsCommon helper that is built on first use. The event
 * id comes from the launching intent's "eventId" extra and goes to the helper in onCreate.
 * onCreate also installs the helper's adapter and routes its clicks back here. Receivers are
 * registered in onStart and removed in onStop: the helper's own, plus local ones for contact and
 * group selection, scan updates, call start and end, and reloads. A flag guards both steps. Calls
 * are reloaded on every resume after the first, and whenever the base class asks for a list
 * reload.
 */
package com.bridenia.rf.beonptt.android.ui.subforms;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.subforms.common.ConversationDetailsCommon;
import com.bridenia.rf.beonptt.android.ui.tabs.ListClickListener;

import java.util.ArrayList;

public class ConversationDetails extends BaseSubformListActivity implements ListClickListener 
{
	private static final Logger logger = Logger.getLogger("ConversationDetails");
		
	/**
	 * Per instance, so each instance of this activity tracks its own receivers; onStart skips registration
	 * while it is true.
	 */
	private boolean brCvDReceiversRegistered = false;
	 
	private ConversationDetailsCommon subCommon = null; 
	/**
	 * Creates the helper the first time it is asked for, so every lifecycle method uses the same
	 * instance, whichever one runs first.
	 */
	private ConversationDetailsCommon getSubCommon() 
	{ 
		if (subCommon == null) 
		{ 
			subCommon = new ConversationDetailsCommon(this); 
		} 
		return subCommon; 
	} 
	 
	/**
	 * Lets onResume skip the reload the first time, because onCreate has just filled the list
	 * through initSubData.
	 */
	private boolean firstTimeCreated = true; 

	@Override 
	public void onCreate(Bundle savedInstanceState) 
	{ 
		super.onCreate(savedInstanceState); 
			
		setContentView(R.layout.subformdetailslist);
		
		TextView emptyView = (TextView) findViewById(android.R.id.empty);
		emptyView.setText(R.string.No_Data_Avilable);
		
		Intent contextIntent = getIntent(); 
		// Falls back to 0 when the intent carries no "eventId" extra.
		long id = contextIntent.getLongExtra("eventId", 0); 
		 
		// The helper must be initialized here, before initSubData and getEAdapter are used below.
		getSubCommon().initializeView(id, findViewById(android.R.id.content)); 
		setListAdapter(getSubCommon().initSubData()); 
		// Sends the adapter's clicks to onClick and onLongClick in this activity.
		getSubCommon().getEAdapter().setClickListener(this); 
		
		getListView().setTextFilterEnabled(true); 
		getSubCommon().getEAdapter().isEmpty();
	} 

	@Override 
	protected ArrayList<Object> getItemsForMap() 
	{ 
		// Gives the base class the adapter's call events for this conversation, typed as plain
		// Objects.
		return getSubCommon().getEAdapter().getCallEventsForConversationMap(); 
	} 
 
	@Override 
	public void onStart() { 
		super.onStart(); 
		if (!brCvDReceiversRegistered) 
		{ 
			// Registers only while the flag is clear, so the same receivers are not registered
			// twice.
			registerForEvents(); 
		} 
	} 

	@Override 
	public void onStop() { 
		super.onStop(); 
		if (brCvDReceiversRegistered) 
		{ 
			unregisterBrReceivers(); 
		} 
	} 
 
	@Override 
	public void onPause() { 
		super.onPause(); 
		getSubCommon().pause(); 
	} 
	 
	@Override 
	public void onResume() { 
		super.onResume(); 
		if (firstTimeCreated) 
		{ 
			firstTimeCreated = false; 
		} 
		else 
		{ 
			// Example: create, then resume (flag cleared, no load), then pause, then resume again
			// (loadCalls runs and refreshes the list).
			getSubCommon().loadCalls(); 
		} 
	} 
 
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		super.onActivityResult(requestCode, resultCode, data); 
		// Passes results on so the helper can handle the activities it started.
		getSubCommon().onActivityResult(requestCode, resultCode, data); 
	} 

	private void registerForEvents()  
	{ 
		// The helper's receivers go first; unregisterBrReceivers removes them in the same order.
		getSubCommon().registerBrReceivers(); 
		LocalBroadcastManager lbMgr = LocalBroadcastManager.getInstance(getBaseContext()); 
		lbMgr.registerReceiver(brNextCallContactSelected, new IntentFilter("ContactSelectedSelected")); 
		lbMgr.registerReceiver(brNextCallGroupSelected, new IntentFilter("ScanUpdateGroupSelected")); 
		lbMgr.registerReceiver(brScanUpdateSuccess, new IntentFilter("ScanUpdateSuccess")); 
		lbMgr.registerReceiver(brScanUpdateFailed, new IntentFilter("ScanUpdateFailed")); 
		lbMgr.registerReceiver(brStartScanUpdateTimer, new IntentFilter("StartScanUpdateTimerEvent")); 
		lbMgr.registerReceiver(brCallStarted, new IntentFilter("CallStartEvent")); 
		lbMgr.registerReceiver(brCallEnded, new IntentFilter("CallEndEvent")); 
		lbMgr.registerReceiver(brReloadEvent, new IntentFilter("reloadEventFromDB")); 
		brCvDReceiversRegistered = true; 
	} 

	private void unregisterBrReceivers() { 
		try 
		{ 
			getSubCommon().unregisterBrReceivers(); 
			LocalBroadcastManager lbMgr = LocalBroadcastManager.getInstance(getBaseContext()); 
			lbMgr.unregisterReceiver(brNextCallContactSelected); 
			lbMgr.unregisterReceiver(brNextCallGroupSelected); 
			lbMgr.unregisterReceiver(brScanUpdateSuccess); 
			lbMgr.unregisterReceiver(brScanUpdateFailed); 
			lbMgr.unregisterReceiver(brStartScanUpdateTimer); 
			lbMgr.unregisterReceiver(brCallStarted); 
			lbMgr.unregisterReceiver(brCallEnded); 
			lbMgr.unregisterReceiver(brReloadEvent); 
		} 
		catch (IllegalArgumentException e) 
		{ 
			// The exception is only logged at debug level, and any unregistration after the call
			// that failed is skipped.
			logger.debug(e.toString()); 
		} 
		// Cleared even when an exception cut the unregistration short, so the next onStart
		// registers again.
		brCvDReceiversRegistered = false; 
	} 
 
	@Override 
	protected void processReloadList(Intent intent) { 
		// A reload request from the base class queries the calls again through the helper.
		getSubCommon().loadCalls(); 
	} 

	/** 
	 * Called by the list adapter to inform us of a click. 
	 */ 
	@Override 
	public void onClick(int i) { 
		// Passes the adapter position straight to the helper, which handles the clicked item.
		getSubCommon().onListItemClick(i); 
	} 

	@Override 
	public void onLongClick(int i) { 
		// A long click opens the helper's event menu dialog for position i, with this activity
		// passed along.
		getSubCommon().showEventMenuDialogBasic(i, this); 
	} 
}
