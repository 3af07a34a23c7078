package com.bridenia.rf.lips.messages.mobile.v3;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.mobile.AbstractUserServiceMsg;
import com.bridenia.rf.lips.messages.mobile.UsDistributionAckMsg;
import com.bridenia.rf.lips.messages.userservice.servicecontent.ServiceMessagesIterator;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.client.Vini;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.nio.Buffer;

/**
 * User Service Distribution Ack Message
 *
 *
 */
public class UsDistributionAckMsg3
extends UsDistributionAckMsg {
	private static final long serialVersionUID = 7936192383952721871L;
	/**
	 * Field lengths in wire order; the offsets below are base positions for short-form user ids.
	 */
	private static final int SOURCE_VG_LENGTH = 4; // 1.b.c (Four Bytes) Extended Voice Group
	private static final int DEST_USERID_LENGTH = 6; // 1.c (Six Bytes if not 0x001nnn) Destination User ID 
	private static final int ACK_VINI_LENGTH = 8; // 1.d (8 bytes) ACK Vini
	private static final int SERVICE_MSG_LENGTH = 1; // 1.e (1 byte) Service Message Length
	private static final int OPTIONAL_ADDITIONAL_CONTENT_LENGTH = 0; // 1.f Optional Additional Content

	// Base Offsets
	private static final int SOURCE_VG_OFFSET = AbstractUserServiceMsg.MSG_LENGTH;
	private static final int DEST_USERID_OFFSET = SOURCE_VG_OFFSET + SOURCE_VG_LENGTH; // 1.c Destination User ID
	private static final int ACK_VINI_OFFSET = DEST_USERID_OFFSET + DEST_USERID_LENGTH; // 1.d ACK Vini
	private static final int SERVICE_MSG_OFFSET = ACK_VINI_OFFSET + ACK_VINI_LENGTH; // 1.e Service Message
	private static final int OPTIONAL_ADDITIONAL_CONTENT_OFFSET = SERVICE_MSG_OFFSET + SERVICE_MSG_LENGTH; // 1.f Optional Additional Content #1 through M

	// Base
	private static final int MSG_LENGTH = OPTIONAL_ADDITIONAL_CONTENT_OFFSET  + OPTIONAL_ADDITIONAL_CONTENT_LENGTH;

	public UsDistributionAckMsg3(BytePoolObject storage) throws com.bridenia.rf.lips.exception.MessageException {
		super(storage);
	}

	public UsDistributionAckMsg3(short messageType, BytePoolObject pool)
	throws MessageException {
		super(messageType, pool);
	}

	@Override
	public int numBytesInMessage() {
		// Total length is the fixed part, plus three bytes for each long-form user id (source and
		// destination), plus the service message bytes counted by the length field.
		return MSG_LENGTH + destCallerIdExtraBytes() + callerIdExtraBytes() 
			+ getServiceMessageLength();
	}
	
	@Override
	public int getServiceMessageOffset() {
		// Service content starts right after the length byte, shifted by both long-form user id
		// extensions.
		return OPTIONAL_ADDITIONAL_CONTENT_OFFSET + callerIdExtraBytes() 
			+ destCallerIdExtraBytes();
	}


// Fields

// Field 1.b.c Source Extended VG ID

	@Override
	public void setSourceExtenededVGId(VoiceGroupId vgId) {
		// Only the source caller id precedes this field, so the destination extension is not added
		// here.
		ByteArrayHelper.set4ByteVoiceGroupId(this, SOURCE_VG_OFFSET + callerIdExtraBytes(), vgId);
	}

	@Override
	public VoiceGroupId getSourceExtenededVGId() {
		return ByteArrayHelper.get4ByteVoiceGroupId(this, SOURCE_VG_OFFSET + callerIdExtraBytes());
	}

// Field 1.c Destination User ID
	// Extra bytes taken by a long form destination user id
	private int destCallerIdExtraBytes() {
		// A long-form destination user id takes three more bytes than the short form; every later
		// field shifts by this amount.
		return (isDestCallerIdLongForm())
			?  3
				: 0;
	}

	@Override
	public boolean isDestCallerIdLongForm() {
		// The form is read from the destination id bytes themselves, so it must be written before
		// any later field is read or written.
		return ByteArrayHelper.isLongForm(getMsgBuffer(), DEST_USERID_OFFSET + callerIdExtraBytes());
	}

	@Override
	public void setDestCallerId(UserId userId) {
		ByteArrayHelper.setUserId(this, DEST_USERID_OFFSET + callerIdExtraBytes(), userId);
	}

	@Override
	public UserId getDestCallerId() {
		return ByteArrayHelper.getUserId(getMsgBuffer(), DEST_USERID_OFFSET + callerIdExtraBytes());
	}

// Field 1.d Acknowledged VINI
	@Override
	public Vini getAckVini() {
		return ByteArrayHelper.getVini(getMsgBuffer(), ACK_VINI_OFFSET + callerIdExtraBytes() 
				+ destCallerIdExtraBytes());
	}

	/**
	 * Set Acknowledged Vini
	 *
	 * @param vini
	 */
	@Override
	public void setAckVini(Vini vini) {
		ByteArrayHelper.setVini(getMsgBuffer(), ACK_VINI_OFFSET + callerIdExtraBytes() 
				+ destCallerIdExtraBytes(), vini);
	}

// Field 1.e Service Message Length
	@Override
	public short getServiceMessageLength() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), SERVICE_MSG_OFFSET + callerIdExtraBytes() 
				+ destCallerIdExtraBytes());
	}

	/**
	 * Set Service Message Length
	 * This method recalculates the readable number of bytes in the message.
	 *
	 * @param len
	 */
	@Override
	public void setServiceMessageLength(short len) {
		// Writing the length also moves the buffer limit; for example a short-form message with 10
		// service bytes becomes readable to MSG_LENGTH plus 10.
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), SERVICE_MSG_OFFSET + callerIdExtraBytes() 
				+ destCallerIdExtraBytes(), len);
		((Buffer) this.getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
	}

	@Override
	public ServiceMessagesIterator getOptionsIterator() {
		// The iterator walks the service content starting at the computed offset, so the length
		// and id forms must be set first.
		return new ServiceMessagesIterator(getBytePoolObject(), getServiceMessageOffset());
	}
}
