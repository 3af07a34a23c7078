package com.bridenia.rf.lips.messages.tcp;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.AbstractVerIdMsg;

import java.nio.Buffer;

/**
 * Represents a control TCP message.  This class contains the data length 
 * field of a control TCP message and marks the message for the TCP channel.
 * 
 */
public class AbstractControlMsg extends AbstractVerIdMsg {
    private static final int DATA_LENGTH_LENGTH = 2;
    /**
     * Two header bytes come before the data length field, so the fixed part is 4 bytes.
     */
    private static final int DATA_LENGTH_OFFSET = 2;

    protected static final int MSG_LENGTH = DATA_LENGTH_OFFSET + DATA_LENGTH_LENGTH; 
    
    /**
     * Constructs a AbstractControlMsg using the specified version ID and byte pool object.
     * 
     * @param aVersionId version ID to set.
     * @param aMessageId message ID to set.
     * @param bpo Byte pool object to use for the message.
     * @throws MessageException the message exception
     */
    public AbstractControlMsg(short aVersionId, short aMessageId, 
            BytePoolObject bpo) throws MessageException {
        super(aVersionId, aMessageId, bpo);
        // The channel is marked after super() in both constructors, so every subclass is routed as
        // TCP.
        bpo.setChannelType(BytePoolObject.TCP_CHANNEL);
    }
    
    /**
     * Constructs a AbstractControlMsg instance using the specified byte pool object.
     * 
     * @param bpo Byte pool object to use for the message.
     * @throws MessageException the message exception
     */
    public AbstractControlMsg(BytePoolObject bpo) throws MessageException {
        super(bpo);
        bpo.setChannelType(BytePoolObject.TCP_CHANNEL);
    }
    
    /**
     * Gets the length of the data.
     * 
     * @return the length of the data
     */
    public int getDataLength() {
        // Unsigned, 0..65535. Most subclasses store payload bytes only, while TcpBEDSMsg stores
        // the whole message size.
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), DATA_LENGTH_OFFSET);
    }

    /**
     * Sets the length of the data.
     * 
     * @param aDataLength
     *            the length of the data
     */    
    public void setDataLength(int aDataLength) {
        // The limit uses the overridden numBytesInMessage(), which in some subclasses reads the
        // data length just written.
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), DATA_LENGTH_OFFSET, aDataLength);
        ((Buffer) getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSupportExtendedForm() {
        return true;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public int numBytesInMessage() {
        return MSG_LENGTH;
    }
    
}
