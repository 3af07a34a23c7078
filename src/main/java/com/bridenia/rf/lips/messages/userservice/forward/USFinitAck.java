package com.bridenia.rf.lips.messages.userservice.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.userservice.AbstractUserServicesMsg;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

/**
 * Message type: VIDA_USER_SERVICES_FWD_INIT_ACK (04, 81).
 *
 */
public class USFinitAck extends AbstractUserServicesMsg {
    /**
     * The serialVersionUID.
     */
    private static final long serialVersionUID = -3082985344235905270L;

    /**
     * Length of the destination voice group.
     */
    private static final int DEST_VOICE_GROUP_LENGTH = 2;

    /**
     * Offset of the destination voice group.
     */
    private static final int DEST_VOICE_GROUP_OFFSET = AbstractUserServicesMsg.MSG_LENGTH;

    /**
     * Length of the destination user id.
     */
    private static final int DEST_USER_ID_LENGTH = 6;

    /**
     * Offset of the destination user id.
     */
    private static final int DEST_USER_ID_OFFSET = DEST_VOICE_GROUP_OFFSET + DEST_VOICE_GROUP_LENGTH;

    /**
     * Length of the initial return status.
     */
    private static final int INIT_RETURN_STATUS_LENGTH = 1;

    /**
     * Offset of the initial return status.
     */
    private static final int INIT_RETURN_STATUS_OFFSET = DEST_USER_ID_OFFSET + DEST_USER_ID_LENGTH;

    /**
     * Return status value: Acknowledged.
     */
    public static final int RETURN_STATUS_ACKNOWLEDGED = 0x00;

    /**
     * Return status value: Failure - VNIC Link Congested.
     */
    public static final int RETURN_STATUS_FAILURE_VNIC_CONGESTED = 0x01;

    /**
     * Return status value: Failure - Home VNIC Down.
     */
    public static final int RETURN_STATUS_FAILURE_HOME_VNIC_DOWN = 0x02;

    /**
     * Return status value: Failure - Invalid Destination UserId.
     */
    public static final int RETURN_STATUS_FAILURE_INVALID_DEST_USERID = 0x03;

    /**
     * Return status value: Failure - Destination VNIC Link Down.
     */
    public static final int RETURN_STATUS_FAILURE_VNIC_LINK_DOWN = 0x04;

    /**
     * Return status value: Failure - Unauthorized Service Function.
     */
    public static final int RETURN_STATUS_FAILURE_UNAUTH_SERVICE_FCN = 0x06;

    /**
     * Return status value: Failure - Invalid Option.
     */
    public static final int RETURN_STATUS_FAILURE_INVALID_OPTION = 0x07;

    /**
     * CTOR.
     * @param bytePoolObject the byte pool object
     * @throws MessageException exception for bad messages
     */
    public USFinitAck(final BytePoolObject bytePoolObject) throws MessageException {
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
    public USFinitAck(final short msgType, final short protocolVersion, final BytePoolObject bytePoolObject)
            throws MessageException {
        super(msgType, protocolVersion, bytePoolObject);
    }

    /** {@inheritDoc} */
    @Override
    public int numBytesInMessage() {
        // The layout is 18 + 2 + 6 + 1 = 27 bytes, plus 3 for each long-form user id and 2 for a
        // 4-byte voice group.
        return INIT_RETURN_STATUS_OFFSET + this.userIdExtraBytes() * 2 + INIT_RETURN_STATUS_LENGTH
            + this.voiceGroupExtraBytes();
    }

    /**
     * Gets the destination voice group.
     * @return the destination voice group
     */
    public VoiceGroupId getDestinationVoiceGroup() {
        if (this.isVoiceGroup4Bytes()) {
            // The voice group follows the source user id, so only one long-form extra applies
            // here.
            return ByteArrayHelper.get4ByteVoiceGroupId(this, DEST_VOICE_GROUP_OFFSET + this.userIdExtraBytes());
        }
        return new VoiceGroupId(ByteArrayHelper.getUnsignedShort(this.getMsgBuffer(),
                DEST_VOICE_GROUP_OFFSET + this.userIdExtraBytes()));
    }

    /**
     * Sets the destination voice group.
     * @param destinationVoiceGroup the destination voice group
     */
    public void setDestinationVoiceGroup(final VoiceGroupId destinationVoiceGroup) {
        if (this.isVoiceGroup4Bytes()) {
            ByteArrayHelper.set4ByteVoiceGroupId(this, DEST_VOICE_GROUP_OFFSET + this.userIdExtraBytes(),
                    destinationVoiceGroup);
        } else {
            // The 2-byte form truncates the voice group id to 16 bits.
            ByteArrayHelper.setUnsignedShort(this.getMsgBuffer(), DEST_VOICE_GROUP_OFFSET + this.userIdExtraBytes(),
                    (int) destinationVoiceGroup.getVoiceGroupId());
        }
    }

    /**
     * Gets the destination user ID.
     * @return the destination user ID
     */
    public UserId getDestinationUserId() {
        // The destination user id follows the voice group, so a 4-byte group shifts it by 2.
        return ByteArrayHelper.getUserId(this.getMsgBuffer(),
                DEST_USER_ID_OFFSET + this.userIdExtraBytes() + this.voiceGroupExtraBytes());
    }

    /**
     * Sets the destination user ID.
     * @param userId the destination user ID
     */
    public void setDestinationUserId(final UserId userId) {
        ByteArrayHelper.setUserId(this, DEST_USER_ID_OFFSET + this.userIdExtraBytes() + this.voiceGroupExtraBytes(),
                userId);
    }

    /**
     * Gets the initial return status.
     * @return the initial return status
     */
    public short getInitialReturnStatus() {
        // The status byte comes after both user ids and the voice group, which is why the extras
        // are doubled and added.
        return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(),
                INIT_RETURN_STATUS_OFFSET + this.userIdExtraBytes() * 2 + this.voiceGroupExtraBytes());
    }

    /**
     * Sets the initial return status.
     * @param initialReturnStatus the initial return status
     */
    public void setInitialReturnStatus(final short initialReturnStatus) {
        ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(),
                INIT_RETURN_STATUS_OFFSET + this.userIdExtraBytes() * 2 + this.voiceGroupExtraBytes(), initialReturnStatus);
    }

    /**
     * @return the number of extra bytes required for the long voice group field
     */
    public int voiceGroupExtraBytes() {
        int extraBytes = 0;
        if (this.isVoiceGroup4Bytes()) {
            // The 4-byte form adds 2 bytes over the 2-byte field.
            extraBytes = DEST_VOICE_GROUP_LENGTH;
        }
        return extraBytes;
    }

    /**
     * @return whether this is a 2 or 4 byte voice group message
     */
    private boolean isVoiceGroup4Bytes() {
        // protocol version 24 and later carry 4 byte voice groups
        return this.getProtocolVersion() >= 24;
    }
}
