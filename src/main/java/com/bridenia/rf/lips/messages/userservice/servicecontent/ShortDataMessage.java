package com.bridenia.rf.lips.messages.userservice.servicecontent;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.client.Vini;
import com.bridenia.rf.lips.transferobject.location.LocationReport;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.io.Serializable;

/**
 * <p>
 * <b>Annotations:</b> The short data message is used to send either a text
 * message or a location report. Only one type of message can be sent per
 * data message and the type is defined using the data type field.
 * A field to define whether a data reporting service has been requested or
 * not is also defined. Forwarding addresses may either be a user,
 * talkgroup or service defined based on the type of address.
 * </p>
 */
public class ShortDataMessage extends AbstractServiceMsg {
	/**
	 * Serialization identifier; changing it breaks deserialization of instances written with the
	 * current value.
	 */
	private static final long serialVersionUID = -2401272133162293346L;

	public static final short MESSAGE_ID = 20;
	/**
	 * Fixed header size in bytes; equals DATA_OFFSET, so the variable data begins right after the
	 * header.
	 */
	public static final int MESSAGE_LENGTH = 35;

	public static final short FORWARDING_ADDRESS_TYPE_GROUP = 0;
	public static final short FORWARDING_ADDRESS_TYPE_USER = 1;
	public static final short FORWARDING_ADDRESS_TYPE_CONFIG = 2;
	public static final short DELIVERY_REPORT_NONE = 0;
	public static final short DELIVERY_REPORT_RECEIVED = 1;
	public static final short DELIVERY_REPORT_CONSUMED = 2;
	public static final short DELIVERY_REPORT_RECEIVED_CONSUMED = 3;
	public static final short TEXT_CODING_SCHEME_ISO_LATIN1 = 1;

	// Message values.
	public static final int DATA_TYPE_LENGTH = 1;
	public static final int DELIVERY_REPORT_REQ_LENGTH = 1;
	public static final int MESSAGE_REF_LENGTH = 1;
	public static final int VALIDITY_PERIOD_LENGTH = 2;
	public static final int FORWARDING_ADDR_TYPE_LENGTH = 1;
	public static final int FORWARDING_ADDR_LENGTH = 9;
	public static final int ORIGINATING_ADDR_LENGTH = 9;
	public static final int ORIGINATING_VINI_LENGTH = 8;
	public static final int DATA_LENGTH_LENGTH = 2;
	/**
	 * Data type values are read and written as one unsigned byte, so both fit in 0..255.
	 */
	public static final short DATA_TYPE_TEXT = 0x82;
	public static final short DATA_TYPE_LOCATION = 0x83;

	// Offsets
	public static final int DATA_TYPE_OFFSET = 1;
	/**
	 * Each offset chains from the previous field: 1, 2, 3, 4, 6, 7, 16, 25, 33, 35. Changing any
	 * length shifts every later field.
	 */
	public static final int DELIVERY_REPORT_REQ_OFFSET = DATA_TYPE_OFFSET + DATA_TYPE_LENGTH; 
	public static final int MESSAGE_REF_OFFSET = DELIVERY_REPORT_REQ_OFFSET + DELIVERY_REPORT_REQ_LENGTH; 
	public static final int VALIDITY_PERIOD_OFFSET = MESSAGE_REF_OFFSET + MESSAGE_REF_LENGTH; 
	public static final int FORWARDING_ADDR_TYPE_OFFSET = VALIDITY_PERIOD_OFFSET + VALIDITY_PERIOD_LENGTH; 
	public static final int FORWARDING_ADDR_OFFSET = FORWARDING_ADDR_TYPE_OFFSET + FORWARDING_ADDR_TYPE_LENGTH; 
	public static final int ORIGINATING_ADDR_OFFSET = FORWARDING_ADDR_OFFSET + FORWARDING_ADDR_LENGTH;
	public static final int ORIGINATING_VINI_OFFSET = ORIGINATING_ADDR_OFFSET + ORIGINATING_ADDR_LENGTH;
	public static final int DATA_LENGTH_OFFSET = ORIGINATING_VINI_OFFSET + ORIGINATING_VINI_LENGTH; //33
	public static final int DATA_OFFSET = DATA_LENGTH_OFFSET + DATA_LENGTH_LENGTH; //35

	
	/**
	 * All accessors read and write the shared buffer directly at offset plus field offset; nothing
	 * is cached in this object.
	 */
	public ShortDataMessage(BytePoolObject msgBuffer, int offset) {
		super(msgBuffer, MESSAGE_ID, offset);
	}

	@Override
	public int numBytesInMessage() {
		// Data length is rounded up to whole units of 8 before being added to the header size; for
		// example a data length of 20 gives ceil(2.5) = 3, so the total is 38.
		int numDataPktsOccupied = (int) Math.ceil(getDataLength()/ 8.0);
		
		return numDataPktsOccupied + MESSAGE_LENGTH;
	}

