package com.bridenia.rf.lips.messages.vnicbs;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.common.ICacheHelper;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageValidationException;
import com.bridenia.rf.lips.messages.MsgValidator;
import com.bridenia.rf.lips.messages.mobile.IEmergencyEncryptionMsg;
import com.bridenia.rf.lips.messages.mobile.IPacketSequenceNumberMsg;
import com.bridenia.rf.lips.messages.mobile.ISpurtHandleMsg;
import com.bridenia.rf.lips.messages.mobile.IUserIdMsg;
import com.bridenia.rf.lips.transferobject.client.UserId;

import java.nio.Buffer;

/**
 *    <pre>
 * Voice Packet - Point to Point Call
 *
 * |   Size    |        Description                                       |
 * |   (byte)  |                                                          |
 * +-----------+----------------------------------------------------------+
 * | 1         | Talk Path Id                                             |
 * +-----------+----------------------------------------------------------+
 * | 2         | Site Id                                                  |
 * +-----------+----------------------------------------------------------+
 * | 1         | Control Point ID                                         |
 * +-----------+----------------------------------------------------------+
 * +-----------+----------------------------------------------------------+
 * | 1         | Encrypt/Emergency Status                                 |
 * +-----------+----------------------------------------------------------+
 * | 3 or 6    | Caller Id                                                |
 * +-----------+----------------------------------------------------------+
 * | 3 or 6    | Callee Id                                                |
 * +-----------+----------------------------------------------------------+
 * | 2 or 4	   | The SAID of the call                                     |
 * +-----------+----------------------------------------------------------+
 * | 1         | Call Sequence Number                                     |
 * +-----------+----------------------------------------------------------+
 * | 1         | Spurt Sequence Number                                    |
 * +-----------+----------------------------------------------------------+
 * | 1         | Packet Sequence Number                                   |
 * +-----------+----------------------------------------------------------+
 * | 2         | Vocoder Type                                             |
 * +-----------+----------------------------------------------------------+
 * | 1         | Payload Length                                           |
 * +-----------+----------------------------------------------------------+
 * |             Payload                                                  |
 * +----------------------------------------------------------------------+
 *
 *    </pre>
 */
public abstract class InstantaniousCallVoice extends AbstractCallVoice implements IUserIdMsg,  ISpurtHandleMsg, IEmergencyEncryptionMsg,IPacketSequenceNumberMsg{
	
	/**
	 * Offsets below are for short-form ids and a 2-byte SAID. Each accessor adds the extra bytes
	 * of the variable-width fields that come before it.
	 */
	private static final int SAID_OFFSET = 20;
	private static final int SAID_LENGTH = 2;
	
	private static final int SPURT_SEQ_NUM_OFFSET = 23;
	private static final int SPURT_SEQ_NUM_LENGTH = 1;
	
	private static final int ENCRYPT_EMERG_STATUS_OFFSET = 7;
	private static final int ENCRYPT_EMERG_STATUS_LENGTH = 1;
	
	private static final int CALLER_OFFSET = 8;
	private static final int CALLER_LENGTH = 6;
	
	private static final int CALLEE_OFFSET = 14;
	private static final int CALLEE_LENGTH = 6;
	
	private static final int CALL_SEQ_NUM_OFFSET = 22;
	private static final int CALL_SEQ_NUM_LENGTH = 1;
	
	
	private static final int PACKET_SEQ_NUM_OFFSET = 24;
	private static final int PACKET_SEQ_NUM_LENGTH = 1;
	
	private static final int VOCODER_TYPE_OFFSET = 25;
	private static final int VOCODER_TYPE_LENGTH = 2;
	
	private static final int PAYLOAD_OFFSET = 28;
	
	private static final int PAYLOAD_LENGTH_OFFSET = 27;
	private static final int PAYLOAD_LENGTH_LENGTH = 1;
	
	
	private static final long serialVersionUID = 4919067939141924029L;

	public InstantaniousCallVoice(final short messageType, final short version, final BytePoolObject bytePoolObject)throws MessageException{
		super(messageType, version, bytePoolObject);
	}
	

	public InstantaniousCallVoice(final BytePoolObject bytePoolObject) throws MessageException{
		super(bytePoolObject);
	}

	@Override
	public int numBytesInMessage() {
		// For example, a 20-byte payload with short ids and a short SAID gives 20 + 28 = 48. With
		// long ids and an extended talk path it gives 20 + 28 + 6 + 2 = 50, plus the talk path
		// extra bytes.
		return getPayloadLength() + PAYLOAD_OFFSET + userIdsExtraBytes() + talkPathExtraBytes() + saidExtraBytes();
	}
	
	/**
	 * Check if the caller and callee ids are in long or short form
	 * @return return true if long form
	 */
	private boolean isUserIdsLongForm(){
		// Only the caller's form is checked, and the callee is taken to have the same form.
		return ByteArrayHelper.isLongForm(getMsgBuffer(), CALLER_OFFSET+talkPathExtraBytes());
	}
	
