/*
 * Walks the app from launch to the login dialog and signs in with a wrong password, then with the
 * right one in the dialog that stays open. It then checks the names of the profile's groups in
 * order, and the engine's data directory. AppDriver carries the state between steps, and pumpUntil
 * runs the app until a condition holds or the time runs out.
 */
package com.bridenia.rf.beonptt.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.beonptt.android.ui.tabs.TabControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The start from the launcher to the main screen, as the start command runs it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void wrongPasswordIsRefusedThenTheRightOneOpensTheGroupsOfTheProfile() throws Exception {
        AppDriver driver = new AppDriver();
        Dialog login = driver.walkToLogin("1:2:3:101", "127.0.0.1:5060");
        driver.signIn(login, "wrong");
        // Each part is null-checked so the condition stays false, rather than throwing, until a
        // dialog with a visible error label is on top.
        assertTrue(driver.pumpUntil(() -> driver.dialog() != null && driver.dialog().findViewById(R.id.loginErrorLabel) != null
                && driver.dialog().findViewById(R.id.loginErrorLabel).getVisibility() == View.VISIBLE, 20000));
        TextView error = driver.dialog().findViewById(R.id.loginErrorLabel);
        assertEquals(driver.app.getString(R.string.Invalid_Login), error.getText().toString());

        // The refused dialog is reused for the second attempt.
        driver.signIn(driver.dialog(), "alpha1");
        TabControl tabs = driver.toMainScreen();
        assertNotNull(tabs);
        Activity groups = driver.showTab(tabs, tabs.getString(R.string.Groups_Tab));
        android.widget.ListAdapter list = ((android.app.ListActivity) groups).getListAdapter();
        // The result is not asserted here, so a count other than 5 only shows up in the name
        // comparison below.
        driver.pumpUntil(() -> list.getCount() == 5, 5000);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            // Each name is followed by a comma, so the expected string ends with one.
            names.append(((com.bridenia.rf.beonptt.core.common.types.BeOnGroup) list.getItem(i)).getName()).append(',');
        }
        assertEquals("Dispatch,Patrol North,Patrol South,Tactical,Emergency,", names.toString());
        // the engine keeps its data in the app's files
        assertEquals(new File(driver.app.getFilesDir(), "dataDir").getAbsolutePath(), Core.getCoreDataDirectoryPath());
    }
}
