package com.bridenia.rf.lips.messages.vnicbs.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicbs.AbstractVnicBsMsg;
import com.bridenia.rf.lips.persistence.entity.IVgPriorityClass;
import com.bridenia.rf.lips.transferobject.messages.PatchSimuselectEntity;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

/**
 * The Patching and Simuselect Activation message.
 */
public class BfPatchSimActMsg extends AbstractVnicBsMsg {

    private static final long serialVersionUID = -2742921199357280215L;

    /** This message ID */
    private static final short MESSAGE_ID = (short) 0x45;

    /* The following values are stored as offsets into the message buffer. */
    /** Index of the Activation Function offset */
    private static final int ACTIVATION_FUCTION_OFFSET = 3;
    /** Index of SAID offset */
    private static final int SAID_OFFSET = 4;
    /** Length of SAID */
    private static final int SAID_LENGTH = 4;
    /** Index of AlgorithmID offset */
    private static final int ALGORITHM_OFFSET = 8;
    /** Index of KeyID offset */
    private static final int KEY_ID_OFFSET = 9;
    /** Length of KeyID */
    private static final int KEY_ID_LENGTH = 2;
    /** Index of Preemption Priority offset */
    private static final int PREEMPTION_PRIORITY_OFFSET = 11;
    /** Index of SAID Sequence Number offset */
    private static final int SAID_SEQUENCE_NUMBER_OFFSET = 12;
    /** Index of Intra-VG Priority offset */
    private static final int INTRA_VG_PRIORITY_OFFSET = 13;
    /** Length of Intra-VG Priority */
    private static final int INTRA_VG_PRIORITY_LENGTH = 7;
    /** Index of Inter-VG Priority offset */
    private static final int INTER_VG_PRIORITY_OFFSET = 20;
    /** Length of Inter-VG Priority */
    private static final int INTER_VG_PRIORITY_LENGTH = 7;
    /** Index of VG Queuing Priority offset */
    private static final int VG_QUEUEING_PRIORITY_OFFSET = 27;
    /** Index of Queuing Priority offset */
    private static final int QUEUEING_PRIORITY_OFFSET = 28;
    /** Length of Queuing Priority */
    private static final int QUEUEING_PRIORITY_LENGTH = 7;
    /** Index of Hang Timer offset */
    private static final int HANG_TIMER_OFFSET = 35;
    /** Index of Confirmed Call Initiation Timer offset */
    private static final int CONFIRMED_CALL_TIMER_OFFSET = 36;
    /** Index of Emergency Flag offset */
    private static final int EMERGENCY_FLAG_OFFSET = 37;
    /** Index of Preferred Vocoder offset */
    private static final int PREFERRED_VOCODER_OFFSET = 38;
    /** Index of Preferred Airlink offset */
    private static final int PREFERRED_AIRLINK_OFFSET = 40;
    /** Index of Number Of Entities offset */
    private static final int NUMBER_OF_ENTITIES_OFFSET = 42;
    /** Index of the patchEntities array */
    private static final int ENTITIES_OFFSET = 43;

    /* The following values are stored as a length from the given offset.
     * These values are used in concert with the offsets to know the length of a field. */
    /** Length of the Activation Function */
    private static final int ACTIVATION_FUCTION_LENGTH = 1;
    /** Length of the algorithmID */
    private static final int ALGORITHM_LENGTH = 1;
    /** Length of the Preemption Priority */
    private static final int PREEMPTION_PRIORITY_LENGTH = 1;
    /** Length of the SAID Sequence Number */
    private static final int SAID_SEQUENCE_NUMBER_LENGTH = 1;
    /** Length of the Hang Timer offset */
    private static final int HANG_TIMER_LENGTH = 1;
    /** Length of the Confirmed Call Initiation Timer offset */
    private static final int CONFIRMED_CALL_TIMER_LENGTH = 1;
    /** Length of the Emergency Flag offset */
    private static final int EMERGENCY_FLAG_LENGTH = 1;
    /** Length of the Preferred Vocoder offset */
    private static final int PREFERRED_VOCODER_LENGTH = 2;
    /** Length of the Preferred Airlink offset */
    private static final int PREFERRED_AIRLINK_LENGTH = 2;
    /** Length of the Number Of Entities offset */
    private static final int NUMBER_OF_ENTITIES_LENGTH = 1;
    /** Length of the VG Queuing Priority */
    private static final int VG_QUEUEING_PRIORITY_LENGTH = 1;

    public BfPatchSimActMsg(short version, BytePoolObject bytePoolObject) throws MessageException {
        super(version, MESSAGE_ID, bytePoolObject);
    }

