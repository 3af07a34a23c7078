/*
 * Opens each screen reachable from the settings screen, using the taps and list choices from
 * UserPreferencesTest, and checks the Property values a screen sets in memory as well as what
 * reaches the default shared preferences. Property values are static, so the @Before method resets
 * them all to their bases and sets the user id 1:2:3:101 before every test. The private helpers
 * open a screen by its title, type PINs, read the PIN screen's header and read the stored
 * preferences. A short pump follows every step that opens or closes a screen, so the expected
 * activity is on top.
 */
package com.bridenia.rf.beonptt.android.ui.preferences;

import static com.bridenia.rf.beonptt.android.ui.preferences.UserPreferencesTest.choose;
import static com.bridenia.rf.beonptt.android.ui.preferences.UserPreferencesTest.leave;
import static com.bridenia.rf.beonptt.android.ui.preferences.UserPreferencesTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.lib.audio.PcmWaveforms;
import app.lib.security.Hasher;
import app.lib.settings.AppLock;
import app.lib.settings.DistanceUnits;
import app.lib.settings.Property;
import app.lib.settings.Value;
import app.lib.user.CurrentUserId;

import com.bridenia.rf.bbptt.core.IBeOnAudioProvider;
import com.bridenia.rf.beonptt.android.ui.AppDriver;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.helper.MapActivityHelper;
import com.bridenia.rf.beonptt.android.ui.subforms.DeviceUsageTutorial;
import com.bridenia.rf.beonptt.android.ui.subforms.EULA;
import com.bridenia.rf.beonptt.android.ui.subforms.PinEntryActivity;
import com.bridenia.rf.beonptt.android.utils.LogTraceDump;
import com.bridenia.rf.beonptt.android.utils.OsServices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/** The screens opened from the settings screen, and the settings' own widgets. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private AppDriver driver;

    @Before
    public void settingsOfASignedOnUser() {
        driver = new AppDriver();
        for (Property p : Property.values()) {
            // Every property goes back to its base, so no test sees another's changes.
            p.value = p.base.copy();
        }
        // the user id as the network settings screen stores it
        Property.Wacn.value = Value.valueOf("1");
        Property.Region.value = Value.valueOf("2");
        Property.Agency.value = Value.valueOf("3");
        Property.User.value = Value.valueOf("101");
    }

    /** Opens the settings screen as the main screen's menu does. */
    private UserPreferences openSettings() throws Exception {
        // driver.start launches the activity and returns it.
        return (UserPreferences) driver.start(new Intent(driver.app, UserPreferences.class));
    }

    /**
     * Taps the preference whose title is this string, pumps 50 ms and returns whatever activity is
     * on top; that is still from if the tap opened nothing.
     */
    private Activity open(PreferenceActivity from, int title) throws Exception {
        tap(from, from.getString(title));
        driver.pump(50);
        return driver.top();
    }

    /**
     * Types into the top screen's PIN field and presses OK only when it is enabled, so a refused
     * PIN leaves the screen as it is for the caller to check.
     */
    private void pin(String text) throws Exception {
        View screen = driver.top().getWindow().getDecorView();
        AppDriver.type(screen, R.id.pinDisplay, text);
        if (screen.findViewById(R.id.okButton).isEnabled()) {
            AppDriver.click(screen, R.id.okButton);
        }
        driver.pump(50);
    }

    /**
     * The header of the top screen, where PinEntryActivity shows its prompts and errors.
     */
    private String header() {
        return ((TextView) driver.top().findViewById(R.id.headerText)).getText().toString();
    }

    /**
     * The preferences the settings screens write, keyed by property name.
     */
    private SharedPreferences stored() {
        return PreferenceManager.getDefaultSharedPreferences(driver.app);
    }

    @Test
    public void aboutShowsTheUserAndOpensEulaTutorialAndTheLogDump() throws Exception {
        Activity about = open(openSettings(), R.string.Pref_About);
        assertTrue(about instanceof About);
        String texts = AppDriver.texts(about.getWindow().getDecorView());
        // The user id from the @Before method, 1:2:3:101, shows with region, agency and user
        // padded to four digits.
        assertTrue(texts, texts.contains("1:0002:0003:0101"));
        assertTrue(texts, texts.contains("Copyright"));

        AppDriver.click(about.getWindow().getDecorView(), R.id.LicenseAgreement);
        driver.pump(50);
        assertTrue(driver.top() instanceof EULA);
        // Each sub-screen is finished and pumped so About is on top again for the next click.
        driver.top().finish();
        driver.pump(50);
        AppDriver.click(about.getWindow().getDecorView(), R.id.DeviceUsageTutorial);
        driver.pump(50);
        assertTrue(driver.top() instanceof DeviceUsageTutorial);
        driver.top().finish();
        driver.pump(50);

        // the device's shared storage, with the app's files directory on it
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        OsServices.PUBLIC_BEON_DIRECTORY.mkdirs();
        File dumps = new File(LogTraceDump.DUMP_DIRECTORY);
        // Counting existing dumps lets the check pass even when earlier files are left in the
        // directory.
        int before = dumps.exists() ? dumps.list().length : 0;
        // The first options item of About starts a log dump; the test passes when a new file
        // appears within 5000 ms.
        about.onMenuItemSelected(0, new RoboMenuItem(android.view.Menu.FIRST));
        assertTrue(driver.pumpUntil(() -> dumps.exists() && dumps.list().length > before, 5000));
    }

    @Test
    public void developerPreferencesSetTheLogLevelAndFakeLocation() throws Exception {
        Activity about = open(openSettings(), R.string.Pref_About);
        // The next options item opens DevPreferences.
        about.onMenuItemSelected(0, new RoboMenuItem(android.view.Menu.FIRST + 1));
        driver.pump(50);
        DevPreferences dev = (DevPreferences) driver.top();

        tap(dev, Property.LogLevel.name);
        // choose(1) picks the list's second entry, which sets log level 1.
        choose(1);
        driver.pump(50);
        assertEquals(1, (int) Property.LogLevel.value.getInteger());
        tap(dev, dev.getString(R.string.Preference_Mapping_Fake_Location_Key));
        // FakeLocation is a static flag of MapActivityHelper that tapping the preference sets.
        assertTrue(MapActivityHelper.FakeLocation);

        leave(driver, dev);
        // Leaving the screen writes the level to the stored preferences as the string "1".
        assertEquals("1", stored().getString(Property.LogLevel.name, ""));
    }

    @Test
    public void pinLockIsChosenAndThePinConfirmed() throws Exception {
        UserPreferences prefs = openSettings();
        // With no lock set, the lock settings open without asking for a PIN.
        tap(prefs, "pref_app_lock");
        driver.pump(50);
        AppLockPreferences lock = (AppLockPreferences) driver.top();
        tap(lock, lock.getString(R.string.Preference_App_Lock_Pin_Lock_Key));
        driver.pump(50);
        assertTrue(driver.top() instanceof PinEntryActivity);
        pin("2468");
        // The first PIN is taken as the choice, and the header asks for it again.
        assertEquals(driver.top().getString(R.string.Confirm_Pin), header());
        pin("2468");

        assertTrue(driver.top() instanceof UserPreferences);
        assertEquals(AppLock.PIN_LOCK, Property.AppLockSetting.value.getAppLock());
        // The stored PIN is Hasher.encode of the current user id and the PIN, not the digits
        // themselves.
        assertEquals(Hasher.encode(CurrentUserId.create(), "2468"), Property.Pin.value.getString());
        // The PIN lock is stored as "1".
        assertEquals("1", stored().getString(Property.AppLockSetting.name, ""));
    }

    @Test
    public void pinTooShortOrNotMatchingIsRefused() throws Exception {
        // The PIN selection screen is started on its own, without the settings.
        Intent select = new Intent(driver.app, PinEntryActivity.class).putExtra(PinEntryActivity.ACTIVITY_TYPE, PinEntryActivity.SELECT_PIN);
        driver.start(select);
        pin("246");
        assertFalse(driver.top().findViewById(R.id.okButton).isEnabled());
        // Three digits keep OK disabled, and the header shows Pin_Min formatted with 4.
        assertEquals(String.format(driver.top().getString(R.string.Pin_Min), 4), header());

        pin("2468");
        pin("2469");
        // A confirmation that differs is refused; no lock is set and the PIN stays empty.
        assertEquals(driver.top().getString(R.string.Pins_Dont_Match), header());
        assertEquals(AppLock.NO_LOCK, Property.AppLockSetting.value.getAppLock());
        assertEquals("", Property.Pin.value.getString());
    }

    @Test
    public void noLockIsChosenAfterTheCurrentPinAndStored() throws Exception {
        Property.AppLockSetting.value = Value.valueOf(AppLock.PIN_LOCK);
        // A PIN lock with 2468 is stored in the same hashed form the screen writes, so opening the
        // lock settings first asks for the current PIN.
        Property.Pin.value = Value.valueOf(Hasher.encode(CurrentUserId.create(), "2468"));
        UserPreferences prefs = openSettings();
        tap(prefs, "pref_app_lock");
        driver.pump(50);
        pin("2468");
        AppLockPreferences lock = (AppLockPreferences) driver.top();
        tap(lock, lock.getString(R.string.Preference_App_Lock_No_Lock_Key));
        driver.pump(50);
        assertEquals(AppLock.NO_LOCK, Property.AppLockSetting.value.getAppLock());
        assertTrue(driver.top() instanceof UserPreferences);
        leave(driver, prefs);
        // Choosing no lock is stored as "0" once the settings screen is left.
        assertEquals("0", stored().getString(Property.AppLockSetting.name, ""));
    }

    @Test
    public void toneSwitchesAndToneVolumeAreStoredAndUsed() throws Exception {
        PcmWaveforms.initialize(); // the tones are built at sign-in
        ToneSettingsPreferences tones = (ToneSettingsPreferences) open(openSettings(), R.string.Pref_Tone_Settings);
        // Tone state in PcmWaveforms is indexed by the ToneType ordinal; tapping the switch must
        // change both the property and this flag.
        int inboundGroupCall = IBeOnAudioProvider.ToneType.TONE_TYPE_INBOUND_GROUP_CALL.ordinal();
        assertTrue(PcmWaveforms.isToneEnabled(inboundGroupCall));
        tap(tones, Property.IsPlayIncomingGCallTone.name);
        assertFalse(Property.IsPlayIncomingGCallTone.value.getBoolean());
        assertFalse(PcmWaveforms.isToneEnabled(inboundGroupCall));

        // The slider of the tone calibration row, held in a static field of
        // ToneCalibrationPreference.
        SeekBar slider = ToneCalibrationPreference.toneSliderView;
        slider.setProgress(4);
        // The log is cleared so the AudioProvider entry checked below can only come from releasing
        // the slider.
        ShadowLog.clear();
        // setProgress alone stores nothing; releasing the slider through its listener stores 4 and
        // reaches the audio provider.
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        assertEquals(4, (int) Property.ToneVolume.value.getInteger());
        assertFalse(ShadowLog.getLogsForTag("AudioProvider").isEmpty());

        tap(tones, Property.IsPlayAllTonesDisabled.name);
        assertTrue(Property.IsPlayAllTonesDisabled.value.getBoolean());
        // Disabling all tones disables the single-tone switches and the gain slider in the list's
        // first row, which is built through the adapter.
        assertFalse(tones.findPreference(Property.IsPlayDeniedCallTone.name).isEnabled());
        ListView list = tones.getListView();
        assertFalse(list.getAdapter().getView(0, null, list).findViewById(R.id.ToneGainSlider).isEnabled());
    }

    @Test
    public void receiveCalibrationPlaysTheClipAtThePlaybackVolume() throws Exception {
        Activity cal = open(openSettings(), R.string.Pref_Audio_Calibration);
        SeekBar slider = cal.findViewById(R.id.RxGainSlider);
        slider.setProgress(7);
        // The receive slider stores its value at once, unlike the tone slider.
        assertEquals(7, (int) Property.PlaybackVolume.value.getInteger());
        // - and + move the slider one step
        AppDriver.click(cal.getWindow().getDecorView(), R.id.lessTv);
        // Minus takes 7 to 6, then plus twice takes it to 8.
        assertEquals(6, (int) Property.PlaybackVolume.value.getInteger());
        AppDriver.click(cal.getWindow().getDecorView(), R.id.moreTv);
        AppDriver.click(cal.getWindow().getDecorView(), R.id.moreTv);
        assertEquals(8, (int) Property.PlaybackVolume.value.getInteger());

        AtomicInteger written = new AtomicInteger();
        // Counts the bytes written to any AudioTrack, which shows the clip is playing.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> written.addAndGet(data.length));
        CompoundButton toggle = cal.findViewById(R.id.AudioCalibrationToggleBtn);
        toggle.performClick();
        assertTrue(driver.pumpUntil(() -> written.get() > 0, 3000));
        // Save stays disabled while the clip plays.
        assertFalse(cal.findViewById(R.id.SaveCalabrationBtn).isEnabled());

        // a PTT call stops the calibration
        LocalBroadcastManager.getInstance(cal).sendBroadcast(new Intent("PttCallStarted"));
        driver.pump(50);
        assertFalse(toggle.isChecked());
        // The PTT broadcast unticks the toggle and enables Save again.
        assertTrue(cal.findViewById(R.id.SaveCalabrationBtn).isEnabled());

        AppDriver.click(cal.getWindow().getDecorView(), R.id.ResetCalabrationBtn);
        // Reset restores the playback volume's base value.
        assertEquals(Property.PlaybackVolume.base.getInteger(), Property.PlaybackVolume.value.getInteger());
        AppDriver.click(cal.getWindow().getDecorView(), R.id.SaveCalabrationBtn);
        // Saving finishes the screen.
        assertTrue(cal.isFinishing());
    }

    @Test
    public void preferredBluetoothDevicesDialogOpensAndCloses() throws Exception {
        UserPreferences prefs = openSettings();
        tap(prefs, "pref_preferred_bluetooth");
        AlertDialog dialog = (AlertDialog) driver.dialog();
        // The preferred Bluetooth dialog is found by its title text.
        assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).contains(prefs.getString(R.string.Pref_Preferred_Bluetooth)));
        driver.press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void distanceChoicesFollowTheDistanceUnit() throws Exception {
        UserPreferences prefs = openSettings();
        tap(prefs, Property.LocationUpdateEnabled.name);
        tap(prefs, Property.DistanceUnit.name);
        // choose(1) switches the unit to ENGLISH.
        choose(1);
        driver.pump(50);
        assertEquals(DistanceUnits.ENGLISH, Property.DistanceUnit.value.getDistanceUnit());
        ListPreference distance = (ListPreference) prefs.findPreference(Property.LocationUpdateDistanceInterval.name);
        // The distance choices are relabelled in feet once the unit changes.
        assertEquals("30 ft", distance.getEntries()[1]);

        tap(prefs, Property.LocationUpdateDistanceInterval.name);
        choose(2);
        driver.pump(50);
        // The third distance entry stores 46 as the interval.
        assertEquals(46, (int) Property.LocationUpdateDistanceInterval.value.getInteger());
    }

    @Test
    public void minutesSecondsMalformedOrOutOfRangeCannotBeSaved() throws Exception {
        UserPreferences prefs = openSettings();
        // The conversation timeout opens a dialog with minute and second fields.
        tap(prefs, Property.ConversationTimeout.name);
        AlertDialog dialog = (AlertDialog) driver.dialog();
        View form = dialog.getWindow().getDecorView();
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        AppDriver.type(form, R.id.minute, "2");
        AppDriver.type(form, R.id.second, "");
        // Empty seconds keep OK disabled.
        assertFalse(ok.isEnabled());
        AppDriver.type(form, R.id.second, "x5");
        // Input containing a non-digit is refused entirely, so the field stays empty.
        assertEquals("", ((EditText) form.findViewById(R.id.second)).getText().toString());
        assertFalse(ok.isEnabled());
        AppDriver.type(form, R.id.minute, "0");
        AppDriver.type(form, R.id.second, "3");
        // 0 minutes 3 seconds is refused, and OK stays disabled.
        assertFalse(ok.isEnabled());
        AppDriver.type(form, R.id.minute, "61");
        // 61 minutes is not taken into the field at all.
        assertEquals("", ((EditText) form.findViewById(R.id.minute)).getText().toString());
        assertFalse(ok.isEnabled());
        driver.press(DialogInterface.BUTTON_NEGATIVE);
        // Cancel leaves the base value of 30.
        assertEquals("30", Property.ConversationTimeout.value.getString());
    }

    @Test
    public void numberOutOfRangeCannotBeSaved() throws Exception {
        UserPreferences prefs = openSettings();
        tap(prefs, Property.LocationMapUserTimeout.name);
        AlertDialog dialog = (AlertDialog) driver.dialog();
        // The preference's own EditText, whose input checks the test drives directly.
        EditText number = ((ValidatedNumberInputEditTextPreference) prefs.findPreference(Property.LocationMapUserTimeout.name)).getEditText();
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        number.setText("0");
        // 0 disables OK.
        assertFalse(ok.isEnabled());
        number.setText("");
        number.setText("2000");
        // The field is cleared first, so 2000 would be the whole value; it is refused and the
        // field stays empty.
        assertEquals("", number.getText().toString());
        assertFalse(ok.isEnabled());
        // the edit's result is what counts (max 1440): "2100" is refused, "900" replacing "100" is not
        number.setText("100");
        // Inserting 2 at the front would make 2100, so the insert is refused and 100 is kept.
        number.getText().insert(0, "2");
        assertEquals("100", number.getText().toString());
        // Replacing all three characters gives 900, which is within range and accepted.
        number.getText().replace(0, 3, "900");
        assertEquals("900", number.getText().toString());
        number.setText("45");
        assertTrue(ok.isEnabled());
        driver.press(DialogInterface.BUTTON_POSITIVE);
        driver.pump(50);
        // 45 enables OK, and after the press and a pump it is stored as the timeout.
        assertEquals(45, (int) Property.LocationMapUserTimeout.value.getInteger());
    }
}
