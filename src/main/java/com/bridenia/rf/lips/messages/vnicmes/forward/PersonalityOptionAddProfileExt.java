/*
 * Lays out the add-profile personality option (option id 130) as fixed offsets into a shared byte
 * buffer, starting at the offset given to the constructor. Each field is read or written in place
 * through ByteArrayHelper. A 34-byte fixed part holds the profile id, name, abbreviation, lock,
 * emergency settings, six two-byte masks and a listen-group count. That many four-byte voice group
 * ids follow it. Nothing is cached, so every getter rereads the buffer. The count byte drives both
 * numBytesInMessage and getProfileListenGroup, so it has to match the groups actually written.
 */
package com.bridenia.rf.lips.messages.vnicmes.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

/**
 * Personality Option message for adding a Profile to the MES. This message is used if the Profile has 
 * <b><em>Listen Groups</em></b> 
 * 
*/

public class PersonalityOptionAddProfileExt extends AbstractPersonalityOption {

    private static final long serialVersionUID = 1L;
    /**
     * Value that verifyOptionId expects in the buffer's option id for this listen-group variant.
     */
    private static final short OPTION_ID = 130;
    private static final int PROFILE_ID_LENGTH = 1;
    /**
     * Field offsets are relative to the message start; this class's fields begin at 1 and it
     * writes nothing at byte 0.
     */
    private static final int PROFILE_ID_OFFSET = 1;


    private static final int PROFILE_NAME_LENGTH = 8;
    private static final int PROFILE_NAME_OFFSET = 2;

    private static final int PROFILE_ABBRE_LENGTH = 4;
    /**
     * From here each offset is the previous offset plus its length, so the layout is contiguous:
     * name 2-9, abbreviation 10-13, lock 14, emergency talk group 15-18, behavior 19, auto key 20.
     */
    private static final int PROFILE_ABBRE_OFFSET = PROFILE_NAME_OFFSET + PROFILE_NAME_LENGTH;

    private static final int PROFILE_LOCK_LENGTH = 1;
    private static final int PROFILE_LOCK_OFFSET = PROFILE_ABBRE_OFFSET + PROFILE_ABBRE_LENGTH;

    private static final int EMERGENCY_TALKGROUP_LENGTH = 4;
    private static final int EMERGENCY_TALKGROUP_OFFSET = PROFILE_LOCK_OFFSET + PROFILE_LOCK_LENGTH;

    private static final int EMERGENCY_BEHAVIOR_LENGTH = 1;
    private static final int EMERGENCY_BEHAVIOR_OFFSET = EMERGENCY_TALKGROUP_OFFSET + EMERGENCY_TALKGROUP_LENGTH;

    private static final int EMERGENCY_AUTO_KEY_LENGTH = 1;
    private static final int EMERGENCY_AUTO_KEY_OFFSET = EMERGENCY_BEHAVIOR_OFFSET + EMERGENCY_BEHAVIOR_LENGTH;

    private static final int SUPERVISORY_BIT_MASK_LENGTH = 2;
    /**
     * The six masks take two bytes each, covering bytes 21 through 32, and the listen-group count
     * sits at byte 33.
     */
    private static final int SUPERVISORY_BIT_MASK_OFFSET = EMERGENCY_AUTO_KEY_OFFSET + EMERGENCY_AUTO_KEY_LENGTH;
    
    private static final int EMERGENCY_BIT_MASK_LENGTH = 2;
    private static final int EMERGENCY_BIT_MASK_OFFSET = SUPERVISORY_BIT_MASK_OFFSET + SUPERVISORY_BIT_MASK_LENGTH;
    
    private static final int PRIORITY_ONE_TG_BIT_MASK_LENGTH = 2;
    private static final int PRIORITY_ONE_TG_BIT_MASK_OFFSET = EMERGENCY_BIT_MASK_OFFSET + EMERGENCY_BIT_MASK_LENGTH;
    
    private static final int PRIORITY_TWO_TG_BIT_MASK_LENGTH = 2;
    private static final int PRIORITY_TWO_TG_BIT_MASK_OFFSET = PRIORITY_ONE_TG_BIT_MASK_OFFSET + PRIORITY_ONE_TG_BIT_MASK_LENGTH;
    
    private static final int DRAG_MASK_LENGTH = 2;
    private static final int DRAG_MASK_OFFSET = PRIORITY_TWO_TG_BIT_MASK_OFFSET + PRIORITY_TWO_TG_BIT_MASK_LENGTH;
    
    private static final int RECEIVE_ONLY_MASK_LENGTH = 2;
    private static final int RECEIVE_ONLY_MASK_OFFSET = DRAG_MASK_OFFSET + DRAG_MASK_LENGTH;
    
    private static final int NUMBER_VG_LENGTH = 1;
    private static final int NUMBER_VG_OFFSET = RECEIVE_ONLY_MASK_OFFSET + RECEIVE_ONLY_MASK_LENGTH;
    
