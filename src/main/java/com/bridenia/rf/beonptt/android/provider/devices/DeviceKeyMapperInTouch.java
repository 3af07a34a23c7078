/*
 * Maps InTouch key events to button actions and logs each key code and action first. Key codes 202
 * and 203 drive PTT and emergency. Volume up also raises an emergency, volume down is blocked, and
 * all other keys are ignored.
 */
package com.bridenia.rf.beonptt.android.provider.devices;

import android.view.KeyEvent;

import com.bridenia.rf.beonptt.android.provider.DeviceKeyMapper;
import com.bridenia.rf.beonptt.android.provider.IKeyMapper;

/**
 * InTouch Button mapping of events
 */
public class DeviceKeyMapperInTouch extends DeviceKeyMapper
{
    private static final int USER_CODE_PTT = 202;
    private static final int USER_CODE_EMERGENCY = 203;


    static boolean volumeChanged = true;

    /** Constant used for determining which input device is associated with soft keys */
    private static final int SOFTKEY_DEVICEID = 1;



    @Override
    protected IKeyMapper.BTN_PRESS mapDeviceKeyEvent(KeyEvent event)
    {
        int keyCode = event.getKeyCode();
        int action = event.getAction();

        // This runs for every event, including ones that end up ignored, which makes it easy to
        // find the codes a unit actually sends.
        logger.debug("InTouch button Event: keyCode={}, action={}",keyCode, action);

        switch (keyCode)
        {
            case USER_CODE_PTT:
                // Only ACTION_UP releases PTT. Any other action falls to the next return and
                // counts as a press.
                if (action == KeyEvent.ACTION_UP)
                {
                    return IKeyMapper.BTN_PRESS.PTT_BTN_PRESS_UP;
                }
                return IKeyMapper.BTN_PRESS.PTT_BTN_PRESS_DOWN;

            case USER_CODE_EMERGENCY:
                return IKeyMapper.BTN_PRESS.EMERGENCY_BTN_PRESS;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return IKeyMapper.BTN_PRESS.BLOCK_BTN_PRESS;

            case KeyEvent.KEYCODE_VOLUME_UP:
                // This gives the same result as USER_CODE_EMERGENCY, so either key raises an
                // emergency, on both the down and the up event.
                return IKeyMapper.BTN_PRESS.EMERGENCY_BTN_PRESS;
        }

        // If not one of those above, then ignore
        return IKeyMapper.BTN_PRESS.IGNORE_BTN_PRESS;
    }
}
