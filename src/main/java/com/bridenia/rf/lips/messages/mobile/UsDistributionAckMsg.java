package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.userservice.servicecontent.ServiceMessagesIterator;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.client.Vini;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.nio.Buffer;

/**
 * Implementation for the US Distribution Ack message.
 * 
 * 
 *          <code>
 * ----------------------------------------------------------------------------
 * | Protocol Version (1-Byte) | Message ID (1-Byte) | 00 (2 bits) | RR(6 bits) 
 * ----------------------------------------------------------------------------
 * | Src VG Id (3B / 4B) | Dest User Id (3B / 6B) | Ack Vini (8 bytes)  
 * ----------------------------------------------------------------------------
 * | Svc Msg Len (1-byte) | Additional Content (variable)
 * ----------------------------------------------------------------------------
 * </code>
 * 
 * 
 */
public class UsDistributionAckMsg extends AbstractUserServiceMsg {

    private static final long serialVersionUID = 7936192383952721871L;

    private static final short MESSAGE_ID = 0x99;

    /**
     * The layout starts after the common user service header; each field offset assumes short
     * forms and adds the extra bytes of earlier long-form fields.
     */
    private static final int SOURCE_VG_OFFSET = AbstractUserServiceMsg.MSG_LENGTH;
    /**
     * A short source voice group ID takes 3 bytes and a long one takes 4 more; offsets count only
     * the short form.
     */
    private static final int SOURCE_VG_LENGTH = 3;

    private static final int DEST_USERID_OFFSET = SOURCE_VG_OFFSET
            + SOURCE_VG_LENGTH;
    /**
     * Dest user ID is sized at its 6-byte long form, but the following offsets treat it as 3 bytes
     * and add destCallerIdExtraBytes().
     */
    private static final int DEST_USERID_LENGTH = 6;

    private static final int ACK_VINI_OFFSET = DEST_USERID_OFFSET
            + DEST_USERID_LENGTH;
    private static final int ACK_VINI_LENGTH = 8;

    private static final int SERVICE_MSG_OFFSET = ACK_VINI_OFFSET
            + ACK_VINI_LENGTH;
    private static final int SERVICE_MSG_LENGTH = 1;

    private static final int OPTIONAL_ADDITIONAL_CONTENT_OFFSET = SERVICE_MSG_OFFSET
            + SERVICE_MSG_LENGTH;
    private static final int OPTIONAL_ADDITIONAL_CONTENT_LENGTH = 0;

    private static final int MSG_LENGTH = OPTIONAL_ADDITIONAL_CONTENT_OFFSET;

    /**
     * Create a US Distribution Ack Mobile Message based on a bytArray Wrapper
     * 
     * @param byteBuf
     *            US Distribution Ack Mobile Message TransferObject Representation
     * 
     * @throws MessageException
     *             Indicates there was an issue parsing the message from the
     *             input byteBuf
     */
    public UsDistributionAckMsg(final BytePoolObject byteBuf)
            throws MessageException {
        super(byteBuf);
    }

