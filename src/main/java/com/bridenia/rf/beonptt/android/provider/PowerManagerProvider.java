/*
 * Keeps the device awake while parts of the app are busy and runs delayed callbacks. Busy and idle
 * calls are counted per caller class and in total, and a single partial wake lock is taken when
 * the total rises from zero. Delays under one second run on an in-process Timer and hold a busy
 * count until cancelled. Longer delays are set as wakeup alarms whose broadcast carries the task
 * id to PowerManagerAlarmReceiver. Scheduling and cancelling lock the caller class first, then
 * this object.
 */
package com.bridenia.rf.beonptt.android.provider;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.SystemClock;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.provider.powermanagement.PowerManagerAlarmReceiver;
import com.bridenia.rf.beonptt.android.provider.powermanagement.PowerManagerAlarmTimerTask;
import com.bridenia.rf.beonptt.core.provider.IPowerManagerProvider;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

public class PowerManagerProvider implements IPowerManagerProvider {
  private static final int ALARM_MANAGER_VS_JAVA_TIMER_THRESHOLD = 1000;
  private static final String POWER_MANGER_TASK_TIMER = "PowerManagerTaskTimer";
  public static final String INTENT_TASK_ID_EXTRA = "taskid";
  private static final String INTENT_ALARM_ACTION = "PowerManagerAlarm";
  private static Logger logger = Logger.getLogger(PowerManagerProvider.class);
  private PowerManager.WakeLock wakeLock = null;
  private Context context;
  private AlarmManager alarmManager = null;
  /**
   * Total outstanding busy calls across all classes; the wake lock is acquired when this goes from
   * 0 to 1 and released when it returns to 0.
   */
  private int count = 0;
  /**
   * Scheduled tasks keyed by the id returned to callers; ids present here are skipped when a new
   * id is issued.
   */
  private Map<Integer, PowerManagerAlarmTimerTask> taskScheduleMap = new ConcurrentHashMap<Integer, PowerManagerAlarmTimerTask>();
  /**
   * Per-class busy counters; an entry is dropped once its count falls below one.
   */
  private Map<Class<?>, WakeLockHolder> wakeLockMap = new ConcurrentHashMap<Class<?>, WakeLockHolder>();
  private final Timer timer = new Timer(POWER_MANGER_TASK_TIMER);

  public PowerManagerProvider(Context context) {
    this.context = context;
    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BeOnPowerManager");
    // Not reference counted, so a single release frees the lock however many acquires came before.
    wakeLock.setReferenceCounted(false);
    alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
  }

  public void cancelAndPurgeTimers() {
    // A cancelled java.util.Timer accepts no new tasks, so any later short-delay schedule throws
    // IllegalStateException.
    timer.cancel();
    timer.purge();
  }

  @Override
  public synchronized void onBusy(Class<?> callerClass) {
    WakeLockHolder wakeLockHolder = wakeLockMap.get(callerClass);
    if (wakeLockHolder == null) {
      wakeLockHolder = new WakeLockHolder(callerClass);
      wakeLockMap.put(callerClass, wakeLockHolder);

    }
    wakeLockHolder.incrementAndGet();
    // Only the first outstanding busy call acquires the lock: two classes calling onBusy once each
    // leave count at 2 after a single acquire.
    if (++count == 1) {
      wakeLock.acquire();
    }
  }


  @Override
  public synchronized void onIdle(Class<?> callerClass) {
    WakeLockHolder wakeLockHolder = wakeLockMap.get(callerClass);
    // An idle call from a class with no outstanding busy calls changes nothing, so unmatched calls
    // do not lower the total.
    if (wakeLockHolder != null) {
      int currentCount = wakeLockHolder.decrementAndGet();
      if (currentCount < 1)
        wakeLockMap.remove(callerClass);
      if (--count == 0) {
        wakeLock.release();
      }
    }
  }

  @Override
  public int scheduleTask(long delayTimeMs, IPowerManagerProvider.OnTimerExpired onTimerExpired,
      Class<?> callerClass) {
    return scheduleTask(delayTimeMs, 0, onTimerExpired, callerClass, false);
  }

