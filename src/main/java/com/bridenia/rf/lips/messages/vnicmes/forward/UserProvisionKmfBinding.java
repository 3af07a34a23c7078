package com.bridenia.rf.lips.messages.vnicmes.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

/**
 * Carries the Key Management Facility (KMF) binding information:
 * 
 * 1. KMF ID
 * 2. KMF RSI
 * 3. UE RSI
 * 4. Message Number Period
 * 5. KMF registration retry timer
 * 6. KMF port
 * 7. KMF IP address
 * 
 *
 */
public class UserProvisionKmfBinding extends AbstractUserProvisionId {
	private static final long serialVersionUID = 1L;

	public UserProvisionKmfBinding(BytePoolObject msgBuffer, int offset) {
		super(msgBuffer, offset);
	}

	/** 
	 * This value is a means in which to keep track of the multiple Key Management Facilities.
	 * @return KMF ID
	 */
	public int getKmfId() {
		// Fields start at byte 5, after the bytes inherited from AbstractUserProvisionId.
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getOffset() + KMF_ID_OFFSET);
	}

	public void setKmfId(int value) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), getOffset() + KMF_ID_OFFSET, value);
	}

	/** 
	 * KMF specific Radio Set Identifier.
	 * @return KMF RSI
	 */
	
	public long getKmfRSI() {
		// An unsigned 4-byte value is returned as a long so it can hold up to 4294967295.
		return ByteArrayHelper.getUnsignedInt(getMsgBuffer(), getOffset() + KMF_RSI_OFFSET);
	}

	public void setKmfRSI(long value) {
		ByteArrayHelper.setUnsignedInt(getMsgBuffer(), getOffset() + KMF_RSI_OFFSET, value);
	}

	/** 
	 * UE specific Radio Set Identifier
	 * @return UE RSI
	 */
	public long getUeRSI() {
		return ByteArrayHelper.getUnsignedInt(getMsgBuffer(), getOffset() + UE_RSI_OFFSET);
	}

	public void setUeRSI(long value) {
		ByteArrayHelper.setUnsignedInt(getMsgBuffer(), getOffset() + UE_RSI_OFFSET, value);
	}

	/** 
	 * The Message Number Period controls the verification period of received Rekey messages. 
	 * @return Message Number Period
	 */
	public int getMessageNumberPeriod() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getOffset() + MESSAGE_NUMBER_PERIOD_OFFSET);
	}

	public void setMessageNumberPeriod(int value) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), getOffset() + MESSAGE_NUMBER_PERIOD_OFFSET, value);
	}

	/** 
	 * The timer controls the re-registration retry request timer.
	 * @return KMF registration retry timer
	 */
	public int getKmfRegistrationRetryTimer() {
		// Unsigned 16-bit, so it ranges from 0 to 65535.
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getOffset() + KMF_REGISTRATION_RETRY_TIMER_OFFSET);
	}

	public void setKmfRegistrationRetryTimer(int value) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), getOffset() + KMF_REGISTRATION_RETRY_TIMER_OFFSET, value);
	}

	/** 
	 * KMF port
	 * @return KMF port
	 */
	public int getKmfPort() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getOffset() + KMF_PORT_OFFSET);
	}

	public void setKmfPort(int value) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), getOffset() + KMF_PORT_OFFSET, value);
	}

	/** 
	 * KMF IP address
	 * @return KMF address
	 */
	public String getKmfAddress() {
		// The address runs from byte 21 to the end of the binding, so its length follows
		// numBytesInMessage.
		return ByteArrayHelper.getString(getMsgBuffer(), getOffset() + KMF_ADDRESS_OFFSET, numBytesInMessage() - KMF_ADDRESS_OFFSET);
	}

	public void setKmfAddress(String value) {
		// Writes exactly value.length() characters and adds no terminator. A null value throws
		// NullPointerException.
		ByteArrayHelper.setString(getMsgBuffer(), getOffset() + KMF_ADDRESS_OFFSET, value, value.length());
	}

	// Offset 5-6: KMF ID
	private static final int KMF_ID_OFFSET = 5;
	private static final int KMF_ID_LENGTH = 2;

	// Offset 7-10: KMF RSI
	private static final int KMF_RSI_OFFSET = 7;
	private static final int KMF_RSI_LENGTH = 4;

	// Offset 11-14: UE RSI
	private static final int UE_RSI_OFFSET = 11;
	private static final int UE_RSI_LENGTH = 4;

	// Offset 15-16: Message Number Period
	private static final int MESSAGE_NUMBER_PERIOD_OFFSET = 15;
	private static final int MESSAGE_NUMBER_PERIOD_LENGTH = 2;

	// Offset 17-18: KMF Registration Retry Timer
	private static final int KMF_REGISTRATION_RETRY_TIMER_OFFSET = 17;
	private static final int KMF_REGISTRATION_RETRY_TIMER_LENGTH = 2;

	// Offset 19-20: KMF Port
	private static final int KMF_PORT_OFFSET = 19;
	private static final int KMF_PORT_LENGTH = 2;

	// Offset 21 - N: KMF Address
	private static final int KMF_ADDRESS_OFFSET = 21;

}
