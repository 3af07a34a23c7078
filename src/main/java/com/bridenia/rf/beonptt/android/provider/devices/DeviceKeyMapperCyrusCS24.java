/*
 * Maps Cyrus CS24 key events to button actions and logs each key code first. Volume up raises an
 * emergency, volume down is blocked, key code 280 drives PTT, and other keys are ignored.
 */
package com.bridenia.rf.beonptt.android.provider.devices;

import android.view.KeyEvent;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.provider.DeviceKeyMapper;
import com.bridenia.rf.beonptt.android.provider.IKeyMapper;

public class DeviceKeyMapperCyrusCS24 extends DeviceKeyMapper
{
    private static final Logger logger = Logger.getLogger(DeviceKeyMapperCyrusCS24.class);

    private static final int PTT_BUTTON_CODE = 280;

    @Override
    public IKeyMapper.BTN_PRESS mapDeviceKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        // This logs every event, not only PTT, before it is matched. Only the key code is logged,
        // not the action.
        logger.debug("Cyrus CS24 PTT key pressed! KeyCode = {}", keyCode);

        switch(keyCode) {

            case KeyEvent.KEYCODE_VOLUME_UP:
                return IKeyMapper.BTN_PRESS.EMERGENCY_BTN_PRESS;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return IKeyMapper.BTN_PRESS.BLOCK_BTN_PRESS;

            case PTT_BUTTON_CODE:
                // The PTT state comes from the action alone: ACTION_UP releases, and anything else
                // presses. The volume cases above ignore the action, so they repeat on key
                // release.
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
