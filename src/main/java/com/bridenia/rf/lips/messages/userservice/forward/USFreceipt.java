package com.bridenia.rf.lips.messages.userservice.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.userservice.AbstractUserServicesMsg;
import com.bridenia.rf.lips.transferobject.client.UserId;

/**
 * Message type: VIDA_USER_SERVICES_FWD_RECEIPT (00, 7A).
 *
 */
public class USFreceipt extends AbstractUserServicesMsg {
    /**
     * The serialVersionUID.
     */
    private static final long serialVersionUID = 7501066891057485559L;

    /**
     * Length of the destination user id.
     */
    private static final int DEST_USER_ID_LENGTH = 6;

    /**
     * Offset of the destination user id.
     */
    private static final int DEST_USER_ID_OFFSET = AbstractUserServicesMsg.MSG_LENGTH;

    /**
     * Length of the final return status.
     */
    public static final int FINAL_RETURN_STATUS_LENGTH = 1;

    /**
     * Offset of the final return status.
     */
    public static final int FINAL_RETURN_STATUS_OFFSET = DEST_USER_ID_OFFSET + DEST_USER_ID_LENGTH;

    /**
     * Length of the number of responders.
     */
    private static final int NUM_RESPONDERS_LENGTH = 1;

    /**
     * Offset of the number of responders.
     */
    private static final int NUM_RESPONDERS_OFFSET = FINAL_RETURN_STATUS_OFFSET + FINAL_RETURN_STATUS_LENGTH;

    /**
     * Offset of the responder list entries.
     */
    private static final int RESPONDER_LIST_ENTRIES_OFFSET = NUM_RESPONDERS_OFFSET + NUM_RESPONDERS_LENGTH;

    /**
     * Return status value: Acknowledged.
     */
    public static final int FINAL_RETURN_STATUS_ACKNOWLEDGED = 0x00;

    /**
     * Return status value: Failure - VNIC Link Congested.
     */
    public static final int FINAL_RETURN_STATUS_FAILURE_VNIC_CONGESTED = 0x01;

    /**
     * Return status value: Failure - Invalid Destination UserId.
     */
    public static final int FINAL_RETURN_STATUS_FAILURE_INVALID_DEST_USERID = 0x03;

    /**
     * Return status value: Failure - Destination Unreachable.
     */
    public static final int FINAL_RETURN_STATUS_FAILURE_DEST_UNREACHABLE = 0x04;

    /**
     * Return status value: Partial Success.
     */
    public static final int FINAL_RETURN_STATUS_PARTIAL_SUCCESS = 0x05;

    /**
     * CTOR.
     * @param bytePoolObject the byte pool object
     * @throws MessageException exception for bad messages
     */
    public USFreceipt(final BytePoolObject bytePoolObject) throws MessageException {
        super(bytePoolObject);
    }

    /**
     * CTOR.
     *
     * @param msgType         message type (MsgIdMap)
     * @param protocolVersion protocol version
     * @param bytePoolObject  byte pool object
     * @throws MessageException if <code>MsgException</code> is caught.
     */
    public USFreceipt(final short msgType, final short protocolVersion, final BytePoolObject bytePoolObject)
            throws MessageException {
        super(msgType, protocolVersion, bytePoolObject);
    }

    /** {@inheritDoc} */
    @Override
    public int numBytesInMessage() {
        // The total length depends on the entries' own length bytes, so every entry is parsed to
        // work it out.
        final ResponderListEntry[] responderListEntries = this.getResponderListEntries();
        int responderListEntriesSize = 0;
        for (ResponderListEntry responderListEntry : responderListEntries) {
            responderListEntriesSize += responderListEntry.numBytesInMessage();
        }
        // This message has no voice group. The offset is 26 plus 3 for each long-form user id,
        // plus the size of all entries.
        return RESPONDER_LIST_ENTRIES_OFFSET + this.userIdExtraBytes() * 2 + responderListEntriesSize;
    }

    /**
     * Gets the destination user ID.
     * @return the destination user ID
     */
    public UserId getDestinationUserId() {
        // The destination user id follows only the source id, so one extra applies.
        return ByteArrayHelper.getUserId(this.getMsgBuffer(), DEST_USER_ID_OFFSET + this.userIdExtraBytes());
    }

    /**
     * Sets the destination user ID.
     * @param destinationUserId the destination user ID
     */
    public void setDestinationUserId(final UserId destinationUserId) {
        ByteArrayHelper.setUserId(this, DEST_USER_ID_OFFSET + this.userIdExtraBytes(), destinationUserId);
    }

    /**
     * Gets the final return status.
     * @return the final return status
     */
    public short getFinalReturnStatus() {
        // The status byte sits after both user ids, so the long-form extra is counted twice.
        return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), FINAL_RETURN_STATUS_OFFSET + this.userIdExtraBytes() * 2);
    }

    /**
     * Sets the final return status.
     * @param finalReturnStatus the final return status
     */
    public void setFinalReturnStatus(final short finalReturnStatus) {
        ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), FINAL_RETURN_STATUS_OFFSET + this.userIdExtraBytes() * 2, finalReturnStatus);
    }

    /**
     * Gets the number of responders.
     * @return the number of responders
     */
    public short getNumberOfResponders() {
        // This is one unsigned byte, so there are at most 255 responders. The setter does not
        // check that the entries match this count.
        return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), NUM_RESPONDERS_OFFSET + this.userIdExtraBytes() * 2);
    }

    /**
     * Sets the number of responders.
     * @param numberOfResponders the number of responders
     */
    public void setNumberOfResponders(final short numberOfResponders) {
        // The count must match the entries actually written, because the length and entry parsing
        // rely on it.
        ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), NUM_RESPONDERS_OFFSET + this.userIdExtraBytes() * 2, numberOfResponders);
    }

    /**
     * Gets the array of responder list entries associated with this message.
     * @return an array of the responder list entries associated with this message
     */
    public ResponderListEntry[] getResponderListEntries() {
        // A count of zero gives an empty array and no entries are read.
        final ResponderListEntry[] responderListEntries = new ResponderListEntry[this.getNumberOfResponders()];
        int currentOffset = RESPONDER_LIST_ENTRIES_OFFSET + this.userIdExtraBytes() * 2;
        for (int i = 0; i < this.getNumberOfResponders(); i++) {
            responderListEntries[i] = ByteArrayHelper.getResponderListEntry(this.getBytePoolObject(), currentOffset);
            // Entries vary in size, so each one's offset depends on every entry before it.
            currentOffset += responderListEntries[i].numBytesInMessage();
        }
        return responderListEntries;
    }
}
