package com.bridenia.rf.lips.messages.lap.forward;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.lap.AbstractLapRegServerMsg;

/**
 * Purpose: A forward License Report Ack Message.
 */
public class LfLicenseReportAckMsg extends AbstractLapRegServerMsg {

	private static final long serialVersionUID = -3051192012776965787L;
	/**
	 * Message identifier for this message
	 */
	private static final short MESSAGE_ID = 0x3F;

	
	/**
	 * the raw size of the message
	 */
	
	protected static final int MSG_LENGTH = 5;

	/**
	 * @param sequence the sequence number
	 * @param bytePoolObject the byte pool object
	 * @throws MessageException the message exception
	 */
	public LfLicenseReportAckMsg(short sequence, BytePoolObject bytePoolObject) throws MessageException {
		// Builds a new license report acknowledge message with message id 0x3F.
		super(sequence, MESSAGE_ID, bytePoolObject);
	
	}
	/**
	 * @param bytePoolObject the byte pool object
	 * @throws MessageException the message exception
	 */
	public LfLicenseReportAckMsg(BytePoolObject bytePoolObject) throws MessageException {
		// Wraps a received buffer; the message id comes from the bytes already in it.
		super(bytePoolObject);
	}
	
	/**
	 * @return the num bytes in message
	 */
	@Override
	public int numBytesInMessage() {
		// The message is only the 5-byte header and has no body.
		return MSG_LENGTH;
	}

}