    /**
     * Create a new US Distribution Ack Mobile Message
     * 
     * @param protocolVersion
     *            Protocol version to use for header creation
     * @param byteBuf
     *            ByteBuffer to use as the data store
     * 
     * @throws MessageException
     *             Indicates there was an issue parsing the message from the
     *             input bpo
     */
    public UsDistributionAckMsg(final short protocolVersion,
            final BytePoolObject byteBuf) throws MessageException {
        super(protocolVersion, MESSAGE_ID, byteBuf);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int numBytesInMessage() {
        // For example, with every ID in long form and a service message length of 10, the message
        // is MSG_LENGTH + 3 + 3 + 4 + 10 bytes.
        return MSG_LENGTH + destCallerIdExtraBytes() + callerIdExtraBytes()
                + sourceVoiceGroupExtraBytes() + getServiceMessageLength();
    }

    /**
     * The offset in bytes indicating where the ServiceMessages portion of this
     * message starts
     * 
     * @return the offset
     */
    public int getServiceMessageOffset() {
        return OPTIONAL_ADDITIONAL_CONTENT_OFFSET + callerIdExtraBytes()
                + destCallerIdExtraBytes() + sourceVoiceGroupExtraBytes();
    }

    /**
     * @return number of extra bytes this msg uses for the source voice group
     *         Id.
     */
    private int sourceVoiceGroupExtraBytes() {
        return (isSourceVoiceGroupLongForm()) ? 4 : 0;
    }

    /**
     * @return is source voice group Id long form
     */
    public boolean isSourceVoiceGroupLongForm() {
        // The source voice group ID follows the caller ID in the header, so its form flag is read
        // after the caller ID extra bytes.
        return ByteArrayHelper.isLongFormVGId16Bit(getMsgBuffer(),
                SOURCE_VG_OFFSET + callerIdExtraBytes());
    }

    /**
     * @param extendedVGId
     *            source Voice Group Id
     */
    public void setSourceExtenededVGId(final VoiceGroupId extendedVGId) {
        // The form of this ID moves every field after it, so it should be set before the dest ID,
        // VINI and service length.
        ByteArrayHelper.setVoiceGroupId(this, SOURCE_VG_OFFSET
                + callerIdExtraBytes(), extendedVGId);
    }

    /**
     * @return source Voice Group Id
     */
    public VoiceGroupId getSourceExtenededVGId() {
        return ByteArrayHelper.getVoiceGroupId(this, SOURCE_VG_OFFSET
                + callerIdExtraBytes());
    }

    /**
     * @return the number of extra bytes this UsDistributionAckMsg uses for the Dest Id.
     */
    private int destCallerIdExtraBytes() {
        return (isDestCallerIdLongForm()) ? 3 : 0;
    }

    /**
     * @return is destintion caller id long form
     */
    public boolean isDestCallerIdLongForm() {
        // The dest ID form flag is read only after the caller ID and source voice group ID, since
        // both shift its position.
        return ByteArrayHelper
                .isLongForm(getMsgBuffer(), DEST_USERID_OFFSET
                        + callerIdExtraBytes() + sourceVoiceGroupExtraBytes());
    }

    /**
     * @param destCallerId
     *            the destCallerId to set
     */
    public void setDestCallerId(final UserId destCallerId) {
        ByteArrayHelper.setUserId(this, DEST_USERID_OFFSET + callerIdExtraBytes()
                + sourceVoiceGroupExtraBytes(), destCallerId);
    }

    /**
     * @return the destCallerId
     */
    public UserId getDestCallerId() {
        return ByteArrayHelper.getUserId(getMsgBuffer(), DEST_USERID_OFFSET
                + callerIdExtraBytes() + sourceVoiceGroupExtraBytes());
    }

    /**
     * @return ack Vini
     */
    public Vini getAckVini() {
        return ByteArrayHelper.getVini(getMsgBuffer(), ACK_VINI_OFFSET
                + callerIdExtraBytes() + sourceVoiceGroupExtraBytes()
                + destCallerIdExtraBytes());
    }

    /**
     * @param vini
     *            ack Vini
     */
    public void setAckVini(final Vini vini) {
        ByteArrayHelper.setVini(getMsgBuffer(), ACK_VINI_OFFSET
                + callerIdExtraBytes() + sourceVoiceGroupExtraBytes()
                + destCallerIdExtraBytes(), vini);
    }

    /**
     * @return the serviceMsgLength
     */
    public short getServiceMessageLength() {
        // The offset adds the same extra bytes as in setServiceMessageLength, only in a different
        // order, so both refer to the same byte.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), SERVICE_MSG_OFFSET
                + callerIdExtraBytes() + destCallerIdExtraBytes()
                + sourceVoiceGroupExtraBytes());
    }

    /**
     * @param newServiceMessageLength
     *            the service message length to set
     */
    public void setServiceMessageLength(final short newServiceMessageLength) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), SERVICE_MSG_OFFSET
                + callerIdExtraBytes() + sourceVoiceGroupExtraBytes()
                + destCallerIdExtraBytes(), newServiceMessageLength);
        ((Buffer) getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
    }

    /**
     * 
     * @return a ServiceMessagesIterator based on the MsgBuffer wrapped by this
     *         US Distribution Ack MSG
     */
    public ServiceMessagesIterator getOptionsIterator() {
        // Service messages start right after the length byte, so this offset moves with every
        // long-form ID before it.
        return new ServiceMessagesIterator(getBytePoolObject(),
                getServiceMessageOffset());
    }
}
