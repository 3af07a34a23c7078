/*
 * Wraps a three-byte status message in the buffer from getMsgBuffer() with two one-byte fields, at
 * getOffest() + 1 for user status and getOffest() + 2 for init status.
 */
package com.bridenia.rf.lips.messages.userservice.servicecontent;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

/**
 * Used to report user status to other users.
 */
public class StatusUpdateMessage extends AbstractServiceMsg {
	private static final long serialVersionUID = 6582115776069580162L;

	private static final short MESSAGE_ID = 0x5;
	private static final int MSG_LENGTH = 3;

	private static final int USER_STATUS_LENGTH = 1;
	private static final int USER_STATUS_OFFSET = 1;

	private static final int INIT_STATUS_LENGTH = 1;
	/**
	 * Derived as 1 + 1 = 2, so it sits right after the user status byte; changing
	 * USER_STATUS_LENGTH shifts this field.
	 */
	private static final int INIT_STATUS_OFFSET = USER_STATUS_OFFSET + USER_STATUS_LENGTH;

	public StatusUpdateMessage(BytePoolObject msgBuffer, int offset) {
		super(msgBuffer, MESSAGE_ID, offset);
	}

	public short getUserStatus() {
		// The byte is read unsigned, so results lie in 0..255 and fit a short without sign loss.
		return (short) ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffest() + USER_STATUS_OFFSET);
	}

	public void setUserStatus(short userStatus) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffest() + USER_STATUS_OFFSET, userStatus);
	}

	public short getInitStatus() {
		return (short) ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffest() + INIT_STATUS_OFFSET);
	}

	public void setInitStatus(short initStatus) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffest() + INIT_STATUS_OFFSET, initStatus);
	}

	@Override
	public int numBytesInMessage() {
		return MSG_LENGTH;
	}

}
