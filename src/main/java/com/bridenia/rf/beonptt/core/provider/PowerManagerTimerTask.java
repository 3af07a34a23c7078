package com.bridenia.rf.beonptt.core.provider;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.provider.PowerManagerProvider;

import java.util.TimerTask;

/**
 * A {@link java.util.TimerTask} wrapper that can be scheduled with a {@link IPowerManagerProvider} instance
 * as part of the application's power management strategy.
 */
public class PowerManagerTimerTask extends TimerTask {

	/**
	 * Logs under the name of PowerManagerProvider, not this class.
	 */
	private static final Logger logger = com.bridenia.rf.beon.logger.Logger.getLogger(PowerManagerProvider.class);

	private final int taskId;
	private final TimerTaskType timerType;
	private final IPowerManagerProvider.OnTimerExpired timerCallback;
	private final Class<?> callClass;
	/**
	 * Not final, so setRepeating can change whether the task cancels itself after its next run.
	 */
	private boolean isRepeating;

	public PowerManagerTimerTask(int taskId,
			TimerTaskType timerType, IPowerManagerProvider.OnTimerExpired timerCallback, Class<?> cls) {
		this.taskId = taskId;
		this.timerType = timerType;
		this.timerCallback = timerCallback;
		this.callClass = cls;
		this.isRepeating = false;
	}

	public PowerManagerTimerTask(int taskId,
			TimerTaskType timerType, IPowerManagerProvider.OnTimerExpired timerCallback, Class<?> cls, boolean isRepeating) {
		this(taskId, timerType, timerCallback, cls);
		this.isRepeating = isRepeating;
	}   

	/** Cancel this job with the {@link IPowerManagerProvider} instance. */
	public void cancelTask() {
		PowerManager.getInstance().cancelTask(this.taskId, this.callClass);
	}

	/**
	 * The {@link java.util.Timer} schedules this task's {@code run} method and that method will call it's
	 * {@link com.bridenia.rf.beonptt.core.provider.IPowerManagerProvider.OnTimerExpired}
	 * callback and then automatically cancel itself (of course, only if that task is NOT a <b>periodic</b> 
	 * task).
	 */
	@Override
	public void run() {
		logger.debug("AlarmTimerTask Java Timer Expired, {}", this.toString());

		try
		{
			// A null callback is allowed; the run still cancels a one-shot task.
			if (this.timerCallback != null) {
				this.timerCallback.onTimerExpired();
			}
		}catch(Exception e)
		{
			logger.error("AlarmTimerTask Exception, {}, {}", this.toString(), e);
		}

		// Cancel the timer and remove it from the task list if it's not a periodic task
		if (! (isRepeating)) {
			// Cancels through the provider by id, which also removes the task from the provider's
			// list; a callback exception still reaches this point.
			cancelTask();
		}
	}	

	public IPowerManagerProvider.OnTimerExpired getTimerCallback() { return timerCallback; }

	public int getTaskId() {
		return taskId;
	}

	public TimerTaskType getTimerType() {
		return timerType;
	}

	public Class<?> getCallClass() {
		return callClass;
	}

	public boolean isRepeating() { return isRepeating; }
	public void setRepeating( boolean isRepeating ) { this.isRepeating = isRepeating; }

	public String toString(){

		// Throws if callClass is null.
		return 	"Task ID: " + this.taskId + ", Task Type: " + this.timerType + ", Caller: " + this.callClass.getSimpleName() + ", Repeating: " + this.isRepeating;
	}

	public static enum TimerTaskType {  JAVA_TIMER_TASK, ALARM_MANAGER_TASK }
	
}
