/*
 * Carries presence for one voice group: the group id, the total number of UEs, the number conveyed
 * in this message and the array of per-UE entries. The second constructor sizes the array from
 * numOfUEsConveyed and leaves its slots null for the caller to fill. The first starts with an
 * empty array and zero counts. length() is computed from the array and not from the counters, so
 * the two can disagree once the setters are used.
 */
package com.bridenia.rf.lips.transferobject.presence;

import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

/**
 * 
 * This class represents the Group Presence Data.
 * It has the getters and setters for the different elements of the data fields.
 * 
 */
public class GroupPresentityData extends AbstractPresentityData {

	/**
	 * The default serial version UID
	 */
	private static final long serialVersionUID = -4619795057554491321L;

	/*
	 * Parameter Offsets and Lengths
	 */
	public static final int VOICE_GROUP_ID_OFFSET = 0;
	/**
	 * Layout: a 4-byte group id, a 2-byte total count at 4, a 2-byte conveyed count at 6, then
	 * 12-byte UE entries from 8.
	 */
	public static final int VOICE_GROUP_ID_LENGTH = 4;
	public static final int TOTAL_NUM_UE_OFFSET  			 = 4;
	public static final int TOTAL_NUM_UE_LENGTH  			 = 2;
	public static final int TOTAL_NUM_UE_CONVEYED_OFFSET     = 6;
	public static final int TOTAL_NUM_UE_CONVEYED_LENGTH     = 2;
	public static final int INTERESTED_UE_OFFSET  			 = 8;
	
	/**
	 * 
	 * @param voiceGroupId
	 */
	public GroupPresentityData(VoiceGroupId voiceGroupId) {
		super(AbstractPresentityData.PRESENTITY_DATA_GROUP);
		this.voiceGroupId = voiceGroupId;
		this.totalNumOfUEs = 0;
		this.numOfUEsConveyed = 0;
		this.interestedUEs = new InterestedUEData[0]; 
	}
	
	/**
	 * 
	 * @param voiceGroupId
	 * @param totalNumOfUEs
	 * @param numOfUEsConveyed  Number of users conveyed
	 */
	public GroupPresentityData(VoiceGroupId voiceGroupId, int totalNumOfUEs, int numOfUEsConveyed) {
		super(AbstractPresentityData.PRESENTITY_DATA_GROUP);
		this.voiceGroupId = voiceGroupId;
		this.totalNumOfUEs = totalNumOfUEs;
		this.numOfUEsConveyed = numOfUEsConveyed;
		// A negative numOfUEsConveyed makes this throw NegativeArraySizeException.
		this.interestedUEs = new InterestedUEData[numOfUEsConveyed]; 
	}
	
	@Override
	public int length() {
		// For example, 3 entries give 3 * 12 + 8 = 44 bytes, and an empty array gives 8.
		return (interestedUEs.length * InterestedUEData.LENGTH) + INTERESTED_UE_OFFSET;
	}


	public VoiceGroupId getVoiceGroupId() {
		return voiceGroupId;
	}

	public int getTotalNumOfUEs() {
		return totalNumOfUEs;
	}

	public void setTotalNumOfUEs(int totalNumOfUEs) {
		this.totalNumOfUEs = totalNumOfUEs;
	}

	public int getNumOfUEsConveyed() {
		return numOfUEsConveyed;
	}

	public void setNumOfUEsConveyed(int numOfUEsConveyed) {
		this.numOfUEsConveyed = numOfUEsConveyed;
	}

	public InterestedUEData[] getInterestedUEs() {
		return interestedUEs;
	}
	/**
	 * Replaces the array without updating numOfUEsConveyed; a null array would make length() throw
	 * NullPointerException.
	 */
	public void setInterestedUEData(InterestedUEData[] interestedUEs) {
		this.interestedUEs = interestedUEs;
	}

	
	private VoiceGroupId 		voiceGroupId;
	private int 				totalNumOfUEs;
	private int					numOfUEsConveyed;
	private InterestedUEData 	interestedUEs[];
}
