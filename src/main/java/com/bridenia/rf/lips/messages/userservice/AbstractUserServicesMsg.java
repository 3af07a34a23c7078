package com.bridenia.rf.lips.messages.userservice;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.AbstractCorTagMsg;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.client.Vini;

import java.nio.Buffer;

/**
 * Fields and methods used for all USFxxx and USRxxx messages.
 *
 */
public abstract class AbstractUserServicesMsg extends AbstractCorTagMsg {
    /**
     * The serialVersionUID.
     */
    private static final long serialVersionUID = 4615715070149182211L;

    /**
     * Sender type value: Network Management.
     */
    public static final int SENDER_TYPE_NETWORK_MANAGEMENT = 0;

    /**
     * Sender type value: IP Console.
     */
    public static final int SENDER_TYPE_IP_CONSOLE = 1;

    /**
     * Sender type value: Data Application.
     */
    public static final int SENDER_TYPE_DATA_APPLICATION = 2;

    /**
     * Sender type value: MES.
     */
    public static final int SENDER_TYPE_MES = 3;

    /**
     * Sender type value: MES Proxy.
     */
    public static final int SENDER_TYPE_MES_PROXY = 4;

    /**
     * Length of user id.
     */
    private static final int USER_ID_LENGTH = 6;

    /**
     * Length of the VINI.
     */
    private static final int VINI_LENGTH = 8;

    /**
     * Offset of sender type field.
     */
    private static final int SENDER_TYPE_OFFSET = 3;

    /**
     * Length of sender type field.
     */
    private static final int SENDER_TYPE_OFFSET_LENGTH = 1;

    /**
     * Offset of user id field.
     */
    private static final int USER_ID_OFFSET = 4;

    /**
     * Offset of VINI field.
     */
    private static final int VINI_OFFSET = 10;

    /**
     * Message length of the base class message.
     */
    protected static final int MSG_LENGTH = 18;

    /**
     * CTOR for deserialization.
     * @param bytePoolObject the byte pool object
     * @throws MessageException exception for bad messages
     */
    public AbstractUserServicesMsg(BytePoolObject bytePoolObject) throws MessageException {
        // The VIDA channel type is set only after the superclass has parsed the buffer, so parsing
        // cannot depend on it.
        super(bytePoolObject);
        bytePoolObject.setChannelType(BytePoolObject.VIDA_CHANNEL);
    }

    /**
     * The constructor for the USFxxx and USRxxx messages.
     *
     * @param msgType        the message type
     * @param protocolVersion the protocol version
     * @param bytePoolObject the byte pool object
     * @throws MessageException if <code>MsgException</code> is caught
     */
    public AbstractUserServicesMsg(final short msgType, final short protocolVersion, final BytePoolObject bytePoolObject)
            throws MessageException {
        super(msgType, protocolVersion, bytePoolObject);
        // This marks the pool object as a VIDA channel for the send path, the same as the
        // deserialization constructor does.
        bytePoolObject.setChannelType(BytePoolObject.VIDA_CHANNEL);
    }

    /** {@inheritDoc} */
    @Override
    public int numBytesInMessage() {
        // The fixed 18-byte header grows by 3 bytes when the user id is in long form, e.g. 18 + 3
        // = 21.
        return MSG_LENGTH + this.userIdExtraBytes();
    }

    /**
     * See if we need to account for user id short or long form.
     *
     * @return the number of bytes difference
     */
    protected final int userIdExtraBytes() {
        // Short and long user ids differ by half of USER_ID_LENGTH, so a long-form id adds 3 bytes
        // and a short-form id adds none.
        int extraLength = 0;

        // The form is read from the user id bytes already in the buffer, so it reflects the last
        // id written.
        if (this.isUserIdLongForm()) {
            extraLength = USER_ID_LENGTH / 2;
        }

        return extraLength;
    }

    /**
     * @return true if the user id is long form
     */
    public boolean isUserIdLongForm() {
        // The long-form flag sits at the user id offset itself; every later offset in this family
        // depends on it.
        return ByteArrayHelper.isLongForm(this.getMsgBuffer(), USER_ID_OFFSET);
    }

    /**
     * Gets the sender type.
     * @return sender type
     */
    public short getSenderType() {
        // This is a single unsigned byte; the SENDER_TYPE_* constants give its values 0 to 4.
        return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), SENDER_TYPE_OFFSET);
    }

    /**
     * Sets the sender type.
     * @param senderType enum value of sender type.
     */
    public void setSenderType(final short senderType) {
        ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), SENDER_TYPE_OFFSET, senderType);
    }

    /**
     * Gets the source user id.
     * @return the source user id
     */
    public UserId getUserId() {
        // The user id starts at byte 4, right after the sender type byte.
        return ByteArrayHelper.getUserId(this.getMsgBuffer(), USER_ID_OFFSET);
    }

    /**
     * Sets the source user id.
     * @param userId the source user id
     */
    public void setUserId(final UserId userId) {
        // Writing the id can switch between short and long form, so the buffer limit is reset to
        // the new total length.
        ByteArrayHelper.setUserId(this, USER_ID_OFFSET, userId);
        ((Buffer) this.getBytePoolObject().getByteBuffer()).limit(this.numBytesInMessage());
    }

    /**
     * Gets the vehicular node identifier.
     * @return the vehicular node identifier
     */
    public Vini getVini() {
        // The VINI follows the user id, so its offset moves by 3 when the id is in long form, e.g.
        // 10 + 3 = 13.
        return ByteArrayHelper.getVini(this.getMsgBuffer(), VINI_OFFSET + this.userIdExtraBytes());
    }

    /**
     * Sets the vehicular node identifier.
     * @param vini the vehicular node identifier
     */
    public void setVini(final Vini vini) {
        // The user id must be set before this, or the VINI lands at the wrong offset.
        ByteArrayHelper.setVini(this.getMsgBuffer(), VINI_OFFSET + this.userIdExtraBytes(), vini);
    }

    /** {@inheritDoc} */
    @Override
    public boolean isSupportExtendedForm() {
        // All user services messages accept the extended (long) form.
        return true;
    }
}
