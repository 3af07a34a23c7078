package com.bridenia.rf.lips.messages.vnicbs.reverse.callcontrol;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicbs.AbstractCallInfoMsg;

/**
 * End acknowledge with ID 0x98; carries only the parent's call info fields.
 */
public class BrEndAckMsg extends AbstractCallInfoMsg
{

    private static final long serialVersionUID = -2090423123102649618L;
	/**
	 * Message ID of BrEndAckMsg
	 */
	private static final short MESSAGE_ID = (short) 0x98;
	
		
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
	public BrEndAckMsg(short verId, BytePoolObject bytePoolObject) throws MessageException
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
	public BrEndAckMsg(BytePoolObject bytePoolObject) throws MessageException
	{
		super(bytePoolObject);
	}

}
