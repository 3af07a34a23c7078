/*
 * Drives a signed-in app through a phone call and checks three effects of the call-state handling.
 * These are the IS_CALL_BUSY preference, the CALL_STATE extra of each MapIconUpdate local
 * broadcast, and the presences the engine is asked to set through EVENT_PRESENCE_SET. Both
 * recorders are attached after sign-in, so only the call's effects are captured. The presence read
 * before the call is the one expected back once the call goes idle.
 */
package app.lib.device;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import app.lib.user.EndUserSession;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.core.BbPttCore;
import com.bridenia.rf.bbptt.core.BeOnPresence;
import com.bridenia.rf.bbptt.core.IBeOnEvent;
import com.bridenia.rf.bbptt.core.IBeOnEventListener;
import com.bridenia.rf.beonptt.android.ui.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * While registered, a phone call marks the user busy and the end of the call restores the
 * presence the user had.
 */
@RunWith(RobolectricTestRunner.class)
public class CircuitSwitchReceiverTest {

    @Test
    public void phoneCallMarksTheUserBusy() throws Exception {
        AppDriver driver = new AppDriver();
        driver.startSignedIn("1:2:3:101", "alpha1");
        assertTrue(EndUserSession.isRegistered());
        List<String> icons = new CopyOnWriteArrayList<>();
        LocalBroadcastManager.getInstance(driver.app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                icons.add(intent.getStringExtra("CALL_STATE"));
            }
        }, new IntentFilter("MapIconUpdate"));
        List<String> presences = new CopyOnWriteArrayList<>();
        // Records the name of every presence set on the engine; removed at the end so it does not
        // stay attached to the shared Core instance after the test.
        IBeOnEventListener engine = (event, status, reason, data) -> presences.add(((BeOnPresence) data).getName());
        Core.instance().addListener(IBeOnEvent.EVENT_PRESENCE_SET, engine);
        // Saved so the test can check that going idle restores this presence rather than some
        // fixed value.
        String before = EndUserSession.getPresence().getPresenceStr();

        // A phone-state broadcast before any call state is set; whatever it causes is cleared a
        // few lines below, so the recorded lists start at the ringing state.
        driver.app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        driver.pump(100);
        TelephonyManager telephony = (TelephonyManager) driver.app.getSystemService(Context.TELEPHONY_SERVICE);
        icons.clear();
        presences.clear();
        // Ringing and off-hook are set back to back before any pumping; the expected lists show
        // each state is still delivered and each one marks the user Busy.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        driver.pump(200);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(driver.app).getBoolean(PhoneState.IS_CALL_BUSY, false));
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // Waits for the engine's remote side to finish the presence requests before pumping, so
        // the restoring presence is in the list when it is checked.
        BbPttCore.Remote.awaitIdle();
        driver.pump(200);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(driver.app).getBoolean(PhoneState.IS_CALL_BUSY, true));
        // One icon update per call state, in the order the states were set.
        assertEquals(List.of("CALL_STATE_RINGING", "CALL_STATE_OFFHOOK", "CALL_STATE_IDLE"), icons);
        // Two Busy sets, for ringing and off-hook, then the presence saved before the call.
        assertEquals(List.of("Busy", "Busy", before), presences);
        Core.instance().removeListener(IBeOnEvent.EVENT_PRESENCE_SET, engine);
    }
}
