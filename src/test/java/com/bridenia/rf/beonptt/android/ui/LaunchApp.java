package com.bridenia.rf.beonptt.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import app.ui.login.SystemPermissions;

import com.bridenia.rf.beonptt.android.ui.subforms.BindDeviceAdmin;
import com.bridenia.rf.beonptt.android.ui.subforms.DeviceUsageTutorial;
import com.bridenia.rf.beonptt.android.ui.subforms.EULA;
import com.bridenia.rf.beonptt.android.ui.subforms.LicenseFileGenerator;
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
 * mvn test -Dtest=LaunchApp [-Duser=1:2:3:101] [-Dpassword=alpha1] [-Dlas=127.0.0.1:5060]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    private int shot;

    @Test
    public void launch() throws Exception {
        String[] user = System.getProperty("user", "1:2:3:101").split(":");
        String password = System.getProperty("password", "alpha1");
        String[] las = System.getProperty("las", "127.0.0.1:5060").split(":");
        if (Boolean.getBoolean("trace")) {
            ShadowLog.stream = System.out;
        }
        AppDriver driver = new AppDriver();
        Activity main = driver.launch();
        System.out.println("LAUNCH: application=" + driver.app.getClass().getName() + ", launcher activity=" + main.getClass().getName());
        boolean signedIn = false;
        for (int step = 0; step < 60; step++) {
            driver.pump(300);
            Activity top = driver.top();
            Dialog dialog = driver.dialog();
            if (top instanceof SystemPermissions) {
                if (!driver.answerPermissions(true) && dialog instanceof AlertDialog) {
                    show("permissions", dialog.getWindow().getDecorView());
                    driver.press(DialogInterface.BUTTON_POSITIVE);
                }
            } else if (driver.find(TabControl.class) != null) {
                driver.pump(1500);
                if (driver.top() instanceof DeviceUsageTutorial) {
                    show("device tutorial", driver.top().getWindow().getDecorView());
                    AppDriver.click(driver.top().getWindow().getDecorView(), R.id.dismissBtn);
                    driver.pump(500);
                }
                TabControl tabs = driver.find(TabControl.class);
                show("main screen", tabs.getWindow().getDecorView());
                Activity groups = driver.showTab(tabs, tabs.getString(R.string.Groups_Tab));
                driver.pump(1000);
                show("groups tab", groups.getWindow().getDecorView());
                return;
            } else if (top instanceof EULA) {
                driver.pageLoaded(R.id.eulaWeb);
                show("EULA", top.getWindow().getDecorView());
                AppDriver.click(top.getWindow().getDecorView(), R.id.btnAccept);
            } else if (top instanceof BindDeviceAdmin) {
                driver.pageLoaded(R.id.BdaWeb);
                show("device admin notice", top.getWindow().getDecorView());
                AppDriver.click(top.getWindow().getDecorView(), R.id.btnAccept);
            } else if (top instanceof LicenseFileGenerator) {
                View form = top.getWindow().getDecorView();
                AppDriver.type(form, R.id.WacnEdit, user[0]);
                AppDriver.type(form, R.id.RegionEdit, user[1]);
                AppDriver.type(form, R.id.AgencyEdit, user[2]);
                AppDriver.type(form, R.id.UserEdit, user[3]);
                AppDriver.type(form, R.id.las1, las[0]);
                AppDriver.type(form, R.id.las1port, las[1]);
                show("network settings", form);
                AppDriver.click(form, R.id.updateButton);
            } else if (dialog != null && dialog.findViewById(R.id.loginEnterPassword) != null) {
                View login = dialog.getWindow().getDecorView();
                View error = dialog.findViewById(R.id.loginErrorLabel);
                if (signedIn) {
                    if (error.getVisibility() == View.VISIBLE) {
                        show("sign-in refused", login);
                        return;
                    }
                    continue;
                }
                AppDriver.type(login, R.id.loginEnterPassword, password);
                show("sign in", login);
                AppDriver.click(login, R.id.loginButton);
                signedIn = true;
            } else if (dialog != null && dialog.findViewById(android.R.id.message) != null) {
                show("dialog", dialog.getWindow().getDecorView());
                return;
            }
        }
        show("last screen", driver.top().getWindow().getDecorView());
    }

    private void show(String name, View view) throws Exception {
        File file = new File(System.getProperty("basedir", "."), "target/screenshots/" + (++shot) + "-" + name.replace(' ', '-') + ".png");
        AppDriver.screenshot(view, file);
        System.out.println("SCREEN " + name + " (" + file + ")\n" + AppDriver.texts(view));
    }
}
