package com.bridenia.rf.bbptt.common.event;

import com.bridenia.rf.bbptt.core.BeOnEntity;
import com.bridenia.rf.bbptt.core.BeOnLocation;
import com.bridenia.rf.bbptt.core.BeOnUserId;

/**
 * An emergency in the history, with the time (ms) it was logged.
 */
public class BeOnEmergencyEvent extends BeOnEvent
{
	private final long timeInMillis;

	public BeOnEmergencyEvent(BeOnUserId source, BeOnEntity target, int status, int reason, BeOnLocation location, long timeInMillis)
	{
		// The type is fixed here, so a rule filtering on EVENT_TYPE_EMERGENCY matches this event.
		super(EventType.EVENT_TYPE_EMERGENCY, source, target, status, reason, location);
		this.timeInMillis = timeInMillis;
	}

	public long getTimeInMillis()
	{
		return timeInMillis;
	}
}
