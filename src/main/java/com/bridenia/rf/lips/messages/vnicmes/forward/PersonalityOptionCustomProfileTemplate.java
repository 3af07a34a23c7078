/*
 * Reads and writes the fields of one custom profile template option directly inside a shared
 * message buffer, at positions measured from the start offset given to the constructor. Each
 * accessor adds a fixed field offset to getOffset() and passes the buffer to ByteArrayHelper.
 * Nothing is cached, so every get reflects the current buffer bytes. A fixed 20-byte block is
 * followed by a run of 4-byte listen groups. The number of groups comes from the one-byte count
 * field, and both numBytesInMessage and getProfileListenGroup depend on that count having been
 * written.
 */
package com.bridenia.rf.lips.messages.vnicmes.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

/**
 * <b>Forward Message [T131] Personality Option Custom Profile Template</b><br>
 * The message length depends on the number 'n' of profile listen groups
 * as follows: Message Length = (20 bytes + 4n bytes).
 * This option defines user capabilities on a per Profile basis.
 *
 *  
 */
public class PersonalityOptionCustomProfileTemplate extends AbstractPersonalityOption {

    private static final short OPTION_ID = 0x83;
    /**
     * The fixed part is the option id byte plus 19 bytes of fields. The chained offsets below end
     * at 19 for the count byte, so the listen groups start exactly at byte 20.
     */
    private static final int MSG_LENGTH = 20; // PAYLOAD_LENGTH + OPTION_ID_LENGTH
    private static final int EMERGENCY_TALKGROUP_OFFSET = 1;
    private static final int EMERGENCY_TALKGROUP_LENGTH = 4;
    /**
     * Each offset is the previous offset plus the previous length, so changing one length shifts
     * every later field. For example, the talkgroup at 1 with length 4 puts the behavior byte at
     * 5.
     */
    private static final int EMERGENCY_BEHAVIOR_OFFSET = EMERGENCY_TALKGROUP_OFFSET
            + EMERGENCY_TALKGROUP_LENGTH;
    private static final int EMERGENCY_BEHAVIOR_LENGTH = 1;
    private static final int EMERGENCY_AUTOKEY_HANG_OFFSET = EMERGENCY_BEHAVIOR_OFFSET
            + EMERGENCY_BEHAVIOR_LENGTH;
    private static final int EMERGENCY_AUTOKEY_HANG_LENGTH = 1;
    private static final int SUPERVISORY_BIT_MASK_OFFSET = EMERGENCY_AUTOKEY_HANG_OFFSET
            + EMERGENCY_AUTOKEY_HANG_LENGTH;
    private static final int SUPERVISORY_BIT_MASK_LENGTH = 2;
    private static final int EMERGENCY_BIT_MASK_OFFSET = SUPERVISORY_BIT_MASK_OFFSET
            + SUPERVISORY_BIT_MASK_LENGTH;
    private static final int EMERGENCY_BIT_MASK_LENGTH = 2;
    private static final int PRIORITY_ONE_TG_BIT_MASK_OFFSET = EMERGENCY_BIT_MASK_OFFSET
            + EMERGENCY_BIT_MASK_LENGTH;
    private static final int PRIORITY_ONE_TG_BIT_MASK_LENGTH = 2;
    private static final int PRIORITY_TWO_TG_BIT_MASK_OFFSET = PRIORITY_ONE_TG_BIT_MASK_OFFSET
            + PRIORITY_ONE_TG_BIT_MASK_LENGTH;
    private static final int PRIORITY_TWO_TG_BIT_MASK_LENGTH = 2;
    private static final int DRAG_MASK_OFFSET = PRIORITY_TWO_TG_BIT_MASK_OFFSET
            + PRIORITY_TWO_TG_BIT_MASK_LENGTH;
    private static final int DRAG_MASK_LENGTH = 2;
    private static final int RECEIVE_ONLY_MASK_OFFSET = DRAG_MASK_OFFSET
            + DRAG_MASK_LENGTH;
    private static final int RECEIVE_ONLY_MASK_LENGTH = 2;
    /**
     * The count byte sits at 19, which is the receive-only mask at 17 plus its 2 bytes. Because it
     * is one byte, it limits the list to 255 groups.
     */
    private static final int NUMBER_VG_OFFSET = RECEIVE_ONLY_MASK_OFFSET
            + RECEIVE_ONLY_MASK_LENGTH;
    private static final int NUMBER_VG_LENGTH = 1;
    private static final int PROFILE_LISTEN_GROUP_OFFSET = NUMBER_VG_OFFSET
            + NUMBER_VG_LENGTH;
    private static final int PROFILE_LISTEN_GROUP_LENGTH = 0;
    
    private static final int GROUP_LENGTH = 4;
    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     * 
     * @param buffer
     * @param offset
     */
    public PersonalityOptionCustomProfileTemplate(BytePoolObject buffer,
        int offset) {
        super(buffer, offset);
    }

