/*
 * Maps Casio GZ'One key events to button actions. Volume up raises an emergency, volume down is
 * blocked, key code 111 drives PTT, and all other keys are ignored.
 */
package com.bridenia.rf.beonptt.android.provider.devices;

import android.view.KeyEvent;

import com.bridenia.rf.beonptt.android.provider.DeviceKeyMapper;
import com.bridenia.rf.beonptt.android.provider.IKeyMapper;

public class DeviceKeyMapperCasioGzOne extends DeviceKeyMapper
{
    /**
     * This has the same value as Android's KeyEvent.KEYCODE_ESCAPE, so the escape key code is what
     * starts and stops PTT here.
     */
    private static final int KEYCODE_ESCAPE = 111;

    @Override
    public IKeyMapper.BTN_PRESS mapDeviceKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        switch(keyCode) {

            case KeyEvent.KEYCODE_VOLUME_UP:
                return IKeyMapper.BTN_PRESS.EMERGENCY_BTN_PRESS;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return IKeyMapper.BTN_PRESS.BLOCK_BTN_PRESS;

            case KEYCODE_ESCAPE:
                // The PTT key follows the event's action: ACTION_UP releases, and every other
                // action, held-key repeats included, presses.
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
