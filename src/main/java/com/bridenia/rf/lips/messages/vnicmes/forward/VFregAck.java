package com.bridenia.rf.lips.messages.vnicmes.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageLengthException;
import com.bridenia.rf.lips.messages.mobile.IRegOption;
import com.bridenia.rf.lips.messages.mobile.RegistrationOptionsIterator;
import com.bridenia.rf.lips.messages.vnicmes.AbstractSiteIdUserIdViniStatusMsg;

/**
 * V-nic to mes Forward Registration Ack.
 *
 */
public class VFregAck extends AbstractSiteIdUserIdViniStatusMsg implements IRegOption {
    /**
     * Field widths in bytes. Each field's offset is the previous field's offset plus its width, so
     * changing one width shifts every field after it.
     */
    private static final int REG_RESULT_MASK_LENGTH = 1;
    private static final int ALERT_SEQ_NUM_LENGTH = 2;
    private static final int P2P_CALL_DATA_LENGTH_LENGTH = 1;
    private static final int NUMBER_REGISTRATION_OPTIONS_LENGTH = 1;
    private static final int REG_RENEWAL_INTERVAL_LENGTH = 1;
    private static final int PROVISIONING_INITIATION_TIMEOUT_LENGTH = 1;
    private static final int MOBILITY_RETRANS_INTERVAL_LENGTH = 1;
    private static final int MAX_MOBILITY_RETRANS_LENGTH = 1;
    private static final int P2P_RETRANS_INTERVAL_LENGTH = 1;
    private static final int MAX_P2P_RETRANS_LENGTH = 1;
    private static final int BEARER_RETRANS_INTERVAL_LENGTH = 1;
    private static final int MAX_BEARER_RETRANS_LENGTH = 1;
    private static final int EMERGENCY_RETRAN_INTERVAL_LENGTH = 1;
    private static final int MAX_EMERGENCY_RETRAN_INTERVAL_LENGTH = 1;
    private static final int GLOBAL_PROFILE_ROUTED_GROUPS_LENGTH = 2;
    private static final int AFFLIATIONS_SELECTED_PROFILE_ROUTED_GROUPS_LENGTH = 2;

    /**
     * Successful.
     */
    public static final short STATUS_SUCCESSFUL = 0;

    /**
    * Unspecified Failure.
    */
    public static final short STATUS_FAILURE_UNSPECIFIED = 1;

    /**
     * Unkown mes.
     */
    public static final short STATUS_FAILURE_UNKNOWN_MES = 2;

    /**
     * Home VNIC down.
     */
    public static final short STATUS_FAILURE_HOME_VNIC_DOWN = 8;

    /**
       * Serving VNIC congested.
       */
    public static final short STATUS_FAILURE_SERVE_VNIC_CONG = 9;

    /**
     * Aged nonce.
     */
    public static final short STATUS_FAILURE_AGED_NONCE = 10;

    /**
    * Excess VINI.
    */
    public static final short STATUS_FAILURE_EXCESS_VINI = 11;

    /**
     * Missing Password.
     */
    public static final short STATUS_FAILURE_MISSING_PW = 6;

    /**
     * Invalid Password.
     */
    public static final short STATUS_FAILURE_INVALID_PW = 7;

    /**
    * Nonce or VNIC group changing in UAS.
    */
    public static final short STATUS_FAILURE_VG_CHANGING_IN_UAS = 12;

    /**
    * Invalid Credentials.
    */
    public static final short STATUS_FAILURE_INVALID_CRED = 13;

    /**
    * Invalid mes Credentials.
    */
    public static final short STATUS_FAILURE_MES_CR_FAILED = 14;

    /**
    * Unsupported Option.
    */
    public static final short STATUS_FAILURE_UNSUPPORTED_OPTION = 15;

    /**
     * Registration Result Mask bit bsed.
     * Proxy Personality deleted
     */
    public static final short REG_RESULT_MASK_PROXY_PERS_DL = 0x0001;

    /**
     * Registration Result Mask bit bsed.
     * mes Personality deleted
     */
    public static final short REG_RESULT_MASK_MES_PERS_DL = 2;

    /**
     * Registration Result Mask bit bsed.
     * Emergency Active
     */
    public static final short REG_RESULT_MASK_EMERG_ACTIVE = 4;

    /**
     * Point to Point Call Active
     */
    public static final short REG_RESULT_MASK_P2P_ACTIVE = 8;

