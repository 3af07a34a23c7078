/*
 * Shows the details of one emergency event, picked by the "eventId" extra, through an
 * EmergencyEventDetailsCommon helper that fills the content view. While in the foreground it
 * listens for contact and group selection broadcasts and for call start and end broadcasts.
 * Receivers are registered in onResume and removed in onStop, and the base class's
 * brReceiversRegistered flag guards both steps.
 */
package com.bridenia.rf.beonptt.android.ui.subforms;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.subforms.common.EmergencyEventDetailsCommon;

public class EmergencyEventDetails extends BaseSubformActivity {
    private static final Logger logger = Logger.getLogger("EmergencyEventDetails");

    private EmergencyEventDetailsCommon subCommon = null;

    /**
     * Creates the helper on first use, so onCreate and later calls share one instance.
     */
    private EmergencyEventDetailsCommon getSubCommon() {
        if (subCommon == null) {
            subCommon = new EmergencyEventDetailsCommon(this);
        }
        return subCommon;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emergencyeventdetails);

        Intent contextIntent = getIntent();
        // Defaults to 0 when the extra is missing; the helper gets this id together with the root
        // content view.
        long id = contextIntent.getLongExtra("eventId", 0);

        getSubCommon().initializeView(id, findViewById(android.R.id.content));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Receivers registered in onResume stay through onPause and come off only when the
        // activity is no longer visible.
        if (brReceiversRegistered) {
            unregisterBrReceivers();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag stops a second registration when onResume runs after a pause that never reached
        // onStop.
        if (!brReceiversRegistered) {
            registerForEvents();
        }
    }

    private void registerForEvents() {
        LocalBroadcastManager lbMgr = LocalBroadcastManager.getInstance(getBaseContext());
        lbMgr.registerReceiver(brNextCallContactSelected, new IntentFilter("ContactSelectedSelected"));
        lbMgr.registerReceiver(brNextCallGroupSelected, new IntentFilter("ScanUpdateGroupSelected"));
        lbMgr.registerReceiver(brCallStarted, new IntentFilter("CallStartEvent"));
        lbMgr.registerReceiver(brCallEnded, new IntentFilter("CallEndEvent"));
        // Set only after all four registrations, so onStop knows it has something to undo.
        brReceiversRegistered = true;
    }

    private void unregisterBrReceivers() {
        try {
            LocalBroadcastManager lbMgr = LocalBroadcastManager.getInstance(getBaseContext());

            lbMgr.unregisterReceiver(brNextCallContactSelected);
            lbMgr.unregisterReceiver(brNextCallGroupSelected);
            lbMgr.unregisterReceiver(brCallStarted);
            lbMgr.unregisterReceiver(brCallEnded);
        } catch (IllegalArgumentException e) {
            // The exception is only logged, and any unregistration after the failing call is
            // skipped.
            logger.debug(e.toString());
        }
        // Cleared even when an exception occurred, so the next onResume registers again.
        brReceiversRegistered = false;
    }
}
