package com.bridenia.rf.lips.messages.vnicbs.forward.config;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

public class BfConfigEndMsg extends AbstractConfigMsg
{
	private static final long serialVersionUID = 7265657564543874590L;

	private static final int DB_SEQ_NUM_OFFSET = 1;
	private static final int DB_SEQ_NUM_LENGTH = 4;
	
	
	public BfConfigEndMsg(BytePoolObject msgBuffer, int offset) 
	{
		super(msgBuffer, offset);
	}
	
	
	public long getDbSeqNum() 
	{
		// Returned as a long so values up to 4294967295 stay positive.
		return (ByteArrayHelper.getUnsignedInt(this.getMsgBuffer(), this.getOffest() + DB_SEQ_NUM_OFFSET));
	}
		
	
	public int numBytesInMessage()
	{
		// 1 + 4 = 5 bytes, the step the options iterator takes past this option.
		return DB_SEQ_NUM_OFFSET + DB_SEQ_NUM_LENGTH;
	}	
}
