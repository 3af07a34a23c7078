/*
 * Creates timers from a timeout, id, listener and recurring flag, and takes them back through
 * releaseTimer.
 */
package com.bridenia.rf.bbptt.core;

public interface IBeOnTimerProvider {
	public IBeOnTimer createTimer(long timeout, int timerId, IBeOnTimerListener listener, boolean isRecurring);
	public void releaseTimer(IBeOnTimer timer);
}
