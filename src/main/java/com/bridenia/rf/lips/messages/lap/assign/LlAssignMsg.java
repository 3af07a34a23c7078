/*
 * Ll assign message whose fields after the five-byte LAP registration header sit at fixed base
 * offsets plus the sizes of two variable parts, an IP address and an LSAI, read back from their
 * own length bytes. Every accessor past the IP length byte therefore depends on length bytes
 * already written, so a builder must set the IP address, then the LSAI length and LSAI, before any
 * later field, or the later fields land at wrong offsets. A long-form user id in the caller slot
 * adds three more bytes before the registration option count. RegistrationOptionsIterator walks
 * the options over this message.
 */
package com.bridenia.rf.lips.messages.lap.assign;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageLengthException;
import com.bridenia.rf.lips.messages.lap.AbstractLapRegServerMsg;
import com.bridenia.rf.lips.messages.lap.LapRegMessageIdMap;
import com.bridenia.rf.lips.messages.mobile.IRegOption;
import com.bridenia.rf.lips.messages.mobile.RegistrationOptionsIterator;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.lsai.Cell;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

public class LlAssignMsg extends AbstractLapRegServerMsg implements IRegOption {

    private static final short MESSAGE_ID = LapRegMessageIdMap.Ll_ASSIGN;

    /**
     * 24 bytes of fields when the IP address and LSAI are empty, from the protocol byte at 5
     * through the option count at 28, giving 29.
     */
    protected static final int MSG_LENGTH = AbstractLapRegServerMsg.MSG_LENGTH
            + 24;

    private static final int USER_PROTOCOL_LENGTH = 1;

    private static final int MHANDLE_HASH_LENGTH = 5;

    private static final int IP_LENGTH_LENGTH = 1;

    private static final int PORT_LENGTH = 2;

    private static final int ATID_LENGTH = 1;

    private static final int LSAI_LENGTH_LENGTH = 1;

    /**
     * Base sizes of zero for the variable parts; their real sizes are added at run time from the
     * length bytes.
     */
    private static final int LSAI_LENGTH = 0;
    
    private static final int IP_LENGTH = 0;

    private static final int AU_CALL_TYPE_LENGTH = 1;

    private static final int AU_MODIFIER_LENGTH = 1;

    private static final int AU_VG_LENGTH = 4;

    private static final int AU_CALLEE_LENGTH = 6;

    private static final int NUMBER_REG_OPTIONS_LENGTH = 1;

    /**
     * Base offsets assuming an empty IP and LSAI: protocol 5, hash 6, IP length 11, IP and port
     * 12, ATId 14, LSAI length 15, LSAI and call type 16, modifier 17, VG 18, caller 22, option
     * count 28.
     */
    private static final int USER_PROTOCOL_OFFSET = AbstractLapRegServerMsg.MSG_LENGTH;

    private static final int MHANDLE_HASH_OFFSET = USER_PROTOCOL_OFFSET
            + USER_PROTOCOL_LENGTH;

    private static final int IP_LENGTH_OFFSET = MHANDLE_HASH_OFFSET
            + MHANDLE_HASH_LENGTH;

    private static final int IP_OFFSET = IP_LENGTH_OFFSET + IP_LENGTH_LENGTH;

    /**
     * Equal to IP_OFFSET because the port follows the IP bytes; accessors add getIPAddressLength,
     * so a four-byte address puts the port at 16.
     */
    private static final int PORT_OFFSET = IP_LENGTH_OFFSET + IP_LENGTH_LENGTH;

    private static final int ATID_OFFSET = PORT_OFFSET + PORT_LENGTH;

    private static final int LSAI_LENGTH_OFFSET = ATID_OFFSET + ATID_LENGTH;

    private static final int LSAI_OFFSET = LSAI_LENGTH_OFFSET
            + LSAI_LENGTH_LENGTH;

    private static final int AU_CALL_TYPE_OFFSET = LSAI_OFFSET + LSAI_LENGTH;

    private static final int AU_MODIFIER_OFFSET = AU_CALL_TYPE_OFFSET
            + AU_CALL_TYPE_LENGTH;

    private static final int AU_VG_OFFSET = AU_MODIFIER_OFFSET
            + AU_MODIFIER_LENGTH;

    /**
     * The caller user id takes AU_CALLEE_LENGTH's six bytes in short form, so the option count
     * sits six bytes later.
     */
    private static final int AU_CALLER_OFFSET = AU_VG_OFFSET + AU_VG_LENGTH;

    private static final int NUMBER_REG_OPTIONS_OFFSET = AU_CALLER_OFFSET
            + AU_CALLEE_LENGTH;

    private static final long serialVersionUID = -5658067315345011525L;

    /**
     * @param aVersion
     * @param aMsgBytes
     * @throws MessageException
     */
    public LlAssignMsg(short aVersion, BytePoolObject aMsgBytes)
            throws MessageException {
        super(aVersion, MESSAGE_ID, aMsgBytes);
    }

