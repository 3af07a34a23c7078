/*
 * Maps Sonim XP8800 key events to button actions and logs each key code first. Two key codes raise
 * an emergency, and three drive PTT, including a microphone PTT. Volume keys have no case, so like
 * all other keys they are ignored.
 */
package com.bridenia.rf.beonptt.android.provider.devices;

import android.view.KeyEvent;

import com.bridenia.rf.beonptt.android.provider.DeviceKeyMapper;
import com.bridenia.rf.beonptt.android.provider.IKeyMapper;

public class DeviceKeyMapperSonimXP8800 extends DeviceKeyMapper
{
    static final int PTT_DEFAULT_KEYCODE_TELUS = 0xd4;  //special PTT button
    static final int PTT_DEFAULT_KEYCODE = 0xe4;  //special PTT button
    /**
     * This is the only constant whose value differs from DeviceKeyMapperSonimXP7700, where
     * EMERGENCY_BTN is 0xe0.
     */
    static final int EMERGENCY_BTN = 0x11c;  //special emergency button
    static final int EMERGENCY_BTN_TELUS = 0x94;  //special emergency button

    static final int PTT_FROM_MIC_DEVICE = 0xe1;  //mic vendor PTT


    @Override
    public BTN_PRESS mapDeviceKeyEvent(KeyEvent event)
    {
        int keyCode = event.getKeyCode();
        logger.debug("Sonim XP8800 key pressed \"{}\"!!!!", keyCode);

        switch (keyCode)
        {
            // The two emergency codes share one branch, which returns on down and up events alike.
            case EMERGENCY_BTN_TELUS:
            case EMERGENCY_BTN:
                return IKeyMapper.BTN_PRESS.EMERGENCY_BTN_PRESS;

            case PTT_DEFAULT_KEYCODE_TELUS:
            case PTT_DEFAULT_KEYCODE:
            case PTT_FROM_MIC_DEVICE:
            {
                // Only ACTION_UP releases PTT. For any of the three PTT codes, every other action,
                // including held-key repeats, presses it.
                if(event.getAction() == KeyEvent.ACTION_UP) {
                    return IKeyMapper.BTN_PRESS.PTT_BTN_PRESS_UP;
                } else {
                    return IKeyMapper.BTN_PRESS.PTT_BTN_PRESS_DOWN;
                }
            }
        }

        // If not one of those above, then ignore
        return IKeyMapper.BTN_PRESS.IGNORE_BTN_PRESS;

    }

}
