package com.bridenia.rf.lips.messages.vniccon.forward;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vniccon.AbstractVnicConsoleMsg;

/**
 * This is the connection Termination Ack message from VNIC.  It has no fields
 * beyond the common header.
 */
public class UfConnTermAckMsg extends AbstractVnicConsoleMsg
{
    private static final long serialVersionUID = 9171773104045556705L;
    
    /**
     * Constructor for this message class.
     * 
     * @param byteBuffer from the UDI.  Could be used by other nodes
     *   but we'll be supplying this byte array for the appropriate udi when
     *   writing.
     */
    public UfConnTermAckMsg(BytePoolObject byteBuffer) throws MessageException
    {
        // There is no body, so the size and layout come entirely from the common header in the
        // parent class.
        super(byteBuffer);     
    }
    
    /**
     * Constructor for this message.
     */
    public UfConnTermAckMsg(short msgType, short msgId, BytePoolObject byteBuffer) throws MessageException
    {
        // Only the header's type and id are set; there is nothing else to fill in.
        super(msgType, msgId, byteBuffer);
    }
}