    /**
    * Registration Result Mask bit bsed.
    * Disable Indication
    */
    public static final short REG_RESULT_MASK_UNIT_DISABLED = 16;

    /**
     * Serial Version UID.
     */
    private static final long serialVersionUID = 2383742987981840479L;

    /**
     * Constructor which takes a byte array to parse.
     * @param byteArray array to parse
     * @throws MessageException message parse error
     */
    public VFregAck(final BytePoolObject byteArray) throws MessageException {
        // Parses an inbound message. validateLength below accepts any size, so a short buffer is
        // only found when a field is read.
        super(byteArray);
    }

    /**
     * Create Outbound Message, Header construction.
     *
     * @param siteId site ID
     * @param userId user ID
     * @param poolObject the byte array pool object
     * @throws MessageException if the length is wrong
     */
    public VFregAck(final short siteId, final short userId, final BytePoolObject poolObject) throws MessageException {
        // Builds an outbound message. Fields are filled in afterwards with the setters, using the
        // same offsets that parsing uses.
        super(siteId, userId, poolObject);
    }

    /**
     *
     * @return size of buffer
     */
    public int numBytesInMessage() {
        // This is the byte buffer's limit, which can differ from length() when the buffer holds
        // option entries or spare capacity.
        return super.getBytePoolObject().getByteBuffer().limit();
    }

    /**
     * @return length of this message
     */
    public int length() {
        // Total length is the fixed part up to the start of the registration options, plus any
        // extra caller-ID bytes. The option entries themselves are not counted here.
        return getRegistrationOptionsOffset() + super.callerIdExtraBytes();
    }

    /**
     * @return mobility Retransmission Interval
     */
    public short getMobilityRetransInterval() {
        // Every accessor adds callerIdExtraBytes() to the fixed offset, because a variable
        // caller-ID area in the parent pushes all of these fields back by that many bytes.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getMobilityRetransIntervalOffset() + super.callerIdExtraBytes());
    }

