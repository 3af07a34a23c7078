/*
 * Builds and parses a general failure message with ID 0 that reports why a message was rejected.
 * After the MobileMsg.MSG_LENGTH header bytes come five single-byte fields: failure condition,
 * offending protocol, offending message ID, offending correlation tag and text length. The text
 * itself follows these fields. Unlike the option classes, these offsets are absolute positions in
 * the message buffer rather than positions relative to an option offset. The total size is the
 * text offset plus the stored text length, and setMessage sets the buffer limit to that size.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

import java.nio.Buffer;

public class GenFailMsg extends MobileMsg 
{
	private static final long serialVersionUID = 5633974578744026763L;
	// message Id	
	private static final short MESSAGE_ID 						= 0;
	
	// message Id offsets and lengths
	private static final int GENERAL_FAIL_CONDITION_LENGTH  	= 1;
	private static final int PROTOCOL_OFFEND_PDU_LENGTH 		= 1;
	private static final int MSG_ID_OFFEND_PDU_LENGTH 			= 1;
 	private static final int CORTAG_OFFEND_PDU_LENGTH 			= 1;
 	private static final int MESSAGE_LENGTH_LENGTH				= 1;
 	
 	/**
 	 * Each field starts right after the previous one, so the text begins at MobileMsg.MSG_LENGTH +
 	 * 5.
 	 */
 	private static final int GENERAL_FAILURE_CONDITION_OFFSET 	= MobileMsg.MSG_LENGTH;
 	private static final int PROTOCOL_OFFEND_PDU_OFFSET			= GENERAL_FAILURE_CONDITION_OFFSET + GENERAL_FAIL_CONDITION_LENGTH;
 	private static final int MSG_ID_OFFEND_PDU_OFFSET			= PROTOCOL_OFFEND_PDU_OFFSET + PROTOCOL_OFFEND_PDU_LENGTH;
 	private static final int CORTAG_OFFEND_PDU_OFFSET			= MSG_ID_OFFEND_PDU_OFFSET + MSG_ID_OFFEND_PDU_LENGTH;
 	private static final int MESSAGE_LENGTH_OFFSET				= CORTAG_OFFEND_PDU_OFFSET + CORTAG_OFFEND_PDU_LENGTH;
 	private static final int MESSAGE_OFFSET						= MESSAGE_LENGTH_OFFSET + MESSAGE_LENGTH_LENGTH;
 	
 	// General Failure Condition values
 	public static final short FAILURE_BAD_VER			= 1;
 	public static final short FAILURE_BAD_HEADER		= 2;
 	public static final short FAILURE_BAD_MSG_ID		= 3;
 	public static final short FAILURE_UNSUPPORTED_MSG	= 4;
 	public static final short FAILURE_INCORRECT_LENGTH	= 5;
 	public static final short FAILURE_BAD_PARAM			= 6;
 	public static final short FAILURE_OTAR_ERROR		= 7;

 	// OTAR error message strings
 	public static final String OTAR_ERROR_UNKNOWN_USER_STRING = "UNKNOWN_USER";
 	public static final String OTAR_ERROR_MISSING_INCOMPLETE_USER_STRING = "MISSING_INCOMPLETE_USER";
 	public static final String OTAR_ERROR_UNDEFINED_ERROR_STRING = "UNDEFINED_ERROR";
	 
	/**
	 * Passes the correlation tag and this message's ID 0 to the superclass, while the other
	 * constructor passes only the pool object.
	 */
	public GenFailMsg(short corTag, BytePoolObject bpo) throws MessageException 
	{
		super(corTag, MESSAGE_ID, bpo);
	}

	public GenFailMsg(BytePoolObject bpo) throws MessageException 
	{
		super(bpo);
	}

	/**
	 * For a 3-character text, the result is MobileMsg.MSG_LENGTH + 5 + 3.
	 */
	@Override
	public int numBytesInMessage() 
	{
		return (MESSAGE_OFFSET + getMessageLength());
	}

	public short getGeneralFailureCondition() 
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), GENERAL_FAILURE_CONDITION_OFFSET);
	}
	
	public void setGeneralFailureCondition(short failCondition) 
	{
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), GENERAL_FAILURE_CONDITION_OFFSET, failCondition);
	}

	public short getProtocolOffendPDU() 
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), PROTOCOL_OFFEND_PDU_OFFSET);
	}
	
	public void setProtocolOffendPDU(short protocolOffend) 
	{
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), PROTOCOL_OFFEND_PDU_OFFSET, protocolOffend);
	}
	
	public short getMsgIdOffendPDU() 
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), MSG_ID_OFFEND_PDU_OFFSET);
	}
	
	public void setMsgIdOffendPDU(short msgIdOffend) 
	{
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), MSG_ID_OFFEND_PDU_OFFSET, msgIdOffend);
	}
	
	public short getCorTagOffendPDU() 
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CORTAG_OFFEND_PDU_OFFSET);
	}
	
	public void setCorTagOffendPDU(short corTagOffend) 
	{
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CORTAG_OFFEND_PDU_OFFSET, corTagOffend);
	}

	public short getMessageLength()
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), MESSAGE_LENGTH_OFFSET);
	}
	
	public void setMessageLength(short messageLen)
	{
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), MESSAGE_LENGTH_OFFSET, messageLen);
	}
	
	/**
	 * Reads exactly as many characters as the length byte gives, so a length set apart from the
	 * text changes what is returned.
	 */
	public String getMessage() 
	{
		return ByteArrayHelper.getString(getMsgBuffer(), MESSAGE_OFFSET, getMessageLength());
	}

	public void setMessage(String message) 
	{
		// A null or empty text leaves the length byte, the text bytes and the buffer limit
		// unchanged, so any earlier text stays in place.
		if ((message != null) && (message.length() > 0))
		{
			// The length is stored before the limit is set, since numBytesInMessage reads it back.
			// The cast to Buffer calls the limit(int) method declared on java.nio.Buffer.
			setMessageLength((short) message.length());
			ByteArrayHelper.setString(getMsgBuffer(), MESSAGE_OFFSET, message, message.length());
			
			((Buffer) getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
		}
	}

}
