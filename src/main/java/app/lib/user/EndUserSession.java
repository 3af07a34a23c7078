package app.lib.user;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.lib.converters.PresenceConverter;
import app.lib.requests.RequestProxy;
import app.lib.settings.Property;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.core.BeOnUser;
import com.bridenia.rf.bbptt.core.IBbPttCore;
import com.bridenia.rf.beonptt.core.common.types.BeOnPresenceState;

/**
 * Holds the end user's session state in static fields: presence, the PTT-in-progress flag and the
 * registration flag. It also answers feature and emergency questions by asking the Core singleton
 * each time. Presence changes are sent out through RequestProxy before being kept here. The two
 * flags change only through their setters.
 */
public class EndUserSession {

    /**
     * Presence reported by getPresence until setPresence is first called.
     */
    private static BeOnPresenceState myPres = new BeOnPresenceState(
            2,
            2,
            "Available",
            true
    );
    private static boolean isPttInProgress = false;
    private static boolean isRegistered = false;
    //Returns true if a desired feature is enabled. List of features can be found in IBbPttCore
    public static boolean isFeatureEnabled(FeatureEnabled feature) {
        // Stays null for a constant with no case below, which makes the method return false
        // without asking Core.
        IBbPttCore.FeatureType featureType = null;

        switch (feature) {
            case PTT_TRANSMIT:
                featureType = IBbPttCore.FeatureType.FEATURE_TYPE_PTT_TRANSMIT;
                break;
            case PTT_RECEIVE:
                featureType = IBbPttCore.FeatureType.FEATURE_TYPE_PTT_RECEIVE;
                break;
            case AES_ENCRYPTION:
                featureType = IBbPttCore.FeatureType.FEATURE_TYPE_AES_ENCRYPTION;
                break;
            case TEXT_MESSAGING:
                featureType = IBbPttCore.FeatureType.FEATURE_TYPE_TEXT_MESSAGING;
                break;
            case USER_PREFERENCES:
                featureType = IBbPttCore.FeatureType.FEATURE_TYPE_USER_PREFERENCES;
                break;
            case VIDEO:
                featureType = IBbPttCore.FeatureType.FEATURE_TYPE_VIDEO;
                break;
            case MAPPING:
                featureType = IBbPttCore.FeatureType.FEATURE_TYPE_MAPPING;
                break;
            case PRESENCE_AND_LOCATION:
                featureType = IBbPttCore.FeatureType.FEATURE_TYPE_PRESENCE_AND_LOCATION;
                break;
            case USER_DEFINED_SCANNING:
                featureType = IBbPttCore.FeatureType.FEATURE_TYPE_USER_DEFINED_SCANNING;
                break;
        }
        if (featureType != null) {
            return Core.instance().isFeatureEnabled(featureType);
        }
        return false;
    }

    public static boolean isDtlsSocket() {
        int portNum = Property.PrimaryLapPort.value.getInteger();

        // Looks only at the last two digits of the port: 5025 gives 25 / 20 = 1 and so true, while
        // 5045 gives 45 / 20 = 2 and 5010 gives 0, both false.
        boolean isKnpSecure = portNum % 100 / 20 == 1;

        return isKnpSecure;
    }

    /**
     * Returns the locally kept object and does not query the server.
     */
    public static BeOnPresenceState getPresence() {
        return myPres;
    }

    public static void setPresence(BeOnPresenceState presence) {
        // The converted presence goes out before the local copy changes, so if the request throws,
        // getPresence still returns the previous value.
        RequestProxy.setPresence(PresenceConverter.convertBack(presence));
        myPres = presence;
    }

    /**
     * True for any status other than NONE, so a local emergency, a remote one or both all count.
     */
    public static boolean isEmergency() {
        return Core.instance().getEmergencyStatus() != IBbPttCore.EmergencyStatus.EMERGENCY_STATUS_NONE;
    }

    public static boolean isLocalEmergency() {
        IBbPttCore.EmergencyStatus emergencyStatus = Core.instance().getEmergencyStatus();
        // Narrower than isEmergency: true only when the status is LOCAL or BOTH.
        return IBbPttCore.EmergencyStatus.EMERGENCY_STATUS_LOCAL == emergencyStatus || IBbPttCore.EmergencyStatus.EMERGENCY_STATUS_BOTH == emergencyStatus;
    }

    public static boolean canRaiseEmergency() {
        return Core.instance().canRaiseEmergency();
    }

    public static BeOnUser registeredUser() {
        // Core fills this new object in place, so each call returns a fresh BeOnUser.
        BeOnUser registerUser = new BeOnUser();
        IBbPttCore core = Core.instance();
        core.getCurrentUser(registerUser);
        return registerUser;
    }

    public static boolean isPttInProgress() {
        return isPttInProgress;
    }

    public static void setIsPttInProgress(boolean isPttInProgress) {
        EndUserSession.isPttInProgress = isPttInProgress;
    }

    public static void setIsRegistered(boolean isRegistered) {
        EndUserSession.isRegistered = isRegistered;
    }

    public static boolean isRegistered(Context context) {
        // Each call sends this local broadcast before returning, so receivers of
        // "DeregistrationAlertEvent" run even though the returned flag comes only from
        // setIsRegistered.
        Intent intent = new Intent("DeregistrationAlertEvent");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return isRegistered;
    }

    /**
     * Returns the same flag as the Context version without sending any broadcast.
     */
    public static boolean isRegistered() {
        return isRegistered;
    }
}
