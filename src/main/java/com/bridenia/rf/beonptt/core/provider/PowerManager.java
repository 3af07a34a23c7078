/*
 * Process-wide singleton that forwards every IPowerManagerProvider call to a replaceable provider.
 * Until setProvider installs a provider, or after it is given null, a no-op provider is used. That
 * provider schedules nothing, returns task id 0 and null tasks, and ignores busy, idle and cancel
 * calls. Callers can therefore use getInstance at any time without checking whether a real
 * provider exists.
 */
package com.bridenia.rf.beonptt.core.provider;

public class PowerManager implements IPowerManagerProvider
{
	private static final IPowerManagerProvider NULL_PROVIDER = new IPowerManagerProvider() {

		@Override public void onBusy(Class<?> cls) { }
		@Override public void onIdle(Class<?> cls) { }

		@Override
		public int scheduleTask(long millis, OnTimerExpired callback, 
				Class<?> cls) {
			// 0 is returned as the id of a task that was never scheduled; getTask then yields null
			// for it.
			return 0;
		}

		@Override
		public int scheduleTaskAtFixedRate(long millisToFirstDelay, long millisOffsetBetweenOnscreenTimer,
				OnTimerExpired callback, Class<?> cls) {
			return 0;
		}

		@Override
		public void cancelTask(int taskId, Class<?> cls) {
			
		}

		@Override
		public PowerManagerTimerTask getTask(int taskId) {
			return null;
		}
		
		@Override
		public void cancelAllTasks( Class<?> callClass ) {
			
		}
	};

	private IPowerManagerProvider provider = NULL_PROVIDER;

	private static PowerManager instance = new PowerManager();

	public static PowerManager getInstance() { return instance; }

	/**
	 * Null is mapped back to NULL_PROVIDER so the forwarding methods below never call through a
	 * null reference.
	 */
	public void setProvider(IPowerManagerProvider provider) { this.provider = provider == null ? NULL_PROVIDER : provider; }

	@Override public void onBusy(Class<?> cls) { this.provider.onBusy(cls); }
	@Override public void onIdle(Class<?> cls) { this.provider.onIdle(cls); }

	@Override
	public int scheduleTask(long millis, OnTimerExpired callback, Class<?> cls) {
		return this.provider.scheduleTask(millis, callback, cls);
	}

	@Override
	public int scheduleTaskAtFixedRate(long millisToFirstDelay, long millisOffsetBetweenOnscreenTimer,
			OnTimerExpired callback, Class<?> cls) {
		return this.provider.scheduleTaskAtFixedRate(millisToFirstDelay, millisOffsetBetweenOnscreenTimer, callback, cls);
	}

	@Override
	public void cancelTask(int taskId, Class<?> cls) {
		this.provider.cancelTask(taskId, cls);
	}

	@Override
	public PowerManagerTimerTask getTask(int taskId) {
		return this.provider.getTask(taskId);
	}

	@Override
	public void cancelAllTasks( Class<?> callClass ) {
		this.provider.cancelAllTasks( callClass );
	}

}
