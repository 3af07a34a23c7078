/*
 * Reads and writes the fields of a register acknowledgement directly in the message buffer. The
 * fields sit at fixed positions after the inherited assigned address field, followed by two
 * variable-length blocks and a registration option count. The bearer timer block and the capacity
 * management block each follow a one-byte length, and each is sized by it. Positions after those
 * blocks are not stored; every accessor recomputes them from the length bytes currently in the
 * buffer. The setters for the two lengths and the option count also set the buffer limit from the
 * same sums. Because of this, lengths have to be written before anything placed after them.
 */
package com.bridenia.rf.lips.messages.mobile.v5;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.mobile.v3.RegisterAckMsg3;
import com.bridenia.rf.lips.transferobject.messages.BearerSpecificTimers;

/**
 * RegisterAck message used when protocol version 5 is selected.<P>
 *
 */
public class RegisterAckMsg5 extends RegisterAckMsg3 {
	private static final long serialVersionUID = 1L;

	private static final int LEN_BEARER_SPECIFIC_TIMERS_LENGTH = 1;
	private static final int JITTER_BUFFER_TIME_LENGTH = 2;
	private static final int JITTER_BUFFER_MAX_TIME_LENGTH   = 2;
	private static final int UE_BLACK_HOME_TIMER_LENGTH   = 2;
	private static final int LEN_CAPACITY_MANAGEMENT_LENGTH = 1;
	private static final int CAPACITY_MANAGEMENT_ENABLE_LENGTH = 1;
	private static final int CAPACITY_MANAGEMENT_ALGORITHM_LENGTH = 1;
	private static final int CAPACITY_MANAGEMENT_WINDOW_SIZE_LENGTH = 1;
	private static final int CAPACITY_MANAGEMENT_CONSEC_PACKETS_LENGTH = 1;
	private static final int CAPACITY_MANAGEMENT_ARRIVAL_THRESHOLD_LENGTH = 1;
	private static final int NUM_REGISTRATION_OPTIONS_LENGTH = 1;
	
	/**
	 * With A as the inherited assigned address offset, the jitter time sits at A+4, the max time
	 * at A+6, the UE_BLACK_HOME_TIMER field at A+8, and the bearer timer length byte at A+10.
	 */
	private static final int JITTER_BUFFER_TIME_OFFSET = ASSIGNED_LAP_IP_ADDR_OFFSET + 4;
	private static final int JITTER_BUFFER_MAX_TIME_OFFSET = JITTER_BUFFER_TIME_OFFSET + JITTER_BUFFER_TIME_LENGTH;
	private static final int UE_BLACK_HOME_TIMER_OFFSET= JITTER_BUFFER_MAX_TIME_OFFSET + JITTER_BUFFER_MAX_TIME_LENGTH;
	private static final int LEN_BEARER_SPECIFIC_TIMERS_OFFSET  = UE_BLACK_HOME_TIMER_OFFSET + UE_BLACK_HOME_TIMER_LENGTH;
	private static final int BEARER_SPECIFIC_TIMERS_OFFSET  = LEN_BEARER_SPECIFIC_TIMERS_OFFSET + LEN_BEARER_SPECIFIC_TIMERS_LENGTH;
	/**
	 * The capacity management length byte shares the base offset of the bearer timers. Each
	 * capacity field adds the bearer timer length at run time, so with no timers this byte sits at
	 * A+11, and with L bytes of timers at A+11+L.
	 */
	private static final int LEN_CAPACITY_MANAGEMENT_OFFSET = BEARER_SPECIFIC_TIMERS_OFFSET;
	private static final int CAPACITY_MANAGEMENT_ENABLE_OFFSET = LEN_CAPACITY_MANAGEMENT_OFFSET + LEN_CAPACITY_MANAGEMENT_LENGTH;
	private static final int CAPACITY_MANAGEMENT_ALGORITHM_OFFSET = CAPACITY_MANAGEMENT_ENABLE_OFFSET + CAPACITY_MANAGEMENT_ENABLE_LENGTH;
	private static final int CAPACITY_MANAGEMENT_WINDOW_SIZE_OFFSET = CAPACITY_MANAGEMENT_ALGORITHM_OFFSET + CAPACITY_MANAGEMENT_ALGORITHM_LENGTH;
	private static final int CAPACITY_MANAGEMENT_CONSEC_PACKETS_OFFSET = CAPACITY_MANAGEMENT_WINDOW_SIZE_OFFSET + CAPACITY_MANAGEMENT_WINDOW_SIZE_LENGTH;
	private static final int CAPACITY_MANAGEMENT_ARRIVAL_THRESHOLD_OFFSET = CAPACITY_MANAGEMENT_CONSEC_PACKETS_OFFSET + CAPACITY_MANAGEMENT_CONSEC_PACKETS_LENGTH;
	private static final int CAPACITY_MANAGEMENT_REPORT_SPACING_OFFSET = CAPACITY_MANAGEMENT_ARRIVAL_THRESHOLD_OFFSET + CAPACITY_MANAGEMENT_ARRIVAL_THRESHOLD_LENGTH;
	/**
	 * Base offset A+12 of the option count, before both the bearer timer and capacity management
	 * lengths are added at run time.
	 */
	private static final int NUM_REGISTRATION_OPTIONS_OFFSET = LEN_CAPACITY_MANAGEMENT_OFFSET + LEN_CAPACITY_MANAGEMENT_LENGTH;
	
