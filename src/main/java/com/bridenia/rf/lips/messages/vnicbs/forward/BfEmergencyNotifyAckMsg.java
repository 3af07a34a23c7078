package com.bridenia.rf.lips.messages.vnicbs.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicbs.AbstractEControlPointNotifyMsg;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.client.Vini;

/**
 * Acknowledgement for an emergency notification, message ID 204; the user ID and everything after
 * it move right by any extra voice group bytes, and VINI and the qualifier also move by any extra
 * user ID bytes.
 */
public class BfEmergencyNotifyAckMsg extends AbstractEControlPointNotifyMsg {

	/*
	 * Offset values are declared as an offset from the beginning of the
	 * message.
	 */
	private static final int ACK_QUALIFIER_OFFSET = 23;
	private static final int ACK_QUALIFIER_LENGTH = 1;
	private static final int USERID_OFFSET = 9;
	private static final int USERID_LENGTH = 6;
	private static final int VINI_OFFSET = 15;
	private static final int VINI_LENGTH = 8;

	protected static final int MSG_LENGTH = 24;
	private static final short MESSAGE_ID = 204;

	private static final long serialVersionUID = -8938359224491915265L;

	/** Valid value for Acknowledgment Qualifier */
	public static final int ACK_QUALIFIER_RESPONSE_TO_CLEAR = 0;
	/** Valid value for Acknowledgment Qualifier */
	public static final int ACK_QUALIFIER_RESPONSE_TO_DECLARE = 1;

	/**
	 * @param version
	 *            - the version to use for this message
	 * @param bytePoolObject
	 *            - the buffer holding this message
	 * @throws MessageException
	 *             - thrown if error on header construction
	 */
	public BfEmergencyNotifyAckMsg(short version, BytePoolObject bytePoolObject) throws MessageException {
		super(version, MESSAGE_ID, bytePoolObject);
	}

	/**
	 * @param bytePoolObject
	 *            - the buffer holding an existing message
	 * @throws MessageException
	 *             - on error on header construction
	 */
	public BfEmergencyNotifyAckMsg(BytePoolObject bytePoolObject) throws MessageException {
		super(bytePoolObject);
	}

	/**
	 * Versions 25 and up carry the one-byte ack qualifier at the end; older versions stop one byte
	 * short of it, so the nominal length of 24 drops to 23.
	 */
	public int numBytesInMessage() {
		if (getProtocolVersion() >= 25)
			return MSG_LENGTH + userIdsExtraBytes() + voiceGroupExtraBytes();

		return (MSG_LENGTH - 1) + userIdsExtraBytes() + voiceGroupExtraBytes();
	}

	/**
	 * The long-form flag is read at the shifted user ID position, so the voice group form must be
	 * decided before this check.
	 */
	private boolean isUserIdsLongForm() {
		return ByteArrayHelper.isLongForm(super.getMsgBuffer(), USERID_OFFSET + voiceGroupExtraBytes());
	}

	/**
	 * A long-form user ID adds 3 bytes, and every later offset grows by the same amount.
	 */
	public int userIdsExtraBytes() {
		int value = 0;

		if (isUserIdsLongForm())
			value = 3;

		return value;
	}

	public UserId getUserId() {
		return ByteArrayHelper.getUserId(super.getMsgBuffer(), USERID_OFFSET + voiceGroupExtraBytes());
	}

	/**
	 * Writing the user ID can switch between short and long form, so the buffer limit is
	 * recomputed from the new length right after the write.
	 */
	public void setUserId(UserId userId) {
		ByteArrayHelper.setUserId(this, USERID_OFFSET + voiceGroupExtraBytes(), userId);
		getBytePoolObject().getByteBuffer().limit(numBytesInMessage());
	}

	/**
	 * For example, a long-form user ID with no extra voice group bytes places the VINI at 15 + 3 =
	 * 18.
	 */
	public Vini getVINI() {
		return ByteArrayHelper.getVini(super.getMsgBuffer(), VINI_OFFSET + userIdsExtraBytes() + voiceGroupExtraBytes());
	}

	/**
	 * Set the user ID first, because this offset depends on the user ID form already stored in the
	 * buffer.
	 */
	public void setVINI(Vini vini) {
		ByteArrayHelper.setVini(super.getMsgBuffer(), VINI_OFFSET + userIdsExtraBytes() + voiceGroupExtraBytes(), vini);
	}

	/**
	 * Only meaningful from protocol version 25, since older messages end before this byte.
	 */
	public short getAckQualifier() {
		return ByteArrayHelper.getUnsignedByte(super.getMsgBuffer(),
				ACK_QUALIFIER_OFFSET + userIdsExtraBytes() + voiceGroupExtraBytes());
	}

	public void setAckQualifier(short ackQualifier) {
		ByteArrayHelper.setUnsignedByte(super.getMsgBuffer(),
				ACK_QUALIFIER_OFFSET + userIdsExtraBytes() + voiceGroupExtraBytes(), ackQualifier);
	}
}
