/*
 * Maps the setup request fields that come after the inherited VINI field: a four-byte voice group
 * id, then a one-byte spurt handle. Each offset is shifted by callerIdExtraBytes(), so the caller
 * id must already be written before these fields are read or set. Setting the voice group id
 * resets the buffer limit to the computed length. Validation adds call type and talker class range
 * checks after the parent's checks.
 */
package com.bridenia.rf.lips.messages.mobile.v3;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageValidationException;
import com.bridenia.rf.lips.messages.mobile.SetupRequestMsg;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.nio.Buffer;

/**
 * Setup Request Message
 */

public class SetupRequestMsg3 extends SetupRequestMsg
{
	private static final long serialVersionUID = 7936192383952721871L;
	private static final int VOICE_GROUP_ID_LENGTH = 4; // 1.b (Four Bytes) VoiceGroupId

// Derived Offsets, Lengths, and MessageLength
//	Used to determine the location of fields

	// Base Offsets
	private static final int VOICE_GROUP_ID_OFFSET = VINI_BASE_OFFSET + 8;

	private static final int SPURT_HANDLE_LENGTH = 1; // 1.c
	/**
	 * The spurt handle sits directly after the four voice group id bytes, 12 bytes past
	 * VINI_BASE_OFFSET.
	 */
	private static final int SPURT_HANDLE_OFFSET = VOICE_GROUP_ID_OFFSET + VOICE_GROUP_ID_LENGTH;

	/**
	 * This is the base length with no caller id extra bytes: VINI_BASE_OFFSET + 8 + 4 + 1, which
	 * is VINI_BASE_OFFSET + 13.
	 */
	public static final int MSG_LENGTH = SPURT_HANDLE_OFFSET + SPURT_HANDLE_LENGTH;


	public SetupRequestMsg3(BytePoolObject storage)
	throws MessageException {
		super(storage);
	}

	public SetupRequestMsg3(short messageType, BytePoolObject storage)
	throws MessageException {
		super(messageType, storage);
	}

	@Override
	public int numBytesInMessage() {
		// Every field moves by the same callerIdExtraBytes(), so the total grows by exactly that
		// amount; with 3 extra bytes the length is MSG_LENGTH + 3.
		return MSG_LENGTH + callerIdExtraBytes();
	}

	@Override
	public VoiceGroupId getVoiceGroupId() {
		return ByteArrayHelper.get4ByteVoiceGroupId(this, VOICE_GROUP_ID_OFFSET + callerIdExtraBytes());
	}
	
	@Override
	public void setVoiceGroupId(VoiceGroupId vgid) {
		// The limit is computed from the caller id form at the time of this call, so set the
		// caller id before this field.
		ByteArrayHelper.set4ByteVoiceGroupId(this, VOICE_GROUP_ID_OFFSET + callerIdExtraBytes(), vgid);
		((Buffer) getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
	}
	
	@Override
	public short getSpurtHandle() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), SPURT_HANDLE_OFFSET + callerIdExtraBytes());
	}

	/**
	 * Set Spurt Handle
	 *
	 * @param spurtHandle valid range is 0 to 255, decimal
	 */
	@Override
	public void setSpurtHandle(short spurtHandle) {
		// Unlike setVoiceGroupId, this setter leaves the buffer limit unchanged.
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), SPURT_HANDLE_OFFSET + callerIdExtraBytes(), spurtHandle);
	}

	@Override
	protected void validateMsg(BytePoolObject bytePoolObject, boolean fieldValuesValid)
	throws MessageValidationException {
		// The parent's checks run first; if they throw, the range checks below are skipped.
		super.validateMsg(bytePoolObject, fieldValuesValid);
		if ( fieldValuesValid ) {
			StringBuffer errMsg = null;
			//Range Checks
			short callType = getCallType();
			short talkerClass = getTalkerClass();

			// Only call types 0 to 3 pass, so a value of 4 fails.
			if ( ! (callType >= 0 && callType <= 3) ) {
				errMsg = new StringBuffer();
				errMsg.append("Invalid Call Type for SetupRequestMsg, Value Out of Range; ");	
			}

			if ( ! (talkerClass >= 0 && talkerClass <= 6) ) {
				// The buffer is created lazily, so a failed call type check and a failed talker
				// class check are both reported.
				if ( errMsg == null ) errMsg = new StringBuffer();
				errMsg.append("Invalid Talker Class for SetupRequestMsg, Value Out of Range; ");			
			}

			// One exception carries every failed check, so call type 5 with talker class 7 reports
			// both messages.
			if ( errMsg != null )
				throw new MessageValidationException(errMsg.toString());
		}
	}

}
