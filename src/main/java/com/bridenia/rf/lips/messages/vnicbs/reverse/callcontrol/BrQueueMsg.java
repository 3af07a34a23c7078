/*
 * Reverse call-control message with ID 144 on the same control-point-ID base as the grant message,
 * but without its address and port fields. The corTag constructor writes ID 144, while the
 * buffer-only constructor leaves the ID to the base class.
 */
package com.bridenia.rf.lips.messages.vnicbs.reverse.callcontrol;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicbs.AbstractCallInfoControlPointIdMsg;

public class BrQueueMsg extends AbstractCallInfoControlPointIdMsg  
{
	private static final short MESSAGE_ID = 144;
	
	private static final long serialVersionUID = -5747363981598418689L;

    public BrQueueMsg(short corTag, BytePoolObject bytePoolObject) throws MessageException
	{
		super(corTag, MESSAGE_ID, bytePoolObject);
	}

	public BrQueueMsg(BytePoolObject bytePoolObject) throws MessageException
	{
		super(bytePoolObject);
	}
    
}
