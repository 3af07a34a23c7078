package com.bridenia.rf.lips.messages.userservice.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.messages.AbstractMsg;
import com.bridenia.rf.lips.messages.userservice.servicecontent.AbstractServiceMsg;
import com.bridenia.rf.lips.messages.userservice.servicecontent.ServiceMessagesIterator;
import com.bridenia.rf.lips.transferobject.client.Vini;

/**
 * An entry of the responder list carried in a receipt message.
 *
 */
public class ResponderListEntry extends AbstractMsg {
    /**
     * Serial ID.
     */
    private static final long serialVersionUID = -4477269020239226154L;

    /**
     * Responder VINI length.
     */
    private static final int RESPONDER_VINI_LENGTH = 8;

    /**
     * Responder VINI relative offset.
     */
    private static final int RESPONDER_VINI_OFFSET = 0;

    /**
     * Service Message length length.
     */
    private static final int SERVICE_MSG_LENGTH_LENGTH = 1;

    /**
     * Service Message length relative offset.
     */
    private static final int SERVICE_MSG_LENGTH_OFFSET = RESPONDER_VINI_OFFSET + RESPONDER_VINI_LENGTH;

    /**
     * Short user services message relative offset.
     */
    private static final int SHORT_USER_SERVICES_MSG_OFFSET = SERVICE_MSG_LENGTH_OFFSET + SERVICE_MSG_LENGTH_LENGTH;

    /**
     * this object's offset.
     */
    private int offset = 0;

    /**
     * @return number of bytes in this message
     */
    @Override
    public int numBytesInMessage() {
        // This is one unsigned byte, so an entry can carry at most 255 bytes of service message.
        int serviceMsgLen = this.getMessageLength();
        // The size is 8 bytes of VINI, 1 length byte and the service bytes. For example, a length
        // of 2 gives 8 + 1 + 2 = 11.
        return SERVICE_MSG_LENGTH_OFFSET + SERVICE_MSG_LENGTH_LENGTH + serviceMsgLen;
    }

    /**
     * CTOR.
     *
     * @param theBytePool the byte pool
     * @param theOffset   offset into the container message
     */
    public ResponderListEntry(final BytePoolObject theBytePool, final int theOffset) {
        super(theBytePool);
        // All field offsets are taken relative to this position in the containing message's
        // buffer.
        this.offset = theOffset;
    }

    /**
     * @return responder's (destination) vehicular node identifier
     */
    public Vini getResponderVini() {
        return ByteArrayHelper.getVini(this.getMsgBuffer(), this.getOffset() + RESPONDER_VINI_OFFSET);
    }

    /**
     * Sets responder's (destination) vehicular node identifier.
     *
     * @param responderVini responder's vehicular node identifier
     */
    public void setResponderVini(final Vini responderVini) {
        ByteArrayHelper.setVini(this.getMsgBuffer(), this.getOffset() + RESPONDER_VINI_OFFSET, responderVini);
    }

    /**
     * @return the short user services message length
     */
    public short getMessageLength() {
        return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), this.getOffset() + SERVICE_MSG_LENGTH_OFFSET);
    }

    /**
     * Set the short user services message length.
     *
     * @param userServicesMsgLength the short user services length
     */
    public void setMessageLength(final short userServicesMsgLength) {
        // The value must fit in one unsigned byte (0 to 255).
        ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), this.getOffset() + SERVICE_MSG_LENGTH_OFFSET,
                userServicesMsgLength);
    }

    /**
     * Get the short user services message associated with this responder entry.
     *
     * @return the short user services message for this responder entry
     */
    public AbstractServiceMsg getShortUserServicesMsg() {
        ServiceMessagesIterator it;

        // The iterator starts just after the VINI and the length byte.
        it = new ServiceMessagesIterator(super.getBytePoolObject(), this.getOffset() + SHORT_USER_SERVICES_MSG_OFFSET);
        // Only the first service message after this entry's header is returned.
        return it.next();
    }

    /**
     * @return this object's offset.
     */
    public int getOffset() {
        return this.offset;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isSupportExtendedForm() {
        return true;
    }
}
