package com.bridenia.rf.lips.messages.tcp;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.transferobject.client.UserId;

/**
 * Represents TCP Timer message that is used to manage timer setup
 * for a user ID over a TCP connection.
 * 
 */
public class TcpTimerMsg extends AbstractControlMsg {
    /**
     * The literal 15 is the 4-byte header plus the 9-byte user ID plus the 2-byte timer. Keep it
     * in step with those constants.
     */
    protected static final int MSG_LENGTH = 15;
    private static final int USER_ID_OFFSET = AbstractControlMsg.MSG_LENGTH;
    private static final int USER_ID_LENGTH = 9; 

    private static final int TIMER_OFFSET = USER_ID_OFFSET + USER_ID_LENGTH;
    private static final int TIMER_LENGTH = 2;
    
    /**
     * A timer value of 65535 indicates that the pending timer should be canceled.
     */
    public static final int TIMER_CANCEL = 65535;
    
    /**
     * Constructs a TcpTimerMsg using the specified version ID and byte pool 
     * object.
     * 
     * @param aVersionId version ID to set.
     * @param aMessageId message ID to set.
     * @param bpo Byte pool object to use for the message.
     * @throws MessageException the message exception
     */
    public TcpTimerMsg(short aVersionId, short aMessageId, BytePoolObject bpo) throws MessageException {
        super(aVersionId, aMessageId, bpo);
    }
    
    /**
     * Constructs a TcpTimerMsg instance using the specified byte pool object.
     * 
     * @param bpo Byte pool object to use for the message.
     * @throws MessageException the message exception
     */
    public TcpTimerMsg(BytePoolObject bpo) throws MessageException {
        super(bpo);
    }
    
    /**
     * Gets the user ID.
     * 
     * @return the user ID
     */
    public UserId getUserId() {
        return ByteArrayHelper.getUserId(getMsgBuffer(), USER_ID_OFFSET);
    }

    /**
     * Sets the user ID.
     * 
     * @param aUserId the user ID
     */
    public void setUserId(UserId aUserId) {
        // Only writes the user ID; setTimer() fills in the data length.
        ByteArrayHelper.setUserId(this, USER_ID_OFFSET, aUserId);
    }
    
    /**
     * Gets the timer.
     * 
     * @return the timer.  A value of 65535 indicates that the timer for
     * the specified user ID should be canceled.
     */
    public int getTimer() {
        // Unsigned, 0..65535.
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), TIMER_OFFSET);
    }
    
    
    /**
     * Sets the timer.
     * 
     * @param aTimer the timer.  A value of 65535 indicates that the timer for
     * the specified user ID should be canceled.
     */
    public void setTimer(int aTimer) {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), TIMER_OFFSET, aTimer);
        // The data length counts the 11 payload bytes, not the header. setDataLength() also limits
        // the buffer to 15.
        setDataLength(USER_ID_LENGTH + TIMER_LENGTH);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public int numBytesInMessage() {
        return MSG_LENGTH;
    }
}
