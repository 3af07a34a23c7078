/*
 * Defines BF_QUEUE (ID 0x00CD) as a call-info message with no fields of its own. Both constructors
 * forward to the superclass, which supplies its layout and length.
 */
package com.bridenia.rf.lips.messages.vnicbs.forward.callcontrol;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicbs.AbstractCallInfoMsg;

/**
 * <BR>LIPS Message ID: 0x00CD
 * <BR>LIPS Message Name: BF_QUEUE
 */
public class BfQueueMsg extends AbstractCallInfoMsg
{
	private static final long serialVersionUID = 1732853784866632138L;

	private static final short MESSAGE_ID = 0x00CD;

    public BfQueueMsg( short protocolVersion, BytePoolObject bytePoolObject ) throws MessageException
    {
        super( protocolVersion, MESSAGE_ID, bytePoolObject );
    }

    public BfQueueMsg( BytePoolObject bytePoolObject ) throws MessageException
    {
    	super( bytePoolObject );
    }
}
