package com.bridenia.rf.lips.messages.vnicbs.reverse.callcontrol;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicbs.AbstractCallInfoUDPPortIPAddrMsg;

/**
 * Allocation message; protocol 0x19 and later add a one-byte jitter buffer advisor after the
 * parent's fields.
 */
public class BrAllocMsg extends AbstractCallInfoUDPPortIPAddrMsg
{
	
    private static final long serialVersionUID = 6452947910125026203L;
	/**
	 * Message ID of AllocMsg
	 */
	private static final short MESSAGE_ID = (short) 0x8B;
	/**
	 * Message length constants
	 */
	private static final int JITTER_BUFFER_ADVISOR_LENGTH = 1;

	private static final int MSG_LENGTH = 32;

	/**
	 * Jitter buffer advisor value reported when the field is absent
	 */
	public static final int JITTER_BUFFER_ADVISOR_UNKNOWN = 0xFF;

	/**
	 * Offset constants
	 */
	private static final int JITTER_BUFFER_ADVISOR_OFFSET = 31;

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
	public BrAllocMsg(short verId, BytePoolObject bytePoolObject) throws MessageException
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
	public BrAllocMsg(BytePoolObject bytePoolObject) throws MessageException
	{
		super(bytePoolObject);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bridenia.rf.lips.messages.AbstractMsg#numBytesInMessage()
	 */
	public int numBytesInMessage()
	{	    
	    int length = 0;
	    
	    // From 0x19 the length is 32 plus extras so the advisor byte at 31 is included; older
	    // versions use the parent's length.
	    if (getProtocolVersion() >= 0x19)
	    {
		length = MSG_LENGTH + userIdsExtraBytes() + talkPathExtraBytes() + voiceGroupExtraBytes();
	    }
	    else
	    {
		length = super.numBytesInMessage();
	    }
	    
		return length;
	}

	/**
	 * JITTER_BUFFER_ADVISOR
	 * 
	 * @return the jitter buffer advisor, or JITTER_BUFFER_ADVISOR_UNKNOWN for older protocol versions
	 */
	public short getJitterBufferAdvisor()
	{
	    // Older versions carry no advisor byte, so 0xFF is returned instead of reading past the
	    // message.
	    short value = JITTER_BUFFER_ADVISOR_UNKNOWN;
	    if (getProtocolVersion() >= 0x19)
	    {
		value = ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), JITTER_BUFFER_ADVISOR_OFFSET+
			userIdsExtraBytes()+talkPathExtraBytes() + voiceGroupExtraBytes());
	    }
	    
	    return value;
	}

	public void setJitterBufferAdvisor(short jitterBufferAdvisor)
	{
	    // On older versions the write is silently skipped, so the value set is lost.
	    if (getProtocolVersion() >= 0x19)
	    {
		ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), JITTER_BUFFER_ADVISOR_OFFSET+
			userIdsExtraBytes()+talkPathExtraBytes() + voiceGroupExtraBytes(), jitterBufferAdvisor);
	    }

	}

}