	/**
	 * Return the extra bytes required to hold the long form user id fields vs short form fields
	 * @return return the extra byte count
	 */
	public int userIdsExtraBytes(){
		int num =0;
		// Two long-form ids take 3 extra bytes each, 6 bytes in all.
		if(isUserIdsLongForm()) num = 6;
		return num;
	}
	
    public short getEncryptEmergStatus() {
		// The status byte comes before both user ids, so only the talk path width moves it.
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), ENCRYPT_EMERG_STATUS_OFFSET+talkPathExtraBytes());
	}

	public void setEncryptEmergStatus(final short encryptEmergStatus) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), ENCRYPT_EMERG_STATUS_OFFSET+talkPathExtraBytes(), encryptEmergStatus);
	}

	@Override
	public UserId getCallerId() {
		return ByteArrayHelper.getUserId(getMsgBuffer(), CALLER_OFFSET+talkPathExtraBytes());
	}

	@Override
	public void setCallerId(final UserId userId) {
		ByteArrayHelper.setUserId(this, CALLER_OFFSET+talkPathExtraBytes(), userId);
	}

	public UserId getCallee() {
		// Only the caller's growth comes before the callee, so half of the combined extra bytes is
		// used: 6 / 2 = 3.
		return ByteArrayHelper.getUserId(getMsgBuffer(), CALLEE_OFFSET+userIdsExtraBytes()/2+talkPathExtraBytes());
	}

	public void setCallee(final UserId callee) {
		ByteArrayHelper.setUserId(this, CALLEE_OFFSET+userIdsExtraBytes()/2+talkPathExtraBytes(), callee);
	}

	/**
	 * Accessor for the SAID Value of the call
	 * @return the said long value.
	 */
	public long getSAID() {
		long said = 0L;
		// The SAID width follows the talk path extended form, not the protocol version. It is 4
		// bytes when extended and 2 bytes otherwise.
		if(isTalkPathExtended()){ 
			said = ByteArrayHelper.getUnsignedInt(getMsgBuffer(), SAID_OFFSET+userIdsExtraBytes()+talkPathExtraBytes());
		}
		else{
			said = ByteArrayHelper.getUnsignedShort(getMsgBuffer(), SAID_OFFSET+userIdsExtraBytes()+talkPathExtraBytes());
		}
		return said;
	}

	/**
	 * Mutator for the SAID Value of the call
	 * 
	 * @param said the value to set
	 */
	public void setSAID(long said) {
		if(isTalkPathExtended()){ 
			ByteArrayHelper.setUnsignedInt(getMsgBuffer(), SAID_OFFSET+userIdsExtraBytes()+talkPathExtraBytes(), said);
		}
		else{
			// In the 2-byte form only the low 16 bits of the SAID are written.
			ByteArrayHelper.setUnsignedShort(getMsgBuffer(), SAID_OFFSET+userIdsExtraBytes()+talkPathExtraBytes(), (int)said);
		}
	}

	public short getCallSeqNumber() {
		// From this field on, offsets also include the SAID growth.
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CALL_SEQ_NUM_OFFSET+userIdsExtraBytes()+talkPathExtraBytes()+saidExtraBytes());
	}

	public void setCallSeqNumber(final short callSeqNumber) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CALL_SEQ_NUM_OFFSET+userIdsExtraBytes()+talkPathExtraBytes()+saidExtraBytes(), callSeqNumber);
	}

	public short getSpurtSeqNumber() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), SPURT_SEQ_NUM_OFFSET+userIdsExtraBytes()+talkPathExtraBytes()+saidExtraBytes());
	}

	public void setSpurtSeqNumber(final short spurtSeqNumber) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), SPURT_SEQ_NUM_OFFSET+userIdsExtraBytes()+talkPathExtraBytes()+saidExtraBytes(), spurtSeqNumber);
	}
    
	@Override
	public short getPacketSequenceNumber() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), PACKET_SEQ_NUM_OFFSET+userIdsExtraBytes()+talkPathExtraBytes()+saidExtraBytes());
	}

	@Override
	public void setPacketSequenceNumber(final short packetSequenceNumber) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), PACKET_SEQ_NUM_OFFSET+userIdsExtraBytes()+talkPathExtraBytes()+saidExtraBytes(), packetSequenceNumber);
	}

	public int getVocoderType() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), VOCODER_TYPE_OFFSET+userIdsExtraBytes()+talkPathExtraBytes()+saidExtraBytes());
	}
	
	public void setVocoderType(final int vocoderType) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), VOCODER_TYPE_OFFSET+userIdsExtraBytes()+talkPathExtraBytes()+saidExtraBytes(), vocoderType);
	}

	public short getPayloadLength() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), PAYLOAD_LENGTH_OFFSET+userIdsExtraBytes()+talkPathExtraBytes()+saidExtraBytes());
	}

	public void setPayloadLength(final short payloadLength) {
		// The length is written first because numBytesInMessage reads it back to compute the new
		// limit.
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), PAYLOAD_LENGTH_OFFSET+userIdsExtraBytes()+talkPathExtraBytes()+saidExtraBytes(), payloadLength);
		
		// reset the buffer limit to the new message length
		((Buffer) getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
	}
    
	@Override
	public byte[] getVoicePayload() {
		return ByteArrayHelper.getByteArray(getMsgBuffer(), PAYLOAD_OFFSET+userIdsExtraBytes()+talkPathExtraBytes()+saidExtraBytes(), getPayloadLength());
	}

	@Override
	public void setVoicePayload(final byte[] voicePayload) {
		// The length is cast to short and stored in a one-byte unsigned field.
		setVoicePayload(voicePayload, (short) voicePayload.length);		
	}
	
	public void setVoicePayload(final byte[] voicePayload, short size) {
		// Setting the length first moves the buffer limit so that it covers the payload before the
		// payload is written.
		setPayloadLength(size);
		ByteArrayHelper.setByteArray(getMsgBuffer(), PAYLOAD_OFFSET+userIdsExtraBytes()+talkPathExtraBytes()+saidExtraBytes(), size, voicePayload);	
	}

	////////////////////////////////////////////////////////////////////// 
	// The following are convenience methods to query encrypt/emerg bits//
	//////////////////////////////////////////////////////////////////////
    /**
     * Return if emergency state is set
     * @return true = set, false = unset
     */
	@Override
	public boolean isEmergencyState(){
    	// Emergency is bit 6 (0x40) of the status byte.
    	return ((getEncryptEmergStatus()&0x40)>>6 ==1);
    }
	
    /**
     * Set/Unset the emergency state
     * @param set true = set, false = unset
     */
	@Override
	public void setEmergencyState(boolean set){
    	if(set){
            setEmergencyEncryptionIndicator((short)(getEmergencyEncryptionIndicator()|0x40));
    	}
    	else{
            // Subtraction binds tighter than &, so the mask is 0xBF. This clears only bit 6.
            setEmergencyEncryptionIndicator((short)(getEmergencyEncryptionIndicator()&0xff-0x40));
    	}
    }
	
    /**
     * Return if encrypted bits are set
     * @return true = encryption bits (5-4) are 0b01
     */
	@Override
	public boolean isEncrypted(){
	    // Bits 5-4 equal to 0b01 give (0x10 >> 2) == 4.
	    return ((getEncryptEmergStatus()&0x30)>>2 ==4);
	}
	

	/**
	 * Return the talker class held in the low four bits of the
	 * encrypt/emergency status.
	 * @return talkerClass
	 */
	public short getTalkerClass(){
		return (short) (getEncryptEmergStatus()&0x0f);
	}

	/**
	 * Return the encrypt/emerg bits in P3000 format.
	 * 
	 * @return short storing encrypt and emergency
	 */
	public short getEmEncStatusP3000Format(){
		short status = (short) (getEncryptEmergStatus()&0xc0);
		status = (short) (status>>6);
		status = (short) (status|((getEncryptEmergStatus()&0x30)>>2));
		return status;
	}

	@Override
	public boolean isValid(final ICacheHelper cacheHelper) {
		boolean isValid = true;
		try{
			// Validation checks the callee. An exception is logged and reported as invalid.
			isValid = MsgValidator.checkClient(getCallee(), getBytePoolObject().getAddress(),  cacheHelper);
		}catch(MessageValidationException e){
			e.printStackTrace();
			isValid = false;
		}
		return isValid;
	}
	
	/**
	 * Return the extra bytes used by the SAID field when the extended form is used.
	 * @return bytecount
	 */
	public int saidExtraBytes(){
		int extra = 0;
		if (isTalkPathExtended()) {
			// An extended talk path widens the SAID from 2 to 4 bytes.
			extra = 2;
		}
		return extra;
	}
	
	/////////////////////////////////////////////////////////////////// 
	// The following are convenience methods to provide common naming//
	///////////////////////////////////////////////////////////////////
	public short getEmergencyEncryptionIndicator(){
		return getEncryptEmergStatus();
	}
	public void setEmergencyEncryptionIndicator(short emergencyEncryptionIndicator){
		setEncryptEmergStatus(emergencyEncryptionIndicator);
	}

	@Override
	public short getSpurtHandle() {
		return getSpurtSeqNumber();
	}

	@Override
	public void setSpurtHandle(short spurtHandle) {
		setSpurtSeqNumber(spurtHandle);	
	}
	
	@Override
	public void setCallType(final short callType){
		// call type is fixed for this message, nothing to set
	}
	/**
	 * These messages support the extended form of talkPath
	 * @return true
	 */
	@Override
	public boolean isSupportExtendedForm(){
		return true;
	}
}
