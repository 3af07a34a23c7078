package com.bridenia.rf.lips.messages.vnicbs.reverse.callcontrol;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicbs.AbstractCallInfoMsg;

/**
 * Deallocation acknowledge with ID 0x99; carries only the parent's call info fields.
 */
public class BrDeallocAckMsg extends AbstractCallInfoMsg
{
	
    private static final long serialVersionUID = 6738648522789473267L;
	/**
	 * Message ID of BrDeallocAckMsg
	 */
	private static final short MESSAGE_ID = (short) 0x99;
	
		
	/**
	 * Constructor - general use
	 * 
	 * @param verId
	 *            The protocol version ID used in this message.
	 * @param bytePoolObject
	 *            The BytePoolObject to contain the message fields.
	 * @throws MessageException
	 *             If a configuration error occurs.
	 */
	public BrDeallocAckMsg(short verId, BytePoolObject bytePoolObject) throws MessageException
	{
		super(verId, MESSAGE_ID, bytePoolObject);
	}

	/**
	 * Constructor - no need to construct a VersionCache for this test.<br>
	 * WARNING: ONLY generic read methods are supported by this constructor.
	 * 
	 * @param bytePoolObject
	 *            The BytePoolObject to hold the received fields.
	 * @throws MessageException
	 *             If a configuration error occurs.
	 */
	public BrDeallocAckMsg(BytePoolObject bytePoolObject) throws MessageException
	{
		super(bytePoolObject);
	}

}
