package com.bridenia.rf.lips.messages.tcp;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.AbstractMsg;
import com.bridenia.rf.lips.messages.MessageFactory;

/**
 * Represents TCP Wrapper message that is used to send any data over TCP.
 * The wrapped data starts with a one-byte version ID and a one-byte message ID,
 * which are used to transform the data back into the matching mobile message.
 * 
 */
public class TcpWrapperMsg extends AbstractControlMsg {
    /**
     * Wrapped bytes start right after the 4-byte header. The data length field counts only these
     * bytes, so the two-byte field limits them to 65535.
     */
    private static final int DATA_OFFSET = AbstractControlMsg.MSG_LENGTH;

    private static final int MSG_LENGTH = AbstractControlMsg.MSG_LENGTH;
        
    /**
     * Constructs a TcpWrapperMsg using the specified version ID and byte pool object.
     * 
     * @param aVersionId version ID to set.
     * @param aMessageId message ID to set.
     * @param bpo Byte pool object to use for the message.
     * @throws MessageException the message exception
     */
    public TcpWrapperMsg(short aVersionId, short aMessageId,
            BytePoolObject bpo) throws MessageException {
        super(aVersionId, aMessageId, bpo);
    }
    
    /**
     * Constructs a TcpWrapperMsg instance using the specified byte pool object.
     * 
     * @param bpo Byte pool object to use for the message.
     * @throws MessageException the message exception
     */
    public TcpWrapperMsg(BytePoolObject bpo) throws MessageException {
        super(bpo);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public int numBytesInMessage() {
        // Header plus payload: 100 wrapped bytes give 104.
        return getDataLength() + MSG_LENGTH;
    }
    
    /**
     * Gets the data of TcpWrapperMsg.
     * 
     * @return the data TcpWrapperMsg
     */
    public byte[] getData() {
        return ByteArrayHelper.getByteArray(getMsgBuffer(), DATA_OFFSET,  getDataLength());
    }

    /**
     * Sets the wrapped Data.
     * 
     * @param aData the Data to set
     */
    public void setData(byte[] aData) {
        ByteArrayHelper.setByteArray(getMsgBuffer(), DATA_OFFSET, aData.length, aData);
        // Called after the copy; it also sets the buffer limit to the new total.
        setDataLength(aData.length);
    }
    
    /**
     * Gets the Data Version ID.
     * 
     * @return the Data Version ID
     */
    public short getDataVersionId() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), DATA_OFFSET);
    }
    
    /**
     * Gets the Data Message ID.
     * 
     * @return the Data Message ID
     */
    public short getDataMessageId() {
        // Only meaningful when at least two wrapped bytes are stored.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), DATA_OFFSET + 1);
    }
    
    /**
     * Builds the wrapped mobile message from the wrapped data, using the data
     * version ID and message ID, and gives it this message's address.
     * 
     * @return the wrapped mobile message, or null if the data length does not
     *         fit the buffers or no mobile message matches the IDs
     */
    public AbstractMsg getMessage() {
        // Checks the stored length against this buffer before copying. With a 100-byte buffer, a
        // data length of 97 gives 101, so the result is null.
        if (DATA_OFFSET + getDataLength() > getMsgBuffer().length) {
            return null;
        }
        byte[] data = getData();
        AbstractMsg mobileMsg = MessageFactory.getMobileMessage(this.getDataVersionId(),
                this.getDataMessageId());
        // The target buffer must hold all the wrapped bytes, including the two ID bytes.
        if (mobileMsg == null || data.length > mobileMsg.getMsgBuffer().length) {
            return null;
        }
        // The unwrapped message keeps this message's address.
        mobileMsg.getBytePoolObject().setAddress(this.getBytePoolObject().getAddress());
        System.arraycopy(data, 0, mobileMsg.getMsgBuffer(), 0, data.length);
        return mobileMsg;
    }
}
