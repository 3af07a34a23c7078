package com.bridenia.rf.lips.messages.vnicmes.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

/**
 * Personality Option message carrying the Basic Information of a Personality.
 * 
*/

public class PersonalityOptionBasicInfo extends AbstractPersonalityOption {

    /**
     * Layout: byte 0 option id, profile clear 1, name table clear 2, profiles mask 3..10, default
     * profile 11, content 12, then sixteen 1-byte timers and counters at 13..28.
     */
    private static final long serialVersionUID = 1L;
    /**
     * verifyOptionId compares against this id to tell this message from other personality options.
     */
    private static final short OPTION_ID = 9;
    private static final int PROFILE_CLEAR_REQUEST_OFFSET = 1;
    private static final int PROFILE_CLEAR_REQUEST_LENGTH = 1;
    private static final int NAME_TABLE_CLEAR_REQUEST_OFFSET = PROFILE_CLEAR_REQUEST_OFFSET + PROFILE_CLEAR_REQUEST_LENGTH;
    private static final int NAME_TABLE_CLEAR_REQUEST_LENGTH = 1;
    private static final int PROFILES_IN_PERSONALITY_MASK_OFFSET = NAME_TABLE_CLEAR_REQUEST_OFFSET  + NAME_TABLE_CLEAR_REQUEST_LENGTH;
    /**
     * Eight bytes hold a 64-bit mask, one bit per profile index 0..63, read and written as a long.
     */
    private static final int PROFILES_IN_PERSONALITY_MASK_LENGTH = 8;
    private static final int DEFAULT_PROFILE_INDEX_OFFSET = 
    	PROFILES_IN_PERSONALITY_MASK_OFFSET + PROFILES_IN_PERSONALITY_MASK_LENGTH;
    private static final int DEFAULT_PROFILE_INDEX_LENGTH = 1;
    /**
     * Every offset chains from the one before, so changing any length shifts all later fields and
     * MSG_LENGTH must follow.
     */
    private static final int BASIC_INFORMATION_CONTENT_OFFSET = 
    	DEFAULT_PROFILE_INDEX_OFFSET  + DEFAULT_PROFILE_INDEX_LENGTH;
    private static final int BASIC_INFORMATION_CONTENT_LENGTH = 1;
    /**
     * From here on each field is one unsigned byte, so each timer or count holds 0..255.
     */
    private static final int MRTREG_RETRAN_TIMER_OFFSET = 
    	BASIC_INFORMATION_CONTENT_OFFSET + BASIC_INFORMATION_CONTENT_LENGTH;
    private static final int MRTREG_RETRAN_TIMER_LENGTH = 1;
    private static final int MRTREG_RETRAN_COUNTER_OFFSET = 
    	MRTREG_RETRAN_TIMER_OFFSET + MRTREG_RETRAN_TIMER_LENGTH;
    private static final int MRTREG_RETRAN_COUNTER_LENGTH = 1;	
    private static final int MRTREGSLOW_REG_SLOW_TIMER_OFFSET = 
    	MRTREG_RETRAN_COUNTER_OFFSET + MRTREG_RETRAN_COUNTER_LENGTH;
    private static final int MRTREGSLOW_REG_SLOW_TIMER_LENGTH = 1;    
    private static final int MRTAGE_REG_AGING_TIMER_OFFSET = 
    	MRTREGSLOW_REG_SLOW_TIMER_OFFSET + MRTREGSLOW_REG_SLOW_TIMER_LENGTH;
    private static final int MRTAGE_REG_AGING_TIMER_LENGTH = 1;
    private static final int MES_NO_GRANT_SUCCESS_TIMER_OFFSET = 
    	MRTAGE_REG_AGING_TIMER_OFFSET + MRTAGE_REG_AGING_TIMER_LENGTH;
    private static final int MES_NO_GRANT_SUCCESS_TIMER_LENGTH = 1;    
    private static final int MES_NO_GRANT_QUEUE_TIMER_OFFSET = 
    	MES_NO_GRANT_SUCCESS_TIMER_OFFSET + MES_NO_GRANT_SUCCESS_TIMER_LENGTH;
    private static final int MES_NO_GRANT_QUEUE_TIMER_LENGTH = 1;
    private static final int MES_SCAN_CONTINUITY_OFFSET = 
    	MES_NO_GRANT_QUEUE_TIMER_OFFSET + MES_NO_GRANT_QUEUE_TIMER_LENGTH;
    private static final int MES_SCAN_CONTINUITY_LENGTH = 1;
    private static final int MES_TRUNK_REMAIN_REG_TIMER_OFFSET = 
    	MES_SCAN_CONTINUITY_OFFSET + MES_SCAN_CONTINUITY_LENGTH;
    private static final int MES_TRUNK_REMAIN_REG_TIMER_LENGTH = 1;
    private static final int MES_TRUNK_RETURN_REG_TIMER_OFFSET = 
    	MES_TRUNK_REMAIN_REG_TIMER_OFFSET + MES_TRUNK_REMAIN_REG_TIMER_LENGTH;
    private static final int MES_TRUNK_RETURN_REG_TIMER_LENGTH = 1;
    private static final int MES_TRUNK_RANDOMIZE_TIMER_OFFSET = 
    	MES_TRUNK_RETURN_REG_TIMER_OFFSET + MES_TRUNK_RETURN_REG_TIMER_LENGTH;
    private static final int MES_TRUNK_RANDOMIZE_TIMER_LENGTH = 1;
    private static final int MRTDIAL_RETRAN_TIMER_OFFSET = 
    	MES_TRUNK_RANDOMIZE_TIMER_OFFSET + MES_TRUNK_RANDOMIZE_TIMER_LENGTH;
    private static final int MRTDIAL_RETRAN_TIMER_LENGTH = 1;
    private static final int MRTDIAL_RETRAN_COUNT_OFFSET = 
    	MRTDIAL_RETRAN_TIMER_OFFSET + MRTDIAL_RETRAN_TIMER_LENGTH; 
    private static final int MRTDIAL_RETRAN_COUNT_LENGTH = 1;
    private static final int MRACCEPT_TIMER_OFFSET = 
    	MRTDIAL_RETRAN_COUNT_OFFSET + MRTDIAL_RETRAN_COUNT_LENGTH;   
    private static final int MRACCEPT_TIMER_LENGTH = 1;
    private static final int MRACCEPT_RETRAN_COUNT_OFFSET = 
    	MRACCEPT_TIMER_OFFSET + MRACCEPT_TIMER_LENGTH;
    private static final int MRACCEPT_RETRAN_COUNT_LENGTH = 1;
    private static final int MRHANGUP_TIMER_OFFSET = 
    	MRACCEPT_RETRAN_COUNT_OFFSET + MRACCEPT_RETRAN_COUNT_LENGTH;
    private static final int MRHANGUP_TIMER_LENGTH = 1;    
    private static final int MRHANGUP_RETRAN_COUNT_OFFSET = 
    	MRHANGUP_TIMER_OFFSET + MRHANGUP_TIMER_LENGTH;
    private static final int MRHANGUP_RETRAN_COUNT_LENGTH = 1;