    /**
     * @param aMsgBytes
     * @throws MessageException
     */
    public LlAssignMsg(BytePoolObject aMsgBytes) throws MessageException {
        super(aMsgBytes);
    }
    
    /**
     * Overrides the inherited length check with an empty body, so this class checks no length when
     * built from received bytes.
     */
    @Override
    protected void validateLength(final BytePoolObject aMsgBytes) throws MessageLengthException {
    }
    

    /**
     * Returns the current limit of the underlying buffer, which may differ
     * from the length computed from the message contents.
     */
    @Override
    public int numBytesInMessage() {
        return (getBytePoolObject().getByteBuffer().limit());
    }

    @Override
    public int length() {
        // Worked example: a four-byte IP, a three-byte LSAI and a long-form caller id give 29 + 4
        // + 3 + 3 = 39 bytes.
        return MSG_LENGTH + getIPAddressLength() + getLSAILength()
                + calleeIdExtraBytes();
    }

    protected final int calleeIdExtraBytes() {
		// Three is the extra size of a long-form user id over its six-byte short form.
		if (isCalleeIdLongForm()) {
			return 3;
		} else {
			return 0;
		}
	}

	public boolean isCalleeIdLongForm() {
		// Checks the user id at the caller offset shifted by both variable lengths, so the IP and
		// LSAI length bytes must be written first.
		return ByteArrayHelper.isLongForm(getMsgBuffer(), AU_CALLER_OFFSET
				+ getIPAddressLength() + getLSAILength());
	}

	/**
     * @return Short
     * @uml.property name="userProtocolVersion"
     */
    public short getUserProtocolVersion() {
        return ByteArrayHelper
                .getUnsignedByte(getMsgBuffer(), USER_PROTOCOL_OFFSET);
    }

