package com.bridenia.rf.lips.messages.vnicbs.reverse.callcontrol;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageLengthException;
import com.bridenia.rf.lips.messages.vnicbs.AbstractCallInfoMsg;

/**
 * Call end with a one-byte reason after the call info fields.
 */
public class BrEndMsg extends AbstractCallInfoMsg
{

    private static final long serialVersionUID = 7412373282092666424L;

	/**
	 * Message ID of BrEndMsg
	 */
	private static final short MESSAGE_ID = (short) 0x8E;
	
	/**
	 * Lengths
	 */
	private static final short REASON_LENGTH = 1;

	/**
	 * Offsets
	 */
	private static final short REASON_OFFSET = 25;

	/**
	 * BrEndMsg reasons
	 */
	public static final short REASON_NORMAL_TERMINATION = 1;
	public static final short USER_ROAMING_TERMINATION = 2;
		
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
	public BrEndMsg(short verId, BytePoolObject bytePoolObject) throws MessageException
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
	public BrEndMsg(BytePoolObject bytePoolObject) throws MessageException
	{
		super(bytePoolObject);
	}

	/**
	 * REASON
	 */
	public short getReason()
	{
		return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), 
			REASON_OFFSET + userIdsExtraBytes()+talkPathExtraBytes()+voiceGroupExtraBytes() );
	}
	
	public void setReason(short reason)
	{
		ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), 
			REASON_OFFSET + userIdsExtraBytes()+talkPathExtraBytes()+voiceGroupExtraBytes(), reason);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bridenia.rf.lips.messages.AbstractMsg#numBytesInMessage()
	 */
	public int numBytesInMessage()
	{
		// Short form length is 25 + 1 = 26, growing with the same extras that shift the reason
		// byte.
		return REASON_OFFSET+REASON_LENGTH+userIdsExtraBytes()+talkPathExtraBytes()+voiceGroupExtraBytes();
	}

	
	/*
	 * Always pass validation so that byte pool object's buffer remains unmodified.
	 * @see com.bridenia.rf.lips.messages.AbstractMsg#validateLength(com.bridenia.rf.lips.bytearray.BytePoolObject)
	 */
	protected void validateLength(BytePoolObject msgFields) throws MessageLengthException
	{
	}
}