    /**
     * Equals MRHANGUP_RETRAN_COUNT_OFFSET + MRHANGUP_RETRAN_COUNT_LENGTH (28 + 1 = 29): 13 bytes
     * of header fields plus 16 one-byte timers and counters.
     */
    private static final int MSG_LENGTH = 29;
  
	public PersonalityOptionBasicInfo(BytePoolObject msgBuffer, int offset) {
		super(msgBuffer, offset);
	}

	public boolean verifyOptionId() {
		return OPTION_ID == getOptionId();
	}

	/**
	 * This method sets the Basic Information Profile Clear (BP) parameter. 
	 * <br><b>1</b> - clear profile data for the Personality
	 * <br><b>0</b> - do nothing
	 * 
	 * @param profileClearRequest
	 */
	public void setProfileClearRequest(short profileClearRequest) {
		// One unsigned byte; the documented values are 0 and 1.
		ByteArrayHelper.setUnsignedByte( getMsgBuffer(), getOffset() + PROFILE_CLEAR_REQUEST_OFFSET, profileClearRequest );
	}

	/**
	 * This method gets the Basic Information Profile Clear (BP) parameter. 
	 * <br><b>1</b> - clear profile data for the Personality
	 * <br><b>0</b> - do nothing
	 */
	public short getProfileClearRequest() {
		return ByteArrayHelper.getUnsignedByte( getMsgBuffer(), getOffset() + PROFILE_CLEAR_REQUEST_OFFSET);
	}

