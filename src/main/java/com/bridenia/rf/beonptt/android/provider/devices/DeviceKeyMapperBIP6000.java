/*
 * Turns BIP6000 key events into the app's button actions. The side buttons arrive with an unknown
 * key code, so they are told apart by scan code instead. Both volume keys are blocked, and every
 * other event is ignored.
 */
package com.bridenia.rf.beonptt.android.provider.devices;

import android.view.KeyEvent;

import com.bridenia.rf.beonptt.android.provider.DeviceKeyMapper;
import com.bridenia.rf.beonptt.android.provider.IKeyMapper;

public class DeviceKeyMapperBIP6000 extends DeviceKeyMapper
{
    /**
     * These are scan codes, not key codes. They are compared with event.getScanCode() only after
     * the key code has matched KEYCODE_UNKNOWN.
     */
    private static final int CENTER_SIDE_BUTTON = 183;
    private static final int RIGHT_SIDE_BUTTON = 184;
    private static final int LEFT_SIDE_BUTTON = 185;

    @Override
    public IKeyMapper.BTN_PRESS mapDeviceKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        switch(keyCode) {

            case KeyEvent.KEYCODE_UNKNOWN:
                // The center button raises an emergency without checking the action, so one press
                // gives EMERGENCY_BTN_PRESS on both its down and up events. The right and left
                // buttons both act as PTT.
                switch(event.getScanCode()) {

                    case CENTER_SIDE_BUTTON:
                        return IKeyMapper.BTN_PRESS.EMERGENCY_BTN_PRESS;
                    case RIGHT_SIDE_BUTTON:
                        if(event.getAction() == KeyEvent.ACTION_UP) {
                            return IKeyMapper.BTN_PRESS.PTT_BTN_PRESS_UP;
                        }
                        else {
                            return IKeyMapper.BTN_PRESS.PTT_BTN_PRESS_DOWN;
                        }
                    case LEFT_SIDE_BUTTON :
                        if(event.getAction() == KeyEvent.ACTION_UP){
                            return IKeyMapper.BTN_PRESS.PTT_BTN_PRESS_UP;
                        }
                        else {
                            return IKeyMapper.BTN_PRESS.PTT_BTN_PRESS_DOWN;
                        }
                }
                // An unknown key code with any other scan code leaves the switch here and ends as
                // IGNORE_BTN_PRESS.
                break;

            // The action is not checked here, so volume up and volume down return BLOCK_BTN_PRESS
            // on both down and up events.
            case KeyEvent.KEYCODE_VOLUME_UP:
                return IKeyMapper.BTN_PRESS.BLOCK_BTN_PRESS;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return IKeyMapper.BTN_PRESS.BLOCK_BTN_PRESS;
        }

        // If not one of those above, then ignore
        return IKeyMapper.BTN_PRESS.IGNORE_BTN_PRESS;
    }
}
