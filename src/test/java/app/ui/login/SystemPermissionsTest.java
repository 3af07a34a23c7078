/*
 * Drives the permission screen through a full denial-and-recovery cycle under Robolectric, with no
 * real system dialogs. A local broadcast receiver records whether the screen reported success. The
 * test answers the first permission request with denials, follows the dialog to the settings
 * intent, and grants the permissions on the shadow application. It then resumes the screen,
 * confirms the follow-up dialog, finds the battery-optimisation request among the started
 * activities, and feeds a result back. The steps must run in this order, because each one depends
 * on the screen's reaction to the previous one.
 */
package app.ui.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The permission screen as MainActivity starts it. Denied permissions lead to the app-settings
 * page; back from there the screen checks again, and with everything granted it asks for the
 * battery-optimisation exemption and then reports the permissions granted and finishes.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemPermissionsTest {
    @Test
    public void deniedPermissionsLeadToTheSettingsPageThenTheBatteryPrompt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous receiver set the flag, because a captured local
        // must be effectively final.
        boolean[] granted = new boolean[1];
        // The receiver is registered before the activity is built, so a broadcast sent at any
        // point during the run is caught.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                granted[0] = true;
            }
        }, new IntentFilter("AllAppPermissionsGranted"));

        // setup() runs create, start and resume, and the screen asks for its permissions on the
        // way, so the request is already recorded when it is read next.
        ActivityController<SystemPermissions> controller = Robolectric.buildActivity(SystemPermissions.class).setup();
        SystemPermissions screen = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(android.Manifest.permission.RECORD_AUDIO));
        assertTrue(Arrays.asList(request.requestedPermissions).contains(android.Manifest.permission.ACCESS_FINE_LOCATION));

        // denied: a dialog offers the app's settings page
        int[] denied = new int[request.requestedPermissions.length];
        // The result array matches the request in length, so each requested permission gets a
        // denial at the same index.
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the click; only then is the settings
        // intent recorded as started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data is the app's own package URI, so the settings page opened is this app's details
        // page.
        assertEquals("package:" + app.getPackageName(), settings.getData().toString());

        // the user grants them there and comes back: the screen checks again
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Pausing and resuming stands in for coming back from the settings page; the screen's
        // check runs again on resume.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        screen = controller.get();
        // Nothing may be reported yet, because the battery prompt has not been answered.
        assertFalse(granted[0]);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // the dialog of the screen as re-created
        Context owner = dialog.getContext();
        // The dialog's context may be a chain of wrappers; unwrapping to the first Activity finds
        // the instance that owns the dialog, and its shadow holds the intents read below. If no
        // Activity is reached, the cast fails.
        while (!(owner instanceof Activity)) {
            owner = ((android.content.ContextWrapper) owner).getBaseContext();
        }
        screen = (SystemPermissions) owner;
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult battery;
        // Other activities may have been started for a result before this one; they are skipped
        // until the battery action appears. Reaching null ends the loop, and the assertion then
        // fails.
        do {
            battery = shadowOf(screen).getNextStartedActivityForResult();
        } while (battery != null && !Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS.equals(battery.intent.getAction()));
        assertNotNull(battery);

        // the system's battery prompt answers: permissions reported granted, the screen finishes
        shadowOf(screen).receiveResult(battery.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(granted[0]);
        assertTrue(screen.isFinishing());
    }
}