    // Length of one listen group entry and of the message without listen groups
    private static final int GROUP_LENGTH = 4;
    /**
     * 34 equals NUMBER_VG_OFFSET plus its one byte, so the first listen group starts right after
     * the count.
     */
    private static final int MSG_LENGTH = 34;
    
    private static final int PROFILE_LISTEN_GROUP_LENGTH = 0;
    private static final int PROFILE_LISTEN_GROUP_OFFSET = MSG_LENGTH;    
  
	/**
	 * Every accessor addresses msgBuffer at offset plus a field offset, so the buffer must hold at
	 * least numBytesInMessage bytes beyond offset.
	 */
	public PersonalityOptionAddProfileExt(BytePoolObject msgBuffer, int offset) {
		super(msgBuffer, offset);
	}

    public int numBytesInMessage()
    {
        // The size grows with the count stored in the buffer: 3 listen groups give 34 + 3*4 = 46
        // bytes, and the one-byte count caps it at 34 + 255*4 = 1054.
        int newMSG_LENGTH = MSG_LENGTH + (getNumberVG()*GROUP_LENGTH);
        return newMSG_LENGTH;
    }

	public boolean verifyOptionId() {
		// True only when the option id in the buffer is 130; check it before trusting the other
		// fields of a received message.
		return OPTION_ID == getOptionId();
	}


	public void setProfileId(short profileId) {
		ByteArrayHelper.setUnsignedByte( getMsgBuffer(), getOffset() + PROFILE_ID_OFFSET, profileId );
	}
	
