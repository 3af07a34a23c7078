/*
 * Defines BF_END_ACK (ID 0x00C9) as a call-info message with no added fields. Its constructors
 * delegate to the superclass for layout, length and validation.
 */
package com.bridenia.rf.lips.messages.vnicbs.forward.callcontrol;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicbs.AbstractCallInfoMsg;

/**
 * <BR>LIPS Message ID: 0x00C9
 * <BR>LIPS Message Name: BF_END_ACK
 */
public class BfEndAckMsg extends AbstractCallInfoMsg
{
    private static final long serialVersionUID = 8035072102308735898L;

    private static final short MESSAGE_ID = 0x00C9;

    public BfEndAckMsg( short protocolVersion, BytePoolObject bytePoolObject )
    throws MessageException
    {
        super( protocolVersion, MESSAGE_ID, bytePoolObject );
    }

    public BfEndAckMsg( BytePoolObject bytePoolObject ) throws MessageException
    {
    	super( bytePoolObject );
    }
}
