package com.bridenia.rf.lips.messages.vnicmes.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.messages.AbstractMsg;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

/**
*
* User Group Structure Continuous Segment
*
* Offset  0 - 2: Crypto Group ID
* Offset  3:      Key Length
* Offset  4 - N:  Group Secret
* 
*
*/

public class UserProvisionGroupListEntry extends  AbstractMsg{

	private static final long serialVersionUID = 925386829364440075L;


	/** UserProvisionGroupListEntry */
	public UserProvisionGroupListEntry(BytePoolObject msgBuffer, int offset) 
	{
		super(msgBuffer);
		this.offset = offset;
	}

	public int getOffset() 
	{
		return offset;
	}

	@Override
	public int numBytesInMessage() 
	{
		// The size is a 3-byte id (plus any extra id bytes), a 1-byte key length and the key bytes.
		// For example, a key length of 16 with no extra id bytes gives 20 bytes.
		return KEY_LENGTH_OFFSET + cryptoGroupIdExtraBytes() + KEY_LENGTH + getKeyLength();
	}

	/** Crypto Group ID */
	public VoiceGroupId getCryptoGroupId() 
	{
		return ByteArrayHelper.getVoiceGroupId(this, (getOffset() + CRYPTO_GROUP_ID_OFFSET));
	}

	public void setCryptoGroupId(VoiceGroupId voiceGroupId) 
	{
		ByteArrayHelper.setVoiceGroupId(this, (getOffset() + CRYPTO_GROUP_ID_OFFSET), voiceGroupId);
	}
	
	
	/**
	 * Gets the number of bytes added to the message based on the format of the crypto group id
	 * @return number of extra bytes
	 */
	public int cryptoGroupIdExtraBytes() 
	{
		
		// The medium form moves the key length and the secret 2 bytes later.
		if(ByteArrayHelper.isMediumFormVGId(getMsgBuffer(), getOffset() + CRYPTO_GROUP_ID_OFFSET))
		{
			return 2;
		}
		else
		{
			return 0;
		}
	}

	/** Key Length */
	public short getKeyLength() 
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), (getOffset() + KEY_LENGTH_OFFSET + cryptoGroupIdExtraBytes()));
	}

	public void setKeyLength(short keyLengthPosition) 
	{
		// Set the key length before reading the secret, because getGroupSecret reads exactly that
		// many bytes.
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), (getOffset() + KEY_LENGTH_OFFSET + cryptoGroupIdExtraBytes()), keyLengthPosition);

	}
	/** Group Secret */
	public byte[] getGroupSecret() 
	{
		return ByteArrayHelper.getByteArray(getMsgBuffer(), getOffset() +
				GROUP_SECRET_OFFSET + cryptoGroupIdExtraBytes(), getKeyLength());
	}

	public void setGroupSecret(byte[] groupSecretArray) 
	{
		// Writes the whole array. The key length byte is not updated by this call.
		ByteArrayHelper.setByteArray(getMsgBuffer(), getOffset() +
				GROUP_SECRET_OFFSET + cryptoGroupIdExtraBytes(), groupSecretArray.length,groupSecretArray);
	}

	@Override
	public boolean isSupportExtendedForm() 
	{
		return true;
	}
	
	private static final int CRYPTO_GROUP_ID_OFFSET = 0;
    private static final int CRYPTO_GROUP_ID_LENGTH = 3;
    private static final int KEY_LENGTH_OFFSET = 3;
    private static final int KEY_LENGTH = 1;
    private static final int GROUP_SECRET_OFFSET = 4;

	private int offset;


}
