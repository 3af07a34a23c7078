/*
 * Reads and writes the fields of an individual call setup request in place in the pooled message
 * buffer, at offsets laid out after the MobileMsg header. Each ID field takes six bytes in short
 * form or nine in long form. Every accessor after the caller ID therefore adds
 * callerIdExtraBytes(), and those after the destination also add destUserIdExtraBytes(); both are
 * recomputed from the buffer on each call. Setters that can move later fields reset the buffer
 * limit to numBytesInMessage(). finalizeParameters fills the handle fields from routing state, and
 * isValid and validateMsg check the IDs and the byte ranges.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.common.ICacheHelper;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageValidationException;
import com.bridenia.rf.lips.messages.MsgValidator;
import com.bridenia.rf.lips.transferobject.client.RoutingState;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.client.Vini;

import java.nio.Buffer;

/**
 * Individual call setup request sent by a mobile radio. Caller ID and
 * destination user ID may each be in short or long form, which shifts the
 * offsets of the fields that follow them.
 */
public class ICallSetupRequestMsg extends MobileMsg implements IUserIdMsg, ISpurtHandleMsg, IEmergencyEncryptionMsg {

	private static final long serialVersionUID = 7936192383952721871L;

	private static final short MESSAGE_ID = 31;

	private static final int CALL_TYPE_LENGTH = 1;

	private static final int TALKER_CLASS_LENGTH = 1;

	private static final int EMERGENCY_ENCRYPT_INDICATOR_LENGTH = 1;

	private static final int CALLER_ID_BASE_LENGTH = 6;

	private static final int VINI_LENGTH = 8;

	private static final int DEST_USERID_BASE_LENGTH = 6;

	private static final int SPURT_HANDLE_BASE_LENGTH = 1;

	/**
	 * Call type values; validateMsg accepts anything from 0 to 3.
	 */
	public static final int CALL_TYPE_UNCONFIRMED = 2;
	public static final int CALL_TYPE_CONFIRMED = 3;

	/**
	 * These are base positions that assume both IDs are short. With a header length of H, the call
	 * type is at H, the caller ID at H+3, the VINI at H+9, the destination at H+17 and the spurt
	 * handle at H+23.
	 */
	private static final int CALL_TYPE_OFFSET = MobileMsg.MSG_LENGTH;
	private static final int TALKER_CLASS_OFFSET = CALL_TYPE_OFFSET + CALL_TYPE_LENGTH;
	private static final int EMERGENCY_ENCRYPT_INDICATOR_OFFSET = TALKER_CLASS_OFFSET + TALKER_CLASS_LENGTH;
	private static final int CALLER_ID_OFFSET = EMERGENCY_ENCRYPT_INDICATOR_OFFSET + EMERGENCY_ENCRYPT_INDICATOR_LENGTH;
	private static final int VINI_BASE_OFFSET = CALLER_ID_OFFSET + CALLER_ID_BASE_LENGTH;
	private static final int DEST_USERID_OFFSET = VINI_BASE_OFFSET + VINI_LENGTH;
	private static final int SPURT_HANDLE_BASE_OFFSET = DEST_USERID_OFFSET + DEST_USERID_BASE_LENGTH;
	/**
	 * Shortest total length, H+24, reached only when both IDs are in short form.
	 */
	public static final int MSG_LENGTH = SPURT_HANDLE_BASE_OFFSET + SPURT_HANDLE_BASE_LENGTH;

	public ICallSetupRequestMsg(BytePoolObject poolObject) throws MessageException {
		super(poolObject);
	}

	public ICallSetupRequestMsg(short protocolVersion, BytePoolObject poolObject) throws MessageException {
		super(protocolVersion, MESSAGE_ID, poolObject);
	}

	@Override
	public int numBytesInMessage() {
		// Adds 3 bytes per long-form ID, so with both IDs long the message is MSG_LENGTH+6, that
		// is H+30.
		return MSG_LENGTH + destUserIdExtraBytes() + callerIdExtraBytes();
	}
	
	/**
	 * Three extra bytes when the caller ID is long form, so the ID takes nine bytes instead of the
	 * base six.
	 */
	public final int callerIdExtraBytes(){
		
		if(isCallerIdLongForm()){
			return 3;
		}else{	
			return 0;
		}
	}
	
	public boolean isCallerIdLongForm(){
		return ByteArrayHelper.isLongForm(getMsgBuffer(), CALLER_ID_OFFSET);
	}
	
	public final int destUserIdExtraBytes(){
		
		if(isDestUserIdLongForm()){
			return 3;
		}else{	
			return 0;
		}
	}
	
