package com.bridenia.rf.lips.messages.mobile.v3;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.mobile.v2.RegisterAckMsg2;

import java.nio.Buffer;

/**
 * Register Ack message with capacity management fields.
 */
public class RegisterAckMsg3 extends RegisterAckMsg2
{
	private static final long serialVersionUID = -3279316148578790186L;

	/**
	 * Capacity management starts at the end of the version 2 message, MESSAGE_LENGTH. Each offset
	 * here also shifts by getLengthBearerSpecificTimers(), because the bearer timers block comes
	 * before it.
	 */
	private static final int LEN_CAPACITY_MANAGEMENT_OFFSET = MESSAGE_LENGTH;
	private static final int LEN_CAPACITY_MANAGEMENT_LENGTH = 1;
	private static final int CAPACITY_MANAGEMENT_ENABLE_OFFSET = LEN_CAPACITY_MANAGEMENT_OFFSET
			+ LEN_CAPACITY_MANAGEMENT_LENGTH;
	private static final int CAPACITY_MANAGEMENT_ENABLE_LENGTH = 1;
	private static final int CAPACITY_MANAGEMENT_ALGORITHM_OFFSET = CAPACITY_MANAGEMENT_ENABLE_OFFSET
			+ CAPACITY_MANAGEMENT_ENABLE_LENGTH;
	private static final int CAPACITY_MANAGEMENT_ALGORITHM_LENGTH = 1;
	private static final int CAPACITY_MANAGEMENT_WINDOW_SIZE_OFFSET = CAPACITY_MANAGEMENT_ALGORITHM_OFFSET
			+ CAPACITY_MANAGEMENT_ALGORITHM_LENGTH;
	private static final int CAPACITY_MANAGEMENT_WINDOW_SIZE_LENGTH = 1;
	private static final int CAPACITY_MANAGEMENT_CONSEC_PACKETS_OFFSET = CAPACITY_MANAGEMENT_WINDOW_SIZE_OFFSET
			+ CAPACITY_MANAGEMENT_WINDOW_SIZE_LENGTH;
	private static final int CAPACITY_MANAGEMENT_CONSEC_PACKETS_LENGTH = 1;
	private static final int CAPACITY_MANAGEMENT_ARRIVAL_THRESHOLD_OFFSET = CAPACITY_MANAGEMENT_CONSEC_PACKETS_OFFSET
			+ CAPACITY_MANAGEMENT_CONSEC_PACKETS_LENGTH;
	private static final int CAPACITY_MANAGEMENT_ARRIVAL_THRESHOLD_LENGTH = 1;
	private static final int CAPACITY_MANAGEMENT_REPORT_SPACING_OFFSET = CAPACITY_MANAGEMENT_ARRIVAL_THRESHOLD_OFFSET
			+ CAPACITY_MANAGEMENT_ARRIVAL_THRESHOLD_LENGTH;

	/**
	 * Value expected in the length byte when the fields are present: enable, algorithm, window
	 * size, consecutive packets and arrival threshold take one byte each, plus two bytes for
	 * report spacing.
	 */
	public static final short CAPACITY_MANAGEMENT_LENGTH = 7;

	/**
	 * @param bufferWrapper
	 *        The BytePool Object which is either empty or already holds the byte buffer for this message.
	 */
	public RegisterAckMsg3(BytePoolObject bufferWrapper) throws MessageException
	{
		super(bufferWrapper);
	}

	/**
	 * @param messageInterfaceVersion
	 *        Message Template version
	 * @param bufferWrapper
	 *        The BytePool Object which is either empty or already holds the byte buffer for this message.
	 */
	public RegisterAckMsg3(short messageInterfaceVersion, BytePoolObject bufferWrapper) throws MessageException
	{
		super(messageInterfaceVersion, bufferWrapper);
	}

	/**
	 * Returns the number of bytes in this particular instance of the Registration Ack Message.
	 *
	 * @return The number of bytes in this message.
	 */
	@Override
	public int numBytesInMessage()
	{
		// The length byte plus the bearer timers plus the capacity block. With 4 timer bytes and
		// the fields present, this is MESSAGE_LENGTH + 1 + 4 + 7.
		return CAPACITY_MANAGEMENT_ENABLE_OFFSET + getLengthBearerSpecificTimers() + getLengthOfCapacityManagement();
	}

