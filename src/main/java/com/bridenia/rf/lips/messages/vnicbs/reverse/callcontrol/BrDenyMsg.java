package com.bridenia.rf.lips.messages.vnicbs.reverse.callcontrol;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicbs.AbstractCallInfoControlPointIdReasonMsg;

/**
 * Deny response with ID 0x8D; control point id and reason layout come from the parent.
 */
public class BrDenyMsg extends AbstractCallInfoControlPointIdReasonMsg
{

    private static final long serialVersionUID = 4228913114318551948L;
	/**
	 * Message ID of BrDenyMsg
	 */
	private static final short MESSAGE_ID = (short) 0x8D;
		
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
	public BrDenyMsg(short verId, BytePoolObject bytePoolObject) throws MessageException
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
	public BrDenyMsg(BytePoolObject bytePoolObject) throws MessageException
	{
		super(bytePoolObject);
	}

}
