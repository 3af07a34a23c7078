/*
 * Runs alarm-driven power manager tasks when AlarmManager broadcasts arrive. It looks up the task
 * in the PowerManager singleton by the integer "taskid" extra and runs the task's timer callback
 * at once through scheduleTask with zero delay. It then cancels the task if it does not repeat,
 * using the same call class. When no task is registered for the id, it rebuilds the broadcast
 * PendingIntent from the incoming intent and cancels it in AlarmManager and on itself, so the
 * alarm stops firing. Any exception is logged and dropped.
 */
package com.bridenia.rf.beonptt.android.provider.powermanagement;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.core.provider.PowerManager;

public class PowerManagerAlarmReceiver extends BroadcastReceiver
{
	static private Logger logger = Logger.getLogger(PowerManagerAlarmReceiver.class);

	/* This is the callback from the Alarm Manager; the task id is carried in the "taskid" extra. */

	@Override
	public void onReceive (Context context, Intent intent)
	{

		try
		{
			// A missing extra gives -1, and getTask decides what that id returns.
			int taskId = intent.getIntExtra("taskid",-1);

			PowerManager powerMngr = PowerManager.getInstance();

			PowerManagerAlarmTimerTask task = (PowerManagerAlarmTimerTask) powerMngr.getTask(taskId);

			if (task != null)
			{
				Class<?> tmpClass = null;

				tmpClass = task.getCallClass();

				// Locking on the task's call class Class object keeps this run-then-cancel
				// sequence from overlapping with other code that locks the same object.
				synchronized(tmpClass) //make sure that this is thread safe.
				{
					try
					{
						logger.debug("AlarmReceiver, received Alarm for Task, {}", task.toString());
						// A delay of 0 has the PowerManager run the callback now instead of
						// calling it directly here.
						powerMngr.scheduleTask(0, task.getTimerCallback() , task.getCallClass());

					}
					catch (Exception e)
					{
						logger.error("AlarmReceiver Exception, {}, {}", task.toString(), e);
					}

					// This check runs even when scheduling threw, because the catch above only
					// logs.
					if (!task.isRepeating())
					{
						logger.debug("PowerManagerAlarmReceiver.onReceive CancelTask taskId {} class {}", taskId, this.getClass());
						PowerManager.getInstance().cancelTask(taskId, task.getCallClass()); //Cancel the task
					}
				}

			}
			else
			{
				logger.debug("Attempt To Run AlarmReceiver Task Failed, task does not exist, Cancelling Rogue Task, Task ID: {}", taskId);

				AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				// Using taskId as the request code and the delivered intent lets getBroadcast
				// match the PendingIntent behind this alarm, which AlarmManager.cancel needs in
				// order to find it.
				PendingIntent pendingIntent = PendingIntent.getBroadcast (context, taskId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				alarmManager.cancel(pendingIntent);
				pendingIntent.cancel();
			}
		}
		catch(Exception e)
		{
			logger.debug("Exception Runing AlarmReceiver Task", e);
		}

	}

}
