/*
 * Displays the details of one event, whose id comes from the eventId intent extra, by passing that
 * id and the content root view to a lazily created CallDetailsCommon. While visible, it listens on
 * the local broadcast manager for next-call contact and group selections and for call start and
 * end. It routes these to the base class handlers, which update the next-call display and the
 * ignore button. Receivers are registered in onResume and removed in onStop, and the inherited
 * flag keeps the two in step.
 */
package com.bridenia.rf.beonptt.android.ui.subforms;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.subforms.common.CallDetailsCommon;

public class CallDetails extends BaseSubformActivity
{
    private static final Logger logger = Logger.getLogger("CallDetails");
    private CallDetailsCommon subCommon = null;

    private CallDetailsCommon getSubCommon()
    {
        if (subCommon == null)
        {
            subCommon = new CallDetailsCommon(this);
        }
        return subCommon;
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calldetails);

        Intent intent = getIntent();
        // A missing extra yields 0, which is passed on unchanged.
        long eventID = intent.getLongExtra("eventId", 0);


        getSubCommon().initializeView(eventID, findViewById(android.R.id.content));

    }


    @Override
    public void onStop()
    {
        super.onStop();
        // super.onStop runs first and drops the base class's next-call receiver; the flag keeps
        // this step from unregistering receivers that were never registered.
        if (brReceiversRegistered)
        {
            unregisterBrReceivers();
        }
    }


    /**
     * onResume - activity is alive - possibly front of stack. Register for events if not yet registered
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        // If weve already registered then skip this
        if (!brReceiversRegistered)
        {
            registerForEvents();
        }
    }

    private void registerForEvents()
    {
        // do this registration ONLY ONCE
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getBaseContext());
        localBroadcastManager.registerReceiver(brNextCallContactSelected, new IntentFilter("ContactSelectedSelected"));
        localBroadcastManager.registerReceiver(brNextCallGroupSelected, new IntentFilter("ScanUpdateGroupSelected"));
        localBroadcastManager.registerReceiver(brCallStarted, new IntentFilter("CallStartEvent"));
        localBroadcastManager.registerReceiver(brCallEnded, new IntentFilter("CallEndEvent"));
        brReceiversRegistered = true;
    }

    private void unregisterBrReceivers()
    {
        try
        {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getBaseContext());
            localBroadcastManager.unregisterReceiver(brNextCallContactSelected);
            localBroadcastManager.unregisterReceiver(brNextCallGroupSelected);
            localBroadcastManager.unregisterReceiver(brCallStarted);
            localBroadcastManager.unregisterReceiver(brCallEnded);
        }
        catch (IllegalArgumentException e)
        {
            logger.debug(e.toString());
        }
        // Cleared even if unregistering threw, so the next onResume registers all four receivers
        // again.
        brReceiversRegistered = false;
    }

}