	/**
	 * This method sets the Basic Information Name Table Clear (BT) parameter. 
	 * <br><b>1</b> - clear Voice Group Alias List for the Personality
	 * <br><b>0</b> - do nothing
	 * 
	 * @param nameTableClearRequest
	 */
	public void setNameTableClearRequest(short nameTableClearRequest) {
		// One unsigned byte; the documented values are 0 and 1.
		ByteArrayHelper.setUnsignedByte( getMsgBuffer(), getOffset() + NAME_TABLE_CLEAR_REQUEST_OFFSET, nameTableClearRequest );
	}
	
	/**
	 * This method gets the Basic Information Name Table Clear (BT) parameter. 
	 * <br><b>1</b> - clear Voice Group Alias List for the Personality
	 * <br><b>0</b> - do nothing
	 */
	public short getNameTableClearRequest() {
		return ByteArrayHelper.getUnsignedByte( getMsgBuffer(), getOffset() + NAME_TABLE_CLEAR_REQUEST_OFFSET );
	}
	
	/**
	 * This method sets the Basic Information Profiles In Personality (BD) parameter. 
	 * <br>The BD (profiles in personality) field is a mask used to identify the defined profiles.  
	 * <br>Bit 0 = Profile 0, etc.
	 * <br><b>1</b> - Defined
	 * <br><b>0</b> - Not Defined
	 * 
	 * @param profilesInPersonality
	 */
	public void setProfilesInPersonalityMask(long profilesInPersonality) {
		// Written as a full long over bytes 3..10, so every one of the 64 bits is replaced; set
		// the whole mask, not single bits.
		ByteArrayHelper.setLong( getMsgBuffer(), getOffset() + PROFILES_IN_PERSONALITY_MASK_OFFSET, profilesInPersonality );
	}
	
	/**
	 * This method gets the Basic Information Profiles In Personality (BD) parameter. 
	 * <br>The BD (profiles in personality) field is a mask used to identify the defined profiles.  
	 * <br>Bit 0 = Profile 0, etc.
	 * <br><b>1</b> - Defined
	 * <br><b>0</b> - Not Defined
	 */
	public long getProfilesInPersonalityMask() {
		// Returns all 64 bits as a signed long; a profile with index 63 shows as a negative value.
		return ByteArrayHelper.getLong( getMsgBuffer(), getOffset() + PROFILES_IN_PERSONALITY_MASK_OFFSET );
	}
	
	/**
	 * This method sets the Basic Information Default Profile Index (DP) parameter. 
	 * The set value is the index of the Default Profile.
	 *  
	 * @param defaultProfileIndex
	 */
	public void setDefaultProfileIndex(short defaultProfileIndex) {
		// One unsigned byte at offset 11; the index is expected to match a bit set in the profiles
		// mask.
		ByteArrayHelper.setUnsignedByte( getMsgBuffer(), getOffset() + DEFAULT_PROFILE_INDEX_OFFSET, defaultProfileIndex );
	}
	
	/**
	 * This method gets the Basic Information Default Profile Index (DP) parameter. 
	 * The value is the index of the Default Profile.
	 */
	public short getDefaultProfileIndex() {
		return (short) ByteArrayHelper.getUnsignedByte( getMsgBuffer(), getOffset() + DEFAULT_PROFILE_INDEX_OFFSET );
	}
	
	/**
	 * This method sets the Basic Information Basic Information Content (BI) parameter. 
     * A 1 bit marks information to be included in the Basic Information Profile.
	 * 
	 * @param basicInfoContent
	 */
	public void setBasicInfoContent(short basicInfoContent) {
		// A bit mask in one byte, so at most 8 content flags.
		ByteArrayHelper.setUnsignedByte( getMsgBuffer(), getOffset() + BASIC_INFORMATION_CONTENT_OFFSET, basicInfoContent );
	}
	
