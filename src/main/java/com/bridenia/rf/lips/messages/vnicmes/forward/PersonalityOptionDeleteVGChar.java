package com.bridenia.rf.lips.messages.vnicmes.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

/**
 * <b>Forward Message [T5] Personality Option Delete Voice Group Characteristic</b><br>
 * The Delete VG Characteristic personality option can be assigned via OTAP
 * programming applications. This option comes up under following conditions.
 * <li>Any mission profile is deleted.</li> Some or all of the vote group
 * entities are subscribed.
 * 
 *  
 */
public class PersonalityOptionDeleteVGChar extends AbstractPersonalityOption {

    /**
     * Option id byte at offset 0. verifyOptionId compares it with the byte read from the buffer.
     */
    private static final short OPTION_ID = (short) 0x5;
    private static final int MSG_LENGTH = 3; // PAYLOAD_LENGTH + OPTION_ID_LENGTH
    private static final int VOICE_GROUP_ID_OFFSET = 1;
    private static final int VOICE_GROUP_ID_LENGTH = 2;
    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     * 
     * @param buffer
     * @param offset
     */
    public PersonalityOptionDeleteVGChar(BytePoolObject buffer, int offset) {
        super(buffer, offset);
    }

    public boolean verifyOptionId() {
        return OPTION_ID == getOptionId();
    }

    /**
     * The value is written as a single unsigned byte at offset 1, so it should stay within 0..255.
     */
    public void setVoiceGroupId(short vgId) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset()
                + VOICE_GROUP_ID_OFFSET, vgId);
    }

    public short getVoiceGroupId() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset()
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
