/*
 * Wraps a fixed 10-byte encryption feature option in a shared buffer. It holds a one-byte id, a
 * reserved byte at offset 1 that no method here writes, and an 8-byte premium feature mask at
 * offsets 2 to 9, read and written as one long.
 */
package com.bridenia.rf.lips.messages.vnicmes.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

/**
 * <b>Forward Message [T32] Personality Option Feature Encryption</b><br>
 * This option is used to configure encryption features through a premium
 * feature mask.
 *  
 */
public class PersonalityOptionFeatureEncryption extends AbstractPersonalityOption {

    private static final short OPTION_ID = (short) 0x20;
    /**
     * The 10 bytes are 1 id byte, 1 reserved byte and 8 mask bytes, so the size never depends on
     * buffer content.
     */
    private static final int MSG_LENGTH = 10; // PAYLOAD_LENGTH +
    // OPTION_ID_LENGTH
    private static final int RESERVED_OFFSET = 1;
    private static final int RESERVED_LENGTH = 1;
    private static final int PREMIUM_FEATURE_MASK_OFFSET = 2;
    private static final int PREMIUM_FEATURE_MASK_LENGTH = 8;
    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     * 
     * @param buffer
     * @param offset
     */
    public PersonalityOptionFeatureEncryption(BytePoolObject buffer, int offset) {
        super(buffer, offset);
    }

    public boolean verifyOptionId() {
        return OPTION_ID == getOptionId();
    }

    public void setPremiumFeatureMask(long premiumFeatures) {
        // The long fills all eight mask bytes, bytes 2 through 9, and leaves the reserved byte at
        // 1 as it was.
        ByteArrayHelper.setLong(getMsgBuffer(), getOffset()
                + PREMIUM_FEATURE_MASK_OFFSET, premiumFeatures);
    }

    public long getPremiumFeatureMask() {
        return ByteArrayHelper.getLong(getMsgBuffer(), getOffset()
                + PREMIUM_FEATURE_MASK_OFFSET);
    }

    /**
     * @see com.bridenia.rf.lips.messages.vnicmes.forward.AbstractPersonalityOption#numBytesInMessage()
     */
    @Override
    public int numBytesInMessage() {
        return MSG_LENGTH;
    }
}
