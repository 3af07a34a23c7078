package com.bridenia.rf.lips.messages.vnicbs.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageLengthException;
import com.bridenia.rf.lips.messages.mobile.IRegOption;
import com.bridenia.rf.lips.messages.mobile.RegistrationOptionsIterator;
import com.bridenia.rf.lips.messages.vnicbs.AbstractENotifyMsg;

/**
 * Emergency notification, message ID 196, followed by a count of registration options and the
 * options themselves; the fixed fields shift by the extra user ID and voice group bytes.
 */
public class BfEmergencyNotifyMsg extends AbstractENotifyMsg implements IRegOption {

	/*
	 * Offset values are declared as an offset from the beginning of the
	 * message.
	 */
	private static final int USER_REG_OFFSET = 24;
	private static final int USER_REG_LENGTH = 1;
	private static final int NUMBER_OF_OPTIONS_OFFSET = 25;
	private static final int NUMBER_OF_OPTIONS_LENGTH = 1;
	private static final int OPTIONS_OFFSET = 26;

	protected static final int MSG_LENGTH = 26;
	private static final short MESSAGE_ID = 196;

	private static final long serialVersionUID = 7162179019075561512L;

	/** Valid value for ENotification State */
	public static final int EMERGENCY_NOTIFICATION_STATE_CALL_END = 0;
	/** Valid value for ENotification State */
	public static final int EMERGENCY_NOTIFICATION_STATE_CALL_START = 1;

	/**
	 * @param version
	 *            - the version to use for this message
	 * @param bytePoolObject
	 *            - the buffer holding this message
	 * @throws MessageException
	 *             - thrown if error on header construction
	 */
	public BfEmergencyNotifyMsg(short version, BytePoolObject bytePoolObject) throws MessageException {
		super(version, MESSAGE_ID, bytePoolObject);
	}

	/**
	 * @param bytePoolObject
	 *            - the buffer holding an existing message
	 * @throws MessageException
	 *             - on error on header construction
	 */
	public BfEmergencyNotifyMsg(BytePoolObject bytePoolObject) throws MessageException {
		super(bytePoolObject);
	}

	/**
	 * Length validation is skipped because the registration options make the total length
	 * variable.
	 */
	@Override
	protected void validateLength(BytePoolObject bytePoolObject) throws MessageLengthException {
		// Ignore validation
	}

	/**
	 * Versions 24 and up count the full 26 fixed bytes; older versions count one byte fewer.
	 */
	public int numBytesInMessage() {
		if (super.getProtocolVersion() >= 24)
			return MSG_LENGTH + userIdsExtraBytes() + voiceGroupExtraBytes();

		return MSG_LENGTH - 1 + userIdsExtraBytes() + voiceGroupExtraBytes();
	}

	/**
	 * Offset 24 plus both extra byte counts, so it moves with the user ID and voice group forms
	 * already written.
	 */
	public short getUserRegistered() {
		return ByteArrayHelper.getUnsignedByte(super.getMsgBuffer(),
				USER_REG_OFFSET + userIdsExtraBytes() + voiceGroupExtraBytes());
	}

	public void setUserRegistered(short userRegistered) {
		ByteArrayHelper.setUnsignedByte(super.getMsgBuffer(),
				USER_REG_OFFSET + userIdsExtraBytes() + voiceGroupExtraBytes(), userRegistered);
	}

	public short getNumberOfOptions() {
		return ByteArrayHelper.getUnsignedByte(super.getMsgBuffer(),
				NUMBER_OF_OPTIONS_OFFSET + userIdsExtraBytes() + voiceGroupExtraBytes());
	}

	public void setNumberOfOptions(short numberOfOptions) {
		ByteArrayHelper.setUnsignedByte(super.getMsgBuffer(),
				NUMBER_OF_OPTIONS_OFFSET + userIdsExtraBytes() + voiceGroupExtraBytes(), numberOfOptions);
	}

	/**
	 * The iterator reads the options through this message as an IRegOption.
	 */
	public RegistrationOptionsIterator getOptionsIterator() {
		return new RegistrationOptionsIterator(this);
	}

	/**
	 * Returns the offset where the options start, not the total message length; for example, a
	 * long-form user ID gives 26 + 3 = 29.
	 */
	public int length() {
		return OPTIONS_OFFSET + userIdsExtraBytes() + voiceGroupExtraBytes();
	}
}
