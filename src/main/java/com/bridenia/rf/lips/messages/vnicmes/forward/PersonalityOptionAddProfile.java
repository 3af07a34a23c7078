/*
 * Maps the Add Profile personality option onto a message buffer at a given offset. The fixed part
 * runs from the option id byte up to a one-byte voice group count at 27. A list of two-byte listen
 * group ids follows at 28, one per counted group. numBytesInMessage and getProfileListenGroup both
 * take the list size from that count byte. setProfileListenGroup writes only the ids and never the
 * count, so setNumberVG must be given the same number. Two-byte fields use the helper's default
 * byte order.
 */
package com.bridenia.rf.lips.messages.vnicmes.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

/**
 *  Add Profile (Option ID:  0x02)
 */
public class PersonalityOptionAddProfile extends AbstractPersonalityOption {

    /**
     * The same code as the inherited ADD_PROFILE; verifyOptionId compares against it.
     */
    private static final short OPTION_ID = (short) 0x02;

    private static final int PROFILE_ID_OFFSET = 1;
    private static final int PROFILE_ID_LENGTH = 1;   // Byte
    private static final int PROFILE_NAME_OFFSET = PROFILE_ID_OFFSET + PROFILE_ID_LENGTH;  // 2
    private static final int PROFILE_NAME_LENGTH = 8;

    private static final int PROFILE_ABBRE_OFFSET = PROFILE_NAME_OFFSET + PROFILE_NAME_LENGTH; //10
    private static final int PROFILE_ABBRE_LENGTH = 4;

    private static final int EMERGENCY_TALKGROUP_OFFSET = PROFILE_ABBRE_OFFSET + PROFILE_ABBRE_LENGTH; //14
    private static final int EMERGENCY_TALKGROUP_LENGTH = 2;

    private static final int EMERGENCY_BEHAVIOR_OFFSET = EMERGENCY_TALKGROUP_OFFSET + EMERGENCY_TALKGROUP_LENGTH; //16
    private static final int EMERGENCY_BEHAVIOR_LENGTH = 1;

    private static final int SUPERVISORY_BIT_MASK_OFFSET = EMERGENCY_BEHAVIOR_OFFSET + EMERGENCY_BEHAVIOR_LENGTH; //17
    private static final int SUPERVISORY_BIT_MASK_LENGTH = 2;

    private static final int EMERGENCY_BIT_MASK_OFFSET = SUPERVISORY_BIT_MASK_OFFSET + SUPERVISORY_BIT_MASK_LENGTH; //19
    private static final int EMERGENCY_BIT_MASK_LENGTH = 2;

    private static final int PRIORITY_ONE_TG_BIT_MASK_OFFSET = EMERGENCY_BIT_MASK_OFFSET + EMERGENCY_BIT_MASK_LENGTH; //21
    private static final int PRIORITY_ONE_TG_BIT_MASK_LENGTH = 2;

    private static final int PRIORITY_TWO_TG_BIT_MASK_OFFSET = PRIORITY_ONE_TG_BIT_MASK_OFFSET + PRIORITY_ONE_TG_BIT_MASK_LENGTH; //23
    private static final int PRIORITY_TWO_TG_BIT_MASK_LENGTH = 2;

    private static final int DRAG_MASK_OFFSET = PRIORITY_TWO_TG_BIT_MASK_OFFSET + PRIORITY_TWO_TG_BIT_MASK_LENGTH; //25
    private static final int DRAG_MASK_LENGTH = 2;

    private static final int NUMBER_VG_OFFSET = DRAG_MASK_OFFSET + DRAG_MASK_LENGTH; //27
    private static final int NUMBER_VG_LENGTH = 1;

    private static final int PROFILE_LISTEN_GROUP_OFFSET = NUMBER_VG_OFFSET + NUMBER_VG_LENGTH; //28
    private static final int GROUP_LENGTH = 2;
    /**
     * Zero because the listen group list varies in length; its real size is the count byte times
     * GROUP_LENGTH.
     */
    private static final int PROFILE_LISTEN_GROUP_LENGTH = 0;

    /**
     * 28 fixed bytes, including the option id byte at 0.
     */
    private static final int MSG_LENGTH = PROFILE_LISTEN_GROUP_OFFSET + PROFILE_LISTEN_GROUP_LENGTH;

    private static final long serialVersionUID = 1L;

    public PersonalityOptionAddProfile(final BytePoolObject ref, final int offset) {
        super(ref, offset);
    }

    /**
     * Example: a count of 3 gives 28 + 3 * 2 = 34. This override is what lets getOptionBytes and
     * toString cover the whole option.
     */
    public int numBytesInMessage() {
        return MSG_LENGTH + (getNumberVG() * GROUP_LENGTH);
    }

    /**
     * True only when byte 0 of the option holds 0x02.
     */
    public boolean verifyOptionId() {
        return (OPTION_ID == getOptionId());
    }

