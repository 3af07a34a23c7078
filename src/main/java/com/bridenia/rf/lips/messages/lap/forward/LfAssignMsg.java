package com.bridenia.rf.lips.messages.lap.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageLengthException;
import com.bridenia.rf.lips.messages.lap.AbstractLapRegServerMsg;
import com.bridenia.rf.lips.messages.mobile.IRegOption;
import com.bridenia.rf.lips.messages.mobile.RegistrationOptionsIterator;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.lsai.Cell;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

/**
 * Defines a Lisp Associate Protocol Forward Assign Message.
 * 
 */

// CHKSTYLE:OFF  JLine: File contains only 1 class
public class LfAssignMsg extends AbstractLapRegServerMsg implements IRegOption {
	/** Universal serialization ID. */
	private static final long serialVersionUID = 675129468448941185L;

	/** The Constant MHANDLE_HASH_OFFSET. */
	private static final int MHANDLE_HASH_OFFSET = 5;
	/** The Constant MHANDLE_HASH_LENGTH. */
	private static final int MHANDLE_HASH_LENGTH = 5;
	/** The Constant USER_PROTOCOL_OFFSET. */
	private static final int USER_PROTOCOL_OFFSET = 10;
	/** The Constant USER_PROTOCOL_LENGTH. */
	private static final int USER_PROTOCOL_LENGTH = 1;
	/** The Constant IP_LENGTH_OFFSET. */
	private static final int IP_LENGTH_OFFSET = 11;
	/** The Constant IP_LENGTH_LENGTH. */
	private static final int IP_LENGTH_LENGTH = 1;
	/** The Constant IP_OFFSET. */
	private static final int IP_OFFSET = 12;
	/** The Constant IP_LENGTH. The actual size of the TheMobile IP Address in the message */
	private static final int IP_LENGTH = 0;
	/** The Constant PORT_OFFSET. */
	private static final int PORT_OFFSET = IP_OFFSET+IP_LENGTH;
	/** The Constant PORT_LENGTH. */
	private static final int PORT_LENGTH = 2;
	/** The Constant ATID_OFFSET. */
	private static final int ATID_OFFSET = PORT_OFFSET+PORT_LENGTH;
	/** The Constant ATID_LENGTH. */
	private static final int ATID_LENGTH = 1;
	/** The Constant LSAI_LENGTH_OFFSET. */
	private static final int LSAI_LENGTH_OFFSET = ATID_OFFSET+ATID_LENGTH;
	/** The Constant LSAI_LENGTH_LENGTH. */
	private static final int LSAI_LENGTH_LENGTH = 1;
	/** The Constant LSAI_OFFSET. */
	private static final int LSAI_OFFSET = LSAI_LENGTH_OFFSET+LSAI_LENGTH_LENGTH;
	/** The Constant LSAI_LENGTH. The Actual Size of the LSAI in the message. */
	private static final int LSAI_LENGTH = 0;
	/** The Constant AU_CALL_TYPE_OFFSET. */
	private static final int AU_CALL_TYPE_OFFSET = LSAI_OFFSET+LSAI_LENGTH;
	/** The Constant AU_CALL_TYPE_LENGTH. */
	private static final int AU_CALL_TYPE_LENGTH = 1;
	/** The Constant AU_MODIFIER_OFFSET. */
	private static final int AU_MODIFIER_OFFSET = AU_CALL_TYPE_OFFSET+AU_CALL_TYPE_LENGTH;
	/** The Constant AU_MODIFIER_LENGTH. */
	private static final int AU_MODIFIER_LENGTH = 1;
	/** The Constant AU_VG_OFFSET. */
	private static final int AU_VG_OFFSET = AU_MODIFIER_OFFSET+AU_MODIFIER_LENGTH;
	/** The Constant AU_VG_LENGTH. */
	private static final int AU_VG_LENGTH = 4;
	/** The Constant AU_CALLER_OFFSET. */
	private static final int AU_CALLER_OFFSET = AU_VG_OFFSET+AU_VG_LENGTH;
	/** The Constant AU_CALLEE_LENGTH. */
	private static final int AU_CALLEE_LENGTH = 6;
	/** The Constant NUMBER_REG_OPTIONS_OFFSET. */
	private static final int NUMBER_REG_OPTIONS_OFFSET = AU_CALLER_OFFSET+AU_CALLEE_LENGTH;
	/** The Constant NUMBER_REG_OPTIONS_LENGTH. */
	private static final int NUMBER_REG_OPTIONS_LENGTH = 1;
	
	
	/** the raw size of the message - used for parsing and therefore fixed */
	protected static final int MSG_LENGTH = NUMBER_REG_OPTIONS_OFFSET+NUMBER_REG_OPTIONS_LENGTH;
	
