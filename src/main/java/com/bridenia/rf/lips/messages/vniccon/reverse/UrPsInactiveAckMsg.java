package com.bridenia.rf.lips.messages.vniccon.reverse;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vniccon.AbstractVnicConsoleMsg;

/**
 * This message will serve as an acknowledge to the Group Inactivate message.
 * 
 */
public class UrPsInactiveAckMsg extends AbstractVnicConsoleMsg {

	private static final long serialVersionUID = 3025709986668639911L;

	/**
	 * Constructor
	 * 
	 * @param msgPool
	 *            - The byte buffer pool
	 * @throws MessageException
	 */
	public UrPsInactiveAckMsg(BytePoolObject msgPool) throws MessageException {
		super(msgPool);
	}

	/**
	 * Constructor
	 * 
	 * @param src
	 *            - The source
	 * @param dest
	 *            - The destination
	 * @param msgPool
	 *            - The byte buffer pool
	 * @throws MessageException
	 */
	public UrPsInactiveAckMsg(short src, short dest, BytePoolObject msgPool)
			throws MessageException {
		super(src, dest, msgPool);
	}

	// Message lengths
	private static int SAID_LENGTH = 2;

	// Message field offsets
	private static int SAID_OFFSET = AbstractVnicConsoleMsg.MSG_LENGTH;

	/**
	 * One 2-byte SAID follows the header, so the total is header length + 2, the same layout as
	 * the activate and conflict acknowledgements.
	 */
	protected static final int MSG_LENGTH = SAID_OFFSET + SAID_LENGTH;

	/**
	 * Returns message length in bytes
	 */
	@Override
	public int numBytesInMessage() {
		return MSG_LENGTH;
	}

	/**
	 * SAID being acknowledged
	 */
	public int getSaid() {
		// The SAID is read as unsigned, giving 0..65535.
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), SAID_OFFSET);
	}

	/**
	 * Sets the SAID being acknowledged
	 * 
	 * @param said
	 */
	public void setSaid(int said) {
		// Only 0..65535 fits the 2-byte SAID field.
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), SAID_OFFSET, said);
	}

}
