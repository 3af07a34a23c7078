/*
 * Fixed 6-byte message with ID 0x26 whose only field is a one-byte return status at offset 5,
 * right after the 5 leading bytes these message classes leave untouched. MSG_LENGTH is computed
 * once, from that offset and length, when the class loads.
 */
package com.bridenia.rf.lips.messages.lap.reverse;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.lap.AbstractLapRegServerMsg;

public class LrMoveAckMsg extends AbstractLapRegServerMsg {
	private static final long serialVersionUID = -3014282188058972545L;
	private static final short MESSAGE_ID = 0x26;

	private static int RETURN_RESULT_LENGTH = 1;
	private static int RETURN_RESULT_OFFSET = 5; 
	
	protected static final int MSG_LENGTH = RETURN_RESULT_OFFSET + RETURN_RESULT_LENGTH;

	public LrMoveAckMsg(BytePoolObject byteObject) throws MessageException {
		super(byteObject);
	}	
	
	public LrMoveAckMsg(short transId, BytePoolObject byteObject) throws MessageException {
		super(transId, MESSAGE_ID, byteObject);			
	}
	
	public int numBytesInMessage() {
		return(MSG_LENGTH);
	}	
	
    /**
     * Read unsigned, so the value is 0 to 255 and fits in the short returned.
     */
    public short getReturnStatus() {
    	return(ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(),
    					RETURN_RESULT_OFFSET));		
    }
    
    public void setReturnStatus(short returnStatus) {
    	ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), RETURN_RESULT_OFFSET, returnStatus);	
    }
	
}