	/** the message identifier. */
	private static final short MESSAGE_ID = 0x23;
	
	/** Constants representing each of the possible values for the activity underway section. */
	/** The Constant ACTIVITY_UNDERWAY_IGNORE. */
	public static final short ACTIVITY_UNDERWAY_IGNORE = 0x00;
	/** The Constant ACTIVITY_UNDERWAY_IN_SETUP. */
	public static final short ACTIVITY_UNDERWAY_IN_SETUP = 0x01;
	/** The Constant ACTIVITY_UNDERWAY_TALKING. */
	public static final short ACTIVITY_UNDERWAY_TALKING = 0x02;
	/** The Constant ACTIVITY_UNDERWAY_LISTENING. */
	public static final short ACTIVITY_UNDERWAY_LISTENING = 0x03;
	/** The Constant ACTIVITY_UNDERWAY_HANG. */
	public static final short ACTIVITY_UNDERWAY_HANG = 0x04;
	
	/**
	 * Instantiates a new lf assign msg.
	 * 
	 * @param sequence the sequence
	 * @param bytePoolObject the byte pool object
	 * @throws MessageException the message exception
	 */
	public LfAssignMsg(short sequence, BytePoolObject bytePoolObject)throws MessageException {
		// Builds a new outgoing message; the base class is given the fixed message id 0x23 along
		// with the sequence.
		super(sequence,  MESSAGE_ID, bytePoolObject);
	}

	/**
	 * Instantiates a new lf assign msg.
	 * 
	 * @param bytePoolObject the byte pool object
	 * @throws MessageException the message exception
	 */
	public LfAssignMsg(BytePoolObject bytePoolObject) throws MessageException{
		// Wraps a received buffer; the message id and sequence come from the bytes already in it.
		super(bytePoolObject);
	}
	
	/**
	 * Validate length. No length check is performed for this message.
	 * 
	 * @param bytePoolObject the byte pool object
	 * @throws MessageLengthException the message length exception
	 */
	@Override
	protected void validateLength(BytePoolObject bytePoolObject) throws MessageLengthException {
		// Deliberately empty, because the IP address, the LSAI and the callee id all vary in size,
		// so no fixed-length check can apply here.
		return;
	}
	
	/**
	 * Gets the number of bytes in the message, taken from the buffer limit.
	 * 
	 * @return the num bytes in message
	 */
	@Override
	public int numBytesInMessage() {
		// The size is taken from the buffer limit rather than from length(), so it is only right
		// when the limit has been set to the end of the encoded data.
		return getBytePoolObject().getByteBuffer().limit();
	}
	/**
	 * Length.
	 * 
	 * @return the actual length of the message
	 */
	@Override
	public int length() {
		// The total is MSG_LENGTH plus every variable part; for example, a 4-byte IP, a 3-byte
		// LSAI and a long-form callee give MSG_LENGTH + 4 + 3 + 3.
		int extraLength=0;
		extraLength = calleeIdExtraBytes();
		
		return MSG_LENGTH+getIPAddressLength()+getLSAILength()+extraLength;
	}
	
	/**
	 * Purpose: Return the extra callee id bytes
	 * Calculation Base: 3 bytes if long form; 0 bytes if short form
	 * Known Limitations: None.
	 * @return extra callee id bytes
	 */
	protected final int calleeIdExtraBytes() {
		// A long-form callee id takes 3 more bytes than the 6 reserved by AU_CALLEE_LENGTH, and
		// every field after it moves by that amount.
		return isCalleeIdLongForm() ? 3 : 0;
	}	
	
	/**
	 * @return Returns if AU callee id is long form
	 */
	public boolean isCalleeIdLongForm() {
		// The form flag is read at the caller field's shifted position, so the IP length and LSAI
		// length must be set before this is called.
		return ByteArrayHelper.isLongForm(getMsgBuffer(), AU_CALLER_OFFSET + getIPAddressLength() + getLSAILength());
	}	
	
