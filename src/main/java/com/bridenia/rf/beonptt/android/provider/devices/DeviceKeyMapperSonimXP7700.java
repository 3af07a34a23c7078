/*
 * Maps Sonim XP7700 key events to button actions and logs each key code first. Two key codes raise
 * an emergency, and three drive PTT, one of them coming from a microphone. Volume keys get no case
 * here, so they are ignored along with every other key.
 */
package com.bridenia.rf.beonptt.android.provider.devices;

import android.view.KeyEvent;

import com.bridenia.rf.beonptt.android.provider.DeviceKeyMapper;
import com.bridenia.rf.beonptt.android.provider.IKeyMapper;

public class DeviceKeyMapperSonimXP7700  extends DeviceKeyMapper
{
    /**
     * These constants are package-private, so other classes in this package can read them.
     * DeviceKeyMapperSonimXP8800 defines the same names with identical values except
     * EMERGENCY_BTN.
     */
    static final int PTT_DEFAULT_KEYCODE_TELUS = 0xd4;  //special PTT button
    static final int PTT_DEFAULT_KEYCODE = 0xe4;  //special PTT button
    static final int EMERGENCY_BTN = 0xe0;  //special emergency button
    static final int EMERGENCY_BTN_TELUS = 0x94;  //special emergency button

    static final int PTT_FROM_MIC_DEVICE = 0xe1;  //mic vendor PTT
    
    @Override
    public BTN_PRESS mapDeviceKeyEvent(KeyEvent event)
    {
        int keyCode = event.getKeyCode();
        logger.debug("Sonim XP7700 key pressed \"{}\"!!!!", keyCode);

        switch (keyCode)
        {
            // Both emergency codes share one result, which is returned on down and up events alike
            // without checking the action.
            case EMERGENCY_BTN_TELUS:
            case EMERGENCY_BTN:
                return IKeyMapper.BTN_PRESS.EMERGENCY_BTN_PRESS;

            // All three PTT codes share one action check, so a press on the built-in key and one
            // from the microphone look the same to the caller.
            case PTT_DEFAULT_KEYCODE_TELUS:
            case PTT_DEFAULT_KEYCODE:
            case PTT_FROM_MIC_DEVICE:
            {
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
