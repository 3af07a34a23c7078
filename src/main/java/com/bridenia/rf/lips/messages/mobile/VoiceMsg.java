package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.common.ICacheHelper;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageValidationException;
import com.bridenia.rf.lips.messages.AbstractCorTagMsg;
import com.bridenia.rf.lips.messages.MsgValidator;
import com.bridenia.rf.lips.transferobject.client.RoutingState;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.client.Vini;
import com.bridenia.rf.lips.transferobject.messages.Address;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

/**
 * Fixed layout of a mobile voice message; every field after the caller id shifts by the caller
 * id's extra long-form bytes, and every field after the voice group id also shifts by that id's
 * extra bytes.
 */
public class VoiceMsg extends AbstractCorTagMsg 
                      implements IUserIdMsg, 
                                 IVoiceGroupIdMsg,
                                 ISpurtHandleMsg,
                                 IEmergencyEncryptionMsg,
                                 IPacketSequenceNumberMsg {

	private static final long serialVersionUID = 3022708703426046940L;
	
	private static final short MESSAGE_ID = 100; 

	private static final int CALL_TYPE_LENGTH = 1;
	private static final int TALKER_CLASS_LENGTH = 1;
	private static final int EMERGENCY_ENCRYPT_INDICATOR_LENGTH = 1;
	private static final int CALLER_ID_BASE_LENGTH = 6;
	private static final int VGID_BASE_LENGTH = 3;
	private static final int SPURT_HANDLE_LENGTH = 1;
	private static final int PACKET_SEQUENCE_NUMBER_LENGTH = 2;
	private static final int VOICE_PAYLOAD_SIZE_LENGTH = 1;

	protected static final int VINI_LENGTH = 8;
	/**
	 * Offsets here assume the short forms of caller id and voice group id; accessors add the extra
	 * long-form bytes at read time. With the call type at 3, the payload starts at 27 in the
	 * all-short case.
	 */
	private static final int CALL_TYPE_OFFSET = 3;
	private static final int TALKER_CLASS_OFFSET = CALL_TYPE_OFFSET + CALL_TYPE_LENGTH;
	private static final int EMERGENCY_ENCRYPT_INDICATOR_OFFSET = TALKER_CLASS_OFFSET + TALKER_CLASS_LENGTH;
	private static final int CALLER_ID_OFFSET = EMERGENCY_ENCRYPT_INDICATOR_OFFSET + EMERGENCY_ENCRYPT_INDICATOR_LENGTH;
	protected static final int VINI_BASE_OFFSET = CALLER_ID_OFFSET + CALLER_ID_BASE_LENGTH;
	private static final int VGID_BASE_OFFSET = VINI_BASE_OFFSET + VINI_LENGTH;
	private static final int SPURT_HANDLE_BASE_OFFSET = VGID_BASE_OFFSET + VGID_BASE_LENGTH;
	private static final int PACKET_SEQUENCE_NUMBER_BASE_OFFSET = SPURT_HANDLE_BASE_OFFSET + SPURT_HANDLE_LENGTH;
	private static final int VOICE_PAYLOAD_SIZE_BASE_OFFSET = PACKET_SEQUENCE_NUMBER_BASE_OFFSET + PACKET_SEQUENCE_NUMBER_LENGTH;
	private static final int VOICE_PAYLOAD_BASE_OFFSET = VOICE_PAYLOAD_SIZE_BASE_OFFSET + VOICE_PAYLOAD_SIZE_LENGTH;
	
	
	public VoiceMsg(BytePoolObject bp) throws MessageException {
		super(bp);
		bp.setChannelType(BytePoolObject.MOBILE_CHANNEL);
	}

	public VoiceMsg(short protocolVersion, BytePoolObject bp) throws MessageException {
		super(protocolVersion, MESSAGE_ID, bp);
		bp.setChannelType(BytePoolObject.MOBILE_CHANNEL);
	}

	
		
	/*
	 * Abstracted methods 
	 */
	
	@Override
	public int numBytesInMessage() {
		// Total length counts the fixed header, the payload and both long-form extensions. For
		// example, with a 20 byte payload and both ids long, the total is 27 + 20 + 4 + 3 = 54.
		return (VOICE_PAYLOAD_BASE_OFFSET + getVoicePayloadSize() +  vgIdExtraBytes() + callerIdExtraBytes());
	}
	
	/**
	 * A long-form caller id adds 3 bytes to the 6 byte short form. This is read from the buffer,
	 * so the caller id must be written before any later field.
	 */
	protected final int callerIdExtraBytes(){
		int cb=0;
		if(isCallerIdLongForm())
			cb=3;
		
		return cb;
	}
	
	public boolean isCallerIdLongForm(){
		return ByteArrayHelper.isLongForm(getMsgBuffer(), CALLER_ID_OFFSET);
	}
	
	/**
	 * A long-form voice group id adds 4 bytes to the 3 byte base. It is read at a position that
	 * depends on the caller id form.
	 */
	private int vgIdExtraBytes(){
		int cb=0;
		if(isVgIdLongForm())
			cb=4;
		
		return cb;
	}
	
	
	public boolean isVgIdLongForm(){
		// The voice group id is checked at its shifted position, so its form depends on the caller
		// id having been written first.
		return ByteArrayHelper.isLongFormVGId16Bit(getMsgBuffer(), VGID_BASE_OFFSET+callerIdExtraBytes());
	}
	
	@Override
	public void setProtocolVersion(short protocolVersion) {
		super.setProtocolVersion(protocolVersion);
	}
	
	
	/*
	 * The call type describes what kind of voice call the
	 * associated message represents. This call type could
	 * be a voice origination, or a terminate request, etc.
	 */
	public short getCallType() {
		return(ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CALL_TYPE_OFFSET));
	}
	
	@Override
	public void setCallType(short callType) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CALL_TYPE_OFFSET, callType);
	}

	
	/*
	 * The talker class of the source of this voice message.
	 */
	public short getTalkerClass() {
		return(ByteArrayHelper.getUnsignedByte(getMsgBuffer(), TALKER_CLASS_OFFSET));
	}
	
	public void setTalkerClass(short talkerClass) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), TALKER_CLASS_OFFSET, talkerClass);
	}


	/*
	 * The emergency/encryption indicator carries the emergency and
	 * encryption state bits of the call.
	 */
	public short getEmergencyEncryptionIndicator() {
		return(ByteArrayHelper.getUnsignedByte(getMsgBuffer(), EMERGENCY_ENCRYPT_INDICATOR_OFFSET));
	}

	public void setEmergencyEncryptionIndicator(short eeIndicator) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), EMERGENCY_ENCRYPT_INDICATOR_OFFSET, eeIndicator);
	}


	
	/*
	 * The client id for the user that sourced this message.  This is
	 * the user that is tied to the VINI that is represented in any
	 * of these types of messages.  This represents the User ID, which is
	 * a 6 byte entity in its short form.  
	 */
	@Override
	public UserId getCallerId() {
		return(ByteArrayHelper.getUserId(getMsgBuffer(), CALLER_ID_OFFSET));
	}

	@Override
	public void setCallerId(UserId userId) {
		ByteArrayHelper.setUserId(this, CALLER_ID_OFFSET, userId);
	}
	
	/*
	 * The VINI that is associated with the handset.
	 */
	public Vini getVini() {
		// The VINI sits right after the caller id, so only the caller id extension moves it.
		return(ByteArrayHelper.getVini(getMsgBuffer(), VINI_BASE_OFFSET+callerIdExtraBytes()));
	}

	public void setVini(Vini vini) {
		ByteArrayHelper.setVini(getMsgBuffer(), VINI_BASE_OFFSET+callerIdExtraBytes(), vini);
	}
	

	/*
	 * The Voice Group Id (VGID) describes the
	 * voice group that is associated with the handset
	 */
	@Override
	public VoiceGroupId getVoiceGroupId() {
		return(ByteArrayHelper.getVoiceGroupId(this, VGID_BASE_OFFSET+callerIdExtraBytes()));
	}


	@Override
	public void setVoiceGroupId(VoiceGroupId vgId) {
		ByteArrayHelper.setVoiceGroupId(this, VGID_BASE_OFFSET+callerIdExtraBytes(), vgId);
	}
	
	
	/*
	 * The spurt handle indicates the "conversation" that the current voice packet is a part of.
	 * It is (in a sense) like a correlation tag.
	 * 
	 */
	@Override
	public short getSpurtHandle() {
		// From here on, each field is moved by both id extensions. Changing either id's form after
		// writing these fields leaves them at stale positions.
		return(ByteArrayHelper.getUnsignedByte(getMsgBuffer(), SPURT_HANDLE_BASE_OFFSET+callerIdExtraBytes()+vgIdExtraBytes()));
	}

	@Override
	public void setSpurtHandle(short spurtHandle) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), SPURT_HANDLE_BASE_OFFSET+callerIdExtraBytes()+vgIdExtraBytes(), spurtHandle);
	}


	/*
	 * The packet sequence number allows us to make sure that packets are arriving
	 * at their destination in the proper order.
	 * Only the low byte of the two byte field is used.
	 */
	@Override
	public short getPacketSequenceNumber() {
		// Only the low byte of the two byte field is returned, so the value is in the range 0 to
		// 255.
		return((short) (ByteArrayHelper.getUnsignedShort(getMsgBuffer(), PACKET_SEQUENCE_NUMBER_BASE_OFFSET+callerIdExtraBytes()+vgIdExtraBytes()) & 0x00FF));
	}

	@Override
	public void setPacketSequenceNumber(short packetSequenceNumber) {
		// The high byte is always written as zero. A value of 0x1234 is stored as 0x0034.
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), PACKET_SEQUENCE_NUMBER_BASE_OFFSET+callerIdExtraBytes()+vgIdExtraBytes(), (packetSequenceNumber & 0x00FF));
	}
	
	
	/*
	 * The voice payload size indicates how many bytes of voice data are
	 * embedded in this voice packet.
	 * 
	 */
	public short getVoicePayloadSize() {
		return(ByteArrayHelper.getUnsignedByte(getMsgBuffer(), VOICE_PAYLOAD_SIZE_BASE_OFFSET+callerIdExtraBytes()+vgIdExtraBytes()));
	}

	public void setVoicePayloadSize(short voicePayloadSize) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), VOICE_PAYLOAD_SIZE_BASE_OFFSET+callerIdExtraBytes()+vgIdExtraBytes(), voicePayloadSize);
	}


	/*
	 * The voice payload carries the actual portion of a voice spurt.
	 */
	@Override
	public byte[] getVoicePayload() {
		return(ByteArrayHelper.getByteArray(getMsgBuffer(), VOICE_PAYLOAD_BASE_OFFSET+callerIdExtraBytes()+vgIdExtraBytes(), getVoicePayloadSize()));
	}


	@Override
	public void setVoicePayload(byte[] voicePayload) {
		// The size byte is unsigned, so a payload longer than 255 bytes cannot be described by it.
		setVoicePayload(voicePayload, (short) voicePayload.length);
	}
	
	
	public void setVoicePayload(byte[] voicePayload, short payloadSize) {
		// The size is written before the payload because numBytesInMessage reads it to get the
		// message length.
		setVoicePayloadSize(payloadSize);
		ByteArrayHelper.setByteArray(getMsgBuffer(), VOICE_PAYLOAD_BASE_OFFSET+callerIdExtraBytes()+vgIdExtraBytes(), payloadSize, voicePayload);
	}


	/**
	 *  Whether the emergency state is set in a voice message.
	 */
	@Override
	public boolean isEmergencyState() {
		short ees = getEmergencyEncryptionIndicator();
		// Bits 0 and 1 together form the emergency state, and only the value 01 counts. A value of
		// 3 in these bits reads as not emergency.
		return((ees & 0x0003) == 0x0001); 
	}
	
	
	@Override
	public void setEmergencyState(boolean emergency){
		if(emergency)
			setEmergencyEncryptionIndicator((short) (getEmergencyEncryptionIndicator() | 0x0001));
		else 
			setEmergencyEncryptionIndicator((short) (getEmergencyEncryptionIndicator() & 0xFFFE));
		
	}


	/**
	 * Whether the encryption state is set in a voice message.
	 */
	public boolean isEncrypted() {
		short enc = getEmergencyEncryptionIndicator();
		// Bits 2 and 3 form the encryption state, and only the value 01 in these bits, which is
		// 0x04, counts as encrypted.
		return((enc & 0x000C) == 0x0004); 
	}
	
	

	/**
	 * Validation 
	 * 
	 */
	@Override
	public boolean isValid(ICacheHelper ich) {
		boolean result = false;
		try {
			UserId uid = getCallerId();
			Address sourceIp = getBytePoolObject().getAddress();
			VoiceGroupId vgid = getVoiceGroupId();
			if(MsgValidator.checkClient(uid,sourceIp, ich) && 
					MsgValidator.checkVgInScanList(uid, vgid, sourceIp, ich)){
				// Even when client and scan-list checks pass, a voice group id of zero makes the
				// message invalid.
				if(vgid.getVoiceGroupId() != 0) 
					result = true;
			}
			
			
		} catch (MessageValidationException mve) {
			// A validation exception counts as invalid; nothing is thrown to the caller.
			mve.printStackTrace();
		} 
		return(result);
	}


	@Override
	protected void validateMsg(BytePoolObject msg, boolean rebuilingThisMessage) throws MessageValidationException {
		super.validateMsg(msg, rebuilingThisMessage);
		
		// Range checks on call type and talker class run only when rebuilding this message. Both
		// errors are gathered into one exception.
		if(rebuilingThisMessage){

			StringBuffer sb = null;
			short callType = getCallType();
			short talkerClass = getTalkerClass();
			
			if(callType < 0  || callType > 3)
				{ sb = new StringBuffer(); sb.append("Invalid Call Type for VoiceMsg, Value Out of Range; ");}
			if(talkerClass < 0  || talkerClass > 6)
			{ if(null == sb) sb = new StringBuffer(); sb.append("Invalid Talker Class for VoiceMsg, Value Out of Range; ");}
			
			if(null != sb)
				throw new MessageValidationException(sb.toString());
		}
	}
	
	
	@Override
	public int getMsgHashCode() {

		// The correlation tag, the sequence number shifted left by 8, and the user id shifted left
		// by 16 are added together, so terms can overlap and collisions are possible.
		return getCorrelationTag() + (getPacketSequenceNumber() << 8) + (getCallerId().getUserId() << 16);
	}


	@Override
	public void finalizeParameters(RoutingState rouStat) {

		// The outgoing spurt handle comes from the routing state when the message is finalized.
		setSpurtHandle(rouStat.getTxSpurtHandle());

	}
	
	@Override
	public boolean isSupportExtendedForm(){
		return true;
	}
}