	public boolean isDestUserIdLongForm(){
		// The destination's form is read past the caller ID, so the result depends on the caller
		// ID already being in the buffer; with a long caller ID it is read at H+20.
		return ByteArrayHelper.isLongForm(getMsgBuffer(), DEST_USERID_OFFSET + callerIdExtraBytes());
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
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CALL_TYPE_OFFSET, (short) callType);
	}

	public short getTalkerClass() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), TALKER_CLASS_OFFSET);
	}

	public void setTalkerClass(short talkerClass) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), TALKER_CLASS_OFFSET, talkerClass);
	}

	public short getEmergencyEncryptionIndicator() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), EMERGENCY_ENCRYPT_INDICATOR_OFFSET);
	}

	public void setEmergencyEncryptionIndicator(short emergencyEncryptionIndicator) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), EMERGENCY_ENCRYPT_INDICATOR_OFFSET, emergencyEncryptionIndicator);
	}

	@Override
	public UserId getCallerId() {
		return ByteArrayHelper.getUserId(getMsgBuffer(), CALLER_ID_OFFSET);
	}

	@Override
	public void setCallerId(UserId callerId) {
		// The limit is reset after writing because the caller ID's form changes the total length;
		// the cast makes the call use Buffer.limit.
		ByteArrayHelper.setUserId(this, CALLER_ID_OFFSET, callerId);
		((Buffer) getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
	}

	public Vini getVini() {
		return ByteArrayHelper.getVini(getMsgBuffer(), VINI_BASE_OFFSET + callerIdExtraBytes());
	}

	public void setVini(Vini vini) {
		// The VINI shifts by 3 when the caller ID is long, so write the caller ID first.
		ByteArrayHelper.setVini(getMsgBuffer(), VINI_BASE_OFFSET + callerIdExtraBytes(),vini);
		((Buffer) getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
	}

	public UserId getDestination() {
		return ByteArrayHelper.getUserId(getMsgBuffer(), DEST_USERID_OFFSET + callerIdExtraBytes());
	}

	public void setDestination(UserId destination) {
		// Its offset includes callerIdExtraBytes(), so this must follow setCallerId. The limit is
		// then reset because a long-form destination lengthens the message.
		ByteArrayHelper.setUserId(this, DEST_USERID_OFFSET + callerIdExtraBytes(), destination);
		((Buffer) getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
	}

	@Override
	public short getSpurtHandle() {
		// The position shifts by both IDs' extra bytes; a long caller ID with a short destination
		// puts it at H+26.
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), SPURT_HANDLE_BASE_OFFSET + callerIdExtraBytes() + destUserIdExtraBytes());
	}

	@Override
	public void setSpurtHandle(short spurtHandle) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), SPURT_HANDLE_BASE_OFFSET + callerIdExtraBytes() + destUserIdExtraBytes(), spurtHandle);
	}

	/**
	 * Emergency means the low two bits read 01, so an indicator of 0x05 gives true and 0x03 gives
	 * false.
	 */
	@Override
	public boolean isEmergencyState() {
		// mask off bits 0 and 1
		return ((getEmergencyEncryptionIndicator() & 0x03) == 0x0001);
	}

	@Override
	public void setEmergencyState(boolean emergencyOn) {
		// Turning on sets only bit 0. Turning off masks with 0xfe, so 0x05 becomes 0x04 and bits 1
		// to 7 are kept.
		if (emergencyOn) {
			setEmergencyEncryptionIndicator((short) (getEmergencyEncryptionIndicator() | 0x0001));
		} else {
			// turn off bit zero
			setEmergencyEncryptionIndicator((short) (getEmergencyEncryptionIndicator() & 0xfe));
		}
	}

	/**
	 * Encrypted means bits 2 and 3 read 01: 0x04 and 0x05 give true, while 0x0C gives false.
	 */
	public boolean isEncrypted() {
		// mask off bits 2 and 3
		return ((getEmergencyEncryptionIndicator() & 0x0c) == 0x0004);
	}

	@Override
	public boolean isValid(ICacheHelper cacheHelper) {
		boolean valid = true;
		// Passes the caller, the destination and the pool object's address to MsgValidator; a
		// validation exception is printed and turned into false rather than thrown.
		try {
			valid = MsgValidator.checkCallerAndCallee(getCallerId(), getDestination(), this.getBytePoolObject().getAddress(), cacheHelper);
		} catch (MessageValidationException e) {
			e.printStackTrace();
			valid = false;
		}
		return valid;
	}

	@Override
	protected void validateMsg(BytePoolObject poolObject, boolean fullCheck) throws MessageValidationException {
		super.validateMsg(poolObject, fullCheck);
		// The superclass checks run first. A full check then range-checks call type (0 to 3) and
		// talker class (0 to 6), and gathers both failures into one exception message.
		if (fullCheck) {
			short callType = getCallType();
			short talkerClass = getTalkerClass();
			StringBuffer buff = null;

			if (!((callType >= 0) && (callType <= 3))) {
				buff = new StringBuffer();
				buff.append("Invalid Call Type for ICallSetupRequestMsg, Value Out of Range; ");
			}

			if (!(talkerClass >= 0 && talkerClass <= 6)) {
				if (buff == null) {
					buff = new StringBuffer();
				}
				buff.append("Invalid Talker Class for ICallSetupRequestMsg, Value Out of Range; ");
			}

			if (buff != null) {
				throw new MessageValidationException(buff.toString());
			}
		}
	}

	@Override
	public void finalizeParameters(RoutingState radioById) {
		// Copies the routing state's mHandle and transmit spurt handle into the message; the spurt
		// handle offset depends on both ID forms, so set the IDs beforehand.
		setMHandleHash(radioById.getMHandle());
		setSpurtHandle(radioById.getTxSpurtHandle());
	}

}
