/*
 * Walks the app to the EULA screen on a first start, marks its web page as loaded, presses Reject
 * and waits for the process exit the driver records. The checks after the exit cover the stored
 * flag, the stopped ResponseBroadcaster service and the finished main activity.
 */
package com.bridenia.rf.beonptt.android.ui.subforms;

import static org.junit.Assert.*;

import android.view.View;

import app.lib.settings.Property;
import app.services.ResponseBroadcaster;

import com.bridenia.rf.beonptt.android.ui.AppDriver;
import com.bridenia.rf.beonptt.android.ui.MainActivity;
import com.bridenia.rf.beonptt.android.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * On a first start the EULA asks for acceptance once its page has loaded; rejecting it
 * exits the app (core shut down, services stopped, activities finished, process ended).
 */
@RunWith(RobolectricTestRunner.class)
public class EulaTest {
    @Test
    public void rejectingTheEulaExitsTheApp() throws Exception {
        AppDriver driver = new AppDriver();
        // walkTo runs the start-up until a EULA screen is on top and returns it.
        EULA eula = driver.walkTo(EULA.class);
        // The first-start intent asks for acceptance; without this extra the reject path is not
        // the one under test.
        assertTrue(eula.getIntent().getBooleanExtra(EULA.NEED_EULA_ACCEPTANCE, false));
        // The buttons appear only after the page reports that it has loaded, so the load is
        // signalled before looking for them.
        driver.pageLoaded(R.id.eulaWeb);
        assertEquals(View.VISIBLE, eula.findViewById(R.id.buttonLayout).getVisibility());

        AppDriver.click(eula.getWindow().getDecorView(), R.id.btnReject);
        // pumpUntilExit returns the exit status, here 0, once the app ends its process within the
        // given limit.
        assertEquals(Integer.valueOf(0), driver.pumpUntilExit(15000));
        driver.pump(100);
        // After a rejection the flag that forces acceptance stays set, so the EULA is asked for
        // again.
        assertTrue(Property.ForceEulaAcceptance.value.getBoolean());
        assertFalse(driver.services.containsKey(ResponseBroadcaster.class));
        // The main activity may never have been created, or it is finishing; either way no main
        // screen is left running.
        assertTrue(driver.find(MainActivity.class) == null || driver.find(MainActivity.class).isFinishing());
    }
}
