/*
 * Reads and writes a variable-length text option with ID 168 inside a shared byte buffer, at the
 * offset passed to the constructor. Byte 2 holds a length that counts the text bytes plus one,
 * byte 3 holds an encoding scheme code, and the text starts at byte 4. Writing the text updates
 * the length byte, which then recomputes the option length from numBytesInMessage.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

public class FreeStringOption extends AbstractRegMsg {
	
	private static final long serialVersionUID = 1L;
	public static final int MSG_LENGTH = 4;
	private static final short MESSAGE_ID = 168;
	private static final int FREE_STRING_LENGTH_OFFSET = 2;
	private static final int FREE_STRING_LENGTH = 1;
	private static final int FREE_STRING_ENCODING_SCHEME_OFFSET = 3;
	private static final int FREE_STRING_ENCODING_SCHEME_LENGTH = 1;
	private static final int FREE_STRING_OFFSET = 4;

	public FreeStringOption(BytePoolObject bpo) {
		super(bpo, MESSAGE_ID, 0);
	}

	public FreeStringOption(BytePoolObject bpo, int offset) {
		super(bpo, MESSAGE_ID, offset);
	}

	/**
	 * Because the length byte counts one extra byte, this is 4 plus the text length: for "abc" the
	 * byte is 4 and the size is 4 + 4 - 1 = 7.
	 */
	@Override
	public int numBytesInMessage() {
		return MSG_LENGTH + getFreeStringLength() - FREE_STRING_LENGTH;
	}

	public short getFreeStringLength() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset() + FREE_STRING_LENGTH_OFFSET);
	}

	/**
	 * Stores the length first, so numBytesInMessage already sees the new value when the option
	 * length is recomputed.
	 */
	public void setFreeStringLength(short numBytes) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset() + FREE_STRING_LENGTH_OFFSET, numBytes);
		setOptionLength(numBytesInMessage());
	}

	public short getFreeStringEncodingScheme() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset() + FREE_STRING_ENCODING_SCHEME_OFFSET);
	}

	public void setFreeStringEncodingScheme(short val) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset() + FREE_STRING_ENCODING_SCHEME_OFFSET, val);
	}

	public String getFreeString() {
		String retStr = "";
		
		// A length byte of 0 or 1 gives an empty string, and the counted extra byte is never read
		// as text.
		if (getFreeStringLength() > 0) {
			retStr = ByteArrayHelper.getString(getMsgBuffer(), getOffset() + FREE_STRING_OFFSET, getFreeStringLength() - 1);
		}

		return retStr;
	}

	/**
	 * A null string writes no text bytes and only stores length 1, which reads back as an empty
	 * string in a 4-byte option.
	 */
	public void setFreeString(String freeString) {
		if (freeString != null) {
			int len = freeString.length();
			ByteArrayHelper.setString(getMsgBuffer(), getOffset() + FREE_STRING_OFFSET, freeString, len);
			setFreeStringLength((short) (len+1));
		} else {
			setFreeStringLength((short) 1);	// set to zero length string
		}
	}

}
