/*
 * Turns Bluetooth headset broadcasts into push-to-talk and emergency button events for
 * MainActivity. register connects one instance to system headset broadcasts and to a local
 * "tabControlActive" broadcast. onReceive first checks that Bluetooth is enabled and that PTT
 * forwarding has been switched on. It then decodes one of three forms: a plain press/release
 * command string, a named-button argument list, or a pair of button bitmasks. Each PTT change goes
 * through vendorBtn and the shared static pttPressed flag, so the BTConfigNotification callbacks
 * and disconnect broadcasts can send the matching up event when the link goes away. Raw vendor
 * command text is also passed to an optional static callback.
 */
package com.bridenia.rf.beonptt.android.receiver;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.bluetooth.BluetoothPreferences;
import com.bridenia.rf.beonptt.android.provider.IKeyMapper;
import com.bridenia.rf.beonptt.android.provider.ToggleButtonState;
import com.bridenia.rf.beonptt.android.ui.MainActivity;
import com.bridenia.rf.beonptt.android.ui.tabs.TabControlCommon;

public class VendorSpecificHeadsetReceiver extends BroadcastReceiver implements  BTConfigNotification {

    /**
     * Receives the formatted vendor command text built in onReceive, for example "+X [A,B, ]".
     */
    public static interface IBluetoothEventCallback {
        void onXevent(String xEventString);
    }

    private static final Logger logger = Logger.getLogger(VendorSpecificHeadsetReceiver.class.getSimpleName());

    private static final String BLUETOOTH_HEADSET_INTENT_CATEGORY_COMPANYID_PLANTRONICS = "android.bluetooth.headset.intent.category.companyid.85";
    private static final String BLUETOOTH_HEADSET_INTENT_CATEGORY_COMPANYID_EXPERIMENTAL = "android.bluetooth.headset.intent.category.companyid.65535";
    private static final String PTT_KEY_PRESS = "+P";
    private static final String PTT_KEY_RELEASE = "+R";

    private static final int AINA_BITMASK_PTT1 = 0x01;
    private static final int AINA_BITMASK_DISTRESS = 0x02;
    private static final int AINA_BITMASK_PTT2 = 0x04;

    private static final String INFO_SUBTYPE = "INFO";
    private static final String CMD_SUBTYPE = "BUTTON";
    private static final String PTT_BUTTON = "PTT";
    private static final String KEY_PRESS = "P";
    private static final String KEY_RELEASE = "R";
    private static final String KEY_PRESS_SHORT = "SHORT";
    private static final String KEY_PRESS_LONG = "LONG";
    private static final String DISTRESS_BUTTON = "DISTRESS";

    /**
     * Shared by all instances; written by setCmdEvtCallback and read in invokeCallback, both under
     * the class lock.
     */
    static IBluetoothEventCallback callback;

    /**
     * Static, so it is shared across instances while vendorBtn is per instance; every release path
     * sends PTT up only while this is true, then clears it.
     */
    private static boolean pttPressed = false;

    /**
     * Per-instance button state; PTT down and up are dispatched only when its press() or release()
     * returns true.
     */
    ToggleButtonState vendorBtn = new ToggleButtonState();

