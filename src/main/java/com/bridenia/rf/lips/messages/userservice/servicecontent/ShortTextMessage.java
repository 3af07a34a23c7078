/*
 * Wraps a four-byte message in the buffer from getMsgBuffer() holding a fixed three-byte text
 * field at getOffest() + 1, read and written through ByteArrayHelper string helpers.
 */
package com.bridenia.rf.lips.messages.userservice.servicecontent;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

public class ShortTextMessage extends AbstractServiceMsg {
	private static final long serialVersionUID = -3620895899751942648L;

	private static final short MESSAGE_ID = 0x1;
	private static final int MSG_LENGTH = 4;

	private static final int TEXT_MESSAGE_LENGTH = 3;
	private static final int TEXT_MESSAGE_OFFSET = 1;

	public ShortTextMessage(BytePoolObject msgBuffer, int offset) {
		super(msgBuffer, MESSAGE_ID, offset);
	}

	public String getTextMessage() {
		// Always reads exactly three bytes, whatever text was set.
		return ByteArrayHelper.getString(getMsgBuffer(), getOffest() + TEXT_MESSAGE_OFFSET, TEXT_MESSAGE_LENGTH);
	}

	public void setTextMessage(String textMessage) {
		// A null argument writes nothing, leaving whatever bytes the field already held.
		if (textMessage != null)
			ByteArrayHelper.setString(getMsgBuffer(), getOffest() + TEXT_MESSAGE_OFFSET, textMessage, TEXT_MESSAGE_LENGTH);
	}
	@Override
	public int numBytesInMessage() {
		return MSG_LENGTH;
	}
}
