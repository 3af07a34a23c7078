/*
 * Wraps one segment of user group provisioning data behind an 8-byte header. The header holds the
 * option id, a 2-byte payload length, the total grouplist length, a one-byte sequence number and a
 * 2-byte current segment length. Each setter writes only its own field. The size comes from the
 * payload length and the segment getter from the current segment length, so both must be set
 * alongside setUserProvisionSegment.
 */
package com.bridenia.rf.lips.messages.vnicmes.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

/**
 * <b>Forward Message [T15] Grouplist Provisioning Information 2 (OTAP)</b><br>
 * 
 *  
 */
public class PersonalityOptionGrouplistProvision2 extends
		AbstractPersonalityOption {

	private static final short OPTION_ID = (short) 0x0F;

	private static final int PAYLOAD_LENGTH_OFFSET = 1;

	private static final int PAYLOAD_LENGTH_LENGTH = 2;

	private static final int FINAL_GROUPLIST_LENGTH_OFFSET = 3;

	private static final int FINAL_GROUPLIST_LENGTH_LENGTH = 2;

	private static final int SEGMENT_SEQUENCE_NUMBER_OFFSET = 5;

	private static final int SEGMENT_SEQUENCE_NUMBER_LENGTH = 1;

	private static final int LENGTH_CURRENT_SEGMENT_OFFSET = 6;

	private static final int LENGTH_CURRENT_SEGMENT_LENGTH = 2;

	private static final int USER_GROUP_PROVISION_OFFSET = 8;

	// USER_PROVISION_LENGTH is variable

	private static final long serialVersionUID = 1L;

	public PersonalityOptionGrouplistProvision2(BytePoolObject buffer,
			int offset) {
		super(buffer, offset);
	}

	/**
	 * @see com.bridenia.rf.lips.messages.vnicmes.forward.AbstractPersonalityOption#numBytesInMessage()
	 */
	@Override
	public int numBytesInMessage() {
	    // payload plus the option id and payload length fields
	    return getPayloadLength() + 3;
	}

	public boolean verifyOptionId() {
		return OPTION_ID == getOptionId();
	}

	public void setPayloadLength(short messageLength) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), getOffset()
				+ PAYLOAD_LENGTH_OFFSET, messageLength);
	}

	/**
	 * numBytesInMessage adds 3 to this value. Segment data begins at byte 8, so a 20-byte segment
	 * is fully covered only when the payload length is at least 5 + 20 = 25, giving 28 bytes.
	 */
	public int getPayloadLength() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getOffset()
                + PAYLOAD_LENGTH_OFFSET);
	}

	public void setGrouplistLength(short length) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), getOffset()
				+ FINAL_GROUPLIST_LENGTH_OFFSET, length);
	}

	public short getGroupListLength() {
		// The cast to short turns stored values above 32767 negative. The same holds for
		// getLengthCurrentSegment, and the byte cast in getSegmentSequenceNumber does the same
		// above 127.
		return (short) ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				getOffset() + FINAL_GROUPLIST_LENGTH_OFFSET);
	}

	public void setSegmentSequenceNumber(byte sequenceNumber) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset()
				+ SEGMENT_SEQUENCE_NUMBER_OFFSET, sequenceNumber);
	}

	public byte getSegmentSequenceNumber() {
		return (byte) ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
				getOffset() + SEGMENT_SEQUENCE_NUMBER_OFFSET);
	}

	public void setLengthCurrentSegment(short length) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), getOffset()
				+ LENGTH_CURRENT_SEGMENT_OFFSET, length);
	}

	public short getLengthCurrentSegment() {
		return (short) ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
				getOffset() + LENGTH_CURRENT_SEGMENT_OFFSET);
	}

	public void setUserProvisionSegment(byte[] segment) {
		// Writes only the data bytes starting at byte 8 and updates neither length field. A null
		// segment writes nothing.
		int offset = getOffset() + USER_GROUP_PROVISION_OFFSET;
		if (null != segment) {
			ByteArrayHelper.setByteArray(getMsgBuffer(), offset,
					segment.length, segment);
		}
	}

	public byte[] getUserProvisionSegment() {
		int offset = getOffset() + USER_GROUP_PROVISION_OFFSET;
		short length = getLengthCurrentSegment();
		return ByteArrayHelper.getByteArray(getMsgBuffer(), offset, length);
	}
}
