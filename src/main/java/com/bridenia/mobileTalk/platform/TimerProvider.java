/*
 * Implements the core's timer interface with no timing: start, stop, reset and setTimeoutValue do
 * nothing, the timeout and timer id read as 0, and isTimerRunning is false even after startTimer.
 */
package com.bridenia.mobileTalk.platform;

import com.bridenia.rf.bbptt.core.IBeOnTimer;

public class TimerProvider implements IBeOnTimer
{
	@Override
	public long getTimeoutValue()
	{
		return 0;
	}

	@Override
	public void setTimeoutValue(long lTimeoutValue)
	{
	}

	@Override
	public int getTimerId()
	{
		return 0;
	}

	@Override
	public void startTimer()
	{
	}

	@Override
	public void stopTimer()
	{
	}

	@Override
	public boolean isTimerRunning()
	{
		return false;
	}

	@Override
	public void resetTimer()
	{
	}
}
