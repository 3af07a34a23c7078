package com.bridenia.rf.lips.messages.userservice.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.userservice.AbstractUserServicesMsg;
import com.bridenia.rf.lips.messages.userservice.servicecontent.ServiceMessagesIterator;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.client.Vini;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

/**
 * Message type: VIDA_USER_SERVICES_FWD_DIST (00, 78).
 *
 */
public class USFdist extends AbstractUserServicesMsg {
    /**
     * The serialVersionUID.
     */
    private static final long serialVersionUID = 1768556357355516310L;

    /**
     * Length of sender alias.
     */
    private static final int SENDER_ALIAS_LENGTH = 9;

    /**
     * Offset of sender alias field.
     */
    private static final int SENDER_ALIAS_OFFSET = AbstractUserServicesMsg.MSG_LENGTH;

    /**
     * Length of the source voice group ID.
     */
    private static final int SRC_VOICE_GROUP_LENGTH = 2;

    /**
     * Offset of the source voice group ID.
     */
    private static final int SRC_VOICE_GROUP_OFFSET = SENDER_ALIAS_OFFSET + SENDER_ALIAS_LENGTH;

    /**
     * Length of the destination user id.
     */
    private static final int DEST_USER_ID_LENGTH = 6;

    /**
     * Offset of the destination user id.
     */
    private static final int DEST_USER_ID_OFFSET = SRC_VOICE_GROUP_OFFSET + SRC_VOICE_GROUP_LENGTH;

    /**
     * Length of the VINI.
     */
    private static final int DEST_VINI_LENGTH = 8;

    /**
     * Offset of the VINI.
     */
    private static final int DEST_VINI_OFFSET = DEST_USER_ID_OFFSET + DEST_USER_ID_LENGTH;

    /**
     * Length of the time of day.
     */
    private static final int TIME_OF_DAY_LENGTH = 4;

    /**
     * Offset of the time of day.
     */
    private static final int TIME_OF_DAY_OFFSET = DEST_VINI_OFFSET + DEST_VINI_LENGTH;

    /**
     * Length of length of service messages.
     */
    private static final int SERVICE_MESSAGE_LENGTH_LENGTH = 1;

    /**
     * Offset of length of service messages.
     */
    private static final int SERVICE_MESSAGE_LENGTH_OFFSET = TIME_OF_DAY_OFFSET + TIME_OF_DAY_LENGTH;

    /**
     * Offset of service messages.
     */
    private static final int SERVICE_MESSAGE_OFFSET = SERVICE_MESSAGE_LENGTH_OFFSET
            + SERVICE_MESSAGE_LENGTH_LENGTH;

    /**
     * Group message report type: destination agency.
     */
    public static final int GROUP_MESSAGE_REPORT_TYPE_DST_AGENCY = 0x00;

    /**
     * Group message report type: one destination user ID.
     */
    public static final int GROUP_MESSAGE_REPORT_TYPE_ONE_DST_USERID = 0x7ffe;

    /**
     * Group message report type: count destination user IDs.
     */
    public static final int GROUP_MESSAGE_REPORT_TYPE_COUNT_DST_USERID = 0x7ffd;

    /**
     * Group message report type: destination user ID.
     */
    public static final int GROUP_MESSAGE_REPORT_TYPE_DST_USERID = 0x00;

    /**
     * Group message report type: destination region only.
     */
    public static final int GROUP_MESSAGE_REPORT_TYPE_NONE_DST_REGION = 0x00;

