/*
 * Receives broadcast PTT and emergency key actions, gates each key through its own
 * ToggleButtonState, and turns them into app actions. PTT down and up go to MainActivity as mapped
 * press events. Emergency down starts a one-shot timer on the shared PowerManager and emergency up
 * cancels it, so only a timer that expires while the key is held starts emergency distress.
 * register() builds an instance and registers it at runtime for all four actions.
 */
package com.bridenia.rf.beonptt.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.provider.IKeyMapper;
import com.bridenia.rf.beonptt.android.provider.ToggleButtonState;
import com.bridenia.rf.beonptt.android.ui.MainActivity;
import com.bridenia.rf.beonptt.android.ui.helper.ActionBarHelper;
import com.bridenia.rf.beonptt.core.provider.IPowerManagerProvider;
import com.bridenia.rf.beonptt.core.provider.PowerManager;

public class PEVCReceiver extends BroadcastReceiver
{
    private static final Logger logger = Logger.getLogger("PEVCReceiver");

    public enum PEVCButton {PTT_DOWN, PTT_UP, EMERGENCY}

    private static final String PTT_DOWN_ACTION = "com.bridenia.rf.PTT_DOWN";
    private static final String PTT_UP_ACTION = "com.bridenia.rf.PTT_UP";
    private static final String EMERGENCY_DOWN_ACTION = "com.bridenia.rf.EMERGENCY_DOWN";
    private static final String EMERGENCY_UP_ACTION = "com.bridenia.rf.EMERGENCY_UP";

    private static final Long EMERGENCY_KEY_TIMEOUT = 3000L; // 3 sec

    /**
     * Each key keeps its own state; an event is dispatched or the timer touched only when press()
     * or release() returns true.
     */
    private ToggleButtonState vendorPttBtn = new ToggleButtonState();
    private ToggleButtonState vendorEmBtn = new ToggleButtonState();

    // Only one Emergency Key Timer can be active at once should be initialized to -1
    private int emKeyTaskID = -1;

    /**
     * One callback object is reused for every scheduled timer; as an inner class it acts on this
     * receiver's emKeyTaskID.
     */
    private IPowerManagerProvider.OnTimerExpired emergencyKeyExpiredCallBack = new EmTimerCallback();

    private class EmTimerCallback implements IPowerManagerProvider.OnTimerExpired
    {
        @Override
        public void onTimerExpired()
        {
            logger.debug("Distress Key Timer Expired Initiating Emergency");
            // Clears emKeyTaskID before raising distress, so a later key release finds no timer
            // and does nothing; it also asks PowerManager to cancel the task that just fired.
            stopEmKeyTimer();
            ActionBarHelper.getInstance().startEmergencyDistress(true);
        }
    }

    private void startEmKeyTimer()
    {
        // Locks on the PEVCReceiver class object, so starts and stops from every instance and from
        // the expiry callback run one at a time. The nested lock taken in stopEmKeyTimer is
        // reentrant and does not block.
        synchronized(getClass())
        {
            // Schedule a new task
            if (emKeyTaskID != -1)
            {
                logger.debug("Distress Key Pressed While Emergency Key Timer Is Running Restarting Timer");

                // A start while a timer is pending cancels it first, so the full timeout begins
                // again. For example, starts at 0 ms and 2000 ms fire at 5000 ms unless stopped
                // first.
                stopEmKeyTimer();
            }
            logger.debug("Distress Key Pressed Starting Emergency Key Timer");

            // The returned task ID is kept so stopEmKeyTimer can cancel this task; -1 means no
            // timer is pending.
            emKeyTaskID = PowerManager.getInstance().scheduleTask(EMERGENCY_KEY_TIMEOUT, emergencyKeyExpiredCallBack, getClass());
        }
    }

    private void stopEmKeyTimer()
    {
        synchronized(getClass())
        {
            if(emKeyTaskID != -1)
            {
                logger.debug("Distress Key Pressed Stopping Emergency Key Timer");

                logger.debug("PowerManagerProvider: Cancel Task ID {}, emKeyTaskID.onTimerExpired()", emKeyTaskID);

                PowerManager.getInstance().cancelTask(emKeyTaskID, getClass());

                // Reset so that a second stop, from the expiry callback or from the key-up path,
                // does nothing.
                emKeyTaskID = -1;
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // A null intent or a null action is logged as an error and ignored, so the equals calls
        // below never run on null.
        if (null == intent)
        {
            logger.error("in onReceive() with an intent of null");
            return;
        }

        String action = intent.getAction();
        logger.debug("PEVCReceiver Intent action = {}", action);

        if (null == action)
        {
            logger.error("in onReceive() with an action of null");
            return;
        }

        if (action.equals(PTT_DOWN_ACTION))
        {
            if (vendorPttBtn.press())
                // Dispatch PTT DOWN to main activity
                MainActivity.dispatchDeviceTriggerMappedEvent(IKeyMapper.BTN_PRESS.PTT_BTN_PRESS_DOWN, 0);
        }
        else if (action.equals(PTT_UP_ACTION))
        {
            if (vendorPttBtn.release())
                // Dispatch PTT UP to main activity
                MainActivity.dispatchDeviceTriggerMappedEvent(IKeyMapper.BTN_PRESS.PTT_BTN_PRESS_UP, 0);
        }
        else if (action.equals(EMERGENCY_DOWN_ACTION))
        {
            // Holding the emergency key for EMERGENCY_KEY_TIMEOUT starts distress, while releasing
            // it earlier cancels the timer, so a 1 s tap does nothing.
            if (vendorEmBtn.press())
                startEmKeyTimer();
        }
        else if (action.equals(EMERGENCY_UP_ACTION))
        {
            if (vendorEmBtn.release())
                stopEmKeyTimer();
        }
    }

    /**
     * Registers a fresh instance with the given context for the four actions. The caller must keep
     * the returned object, because unregistering needs that same instance.
     */
    public static PEVCReceiver register(Context context)
    {
        logger.debug("entering register()");

        IntentFilter filter = new IntentFilter();

        filter.addAction(PTT_DOWN_ACTION);
        filter.addAction(PTT_UP_ACTION);
        filter.addAction(EMERGENCY_UP_ACTION);
        filter.addAction(EMERGENCY_DOWN_ACTION);

        PEVCReceiver newReceiver = new PEVCReceiver();

        context.registerReceiver(newReceiver, filter);
        logger.debug("PEVCReceiver started");

        return newReceiver;
    }
}
