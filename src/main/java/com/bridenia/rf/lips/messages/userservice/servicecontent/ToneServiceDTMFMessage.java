package com.bridenia.rf.lips.messages.userservice.servicecontent;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

import java.nio.charset.StandardCharsets;

/** <p><b>Annotations: </b> Tone service message carrying an amplitude, a digit
 * length, a digit count and a DTMF dialing string.</p>
 */
public class ToneServiceDTMFMessage extends AbstractServiceMsg {
	private static final long serialVersionUID = -6240142748203508267L;

	private static final short MESSAGE_ID = 0xB;
	/**
	 * Fields chain as amplitude 1-2, digit length 3, digit count 4, dialing string 5-8, giving the
	 * fixed total of 9.
	 */
	private static final int MSG_LENGTH = 9;

	private static final int AMPLITUDE_LENGTH = 2;
	private static final int AMPLITUDE_OFFSET = 1;

	private static final int DIGIT_LENGTH_LENGTH = 1;
	private static final int DIGIT_LENGTH_OFFSET = AMPLITUDE_OFFSET + AMPLITUDE_LENGTH;

	private static final int NUM_DIGITS_LENGTH = 1;
	private static final int NUM_DIGITS_OFFSET = DIGIT_LENGTH_OFFSET + DIGIT_LENGTH_LENGTH;

	private static final int DTMF_DIALING_STR_LENGTH = 4;
	private static final int DTMF_DIALING_STR_OFFSET = NUM_DIGITS_OFFSET + NUM_DIGITS_LENGTH;

	public ToneServiceDTMFMessage(BytePoolObject msgBuffer, int offset) {
		super(msgBuffer, MESSAGE_ID, offset);
	}

	public int getAmplitude() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getOffest() + AMPLITUDE_OFFSET);
	}

	public void setAmplitude(int amplitude) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), getOffest() + AMPLITUDE_OFFSET, amplitude);
	}

	public short getDigitLength() {
		return (short) ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffest() + DIGIT_LENGTH_OFFSET);
	}

	public void setDigitLength(short digitLength) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffest() + DIGIT_LENGTH_OFFSET, digitLength);
	}

	public short getNumDigits() {
		return (short) ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffest() + NUM_DIGITS_OFFSET);
	}

	public void setNumDigits(short numDigits) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffest() + NUM_DIGITS_OFFSET, numDigits);
	}

	public String getDTMFDialingStr() {
		byte[] buffer = getMsgBuffer();
		int start = getOffest() + DTMF_DIALING_STR_OFFSET;
		// Reads the 4-byte dialing field, clamped to the buffer end and never negative.
		int length = Math.max(0, Math.min(DTMF_DIALING_STR_LENGTH, buffer.length - start));
		return new String(buffer, start, length, StandardCharsets.UTF_8);
	}

	public void setDTMFDialingStr(String dtmfStr) {
		int byteIndex = 0;
		int pos = getOffest() + DTMF_DIALING_STR_OFFSET;
		// A null string leaves the buffer unchanged; the digit count field is never updated here,
		// so callers set it separately.
		if (dtmfStr != null)
		{
			byte[] dtmfB = dtmfStr.getBytes(StandardCharsets.UTF_8);
			// One byte is written per character of the string starting at offset 5; the loop bound
			// is the character count, not the encoded byte count, capped at the 4-byte field.
			while (byteIndex < dtmfStr.length() && byteIndex < DTMF_DIALING_STR_LENGTH) {
				ByteArrayHelper.setUnsignedByte(getMsgBuffer(), pos + byteIndex, (short) dtmfB[byteIndex]);
				byteIndex++;
			}
		}
	}

	@Override
	public int numBytesInMessage() {
		return MSG_LENGTH;
	}

}
