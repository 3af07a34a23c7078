/*
 * Shows the details list for one history event passed in the launching intent. Data loading, list
 * clicks, menus and activity results are all handed to a lazily created ShowEventHistoryCommon. If
 * the event is missing, the screen closes at once. Between onStart and onStop it listens on the
 * local broadcast manager for contact, group, presence, scan update, call and reload events. A
 * reload broadcast, and every resume after the first, reloads events from the database. A
 * per-instance flag stops receivers from being registered twice, since both onCreate and onStart
 * try.
 */
package com.bridenia.rf.beonptt.android.ui.subforms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.subforms.common.ShowEventHistoryCommon;
import com.bridenia.rf.beonptt.android.ui.tabs.ListClickListener;
import com.bridenia.rf.beonptt.core.common.events.HistoryEvent;

import java.util.ArrayList;

public class ShowEventHistory extends BaseSubformListActivity implements ListClickListener {

	private static final Logger logger = Logger.getLogger("ShowEventHistory");

    /**
     * Per instance, so each instance of this activity tracks only its own receivers.
     */
    private boolean brSehReceiversRegistered = false;
    /**
     * Lets the first onResume skip the database reload, because onCreate has just filled the list
     * through initSubData.
     */
    private boolean firstTimeCreated = true;

    //LocalBroadcastReceivers
    private BroadcastReceiver brUpdateContactPres = new BroadcastReceiver(){
        @Override
        public void onReceive(Context arg0, Intent intent) {
            getSubCommon().processContactPresEvent(intent);
        }
    };

    private ShowEventHistoryCommon subCommon = null;
		
	/**
	 * Creates the helper on first use, bound to this activity, and reuses it for the rest of the
	 * activity's life.
	 */
	private ShowEventHistoryCommon getSubCommon(){
		if (subCommon == null){
			subCommon = new ShowEventHistoryCommon(this);	
		}
		return subCommon;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subformdetailslist);

		HistoryEvent historyEvent;
		// Expects a bundle under EventBundle that holds the HistoryEvent under EventObject. If the
		// bundle is missing, the activity finishes before any view setup or receiver registration.
		Bundle extras = getIntent().getBundleExtra("EventBundle");
		if (extras != null){
			historyEvent = (HistoryEvent) extras.get("EventObject");
			getSubCommon().initializeView(historyEvent,findViewById(android.R.id.content));
			setListAdapter(getSubCommon().initSubData());
			// The helper's adapter is read only after initSubData has produced it, so the click
			// listener is attached once the list adapter is set.
			getSubCommon().getEAdapter().setClickListener(this);
			getListView().setTextFilterEnabled(true);
			// Registers here and sets the flag, so the onStart that follows skips its own
			// registration.
			registerForEvents();
		} else {
			finish();
		}
    }

	@Override
	protected ArrayList<Object> getItemsForMap() {
		// Passes 10 to the adapter, which builds the item list the base class asks for.
		return getSubCommon().getEAdapter().getCallEventsForHistoryMap(10);
	}
    
    @Override
    protected void onResume() {
        super.onResume();
        if (firstTimeCreated){
            firstTimeCreated = false;
        } else {
        	getSubCommon().loadEventsFromDb();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (!brSehReceiversRegistered){
            registerForEvents();
        }
    }


    @Override
    public void onStop() {
        super.onStop();

        if (brSehReceiversRegistered){
            unregisterBrReceivers();
        }
    }

    /**
     * Lets the helper pause whenever the screen leaves the foreground. Receivers stay registered
     * until onStop.
     */
    public void onPause() {
        super.onPause();
        getSubCommon().pause();
    }

    private void registerForEvents() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getBaseContext());
        lbm.registerReceiver(this.brNextCallContactSelected, new IntentFilter("ContactSelectedSelected"));
        lbm.registerReceiver(this.brNextCallGroupSelected, new IntentFilter("ScanUpdateGroupSelected"));
        lbm.registerReceiver(this.brUpdateContactPres, new IntentFilter("ContactPresReceived"));
        lbm.registerReceiver(this.brScanUpdateSuccess, new IntentFilter("ScanUpdateSuccess"));
        lbm.registerReceiver(this.brScanUpdateFailed, new IntentFilter("ScanUpdateFailed"));
        lbm.registerReceiver(this.brStartScanUpdateTimer, new IntentFilter("StartScanUpdateTimerEvent"));
        lbm.registerReceiver(this.brCallStarted, new IntentFilter("CallStartEvent"));
        lbm.registerReceiver(this.brCallEnded, new IntentFilter("CallEndEvent"));
        lbm.registerReceiver(this.brReloadEvent, new IntentFilter("reloadEventFromDB"));
        brSehReceiversRegistered = true;
    }

    /**
     * The flag is cleared even after a caught IllegalArgumentException, so the next onStart
     * registers again.
     */
    private void unregisterBrReceivers(){
        try {
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getBaseContext());
            lbm.unregisterReceiver(brNextCallContactSelected);
            lbm.unregisterReceiver(brNextCallGroupSelected);
            lbm.unregisterReceiver(brUpdateContactPres);
            lbm.unregisterReceiver(brScanUpdateSuccess);
            lbm.unregisterReceiver(brScanUpdateFailed);
            lbm.unregisterReceiver(brStartScanUpdateTimer);
            lbm.unregisterReceiver(brCallStarted);
            lbm.unregisterReceiver(brCallEnded);
            lbm.unregisterReceiver(brReloadEvent);
        } catch (IllegalArgumentException e){
            logger.debug(e.toString());
        }
        brSehReceiversRegistered = false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Forwards every result to the helper after the base class has handled it.
        getSubCommon().onActivityResult(requestCode, resultCode, data);
    }



	@Override
	protected void processReloadList(Intent intent) {
		getSubCommon().loadEventsFromDb();		
	}

    @Override
    public void onClick(int pos) {
    	getSubCommon().onListItemClick(pos);
    }

    @Override
    public void onLongClick(int pos) {
        getSubCommon().showEventMenuDialogBasic(pos, this);
    }
}
