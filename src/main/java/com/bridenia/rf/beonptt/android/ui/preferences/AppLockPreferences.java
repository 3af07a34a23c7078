/*
 * Shows the app lock choices from an XML preference resource and reacts to its two known entries.
 * Choosing no lock writes NO_LOCK straight into the app lock setting and closes. Choosing PIN lock
 * starts PinEntryActivity with an activityType extra of 1 and closes without changing the setting
 * here. Both paths return RESULT_FIRST_USER with the launching intent.
 */
package com.bridenia.rf.beonptt.android.ui.preferences;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;

import app.lib.settings.AppLock;
import app.lib.settings.Property;
import app.lib.settings.Value;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.subforms.PinEntryActivity;

/**
 * This class implements the app lock selection activity.
 */

public class AppLockPreferences extends PreferenceActivity implements OnPreferenceClickListener
{
	private final static Logger logger = Logger.getLogger( AppLockPreferences.class );

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		addPreferencesFromResource(R.xml.applockprefs);
	}


	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Listeners are attached on every resume, after onCreate has loaded the resource; both
		// keys must exist in applockprefs or findPreference yields nothing to attach to.
		Preference prf = super.findPreference( getText( R.string.Preference_App_Lock_No_Lock_Key ) );
		prf.setOnPreferenceClickListener(this);
		
		prf = super.findPreference( getText( R.string.Preference_App_Lock_Pin_Lock_Key ) );
		prf.setOnPreferenceClickListener(this);

	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	public boolean onPreferenceClick(Preference preference)
	{		
		if (preference.getKey().equals( getText( R.string.Preference_App_Lock_No_Lock_Key ) ))
		{			
			Property.AppLockSetting.value = Value.valueOf( AppLock.NO_LOCK );
			
			setResult( Activity.RESULT_FIRST_USER, getIntent() );
			finish();
		}
		else if (preference.getKey().equals( getText( R.string.Preference_App_Lock_Pin_Lock_Key ) ))
		{
			Intent intent = new Intent ( this, PinEntryActivity.class );		
			intent.putExtra ( "activityType", 1 );
			startActivity ( intent );
			
			setResult( Activity.RESULT_FIRST_USER, getIntent() );
			finish();
			// Only the PIN branch reports the click as handled; the no-lock branch closes the
			// screen and still ends at return false.
			return true;
		}
		else
		{
			// Any key other than the two lock keys is only logged, and the screen stays open.
			logger.error( "Unhandled app lock preference" );
		}

		return false;
	}
}
