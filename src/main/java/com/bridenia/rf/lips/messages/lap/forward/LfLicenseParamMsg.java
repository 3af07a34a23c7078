package com.bridenia.rf.lips.messages.lap.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.lap.AbstractLapRegServerMsg;

/**
 * Purpose: Define a Lisp Associate Protocol Forward License Parameter Message.
 */
public class LfLicenseParamMsg extends AbstractLapRegServerMsg {

	private static final long serialVersionUID = 3394967612585124990L;
	/**
	 * offset to the measurement period field
	 */
	private static final int MEASUREMENT_PERIOD_OFFSET = 5;
	private static final int MEASUREMENT_PERIOD_LENGTH = 4;
	
	/**
	 * Message identifier for this message
	 */
	private static final short MESSAGE_ID = 0x3C;

	/**
	* the raw size of the message
	*/
	protected static final int MSG_LENGTH = 9; 

	/**
	 * This constructor instantiates a new LfLicenseParamMsg.
	 * 
	 * @param sequence the sequence number
	 * @param bytePoolObject the byte pool object
	 * @throws MessageException the message exception
	 */
	public LfLicenseParamMsg(short sequence, BytePoolObject bytePoolObject)throws MessageException {
		// Builds a new license parameter message with message id 0x3C.
		super(sequence, MESSAGE_ID, bytePoolObject);
	}

	/**
	 * This Constructor instantiates an LfLicenseParamMsg based on the bytePoolObect.
	 * 
	 * @param bytePoolObject contains the bytes for this message
	 * @throws MessageException the message exception
	 */
	public LfLicenseParamMsg(BytePoolObject bytePoolObject) throws MessageException{
		// Wraps a received buffer; the message id comes from the bytes already in it.
		super(bytePoolObject);
	}
	
	/**
	 * Gets the measurement period.
	 * @return The Measurement period.
	 */
	public long getMeasurementPeriod() {
		// The 4-byte period follows the 5-byte header and is returned as a long so the unsigned
		// value is kept.
		return ByteArrayHelper.getUnsignedInt(getMsgBuffer(), MEASUREMENT_PERIOD_OFFSET);
	}

	/**
	 * Sets the measurement period.
	 * 
	 * @param measurementPeriod The Measurement Period.
	 */
	public void setMeasurementPeriod(long measurementPeriod) {

		// Values above 32 bits cannot be held in the 4-byte field.
		ByteArrayHelper.setUnsignedInt(getMsgBuffer(), MEASUREMENT_PERIOD_OFFSET, measurementPeriod);
	}
	
	/**
	 * Return actual message length of this message
	 * @return the actual message length of this message
	 */
	@Override
	public int numBytesInMessage() {
		// A fixed size of 9 bytes: the 5-byte header and the 4-byte period.
		return MSG_LENGTH;
	}
}
