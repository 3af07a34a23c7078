/*
 * Signs in through AppDriver, signs out from the main screen's menu, and checks that the app exits
 * with code 0, that the core handle has changed and that some dialog showed the signing-out text.
 */
package com.bridenia.rf.beonptt.android.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.beonptt.android.ui.tabs.TabControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * After a sign-in the main screen opens as registered; "Sign out" in its menu closes it,
 * shuts the session and the core down and ends the app.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivitySignOutTest {
    @Test
    public void signingOutShutsTheSessionDown() throws Exception {
        AppDriver driver = new AppDriver();
        TabControl tabs = driver.startSignedIn("1:2:3:101", "alpha1");
        // The main screen was opened with IS_REGISTERED_PARAM true, that is, as registered.
        assertTrue(tabs.getIntent().getBooleanExtra(MainActivity.IS_REGISTERED_PARAM, false));
        // Kept to prove afterwards that a different core handle is in place.
        long session = Core.instance().getCoreHandle();
        assertTrue(Core.instance().isStarted());

        shadowOf(tabs).clickMenuItem(R.id.menuSignOut);
        String signingOut = tabs.getString(R.string.Signing_Out);
        // the start screen signs out and exits once its start-up's core init completes
        assertEquals(Integer.valueOf(0), driver.pumpUntilExit(20000));
        assertTrue(tabs.isFinishing());
        assertNotEquals(session, Core.instance().getCoreHandle());
        // Every dialog shown during the sign-out counts, even one already dismissed, because
        // getShownDialogs keeps them all.
        boolean shown = false;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            shown |= AppDriver.texts(d.getWindow().getDecorView()).contains(signingOut);
        }
        assertTrue(shown);
    }
}
