/*
 * Settings screen that inflates its entries from XML, bounds some numeric entries, and routes the
 * app lock entry to either PIN entry or the lock screen. While it is in front, it listens to the
 * default shared preferences. It copies each changed key into AppProperties and then runs the side
 * effect tied to that key. On pause it stops listening and saves the properties. The copy by key
 * works only because the XML keys are the Property names.
 */
package com.bridenia.rf.beonptt.android.ui.preferences;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import app.lib.requests.RequestProxy;
import app.lib.settings.AppLock;
import app.lib.settings.AppProperties;
import app.lib.settings.Property;
import app.lib.settings.Value;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.subforms.PinEntryActivity;
import com.bridenia.rf.beonptt.android.ui.tabs.HomeTab;

/**
 * The main settings screen. Each setting's key is the name of its Property, so a change is
 * copied straight into the app properties; the sub-screens are opened from here.
 */
public class UserPreferences extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{
    private static final Logger logger = Logger.getLogger(UserPreferences.class);

    /**
     * Key of the app lock entry, which is handled on click rather than through the change
     * listener.
     */
    private static final String APP_LOCK_KEY = "pref_app_lock";

    /**
     * Shows the version, copyright and user id screen.
     */
    public static void showAboutDialog(Activity activity)
    {
        activity.startActivity(new Intent(activity, About.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // the screen shows the stored values, so the current properties are stored first
        AppProperties.save(this);
        // The ranges below can only be set after this call, because findPreference needs the
        // loaded hierarchy: talkback 0 to 60 total seconds, conversation timeout 5 to 3600 total
        // seconds, the two location intervals 1 to 3600, and map user timeout 1 to 1440.
        addPreferencesFromResource(R.xml.user_preferences);

        ((MinutesSecondsEditTextPreference) findPreference(Property.TalkbackTimer.name)).setTotalSecondsValidRange(0, 60);
        ((MinutesSecondsEditTextPreference) findPreference(Property.ConversationTimeout.name)).setTotalSecondsValidRange(5, 3600);
        ((ValidatedNumberInputEditTextPreference) findPreference(Property.LocationUpdateInterval.name)).setValidRange(1, 3600);
        ((ValidatedNumberInputEditTextPreference) findPreference(Property.LocationUpdateIntervalMaximum.name)).setValidRange(1, 3600);
        ((ValidatedNumberInputEditTextPreference) findPreference(Property.LocationMapUserTimeout.name)).setValidRange(1, 1440);

        // Returning true from the handler marks the click as consumed.
        findPreference(APP_LOCK_KEY).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
        {
            @Override
            public boolean onPreferenceClick(Preference preference)
            {
                // an existing PIN must be entered before the lock can be changed
                if (Property.AppLockSetting.value.getAppLock() == AppLock.PIN_LOCK)
                {
                    Intent intent = new Intent(UserPreferences.this, PinEntryActivity.class);
                    // Opens PIN entry in validation mode, with IS_LOGIN false so it is not treated
                    // as the login check.
                    intent.putExtra(PinEntryActivity.ACTIVITY_TYPE, PinEntryActivity.VALIDATE_PIN);
                    intent.putExtra(PinEntryActivity.IS_LOGIN, false);
                    startActivity(intent);
                }
                else
                {
                    startActivity(new Intent(UserPreferences.this, AppLockPreferences.class));
                }
                return true;
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Paired with the unregister in onPause, so changes are handled only while this screen is
        // in front.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        // Persists the properties that onSharedPreferenceChanged copied in while the screen was
        // open.
        AppProperties.save(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // The change is copied before the branches below, several of which read Property values.
        AppProperties.put(key, sharedPreferences);
        logger.debug("Preference changed: {}", key);

        // Refreshes the distance interval entry so it follows the new unit.
        if (key.equals(Property.DistanceUnit.name))
        {
            ((DistanceListPreference) findPreference(Property.LocationUpdateDistanceInterval.name)).updateDistanceInterval();
        }
        else if (key.equals(Property.LocationUpdateEnabled.name) || key.equals(Property.LocationUpdateInterval.name)
                || key.equals(Property.LocationUpdateIntervalMaximum.name)
                || key.equals(Property.LocationUpdateDistanceInterval.name)
                || key.equals(Property.LocationUpdateAccuracy.name))
        {
            HomeTab.smartLocationSettingsChange();
        }
        else if (key.equals(Property.ConversationTimeout.name))
        {
            // Pushes the new timeout to the core's event manager at once, rather than waiting for
            // a restart.
            Core.eventManager().setConversationTimeout(Property.ConversationTimeout.value.getInteger());
        }
        else if (key.equals(Property.EncryptICalls.name))
        {
            boolean encrypt = Property.EncryptICalls.value.getBoolean();
            // the stored setting follows what the core kept
            if (!RequestProxy.setEncryptIcalls(encrypt))
            {
                Property.EncryptICalls.value = Value.valueOf(!encrypt);
            }
        }
    }
}
