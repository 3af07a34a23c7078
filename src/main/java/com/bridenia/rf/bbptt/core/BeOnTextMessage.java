package com.bridenia.rf.bbptt.core;

/**
 * A text message between a user and a user or group. time is the sent time or sequence number the
 * sender chose, reference the message's reference number. The last two ints (always 50 and 0 from
 * the callers) are accepted and not kept.
 */
public class BeOnTextMessage
{
	private BeOnUserId source = null;
	private BeOnEntity target = null;
	private String text = null;
	/**
	 * Whatever the sender chose, a sent time or a sequence number, so do not assume milliseconds.
	 */
	private long time = 0;
	private int reference = 0;
	private boolean readReceiptRequested = false;

	/**
	 * a and b are accepted and dropped. There are no setters, so a message is fixed once built.
	 */
	public BeOnTextMessage(BeOnUserId source, BeOnEntity target, String text, long time, int reference, boolean readReceiptRequested, int a, int b)
	{
		this.source = source;
		this.target = target;
		this.text = text;
		this.time = time;
		this.reference = reference;
		this.readReceiptRequested = readReceiptRequested;
	}

	public BeOnUserId getSource()
	{
		return source;
	}

	public BeOnEntity getTarget()
	{
		return target;
	}

	public String getText()
	{
		return text;
	}

	public long getTime()
	{
		return time;
	}

	public int getReference()
	{
		return reference;
	}

	public boolean getReadReceiptRequested()
	{
		return readReceiptRequested;
	}
}
