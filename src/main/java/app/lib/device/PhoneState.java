/*
 * Mirrors phone call state into the app. It saves a busy flag in default shared preferences. For a
 * registered user with presence and location enabled, it also broadcasts a MapIconUpdate intent
 * and sets presence to Busy while the phone rings or is off-hook. When the phone goes idle, it
 * restores the presence kept in the static priorState. callStateUpdateOnBeOnLaunch shares these
 * static fields and applies the off-hook handling without a telephony callback.
 */
package app.lib.device;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.lib.converters.PresenceConverter;
import app.lib.requests.RequestProxy;
import app.lib.user.EndUserSession;
import app.lib.user.FeatureEnabled;

import com.bridenia.rf.beonptt.core.common.types.BeOnPresenceState;

public class PhoneState extends PhoneStateListener {

    private Context context;
    private final String MAP_ICON_UPDATE = "MapIconUpdate";
    private final String CALL_STATE = "CALL_STATE";
    private final String CALL_STATE_IDLE = "CALL_STATE_IDLE";
    private final String CALL_STATE_OFFHOOK = "CALL_STATE_OFFHOOK";
    private final String CALL_STATE_RINGING = "CALL_STATE_RINGING";

    /**
     * Updated only when the presence branch runs, so it keeps its old value for unregistered users
     * or when the feature is off.
     */
    public static int lastCallState = TelephonyManager.CALL_STATE_IDLE;
    public static boolean phoneRinging = false;

    /**
     * Presence to restore at idle. It is captured on ringing and again on off-hook, so the later
     * capture wins.
     */
    public static BeOnPresenceState priorState;
    public static final String IS_CALL_BUSY = "isCallBusy";

    public PhoneState(Context context) {
        this.context = context;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {

        // Off-hook saves busy only while registered, but idle always clears the flag; ringing
        // leaves it unchanged.
        if (EndUserSession.isRegistered() && state == TelephonyManager.CALL_STATE_OFFHOOK)
            saveCallState(true, context);

        if (state == TelephonyManager.CALL_STATE_IDLE)
            saveCallState(false, context);

        if (EndUserSession.isRegistered() && EndUserSession.isFeatureEnabled(FeatureEnabled.PRESENCE_AND_LOCATION)) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE: {
                    // If idle arrives before anything was captured, the current presence is
                    // reused, so setPresence sends back the same state. priorState is not cleared
                    // afterwards, so a later idle with no new capture restores this same value.
                    if (priorState == null)
                        priorState = EndUserSession.getPresence();
                    Intent intentr = new Intent(MAP_ICON_UPDATE);
                    intentr.putExtra(CALL_STATE, CALL_STATE_IDLE);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intentr);
                    RequestProxy.setPresence(PresenceConverter.convertBack(priorState));
                    phoneRinging = false;
                    break;
                }
                case TelephonyManager.CALL_STATE_OFFHOOK: {
                    Intent intent = new Intent(MAP_ICON_UPDATE);
                    intent.putExtra(CALL_STATE, CALL_STATE_OFFHOOK);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    priorState = EndUserSession.getPresence();
                    // Busy presence built from fixed values and converted by
                    // PresenceConverter.convertBack before it is sent.
                    RequestProxy.setPresence(PresenceConverter.convertBack(new BeOnPresenceState(4, 4, "Busy", true)));
                    phoneRinging = false;
                    break;
                }
                case TelephonyManager.CALL_STATE_RINGING: {
                    priorState = EndUserSession.getPresence();
                    Intent intentRinging = new Intent(MAP_ICON_UPDATE);
                    intentRinging.putExtra(CALL_STATE, CALL_STATE_RINGING);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intentRinging);
                    RequestProxy.setPresence(PresenceConverter.convertBack(new BeOnPresenceState(4, 4, "Busy", true)));
                    phoneRinging = true;
                    break;
                }
            }
            lastCallState = state;
        }
    }

    private void saveCallState(boolean isCallBusy, Context context) {
        try {
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean(IS_CALL_BUSY, isCallBusy);
            // commit writes synchronously on the calling thread; any exception is printed and
            // swallowed.
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same broadcast and Busy presence as the off-hook case, but skips the registration
     * and feature checks and leaves lastCallState and the saved busy flag untouched.
     */
    public static void callStateUpdateOnBeOnLaunch(Context context) {
        Intent intent = new Intent("MapIconUpdate");
        intent.putExtra("CALL_STATE", "CALL_STATE_OFFHOOK");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        priorState = EndUserSession.getPresence();
        RequestProxy.setPresence(PresenceConverter.convertBack(new BeOnPresenceState(4, 4, "Busy", true)));
        phoneRinging = false;
    }

}
