package com.bridenia.rf.lips.messages.vnicbs.reverse.callcontrol;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicbs.AbstractCallInfoUDPPortIPAddrMsg;

/**
 * Dequeue result appended as a status byte after the parent's port and address fields.
 */
public class BrDequeueMsg extends AbstractCallInfoUDPPortIPAddrMsg
{

    private static final long serialVersionUID = 8235887820442285782L;

	/**
	 * Message ID of BrDequeueMsg
	 */
	private static final short MESSAGE_ID = (short) 0x91;

	/**
	 * Message length constants
	 */
	private static final short STATUS_LENGTH = 1;

	/**
	 * Offset constants
	 */
	private static final short STATUS_OFFSET = 31;

	/**
	 * Status constants
	 */
	public static final short STATUS_GRANT_CALL_REQUEST = 0x00;
	public static final short STATUS_DENY_CALL_REQUEST = 0x01;
	public static final short STATUS_BUSY = 0x02;


		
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
	public BrDequeueMsg(short verId, BytePoolObject bytePoolObject) throws MessageException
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
	public BrDequeueMsg(BytePoolObject bytePoolObject) throws MessageException
	{
		super(bytePoolObject);
	}

	/**
	 * STATUS
	 * 
	 * @return the dequeue status
	 */
	public short getStatus()
	{
		// Status sits at 31 in the short form and moves right with each extra-byte count.
		return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), STATUS_OFFSET+ 
			userIdsExtraBytes()+talkPathExtraBytes() + voiceGroupExtraBytes());
	}

	public void setStatus(short status)
	{
		ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), STATUS_OFFSET+
			userIdsExtraBytes()+talkPathExtraBytes() + voiceGroupExtraBytes(), status);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bridenia.rf.lips.messages.AbstractMsg#numBytesInMessage()
	 */
	public int numBytesInMessage()
	{
		// Short form length is 31 + 1 = 32; each extra count adds to it.
		return STATUS_OFFSET+STATUS_LENGTH+userIdsExtraBytes()+talkPathExtraBytes()+voiceGroupExtraBytes();
	}

}
