/*
 * Holds one text message for the event history. Its text, sent time, reference and receipt request
 * are fixed at construction, while delivery time, read time and receive count are filled in later
 * through setters. BeOnEventRule matches such events by their reference when a text reference id
 * is set.
 */
package com.bridenia.rf.bbptt.common.event;

import com.bridenia.rf.bbptt.core.BeOnEntity;
import com.bridenia.rf.bbptt.core.BeOnLocation;
import com.bridenia.rf.bbptt.core.BeOnUserId;

/**
 * A text message in the history: its text, reference number, whether a read receipt was asked
 * for, sent, delivered and read times (ms, 0 = not yet) and how many receivers got it.
 */
public class BeOnTextEvent extends BeOnEvent
{
	private final String text;
	private final long sentTimeInMillis;
	/**
	 * Stays 0 until setDeliveredTimeInMillis is called, and readTimeInMillis below behaves the
	 * same way.
	 */
	private long deliveredTimeInMillis = 0;
	private long readTimeInMillis = 0;
	private final int reference;
	private final boolean readReceiptRequested;
	private int receiveCount = 0;

	public BeOnTextEvent(BeOnUserId source, BeOnEntity target, int status, int reason, BeOnLocation location, String text, long sentTimeInMillis, int reference, boolean readReceiptRequested)
	{
		// Fixes the type to EVENT_TYPE_TEXT, which is what a type filter added to BeOnEventRule
		// compares against.
		super(EventType.EVENT_TYPE_TEXT, source, target, status, reason, location);
		this.text = text;
		this.sentTimeInMillis = sentTimeInMillis;
		this.reference = reference;
		this.readReceiptRequested = readReceiptRequested;
	}

	public String getText()
	{
		return text;
	}

	public long getSentTimeInMillis()
	{
		return sentTimeInMillis;
	}

	public long getDeliveredTimeInMillis()
	{
		return deliveredTimeInMillis;
	}

	public void setDeliveredTimeInMillis(long deliveredTimeInMillis)
	{
		this.deliveredTimeInMillis = deliveredTimeInMillis;
	}

	public long getReadTimeInMillis()
	{
		return readTimeInMillis;
	}

	public void setReadTimeInMillis(long readTimeInMillis)
	{
		this.readTimeInMillis = readTimeInMillis;
	}

	/**
	 * BeOnEventRule.matches compares this by value with its Integer reference id.
	 */
	public int getReference()
	{
		return reference;
	}

	public boolean getReadReceiptRequested()
	{
		return readReceiptRequested;
	}

	public int getReceiveCount()
	{
		return receiveCount;
	}

	public void setReceiveCount(int receiveCount)
	{
		this.receiveCount = receiveCount;
	}
}
