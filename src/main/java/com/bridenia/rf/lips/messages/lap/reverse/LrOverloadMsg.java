/*
 * Fixed 6-byte message with ID 0x2A whose single field is a one-byte capacity percentage at offset
 * 5, right after the 5 leading bytes shared by these message classes.
 */
package com.bridenia.rf.lips.messages.lap.reverse;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.lap.AbstractLapRegServerMsg;

public class LrOverloadMsg extends AbstractLapRegServerMsg {
	private static final long serialVersionUID = 8805326882789957837L;
	private static final short MESSAGE_ID = 0x2A;

	private static int PERCENT_OF_CAPACITY_LENGTH = 1;
	private static int PERCENT_OF_CAPACITY_OFFSET = 5; 
		
	protected static final int MSG_LENGTH = 
		PERCENT_OF_CAPACITY_OFFSET + PERCENT_OF_CAPACITY_LENGTH; 

	public LrOverloadMsg(BytePoolObject byteObject) throws MessageException {
		super(byteObject);
	}	
	
	public LrOverloadMsg(short transId, BytePoolObject byteObject) throws MessageException {
		super(transId, MESSAGE_ID, byteObject);			
	}

	public int numBytesInMessage() {
		return(MSG_LENGTH);
	}	
	
	/**
	 * Read as an unsigned byte, so the result is 0 to 255; nothing here limits it to 100.
	 */
	public short getPercentOfCapacity() {
		return(ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), 
						PERCENT_OF_CAPACITY_OFFSET));
	}
	
	/**
	 * Stored in one byte at a fixed offset, so MSG_LENGTH stays 6 whatever value is written.
	 */
	public void setPercentOfCapacity(short percentCapacity) {
        ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), 
        					PERCENT_OF_CAPACITY_OFFSET, percentCapacity);		
	}

}
