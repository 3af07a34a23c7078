package com.bridenia.rf.lips.messages.mobile.v7;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageLengthException;
import com.bridenia.rf.lips.messages.mobile.RegistrationOptionsIterator;
import com.bridenia.rf.lips.messages.mobile.v6.RegisterAckMsg6;
import com.bridenia.rf.lips.transferobject.messages.BearerSpecificTimers;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Version 7 layout of the register acknowledgement. It has two variable-length blocks: the Bearer
 * Specific Timers, then the Capacity Management parameters, then the Registration Options. Every
 * field after the timers is found by adding the stored lengths to a fixed base offset, so the
 * length bytes must be written before the fields that follow them.
 */
public class RegisterAckMsg7 extends RegisterAckMsg6 {

	private static final long serialVersionUID = -7618746795065440189L;

	private static final int LAP_HEARTBEAT_INTERVAL_LENGTH = 1;
	/**
	 * The heartbeat byte comes straight after the UE icall mode byte of the parent layout, so all
	 * v7 offsets are tied to that parent constant.
	 */
	private static final int LAP_HEARTBEAT_INTERVAL_OFFSET = UE_ICALL_MODE_OFFSET + 1;
	private static final int LEN_BEARER_SPECIFIC_TIMERS_LENGTH = 1;
	private static final int LEN_BEARER_SPECIFIC_TIMERS_OFFSET = LAP_HEARTBEAT_INTERVAL_OFFSET + 1;
	/**
	 * The timers start here and run for getLengthBearerSpecificTimers() bytes, so no later
	 * constant in this class is an absolute offset.
	 */
	private static final int BEARER_SPECIFIC_TIMERS_OFFSET = LEN_BEARER_SPECIFIC_TIMERS_OFFSET + 1;
	/**
	 * Example: with 4 timer bytes, the capacity length byte is at BEARER_SPECIFIC_TIMERS_OFFSET +
	 * 4.
	 */
	private static final int LEN_CAPACITY_MANAGEMENT_OFFSET = BEARER_SPECIFIC_TIMERS_OFFSET;  // offset identical to Bearer Specific Timers; the variable timers length is added at access time
	private static final int LEN_CAPACITY_MANAGEMENT_LENGTH = 1;
	private static final int NUM_REGISTRATION_OPTIONS_LENGTH = 1;
	
	/**
	 * Capacity Management offsets are relative to a zero-length timers block; each accessor adds
	 * the timers length at read or write time.
	 */
	private static final int CAPACITY_MANAGEMENT_ENABLE_OFFSET = LEN_CAPACITY_MANAGEMENT_OFFSET + 1;
	private static final int CAPACITY_MANAGEMENT_ENABLE_LENGTH = 1;
	
	private static final int CAPACITY_MANAGEMENT_ALGORITHM_OFFSET = CAPACITY_MANAGEMENT_ENABLE_OFFSET + 1;
	private static final int CAPACITY_MANAGEMENT_ALGORITHM_LENGTH = 1;
	
	private static final int CAPACITY_MANAGEMENT_WINDOW_SIZE_OFFSET = CAPACITY_MANAGEMENT_ALGORITHM_OFFSET + 1;
	private static final int CAPACITY_MANAGEMENT_WINDOW_SIZE_LENGTH = 1;
	
	private static final int CAPACITY_MANAGEMENT_CONSEC_PACKETS_OFFSET = CAPACITY_MANAGEMENT_WINDOW_SIZE_OFFSET + 1;
	private static final int CAPACITY_MANAGEMENT_CONSEC_PACKETS_LENGTH = 1;
	
	private static final int CAPACITY_MANAGEMENT_ARRIVAL_THRESHOLD_OFFSET = CAPACITY_MANAGEMENT_CONSEC_PACKETS_OFFSET + 1;
	private static final int CAPACITY_MANAGEMENT_ARRIVAL_THRESHOLD_LENGTH = 1;
	
