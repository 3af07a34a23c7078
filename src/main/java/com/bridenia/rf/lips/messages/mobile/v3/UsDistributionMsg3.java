package com.bridenia.rf.lips.messages.mobile.v3;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.mobile.UsDistributionMsg;
import com.bridenia.rf.lips.messages.userservice.servicecontent.ServiceMessagesIterator;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.nio.Buffer;

/**
 * This represents a user service distribution message
 */
public class UsDistributionMsg3 extends UsDistributionMsg {
	private static final long serialVersionUID = 7936192383952721871L;
	/**
	 * Field lengths in wire order after the destination user id; offsets assume short-form user
	 * ids.
	 */
	private static final int DEST_EXTENDED_VG_ID_LENGTH = 4;	// 1.b (Four Bytes) Source Extended Voice Group ID
	private static final int SERVICE_MSG_LENGTH_LENGTH = 1;		// 1.c (1 byte) Service Message Length
	private static final int OPTIONAL_ADDITIONAL_CONTENT_LENGTH = 0; // 1.d Optional Additional Content


	// Base Offsets
	private static final int DEST_EXTENDED_VG_ID_OFFSET = DEST_USERID_OFFSET + 6; // 1.b Source Voice Group
	private static final int SERVICE_MSG_LENGTH_OFFSET = DEST_EXTENDED_VG_ID_OFFSET + DEST_EXTENDED_VG_ID_LENGTH; // 1.c (1 byte) Service Message Length
	private static final int OPTIONAL_ADDITIONAL_CONTENT_OFFSET = SERVICE_MSG_LENGTH_OFFSET + SERVICE_MSG_LENGTH_LENGTH; // 1.d Repeated Data Field #1 through M
	private static final int MSG_LENGTH = OPTIONAL_ADDITIONAL_CONTENT_OFFSET + OPTIONAL_ADDITIONAL_CONTENT_LENGTH;

	public UsDistributionMsg3(BytePoolObject storage)
	throws MessageException {
		super(storage);
	}

	public UsDistributionMsg3(short messageType, BytePoolObject storage)
	throws MessageException {
		super(messageType, storage);
	}

	@Override
	public int numBytesInMessage() {
		// Fixed part plus three bytes per long-form user id plus the service message byte count.
		return MSG_LENGTH + destCallerIdExtraBytes() + super.callerIdExtraBytes()
			+ getServiceMessageLength();
	}

	// Field 1.b.c Source Extended VG ID
	@Override
	public void setSourceExtendedVGId(VoiceGroupId vgId) {
		// Offset shifts by both the caller and the destination long-form extensions because both
		// ids precede this field.
		ByteArrayHelper.set4ByteVoiceGroupId(this, DEST_EXTENDED_VG_ID_OFFSET 
				+ callerIdExtraBytes() + destCallerIdExtraBytes(), vgId);
	}
	
	@Override
	public VoiceGroupId getSourceExtendedVGId() {
		return ByteArrayHelper.get4ByteVoiceGroupId(this, DEST_EXTENDED_VG_ID_OFFSET 
				+ callerIdExtraBytes() + destCallerIdExtraBytes());
	}

// Field 1.c Service Message Length
	@Override
	public short getServiceMessageLength() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), SERVICE_MSG_LENGTH_OFFSET 
				+ callerIdExtraBytes() + destCallerIdExtraBytes());
	}

	/**
	 * Set Service Message Length
	 * This method recalculates the readable number of bytes in the message.
	 *
	 * @param len
	 */
	@Override
	public void setServiceMessageLength(short len) {
		// Setting the length also moves the buffer limit, so the user ids must already hold their
		// final form.
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), SERVICE_MSG_LENGTH_OFFSET
				+ callerIdExtraBytes() + destCallerIdExtraBytes(), len);
		((Buffer) this.getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
	}

	@Override
	public int getServiceMessageOffset() {
		// The service content follows the one-byte length field.
		return OPTIONAL_ADDITIONAL_CONTENT_OFFSET + callerIdExtraBytes() 
			+ destCallerIdExtraBytes();
	}

	@Override
	public ServiceMessagesIterator getServicesIterator() {
		return new ServiceMessagesIterator(this.getBytePoolObject(), this.getServiceMessageOffset());
	}
}
