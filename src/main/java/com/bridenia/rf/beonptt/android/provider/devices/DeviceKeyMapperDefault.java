/*
 * A fallback mapping that uses only standard volume keys: volume down works as PTT, volume up
 * raises an emergency, and every other key is ignored.
 */
package com.bridenia.rf.beonptt.android.provider.devices;

import android.view.KeyEvent;

import com.bridenia.rf.beonptt.android.provider.DeviceKeyMapper;
import com.bridenia.rf.beonptt.android.provider.IKeyMapper;

public class DeviceKeyMapperDefault extends DeviceKeyMapper
{
    /**
     * The class holds no state, so each result depends only on the event passed in.
     */
    public DeviceKeyMapperDefault()
    {
    }

    @Override
    public IKeyMapper.BTN_PRESS mapDeviceKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        // Default: try to read basic volume PTT and VOLUME UP buttons
	    switch(keyCode) {
	        // Unlike the device mappers, this one does not block volume down; it drives PTT.
	        // ACTION_UP releases, and any other action presses.
	        case KeyEvent.KEYCODE_VOLUME_DOWN:
                if(event.getAction() == KeyEvent.ACTION_UP) {
                    return IKeyMapper.BTN_PRESS.PTT_BTN_PRESS_UP;
                }
                else {
                    return IKeyMapper.BTN_PRESS.PTT_BTN_PRESS_DOWN;
                }

	        case KeyEvent.KEYCODE_VOLUME_UP:
                return IKeyMapper.BTN_PRESS.EMERGENCY_BTN_PRESS;

            // Because the default branch returns, every path ends inside the switch.
            default:
                return IKeyMapper.BTN_PRESS.IGNORE_BTN_PRESS;
	    }
    }
}