    public void setProfileId(short value) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
                                        getOffset() + PROFILE_ID_OFFSET,
                                        value);
    }

    public short getProfileId() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
                                               getOffset() + PROFILE_ID_OFFSET);
    }

    /**
     * A null name is ignored and leaves the existing bytes in place. The helper is limited to the
     * 8-byte field at 2–9.
     */
    public void setProfileName(String value) {
        if (value != null) {
            ByteArrayHelper.setString(getMsgBuffer(),
                                      getOffset() + PROFILE_NAME_OFFSET,
                                      value,
                                      PROFILE_NAME_LENGTH);
        }
    }

    public String getProfileName() {
        return ByteArrayHelper.getString(getMsgBuffer(),
                                         getOffset() + PROFILE_NAME_OFFSET,
                                         PROFILE_NAME_LENGTH);
    }

    /**
     * Same null handling as setProfileName, limited to the 4-byte field at 10–13.
     */
    public void setProfileAbbre(String value) {
        if (value != null) {
            ByteArrayHelper.setString(getMsgBuffer(),
                                      getOffset() + PROFILE_ABBRE_OFFSET,
                                      value,
                                      PROFILE_ABBRE_LENGTH);
        }
    }

    public String getProfileAbbre() {
        return ByteArrayHelper.getString(getMsgBuffer(),
                                         getOffset() + PROFILE_ABBRE_OFFSET,
                                         PROFILE_ABBRE_LENGTH);
    }

    /**
     * Writes with no explicit byte order, unlike the little-endian provision records.
     */
    public void setEmergencyTG(int value) {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
                                      getOffset() + EMERGENCY_TALKGROUP_OFFSET,
                                      value);
    }

    public int getEmergencyTG() {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
                                      getOffset() + EMERGENCY_TALKGROUP_OFFSET);
    }

    public void setEmergencyBehavior(short value) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
                                        getOffset() + EMERGENCY_BEHAVIOR_OFFSET,
                                        value);
    }

    public short getEmergencyBehavior() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
                                               getOffset() + EMERGENCY_BEHAVIOR_OFFSET);
    }

    public void setSupervisoryBitMask(short value) {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
                                          getOffset() + SUPERVISORY_BIT_MASK_OFFSET,
                                          value);
    }

    public int getSupervisoryBitMask() {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
                                          getOffset() + SUPERVISORY_BIT_MASK_OFFSET);
    }

    public void setEmergencyBitMask(int value) {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
                                         getOffset() + EMERGENCY_BIT_MASK_OFFSET,
                                         value);
    }

    public int getEmergencyBitMask() {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
                                                getOffset() + EMERGENCY_BIT_MASK_OFFSET);
    }

    public void setPriority1BitMask(int value) {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
                                         getOffset() + PRIORITY_ONE_TG_BIT_MASK_OFFSET,
                                         value);
    }

    public int getPriority1BitMask() {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
                                                getOffset() + PRIORITY_ONE_TG_BIT_MASK_OFFSET);
    }

    public void setPriority2BitMask(int value) {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
                                         getOffset() + PRIORITY_TWO_TG_BIT_MASK_OFFSET,
                                         value);
    }

    public int getPriority2BitMask() {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
                                                getOffset() + PRIORITY_TWO_TG_BIT_MASK_OFFSET);
    }

    public void setDragMask(int value) {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
                                         getOffset() + DRAG_MASK_OFFSET,
                                         value);
    }

    public int getDragMask() {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
                                                getOffset() + DRAG_MASK_OFFSET);
    }

    /**
     * This count sizes numBytesInMessage and getProfileListenGroup, so it must equal the number of
     * ids written by setProfileListenGroup.
     */
    public void setNumberVG(short value) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
                                        getOffset() + NUMBER_VG_OFFSET,
                                        value);
    }

    public short getNumberVG() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
                                               getOffset() + NUMBER_VG_OFFSET);
    }

    /**
     * Writes entry i at getOffset() + 28 + 2i. A null array throws NullPointerException.
     */
    public void setProfileListenGroup(VoiceGroupId[] plg) {
        for (int i = 0; i < plg.length; i++) {
            ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
                                             getOffset() + PROFILE_LISTEN_GROUP_OFFSET + (i * GROUP_LENGTH),
                                             (int) plg[i].getVoiceGroupId());

        }
    }

    /**
     * The parameter is a list index, not a byte offset: index 1 reads bytes 30–31 of the option.
     */
    public VoiceGroupId getGroup(int offset) {
        return new VoiceGroupId(ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
                                                          getOffset() + PROFILE_LISTEN_GROUP_OFFSET + (offset * GROUP_LENGTH)));
    }

    /**
     * The array is sized from the count byte, so a count of 0 gives an empty array.
     */
    public VoiceGroupId[] getProfileListenGroup() {
        VoiceGroupId[] list = new VoiceGroupId[getNumberVG()];
        for (int i = 0; i < getNumberVG(); i++) {
            list[i] = getGroup(i);
        }

        return list;
    }

}
