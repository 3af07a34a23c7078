/*
 * Defines BF_DEQUEUE_ACK (ID 0x00CB) as a call-info message with no fields of its own. Both
 * constructors forward to the superclass, which supplies its layout and length.
 */
package com.bridenia.rf.lips.messages.vnicbs.forward.callcontrol;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicbs.AbstractCallInfoMsg;

/**
 * <BR>LIPS Message ID: 0x00CB
 * <BR>LIPS Message Name: BF_DEQUEUE_ACK
 */
public class BfDequeueAckMsg extends AbstractCallInfoMsg
{
	private static final long serialVersionUID = 3332903141168151036L;

	private static final short MESSAGE_ID = 0x00CB;
	
    public BfDequeueAckMsg(short protocolVersion, BytePoolObject bytePoolObject)
    throws MessageException
    {
        super(protocolVersion, MESSAGE_ID, bytePoolObject);
    }

    public BfDequeueAckMsg(BytePoolObject bytePoolObject) throws MessageException
    {
        super(bytePoolObject);
    }
}
