/*
 * Timer handle with an int id and a long timeout, plus start, stop, reset and a running-state
 * query.
 */
package com.bridenia.rf.bbptt.core;

public interface IBeOnTimer {	
	public void setTimeoutValue(long timeout);
	public long getTimeoutValue();	
	public void startTimer();
	public void stopTimer();
	public void resetTimer();
	public boolean isTimerRunning();
	public int getTimerId();
}
