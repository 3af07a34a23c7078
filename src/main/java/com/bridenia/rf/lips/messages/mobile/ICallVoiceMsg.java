/*
 * Reads and writes an individual call voice packet in place in the pooled buffer, and tags the
 * pool object as a mobile channel when it is built. Fields start at byte 3 at fixed base offsets
 * that assume short-form IDs. A long-form caller or destination ID adds 3 bytes to every later
 * offset, and this is recomputed from the buffer on each access. The voice payload ends the
 * message, and its one-byte size field drives numBytesInMessage(). isValid checks caller and
 * destination, validateMsg range-checks call type and talker class, and getMsgHashCode mixes the
 * correlation tag, sequence number and caller ID.
 */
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

/**
 * Individual call voice message on the mobile channel. Caller ID and
 * destination user ID may each be in short or long form, which shifts the
 * offsets of the fields that follow them.
 */
public class ICallVoiceMsg extends AbstractCorTagMsg implements IUserIdMsg, ISpurtHandleMsg, IEmergencyEncryptionMsg, IPacketSequenceNumberMsg {

	private static final long serialVersionUID = 3022708703426046940L;

	private static final short MESSAGE_ID = 101;

	private static final int CALL_TYPE_LENGTH = 1;

	private static final int TALKER_CLASS_LENGTH = 1;

	private static final int EMERGENCY_ENCRYPT_INDICATOR_LENGTH = 1;

	private static final int CALLER_ID_BASE_LENGTH = 6;

	private static final int VINI_LENGTH = 8;

	private static final int DEST_USERID_BASE_LENGTH = 6;

	private static final int SPURT_HANDLE_LENGTH = 1;

	protected static final int PACKET_SEQUENCE_NUMBER_LENGTH = 2;

	private static final int VOICE_PAYLOAD_SIZE_LENGTH = 1;


	/**
	 * Base layout with both IDs short: call type 3, talker class 4, indicator 5, caller ID 6, VINI
	 * 12, destination 20, spurt handle 26, sequence number 27 to 28, payload size 29, payload from
	 * 30.
	 */
	private static final int CALL_TYPE_OFFSET = 3;

	private static final int TALKER_CLASS_OFFSET = CALL_TYPE_OFFSET
			+ CALL_TYPE_LENGTH;

	private static final int EMERGENCY_ENCRYPT_INDICATOR_OFFSET = TALKER_CLASS_OFFSET
			+ TALKER_CLASS_LENGTH;

	private static final int CALLER_ID_OFFSET = EMERGENCY_ENCRYPT_INDICATOR_OFFSET
			+ EMERGENCY_ENCRYPT_INDICATOR_LENGTH;

	private static final int VINI_BASE_OFFSET = CALLER_ID_OFFSET
			+ CALLER_ID_BASE_LENGTH;

	private static final int DEST_USERID_BASE_OFFSET = VINI_BASE_OFFSET
			+ VINI_LENGTH;

	private static final int SPURT_HANDLE_BASE_OFFSET = DEST_USERID_BASE_OFFSET
			+ DEST_USERID_BASE_LENGTH;

	protected static final int PACKET_SEQUENCE_NUMBER_BASE_OFFSET = SPURT_HANDLE_BASE_OFFSET
			+ SPURT_HANDLE_LENGTH;

	private static final int VOICE_PAYLOAD_SIZE_BASE_OFFSET = PACKET_SEQUENCE_NUMBER_BASE_OFFSET
			+ PACKET_SEQUENCE_NUMBER_LENGTH;

	private static final int VOICE_PAYLOAD_BASE_OFFSET = VOICE_PAYLOAD_SIZE_BASE_OFFSET
			+ VOICE_PAYLOAD_SIZE_LENGTH;

	public ICallVoiceMsg(BytePoolObject poolObject) throws MessageException {
		super(poolObject);
		// Runs after super in both constructors, so the pool object is tagged as a mobile channel
		// whichever way the message is built.
		poolObject.setChannelType(BytePoolObject.MOBILE_CHANNEL);
	}

	public ICallVoiceMsg(short protocolVersion, BytePoolObject poolObject)
			throws MessageException {
		super(protocolVersion, MESSAGE_ID, poolObject);
		poolObject.setChannelType(BytePoolObject.MOBILE_CHANNEL);
	}

	@Override
	public int numBytesInMessage() {
		// The length follows the stored payload size, so write the size before relying on it; a
		// 10-byte payload with both IDs long gives 30 + 10 + 3 + 3 = 46.
		return VOICE_PAYLOAD_BASE_OFFSET
				+ getVoicePayloadSize()
				+ destUserIdExtraBytes()
				+ callerIdExtraBytes();
	}
	
