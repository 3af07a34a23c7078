/*
 * Reads and writes the fields of a group-call voice packet directly in a pooled message buffer;
 * the object keeps no copy of the field values. Each field's position is a fixed base offset plus
 * the extra size of the variable fields ahead of it: the talk path extra from the superclass, two
 * more bytes for a 4-byte voice group id when the protocol version is 0x18 or above, and three
 * more bytes when the caller id is in long form. Because these sizes are read back from the buffer
 * on every call, the protocol version and the caller id must be in place before later fields are
 * written. Setting the payload length also resets the buffer limit to the computed message size.
 */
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
import com.bridenia.rf.lips.messages.mobile.IVoiceGroupIdMsg;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.nio.Buffer;

/**
 *    <pre>
 * Voice Packet - Group Call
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
 * | 2 or 4    | Voice Group ID                                           |
 * +-----------+----------------------------------------------------------+
 * | 1         | Encrypt/Emergency Status                                 |
 * +-----------+----------------------------------------------------------+
 * | 3 or 6    | Caller Id                                                |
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
public abstract class GroupCallVoice extends AbstractCallVoice implements IUserIdMsg, IVoiceGroupIdMsg, ISpurtHandleMsg, IEmergencyEncryptionMsg,IPacketSequenceNumberMsg{
	
	/**
	 * The base offsets below assume the short voice group and caller forms and no talk path extra;
	 * each accessor adds whichever extras come before its field.
	 */
	private static final int SPURT_SEQ_NUM_OFFSET = 17;
	private static final int SPURT_SEQ_NUM_LENGTH = 1;
	
	/**
	 * Only the talk path extra can come before this field, so it is the only extra added to this
	 * offset.
	 */
	private static final int VOICE_GROUP_ID_OFFSET = 7;
	private static final int VOICE_GROUP_ID_LENGTH = 2;
	
	/**
	 * Emergency is in bit 6, encryption in bits 5-4 and the talker class in bits 3-0, as the query
	 * methods below decode them.
	 */
	private static final int ENCRYPT_EMERG_STATUS_OFFSET = 9;
	private static final int ENCRYPT_EMERG_STATUS_LENGTH = 1;
	
	/**
	 * The long-form flag is read at this position, so the caller id decides whether every later
	 * field moves by three bytes.
	 */
	private static final int CALLER_OFFSET = 10;
	private static final int CALLER_LENGTH = 6;
	
	private static final int CALL_SEQ_NUM_OFFSET = 16;
	private static final int CALL_SEQ_NUM_LENGTH = 1;
	
		
	private static final int PACKET_SEQ_NUM_OFFSET = 18;
	private static final int PACKET_SEQ_NUM_LENGTH = 1;
	
	private static final int VOCODER_TYPE_OFFSET = 19;
	private static final int VOCODER_TYPE_LENGTH = 2;
	
	/**
	 * The payload starts right after its one-byte length field at 21.
	 */
	private static final int PAYLOAD_OFFSET = 22;
	
	private static final int PAYLOAD_LENGTH_OFFSET = 21;
	private static final int PAYLOAD_LENGTH_LENGTH = 1;
	
	
	private static final long serialVersionUID = -7504400680028068492L;

	/**
	 * Passes type, version and buffer to the superclass; the version chosen here later fixes the
	 * width of the voice group field.
	 */
	public GroupCallVoice(final short messageType, final short version, final BytePoolObject bytePoolObject)throws MessageException{
		super(messageType, version, bytePoolObject);
	}
	

	/**
	 * Wraps an existing buffer, whose stored protocol version and caller form then drive every
	 * offset.
	 */
	public GroupCallVoice(final BytePoolObject bytePoolObject) throws MessageException{
		super(bytePoolObject);
	}

	@Override
	public int numBytesInMessage() {
		// Total size is the payload length plus the base header of 22 plus each extra; a 33-byte
		// payload with a long-form caller, version 0x18 and no talk path extra gives 33 + 22 + 3 +
		// 2 = 60.
		return getPayloadLength() + PAYLOAD_OFFSET + userIdsExtraBytes() + talkPathExtraBytes()+voiceGroupExtraBytes();
	}
	
	/**
	 * Check if the caller id is in long or short form
	 * @return return true if long form
	 */
	private boolean isUserIdsLongForm(){
		// The caller sits after the talk path and voice group fields, so both extras shift the
		// position where the form is tested.
		return ByteArrayHelper.isLongForm(getMsgBuffer(), CALLER_OFFSET+talkPathExtraBytes()+voiceGroupExtraBytes());
	}
	
	/**
	 * Return the extra bytes required to hold the long form user id field vs a short form field
	 * @return return the extra byte count
	 */
	public int userIdsExtraBytes(){
		int num =0;
		// A long-form id is three bytes longer than the short form (6 versus 3).
		if(isUserIdsLongForm()) num = 3;
		return num;
	}
	
	@Override
	public VoiceGroupId getVoiceGroupId() {
		VoiceGroupId id;
		// The width comes from the protocol version, not from the buffer contents, so the version
		// must already be set.
		if(isVoiceGroup4Bytes()){
			id = ByteArrayHelper.get4ByteVoiceGroupId(this, VOICE_GROUP_ID_OFFSET+talkPathExtraBytes());
		}
		else{
			id = new VoiceGroupId(ByteArrayHelper.getUnsignedShort(getMsgBuffer(), VOICE_GROUP_ID_OFFSET+talkPathExtraBytes()));
		}
		return id;
	}

	@Override
	public void setVoiceGroupId(final VoiceGroupId vg) {
		if(isVoiceGroup4Bytes()){
			ByteArrayHelper.set4ByteVoiceGroupId(this, VOICE_GROUP_ID_OFFSET+talkPathExtraBytes(), vg);
		}
		else{
			// In the 2-byte form only the low 16 bits of the id are stored.
			ByteArrayHelper.setUnsignedShort(getMsgBuffer(), VOICE_GROUP_ID_OFFSET+talkPathExtraBytes(), (short) vg.getVoiceGroupId());
		} 
		
	}
    
	public short getEncryptEmergStatus() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), ENCRYPT_EMERG_STATUS_OFFSET+talkPathExtraBytes()+voiceGroupExtraBytes());
	}

	public void setEncryptEmergStatus(final short encryptEmergStatus) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), ENCRYPT_EMERG_STATUS_OFFSET+talkPathExtraBytes()+voiceGroupExtraBytes(), encryptEmergStatus);
	}

	@Override
	public UserId getCallerId() {
		return ByteArrayHelper.getUserId(getMsgBuffer(), CALLER_OFFSET+talkPathExtraBytes()+voiceGroupExtraBytes());
	}

	@Override
	public void setCallerId(final UserId userId) {
		// When building a message, write the caller first: it sets the long or short form that
		// every later offset depends on, and bytes already written after it stay where they were.
		ByteArrayHelper.setUserId(this, CALLER_OFFSET+talkPathExtraBytes()+voiceGroupExtraBytes(),  userId);
	}

	/**
	 * From here on the fields also shift by the user id extra; with a long-form caller at version
	 * 0x18 and no talk path extra, the call sequence number is at 16 + 3 + 2 = 21.
	 */
	public short getCallSeqNumber() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CALL_SEQ_NUM_OFFSET+userIdsExtraBytes()+talkPathExtraBytes()+voiceGroupExtraBytes());
	}

	public void setCallSeqNumber(final short callSeqNumber) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CALL_SEQ_NUM_OFFSET+userIdsExtraBytes()+talkPathExtraBytes()+voiceGroupExtraBytes(), callSeqNumber);
	}

	public short getSpurtSeqNumber() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), SPURT_SEQ_NUM_OFFSET+userIdsExtraBytes()+talkPathExtraBytes()+voiceGroupExtraBytes());
	}

	public void setSpurtSeqNumber(final short spurtSeqNumber) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), SPURT_SEQ_NUM_OFFSET+userIdsExtraBytes()+talkPathExtraBytes()+voiceGroupExtraBytes(), spurtSeqNumber);
	}
    
	@Override
	public short getPacketSequenceNumber() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), PACKET_SEQ_NUM_OFFSET+userIdsExtraBytes()+talkPathExtraBytes()+voiceGroupExtraBytes());
	}

	@Override
	public void setPacketSequenceNumber(final short packetSequenceNumber) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), PACKET_SEQ_NUM_OFFSET+userIdsExtraBytes()+talkPathExtraBytes()+voiceGroupExtraBytes(), packetSequenceNumber);
	}

	public int getVocoderType() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), VOCODER_TYPE_OFFSET+userIdsExtraBytes()+talkPathExtraBytes()+voiceGroupExtraBytes());
	}
	
	public void setVocoderType(final int vocoderType) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), VOCODER_TYPE_OFFSET+userIdsExtraBytes()+talkPathExtraBytes()+voiceGroupExtraBytes(), vocoderType);
	}

	/**
	 * numBytesInMessage and getVoicePayload both depend on this byte, so a wrong value here
	 * changes the message size and the payload read.
	 */
	public short getPayloadLength() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), PAYLOAD_LENGTH_OFFSET+userIdsExtraBytes()+talkPathExtraBytes()+voiceGroupExtraBytes());
	}

	/**
	 * The length field is one unsigned byte, so lengths read back range from 0 to 255;
	 * numBytesInMessage re-reads this byte, so the limit set afterwards reflects the new length.
	 */
	public void setPayloadLength(final short payloadLength) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), PAYLOAD_LENGTH_OFFSET+userIdsExtraBytes()+talkPathExtraBytes()+voiceGroupExtraBytes(), payloadLength);
		
		// reset the buffer limit to the new message length
		((Buffer) getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
	}
    
	@Override
	public byte[] getVoicePayload() {
		// Returns exactly getPayloadLength() bytes starting at the payload offset.
		return ByteArrayHelper.getByteArray(getMsgBuffer(), PAYLOAD_OFFSET+userIdsExtraBytes()+talkPathExtraBytes()+voiceGroupExtraBytes(), getPayloadLength());
	}

	@Override
	public void setVoicePayload(final byte[] voicePayload) {
		// The array length is narrowed to short and used as the payload length.
		setVoicePayload(voicePayload, (short) voicePayload.length);		
	}
	
	public void setVoicePayload(final byte[] voicePayload, short size) {
		// The length is written before the bytes, so the buffer limit already covers the new
		// payload when it is copied in.
		setPayloadLength(size);
		ByteArrayHelper.setByteArray(getMsgBuffer(), PAYLOAD_OFFSET+userIdsExtraBytes()+talkPathExtraBytes()+voiceGroupExtraBytes(), size, voicePayload);	
	}
    
	/**
	 * Two extra bytes, because the 4-byte voice group id replaces the 2-byte form.
	 */
	public int voiceGroupExtraBytes(){
		int extra = 0;
		if (isVoiceGroup4Bytes()) {
			extra = 2;
		}
		return extra;
	}
	
	/**
	 * Check if Voice Group IDs are 4 bytes beginning with protocol version 0x18.
	 * @return true if the voice group id field is 4 bytes
	 */
	private boolean isVoiceGroup4Bytes(){
		boolean is4 = false;
		if(super.getProtocolVersion()>=0x18){
			is4 = true;
		}
		return is4;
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
    	// Masks bit 6 and shifts it down to bit 0; status 0x50 gives 0x40 >> 6 = 1, so emergency
    	// is set.
    	return ((getEncryptEmergStatus()&0x40)>>6 ==1);
    }
    
    /**
     * Set/Unset the emergency state
     * @param set true = set, false = unset
     */
    @Override
	public void setEmergencyState(boolean set){
    	if(set){
            // Goes through the indicator aliases, so only bit 6 of the stored byte changes.
            setEmergencyEncryptionIndicator((short)(getEmergencyEncryptionIndicator()|0x40));
    	}
    	else{
            // Subtraction binds tighter than &, so the mask is 0xbf, which clears bit 6 and keeps
            // the other seven bits; 0x50 becomes 0x10.
            setEmergencyEncryptionIndicator((short)(getEmergencyEncryptionIndicator()&0xff-0x40));
    	}
    }
	
    /**
     * Return if encrypted bits are set
     * @return true = encryption bits (5-4) are 0b01
     */
	@Override
	public boolean isEncrypted(){
	    // Shifting by two moves bits 5-4 to bits 3-2, so 4 matches only 0x10 in those bits; 0x20
	    // gives 8 and 0x30 gives 12, both false.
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
		// Bits 7-6 move down to bits 1-0 and bits 5-4 move to bits 3-2; status 0x50 yields 1 | 4 =
		// 5.
		short status = (short) (getEncryptEmergStatus()&0xc0);
		status = (short) (status>>6);
		status = (short) (status|((getEncryptEmergStatus()&0x30)>>2));
		return status;
	}
	
	@Override
	public boolean isValid(final ICacheHelper cacheHelper) {
		boolean isValid = true;
		try{
			// The voice group is checked against the byte pool object's address and the cache
			// helper; a validation exception is printed and the message is reported invalid.
			isValid = MsgValidator.checkVoiceGroup(getVoiceGroupId(), getBytePoolObject().getAddress(), cacheHelper);
		}catch(MessageValidationException e){
			e.printStackTrace();
			isValid = false;
		}
		return isValid;
	}
	
	/////////////////////////////////////////////////////////////////// 
	// The following are convenience methods to provide common naming//
	///////////////////////////////////////////////////////////////////
	public short getEmergencyEncryptionIndicator(){
		// Common-name aliases for the encrypt/emergency byte; setEmergencyState reads and writes
		// through them.
		return getEncryptEmergStatus();
	}
	public void setEmergencyEncryptionIndicator(short emergencyEncryptionIndicator){
		setEncryptEmergStatus(emergencyEncryptionIndicator);
	}
	@Override
	public short getSpurtHandle() {
		// The spurt handle is the spurt sequence number byte under another name.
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
