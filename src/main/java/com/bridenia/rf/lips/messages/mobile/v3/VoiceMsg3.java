package com.bridenia.rf.lips.messages.mobile.v3;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageValidationException;
import com.bridenia.rf.lips.messages.mobile.VoiceMsg;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.nio.Buffer;

/**
 * Voice Message
 *
 *
 */
public class VoiceMsg3 extends VoiceMsg {
	private static final long serialVersionUID = 3022708703426046940L;

	// Base Lengths

	private static final int VGID_BASE_LENGTH = 4;
	private static final int SPURT_HANDLE_LENGTH = 1;
	private static final int PACKET_SEQUENCE_NUMBER_LENGTH = 2;
	private static final int CAPACITY_MANAGEMENT_BASE_LENGTH = 2;
	private static final int VOICE_PAYLOAD_SIZE_LENGTH = 1;

	// Base Offsets

	private static final int VGID_BASE_OFFSET = 20;
	private static final int SPURT_HANDLE_BASE_OFFSET = VGID_BASE_OFFSET + VGID_BASE_LENGTH;
	private static final int PACKET_SEQUENCE_NUMBER_BASE_OFFSET = SPURT_HANDLE_BASE_OFFSET + SPURT_HANDLE_LENGTH;
	private static final int CAPACITY_MANAGEMENT_BASE_OFFSET = PACKET_SEQUENCE_NUMBER_BASE_OFFSET + PACKET_SEQUENCE_NUMBER_LENGTH;
	private static final int VOICE_PAYLOAD_SIZE_BASE_OFFSET = CAPACITY_MANAGEMENT_BASE_OFFSET + CAPACITY_MANAGEMENT_BASE_LENGTH;
	private static final int VOICE_PAYLOAD_BASE_OFFSET = VOICE_PAYLOAD_SIZE_BASE_OFFSET + VOICE_PAYLOAD_SIZE_LENGTH;

	public VoiceMsg3(BytePoolObject storage)
	throws MessageException {
		super(storage);
	}

	public VoiceMsg3(short messageType, BytePoolObject pool)
	throws MessageException {
		super(messageType, pool);
	}

	@Override
	public int numBytesInMessage() {
		// Payload start plus payload size gives the length; a long-form caller id adds three more.
		return VOICE_PAYLOAD_BASE_OFFSET + getVoicePayloadSize()
			+ callerIdExtraBytes();
	}

	@Override
	public VoiceGroupId getVoiceGroupId() {
		return ByteArrayHelper.get4ByteVoiceGroupId(this, callerIdExtraBytes() + VGID_BASE_OFFSET);
	}

	@Override
	public void setVoiceGroupId(VoiceGroupId inValue) {
		ByteArrayHelper.set4ByteVoiceGroupId(this, callerIdExtraBytes() + VGID_BASE_OFFSET, inValue);
	}

