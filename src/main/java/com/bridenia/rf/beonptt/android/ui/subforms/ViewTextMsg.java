/*
 * Activity that shows one text message, chosen by the "eventId" intent extra, with a reply button,
 * handing all layout and filling to a ViewTextMsgCommon that is built on first use. It registers
 * itself with EventStore as the message-viewed listener and rebuilds the same view each time it is
 * notified. The call-related receivers it inherits are registered in onResume and removed in
 * onStop, and brReceiversRegistered keeps either step from running twice.
 */
package com.bridenia.rf.beonptt.android.ui.subforms;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Button;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.events.EventStore;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.subforms.common.OnMessageViewed;
import com.bridenia.rf.beonptt.android.ui.subforms.common.ViewTextMsgCommon;

public class ViewTextMsg extends BaseSubformActivity implements OnMessageViewed {

    private static final Logger logger = Logger.getLogger("ViewTextMsg");
    private ViewTextMsgCommon   subCommon = null;

    /**
     * Built on first use so the same helper serves onCreate and later refreshes.
     */
    private ViewTextMsgCommon getSubCommon() {
        if (subCommon == null)
            subCommon = new ViewTextMsgCommon(this);
        return subCommon;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any failure during setup is caught and logged here rather than ending the activity.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.viewtextmsg);
            setTitle(R.string.Text_Msg_Title);

            // register as listener for ui refresh based on txtMsg receive
            EventStore.setMessageViewedListener(this);
            Button replyButton = (Button) findViewById(R.id.replyTextmsg);

            // get event Id
            Intent intent = getIntent();
            // Falls back to 0 when the extra is missing.
            long eventId = intent.getLongExtra("eventId", 0);

            getSubCommon().initializeView(eventId, findViewById(android.R.id.content), replyButton,
                    getBaseActivityHelper());

        }
        catch (Exception ex) {
            logger.error("Exception Viewing Text message; Exception = ", ex);
        }
    }
    
    @Override
    public void onStop() {
        super.onStop();

        // Removes the receivers only when they are in place, so a stop without a prior resume does
        // nothing.
        if (brReceiversRegistered == true)
            unregisterBrReceivers();
    }
    
    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs after onCreate, so the receivers are first registered here.
        if (brReceiversRegistered == false)
            registerForEvents();    
    }

    /**
     * Register for next call broadcast events.
     */
    private void registerForEvents() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getBaseContext());

        // Four inherited receivers, each bound to one action name: contact selected, scan group
        // selected, call start and call end.
        localBroadcastManager.registerReceiver(brNextCallContactSelected,
                new IntentFilter("ContactSelectedSelected"));
        localBroadcastManager.registerReceiver(brNextCallGroupSelected,
                new IntentFilter("ScanUpdateGroupSelected"));
        localBroadcastManager.registerReceiver(brCallStarted, new IntentFilter("CallStartEvent"));
        localBroadcastManager.registerReceiver(brCallEnded, new IntentFilter("CallEndEvent"));
        
        brReceiversRegistered = true;
    }

    /**
     * Unregister for next call broadcast events.
     */
    private void unregisterBrReceivers() {
        try {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getBaseContext());

            localBroadcastManager.unregisterReceiver(brNextCallContactSelected);
            localBroadcastManager.unregisterReceiver(brNextCallGroupSelected);
            localBroadcastManager.unregisterReceiver(brCallStarted);
            localBroadcastManager.unregisterReceiver(brCallEnded);
        }
        catch (IllegalArgumentException e) {
            logger.debug(e.toString());
        }
        
        // Cleared even after a failure, so the next onResume registers again.
        brReceiversRegistered = false;
    }

    @Override
    public void onMessageViewed() {
        // get event Id
        Intent intent = getIntent();
        // Reads the same extra as onCreate, so a refresh redraws the same message with current
        // data.
        long eventId = intent.getLongExtra("eventId", 0);
        Button replyButton = (Button) findViewById(R.id.replyTextmsg);
        
        getSubCommon().initializeView(eventId, findViewById(android.R.id.content), replyButton, getBaseActivityHelper());

    }
}
