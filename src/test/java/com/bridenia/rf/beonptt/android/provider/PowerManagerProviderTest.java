package com.bridenia.rf.beonptt.android.provider;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.bridenia.rf.beonptt.core.provider.PowerManager;
import com.bridenia.rf.beonptt.core.provider.PowerManagerThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The power manager the application installs keeps the wake lock while work is busy and runs
 * timed tasks on a timer (short delays) or through an alarm and its receiver (long ones).
 */
@RunWith(RobolectricTestRunner.class)
public class PowerManagerProviderTest {

    @Test
    public void wakeLocksAndTimedTasks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PowerManager power = PowerManager.getInstance();
        android.os.PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertNotNull(lock);

        // busy work of two callers holds the lock until both are idle
        boolean[] heldWhileWorking = {false};
        PowerManagerThread work = new PowerManagerThread(() -> heldWhileWorking[0] = lock.isHeld(), "work");
        power.onBusy(String.class);
        work.start();
        work.join();
        assertTrue(heldWhileWorking[0]);
        assertTrue(lock.isHeld());
        power.onIdle(String.class);
        assertFalse(lock.isHeld());

        // a short delay runs on the timer, keeping the lock until it has run
        CountDownLatch shortRun = new CountDownLatch(1);
        int shortTask = power.scheduleTask(50, shortRun::countDown, getClass());
        assertTrue(shortRun.await(5, TimeUnit.SECONDS));
        for (int i = 0; i < 100 && power.getTask(shortTask) != null; i++) {
            Thread.sleep(10);
        }
        assertNull(power.getTask(shortTask));
        assertFalse(lock.isHeld());

        // a long one is an alarm; when it goes off its receiver runs the task
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        CountDownLatch longRun = new CountDownLatch(1);
        int longTask = power.scheduleTask(60000, longRun::countDown, getClass());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertNotNull(alarm);
        assertNotNull(power.getTask(longTask));
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(longRun.await(5, TimeUnit.SECONDS));
        assertNull(power.getTask(longTask));
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

        // a cancelled alarm is taken back
        int cancelled = power.scheduleTask(60000, () -> fail("cancelled task ran"), getClass());
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        power.cancelTask(cancelled, getClass());
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertNull(power.getTask(cancelled));

        // cancelling all of one class's tasks leaves another class's
        int kept = power.scheduleTask(60000, () -> { }, String.class);
        int gone = power.scheduleTask(60000, () -> fail("cancelled task ran"), getClass());
        power.cancelAllTasks(getClass());
        assertNull(power.getTask(gone));
        assertNotNull(power.getTask(kept));
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }
}