  @Override
  public int scheduleTaskAtFixedRate(long delayTimeMs, long initialDelayTime,
      IPowerManagerProvider.OnTimerExpired onTimerExpired, Class<?> callerClass) {
    return scheduleTask(delayTimeMs, initialDelayTime, onTimerExpired, callerClass, true);
  }

  private int scheduleTask(long delayTimeMs, long initialDelayTime,
      IPowerManagerProvider.OnTimerExpired onTimerExpired, Class<?> callerClass, boolean isRepeating) {
    // The caller class is locked before this object, the same order cancelTask uses.
    synchronized (callerClass) {
      synchronized (this) {
        final int mapEntryId = incrementMapId();
        // Short delays use the in-process timer; longer ones go through the AlarmManager
        if (delayTimeMs < ALARM_MANAGER_VS_JAVA_TIMER_THRESHOLD) {
          // Each Timer task takes a busy hold here, which cancelTask balances with onIdle.
          PowerManagerAlarmTimerTask timerTask = new PowerManagerAlarmTimerTask(mapEntryId,
              onTimerExpired, callerClass);
          timerTask.setRepeating(isRepeating);
          onBusy(callerClass);
          taskScheduleMap.put(mapEntryId, timerTask);
          // For repeating tasks delayTimeMs is the period and initialDelayTime the first delay.
          // For example, scheduleTaskAtFixedRate(500, 2000, ...) uses the Timer because 500 <
          // 1000, and it first runs after 2000 ms.
          if (!isRepeating)
            timer.schedule(timerTask, delayTimeMs);
          else
            timer.scheduleAtFixedRate(timerTask, initialDelayTime, delayTimeMs);
        } else {
          // A delay of exactly 1000 ms lands here. Alarm tasks take no busy hold, because the
          // wakeup alarm wakes the device itself.
          Intent intent = new Intent(INTENT_ALARM_ACTION, null, context,
              PowerManagerAlarmReceiver.class);
          intent.putExtra(INTENT_TASK_ID_EXTRA, mapEntryId);
          // The task id is the request code, so each live task gets its own PendingIntent;
          // FLAG_CANCEL_CURRENT cancels any existing matching one before creating the new one.
          PendingIntent pendingIntent = PendingIntent.getBroadcast(context, mapEntryId, intent,
              PendingIntent.FLAG_CANCEL_CURRENT);
          PowerManagerAlarmTimerTask timerTask = new PowerManagerAlarmTimerTask(
              mapEntryId, pendingIntent, onTimerExpired, callerClass);
          timerTask.setRepeating(isRepeating);
          taskScheduleMap.put(mapEntryId, timerTask);
          // Times are based on elapsed realtime, so they keep counting during deep sleep and are
          // not affected by wall-clock changes.
          if (!isRepeating)
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + delayTimeMs, pendingIntent);
          else
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + initialDelayTime, delayTimeMs, pendingIntent);
        }
        return mapEntryId;
      }
    }
  }

  @Override
  public void cancelTask(int taskId, Class<?> callerClass) {
    synchronized (callerClass) {
      synchronized (this) {
        // An unknown or already cancelled id is a no-op.
        if (taskScheduleMap.containsKey(taskId)) {
          PowerManagerAlarmTimerTask timerTask = taskScheduleMap.remove(taskId);
          if (timerTask != null) {
            switch (timerTask.getTimerType()) {
            case JAVA_TIMER_TASK:
              timerTask.cancel();
              // Balances the onBusy taken when this Timer task was scheduled.
              onIdle(callerClass);
              break;
            case ALARM_MANAGER_TASK:
              PendingIntent pendingIntent = timerTask.getPendingIntent();
              if (pendingIntent != null) {
                // Both the alarm and the PendingIntent itself are cancelled, so no later broadcast
                // is sent for this task.
                alarmManager.cancel(pendingIntent);
                pendingIntent.cancel();
              } else {
                logger.warn("Pending Intent was Null for Task: Task ID: {}, Caller: {}", taskId,
                    callerClass.getSimpleName());
              }
              break;
            default:
              break;
            }

          }
        }
      }
    }
  }

  @Override
  public void cancelAllTasks(Class<?> callerClass) {
    // Iterating the concurrent map's live key view tolerates the removals that cancelTask makes
    // during the loop.
    Set<Integer> keyIdMap = taskScheduleMap.keySet();
    for (Integer integer : keyIdMap) {
      PowerManagerAlarmTimerTask timerTask = taskScheduleMap.get(integer);
      // Only the caller class's own tasks are cancelled; one removed meanwhile is skipped.
      if (timerTask != null && timerTask.getCallClass() == callerClass) {
        cancelTask(integer.intValue(), callerClass);
      }
    }
  }

  /**
   * Drops all of a class's busy holds at once: with a total of 5 and the class holding 3, the
   * total becomes 2.
   */
  public synchronized void clearAllWakeLockHeldByClass(Class<?> callerClass) {
    WakeLockHolder wakeLockHolder = wakeLockMap.get(callerClass);
    if (wakeLockHolder != null) {
      count -= wakeLockHolder.getCount();
      wakeLockMap.remove(callerClass);
    }
  }

  /**
   * @return the scheduled task with the given id, or null
   */
  @Override
  public synchronized PowerManagerAlarmTimerTask getTask(int taskId) {
    return taskScheduleMap.get(taskId);
  }

  /*
   * Using Just 16 Bits
   */
  private int currentMapId = 0;

  /**
   * Ids wrap within 16 bits and skip any still in use; after 65535 the next candidate is (65535+1)
   * & 0xFFFF = 0.
   */
  private synchronized int incrementMapId() {
    currentMapId = (currentMapId + 1) & 0x0000FFFF;
    while (taskScheduleMap.containsKey(currentMapId)) {
      currentMapId = (currentMapId + 1) & 0x0000FFFF;
    }
    return currentMapId;
  }

  private String wakeLockMapToString() {
    StringBuilder builder = new StringBuilder();
    builder.append("wakeLockMap( Count: ");
    builder.append(wakeLockMap.size());
    builder.append(" ");
    boolean start = true;
    Collection<WakeLockHolder> wakeLockHolders = wakeLockMap.values();
    for (WakeLockHolder wakeLockHolder : wakeLockHolders) {
      if (start) {
        builder.append(" [");
        start = false;
      } else {
        builder.append(", [");
      }
      builder.append(wakeLockHolder);
      builder.append("]");
    }
    builder.append(")");
    return builder.toString();
  }

  private String taskScheduleMapToString() {
    StringBuilder builder = new StringBuilder();
    builder.append("taskScheduleMap(");
    builder.append("Count: ");
    builder.append(taskScheduleMap.size());
    builder.append(" ");
    boolean start = true;
    Collection<PowerManagerAlarmTimerTask> pictaskTimers = taskScheduleMap.values();
    for (PowerManagerAlarmTimerTask pictaskTimer : pictaskTimers) {
      if (start) {
        builder.append(" [");
        start = false;
      } else {
        builder.append(", [");
      }
      builder.append(pictaskTimer.toString());
      builder.append("]");
    }
    builder.append(" )");
    return builder.toString();
  }

  @Override
  public synchronized String toString() {
    // With one class holding twice and no tasks this gives "Total Count: 2 wakeLockMap( Count: 1
    // [PowerManagerProvider:2]), taskScheduleMap(Count: 0  )".
    return "Total Count: "+ count +" " + wakeLockMapToString() + ", " + taskScheduleMapToString();
  }


  /*************************************************************
   * class WakeLockHolder
   *************************************************************/
  private class WakeLockHolder {
    /**
     * Outstanding busy calls for holderClass. It has no locking of its own and is touched only
     * from the provider's synchronized methods.
     */
    int count = 0;
    Class<?> holderClass;

    WakeLockHolder(Class<?> currentClass) {
      this.holderClass = currentClass;
    }

    int incrementAndGet() {
      return ++count;
    }

    int decrementAndGet() {
      return --count;
    }

    /**
     * @return the count
     */
    int getCount() {
      return count;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(holderClass.getSimpleName());
      builder.append(":");
      builder.append(count);
      return builder.toString();
    }
  }


}
