/*
 * Lists emergency status through an EmergencyStatusCommon helper that builds the view and the list
 * adapter. Receivers are registered in onStart and removed in onStop. The helper's own
 * registration state decides both steps, and this activity's call start and end receivers follow
 * the helper's.
 */
package com.bridenia.rf.beonptt.android.ui.subforms;

import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.subforms.common.EmergencyStatusCommon;

public class EmergencyStatus extends BaseSubformListActivity {

	private static final Logger		logger			= Logger.getLogger("EmergencyStatus");

	 
	private EmergencyStatusCommon subCommon = null; 
	/**
	 * Creates the helper on first use, so onCreate, onStart and onStop share one instance.
	 */
	private EmergencyStatusCommon getSubCommon() { 
		if(subCommon == null) { 
			subCommon = new EmergencyStatusCommon(this); 
		} 
		return subCommon; 
	} 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.subformdetailslist);
		
		getSubCommon().initializeView();
		setListAdapter(getSubCommon().initSubData());
		
		getListView().setTextFilterEnabled(true);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// When the helper already reports its receivers as registered, the call receivers here are
		// skipped as well.
		if (!getSubCommon().isReceiversRegistered()) {
			getSubCommon().registerBrReceivers();
			
			LocalBroadcastManager lbMgr = LocalBroadcastManager.getInstance(getBaseContext());      
			lbMgr.registerReceiver(brCallStarted, new IntentFilter("CallStartEvent"));
			lbMgr.registerReceiver(brCallEnded, new IntentFilter("CallEndEvent"));
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (getSubCommon().isReceiversRegistered()) {
			// The helper's receivers come off first; if removing the call receivers fails, the
			// error is logged and the rest of the block is skipped.
			getSubCommon().unregisterBrReceivers();
			
			try {
				LocalBroadcastManager lbMgr = LocalBroadcastManager.getInstance(getBaseContext()); 
				lbMgr.unregisterReceiver(brCallStarted);
				lbMgr.unregisterReceiver(brCallEnded);
			} catch (Exception e) {
				logger.error(e.toString());
			}	
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
