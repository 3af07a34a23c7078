/*
 * Maps Casio GZ'One Commando key events to button actions. Volume up raises an emergency, volume
 * down is blocked, key code 220 drives PTT, and anything else is ignored.
 */
package com.bridenia.rf.beonptt.android.provider.devices;

import android.view.KeyEvent;

import com.bridenia.rf.beonptt.android.provider.DeviceKeyMapper;
import com.bridenia.rf.beonptt.android.provider.IKeyMapper;

/**
 * Casio GZ-One Commando
 */
public class DeviceKeyMapperCasioGzOneCommando extends DeviceKeyMapper
{
    /**
     * DeviceKeyMapperKyoceraTorque uses the same number for its PTT key. Each class holds its own
     * private copy, so changing one does not affect the other.
     */
    private static final int KEYCODE_TACTILE = 220;

    @Override
    public IKeyMapper.BTN_PRESS mapDeviceKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        switch(keyCode) {

            case KeyEvent.KEYCODE_VOLUME_UP:
                return IKeyMapper.BTN_PRESS.EMERGENCY_BTN_PRESS;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return IKeyMapper.BTN_PRESS.BLOCK_BTN_PRESS;

            case KEYCODE_TACTILE:
                // ACTION_UP gives PTT up; any other action, including held-key repeats, gives PTT
                // down.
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
