/*
 * Base for per-device key mappers: subclasses translate raw Android key events into button states
 * through mapDeviceKeyEvent, and mapKeyEvent filters those states before callers act on them. PTT
 * down and up are checked against one toggle state kept across calls, and a transition it rejects
 * is blocked. mapEmergencyCfmKeyEvent uses the raw device mapping without that filtering.
 */
package com.bridenia.rf.beonptt.android.provider;

import android.view.KeyEvent;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.core.common.events.BeOnStatusCodes;
import com.bridenia.rf.beonptt.core.common.types.BeOnMessageType;

public abstract class DeviceKeyMapper implements IKeyMapper
{
    protected static final Logger logger = Logger.getLogger("DeviceKeyMapper");
    
    /**
     * Persists across calls on this mapper; its press and release results decide whether each PTT
     * event passes.
     */
    private ToggleButtonState pttButtonState = new ToggleButtonState();
    
    protected DeviceKeyMapper()
    {
    }
    
    public BTN_PRESS mapKeyEvent(KeyEvent event)
    {
        BTN_PRESS evt = mapDeviceKeyEvent(event);
        if (evt == BTN_PRESS.PTT_BTN_PRESS_DOWN || evt == BTN_PRESS.PTT_BTN_PRESS_UP)
        {
            boolean isValid = false;
            BeOnStatusCodes keyState = null;
            if (evt == BTN_PRESS.PTT_BTN_PRESS_DOWN)
            {
                keyState = BeOnStatusCodes.KEY_DOWN;
                isValid = pttButtonState.press();
            }
            else if (evt == BTN_PRESS.PTT_BTN_PRESS_UP)
            {
                keyState = BeOnStatusCodes.KEY_UP;
                isValid = pttButtonState.release();
            }

            // A transition the toggle state rejects becomes BLOCK_BTN_PRESS, so callers start or
            // stop no PTT for it.
            if (!isValid)
            {
                evt = BTN_PRESS.BLOCK_BTN_PRESS;
            }
            else
            {
                logger.debug("KeyPressed - Evt: {}, Status: {}", BeOnMessageType.EVT_PTT_KEY_PRESS,
                        keyState);
            }
        }
        else if (evt == BTN_PRESS.EMERGENCY_BTN_PRESS)
        {
            // only the first key down passes; block releases and repeat key events
            if ( (event.getAction() != KeyEvent.ACTION_DOWN) || (event.getEventTime() != event.getDownTime()) )
            {
                evt = BTN_PRESS.BLOCK_BTN_PRESS;
            }
        }
            
        logger.trace("mapped evt {}", evt);
        return evt;
    }
    
    protected abstract BTN_PRESS mapDeviceKeyEvent(KeyEvent event);
    
    @Override
    public EM_CFM_KEYEVENT mapEmergencyCfmKeyEvent(KeyEvent event)
    {
        // Unlike mapKeyEvent, this skips the toggle state and the first-down check, so PTT repeats
        // and releases map straight through. Emergency presses are blocked, and states with no
        // case are ignored.
        BTN_PRESS btnPress = mapDeviceKeyEvent(event);
        switch(btnPress)
        {
            case PTT_BTN_PRESS_DOWN: return EM_CFM_KEYEVENT.PTT_DOWN;
            case PTT_BTN_PRESS_UP: return EM_CFM_KEYEVENT.PTT_UP;
            case EMERGENCY_BTN_PRESS: return EM_CFM_KEYEVENT.EMCFM_BLOCK;
            case BLOCK_BTN_PRESS: return EM_CFM_KEYEVENT.EMCFM_BLOCK;
            default: return EM_CFM_KEYEVENT.EMCFM_IGNORE;
        }

    }
}
