package com.bridenia.rf.beonptt.android.ui.tabs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import app.lib.settings.Property;
import app.lib.settings.Value;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.core.BbPttCore;
import com.bridenia.rf.bbptt.core.BeOnGroupId;
import com.bridenia.rf.beonptt.android.ui.AppDriver;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.preferences.UserPreferences;
import com.bridenia.rf.beonptt.android.ui.subforms.EmergencyStatus;
import com.bridenia.rf.beonptt.core.common.types.BeOnPersonality;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The main screen that the sign-in opens, its options menu, emergency banner, PTT bar, recording policy and keys. */
@RunWith(RobolectricTestRunner.class)
public class TabControlTest {

    @Test
    public void mainScreenMenuEmergencyRecordingAndKeys() throws Exception {
        AppDriver driver = new AppDriver();
        TabControl tabs = driver.startSignedIn("1:2:3:101", "alpha1");

        // alice has MAPPING, so the Home tab comes first; the PTT bar names the next call; the tutorial was shown once
        List<String> tags = new ArrayList<>();
        for (Object spec : (List<?>) ReflectionHelpers.getField(shadowOf(tabs.getTabHost()), "tabSpecs")) {
            tags.add(((android.widget.TabHost.TabSpec) spec).getTag());
        }
        assertEquals(List.of("Home", "Groups", "Contacts", "History", "Profiles"), tags);
        assertEquals("Dispatch", ((TextView) tabs.findViewById(R.id.pttTargetLabel)).getText().toString());
        assertTrue(Property.DeviceTutorial.value.getBoolean());
        assertFalse(((java.util.Map<?, ?>) ReflectionHelpers.getField(BeOnPersonality.getInstance(), "contactMap")).isEmpty());
        Instrumentation instrumentation = ReflectionHelpers.getField(tabs, "mInstrumentation");
        instrumentation.callActivityOnPause(tabs);
        assertTrue(Property.AppInBackground.value.getBoolean());

        // the recording policy is applied on resume
        Property.DisableCallRecording.value = Value.valueOf(true);
        instrumentation.callActivityOnResume(tabs);
        assertFalse(Property.AppInBackground.value.getBoolean());
        assertFalse((Boolean) ReflectionHelpers.getField(Core.eventManager(), "recordOnCall"));
        Property.DisableCallRecording.value = Value.valueOf(false);
        instrumentation.callActivityOnResume(tabs);
        assertTrue((Boolean) ReflectionHelpers.getField(Core.eventManager(), "recordOnCall"));

        // the options menu for the Groups tab
        Menu menu = new RoboMenu(tabs);
        tabs.onCreateOptionsMenu(menu);
        tabs.getTabHost().setCurrentTabByTag("Groups");
        assertTrue(tabs.onPrepareOptionsMenu(menu));
        assertTrue(menu.findItem(R.id.menuScanning).isVisible());
        assertEquals(tabs.getString(R.string.Menu_Scanning_Off), menu.findItem(R.id.menuScanning).getTitle().toString());
        assertTrue(menu.findItem(R.id.menuChangeScanning).isVisible());
        assertFalse(menu.findItem(R.id.menuSortFilter).isVisible());
        assertFalse(menu.findItem(R.id.menuDeleteAllContacts).isVisible());
        assertFalse(menu.findItem(R.id.menuNotifications).isEnabled());
        assertTrue(menu.findItem(R.id.menuSettings).isEnabled());
        // volume: the slider dialog
        assertTrue(tabs.onMenuItemSelected(0, menu.findItem(R.id.menuVolume)));
        driver.pump(100);
        assertNotNull(driver.dialog().findViewById(R.id.volbar));
        driver.dialog().dismiss();
        // scanning off: the core is asked and the menu then offers "Scanning on"
        assertTrue(tabs.onMenuItemSelected(0, menu.findItem(R.id.menuScanning)));
        assertTrue(driver.pumpUntil(() -> !BeOnPersonality.getInstance().isScanningEnabled(), 10000));
        tabs.onPrepareOptionsMenu(menu);
        assertEquals(tabs.getString(R.string.Menu_Scanning_On), menu.findItem(R.id.menuScanning).getTitle().toString());
        // settings
        assertTrue(tabs.onMenuItemSelected(0, menu.findItem(R.id.menuSettings)));
        driver.pump(200);
        assertTrue(driver.top() instanceof UserPreferences);
        driver.top().finish();
        driver.pump(100);

        // the emergency banner opens the emergency status list
        AppDriver.click(tabs.getWindow().getDecorView(), R.id.emergLayout);
        driver.pump(200);
        assertTrue(driver.top() instanceof EmergencyStatus);
        driver.top().finish();
        driver.pump(100);

        // the talker stays on the PTT bar for the whole call, then the talk-back time counts down
        TextView bar = tabs.findViewById(R.id.pttTargetLabel);
        assertTrue(BbPttCore.Remote.call(BbPttCore.Remote.userId("bob"), new BeOnGroupId(1001), new short[8000]));
        assertTrue(driver.pumpUntil(() -> "Bob Baker > Dispatch".equals(bar.getText().toString()), 5000));
        driver.pump(300);
        assertEquals("Bob Baker > Dispatch", bar.getText().toString());
        assertTrue(driver.pumpUntil(() -> bar.getText().toString().startsWith("Dispatch ("), 5000));
        driver.later(5000);
        assertEquals("Dispatch", bar.getText().toString());

        // Back on the main screen sends the task to the background instead of closing
        tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(tabs.isFinishing());

        // a later start, with the tutorial seen, still installs the tab listener
        TabControl again = org.robolectric.Robolectric.buildActivity(TabControl.class).setup().get();
        assertNotNull(ReflectionHelpers.getField(shadowOf(again.getTabHost()), "listener"));
        again.finish();
        driver.pump(100);

        // sign out closes the main screen
        assertTrue(tabs.onMenuItemSelected(0, menu.findItem(R.id.menuSignOut)));
        driver.pump(300);
        assertTrue(tabs.isFinishing());
    }
}
