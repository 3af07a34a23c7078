/*
 * Takes one login dialog through each failure a registration can meet against the core's local
 * system, using AppDriver to type, click and pump the main looper until a condition holds. The
 * system file is the bundled beon-system.properties with a licence limit appended, handed to the
 * core through a system property before the driver exists. changeUser switches the user between
 * failures through the network screen and checks the wipe with a marker file, while fatalDialog
 * and find look fatal dialogs up by title among the dialogs Robolectric has shown. The steps
 * depend on their order, since each failure must leave the login dialog showing for the next one.
 */
package com.bridenia.rf.beonptt.android.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import app.lib.settings.AppProperties;
import app.lib.settings.Property;
import app.lib.settings.Value;

import com.bridenia.rf.bbptt.core.BbPttCore;
import com.bridenia.rf.beonptt.android.services.BluetoothBroadcastReceiverServices;
import com.bridenia.rf.beonptt.android.ui.subforms.LicenseFileGenerator;
import com.bridenia.rf.beonptt.android.ui.tabs.TabControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The login dialog and each failed registration: saving the password with an insecure
 * keyguard, a wrong password, an unknown user and a system whose licence is used up, the user id
 * changed each time on the network screen opened from the dialog (local data wiped, core
 * restarted); then "Exit BeOn" in the menu stops the services and Exit on the dialog ends the app.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityRegistrationTest {
    /**
     * Set at the start of the test and used by changeUser and fatalDialog.
     */
    private AppDriver driver;

    @Test
    public void failedRegistrationsAreShownAsTheCodeSays() throws Exception {
        // the system's licence admits three units at once; alice, bob and carol are on it
        File system = File.createTempFile("beon-system", ".properties");
        system.deleteOnExit();
        try (InputStream in = BbPttCore.class.getResourceAsStream("/beon-system.properties")) {
            // The resource is read into one array sized by available(), then written to the temp
            // file with "system.licenses=3" added on its own line.
            byte[] data = new byte[in.available()];
            in.read(data);
            Files.write(system.toPath(), (new String(data, StandardCharsets.UTF_8) + "\nsystem.licenses=3\n").getBytes(StandardCharsets.UTF_8));
        }
        // Set before the AppDriver is built, so the core it starts reads this file.
        System.setProperty("beon.system.file", system.getAbsolutePath());
        driver = new AppDriver();
        Property.ForceEulaAcceptance.value = Value.valueOf(false);
        Property.ForceBindDeviceAdminAcceptance.value = Value.valueOf(false);
        // The EULA and device-admin prompts are turned off and saved, so walkToLogin reaches the
        // login dialog without them.
        AppProperties.save(driver.app);
        // Walks the start screens with this user id and server address and returns the login
        // dialog they end in.
        Dialog login = driver.walkToLogin("1:2:3:101", "127.0.0.1:5060");
        MainActivity main = driver.find(MainActivity.class);
        View view = login.getWindow().getDecorView();
        TextView error = view.findViewById(R.id.loginErrorLabel);
        CheckBox save = view.findViewById(R.id.loginSavePassword);
        // The keyguard's shadow decides whether a saved password is allowed.
        KeyguardManager keyguard = (KeyguardManager) driver.app.getSystemService(Context.KEYGUARD_SERVICE);

        // "save password" follows the keyguard; with the keyguard no longer secure at login the
        // dialog stays up with an error and the box unticked
        shadowOf(keyguard).setIsKeyguardSecure(true);
        AppDriver.type(view, R.id.loginEnterPassword, "alpha1");
        // With a secure keyguard, typing a password leaves the box enabled and ticked.
        assertTrue(save.isEnabled() && save.isChecked());
        // Security is dropped after the box was ticked, so only the check made at login can catch
        // it.
        shadowOf(keyguard).setIsKeyguardSecure(false);
        AppDriver.click(view, R.id.loginButton);
        assertEquals(main.getString(R.string.Save_Password_Error), error.getText().toString());
        assertFalse(save.isChecked());
        assertTrue(login.isShowing());

        // wrong password: an error on the login dialog
        driver.signIn(login, "alpha2");
        String invalid = main.getString(R.string.Invalid_Login);
        // Waits up to 15000 ms for the dialog to show the invalid-login text; no TabControl opens
        // on the failure.
        assertTrue(driver.pumpUntil(() -> login.isShowing() && invalid.equals(error.getText().toString()), 15000));
        assertNull(driver.find(TabControl.class));

        // unknown user: a fatal dialog, replayed on resume until acknowledged
        changeUser(login, "999");
        driver.signIn(login, "alpha1");
        AlertDialog fatal = fatalDialog(R.string.Invalid_User);
        // The text is Invalid_Login and User_Unknown joined by ". ".
        assertTrue(texts(fatal).contains(main.getString(R.string.Invalid_Login) + ". " + main.getString(R.string.User_Unknown)));
        fatal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.pump(200);
        // After the positive button and a short pump, the login dialog is back for the next
        // attempt.
        assertTrue(login.isShowing());

        // licence used up: a fatal dialog, replayed when the screen comes back
        changeUser(login, "201", "4");
        driver.signIn(login, "delta4");
        fatal = fatalDialog(R.string.License_Exceeded_Error);
        assertTrue(texts(fatal).contains(main.getString(R.string.License_Exceeded_Error)));
        // Pausing and stopping hides the fatal dialog; starting and resuming must show a new one
        // with the same title, so fatalDialog looks it up again.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(main);
        assertFalse(fatal.isShowing());
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        fatal = fatalDialog(R.string.License_Exceeded_Error);
        fatal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.pump(200);
        // Still no TabControl after the acknowledgement, since no registration has succeeded.
        assertNull(driver.find(TabControl.class));

        // "Exit BeOn" in the menu stops the start-up's services once its 3 s timer runs out
        assertTrue(driver.services.containsKey(BluetoothBroadcastReceiverServices.class));
        shadowOf(main).clickMenuItem(R.id.exitBeOn);
        // driver.later moves time on: at 2000 ms the 3 s timer has not run out and the service is
        // still there; after another 1500 ms, 3500 in all, it is gone.
        driver.later(2000);
        assertTrue(driver.services.containsKey(BluetoothBroadcastReceiverServices.class));
        driver.later(1500);
        assertFalse(driver.services.containsKey(BluetoothBroadcastReceiverServices.class));

        // Exit on the login dialog ends the app
        Dialog last = driver.dialog();
        AppDriver.click(last.getWindow().getDecorView(), R.id.exitButton);
        // pumpUntilExit returns the exit code, which must be 0 within 15000 ms.
        assertEquals(Integer.valueOf(0), driver.pumpUntilExit(15000));
    }

    /** Opens the network screen from the login dialog and saves another user (and agency). */
    private void changeUser(Dialog login, String user, String... agency) throws Exception {
        // A new file in the app's files directory; createNewFile must return true, so it cannot be
        // left over from earlier, and the wipe must delete it.
        File marker = new File(driver.app.getFilesDir(), "marker.txt");
        marker.getParentFile().mkdirs();
        assertTrue(marker.createNewFile());
        // the app's data directory, which a device always has (the JVM lets the wipe remove it)
        com.bridenia.rf.beonptt.android.utils.OsServices.PRIVATE_BEON_DIRECTORY.mkdirs();
        AppDriver.click(login.getWindow().getDecorView(), R.id.networkConfigButton);
        driver.pump(200);
        // The network button opens the LicenseFileGenerator on top.
        LicenseFileGenerator form = (LicenseFileGenerator) driver.top();
        View view = form.getWindow().getDecorView();
        AppDriver.type(view, R.id.UserEdit, user);
        // The agency is optional, and only its first value is typed.
        if (agency.length > 0) {
            AppDriver.type(view, R.id.AgencyEdit, agency[0]);
        }
        AppDriver.click(view, R.id.updateButton);
        // Saving restarts the core and returns to MainActivity with the login dialog showing;
        // waits up to 15000 ms.
        assertTrue(driver.pumpUntil(() -> driver.top() instanceof MainActivity && login.isShowing(), 15000));
        assertFalse(marker.exists());
        // The saved user id is read back from the Property.
        assertEquals(user, Property.User.value.getString());
    }

    /**
     * Waits up to 15000 ms for a dialog with this title and looks it up again; on a timeout the
     * assertion message names the dialog that is showing instead.
     */
    private AlertDialog fatalDialog(int title) throws Exception {
        MainActivity main = driver.find(MainActivity.class);
        String wanted = main.getString(title);
        driver.pumpUntil(() -> find(wanted) != null, 15000);
        AlertDialog dialog = find(wanted);
        assertNotNull("no dialog titled " + wanted + "; showing: " + driver.dialog(), dialog);
        return dialog;
    }

    /**
     * Returns the first recorded dialog that is still showing, is an AlertDialog and has exactly
     * this title, or null; String.valueOf turns a missing title into "null", so equals never
     * throws.
     */
    private static AlertDialog find(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    private static String texts(Dialog dialog) {
        // All the texts under the dialog's decor view, joined by AppDriver.texts for contains
        // checks.
        return AppDriver.texts(dialog.getWindow().getDecorView());
    }
}
