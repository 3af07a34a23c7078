package com.bridenia.rf.lips.messages.vnicmes.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

/**
 * Extended VG parameters option (VG ID, preferred vocoder mask, alias,
 * response timer, key provision length and key provision string)
 *
 */
public class PersonalityOptionVgParametersExt extends AbstractPersonalityOption {
	private static final long serialVersionUID = 1L;

	public PersonalityOptionVgParametersExt(BytePoolObject msgBuffer, int offset) {
		super(msgBuffer, offset);
	}

	@Override
	public int numBytesInMessage() {
		// The size is the 1-byte option id (PAYLOAD_LEN_OFFSET) plus the 2 length bytes plus the
		// payload. For example, a payload of 30 gives 33 bytes, which the iterator adds to reach
		// the next option.
		return PAYLOAD_LEN_LENGTH + PAYLOAD_LEN_OFFSET + getPayloadLength();
	}

	public boolean verifyOptionId() {
		// 0x8D is 141, the id the options iterator maps to this class.
		return (OPTION_ID == getOptionId());
	}

	public void setPayloadLength(int payloadLen) {
		// The payload length is an unsigned 16-bit value at bytes 1-2, so it ranges from 0 to
		// 65535.
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), getOffset() + PAYLOAD_LEN_OFFSET, payloadLen);
	}

	public int getPayloadLength() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getOffset() + PAYLOAD_LEN_OFFSET);
	}

	/** VG Id */
	public void setVoiceGroupId(VoiceGroupId id) {
		// VOICE_GROUP_ID_OFFSET plus PAYLOAD_LEN_OFFSET places the 4-byte id at byte 4 of the
		// option.
		ByteArrayHelper.set4ByteVoiceGroupId(this, (getOffset() + VOICE_GROUP_ID_OFFSET + PAYLOAD_LEN_OFFSET), id);
	}

	/** VG Id */
	public VoiceGroupId getVoiceGroupId() {
		return ByteArrayHelper.get4ByteVoiceGroupId(this, (getOffset() + VOICE_GROUP_ID_OFFSET + PAYLOAD_LEN_OFFSET));
	}

	/**
	 * Supported bit mask of Vocoders used for delivered Audio Bit Stream
	 */
	public void setPreferredVocoderMask(int vocoderMask) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), (getOffset() + PREFERRED_VOCODER_MASK_OFFSET), vocoderMask);
	}

	/**
	 * Supported bit mask of Vocoders used for delivered Audio Bit Stream
	 */
	public int getPreferredVocoderMask() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), (getOffset() + PREFERRED_VOCODER_MASK_OFFSET));
	}

	/** VG Alias */
	public void setVoiceGroupAlias(String voicegroupAlias) {
		int offset = getOffset() + VOICE_GROUP_ALIAS_OFFSET;

		// A null alias leaves the alias bytes in the buffer unchanged.
		if (voicegroupAlias != null)
			ByteArrayHelper.setString(getMsgBuffer(), offset, voicegroupAlias, VOICE_GROUP_ALIAS_LENGTH);
	}

	/** VG Alias */
	public String getVoiceGroupAlias() {
		int offset = getOffset() + VOICE_GROUP_ALIAS_OFFSET;

		return ByteArrayHelper.getString(getMsgBuffer(), offset, VOICE_GROUP_ALIAS_LENGTH);
	}


	/**
	 * The response timer is used to set the approximate amount of time before
	 * a requested transfer attempt is declared as failed.
	*/
	public void setResponseTimer(short responseTimer) {
		// The timer is one unsigned byte, so only 0 to 255 fit.
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset() + RESPONSE_TIMER_OFFSET, responseTimer);
	}

	/**
	 * The response timer is used to set the approximate amount of time before
	 * a requested transfer attempt is declared as failed.
	*/
	public short getResponseTimer() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset() + RESPONSE_TIMER_OFFSET);
	}

	/** Key Provision Length */
	public void setKeyProvisionLength(int keyProvisionLen) {
		// Set this before setKeyProvision or getKeyProvision, because both size the string from
		// it.
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), (getOffset() + LENGTH_KEY_PROVISION_OFFSET), keyProvisionLen);
	}

	/** Key Provision Length */
	public int getKeyProvisionLength() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), (getOffset() + LENGTH_KEY_PROVISION_OFFSET));
	}

	/** Key Provision */
	public void setKeyProvision(String keyProvision) {
		int offset = getOffset() + KEY_PROVISION_OFFSET;
		int keyProvisionLen = getKeyProvisionLength();
		// The field width is 14 plus the stored length. For example, a length of 10 gives a
		// 24-byte string starting at byte 22.
		int length = 14 + keyProvisionLen;

		// A null provision leaves the buffer unchanged.
		if (keyProvision != null)
			ByteArrayHelper.setString(getMsgBuffer(), offset, keyProvision, length);
	}

	/** Key Provision */
	public String getKeyProvision() {
		int offset = getOffset() + KEY_PROVISION_OFFSET;
		int keyProvisionLen = getKeyProvisionLength();
		int length = 14 + keyProvisionLen;

		return ByteArrayHelper.getString(getMsgBuffer(), offset, length);
	}


	// byte 0
	private static final short OPTION_ID = 0x8D;
	/**
	 * All offsets below are relative to getOffset(), the option id byte.
	 */
	private static final int PAYLOAD_LEN_OFFSET = 1;
	// byte 1 - 2
	private static final int PAYLOAD_LEN_LENGTH = 2;
	// byte 3
	private static final int VOICE_GROUP_ID_OFFSET = 3;
	// byte 3 - 7
	private static final int VOICE_GROUP_ID_LENGTH = 5;
	// byte 8 - 9
	private static final int PREFERRED_VOCODER_MASK_OFFSET = 8;
	private static final int PREFERRED_VOCODER_MASK_LENGTH = 2;
	// byte10
	private static final int VOICE_GROUP_ALIAS_OFFSET = 10;
	// byte 10 - 18
	private static final int VOICE_GROUP_ALIAS_LENGTH = 9;
	//byte 19
	private static final int RESPONSE_TIMER_OFFSET = 19;
	private static final int RESPONSE_TIMER_LENGTH = 1;
	//byte 20 - 21
	private static final int LENGTH_KEY_PROVISION_OFFSET = 20;
	private static final int LENGTH_KEY_PROVISION_LENGTH = 2;
	//bytes 22 - Provision Length + 14
	private static final int KEY_PROVISION_OFFSET = 22;

}
