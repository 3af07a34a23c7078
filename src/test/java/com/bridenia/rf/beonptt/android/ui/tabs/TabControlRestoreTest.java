/*
 * Rebuilds the state a killed process leaves behind: saved settings with a saved password, a last
 * tab, the restore flag, and a bundle that marks a recovery. It then re-creates TabControl from
 * that bundle. The re-created instance finishes at once and starts an intent that asks for a
 * restore. Feeding that intent back through the driver runs the normal start and sign-in until a
 * new TabControl appears. That screen must show the Contacts tab and clear both restore flags.
 */
package com.bridenia.rf.beonptt.android.ui.tabs;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Bundle;

import app.lib.security.Hasher;
import app.lib.settings.AppProperties;
import app.lib.settings.Property;
import app.lib.settings.Value;
import app.lib.user.CurrentUserId;

import com.bridenia.rf.beonptt.android.ui.AppDriver;
import com.bridenia.rf.beonptt.android.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The system killed the process while the main screen showed the contacts tab; it re-creates
 * the main screen with its saved state in a new process. The app starts up again from MainActivity,
 * signs in with the saved password and reselects the last tab.
 */
@RunWith(RobolectricTestRunner.class)
public class TabControlRestoreTest {
    @Test
    public void theMainScreenIsRestoredAfterTheProcessWasKilled() throws Exception {
        AppDriver driver = new AppDriver();
        // Called before device() and any start, since the restart below goes through the app's
        // normal start path.
        AppDriver.startTasksAfterTheMainThreadMessage();
        driver.device();
        // what the killed process had stored, TabControl.onSaveInstanceState included
        Property.Wacn.value = Value.valueOf("1");
        Property.Region.value = Value.valueOf("2");
        Property.Agency.value = Value.valueOf("3");
        Property.User.value = Value.valueOf("101");
        Property.PrimaryLapName.value = Value.valueOf("127.0.0.1");
        Property.PrimaryLapPort.value = Value.valueOf("5060");
        // EULA, device admin and tutorial are marked done so the walk to TabControl meets none of
        // those screens.
        Property.ForceEulaAcceptance.value = Value.valueOf(false);
        Property.ForceBindDeviceAdminAcceptance.value = Value.valueOf(false);
        Property.DeviceTutorial.value = Value.valueOf(true);
        // The password is stored hashed with the current user id. Together with IsPasswordSaved
        // this lets sign-in run without typing.
        Property.Password.value = Value.valueOf(Hasher.encode(CurrentUserId.create(), "alpha1"));
        Property.IsPasswordSaved.value = Value.valueOf(true);
        Property.ShouldRestoreAppState.value = Value.valueOf(true);
        Property.LastSelectedTab.value = Value.valueOf(driver.app.getString(R.string.Contacts_Tab));
        AppProperties.save(driver.app);
        // Keys as TabControl writes them when saving its state. With recoverFromDestroy true,
        // create() finishes the activity and restarts the app instead of showing tabs.
        Bundle saved = new Bundle();
        saved.putBoolean("recoverFromDestroy", true);
        saved.putBoolean("tcCreated", false);

        ActivityController<TabControl> recreated = Robolectric.buildActivity(TabControl.class, new Intent(driver.app, TabControl.class));
        recreated.create(saved);
        assertTrue(recreated.get().isFinishing());
        // The restart is the next activity started on the application, and it carries
        // restoreState=true.
        Intent restart = org.robolectric.Shadows.shadowOf(driver.app).getNextStartedActivity();
        assertTrue(restart.getBooleanExtra("restoreState", false));

        driver.start(restart);
        // walkTo follows the started screens until a TabControl is on top.
        TabControl tabs = driver.walkTo(TabControl.class);
        // A different instance from the one re-created from the bundle, which stays finished.
        assertNotSame(recreated.get(), tabs);
        assertEquals(driver.app.getString(R.string.Contacts_Tab), tabs.getTabHost().getCurrentTabTag());
        // Both flags are cleared once restored, so a later ordinary start does not restore again.
        assertFalse(Property.ShouldRestoreAppState.value.getBoolean());
        assertFalse(Property.ShouldRestoreGroup.value.getBoolean());
    }
}
