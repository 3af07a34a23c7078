/*
 * Pairs a scheduled task's handle with a period value, so the task can be cancelled later. The
 * period is only stored here and is never passed to the future.
 */
package com.bridenia.rf.lips.transferobject.scheduler;

import java.util.concurrent.ScheduledFuture;

public class HeartBeatFuture {

    private ScheduledFuture<?> future;
    private long period;

    public HeartBeatFuture(ScheduledFuture<?> future, long time) {
        super();
        this.future = future;
        this.period = time;
    }

    public ScheduledFuture<?> getFuture() {
        return future;
    }

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public long getPeriod() {
        return period;
    }

    public void setPeriod(long time) {
        this.period = time;
    }
   
    /**
     * Delegates to the held future, so a null future from the constructor or setFuture makes this
     * throw NullPointerException.
     */
    public void cancel(boolean mayInterruptIfRunning) {
        future.cancel(mayInterruptIfRunning);
    }
}
