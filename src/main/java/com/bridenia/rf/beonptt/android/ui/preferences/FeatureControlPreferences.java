/*
 * Shows the feature control screen from featurecontrolpref and enables or disables each feature
 * preference according to whether the end-user session has that feature. The same enable pass runs
 * again whenever a local broadcast with the action StartProvisioningSpinnerMessage arrives, for as
 * long as the activity exists; the receiver is registered in onCreate and removed in onDestroy
 * through the same manager instance.
 */
package com.bridenia.rf.beonptt.android.ui.preferences;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.lib.user.EndUserSession;
import app.lib.user.FeatureEnabled;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;

public class FeatureControlPreferences extends PreferenceActivity {

    // LOGGER
    private static final Logger logger = Logger.getLogger(FeatureControlPreferences.class);
    private LocalBroadcastManager mgr;
    ///////////////////////////////////////////////////////////////////////
    // OVERRIDDEN METHODS
    ///////////////////////////////////////////////////////////////////////

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The manager comes from the application context and is kept in mgr so onDestroy
        // unregisters from the same instance.
        mgr = LocalBroadcastManager.getInstance(getApplicationContext());
        // Receivers registered with LocalBroadcastManager are called on the main thread, so
        // loadFeaturePreferences never runs at the same time as onCreate.
        mgr.registerReceiver(brProvisioningUpdate, new IntentFilter("StartProvisioningSpinnerMessage"));

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        addPreferencesFromResource(R.xml.featurecontrolpref);

        // Enable each feature preference according to the session's features
        loadFeaturePreferences();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Matches the registration in onCreate; without it the manager would keep holding this
        // receiver, and through it the activity, after destruction.
        mgr.unregisterReceiver(brProvisioningUpdate);
    }


    ///////////////////////////////////////////////////////////////////////
    // PRIVATE METHODS
    ///////////////////////////////////////////////////////////////////////

    //* ===============================================
    private BroadcastReceiver brProvisioningUpdate = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            logger.info("Preferences: Refresh feature list");
            // Runs the same pass as onCreate, so changes in the session's feature set show up
            // without reopening the screen.
            loadFeaturePreferences();
        }
    };

    //* ===============================================
    private void loadFeaturePreferences(){
        // Each key must exist in featurecontrolpref because findPreference's result is used
        // without a null check; disabling only blocks changes and leaves the stored value as it
        // is.
        findPreference(getString(R.string.Preference_Feature_Control_PTT_Receive_Key)).setEnabled(EndUserSession.isFeatureEnabled(FeatureEnabled.PTT_RECEIVE));
        findPreference(getString(R.string.Preference_Feature_Control_PTT_Transmit_Key)).setEnabled(EndUserSession.isFeatureEnabled(FeatureEnabled.PTT_TRANSMIT));
        findPreference(getString(R.string.Preference_Feature_Control_Presence_Location_Key)).setEnabled(EndUserSession.isFeatureEnabled(FeatureEnabled.PRESENCE_AND_LOCATION));
        findPreference(getString(R.string.Preference_Feature_Control_Mapping_Key)).setEnabled(EndUserSession.isFeatureEnabled(FeatureEnabled.MAPPING));
        findPreference(getString(R.string.Preference_Feature_Control_Voice_Encryption_Key)).setEnabled(EndUserSession.isFeatureEnabled(FeatureEnabled.AES_ENCRYPTION));
        findPreference(getString(R.string.Preference_Feature_Control_Text_Messaging_Key)).setEnabled(EndUserSession.isFeatureEnabled(FeatureEnabled.TEXT_MESSAGING));
        findPreference(getString(R.string.Preference_Feature_Control_User_Defined_Scanning_Key)).setEnabled(EndUserSession.isFeatureEnabled(FeatureEnabled.PTT_RECEIVE));  // If PTT Receive is disabled, then scanning shouldn't be enabled to be modified
    }

}
