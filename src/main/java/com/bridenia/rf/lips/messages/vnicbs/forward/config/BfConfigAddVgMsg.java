/*
 * Reads an add-voice-group option whose layout depends on the protocol version. Below version 24
 * the lower bound, upper bound and announcement group ids are each two bytes, so the offset
 * constants apply as written. From version 24 each id is four bytes, so voiceGroupIdExtraBytes()
 * returns 2 and every later field is shifted by 2 for each wider id ahead of it. Version 24 also
 * appends a region code, and version 25 appends a message report type byte.
 */
package com.bridenia.rf.lips.messages.vnicbs.forward.config;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.messages.AbstractVerIdMsg;
import com.bridenia.rf.lips.persistence.entity.IVgPriorityClass;

public class BfConfigAddVgMsg extends AbstractConfigMsg
{
	/**
	 * Offsets count from the option id byte and describe the two-byte id layout; getters add
	 * voiceGroupIdExtraBytes() once for each voice group id that lies before the field.
	 */
	private static final int LOWER_VG_RANGE_BOUNDARY_OFFSET = 1;
	private static final int LOWER_VG_RANGE_BOUNDRY_LENGTH = 2;

	private static final int UPPER_VG_RANGE_BOUNDARY_OFFSET = 3;
	private static final int UPPER_VG_RANGE_BOUNDRY_LENGTH = 2;

	private static final int SPNI_OFFSET = 5;
	private static final int SPNI_LENGTH = 2;

	private static final int HANG_TIMER_OFFSET = 7;
	private static final int HANG_TIMER_LENGTH = 1;

	private static final int RUTHLESS_OFFSET = 8;
	private static final int RUTHLESS_LENGTH = 1;

	private static final int PREEMPTION_PRIORITY_OFFSET = 9;
	private static final int PREEMPTION_PRIORITY_LENGTH = 1;

	private static final int INTRA_PRIORITY_CLASS_OFFSET = 10;
	private static final int INTRA_PRIORITY_CLASS_LENGTH = 7;

	private static final int INTER_PRIORITY_CLASS_OFFSET = 17;
	private static final int INTER_PRIORITY_CLASS_LENGTH = 7;

	private static final int QUEUE_PRIORITY_OFFSET = 24;
	private static final int QUEUE_PRIORITY_LENGTH = 1;

	private static final int QUEUE_PRIORITY_CLASS_OFFSET = 25;
	private static final int QUEUE_PRIORITY_CLASS_LENGTH = 7;

	private static final int CONFIRMED_CALL_INITIATION_TIMER_OFFSET = 32;
	private static final int CONFIRMED_CALL_INITIATION_TIMER_LENGTH = 1;

	private static final int ANNOUNCEMENT_GROUP_OFFSET = 33;
	private static final int ANNOUNCEMENT_GROUP_LENGTH = 2;

	private static final int PREFERRED_VOCODER_OFFSET = 35;
	private static final int PREFERRED_VOCODER_LENGTH = 2;

	private static final int TRANSCODING_ALLOWED_OFFSET = 37;
	private static final int TRANSCODING_ALLOWED_LENGTH = 2;

	private static final int GROUP_TYPE_OFFSET = 39;
	private static final int GROUP_TYPE_LENGTH = 1;

	private static final int REGION_CODE_OFFSET = 40;
	private static final int REGION_CODE_LENGTH = 2;

	private static final int MESSAGE_REPORT_TYPE_OFFSET = 42;
	private static final int MESSAGE_REPORT_TYPE_LENGTH = 1;

	private static final long serialVersionUID = -2660937735411862232L;

	public BfConfigAddVgMsg(BytePoolObject bpo, int offset)
	{
		super(bpo, offset);
	}

