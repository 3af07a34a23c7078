/*
 * Reads and writes a version 6 mobility event acknowledgement in place in a pooled byte buffer,
 * each accessor mapping one field to a byte offset after the MobileMsg header. Offsets up to the
 * capacity-management length byte are fixed. The activity-under-way fields shift by that length
 * byte's value. The bearer timer length and the timers shift further by the extra bytes of a
 * long-form id. Setters that change a length reset the buffer limit to the new total, so each
 * length must be written before the fields that follow it.
 */
package com.bridenia.rf.lips.messages.mobile.v6;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.mobile.MobileMsg;
import com.bridenia.rf.lips.messages.mobile.v5.MobilityEventAck5;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.messages.BearerSpecificTimers;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.nio.Buffer;

public class MobilityEventAck6 extends MobilityEventAck5 {

	private static final long serialVersionUID = 1L;

	/**
	 * Field widths in bytes; each offset below is the previous offset plus the previous field's
	 * width.
	 */
	private final static int FUNCTION_CODES_LENGTH = 1;
	private final static int JITTER_BUFFER_TIME_LENGTH = 2;
	private final static int JITTER_BUFFER_MAX_TIME_LENGTH = 2;
	private final static int UE_BLACK_HOME_TIMER_LENGTH = 2;
	private final static int CAPACITY_MANAGEMENT_LENGTH_LENGTH = 1;
	private final static int CAPACITY_MANAGEMENT_ENABLE_LENGTH = 1;
	private final static int CAPACITY_MANAGEMENT_ALGORITHM_LENGTH = 1;
	private final static int CAPACITY_MANAGEMENT_WINDOW_SIZE_LENGTH = 1;
	private final static int CAPACITY_MANAGEMENT_CONSEC_PACKETS_LENGTH = 1;
	private final static int CAPACITY_MANAGEMENT_ARRIVAL_THRESHOLD_LENGTH = 1;
	protected final static int CAPACITY_MANAGEMENT_REPORT_SPACING_LENGTH = 2;
    private final static int AU_CALL_TYPE_LENGTH = 1;
    private final static int AU_MODIFIER_LENGTH = 1;
    private final static int AU_VG_LENGTH = 4;
    private final static int AU_CALLEE_LENGTH = 6;
    private final static int LEN_BEARER_SPECIFIC_TIMERS_LENGTH = 1;

    /**
     * Taking the shared header length as H, the fixed offsets work out as: function code H, jitter
     * time H+1, jitter max H+3, black-hole timer H+5, capacity length byte H+7, and capacity
     * fields H+8 to H+13.
     */
    private final static int FUNCTION_CODES_OFFSET = MobileMsg.MSG_LENGTH;
    private final static int JITTER_BUFFER_TIME_OFFSET = FUNCTION_CODES_OFFSET + FUNCTION_CODES_LENGTH;
    private final static int JITTER_BUFFER_MAX_TIME_OFFSET = JITTER_BUFFER_TIME_OFFSET + JITTER_BUFFER_TIME_LENGTH;
    private final static int UE_BLACK_HOME_TIMER_OFFSET = JITTER_BUFFER_MAX_TIME_OFFSET + JITTER_BUFFER_MAX_TIME_LENGTH;
    private final static int CAPACITY_MANAGEMENT_LENGTH_OFFSET = UE_BLACK_HOME_TIMER_OFFSET + UE_BLACK_HOME_TIMER_LENGTH;
    private final static int CAPACITY_MANAGEMENT_ENABLE_OFFSET = CAPACITY_MANAGEMENT_LENGTH_OFFSET + CAPACITY_MANAGEMENT_LENGTH_LENGTH;
    private final static int CAPACITY_MANAGEMENT_ALGORITHM_OFFSET = CAPACITY_MANAGEMENT_ENABLE_OFFSET + CAPACITY_MANAGEMENT_ENABLE_LENGTH;
    private final static int CAPACITY_MANAGEMENT_WINDOW_SIZE_OFFSET = CAPACITY_MANAGEMENT_ALGORITHM_OFFSET + CAPACITY_MANAGEMENT_ALGORITHM_LENGTH;
    private final static int CAPACITY_MANAGEMENT_CONSEC_PACKETS_OFFSET = CAPACITY_MANAGEMENT_WINDOW_SIZE_OFFSET + CAPACITY_MANAGEMENT_WINDOW_SIZE_LENGTH;
    private final static int CAPACITY_MANAGEMENT_ARRIVAL_THRESHOLD_OFFSET = CAPACITY_MANAGEMENT_CONSEC_PACKETS_OFFSET + CAPACITY_MANAGEMENT_CONSEC_PACKETS_LENGTH;
    protected final static int CAPACITY_MANAGEMENT_REPORT_SPACING_OFFSET = CAPACITY_MANAGEMENT_ARRIVAL_THRESHOLD_OFFSET + CAPACITY_MANAGEMENT_ARRIVAL_THRESHOLD_LENGTH;

