/*
 * Encodes the initiating reverse message. It holds a destination voice group, a 9-byte sender
 * alias, a destination user id and VINI, then a length-prefixed run of service messages. Each
 * field's position depends on userIdExtraBytes() and on whether the protocol version (24 or above)
 * makes the voice group 4 bytes. Writing the service message length also sets the pooled buffer's
 * limit to the resulting message size.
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

public class USRinit extends AbstractUserServicesMsg {
	
	/**
	 * Base offsets for the short layout. For example, at version 24 with userIdExtraBytes() 1, the
	 * fields land as follows: voice group at 19, alias at 23, user id at 32, VINI at 39, length
	 * byte at 47, service messages at 48.
	 */
	private static final int DEST_VOICE_GROUP_OFFSET = 18;
	private static final int DEST_VOICE_GROUP_LENGTH = 2;
	private static final int SENDER_ALIAS_OFFSET = 20;
	private static final int SENDER_ALIAS_LENGTH = 9;
	private static final int DEST_USER_ID_OFFSET = 29;
	private static final int DEST_USER_ID_LENGTH = 6;
	private static final int DEST_VINI_OFFSET = 35;
	private static final int DEST_VINI_LENGTH = 8;
	private static final int SERVICE_MESSAGE_LENGTH_OFFSET = 43;
	private static final int SERVICE_MESSAGE_LENGTH_LENGTH = 1;
	private static final int SERVICE_MESSAGE_OFFSET = 44;
	
	/**
	 * Sender type codes 0 to 4.
	 */
	public static final short SENDER_TYPE_NMC =					0;
	public static final short SENDER_TYPE_IP_CONSOLE =			1;
	public static final short SENDER_TYPE_DATA_APP =			2;
	public static final short SENDER_TYPE_MES =					3;
	public static final short SENDER_TYPE_MES_PROXY = 			4;
	
	
	
	private static final long serialVersionUID = -7869121133027703493L;

	public USRinit(BytePoolObject pool) throws MessageException
	{
		super(pool);
	}
	
	public USRinit(short protocolVersion, short protocolType, BytePoolObject pool) throws MessageException
	{
		super(protocolVersion, protocolType, pool);
	}
	
	/**
	 * Header end plus the declared service message length, for example 48 + 10 = 58 in the layout
	 * traced above.
	 */
	public int numBytesInMessage()
	{
		return SERVICE_MESSAGE_OFFSET + (userIdExtraBytes() * 2) + voiceGroupExtraBytes() + getServiceMessageLength();
	}
	
	public int getServiceMessageOffset()
	{
		return SERVICE_MESSAGE_OFFSET + (userIdExtraBytes() * 2) + voiceGroupExtraBytes();
	}
	
	public VoiceGroupId getDestinationVoiceGroup()
	{
		// The voice group precedes the other variable fields, so only the user-id shift moves it.
		if(isVoiceGroup4Bytes())
			return ByteArrayHelper.get4ByteVoiceGroupId(this, DEST_VOICE_GROUP_OFFSET + (userIdExtraBytes()));
		else
			return new VoiceGroupId(ByteArrayHelper.getUnsignedShort(getMsgBuffer(), DEST_VOICE_GROUP_OFFSET + (userIdExtraBytes())));
	}
	
	public void setDestinationVoiceGroup(VoiceGroupId value)
	{
		if(isVoiceGroup4Bytes())
			ByteArrayHelper.set4ByteVoiceGroupId(this, DEST_VOICE_GROUP_OFFSET + (userIdExtraBytes()), value);
		else
			ByteArrayHelper.setUnsignedShort(getMsgBuffer(), DEST_VOICE_GROUP_OFFSET + (userIdExtraBytes()), (int)value.getVoiceGroupId());
	}
	
	public String getSenderAlias()
	{
		// The alias is always read as a fixed 9-byte slot.
		return ByteArrayHelper.getString(getMsgBuffer(), SENDER_ALIAS_OFFSET + (userIdExtraBytes()) + voiceGroupExtraBytes(), SENDER_ALIAS_LENGTH);
	}
	
	public void setSenderAlias(String value)
	{
		int byteOffset = SENDER_ALIAS_OFFSET + (userIdExtraBytes()) + voiceGroupExtraBytes();
		
		// A null alias writes nothing, leaving whatever bytes the slot already holds.
		if (value != null)
			ByteArrayHelper.setString(getMsgBuffer(), byteOffset, value, SENDER_ALIAS_LENGTH);
		
	}

	public UserId getDestinationUserId()
	{
		return ByteArrayHelper.getUserId(getMsgBuffer(), DEST_USER_ID_OFFSET + (userIdExtraBytes()) + voiceGroupExtraBytes());
	}
	
	public void setDestinationUserId(UserId value)
	{
		ByteArrayHelper.setUserId(this, DEST_USER_ID_OFFSET + (userIdExtraBytes()) + voiceGroupExtraBytes(), value);
	}
	
	public Vini getDestinationVini()
	{
		return ByteArrayHelper.getVini(getMsgBuffer(), DEST_VINI_OFFSET + (userIdExtraBytes() * 2) + voiceGroupExtraBytes());
	}
	
	public void setDestinationVini(Vini value)
	{
		ByteArrayHelper.setVini(getMsgBuffer(), DEST_VINI_OFFSET + (userIdExtraBytes() * 2) + voiceGroupExtraBytes(), value);
	}
	
	public short getServiceMessageLength()
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), SERVICE_MESSAGE_LENGTH_OFFSET + (userIdExtraBytes() * 2) + voiceGroupExtraBytes());
	}
	
	public void setServiceMessageLength(short value)
	{
		// The length byte must be written first, since numBytesInMessage() reads it to compute the
		// new buffer limit.
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), SERVICE_MESSAGE_LENGTH_OFFSET + (userIdExtraBytes() * 2) + voiceGroupExtraBytes(), value);
		((Buffer) getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
	}
	
	public ServiceMessagesIterator getServicesIterator()
	{
		// Recomputes the same offset as getServiceMessageOffset(), so a layout change must update
		// both.
		return new ServiceMessagesIterator(this, SERVICE_MESSAGE_OFFSET + (userIdExtraBytes() * 2) + voiceGroupExtraBytes());
	}
	
	/**
	 * A 4-byte voice group is 2 bytes wider than the 2-byte form, shifting every later field by 2.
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
