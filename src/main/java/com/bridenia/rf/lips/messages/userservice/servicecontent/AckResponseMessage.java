/*
 * A four-byte acknowledgement response entry: id 14, then the PTT codes, PTT ack response and
 * message reference bytes. The P25 accessors reuse these same three bytes under other names.
 * Service type is the PTT codes byte, answer response is the ack response byte, and talker
 * response is the message reference byte, so setting either name changes the other.
 */
package com.bridenia.rf.lips.messages.userservice.servicecontent;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

public class AckResponseMessage extends AbstractServiceMsg {

	private static final long serialVersionUID = 4408817809660460194L;

	private static final short MESSAGE_ID = 14;
	
	public static final short PTT_CODE = 255;
	
	private static final int MSG_LENGTH = 4;
	
	private static final int PTT_CODES_LENGTH = 1;
	/**
	 * The fields follow one another from the entry start: codes at 1, ack response at 2 and
	 * reference at 3. With the id byte that makes the 4 bytes in MSG_LENGTH.
	 */
	private static final int PTT_CODES_OFFSET = AbstractServiceMsg.MESSAGE_ID_OFFSET + AbstractServiceMsg.MESSAGE_ID_LENGTH;
	
	private static final int PTT_ACK_RESPONSE_LENGTH = 1;
	private static final int PTT_ACK_RESPONSE_OFFSET = PTT_CODES_OFFSET + PTT_CODES_LENGTH;
	
	private static final int MESSAGE_REFERENCE_LENGTH = 1;
	private static final int MESSAGE_REFERENCE_OFFSET = PTT_ACK_RESPONSE_OFFSET + PTT_ACK_RESPONSE_LENGTH;
		
	/**
	 * These are values for the byte at relative offset 2.
	 */
	public static final short PTT_ACK_RESPONSE_ACCEPTED = 0;
	public static final short PTT_ACK_RESPONSE_FAILED_UNSPEC = 1;
	public static final short PTT_ACK_RESPONSE_ACCEPTED_LOC_SHORTLY = 2;
	public static final short PTT_ACK_RESPONSE_REJECTED_NO_GPS  = 3;
	public static final short PTT_ACK_RESPONSE_REJECTED_NOT_ALLOWED = 4;
	
	/**
	 * These are values for the service-type byte, which is the same byte as the PTT codes.
	 */
	public static final short P25_SERVICE_TYPE_UNIT_TO_UNIT_ANSWER_RESPONSE = 5;
	public static final short P25_SERVICE_TYPE_STATUS_UPDATE = 24;
	public static final short P25_SERVICE_TYPE_NUMERIC_SHORT_MSG = 28;
	public static final short P25_SERVICE_TYPE_CALL_ALERT = 31;
	public static final short P25_SERVICE_TYPE_EXTENDED_FUNCTION_RESPONSE = 36;
	
	/**
	 * These are values for the answer-response byte, which shares its storage with the PTT ack
	 * response.
	 */
	public static final short P25_ANSWER_RESPONSE_NA = 0;
	public static final short P25_ANSWER_RESPONSE_PROCEED = 32;
	public static final short P25_ANSWER_RESPONSE_DENY = 33;
	public static final short P25_ANSWER_RESPONSE_WAIT = 34;
	public static final short P25_ANSWER_RESPONSE_BUSY = 35;
		
	public AckResponseMessage(final BytePoolObject bytePoolObject, final int offset)
	{
		// Construction writes id 14 at the given offset.
		super(bytePoolObject, MESSAGE_ID, offset);
	}

	public short getPttCodes()
	{
		// Example: an entry starting at buffer offset 40 has its codes read from byte 41.
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffest() + PTT_CODES_OFFSET);
	}
	
	public void setPttCodes(final short pttCodes) 
	{
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffest() + PTT_CODES_OFFSET, pttCodes);
	}

	public short getPttAckResponse()
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffest() + PTT_ACK_RESPONSE_OFFSET);
	}
	
	public void setPttAckResponse(final short pttAckResponse) 
	{
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffest() + PTT_ACK_RESPONSE_OFFSET, pttAckResponse);
	}

	public short getMessageReference()
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffest() + MESSAGE_REFERENCE_OFFSET);
	}
	
	public void setMessageReference(final short messageReference) 
	{
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffest() + MESSAGE_REFERENCE_OFFSET, messageReference);
	}
	
	
	
	public short getP25ServiceType()
	{
		// This is the same byte that getPttCodes reads.
		return getPttCodes();
	}
	
	public void setP25ServiceType(final short serviceType) 
	{
		setPttCodes(serviceType);
	}
	
	public short getP25AnswerResponse()
	{
		return getPttAckResponse();
	}
	
	public void setP25AnswerResponse(final short answerResponse) 
	{
		setPttAckResponse(answerResponse);
	}
	
	public short getP25TalkerResponse()
	{
		return getMessageReference();
	}
	
	public void setP25TalkerResponse(final short talkerResponse) 
	{
		setMessageReference(talkerResponse);
	}
	
	@Override
	public int numBytesInMessage() 
	{
		// ServiceMessagesIterator adds this size to step to the next entry.
		return MSG_LENGTH;
	}
	
}