	public short getDataType() {
		return (short) ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffest() + DATA_TYPE_OFFSET);
	}

	public void setDataType(short dataType) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffest() + DATA_TYPE_OFFSET, dataType);
	}

	public short getDeliveryReportRequest() {
		return (short) ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffest() + DELIVERY_REPORT_REQ_OFFSET);
	}

	public void setDeliveryReportRequest(short deliveryReportReq) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffest() + DELIVERY_REPORT_REQ_OFFSET, deliveryReportReq);
	}

	public short getMessageReference() {
		return (short) ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffest() + MESSAGE_REF_OFFSET);
	}

	public void setMessageReference(short messageRef) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffest() + MESSAGE_REF_OFFSET, messageRef);
	}

	/**
	 * Two bytes read unsigned, so the range is 0..65535.
	 */
	public int getValidityPeriod() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getOffest() + VALIDITY_PERIOD_OFFSET);
	}

	public void setValidityPeriod(int validity) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), getOffest() + VALIDITY_PERIOD_OFFSET, validity);
	}

	public short getFowardingAddrType() {
		return (short) ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffest() + FORWARDING_ADDR_TYPE_OFFSET);
	}

	public void setFowardingAddrType(short fwdAddrType) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffest() + FORWARDING_ADDR_TYPE_OFFSET, fwdAddrType);
	}

	/**
	 * <p>
	 * <b>Annotations:</b> the returned type depends on the forwarding address
	 * type field: for a group a voice group id is returned, otherwise a UserId
	 * is returned. It is the callers responsibility to determine which type of
	 * object is returned.
	 * </p>
	 * 
	 * @return either a {@link VoiceGroupId} or a {@link UserId}
	 */
	public Serializable getForwardingAddr() {
		// Only the group type is read as a voice group id; user, config and any other value are
		// all read as a UserId.
		if(getFowardingAddrType() == FORWARDING_ADDRESS_TYPE_GROUP){
			// The group id occupies 4 bytes starting one byte into the 9-byte forwarding address
			// field.
			return ByteArrayHelper.get4ByteVoiceGroupId(this, getOffest() + FORWARDING_ADDR_OFFSET+1);
		} else {
			return ByteArrayHelper.getUserId(getMsgBuffer(), getOffest() + FORWARDING_ADDR_OFFSET);
		}
	}

	/**
	 * Writing an address does not set the address type; set it separately so the getter picks the
	 * matching form.
	 */
	public void setForwardingAddr(UserId fwdingAddr) {
		ByteArrayHelper.setUserId(this, getOffest() + FORWARDING_ADDR_OFFSET, fwdingAddr);

	}

	public void setForwardingAddr(VoiceGroupId fwdingAddr) {
		// Uses the same one-byte skip as the getter so both agree on where the group id lives.
		ByteArrayHelper.set4ByteVoiceGroupId(this, getOffest() + FORWARDING_ADDR_OFFSET+1, fwdingAddr);

	}


	public UserId getOriginatingAddr() {
		return ByteArrayHelper.getUserId(getMsgBuffer(), getOffest() + ORIGINATING_ADDR_OFFSET);
	}

	public void setOriginatingAddr(UserId originatingAddr) {
		ByteArrayHelper.setUserId(this, getOffest() + ORIGINATING_ADDR_OFFSET, originatingAddr);
	}

	public Vini getOriginatingVini() {
		return ByteArrayHelper.getVini(getMsgBuffer(), getOffest() + ORIGINATING_VINI_OFFSET);
	}

	public void setOriginatingVini(Vini originatingVini) {
		ByteArrayHelper.setVini(getMsgBuffer(), getOffest() + ORIGINATING_VINI_OFFSET, originatingVini);
	}

	public int getDataLength() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getOffest() + DATA_LENGTH_OFFSET);
	}

	public void setDataLength(int dataLength) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), getOffest() + DATA_LENGTH_OFFSET, dataLength);
	}

	/**
	 * @return the data array as a byte[]
	 */
	public byte[] getDataArray(){
		byte[] buffer = getMsgBuffer();
		int start = getOffest() + DATA_OFFSET;
		// The length is clamped to the bytes left in the buffer and never goes below 0, so a short
		// buffer yields a shorter or empty array instead of an out-of-range read.
		int length = Math.max(0, Math.min(getDataLength(), buffer.length - start));
		return ByteArrayHelper.getByteArray(buffer, start, length);
	}
	
	/**
	 * @param data The data to put into this message.
	 */
	public void setDataArray(byte[] data){
		// The write length is taken from the array itself, not from the stored data length field.
		ByteArrayHelper.setByteArray(getMsgBuffer(), (getOffest() + DATA_OFFSET), data.length, data);
	}
	
	/**
	 * Will retrieve the location report decoded from the details of this message.
	 * @return the resulting location report.
	 */
	public LocationReport getLocationReport() {
		return ByteArrayHelper.getLocationReport(getMsgBuffer(), (getOffest() + DATA_OFFSET));
	}

	/**
	 * Will take the report and fill in this message with the represented data.
	 * @param report the location report to put into this message.
	 */
	public void setLocationReport(LocationReport report) {
		ByteArrayHelper.setLocationReport(getMsgBuffer(), (getOffest() + DATA_OFFSET), report);
	}

}
