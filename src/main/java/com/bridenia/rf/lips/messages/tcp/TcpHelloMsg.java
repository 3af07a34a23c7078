package com.bridenia.rf.lips.messages.tcp;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.transferobject.client.UserId;

import java.nio.Buffer;

/**
 * Represents a Hello message.  The Hello message allows an NAI to associate a 
 * particular TCP connection with a User ID.
 * 
 */
public class TcpHelloMsg extends AbstractControlMsg {
    private static final int USER_ID_OFFSET = AbstractControlMsg.MSG_LENGTH;
    /**
     * The user ID is a fixed 9 bytes right after the header, so MSG_LENGTH is 13.
     */
    private static final int USER_ID_LENGTH = 9;

    protected static final int MSG_LENGTH = USER_ID_OFFSET + USER_ID_LENGTH;
        
    /**
     * Constructs a TcpHelloMsg using the specified version ID and byte pool 
     * object.
     * 
     * @param aVersionId version ID to set.
     * @param aMessageId message ID to set.
     * @param bpo Byte pool object to use for the message.
     * @throws MessageException the message exception
     */
    public TcpHelloMsg(short aVersionId, short aMessageId, 
            BytePoolObject bpo) throws MessageException {
        super(aVersionId, aMessageId, bpo);
    }
    
    /**
     * Constructs a TcpHelloMsg instance using the specified byte pool object.
     * 
     * @param bpo Byte pool object to use for the message.
     * @throws MessageException the message exception
     */
    public TcpHelloMsg(BytePoolObject bpo) throws MessageException {
        super(bpo);
    }
    
    /**
     * Gets the user ID.
     * 
     * @return the user ID
     */
    public UserId getUserId() {
        // Reads the 9 bytes at offset 4 whatever data length is stored.
        return ByteArrayHelper.getUserId(getMsgBuffer(), USER_ID_OFFSET);
    }

    /**
     * Sets the user ID.
     * 
     * @param aUserId the user ID
     */
    public void setUserId(UserId aUserId) {
        ByteArrayHelper.setUserId(this, USER_ID_OFFSET, aUserId);
        // The data length counts only the 9 payload bytes, not the header.
        setDataLength(USER_ID_LENGTH);
        ((Buffer) getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int numBytesInMessage() {
        // Always 13, whatever data length is stored.
        return MSG_LENGTH;
    }
}
