package com.bridenia.rf.beonptt.android.ui.tabs;

import android.content.Context;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.core.common.userEvents.CallEvent;

/**
 * Tracks one hang timer at a time and keeps the time still pending when it is stopped, so the same
 * call event can resume where it left off.
 */
public class HangTimerTracker {
    private final static Logger logger = Logger.getLogger(HangTimerTracker.class);

    private TabControlCommon.TabCtrlTimerImpl hangTimer;
    private CallEvent lastStartedHangTimerEvent = null;
    private long lastHangTimerPendingTime = 0;

    private TabControlCommon ref;

    public HangTimerTracker(TabControlCommon reference) {
        hangTimer = null;
        ref = reference;
    }

    public void restoreHangTimer(Context context, long pendingTime, long timeout, String radioIdString) {
        logger.debug("restoreHangTimer .... {} {}", pendingTime, radioIdString);

        hangTimer = ref.createHangTmr(pendingTime, timeout); //Update the delta time for the timer.
        hangTimer.setNcString(radioIdString);
        hangTimer.StartTimer();
    }

    /**
     * Starts the hang timer of specified duration, adjusts delta based on total time between events.
     *
     * @param inActiveEvent the call event the hang timer belongs to
     */
    public boolean startHangTimer(CallEvent  inActiveEvent, long timeout, String radioIdString) {


        long deltaTime;
        logger.debug("startHangTimer {} {} {} {}", timeout, radioIdString, hangTimer, lastHangTimerPendingTime);
        //Clean up
        if ( hangTimer != null){
            hangTimer.stopTimer();
            hangTimer = null;
        }

        // Identity comparison: only the very same event object resumes; an equal but distinct
        // event is treated as new.
        if (inActiveEvent == lastStartedHangTimerEvent){
            //Same event: resume with the time that was pending when the timer was stopped.
            long totalTime = System.currentTimeMillis();
            long endTime = inActiveEvent.getEndTimeMsec();

            // Zero pending time means the timer was cleared or ran out, so the same event is not
            // restarted.
            if (lastHangTimerPendingTime == 0) {
                logger.debug("restartHangTimer on Expired Timer {} {}", totalTime - endTime, lastStartedHangTimerEvent );
                return false;
            } else {
                logger.info("startHangTimer we are restarting the hang Timer....  {} {}",(totalTime - endTime), lastHangTimerPendingTime );
                deltaTime = lastHangTimerPendingTime;
                if (deltaTime == 0)
                    deltaTime = inActiveEvent.getHangTimerMsec();
            }
        }else{
            //This is a new event! Lets pick-up the clock of the event
            long totalTime =  System.currentTimeMillis();
            long endTime = inActiveEvent.getEndTimeMsec();
            deltaTime = inActiveEvent.getHangTimerMsec();

            //Subtract from the delta time any gap beyond the 1500 ms grace period.
            if (endTime + 1500l < totalTime){
                deltaTime -= (totalTime -(endTime + 1500l));
            }

            // Under one second left, starting a timer is skipped and false is returned.
            if (deltaTime < 1000l ){
                logger.debug("startHangTimer on Expired Timer {} {} {}", inActiveEvent.getHangTimerMsec(), totalTime - endTime, deltaTime );
                //Do not process this if the hang timer has expired.
                return false;
            }
            logger.debug("startHangTimer {} {} {}", inActiveEvent.getHangTimerMsec(), totalTime - endTime, deltaTime );
        }

        // Recorded only after a timer is actually started, so a rejected event leaves the previous
        // event and pending time untouched.
        lastStartedHangTimerEvent = inActiveEvent;
        lastHangTimerPendingTime = deltaTime;

        hangTimer = ref.createHangTmr(lastHangTimerPendingTime, timeout);
        hangTimer.setNcString(radioIdString);
        hangTimer.StartTimer();
        return true;
    }

    /**
     * Stops the hang timer, records the remaining ticks as the pending time.
     */
    private boolean endHangTimer() {
        if (hangTimer != null) {

            logger.debug("Ending HangTimer {}", this);
            // Remaining ticks are saved before stopping so a later start for the same event
            // resumes from them.
            lastHangTimerPendingTime = hangTimer.getTicksLeft();
            hangTimer.stopTimer();
            hangTimer = null;

            return true;
        } else {
            return false;
        }
    }



    public boolean stopHangTimer(){
        logger.debug("stopHangTimer setting next call {} {}",hangTimer != null ? hangTimer.getTicksLeft() :0, hangTimer != null ? hangTimer.getNcString() : "");
        return endHangTimer();
    }

    public void clearHangTimer(){
        logger.debug("clearHangTimer setting next call {} {}",hangTimer != null ? hangTimer.getTicksLeft() :0, hangTimer != null ? hangTimer.getNcString() : "");

        // Zeroing the pending time blocks any resume of the last event, whether or not a timer is
        // still running.
        endHangTimer();
        lastHangTimerPendingTime = 0;

    }

    public boolean isRunning() {
        return hangTimer != null;
    }

    public String getNcString() {
        return hangTimer == null ? "" : hangTimer.getNcString();
    }

    /**
     * Only valid while isRunning() is true; the timer is null otherwise.
     */
    public long getTicksLeft() {
        return hangTimer.getTicksLeft();
    }


}
