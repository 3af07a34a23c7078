package com.bridenia.rf.lips.messages.lap.forward;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.lap.AbstractLapRegServerMsg;

/**
 * Defines a Lisp Associate Protocol Forward Heart Beat Message.
 * 
 * This message is sent to verify link continuity.
 * 
 */

public class LfHeartBeatMsg extends AbstractLapRegServerMsg {
	/** Universal serialization ID. */
	private static final long serialVersionUID = -2603624615799196694L;
	/** The raw size of message. */
	protected static final int MSG_LENGTH = 5;
	
	/** the message id for this message. */
	private static final short MESSAGE_ID = 0x04;
	

	/**
	 * Instantiates a new lf heart beat msg.
	 * 
	 * @param seq the sequence number
	 * @param bytePoolObject the byte pool object
	 * 
	 * @throws MessageException the message exception
	 */
	public LfHeartBeatMsg(short seq, BytePoolObject bytePoolObject)
			throws MessageException {
		// Builds a new heart beat message with message id 0x04.
		super(seq, MESSAGE_ID, bytePoolObject);
	}
	
	/**
	 * Instantiates a new lf heart beat msg.
	 * 
	 * @param bytePoolObject contains the bytes for this message
	 * 
	 * @throws MessageException the message exception
	 */
	public LfHeartBeatMsg(BytePoolObject bytePoolObject)
			throws MessageException {
		// Wraps a received buffer; the message id comes from the bytes already in it.
		super(bytePoolObject);
	}
	
	/**
	 * Gets the length of message.
	 * 
	 * @return the num bytes in message
	 */
	@Override
	public int numBytesInMessage() {
		// The message is only the 5-byte header and has no body.
		return MSG_LENGTH;
	}
}
