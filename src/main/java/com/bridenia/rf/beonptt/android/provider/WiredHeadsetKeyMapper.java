/*
 * Maps the wired headset hook key to push-to-talk and emergency actions by telling short presses
 * from long holds. Both mapping methods pass events through one shared KeyEventProcessed while
 * locked on this mapper, and it tracks the original down time and long-press state across a press.
 * A short press toggles talk on release, and a long hold raises one emergency per hold, either
 * while held or on release.
 */
package com.bridenia.rf.beonptt.android.provider;

import android.view.KeyEvent;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.bluetooth.BluetoothPreferences;

public class WiredHeadsetKeyMapper implements IKeyMapper {
  private static final Logger logger = Logger.getLogger("WiredHeadsetKeyMapper");
  ToggleButtonState headsetBtn = new ToggleButtonState();
  KeyEventProcessed processedKeyEvent = new KeyEventProcessed();
  KeyEventProcessed processedEmCfmKeyEvent = new KeyEventProcessed();
  /**
   * Set when a long hold was already reported during its down events, so the matching release does
   * not report it again.
   */
  boolean emergencyProcessedInDown = false;
  /**
   * Set by the original down of a press during an emergency prompt, so a release without one is
   * ignored.
   */
  boolean emergencyCfmDownSeen = false;
  

  @Override
  public BTN_PRESS mapKeyEvent(KeyEvent event) {
    switch (event.getKeyCode()) {
    case KeyEvent.KEYCODE_HEADSETHOOK:
      KeyEventProcessed ev;
      synchronized (this) {
        ev = processedKeyEvent.process(event);      
        switch(event.getAction())
        {
        case KeyEvent.ACTION_DOWN:
          // Fires once per hold: later repeated downs return BLOCK until the release clears the
          // flag.
          if (!emergencyProcessedInDown && ev.isLongPress()) {
            emergencyProcessedInDown = true;
            return BTN_PRESS.EMERGENCY_BTN_PRESS;
          }
          break;
        case KeyEvent.ACTION_UP:
          // On a short press, the first release turns talk on (PTT_BTN_PRESS_DOWN) and the next
          // turns it off.
          if (!ev.isLongPress()) {
            return headsetBtn.toggle() ? BTN_PRESS.PTT_BTN_PRESS_UP : BTN_PRESS.PTT_BTN_PRESS_DOWN;
          } 
          else if (!emergencyProcessedInDown){
            return BTN_PRESS.EMERGENCY_BTN_PRESS;
          } 
          else {
            emergencyProcessedInDown = false;
          }
          break;
        }
      }
      // Events that produce no action are logged and consumed.
      ev.dump("KC_HEADSETHOOK");   
      return BTN_PRESS.BLOCK_BTN_PRESS;
    default:
      return BTN_PRESS.IGNORE_BTN_PRESS;
    }
  }

  @Override
  public EM_CFM_KEYEVENT mapEmergencyCfmKeyEvent(KeyEvent event) {
    switch (event.getKeyCode()) {
    case KeyEvent.KEYCODE_HEADSETHOOK:
      synchronized (this) {
        KeyEventProcessed ev = processedKeyEvent.process(event);
        switch(event.getAction()) {
        case KeyEvent.ACTION_DOWN:
          // Only the original down counts, not key repeats.
          if (event.getDownTime()==event.getEventTime())
            emergencyCfmDownSeen = true;
          return EM_CFM_KEYEVENT.EMCFM_BLOCK;
        case KeyEvent.ACTION_UP:
          if (!emergencyCfmDownSeen)
            return EM_CFM_KEYEVENT.EMCFM_BLOCK; // Ignore Key Up since no Key Down seen 
          emergencyCfmDownSeen = false;
          // A long hold approves and a short press rejects.
          if (ev.isLongPress() )
           return EM_CFM_KEYEVENT.EMCFM_APPROVE;
          return EM_CFM_KEYEVENT.EMCFM_REJECT;
        default:
          break;
        }
        return EM_CFM_KEYEVENT.EMCFM_BLOCK;
      }
    default:
      return EM_CFM_KEYEVENT.EMCFM_IGNORE;
    }
    
  }

  private static class KeyEventProcessed{
    KeyEvent mEvent;
    long realDownTime = 0;
    boolean isLongPress = false;
    /**
     * An original down resets the tracker. The long-press flag then comes from one of two sources.
     * With no hold time configured, Android's own flag is used, and it stays set until an event
     * from another press. Otherwise it comes from the time elapsed since the press began.
     */
    public KeyEventProcessed process(KeyEvent event) {
      mEvent = event;
      if (event.getAction() == KeyEvent.ACTION_DOWN && event.getDownTime() == event.getEventTime()) {
        realDownTime = event.getDownTime();
        isLongPress = false;
      }
      if (BluetoothPreferences.mHeadsetLongPressHoldTime==0) {
        if (event.isLongPress()) {
          //native detection
          isLongPress = true; 
        } else if (event.getDownTime()!=realDownTime) {
          // down time no longer matches the recorded original press
          isLongPress = false;
        }
      } else {
        long refTime;
        // A release that reports its own time as its down time is measured from the recorded
        // original down. With a hold time of 1000, a down at 5000 and such a release at 6200 give
        // 1200 > 1000, a long press. A normal release at 5800 with down time 5000 gives 800, a
        // short press.
        if (event.getEventTime() == event.getDownTime() && event.getAction() == KeyEvent.ACTION_UP) {
          refTime = realDownTime;
        } else {
          refTime = event.getDownTime();
        }
        isLongPress = ((event.getEventTime() - refTime) > BluetoothPreferences.mHeadsetLongPressHoldTime);
      } 
      return this;   
    }
    public boolean isLongPress() {
      return isLongPress;
    }
    public void dump(String msg) {
      logger.trace("Beon::ProcessedKeyEvent !!!c={},A={}, event={}:{}/{}!!!{}/{} {}",
          mEvent.getKeyCode(),mEvent.getAction(),mEvent.getEventTime(),mEvent.getDownTime(), getRealDownTime(),mEvent.isLongPress(), isLongPress, msg);
  
    }
    public long getRealDownTime() {
      return realDownTime;
    }
    boolean isOriginalDown() {
      return mEvent.getAction() == KeyEvent.ACTION_DOWN && mEvent.getDownTime() == mEvent.getEventTime();
    }
    public int getAction() {
      return mEvent.getAction();
    }
    public long  getEventTime() {
      return mEvent.getEventTime();
    }
    
  }
}
