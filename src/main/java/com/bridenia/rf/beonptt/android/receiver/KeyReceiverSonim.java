/*
 * Maps the device's separate PTT and SOS down/up broadcast actions to app actions. PTT down and up
 * become mapped press events sent to MainActivity, and SOS down starts emergency distress at once.
 * SOS up either cancels a still-running emergExecution task or schedules a two-second quietPeriod
 * task on a shared single-thread scheduler. All intents are ignored when the key mode is soft-key
 * only.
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

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class KeyReceiverSonim extends BroadcastReceiver
{
    // PTT key intent
    public static final String INTENT_ACTION_PTT_KEY_DOWN = "com.sonim.intent.action.PTT_KEY_DOWN";
    public static final String INTENT_ACTION_PTT_KEY_UP   = "com.sonim.intent.action.PTT_KEY_UP";
    // SOS key intent
    public static final String INTENT_ACTION_SOS_KEY_DOWN = "com.sonim.intent.action.SOS_KEY_DOWN";
    public static final String INTENT_ACTION_SOS_KEY_UP   = "com.sonim.intent.action.SOS_KEY_UP";

    private static final Logger logger = Logger.getLogger(KeyReceiverSonim.class);

    /**
     * Static and created when the class loads, so every receiver instance schedules onto this same
     * thread.
     */
    private static ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * Static, so these futures keep their state across separate receiver instances.
     */
    private static ScheduledFuture<?> quietPeriod;
    private static ScheduledFuture<?> emergExecution;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        logger.debug("Received intent: {} ",action);

        if(Property.KeyModeSetting.value.getKeyMode() == KeyMode.SOFT_KEY_ONLY)
            return;

        // Each action is matched exactly; any other action, including null, does nothing.
        if(action != null && action.equals(INTENT_ACTION_PTT_KEY_DOWN))
        {
            MainActivity.dispatchDeviceTriggerMappedEvent(IKeyMapper.BTN_PRESS.PTT_BTN_PRESS_DOWN, 0);
        }
        else if(action != null && action.equals(INTENT_ACTION_PTT_KEY_UP))
        {
            MainActivity.dispatchDeviceTriggerMappedEvent(IKeyMapper.BTN_PRESS.PTT_BTN_PRESS_UP, 0);
        }
        else if(action != null && action.equals(INTENT_ACTION_SOS_KEY_DOWN))
        {
            ActionBarHelper.getInstance().startEmergencyDistress(true);
        }
        else if(action != null && action.equals(INTENT_ACTION_SOS_KEY_UP))
        {
            // When emergExecution is null or already finished, a new two-second task is scheduled
            // and its future replaces quietPeriod. Otherwise the pending emergExecution is
            // cancelled with interruption allowed, and no quietPeriod is started.
            if((null == emergExecution) || emergExecution.isDone())
                quietPeriod = scheduler.schedule(new Runnable() {
                public void run() { ; }
                }, 2, TimeUnit.SECONDS);
            else
                emergExecution.cancel(true);
        }
    }
}
