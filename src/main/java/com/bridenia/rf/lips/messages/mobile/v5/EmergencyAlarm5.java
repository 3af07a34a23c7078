package com.bridenia.rf.lips.messages.mobile.v5;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.mobile.v3.EmergencyAlarm3;
import com.bridenia.rf.lips.transferobject.location.LocationReport;

/**
 * Version 5 of the emergency alarm: the optional location report follows the fixed header and
 * caller id directly, and the location coding scheme and system data fields carry nothing.
 */
public class EmergencyAlarm5 extends EmergencyAlarm3 {
	private static final long serialVersionUID = 6141629531245826867L;

	/**
	 * The location report starts two bytes past the bit length field; those two bytes are the bit
	 * length itself.
	 */
	private static final int LOCATION_REPORT_OFFSET = BIT_LENGTH_OFFSET + 2;
	/**
	 * The fixed part ends where the optional location report begins, so an alarm with no report is
	 * exactly this long plus any caller id extra bytes.
	 */
	private static final int MSG_LENGTH = LOCATION_REPORT_OFFSET;

	/**
	 * Constructor. Use this constructor to use an object from the pool of
	 * message. This constructor is trivial.
	 * 
	 * @param bo
	 *            Pooled object
	 * @throws MessageException
	 *             Thrown for any errors
	 *  
	 */
	public EmergencyAlarm5(BytePoolObject bo) throws MessageException {
		super(bo);
	}

	/**
	 * Constructor. Use this constructor to use an object from the pool of
	 * message. This constructor is trivial.
	 * 
	 * @param msgType
	 *            Message type
	 * @param bo
	 *            Pooled object
	 * @throws MessageException
	 *             Thrown for any errors
	 *  
	 */
	public EmergencyAlarm5(short msgType, BytePoolObject bo)
			throws MessageException {
		super(msgType, bo);
	}

	/*
	 * (non-Javadoc)
	 *  
	 * @see com.bridenia.rf.lips.messages.mobile.v3.EmergencyAlarm3#numBytesInMessage()
	 */
	@Override
	public int numBytesInMessage() {
		return length();
	}

	/**
	 * Return the message length, including the extra caller id bytes and the
	 * variable length data.
	 * 
	 * @return Returns the length in bytes
	 */
	public int length() {
		// The variable data is measured in bits and rounded up to whole bytes, so 20 bits adds 3
		// bytes, not 2.
		return MSG_LENGTH + callerIdExtraBytes() + (getLengthInBits() + 7) / 8;
	}

	/**
	 * Return boolean flag which states whether the optional location report is
	 * included in this message, false if not present.
	 * 
	 * @return Returns boolean
	 */
	public boolean isLocationReportIncluded() {
		// Presence is inferred from the buffer position: the report counts as included only when
		// data was written or read past its start offset. The answer depends on where the buffer
		// position was left, not on any flag byte.
		return ((getBytePoolObject().getByteBuffer().position() > (LOCATION_REPORT_OFFSET
				+ callerIdExtraBytes())) ? true : false);
	}

	/**
	 * Return the optional location report, null if not present.
	 * 
	 * @return Returns LocationReport
	 */
	@Override
	public LocationReport getLocationReport() {
		if (isLocationReportIncluded()) {
			// The offset shifts by the caller id extra bytes, so the caller id form must already
			// be set before this is read.
			return ByteArrayHelper.getLocationReport(getMsgBuffer(),
					LOCATION_REPORT_OFFSET + callerIdExtraBytes());
		} else {
			return null;
		}
	}

	/**
	 * Set the optional location report.
	 * 
	 * @param locationReport
	 *            Location report for emergency
	 */
	public void setLocationReport(LocationReport locationReport) {
		// Writes at an offset that depends on the caller id form, so set the caller id before the
		// location report or the report lands in the wrong place.
		ByteArrayHelper.setLocationReport(getMsgBuffer(),
				LOCATION_REPORT_OFFSET + callerIdExtraBytes(), locationReport);
	}

	/*
	 * (non-Javadoc)
	 *  
	 * @see com.bridenia.rf.lips.messages.mobile.v3.EmergencyAlarm3#getLocationCodingScheme()
	 */
	@Override
	public short getLocationCodingScheme() {
		// Version 5 has no location coding scheme field; zero is always returned and the matching
		// setter ignores its input.
		return 0;
	}

	/*
	 * (non-Javadoc)
	 *  
	 * @see com.bridenia.rf.lips.messages.mobile.v3.EmergencyAlarm3#getLocationSystemData()
	 */
	@Override
	public byte[] getLocationSystemData() {
		// Always an empty array, never null, because this version has no system data field.
		return new byte[0];
	}

	/*
	 * (non-Javadoc)
	 *  
	 * @see com.bridenia.rf.lips.messages.mobile.v3.EmergencyAlarm3#setLocationCodingScheme(short)
	 */
	@Override
	public void setLocationCodingScheme(short locationCodingScheme) {
	}

	/*
	 * (non-Javadoc)
	 *  
	 * @see com.bridenia.rf.lips.messages.mobile.v3.EmergencyAlarm3#setLocationSystemData(byte[])
	 */
	@Override
	public void setLocationSystemData(byte[] systemData) {
	}
}
