/*
 * Abstract list screen for one profile's groups, whose subclasses supply the BaseProfileCommon
 * that does the work. onCreate resolves a profile index and sets the list adapter returned by
 * initSubData. It finishes instead when no index can be found. While resumed, two local broadcast
 * receivers forward provisioning and personality update events to the same common object.
 */
package com.bridenia.rf.beonptt.android.ui.subforms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.subforms.common.BaseProfileCommon;
import com.bridenia.rf.beonptt.core.common.types.BeOnPersonality;

/**
 * Base of the screens that list the groups of one profile. The profile is the "position" extra
 * (an index into the personality's profiles), or the active profile when it is absent.
 */
public abstract class BaseProfileActivity extends BaseSubformListActivity
{
    /**
     * Holder that subclasses can fill for getSubCommon to return.
     */
    protected BaseProfileCommon subCommon;

    /**
     * Called from onCreate and from both receivers, so it must return a usable object from
     * onCreate onward.
     */
    protected abstract BaseProfileCommon getSubCommon();

    private BroadcastReceiver brProvisioning = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            getSubCommon().processProvisioningEvent();
        }
    };

    /**
     * Both "PersonalityUpdateEvent" and "PersonalityUpdateEndEventPss" end up in
     * processPersonalityEndUpdate.
     */
    private BroadcastReceiver brPersonalityUpdate = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            getSubCommon().processPersonalityEndUpdate();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subformdetailslist);

        // -1 marks a missing extra.
        int position = getIntent().getIntExtra("position", -1);
        if (position < 0)
        {
            // indexOf gives -1 when the active profile is not in the list, and the next check
            // catches that.
            position = BeOnPersonality.getInstance().getAllProfiles().indexOf(BeOnPersonality.getInstance().getActiveProfile());
        }
        if (position < 0)
        {
            // Returning here skips setting an adapter on a screen that is closing.
            finish();
            return;
        }
        setListAdapter(getSubCommon().initSubData(position, (TextView) findViewById(R.id.Title)));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Registered here and unregistered in onPause, so events reach the screen only while it is
        // in front.
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getBaseContext());
        lbm.registerReceiver(brProvisioning, new IntentFilter("StartProvisioningSpinnerMessage"));
        IntentFilter personalityFilter = new IntentFilter("PersonalityUpdateEvent");
        personalityFilter.addAction("PersonalityUpdateEndEventPss");
        lbm.registerReceiver(brPersonalityUpdate, personalityFilter);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getBaseContext());
        lbm.unregisterReceiver(brProvisioning);
        lbm.unregisterReceiver(brPersonalityUpdate);
    }
}
