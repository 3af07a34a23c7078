/*
 * Wraps a four-byte tone service message: a one-byte interval count at getOffest() + 1, followed
 * by a 16-bit unsigned tone intervals value at getOffest() + 2.
 */
package com.bridenia.rf.lips.messages.userservice.servicecontent;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

public class ToneServiceLongMessage extends AbstractServiceMsg {
	private static final long serialVersionUID = -4682491057343371684L;

	private static final short MESSAGE_ID = 0xA;
	private static final int MSG_LENGTH = 4;

	private static final int NUM_INTERVALS_LENGTH = 1;
	private static final int NUM_INTERVALS_OFFSET = 1;

	private static final int TONE_INTERVALS_LENGTH = 2;
	/**
	 * 1 + 1 = 2, so the two-byte value occupies relative bytes 2 and 3, ending exactly at
	 * MSG_LENGTH of 4.
	 */
	private static final int TONE_INTERVALS_OFFSET = NUM_INTERVALS_OFFSET + NUM_INTERVALS_LENGTH;

	public ToneServiceLongMessage(BytePoolObject msgBuffer, int offset) {
		super(msgBuffer, MESSAGE_ID, offset);
	}

	public short getNumIntervals() {
		return (short) ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffest() + NUM_INTERVALS_OFFSET);
	}

	public void setNumIntervals(short numIntervals) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffest() + NUM_INTERVALS_OFFSET, numIntervals);
	}

	/**
	 * Tone intervals is one 16-bit value; the interval count changes neither the bytes read here
	 * nor the size numBytesInMessage reports.
	 */
	public int getToneIntervals() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getOffest() + TONE_INTERVALS_OFFSET);
	}

	public void setToneIntervals(int toneIntervals) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), getOffest() + TONE_INTERVALS_OFFSET, toneIntervals);
	}

	@Override
	public int numBytesInMessage() {
		return MSG_LENGTH;
	}

}
