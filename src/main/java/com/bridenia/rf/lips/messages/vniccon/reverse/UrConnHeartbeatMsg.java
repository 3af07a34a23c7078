package com.bridenia.rf.lips.messages.vniccon.reverse;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vniccon.AbstractVnicConsoleMsg;

/**
 * Connection heartbeat message for the IP console connection.
 * 
 */
public class UrConnHeartbeatMsg extends AbstractVnicConsoleMsg {

	/**
	 * The message has no body beyond the base header; it inherits its length and layout from the
	 * base class.
	 */
	private final static long serialVersionUID = -2564050858324876642L;

	/**
	 * Constructor
	 * 
	 * @param msgPool
	 *            - The byte buffer pool
	 * @throws MessageException
	 */
	public UrConnHeartbeatMsg(BytePoolObject msgPool) throws MessageException {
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
	public UrConnHeartbeatMsg(short src, short dest, BytePoolObject msgPool)
			throws MessageException {
		super(src, dest, msgPool);
	}

}
