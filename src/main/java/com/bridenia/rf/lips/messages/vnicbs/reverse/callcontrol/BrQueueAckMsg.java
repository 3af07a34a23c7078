/*
 * Reverse call-control message with ID 150 that adds no fields to the call-info base. The corTag
 * constructor writes ID 150 into a new message, while the buffer-only constructor leaves the ID to
 * the base class.
 */
package com.bridenia.rf.lips.messages.vnicbs.reverse.callcontrol;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicbs.AbstractCallInfoMsg;

public class BrQueueAckMsg extends AbstractCallInfoMsg  
{
	private static final short MESSAGE_ID = 150;
	
	private static final long serialVersionUID = 1087492781020536119L;

    public BrQueueAckMsg(short corTag, BytePoolObject bytePoolObject) throws MessageException
	{
		super(corTag, MESSAGE_ID, bytePoolObject);
	}

	public BrQueueAckMsg(BytePoolObject bytePoolObject) throws MessageException
	{
		super(bytePoolObject);
	}
    
}
