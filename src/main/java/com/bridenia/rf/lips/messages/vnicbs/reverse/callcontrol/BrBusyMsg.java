package com.bridenia.rf.lips.messages.vnicbs.reverse.callcontrol;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicbs.AbstractCallInfoControlPointIdReasonMsg;

/**
 * Busy response with ID 0x95; control point id and reason layout come from the parent.
 */
public class BrBusyMsg extends AbstractCallInfoControlPointIdReasonMsg
{

    private static final long serialVersionUID = 925673692019351090L;
	/**
	 * Message ID of BrBusyMsg
	 */
	private static final short MESSAGE_ID = (short) 0x95;
		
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
	public BrBusyMsg(short verId, BytePoolObject bytePoolObject) throws MessageException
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
	public BrBusyMsg(BytePoolObject bytePoolObject) throws MessageException
	{
		super(bytePoolObject);
	}

}
