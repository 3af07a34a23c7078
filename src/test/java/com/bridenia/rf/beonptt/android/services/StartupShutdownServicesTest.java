/*
 * Drives the start-up receiver and AutoStartupServices with broadcasts and service controllers,
 * checking which activity or service each case starts; then signs in through AppDriver and
 * destroys the start screen to check the sign-out. Every broadcast goes through broadcast, because
 * a sent intent reaches its receivers only when the main looper is idled. The automatic start
 * setting is static state that startupSetting writes before each boot. Started and stopped intents
 * queue on the application's shadow, so each getNext call consumes one, and a later null shows
 * nothing more was queued.
 */
package com.bridenia.rf.beonptt.android.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import androidx.preference.PreferenceManager;
import androidx.test.platform.app.InstrumentationRegistry;

import app.lib.settings.Property;
import app.lib.settings.Value;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.core.BbPttCore;
import com.bridenia.rf.bbptt.core.BeOnUser;
import com.bridenia.rf.bbptt.core.IBbPttCore;
import com.bridenia.rf.beonptt.android.ui.AppDriver;
import com.bridenia.rf.beonptt.android.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start on boot, waiting for the storage before the start, sign-out when the start screen
 * is destroyed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupShutdownServicesTest {
    /**
     * Robolectric's application for this test; its shadow records started activities and services
     * in the order they were asked for.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The automatic start setting as a boot finds it. The receiver reads it when its class loads,
     * which on a device is after the application has loaded the settings; Robolectric builds the
     * manifest's receivers before the application, so the value is set here as the class would
     * have read it.
     */
    private void startupSetting(boolean enabled) {
        Property.IsAutomaticStartupEnabled.value = new Value(enabled);
        // The property and the receiver's static copy must agree, since setting only the property
        // would leave the receiver with the value it read at class load.
        ReflectionHelpers.setStaticField(BeOnStartupIntentReceiver.class, "isStartupEnabled", enabled);
    }

    @Test
    public void bootStartsTheAppOnlyWhenStartupIsEnabled() {
        startupSetting(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Setting on and storage mounted: the boot goes straight to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // without storage, the start waits in the service
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // QUICKBOOT_POWERON is handled as a boot too; with storage removed the receiver hands the
        // start to AutoStartupServices instead of the activity.
        broadcast(new Intent("android.intent.action.QUICKBOOT_POWERON"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(AutoStartupServices.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // an update of the app starts nothing
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        broadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertNull(shadowOf(app).getNextStartedActivity());
        // nor does a boot with the setting off, or after the app has run in this process
        startupSetting(false);
        // With the setting off this boot must start nothing; the nulls below check it together
        // with the next case.
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        startupSetting(true);
        // disableBootServices marks the app as having run in this process, so the boot is ignored
        // even with the setting back on.
        BeOnStartupIntentReceiver.disableBootServices();
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedActivity());
        // The service queue has not been read since the QUICKBOOT case, so this null covers the
        // package update, the setting-off boot and the disabled boot.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void autoStartupWaitsForTheStorage() {
        startupSetting(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // The service is created and given a start command with flags 0 and start id 1; it finds
        // the storage removed and waits instead of starting the activity.
        ServiceController<AutoStartupServices> service = Robolectric.buildService(AutoStartupServices.class).create().startCommand(0, 1);
        // Runs whatever the service posted, so the null below means nothing was started, not
        // merely that it was not started yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The mount broadcast must reach the service while it waits: it starts MainActivity and
        // stops the service itself.
        broadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///storage/sdcard0")));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(AutoStartupServices.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Ends the first instance before a second one is built for the mounted case.
        service.destroy();

        // with the storage there it starts the app at once
        service = Robolectric.buildService(AutoStartupServices.class).create().startCommand(0, 2);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // and stops without a receiver to unregister
        service.destroy();
    }

    @Test
    public void destroyingTheStartScreenSignsOut() throws Exception {
        AppDriver driver = new AppDriver();
        // Brings the app up with a registered session for this user id and password.
        driver.startSignedIn("1:2:3:102", "bravo2");
        BbPttCore core = (BbPttCore) Core.instance();
        // STATUS_SUCCESS proves a current user is held before the start screen goes away.
        assertEquals(IBbPttCore.Status.STATUS_SUCCESS, core.getCurrentUser(new BeOnUser()));

        // Only onDestroy is called on MainActivity, with no finish or other lifecycle step before
        // it.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(driver.find(MainActivity.class));
        // The sign-out ends by writing "stop" under shutDownStatus in the default shared
        // preferences; pumpUntil runs the looper for up to 10000 ms waiting for it.
        assertTrue(driver.pumpUntil(() -> "stop".equals(PreferenceManager.getDefaultSharedPreferences(app).getString("shutDownStatus", null)), 10000));
        // driver.services holds the started services; the sign-out must have gone through
        // ShutdownService.
        assertTrue(driver.services.containsKey(ShutdownService.class));
        assertEquals(IBbPttCore.Status.STATUS_FAILURE, core.getCurrentUser(new BeOnUser()));
        assertFalse(core.isInitialized());
        // Core.instance now hands out a new core, so the shut-down one is not reused.
        assertNotSame(core, Core.instance());
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // sendBroadcast only queues the delivery; idling the main looper runs the receivers so the
        // assertions that follow see their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
