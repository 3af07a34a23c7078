/*
 * Maps the option that adds a voice group alias (option id 4) onto a fixed 22-byte region of a
 * shared buffer, at the offset given to the constructor. Each field is read or written in place
 * through ByteArrayHelper. The fields run contiguously from byte 1: a two-byte group id, a
 * nine-byte alias, a one-byte response timer, a one-byte encryption flag and an eight-byte key.
 */
package com.bridenia.rf.lips.messages.vnicmes.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

/**
 * Personality Option message for adding a Voice Group Alias to the MES.
*/

public class PersonalityOptionAddVGName extends AbstractPersonalityOption {

    private static final long serialVersionUID = 1L;
    private static final short OPTION_ID = 4;
    private static final int VOICE_GROUP_ID_OFFSET = 1;
    private static final int VOICE_GROUP_ID_LENGTH = 2;
    /**
     * Each offset is the previous one plus its length: id 1-2, alias 3-11, timer 12, flag 13, key
     * 14-21.
     */
    private static final int VOICE_GROUP_ALIAS_OFFSET = VOICE_GROUP_ID_OFFSET + VOICE_GROUP_ID_LENGTH;
    private static final int VOICE_GROUP_ALIAS_LENGTH = 9;
    private static final int RESPONSE_TIMER_OFFSET = VOICE_GROUP_ALIAS_OFFSET + VOICE_GROUP_ALIAS_LENGTH;
    private static final int RESPONSE_TIMER_LENGTH = 1;
    private static final int ENCRYPTION_FLAG_OFFSET = RESPONSE_TIMER_OFFSET + RESPONSE_TIMER_LENGTH;
    private static final int ENCRYPTION_FLAG_LENGTH = 1;
    private static final int ENCRYPTION_KEY_OFFSET = ENCRYPTION_FLAG_OFFSET + ENCRYPTION_FLAG_LENGTH;
    private static final int ENCRYPTION_KEY_LENGTH = 8;

    // Total message length
    private static final int MSG_LENGTH = 22;

	public PersonalityOptionAddVGName(BytePoolObject msgBuffer, int offset) {
		super(msgBuffer, offset);
	}

	public boolean verifyOptionId() {
		// True only when the option id in the buffer is 4.
		return OPTION_ID == getOptionId();
	}
	
    public void setVoiceGroupId(int voiceGroupId) {
        // The id is stored as a two-byte unsigned value, so only 0-65535 fits, unlike the
        // four-byte ids in the profile option.
        ByteArrayHelper.setUnsignedShort( getMsgBuffer(), getOffset() + VOICE_GROUP_ID_OFFSET, voiceGroupId );
    }

    public int getVoiceGroupId() {
        return ByteArrayHelper.getUnsignedShort( getMsgBuffer(), getOffset() + VOICE_GROUP_ID_OFFSET );
    }
	
    public void setVoiceGroupAlias(String voiceGroupAlias) {
    	// A null alias leaves the nine alias bytes unchanged.
    	if (voiceGroupAlias != null) {
            ByteArrayHelper.setString( getMsgBuffer(), getOffset() + VOICE_GROUP_ALIAS_OFFSET, voiceGroupAlias, VOICE_GROUP_ALIAS_LENGTH );
    	}
    }

    public String getVoiceGroupAlias() {
        return ByteArrayHelper.getString( getMsgBuffer(), getOffset() + VOICE_GROUP_ALIAS_OFFSET, VOICE_GROUP_ALIAS_LENGTH );
    }

    public void setResponseTimer(short responseTimer) {
        ByteArrayHelper.setUnsignedByte( getMsgBuffer(), getOffset() + RESPONSE_TIMER_OFFSET, responseTimer );
    }

    public short getResponseTimer() {
        return ByteArrayHelper.getUnsignedByte( getMsgBuffer(), getOffset() + RESPONSE_TIMER_OFFSET );
    }
	
    public void setEncryptionFlag(short encryptionFlag) {
        ByteArrayHelper.setUnsignedByte( getMsgBuffer(), getOffset() + ENCRYPTION_FLAG_OFFSET, encryptionFlag );
    }

    public short getEncryptionFlag() {
        return ByteArrayHelper.getUnsignedByte( getMsgBuffer(), getOffset() + ENCRYPTION_FLAG_OFFSET );
    }
	
    public void setEncryptionKey(byte[] encryptionKey) {
    	// A null key leaves the previous eight key bytes in place; the length passed to the helper
    	// is always 8, whatever the array's size.
    	if (encryptionKey != null) {
    		ByteArrayHelper.setByteArray( getMsgBuffer(), getOffset() + ENCRYPTION_KEY_OFFSET, ENCRYPTION_KEY_LENGTH, encryptionKey );
    	}
    }
	
    public byte[] getEncryptionKey() {
        return ByteArrayHelper.getByteArray( getMsgBuffer(), getOffset() + ENCRYPTION_KEY_OFFSET, ENCRYPTION_KEY_LENGTH );
	}

	public int numBytesInMessage() {
		// The size is fixed and does not depend on buffer contents: key offset 14 plus its 8 bytes
		// gives 22.
		return MSG_LENGTH;
	}
}
