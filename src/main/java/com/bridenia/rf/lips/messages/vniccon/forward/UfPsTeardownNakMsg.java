package com.bridenia.rf.lips.messages.vniccon.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vniccon.AbstractVnicConsoleMsg;
import com.bridenia.rf.lips.transferobject.client.UserId;

/**
 * Negative acknowledgement of a patch/simulselect teardown request.
 */
public class UfPsTeardownNakMsg extends AbstractVnicConsoleMsg {

    /**
     * The layout matches the teardown ack, with one failure reason byte added at the end.
     */
    private static final long serialVersionUID = 3025709986668639911L;

    // message field lengths
    private static int USER_ID_LENGTH = 6;
    private static int VINI_LENGTH = 8;
    private static int REQEUST_TYPE_LENGTH = 1;
    private static int SAID_LENGTH = 2;
    private static int PATCH_SIMUL_NUMBER_LENGTH = 1;
    private static int FAILURE_REASON_LENGTH = 1;

    // message offsets
    private static int USER_ID_OFFSET = AbstractVnicConsoleMsg.MSG_LENGTH;
    /**
     * VINI is at header+6, after the 6-byte user id.
     */
    private static int VINI_OFFSET = USER_ID_OFFSET + USER_ID_LENGTH;
    private static int REQEUST_TYPE_OFFSET = VINI_OFFSET + VINI_LENGTH;
    /**
     * SAID is at header+15, after the 1-byte request type. It is 2 bytes wide.
     */
    private static int SAID_OFFSET = REQEUST_TYPE_OFFSET + REQEUST_TYPE_LENGTH;
    /**
     * The patch/simulselect number is at header+17, after the 2-byte SAID.
     */
    private static int PATCH_SIMUL_NUMBER_OFFSET = SAID_OFFSET + SAID_LENGTH;
    /**
     * The failure reason is the last field, at header+18.
     */
    private static int FAILURE_REASON_OFFSET = PATCH_SIMUL_NUMBER_OFFSET + PATCH_SIMUL_NUMBER_LENGTH;
    
    // Length of this message
    protected static final int MSG_LENGTH = FAILURE_REASON_OFFSET + FAILURE_REASON_LENGTH; // bytes

    /**
     * Creates the message from a received byte pool object.
     * 
     * @param poolObject - message byte array
     */
    public UfPsTeardownNakMsg(BytePoolObject poolObject) throws MessageException {
        super(poolObject);
    }

    /**
     * Creates a new message of the given type and subtype.
     * 
     * @param messageType - message's type
     * @param messageSubtype - message's subtype
     * @param poolObject - poolObject from byte array pool manager
     * @throws MessageException
     */
    public UfPsTeardownNakMsg(short messageType, short messageSubtype, BytePoolObject poolObject)
        throws MessageException {
        super(messageType, messageSubtype, poolObject);
    }

    public int numBytesInMessage(){	    	
        // The length is always the fixed header+19 bytes, one more than the teardown ack because
        // of the failure reason.
        return MSG_LENGTH;
    }  
    
    /********************************
     * Helper methods
     ********************************/
    /**
     * Returns the UserId.
     * 
     * @return UserId
     * @see UserId
     */
    public UserId getUserId() {
        return ByteArrayHelper.getUserId(getMsgBuffer(), USER_ID_OFFSET);
    }

    /**
     * Sets the UserId.
     * 
     * @param userId
     * @see UserId
     */
    public void setUserId(UserId userId) {
        // This passes the message itself rather than its buffer, unlike the other setters.
        ByteArrayHelper.setUserId(this, USER_ID_OFFSET, userId);
    }
    
    /**
     * Returns the VINI.
     * @return long.
     */
    public long getVini() {
        return ByteArrayHelper.getLong(getMsgBuffer(), VINI_OFFSET);
    }

    /**
     * Sets the VINI.
     * @param vini
     */
    public void setVini(long vini) {
        ByteArrayHelper.setLong(getMsgBuffer(), VINI_OFFSET, vini);
    }

    
    /**
     * Returns the RequestType.
     * @return short.
     */
    public short getRequestType() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), REQEUST_TYPE_OFFSET);
    }

    /**
     * Sets the RequestType.
     * @param requestType
     */
    public void setRequestType(short requestType) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), REQEUST_TYPE_OFFSET, requestType);
    }

    /**
     * Returns the SAID.
     * @return int.
     */
    public int getSaid() {
        // SAID is read as unsigned, so the range is 0 to 65535 in an int.
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), SAID_OFFSET);
    }

    /**
     * Sets the SAID.
     * @param said
     */
    public void setSaid(int said) {
        // Only the low 16 bits fit in the 2-byte SAID field.
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), SAID_OFFSET, said);
    }

    /**
     * Returns the PatchSimulselectNumber.
     * @return short.
     */
    public short getPatchSimulselectNumber() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), PATCH_SIMUL_NUMBER_OFFSET);
    }

    /**
     * Sets the PatchSimulselectNumber.
     * @param patchSimulselectNumber
     */
    public void setPatchSimulselectNumber(short patchSimulselectNumber) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), PATCH_SIMUL_NUMBER_OFFSET, patchSimulselectNumber);
    }

    /**
     * Returns the FailureReason.
     * @return short.
     */
    public short getFailureReason() {
        // The failure reason is one unsigned byte, returned widened to a short in the range 0 to
        // 255.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), FAILURE_REASON_OFFSET);
    }

    /**
     * Sets the FailureReason.
     * @param failureReason
     */
    public void setFailureReason(short failureReason) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), FAILURE_REASON_OFFSET, failureReason);
    }
}
