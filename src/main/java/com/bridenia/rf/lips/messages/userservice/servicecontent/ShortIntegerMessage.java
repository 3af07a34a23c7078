/*
 * Wraps a three-byte message in the buffer from getMsgBuffer() whose only field is a 16-bit
 * unsigned value at getOffest() + 1.
 */
package com.bridenia.rf.lips.messages.userservice.servicecontent;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

/**
 * A message carrying a single unsigned short value.
 */
public class ShortIntegerMessage extends AbstractServiceMsg {
	private static final long serialVersionUID = 2658762082169121308L;

	private static final short MESSAGE_ID = 0x2;
	private static final int MSG_LENGTH = 3;

	private static final int SHORT_MESSAGE_LENGTH = 2;
	private static final int SHORT_MESSAGE_OFFSET = 1;

	public ShortIntegerMessage(BytePoolObject msgBuffer, int offset) {
		super(msgBuffer, MESSAGE_ID, offset);
	}

	/**
	 * Reads relative bytes 1 and 2 as an unsigned short, so results range from 0 to 65535.
	 */
	public int getShortMessage() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getOffest() + SHORT_MESSAGE_OFFSET);
	}

	public void setShortMessage(int shortMsg) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), getOffest() + SHORT_MESSAGE_OFFSET, shortMsg);
	}

	@Override
	public int numBytesInMessage() {
		// Covers the two-byte field plus the single byte before it at offset 0.
		return MSG_LENGTH;
	}

}
