/*
 * Reads and writes the version-4 layout of a mobility event acknowledgement. It extends the
 * version-3 layout with an activity-underway block: a call-type byte, a modifier byte, a 4-byte
 * voice group, a caller user id, a one-byte timer length and then the bearer-specific timers. A
 * long-form caller id takes 3 extra bytes, so each field after it is found by adding
 * calleeIdExtraBytes() to its fixed offset. The caller and timer-length setters reset the buffer
 * limit to numBytesInMessage(). Write the caller before the timer length and the timers, because
 * their positions depend on the caller's form.
 */
package com.bridenia.rf.lips.messages.mobile.v4;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.mobile.v3.MobilityEventAck3;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.messages.BearerSpecificTimers;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

/**
 * LIPS MobilityEventAck4 Message.
 * 
 */
public class MobilityEventAck4 extends MobilityEventAck3 {
	private static final long serialVersionUID = 3941880625136347231L;
	public static final short ACTIVITY_UNDERWAY_IGNORE = 0x0000; /* Do nothing */
	public static final short ACTIVITY_UNDERWAY_IN_SETUP = 0x0001; /* In call setup */
	public static final short ACTIVITY_UNDERWAY_TALKING = 0x0002; /* Talking */
	public static final short ACTIVITY_UNDERWAY_LISTENING = 0x0003; /* Listening */
	public static final short ACTIVITY_UNDERWAY_HANG = 0x0004;

	private static final int AU_CALL_TYPE_LENGTH = 1;
	private static final int AU_MODIFIER_LENGTH = 1;
	private static final int AU_VG_LENGTH = 4;
	private static final int AU_CALLEE_LENGTH = 6;
	private static final int LEN_BEARER_SPECIFIC_TIMERS_LENGTH = 1;

	/**
	 * The block starts two bytes past the superclass's capacity-management report spacing offset.
	 * Counting from that offset C, the call type is at C+2, the modifier at C+3, the voice group
	 * at C+4, the caller at C+8, the timer length at C+14 and the timers at C+15.
	 */
	private static final int AU_CALL_TYPE_OFFSET = CAPACITY_MANAGEMENT_REPORT_SPACING_OFFSET + 2;
	private static final int AU_MODIFIER_OFFSET = AU_CALL_TYPE_OFFSET + AU_CALL_TYPE_LENGTH;
	private static final int AU_VG_OFFSET = AU_MODIFIER_OFFSET + AU_MODIFIER_LENGTH;
	private static final int AU_CALLER_OFFSET = AU_VG_OFFSET + AU_VG_LENGTH;
	private static final int LEN_BEARER_SPECIFIC_TIMERS_OFFSET = AU_CALLER_OFFSET + AU_CALLEE_LENGTH;
	private static final int BEARER_SPECIFIC_TIMERS_OFFSET = LEN_BEARER_SPECIFIC_TIMERS_OFFSET
			+ LEN_BEARER_SPECIFIC_TIMERS_LENGTH;

	/**
	 * Fixed length through the timer-length byte, assuming a short-form caller and no timers;
	 * numBytesInMessage adds the variable parts to it.
	 */
	private static final int MSG_LENGTH = LEN_BEARER_SPECIFIC_TIMERS_OFFSET + LEN_BEARER_SPECIFIC_TIMERS_LENGTH;

	/**
	 * Creates a new MobilityEventAck4 object.
	 * @param userApplication The pool object holding the message bytes.
	 */
	public MobilityEventAck4(BytePoolObject userApplication) throws MessageException {
		super(userApplication);
	}

	public MobilityEventAck4(short messageId, BytePoolObject userApplication) throws MessageException {
		super(messageId, userApplication);
	}

	public int numBytesInMessage() {
		// Example: with a long-form caller and a stored timer length of 5, the total is MSG_LENGTH
		// + 3 + 5.
		return MSG_LENGTH + calleeIdExtraBytes() + getLengthBearerSpecificTimers();
	}

	protected int calleeIdExtraBytes() {
		if (isCalleeIdLongForm())
			return 3;
		else
			return 0;
	}

	public boolean isCalleeIdLongForm() {
		// The form is read from the caller bytes already in the buffer, so every later offset
		// depends on what was last written there.
		return ByteArrayHelper.isLongForm(getMsgBuffer(), AU_CALLER_OFFSET);
	}

	public short getActivityUnderWayCallType() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), AU_CALL_TYPE_OFFSET);
	}

	public void setActivityUnderWayCallType(short auCallType) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), AU_CALL_TYPE_OFFSET, auCallType);
	}

	public short getActivityUnderWayModifier() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), AU_MODIFIER_OFFSET);
	}

	public void setActivityUnderWayModifier(short auModifier) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), AU_MODIFIER_OFFSET, auModifier);
	}

	public VoiceGroupId getActivityUnderWayVG() {
		// Unlike the byte fields, the voice group helpers take this message rather than the raw
		// buffer.
		return ByteArrayHelper.get4ByteVoiceGroupId(this, AU_VG_OFFSET);
	}

	public void setActivityUnderWayVG(VoiceGroupId auVG) {
		ByteArrayHelper.set4ByteVoiceGroupId(this, AU_VG_OFFSET, auVG);
	}

	public UserId getActivityUnderWayCaller() {
		return ByteArrayHelper.getUserId(getMsgBuffer(), AU_CALLER_OFFSET);
	}

	public void setActivityUnderWayCaller(UserId auCaller) {
		ByteArrayHelper.setUserId(this, AU_CALLER_OFFSET, auCaller);
		// Switching the caller between short and long form changes the total length, so the limit
		// is recomputed after the write.
		this.getBytePoolObject().getByteBuffer().limit(numBytesInMessage());
	}

	public short getLengthBearerSpecificTimers() {
		// The length byte moves 3 bytes later when the caller is in long form.
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), LEN_BEARER_SPECIFIC_TIMERS_OFFSET + calleeIdExtraBytes());
	}

	public void setLengthBearerSpecificTimers(short lbst) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), LEN_BEARER_SPECIFIC_TIMERS_OFFSET + calleeIdExtraBytes(), lbst);
		this.getBytePoolObject().getByteBuffer().limit(numBytesInMessage());
	}

	public BearerSpecificTimers getBearerSpecificTimers() {
		// The timers begin right after the length byte, shifted by the caller form in the same
		// way.
		return ByteArrayHelper.getUnsignedBearerSpecificTimers(getMsgBuffer(),
				BEARER_SPECIFIC_TIMERS_OFFSET + calleeIdExtraBytes());
	}

	public void setBearerSpecificTimers(BearerSpecificTimers bearerSpecificTimers) {
		// The message length counts the value stored by setLengthBearerSpecificTimers, not the
		// size of this object, so the two must agree.
		ByteArrayHelper.setUnsignedBearerSpecificTimers(getMsgBuffer(), BEARER_SPECIFIC_TIMERS_OFFSET
				+ calleeIdExtraBytes(), bearerSpecificTimers);
	}
}
