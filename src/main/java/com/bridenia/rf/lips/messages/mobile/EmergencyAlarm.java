package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.common.ICacheHelper;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageValidationException;
import com.bridenia.rf.lips.messages.MsgValidator;
import com.bridenia.rf.lips.transferobject.location.LocationReport;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.nio.Buffer;

/**
 * The Emergency Alarm mobile message.
 */
public class EmergencyAlarm extends AbstractUserServiceMsg
        implements IVoiceGroupIdMsg {
    /**
     * Bit Mask for the Silent EmergencyAlarm.
     */
    public static final short FLAGS_SILENT = 0x01;

    /**
     * Bit Mask for the Group EmergencyAlarm.
     */
    public static final short FLAGS_GROUP = 0x02;

    /**
     * Bit Mask for the Individual EmergencyAlarm.
     */
    public static final short FLAGS_INDIVIDUAL = 0x04;

    /**
     * GPS Location Included.
     */
    public static final short GPS_LOCATION_INCLUDED = 0x01;

    /**
     * No GPS Location Included.
     */
    public static final short NO_GPS_INCLUDED = 0x00;

    /**
     * Serial Versionn UID.
     */
    private static final long serialVersionUID = 7936192383952721871L;

    /**
     * The uniquely identifies a message. This value can be used by message
     * handlers.
     */
    private static final short MESSAGE_ID = 0xc8;

    /** The length of the voice group field. */
    private static final int EMERGENCY_VOICE_GROUP_LENGTH = 3;

    /** The length of the emergency alert flags field. */
    private static final int EMERGENCY_ALERT_FLAGS_LENGTH = 1;

    /** The length of the GPS location field. */
    private static final int GPS_LOCATION_LENGTH = 1;

    /** The length of the bit length field. */
    private static final int BIT_LENGTH_LENGTH = 2;

    /** The length of the location coding scheme field. */
    private static final int LOCATION_CODING_SCHEME_LENGTH = 0;

    /** The offset of the voice group field. */
    private static final int EMERGENCY_VOICE_GROUP_OFFSET = AbstractUserServiceMsg.MSG_LENGTH;

    /** The offset of the emergency alert flags field. */
    private static final int EMERGENCY_ALERT_FLAGS_OFFSET = EMERGENCY_VOICE_GROUP_OFFSET
            + EMERGENCY_VOICE_GROUP_LENGTH;

    /** The offset of the GPS location field. */
    private static final int GPS_LOCATION_OFFSET = EMERGENCY_ALERT_FLAGS_OFFSET
            + EMERGENCY_ALERT_FLAGS_LENGTH;

    /** The offset of the bit length field. */
    private static final int BIT_LENGTH_OFFSET = GPS_LOCATION_OFFSET
            + GPS_LOCATION_LENGTH;

    /** The offset of the location coding scheme field. */
    private static final int LOCATION_CODING_SCHEME_OFFSET = BIT_LENGTH_OFFSET
            + BIT_LENGTH_LENGTH;

    /** The offset of the location system data field. */
    private static final int LOCATION_SYSTEM_DATA_OFFSET = LOCATION_CODING_SCHEME_OFFSET
            + LOCATION_CODING_SCHEME_LENGTH;

    /** The size of the message header. */
    private static final int MSG_LENGTH = BIT_LENGTH_OFFSET + BIT_LENGTH_LENGTH;

    /**
     * Constructs an EmergencyAlarm using the buffer from an existing message.
     * Used to create a specific message from the generic MobileMessage super
     * class.
     * 
     * @param aMsg a generic MobileMsg containing a BytePoolObject.
     * @throws MessageException if the message is truncated or has some other
     *             formatting problem.
     */
    public EmergencyAlarm(BytePoolObject aMsg) throws MessageException {
        // Wraps a received buffer; variable-length caller id and voice group shift all later
        // fields.
        super(aMsg);
    }

    /**
     * Constructor that allows for the setting of the messages sequence number.
     * 
     * @param msgSeqNum the message sequnce # of the message.
     * @param aMsg a generic BytePoolObject.
     * @throws MessageException if the message is truncated or has some other
     *             formatting problem.
     */
    public EmergencyAlarm(short msgSeqNum, BytePoolObject aMsg)
            throws MessageException {
        // Stamps MESSAGE_ID 0xc8 for an outgoing alarm.
        super(msgSeqNum, MESSAGE_ID, aMsg);
    }
    
    /**
     * Do an additional part of the validation. It is also making sure
     * that the sender is allowed on the voice group they are claiming
     * to be in or they are trying to exceed.
     * 
     * <b>ALL</b> messages which have a user id and some kind of group
     * should implement this method.
     * 
     * @param iCh the cache handler
     * @return true if the message is valid, false otherwise.
     */
    @Override
    public boolean isValid(ICacheHelper iCh) {
        // Checks that the sender and claimed emergency group agree with the cache, using the
        // buffer's source address.
        try {
            return MsgValidator.checkClientAndVoiceGroup(
                    getUserId(), getEmergencyVG(),
                    super.getBytePoolObject().getAddress(), iCh);
        } catch(MessageValidationException e){
            // A validation exception is logged and the message treated as invalid.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int numBytesInMessage() {
        // Total size adds the location data bytes; e.g. 24 bits adds 3, while a non-multiple of 8
        // rounds up to include the final partial byte.
        return MSG_LENGTH + callerIdExtraBytes() + emergencyVGExtraBytes()
                + (getLengthInBits() + 7) / 8;
    }

    /**
     * Calculates how many extra bytes for the voice group id compared to the
     * constant.
     * 
     * @return how many extra bytes for the voice group id compared to the
     *         constant.
     */
    private int emergencyVGExtraBytes() {
        int answer = 0;
        // The long form adds 4 bytes beyond the 3-byte short voice group field.
        if (this.isEmergencyVGLongForm()) {
            answer = 4;
        }
        return answer;
    }

    /**
     * Determines whether or not the emergency voice group is coded in the
     * long form.
     * 
     * @return true if the emergency voice group is coded in the long form,
     *         false if it is in the short form
     */
    public boolean isEmergencyVGLongForm() {
        // The form flag is read from the voice group field itself, after any extra caller id
        // bytes.
        return ByteArrayHelper.isLongForm(getMsgBuffer(), EMERGENCY_VOICE_GROUP_OFFSET
                + callerIdExtraBytes());

    }

    /**
     * Sets the voice group field. The format of the ID is impacted by the
     * current value of isLongForm.
     * 
     * @param emergencyVoiceGroupId the voice group field.
     * @see #isEmergencyVGLongForm
     */
    public void setEmergencyVG(VoiceGroupId emergencyVoiceGroupId) {
        // The encoding written must match the long-form flag, since later offsets assume that
        // size.
        ByteArrayHelper.setVoiceGroupId(this, EMERGENCY_VOICE_GROUP_OFFSET
                + this.callerIdExtraBytes(), emergencyVoiceGroupId);
    }

    /**
     * Gets the voice group field. The format of the ID is impacted by the
     * current value of isLongForm.
     * 
     * @return the voice group field.
     * @see #isEmergencyVGLongForm
     */
    public VoiceGroupId getEmergencyVG() {

        return ByteArrayHelper.getVoiceGroupId(this, EMERGENCY_VOICE_GROUP_OFFSET
                + this.callerIdExtraBytes());
    }

    /**
     * Gets the emergency alert flags field.
     * 
     * @return The emergency alert flags field.
     */
    public short getEmergencyAlertFlags() {
        // Every field after the voice group shifts by both caller id and voice group extra bytes.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), EMERGENCY_ALERT_FLAGS_OFFSET
                + this.callerIdExtraBytes()
                + this.emergencyVGExtraBytes());
    }

    /**
     * Sets the emergency alert flags field.
     * 
     * @param emergencyAlertFlags The emergency alert flags field.
     */
    public void setEmergencyAlertFlags(short emergencyAlertFlags) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), EMERGENCY_ALERT_FLAGS_OFFSET
                + this.callerIdExtraBytes()
                + this.emergencyVGExtraBytes(), emergencyAlertFlags);
    }

    /**
     * Indicates whether or not Location Data is included.
     * 
     * @return Indicates whether or not Location Data is included.
     */
    public short getGPSLocation() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), GPS_LOCATION_OFFSET
                + this.callerIdExtraBytes() + this.emergencyVGExtraBytes());
    }

    /**
     * Sets whether or not Location Data is included.
     * 
     * @param gpsLocation Indicates whether or not Location Data is included.
     */
    public void setGPSLocation(short gpsLocation) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), GPS_LOCATION_OFFSET
                + this.callerIdExtraBytes() + this.emergencyVGExtraBytes(),
                gpsLocation);
    }

    /**
     * Gets the number of bits that contain the optional Location data.
     * 
     * @return The number of bits that contain the optional Location data.
     */
    public int getLengthInBits() {
        // Location data length is in bits, stored as an unsigned 16-bit value.
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), BIT_LENGTH_OFFSET
                + this.callerIdExtraBytes() + this.emergencyVGExtraBytes());
    }

    /**
     * Sets the number of bits that contain the optional Location data.
     * 
     * @param bitLength The number of bits that contain the optional Location
     *            data.
     */
    public void setLengthInBits(int bitLength) {
        // The bit length must be set after caller id and voice group so its offset is final.
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), BIT_LENGTH_OFFSET
                + this.callerIdExtraBytes() + this.emergencyVGExtraBytes(),
                bitLength);
        // Moves the buffer limit so the location data is included in the sent size.
        BytePoolObject bpo = super.getBytePoolObject();
        ((Buffer) bpo.getByteBuffer()).limit(numBytesInMessage());
    }

    /**
     * Sets the location coding scheme field.
     * 
     * @param locationCodingScheme the location coding scheme.
     */
    public void setLocationCodingScheme(short locationCodingScheme) {
        // The coding scheme shares its position with the first location data byte because its
        // length constant is 0.
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), LOCATION_CODING_SCHEME_OFFSET
                + this.callerIdExtraBytes()
                + this.emergencyVGExtraBytes(), locationCodingScheme);
    }

    /**
     * Gets the location coding scheme field.
     * 
     * @return the location coding scheme field.
     */
    public short getLocationCodingScheme() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), LOCATION_CODING_SCHEME_OFFSET
                + this.callerIdExtraBytes()
                + this.emergencyVGExtraBytes());
    }

    /**
     * Gets a copy of the location system data field.  This 
     * may be changed now and not reflected in existing messages.
     * 
     * The format of system data is impacted by the location 
     * coding scheme.
     * 
     * @return the a copy of the location system data field.  
     * @see #getLocationCodingScheme()
     * @see #getLocationReport()
     */
    public byte[] getLocationSystemData() {
        // How many bytes are read is decided by the coding scheme passed here.
        return ByteArrayHelper.getGPSLocation(getMsgBuffer(), LOCATION_SYSTEM_DATA_OFFSET
                + this.callerIdExtraBytes() + this.emergencyVGExtraBytes(),
                this.getLocationCodingScheme());
    }

    /**
     * Sets the location system data field.
     * 
     * This is equivalent to several set methods, but this allows you
     * to set everything at once.
     * 
     * @param locationSystemData the location system data field.
     */
    public void setLocationSystemData(byte[] locationSystemData) {
        // Bytes are written at the location data offset; the bit length must be set separately to
        // size the message.
        ByteArrayHelper.setGPSLocation(getMsgBuffer(),
                LOCATION_SYSTEM_DATA_OFFSET + this.callerIdExtraBytes()
                        + this.emergencyVGExtraBytes(),
                locationSystemData);
    }
    
    /**
     * Gets a copy of the location reported field.  This 
     * may be changed now and not reflected in existing messages.
     * 
     * @return the a copy of the location report field, null if there is no
     *         location data.
     * @see #getLocationCodingScheme()
     * @see #getLocationSystemData()
     */
    public LocationReport getLocationReport(){
        LocationReport answer = null;
        byte[] locationSystemData = getLocationSystemData();
        // No report is built when the location data is empty, so callers get null.
        if(locationSystemData.length > 0){
            answer = new LocationReport(
                    (short) 11, locationSystemData);
        }
        return answer;
    }

    /**
     * Sets the voice group field. The format of the ID is impacted by the
     * current value of isLongForm.
     * 
     * @param pgid the voice group field.
     * @see #isEmergencyVGLongForm
     */
    @Override
    public void setVoiceGroupId(VoiceGroupId pgid) {
        // Delegates so the generic voice group interface uses the same emergency group field.
        this.setEmergencyVG(pgid);
    }

    /**
     * Gets the voice group field. The format of the ID is impacted by the
     * current value of isLongForm.
     * 
     * @return the voice group field.
     * @see #isEmergencyVGLongForm
     */
    @Override
    public VoiceGroupId getVoiceGroupId() {
        return this.getEmergencyVG();
    }
    
    /**
     * Is this group masked for calls.
     * @return true if the group alert flag is set.
     */
    public boolean isGroupAlertFlags(){
        // Tests only the group bit; the silent and individual bits are ignored here.
        return (getEmergencyAlertFlags() & FLAGS_GROUP) != 0;
    }

    /**
     * Is this individual masked for calls.
     * @return true if the individual alert flag is set.
     */
    public boolean isIndividualAlertFlags(){
        // Tests only the individual bit of the alert flags.
        return (getEmergencyAlertFlags() & FLAGS_INDIVIDUAL) != 0;
    }
}
