/*
 * Picks one hardware identifier when constructed and exposes its string. Candidates are tried in
 * order: the build serial, then the telephony MEID or IMEI, then the stored device id or a random
 * UUID. Each candidate must pass the same format filter, and the chosen source is recorded as a
 * numeric type code on the BeOnHardwareID.
 */
package app.lib.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import app.lib.settings.Property;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.core.common.types.BeOnHardwareID;

import java.util.UUID;

public class DeviceHardwareId {
    private static final Logger logger = Logger.getLogger(DeviceHardwareId.class);

    private Context mContext;
    private BeOnHardwareID hardwareID;

    public DeviceHardwareId(Context context) {
        mContext = context;
        // Computed once here; later calls to getAndroidDeviceId read this cached object.
        hardwareID = getHardwareID();
    }

    /**
     * @return The Hardware ID (Serial, SIM Id, etc.)
     */
    public String getAndroidDeviceId() {
        return hardwareID.getHardwareId();
    }

    /**
     * Attempts to get the hardware id via serial, then the telephony device id,
     * then the stored device id
     * <p>
     * Requiring of specific permissions
     * <p>
     * READ_PHONE_STATE
     *
     * @return The Hardware Id
     */
    @SuppressLint("MissingPermission")
    private BeOnHardwareID getHardwareID() {
        String serial = null;
        String deviceID = null;
        BeOnHardwareID beOnHardwareID = new BeOnHardwareID();

        // On Q and later, serial and deviceID both stay null, so only the stored or random id can
        // be chosen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            serial = Build.getSerial();
        }

        // Get the Telephony Manager
        TelephonyManager tManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

        // The device ID is only read below Android Q
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Any phone type other than CDMA or GSM leaves deviceID null.
            if (tManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                deviceID = tManager.getMeid();
            } else if (tManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                deviceID = tManager.getImei();
            }
        }

        // Get the stored device id, or a random one if none is stored
        String ANDROID_ID = Property.DeviceId.value.getString();
        // The random UUID exists only for this call, so each construction with nothing stored
        // produces a different one.
        if (ANDROID_ID.isEmpty())
            ANDROID_ID = UUID.randomUUID().toString();

        // A candidate is accepted only if it is non-empty, not all zeros, free of the words
        // unknown or null in any case, and made solely of word characters and hyphens. For
        // example, "0000" and "UNKNOWN123" are rejected, while "R58M-12ab" passes.
        if (serial != null && !serial.isEmpty() && !serial.matches("^0+$") && !serial.matches("[\\w]*[u|U][n|N][k|K][n|N][o|O][w|W][n|N][\\w]*")
                && !serial.matches("[\\w]*[n|N][u|U][l|L][l|L][\\w]*")
                && serial.matches("^[\\w-]+$")) {
            beOnHardwareID.setHardwareId(serial);
            beOnHardwareID.setHardwareIdType((short)6);
        } else if (deviceID != null && !deviceID.isEmpty() && !deviceID.matches("^0+$") && !deviceID.matches("[\\w]*[u|U][n|N][k|K][n|N][o|O][w|W][n|N][\\w]*")
                && !deviceID.matches("[\\w]*[n|N][u|U][l|L][l|L][\\w]*")
                && deviceID.matches("^[\\w-]+$")) {
            beOnHardwareID.setHardwareId(deviceID);
            // Only CDMA and GSM can reach this branch, because deviceID is set only for those
            // types; each gets its own type code.
            switch (tManager.getPhoneType()) {
                case TelephonyManager.PHONE_TYPE_CDMA: {
                    beOnHardwareID.setHardwareIdType((short)10);
                    break;
                }
                case TelephonyManager.PHONE_TYPE_GSM: {
                    beOnHardwareID.setHardwareIdType((short)9);
                    break;
                }
            }
        } else if (ANDROID_ID != null && !ANDROID_ID.isEmpty() && !ANDROID_ID.matches("^0+$") && !ANDROID_ID.matches("[\\w]*[u|U][n|N][k|K][n|N][o|O][w|W][n|N][\\w]*") && !ANDROID_ID.matches("[\\w]*[n|N][u|U][l|L][l|L][\\w]*") && ANDROID_ID.matches("^[\\w-]+$")) {
            //check the hardcoded value for AndroidId
            if (!ANDROID_ID.matches("9774d56d682e549c")) {
                beOnHardwareID.setHardwareId(ANDROID_ID);
                beOnHardwareID.setHardwareIdType((short)8);
            } else {
                logger.error("A Suitable Hardware ID Was Not Found!!!");
            }
        } else {
            logger.error("A Suitable Hardware ID Was Not Found!!!");
        }
        // When every candidate is rejected, the returned object has no id or type set, and the
        // only trace is the error log.
        return beOnHardwareID;
    }
}
