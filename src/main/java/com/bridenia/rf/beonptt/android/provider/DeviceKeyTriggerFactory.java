/*
 * Chooses the key mapper for the running handset and builds a DeviceKeyTrigger around it, and
 * offers static device checks. manufactureKeyTrigger compares the given id against the known ids
 * in order and falls back to the default mapper. The trigger gets the id only when it is
 * recognised, and that later decides whether DeviceKeyTrigger treats the device as having hardware
 * buttons. The other checks read Build.DEVICE, Build.MODEL or a screen-type string resource
 * directly rather than any id passed in.
 */
package com.bridenia.rf.beonptt.android.provider;

import android.content.Context;
import android.os.Build;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.provider.devices.DeviceKeyMapperBIP6000;
import com.bridenia.rf.beonptt.android.provider.devices.DeviceKeyMapperCasioGzOne;
import com.bridenia.rf.beonptt.android.provider.devices.DeviceKeyMapperCasioGzOneCommando;
import com.bridenia.rf.beonptt.android.provider.devices.DeviceKeyMapperCyrusCS24;
import com.bridenia.rf.beonptt.android.provider.devices.DeviceKeyMapperDefault;
import com.bridenia.rf.beonptt.android.provider.devices.DeviceKeyMapperGalaxyRugbyPro;
import com.bridenia.rf.beonptt.android.provider.devices.DeviceKeyMapperInTouch;
import com.bridenia.rf.beonptt.android.provider.devices.DeviceKeyMapperKyoceraBrigadier;
import com.bridenia.rf.beonptt.android.provider.devices.DeviceKeyMapperKyoceraDuraforce;
import com.bridenia.rf.beonptt.android.provider.devices.DeviceKeyMapperKyoceraTorque;
import com.bridenia.rf.beonptt.android.provider.devices.DeviceKeyMapperSonimXP7700;
import com.bridenia.rf.beonptt.android.provider.devices.DeviceKeyMapperSonimXP8800;
import com.bridenia.rf.beonptt.android.ui.R;

public class DeviceKeyTriggerFactory
{
    private static final String TABLET = "tablet";
    public static final Logger logger = Logger.getLogger("DeviceKeyTriggerFactory");
    
    public static final String DEVICE_AVD = "generic";
    public static final String DEVICE_TABLET = "msm8660_cougar";
    
    /**
     * These ids are matched exactly and case-sensitively here, and DeviceKeyTrigger tests the same
     * constants for hardware buttons. A newly supported device therefore needs an entry in both
     * lists.
     */
    static final String DEVICE_VZW_CASIO_GZ_ONE = "C771";
    static final String DEVICE_PIDION_6000 = "bip6000";
    static final String DEVICE_INTOUCH = "msm8960";
    static final String DEVICE_VZW_CASIO_GZ_COMMANDO = "C811";
    static final String DEVICE_GALAXY_RUGBY_PRO = "comancheatt";
    static final String DEVICE_KYOCERA_TORQUE = "E6710";
    static final String DEVICE_SONIM_XP7700 = "XP7700";
    static final String DEVICE_SONIM_XP8800 = "XP8800";
    static final String DEVICE_KYOCERA_BRIGADIER = "E6782";
    static final String DEVICE_SAMSUNG_FIELDPRO = "haechiy19lteatt";
    static final String DEVICE_SAMSUNG_XCOVERPRO = "xcoverpro";
    static final String DEVICE_KYOCERA_DURAFORCE = "E6560";
    static final String MODEL_CYRUS_CS24 = "CS24";
    
    private static final String DEVICE_LECTRONIX = "dcm";
    
    /**
     * Compared, ignoring case, against Build.MODEL in isSamsungS3.
     */
    private static final String MODEL_S3_ATT = "SGH-I747";
    private static final String MODEL_SAMSUNG_S3_ATT = "SAMSUNG-SGH-I747";
    private static final String MODEL_SAMSUNG_S3_USCELLULAR = "SCH-R530";
    private static final String MODEL_SAMSUNG_S3_VERIZON = "SCH-I535";
    private static final String MODEL_SAMSUNG_S3_SPRINT = "SPH-L710";
    private static final String MODEL_SAMSUNG_S3_TMOBILE = "SGH-T999";
    
    /**
     * Depends only on the screen-type resource, through isDeviceTablet.
     */
    public static boolean IsDevicePostGingerAndDualPane(Context context)
    {
        return isDeviceTablet(context);
    }
    
    public static boolean isDeviceTablet(Context context)
    {
        // Only an exact, case-sensitive match with tablet returns true; any other value, or null,
        // gives false.
        String screenType = context.getResources().getString(R.string.screen_type);
        if(screenType != null && TABLET.equals(screenType))
            return true;
        else
            return false;
    }
    
