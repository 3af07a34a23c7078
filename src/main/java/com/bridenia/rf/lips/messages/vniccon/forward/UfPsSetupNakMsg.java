package com.bridenia.rf.lips.messages.vniccon.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageLengthException;
import com.bridenia.rf.lips.messages.vniccon.AbstractVnicConsoleMsg;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.messages.PatchSimuselectEntity;

import java.nio.Buffer;

/**
 * Negative acknowledgement of a patch/simulselect setup request.
 */
public class UfPsSetupNakMsg extends AbstractVnicConsoleMsg {
    
    /**
     * No length validation is done for this message.
     */
    protected void validateLength(BytePoolObject poolObject) throws MessageLengthException {
    }

    private static final long serialVersionUID = -1270784955858350088L;

    // message field lengths
    private static int USER_ID_LENGTH = 6;
    /**
     * Fields follow the console header in this order. Each offset is the previous offset plus the
     * previous length, so changing a length shifts every field after it.
     */
    private static int VINI_LENGTH = 8;
    private static int REQEUST_TYPE_LENGTH = 1;
    private static int PATCH_SIMUL_NUMBER_LENGTH = 1;
    private static int FAILURE_REASON_LENGTH = 1;
    private static int FAILED_INDEX_LENGTH = 1;
    private static int NUMBER_OF_ENTITIES_LENGTH = 1;

    // message offsets
    private static int USER_ID_OFFSET = AbstractVnicConsoleMsg.MSG_LENGTH;
    /**
     * VINI starts 6 bytes past the header, at header+6.
     */
    private static int VINI_OFFSET = USER_ID_OFFSET + USER_ID_LENGTH;
    /**
     * Request type is at header+14, after the 6-byte user id and the 8-byte VINI.
     */
    private static int REQEUST_TYPE_OFFSET = VINI_OFFSET + VINI_LENGTH;
    private static int PATCH_SIMUL_NUMBER_OFFSET = REQEUST_TYPE_OFFSET + REQEUST_TYPE_LENGTH;
    private static int FAILURE_REASON_OFFSET = PATCH_SIMUL_NUMBER_OFFSET + PATCH_SIMUL_NUMBER_LENGTH;
    private static int FAILED_INDEX_OFFSET = FAILURE_REASON_OFFSET + FAILURE_REASON_LENGTH;
    /**
     * The entity count is at header+18. Being one unsigned byte, it holds 0 to 255 entities.
     */
    private static int NUMBER_OF_ENTITIES_OFFSET = FAILED_INDEX_OFFSET + FAILED_INDEX_LENGTH;
    /**
     * Entities start at header+19, right after the count byte, and run to the end of the message.
     */
    private static int ENTITIES_OFFSET = NUMBER_OF_ENTITIES_OFFSET + NUMBER_OF_ENTITIES_LENGTH;
	
    // Fixed message length
    protected static final int MSG_LENGTH = ENTITIES_OFFSET; // bytes

    /**
     * Creates the message from a received byte pool object.
     * 
     * @param poolObject - message byte array
     */
    public UfPsSetupNakMsg(BytePoolObject poolObject) throws MessageException {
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
    public UfPsSetupNakMsg(short messageType, short messageSubtype, BytePoolObject poolObject)
        throws MessageException {
        super(messageType, messageSubtype, poolObject);
    }

    // each entity takes 10 bytes
    public int numBytesInMessage(){	    	
    	// The size is this class's MSG_LENGTH plus 10 bytes per entity counted in the count byte.
    	// For example, 3 entities add 30 bytes, and a count of 0 adds nothing.
    	return MSG_LENGTH + getNumberOfEntities()*10;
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
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), FAILURE_REASON_OFFSET);
    }

    /**
     * Sets the FailureReason.
     * @param failureReason
     */
    public void setFailureReason(short failureReason) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), FAILURE_REASON_OFFSET, failureReason);
    }

    /**
     * Returns the FailureIndex.
     * @return short.
     */
    public short getFailureIndex() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), FAILED_INDEX_OFFSET);
    }

    /**
     * Sets the FailureIndex.
     * @param failureIndex
     */
    public void setFailureIndex(short failureIndex) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), FAILED_INDEX_OFFSET, failureIndex);
    }

    /**
     * Returns the NumberOfEntities.
     * @return short.
     */
    public short getNumberOfEntities() {
        // The value comes back widened to a short, so it is never negative.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), NUMBER_OF_ENTITIES_OFFSET);
    }

    /**
     * Sets the NumberOfEntities.
     * @param numberOfEntities
     */
    public void setNumberOfEntities(short numberOfEntities) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), NUMBER_OF_ENTITIES_OFFSET, numberOfEntities);
    }
    
    /**
     * Returns the PatchSimulselectEntities.
     * @return PatchSimuselectEntity[].
     */
    public PatchSimuselectEntity[] getPatchSimuselectEntities() {
        // The number of entities read is taken from the count byte, not from the buffer. The count
        // field must match what was written, or entities are lost or garbage is read.
        return ByteArrayHelper.getConsolePatchSimuSelectEntities(getMsgBuffer(), ENTITIES_OFFSET, getNumberOfEntities());
    }

    /**
     * Sets the PatchSimulselectEntities.
     * @param patchSimuselectEntities
     */
    public void setPatchSimuselectEntities(PatchSimuselectEntity[] patchSimuselectEntities) {
    	// The helper returns the end position of the encoded entities. The limit is moved there so
    	// the buffer's readable length ends with the last entity.
    	int newLimit = ByteArrayHelper.setConsolePatchSimuSelectEntities(getMsgBuffer(), ENTITIES_OFFSET, patchSimuselectEntities);
    	((Buffer) getBytePoolObject().getByteBuffer()).limit(newLimit);
    }

}
