package com.bridenia.rf.beonptt.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.bridenia.rf.beonptt.android.ui.tabs.TabControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * Starts the app as Android would, with Robolectric as the host, and walks it as a user: grants the
 * permissions, accepts the EULA and the device-admin notice, enters the user id and LAS on the network
 * screen, and signs in. Prints the texts of each screen it reaches and writes a PNG of it to
 * target/screenshots. Not part of the normal test run:
 * mvn test -Dtest=LaunchApp [-Duser=1:2:3:101] [-Dpassword=alpha1] [-Dlas=127.0.0.1:5060] [-Dtrace=true]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    /**
     * Counts the screenshots so their files sort in the order the screens were reached; the first
     * file gets 1.
     */
    private int shot;

    @Test
    public void launch() throws Exception {
        // Boolean.getBoolean is true only when the system property "trace" is "true" (in any
        // case), and then Robolectric's log goes to the console.
        if (Boolean.getBoolean("trace")) {
            ShadowLog.stream = System.out;
        }
        AppDriver driver = new AppDriver();
        driver.listener = this::show;
        Activity main = driver.launch();
        System.out.println("LAUNCH: application=" + driver.app.getClass().getName() + ", launcher activity=" + main.getClass().getName());
        Dialog login = driver.walkToLogin(System.getProperty("user", "1:2:3:101"), System.getProperty("las", "127.0.0.1:5060"));
        driver.signIn(login, System.getProperty("password", "alpha1"));
        // The wait ends as soon as the main screen opens or a refusal shows, so a refused sign-in
        // does not sit out the full 20000.
        driver.pumpUntil(() -> driver.find(TabControl.class) != null || isRefused(driver.dialog()), 20000);
        if (driver.find(TabControl.class) == null) {
            // Screenshots the refusing dialog if one is up, otherwise the top activity.
            show("sign-in refused", driver.dialog() != null ? driver.dialog().getWindow().getDecorView() : driver.top().getWindow().getDecorView());
            return;
        }
        TabControl tabs = driver.toMainScreen();
        show("main screen", tabs.getWindow().getDecorView());
        Activity groups = driver.showTab(tabs, tabs.getString(R.string.Groups_Tab));
        driver.pump(1000);
        show("groups tab", groups.getWindow().getDecorView());
    }

    /**
     * A progress dialog means sign-in is still running. A login dialog counts as refused only once
     * its error label is visible. Any other dialog counts as refused when it has the standard
     * message view.
     */
    private static boolean isRefused(Dialog dialog) {
        if (dialog == null || dialog instanceof android.app.ProgressDialog) {
            return false;
        }
        View error = dialog.findViewById(R.id.loginErrorLabel);
        return error == null ? dialog.findViewById(android.R.id.message) != null : error.getVisibility() == View.VISIBLE;
    }

    private void show(String name, View view) throws Exception {
        // Spaces in the name become hyphens. The third screen "main screen" is written to
        // target/screenshots/3-main-screen.png under basedir, or under the working directory when
        // basedir is not set.
        File file = new File(System.getProperty("basedir", "."), "target/screenshots/" + (++shot) + "-" + name.replace(' ', '-') + ".png");
        AppDriver.screenshot(view, file);
        System.out.println("SCREEN " + name + " (" + file + ")\n" + AppDriver.texts(view));
    }
}
