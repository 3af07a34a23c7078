/*
 * Carries presence for one voice group together with a transaction stamp: the group id, the stamp,
 * the total number of UEs, the number conveyed and the array of per-UE entries. The second
 * constructor sizes the array from numOfUEsConveyed and leaves its slots null for the caller to
 * fill. The first starts with an empty array and zero stamp and counts. length() is computed from
 * the array and not from the counters, so the two can disagree once the setters are used.
 */
package com.bridenia.rf.lips.transferobject.presence;

import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

/**
 * 
 * This class represents the Group Presence Data With Stamp.
 * It has the getters and setters for the different elements of the data fields,
 * including the transaction stamp.
 */


public class GroupPresentityDataWithStamp extends AbstractPresentityData {

	/**
	 * The default serial version UID
	 */
	private static final long serialVersionUID = 3514629343915549773L;

	/*
	 * Parameter Offsets and Lengths
	 */
	public static final int VOICE_GROUP_ID_OFFSET 			= 0;
	/**
	 * Layout: a 4-byte group id, a 2-byte stamp at 4, a 2-byte total count at 6, a 2-byte conveyed
	 * count at 8, then 12-byte UE entries from 10.
	 */
	public static final int VOICE_GROUP_ID_LENGTH 			= 4;
	public static final int TRANSACTION_STAMP_OFFSET 		= 4;
	public static final int TRANSACTION_STAMP_LENGTH 		= 2;
	public static final int TOTAL_NUM_UE_OFFSET 			= 6;
	public static final int TOTAL_NUM_UE_LENGTH 			= 2;
	public static final int TOTAL_NUM_UE_CONVEYED_OFFSET 	= 8;
	public static final int TOTAL_NUM_UE_CONVEYED_LENGTH	= 2;
	public static final int INTERESTED_UE_OFFSET 			= 10;

	
	/**
	 * 
	 * @param voiceGroupId
	 */
	public GroupPresentityDataWithStamp(VoiceGroupId voiceGroupId) {
		super(AbstractPresentityData.PRESENTITY_DATA_GROUP_WITH_STAMP);
		this.voiceGroupId = voiceGroupId;
		this.transactionStamp = 0;
		this.totalNumOfUEs = 0;
		this.numOfUEsConveyed = 0;
		this.interestedUEs = new InterestedUEData[0]; 
	}
	
	/**
	 * 
	 * @param voiceGroupId
	 * @param transactionStamp
	 * @param totalNumOfUEs
	 * @param numOfUEsConveyed  Number of users conveyed
	 */
	public GroupPresentityDataWithStamp(VoiceGroupId voiceGroupId, int transactionStamp, int totalNumOfUEs, int numOfUEsConveyed) {
		super(AbstractPresentityData.PRESENTITY_DATA_GROUP_WITH_STAMP);
		this.voiceGroupId = voiceGroupId;
		this.transactionStamp = transactionStamp;
		this.totalNumOfUEs = totalNumOfUEs;
		this.numOfUEsConveyed = numOfUEsConveyed;
		// A negative numOfUEsConveyed makes this throw NegativeArraySizeException.
		this.interestedUEs = new InterestedUEData[numOfUEsConveyed]; 
	}
	
	@Override
	public int length() {
		// For example, 3 entries give 3 * 12 + 10 = 46 bytes, and an empty array gives 10.
		return (interestedUEs.length * InterestedUEData.LENGTH) + INTERESTED_UE_OFFSET;
	}


	public VoiceGroupId getVoiceGroupId() {
		return voiceGroupId;
	}

	public int getTransactionStamp() {
		return transactionStamp;
	}
	
	public void setTransactionStamp(int transactionStamp) {
		this.transactionStamp = transactionStamp;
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
	public void setInterestedUEs(InterestedUEData[] interestedUEs) {
		this.interestedUEs = interestedUEs;
	}

	
	/**
	 * Held as an int although its encoded slot is TRANSACTION_STAMP_LENGTH, two bytes; the counts
	 * are likewise ints with two-byte slots.
	 */
	private int 	 			transactionStamp;
	private VoiceGroupId 		voiceGroupId;
	private int 				totalNumOfUEs;
	private int					numOfUEsConveyed;
	private InterestedUEData 	interestedUEs[];
}
