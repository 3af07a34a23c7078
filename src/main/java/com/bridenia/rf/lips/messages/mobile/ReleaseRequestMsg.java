package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.common.ICacheHelper;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageValidationException;
import com.bridenia.rf.lips.messages.MsgValidator;
import com.bridenia.rf.lips.transferobject.client.RoutingState;

/**
 * Release Message to free up resources.
 *
 */
public class ReleaseRequestMsg extends MobileMsg implements ISpurtHandleMsg {
    /**
     * The Message ID for this message.
     */
    private final static short MESSAGE_ID = 0x20;

    /**
     * Serial Version UID.
     */
    private static final long serialVersionUID = 5047463873561446472L;
    /**
     * The length of the Spurt Handle field.
     */
    private static final int SPURT_HANDLE_LENGTH = 1;
    /**
     * The offset into the message where the Spurt Handle field begins.
     */
    private static final int SPURT_HANDLE_BASE_OFFSET = MobileMsg.MSG_LENGTH;
    /**
     * The total length (well, fixed length) of the message.
     */
    public static final int MSG_LENGTH =
        SPURT_HANDLE_BASE_OFFSET + SPURT_HANDLE_LENGTH;

    /**
     * Creates an empty release request message. To use this message requires
     * setting the proper header information with finalizeParameters.
     *
     * @param bytePoolObject the incoming bytes to wrap with this object.
     * @throws MessageException if a message parsing exception occurs.
     *
     * @see #finalizeParameters(RoutingState)
     */
    public ReleaseRequestMsg(final BytePoolObject bytePoolObject)
    throws MessageException {
        // Wraps the bytes without writing a header or message id.
        super(bytePoolObject);
    }

    /**
     * Constructor that creates the message from a larger set of data.
     *
     * @param protocolVersion the protocolVersion to set.
     * @param bytePoolObject  contains the remainder of the data.
     * @throws MessageException if an error occurs creating the object.
     */
    public ReleaseRequestMsg(final short protocolVersion,
        final BytePoolObject bytePoolObject) throws MessageException {
        // Stamps this class's message id, 0x20.
        super(protocolVersion, MESSAGE_ID, bytePoolObject);
    }

    /**
     * Constructor that creates the message from a larger set of data with the
     * given message id.
     *
     * @param protocolVersion the protocolVersion to set.
     * @param messageId the messageId to set.
     * @param bytePoolObject contains the remainder of the data.
     * @throws MessageException if an error occurs creating the object.
     */
    public ReleaseRequestMsg(final short protocolVersion,
        final short messageId, final BytePoolObject bytePoolObject)
        throws MessageException {
        // Same fixed layout, but under a caller-chosen message id.
        super(protocolVersion, messageId, bytePoolObject);
    }

    /**
     * Get the number of bytes in the message.
     *
     * @return MSG_LENGTH.
     */
    public int numBytesInMessage() {
        // The size is fixed: the mobile header plus one spurt handle byte, whatever the buffer
        // holds.
        return MSG_LENGTH;
    }

    /**
     * Sets the protocol version for this message.
     *
     * @param protocolVersion the protocol version to set in this message.
     */
    public void setProtocolVersion(final short protocolVersion) {
        super.setProtocolVersion(protocolVersion);
    }

    /**
     * Get the Spurt Handle from this message.
     *
     * @return the spurt handle
     */
    public short getSpurtHandle() {
        // The spurt handle is a single unsigned byte directly after the mobile header, so its
        // range is 0 to 255.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
            SPURT_HANDLE_BASE_OFFSET);
    }

    /**
     * Set the Spurt Handle for this message.
     *
     * @param spurtHandle the spurt handle
     */
    public void setSpurtHandle(final short spurtHandle) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
            SPURT_HANDLE_BASE_OFFSET, spurtHandle);
    }

    /**
     * Validates the message with a given client cache helper.
     *
     * @param cacheHelper the client cache helper.
     * @return true it the message is valid, false if there's a validation failure.
     */
    public boolean isValid(final ICacheHelper cacheHelper) {
        try {
            // The message is valid only if the handle hash and the sender address check out
            // against the client cache.
            return MsgValidator.checkClient(
                getMHandleHash(),
                getBytePoolObject().getAddress(), cacheHelper);
        }
        catch (MessageValidationException e) {
            // A validation failure is printed to standard error and reported as false rather than
            // rethrown.
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Finalizes the release request with client state data.
     *
     * @param rs the client state data to set.
     */
    public void finalizeParameters(final RoutingState rs) {
        // Both header fields come from the routing state; the spurt handle is the transmit one.
        setMHandleHash(rs.getMHandle());
        setSpurtHandle(rs.getTxSpurtHandle());
    }
}
