/*
 * Power manager timer task that records which timer mechanism drives it. The three-argument
 * constructor marks it JAVA_TIMER_TASK with no PendingIntent. The four-argument constructor marks
 * it ALARM_MANAGER_TASK and keeps the PendingIntent for that alarm.
 */
package com.bridenia.rf.beonptt.android.provider.powermanagement;

import android.app.PendingIntent;

import com.bridenia.rf.beonptt.core.provider.IPowerManagerProvider;
import com.bridenia.rf.beonptt.core.provider.PowerManagerTimerTask;

public class PowerManagerAlarmTimerTask extends PowerManagerTimerTask
{
	/**
	 * Stays null for Java timer tasks unless setPendingIntent is called later.
	 */
	private PendingIntent pendingIntent = null;

	public PowerManagerAlarmTimerTask(int taskId, IPowerManagerProvider.OnTimerExpired task, Class<?> callClass)
	{
		super(taskId, TimerTaskType.JAVA_TIMER_TASK, task, callClass);
	}

	public PowerManagerAlarmTimerTask(int taskId, PendingIntent pendingIntent ,IPowerManagerProvider.OnTimerExpired task, Class<?> callClass)
	{
		super(taskId, TimerTaskType.ALARM_MANAGER_TASK, task, callClass);
		this.pendingIntent=pendingIntent;
	}

	public PendingIntent getPendingIntent()
	{
		return pendingIntent;
	}

	public void setPendingIntent(PendingIntent pendingIntent)
	{
		this.pendingIntent = pendingIntent;
	}

}
