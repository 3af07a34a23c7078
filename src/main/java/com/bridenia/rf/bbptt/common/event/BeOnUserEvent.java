package com.bridenia.rf.bbptt.common.event;

import com.bridenia.rf.bbptt.core.BeOnEntity;
import com.bridenia.rf.bbptt.core.BeOnLocation;
import com.bridenia.rf.bbptt.core.BeOnUserId;

/**
 * A user event in the history (an event about a user that is not a call, text or emergency).
 */
public class BeOnUserEvent extends BeOnEvent
{
	public BeOnUserEvent(BeOnUserId source, BeOnEntity target, int status, int reason, BeOnLocation location)
	{
		// Adds no fields. Only the type sets it apart from the base event.
		super(EventType.EVENT_TYPE_USER, source, target, status, reason, location);
	}
}
