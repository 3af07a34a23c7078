/*
 * Reads and writes the version-4 registration page message: the base registration page layout
 * followed by one page-flags byte. The length is fixed, so numBytesInMessage returns the same
 * value whatever the buffer holds.
 */
package com.bridenia.rf.lips.messages.mobile.v4;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.mobile.RegPageMsg;

/**
 * LIPS RegPageMsg4 Message.
 * 
 */
public class RegPageMsg4 extends RegPageMsg {
	private static final long serialVersionUID = 4692944249750313803L;
	public static final short NORMAL_REGISTRATION_RESPONSE = 0;
	public static final short REDUCED_REGISTRATION_RESPONSE = 1;
	public static final short NOT_REGISTERED_RESPONSE = 2;
	public static final short SCAN_PARMS_RESPONSE = 4;
	public static final short PRESENCE_SYNC_RESPONSE = 8;

	private static final int PAGE_FLAGS_LENGTH = 1;

	/**
	 * The flags byte sits immediately after the last byte of the base layout.
	 */
	private static final int PAGE_FLAGS_OFFSET = RegPageMsg.MSG_LENGTH;

	/**
	 * Declaring this field hides RegPageMsg.MSG_LENGTH inside this class, so the base length plus
	 * the flags byte is reported here.
	 */
	protected static final int MSG_LENGTH = PAGE_FLAGS_OFFSET + PAGE_FLAGS_LENGTH;

	/**
	 * Creates a new RegPageMsg4 object.
	 */
	public RegPageMsg4(BytePoolObject userApplication) throws MessageException {
		super(userApplication);

	}

	public RegPageMsg4(short messageId, BytePoolObject userApplication) throws MessageException {
		super(messageId, userApplication);
	}

	public int numBytesInMessage() {
		// Unlike the variable-length messages, nothing here depends on buffer contents or the
		// buffer limit.
		return MSG_LENGTH;
	}

	public short getPageFlags() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), PAGE_FLAGS_OFFSET);
	}

	public void setPageFlags(short pageFlags) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), PAGE_FLAGS_OFFSET, pageFlags);
	}
}