    public BfPatchSimActMsg(BytePoolObject bytePoolObject) throws MessageException {
        super(bytePoolObject);
    }

    /**
     * Fixed part of 43 bytes plus each entity's own length; the entities are parsed from the
     * buffer, so the count byte and the entity bytes must already be in place.
     */
    public int numBytesInMessage() {
        int length = ENTITIES_OFFSET;

        // With zero entities the length is just 43.
        for (PatchSimuselectEntity entity : getPatchSimuselectEntities()) {
            length = length + entity.getLength();
        }

        return length;
    }

    public short getActivationFunction() {
        return ByteArrayHelper.getUnsignedByte(super.getMsgBuffer(), ACTIVATION_FUCTION_OFFSET);
    }

    public void setActivationFunction(short requestFunction) {
        ByteArrayHelper.setUnsignedByte(super.getMsgBuffer(), ACTIVATION_FUCTION_OFFSET, requestFunction);
    }

    /**
     * The SAID is stored as a 4-byte voice group ID at offset 4.
     */
    public VoiceGroupId getSAID() {
        return ByteArrayHelper.get4ByteVoiceGroupId(super.getMsgBuffer(), SAID_OFFSET);
    }

    public void setSAID(VoiceGroupId vgid) {
        ByteArrayHelper.set4ByteVoiceGroupId(super.getMsgBuffer(), SAID_OFFSET, vgid);
    }

    public short getAlgorithmId() {
        return ByteArrayHelper.getUnsignedByte(super.getMsgBuffer(), ALGORITHM_OFFSET);
    }

    public void setAlgorithmId(short algorithmId) {
        ByteArrayHelper.setUnsignedByte(super.getMsgBuffer(), ALGORITHM_OFFSET, algorithmId);
    }

    public int getKeyId() {
        return ByteArrayHelper.getUnsignedShort(super.getMsgBuffer(), KEY_ID_OFFSET);
    }

    public void setKeyId(int KeyId) {
        ByteArrayHelper.setUnsignedShort(super.getMsgBuffer(), KEY_ID_OFFSET, KeyId);
    }

    public short getPreemptionPriority() {
        return ByteArrayHelper.getUnsignedByte(super.getMsgBuffer(), PREEMPTION_PRIORITY_OFFSET);
    }

    public void setPreemptionPriority(short preemptionPriority) {
        ByteArrayHelper.setUnsignedByte(super.getMsgBuffer(), PREEMPTION_PRIORITY_OFFSET, preemptionPriority);
    }

    public short getSAIDSequenceNumber() {
        return ByteArrayHelper.getUnsignedByte(super.getMsgBuffer(), SAID_SEQUENCE_NUMBER_OFFSET);
    }

    public void setSAIDSequenceNumber(short sequenceNumber) {
        ByteArrayHelper.setUnsignedByte(super.getMsgBuffer(), SAID_SEQUENCE_NUMBER_OFFSET, sequenceNumber);
    }

    /**
     * The passed object receives the 7 bytes starting at offset 13 and is returned.
     */
    public IVgPriorityClass getIntraPriorityClass(IVgPriorityClass intraVgPriority) {
        return ByteArrayHelper.getVgPriorityClass(intraVgPriority, super.getMsgBuffer(), INTRA_VG_PRIORITY_OFFSET);
    }

    public void setIntraPriorityClass(IVgPriorityClass intraVgPriority) {
        ByteArrayHelper.setVgPriorityClass(super.getMsgBuffer(), INTRA_VG_PRIORITY_OFFSET, intraVgPriority);
    }

    /**
     * The passed object receives the 7 bytes starting at offset 20 and is returned.
     */
    public IVgPriorityClass getInterPriorityClass(IVgPriorityClass InterVgPriority) {
        return ByteArrayHelper.getVgPriorityClass(InterVgPriority, super.getMsgBuffer(), INTER_VG_PRIORITY_OFFSET);
    }

    public void setInterPriorityClass(IVgPriorityClass InterVgPriority) {
        ByteArrayHelper.setVgPriorityClass(super.getMsgBuffer(), INTER_VG_PRIORITY_OFFSET, InterVgPriority);
    }

    /**
     * This is the single byte at offset 27; the 7-byte queuing priority class is a separate field
     * at offset 28.
     */
    public short getQueuingPriority() {
        return ByteArrayHelper.getUnsignedByte(super.getMsgBuffer(), VG_QUEUEING_PRIORITY_OFFSET);
    }

    public void setQueuingPriority(short queuingPriority) {
        ByteArrayHelper.setUnsignedByte(super.getMsgBuffer(), VG_QUEUEING_PRIORITY_OFFSET, queuingPriority);
    }

