/*
 * Contract for a power manager that is told when a class becomes busy or idle and that schedules
 * one-shot or fixed-rate callbacks, returning int task ids used for lookup and cancellation.
 */
package com.bridenia.rf.beonptt.core.provider;

public interface IPowerManagerProvider {
	
	public static interface OnTimerExpired 
	{
		public void onTimerExpired();
	}

	public void onBusy(Class<?> cls);
	public void onIdle(Class<?> cls);
	public int scheduleTask(long millis, OnTimerExpired callback, Class<?> cls);
	public int scheduleTaskAtFixedRate(long millisToFirstDelay, long millisOffsetBetweenOnscreenTimer, OnTimerExpired callback, Class<?> cls);
	public void cancelTask(int taskId, Class<?> cls);
	public PowerManagerTimerTask getTask(int taskId);
	public void cancelAllTasks( Class<?> callClass );

}