	/**
	 * @return the bearerTimersExtraBytes
	 */
	@Override
	public int bearerTimersExtraBytes()
	{
		// The bearer timers block length, which the inherited layout uses to shift every later
		// field.
		return getLengthBearerSpecificTimers();
	}

	/**
	 * The length of the Capacity Managment Fields. When the fields are not in the message it is 0 <br>
	 * when the fields are in the message it is the CAPACITY_MANAGEMENT_LENGTH
	 * 
	 * @return the capacityManagementLength
	 */
	public short getLengthOfCapacityManagement()
	{
		// Valid values are 0 when the capacity fields are absent and CAPACITY_MANAGEMENT_LENGTH
		// when they are present. Every capacity getter assumes the second case.
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
				LEN_CAPACITY_MANAGEMENT_OFFSET + getLengthBearerSpecificTimers());
	}

	/**
	 * When the fields are not in the message it is 0 <br>
	 * when the fields are in the message it is the CAPACITY_MANAGEMENT_LENGTH
	 * 
	 * @param capLen
	 *        the capLen to set
	 */
	public void setLengthOfCapacityManagement(short capLen)
	{
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), LEN_CAPACITY_MANAGEMENT_OFFSET
				+ getLengthBearerSpecificTimers(), capLen);
		((Buffer) getBytePoolObject().getByteBuffer()).limit(LEN_CAPACITY_MANAGEMENT_OFFSET
				+ LEN_CAPACITY_MANAGEMENT_LENGTH + getLengthBearerSpecificTimers() + capLen);
	}

	public short getCapacityManagementEnable()
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_ENABLE_OFFSET
				+ getLengthBearerSpecificTimers());
	}

	public void setCapacityManagementEnable(short enable)
	{
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_ENABLE_OFFSET
				+ getLengthBearerSpecificTimers(), enable);
	}

	public short getCapacityManagementAlgorithm()
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_ALGORITHM_OFFSET
				+ getLengthBearerSpecificTimers());
	}

	public void setCapacityManagementAlgorithm(short algo)
	{
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_ALGORITHM_OFFSET
				+ getLengthBearerSpecificTimers(), algo);
	}

	public short getCapacityManagementWindowSize()
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_WINDOW_SIZE_OFFSET
				+ getLengthBearerSpecificTimers());
	}

	public void setCapacityManagementWindowSize(short size)
	{
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_WINDOW_SIZE_OFFSET
				+ getLengthBearerSpecificTimers(), size);
	}

	public short getCapacityManagementConsecutivePackets()
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_CONSEC_PACKETS_OFFSET
				+ getLengthBearerSpecificTimers());
	}

	public void setCapacityManagementConsecutivePackets(short packets)
	{
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_CONSEC_PACKETS_OFFSET
				+ getLengthBearerSpecificTimers(), packets);
	}

	public short getCapacityManagementArrivalThreshold()
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_ARRIVAL_THRESHOLD_OFFSET
				+ getLengthBearerSpecificTimers());
	}

	public void setCapacityManagementArrivalThreshold(short val)
	{
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_ARRIVAL_THRESHOLD_OFFSET
				+ getLengthBearerSpecificTimers(), val);
	}

	public int getCapacityManagementReportSpacing()
	{
		// Report spacing is read as an unsigned two-byte value, but the setter takes a short, so
		// values above 32767 must be passed as negative shorts.
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), CAPACITY_MANAGEMENT_REPORT_SPACING_OFFSET
				+ getLengthBearerSpecificTimers());
	}

	public void setCapacityManagementReportSpacing(short spacing)
	{
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), CAPACITY_MANAGEMENT_REPORT_SPACING_OFFSET
				+ getLengthBearerSpecificTimers(), spacing);
	}

	@Override
	public int length()
	{
		// The reported length follows the capacity length byte. Setting that byte changes the
		// result.
		return numBytesInMessage();
	}

}
