/*
 * Stores a complete identity with the EULA and device-admin notices already accepted and the PIN
 * lock on, then walks a start through to the PIN screen. A wrong PIN leaves the screen open with a
 * retry header, and after pumping no tab screen exists. The stored PIN finishes the screen and the
 * main screen follows.
 */
package com.bridenia.rf.beonptt.android.ui.subforms;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import app.lib.security.Hasher;
import app.lib.settings.AppLock;
import app.lib.settings.AppProperties;
import app.lib.settings.Property;
import app.lib.settings.Value;
import app.lib.user.CurrentUserId;

import com.bridenia.rf.beonptt.android.ui.AppDriver;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.tabs.TabControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A start with the PIN app lock asks for the PIN; a wrong one is refused, the right one goes on
 * to login(), which here signs on automatically with the saved password.
 */
@RunWith(RobolectricTestRunner.class)
public class PinEntryActivityTest {
    @Test
    public void theRightPinUnlocksTheApp() throws Exception {
        AppDriver driver = new AppDriver();
        Property.Wacn.value = Value.valueOf("1");
        Property.Region.value = Value.valueOf("2");
        Property.Agency.value = Value.valueOf("3");
        Property.User.value = Value.valueOf("101");
        Property.PrimaryLapName.value = Value.valueOf("127.0.0.1");
        Property.PrimaryLapPort.value = Value.valueOf("5060");
        // Both notices are marked accepted, so walkTo reaches the PIN screen instead of the
        // first-start forms.
        Property.ForceEulaAcceptance.value = Value.valueOf(false);
        Property.ForceBindDeviceAdminAcceptance.value = Value.valueOf(false);
        Property.AppLockSetting.value = Value.valueOf(AppLock.PIN_LOCK);
        // The PIN and password are stored as Hasher.encode of the plain text with
        // CurrentUserId.create(), so typing 2468 below must match this value.
        Property.Pin.value = Value.valueOf(Hasher.encode(CurrentUserId.create(), "2468"));
        Property.Password.value = Value.valueOf(Hasher.encode(CurrentUserId.create(), "alpha1"));
        Property.IsPasswordSaved.value = Value.valueOf(true);
        // The saved password plus automatic sign-on let the unlock carry on to sign in without a
        // password prompt.
        Property.IsSignOnAutomatic.value = Value.valueOf(true);
        AppProperties.save(driver.app);

        PinEntryActivity pin = driver.walkTo(PinEntryActivity.class);
        View view = pin.getWindow().getDecorView();
        TextView header = pin.findViewById(R.id.headerText);
        assertEquals(pin.getString(R.string.Enter_Pin), header.getText().toString());
        AppDriver.type(view, R.id.pinDisplay, "1357");
        AppDriver.click(view, R.id.okButton);
        assertEquals(pin.getString(R.string.Sorry_Try_Again), header.getText().toString());
        assertFalse(pin.isFinishing());
        // Gives any navigation the wrong PIN might have started time to appear before the check
        // below.
        driver.pump(500);
        assertNull(driver.find(TabControl.class));

        AppDriver.type(view, R.id.pinDisplay, "2468");
        AppDriver.click(view, R.id.okButton);
        assertTrue(pin.isFinishing());
        // A non-null main screen shows that the unlock went on through login to the tabs.
        assertNotNull(driver.toMainScreen());
    }
}
