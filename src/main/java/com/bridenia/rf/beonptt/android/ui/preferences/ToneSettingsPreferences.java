/*
 * A preference screen built from tonesettingspref, holding the tone-volume slider and a checkbox
 * for each tone type. While the activity is resumed, it copies every changed default
 * SharedPreferences key into AppProperties. When the disable-all-tones key changes, it enables or
 * disables the slider and all tone checkboxes together. onCreate applies the stored disable-all
 * state and tone volume at start.
 */
package com.bridenia.rf.beonptt.android.ui.preferences;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import app.lib.settings.AppProperties;
import app.lib.settings.Property;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;

public class ToneSettingsPreferences extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	private static final Logger logger = Logger.getLogger(ToneSettingsPreferences.class);

	private ToneCalibrationPreference toneSlider;
	private CheckBoxPreference incomingGCallTone;
	private CheckBoxPreference incomingICallTone;
	private CheckBoxPreference outgoingGCallTone;
	private CheckBoxPreference outgoingICallTone;
	private CheckBoxPreference incomingTextTone;
	private CheckBoxPreference distressStartedTone;
	private CheckBoxPreference queuedCallTone;
	private CheckBoxPreference deniedCallTone;
	private CheckBoxPreference proceedCallTone;
	private CheckBoxPreference failedCallTone;
	private CheckBoxPreference unsupportedKeyTone;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The preferences must be loaded from XML before the findPreference lookups below can find
		// them.
		addPreferencesFromResource(R.xml.tonesettingspref);

		// findPreference returns null for a key that is not in the XML, and enableAllTones uses
		// every one of these fields. So each key here must exist in tonesettingspref with the
		// matching preference type.
		toneSlider = (ToneCalibrationPreference) findPreference("pref_tone_calib");
		incomingGCallTone = (CheckBoxPreference) findPreference(getString( R.string.Preference_Tones_Incoming_GCall_Key ));
		incomingICallTone = (CheckBoxPreference) findPreference(getString( R.string.Preference_Tones_Incoming_ICall_Key ));
		outgoingGCallTone = (CheckBoxPreference) findPreference(getString( R.string.Preference_Tones_Outgoing_GCall_Key ));
		outgoingICallTone = (CheckBoxPreference) findPreference(getString( R.string.Preference_Tones_Outgoing_ICall_Key ));
		incomingTextTone = (CheckBoxPreference) findPreference(getString( R.string.Preference_Tones_Incoming_Text_Key ));
		distressStartedTone = (CheckBoxPreference) findPreference(getString( R.string.Preference_Tones_Distress_Started_Key ));
		queuedCallTone = (CheckBoxPreference) findPreference(getString( R.string.Preference_Tones_Queued_Call_Key ));
		deniedCallTone = (CheckBoxPreference) findPreference(getString( R.string.Preference_Tones_Denied_Call_Key ));
		proceedCallTone = (CheckBoxPreference) findPreference(getString( R.string.Preference_Tones_Proceed_Call_Key ));
		failedCallTone = (CheckBoxPreference) findPreference(getString( R.string.Preference_Tones_Failed_Call_Key ));
		unsupportedKeyTone = (CheckBoxPreference) findPreference(getString( R.string.Preference_Tones_Encryption_Failed_Key ));
		
		// The property records disabled, so it is negated. A stored true turns every tone control
		// off.
		enableAllTones(!Property.IsPlayAllTonesDisabled.value.getBoolean());
		
		// Passes the stored volume and this activity to the slider. setProgressTones calls
		// notifyChanged so the row rebinds with that position.
		toneSlider.setProgressTones(Property.ToneVolume.value.getInteger(), this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The listener is active only between onResume and onPause. Changes made while the screen
		// is paused are not copied into AppProperties by this class.
		prefs.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Unregistering here pairs with the registration in onResume, so the preferences never
		// keep calling back into a paused activity.
		prefs.unregisterOnSharedPreferenceChangeListener(this);
	}

	/**
	 * Listener of shared preference changes.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Every changed key is mirrored into AppProperties, including the slider's volume key,
		// before the disable-all case is checked.
		AppProperties.put(key, sharedPreferences);
		
		if ( key.equals(getString(R.string.Preference_Tones_Disable_All_Key)) )
		{
			// The property's current value is used only if the key is missing. The result is
			// negated because the key means disable.
			enableAllTones(!sharedPreferences.getBoolean(key, Property.IsPlayAllTonesDisabled.value.getBoolean()));
		}
	}

	private void enableAllTones(boolean enabled)
	{
		// The slider is handled through setDisEnabled, which triggers a rebind. The checkboxes use
		// the standard Preference.setEnabled.
		toneSlider.setDisEnabled(enabled);
		incomingGCallTone.setEnabled(enabled);
		incomingICallTone.setEnabled(enabled);
		outgoingGCallTone.setEnabled(enabled);
		outgoingICallTone.setEnabled(enabled);
		incomingTextTone.setEnabled(enabled);
		distressStartedTone.setEnabled(enabled);
		queuedCallTone.setEnabled(enabled);
		deniedCallTone.setEnabled(enabled);
		proceedCallTone.setEnabled(enabled);
		failedCallTone.setEnabled(enabled);
		unsupportedKeyTone.setEnabled(enabled);
	}
}