    /**
     * The passed object receives the 7 bytes starting at offset 28 and is returned.
     */
    public IVgPriorityClass getQueuingPriorityClass(IVgPriorityClass queuingPriority) {
        return ByteArrayHelper.getVgPriorityClass(queuingPriority, super.getMsgBuffer(), QUEUEING_PRIORITY_OFFSET);
    }

    public void setQueuingPriorityClass(IVgPriorityClass queuingPriority) {
        ByteArrayHelper.setVgPriorityClass(super.getMsgBuffer(), QUEUEING_PRIORITY_OFFSET, queuingPriority);
    }

    public short getHangTimer() {
        return ByteArrayHelper.getUnsignedByte(super.getMsgBuffer(), HANG_TIMER_OFFSET);
    }

    public void setHangTimer(short hangTimer) {
        ByteArrayHelper.setUnsignedByte(super.getMsgBuffer(), HANG_TIMER_OFFSET, hangTimer);
    }

    public short getConfirmedCallInitiationTimer() {
        return ByteArrayHelper.getUnsignedByte(super.getMsgBuffer(), CONFIRMED_CALL_TIMER_OFFSET);
    }

    public void setConfirmedCallInitiationTimer(short timer) {
        ByteArrayHelper.setUnsignedByte(super.getMsgBuffer(), CONFIRMED_CALL_TIMER_OFFSET, timer);
    }

    public short getEmergencyFlag() {
        return ByteArrayHelper.getUnsignedByte(super.getMsgBuffer(), EMERGENCY_FLAG_OFFSET);
    }

    public void setEmergencyFlag(short emergencyFlag) {
        ByteArrayHelper.setUnsignedByte(super.getMsgBuffer(), EMERGENCY_FLAG_OFFSET, emergencyFlag);
    }

    public int getPreferredVocoder() {
        return ByteArrayHelper.getUnsignedShort(super.getMsgBuffer(), PREFERRED_VOCODER_OFFSET);
    }

    public void setPreferredVocoder(int preferredVocoder) {
        ByteArrayHelper.setUnsignedShort(super.getMsgBuffer(), PREFERRED_VOCODER_OFFSET, preferredVocoder);
    }

    public int getPreferredAirlink() {
        return ByteArrayHelper.getUnsignedShort(super.getMsgBuffer(), PREFERRED_AIRLINK_OFFSET);
    }

    public void setPreferredAirlink(int preferredAirlink) {
        ByteArrayHelper.setUnsignedShort(super.getMsgBuffer(), PREFERRED_AIRLINK_OFFSET, preferredAirlink);
    }

    public short getNumberOfEntities() {
        return ByteArrayHelper.getUnsignedByte(super.getMsgBuffer(), NUMBER_OF_ENTITIES_OFFSET);
    }

    public void setNumberOfEntities(short numberOfEntities) {
        ByteArrayHelper.setUnsignedByte(super.getMsgBuffer(), NUMBER_OF_ENTITIES_OFFSET, numberOfEntities);
    }

    /**
     * The number of entries read follows the count byte at offset 42, so set the count before
     * reading.
     */
    public PatchSimuselectEntity[] getPatchSimuselectEntities() {
        return ByteArrayHelper.getPatchSimuSelectEntities(super.getMsgBuffer(), ENTITIES_OFFSET, getNumberOfEntities());
    }

    /**
     * This does not update the count byte; call setNumberOfEntities separately so that the getters
     * and numBytesInMessage read the right number.
     */
    public void setPatchSimuselectEntities(PatchSimuselectEntity[] patchSimuselectEntities) {
        ByteArrayHelper.setPatchSimuSelectEntities(super.getMsgBuffer(), ENTITIES_OFFSET, patchSimuselectEntities);
    }

    /** Get the raw byte array for the patchSimuselectEntities. */
    public byte[] getPatchSimuselectEntityBytes() {
        // The length is taken from the buffer's current position, so this is only correct when the
        // position sits just past the last entity; for example, a position of 60 yields 17 bytes.
        byte[] result = ByteArrayHelper.getByteArray(super.getMsgBuffer(), ENTITIES_OFFSET, getBytePoolObject().getByteBuffer().position() - ENTITIES_OFFSET);

        return result;
    }

    /** Set the raw byte array for the patchSimuselectEntities. */
    public void setPatchSimuselectEntityBytes(byte[] patchSimuselectEntityBytes) {
        // This writes the raw bytes from offset 43 without touching the count byte or the buffer
        // position.
        ByteArrayHelper.setByteArray(super.getMsgBuffer(), ENTITIES_OFFSET, patchSimuselectEntityBytes.length, patchSimuselectEntityBytes);
    }
}
