/*
 * Wraps a two-byte message in the buffer from getMsgBuffer() with a single unsigned byte of
 * service options at getOffest() + 1.
 */
package com.bridenia.rf.lips.messages.userservice.servicecontent;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

/**
 * <p>
 * Used for a P25 simplex unit to unit call; carries the P25 service options.
 * </p>
 */
public class UnitToUnitAnsReqMessage extends AbstractServiceMsg {
	private static final long serialVersionUID = 7012350497934165543L;

	private static final short MESSAGE_ID = 0xF;
	private static final int MSG_LENGTH = 2;

	private static final int P25_SERVICE_OPTIONS_LENGTH = 1;
	private static final int P25_SERVICE_OPTIONS_OFFSET = 1;

	public UnitToUnitAnsReqMessage(BytePoolObject msgBuffer, int offset) {
		super(msgBuffer, MESSAGE_ID, offset);
	}

	public short getP25ServiceOptions() {
		// The options byte is returned unsigned, as a value from 0 to 255.
		return (short) ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffest() + P25_SERVICE_OPTIONS_OFFSET);
	}

	public void setP25ServiceOptions(short p25ServiceOptions) {
		// Writes only relative byte 1; the other byte of the message is left as it was.
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffest() + P25_SERVICE_OPTIONS_OFFSET, p25ServiceOptions);
	}

	@Override
	public int numBytesInMessage() {
		return MSG_LENGTH;
	}

}
