/*
 * Drives a first start to the network-settings form and presses the first LAS test button twice
 * against a loopback server socket. The first press happens while the socket listens: the host
 * field must turn dark green, a reachable toast must show and no dialog may open. The second press
 * happens after try-with-resources has closed the socket: the field must turn red, no toast may
 * show and the button must be enabled again.
 */
package com.bridenia.rf.beonptt.android.ui.subforms;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;

import app.lib.settings.Property;

import com.bridenia.rf.beonptt.android.ui.AppDriver;
import com.bridenia.rf.beonptt.android.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * "Test LAS 1" on the network-settings screen of a first start, against a server socket opened
 * here on this machine: green and a toast while it listens, red once it is closed.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenseFileGeneratorLasTest {
    @Test
    public void testLasShowsWhetherTheServerAnswers() throws Exception {
        AppDriver driver = new AppDriver();
        LicenseFileGenerator form = driver.walkTo(LicenseFileGenerator.class);
        // reached through a first start: EULA accepted, device-admin notice accepted, then
        // with no user id yet the network screen
        assertFalse(Property.ForceEulaAcceptance.value.getBoolean());
        assertFalse(Property.ForceBindDeviceAdminAcceptance.value.getBoolean());
        assertFalse(Property.DeviceId.value.getString().isEmpty());
        View view = form.getWindow().getDecorView();
        EditText host = form.findViewById(R.id.las1);
        String port;
        // Port 0 lets the OS pick a free port, and a backlog of 1 is enough for one probe. Closing
        // the socket when this block ends is what makes the second probe fail.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = Integer.toString(server.getLocalPort());
            // fill comes from LicenseFileGeneratorTest; the empty strings leave the second LAS and
            // its port blank.
            LicenseFileGeneratorTest.fill(form, "1", "2", "3", "101", "127.0.0.1", port, "", "");
            AppDriver.click(view, R.id.testLas1Button);
            int green = form.getResources().getColor(R.color.darkgreen);
            // The probe result may arrive later, so this polls the host field's colour until it
            // matches, with 10000 as the limit.
            assertTrue(driver.pumpUntil(() -> host.getCurrentTextColor() == green, 10000));
            assertNull(driver.dialog());
            assertEquals(form.getString(R.string.Las_Reachable, "127.0.0.1:" + port), ShadowToast.getTextOfLatestToast());
        }
        // Cleared so that the null check below sees only a toast from the second probe.
        ShadowToast.reset();
        AppDriver.click(view, R.id.testLas1Button);
        int red = form.getResources().getColor(R.color.red);
        assertTrue(driver.pumpUntil(() -> host.getCurrentTextColor() == red, 10000));
        assertNull(driver.dialog());
        assertNull(ShadowToast.getTextOfLatestToast());
        // A failed probe must leave the button usable for another try.
        assertTrue(form.findViewById(R.id.testLas1Button).isEnabled());
    }
}