    public short getProfileId(){
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset() + PROFILE_ID_OFFSET );
    }
	
    /**
     * Set the Profile Name. 
     */
    public void setProfileName(String profileName) {
        // A null name leaves the eight name bytes as they were rather than clearing them.
        if (profileName != null) {
            ByteArrayHelper.setString( getMsgBuffer(), getOffset() + PROFILE_NAME_OFFSET, profileName, PROFILE_NAME_LENGTH); 
        }
    }

    /**
     * Get the Profile Name. 
     */
    public String getProfileName() {
        return ByteArrayHelper.getString( getMsgBuffer(), getOffset() + PROFILE_NAME_OFFSET, PROFILE_NAME_LENGTH );
    }

    /**
     * Set the Profile Abbreviation. 
     */
    public void setProfileAbbre(String profileAbbre) {
        // As with the name, a null abbreviation keeps the previous four bytes.
        if (profileAbbre != null) {
            ByteArrayHelper.setString( getMsgBuffer(), getOffset() + PROFILE_ABBRE_OFFSET, profileAbbre, PROFILE_ABBRE_LENGTH);
        }
    }

    /**
     * Get the Profile Abbreviation. 
     */
    public String getProfileAbbre() {
        return ByteArrayHelper.getString(  getMsgBuffer(), getOffset() + PROFILE_ABBRE_OFFSET, PROFILE_ABBRE_LENGTH );
    }

    /**
     * Set the value for Profile Lock.  Acceptable values are 0, 1 or 2.
     * <br>
     * 0 = Unlocked<br>
     * 1 = Personality or Profile Lock<br>
     * 2 = Profile Lock
     * @Param profileLock - 1 byte
     */
    public void setProfileLock( short profileLock) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset() + PROFILE_LOCK_OFFSET, profileLock );
    }

    /**
     * Get the value for Profile Lock.  Values are 0, 1 or 2.
     * <br>
     * 0 = Unlocked<br>
     * 1 = Personality or Profile Lock<br>
     * 2 = Profile Lock
     * @return short
     */
    public short getProfileLock() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset() + PROFILE_LOCK_OFFSET );
    }
	
    public void setEmergencyTG( VoiceGroupId emergencyTG) {
        // Writes the group id as four bytes at 15-18, the same encoding the listen-group entries
        // use.
        ByteArrayHelper.set4ByteVoiceGroupId(getMsgBuffer(), getOffset() + EMERGENCY_TALKGROUP_OFFSET, emergencyTG );
    }

    public VoiceGroupId getEmergencyTG() {
        return ByteArrayHelper.get4ByteVoiceGroupId(getMsgBuffer(), getOffset() + EMERGENCY_TALKGROUP_OFFSET );
    }

    public void setEmergencyBehavior(short emergencyBehavior) {
        ByteArrayHelper.setUnsignedByte( getMsgBuffer(), getOffset() + EMERGENCY_BEHAVIOR_OFFSET, emergencyBehavior );
    }

    public short getEmergencyBehavior() {
        return (short) ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset() + EMERGENCY_BEHAVIOR_OFFSET );
    }
    
    public void setEmergencyAutoKey(short emergencyAutoKey) {
        ByteArrayHelper.setUnsignedByte( getMsgBuffer(), getOffset() + EMERGENCY_AUTO_KEY_OFFSET, emergencyAutoKey );
    }
    
    public short getEmergencyAutoKey() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset() + EMERGENCY_AUTO_KEY_OFFSET );
    }
    
    public void setSupervisoryBitMask(int supervisoryTone) {
        // Each mask field is two bytes written as an unsigned short, so only values 0-65535 fit.
        ByteArrayHelper.setUnsignedShort( getMsgBuffer(), getOffset() + SUPERVISORY_BIT_MASK_OFFSET, supervisoryTone );
    }
    
    public int getSupervisoryBitMask() {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getOffset() + SUPERVISORY_BIT_MASK_OFFSET );
    }
    
    public void setEmergencyBitMask(int emergencyBitMask) {
        ByteArrayHelper.setUnsignedShort( getMsgBuffer(), getOffset() + EMERGENCY_BIT_MASK_OFFSET, emergencyBitMask );
    }
    
    public int getEmergencyBitMask() {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getOffset() + EMERGENCY_BIT_MASK_OFFSET );
    }
    
    public void setPriority1BitMask(int priority1BitMask) {
        ByteArrayHelper.setUnsignedShort( getMsgBuffer(), getOffset() + PRIORITY_ONE_TG_BIT_MASK_OFFSET, priority1BitMask );
    }
    
    public int getPriority1BitMask() {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getOffset() + PRIORITY_ONE_TG_BIT_MASK_OFFSET );
    }
    
    public void setPriority2BitMask(int priority2BitMask) {
        ByteArrayHelper.setUnsignedShort( getMsgBuffer(), getOffset() + PRIORITY_TWO_TG_BIT_MASK_OFFSET, priority2BitMask );
    }
    
    public int getPriority2BitMask() {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getOffset() + PRIORITY_TWO_TG_BIT_MASK_OFFSET );
    }
    
    public void setDragMask(int dragMask) {
        ByteArrayHelper.setUnsignedShort( getMsgBuffer(), getOffset() + DRAG_MASK_OFFSET, dragMask );
    }
    
    public int getDragMask() {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getOffset() + DRAG_MASK_OFFSET );
    }
    
    public void setReceiveOnlyMask(int receiveOnlyMask) {
        ByteArrayHelper.setUnsignedShort( getMsgBuffer(), getOffset() + RECEIVE_ONLY_MASK_OFFSET, receiveOnlyMask );
    }

    public int getReceiveOnlyMask() {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getOffset() + RECEIVE_ONLY_MASK_OFFSET );
    }

    /**
     * Sets the number of voice groups in the array to send to the MES for this profile.
     * @param numberVG number of listen groups
     */
    public void setNumberVG(short numberVG){
    	// Only the count is written here; the entries themselves come from setProfileListenGroup.
    	// This byte alone decides how many entries numBytesInMessage and getProfileListenGroup
    	// take into account.
    	ByteArrayHelper.setUnsignedByte( getMsgBuffer(), getOffset() + NUMBER_VG_OFFSET, numberVG );
    }

    /**
     * Use this method to determine the number of listen groups associated with this profile.
     * @return number of listen groups
     */
    public short getNumberVG(){
        // Read back as an unsigned byte, so the count is 0-255.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset() + NUMBER_VG_OFFSET );
    }
    
    
    /**
     * Sets the array of voice groups to send to the MES for this profile.
     * <br><b>Note:</b>  Calling <b>setNumberVG(short)</b> sets the amount of space allocated within the message.
     * @param listenGroup
     */
    public void setProfileListenGroup(VoiceGroupId[] listenGroup) {
		// Writes one four-byte entry per array element from offset 34 and leaves the count byte
		// untouched. Call setNumberVG with the same length so the entries are counted. A null
		// array throws NullPointerException.
		for (int i=0; i < listenGroup.length; i++){
			ByteArrayHelper.set4ByteVoiceGroupId(getMsgBuffer(), getOffset() + PROFILE_LISTEN_GROUP_OFFSET + i * GROUP_LENGTH, listenGroup[i]);
		}
	}
	
    public VoiceGroupId getGroup(int index){
		// Entry i sits at 34 + i*4, so index 2 occupies bytes 42-45. The index is not checked
		// against getNumberVG.
		return ByteArrayHelper.get4ByteVoiceGroupId(getMsgBuffer(), getOffset() + PROFILE_LISTEN_GROUP_OFFSET + index * GROUP_LENGTH);
	}

    public VoiceGroupId[] getProfileListenGroup() {
		// A stored count of zero yields an empty array. The loop rereads the same count byte on
		// each pass, so the array size and the loop bound agree.
		VoiceGroupId[] listenGroup = new VoiceGroupId[getNumberVG()];
    	for (int i=0; i < getNumberVG(); i++){
    		listenGroup[i] = getGroup(i);
    	}
    	return listenGroup;
	}

}
