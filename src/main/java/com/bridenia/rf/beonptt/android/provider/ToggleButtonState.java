/*
 * Tracks a two-state button that starts up. toggle flips the state and returns whether it is now
 * up. press and release change state only from the opposite state and report whether they did.
 */
package com.bridenia.rf.beonptt.android.provider;

public class ToggleButtonState {
  boolean buttonStateUp = true;
 
  public boolean toggle() {
    buttonStateUp ^= true;
    return buttonStateUp;
  }
  public boolean press() {
    if (!buttonStateUp) {
      return false;
    }
    buttonStateUp = !buttonStateUp;
    return true;
  }
  
  public boolean release() {
    if (buttonStateUp) {
      return false;
    }
    buttonStateUp = !buttonStateUp;
    return true;
  }
  
  public boolean setState(boolean state) {
    if (state)
      return press();
    return release();
  }
  public boolean isPressed() {
    return !buttonStateUp;
  }
}
