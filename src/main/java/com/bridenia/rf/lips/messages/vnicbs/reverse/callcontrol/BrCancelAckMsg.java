package com.bridenia.rf.lips.messages.vnicbs.reverse.callcontrol;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicbs.AbstractCallInfoMsg;

/**
 * Cancel acknowledge with ID 0x9A; carries only the parent's call info fields.
 */
public class BrCancelAckMsg extends AbstractCallInfoMsg
{
	
    private static final long serialVersionUID = 7972785213091574157L;
	/**
	 * Message ID of BrCancelAckMsg
	 */
	private static final short MESSAGE_ID = (short) 0x9A;
	
		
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
	public BrCancelAckMsg(short verId, BytePoolObject bytePoolObject) throws MessageException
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
	public BrCancelAckMsg(BytePoolObject bytePoolObject) throws MessageException
	{
		super(bytePoolObject);
	}

}
