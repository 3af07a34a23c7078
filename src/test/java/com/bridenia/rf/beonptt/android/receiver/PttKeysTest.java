package com.bridenia.rf.beonptt.android.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.lib.settings.KeyMode;
import app.lib.settings.Property;
import app.lib.settings.Value;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.core.BbPttCore;
import com.bridenia.rf.bbptt.core.BeOnEmergency;
import com.bridenia.rf.bbptt.core.IBeOnEvent;
import com.bridenia.rf.beonptt.android.services.BluetoothBroadcastReceiverServices;
import com.bridenia.rf.beonptt.android.ui.subforms.EmergencyStatus;
import com.bridenia.rf.beonptt.android.ui.AppDriver;
import com.bridenia.rf.beonptt.android.ui.EmergencyAlertConfirmationDialog;
import com.bridenia.rf.beonptt.android.ui.tabs.TabControl;
import com.bridenia.rf.beonptt.core.common.events.BeOnEmergencyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * PTT and emergency keys after a sign-in, as the device delivers them: key events to the main
 * screen, vendor broadcasts to the manifest's receivers, and Bluetooth headset and accessory
 * broadcasts to the receivers the Bluetooth service registers. PTT is seen at the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class PttKeysTest {
    private AppDriver driver;
    private TabControl tabs;
    private final List<String> ptt = new CopyOnWriteArrayList<>();

    /** Sends the broadcasts as the device would and returns the PTT events the engine reported. */
    private String send(Intent... intents) throws Exception {
        for (Intent intent : intents) {
            driver.app.sendBroadcast(intent);
            driver.pump(20);
        }
        return engine();
    }

    private String engine() throws Exception {
        BbPttCore.Remote.awaitIdle();
        driver.pump(20);
        String result = String.join(",", ptt);
        ptt.clear();
        return result;
    }

    /** The distress confirmation the emergency key asks for, answered No. */
    private boolean distressConfirmationShown() {
        if (!(driver.dialog() instanceof EmergencyAlertConfirmationDialog)) {
            return false;
        }
        driver.press(DialogInterface.BUTTON_NEGATIVE);
        ShadowDialog.reset();
        return true;
    }

    private static Intent key(String action, int code, int type) {
        return new Intent(action).putExtra("com.samsung.android.knox.intent.extra.KEY_CODE", code)
                .putExtra("com.samsung.android.knox.intent.extra.KEY_REPORT_TYPE", type);
    }

    private static BluetoothDevice device() {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
    }

    /** The adapter on and a headset connected, or the headset gone, as the Bluetooth stack reports them. */
    private void headset(boolean connected) throws Exception {
        if (connected) {
            adapter(BluetoothAdapter.STATE_ON);
        }
        driver.app.sendBroadcast(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device())
                .putExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, connected ? BluetoothProfile.STATE_DISCONNECTED : BluetoothProfile.STATE_CONNECTED)
                .putExtra(BluetoothProfile.EXTRA_STATE, connected ? BluetoothProfile.STATE_CONNECTED : BluetoothProfile.STATE_DISCONNECTED));
        driver.pump(20);
    }

    private void adapter(int state) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(state);
        driver.app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
    }

    private static Intent vendorEvent(int type, String cmd, Object... args) {
        return new Intent(BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT)
                .addCategory("android.bluetooth.headset.intent.category.companyid.85")
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device())
                .putExtra(BluetoothHeadset.EXTRA_VENDOR_SPECIFIC_HEADSET_EVENT_CMD_TYPE, type)
                .putExtra(BluetoothHeadset.EXTRA_VENDOR_SPECIFIC_HEADSET_EVENT_CMD, cmd)
                .putExtra(BluetoothHeadset.EXTRA_VENDOR_SPECIFIC_HEADSET_EVENT_ARGS, (Serializable) args);
    }

    /** Stops and starts the app's Bluetooth service, as a new start of the app would on this device. */
    private void restartBluetoothService() throws Exception {
        Intent service = new Intent(driver.app, BluetoothBroadcastReceiverServices.class);
        driver.app.stopService(service);
        driver.pump(20);
        driver.app.startService(service);
        driver.pump(20);
    }

    @Test
    public void deviceAndAccessoryKeysKeyPttAndAskForDistress() throws Exception {
        AppDriver.microphone(() -> 0);
        driver = new AppDriver();
        tabs = driver.startSignedIn("1:2:3:101", "alpha1");
        Core.instance().addListener(IBeOnEvent.EVENT_PTT, (e, s, r, d) -> ptt.add(s == IBeOnEvent.STATUS_START ? "start"
                : s == IBeOnEvent.STATUS_END ? "end" : "status " + s + " reason " + r));

        // keys on the main screen (default mapper) key PTT and ask for a distress in hard-key mode
        Property.KeyModeSetting.value = Value.valueOf(KeyMode.HARD_KEY_ONLY);
        assertTrue(tabs.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN, 0)));
        tabs.dispatchKeyEvent(new KeyEvent(0, 300, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN, 1));
        assertEquals("start", engine());
        tabs.dispatchKeyEvent(new KeyEvent(0, 600, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN, 0));
        tabs.dispatchKeyEvent(new KeyEvent(0, 700, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN, 0));
        assertEquals("end", engine());

        tabs.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP, 0));
        assertFalse(distressConfirmationShown());
        tabs.dispatchKeyEvent(new KeyEvent(0, 200, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP, 0));
        driver.pump(20);
        assertTrue(distressConfirmationShown());

        // In the other key modes the volume keys stay the system's.
        Property.KeyModeSetting.value = Value.valueOf(KeyMode.HARD_AND_SOFT_KEY_ONLY);
        tabs.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN, 0));
        tabs.dispatchKeyEvent(new KeyEvent(0, 100, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN, 0));
        assertEquals("", engine());

        // the vendor key broadcasts key PTT and ask for a distress
        assertEquals("start,end", send(new Intent("com.sonim.intent.action.PTT_KEY_DOWN"), new Intent("com.sonim.intent.action.PTT_KEY_UP")));
        assertEquals("start,end", send(new Intent("com.elektrobit.pttbutton.PTTBUTTON_DOWN"), new Intent("com.elektrobit.pttbutton.PTTBUTTON_UP")));
        assertEquals("start,end", send(new Intent("com.cyrus.intent.action.PTT_BUTTON"), new Intent("com.cyrus.intent.action.PTT_BUTTON")));
        assertEquals("start,end", send(new Intent("com.kodiak.intent.action.PTT_BUTTON"), new Intent("com.kodiak.intent.action.PTT_BUTTON")));
        assertEquals("start,end", send(new Intent("com.mcx.intent.action.CRITICAL_COMMUNICATION_CONTROL_KEY"), new Intent("com.mcx.intent.action.CRITICAL_COMMUNICATION_CONTROL_KEY")));
        String xcover = "com.samsung.android.knox.intent.action.HARD_KEY_REPORT";
        assertEquals("start,end", send(key(xcover, 1015, 1), key(xcover, 1015, 2)));

        send(new Intent("com.sonim.intent.action.SOS_KEY_DOWN"));
        assertTrue(distressConfirmationShown());
        send(new Intent("com.sonim.intent.action.SOS_KEY_UP"));
        send(new Intent("android.intent.action.SOS"));
        assertTrue(distressConfirmationShown());
        send(key(xcover, 1079, 1));
        assertTrue(distressConfirmationShown());
        send(key(xcover, 1079, 2));
        assertFalse(distressConfirmationShown());
        send(new Intent("com.mcx.intent.action.CRITICAL_COMMUNICATION_SOS_KEY"));
        assertTrue(distressConfirmationShown());
        send(new Intent("com.mcx.intent.action.CRITICAL_COMMUNICATION_SOS_KEY"));
        assertFalse(distressConfirmationShown());

        // skipped in soft-key mode
        Property.KeyModeSetting.value = Value.valueOf(KeyMode.SOFT_KEY_ONLY);
        assertEquals("", send(new Intent("com.sonim.intent.action.PTT_KEY_DOWN"), new Intent("com.elektrobit.pttbutton.PTTBUTTON_DOWN"),
                new Intent("com.cyrus.intent.action.PTT_BUTTON"), new Intent("com.kodiak.intent.action.PTT_BUTTON"),
                new Intent("com.mcx.intent.action.CRITICAL_COMMUNICATION_CONTROL_KEY"), key(xcover, 1015, 1),
                new Intent("com.sonim.intent.action.SOS_KEY_DOWN"), new Intent("android.intent.action.SOS"), key(xcover, 1079, 1)));
        assertFalse(distressConfirmationShown());

        // the media button of the connected headset follows the rules of the main screen's key events
        Property.KeyModeSetting.value = Value.valueOf(KeyMode.HARD_KEY_ONLY);
        Intent down = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN, 0));
        Intent up = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(0, 100, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN, 0));
        assertEquals("", send(down, up));
        headset(true);
        assertEquals("start,end", send(down, up));
        // The headset's own hook key is no PTT key for the default mapper.
        assertEquals("", send(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK))));
        headset(false);
        assertEquals("", send(down, up));

        // the PEVC accessory keys on the InTouch
        ShadowBuild.setDevice("msm8960");
        restartBluetoothService();
        assertEquals("start,end", send(new Intent("com.bridenia.rf.PTT_DOWN"), new Intent("com.bridenia.rf.PTT_DOWN"),
                new Intent("com.bridenia.rf.PTT_UP"), new Intent("com.bridenia.rf.PTT_UP")));
        // The emergency key released at once only runs its hold timer; held for 3 s it asks for a distress.
        send(new Intent("com.bridenia.rf.EMERGENCY_DOWN"), new Intent("com.bridenia.rf.EMERGENCY_UP"));
        assertFalse(distressConfirmationShown());
        org.robolectric.shadows.ShadowAlarmManager.setAutoSchedule(true); // alarms go off as the clock passes them
        send(new Intent("com.bridenia.rf.EMERGENCY_DOWN"));
        driver.later(2900);
        assertFalse(distressConfirmationShown());
        driver.later(200);
        assertTrue(driver.pumpUntil(this::distressConfirmationShown, 3000));
        send(new Intent("com.bridenia.rf.EMERGENCY_UP"));

        // the H250 PTT intents on the tablet
        assertEquals("", send(new Intent("com.Harris.TDU.PTT_Long_Press")));
        ShadowBuild.setDevice("msm8660_cougar");
        restartBluetoothService();
        assertEquals("start,end", send(new Intent("com.Harris.TDU.PTT_Long_Press"), new Intent("com.Harris.TDU.PTT_Long_Press")));
        assertEquals("start,end", send(new Intent("com.Harris.TDU.PTT_Short_Press"), new Intent("com.Harris.TDU.PTT_Short_Press")));

        // vendor headset events key PTT and raise a distress, with Bluetooth on
        adapter(BluetoothAdapter.STATE_OFF);
        assertEquals("", send(vendorEvent(4, "+P")));
        headset(true);
        assertEquals("start,end", send(vendorEvent(4, "+P"), vendorEvent(4, "+P"), vendorEvent(4, "+R")));
        assertEquals("start,end", send(vendorEvent(2, "+XEVENT", "PTT", "P"), vendorEvent(2, "+XEVENT", "PTT", "R")));
        assertEquals("start,end", send(vendorEvent(2, "+XEVENT", "BUTTON", "1", "0"), vendorEvent(2, "+XEVENT", "BUTTON", "5", "1"),
                vendorEvent(2, "+XEVENT", "BUTTON", "0", "5")));
        send(vendorEvent(2, "+XEVENT", "DISTRESS", "P"));
        assertTrue(distressConfirmationShown());
        send(vendorEvent(2, "+XEVENT", "DISTRESS", "R"), vendorEvent(2, "+XEVENT", "BUTTON", "2", "0"));
        assertTrue(distressConfirmationShown());
        send(vendorEvent(2, "+XEVENT", "INFO", "VER:1.2"));
        // PTT is released when the headset goes or Bluetooth is turned off.
        assertEquals("start", send(vendorEvent(4, "+P")));
        headset(false);
        assertEquals("end", engine());
        headset(true);
        assertEquals("start", send(vendorEvent(4, "+P")));
        // A disconnect with no SCO change ends PTT too, and the next press after reconnect keys it again.
        assertEquals("end", send(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device())
                .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED)));
        headset(true);
        assertEquals("start", send(vendorEvent(4, "+P")));
        adapter(BluetoothAdapter.STATE_OFF);
        assertEquals("end", engine());
        assertEquals("", send(vendorEvent(4, "+R"), vendorEvent(4, "+P")));

        // the emergency key event while the keyguard is locked opens the emergency status screen with the event
        KeyguardManager keyguard = (KeyguardManager) driver.app.getSystemService(Context.KEYGUARD_SERVICE);
        Bundle bundle = new Bundle();
        bundle.putSerializable("EventObject", new BeOnEmergencyEvent(new BeOnEmergency(null)));
        Intent event = new Intent("EmergencyKeyPressEvent").putExtra("EventBundle", bundle);
        LocalBroadcastManager.getInstance(driver.app).sendBroadcastSync(event);
        assertNull(shadowOf(driver.app).peekNextStartedActivity());
        shadowOf(keyguard).setinRestrictedInputMode(true);
        LocalBroadcastManager.getInstance(driver.app).sendBroadcastSync(event);
        shadowOf(keyguard).setinRestrictedInputMode(false);
        Intent started = shadowOf(driver.app).getNextStartedActivity();
        assertNotNull(started.getBundleExtra("EventBundle").get("EventObject"));
        assertEquals(EmergencyStatus.class.getName(), started.getComponent().getClassName());
    }
}