    // Pola AU leżą za blokiem zarządzania przepustowością o zmiennej długości,
    // dlatego przy odczycie przesuwa się je o getLengthCapacityManagement()
    private final static int AU_CALL_TYPE_OFFSET = CAPACITY_MANAGEMENT_LENGTH_OFFSET + CAPACITY_MANAGEMENT_LENGTH_LENGTH;
    /**
     * These base offsets assume a capacity block of zero bytes: call type H+8, modifier H+9, voice
     * group H+10, caller H+14; readers add getLengthCapacityManagement().
     */
    private final static int AU_MODIFIER_OFFSET = AU_CALL_TYPE_OFFSET + AU_CALL_TYPE_LENGTH;
    private final static int AU_VG_OFFSET = AU_MODIFIER_OFFSET + AU_MODIFIER_LENGTH;
    private final static int AU_CALLER_OFFSET = AU_VG_OFFSET + AU_VG_LENGTH;
    /**
     * The caller field is given AU_CALLEE_LENGTH (6 bytes), so the timer length byte sits at H+20
     * and the timers at H+21, before any shift.
     */
    private final static int LEN_BEARER_SPECIFIC_TIMERS_OFFSET = AU_CALLER_OFFSET + AU_CALLEE_LENGTH;
    private final static int BEARER_SPECIFIC_TIMERS_OFFSET = LEN_BEARER_SPECIFIC_TIMERS_OFFSET + LEN_BEARER_SPECIFIC_TIMERS_LENGTH;

    /**
     * Equals the widths of the capacity fields after the length byte: five single bytes plus a
     * 2-byte report spacing, 7 in all. With this value the call type lands at H+15, right after
     * the report spacing.
     */
    public final static short CAPACITY_MANAGEMENT_LENGTH = 7;
	/**
	 * This is H+21, the size with an empty capacity block, a short-form id and no timer bytes;
	 * numBytesInMessage adds the variable parts.
	 */
	public final static int MSG_LENGTH = LEN_BEARER_SPECIFIC_TIMERS_OFFSET + LEN_BEARER_SPECIFIC_TIMERS_LENGTH;

	// **************************************************************************
	// Konstruktory klasy.
	// **************************************************************************
	public MobilityEventAck6(BytePoolObject br) throws MessageException {
		super(br);
	}

	public MobilityEventAck6(short msgType, BytePoolObject br) throws MessageException {
		super(msgType, br);
	}

	@Override
	public int numBytesInMessage() {
		// Example: capacity length 7, long-form id and 4 timer bytes give H+21+3+7+4 = H+35.
		return MSG_LENGTH + calleeIdExtraBytes() + getLengthCapacityManagement() + getLengthBearerSpecificTimers();
	}

    // długa forma identyfikatora zajmuje 3 dodatkowe bajty
    @Override
    protected int calleeIdExtraBytes() { return isCalleeIdLongForm() ? 3 : 0; }