    /**
     * Registers the new receiver twice: with the service for system headset broadcasts, where
     * senders must hold the BLUETOOTH permission, and with the local broadcast manager for the
     * "tabControlActive" action that turns on PTT forwarding.
     */
    public static VendorSpecificHeadsetReceiver register(Service service) {

        VendorSpecificHeadsetReceiver receiver = new VendorSpecificHeadsetReceiver();
        IntentFilter filter = new IntentFilter(BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        // An intent passes this filter only if every category it carries is one of these two, so
        // intents with no categories also match.
        filter.addCategory(BLUETOOTH_HEADSET_INTENT_CATEGORY_COMPANYID_EXPERIMENTAL);
        filter.addCategory(BLUETOOTH_HEADSET_INTENT_CATEGORY_COMPANYID_PLANTRONICS);
        service.registerReceiver(receiver,filter,android.Manifest.permission.BLUETOOTH,null);
        logger.trace("Registering vendor specific headset receiver");
        LocalBroadcastManager.getInstance(service.getBaseContext()).registerReceiver(
                receiver, new IntentFilter("tabControlActive"));
        return receiver;
    }


    /**
     * The button is released only if vendorBtn is still held, and PTT up is dispatched only if a
     * PTT down was sent, so Bluetooth going off does not leave a down without its up.
     */
    @Override
    public void OnBTDisabled() {
        if (vendorBtn.isPressed()) {
            vendorBtn.release();
            if(pttPressed) {
                pttPressed = false;
                MainActivity.dispatchDeviceTriggerMappedEvent(IKeyMapper.BTN_PRESS.PTT_BTN_PRESS_UP, 0);
            }
        }

    }

    /**
     * Same release sequence as OnBTDisabled, run when the SCO link drops.
     */
    @Override
    public void OnBTScoDisconnected() {
        if (vendorBtn.isPressed()) {
            vendorBtn.release();

            if (pttPressed) {
                pttPressed = false;
                MainActivity.dispatchDeviceTriggerMappedEvent(IKeyMapper.BTN_PRESS.PTT_BTN_PRESS_UP, 0);
            }

            }
    }

    //flag for TabControlUI active
    private boolean enableSendingPTTEvents = false;


    @Override
    public void onReceive(Context context, Intent intent) {


        logger.debug("received intent {}",intent.getAction());
        // Handled before the Bluetooth-enabled check, so this action is logged and returns even
        // while Bluetooth is off.
        if (BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED.equals(intent.getAction())) {
            logger.info("AudioStateChange Received {} ", intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_AUDIO_DISCONNECTED));
            return;
        }

        // Everything below, including the "tabControlActive" signal, is ignored while
        // ScoStateReceiver reports Bluetooth disabled.
        if (!ScoStateReceiver.getInstance().isBluetoothEnabled()) {
            return;
        }
        if ("tabControlActive".equals(intent.getAction())) {
            if (!enableSendingPTTEvents)
                enableSendingPTTEvents = true;
            logger.debug("enablesendingPTTEvents {} ", enableSendingPTTEvents);
            return;

        }

        // The tab control active event may have been missed; fall back to the registration flag
        if (TabControlCommon.brTCReceiversRegistered) {
            if (!enableSendingPTTEvents)
                enableSendingPTTEvents = true;
            logger.debug("enableSendingPTTEVents late/missed Tb control active event {}", enableSendingPTTEvents);
        }
        if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
            // A missing EXTRA_STATE defaults to 0 and so takes the same path as an explicit state
            // of 0.
            int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, 0);
            logger.debug("ConnectionStateChange {}", state);
            if (state == 0) {
                BluetoothDevice bluetoothDevice =
                        intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                if (bluetoothDevice == null) {
                    return;
                }

                // Unlike OnBTDisabled, release() is called here without checking isPressed, but
                // PTT up still depends on pttPressed.
                vendorBtn.release();
                if (pttPressed) {
                    pttPressed = false;
                    MainActivity.dispatchDeviceTriggerMappedEvent(IKeyMapper.BTN_PRESS.PTT_BTN_PRESS_UP, 0);
                }
            }
            return;
        }
        if (!BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT.equals(intent.getAction())) {
            return;
        }

        BluetoothDevice bluetoothDevice =
                intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

        if (bluetoothDevice == null) {
            return;
        }

        // Only command types 4 and 2 are decoded; a missing extra gives -1, and the event then
        // falls through with nothing dispatched.
        int type = intent.getIntExtra(BluetoothHeadset.EXTRA_VENDOR_SPECIFIC_HEADSET_EVENT_CMD_TYPE, -1);
        if (type == 4) {
            // Type 4 carries the whole command in one string: "+P" means PTT down and "+R" means
            // PTT up; any other string is ignored.
            String cmd = intent.getStringExtra(BluetoothHeadset.EXTRA_VENDOR_SPECIFIC_HEADSET_EVENT_CMD);
            if (cmd == null) {
                return;
            }

            // Checked after the null command, so a missing command returns without the "Ignoring"
            // log.
            if(!enableSendingPTTEvents) {
                logger.info("Ignoring Intent {}", intent.getAction());
                return;
            }
            if (cmd.equals(PTT_KEY_PRESS)) {
                if(vendorBtn.press()) {
                    pttPressed = true;
                    MainActivity.dispatchDeviceTriggerMappedEvent(IKeyMapper.BTN_PRESS.PTT_BTN_PRESS_DOWN, 0);
                }
            } else if (cmd.equals(PTT_KEY_RELEASE)) {
                if(vendorBtn.release()) {
                    pttPressed = false;
                    MainActivity.dispatchDeviceTriggerMappedEvent(IKeyMapper.BTN_PRESS.PTT_BTN_PRESS_UP, 0);
                }

            }
            return;
        } else if (type == 2) {
            // The outer try catches any failure in this branch, such as the args extra not being
            // an Object[], and only logs it at debug level.
            try {
                String cmd = intent.getStringExtra(BluetoothHeadset.EXTRA_VENDOR_SPECIFIC_HEADSET_EVENT_CMD);
                if (cmd == null) {
                    return;
                }

                Bundle exs = intent.getExtras();
                if (exs == null) {
                    return;
                }

                // An absent or empty argument array ends processing before the callback is
                // invoked.
                Object[] args = (Object[]) exs.get(BluetoothHeadset.EXTRA_VENDOR_SPECIFIC_HEADSET_EVENT_ARGS);
                if (args == null) {
                    return;
                }

                if (args.length == 0) {
                    return;
                }


                // Builds the text passed to invokeCallback: cmd "+X" with args A and B becomes "+X
                // [A,B, ]", with a comma after the last argument.
                StringBuilder strbld = new StringBuilder(cmd);
                strbld.append(" [");
                for (int i = 0; i < args.length; i++) {
                    strbld.append(args[i]);
                    strbld.append(",");
                }
                strbld.append(" ]");
                invokeCallback(strbld.toString());


                //Info events, e.g. the headset firmware version
                if ((args.length == 2) && (INFO_SUBTYPE.equals(args[0]))) {
                    // INFO events are handled before the enable check, so they are logged even
                    // while PTT forwarding is off.
                    logger.info("Got Info Vendor command {}", args[1]);
                    String arg2 = args[1].toString();
                    // For "VER:1.2" the logged version is "1.2", the text after the four-character
                    // prefix.
                    if (arg2.startsWith("VER:")) {
                        logger.info("Bluetooth Version is {}", arg2.substring(4));
                    }
                    return;
                }
                if (!enableSendingPTTEvents) {
                    logger.info("Ignoring Intent {}", intent.getAction());
                    return;
                }
                // For the named PTT button, args[1] "P" is a press and "R" is a release; any other
                // value returns with no event.
                if ((args.length == 2) && (PTT_BUTTON.equals(args[0]))) {
                    if (KEY_PRESS.equals(args[1])) {
                        if (vendorBtn.press()) {
                            pttPressed = true;
                            MainActivity.dispatchDeviceTriggerMappedEvent(IKeyMapper.BTN_PRESS.PTT_BTN_PRESS_DOWN, 0);
                        }
                        return;
                    }
                    if (KEY_RELEASE.equals(args[1])) {
                        if (vendorBtn.release()) {
                            pttPressed = false;
                            MainActivity.dispatchDeviceTriggerMappedEvent(IKeyMapper.BTN_PRESS.PTT_BTN_PRESS_UP, 0);
                        }
                        return;
                    }
                    return;
                }

                //Distress button press/release
                if ((args.length == 2) && (DISTRESS_BUTTON.equals(args[0]))) {
                    if (KEY_PRESS.equals(args[1])) {

                        // Emergency press carries
                        // BluetoothPreferences.mNonVisualEmergencyCancelTmr as its second argument
                        // and release carries 0. Distress is not tracked in vendorBtn, so each
                        // press dispatches.
                        MainActivity.dispatchDeviceTriggerMappedEvent(IKeyMapper.BTN_PRESS.EMERGENCY_BTN_VENDOR_BT_PRESS, BluetoothPreferences.mNonVisualEmergencyCancelTmr);
                        return;
                    }
                    if (KEY_RELEASE.equals(args[1])) {
                        MainActivity.dispatchDeviceTriggerMappedEvent(IKeyMapper.BTN_PRESS.EMERGENCY_BTN_VENDOR_BT_RELEASE, 0);
                        return;
                    }
                    logger.trace("Unknown Distress argument.... {}", args[1]);
                    return;
                }
                //Anything but a 3-element BUTTON event is only reported
                if (!((args.length == 3) && (CMD_SUBTYPE.equals(args[0])))) {
                    if (logger.isInfoEnabled()) {
                        StringBuilder createEvent = new StringBuilder(cmd);
                        createEvent.append(" [");
                        for (int i = 0; i < args.length; i++) {
                            createEvent.append(args[i]);
                            createEvent.append(",");
                        }
                        createEvent.append(" ]");
                        invokeCallback(createEvent.toString());
                    }
                    return;
                }

                //Button bitmask event: args[1] is the current mask, args[2] the previous one
                int oldState = 0;
                int ainaState = 0;
                try {
                    // If either mask fails to parse, including a null element, an error is logged
                    // and processing ends with no event.
                    ainaState = Integer.parseInt(args[1].toString());
                } catch (Exception ex) {
                    logger.error("Error parsing the current Mask {}",args[1]);
                    return;
                }

                try {
                    oldState = Integer.parseInt(args[2].toString());
                } catch (Exception ex) {
                    logger.error("Failed to parse oldState {}",args[2]);
                    return;
                }

                // Identical masks mean no button changed, so nothing is dispatched.
                if (oldState == ainaState) {
                    return;
                }

                // Bits 0x01 and 0x04 are both PTT bits and are compared together as mask 5. For
                // example, old 0 and new 1 differ and new & 5 is non-zero, so PTT is pressed. Old
                // 1 and new 3 leave the PTT bits at 1, so only the distress check below acts. Old
                // 3 and new 0 release PTT and then the distress bit.
                if ((oldState & (AINA_BITMASK_PTT1 + AINA_BITMASK_PTT2)) != (ainaState & (AINA_BITMASK_PTT1 + AINA_BITMASK_PTT2))) {
                    // Any PTT bit set counts as held, so moving from 1 to 4 calls press() again,
                    // and vendorBtn's return value decides whether a second down is sent.
                    if ((ainaState & (AINA_BITMASK_PTT1+AINA_BITMASK_PTT2)) != 0) {

                            if(vendorBtn.press())
                            {
                                pttPressed = true;
                                MainActivity.dispatchDeviceTriggerMappedEvent(IKeyMapper.BTN_PRESS.PTT_BTN_PRESS_DOWN, 0);
                            }

                    } else {
                         if(vendorBtn.release())
                         {
                             pttPressed = false;
                             MainActivity.dispatchDeviceTriggerMappedEvent(IKeyMapper.BTN_PRESS.PTT_BTN_PRESS_UP, 0);
                         }

                    }
                }
                // Distress is edge-triggered on bit 0x02, independent of the PTT handling above,
                // so one event can change both.
                boolean oldDistress = (oldState & AINA_BITMASK_DISTRESS) != 0;
                boolean distress = (ainaState & AINA_BITMASK_DISTRESS) != 0;

                logger.trace("distress change old:{} current:{}",oldDistress,distress);

                if (oldDistress != distress) {
                    if (distress) {
                        MainActivity.dispatchDeviceTriggerMappedEvent(IKeyMapper.BTN_PRESS.EMERGENCY_BTN_VENDOR_BT_PRESS, BluetoothPreferences.mNonVisualEmergencyCancelTmr);

                    } else {
                        MainActivity.dispatchDeviceTriggerMappedEvent(IKeyMapper.BTN_PRESS.EMERGENCY_BTN_VENDOR_BT_RELEASE, 0);
                    }
                }
            } catch (Exception ex) {
                logger.debug("Exception processing event",ex);
            }
        }
    }

    /**
     * Static and synchronized on the class, so it cannot interleave with invokeCallback; passing
     * null stops callback delivery while logging continues.
     */
    public static synchronized void setCmdEvtCallback(IBluetoothEventCallback val) {
        callback = val;
    }

    /**
     * Runs the callback while holding the class lock, so a callback that blocks also holds up
     * setCmdEvtCallback and other invokeCallback calls.
     */
    private void invokeCallback(String event) {
        synchronized (VendorSpecificHeadsetReceiver.class) {
            if (callback != null) {
                callback.onXevent(event);
            }
            logger.info("Vendor Command {}", event);
        }
    }

}
