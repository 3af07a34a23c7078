/*
 * Handles the move complete acknowledgement (ID 41), a fixed 6-byte message whose only field is
 * one unsigned "token moved" byte at offset 5, read and written in place in the pooled buffer.
 */
package com.bridenia.rf.lips.messages.lap.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.lap.AbstractLapRegServerMsg;

/**
 * Move Complete Acknowledgement Message
 * 
 * Message ID = 41
 * 
 */
public class LfMoveCompleteAckMsg extends AbstractLapRegServerMsg
{
	private static final long serialVersionUID = 5510546326009714181L;
	private static final short MESSAGE_ID = 41; 
	private static int TOKEN_MOVED_LENGTH = 1;
	private static int TOKEN_MOVED_OFFSET = 5;
	/**
	 * 5 leading bytes plus the one field byte gives 6.
	 */
	protected static final int MSG_LENGTH = TOKEN_MOVED_OFFSET + 1;
		
    public LfMoveCompleteAckMsg(BytePoolObject bpo) throws MessageException
    {
    	super(bpo);
    }
    
    public LfMoveCompleteAckMsg(short sequenceNumber, BytePoolObject bpo) throws MessageException
    {
        super(sequenceNumber, MESSAGE_ID, bpo);
    }

	@Override
	public int numBytesInMessage()
	{
		return MSG_LENGTH;
	}
			
	/**
	 * The byte is read unsigned, so the result is in 0–255.
	 */
	public short getTokenMoved()
	{
	    return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(),TOKEN_MOVED_OFFSET);
	}
		
	public void setTokenMoved(short token)
	{
		ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(),TOKEN_MOVED_OFFSET, token);
	}
		
}
