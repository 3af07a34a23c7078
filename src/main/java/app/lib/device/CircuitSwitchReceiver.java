/*
 * Attaches one PhoneState call-state listener to the telephony service on the first broadcast it
 * receives, and detaches it in onDestroy.
 */
package app.lib.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class CircuitSwitchReceiver extends BroadcastReceiver {
    /**
     * Static so the listener outlives individual receiver instances; it is never reset to null, so
     * the check in onReceive registers at most one listener per process.
     */
    static PhoneState phoneState;
    TelephonyManager telephony;

    @Override
    public void onReceive(Context context, Intent intent) {
        telephony =
                (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

        Log.v("CircuitSwitchReceiver", "onReceiveMethod");
        if (phoneState == null) {
            phoneState = new PhoneState(context);
            telephony.listen(phoneState, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    public void onDestroy() {
        telephony.listen(phoneState, PhoneStateListener.LISTEN_NONE);
    }

}