	/**
	 * Report spacing is two bytes, one past the arrival threshold byte, so it has no length
	 * constant.
	 */
	private static final int CAPACITY_MANAGEMENT_REPORT_SPACING_OFFSET = CAPACITY_MANAGEMENT_ARRIVAL_THRESHOLD_OFFSET + 1;
	/**
	 * The base is only one past the capacity length byte. Callers add both the timers length and
	 * the capacity length, so the capacity parameters lie between. Example: with 4 timer bytes and
	 * 7 capacity bytes, the count is at BEARER_SPECIFIC_TIMERS_OFFSET + 12 and the options start
	 * at + 13.
	 */
	private static final int NUM_REGISTRATION_OPTIONS_OFFSET = LEN_CAPACITY_MANAGEMENT_OFFSET + 1;
	private static final int REGISTRATION_OPTIONS_OFFSET = NUM_REGISTRATION_OPTIONS_OFFSET + 1;

	public RegisterAckMsg7(BytePoolObject msgBytePoolObj)
			throws MessageException {
		super(msgBytePoolObj);
	}

	public RegisterAckMsg7(short linkId, BytePoolObject msgBytePoolObj)
			throws MessageException {
		super(linkId, msgBytePoolObj);
	}

	/**
	 * Length is not checked on construction because the size depends on length bytes inside the
	 * buffer itself.
	 */
	@Override
	protected void validateLength(BytePoolObject bytePoolObj) throws MessageLengthException {
		
		// no op
		
	}

	/**
	 * The size is the buffer limit, which the length setters keep equal to length(). It is only
	 * right once those setters, or the received data, have set it.
	 */
	@Override
	public int numBytesInMessage() {

		ByteBuffer byteBuff = super.getBytePoolObject().getByteBuffer();
		return byteBuff.limit();

	}
	
