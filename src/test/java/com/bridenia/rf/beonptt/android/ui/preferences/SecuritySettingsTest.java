/*
 * Signs in, opens the settings from the menu with helpers from UserPreferencesTest, then checks
 * the feature-control screen against EndUserSession's feature flags and checks the security key
 * screen's content and its RSI entry. Local broadcasts stand in for the provisioning and
 * key-change events. Each screen change is followed by a short pump so that the new activity is on
 * top before driver.top reads it.
 */
package com.bridenia.rf.beonptt.android.ui.preferences;

import static com.bridenia.rf.beonptt.android.ui.preferences.UserPreferencesTest.leave;
import static com.bridenia.rf.beonptt.android.ui.preferences.UserPreferencesTest.openFromMenu;
import static com.bridenia.rf.beonptt.android.ui.preferences.UserPreferencesTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.lib.settings.Property;
import app.lib.user.EndUserSession;
import app.lib.user.FeatureEnabled;

import com.bridenia.rf.beonptt.android.ui.AppDriver;
import com.bridenia.rf.beonptt.android.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The security screens of the settings show the signed-in user's features and keys. */
@RunWith(RobolectricTestRunner.class)
public class SecuritySettingsTest {

    @Test
    public void featuresAndKeysOfTheSignedInUserAndTheUiRsi() throws Exception {
        AppDriver driver = new AppDriver();
        UserPreferences prefs = openFromMenu(driver, driver.startSignedIn("1:2:3:101", "alpha1"));

        // one row per feature, enabled as the user's licence has it; refreshed on provisioning
        tap(prefs, prefs.getString(R.string.Pref_Feature_Control));
        driver.pump(50);
        FeatureControlPreferences features = (FeatureControlPreferences) driver.top();
        // The provisioning broadcast makes the screen rebuild its rows before they are read.
        LocalBroadcastManager.getInstance(features).sendBroadcast(new Intent("StartProvisioningSpinnerMessage"));
        driver.pump(50);
        // Each row's enabled state must match the user's feature flag, whichever way the licence
        // sets it; the mapping row is always enabled.
        assertEquals(EndUserSession.isFeatureEnabled(FeatureEnabled.AES_ENCRYPTION),
                features.findPreference(features.getString(R.string.Preference_Feature_Control_Voice_Encryption_Key)).isEnabled());
        assertEquals(EndUserSession.isFeatureEnabled(FeatureEnabled.PTT_RECEIVE),
                features.findPreference(features.getString(R.string.Preference_Feature_Control_User_Defined_Scanning_Key)).isEnabled());
        assertTrue(features.findPreference(features.getString(R.string.Preference_Feature_Control_Mapping_Key)).isEnabled());
        leave(driver, features);

        // the encrypted group of the profile, its key not loaded, no key management
        tap(prefs, prefs.getString(R.string.Pref_Security_Keys));
        driver.pump(50);
        SecurityKeyDetails keys = (SecurityKeyDetails) driver.top();
        String texts = AppDriver.texts(keys.getWindow().getDecorView());
        // The whole screen text is the failure message, so a mismatch shows what the screen holds.
        assertTrue(texts, texts.contains("12/-") && texts.contains("1004"));
        // No key management: the KMF field shows Not_Configured.
        assertEquals(keys.getString(R.string.Not_Configured), ((TextView) keys.findViewById(R.id.kmfConfiguredTextView)).getText().toString());

        EditText rsi = keys.findViewById(R.id.uiRsiEditText);
        rsi.setText("1234567890");
        // Enter submits the field; a ten-digit RSI is refused with the error dialog, and Ui_Rsi
        // keeps 0.
        rsi.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(AppDriver.texts(driver.dialog().getWindow().getDecorView()).contains(keys.getString(R.string.securitykeydetails_rsi_entry_error_title)));
        assertEquals(0, (int) Property.Ui_Rsi.value.getInteger());
        // The error dialog is closed before the next entry.
        driver.press(AlertDialog.BUTTON_POSITIVE);

        rsi.setText("4711");
        rsi.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // 4711 is accepted on Enter and stored right away.
        assertEquals(4711, (int) Property.Ui_Rsi.value.getInteger());
        driver.press(AlertDialog.BUTTON_POSITIVE);
        // After a key-change success the screen refreshes, and the field still shows the stored
        // 4711.
        LocalBroadcastManager.getInstance(keys).sendBroadcast(new Intent("KeyChangesSuccess"));
        driver.pump(50);
        assertEquals("4711", rsi.getText().toString());
    }
}
