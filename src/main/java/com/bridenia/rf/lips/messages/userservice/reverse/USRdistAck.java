/*
 * Encodes a distribution acknowledgement. It holds a source voice group, a destination user id,
 * the acknowledger's VINI, and a length-prefixed block of service messages. Field positions depend
 * on two widths. The user-id fields grow by userIdExtraBytes(), and from protocol version 24 the
 * voice group takes 4 bytes instead of 2. Setting the service message length also resizes the
 * buffer's limit to match.
 */
package com.bridenia.rf.lips.messages.userservice.reverse;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.userservice.AbstractUserServicesMsg;
import com.bridenia.rf.lips.messages.userservice.servicecontent.ServiceMessagesIterator;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.client.Vini;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.nio.Buffer;

public class USRdistAck extends AbstractUserServicesMsg {
	
	/**
	 * Base offsets. The voice group and destination user id shift by userIdExtraBytes() once,
	 * while the VINI and later fields shift by it twice. Fields after the voice group also add
	 * voiceGroupExtraBytes().
	 */
	private static final int SRC_VOICE_GROUP_OFFSET = 18;
	private static final int SRC_VOICE_GROUP_LENGTH = 2;
	public static final int DEST_USER_ID_OFFSET = 20;
	public static final int DEST_USER_ID_LENGTH = 6;
	private static final int ACK_VINI_OFFSET = 26;
	private static final int ACK_VINI_LENGTH = 8;
	private static final int SERVICE_MESSAGE_LENGTH_OFFSET = 34;
	private static final int SERVICE_MESSAGE_LENGTH_LENGTH = 1;
	private static final int SERVICE_MESSAGE_OFFSET = 35;
	
	
	private static final long serialVersionUID = -436874554837555684L;

	public USRdistAck(BytePoolObject pool) throws MessageException
	{
		super(pool);
	}
	
	public USRdistAck(short protocolVersion, short protocolType, BytePoolObject pool) throws MessageException
	{
		super(protocolVersion, protocolType, pool);
	}
	
	/**
	 * Example: version 24, userIdExtraBytes() 0, length 10 gives 35 + 0 + 10 + 2 = 47.
	 */
	public int numBytesInMessage()
	{
		return SERVICE_MESSAGE_OFFSET + (userIdExtraBytes() * 2) + getServiceMessageLength() + voiceGroupExtraBytes();
	}
	
	public int getServiceMessageOffset()
	{
		return SERVICE_MESSAGE_OFFSET + (userIdExtraBytes() * 2) + voiceGroupExtraBytes();
	}
	
	/**
	 * The voice group is the first variable field, so its own width does not move it. Only the
	 * user-id shift applies.
	 */
	public VoiceGroupId getSourceVoiceGroup()
	{
		if (isVoiceGroup4Bytes())
			return ByteArrayHelper.get4ByteVoiceGroupId(this, SRC_VOICE_GROUP_OFFSET + (userIdExtraBytes()));
		else
			return new VoiceGroupId(ByteArrayHelper.getUnsignedShort(getMsgBuffer(), SRC_VOICE_GROUP_OFFSET + (userIdExtraBytes())));
	}
	
	public void setSourceVoiceGroup(VoiceGroupId value)
	{
		if(isVoiceGroup4Bytes())
			ByteArrayHelper.set4ByteVoiceGroupId(this, SRC_VOICE_GROUP_OFFSET + (userIdExtraBytes()), value);
		else
			ByteArrayHelper.setUnsignedShort(getMsgBuffer(), SRC_VOICE_GROUP_OFFSET + (userIdExtraBytes()), (int)value.getVoiceGroupId());
	}
	
	public UserId getDestinationUserId()
	{
		return ByteArrayHelper.getUserId(getMsgBuffer(), DEST_USER_ID_OFFSET + (userIdExtraBytes()) + voiceGroupExtraBytes());
	}
	
	public void setDestinationUserId(UserId value)
	{
		ByteArrayHelper.setUserId(this, DEST_USER_ID_OFFSET + (userIdExtraBytes()) + voiceGroupExtraBytes(), value);
	}
	
	public Vini getAcknowledgerVini()
	{
		return ByteArrayHelper.getVini(getMsgBuffer(), ACK_VINI_OFFSET + (userIdExtraBytes() * 2) + voiceGroupExtraBytes());
	}
	
	public void setAcknowledgerVini(Vini value)
	{
		ByteArrayHelper.setVini(getMsgBuffer(), ACK_VINI_OFFSET + (userIdExtraBytes() * 2) + voiceGroupExtraBytes(), value);
	}
	
	public short getServiceMessageLength()
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), SERVICE_MESSAGE_LENGTH_OFFSET + (userIdExtraBytes() * 2) + voiceGroupExtraBytes());
	}
	
	public void setServiceMessageLength(short value)
	{
		// The length byte is written before the limit is set because numBytesInMessage() reads it
		// back. The new limit marks where the message ends in the pooled ByteBuffer.
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), SERVICE_MESSAGE_LENGTH_OFFSET + (userIdExtraBytes() * 2) + voiceGroupExtraBytes(), value);
		((Buffer) getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
	}
	
	public ServiceMessagesIterator getServicesIterator()
	{
		// Iteration starts right after the length byte, for example at 37 for version 24 with no
		// user-id extra bytes.
		return new ServiceMessagesIterator(this, getServiceMessageOffset());
	}
	
	/**
	 * A 4-byte voice group is 2 bytes wider than the short form, pushing every later field by 2.
	 */
	public int voiceGroupExtraBytes()
	{
		if(isVoiceGroup4Bytes())
			return 2;
		else 
			return 0;
	}
	
	// Protocol version 24 and later carry 4-byte voice group ids
	private boolean isVoiceGroup4Bytes()
	{
		if(getProtocolVersion() >= 24)
			return true;
		else 
			return false;
	}

}
