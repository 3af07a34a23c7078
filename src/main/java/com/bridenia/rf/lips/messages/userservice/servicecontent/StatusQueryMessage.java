/*
 * Wraps a one-byte message that defines no fields beyond the message ID given to the superclass,
 * so its size is fixed at 1.
 */
package com.bridenia.rf.lips.messages.userservice.servicecontent;

import com.bridenia.rf.lips.bytearray.BytePoolObject;

/**
 * Used to request status of other users.
 */
public class StatusQueryMessage extends AbstractServiceMsg {
	private static final long serialVersionUID = -1371362073432739013L;

	private static final short MESSAGE_ID = 0x4;
	private static final int MSG_LENGTH = 1;

	public StatusQueryMessage(BytePoolObject msgBuffer, int offset) {
		super(msgBuffer, MESSAGE_ID, offset);
	}

	@Override
	public int numBytesInMessage() {
		return MSG_LENGTH;
	}

}