    // Factory to create the DeviceKeyTrigger with the key mapper for the given device
    public static DeviceKeyTrigger manufactureKeyTrigger(String strDeviceId, Context context)
    {
        // strDeviceId must be non-null, since each comparison calls equals on it.
        DeviceKeyMapper dispatcher;
        // Cleared only in the fallback branch, so an unknown device gives the trigger a null id
        // and no hardware-button handling.
        boolean determinedDevice = true;
        if (strDeviceId.equals(DEVICE_VZW_CASIO_GZ_ONE))
        {
            logger.debug("Device: Casio GZOne; Device String= {}", strDeviceId);
            dispatcher = new DeviceKeyMapperCasioGzOne();
        }
        else if (strDeviceId.equals(DEVICE_PIDION_6000))
        {
            logger.debug("Device: BlueBird Pidion; Device String= {}", strDeviceId);
            dispatcher = new DeviceKeyMapperBIP6000();
        }
        else if (strDeviceId.equals(DEVICE_INTOUCH))
        {
            logger.debug("Device: Harris InTouch(Lynx); Device String= {}", strDeviceId);
            dispatcher = new DeviceKeyMapperInTouch();
        }
        else if (strDeviceId.equals(DEVICE_VZW_CASIO_GZ_COMMANDO))
        {
            logger.debug("Device: Casio GZOne Commando; Device String= {}", strDeviceId);
            dispatcher = new DeviceKeyMapperCasioGzOneCommando();
        }
        else if (strDeviceId.equals(DEVICE_GALAXY_RUGBY_PRO))
        {
            logger.debug("Device: Galaxy Rugby Pro; Device String= {}", strDeviceId);
            dispatcher = new DeviceKeyMapperGalaxyRugbyPro();
        }
        else if (strDeviceId.equals(DEVICE_KYOCERA_TORQUE))
        {
            logger.debug("Device: Sprint Kyocera Torque; Device String= {}", strDeviceId);
            dispatcher = new DeviceKeyMapperKyoceraTorque();
        }
        else if (strDeviceId.equals(DEVICE_SONIM_XP7700))
        {
            logger.error("Device: Sonim XP7700; Device String= {}", strDeviceId);
            dispatcher = new DeviceKeyMapperSonimXP7700();
        }
        else if (strDeviceId.equals(DEVICE_SONIM_XP8800))
        {
            logger.error("Device Sonim XP8800; Device String= {}", strDeviceId);
            dispatcher = new DeviceKeyMapperSonimXP8800();
        }
        else if (strDeviceId.equals(DEVICE_KYOCERA_BRIGADIER))
        {
            logger.debug("Device: Verizon Kyocera Brigadier; Device String= {}", strDeviceId);
            dispatcher = new DeviceKeyMapperKyoceraBrigadier();
        }
        else if (strDeviceId.equals(DEVICE_KYOCERA_DURAFORCE))
        {
            logger.debug("Device: Kyocera Duraforce; Device String= {}", strDeviceId);
            dispatcher = new DeviceKeyMapperKyoceraDuraforce();
        }
        else if (strDeviceId.equals(MODEL_CYRUS_CS24))
        {
            logger.debug("Device: Cyrus CS24; Device String= {}", strDeviceId);
            dispatcher = new DeviceKeyMapperCyrusCS24();
        }
        else
        {
            logger.trace("Device: Using Default Generic Smart Phone; Device String= {}", strDeviceId);
            dispatcher = new DeviceKeyMapperDefault();
            determinedDevice = false;
        }
        
        // The full id still reaches Initialize as the running device. For example, the id generic
        // yields DeviceKeyMapperDefault, a null trigger id, and generic as runningDevice.
        DeviceKeyTrigger keyTrigger = new DeviceKeyTrigger(context, determinedDevice ? strDeviceId : null);
        keyTrigger.Initialize(strDeviceId, dispatcher);
        return keyTrigger;
    }
    
    /**
     * True when the screen-type resource says tablet, or when Build.DEVICE equals the InTouch id;
     * nothing else is checked.
     */
    public static boolean isHarrisDemoDeviceOrAvd(Context ctx)
    {
        if (isDeviceTablet(ctx))
            return true;
        else if (android.os.Build.DEVICE.equals(DEVICE_INTOUCH))
            return true;
        else
            return false;
    }
    
    /**
     * The same Build.DEVICE test as the second branch of isHarrisDemoDeviceOrAvd, without the
     * tablet check.
     */
    public static boolean isDeviceInTouch()
    {
        if (android.os.Build.DEVICE.equals(DEVICE_INTOUCH))
            return true;
        else
            return false;
    }
    
    /**
     * Compares the platform's Build.DEVICE, case-sensitively, to the private dcm id.
     */
    public static boolean isDeviceLectronix()
    {
        if (android.os.Build.DEVICE.equals(DEVICE_LECTRONIX ))
            return true;
        else
            return false;
    }
    
    /**
     * Build.MODEL is compared, ignoring case, against six model names, including both the prefixed
     * and unprefixed SGH-I747 spellings.
     */
    public static boolean isSamsungS3()
    {
        if (Build.MODEL.equalsIgnoreCase(MODEL_SAMSUNG_S3_ATT) ||
            Build.MODEL.equalsIgnoreCase(MODEL_S3_ATT) ||
            Build.MODEL.equalsIgnoreCase(MODEL_SAMSUNG_S3_SPRINT) ||
            Build.MODEL.equalsIgnoreCase(MODEL_SAMSUNG_S3_TMOBILE) ||
            Build.MODEL.equalsIgnoreCase(MODEL_SAMSUNG_S3_USCELLULAR) ||
            Build.MODEL.equalsIgnoreCase(MODEL_SAMSUNG_S3_VERIZON))
            return true;
        else
            return false;
    }
    
    /**
     * True only when Build.DEVICE equals the DEVICE_TABLET id.
     */
    public static boolean doesHaveH250Support()
    {
        if (android.os.Build.DEVICE.equals(DEVICE_TABLET))
            return true;
        else
            return false;
    }
}