    /**
     * Set the mobility Retransmission Interval.
     *
     * @param value  mobility retransmission interval
     */
    public void setMobilityRetransInterval(final short value) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getMobilityRetransIntervalOffset() + super.callerIdExtraBytes(), value);
    }

    /**
     * @return Maximum mobility Retransmissions
     */
    public short getMaxMobilityRetrans() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getMaxMobilityRetransOffset() + super.callerIdExtraBytes());
    }

    /**
     * Set the Maximum mobility Retransmissions.
     *
     * @param value  Maximum mobility Retransmissions
     */
    public void setMaxMobilityRetrans(final short value) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getMaxMobilityRetransOffset() + super.callerIdExtraBytes(), value);
    }

    /**
     * @return Registration Renewal Interval
     */
    public int getRegRenewalInterval() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getRegRenewalIntervalOffset() + super.callerIdExtraBytes());
    }

    /**
     * Set the Registration Renewal Interval.
     *
     * @param value  Registration Renewal Interval
     */
    public void setRegRenewalInterval(final int value) {
        // The int is cut to its low byte before it is stored, so only 0..255 keep their value. For
        // example, 300 is stored as 44.
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getRegRenewalIntervalOffset() + super.callerIdExtraBytes(), (short) (byte) (value));
    }

    /**
     * @return Provisioning Initiation Timeout
     */
    public short getProvisioningIntiationTimeout() {
        return ByteArrayHelper.getUnsignedByte(
                getMsgBuffer(), getProvisioningInitiationTimeoutOffset() + super.callerIdExtraBytes());
    }

    /**
     * Set the Provisioning Initiation Timeout.
     *
     * @param value  Provisioning Initiation Timeout
     */
    public void setProvisioningIntiationTimeout(final short value) {
        ByteArrayHelper.setUnsignedByte(
                getMsgBuffer(), getProvisioningInitiationTimeoutOffset() + super.callerIdExtraBytes(), value);
    }

    /**
     * @return P2P Retransmission Interval
     */
    public short getP2PRetransInterval() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getP2pRetransIntervalOffset() + super.callerIdExtraBytes());
    }

    /**
     * Set the P2P Retransmission Interval.
     *
     * @param value  P2P Retransmission Interval
     */
    public void setP2PRetransInterval(final short value) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getP2pRetransIntervalOffset() + super.callerIdExtraBytes(), value);
    }

    /**
     * @return maximum P2P Retransmission
     */
    public short getMaxP2PRetrans() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getMaxP2pRetransOffset() + super.callerIdExtraBytes());
    }

    /**
     * Set the Maximum P2P Retransmission.
     *
     * @param value  Maximum P2P Retransmission
     */
    public void setMaxP2PRetrans(final short value) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getMaxP2pRetransOffset() + super.callerIdExtraBytes(), value);
    }

    /**
     * @return Bearer Retransmission Interval
     */
    public short getBearerRetransInterval() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getBearerRetransIntervalOffset() + super.callerIdExtraBytes());
    }

    /**
     * Set the Bearer Retransmission Interval.
     *
     * @param value  Bearer Retransmission Interval
     */
    public void setBearerRetransInterval(final short value) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getBearerRetransIntervalOffset() + super.callerIdExtraBytes(), value);
    }

    /**
     * @return Maximum Bearer Retransmissions
     */
    public short getMaxBearerRetrans() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getMaxBearerRetransOffset() + super.callerIdExtraBytes());
    }

    /**
     * Set the Maximum Bearer Retransmissions.
     *
     * @param value  Maximum Bearer Retransmissions
     */
    public void setMaxBearerRetrans(final short value) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getMaxBearerRetransOffset() + super.callerIdExtraBytes(), value);
    }

    /**
     * @return the time interval between the sending of an emergency request message
     *         and the first subsequent retransmission of that message
     */
    public short getEmergencyRetranInterval() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getEmergencyRetranIntervalOffset() + super.callerIdExtraBytes());
    }

    /**
     * Set the time interval between the sending of an emergency request message
     *         and the first subsequent retransmission of that message.
     *
     * @param value  Emergency Retransmissions
     */
    public void setEmergencyRetranInterval(final short value) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getEmergencyRetranIntervalOffset() + super.callerIdExtraBytes(), value);
    }

    /**
     * @return maximum emergency retransmission interval
     */
    public short getMaxEmergencyRetranInterval() {
        return ByteArrayHelper.getUnsignedByte(
                getMsgBuffer(), getMaxEmergencyRetranIntervalOffset() + super.callerIdExtraBytes());
    }

    /**
     * Set the Maximum emergency retransmission interval.
     *
     * @param value  Maximum emergency retransmission interval
     */
    public void setMaxEmergencyRetranInterval(final short value) {
        ByteArrayHelper.setUnsignedByte(
                getMsgBuffer(), getMaxEmergencyRetranIntervalOffset() + super.callerIdExtraBytes(), value);
    }

    /**
     *
     * @return Global profile Routed Groups
     */
    public int getGlobalProfileRoutedGroup() {
        // A two-byte unsigned field, read as 0..65535 into an int.
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getGlobalProfileRoutedGroupsOffset() + super.callerIdExtraBytes());
    }

    /**
     * Set the Global profile Routed Groups.
     *
     * @param value  Global profile Routed Groups
     */
    public void setGlobalProfileRoutedGroup(final int value) {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), getGlobalProfileRoutedGroupsOffset() + super.callerIdExtraBytes(), value);
    }

    /**
     * @return Affiliations Selected Profile Routed Groups
     */
    public int getAffiliationsSelectedProfileRoutedGroups() {
        return ByteArrayHelper.getUnsignedShort(
                getMsgBuffer(), getAffliationsSelectedProfileRoutedGroupsOffset() + super.callerIdExtraBytes());
    }

    /**
     * Set the Affiliations Selected Profile Routed Groups.
     *
     * @param value  Affiliations Selected Profile Routed Groups
     */
    public void setAffiliationsSelectedProfileRoutedGroups(final int value) {
        ByteArrayHelper.setUnsignedShort(
                getMsgBuffer(), getAffliationsSelectedProfileRoutedGroupsOffset() + super.callerIdExtraBytes(), value);
    }

    /**
     * Notification of Registration Status, see the REG_RESULT_MASK_ constants.
     *
     * @return the Registration Result Mask
     */
    public short getRegResultMask() {
        // Test single bits against the REG_RESULT_MASK_ constants with a bitwise AND, not with
        // equality, because several bits may be set at once.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getRegResultMaskOffset() + super.callerIdExtraBytes());
    }

    /**
     * Notification of Registration Status, see the REG_RESULT_MASK_ constants.
     *
     * @param value  the Registration Result Mask
     */
    public void setRegResultMask(final short value) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getRegResultMaskOffset() + super.callerIdExtraBytes(), value);
    }

    /**
     * @return the mes Alert Sequence Number
     */
    public int getAlertSeqNum() {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getAlertSeqNumOffset() + super.callerIdExtraBytes());
    }

    /**
     * Set the mes Alert Sequence Number.
     *
     * @param value  the mes Alert Sequence Number
     */
    public void setAlertSeqNum(final int value) {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), getAlertSeqNumOffset() + super.callerIdExtraBytes(), value);
    }

    /**
     * P2P Call Data Length.
     * Always 0 for this message.
     *
     * @return the P2P Call Data Length
     */
    public short getP2PCallDataLength() {
        // Fixed at 0 so that no call data area is reserved between the length field and the
        // options count. Any other value would move every later offset.
        return 0;
    }

    /**
     * P2P Call Data Length.
     * Ignored for this message.
     *
     * @param value  the P2P Call Data Length
     */
    public void setP2PCallDataLength(final short value) {
        // not used, dont allow
    }

    /**
     * @return number of registration options in the next field
     */
    public short getNumberRegistrationOptions() {
        // Gives the number of option entries that follow at getRegistrationOptionsOffset(). The
        // iterator relies on this count being right.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getNumberRegistrationOptionsOffset() + super.callerIdExtraBytes());
    }

    /**
     * Set the number of registration options in the next field.
     *
     * @param value  number of registration options in the next field
     */
    public void setNumberRegistrationOptions(final short value) {
        ByteArrayHelper.setUnsignedByte(
                getMsgBuffer(), getNumberRegistrationOptionsOffset() + super.callerIdExtraBytes(), value);
    }

    /**
     * No length check is done for this message.
     *
     * @param byteArray The byte array to use to build this message
     *
     * @throws MessageLengthException never thrown here
     */
    protected void validateLength(final BytePoolObject byteArray) throws MessageLengthException {
    }

    /**
     * @return Mobility Retransmission Interval offset
     */
    private int getMobilityRetransIntervalOffset() {
        // The first field after the common header starts at byte 20. Every later field offset is
        // chained from this value, so it must match the header size of the parent class.
        return 20;
    }

    /**
     * @return Mobility Retransmission Interval length
     */
    private int getMobilityRetransIntervalLength() {
        return MOBILITY_RETRANS_INTERVAL_LENGTH;
    }

    /**
     * @return Maximum mobility Retransmissions offset
     */
    private int getMaxMobilityRetransOffset() {
        return getMobilityRetransIntervalOffset() + getMobilityRetransIntervalLength();
    }

    /**
     * @return Maximum mobility Retransmissions length
     */
    private int getMaxMobilityRetransLength() {
        return MAX_MOBILITY_RETRANS_LENGTH;
    }

    /**
     * @return Registration Renewal Interval offset
     */
    public int getRegRenewalIntervalOffset() {
        return getMaxMobilityRetransOffset() + getMaxMobilityRetransLength();
    }

    /**
     * @return Registration Renewal Interval length
     */
    public int getRegRenewalIntervalLength() {
        return REG_RENEWAL_INTERVAL_LENGTH;
    }

    /**
     * @return Provisioning Initiation Timeout offset
     */
    private int getProvisioningInitiationTimeoutOffset() {
        return getRegRenewalIntervalOffset() + getRegRenewalIntervalLength();
    }

    /**
     * @return Provisioning Initiation Timeout length
     */
    private int getProvisioningInitiationTimeoutLength() {
        return PROVISIONING_INITIATION_TIMEOUT_LENGTH;
    }

    /**
     * @return P2P Retransmission Interval offset
     */
    private int getP2pRetransIntervalOffset() {
        return getProvisioningInitiationTimeoutOffset() + getProvisioningInitiationTimeoutLength();
    }

    /**
     * @return P2P Retransmission Interval length
     */
    private int getP2pRetransIntervalLength() {
        return P2P_RETRANS_INTERVAL_LENGTH;
    }

    /**
     * @return Maximum P2P Retransmission offset
     */
    private int getMaxP2pRetransOffset() {
        return getP2pRetransIntervalOffset() + getP2pRetransIntervalLength();
    }

    /**
     * @return Maximum P2P Retransmission length
     */
    private int getMaxP2pRetransLength() {
        return MAX_P2P_RETRANS_LENGTH;
    }

    /**
     * @return Bearer Retransmission Interval offset
     */
    private int getBearerRetransIntervalOffset() {
        return getMaxP2pRetransOffset() + getMaxP2pRetransLength();
    }

    /**
     * @return Bearer Retransmission Interval Length
     */
    private int getBearerRetransIntervalLength() {
        return BEARER_RETRANS_INTERVAL_LENGTH;
    }

    /**
     * @return Maximum Bearer Retransmissions offset
     */
    private int getMaxBearerRetransOffset() {
        return getBearerRetransIntervalOffset() + getBearerRetransIntervalLength();
    }

    /**
     * @return Maximum Bearer Retransmissions length
     */
    private int getMaxBearerRetransLength() {
        return MAX_BEARER_RETRANS_LENGTH;
    }

    /**
     * @return the time interval between the sending of an emergency request message and the first
     *         subsequent retransmission of that message offset
     */
    private int getEmergencyRetranIntervalOffset() {
        return getMaxBearerRetransOffset() + getMaxBearerRetransLength();
    }

    /**
     * @return the time interval between the sending of an emergency request message and the first
     *         subsequent retransmission of that message length
     */
    private int getEmergencyRetranIntervalLength() {
        return EMERGENCY_RETRAN_INTERVAL_LENGTH;
    }

    /**
     * @return maximum emergency retransmission interval offset
     */
    private int getMaxEmergencyRetranIntervalOffset() {
        return getEmergencyRetranIntervalOffset() + getEmergencyRetranIntervalLength();
    }

    /**
     * @return maximum emergency retransmission interval length
     */
    private int getMaxEmergencyRetranIntervalLength() {
        return MAX_EMERGENCY_RETRAN_INTERVAL_LENGTH;
    }

    /**
     * @return Global Profile Routed Group offset
     */
    private int getGlobalProfileRoutedGroupsOffset() {
        return getMaxEmergencyRetranIntervalOffset() + getMaxEmergencyRetranIntervalLength();
    }

    /**
     * @return 2
     */
    private int getGlobalProfileRoutedGroupsLength() {
        return GLOBAL_PROFILE_ROUTED_GROUPS_LENGTH;
    }

    /**
     * @return Affiliations Selected Profile Routed Groups offset
     */
    private int getAffliationsSelectedProfileRoutedGroupsOffset() {
        return getGlobalProfileRoutedGroupsOffset() + getGlobalProfileRoutedGroupsLength();
    }

    /**
     * @return 2
     */
    private int getAffiliationsSelectedProfileRoutedGroupsLength() {
        return AFFLIATIONS_SELECTED_PROFILE_ROUTED_GROUPS_LENGTH;
    }

    /**
     * @return Registratoin Results Mask offset
     */
    private int getRegResultMaskOffset() {
        return getAffliationsSelectedProfileRoutedGroupsOffset() + getAffiliationsSelectedProfileRoutedGroupsLength();
    }

    /**
     * @return 1
     */
    private int getRegResultMaskLength() {
        return REG_RESULT_MASK_LENGTH;
    }

    /**
     * @return alert seq num offset
     */
    private int getAlertSeqNumOffset() {
        return getRegResultMaskOffset() + getRegResultMaskLength();
    }

    /**
     * @return alert seq num length
     */
    private int getAlertSeqNumLength() {
        return ALERT_SEQ_NUM_LENGTH;
    }

    /**
     * @return P2P Call data length offset
     */
    private int getP2pCallDataLengthOffset() {
        return getAlertSeqNumOffset() + getAlertSeqNumLength();
    }

    /**
     * @return 1
     */
    private int getP2pCallDataLengthLength() {
        return P2P_CALL_DATA_LENGTH_LENGTH;
    }

    /**
     * @return number of options offset
     */
    private int getNumberRegistrationOptionsOffset() {
        // The P2P call data length is always 0 here, so the options count sits right after the
        // one-byte length field. The offset of that field is 20+1+1+1+1+1+1+1+1+1+1+2+2+1+2 = 37,
        // so the count is at 38 and the options start at 39, before caller-ID extra bytes.
        return getP2pCallDataLengthOffset() + getP2pCallDataLengthLength() + getP2PCallDataLength();
    }

    /**
     * @return number of options length
     */
    private int getNumberRegistrationOptionsLength() {
        return NUMBER_REGISTRATION_OPTIONS_LENGTH;
    }

    /**
     * @return registration options offset
     */
    private int getRegistrationOptionsOffset() {
        return getNumberRegistrationOptionsOffset() + getNumberRegistrationOptionsLength();
    }

    /**
     * @return new iterator
     */
    public RegistrationOptionsIterator getOptionsIterator() {
        // Each call returns a fresh iterator that walks the options through the IRegOption view of
        // this message.
        return new RegistrationOptionsIterator(this);
    }
}
