/*
 * Defines BF_DEALLOC_ACK (ID 0x00CA) as a call-info message with no fields of its own. Its
 * constructors only forward to the superclass, which supplies its layout and length.
 */
package com.bridenia.rf.lips.messages.vnicbs.forward.callcontrol;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicbs.AbstractCallInfoMsg;

/**
 * <BR>LIPS Message ID: 0x00CA
 * <BR>LIPS Message Name: BF_DEALLOC_ACK
 */
public class BfDeallocAckMsg extends AbstractCallInfoMsg
{
    private static final long serialVersionUID = 2323971433906619639L;

    private static final short MESSAGE_ID = 0x00CA;
        
    public BfDeallocAckMsg(short protocolVersion, BytePoolObject bytePoolObject)
    throws MessageException
    {
        super(protocolVersion, MESSAGE_ID, bytePoolObject);
    }

   public BfDeallocAckMsg(BytePoolObject bytePoolObject) throws MessageException
    {
        super(bytePoolObject);
    }

}