	/**
	 * This method gets the Basic Information Basic Information Content (BI) parameter. 
     * A 1 bit marks information to be included in the Basic Information Profile.
	 */
	public short getBasicInfoContent() {
		return ByteArrayHelper.getUnsignedByte( getMsgBuffer(), getOffset() + BASIC_INFORMATION_CONTENT_OFFSET );
	}
	
	/**
	 * This method sets the MRT Registration Retransmit Timer (RT) for the Personality. 
	 *  
	 * @param mrtRegRetransTimer
	 */
	public void setMRTregRetranTimer(short mrtRegRetransTimer) {
		// One unsigned byte at offset 13, so the timer value is 0..255.
		ByteArrayHelper.setUnsignedByte( getMsgBuffer(), getOffset() + MRTREG_RETRAN_TIMER_OFFSET, mrtRegRetransTimer );
	}
	
	/**
	 * This method gets the MRT Registration Retransmit Timer (RT) for the Personality. 
	 */
	public short getMRTregRetranTimer() {
		return ((short) ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset() + MRTREG_RETRAN_TIMER_OFFSET));
	}
	
	/**
	 * This method sets the MRT Registration No Response Transmit Counter (RR) for the Personality. 
	 * The value is the number of Transmissions made for the Registration message without a response.
	 *  
	 * @param mrtNoResponseRetransCntr
	 */
	public void setMRTregRetranCounter(short mrtNoResponseRetransCntr) {
		// A count held in one byte, 0..255.
		ByteArrayHelper.setUnsignedByte( getMsgBuffer(), getOffset() + MRTREG_RETRAN_COUNTER_OFFSET, mrtNoResponseRetransCntr );
	}
	
	/**
	 * This method gets the MRT Registration No Response Transmit Counter (RR) for the Personality. 
	 * The value is the number of Transmissions made for the Registration message without a response.
	 */
	public short getMRTregRetranCounter() {
		return ((short) ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset() + MRTREG_RETRAN_COUNTER_OFFSET));
	}

	/**
	 * This method sets the MRT Registration Slow Interval Timer Interval (SS) for the Personality. 
	 *  
	 * @param mrtRegSlowTimer
	 */
	public void setMRTregSlowRegSlowTimer(short mrtRegSlowTimer) {
		// One unsigned byte at offset 15.
		ByteArrayHelper.setUnsignedByte( getMsgBuffer(), getOffset() + MRTREGSLOW_REG_SLOW_TIMER_OFFSET, mrtRegSlowTimer );
	}
	
	/**
	 * This method gets the MRT Registration Slow Interval Timer Interval (SS) for the Personality. 
	 */
	public short getMRTregSlowRegSlowTimer() {
		return ((short) ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset() + MRTREGSLOW_REG_SLOW_TIMER_OFFSET));
	}
	
	/**
	 * This method sets the MRT Registration Aging Interval Timer Interval (AS) for the Personality. 
	 *  
	 * @param mrtRegAgingTimer
	 */
	public void setMRTageRegAgingTimer(short mrtRegAgingTimer) {
		// One unsigned byte at offset 16.
		ByteArrayHelper.setUnsignedByte( getMsgBuffer(), getOffset() + MRTAGE_REG_AGING_TIMER_OFFSET, mrtRegAgingTimer );
	}
	
	/**
	 * This method gets the MRT Registration Aging Interval Timer Interval (AS) for the Personality. 
	 */
	public short getMRTageRegAgingTimer() {
		return ((short) ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset() + MRTAGE_REG_AGING_TIMER_OFFSET));
	}

	/**
	 * This method sets the MES No Grant Success (GR) for the Personality. 
	 *  
	 * @param mesNoGrantSuccess
	 */
	public void setMESnoGrantSuccessTimer(short mesNoGrantSuccess) {
		// One unsigned byte at offset 17.
		ByteArrayHelper.setUnsignedByte( getMsgBuffer(), getOffset() + MES_NO_GRANT_SUCCESS_TIMER_OFFSET, mesNoGrantSuccess );
	}

	/**
	 * This method gets the MES No Grant Success (GR) for the Personality. 
	 */
	public short getMESnoGrantSuccessTimer() {
		return ((short) ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset() + MES_NO_GRANT_SUCCESS_TIMER_OFFSET));
	}
	
	/**
	 * This method sets the MES No Grant Queue (QR) for the Personality. 
	 *  
	 * @param mesNoGrantQueue
	 */
	public void setMESnoGrantQueueTimer(short mesNoGrantQueue) {
		// One unsigned byte at offset 18.
		ByteArrayHelper.setUnsignedByte( getMsgBuffer(), getOffset() + MES_NO_GRANT_QUEUE_TIMER_OFFSET, mesNoGrantQueue );
	}

	/**
	 * This method gets the MES No Grant Queue (QR) for the Personality. 
	 */
	public short getMESnoGrantQueueTimer() {
		return ((short) ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset() + MES_NO_GRANT_QUEUE_TIMER_OFFSET));
	}
	
	/**
	 * This method sets the MES Scan Continuity Timer (SC) for the Personality. 
	 *  
	 * @param mesScanCnty
	 */
	public void setMESScanContinuityTimer(short mesScanCnty) {
		// One unsigned byte at offset 19.
		ByteArrayHelper.setUnsignedByte( getMsgBuffer(), getOffset() + MES_SCAN_CONTINUITY_OFFSET, mesScanCnty );
	}

	/**
	 * This method gets the MES Scan Continuity Timer (SC) for the Personality. 
	 */
	public short getMESScanContinuityTimer() {
		return ((short) ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset() + MES_SCAN_CONTINUITY_OFFSET));
	}

	/**
	 * This method sets the MES Trunk Remain Registered Timer (RT) for the Personality. 
	 *  
	 * @param mesTrunkRemainRegTimer
	 */
	public void setMESTrunkRemainRegTimer(short mesTrunkRemainRegTimer) {
		// One unsigned byte at offset 20.
		ByteArrayHelper.setUnsignedByte( getMsgBuffer(), getOffset() + MES_TRUNK_REMAIN_REG_TIMER_OFFSET, mesTrunkRemainRegTimer );
	}

	/**
	 * This method gets the MES Trunk Remain Registered Timer (RT) for the Personality. 
	 */
	public short getMESTrunkRemainRegTimer() {
		return ((short) ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset() + MES_TRUNK_REMAIN_REG_TIMER_OFFSET));
	}
	
	/**
	 * This method sets the MES Trunk Return Registered Timer (TT) for the Personality. 
	 *  
	 * @param mesTrunkReturnRegTimer
	 */
	public void setMESTrunkReturnRegTimer(short mesTrunkReturnRegTimer) {
		// One unsigned byte at offset 21.
		ByteArrayHelper.setUnsignedByte( getMsgBuffer(), getOffset() + MES_TRUNK_RETURN_REG_TIMER_OFFSET, mesTrunkReturnRegTimer );
	}

	/**
	 * This method gets the MES Trunk Return Registered Timer (TT) for the Personality. 
	 */
	public short getMESTrunkReturnRegTimer() {
		return ((short) ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset() + MES_TRUNK_RETURN_REG_TIMER_OFFSET));
	}
	
	/**
	 * This method sets the MES Trunk Randomize Timer (RT) for the Personality. 
	 *  
	 * @param mesTrunkRandomizeTimer
	 */
	public void setMESTrunkRandomizeTimer(short mesTrunkRandomizeTimer) {
		// One unsigned byte at offset 22.
		ByteArrayHelper.setUnsignedByte( getMsgBuffer(), getOffset() + MES_TRUNK_RANDOMIZE_TIMER_OFFSET, mesTrunkRandomizeTimer );
	}

	/**
	 * This method gets the MES Trunk Randomize Timer (RT) for the Personality. 
	 */
	public short getMESTrunkRandomizeTimer() {
		return ((short) ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset() + MES_TRUNK_RANDOMIZE_TIMER_OFFSET));
	}
	
	/**
	 * This method sets the MRT Dialing Retransmission Timer (DT) for the Personality. 
	 *  
	 * @param dialingRetransTimer
	 */
	public void setDialingRetranTimer(short dialingRetransTimer) {
		// One unsigned byte at offset 23.
		ByteArrayHelper.setUnsignedByte( getMsgBuffer(), getOffset() + MRTDIAL_RETRAN_TIMER_OFFSET, dialingRetransTimer );
	}
	
	/**
	 * This method gets the MRT Dialing Retransmission Timer (DT) for the Personality. 
	 */
	public short getDialingRetranTimer() {
		return ((short) ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset() + MRTDIAL_RETRAN_TIMER_OFFSET));
	}
	
	/**
	 * This method sets the MRT Dialing Retransmission Count (DC) for the Personality.
	 *  
	 * @param dialingRetransCount
	 */
	public void setMRDialRetranCount(short dialingRetransCount) {
		// One unsigned byte at offset 24.
		ByteArrayHelper.setUnsignedByte( getMsgBuffer(), getOffset() + MRTDIAL_RETRAN_COUNT_OFFSET, dialingRetransCount );
	}
	
	/**
	 * This method gets the MRT Dialing Retransmission Count (DC) for the Personality.
	 */
	public short getMRDialRetranCount() {
		return ((short) ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset() + MRTDIAL_RETRAN_COUNT_OFFSET));
	}
	
	/**
	 * This method sets the MRT Accept Timer (AT) for the Personality.
	 *  
	 * @param acceptTimer
	 */
	public void setMRAcceptTimer(short acceptTimer) {
		// One unsigned byte at offset 25.
		ByteArrayHelper.setUnsignedByte( getMsgBuffer(), getOffset() + MRACCEPT_TIMER_OFFSET, acceptTimer );
	}
	
	/**
	 * This method gets the MRT Accept Timer (AT) for the Personality.
	 */
	public short getMRAcceptTimer() {
		return ((short) ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset() + MRACCEPT_TIMER_OFFSET));
	}
	
	/**
	 * This method sets the MRT Accept Retransmit Count (AR) for the Personality.
	 *  
	 * @param acceptRetransmitCount
	 */
	public void setMRAcceptRetranCount(short acceptRetransmitCount) {
		// One unsigned byte at offset 26.
		ByteArrayHelper.setUnsignedByte( getMsgBuffer(), getOffset() + MRACCEPT_RETRAN_COUNT_OFFSET, acceptRetransmitCount );
	}
	
	/**
	 * This method gets the MRT Accept Retransmit Count (AR) for the Personality.
	 */
	public short getMRAcceptRetranCount() {
		return ((short) ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset() + MRACCEPT_RETRAN_COUNT_OFFSET));
	}
	
	/**
	 * This method sets the MRT Hang Up Transmit Timer (HT) for the Personality.
	 *  
	 * @param hangupTimer
	 */
	public void setMRHangupTimer(short hangupTimer) {
		// One unsigned byte at offset 27.
		ByteArrayHelper.setUnsignedByte( getMsgBuffer(), getOffset() + MRHANGUP_TIMER_OFFSET, hangupTimer );
	}
	
	/**
	 * This method gets the MRT Hang Up Timer (HT) for the Personality.
	 */
	public short getMRHangupTimer() {
		return ((short) ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset() + MRHANGUP_TIMER_OFFSET));
	}
	
	/**
	 * This method sets the MRT Hang Up Transmit Retransmission Count (HR) for the Personality. 
	 *  
	 * @param hangupRetransmitCount
	 */
	public void setMRHangupRetranCount(short hangupRetransmitCount) {
		// Last field, at offset 28; its end fixes MSG_LENGTH at 29.
		ByteArrayHelper.setUnsignedByte( getMsgBuffer(), getOffset() + MRHANGUP_RETRAN_COUNT_OFFSET, hangupRetransmitCount );
	}
	
	/**
	 * This method gets the MRT Hang Up Transmit Retransmission Count (HR) for the Personality. 
	 */
	public short getMRHangupRetranCount() {
		return ((short) ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset() + MRHANGUP_RETRAN_COUNT_OFFSET));
	}
	
	public int numBytesInMessage()
    {
		// The message has no variable part, so the size never depends on buffer contents.
		return MSG_LENGTH;
    }

}
