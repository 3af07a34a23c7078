/*
 * Turns button events into push-to-talk requests and emergency actions. A key event is mapped by
 * the injected IKeyMapper, and processMappedEvent then starts or stops PTT or starts emergency
 * distress. While a confirmation listener is registered, dispatchMappedEvent converts events to
 * confirmation events and hands them to it instead, under the lock that guards the listener.
 * Initialize must run before dispatchKeyEvent, which uses the stored mapper without a null check.
 */
package com.bridenia.rf.beonptt.android.provider;

import android.content.Context;
import android.view.KeyEvent;

import app.lib.requests.RequestProxy;
import app.lib.settings.KeyMode;
import app.lib.settings.Property;
import app.lib.user.EndUserSession;
import app.lib.user.FeatureEnabled;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.bluetooth.BluetoothPreferences;
import com.bridenia.rf.beonptt.android.provider.IKeyMapper.BTN_PRESS;
import com.bridenia.rf.beonptt.android.provider.IKeyMapper.EM_CFM_KEYEVENT;
import com.bridenia.rf.beonptt.android.ui.helper.ActionBarHelper;
import com.bridenia.rf.beonptt.core.common.events.BeOnStatusCodes;

public class DeviceKeyTrigger
{
    private static final Logger logger = Logger.getLogger("DeviceKeyTrigger");
    
    // error codes
    public static final int SUCCESS = 0;
    public static final int FAILED = 1;
    
    private Context applicationContext = null;
    private IKeyMapper deviceDispatcher; // this is responsible for mapping key codes from the different devices to BTN_PRESS states (PTT UP/DOWN, EMERGENCY)
    
    /**
     * Static, so each new trigger overwrites it, and every instance checks the id of the one built
     * last. The factory passes null for unrecognised devices.
     */
    private static String deviceId;
    
    public DeviceKeyTrigger(Context context, String devId)
    {
        applicationContext = context;
        deviceId = devId;
    }
    
    /**
     * Always returns SUCCESS; it only stores the mapper and the device string.
     */
    public int Initialize(String runningDevice, IKeyMapper dispatcher)
    {
        deviceDispatcher = dispatcher;
        this.runningDevice = runningDevice;
        
        return SUCCESS;
    }
    
    String runningDevice;
    Object emKeyCfmLock = new Object();
    /**
     * Non-null while a confirmation screen wants key events. Setting it and using it in
     * dispatchMappedEvent both hold emKeyCfmLock.
     */
    volatile IEmergencyKeyCfmEvent emKeyCfmListener = null;
    public void setEmKeyCfmListener(IEmergencyKeyCfmEvent listener)
    {
        synchronized(emKeyCfmLock)
        {
            emKeyCfmListener = listener;
        }
    }
    
    private EM_CFM_KEYEVENT mapEmergencyCfmKeyEvent(KeyEvent event)
    {
        EM_CFM_KEYEVENT evt = deviceDispatcher.mapEmergencyCfmKeyEvent(event);
        if (evt == EM_CFM_KEYEVENT.EMCFM_IGNORE)
        {
            evt = EM_CFM_KEYEVENT.EMCFM_IGNORE;
        }
        return evt;
    }
   
    private void initiatePTTKey(BeOnStatusCodes statusCodes)
    {
        if (statusCodes == BeOnStatusCodes.KEY_DOWN)
        {
            RequestProxy.sendPttKeyPress();
        }
        else
        {
            RequestProxy.stopPttKeyPress();
        }
    }

