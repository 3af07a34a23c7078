package com.bridenia.rf.lips.messages.tcp;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

/**
 * Represents a Wakeup message sent to an NAI.  The message carries a 
 * 'Reason Code' that tells the NAI why it was woken up.
 * 
 */
public class TcpWakeupMsg extends AbstractControlMsg {
    private static final int REASON_CODE_OFFSET = AbstractControlMsg.MSG_LENGTH;
    private static final int REASON_CODE_LENGTH = 1;
    
    /**
     * One reason-code byte follows the header, giving 5 bytes in total.
     */
    private static final int MSG_LENGTH = REASON_CODE_OFFSET + REASON_CODE_LENGTH;
    
    /**
     * Generic LIPS Wakeup Message.
     */
    public static final short REASON_CODE_GENERAL = 0;
    
    /**
     * A Reason Code of '1' indicates a Call Setup Request Wakeup Message.
     */
    public static final short REASON_CODE_CALL_SETUP = 1;
    
    /**
     * Constructs a TcpWakeupMsg using the specified version ID and byte pool 
     * object.
     * 
     * @param aVersionId version ID to set.
     * @param aMessageId message ID to set.
     * @param bpo Byte pool object to use for the message.
     * @throws MessageException the message exception
     */
    public TcpWakeupMsg(short aVersionId, short aMessageId, BytePoolObject bpo) throws MessageException {
        super(aVersionId, aMessageId, bpo);
    }
    
    /**
     * Constructs a TcpWakeupMsg instance using the specified byte pool object.
     * 
     * @param bpo Byte pool object to use for the message.
     * @throws MessageException the message exception
     */
    public TcpWakeupMsg(BytePoolObject bpo) throws MessageException {
        super(bpo);
    }
    
    /**
     * Gets the reason code.
     * 
     * @return reason code.  Current defined Reason Code is:  
     *     0 = LIPS Wakeup Message
     *     1 = Call Setup Request Wakeup Message
     */
    public short getReasonCode() {
        // Unsigned, 0..255; only 0 and 1 have named constants.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), REASON_CODE_OFFSET);
    }
    
    /**
     * Sets the reason code.
     * 
     * @param aReasonCode reason code.  Current defined Reason Code is:  
     *     0 = LIPS Wakeup Message
     *     1 = Call Setup Request Wakeup Message
     */
    public void setReasonCode(short aReasonCode) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), REASON_CODE_OFFSET, aReasonCode);
        // The data length counts just the 1 payload byte. setDataLength() also sets the buffer
        // limit to 5.
        setDataLength(REASON_CODE_LENGTH);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public int numBytesInMessage() {
        // Always 5, whatever data length is stored. setReasonCode() is what fills in the data
        // length field.
        return MSG_LENGTH;
    }
}