	/**
	 * Heartbeat Interval (<code>short</code>) lets the registered user
	 * agent know what its heartbeat interval should be.
	 * 
	 * Offset = {@link #LAP_HEARTBEAT_INTERVAL_OFFSET}<br>
	 * 
	 * Length = {@link #LAP_HEARTBEAT_INTERVAL_LENGTH}
	 * 
	 * @return <code>short</code> indicating the heartbeat interval
	 */
	public short getLapHeartbeatInterval() {
		// This is stored as one unsigned byte, so only values from 0 to 255 round-trip.
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), LAP_HEARTBEAT_INTERVAL_OFFSET);
	}
	
	/**
	 * Heartbeat Interval (<code>short</code>) lets the user agent
	 * know what its heartbeat interval should be.
	 * 
	 * Offset = {@link #LAP_HEARTBEAT_INTERVAL_OFFSET}<br>
	 * 
	 * Length = {@link #LAP_HEARTBEAT_INTERVAL_LENGTH}
	 * 
	 * @param linkLapHeartBeatInterval the <code>short</code> indicating the value to set the Interval with
	 */
	public void setLapHeartbeatInterval(short linkLapHeartBeatInterval) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), LAP_HEARTBEAT_INTERVAL_OFFSET, linkLapHeartBeatInterval);
	}

	/**
	 * Length of Bearer Specific Timer Parameters (<code>short</code>) indicates the length of the Bearer 
	 * Specific Timer Parameters field in the message.
	 * 
	 * Offset = {@link #LEN_BEARER_SPECIFIC_TIMERS_OFFSET}<br>
	 * 
	 * Length = {@link #LEN_BEARER_SPECIFIC_TIMERS_LENGTH}
	 * 
	 * @return <code>short</code> indicating the length of the Bearer Specific Timer Parameters
	 */
	@Override
	public short getLengthBearerSpecificTimers() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), LEN_BEARER_SPECIFIC_TIMERS_OFFSET);
	}

	/**
	 * Length of Bearer Specific Timer Parameters (<code>short</code>) indicates the length of the Bearer 
	 * Specific Timer Parameters field in the message.  Setting this also has the side effect of
	 * recalculating the limit of the message buffer.  
	 * 
	 * Offset = {@link #LEN_BEARER_SPECIFIC_TIMERS_OFFSET}<br>
	 * 
	 * Length = {@link #LEN_BEARER_SPECIFIC_TIMERS_LENGTH}
	 * 
	 * @param linkLengthBearerSpecificTimers the <code>short</code> indicating the length of the Bearer Specific Timer Parameters
	 */
	@Override
	public void setLengthBearerSpecificTimers(short linkLengthBearerSpecificTimers) {
		// Moving the timers length shifts where every later field is read. Bytes already written
		// after the timers are not moved, so set this before the capacity and option fields.
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), LEN_BEARER_SPECIFIC_TIMERS_OFFSET, linkLengthBearerSpecificTimers);
		((Buffer) getBytePoolObject().getByteBuffer()).limit(NUM_REGISTRATION_OPTIONS_OFFSET + NUM_REGISTRATION_OPTIONS_LENGTH + getLengthOfCapacityManagement() + linkLengthBearerSpecificTimers);

	}

	/**
	 * Bearer Specific Timer Parameters indicates the values of bearer 
	 * specific timer parameters.
	 * 
	 * Offset = {@link #BEARER_SPECIFIC_TIMERS_OFFSET}<br>
	 * 
	 * Length = {@link #getLengthBearerSpecificTimers()}
	 * 
	 * @return <code>BearerSpecificTimers</code> holding the bearer specific timer parameters
	 * 
	 * @see #getLengthBearerSpecificTimers()
	 */
	@Override
	public BearerSpecificTimers getBearerSpecificTimers() {
		// The byte count read is left to the helper and does not use the length byte here.
		return ByteArrayHelper.getUnsignedBearerSpecificTimers(getMsgBuffer(), BEARER_SPECIFIC_TIMERS_OFFSET);
	}

	/**
	 * Bearer Specific Timer Parameters indicates the values of bearer 
	 * specific timer parameters.
	 * <p>
	 * Offset = {@link #BEARER_SPECIFIC_TIMERS_OFFSET}<br>
	 * <br>
	 * Length = {@link #getLengthBearerSpecificTimers()}
	 * 
	 * @param linkBearerSpecificTimers the <code>BearerSpecificTimers</code> holding the bearer 
	 * specific timer parameters.
	 */
	@Override
	public void setBearerSpecificTimers(BearerSpecificTimers linkBearerSpecificTimers) {
		ByteArrayHelper.setUnsignedBearerSpecificTimers(getMsgBuffer(), BEARER_SPECIFIC_TIMERS_OFFSET, linkBearerSpecificTimers);
	}
	
	/**
	 * Length of Capacity Management Parameters Field (<code>short</code>) indicates the length of the Capacity 
	 * Management Parameters field in the message.
	 * 
	 * Offset = {@link #LEN_CAPACITY_MANAGEMENT_OFFSET}<br>
	 * 
	 * Length = {@link #LEN_CAPACITY_MANAGEMENT_LENGTH}
	 * 
	 * @return <code>short</code> indicating the length of the Capacity Management Parameters
	 */
	@Override
	public short getLengthOfCapacityManagement() {
		// The capacity length byte moves with the timers length, so the timers length must be
		// valid before this is read.
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), LEN_CAPACITY_MANAGEMENT_OFFSET + getLengthBearerSpecificTimers());
	}

	/**
	 * Length of Capacity Management Parameters Field (<code>short</code>) indicates the length of the Capacity 
	 * Management Parameters field in the message.  Setting this also has the side effect of
	 * recalculating the limit of the message buffer.  
	 * 
	 * Offset = {@link #LEN_CAPACITY_MANAGEMENT_OFFSET}<br>
	 * 
	 * Length = {@link #LEN_CAPACITY_MANAGEMENT_LENGTH}
	 * 
	 * @param linkLengthOfCapacityManagement the <code>short</code> indicating the value to set the length of Capacity Management Parameters with
	 */
	@Override
	public void setLengthOfCapacityManagement(short linkLengthOfCapacityManagement) {
		// The byte is written at a position that depends on the current timers length. The limit
		// is then recomputed so it ends at the start of the Registration Options, the same value
		// length() gives.
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), LEN_CAPACITY_MANAGEMENT_OFFSET + getLengthBearerSpecificTimers(), linkLengthOfCapacityManagement);
		((Buffer) getBytePoolObject().getByteBuffer()).limit(NUM_REGISTRATION_OPTIONS_OFFSET + NUM_REGISTRATION_OPTIONS_LENGTH + getLengthBearerSpecificTimers() + linkLengthOfCapacityManagement);

	}

	/**
	 * Capacity Management Enable (<code>short</code>) lets the 
	 * user agent know if capacity management has been enabled by the LAP.
	 * <p>
	 * Offset = {@link #CAPACITY_MANAGEMENT_ENABLE_OFFSET}<br>
	 * 
	 * Length = {@link #CAPACITY_MANAGEMENT_ENABLE_LENGTH}
	 * 
	 * @return <code>short</code> indicating Capacity Management Enable setting.
	 */
	@Override
	public short getCapacityManagementEnable () {
		// Capacity fields shift with the timers length but not with the capacity length, which
		// only affects what follows them.
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_ENABLE_OFFSET + getLengthBearerSpecificTimers());
	}	
	
	/**
	 * Capacity Management Enable (<code>short</code>) lets the 
	 * user agent know if capacity management has been enabled by the LAP.
	 * <p>
	 * Offset = {@link #CAPACITY_MANAGEMENT_ENABLE_OFFSET}<br>
	 * 
	 * Length = {@link #CAPACITY_MANAGEMENT_ENABLE_LENGTH}
	 * 
	 * @param linkCapacityManagementEnable the <code>short</code> 
	 * indicating Capacity Management Enable setting
	 */
	@Override
	public void setCapacityManagementEnable(short linkCapacityManagementEnable) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_ENABLE_OFFSET + getLengthBearerSpecificTimers(), 
				linkCapacityManagementEnable);
	}

	/**
	 * Capacity Management Algorithm (<code>short</code>) lists the identifier which specifies the congestion
	 * detection analysis the LAP performs on this link.
	 * <p>
	 * Offset = {@link #CAPACITY_MANAGEMENT_ALGORITHM_OFFSET}<br>
	 * 
	 * Length = {@link #CAPACITY_MANAGEMENT_ALGORITHM_LENGTH}
	 * 
	 * @return <code>short</code> indicating the Capacity Management Algorithm
	 */
	@Override
	public short getCapacityManagementAlgorithm() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_ALGORITHM_OFFSET + getLengthBearerSpecificTimers());
	}

	/**
	 * Capacity Management Algorithm (<code>short</code>) lists the identifier which specifies the congestion
	 * detection analysis the LAP performs on this link.
	 * <br>
	 * Offset = {@link #CAPACITY_MANAGEMENT_ALGORITHM_OFFSET}<br>
	 * 
	 * Length = {@link #CAPACITY_MANAGEMENT_ALGORITHM_LENGTH}
	 * 
	 * @param linkCapacityManagementAlgorithm the <code>short</code> indicating the Capacity Management Algorithm
	 */
	@Override
	public void setCapacityManagementAlgorithm(short linkCapacityManagementAlgorithm) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_ALGORITHM_OFFSET + getLengthBearerSpecificTimers(), 
				linkCapacityManagementAlgorithm);
	}	

	/**
	 * Capacity Management Window Size (<code>short</code>) lists the size of the window used by 
	 * the congestion detection analysis the LAP performs on this link.
	 * <p>
	 * Offset = {@link #CAPACITY_MANAGEMENT_WINDOW_SIZE_OFFSET}<br>
	 * 
	 * Length = {@link #CAPACITY_MANAGEMENT_WINDOW_SIZE_LENGTH}
	 * 
	 * @return <code>short</code> indicating the Capacity Management Window Size
	 */
	@Override
	public short getCapacityManagementWindowSize() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_WINDOW_SIZE_OFFSET + getLengthBearerSpecificTimers());
	}

	/**
	 * Capacity Management Window Size (<code>short</code>) lists the size of the window used by 
	 * the congestion detection analysis the LAP performs on this link.
	 * <br>
	 * Offset = {@link #CAPACITY_MANAGEMENT_WINDOW_SIZE_OFFSET}<br>
	 * 
	 * Length = {@link #CAPACITY_MANAGEMENT_WINDOW_SIZE_LENGTH}
	 * 
	 * @param linkCapacityManagementWindowSize the <code>short</code> indicating the Capacity Management Window Size
	 */
	@Override
	public void setCapacityManagementWindowSize(short linkCapacityManagementWindowSize) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_WINDOW_SIZE_OFFSET + getLengthBearerSpecificTimers(), 
				linkCapacityManagementWindowSize);
	}	
	
	/**
	 * Capacity Management Consecutive Packets (<code>short</code>) indicates the number 
	 * of consecutive packets that must indicate congestion to send a Network Management Event 
	 * Report.
	 * <p>
	 * Offset = {@link #CAPACITY_MANAGEMENT_CONSEC_PACKETS_OFFSET}<br>
	 * 
	 * Length = {@link #CAPACITY_MANAGEMENT_CONSEC_PACKETS_LENGTH}
	 * 
	 * @return <code>short</code> indicating the Capacity Management Consecutive Packets
	 */
	@Override
	public short getCapacityManagementConsecutivePackets() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_CONSEC_PACKETS_OFFSET + getLengthBearerSpecificTimers());
	}

	/**
	 * Capacity Management Consecutive Packets (<code>short</code>) indicates the number 
	 * of consecutive packets that must indicate congestion to send a Network Management Event Report.
	 * <br>
	 * Offset = {@link #CAPACITY_MANAGEMENT_CONSEC_PACKETS_OFFSET}<br>
	 * 
	 * Length = {@link #CAPACITY_MANAGEMENT_CONSEC_PACKETS_LENGTH}
	 * 
	 * @param linkCapacityManagementConsecutivePackets the <code>short</code> indicating the Capacity Management Consecutive Packets
	 */
	@Override
	public void setCapacityManagementConsecutivePackets(short linkCapacityManagementConsecutivePackets) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_CONSEC_PACKETS_OFFSET + getLengthBearerSpecificTimers(), 
				linkCapacityManagementConsecutivePackets);
	}	
	
	/**
	 * Capacity Management Arrival Threshold (<code>short</code>) indicates the maximum allowed deviation from the receive time of the
	 * next packet based upon the previous interarrival time.
	 * <p>
	 * Offset = {@link #CAPACITY_MANAGEMENT_ARRIVAL_THRESHOLD_OFFSET}<br>
	 * 
	 * Length = {@link #CAPACITY_MANAGEMENT_ARRIVAL_THRESHOLD_LENGTH}
	 * 
	 * @return <code>short</code> indicating the maximum allowed deviation from the receive time of the
	 * next packet based upon the previous interarrival time.
	 */
	@Override
	public short getCapacityManagementArrivalThreshold() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_ARRIVAL_THRESHOLD_OFFSET + getLengthBearerSpecificTimers());
	}

	/**
	 * Capacity Management Arrival Threshold (<code>short</code>) indicates the maximum allowed deviation from the receive time of the
	 * next packet based upon the previous interarrival time.
	 * <br>
	 * Offset = {@link #CAPACITY_MANAGEMENT_ARRIVAL_THRESHOLD_OFFSET}<br>
	 * 
	 * Length = {@link #CAPACITY_MANAGEMENT_ARRIVAL_THRESHOLD_LENGTH}
	 * 
	 * @param linkCapacityManagementArrivalThreshold the <code>short</code> indicating the maximum allowed deviation from the receive time of the
	 * next packet based upon the previous interarrival time
	 */
	@Override
	public void setCapacityManagementArrivalThreshold(short linkCapacityManagementArrivalThreshold) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_ARRIVAL_THRESHOLD_OFFSET + getLengthBearerSpecificTimers(), 
				linkCapacityManagementArrivalThreshold);
	}	
	
	/**
	 * Capacity Management Report Spacing (<code>int</code>) indicates the minimum number of milliseconds allowed
	 * between the transmission of Network Management Event Reports for congestion.
	 * <p>
	 * Offset = {@link #CAPACITY_MANAGEMENT_REPORT_SPACING_OFFSET}<br>
	 * 
	 * Length = 2
	 * 
	 * @return <code>int</code> indicating the minimum number of milliseconds allowed
	 * between the transmission of Network Management Event Reports for congestion.
	 */
	@Override
	public int getCapacityManagementReportSpacing() {
		// Two bytes unsigned, returned as int so values above 32767 stay positive.
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), CAPACITY_MANAGEMENT_REPORT_SPACING_OFFSET + getLengthBearerSpecificTimers());
	}

	/**
	 * Capacity Management Report Spacing indicates the minimum number of milliseconds allowed
	 * between the transmission of Network Management Event Reports for congestion.
	 * <br>
	 * Offset = {@link #CAPACITY_MANAGEMENT_REPORT_SPACING_OFFSET}<br>
	 * 
	 * Length = 2
	 * 
	 * @param linkCapacityManagementReportSpacing the <code>short</code> indicating the minimum number of milliseconds allowed
	 * between the transmission of Network Management Event Reports for congestion.
	 */
	@Override
	public void setCapacityManagementReportSpacing(short linkCapacityManagementReportSpacing) {
		// The parameter is a short, so callers holding values above 32767 pass them as their
		// negative short bit pattern. The two bytes written are the same.
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), CAPACITY_MANAGEMENT_REPORT_SPACING_OFFSET + getLengthBearerSpecificTimers(), 
				linkCapacityManagementReportSpacing);
	}	
	
	/**
	 * Number of Registration Options (<code>short</code>) gets the number of 
	 * Registration Options data in this message.
	 * <p>
	 * Offset = {@link #NUM_REGISTRATION_OPTIONS_OFFSET}<br>
	 * 
	 * Length = {@link #NUM_REGISTRATION_OPTIONS_LENGTH}<br>
	 * 
	 * @return <code>short</code> indicating the number of Registration Options
	 */
	@Override
	public short getNumberRegistrationOptions() {
		// The count sits after both variable blocks. Both length bytes are read on every call, so
		// they must already hold their final values.
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), NUM_REGISTRATION_OPTIONS_OFFSET + 
				getLengthBearerSpecificTimers() + getLengthOfCapacityManagement());
	}

	/**
	 * Number of Registration Options (<code>short</code>) sets the number of 
	 * Registration Options data in this message.<br>
	 * Offset = {@link #NUM_REGISTRATION_OPTIONS_OFFSET}<br>
	 * 
	 * Length = {@link #NUM_REGISTRATION_OPTIONS_LENGTH}<br>
	 * 
	 * @param linkNumRegistrationOptions the <code>short</code> indicating the 
	 * number of Registration Options 
	 */
	@Override
	public void setNumberRegistrationOptions(short linkNumRegistrationOptions) {
		// The write position depends on both stored lengths. Setting either length afterwards
		// leaves this byte at a stale position.
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), NUM_REGISTRATION_OPTIONS_OFFSET + 
				getLengthBearerSpecificTimers() + getLengthOfCapacityManagement(), linkNumRegistrationOptions);
	}
	
	/**
	 * Used to iterate over the options in the message.
	 * @return The {@link RegistrationOptionsIterator}
	 */
	@Override
	public RegistrationOptionsIterator getOptionsIterator() {
		// The iterator is handed this message and works from its offsets, so length() must reflect
		// the current length bytes.
		return new RegistrationOptionsIterator(this);
	}
	
	/**
	 * Offset at which the Registration Options begin, accounting for the variable-length
	 * Bearer Specific Timers and Capacity Management fields.
	 * @return Offset of the Registration Options in the message buffer
	 */
	@Override
	public int length() {
		// This returns the start of the options, not the total message size. numBytesInMessage()
		// uses the buffer limit instead.
		return REGISTRATION_OPTIONS_OFFSET + getLengthBearerSpecificTimers() + getLengthOfCapacityManagement();
	}
	
	/*
	 * These fields are not part of this version of the message: the getters
	 * return 0 and the setters do nothing.
	 */
	
	@Override
	public long getAssignedLAPIPAddr() { return 0;}

	/**
	 * This always returns 0 in this version.
	 */
	@Override
	public short getJitterBufferDepth() {return 0;}
	
	/**
	 * This does nothing; the value is not stored in a version 7 message.
	 */
	@Override
	public void setAssignedLAPIPAddr(long lapIPAddress) { }
	
	@Override
	public void setJitterBufferDepth(short jitterBufferDepth) { }

}
