package com.bridenia.rf.lips.messages.vnicmes.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

/**
 * <b>Forward Message [T3] Personality Option Delete Profile</b><br>
 * The Delete Profile personality option is assigned via OTAP programming
 * applications(If any of the statement Turns true).
 * <li>Some of the supported profiles are changed.</li>
 * <li>Some of the supported talkgroups/subaddresses are changed.</li> Subaddress
 * is contained in Mission Profile.
 * 
 *  
 */
public class PersonalityOptionDeleteProfile extends AbstractPersonalityOption {

    private static final short OPTION_ID = (short) 0x3;
    /**
     * One option id byte plus a one-byte profile id.
     */
    private static final int MSG_LENGTH = 2; // PAYLOAD_LENGTH + OPTION_ID_LENGTH
    private static final int PROFILE_ID_OFFSET = 1;
    private static final int PROFILE_ID_LENGTH = 1;
    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     * 
     * @param buffer
     * @param offset
     */
    public PersonalityOptionDeleteProfile(BytePoolObject buffer, int offset) {
        super(buffer, offset);
    }

    public boolean verifyOptionId() {
        return OPTION_ID == getOptionId();
    }

    /**
     * The profile id is stored as an unsigned byte, so the value should stay within 0..255.
     */
    public void setProfileId(short profileId) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset()
                + PROFILE_ID_OFFSET, profileId);
    }

    public short getProfileId() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset()
                + PROFILE_ID_OFFSET);
    }

    /**
     * @see com.bridenia.rf.lips.messages.vnicmes.forward.AbstractPersonalityOption#numBytesInMessage()
     */
    @Override
    public int numBytesInMessage() {
        return MSG_LENGTH;
    }
}
