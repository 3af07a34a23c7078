/*
 * Keeps the emergency status list for the screen and rebuilds it whenever a local broadcast
 * reports an emergency change. getDistressAdapter creates the adapter once, and initSubData
 * refills it from two sources: the local emergency flag of the user session and the pending
 * emergencies from the request proxy. initializeView has to run before any refill that can include
 * the local emergency, because it creates the local distress entry that the refill adds. The
 * broadcast receiver is registered and unregistered in pairs, guarded by a flag. On each notice it
 * rebuilds the list and finishes the activity once the list is empty.
 */
package com.bridenia.rf.beonptt.android.ui.subforms.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.lib.emergency.BeOnDistress;
import app.lib.emergency.DistressAdapter;
import app.lib.requests.RequestProxy;
import app.lib.user.EndUserSession;

import com.bridenia.rf.bbptt.core.BeOnEntity;
import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;

import java.util.List;

public class EmergencyStatusCommon {
	private static final Logger logger = Logger.getLogger("EmergencyStatusCommon");
	private BeOnDistress localEmergencyGroup ;
	/**
	 * Any of the registered emergency actions triggers a full rebuild of the list, not an update
	 * of a single row.
	 */
	private BroadcastReceiver brEmergencyStatusChanged = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			initSubData();
			//refresh 
     		distressAdapter.notifyDataSetChanged();
     		
     		// A count of zero means there is no local emergency and nothing pending, so the status
     		// screen closes itself.
     		if(distressAdapter.getCount() == 0) { ((Activity) EmergencyStatusCommon.this.context).finish();	}
		}
       };

	/**
	 * Must be an Activity, since it is cast for findViewById in initializeView and for finish in
	 * the receiver.
	 */
	private Context context;
	private boolean receiversRegistered = false;
	public boolean isReceiversRegistered() {	return receiversRegistered;	}
	private DistressAdapter distressAdapter = null;

	public EmergencyStatusCommon(Context context) {
		this.context = context;
	}

 public DistressAdapter getDistressAdapter() {
    if(distressAdapter == null) {
    	distressAdapter = new DistressAdapter( context, R.layout.list_item_emergency, R.id.emName);
    }
    return distressAdapter;
} 
	
public void initializeView() {
	this.localEmergencyGroup = BeOnDistress.createLocalDistress();
	((TextView) ((Activity)context).findViewById(R.id.Title)).setText(R.string.Emergency_Status_Title);
}


	//------------------------------------------------
	public void registerBrReceivers(){
        // The flag stops the same receiver from being registered a second time when the screen
        // resumes again.
        if (!receiversRegistered) {
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("EmergencyStarted");
            intentFilter.addAction("EmergencyEnded");
            intentFilter.addAction("EmergencyStarted");
            intentFilter.addAction("EmergencyIsPending");
            
            lbm.registerReceiver(brEmergencyStatusChanged, intentFilter);
     
            receiversRegistered = true;
        }
    } // END registerBrReceivers()

public void unregisterBrReceivers(){
    // The flag is reset even when unregistering throws, so the next registerBrReceivers call
    // registers again.
    if(receiversRegistered == true){
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(brEmergencyStatusChanged);
        } catch (Exception e) {
            logger.error(e.toString());
        }
        receiversRegistered = false;
    }
}

public ListAdapter initSubData(){
	getDistressAdapter();
	loadDistressEntities();
	return distressAdapter;
	}

/**
 * The local emergency comes first, then the pending list in reverse order; for pending [A, B, C]
 * during a local emergency the rows read local, C, B, A.
 */
private void loadDistressEntities() {
	distressAdapter.clear();
	// localEmergencyGroup is only set by initializeView, so that call must come before the first
	// refill.
	if( EndUserSession.isLocalEmergency()) distressAdapter.add( localEmergencyGroup);
	
	List<BeOnEntity> pendingEmergencies = RequestProxy.getEmergencies();
	
	if ( pendingEmergencies != null && !pendingEmergencies.isEmpty()) {
		// Add all incoming pending Distress groups
		for ( int i = pendingEmergencies.size()-1; i>=0; i--) {
			app.lib.emergency.BeOnDistress groupEmergency = app.lib.emergency.BeOnDistress.convert(pendingEmergencies.get(i));
			distressAdapter.add( groupEmergency);
		}
	}
	distressAdapter.notifyDataSetChanged();
}
}
