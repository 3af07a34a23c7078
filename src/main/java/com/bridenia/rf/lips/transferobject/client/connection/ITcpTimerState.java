/*
 * Accessor contract for a user id, a settable int timer and a settable long sent time, with a
 * constant of 1000 milliseconds per second.
 */
package com.bridenia.rf.lips.transferobject.client.connection;

import com.bridenia.rf.lips.transferobject.client.UserId;

public interface ITcpTimerState {
	
	final static int MS_PER_SEC = 1000;
	
    public UserId getUid();
    
	public int getTimer();

	public void setTimer(int aTimer);
	
	public void setSentTime(long aDate);
	
	public long getSentTime();

}