    /**
     * CTOR.
     * @param bytePoolObject the byte pool object
     * @throws MessageException exception for bad messages
     */
    public USFdist(final BytePoolObject bytePoolObject) throws MessageException {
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
    public USFdist(final short msgType, final short protocolVersion, final BytePoolObject bytePoolObject)
            throws MessageException {
        super(msgType, protocolVersion, bytePoolObject);
    }

    /** {@inheritDoc} */
    @Override
    public int numBytesInMessage() {
        // This message holds two user ids (source and destination), so the long-form extra is
        // counted twice. It also includes the wider voice group when present and the declared
        // service length. The source and destination ids are assumed to share one form.
        return SERVICE_MESSAGE_OFFSET + this.userIdExtraBytes() * 2 + this.getServiceMessageLength()
            + this.voiceGroupExtraBytes();
    }

    /**
     * @return the relative offset into message buffer where the embedded messages
     *         occur.
     */
    public int getServiceMessageOffset() {
        // This uses the same shifts as numBytesInMessage, minus the service message length.
        return SERVICE_MESSAGE_OFFSET + this.userIdExtraBytes() * 2 + this.voiceGroupExtraBytes();
    }

    /**
     * @return the sender's alias
     */
    public String getSenderAlias() {
        // The alias sits after the source user id only, so just one long-form extra applies.
        return ByteArrayHelper.getString(this.getMsgBuffer(), SENDER_ALIAS_OFFSET + this.userIdExtraBytes(), SENDER_ALIAS_LENGTH);
    }

    /**
     * Sets the sender's alias.
     * @param senderAlias the sender's alias
     */
    public void setSenderAlias(final String senderAlias) {
        final int offset = SENDER_ALIAS_OFFSET + this.userIdExtraBytes();
        // A null alias leaves whatever alias bytes are already in the buffer.
        if (senderAlias != null) {
            ByteArrayHelper.setString(this.getMsgBuffer(), offset, senderAlias, SENDER_ALIAS_LENGTH);
        }
    }

    /**
     * Gets the source voice group.
     * @return the source voice group
     */
    public VoiceGroupId getSourceVoiceGroup() {
        // From protocol version 24 the voice group field is 4 bytes wide; below that it is 2.
        if (this.isVoiceGroup4Bytes()) {
            return ByteArrayHelper.get4ByteVoiceGroupId(this, SRC_VOICE_GROUP_OFFSET + this.userIdExtraBytes());
        }
        return new VoiceGroupId(ByteArrayHelper.getUnsignedShort(this.getMsgBuffer(),
                SRC_VOICE_GROUP_OFFSET + this.userIdExtraBytes()));
    }

    /**
     * Sets the source voice group ID.
     * @param srcVoiceGroup the source voice group ID
     */
    public void setSourceVoiceGroup(final VoiceGroupId srcVoiceGroup) {
        if (this.isVoiceGroup4Bytes()) {
            ByteArrayHelper.set4ByteVoiceGroupId(this, SRC_VOICE_GROUP_OFFSET + this.userIdExtraBytes(), srcVoiceGroup);
        } else {
            // In the 2-byte form the id is narrowed to an unsigned short, so higher bits are lost.
            ByteArrayHelper.setUnsignedShort(this.getMsgBuffer(), SRC_VOICE_GROUP_OFFSET + this.userIdExtraBytes(),
                    (int) srcVoiceGroup.getVoiceGroupId());
        }
    }

    /**
     * Gets the destination user ID.
     * @return the destination user ID
     */
    public UserId getDestinationUserId() {
        // This offset comes after the source user id and the voice group, so it takes one
        // long-form extra plus the voice group extra.
        return ByteArrayHelper.getUserId(this.getMsgBuffer(), DEST_USER_ID_OFFSET + this.userIdExtraBytes() + this.voiceGroupExtraBytes());
    }

    /**
     * Sets the destination user ID.
     * @param destinationUserId the destination user ID
     */
    public void setDestinationUserId(final UserId destinationUserId) {
        ByteArrayHelper.setUserId(this, DEST_USER_ID_OFFSET + this.userIdExtraBytes() + this.voiceGroupExtraBytes(), destinationUserId);
    }

    /**
     * Gets the destination vehicular node identifier.
     * @return the destination vehicular node identifier
     */
    public Vini getDestinationVini() {
        // The VINI follows the destination user id, so both ids' long-form extras apply. For
        // example, with 4-byte voice groups: 35 + 3*2 + 2 = 43.
        return ByteArrayHelper.getVini(this.getMsgBuffer(), DEST_VINI_OFFSET + this.userIdExtraBytes() * 2 + this.voiceGroupExtraBytes());
    }

    /**
     * Sets the destination vehicular node identifier.
     * @param destinationVini the destination vehicular node identifier
     */
    public void setDestinationVini(final Vini destinationVini) {
        ByteArrayHelper.setVini(this.getMsgBuffer(), DEST_VINI_OFFSET + this.userIdExtraBytes() * 2 + this.voiceGroupExtraBytes(), destinationVini);
    }

    /**
     * Gets the time of the day.
     * @return the time of the day
     */
    public String getTimeOfDay() {
        return ByteArrayHelper.getString(this.getMsgBuffer(), TIME_OF_DAY_OFFSET + this.userIdExtraBytes() * 2 + this.voiceGroupExtraBytes(), TIME_OF_DAY_LENGTH);
    }

    /**
     * Sets the time of the day.
     * @param timeOfDay the time of the day
     */
    public void setTimeOfDay(final String timeOfDay) {
        final int offset = TIME_OF_DAY_OFFSET + this.userIdExtraBytes() * 2 + this.voiceGroupExtraBytes();
        // A null time leaves the existing 4 bytes unchanged.
        if (timeOfDay != null) {
            ByteArrayHelper.setString(this.getMsgBuffer(), offset, timeOfDay, TIME_OF_DAY_LENGTH);
        }
    }

    /**
     * Gets the service message length.
     * @return the service message length
     */
    public short getServiceMessageLength() {
        // The service messages can total at most 255 bytes because this is a single byte.
        return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), SERVICE_MESSAGE_LENGTH_OFFSET + this.userIdExtraBytes() * 2 + this.voiceGroupExtraBytes());
    }

    /**
     * Sets the service message length.
     * @param serviceMessageLength the service message length
     */
    public void setServiceMessageLength(final short serviceMessageLength) {
        ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), SERVICE_MESSAGE_LENGTH_OFFSET + this.userIdExtraBytes() * 2 + this.voiceGroupExtraBytes(),
                serviceMessageLength);
    }

    /**
     * @return an instance of the iterator for the service messages
     */
    public ServiceMessagesIterator getServicesIterator() {
        // The iterator must start at the same offset that getServiceMessageOffset returns.
        return new ServiceMessagesIterator(this, SERVICE_MESSAGE_OFFSET + this.userIdExtraBytes() * 2 + this.voiceGroupExtraBytes());
    }

    /**
     * @return the number of extra bytes required for the long voice group field
     */
    public int voiceGroupExtraBytes() {
        int extraBytes = 0;
        if (this.isVoiceGroup4Bytes()) {
            // The 4-byte form adds 2 bytes over the 2-byte field.
            extraBytes = SRC_VOICE_GROUP_LENGTH;
        }
        return extraBytes;
    }

    /**
     * @return whether this is an 2 or 4 byte voice group message
     */
    private boolean isVoiceGroup4Bytes() {
        // protocol version 24 and later carry 4 byte voice groups
        return this.getProtocolVersion() >= 24;
    }
}
