/*
 * Maps Bittium key events to button actions. Before matching, it reports each event's key code and
 * action to the debug log and in a long Toast. Volume up raises an emergency, volume down is
 * blocked, key code 131 drives PTT from the event's action, and anything else is ignored.
 */
package com.bridenia.rf.beonptt.android.provider.devices;

import android.view.KeyEvent;
import android.widget.Toast;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.provider.DeviceKeyMapper;
import com.bridenia.rf.beonptt.android.provider.IKeyMapper;
import com.bridenia.rf.beonptt.android.ui.MainApplication;

/**
 * BITTIUM
 */
public class DeviceKeyMapperBittium extends DeviceKeyMapper
{
    private static final Logger logger = Logger.getLogger("DeviceKeyMapperBittium");

    private static final int KEYCODE_TACTILE = 131;


    @Override
    public BTN_PRESS mapDeviceKeyEvent(KeyEvent event)
    {
        int keyCode = event.getKeyCode();

        logger.debug("BITTIUM key pressed - keyCode is " + keyCode + ", action is " + event.getAction() + "(" + System.currentTimeMillis(), 1);
        // This runs for every event, including ones that end up ignored. It uses MainApplication's
        // app context, and Android's Toast needs a thread with a Looper to show.
        Toast.makeText(MainApplication.getAppContext(),"BITTIUM key pressed - keyCode is " + keyCode + ", action is " + event.getAction(), Toast.LENGTH_LONG).show();
        switch (keyCode)
        {
            // The volume keys are matched without checking the action, so one press returns the
            // same result twice.
            case KeyEvent.KEYCODE_VOLUME_UP:
                return IKeyMapper.BTN_PRESS.EMERGENCY_BTN_PRESS;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return IKeyMapper.BTN_PRESS.BLOCK_BTN_PRESS;

            case KEYCODE_TACTILE:
                // Only ACTION_UP releases PTT. Any other action returns PTT_BTN_PRESS_DOWN,
                // including the repeated ACTION_DOWN events Android sends while a key is held.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return IKeyMapper.BTN_PRESS.PTT_BTN_PRESS_UP;
                } else {
                    return IKeyMapper.BTN_PRESS.PTT_BTN_PRESS_DOWN;
                }
        }

        // If not one of those above, then ignore
        return IKeyMapper.BTN_PRESS.IGNORE_BTN_PRESS;
    }
}
