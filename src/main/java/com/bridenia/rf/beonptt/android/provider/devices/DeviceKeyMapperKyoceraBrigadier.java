/*
 * Maps Kyocera Brigadier key events to button actions and logs each key code first. Volume up
 * raises an emergency, volume down is blocked, key code 228 drives PTT, and anything else is
 * ignored.
 */
package com.bridenia.rf.beonptt.android.provider.devices;

import android.view.KeyEvent;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.provider.DeviceKeyMapper;
import com.bridenia.rf.beonptt.android.provider.IKeyMapper;

public class DeviceKeyMapperKyoceraBrigadier extends DeviceKeyMapper
{
    private static final Logger logger = Logger.getLogger(DeviceKeyMapperKyoceraBrigadier.class);

    //PTT button
    private static final int USER_CODE = 228;


    @Override
    public IKeyMapper.BTN_PRESS mapDeviceKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        // This logs every event, whatever the key, before matching. The action is not included in
        // the log.
        logger.debug("Kyocera Brigadier PTT key pressed! KeyCode = {}", keyCode);

        switch(keyCode) {

            case KeyEvent.KEYCODE_VOLUME_UP:
                return IKeyMapper.BTN_PRESS.EMERGENCY_BTN_PRESS;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return IKeyMapper.BTN_PRESS.BLOCK_BTN_PRESS;

            case USER_CODE:
                // ACTION_UP releases PTT; any other action, held-key repeats included, keeps it
                // pressed. The volume cases above return on both down and up events.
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