	/**
	 * Standard constructor
	 * 
	 * @param pool
	 */
	public RegisterAckMsg5(BytePoolObject pool) throws MessageException {
		super(pool);
	}
	
	/**
	 * Standard constructor
	 * 
	 * @param poolLoc
	 * @param pool
	 */
	public RegisterAckMsg5(short poolLoc, BytePoolObject pool) throws MessageException {
		super(poolLoc, pool);
	}
	
	public int numBytesInMessage() {	
		// Ends just after the option count byte, without the registration options themselves.
		// Example: with 4 bytes of timers and a capacity length of 7, the count sits at A+12+4+7 =
		// A+23 and the result is A+24.
		return NUM_REGISTRATION_OPTIONS_OFFSET +
				NUM_REGISTRATION_OPTIONS_LENGTH +
				getLengthBearerSpecificTimers() +
				getLengthOfCapacityManagement();		
	}
	
	/** 
	 * @return the jitterBufferTime
	 */
	public int getJitterBufferTime() {
		// Fields before the bearer timers are at fixed positions and do not depend on either
		// length byte.
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), JITTER_BUFFER_TIME_OFFSET);
	}
	
	/**
	 * @param jitterBufferTime the jitterBufferTime to set
	 */
	public void setJitterBufferTime(int jitterBufferTime) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), JITTER_BUFFER_TIME_OFFSET, jitterBufferTime);
	}
	
	/**
	 * UNUSED: always returns 0.
	 */
	public short getJitterBufferDepth() {
		return 0;
	}
	
	/**
	 * UNUSED: This method does nothing.
	 */
	public void setJitterBufferDepth(short jitterBufferDepth) {
	}
	
	/**
	 * @return the jitterBufferMaxTime
	 */
	public int getJitterBufferMaxTime() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), JITTER_BUFFER_MAX_TIME_OFFSET);
	}
	
	/**
	 * @param jitterBufferMaxTime the jitterBufferMaxTime to set
	 */
	public void setJitterBufferMaxTime(int jitterBufferMaxTime) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), JITTER_BUFFER_MAX_TIME_OFFSET, jitterBufferMaxTime);
	}
	
	/** 
	 * @return the UE black hole timeout
	 */
	public int getUEBlackHoleTimeout() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), UE_BLACK_HOME_TIMER_OFFSET);
	}
	
	/**
	 * @param timerValue the UE black hole timeout to set
	 */
	public void setUEBlackHoleTimeout(int timerValue) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), UE_BLACK_HOME_TIMER_OFFSET, timerValue);
	}
	
	public short getLengthBearerSpecificTimers() {
		// Every later field's position depends on this byte. Changing it does not move bytes
		// already written; it only changes where they are read from. So set it before the capacity
		// management and option count fields.
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), LEN_BEARER_SPECIFIC_TIMERS_OFFSET);
	}
	
	public void setLengthBearerSpecificTimers(short lengthBearerSpecificTimers) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), LEN_BEARER_SPECIFIC_TIMERS_OFFSET, lengthBearerSpecificTimers); 
		// Runs after the write, so getLengthOfCapacityManagement reads from the position implied
		// by the new length. The resulting limit equals numBytesInMessage for the new layout.
		getBytePoolObject().getByteBuffer().limit(NUM_REGISTRATION_OPTIONS_OFFSET +
											   	  NUM_REGISTRATION_OPTIONS_LENGTH +
											   	  getLengthOfCapacityManagement() +
											   	  lengthBearerSpecificTimers);
	}
	
	public BearerSpecificTimers getBearerSpecificTimers() {
		// The timers start right after their length byte, at A+11, and never shift.
		return ByteArrayHelper.getUnsignedBearerSpecificTimers(getMsgBuffer(), BEARER_SPECIFIC_TIMERS_OFFSET);
	}

	public void setBearerSpecificTimers(BearerSpecificTimers bearerSpecificTimers) {
		ByteArrayHelper.setUnsignedBearerSpecificTimers(getMsgBuffer(), BEARER_SPECIFIC_TIMERS_OFFSET, bearerSpecificTimers);
	}
	
	public short getLengthOfCapacityManagement() {
		// Its position moves with the bearer timer length, for example to A+15 with 4 bytes of
		// timers.
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), LEN_CAPACITY_MANAGEMENT_OFFSET+ getLengthBearerSpecificTimers());
	}
	
	public void setLengthOfCapacityManagement(short lengthOfCapacityManagement) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), LEN_CAPACITY_MANAGEMENT_OFFSET + getLengthBearerSpecificTimers(), lengthOfCapacityManagement);
		// Sets the limit from the current bearer timer length plus the new capacity length, giving
		// the same value as numBytesInMessage.
		getBytePoolObject().getByteBuffer().limit(NUM_REGISTRATION_OPTIONS_OFFSET +
											   	  NUM_REGISTRATION_OPTIONS_LENGTH +
											   	  getLengthBearerSpecificTimers() +
											   	  lengthOfCapacityManagement);
	}
	
	public short getCapacityManagementEnable() {
		// The capacity fields follow their length byte in order: enable, algorithm, window size,
		// consecutive packets and arrival threshold as single bytes, then a 2-byte report spacing.
		// Each one is shifted by the bearer timer length.
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_ENABLE_OFFSET + getLengthBearerSpecificTimers());
	}
	
	public void setCapacityManagementEnable(short capacityManagementEnable) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_ENABLE_OFFSET + getLengthBearerSpecificTimers(), capacityManagementEnable);
	}
	
	public short getCapacityManagementAlgorithm() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_ALGORITHM_OFFSET + getLengthBearerSpecificTimers());
	}
	
	public void setCapacityManagementAlgorithm(short algorithm) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_ALGORITHM_OFFSET + getLengthBearerSpecificTimers(), algorithm);
	}
	
	public short getCapacityManagementWindowSize() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_WINDOW_SIZE_OFFSET + getLengthBearerSpecificTimers());
	}
	
	public void setCapacityManagementWindowSize(short windowSize) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_WINDOW_SIZE_OFFSET + getLengthBearerSpecificTimers(), windowSize);
	}
	
	public short getCapacityManagementConsecutivePackets() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_CONSEC_PACKETS_OFFSET + getLengthBearerSpecificTimers());
	}
	
	public void setCapacityManagementConsecutivePackets(short consecutivePackets) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_CONSEC_PACKETS_OFFSET + getLengthBearerSpecificTimers(), consecutivePackets);
	}
	
	public short getCapacityManagementArrivalThreshold() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_ARRIVAL_THRESHOLD_OFFSET + getLengthBearerSpecificTimers());
	}
	
	public void setCapacityManagementArrivalThreshold(short arrivalThreshold) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_ARRIVAL_THRESHOLD_OFFSET + getLengthBearerSpecificTimers(), arrivalThreshold);
	}
	
	public int getCapacityManagementReportSpacing() {
		// With 4 bytes of timers, the report spacing occupies A+21 and A+22.
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), CAPACITY_MANAGEMENT_REPORT_SPACING_OFFSET + getLengthBearerSpecificTimers());
	}
	
	public void setCapacityManagementReportSpacing(short reportSpacing) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), CAPACITY_MANAGEMENT_REPORT_SPACING_OFFSET + getLengthBearerSpecificTimers(), reportSpacing);
	}
	
	public short getNumberRegistrationOptions() {
		// Shifted by both lengths, so both length bytes must already hold their final values when
		// this is read or written.
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
				NUM_REGISTRATION_OPTIONS_OFFSET +			
				getLengthBearerSpecificTimers() +
				getLengthOfCapacityManagement());
	}
	
	public void setNumberRegistrationOptions(short numberRegistrationOptions) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
										NUM_REGISTRATION_OPTIONS_OFFSET +			
										getLengthBearerSpecificTimers() +
										getLengthOfCapacityManagement(),
										numberRegistrationOptions);
		// Unlike the two length setters, this limit adds the option count itself to the size that
		// numBytesInMessage computes.
		getBytePoolObject().getByteBuffer().limit(NUM_REGISTRATION_OPTIONS_OFFSET +
											   	  NUM_REGISTRATION_OPTIONS_LENGTH +
											   	  getLengthBearerSpecificTimers() +
											   	  getLengthOfCapacityManagement() +
											   	  numberRegistrationOptions);
	}
	
	public int length() {	
		// Returns the same value as numBytesInMessage, so it also changes whenever either length
		// byte changes.
		return numBytesInMessage();		
	}
}