	protected final int callerIdExtraBytes(){
		
		if(isCallerIdLongForm()){
			return 3;
		}else{	
			return 0;
		}
	}
	
	public boolean isCallerIdLongForm(){
		return ByteArrayHelper.isLongForm(getMsgBuffer(), CALLER_ID_OFFSET);
	}
	
	protected final int destUserIdExtraBytes(){
		
		if(isDestUserIdLongForm()){
			return 3;
		}else{	
			return 0;
		}
	}
	
	public boolean isDestUserIdLongForm(){
		// The destination's form is read past the caller ID, so it depends on the caller ID's
		// current form; with a long caller ID it is checked at 23.
		return ByteArrayHelper.isLongForm(getMsgBuffer(), DEST_USERID_BASE_OFFSET + callerIdExtraBytes());
	}

	@Override
	public void setProtocolVersion(short protocolVersion) {
		super.setProtocolVersion(protocolVersion);
	}

	public short getCallType() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CALL_TYPE_OFFSET);
	}

	@Override
	public void setCallType(short callType) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CALL_TYPE_OFFSET,
				(short) callType);
	}

	public short getTalkerClass() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), TALKER_CLASS_OFFSET);
	}

	public void setTalkerClass(short talkerClass) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), TALKER_CLASS_OFFSET,
				(short) talkerClass);
	}

	public short getEmergencyEncryptionIndicator() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), EMERGENCY_ENCRYPT_INDICATOR_OFFSET);
	}

	public void setEmergencyEncryptionIndicator(
			short emergencyEncryptionIndicator) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
				EMERGENCY_ENCRYPT_INDICATOR_OFFSET, emergencyEncryptionIndicator);
	}

	@Override
	public UserId getCallerId() {
		return ByteArrayHelper.getUserId(getMsgBuffer(), CALLER_ID_OFFSET);
	}

	@Override
	public void setCallerId(UserId userId) {
		// Changing the caller ID's form shifts where every later field is read, so set it before
		// the VINI, destination and payload.
		ByteArrayHelper.setUserId(this, CALLER_ID_OFFSET, userId);
	}

	public Vini getVini() {
		return ByteArrayHelper.getVini(getMsgBuffer(), VINI_BASE_OFFSET + callerIdExtraBytes());
	}

	public void setVini(Vini vini) {
		ByteArrayHelper.setVini(getMsgBuffer(), VINI_BASE_OFFSET + callerIdExtraBytes(),
				vini);
	}

	public UserId getDestUserId() {
		return ByteArrayHelper.getUserId(getMsgBuffer(), DEST_USERID_BASE_OFFSET + callerIdExtraBytes());
	}

	public void setDestUserId(UserId userId) {
		// Its offset includes callerIdExtraBytes(), so write it after the caller ID; a form change
		// here moves the spurt handle, sequence number and payload.
		ByteArrayHelper.setUserId(this, DEST_USERID_BASE_OFFSET + callerIdExtraBytes(), userId);
	}

	@Override
	public short getSpurtHandle() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), SPURT_HANDLE_BASE_OFFSET + callerIdExtraBytes() + destUserIdExtraBytes());
	}

	@Override
	public void setSpurtHandle(short spurtHandle) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), SPURT_HANDLE_BASE_OFFSET + callerIdExtraBytes() + destUserIdExtraBytes(), spurtHandle);
	}

	@Override
	public short getPacketSequenceNumber() {
		// The field is two bytes, but only the low 8 bits are returned, so a stored 0x0123 reads
		// as 0x23.
		return (short) (0xff & ByteArrayHelper.getUnsignedShort(getMsgBuffer(), PACKET_SEQUENCE_NUMBER_BASE_OFFSET + callerIdExtraBytes() + destUserIdExtraBytes()));
	}

	@Override
	public void setPacketSequenceNumber(short packetSequenceNumber) {
		// Only the low 8 bits are stored, so 300 (0x12C) is written as 44 (0x2C).
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), PACKET_SEQUENCE_NUMBER_BASE_OFFSET + callerIdExtraBytes() + destUserIdExtraBytes(),
				0xff & packetSequenceNumber);
	}

	public short getVoicePayloadSize() {
		// This one-byte size sets both the payload read length and numBytesInMessage().
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), VOICE_PAYLOAD_SIZE_BASE_OFFSET + callerIdExtraBytes() + destUserIdExtraBytes());
	}

	public void setVoicePayloadSize(short voicePayloadSize) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), VOICE_PAYLOAD_SIZE_BASE_OFFSET + callerIdExtraBytes() + destUserIdExtraBytes(),
				voicePayloadSize);
	}

	@Override
	public byte[] getVoicePayload() {
		return ByteArrayHelper.getByteArray(getMsgBuffer(),
				VOICE_PAYLOAD_BASE_OFFSET + callerIdExtraBytes() + destUserIdExtraBytes(), getVoicePayloadSize());
	}

	@Override
	public void setVoicePayload(byte[] voicePayload) {
		// The array length is cast to short and used as the size; a null array fails on .length.
		setVoicePayload(voicePayload, (short) voicePayload.length);
	}

	public void setVoicePayload(byte[] voicePayload, short voicePayloadSize) {
		// The size is written first, then the bytes are copied just after the size field, shifted
		// by long-form IDs; a long caller ID with a short destination puts the payload at 33.
		setVoicePayloadSize(voicePayloadSize);
		ByteArrayHelper.setByteArray(getMsgBuffer(),
				VOICE_PAYLOAD_BASE_OFFSET + callerIdExtraBytes() + destUserIdExtraBytes(),
				voicePayloadSize, voicePayload);
	}

	/**
	 * The low two bits must read 01, so 0x01 and 0x05 count as emergencies and 0x03 does not.
	 */
	@Override
	public boolean isEmergencyState() {
		// mask off bits 0 and 1
		return ((getEmergencyEncryptionIndicator() & 0x03) == 0x0001);
	}

	@Override
	public void setEmergencyState(boolean emergencyOn) {
		// Setting sets bit 0 only; clearing masks with 0xfe, which leaves bits 1 to 7 as they
		// were.
		if (emergencyOn) {
			setEmergencyEncryptionIndicator((short) (getEmergencyEncryptionIndicator() | 0x0001));
		} else {
			// turn off bit zero
			setEmergencyEncryptionIndicator((short) (getEmergencyEncryptionIndicator() & 0xfe));
		}
	}

	/**
	 * Bits 2 and 3 must read 01, so 0x04 gives true and 0x0C gives false.
	 */
	public boolean isEncrypted() {
		// mask off bits 2 and 3
		return ((getEmergencyEncryptionIndicator() & 0x0c) == 0x0004);
	}

	@Override
	public boolean isValid(ICacheHelper cacheHelper) {
		boolean valid = true;
		// Checks caller and destination against the pool object's address through MsgValidator;
		// any validation exception is printed and reported as false.
		try {
			valid = MsgValidator.checkCallerAndCallee(
					getCallerId(), getDestUserId(), this.getBytePoolObject()
					.getAddress(), cacheHelper);
		} catch (MessageValidationException e) {
			e.printStackTrace();
			valid = false;
		}
		return valid;
	}

	@Override
	protected void validateMsg(BytePoolObject poolObject, boolean fullCheck)
			throws MessageValidationException {
		super.validateMsg(poolObject, fullCheck);
		// Only a full check range-checks call type (0 to 3) and talker class (0 to 6), after the
		// superclass checks; both failures go into a single exception.
		if (fullCheck) {
			short callType = getCallType();
			short talkerClass = getTalkerClass();
			StringBuffer buff = null;

			if (!((callType >= 0) && (callType <= 3))) {
				buff = new StringBuffer();
				buff
						.append("Invalid Call Type for ICallVoiceMsg, Value Out of Range; ");
			}

			if (!(talkerClass >= 0 && talkerClass <= 6)) {
				if (buff == null) {
					buff = new StringBuffer();
				}
				buff
						.append("Invalid Talker Class for ICallVoiceMsg, Value Out of Range; ");
			}

			if (buff != null) {
				throw new MessageValidationException(buff.toString());
			}
		}
	}

	@Override
	public int getMsgHashCode() {
		// Adds the correlation tag, the 8-bit sequence number shifted into bits 8 to 15, and the
		// caller user ID shifted left 16. For example, tag 5, sequence 0x23 and user ID 7 give 5 +
		// 8960 + 458752 = 467717.
		int mac = getCorrelationTag();
		int spurt = this.getPacketSequenceNumber() << 8;
		int callerId = this.getCallerId().getUserId() << 16;
		return mac + spurt + callerId;
	}

	@Override
	public void finalizeParameters(RoutingState toRadio) {
		// Only the transmit spurt handle is taken from the routing state; its offset needs both ID
		// forms already in the buffer.
		setSpurtHandle(toRadio.getTxSpurtHandle());
	}

	@Override
	public boolean isSupportExtendedForm() {
		return true;
	}

}
