package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

/**
 * A message sent from the server to the client to tell the client if their Do
 * Not Disturb message is successful or not. A 0 is success, 1 is failure.
 * 
 */
public class DoNotDisturbAckMsg extends MobileMsg {

    /**
     * Serial Version UID.
     */
    private static final long serialVersionUID = -5063409542410381161L;

    /**
     * The uniquely identifies a message. This value can be used by message
     * handlers.
     */
    private static final short MESSAGE_ID = 0xd4;

    /**
     * The length of the result code in the message.
     */
    private static final int RESULT_LENGTH = 1;

    /** The offset of the result flag field. */
    private static final int RESULT_OFFSET = MobileMsg.MSG_LENGTH;

    /**
     * Result code: success value.
     */
    public static final int RESULT_SUCCESS = 0;

    /**
     * Result code: error value.
     */
    public static final int RESULT_FAILURE = 1;

    /** The length of the message. */
    private static final int MSG_LENGTH = MobileMsg.MSG_LENGTH
            + RESULT_LENGTH;

    /**
     * Constructs a DoNotDisturbAckMsg using the buffer from an existing message.
     * Used to create a specific message from the generic MobileMessage super
     * class.
     * 
     * @param aMsg a generic MobileMsg containing a BytePoolObject.
     * @throws MessageException if the message cannot be built.
     */
    public DoNotDisturbAckMsg(BytePoolObject aMsg) throws MessageException {
        // Wraps a received buffer; the result byte is read lazily through getResult.
        super(aMsg);
    }

    /**
     * Constructor that allows for the setting of the messages sequence number.
     * 
     * @param msgSeqNum the message sequnce # of the message.
     * @param aMsg a generic BytePoolObject.
     * @throws MessageException if the message cannot be built.
     */
    public DoNotDisturbAckMsg(short msgSeqNum, BytePoolObject aMsg)
            throws MessageException {
        // Stamps MESSAGE_ID 0xd4 for an outgoing acknowledgement.
        super(msgSeqNum, MESSAGE_ID, aMsg);
    }

    /**
     * The number of bytes for this message.
     * 
     * @return the number of bytes for this message.
     */
    @Override
    public int numBytesInMessage() {
        // Fixed size: MobileMsg header plus the one result byte.
        return MSG_LENGTH;
    }

    /**
     * The result of the Do Not Disturb command. 0 is success. 1 is failure.
     * 
     * @return the result of the Do Not Disturb command. 0 is success. 1 is
     *         failure.
     */
    public short getResult() {
        // RESULT_SUCCESS is 0 and RESULT_FAILURE is 1; any other byte is passed through unchanged.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), RESULT_OFFSET);
    }

    /**
     * Sets the result of the Do Not Disturb command. 0 is success. 1 is
     * failure.
     * 
     * @param result The result of the Do Not Disturb command. 0 is success. 1
     *            is failure.
     */
    public void setResult(short result) {
        // Stored as one unsigned byte right after the header.
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), RESULT_OFFSET, result);
    }
}
