/*
 * Maps media-button key events to push-to-talk and emergency actions, with the previous-track key
 * toggling talk on and off through a ToggleButtonState. Only the original down of a press acts,
 * meaning an ACTION_DOWN whose down time equals its event time. Key repeats and releases of
 * handled keys are returned as BLOCK so they are consumed without effect.
 */
package com.bridenia.rf.beonptt.android.provider;

import android.view.KeyEvent;

import com.bridenia.rf.beon.logger.Logger;

public class MediaKeyMapper implements IKeyMapper {
  private static final Logger logger = Logger.getLogger("MediaKeyMapper");
  ToggleButtonState mediaBtn = new ToggleButtonState();

  @Override
  public BTN_PRESS mapKeyEvent(KeyEvent event) {
    switch (event.getKeyCode()) {
    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
      if (event.getAction()==KeyEvent.ACTION_DOWN && event.getDownTime()==event.getEventTime()) {
        // The first press flips the state from up to pressed and gives PTT_BTN_PRESS_DOWN; the
        // next press flips it back and gives PTT_BTN_PRESS_UP.
        return mediaBtn.toggle() ? BTN_PRESS.PTT_BTN_PRESS_UP : BTN_PRESS.PTT_BTN_PRESS_DOWN;
      }
      break;
    case KeyEvent.KEYCODE_MEDIA_REWIND:
    case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
      break;
    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
    case KeyEvent.KEYCODE_MEDIA_STOP:
    case KeyEvent.KEYCODE_MEDIA_PLAY:
    case KeyEvent.KEYCODE_MEDIA_PAUSE:
      if (event.getAction()==KeyEvent.ACTION_DOWN && event.getDownTime()==event.getEventTime()) {
        return BTN_PRESS.EMERGENCY_BTN_PRESS;
      }
      return BTN_PRESS.BLOCK_BTN_PRESS;
    default:
      return BTN_PRESS.IGNORE_BTN_PRESS;
    }
    // Reached by previous-track events that are not an original down and by rewind or
    // fast-forward, so all of them are consumed as BLOCK.
    return BTN_PRESS.BLOCK_BTN_PRESS;
  }
  @Override
  public EM_CFM_KEYEVENT mapEmergencyCfmKeyEvent(KeyEvent event) {
    logger.trace("received evt.  code={} action={}", event.getKeyCode(), event.getAction());
    // During an emergency prompt, an original down of play, pause or stop approves and one of
    // previous-track rejects. Other events of these keys are blocked, and unrelated keys are
    // ignored.
    switch (event.getKeyCode()) {
    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
    case KeyEvent.KEYCODE_MEDIA_PLAY:
    case KeyEvent.KEYCODE_MEDIA_PAUSE:
      if (event.getAction()==KeyEvent.ACTION_DOWN && event.getDownTime()==event.getEventTime())
        return EM_CFM_KEYEVENT.EMCFM_APPROVE;
      return EM_CFM_KEYEVENT.EMCFM_BLOCK;
    case KeyEvent.KEYCODE_MEDIA_REWIND:
    case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
      return EM_CFM_KEYEVENT.EMCFM_BLOCK;
    case KeyEvent.KEYCODE_MEDIA_STOP:
      if (event.getAction()==KeyEvent.ACTION_DOWN && event.getDownTime()==event.getEventTime())
          return EM_CFM_KEYEVENT.EMCFM_APPROVE;
      return EM_CFM_KEYEVENT.EMCFM_BLOCK;
    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
        if (event.getAction()==KeyEvent.ACTION_DOWN && event.getDownTime()==event.getEventTime())
            return EM_CFM_KEYEVENT.EMCFM_REJECT;
        return EM_CFM_KEYEVENT.EMCFM_BLOCK;
   default:
      return EM_CFM_KEYEVENT.EMCFM_IGNORE;
    }
  }

}
