/*
 * Developer settings screen built from the devpreference XML plus a log-level list added in code.
 * On creation it reads the persisted log level, stores the matching entry value under the list's
 * key and adds the list to the logging category. While resumed it handles preference changes: the
 * fake-location flag goes to the map helper and BeOnPreferences, keys that BluetoothPreferences
 * claims are skipped, other non-empty string values go to Logger.setLoggerLevel, and the log level
 * key updates storage, the AppProperties cache and the core level. On pause the current level is
 * written back and applied again.
 */
package com.bridenia.rf.beonptt.android.ui.preferences;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import app.lib.settings.AppProperties;
import app.lib.settings.Property;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.bluetooth.BluetoothPreferences;
import com.bridenia.rf.beonptt.android.receiver.VendorSpecificHeadsetReceiver;
import com.bridenia.rf.beonptt.android.ui.MainActivity;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.helper.MapActivityHelper;
import com.bridenia.rf.beonptt.core.common.types.BeOnPreferences;

/**
 * Acts as its own listener for preference changes, preference clicks and headset command events,
 * so the registrations in onResume pass this.
 */
public class DevPreferences extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener, VendorSpecificHeadsetReceiver.IBluetoothEventCallback
{

    // LOGGER
    private static final Logger logger = Logger.getLogger("DevPreferences");

	// local mirror of the logger level's persisted value
	private int defaultLoggerLevel = 2;

    // ///////////////////////////////////////////////////////////////////////
    // OVERRIDDEN METHODS
    // ///////////////////////////////////////////////////////////////////////

    // ===============================================

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The XML must contain the logging category that GeneratePref looks up; without it
        // GeneratePref does nothing and no log level list appears.
        addPreferencesFromResource(R.xml.devpreference);

        // Generate Dynamic Preference settings
        GeneratePref();
    }

    // Auto generate the logging preference list
	private void GeneratePref()
	{
        PreferenceCategory settingsCategory = (PreferenceCategory) findPreference(getString(R.string.Preference_Logging_Settings_Key));
        if (settingsCategory != null)
		{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			
			// The persisted log level string must parse as an int and be a valid index into the
			// Preference_Logging_Values array; otherwise this throws NumberFormatException or
			// ArrayIndexOutOfBoundsException.
			defaultLoggerLevel = Integer.parseInt(Property.LogLevel.value.getString());
            String[] levelArray = getResources().getStringArray(R.array.Preference_Logging_Values);
			// The level number is used as an array index, so position in the values array maps
			// directly to the numeric level, for example 2 picks the third entry value.
			String levelStr = levelArray[defaultLoggerLevel];
			SharedPreferences.Editor prefsEditor = prefs.edit();

			ListPreference list = new ListPreference(this);

			String Key=Property.LogLevel.name;
			list.setDefaultValue(levelStr);
            list.setDialogTitle(getString(R.string.log_level_preference_title));
            list.setTitle(getString(R.string.log_level_preference_title));
			list.setKey(Key);
            list.setEntries(R.array.Preference_Logging_Level);
            list.setEntryValues(R.array.Preference_Logging_Values);
			
			// Update storage
			prefsEditor.putString(list.getKey(), levelStr);
			
			// add the 'log level' preference to the preference group
			settingsCategory.addPreference(list);

			// The edit is committed only after the list is attached; commit writes synchronously,
			// so the store holds levelStr under the list's key once this returns.
			prefsEditor.commit();
        }
    }

    //* ===============================================

    @Override
    protected void onResume()
    {
        super.onResume();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The listener registered here is removed in onPause, so preference changes are handled
        // only while this screen is in the foreground.
        prefs.registerOnSharedPreferenceChangeListener(this);
        // Routes headset command events to onXevent, which shows them in the Bluetooth status
        // preference.
        VendorSpecificHeadsetReceiver.setCmdEvtCallback(this);
    }

    // ===============================================

    @Override
    protected void onPause()
    {
        super.onPause();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // persist current logger level externally
        String logLevelStr = Integer.toString(defaultLoggerLevel);
        // The level is stored as a decimal string, the form onSharedPreferenceChanged parses back;
        // level 2 is stored as "2".
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString(Property.LogLevel.name, logLevelStr); // save to persisted storage
        prefsEditor.commit();

        // Set in-memory value to be used
        AppProperties.put(Property.LogLevel.name, prefs);
        // enable/disable logging as needed
        Core.setLogLevel(Property.LogLevel.value.getInteger());

        prefs.unregisterOnSharedPreferenceChangeListener(this);
    }

    // ===============================================

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key)
    {
    	logger.info("onSharedPreferenceChanged key: {}", key);
		
		// The first two branches exclude each other and the rest; a key that is neither the
		// fake-location key nor claimed by BluetoothPreferences is treated as a logger name.
		if (key.equals(getString(R.string.Preference_Mapping_Fake_Location_Key)))
		{
			// The default comes from a string resource read with Boolean.parseBoolean, so any text
			// other than "true" (ignoring case) means false.
			MapActivityHelper.FakeLocation = prefs.getBoolean(
                    key, Boolean.parseBoolean(getString(R.string.Preference_Mapping_Fake_Location_Default)));
			BeOnPreferences.getInstance().setDevStringPref(key,Boolean.toString(MapActivityHelper.FakeLocation));		
				
		}
        else if( BluetoothPreferences.onSharedPreferenceChanged( prefs, key) ) {
            // handled in other listener
        }
        else
		{
            String value = prefs.getString(key, "");
			// Blank or missing values are skipped, so an empty entry never reaches
			// Logger.setLoggerLevel.
			if (!value.isEmpty())
				Logger.setLoggerLevel(key, value);
		}

        // Checked after the chain rather than within it, so the log level key also takes the else
        // branch above when neither earlier branch claims it.
        if (key.equals(Property.LogLevel.name))
        {
            // Falls back to the current level when the key is absent; the stored text must be a
            // decimal integer or parseInt throws.
            String value = prefs.getString(key, Integer.toString(defaultLoggerLevel));
            defaultLoggerLevel = Integer.parseInt(value);
            
            // Set storage not AppProperties
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putString(Property.LogLevel.name, value); // save to persisted storage
            prefsEditor.commit();
            // Put into cache AppProperties
            AppProperties.put(Property.LogLevel.name, prefs);
            Core.setLogLevel(Property.LogLevel.value.getInteger());
        }
    }
    
    // ===============================================

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Key events go first to MainActivity's shared device key trigger; normal activity
        // dispatch runs only when that trigger reports the event unhandled.
        boolean retVal = MainActivity.deviceKeyTrigger.dispatchKeyEvent(event);
        if(!retVal)
        {
            retVal = super.dispatchKeyEvent(event);
        }
        return retVal;
    }

	@Override
	public void onXevent(final String cmd)
	{
        // The summary is set through runOnUiThread because preference views may only be changed on
        // the UI thread, while the headset callback may arrive on another thread.
        this.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
                findPreference(getString(R.string.Preference_CmdStatus_Bluetooth)).setSummary(cmd);
			}
		});
	}

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		// Returning false reports the click as not handled, leaving the default preference
		// behavior in place.
		return false;
	}
}
