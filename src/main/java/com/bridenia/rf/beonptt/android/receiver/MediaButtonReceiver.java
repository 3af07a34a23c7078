/*
 * Forwards Bluetooth media-button key events to MainActivity as raw KeyEvents. This happens only
 * while Bluetooth is enabled per the shared ScoStateReceiver and the preferred Bluetooth device is
 * connected. Intents with another action, no key event, or an ACTION_MULTIPLE event are dropped
 * before dispatch.
 */
package com.bridenia.rf.beonptt.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.MainActivity;

public class MediaButtonReceiver extends BroadcastReceiver
{
    private static final Logger logger = Logger.getLogger("MediaButtonReceiver");

    @Override
    public void onReceive(Context context, Intent intent)
    {
        ScoStateReceiver scoReceiver = ScoStateReceiver.getInstance();
        if (!scoReceiver.isBluetoothEnabled())
            return;
        if(!BluetoothReceiver.isPreferredDeviceConnected())
            return;                     // Not using the preferred BT device

        String strAct = intent.getAction();
        logger.trace("received {}", strAct);
        // The Bluetooth checks above run before this action test, so every intent, whatever its
        // action, is dropped while Bluetooth is off or the preferred device is absent.
        if(!Intent.ACTION_MEDIA_BUTTON.equals(strAct))
            return;
        KeyEvent k = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (null == k)
            return;
        if (k.getAction() == KeyEvent.ACTION_MULTIPLE)
        {
            logger.debug("Beon::-Multiple event ");
            return;
        }

        // The guard skips calling the five getters for the trace arguments when trace logging is
        // off.
        if(logger.isTraceEnabled())
            logger.trace("act={},keyCode={},DownTm={},EvtTime={},LongPress={}", k.getAction(), k.getKeyCode(), k.getDownTime(), k.getEventTime(), k.isLongPress());

        MainActivity.dispatchDeviceTriggerKeyEvent(k);
    }
}
