/*
 * Extends the mobility event ack with a block of capacity management fields placed right after the
 * one-byte jitter buffer depth from the parent. Each getter and setter reads or writes one
 * unsigned field at a fixed offset, with no dependence on other fields, and the message length is
 * constant. The offsets are chained, so each field starts where the previous one ends.
 */
package com.bridenia.rf.lips.messages.mobile.v3;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.mobile.MobilityEventAck;

/**
 * Mobility Event Ack message with capacity management fields.
 */
public class MobilityEventAck3 extends MobilityEventAck
{
	private static final long serialVersionUID = 8884909482738501521L;

	/**
	 * The enable getter returns whatever byte is stored; nothing here limits that byte to these
	 * two values.
	 */
	public static final short CAPACITY_MANAGEMENT_DISABLE = 0;
	public static final short CAPACITY_MANAGEMENT_ENABLE = 1;

	/**
	 * With the jitter depth at offset J, the block lies at J+1 enable, J+2 algorithm, J+3 window
	 * size, J+4 consecutive packets, J+5 arrival threshold and J+6..J+7 report spacing.
	 */
	private static final int CAPACITY_MANAGEMENT_ENABLE_OFFSET = JITTER_BUFFER_DEPTH_OFFSET
			+ 1;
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

	/**
	 * Unlike the other offsets, these two are protected, so subclasses can see where the last
	 * field lies.
	 */
	protected static final int CAPACITY_MANAGEMENT_REPORT_SPACING_OFFSET = CAPACITY_MANAGEMENT_ARRIVAL_THRESHOLD_OFFSET
			+ CAPACITY_MANAGEMENT_ARRIVAL_THRESHOLD_LENGTH;
	protected static final int CAPACITY_MANAGEMENT_REPORT_SPACING_LENGTH = 2;

	/**
	 * MSG_LENGTH works out to J + 8, one byte past the end of the report spacing field.
	 */
	private static final int MSG_LENGTH = CAPACITY_MANAGEMENT_REPORT_SPACING_OFFSET
			+ CAPACITY_MANAGEMENT_REPORT_SPACING_LENGTH;

	/**
	 * Both constructors pass straight to the parent; the second also supplies a version number.
	 */
	public MobilityEventAck3(BytePoolObject bufferWrapper) throws MessageException
	{
		super(bufferWrapper);
	}

	public MobilityEventAck3(short versionNumber, BytePoolObject bufferWrapper) throws MessageException
	{
		super(versionNumber, bufferWrapper);
	}

	/**
	 * Returns the number of bytes in the message.
	 *
	 * @return The number of bytes in the message.
	 */
	@Override
	public int numBytesInMessage()
	{
		// The length does not depend on field contents, so every instance reports J + 8 bytes even
		// if the capacity fields were never set.
		return MSG_LENGTH;
	}

	/**
	 * @param jitterBufferDepth
	 *          The jitterBufferDepth to set.
	 */
	@Override
	public void setJitterBufferDepth(short jitterBufferDepth)
	{
		// Writes the depth as one unsigned byte, matching the single byte reserved before
		// CAPACITY_MANAGEMENT_ENABLE_OFFSET.
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), JITTER_BUFFER_DEPTH_OFFSET, jitterBufferDepth);
	}

	public short getCapacityManagementEnable()
	{
		// Each single-byte getter returns the unsigned value, 0..255, as a short.
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_ENABLE_OFFSET);
	}

	public void setCapacityManagementEnable(short enable)
	{
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_ENABLE_OFFSET, enable);
	}

	public short getCapacityManagementAlgorithm()
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_ALGORITHM_OFFSET);
	}

	public void setCapacityManagementAlgorithm(short algo)
	{
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_ALGORITHM_OFFSET, algo);
	}

	public short getCapacityManagementWindowSize()
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_WINDOW_SIZE_OFFSET);
	}

	public void setCapacityManagementWindowSize(short size)
	{
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_WINDOW_SIZE_OFFSET, size);
	}

	public short getCapacityManagementConsecutivePackets()
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_CONSEC_PACKETS_OFFSET);
	}

	public void setCapacityManagementConsecutivePackets(short packets)
	{
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_CONSEC_PACKETS_OFFSET, packets);
	}

	public short getCapacityManagementArrivalThreshold()
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_ARRIVAL_THRESHOLD_OFFSET);
	}

	public void setCapacityManagementArrivalThreshold(short val)
	{
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CAPACITY_MANAGEMENT_ARRIVAL_THRESHOLD_OFFSET, val);
	}

	public int getCapacityManagementReportSpacing()
	{
		// Report spacing is the only two-byte field; it is read unsigned into an int with range
		// 0..65535.
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), CAPACITY_MANAGEMENT_REPORT_SPACING_OFFSET);
	}

	public void setCapacityManagementReportSpacing(int spacing)
	{
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), CAPACITY_MANAGEMENT_REPORT_SPACING_OFFSET, spacing);
	}

}