	@Override
	public short getSpurtHandle() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), callerIdExtraBytes() + SPURT_HANDLE_BASE_OFFSET);
	}

	/**
	 * Set Spurt Handle
	 *
	 * @param spurtHandle valid range is 0 to 255, decimal
	 */
	@Override
	public void setSpurtHandle(short spurtHandle) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), callerIdExtraBytes() + SPURT_HANDLE_BASE_OFFSET, spurtHandle);
	}

	@Override
	public short getPacketSequenceNumber() {
		// The field is two bytes but only the low eight bits are used, so values run 0 to 255 and
		// the upper byte is dropped.
		return (short) (ByteArrayHelper.getUnsignedShort(getMsgBuffer(), callerIdExtraBytes() + PACKET_SEQUENCE_NUMBER_BASE_OFFSET) & 0xFF);
	}

	/**
	 * Set Packet Sequence Number
	 *
	 * @param sequenceNumber valid range is 0 to 255, decimal
	 */
	@Override
	public void setPacketSequenceNumber(short sequenceNumber) {

		// Only the low byte is written; for example 300 is stored as 44, and the upper byte is
		// written as zero.
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), callerIdExtraBytes() + PACKET_SEQUENCE_NUMBER_BASE_OFFSET,
			(sequenceNumber & 0xFF));
	}

	/**
	 * Get Capacity Management Bytes
	 * Validate that this is still okay
	 *
	 * @return
	 */
	public short getCapacityManagement() {
		// Cast to short, so stored values above 32767 read back as negatives.
		return (short) ByteArrayHelper.getUnsignedShort(getMsgBuffer(), callerIdExtraBytes() + CAPACITY_MANAGEMENT_BASE_OFFSET);
	}

	/**
	 * Set Capacity Management Bytes
	 * Validate that this is still okay
	 *
	 * @param value
	 */
	public void setCapacityManagement(short value) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), callerIdExtraBytes() + CAPACITY_MANAGEMENT_BASE_OFFSET, value);
	}

	@Override
	public short getVoicePayloadSize() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), callerIdExtraBytes() + VOICE_PAYLOAD_SIZE_BASE_OFFSET);
	}

	/**
	 * Set Voice Payload Size
	 * This method recalculates the readable number of bytes in the message.
	 *
	 * @param voicePayloadSize
	 */
	@Override
	public void setVoicePayloadSize(short voicePayloadSize) {
		// The limit is reset from the new size, so the caller id form must already be final.
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), callerIdExtraBytes() + VOICE_PAYLOAD_SIZE_BASE_OFFSET, voicePayloadSize);
		((Buffer) this.getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
	}

	/**
	 * Get Voice Payload
	 * WARNING: It may be better to just use the Byte Pool directly to avoid the Garbage Collection Overhead.
	 *
	 * @return
	 */
	@Override
	public byte[] getVoicePayload() {
		// The array length and the loop both use the size field, so a payload that runs past the
		// buffer end fails on read.
		int size = this.getVoicePayloadSize();
		byte[] payload = new byte[size];
		for (int idx = 0; idx < this.getVoicePayloadSize(); idx++)
			payload[idx] = (byte)
				ByteArrayHelper.getUnsignedByte(getMsgBuffer(), idx + VOICE_PAYLOAD_BASE_OFFSET + callerIdExtraBytes());
		return payload;
	}

	/**
	 * Set Voice Payload
	 * WARNING: It may be better to just use the Byte Pool directly to avoid the Garbage Collection Overhead.
	 *
	 * @param voicePayload
	 */
	@Override
	public void setVoicePayload(byte[] voicePayload) {
		setVoicePayload(voicePayload, (short)voicePayload.length);
	}

	/**
	 * Set Voice Payload
	 * WARNING: It may be better to just use the Byte Pool directly to avoid the Garbage Collection Overhead.
	 *
	 * @param voicePayload
	 */
	@Override
	public void setVoicePayload(byte[] voicePayload, short size) {
		setVoicePayload(voicePayload, 0, size);
	}

	public void setVoicePayload(byte[] voicePayload, int offset, int numBytes) {
		// The size is written first so the limit covers the payload bytes; numBytes above 255 gets
		// cut to one byte by the size field, but the loop still writes all bytes.
		setVoicePayloadSize((short)numBytes);
		for (int idx = 0; idx < numBytes; idx++)
			ByteArrayHelper.setUnsignedByte(getMsgBuffer(), idx + VOICE_PAYLOAD_BASE_OFFSET + callerIdExtraBytes(), (short) voicePayload[offset + idx]);
	}

	@Override
	protected void validateMsg(BytePoolObject bytePoolObject, boolean fieldValuesValid)
	throws MessageValidationException {
		super.validateMsg(bytePoolObject, fieldValuesValid);
		if ( fieldValuesValid ) {
			StringBuffer errMsg = null;
			//Range Checks
			short callType = getCallType();
			short talkerClass = getTalkerClass();

			// Call type must lie in 0 to 3 and talker class in 0 to 6; both failures are gathered
			// into one message.
			if ( !(callType >= 0 && callType <= 3) ) {
				if ( errMsg == null) errMsg = new StringBuffer();
				errMsg.append("Invalid Call Type for VoiceMsg, Value Out of Range; ");
			}

			if ( ! (talkerClass >= 0 && talkerClass <= 6) ) {
				if ( errMsg == null) errMsg = new StringBuffer();
				errMsg.append("Invalid Talker Class for VoiceMsg, Value Out of Range; ");
			}

			if ( errMsg != null )
				throw new MessageValidationException(errMsg.toString());
		}
	}

	// Key built from correlation tag, packet sequence number and caller id
	@Override
	public int getMsgHashCode() {
		// Sequence number fills bits 8 to 15 and the user id starts at bit 16; the parts can
		// overlap and carry into each other, so the key is not unique.
		return getCorrelationTag() + (getPacketSequenceNumber() << 8) + (getCallerId().getUserId() << 16);
	}

	@Override
	public boolean isSupportExtendedForm() {
		// This message type accepts the long-form caller id, which shifts every field by
		// callerIdExtraBytes.
		return true;
	}

}
