package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.transferobject.messages.PatchSimuselectEntity;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.nio.Buffer;

/**
 * This option sits inside a registration message at a given offset, and every field is addressed
 * relative to that offset. Layout: a 2-byte id and length, a 4-byte SAID, then SAID type, sequence
 * number, algorithm, a 2-byte key id, the emergency flag, a 2-byte vocoder and an entity count,
 * followed by the entities. The entities start at 15.
 */
public class PSSActivateOption extends AbstractRegMsg {
    private static final long serialVersionUID = 1L;
    private static final short MESSAGE_ID = (short) 0x9b; // 155

    private static final int SAID_LENGTH = 4;

    private static final int SAID_TYPE_LENGTH = 1;
    private static final int SAID_SEQUENCE_NUMBER_LENGTH = 1;
    private static final int ALGORITHM_LENGTH = 1;
    private static final int KEY_ID_LENGTH = 2;
    private static final int EMERGENCY_FLAG_LENGTH = 1;
    private static final int PREFERRED_VOCODER_LENGTH = 2;
    private static final int NUMBER_OF_ENTITIES_LENGTH = 1;

    // the option id and option length come first
    private static final int SAID_OFFSET = 2;
    private static final int SAID_TYPE_OFFSET = SAID_OFFSET + SAID_LENGTH;
    private static final int SAID_SEQUENCE_NUMBER_OFFSET = SAID_TYPE_OFFSET
                    + SAID_TYPE_LENGTH;
    private static final int ALGORITHM_OFFSET = SAID_SEQUENCE_NUMBER_OFFSET
                    + SAID_SEQUENCE_NUMBER_LENGTH;
    private static final int KEY_ID_OFFSET = ALGORITHM_OFFSET
                    + ALGORITHM_LENGTH;
    private static final int EMERGENCY_FLAG_OFFSET = KEY_ID_OFFSET
                    + KEY_ID_LENGTH;
    private static final int PREFERRED_VOCODER_OFFSET = EMERGENCY_FLAG_OFFSET
                    + EMERGENCY_FLAG_LENGTH;
    private static final int NUMBER_OF_ENTITIES_OFFSET = PREFERRED_VOCODER_OFFSET
                    + PREFERRED_VOCODER_LENGTH;
    private static final int ENTITIES_OFFSET = NUMBER_OF_ENTITIES_OFFSET
                    + NUMBER_OF_ENTITIES_LENGTH;

    public PSSActivateOption(final BytePoolObject buffer) {
        this(buffer, 0);
    }

    /**
     * @param buffer
     *            buffer holding the contents of this option
     * @param offset
     *            offset in the contents of the start of this option block
     */
    public PSSActivateOption(final BytePoolObject buffer, final int offset) {
        // Offset 0 places the option at the start of the buffer.
        super(buffer, MESSAGE_ID, offset);
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public int numBytesInMessage() {
        // what we have in bytes + entity length
        int rtn = ENTITIES_OFFSET;
        // to avoid multiple calls to the method
        PatchSimuselectEntity[] entities = getPatchSimuselectEntities();
        for (PatchSimuselectEntity each : entities) {
            rtn += each.getLength();
        }
        return rtn;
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
     * @return The SAID type
     */
    public short getSaidType() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super
                        .getOffset()
                        + SAID_TYPE_OFFSET);
    }

    /**
     * @param saidType
     *            The SAID type
     */
    public void setSaidType(final short saidType) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffset()
                        + SAID_TYPE_OFFSET, saidType);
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
    }

    /**
     * @return The algorithm ID.
     */
    public short getAlgorithmId() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super
                        .getOffset()
                        + ALGORITHM_OFFSET);
    }

    /**
     * @param algId
     *            The algorithm ID.
     */
    public void setAlgorithmId(final short algId) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffset()
                        + ALGORITHM_OFFSET, algId);
    }

    /**
     * @return The key ID.
     */
    public int getKeyId() {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), super
                        .getOffset()
                        + KEY_ID_OFFSET);
    }

    /**
     * @param keyId
     *            The key ID.
     */
    public void setKeyId(final int keyId) {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), super.getOffset()
                        + KEY_ID_OFFSET, keyId);
    }

    /**
     * @return The emergency call flag.
     */
    public short getEmergencyFlag() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super
                        .getOffset()
                        + EMERGENCY_FLAG_OFFSET);
    }

    /**
     * @param emerFlag
     *            The emergency call flag.
     */
    public void setEmergencyFlag(final short emerFlag) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffset()
                        + EMERGENCY_FLAG_OFFSET, emerFlag);
    }

    /**
     * @return The preferred vocoder.
     */
    public int getPreferredVocoder() {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), super
                        .getOffset()
                        + PREFERRED_VOCODER_OFFSET);
    }

    /**
     * @param preferedVocoder
     *            The preferred vocoder.
     */
    public void setPreferredVocoder(final int preferedVocoder) {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), super.getOffset()
                        + PREFERRED_VOCODER_OFFSET, preferedVocoder);
    }

    /**
     * @return The number of entities.
     */
    public short getNumberOfEntities() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super
                        .getOffset()
                        + NUMBER_OF_ENTITIES_OFFSET);
    }

    /**
     * @param numOfEntities
     *            The number of entities.
     */
    public void setNumberOfEntities(final short numOfEntities) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffset()
                        + NUMBER_OF_ENTITIES_OFFSET, numOfEntities);
    }

    /**
     * Get the entities associated with this PSS Activate message.
     * 
     * @return An array of entities.
     */
    public PatchSimuselectEntity[] getPatchSimuselectEntities() {
        // The number of entities read is taken from the count byte, not from the buffer limit.
        return ByteArrayHelper.getPatchSimuSelectEntities(getMsgBuffer(),
                        super.getOffset() + ENTITIES_OFFSET,
                        getNumberOfEntities());
    }

    /**
     * Set the entities in this PSS Activate message.
     * 
     * @param entities
     *            An array of entities.
     */
    public void setPatchSimuselectEntities(final PatchSimuselectEntity[] entities) {
        // The count byte is not written here, so setNumberOfEntities must also be called. The
        // buffer limit is moved to the end of the last entity written.
        int newPos = ByteArrayHelper.setPatchSimuSelectEntities(
                        getMsgBuffer(), super.getOffset() + ENTITIES_OFFSET,
                        entities);
        // update the length
        ((Buffer) super.getBytePoolObject().getByteBuffer()).limit(newPos);
        // The option length is refreshed after the limit is set, using the entities that are
        // re-read.
        setOptionLength(numBytesInMessage());
    }

}
