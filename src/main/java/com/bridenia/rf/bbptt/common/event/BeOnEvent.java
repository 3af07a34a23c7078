package com.bridenia.rf.bbptt.common.event;

import com.bridenia.rf.bbptt.core.BeOnEntity;
import com.bridenia.rf.bbptt.core.BeOnLocation;
import com.bridenia.rf.bbptt.core.BeOnUserId;

/**
 * An entry of the event-history database: a call, text, emergency or user event with its id,
 * source, target, status and reason (IBeOnEvent codes) and the location it was logged with
 * (may be null).
 */
public abstract class BeOnEvent
{
	public enum EventType
	{
		EVENT_TYPE_CALL,
		EVENT_TYPE_TEXT,
		EVENT_TYPE_EMERGENCY,
		EVENT_TYPE_USER
	}

	/**
	 * Stays 0 until setId is called on storing, so 0 means the event is not stored yet.
	 */
	private long id = 0;
	private final EventType type;
	private final BeOnUserId source;
	private final BeOnEntity target;
	/**
	 * status and reason can change after construction. Type, source, target and location cannot.
	 */
	private int status = 0;
	private int reason = 0;
	/**
	 * May be null, so check before use.
	 */
	private final BeOnLocation location;

	/**
	 * Protected, so an event is built only through a subclass, which fixes its type.
	 */
	protected BeOnEvent(EventType type, BeOnUserId source, BeOnEntity target, int status, int reason, BeOnLocation location)
	{
		this.type = type;
		this.source = source;
		this.target = target;
		this.status = status;
		this.reason = reason;
		this.location = location;
	}

	public long getId()
	{
		return id;
	}

	/**
	 * Set by the event manager when the event is stored.
	 */
	public void setId(long id)
	{
		this.id = id;
	}

	public EventType getType()
	{
		return type;
	}

	public BeOnUserId getSource()
	{
		return source;
	}

	public BeOnEntity getTarget()
	{
		return target;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public int getReason()
	{
		return reason;
	}

	public void setReason(int reason)
	{
		this.reason = reason;
	}

	public BeOnLocation getLocation()
	{
		return location;
	}
}
