/*
 * Listener that DeviceKeyTrigger feeds confirmation key events; its return value becomes the
 * dispatch result.
 */
package com.bridenia.rf.beonptt.android.provider;

public interface IEmergencyKeyCfmEvent
{
    boolean onEmergencyKeyCfm(IKeyMapper.EM_CFM_KEYEVENT event);

}