	/**
	 * Gets the MS Generated Value.
	 * 
	 * @return the mS Generated Value that correlates the response with the REQUEST
	 */
	public long getMHandleHash() {

		// The hash field is 5 bytes long, and only its last 4 bytes carry the value, so reading
		// starts one byte past the offset.
		return ByteArrayHelper.getUnsignedInt(getMsgBuffer(), MHANDLE_HASH_OFFSET + 1);
	}

	/**
	 * Sets the MS Generated Value.
	 * 
	 * @param mHandleHash the mhandle hash
	 */
	public void setMHandleHash(long mHandleHash) {
		// The leading byte of the 5-byte hash field is always written as zero, and the 4-byte
		// value follows it.
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), MHANDLE_HASH_OFFSET, (short) 0x00);
		ByteArrayHelper.setUnsignedInt(getMsgBuffer(), MHANDLE_HASH_OFFSET + 1, mHandleHash);
	}
	
	/**
	 * Gets the User Protocol Version.
	 * 
	 * @return the user Protocol Version to be used
	 */
	public short getUserProtocolVersion() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), USER_PROTOCOL_OFFSET);

	}

	/**
	 * Sets the User Protocol Version.
	 * 
	 * @param version the version
	 */
	public void setUserProtocolVersion(short version) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), USER_PROTOCOL_OFFSET, version);
	}
	
	/**
	 * Get the IP address length.
	 * 
	 * @return the address length
	 */
	public short getIPAddressLength() {
		// Every field after the IP address is offset by this byte, so changing it moves the
		// positions that all later getters and setters use.
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), IP_LENGTH_OFFSET);
	}
	
	/**
	 * Set the IP address length.
	 * 
	 * @param length the new IP address length
	 */
	public void setIPAddressLength(short length) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), IP_LENGTH_OFFSET, length);
	}

	/**
	 * Gets the IP TheMobile Address.
	 * 
	 * @return the IP TheMobile Address
	 * 
	 */
	public byte[] getIPAddress() {
		byte[] tmpIpAddress;
		
		// The number of bytes copied is the stored length byte, so that length must already be
		// set.
		tmpIpAddress = ByteArrayHelper.getByteArray(getMsgBuffer(), IP_OFFSET, getIPAddressLength());
		
		return tmpIpAddress;
	}

	/**
	 * Sets the IP TheMobile Address.
	 * 
	 * @param ipAddress the ip address
	 */
	public void setIPAddress(byte[] ipAddress) {
		
		// The length is written first so that the copy and all later field offsets agree with the
		// new address size.
		setIPAddressLength((short) ipAddress.length);
		
		ByteArrayHelper.setByteArray(getMsgBuffer(), IP_OFFSET, ipAddress.length, ipAddress);
	}
	
	/**
	 * Gets the UDP Port.
	 * 
	 * @return the UDP Port
	 * 
	 */
	public int getUDPPort() {
		// IP_LENGTH is zero, so the port sits directly after however many address bytes the length
		// byte says.
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), IP_OFFSET+getIPAddressLength());

	}

	/**
	 * Sets the UDP Port.
	 * 
	 * @param port the port
	 */
	public void setUDPPort(int port) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), IP_OFFSET+getIPAddressLength(), port);
	}
	
	/**
	 * Gets the AtID.
	 * 
	 * @return the AtID
	 */
	public short getATId() {
		// ATID_OFFSET assumes no address bytes, so the real IP length is added here.
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), ATID_OFFSET+getIPAddressLength());
	}

	/**
	 * Sets the AtID.
	 * 
	 * @param atId the new at id
	 */
	public void setATId(short atId) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), ATID_OFFSET+getIPAddressLength(), atId);
	}
	
	/**
	 * Gets the LSAI length.
	 * 
	 * @return the LSAI length
	 */
	public short getLSAILength() {
		// The LSAI length byte sits after the port and AtID, shifted by the IP length.
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), LSAI_LENGTH_OFFSET+getIPAddressLength());
	}

	/**
	 * Sets the LSAI length.
	 * 
	 * @param length to set LSAI length
	 */
	public void setLSAILength(short length) {
		// Set this before writing any activity-underway field, because those fields are shifted by
		// both variable lengths.
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), LSAI_LENGTH_OFFSET+getIPAddressLength(), length);
	}
	
	/**
	 * Gets the LSAI.
	 * 
	 * @return the lSAI
	 */
	public Cell getLSAI() {
		// The stored LSAI length and the AtID are both passed in to decode the cell, so both must
		// be set first.
		return ByteArrayHelper.getLSAI(getMsgBuffer(), LSAI_OFFSET+getIPAddressLength(), getLSAILength(), getATId());
		
	}

	/**
	 * Sets the lSAI.
	 * 
	 * @param cell the cell
	 */
	public void setLSAI(Cell cell) {
		// A null cell leaves the buffer unchanged, and the LSAI length byte is not updated here.
		if (cell != null) {
			ByteArrayHelper.setLSAI(getMsgBuffer(), LSAI_OFFSET+getIPAddressLength(), cell);
		}
	}
	
	/**
	 * Gets the MS Activity Underway Call Type.
	 * 
	 * @return the activity Underway Call Type
	 */
	public short getActivityUnderWayCallType() {
		// Every activity-underway field is shifted by both the IP length and the LSAI length.
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), AU_CALL_TYPE_OFFSET+getIPAddressLength() + getLSAILength());
	}

	/**
	 * Sets the MS Activity Underway Call Type.
	 * 
	 * @param callType the new activity Underway Call Type
	 */
	public void setActivityUnderWayCallType(short callType) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), AU_CALL_TYPE_OFFSET+getIPAddressLength() + getLSAILength(), callType);
	}
	
	/**
	 * Gets the MS Activity Underway Modifier.
	 * 
	 * @return the activity Underway Modifier
	 */
	public short getActivityUnderWayModifier() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), AU_MODIFIER_OFFSET + getIPAddressLength()+ getLSAILength());
	}

	/**
	 * Sets the MS Activity Underway Modifier.
	 * 
	 * @param modifier the new activity Underway Modifier
	 */
	public void setActivityUnderWayModifier(short modifier) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), AU_MODIFIER_OFFSET + getIPAddressLength()+ getLSAILength(), modifier);
	}
	
	/**
	 * Gets the MS Activity Underway Voice Group ID.
	 * 
	 * @return the activity Underway Voice Group ID
	 */
	public VoiceGroupId getActivityUnderWayVG() {
		// Uses the same shifted offset as the setter, four bytes wide.
		return ByteArrayHelper.get4ByteVoiceGroupId(this, AU_VG_OFFSET+getIPAddressLength() + getLSAILength());
	}

	/**
	 * Sets the MS Activity Underway Voice Group ID.
	 * 
	 * @param voiceGroupId the new activity Underway Voice Group ID
	 */
	public void setActivityUnderWayVG(VoiceGroupId voiceGroupId) {
		ByteArrayHelper.set4ByteVoiceGroupId(this, AU_VG_OFFSET + getIPAddressLength() + getLSAILength(), voiceGroupId);
	}
	
	
	/**
	 * Gets the MS Activity Underway Caller ID.
	 * 
	 * @return the activity Underway Caller ID
	 */
	public UserId getActivityUnderWayCaller() {
		// The caller id may be short or long form; the long form adds 3 bytes to the fields that
		// follow it.
		return ByteArrayHelper.getUserId(getMsgBuffer(), AU_CALLER_OFFSET + getIPAddressLength()+ getLSAILength());
	}

	/**
	 * Sets the MS Activity Underway Caller ID.
	 * 
	 * @param callerId the new activity Underway Caller ID
	 */
	public void setActivityUnderWayCaller(UserId callerId) {
		ByteArrayHelper.setUserId(this, AU_CALLER_OFFSET + getIPAddressLength() + getLSAILength(), callerId);
	}

	/**
	 * Gets the num reg options.
	 * 
	 * @return the number of user registrations which is the same as the number of registration options
	 */
	public short getNumRegOptions() {
		// Besides the two variable lengths, the 3 extra callee-id bytes are added when the long
		// form is in use.
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), NUMBER_REG_OPTIONS_OFFSET+getIPAddressLength()+
				getLSAILength()+ calleeIdExtraBytes());
	}

	/**
	 * Sets the num reg options.
	 * 
	 * @param numRegOptions the new num reg options
	 */
	public void setNumRegOptions(short numRegOptions) {
		// Write the caller id before this, because its form decides where the count is stored.
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), NUMBER_REG_OPTIONS_OFFSET+getIPAddressLength()+
				getLSAILength()+ calleeIdExtraBytes(), numRegOptions);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bridenia.rf.lips.messages.mobile.IRegOption#getOptionsIterator()
	 */
	@Override
	public RegistrationOptionsIterator getOptionsIterator() {
		// Creates a fresh iterator over this message on every call.
		return new RegistrationOptionsIterator(this);
	}
}
// CHKSTYLE:ON
