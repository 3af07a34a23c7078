/*
 * Callback handed the expired IBeOnTimer, so one listener serving several timers can check
 * getTimerId.
 */
package com.bridenia.rf.bbptt.core;

public interface IBeOnTimerListener {	
	public void onTimerExpire(IBeOnTimer timer);

}
