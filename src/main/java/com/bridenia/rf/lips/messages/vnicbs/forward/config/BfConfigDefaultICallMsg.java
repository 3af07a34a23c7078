/*
 * Reads the default ICall option: four one-byte fields after the option id byte, namely type,
 * queuing priority, hang timer and confirmed call initiation timer, for five bytes in all.
 */
package com.bridenia.rf.lips.messages.vnicbs.forward.config;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

public class BfConfigDefaultICallMsg extends AbstractConfigMsg
{
	/**
	 * These name values 0 to 2 of the byte returned by getICallType(); any other value is returned
	 * unchanged.
	 */
	public static final short ICALL_TYPE_IMMEDIATE_NON_NEGOTIATED = 0;
	public static final short ICALL_TYPE_IMMEDIATE_UNACKNOWLEDGED = 1;
	public static final short ICALL_TYPE_ACKNOWLEDGED = 2;

	private static final int ICALL_TYPE_OFFSET = 1;
	private static final int ICALL_TYPE_LENGTH = 1;

	/**
	 * Queuing priority comes before the hang timer in the buffer, even though the getters and the
	 * size sum list them the other way round.
	 */
	private static final int QUEUING_PRIORITY_OFFSET = 2;
	private static final int QUEUING_PRIORITY_LENGTH = 1;

	private static final int HANG_TIMER_OFFSET = 3;
	private static final int HANG_TIMER_LENGTH = 1;

	private static final int CONFIRMED_CALL_INITIATION_TIMER_OFFSET = 4;
	private static final int CONFIRMED_CALL_INITIATION_TIMER_LENGTH = 1;

	private static final long serialVersionUID = -5080272695805918186L;

	public BfConfigDefaultICallMsg(BytePoolObject bpo, int offset)
	{
		super(bpo, offset);
	}

	public short getICallType()
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffest() + ICALL_TYPE_OFFSET);
	}

	public short getHangTimer()
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffest() + HANG_TIMER_OFFSET);
	}

	public short getQueuingPriority()
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffest() + QUEUING_PRIORITY_OFFSET);
	}

	public short getConfirmedCallInitiationTimer()
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
			super.getOffest() + CONFIRMED_CALL_INITIATION_TIMER_OFFSET);
	}

	@Override
	public int numBytesInMessage()
	{
		// 1 + 1 + 1 + 1 + 1 = 5 bytes.
		return super
				.numBytesInMessage()
				+ ICALL_TYPE_LENGTH
				+ HANG_TIMER_LENGTH
				+ QUEUING_PRIORITY_LENGTH + CONFIRMED_CALL_INITIATION_TIMER_LENGTH;
	}
}
