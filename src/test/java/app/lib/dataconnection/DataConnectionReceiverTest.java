/*
 * Checks that a system connectivity broadcast, handled by the receiver the application registers,
 * sets the session's registered flag and is passed on as a local SocketConnectionChangedEvent
 * carrying the same flag. The test sets Robolectric's shadow active network, sends the broadcast
 * and drains the main looper so the receiver runs. It then reads both the static session state and
 * the captured local intent, once for a connected Wi-Fi network and once for a disconnected mobile
 * one.
 */
package app.lib.dataconnection;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.lib.user.EndUserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The system's connectivity changes reach the session through the receiver the application
 * registers.
 */
@RunWith(RobolectricTestRunner.class)
public class DataConnectionReceiverTest {

    @Test
    public void connectivityChangesSetTheRegisteredFlag() {
        Application app = RuntimeEnvironment.getApplication();
        // Copy-on-write so the receiver's adds and the test's reads need no locking; each step
        // removes its intent from the front, so arrival order matters.
        List<Intent> seen = new CopyOnWriteArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                seen.add(intent);
            }
        }, new IntentFilter("SocketConnectionChangedEvent"));
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Connected Wi-Fi is made the active network, so the receiver should report registered.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Until the main looper is idled, the sent broadcast stays queued and neither assertion
        // below would see its effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(EndUserSession.isRegistered());
        // The default false makes a missing extra fail the check instead of passing it.
        assertTrue(seen.remove(0).getBooleanExtra(DataConnectionReceiver.REGISTERED, false));

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(EndUserSession.isRegistered());
        // Default true for the same reason: only an explicit false extra passes.
        assertFalse(seen.remove(0).getBooleanExtra(DataConnectionReceiver.REGISTERED, true));
        // Exactly one local event per connectivity broadcast, none left over.
        assertTrue(seen.isEmpty());
    }
}
