/*
 * Drives the signed-in main screen's options menu into the settings screen and changes a check
 * box, a list choice, the conversation timeout dialog and the video address, all by simulated
 * taps. The helpers tap, choose and leave click a row, pick a dialog entry or back out, and each
 * runs queued main-looper or driver work before returning. The test first checks the in-memory
 * property values. It then checks that leaving the screen updates the PTT button. Finally it
 * resets every property to its base value and reloads from default shared preferences, to show the
 * choices were stored and not only held in memory.
 */
package com.bridenia.rf.beonptt.android.ui.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import app.lib.settings.AppProperties;
import app.lib.settings.KeyMode;
import app.lib.settings.Property;

import com.bridenia.rf.beonptt.android.ui.AppDriver;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.tabs.TabControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/** The main settings screen, opened from the main screen's options menu, signed in. */
@RunWith(RobolectricTestRunner.class)
public class UserPreferencesTest {

    /** Clicks the row of the preference with this key or title, as the user taps it. */
    static void tap(PreferenceActivity screen, String keyOrTitle) {
        // Rows are found through the list adapter, not through the visible child views, so a
        // preference is found even when its row is not laid out.
        ListView list = screen.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // A match on the key or on the shown title is enough, and the first matching row wins.
            if (item instanceof Preference && (keyOrTitle.equals(((Preference) item).getKey())
                    || keyOrTitle.contentEquals(String.valueOf(((Preference) item).getTitle())))) {
                // The click goes through the ListView, as a real tap would, so the activity's own
                // item-click handling opens the dialog or toggles the value.
                list.performItemClick(null, i, adapter.getItemId(i));
                // Idling the main looper runs what the click posted, such as a dialog being shown,
                // before the caller looks at the result.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no row matched, so a renamed key fails here with its name instead of a
        // later null or class-cast error.
        throw new AssertionError("no preference " + keyOrTitle);
    }

    /** Picks a row of the list dialog on top (a list preference's choices). */
    static void choose(int index) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
        // The index is passed as both position and id, and choices are counted from zero, so
        // choose(1) picks the second entry.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Leaves the screen with the back key: Android pauses it and finishes it. */
    static void leave(AppDriver driver, Activity screen) throws Exception {
        // The pause is called explicitly before the back key, because the test steps through the
        // lifecycle itself; pause comes first, as on a device.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        screen.onBackPressed();
        // Pumping lets the finish complete so that the main screen is back on top for the caller.
        driver.pump(100);
    }

    /** Opens the settings from the main screen's options menu, as Android builds it on the menu key. */
    static UserPreferences openFromMenu(AppDriver driver, TabControl tabs) throws Exception {
        RoboMenu menu = new RoboMenu(tabs);
        // Creating and then preparing the menu follows the order Android uses, and preparing is
        // where items are enabled or disabled.
        tabs.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        tabs.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        MenuItem settings = menu.findItem(R.id.menuSettings);
        // The settings item must be enabled for a signed-in user; otherwise the test stops before
        // any taps.
        assertTrue(settings.isEnabled());
        tabs.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, settings);
        driver.pump(100);
        // The cast fails if anything other than the settings screen ends up on top after the pump.
        return (UserPreferences) driver.top();
    }

    @Test
    public void settingsChosenFromTheMenuAreStoredAndReadBack() throws Exception {
        AppDriver driver = new AppDriver();
        // The signed-in main screen is needed because the settings are opened from its menu and
        // the PTT button is checked against it.
        TabControl tabs = driver.startSignedIn("1:2:3:101", "alpha1");
        View ptt = tabs.findViewById(R.id.pttButton);
        // Before the change, the on-screen PTT key is shown; this is the baseline the later GONE
        // check compares with.
        assertEquals(View.VISIBLE, ptt.getVisibility());

        UserPreferences prefs = openFromMenu(driver, tabs);

        // Tapping a check-box preference toggles it, so the assertions below show that
        // IsSignOnAutomatic starts unchecked and NotificationsEnabled starts checked.
        tap(prefs, Property.IsSignOnAutomatic.name);
        tap(prefs, Property.NotificationsEnabled.name);
        tap(prefs, Property.KeyModeSetting.name);
        // The second entry of the key mode list is the one asserted below as HARD_KEY_ONLY.
        choose(1);
        tap(prefs, Property.ConversationTimeout.name);
        AlertDialog dialog = (AlertDialog) driver.dialog();
        // One minute and thirty seconds are typed into separate fields and stored as a single
        // count: 1 × 60 + 30 = 90, which the assertions below read back.
        AppDriver.type(dialog.getWindow().getDecorView(), R.id.minute, "1");
        AppDriver.type(dialog.getWindow().getDecorView(), R.id.second, "30");
        driver.press(DialogInterface.BUTTON_POSITIVE);
        tap(prefs, Property.EncryptICalls.name);
        tap(prefs, Property.VideoAddress.name);
        ((EditTextPreference) prefs.findPreference(Property.VideoAddress.name)).getEditText().setText("video.example.org");
        driver.press(DialogInterface.BUTTON_POSITIVE);
        driver.pump(100);

        // These checks read the live property values, before the screen is left or anything is
        // reloaded.
        assertTrue(Property.IsSignOnAutomatic.value.getBoolean());
        assertTrue(Property.EncryptICalls.value.getBoolean());
        assertFalse(Property.NotificationsEnabled.value.getBoolean());
        assertEquals(KeyMode.HARD_KEY_ONLY, Property.KeyModeSetting.value.getKeyMode());
        assertEquals(90, (int) Property.ConversationTimeout.value.getInteger());

        leave(driver, prefs);
        assertTrue(driver.top() instanceof TabControl);
        // the PTT bar reads the key mode back: no on-screen key in hardware-key mode
        assertEquals(View.GONE, ptt.getVisibility());

        // stored: the next start loads them back
        for (Property p : Property.values()) {
            // Each value is replaced by a copy of its base, so only stored data can bring the
            // changed values back. The copy keeps the load from changing the base objects
            // themselves.
            p.value = p.base.copy();
        }
        SharedPreferences stored = PreferenceManager.getDefaultSharedPreferences(driver.app);
        AppProperties.load(driver.app);
        // With false as the default, this passes only if true was really written to shared
        // preferences.
        assertTrue(stored.getBoolean(Property.IsSignOnAutomatic.name, false));
        assertTrue(Property.IsSignOnAutomatic.value.getBoolean());
        assertFalse(Property.NotificationsEnabled.value.getBoolean());
        assertEquals(KeyMode.HARD_KEY_ONLY, Property.KeyModeSetting.value.getKeyMode());
        // The timeout read back from storage is checked as the string "90", while before the
        // reload it was checked as an integer.
        assertEquals("90", Property.ConversationTimeout.value.getString());
        assertEquals("video.example.org", Property.VideoAddress.value.getString());
    }
}