    /**
     * @see com.bridenia.rf.lips.messages.vnicmes.forward.AbstractPersonalityOption#numBytesInMessage()
     */
    @Override
    public int numBytesInMessage() {
        // The size grows by 4 bytes per listen group stored in the count byte, so a count of 3
        // gives 20 + 12 = 32 bytes. The count is read from the buffer, so it must be written
        // before the size is used.
        return MSG_LENGTH + (GROUP_LENGTH * getNumberVG());
    }

    public boolean verifyOptionId() {
        return OPTION_ID == getOptionId();
    }

    public void setEmergencyTG(VoiceGroupId voiceGroupId) {
        ByteArrayHelper.set4ByteVoiceGroupId(getMsgBuffer(), getOffset()
                + EMERGENCY_TALKGROUP_OFFSET, voiceGroupId);
    }

    /**
     * Reads the four bytes at offsets 1 to 4 as a VoiceGroupId, the same 4-byte encoding the
     * listen groups use.
     */
    public VoiceGroupId getEmergencyTG() {
        return ByteArrayHelper.get4ByteVoiceGroupId(getMsgBuffer(), getOffset()
                + EMERGENCY_TALKGROUP_OFFSET);
    }

    public void setEmergencyBehavior(short emergencyBehavior) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset()
                + EMERGENCY_BEHAVIOR_OFFSET, emergencyBehavior);
    }

    public short getEmergencyBehavior() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset()
                + EMERGENCY_BEHAVIOR_OFFSET);
    }

    public void setEmergencyAutoKeyHangTimer(short timer) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset()
                + EMERGENCY_AUTOKEY_HANG_OFFSET, timer);
    }

    public short getEmergencyAutoKeyHangTimer() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset()
                + EMERGENCY_AUTOKEY_HANG_OFFSET);
    }

    public void setSupervisoryBitMask(short supMask) {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), getOffset()
                + SUPERVISORY_BIT_MASK_OFFSET, supMask);
    }

    public int  getSupervisoryBitMask() {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getOffset()
                + SUPERVISORY_BIT_MASK_OFFSET);
    }

    public void setEmergencyBitMask(int bitMask) {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), getOffset()
                + EMERGENCY_BIT_MASK_OFFSET, bitMask);
    }

    public int getEmergencyBitMask() {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getOffset()
                + EMERGENCY_BIT_MASK_OFFSET);
    }
    
    public void setPriority1BitMask(int bitMask) {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), getOffset()
                + PRIORITY_ONE_TG_BIT_MASK_OFFSET, bitMask);        
    }

    public int  getPriority1BitMask() {
       return  ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getOffset()
                + PRIORITY_ONE_TG_BIT_MASK_OFFSET);
    }

    public void setDragMask(int bitMask) {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), getOffset()
                + DRAG_MASK_OFFSET, bitMask);
    }

    public int getDragMask() {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getOffset()
                + DRAG_MASK_OFFSET);
    }

    public void setReceiveOnlyMask(int bitMask) {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), getOffset()
                + RECEIVE_ONLY_MASK_OFFSET, bitMask);
    }

    public int getReceiveOnlyMask() {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getOffset()
                + RECEIVE_ONLY_MASK_OFFSET);
    }
    
    public void setNumberVG(short numVG) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset() + NUMBER_VG_OFFSET,
            numVG);
    }

    public short getNumberVG() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset()
                + NUMBER_VG_OFFSET);
    }

    /**
     * Writes group i at byte 20 + 4i but leaves the count byte untouched. Call
     * setNumberVG(groups.length) so numBytesInMessage counts the groups and getProfileListenGroup
     * returns them. A null array throws NullPointerException on groups.length.
     */
    public void setProfileListenGroup(VoiceGroupId groups[]) {
        for (int i = 0; i < groups.length; i++) {
            ByteArrayHelper.set4ByteVoiceGroupId(getMsgBuffer(), getOffset() + PROFILE_LISTEN_GROUP_OFFSET 
                    + (GROUP_LENGTH * i), groups[i]);
        }
    }

    /**
     * The index is not checked against the stored count; idx 2 reads the four bytes starting at 20
     * + 8 = 28.
     */
    public VoiceGroupId getGroup(int idx) {
		return ByteArrayHelper.get4ByteVoiceGroupId(getMsgBuffer(), getOffset()
                + PROFILE_LISTEN_GROUP_OFFSET + ( GROUP_LENGTH * idx));
	}

    public VoiceGroupId[] getProfileListenGroup() {
    	// The array is sized from the count byte, so a count of 0 gives an empty array. The loop
    	// test reads the count again on each pass and gets the same value, since the loop writes
    	// nothing.
    	VoiceGroupId[] returnValue = new VoiceGroupId[getNumberVG()];
        for (int i = 0; i < getNumberVG(); i++) {
        	returnValue[i] = getGroup(i);
            
        }
        return returnValue;
    }
    
}
