/*
 * Acknowledgement for the Ll assign exchange: the five-byte LAP registration header followed by
 * one return result byte, giving a fixed six-byte message.
 */
package com.bridenia.rf.lips.messages.lap.assign;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.lap.AbstractLapRegServerMsg;
import com.bridenia.rf.lips.messages.lap.LapRegMessageIdMap;

public class LlAssignAckMsg extends AbstractLapRegServerMsg {

	private static final short MESSAGE_ID = LapRegMessageIdMap.Ll_ASSIGN_ACK;

	private static final long serialVersionUID = -8268995788031638815L;

	/**
	 * Static fields initialise top to bottom, so this must come before MSG_LENGTH, which adds it
	 * to the header size to give 6.
	 */
	private static int RETURN_RESULT_LENGTH = 1;

	/**
	 * The result byte sits right after the header, at offset 5.
	 */
	private static int RETURN_RESULT_OFFSET = AbstractLapRegServerMsg.MSG_LENGTH;

	protected static final int MSG_LENGTH = AbstractLapRegServerMsg.MSG_LENGTH
			+ RETURN_RESULT_LENGTH;

	/**
	 * @param aVersion
	 * @param aMsgBytes
	 * @throws MessageException
	 */
	public LlAssignAckMsg(short aVersion, BytePoolObject aMsgBytes)
			throws MessageException {
		super(aVersion, MESSAGE_ID, aMsgBytes);
	}

	/**
	 * @param aMsgBytes
	 * @throws MessageException
	 */
	public LlAssignAckMsg(BytePoolObject aMsgBytes) throws MessageException {
		super(aMsgBytes);
	}

	@Override
	public int numBytesInMessage() {
		// Overrides the parent's five so the result byte at offset 5 counts in the message size.
		return MSG_LENGTH;
	}

	/**
	 * @return Short
	 * @uml.property name="returnStatus"
	 */
	public short getReturnStatus() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
				RETURN_RESULT_OFFSET);
	}

	/**
	 * @param aReturnStatus
	 *            the returnStatus to set
	 * @uml.property name="returnStatus"
	 */
	public void setReturnStatus(short aReturnStatus) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), RETURN_RESULT_OFFSET,
				aReturnStatus);
	}
	 
}
