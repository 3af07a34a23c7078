/*
 * Maps a move-complete message with ID 0x28. It holds a return status byte at 5, an ATId byte at
 * 6, an LSAI length byte at 7 and the LSAI from 8, so its size is 8 plus the stored LSAI length.
 * getLSAI reads both the length and the ATId from the buffer. So both must be set along with
 * setLSAI, which writes the cell bytes but not their length.
 */
package com.bridenia.rf.lips.messages.lap.reverse;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.lap.AbstractLapRegServerMsg;
import com.bridenia.rf.lips.transferobject.lsai.Cell;

public class LrMoveCompleteMsg extends AbstractLapRegServerMsg {
	private static final long serialVersionUID = -3014282188058972545L;
	private static final short MESSAGE_ID = 0x28;
	
	private static int RETURN_RESULT_LENGTH = 1;
	private static int RETURN_RESULT_OFFSET = 5;
	
	/**
	 * Public codes 0 to 3 for callers; nothing in this class checks the status byte against them.
	 */
	public final static short STATUS_SUCCESS = 0;
	public final static short STATUS_FAILURE = 1;
	public final static short STATUS_FAILURE_TARGET_DOWN = 2;
	public final static short STATUS_FAILURE_SOURCE_DOWN = 3;
	
	private static int ATID_LENGTH = 1;
	private static int ATID_OFFSET = RETURN_RESULT_OFFSET + RETURN_RESULT_LENGTH;
	private static int LSAI_LENGTH_LENGTH = 1;
	private static int LSAI_LENGTH_OFFSET = ATID_OFFSET + ATID_LENGTH;
	
	/**
	 * Zero, so MSG_LENGTH is the size of the message with no LSAI.
	 */
	private static int LSAI_LENGTH = 0;
	
	private static int LSAI_OFFSET = LSAI_LENGTH_OFFSET + LSAI_LENGTH_LENGTH;

	protected static final int MSG_LENGTH = LSAI_OFFSET + LSAI_LENGTH;

	public LrMoveCompleteMsg(BytePoolObject byteObject) throws MessageException {
		super(byteObject);
	}	
	
	public LrMoveCompleteMsg(short transId, BytePoolObject byteObject) throws MessageException {
		super(transId, MESSAGE_ID, byteObject);			
	}
	
	public int numBytesInMessage() {
		// Example: a 4-byte LSAI gives 8 + 4 = 12 bytes.
		return(MSG_LENGTH + this.getLSAILength());
	}	
	
	public short getReturnStatus() {
		return(ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(),
						RETURN_RESULT_OFFSET));		
	}
	
    public void setReturnStatus(short returnStatus) {
    	ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), RETURN_RESULT_OFFSET, returnStatus);	
    }
    
	public short getATId() {
		return(ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), ATID_OFFSET));
	}
    
    public void setATId(short atId) {
    	ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), ATID_OFFSET, atId);
    }
    
	public short getLSAILength() {
		return(ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), LSAI_LENGTH_OFFSET));
	}
	
	public void setLSAILength(short lsaiLength) {
        ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), LSAI_LENGTH_OFFSET, lsaiLength);
	}

	public Cell getLSAI() {
		return(ByteArrayHelper.getLSAI(this.getMsgBuffer(), LSAI_OFFSET, this.getLSAILength(), 
						this.getATId()));
	}
	
    public void setLSAI(Cell cell) {
    	// A null cell leaves the buffer unchanged, including the length byte.
    	if (cell != null)
    	    ByteArrayHelper.setLSAI(this.getMsgBuffer(), LSAI_OFFSET, cell);
    }    
}
