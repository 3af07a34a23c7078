package com.bridenia.rf.lips.messages.vniccon.reverse;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vniccon.AbstractVnicConsoleMsg;

/**
 * This message will inform the IP Console to teardown a connection.
 * 
 */
public class UrConnTermMsg extends AbstractVnicConsoleMsg {

	/**
	 * There are no fields beyond the base header; the base class supplies its length and layout.
	 */
	private static final long serialVersionUID = -4828345371645778042L;

	/**
	 * Constructor
	 * 
	 * @param msgPool
	 *            - The byte buffer pool
	 * @throws MessageException
	 */
	public UrConnTermMsg(BytePoolObject msgPool) throws MessageException {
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
	public UrConnTermMsg(short src, short dest, BytePoolObject msgPool)
			throws MessageException {
		super(src, dest, msgPool);
	}

}