    /**
     * @param userProtocolVersion
     *            the userProtocolVersion to set
     * @uml.property name="userProtocolVersion"
     */
    public void setUserProtocolVersion(short userProtocolVersion) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), USER_PROTOCOL_OFFSET,
                userProtocolVersion);
    }

    /**
     * @return long
     * @uml.property name="mHandleHash"
     */
    public long getMHandleHash() {
        // The hash field is five bytes long; only the last four are read, as an unsigned int, and
        // the leading byte is skipped.
        return ByteArrayHelper.getUnsignedInt(getMsgBuffer(),
                MHANDLE_HASH_OFFSET + 1);
    }

    /**
     * @param mHandleHash
     *            the mHandleHash to set
     * @uml.property name="mHandleHash"
     */
    public void setMHandleHash(long mHandleHash) {
        // The leading byte of the five-byte field is written as zero before the four-byte value at
        // the next offset.
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), MHANDLE_HASH_OFFSET,
                (short) 0x0);
        ByteArrayHelper.setUnsignedInt(getMsgBuffer(), MHANDLE_HASH_OFFSET + 1,
                mHandleHash);
    }

    /**
     * @return the ipAddressLength
     */
    public short getIPAddressLength() {
        return ByteArrayHelper
                .getUnsignedByte(getMsgBuffer(), IP_LENGTH_OFFSET);
    }

    /**
     * @param aIPAddressLength
     *            the iPAddressLength to set
     */
    public void setIPAddressLength(short aIPAddressLength) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), IP_LENGTH_OFFSET,
                aIPAddressLength);
    }

    /**
     * @return byte[]
     * @uml.property name="iPAddress"
     */
    public byte[] getIPAddress() {
        return ByteArrayHelper.getByteArray(getMsgBuffer(), IP_OFFSET,
                getIPAddressLength());
    }

    /**
     * @param iPAddress
     *            the iPAddress to set
     * @uml.property name="iPAddress"
     */
    public void setIPAddress(byte[] iPAddress) {
        // The length byte is written first so that getIPAddress and every later accessor compute
        // their offsets from it.
        setIPAddressLength((short) iPAddress.length);
        ByteArrayHelper.setByteArray(getMsgBuffer(), IP_OFFSET,
                iPAddress.length, iPAddress);
    }

    /**
     * @return int
     * @uml.property name="uDPPort"
     */
    public int getUDPPort() {
        // With no IP bytes the port is at 12; with four it is at 16.
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), PORT_OFFSET
                + getIPAddressLength());
    }

    /**
     * @param uDPPort
     *            the uDPPort to set
     * @uml.property name="uDPPort"
     */
    public void setUDPPort(int uDPPort) {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), PORT_OFFSET
                + getIPAddressLength(), uDPPort);
    }

    /**
     * @return Short
     * @uml.property name="aTId"
     */
    public short getATId() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), ATID_OFFSET
                + getIPAddressLength());
    }

    /**
     * @param aTId
     *            the aTId to set
     * @uml.property name="aTId"
     */
    public void setATId(short aTId) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), ATID_OFFSET
                + getIPAddressLength(), aTId);
    }

    /**
     * @return Short
     * @uml.property name="lSAILength"
     */
    public short getLSAILength() {
        // The LSAI length byte follows ATId, at 15 plus the IP length.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
                LSAI_LENGTH_OFFSET + getIPAddressLength());
    }

    /**
     * @param lSAILength
     *            the lSAILength to set
     * @uml.property name="lSAILength"
     */
    public void setLSAILength(short lSAILength) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), LSAI_LENGTH_OFFSET
                + getIPAddressLength(), lSAILength);
    }

    /**
     * @return Cell
     * @uml.property name="LSAI"
     */
    public Cell getLSAI() {
        // Decoding takes the LSAI length and the ATId read from this message, so both must be set
        // before the LSAI is read back.
        return ByteArrayHelper.getLSAI(getMsgBuffer(), LSAI_OFFSET
                + getIPAddressLength(), getLSAILength(), getATId());
    }

    /**
     * @param lSAI
     *            the lSAI to set
     * @uml.property name="lSAI"
     */
    public void setLSAI(Cell lSAI) {
        // A null cell writes nothing and leaves the existing bytes in place; the LSAI length byte
        // is not updated here and has to be set separately to match the bytes written.
        if (lSAI != null) {
            ByteArrayHelper.setLSAI(getMsgBuffer(), LSAI_OFFSET
                    + getIPAddressLength(), lSAI);
        }
    }

    /**
     * @return Short
     * @uml.property name="activityUnderWayCallType"
     */
    public short getActivityUnderWayCallType() {
        // From here on, fields shift by both the IP and LSAI lengths; for example, IP 4 and LSAI 3
        // put the call type at 23.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
                AU_CALL_TYPE_OFFSET + getIPAddressLength() + getLSAILength());
    }

    /**
     * @param activityUnderWayCallType
     *            the activityUnderWayCallType to set
     * @uml.property name="activityUnderWayCallType"
     */
    public void setActivityUnderWayCallType(short activityUnderWayCallType) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), AU_CALL_TYPE_OFFSET
                + getIPAddressLength() + getLSAILength(),
                activityUnderWayCallType);
    }

    /**
     * @return Short
     * @uml.property name="activityUnderWayModifier"
     */
    public short getActivityUnderWayModifier() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
                AU_MODIFIER_OFFSET + getIPAddressLength() + getLSAILength());
    }

    /**
     * @param activityUnderWayModifier
     *            the activityUnderWayModifier to set
     * @uml.property name="activityUnderWayModifier"
     */
    public void setActivityUnderWayModifier(short activityUnderWayModifier) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), AU_MODIFIER_OFFSET
                + getIPAddressLength() + getLSAILength(),
                activityUnderWayModifier);
    }

    /**
     * @return VoiceGroupId
     * @uml.property name="activityUnderWayVG"
     */
    public VoiceGroupId getActivityUnderWayVG() {
        // Reads the four-byte voice group id at 18 plus both variable lengths, for example 25 for
        // IP 4 and LSAI 3.
        return ByteArrayHelper.get4ByteVoiceGroupId(this,
                AU_VG_OFFSET + getIPAddressLength() + getLSAILength());
    }

    /**
     * @param activityUnderWayVG
     *            the activityUnderWayVG to set
     * @uml.property name="activityUnderWayVG"
     */
    public void setActivityUnderWayVG(VoiceGroupId activityUnderWayVG) {
        ByteArrayHelper.set4ByteVoiceGroupId(this, AU_VG_OFFSET
                + getIPAddressLength() + getLSAILength(), activityUnderWayVG);
    }

    /**
     * @return UserId
     * @uml.property name="activityUnderWayCaller"
     */
    public UserId getActivityUnderWayCaller() {
        return ByteArrayHelper.getUserId(getMsgBuffer(),
                AU_CALLER_OFFSET + getIPAddressLength()
                        + getLSAILength());
    }

    /**
     * @param activityUnderWayCaller
     *            the activityUnderWayCaller to set
     * @uml.property name="activityUnderWayCaller"
     */
    public void setActivityUnderWayCaller(UserId activityUnderWayCaller) {
        // Writing a caller id in a different form changes calleeIdExtraBytes and so moves the
        // option count, so set this before setNumRegOptions.
        ByteArrayHelper.setUserId(this, AU_CALLER_OFFSET
                + getIPAddressLength() + getLSAILength(),
                activityUnderWayCaller);
    }

    /**
     * @return Short
     * @uml.property name="numRegOptions"
     */
    public short getNumRegOptions() {
        // The option count is at 28 plus the variable lengths, plus three for a long-form caller
        // id, for example 28 + 4 + 3 + 3 = 38.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
                NUMBER_REG_OPTIONS_OFFSET + getIPAddressLength()
                        + getLSAILength() + calleeIdExtraBytes());
    }

    /**
     * @param numRegOptions
     *            the numRegOptions to set
     * @uml.property name="numRegOptions"
     */
    public void setNumRegOptions(short numRegOptions) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
                NUMBER_REG_OPTIONS_OFFSET + getIPAddressLength()
                        + getLSAILength() + calleeIdExtraBytes(),
                numRegOptions);
    }

    @Override
    public RegistrationOptionsIterator getOptionsIterator() {
        // Returns a new iterator over this message on each call.
        return new RegistrationOptionsIterator(this);
    }
}
