package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.common.ICacheHelper;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageValidationException;
import com.bridenia.rf.lips.messages.MsgValidator;
import com.bridenia.rf.lips.transferobject.client.RoutingState;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.client.Vini;
import com.bridenia.rf.lips.transferobject.messages.Address;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.nio.Buffer;

/**
 * A message of type SetupRequest, which is a mobile originated message.
 * 
 * 
 *          <code>
 * |--------------------------------------------------------------------------------------------------------------------------------|
 * | VERSION (1-bytes) | MESSAGE_ID (1 byte) | Call Type (1 byte) | Talker Class (1 byte) | Emergency/Encryption Indicator (1 byte) |       
 * |--------------------------------------------------------------------------------------------------------------------------------|
 * | Caller ID (3-6 bytes) | Long/Short VINI (7-8 bytes) | Long/Short Extended Voice Group ID (3-4 bytes) | Spurt Handle (1 byte) |                    
 * |--------------------------------------------------------------------------------------------------------------------------------|
 * </code>
 * 
 */
public class SetupRequestMsg extends MobileMsg implements
    IUserIdMsg, IVoiceGroupIdMsg, ISpurtHandleMsg, IEmergencyEncryptionMsg {
    private static final long serialVersionUID = 7936192383952721871L;

    private static final short MESSAGE_ID = 30;

    /**
     * Unconfirmed Call Type
     */
    public static final int CALL_TYPE_UNCONFIRMED = 0;
    /**
     * Confirmed Call Type
     */
    public static final int CALL_TYPE_CONFIRMED = 1;

    /**
     * Fields follow the common mobile header, so every offset here is relative to the start of the
     * whole message, not to the payload.
     */
    private static final int CALL_TYPE_OFFSET = MobileMsg.MSG_LENGTH;
    private static final int CALL_TYPE_LENGTH = 1;

    private static final int TALKER_CLASS_OFFSET = CALL_TYPE_OFFSET
        + CALL_TYPE_LENGTH;
    private static final int TALKER_CLASS_LENGTH = 1;

    private static final int EMERGENCY_ENCRYPT_INDICATOR_OFFSET = TALKER_CLASS_OFFSET
        + TALKER_CLASS_LENGTH;
    private static final int EMERGENCY_ENCRYPT_INDICATOR_LENGTH = 1;

    private static final int CALLER_ID_OFFSET = EMERGENCY_ENCRYPT_INDICATOR_OFFSET
        + EMERGENCY_ENCRYPT_INDICATOR_LENGTH;
    /**
     * Caller ID is sized at its 6-byte long form, but offsets assume the 3-byte short form; later
     * fields add callerIdExtraBytes() to reach their true position.
     */
    private static final int CALLER_ID_BASE_LENGTH = 6;

    protected static final int VINI_BASE_OFFSET = CALLER_ID_OFFSET
        + CALLER_ID_BASE_LENGTH;
    protected static final int VINI_LENGTH = 8;

    /**
     * The VINI always takes 8 bytes, so only the caller ID form moves the voice group ID.
     */
    private static final int EXTENDED_VOICE_GROUP_ID_OFFSET = VINI_BASE_OFFSET
        + VINI_LENGTH;
    /**
     * The base length assumes the short voice group ID form; a long form adds 4 bytes, which
     * voiceIdExtraBytes() supplies.
     */
    private static final int EXTENDED_VOICE_GROUP_ID_BASE_LENGTH = 3;

    private static final int SPURT_HANDLE_BASE_OFFSET = EXTENDED_VOICE_GROUP_ID_OFFSET
        + EXTENDED_VOICE_GROUP_ID_BASE_LENGTH;
    private static final int SPURT_HANDLE_BASE_LENGTH = 1;

    /**
     * The length of the fixed portion of this message, this is the length that
     * will be encoded in the message header
     */
    public static final int MSG_LENGTH = SPURT_HANDLE_BASE_OFFSET
        + SPURT_HANDLE_BASE_LENGTH;

    /**
     * Creates a Setup Request Message
     * 
     * @param byteBuf
     *            Existing ByteBuffer wrapping a message payload
     * @throws MessageException
     *             Indicates an invalid message was encountered
     */
    public SetupRequestMsg(final BytePoolObject byteBuf)
        throws MessageException {
        super(byteBuf);
    }

    /**
     * Create a new Setup Request Message given the protocol version to use when
     * constructing the message header.
     * 
     * @param protocolVersion
     *            Protocol version to use when constructing the message payload
     *            header.
     * 
     * @param byteBuf
     *            ByteBuffer wrapping a payload to use for data storage purposes
     * 
     * @throws MessageException
     *             Indicates an invalid message was encountered
     */
    public SetupRequestMsg(final short protocolVersion,
        final BytePoolObject byteBuf) throws MessageException {
        super(protocolVersion, MESSAGE_ID, byteBuf);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int numBytesInMessage() {
        // The wire length grows with the long forms: with both caller ID and voice group ID in
        // long form, the message is MSG_LENGTH + 4 + 3 bytes.
        return MSG_LENGTH + voiceIdExtraBytes() + callerIdExtraBytes();
    }

    /**
     * A long-form caller ID is 3 bytes longer than the short form counted in the base offsets.
     */
    protected final int callerIdExtraBytes() {
        return (isCallerIdLongForm()) ? 3 : 0;
    }

    public boolean isCallerIdLongForm() {
        return ByteArrayHelper.isLongForm(getMsgBuffer(), CALLER_ID_OFFSET);
    }

    private int voiceIdExtraBytes() {
        return (isVoiceIdLongForm()) ? 4
            : 0;
    }

    public boolean isVoiceIdLongForm() {
        // The voice group ID sits after the caller ID, so its form flag must be read at the offset
        // shifted by any caller ID long form.
        return ByteArrayHelper.isLongFormVGId16Bit(getMsgBuffer(),
            EXTENDED_VOICE_GROUP_ID_OFFSET + callerIdExtraBytes());
    }

    @Override
    public void setProtocolVersion(final short protocolVersion) {
        super.setProtocolVersion(protocolVersion);
    }

    /**
     * @return Call type (confirmed or unconfirmed)
     */
    public short getCallType() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
            CALL_TYPE_OFFSET);
    }

    @Override
    public void setCallType(final short callType) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CALL_TYPE_OFFSET,
            callType);
    }

    /**
     * @return Talker class attribute
     */
    public short getTalkerClass() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
            TALKER_CLASS_OFFSET);
    }

    /**
     * @param talkerClass
     *            Talker class attribute for this setup request message
     */
    public void setTalkerClass(final short talkerClass) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), TALKER_CLASS_OFFSET,
            talkerClass);
    }

    /**
     * @return Emergency/Encryption indicator for this setup request message
     */
    public short getEmergencyEncryptionIndicator() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
            EMERGENCY_ENCRYPT_INDICATOR_OFFSET);
    }

    /**
     * @param emerencyEncryptionIndicator
     *            Emergency/Encryption indicator for this setup request message
     */
    public void setEmergencyEncryptionIndicator(
        final short emerencyEncryptionIndicator) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
            EMERGENCY_ENCRYPT_INDICATOR_OFFSET, emerencyEncryptionIndicator);
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.bridenia.rf.lips.messages.mobile.IUserIdMsg#getCallerId()
     */
    @Override
    public UserId getCallerId() {
        return ByteArrayHelper.getUserId(getMsgBuffer(), CALLER_ID_OFFSET);
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.bridenia.rf.lips.messages.mobile.IUserIdMsg#setCallerId(com.bridenia.rf.lips.transferobject.client.UserId)
     */
    @Override
    public void setCallerId(final UserId userId) {
        // The caller ID form can change the message length, so the buffer limit is reset once the
        // new ID is written.
        ByteArrayHelper.setUserId(this, CALLER_ID_OFFSET, userId);
        ((Buffer) getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
    }

    /**
     * @return VINI information
     */
    public Vini getVini() {
        // The VINI offset depends on the caller ID form already in the buffer, so the caller ID
        // must be set before the VINI.
        return ByteArrayHelper.getVini(getMsgBuffer(), VINI_BASE_OFFSET
            + callerIdExtraBytes());
    }

    /**
     * @param vini
     *            VINI information
     */
    public void setVini(final Vini vini) {
        ByteArrayHelper.setVini(getMsgBuffer(),
            VINI_BASE_OFFSET + callerIdExtraBytes(), vini);
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.bridenia.rf.lips.messages.mobile.IVoiceGroupIdMsg#getVoiceGroupId()
     */
    @Override
    public VoiceGroupId getVoiceGroupId() {
        return ByteArrayHelper.getVoiceGroupId(this,
            EXTENDED_VOICE_GROUP_ID_OFFSET + callerIdExtraBytes());
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.bridenia.rf.lips.messages.mobile.IVoiceGroupIdMsg#setVoiceGroupId(com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId)
     */
    @Override
    public void setVoiceGroupId(final VoiceGroupId voiceGroupId) {
        // Changing the voice group ID form changes the length and moves the spurt handle, so the
        // limit is recomputed and the spurt handle should be written afterwards.
        ByteArrayHelper.setVoiceGroupId(this, EXTENDED_VOICE_GROUP_ID_OFFSET
            + callerIdExtraBytes(), voiceGroupId);
        ((Buffer) getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.bridenia.rf.lips.messages.mobile.ISpurtHandleMsg#getSpurtHandle()
     */
    @Override
    public short getSpurtHandle() {
        // The spurt handle is the last field, so both variable-length IDs shift it.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
            SPURT_HANDLE_BASE_OFFSET + voiceIdExtraBytes()
                + callerIdExtraBytes());
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.bridenia.rf.lips.messages.mobile.ISpurtHandleMsg#setSpurtHandle(short)
     */
    @Override
    public void setSpurtHandle(final short spurtHandle) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), SPURT_HANDLE_BASE_OFFSET
                + voiceIdExtraBytes() + callerIdExtraBytes(), spurtHandle);
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.bridenia.rf.lips.messages.mobile.IEmergencyEncryptionMsg#isEmergencyState()
     */
    @Override
    public boolean isEmergencyState() {
        // The low two bits carry the emergency state; only the pattern 01 counts as emergency, so
        // 11 reads as not emergency.
        return (getEmergencyEncryptionIndicator() & 0x3) == 0x1;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.bridenia.rf.lips.messages.mobile.IEmergencyEncryptionMsg#setEmergencyState(boolean)
     */
    @Override
    public void setEmergencyState(final boolean isEmergency) {
        if (isEmergency) {
            // Only bit 0 is set or cleared; the other indicator bits, including the encryption
            // bits, are kept.
            setEmergencyEncryptionIndicator(
                (short) (getEmergencyEncryptionIndicator() | 0x01));
        } else {
            // The 0xFE mask also clears any bits above the low byte, which the unsigned byte read
            // never supplies anyway.
            setEmergencyEncryptionIndicator(
                (short) (getEmergencyEncryptionIndicator() & 0xFE));
        }
    }

    /**
     * @return Is encryption enabled for this agency
     */
    public boolean isEncrypted() {
        // Bits 2 and 3 carry encryption; only the pattern 01 in those bits (value 0x4) means
        // encrypted.
        return (getEmergencyEncryptionIndicator() & 0xc) == 0x4;
    }

    /**
     * {@inheritDoc}
     * 
     * Returns false if validation fails with a MessageValidationException.
     */
    @Override
    public boolean isValid(final ICacheHelper cacheHelper) {
        try {
            final UserId userId = getCallerId();
            final Address addr = getBytePoolObject().getAddress();
            final VoiceGroupId vgid = getVoiceGroupId();
            // Checks run in order and stop at the first false: client known, voice group in the
            // caller's scan list, then a nonzero voice group ID.
            return MsgValidator.checkClient(getMHandleHash(), addr, cacheHelper)
                && MsgValidator.checkVgInScanList(userId, vgid, addr, cacheHelper)
                && (vgid.getVoiceGroupId() != 0);
        } catch (final MessageValidationException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void validateMsg(final BytePoolObject byteBuf,
        final boolean updateContent) throws MessageValidationException {
        super.validateMsg(byteBuf, updateContent);
        // Field ranges are only checked when the content is being updated from the buffer.
        if (updateContent) {
            final short callType = getCallType();
            final short talkerClass = getTalkerClass();
            StringBuffer validationErrors = null; // Lazy initialize the
                                                  // errors

            // check for valid call type
            if ((callType < 0) || (callType > 3)) {
                validationErrors = new StringBuffer();
                validationErrors
                    .append("Invalid Call Type for SetupRequestMsg, Value Out of Range; ");
            }

            // validate talker class
            if ((talkerClass < 0) || (talkerClass > 6)) {
                if (validationErrors == null) {
                    validationErrors = new StringBuffer();
                }
                validationErrors
                    .append("Invalid Talker Class for SetupRequestMsg, Value Out of Range; ");
            }

            // Were there validation errors
            if (validationErrors != null) {
                // All range errors are reported together in one exception rather than stopping at
                // the first.
                throw new MessageValidationException(validationErrors.toString());
            }
        }
    }

    @Override
    public void finalizeParameters(final RoutingState state) {
        // setting the M_Handle hash for message correlation purposes
        this.setMHandleHash(state.getMHandle());

        // setting our tx spurt handle
        this.setSpurtHandle(state.getTxSpurtHandle());
    }
}
