package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

/**
 * The mobile Deregister Ack message is a message sent by the mobile to
 * acknowledge that de-registration is complete.
 */
public class DeregisterAckMsg extends MobileMsg {

    /**
     * The length of the De-Registration Result flag field in bytes.
     */
    private static final int DEREGISTERATION_RESULT_FLAG_LENGTH = 1;

    /**
     * Serial Version UID.
     */
    private static final long serialVersionUID = 4518183735414623822L;

    /**
     * The uniquely identifies a message. This value can be used by message
     * handlers.
     */
    private static final short MESSAGE_ID = 0x0e;

    /**
     * The Result Flag value for success.
     */
    public static final short SUCCESSFUL_DEREGISTRATION = 0x00;

    /**
     * The Result Flag value for unspecified error.
     */
    public static final short UNSPECIFIED_ERROR = 0x01;

    /**
     * Offset into the msg buffer which dictates where the block of data starts.
     */
    private static final int DEREGISTERATION_RESULT_FLAG_OFFSET = MobileMsg.MSG_LENGTH;

    /**
     * The length of the message.
     */
    protected static final int MSG_LENGTH = DEREGISTERATION_RESULT_FLAG_OFFSET +  DEREGISTERATION_RESULT_FLAG_LENGTH;
    
    /**
     * Constructs a DeregisterAckMsg using the buffer from an existing message. Used
     * to create a specific message from the generic MobileMessage super class.
     * 
     * @param aMsg a generic LipsMsg containing a BytePoolObject.
     * @throws MessageException if unable to process.
     */
    public DeregisterAckMsg(BytePoolObject aMsg) throws MessageException {
        // Reads the result flag from an already received buffer; no fields are copied.
        super(aMsg);
    }

    /**
     * Constructor that allows for the setting of the messages sequence number.
     * 
     * @param msgSeqNum the message sequnce # of the message.
     * @param aMsg a generic BytePoolObject.
     * @throws MessageException if unable to process.
     */
    public DeregisterAckMsg(short msgSeqNum, BytePoolObject aMsg) 
    throws MessageException {
        // Writes MESSAGE_ID 0x0e into the header for an outgoing acknowledgement.
        super(msgSeqNum, MESSAGE_ID, aMsg);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public int numBytesInMessage() {
        // One result byte after the MobileMsg header.
        return(MSG_LENGTH);
    }
    
    /**
     * Gets the De-Registeration Result Flag value out of the message stream.
     * 
     * @return value of the De-Registeration Result Flag.
     */
    public short getDeregisterResultFlag() {
        // Expected values are SUCCESSFUL_DEREGISTRATION (0) or UNSPECIFIED_ERROR (1); other values
        // are returned as read.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), DEREGISTERATION_RESULT_FLAG_OFFSET);
    }

    /**
     * Sets the De-Registeration Result Flag value in the message stream.
     * 
     * @param aDeregisterResultFlag Result flag.
     */
    public void setDeregisterResultFlag(short aDeregisterResultFlag) {
        // Only the low byte is stored, so callers should pass one of the result constants.
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), DEREGISTERATION_RESULT_FLAG_OFFSET,
                aDeregisterResultFlag);
    }
}