	@Override
	public int numBytesInMessage()
	{
		// The sum starts from UPPER offset plus length, which already counts the option id byte,
		// so it does not call super. Below version 24: 5 + 35 = 40 bytes. Version 24: 6 + 40 + 2 =
		// 48. Version 25 and later: 48 + 1 = 49. The 6 is 2 extra bytes for each of the three ids.
		if(is4ByteVoiceGroupForm())
			if(AbstractVerIdMsg.getProtocolVersion(getBytePoolObject()) >= 25)
				return voiceGroupIdExtraBytes() * 3
					+ UPPER_VG_RANGE_BOUNDARY_OFFSET + UPPER_VG_RANGE_BOUNDRY_LENGTH
					+ SPNI_LENGTH
					+ HANG_TIMER_LENGTH
					+ RUTHLESS_LENGTH
					+ PREEMPTION_PRIORITY_LENGTH
					+ INTRA_PRIORITY_CLASS_LENGTH
					+ INTER_PRIORITY_CLASS_LENGTH
					+ QUEUE_PRIORITY_LENGTH
					+ QUEUE_PRIORITY_CLASS_LENGTH
					+ CONFIRMED_CALL_INITIATION_TIMER_LENGTH
					+ ANNOUNCEMENT_GROUP_LENGTH
					+ PREFERRED_VOCODER_LENGTH
					+ TRANSCODING_ALLOWED_LENGTH
					+ GROUP_TYPE_LENGTH
					+ REGION_CODE_LENGTH
					+ MESSAGE_REPORT_TYPE_LENGTH;
			else
				return voiceGroupIdExtraBytes() * 3
					+ UPPER_VG_RANGE_BOUNDARY_OFFSET + UPPER_VG_RANGE_BOUNDRY_LENGTH
					+ SPNI_LENGTH
					+ HANG_TIMER_LENGTH
					+ RUTHLESS_LENGTH
					+ PREEMPTION_PRIORITY_LENGTH
					+ INTRA_PRIORITY_CLASS_LENGTH
					+ INTER_PRIORITY_CLASS_LENGTH
					+ QUEUE_PRIORITY_LENGTH
					+ QUEUE_PRIORITY_CLASS_LENGTH
					+ CONFIRMED_CALL_INITIATION_TIMER_LENGTH
					+ ANNOUNCEMENT_GROUP_LENGTH
					+ PREFERRED_VOCODER_LENGTH
					+ TRANSCODING_ALLOWED_LENGTH
					+ GROUP_TYPE_LENGTH
					+ REGION_CODE_LENGTH;
		else
			return voiceGroupIdExtraBytes() * 3
					+ UPPER_VG_RANGE_BOUNDARY_OFFSET + UPPER_VG_RANGE_BOUNDRY_LENGTH
					+ SPNI_LENGTH
					+ HANG_TIMER_LENGTH
					+ RUTHLESS_LENGTH
					+ PREEMPTION_PRIORITY_LENGTH
					+ INTRA_PRIORITY_CLASS_LENGTH
					+ INTER_PRIORITY_CLASS_LENGTH
					+ QUEUE_PRIORITY_LENGTH
					+ QUEUE_PRIORITY_CLASS_LENGTH
					+ CONFIRMED_CALL_INITIATION_TIMER_LENGTH
					+ ANNOUNCEMENT_GROUP_LENGTH
					+ PREFERRED_VOCODER_LENGTH
					+ TRANSCODING_ALLOWED_LENGTH
					+ GROUP_TYPE_LENGTH;
	}

