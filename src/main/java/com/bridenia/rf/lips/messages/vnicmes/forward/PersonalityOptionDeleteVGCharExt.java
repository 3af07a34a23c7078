package com.bridenia.rf.lips.messages.vnicmes.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

/**
 * <b>Forward Message [T133] Personality Option Delete Voice Group Characteristic Extended</b><br>
 * The Delete VG Characteristic personality option can be assigned via OTAP programming applications. 
 * This option comes up under following conditions.
 *   # Any mission profile is deleted.
 *   # Some or all of the vote group entities are subscribed. 
 *  
 */
public class PersonalityOptionDeleteVGCharExt extends AbstractPersonalityOption {

    private static final short OPTION_ID = 0x85;
    /**
     * One option id byte plus a 4-byte voice group id, 1 + 4 = 5.
     */
    private static final int MSG_LENGTH = 5; // PAYLOAD_LENGTH + OPTION_ID_LENGTH
    private static final int VOICE_GROUP_ID_OFFSET = 1;
    private static final int VOICE_GROUP_ID_LENGTH = 4;
    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     * 
     * @param buffer
     * @param offset
     */
    public PersonalityOptionDeleteVGCharExt(BytePoolObject buffer, int offset) {
        super(buffer, offset);
    }

    public boolean verifyOptionId() {
        return OPTION_ID == getOptionId();
    }

    /**
     * Uses the 4-byte voice group id form, unlike the one-byte voice group id of option 0x5.
     */
    public void setVoiceGroupId(VoiceGroupId vgId) {
        ByteArrayHelper.set4ByteVoiceGroupId(getMsgBuffer(), getOffset()
                + VOICE_GROUP_ID_OFFSET, vgId);
    }

    public VoiceGroupId getVoiceGroupId() {
        return ByteArrayHelper.get4ByteVoiceGroupId(getMsgBuffer(), getOffset()
                + VOICE_GROUP_ID_OFFSET);
    }

    /**
     * @see com.bridenia.rf.lips.messages.vnicmes.forward.AbstractPersonalityOption#numBytesInMessage()
     */
    @Override
    public int numBytesInMessage() {
        return MSG_LENGTH;
    }
}
