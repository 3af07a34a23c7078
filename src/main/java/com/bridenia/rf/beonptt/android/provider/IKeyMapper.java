/*
 * Contract for turning raw Android key events into push-to-talk actions, with one mapping for
 * normal use and one for answering an emergency confirmation prompt.
 */
package com.bridenia.rf.beonptt.android.provider;

import android.view.KeyEvent;

public interface IKeyMapper {
  public enum BTN_PRESS {
    PTT_BTN_PRESS_DOWN,
    PTT_BTN_PRESS_UP,
    EMERGENCY_BTN_VENDOR_BT_PRESS,
    EMERGENCY_BTN_VENDOR_BT_RELEASE,
    EMERGENCY_BTN_PRESS,
    BLOCK_BTN_PRESS,
    IGNORE_BTN_PRESS
  };
  enum EM_CFM_KEYEVENT{EMCFM_REJECT, EMCFM_APPROVE, EMCFM_BLOCK, EMCFM_IGNORE, PTT_DOWN, PTT_UP};
  BTN_PRESS mapKeyEvent(KeyEvent keyEvent);
  EM_CFM_KEYEVENT mapEmergencyCfmKeyEvent(KeyEvent event);
}
