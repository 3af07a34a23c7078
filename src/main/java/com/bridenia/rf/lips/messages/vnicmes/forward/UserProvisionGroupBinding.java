/*
 * Reads and writes a user provision group binding in place in a shared message buffer. The fields
 * are two little-endian 16-bit bind ids, a one-byte active indicator, a voice group id from offset
 * 10 and a 10-byte message authentication code after it. The form of the id decides where the code
 * sits, because groupIdExtraBytes looks at the first id byte and shifts the code 5 bytes when that
 * byte is non-zero. The voice group id must therefore be written before the authentication code,
 * or the code lands at the wrong offset.
 */
package com.bridenia.rf.lips.messages.vnicmes.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.nio.ByteOrder;

/**
*
* User Provision Group Binding
*
* Offset  0 - 4: Inherited from AbstractUserProvisionId
* Offset  5 - 6: Primary Bind ID
* Offset  7 - 8: Secondary Bind ID
* Offset  9: Active Bind Indicator
* Offset  10 - 12: Group ID Length =0
* Offset  10 - 14: Group ID Length = 5
* Offset 13 - 22 Message Authentication Code
* 
*
*/

public class UserProvisionGroupBinding  extends AbstractUserProvisionId{

	private static final long serialVersionUID = 1L;


	public UserProvisionGroupBinding(BytePoolObject msgBuffer, int offset) {
		super(msgBuffer, offset);
	}



	public int getPrimaryBindId()
    {
        // The value is stored little-endian and read back as an unsigned value from 0 to 65535.
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), (getOffset() + PRIMARY_BIND_ID_OFFSET), ByteOrder.LITTLE_ENDIAN);
    }
    public void setPrimaryBindId(short primaryBindId)
    {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), (getOffset() + PRIMARY_BIND_ID_OFFSET), primaryBindId,  ByteOrder.LITTLE_ENDIAN);
    }
    
    public int getSecondaryBindId()
    {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), (getOffset() + SECONDARY_BIND_ID_OFFSET), ByteOrder.LITTLE_ENDIAN);
    }
    public void setSecondaryBindId(short secondaryBindId)
    {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), (getOffset() + SECONDARY_BIND_ID_OFFSET), secondaryBindId, ByteOrder.LITTLE_ENDIAN);
    }
    
    public short getActiveBindIndicator() 
	{
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), (getOffset() + ACTIVE_BINDING_INDICATOR_OFFSET));
    }
    public void setActiveBindIndicator(short activeBindIndicator) 
	{
    	ByteArrayHelper.setUnsignedByte(getMsgBuffer(), (getOffset() + ACTIVE_BINDING_INDICATOR_OFFSET), activeBindIndicator);
    }
    

	/** Voice Group ID */
	public VoiceGroupId getVoiceGroupId() 
	{
		return ByteArrayHelper.getVoiceGroupId(this, (getOffset() + VOICE_GROUP_OFFSET));
	}

	public void setVoiceGroupId(VoiceGroupId voiceGroupId) 
	{
		ByteArrayHelper.setVoiceGroupId(this, (getOffset() + VOICE_GROUP_OFFSET), voiceGroupId);
	}

	/**
	 * Gets the number of bytes added to the message based on the format of the group id
	 * @return number of extra bytes
	 */
	public int groupIdExtraBytes() 
	{
		// Only the first id byte is checked: zero means the code sits at offsets 13 to 22, and any
		// other value moves it to 18 to 27.
		short value = ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset() +VOICE_GROUP_OFFSET);
		if(value == 0)
		{
			return 0;
		}
		else
		{
			return 5;
		}
	}

	/** Message Authentication Code */
	public byte[] getMessageAuthenticationCode() 
	{
		// The id byte already in the buffer picks offset 13 or 18 for the read.
		return ByteArrayHelper.getByteArray(getMsgBuffer(), getOffset() +
				MESSAGE_AUTHENTICATION_CODE_OFFSET + groupIdExtraBytes(), MESSAGE_AUTHENTICATION_CODE_LENGTH);
	}

	public void setMessageAuthenticationCode(byte[] messageauthenticationCodeArray) 
	{
		// This writes array.length bytes at the shifted offset, so a 10-byte array fills the field
		// exactly.
		ByteArrayHelper.setByteArray(getMsgBuffer(), getOffset() + 
				MESSAGE_AUTHENTICATION_CODE_OFFSET + groupIdExtraBytes(), 
				messageauthenticationCodeArray.length,  messageauthenticationCodeArray);

	}

    private static final int PRIMARY_BIND_ID_OFFSET = 5;
    private static final int PRIMARY_BIND_ID_LENGTH = 2;
    private static final int SECONDARY_BIND_ID_OFFSET = 7;
    private static final int SECONDARY_BIND_ID_LENGTH = 2;
    private static final int ACTIVE_BINDING_INDICATOR_OFFSET = 9;
    private static final int ACTIVE_BINDING_INDICATOR_LENGTH = 1;
    private static final int VOICE_GROUP_OFFSET = 10;
    /**
     * Offset 10 plus this 3-byte id length gives the code's base offset of 13, before any extra id
     * bytes are added.
     */
    private static final int VOICE_GROUP_LENGTH = 3;
    private static final int MESSAGE_AUTHENTICATION_CODE_OFFSET = 13;
    private static final int MESSAGE_AUTHENTICATION_CODE_LENGTH = 10;

}
