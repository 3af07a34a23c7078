package com.bridenia.rf.lips.messages.tcp;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

/**
 * Represents a TCP Heartbeat message that is used to manage heartbeat
 * over a TCP connection.
 *  
 */
public class TcpHeartbeatMsg extends AbstractControlMsg {
    /**
     * A heartbeat carries no payload, so its size is the 4-byte control header.
     */
    private static final int MSG_LENGTH = AbstractControlMsg.MSG_LENGTH;
        
    /**
     * Constructs a TcpHeartbeatMsg using the specified version ID and byte pool 
     * object.
     * 
     * @param aVersionId version ID to set.
     * @param aMessageId message ID to set.
     * @param bpo Byte pool object to use for the message.
     * @throws MessageException the message exception
     */
    public TcpHeartbeatMsg(short aVersionId, short aMessageId, 
            BytePoolObject bpo) throws MessageException {
        super(aVersionId, aMessageId, bpo);
    }
    
    /**
     * Constructs a TcpHeartbeatMsg instance using the specified byte pool object.
     * 
     * @param bpo Byte pool object to use for the message.
     * @throws MessageException the message exception
     */
    public TcpHeartbeatMsg(BytePoolObject bpo) throws MessageException {
        super(bpo);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public int numBytesInMessage() {
        // Fixed at 4 bytes. The stored data length plays no part in the size, unlike in
        // TcpWrapperMsg.
        return MSG_LENGTH;
    }
}
