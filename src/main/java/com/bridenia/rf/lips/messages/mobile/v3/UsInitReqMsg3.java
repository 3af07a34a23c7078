/*
 * Maps the user service init request fields that follow the inherited destination user id: a
 * four-byte extended voice group id, a one-byte service message length, then the service content.
 * Every offset is shifted by both callerIdExtraBytes() and destCallerIdExtraBytes(), so both ids
 * must be written before these fields are touched. Setting the service message length recomputes
 * the buffer limit from numBytesInMessage(). The services iterator then reads the content from
 * getServiceMessageOffset().
 */
package com.bridenia.rf.lips.messages.mobile.v3;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.mobile.UsInitReqMsg;
import com.bridenia.rf.lips.messages.userservice.servicecontent.ServiceMessagesIterator;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.nio.Buffer;

public class UsInitReqMsg3 extends UsInitReqMsg {
	private static final long serialVersionUID = 7936192383952721871L;
	private static final int DEST_EXTENDED_VG_ID_LENGTH = 4; 	// 1.b (Four Bytes) Extended Voice Group ID
	private static final int SERVICE_MSG_LENGTH = 1; 			// 1.c (1 byte) Service Message Length
	/**
	 * Because this length is zero, MSG_LENGTH equals the content offset; the real content size
	 * comes from the service message length byte.
	 */
	private static final int OPTIONAL_ADDITIONAL_CONTENT_LENGTH = 0; // 1.d Optional Additional Content

	// Base Offsets
	private static final int DEST_EXTENDED_VG_ID_OFFSET = DEST_USERID_OFFSET + 6;
	/**
	 * The length byte follows the four voice group id bytes.
	 */
	private static final int SERVICE_MSG_OFFSET = DEST_EXTENDED_VG_ID_OFFSET + DEST_EXTENDED_VG_ID_LENGTH;
	private static final int OPTIONAL_ADDITIONAL_CONTENT_OFFSET = SERVICE_MSG_OFFSET + SERVICE_MSG_LENGTH;
	
	// Base
	private static final int MSG_LENGTH = OPTIONAL_ADDITIONAL_CONTENT_OFFSET + OPTIONAL_ADDITIONAL_CONTENT_LENGTH;

	public UsInitReqMsg3(BytePoolObject bp) throws MessageException {
		super(bp);
	}

	public UsInitReqMsg3(short messageType, BytePoolObject bp) throws MessageException {
		super(messageType, bp);
	}

	@Override
	public int numBytesInMessage() {
		// For example, with 0 caller extra bytes, 3 destination extra bytes and a service message
		// length of 10, the total is MSG_LENGTH + 13.
		return MSG_LENGTH + callerIdExtraBytes() + destCallerIdExtraBytes() + getServiceMessageLength();
	}

	@Override
	public int getServiceMessageOffset() {
		// This is the first content byte, the same start point the services iterator uses.
		return OPTIONAL_ADDITIONAL_CONTENT_OFFSET + callerIdExtraBytes() 
			+ destCallerIdExtraBytes();
	}

	@Override
	public void setTargetExtendedVoiceGroupId(VoiceGroupId voiceGroup) {
		// The write position depends on both id forms, so changing either id afterwards leaves
		// this value at a stale offset.
		ByteArrayHelper.set4ByteVoiceGroupId(this, DEST_EXTENDED_VG_ID_OFFSET + callerIdExtraBytes() 
				+ destCallerIdExtraBytes(), voiceGroup);
	}
	
	@Override
	public VoiceGroupId getTargetExtendedVoiceGroupId() {
		return ByteArrayHelper.get4ByteVoiceGroupId(this, DEST_EXTENDED_VG_ID_OFFSET 
				+ callerIdExtraBytes() + destCallerIdExtraBytes());
	}

// Field 1.c Service Message Length
	/**
	 * Get Service Message Length
	 *
	 * @return
	 */
	@Override
	public short getServiceMessageLength() {
		// The length is read as one unsigned byte, so the content can span 0 to 255 bytes.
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
		// The length must be written before the limit is set, because numBytesInMessage() reads
		// this byte back.
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), SERVICE_MSG_OFFSET + callerIdExtraBytes() 
				+ destCallerIdExtraBytes(), len);
		((Buffer) this.getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
	}

	@Override
	public ServiceMessagesIterator getServicesIterator() {
		// The iterator reads the same byte pool object, starting at the content offset.
		return new ServiceMessagesIterator(this.getBytePoolObject(), this.getServiceMessageOffset());
	}

}