    /**
     * Returns true for every listed state, including those that deliberately do nothing, such as a
     * blocked press. It returns false only for states the switch does not list.
     */
    private boolean processMappedEvent(BTN_PRESS evt, boolean isHardwareKey, long emergencyTimeoutMsec)
    {
        switch (evt)
        {
            case PTT_BTN_PRESS_DOWN:
                initiatePTTKey(BeOnStatusCodes.KEY_DOWN);
                break;
            case PTT_BTN_PRESS_UP:
                initiatePTTKey(BeOnStatusCodes.KEY_UP);
                break;
            case EMERGENCY_BTN_PRESS:
                break;
            case EMERGENCY_BTN_VENDOR_BT_PRESS:
                // A vendor Bluetooth emergency press starts distress with true; the key-release
                // path in dispatchKeyEvent passes false.
                ActionBarHelper.getInstance().startEmergencyDistress(true);
                break;
            case BLOCK_BTN_PRESS:
                break;
            case EMERGENCY_BTN_VENDOR_BT_RELEASE:
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * While a listener is set, its answer is returned and no PTT or emergency action runs. For
     * example, a PTT down during confirmation reaches the listener as PTT_DOWN and starts no
     * transmission. Otherwise the event goes to processMappedEvent.
     */
    public boolean dispatchMappedEvent(BTN_PRESS evt, long eventTime)
    {

        synchronized(emKeyCfmLock)
        {
            if (emKeyCfmListener != null)
            {
                // map the key events for the Emergency CFM screen.
                EM_CFM_KEYEVENT emCfmEvent = EM_CFM_KEYEVENT.EMCFM_BLOCK;
                switch (evt)
                {
                case PTT_BTN_PRESS_DOWN:
                    emCfmEvent = EM_CFM_KEYEVENT.PTT_DOWN;
                    break;
                case PTT_BTN_PRESS_UP:
                    emCfmEvent = EM_CFM_KEYEVENT.PTT_UP;
                    break;
                // The emergency button approves and the vendor Bluetooth release rejects. Every
                // other state, including the vendor press, is blocked.
                case EMERGENCY_BTN_PRESS:
                    emCfmEvent = EM_CFM_KEYEVENT.EMCFM_APPROVE;
                    break;
                case EMERGENCY_BTN_VENDOR_BT_RELEASE:
                    emCfmEvent = EM_CFM_KEYEVENT.EMCFM_REJECT;
                    break;
                default:
                    emCfmEvent = EM_CFM_KEYEVENT.EMCFM_BLOCK;
                    break;
                }
                // The call runs inside the lock, so a listener change waits until this event has
                // been delivered.
                return emKeyCfmListener.onEmergencyKeyCfm(emCfmEvent);
            }
        }
        return processMappedEvent(evt, false, eventTime);
}
    
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // map key press to BTN_PRESS type and determine processing based on which mode we are in
        logger.debug("Received key event: {}", Integer.valueOf(event.getKeyCode()));
        logger.debug("device: {}", deviceId);

        // Events are processed only on a device without a recognised hardware-button id, whose key
        // mode is HARD_KEY_ONLY and whose user has PTT transmit enabled. Every other case returns
        // false.
        if (deviceHasHardwareButtons() || !Property.KeyModeSetting.value.getKeyMode().equals(KeyMode.HARD_KEY_ONLY))
        {
        }
        else if (EndUserSession.isFeatureEnabled(FeatureEnabled.PTT_TRANSMIT))
        {
            BTN_PRESS evt = deviceDispatcher.mapKeyEvent(event);
            boolean result = processMappedEvent(evt, true, BluetoothPreferences.mVisualEmergencyCfmTime);
            // When a handled event is the release of key code 24 (KeyEvent.KEYCODE_VOLUME_UP),
            // emergency distress starts with false and true is returned.
            if (result && (event.getKeyCode() == 24) && event.getAction() == KeyEvent.ACTION_UP)
            {
                synchronized(emKeyCfmLock)
                {
                    ActionBarHelper.getInstance().startEmergencyDistress(false);
                }
                return true;
            }
            logger.debug("Key event mapped to BTN_PRESS '{}'", evt);
            
            return result;
        }

        return false;
    }

    private boolean deviceHasHardwareButtons()
    {
        // Matches the exact id against the factory's hardware-button ids. A null or empty id,
        // which the factory passes for unknown devices, always gives false.
        return deviceId != null && !deviceId.isEmpty() && (
              deviceId.equals(DeviceKeyTriggerFactory.DEVICE_VZW_CASIO_GZ_ONE) 
            ||deviceId.equals(DeviceKeyTriggerFactory.DEVICE_PIDION_6000) 
            ||deviceId.equals(DeviceKeyTriggerFactory.DEVICE_INTOUCH)
            ||deviceId.equals(DeviceKeyTriggerFactory.DEVICE_VZW_CASIO_GZ_COMMANDO)
            ||deviceId.equals(DeviceKeyTriggerFactory.DEVICE_GALAXY_RUGBY_PRO)
            ||deviceId.equals(DeviceKeyTriggerFactory.DEVICE_KYOCERA_TORQUE)
            ||deviceId.equals(DeviceKeyTriggerFactory.DEVICE_SONIM_XP7700)
            ||deviceId.equals(DeviceKeyTriggerFactory.DEVICE_SONIM_XP8800)
            ||deviceId.equals(DeviceKeyTriggerFactory.DEVICE_KYOCERA_BRIGADIER)
            ||deviceId.equals(DeviceKeyTriggerFactory.DEVICE_SAMSUNG_FIELDPRO)
            ||deviceId.equals(DeviceKeyTriggerFactory.DEVICE_SAMSUNG_XCOVERPRO)
            ||deviceId.equals(DeviceKeyTriggerFactory.DEVICE_KYOCERA_DURAFORCE)
            ||deviceId.equals(DeviceKeyTriggerFactory.MODEL_CYRUS_CS24)
                );                      
    }
}
