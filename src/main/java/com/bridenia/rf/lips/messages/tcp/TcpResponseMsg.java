package com.bridenia.rf.lips.messages.tcp;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

/**
 * Represents a generic TCP Response message.
 * 
 */
public class TcpResponseMsg extends AbstractControlMsg {
    /**
     * A response carries no payload, so its size is the 4-byte control header.
     */
    private static final int MSG_LENGTH = AbstractControlMsg.MSG_LENGTH;
        
    /**
     * Constructs a TcpResponseMsg using the specified version ID and byte pool object.
     * 
     * @param aVersionId version ID to set.
     * @param aMessageId message ID to set.
     * @param bpo Byte pool object to use for the message.
     * @throws MessageException the message exception
     */
    public TcpResponseMsg(short aVersionId, short aMessageId,
            BytePoolObject bpo) throws MessageException {
        super(aVersionId, aMessageId, bpo);
    }
    
    /**
     * Constructs a TcpResponseMsg instance using the specified byte pool object.
     * 
     * @param bpo Byte pool object to use for the message.
     * @throws MessageException the message exception
     */
    public TcpResponseMsg(BytePoolObject bpo) throws MessageException {
        super(bpo);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public int numBytesInMessage() {
        // Fixed at 4 bytes; the stored data length plays no part in the size.
        return MSG_LENGTH;
    }
}
