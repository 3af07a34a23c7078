/*
 * Maps Samsung Galaxy Rugby Pro key events to button actions. Volume up raises an emergency,
 * volume down is blocked, key code 237 drives PTT, and any other key is ignored.
 */
package com.bridenia.rf.beonptt.android.provider.devices;

import android.view.KeyEvent;

import com.bridenia.rf.beonptt.android.provider.DeviceKeyMapper;
import com.bridenia.rf.beonptt.android.provider.IKeyMapper;

/**
 * Samsung Galaxy Rugby Pro
 */
public class DeviceKeyMapperGalaxyRugbyPro extends DeviceKeyMapper
{
    /**
     * This value is compared with getKeyCode() and selects the PTT branch.
     */
    private static final int USER_CODE = 237;

    @Override
    public IKeyMapper.BTN_PRESS mapDeviceKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        switch(keyCode) {

            case KeyEvent.KEYCODE_VOLUME_UP:
                return IKeyMapper.BTN_PRESS.EMERGENCY_BTN_PRESS;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return IKeyMapper.BTN_PRESS.BLOCK_BTN_PRESS;

            case USER_CODE:
                // The release is reported only on ACTION_UP; every other action, including
                // held-key repeats, reports PTT down.
                if(event.getAction() == KeyEvent.ACTION_UP) {
                    return IKeyMapper.BTN_PRESS.PTT_BTN_PRESS_UP;
                } else {
                    return IKeyMapper.BTN_PRESS.PTT_BTN_PRESS_DOWN;
                }
        }

        // If not one of those above, then ignore
        return IKeyMapper.BTN_PRESS.IGNORE_BTN_PRESS;
    }
}
