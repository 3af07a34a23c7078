package com.bridenia.rf.lips.messages.tcp;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

import java.nio.Buffer;

/**
 * Represents a BEDS TCP message carrying a JSON message string.  The data 
 * length field of this message holds the length of the whole message.
 * 
 */
public class TcpBEDSMsg extends AbstractControlMsg {
    /**
     * The JSON text starts right after the 4-byte header.
     */
    private static final int BEDS_JSON_MSG_OFFSET = AbstractControlMsg.MSG_LENGTH;
    
    protected static final int MSG_LENGTH = AbstractControlMsg.MSG_LENGTH;
        
    /**
     * Constructs a TcpBEDSMsg using the specified version ID and byte pool 
     * object.
     * 
     * @param aVersionId version ID to set.
     * @param aMessageId message ID to set.
     * @param bpo Byte pool object to use for the message.
     * @throws MessageException the message exception
     */
    public TcpBEDSMsg(short aVersionId, short aMessageId, 
            BytePoolObject bpo) throws MessageException {
        super(aVersionId, aMessageId, bpo);
    }
    
    /**
     * Constructs a TcpBEDSMsg instance using the specified byte pool object.
     * 
     * @param bpo Byte pool object to use for the message.
     * @throws MessageException the message exception
     */
    public TcpBEDSMsg(BytePoolObject bpo) throws MessageException {
        super(bpo);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public int numBytesInMessage() {
        // Here the data length already includes the header; a 2-character message gives 6.
        return getDataLength();
    }
    
    /**
     * Gets the message.
     * 
     * @return the message
     */
    public String getMsg() {
        // The 4 header bytes are subtracted from the stored total to get the text length.
        return ByteArrayHelper.getString(getMsgBuffer(), BEDS_JSON_MSG_OFFSET, getDataLength() - MSG_LENGTH);
    }

    /**
     * Sets the message.
     * 
     * @param aMsg the message
     */
    public void setMsg(String aMsg) {
        int beds_json_msg_length = aMsg.length();
        // The header size is added to the character count, so a 2-character string stores 6. The
        // character count is used as the byte count.
        setDataLength((short) beds_json_msg_length + MSG_LENGTH);
        ByteArrayHelper.setString(getMsgBuffer(),BEDS_JSON_MSG_OFFSET,aMsg, 
                beds_json_msg_length);
        // Sets the buffer limit to the total just stored.
        setMessageLength();
    }
    
    private void setMessageLength() {
        ((Buffer) super.getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
    }
}
