/*
 * Reads and writes a presence sync acknowledgement: the MobileMsg header followed by one unsigned
 * status byte. The size is fixed, so numBytesInMessage always returns MSG_LENGTH + 1.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

/**
 * For Presence Server Client
 * 0xA7
 */
public class PrSyncAckMsg extends MobileMsg
{

	private static final long serialVersionUID = -8053923091887671630L;
	private static final short MESSAGE_ID = 0xA7;
	private static final int RETURN_STATUS_OFFSET = MSG_LENGTH;
	private static final int RETURN_STATUS_LENGTH = 1;
	private static final int MESSAGE_LENGTH = RETURN_STATUS_OFFSET + RETURN_STATUS_LENGTH;
	
	/**
	 * Values for the status byte. The getter and setter accept any 0 to 255 value without checking
	 * it against these.
	 */
	public static final short RETURN_STATUS_SUCCESS = 0;
	public static final short RETURN_STATUS_NO_SA = 1;
	public static final short RETURN_STATUS_NOT_READY = 2;
	public static final short RETURN_STATUS_FAILURE = 3;
	
	public PrSyncAckMsg(BytePoolObject b)
	throws MessageException
	{
		super(b);
	}
	
	public PrSyncAckMsg(short msgFlags, BytePoolObject b)
	throws MessageException
	{
		super(msgFlags, MESSAGE_ID, b);
	}
	
	public int numBytesInMessage()
	{
		return MESSAGE_LENGTH;
	}

	public short getReturnStatus()
	{
		return ByteArrayHelper.getUnsignedByte( getMsgBuffer(), RETURN_STATUS_OFFSET );
	}
	
	public void setReturnStatus( short a_status )
	{
		ByteArrayHelper.setUnsignedByte( getMsgBuffer(), RETURN_STATUS_OFFSET, a_status );
	}
}