    @Override
    public boolean isCalleeIdLongForm() {
        // The long/short marker is read at the caller position after the shift. So the capacity
        // length byte must be valid before this, or the check reads the wrong byte.
        return ByteArrayHelper.isLongForm( getMsgBuffer(), AU_CALLER_OFFSET + getLengthCapacityManagement() );
    }


    @Override
    public long getAssignedLapIp() {
        // Version 6 has no assigned address field, so this returns 0 and the setter below writes
        // nothing.
        return 0;
    }   //w V6 nieobsługiwane

    @Override
    public void setAssignedLapIp(long ip) { /*nie implementuje z V6*/ }

	@Override
	public short getFunctionCode() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), FUNCTION_CODES_OFFSET);
	}

	@Override
	public void setFunctionCode(short functionCodes) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), FUNCTION_CODES_OFFSET, functionCodes);
	}

	@Override
	public int getJitterBufferTime() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), JITTER_BUFFER_TIME_OFFSET);
	}

	@Override
	public void setJitterBufferTime(int time) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), JITTER_BUFFER_TIME_OFFSET, time);
	}

    @Override
    public short getJitterBufferDepth() {
        // Not carried in version 6; the read gives 0 and the write does nothing, so callers cannot
        // tell an unset depth from zero.
        return 0;   //w V6 nieobsługiwane
    }

    @Override
    public void setJitterBufferDepth(short depth) {
        //w V6 nieobsługiwane
    }

    @Override
	public int getJitterBufferMaxTime() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), JITTER_BUFFER_MAX_TIME_OFFSET);
	}

	@Override
	public void setJitterBufferMaxTime(int time) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), JITTER_BUFFER_MAX_TIME_OFFSET, time);
	}

	@Override
	public int getUEBlackHoleTimeout() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), UE_BLACK_HOME_TIMER_OFFSET);
	}

	@Override
	public void setUEBlackHoleTimeout(int value) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), UE_BLACK_HOME_TIMER_OFFSET, value);
	}

	@Override
	public short getLengthCapacityManagement() {
		// Unsigned byte (0 to 255). Every offset after this byte depends on it, so a wrong value
		// moves all later reads.
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_LENGTH_OFFSET);
	}

	@Override
	public void setLengthCapacityManagement(short value) {
		// Writes only the length byte and does not move any bytes already written after it. Set it
		// before the activity-under-way fields and timers, or they will be read from the old
		// positions. The cast to Buffer calls Buffer.limit, whose signature is the same on every
		// Java version.
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_LENGTH_OFFSET, value);
		((Buffer) getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
	}

    @Override
	public short getCapacityManagementEnable() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_ENABLE_OFFSET);
	}

	@Override
	public void setCapacityManagementEnable(short value) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_ENABLE_OFFSET, value);
	}

	@Override
	public short getCapacityManagementAlgorithm() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_ALGORITHM_OFFSET);
	}

	@Override
	public void setCapacityManagementAlgorithm(short value) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_ALGORITHM_OFFSET, value);
	}

	@Override
	public short getCapacityManagementWindowSize() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_WINDOW_SIZE_OFFSET);
	}

	@Override
	public void setCapacityManagementWindowSize(short value) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_WINDOW_SIZE_OFFSET, value);
	}

	@Override
	public short getCapacityManagementConsecutivePackets() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_CONSEC_PACKETS_OFFSET);
	}

	@Override
	public void setCapacityManagementConsecutivePackets(short value) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_CONSEC_PACKETS_OFFSET, value);
	}

	@Override
	public short getCapacityManagementArrivalThreshold() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_ARRIVAL_THRESHOLD_OFFSET);
	}

	@Override
	public void setCapacityManagementArrivalThreshold(short value) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_ARRIVAL_THRESHOLD_OFFSET, value);
	}

    /**
     * The last fixed field, two bytes at H+13. It lies inside the block measured by the length
     * byte, so with a shorter length it can overlap the shifted call type.
     */
    @Override
    public int getCapacityManagementReportSpacing() {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), CAPACITY_MANAGEMENT_REPORT_SPACING_OFFSET);
    }

    @Override
    public void setCapacityManagementReportSpacing(int value) {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), CAPACITY_MANAGEMENT_REPORT_SPACING_OFFSET, value);
    }

	@Override
	public short getActivityUnderWayCallType() {
		// Offset is H+8 plus the capacity length; with 7 that is H+15.
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), AU_CALL_TYPE_OFFSET + getLengthCapacityManagement());
	}

	@Override
	public void setActivityUnderWayCallType(short value) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), AU_CALL_TYPE_OFFSET + getLengthCapacityManagement(), value);
	}

	@Override
	public short getActivityUnderWayModifier() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), AU_MODIFIER_OFFSET + getLengthCapacityManagement());
	}

	@Override
	public void setActivityUnderWayModifier(short value) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), AU_MODIFIER_OFFSET + getLengthCapacityManagement(), value);
	}

	@Override
	public VoiceGroupId getActivityUnderWayVG() {
        // This helper is given the message itself, not the raw buffer as most accessors here are,
        // and reads 4 bytes.
        return ByteArrayHelper.get4ByteVoiceGroupId( this, AU_VG_OFFSET + getLengthCapacityManagement() );
	}

	@Override
	public void setActivityUnderWayVG(VoiceGroupId groupId) {
		ByteArrayHelper.set4ByteVoiceGroupId( this, AU_VG_OFFSET + getLengthCapacityManagement(), groupId );
	}

	@Override
	public UserId getActivityUnderWayCaller() {
        // With capacity length 7 the caller starts at H+21.
        return ByteArrayHelper.getUserId( getMsgBuffer(), AU_CALLER_OFFSET + getLengthCapacityManagement() );
	}

	@Override
	public void setActivityUnderWayCaller(UserId callerId) {
		// Writing a long or short form changes calleeIdExtraBytes, so the limit is recomputed to
		// include or drop the 3 extra bytes.
		ByteArrayHelper.setUserId( this, AU_CALLER_OFFSET + getLengthCapacityManagement(), callerId );
		((Buffer) getBytePoolObject().getByteBuffer()).limit( numBytesInMessage() );
	}

	@Override
	public short getLengthBearerSpecificTimers() {
		// Shifted by both the capacity length and the 3 long-form bytes; e.g. length 7 with a long
		// id puts it at H+20+7+3 = H+30.
		return ByteArrayHelper.getUnsignedByte( getMsgBuffer(),
                LEN_BEARER_SPECIFIC_TIMERS_OFFSET + getLengthCapacityManagement() + calleeIdExtraBytes());
	}

	@Override
	public void setLengthBearerSpecificTimers(short value) {
		// The limit grows or shrinks with the timer byte count. Set this before
		// setBearerSpecificTimers, which does not touch the limit.
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
                LEN_BEARER_SPECIFIC_TIMERS_OFFSET + getLengthCapacityManagement() + calleeIdExtraBytes(), value);
		((Buffer) getBytePoolObject().getByteBuffer()).limit( numBytesInMessage() );
	}

	@Override
	public BearerSpecificTimers getBearerSpecificTimers() {
        // Starts one byte after the timer length byte, at the same combined shift.
        return ByteArrayHelper.getUnsignedBearerSpecificTimers( getMsgBuffer(),
                BEARER_SPECIFIC_TIMERS_OFFSET + getLengthCapacityManagement() + calleeIdExtraBytes());
	}

	@Override
	public void setBearerSpecificTimers(BearerSpecificTimers timers) {
		// Nothing here checks that the timers fit in the length byte's count or in the current
		// buffer limit.
		ByteArrayHelper.setUnsignedBearerSpecificTimers(getMsgBuffer(),
                BEARER_SPECIFIC_TIMERS_OFFSET + getLengthCapacityManagement() + calleeIdExtraBytes(), timers);
	}

}
