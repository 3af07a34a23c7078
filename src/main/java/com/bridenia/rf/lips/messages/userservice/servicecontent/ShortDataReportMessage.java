/*
 * Reads and writes a short data report inside the buffer from getMsgBuffer(), with each field at
 * getOffest() plus a fixed offset: message reference at 1, delivery status at 2, a two-byte
 * validity period at 3, the forwarding address type at 5 and the forwarding address from 6. The
 * address type byte decides how getForwardingAddr decodes the address bytes. A writer must
 * therefore set the type and the matching address together. numBytesInMessage reports a constant
 * size whatever the fields hold.
 */
package com.bridenia.rf.lips.messages.userservice.servicecontent;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.io.Serializable;

/**
 * <b>Annotations:</b> Holds a message reference value, a delivery status and
 * an optional forwarding address type with an optional forwarding address.
 * There is no data field.
 */
public class ShortDataReportMessage extends AbstractServiceMsg {
	private static final long serialVersionUID = 4325031368232261940L;

	public static final short MESSAGE_ID = 0x15;
	public static final int MESSAGE_LENGTH = 12;

	// Message Constants.
	public static final int DELIVERY_STATUS_LENGTH = 1;
	public static final int MESSAGE_REF_LENGTH = 1;
	public static final int VALIDITY_PERIOD_LENGTH = 2;
	public static final int FORWARDING_ADDR_TYPE_LENGTH = 1;
	public static final int FORWARDING_ADDR_LENGTH = 9;

	// Offsets
	public static final int MESSAGE_REF_OFFSET = 1;
	public static final int DELIVERY_STATUS_OFFSET = MESSAGE_REF_OFFSET + MESSAGE_REF_LENGTH;
	public static final int VALIDITY_PERIOD_OFFSET = DELIVERY_STATUS_OFFSET + DELIVERY_STATUS_LENGTH;
	// OPTIONAL
	public static final int FORWARDING_ADDR_TYPE_OFFSET = VALIDITY_PERIOD_OFFSET + VALIDITY_PERIOD_LENGTH;
	// OPTIONAL
	public static final int FORWARDING_ADDR_OFFSET = FORWARDING_ADDR_TYPE_OFFSET + FORWARDING_ADDR_TYPE_LENGTH;

	/**
	 * The short argument is discarded, so the ID passed to the superclass is always MESSAGE_ID.
	 */
	public ShortDataReportMessage(BytePoolObject msgBuffer, short ignored, int offset) {
		this(msgBuffer, offset);
	}

	public ShortDataReportMessage(BytePoolObject msgBuffer, int offset) {
		super(msgBuffer, MESSAGE_ID, offset);
	}

	public short getMessageReference() {
		return (short) ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffest() + MESSAGE_REF_OFFSET);
	}

	public void setMessageReference(short messageRef) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffest() + MESSAGE_REF_OFFSET, messageRef);
	}

	/**
	 * Reads the byte at DELIVERY_STATUS_OFFSET (relative offset 2) unsigned, giving a value from 0
	 * to 255 held in a short.
	 */
	public short getDeliveryStatusRequest() {
		return (short) ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffest() + DELIVERY_STATUS_OFFSET);
	}

	public void setDeliveryStatusRequest(short deliveryStatus) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffest() + DELIVERY_STATUS_OFFSET, deliveryStatus);
	}

	public short getFowardingAddrType() {
		return (short) ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffest() + FORWARDING_ADDR_TYPE_OFFSET);
	}

	public void setFowardingAddrType(short fwdAddrType) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffest() + FORWARDING_ADDR_TYPE_OFFSET, fwdAddrType);
	}
	/**
	 * <p>
	 * <b>Annotations:</b> returned object will either be a {@link UserId} or {@link VoiceGroupId}
	 * depending on the forwarding address type field.
	 * </p>
	 * @return object with
	 * 			<ol>
	 * 			<li>VoiceGroupId if the forwarding address type is a group</li>
	 * 			<li>UserId otherwise</li>
	 * 			</ol>
	 */
	public Serializable getForwardingAddr() {
		// Only type value 0, taken from ShortDataMessage, selects a voice group id; 1, 2 or any
		// other byte value falls through to a UserId read.
		if (getFowardingAddrType() == ShortDataMessage.FORWARDING_ADDRESS_TYPE_GROUP)
		{
			// The group id starts one byte into the address field, at relative offset 7, while a
			// UserId is read from offset 6.
			return ByteArrayHelper.get4ByteVoiceGroupId(this, getOffest() + FORWARDING_ADDR_OFFSET + 1);
		}else{
			return ByteArrayHelper.getUserId(getMsgBuffer(), getOffest() + FORWARDING_ADDR_OFFSET);
		}
	}

	/**
	 * Neither address setter writes the type byte, so call setFowardingAddrType with the matching
	 * value, or getForwardingAddr may decode these bytes as the other type.
	 */
	public void setForwardingAddr(UserId fwdingAddr) {
		ByteArrayHelper.setUserId(this, getOffest() + FORWARDING_ADDR_OFFSET, fwdingAddr);
	}

	public void setForwardingAddr(VoiceGroupId fwdingAddr) {
		ByteArrayHelper.set4ByteVoiceGroupId(this, getOffest() + FORWARDING_ADDR_OFFSET + 1, fwdingAddr);
	}

	@Override
	public int numBytesInMessage() {
		return MESSAGE_LENGTH;
	}
}
