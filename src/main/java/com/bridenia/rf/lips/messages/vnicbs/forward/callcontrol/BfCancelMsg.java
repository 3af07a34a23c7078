/*
 * Defines BF_CANCEL (ID 0x00BE) as a call-info message with no fields of its own. Both
 * constructors hand the pool object to the superclass, so the message's layout, length and
 * validation come entirely from the superclass.
 */
package com.bridenia.rf.lips.messages.vnicbs.forward.callcontrol;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicbs.AbstractCallInfoMsg;

/**
 * <BR>LIPS Message ID: 0x00BE
 * <BR>LIPS Message Name: BF_CANCEL
 */
public class BfCancelMsg extends AbstractCallInfoMsg
{
    private static final long serialVersionUID = -5796347501544488196L;

    private static final short MESSAGE_ID = 0x00BE;

    public BfCancelMsg( short protocolVersion, BytePoolObject bytePoolObject ) throws MessageException
    {
        super( protocolVersion, MESSAGE_ID, bytePoolObject );
    }

    public BfCancelMsg( BytePoolObject bytePoolObject ) throws MessageException
    {
    	super( bytePoolObject );
    }
}
