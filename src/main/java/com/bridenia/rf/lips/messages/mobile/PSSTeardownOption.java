package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

/**
 * This option holds a 4-byte SAID after the 2-byte id and length, followed by a 1-byte sequence
 * number, 7 bytes in total.
 */
public class PSSTeardownOption extends AbstractRegMsg {
    private static final long serialVersionUID = 1L;
    private static final short MESSAGE_ID = (short) 0x9c; // 156

    private static final int SAID_LENGTH = 4;
    private static final int SAID_SEQUENCE_NUMBER_LENGTH = 1;

    // the option id and option length come first
    private static final int SAID_OFFSET = 2;
    private static final int SAID_SEQUENCE_NUMBER_OFFSET = SAID_OFFSET
                    + SAID_LENGTH;

    public PSSTeardownOption(BytePoolObject buffer) {
        this(buffer, 0);
    }

    /**
     * @param buffer
     *            buffer holding the contents of this option
     * @param offset
     *            offset in the contents of the start of this option block
     */
    public PSSTeardownOption(BytePoolObject buffer, int offset) {
        super(buffer, MESSAGE_ID, offset);
    }

    /**
     * @return The SAID value.
     */
    public VoiceGroupId getSAID() {
        return ByteArrayHelper.get4ByteVoiceGroupId(getMsgBuffer(), super
                        .getOffset()
                        + SAID_OFFSET);
    }

    /**
     * @param saidId
     *            The SAID value.
     */
    public void setSAID(final VoiceGroupId saidId) {
        ByteArrayHelper.set4ByteVoiceGroupId(getMsgBuffer(), super.getOffset()
                        + SAID_OFFSET, saidId);
    }

    /**
     * @return The SAID sequence number.
     */
    public short getSaidSequenceNumber() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super
                        .getOffset()
                        + SAID_SEQUENCE_NUMBER_OFFSET);
    }

    /**
     * @param saidSequenceNumber
     *            The SAID sequence number.
     */
    public void setSaidSequenceNumber(final short saidSequenceNumber) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffset()
                        + SAID_SEQUENCE_NUMBER_OFFSET, saidSequenceNumber);
        // The option length is written only here, so this setter needs to be called for the length
        // field to be filled in.
        setOptionLength(numBytesInMessage());
    }

    @Override
    public int numBytesInMessage() {
        // This is the fixed size: 2 + 4 + 1 = 7.
        return SAID_SEQUENCE_NUMBER_OFFSET + SAID_SEQUENCE_NUMBER_LENGTH;
    }

}
