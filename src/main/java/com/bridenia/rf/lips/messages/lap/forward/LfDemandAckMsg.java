package com.bridenia.rf.lips.messages.lap.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.lap.AbstractLapRegServerMsg;

/**
 * Purpose:  A forward Demand Ack Message. 
 */
// CHKSTYLE:OFF JLine: File contains only 1 class
public class LfDemandAckMsg extends AbstractLapRegServerMsg {
	/** Universal serialization ID. */
	private static final long serialVersionUID = 7241693585479149438L;
	/** The return status. */
	private static int RETURN_RESULT_OFFSET = 5;
	private static  int RETURN_RESULT_LENGTH = 1;
	/** The raw size of the message. */
	protected static final int MSG_LENGTH = RETURN_RESULT_OFFSET+RETURN_RESULT_LENGTH;

	/** The message id for this message. */
	private static final short MESSAGE_ID = 0x25;
	
	/**
	 * Instantiates a new lf demand ack message.
	 * 
	 * @param bytePoolObject contains the bytes for this message
	 * 
	 * @throws MessageException the message exception
	 */
	public LfDemandAckMsg(BytePoolObject bytePoolObject) throws MessageException {
		// Wraps a received buffer; the message id comes from the bytes already in it.
		super(bytePoolObject); 
	}
	
	/**
	 * Instantiates a new lf demand ack message.
	 * 
	 * @param seqNum the sequence number
	 * @param bytePoolObject contains the bytes for this message
	 * 
	 * @throws MessageException the message exception
	 */
	public LfDemandAckMsg(short seqNum,BytePoolObject bytePoolObject) throws MessageException {
		// Builds a new demand acknowledge message with message id 0x25.
		super(seqNum, MESSAGE_ID, bytePoolObject);
	}
	
	/**
	 * Gets the length of the message.
	 * 
	 * @return the num bytes in message
	 */
	@Override
	public int numBytesInMessage() {
		// A fixed size of 6 bytes: the 5-byte header and one result byte.
		return MSG_LENGTH;
	}

	public short getReturnStatus() {
		
		// Returns the single unsigned result byte that follows the header.
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), RETURN_RESULT_OFFSET);
	}

	public void setReturnStatus(short returnStatus) {
		
		// The value is stored as one unsigned byte.
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), RETURN_RESULT_OFFSET, returnStatus);
		
	}

}
// CHKSTYLE:ON