	public long getLowerVg()
	{
		// In the four-byte form the lower bound starts at the same offset and simply reads four
		// bytes instead of two.
		if(is4ByteVoiceGroupForm())
			return ByteArrayHelper.get4ByteVoiceGroupId(this, super.getOffest() + LOWER_VG_RANGE_BOUNDARY_OFFSET)
					.getVoiceGroupId();
		else
			return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), super.getOffest() + LOWER_VG_RANGE_BOUNDARY_OFFSET);
	}

	public long getUpperVg()
	{
		// Only the lower bound comes before the upper bound, so the shift is one extra amount:
		// offset 3 in the two-byte form, 5 in the four-byte form.
		if(is4ByteVoiceGroupForm())
			return ByteArrayHelper.get4ByteVoiceGroupId(this, super.getOffest()
					+ UPPER_VG_RANGE_BOUNDARY_OFFSET + voiceGroupIdExtraBytes()).getVoiceGroupId();
		else
			return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), super.getOffest() + UPPER_VG_RANGE_BOUNDARY_OFFSET);
	}

	public int getSpni()
	{
		// Both bounds lie ahead of this field, so the shift is twice the extra amount; for
		// example, SPNI is at 5 or 9 and the hang timer at 7 or 11.
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), super.getOffest() + SPNI_OFFSET + voiceGroupIdExtraBytes()*2);
	}

	public short getHangTimer()
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffest() + HANG_TIMER_OFFSET + voiceGroupIdExtraBytes()*2);
	}

	public short getPreemptionPriority()
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffest() + PREEMPTION_PRIORITY_OFFSET + voiceGroupIdExtraBytes()*2);
	}

	public IVgPriorityClass getIntraPriorityClass(IVgPriorityClass vgPriorityClass)
	{
		// Each priority class field is seven bytes wide; the caller supplies the IVgPriorityClass
		// instance that is handed to the helper together with the shifted position.
		return ByteArrayHelper.getVgPriorityClass(vgPriorityClass, getMsgBuffer(),
			super.getOffest() + INTRA_PRIORITY_CLASS_OFFSET + voiceGroupIdExtraBytes()*2);
	}

	public IVgPriorityClass getInterPriorityClass(IVgPriorityClass vgPriorityClass)
	{
		return ByteArrayHelper.getVgPriorityClass(vgPriorityClass, getMsgBuffer(),
			super.getOffest() + INTER_PRIORITY_CLASS_OFFSET + voiceGroupIdExtraBytes()*2);
	}

	public short getQueuingPriority()
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffest() + QUEUE_PRIORITY_OFFSET + voiceGroupIdExtraBytes()*2);
	}

	public IVgPriorityClass getQueuingPriorityClass(IVgPriorityClass vgPriorityClass)
	{
		return ByteArrayHelper.getVgPriorityClass(vgPriorityClass, getMsgBuffer(),
			super.getOffest() + QUEUE_PRIORITY_CLASS_OFFSET + voiceGroupIdExtraBytes()*2);
	}

	public short getConfirmedCallInitiationTimer()
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
			super.getOffest() + CONFIRMED_CALL_INITIATION_TIMER_OFFSET + voiceGroupIdExtraBytes()*2);
	}

	public long getAnnouncementGroup()
	{
		// The announcement group is the third voice group id, and two wider ids come before it, so
		// it is at 33 or 37; in the four-byte form it is read as four bytes.
		if(is4ByteVoiceGroupForm())
			return ByteArrayHelper.get4ByteVoiceGroupId(this, super.getOffest()
					+ ANNOUNCEMENT_GROUP_OFFSET + voiceGroupIdExtraBytes()*2).getVoiceGroupId();
		else
			return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
					super.getOffest() + ANNOUNCEMENT_GROUP_OFFSET + voiceGroupIdExtraBytes()*2);
	}

	public int getPreferredVocoder()
	{
		// From here on three ids come before each field, so the shift is three extra amounts; for
		// example, the vocoder is at 35 or 41 and the group type at 39 or 45.
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), super.getOffest() + PREFERRED_VOCODER_OFFSET +
				voiceGroupIdExtraBytes()*3);
	}

	public int getTranscodingAllowed()
	{
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
			super.getOffest() + TRANSCODING_ALLOWED_OFFSET + voiceGroupIdExtraBytes()*3);
	}

	public short getGroupType()
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffest() + GROUP_TYPE_OFFSET +
				voiceGroupIdExtraBytes()*3);
	}

	public int getRegionCode()
	{
		// Below version 24 the field is not in the record, and 0 is returned without reading the
		// buffer; otherwise it is read at 40 + 6 = 46.
		if(is4ByteVoiceGroupForm())
			return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), super.getOffest() + REGION_CODE_OFFSET +
				voiceGroupIdExtraBytes()*3);
		else
			return 0;
	}

	public short getMessageReportType()
	{
		// Below version 25 the byte is not in the record, and 50 is returned in its place; at
		// version 25 the four-byte form always applies, so the byte is read at 42 + 6 = 48.
		if(AbstractVerIdMsg.getProtocolVersion(getBytePoolObject()) >= 25)
			return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffest() + MESSAGE_REPORT_TYPE_OFFSET +
					voiceGroupIdExtraBytes()*3);
		else
			return 50;
	}
	
	// Each voice group id field takes 2 more bytes in the 4-byte form.
	public int voiceGroupIdExtraBytes()
	{
		// The threshold is the same as in is4ByteVoiceGroupForm(), so the size sum and every
		// getter move together when the version changes.
		if (is4ByteVoiceGroupForm())
			return 2;
		else
			return 0;
	}
}
