package com.bridenia.rf.lips.messages.vnicbs.reverse.callcontrol;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicbs.AbstractCallInfoMsg;

/**
 * Deallocation with a reason type and reason code after the call info, both shifted by
 * variable-width fields.
 */
public class BrDeallocMsg extends AbstractCallInfoMsg
{
	
    private static final long serialVersionUID = -326965089717125578L;
	/**
	 * Message ID of BrDeallocMsg
	 */
	private static final short MESSAGE_ID = (short) 0x8F;
	
	/**
	 * Lengths of BrDeallocMsg fields
	 */
	private static final short REASON_TYPE_LENGTH = 1;
	private static final short REASON_CODE_LENGTH = 1;
	
	/**
	 * Offsets of BrDeallocMsg fields
	 */
	private static final short REASON_TYPE_OFFSET = 25;
	/**
	 * Reason code directly follows reason type: 26 in the short form.
	 */
	private static final short REASON_CODE_OFFSET = REASON_TYPE_OFFSET + REASON_TYPE_LENGTH;	
	
	/**
	 * Reason Type
	 */
	public static final short REASON_TYPE_TERMINATION = 1;
	public static final short REASON_TYPE_TEARDOWN = 2;
		
	/**
	 * Reason Code
	 */
	public static final short REASON_CODE_UNKNOWN = 0;
	public static final short REASON_CODE_USER_REQ = 1;
	public static final short REASON_CODE_HANG = 13;
	public static final short REASON_CODE_NETWORK_TERMINATION = 14;
	public static final short REASON_CODE_EXCESSIVE_AUDIO_BREAKS = 32;
	public static final short REASON_CODE_DROPPED_BY_SUPERVISOR = 33;
		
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
	public BrDeallocMsg(short verId, BytePoolObject bytePoolObject) throws MessageException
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
	public BrDeallocMsg(BytePoolObject bytePoolObject) throws MessageException
	{
		super(bytePoolObject);
	}

	/**
	 * Reason Type
	 */
	public short getReasonType()
	{
		// All three extras shift this byte, so a long user id, talk path or voice group moves it.
		return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), REASON_TYPE_OFFSET +  userIdsExtraBytes()+ talkPathExtraBytes()+voiceGroupExtraBytes());
	}
	
	/**
	 * Reason Type
	 */
	public void setReasonType(short reasonType)
	{
		ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), REASON_TYPE_OFFSET + userIdsExtraBytes()+talkPathExtraBytes()+voiceGroupExtraBytes(), reasonType);
	}
	
	/**
	 * Reason Code
	 */
	public short getReasonCode()
	{
		return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), REASON_CODE_OFFSET + userIdsExtraBytes()+talkPathExtraBytes()+voiceGroupExtraBytes());
	}
	
	/**
	 * 
	 * Reason Code
	 */
	public void setReasonCode(short reasonCode)
	{
	    ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), REASON_CODE_OFFSET + userIdsExtraBytes()+talkPathExtraBytes()+voiceGroupExtraBytes(), reasonCode);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bridenia.rf.lips.messages.AbstractMsg#numBytesInMessage()
	 */
	public int numBytesInMessage()
	{
	    int len = 0;
		// Voice group extra bytes count only when the voice group is 4 bytes; otherwise it is left
		// out.
		if (isVoiceGroup4Bytes())
		{
			// Example: no extras gives 27, one past the reason code at 26.
			len = 27+userIdsExtraBytes()+talkPathExtraBytes()+voiceGroupExtraBytes();
		}
		else
		{
			len = 27+userIdsExtraBytes()+talkPathExtraBytes();
		}
		
		return len;
	}

}
