/*
 * Handles the overload acknowledgement (ID 43), a fixed 6-byte message carrying one unsigned
 * result byte at offset 5, read and written in place in the pooled buffer.
 */
package com.bridenia.rf.lips.messages.lap.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.lap.AbstractLapRegServerMsg;

/**
 * Overload Acknowledgement Message
 * 
 * Message ID = 43
 * 
 */
public class LfOverloadAckMsg extends AbstractLapRegServerMsg
{
	private static final long serialVersionUID = -7108133745014693922L;
	
	private static final short MESSAGE_ID = 43; 
	private static int RETURN_RESULT_LENGTH = 1;
	private static int RETURN_RESULT_OFFSET = 5;
	/**
	 * 5 leading bytes plus the one result byte gives 6.
	 */
	protected static final int MSG_LENGTH = RETURN_RESULT_OFFSET + 1;
		
    public LfOverloadAckMsg(BytePoolObject bpo) throws MessageException
    {
    	super(bpo);
    }
    
    public LfOverloadAckMsg(short sequenceNumber, BytePoolObject bpo) throws MessageException
    {
        super(sequenceNumber, MESSAGE_ID, bpo);
    }

	@Override
	public int numBytesInMessage()
	{
		return MSG_LENGTH;
	}
			
	/**
	 * Read unsigned, so 0–255; this class gives the values no meaning.
	 */
	public short getReturnStatus()
	{
	    return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(),RETURN_RESULT_OFFSET);
	}
		
	public void setReturnStatus(short status)
	{
		ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(),RETURN_RESULT_OFFSET, status);
	}
		
}
