package com.bridenia.rf.bbptt.common.event;

import com.bridenia.rf.bbptt.core.BeOnEntity;
import com.bridenia.rf.bbptt.core.BeOnLocation;
import com.bridenia.rf.bbptt.core.BeOnUserId;

/**
 * A call in the history: start and end time (ms), the conversation it belongs to, its flags and
 * the file its audio was recorded to (null when not recorded).
 */
public class BeOnCallEvent extends BeOnEvent
{
	private final long startTimeInMillis;
	/**
	 * Stays 0 until setEndTimeInMillis is called. Check for 0 before taking end minus start as a
	 * duration.
	 */
	private long endTimeInMillis = 0;
	private final int conversation;
	private final boolean emergency;
	private final boolean encrypted;
	private String fileLocation = null;

	/**
	 * End time and file location are not constructor arguments. They start as 0 and null and are
	 * set later.
	 */
	public BeOnCallEvent(BeOnUserId source, BeOnEntity target, int status, int reason, BeOnLocation location, long startTimeInMillis, int conversation, boolean emergency, boolean encrypted)
	{
		super(EventType.EVENT_TYPE_CALL, source, target, status, reason, location);
		this.startTimeInMillis = startTimeInMillis;
		this.conversation = conversation;
		this.emergency = emergency;
		this.encrypted = encrypted;
	}

	public long getStartTimeInMillis()
	{
		return startTimeInMillis;
	}

	public long getEndTimeInMillis()
	{
		return endTimeInMillis;
	}

	/**
	 * Settable, unlike the start time, which is final.
	 */
	public void setEndTimeInMillis(long endTimeInMillis)
	{
		this.endTimeInMillis = endTimeInMillis;
	}

	public int getConversation()
	{
		return conversation;
	}

	public boolean isEmergency()
	{
		return emergency;
	}

	public boolean isEncrypted()
	{
		return encrypted;
	}

	public String getFileLocation()
	{
		return fileLocation;
	}

	/**
	 * Leave this null for a call whose audio was not recorded.
	 */
	public void setFileLocation(String fileLocation)
	{
		this.fileLocation = fileLocation;
	}
}
