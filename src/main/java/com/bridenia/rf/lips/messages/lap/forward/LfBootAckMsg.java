package com.bridenia.rf.lips.messages.lap.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.lap.AbstractLapRegServerMsg;

/**
 * Defines a Lisp Associate Protocol Forward Boot Ack Message.
 * 
 * The LicenseCheck byte indicates whether the license check capability is enabled or disabled.
 */

public class LfBootAckMsg extends AbstractLapRegServerMsg {
	/** Universal serialization ID. */
	private static final long serialVersionUID = 5500276340249082939L;
	/** The Constant BOOT_RETURN_STATUS_OFFSET.  */
	private static int BOOT_RETURN_STATUS_OFFSET = 5;
	/** The Constant BOOT_RETURN_STATUS_LENGTH.  */
	private static int BOOT_RETURN_STATUS_LENGTH = 1;
	/** The Constant LICENSE_CHECK_OFFSET. */
	private static int LICENSE_CHECK_OFFSET = BOOT_RETURN_STATUS_OFFSET+BOOT_RETURN_STATUS_LENGTH;
	/** The Constant LICENSE_CHECK_LENGTH. */
	private static int LICENSE_CHECK_LENGTH = 1;
	/** The raw size of the message. */
	protected static final int MSG_LENGTH = LICENSE_CHECK_OFFSET+LICENSE_CHECK_LENGTH;
	
	/** The message id for this message. */
	private static final short MESSAGE_ID = 0x02;
	/** The Constant LICENSE_CHECK_DISABLED. */
	public static final short LICENSE_CHECK_DISABLED = 0x00;
	/** The Constant LICENSE_CHECK_ENABLED. */
	public static final short LICENSE_CHECK_ENABLED = 0x01;
	
	/**
	 * Instantiates a new lf boot ack message.
	 * 
	 * @param seqNum the sequence number
	 * @param bytePoolObject contains the bytes for this message
	 * 
	 * @throws MessageException the message exception
	 */
	public LfBootAckMsg(short seqNum, BytePoolObject bytePoolObject) throws MessageException {
		// Builds a new boot acknowledge message with message id 0x02.
		super(seqNum, MESSAGE_ID, bytePoolObject);
	}
	
	/**
	 * Instantiates a new lf boot ack message.
	 * 
	 * @param bytePoolObject contains the bytes for this message
	 * 
	 * @throws MessageException the message exception
	 */
	public LfBootAckMsg(BytePoolObject bytePoolObject) throws MessageException {
		// Wraps a received buffer; the message id comes from the bytes already in it.
		super(bytePoolObject);
	}
	
	/**
	 * Gets the length of the message.
	 * 
	 * @return the num bytes in message
	 */
	@Override
	public int numBytesInMessage() {
		// A fixed size of 7 bytes: the 5-byte header, one status byte and one license check byte.
		return MSG_LENGTH;
	}

	/**
	 * Gets the boot return status.
	 * 
	 * @return the BootReturnsStatus
	 */
	public short getBootReturnStatus() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), BOOT_RETURN_STATUS_OFFSET);
	}
	
	/**
	 * Sets the boot return status.
	 * 
	 * @param bootsReturnStatus the boot return status
	 */
	public void setBootReturnStatus(short bootsReturnStatus) {
		// The value is stored as one unsigned byte.
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), BOOT_RETURN_STATUS_OFFSET, bootsReturnStatus);
	}

	/**
	 * Gets the license check. See setters for valid values.
	 * 
	 * @return the license check
	 */
	public short getLicenseCheck() {
		// The expected values are LICENSE_CHECK_DISABLED and LICENSE_CHECK_ENABLED, but whatever
		// byte is present is returned unchecked.
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), LICENSE_CHECK_OFFSET);
	}

	/**
	 * Sets the license check. Valid Values are:
	 * 	0 - license check disabled
	 * 	1 - license check enabled.
	 * 
	 * @param licenseCheck the license check
	 */
	public void setLicenseCheck(short licenseCheck) {
		// The value is written as given, without checking it against the two constants.
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), LICENSE_CHECK_OFFSET, licenseCheck);
	}
}
