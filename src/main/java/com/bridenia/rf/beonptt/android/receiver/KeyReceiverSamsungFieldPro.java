/*
 * Turns the device's PTT and SOS broadcast intents into app actions. No extra is read, so a shared
 * down/up flag is flipped on each accepted intent and decides what the intent means. A PTT intent
 * sends a mapped press-down or press-up event to MainActivity according to that flag. An SOS
 * intent starts emergency distress only when the flag reads down.
 */
package com.bridenia.rf.beonptt.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.lib.settings.KeyMode;
import app.lib.settings.Property;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.provider.IKeyMapper;
import com.bridenia.rf.beonptt.android.ui.MainActivity;
import com.bridenia.rf.beonptt.android.ui.helper.ActionBarHelper;

public class KeyReceiverSamsungFieldPro extends BroadcastReceiver
{
    // PTT key intent
    public static final String INTENT_ACTION_PTT_KEY = "com.mcx.intent.action.CRITICAL_COMMUNICATION_CONTROL_KEY";
    // SOS key intent
    public static final String INTENT_ACTION_SOS_KEY = "com.mcx.intent.action.CRITICAL_COMMUNICATION_SOS_KEY";

    private static final Logger logger = Logger.getLogger(KeyReceiverSamsungFieldPro.class);

    /**
     * Static, so one flag is shared by every instance and by both the PTT and SOS actions.
     */
    private static boolean keyDown = false;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        logger.debug("Received Samsung FieldPro intent: {}", action);

        // Returns before the flag is flipped, so intents received in soft-key-only mode leave the
        // parity unchanged.
        if(Property.KeyModeSetting.value.getKeyMode() == KeyMode.SOFT_KEY_ONLY)
            return;

        // Flipped before the action is tested, so every intent changes parity, SOS included:
        // starting from false, a first PTT intent gives down and a second gives up.
        keyDown = !keyDown;

        if(action != null && action.equals(INTENT_ACTION_PTT_KEY) && keyDown)
        {
            MainActivity.dispatchDeviceTriggerMappedEvent(IKeyMapper.BTN_PRESS.PTT_BTN_PRESS_DOWN, 0);
        }
        else if(action != null && action.equals(INTENT_ACTION_PTT_KEY) && !keyDown)
        {
            MainActivity.dispatchDeviceTriggerMappedEvent(IKeyMapper.BTN_PRESS.PTT_BTN_PRESS_UP, 0);
        }
        else if(action != null && action.equals(INTENT_ACTION_SOS_KEY) && keyDown)
        {
            ActionBarHelper.getInstance().startEmergencyDistress(true);
        }
        logger.debug("Samsung FieldPro: PTT down? {}", keyDown);
    }
}
