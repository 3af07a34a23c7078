/*
 * Wraps a two-byte tone service message in the buffer from getMsgBuffer(), carrying one unsigned
 * byte, the P25 tone code, at getOffest() + 1.
 */
package com.bridenia.rf.lips.messages.userservice.servicecontent;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

/**
 * It is used on P25 simplex channels to specify P25 common tone services.
 */
public class ToneServiceMessage extends AbstractServiceMsg {
	private static final long serialVersionUID = -1024966312482687112L;

	private static final short MESSAGE_ID = 0x9;
	private static final int MSG_LENGTH = 2;

	private static final int P25_TONE_CODE_LENGTH = 1;
	private static final int P25_TONE_CODE_OFFSET = 1;

	public ToneServiceMessage(BytePoolObject msgBuffer, int offset) {
		super(msgBuffer, MESSAGE_ID, offset);
	}

	public short getP25ToneService() {
		// Reads the tone code field; the result is 0..255 held in a short.
		return (short) ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffest() + P25_TONE_CODE_OFFSET);
	}

	public void setP25ToneService(short p25ToneCode) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffest() + P25_TONE_CODE_OFFSET, p25ToneCode);
	}

	@Override
	public int numBytesInMessage() {
		// Fixed at 2 bytes: offset 0 and the one-byte tone code.
		return MSG_LENGTH;
	}

}
