package com.bridenia.rf.beonptt.core.common.types;

import java.io.Serializable;

/**
 * Class that encapsulates emergency alert settings for BeOnPTT.
 *
 */
public class BeOnEmergencySettings implements Serializable
{
    // The default confirmation timer time in milliseconds.
    public static final long TIMEMS_CFM_TIMER_DEFAULT = 10_000L;

    // The supported emergency trigger sources.
    //
    public enum EmergencyTriggerSource
    {
        /**
         * Defaults to PHONE when built with the no-argument constructor.
         */
        PHONE,
        MEDIA_BTN,
        VENDOR,
        SERIAL,
        HEADSET,
    }

    private static final long serialVersionUID = -1554806630816893795L;

    /** Whether or not to play a tone or any other indicators of alert/active status. */
    private boolean playTone;

    /** The timer delay for emergency alert confirmation, in milliseconds. */
    private long timerDelay;

    /** The emergency alert trigger source. */
    private EmergencyTriggerSource source;

    /**
     * Constructor.
     */
    public BeOnEmergencySettings()
    {
        // Defaults: no tone, the 10,000 ms confirmation timer and the PHONE trigger source.
        this.playTone = false;
        this.timerDelay = BeOnEmergencySettings.TIMEMS_CFM_TIMER_DEFAULT;
        this.source = EmergencyTriggerSource.PHONE;
    }

    /**
     * Constructor.
     */
    public BeOnEmergencySettings(long timerDelay, boolean playTone, EmergencyTriggerSource ts)
    {
        // No range or null check is made: a zero or negative delay and a null source are stored as
        // given.
        this.timerDelay = timerDelay;
        this.playTone = playTone;
        this.source = ts;
    }

    public long getTimerDelay() {
        return timerDelay;
    }

    /**
     * Sets the confirmation timer delay in milliseconds.
     *
     * @param timerDelay
     */
    public void setTimerDelay(long timerDelay) {
        this.timerDelay = timerDelay;
    }

    public boolean shouldPlayTone() {
        return playTone;
    }

    /** Whether or not to play a tone or any other indicators of alert/active status.
     *
     * @param playTone
     */
    public void setPlayTone(boolean playTone) {
        this.playTone = playTone;
    }

    public EmergencyTriggerSource getSource() {
        return source;
    }

    public void setSource(EmergencyTriggerSource source) {
        this.source = source;
    }
}
