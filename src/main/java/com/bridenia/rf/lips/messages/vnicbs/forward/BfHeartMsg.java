/*
 * Builds the fixed four-byte heartbeat, with a two-byte field after the header that is forced to
 * zero. Both constructors tag the buffer for the VIDA channel.
 */
package com.bridenia.rf.lips.messages.vnicbs.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.AbstractVerIdMsg;

public class BfHeartMsg extends AbstractVerIdMsg {

	private static final long serialVersionUID = -2603624615799196698L;

	/**
	 * Bytes 2 and 3; ending here gives the total of 4 in MSG_LENGTH.
	 */
	private final static int ALWAYS0_OFFSET = 2;

	private final static int ALWAYS0_LENGTH = 2;

	private static final short MESSAGE_ID = 0x3c;

	protected static final int MSG_LENGTH = 4;

	public BfHeartMsg(short version, BytePoolObject bytePoolObject) throws MessageException {
		super(version, MESSAGE_ID, bytePoolObject);

		// Zeroed here for a new message as well.
		ByteArrayHelper.setUnsignedShort(super.getMsgBuffer(), ALWAYS0_OFFSET, 0);
		bytePoolObject.setChannelType(BytePoolObject.VIDA_CHANNEL);
	}

	/**
	 * Constructs Heart Beat Message from received message.
	 * 
	 * @param bytePoolObject
	 *            - Existing message buffer
	 * @throws MessageException
	 */
	public BfHeartMsg(BytePoolObject bytePoolObject) throws MessageException {
		super(bytePoolObject);

		// Also zeroed for a received buffer, so whatever arrived in bytes 2 and 3 is overwritten
		// and getReserved then reads 0.
		ByteArrayHelper.setUnsignedShort(super.getMsgBuffer(), ALWAYS0_OFFSET, 0);
		// Set on this path too, so the channel type does not depend on which constructor built the
		// message.
		bytePoolObject.setChannelType(BytePoolObject.VIDA_CHANNEL);
	}

	public int getReserved() {
		return ByteArrayHelper.getUnsignedShort(super.getMsgBuffer(), ALWAYS0_OFFSET);
	}

	/**
	 * The length never varies: offset 2 plus length 2 gives 4.
	 */
	public int numBytesInMessage() {
		return MSG_LENGTH;
	}

	public boolean isSupportExtendedForm() {
		return true;
	}
}
