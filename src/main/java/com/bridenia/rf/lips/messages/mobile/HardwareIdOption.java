/*
 * Encodes a hardware identifier option with ID 164 at a given offset in a shared buffer. Byte 2
 * holds a type code, byte 3 holds the identifier length, and the identifier text starts at byte 4.
 * setHardwareId writes the text, then its length, then the option length, because
 * numBytesInMessage reads the length byte. The nested classes hold the known type codes and their
 * names, and getHardwareIdTypeStr maps a code to its name.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

public class HardwareIdOption extends AbstractRegMsg {
	
	private static final long serialVersionUID = 1L;
	private static final short MESSAGE_ID = 164;
	private static final int HARDWARE_ID_TYPE_LENGTH_OFFSET = 2;
	private static final int HARDWARE_ID_TYPE_LENGTH = 1;
	private static final int HARDWARE_ID_LENGTH_OFFSET = HARDWARE_ID_TYPE_LENGTH_OFFSET + HARDWARE_ID_TYPE_LENGTH;
	private static final int HARDWARE_ID_LENGTH = 1;
	private static final int HARDWARE_ID_OFFSET = HARDWARE_ID_LENGTH_OFFSET + HARDWARE_ID_LENGTH;

	public HardwareIdOption(BytePoolObject bpo) {
		this(bpo, 0);
	}

	public HardwareIdOption(BytePoolObject bpo, int offset) {
		super(bpo, MESSAGE_ID, offset);
	}
	
	/**
	 * An 8-character identifier gives 4 + 8 = 12 bytes.
	 */
	@Override
	public int numBytesInMessage() {
		return HARDWARE_ID_OFFSET + getHardwareIdLength();
	}

	public short getHardwareIdType() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset() + HARDWARE_ID_TYPE_LENGTH_OFFSET);
	}

	public void setHardwareIdType(short hardwareIdType) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset() + HARDWARE_ID_TYPE_LENGTH_OFFSET, hardwareIdType);
	}

	public short getHardwareIdLength() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset() + HARDWARE_ID_LENGTH_OFFSET);
	}

	/**
	 * Changing only the length does not update the option length; setHardwareId does both.
	 */
	public void setHardwareIdLength(short hardwareIdLength) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset() + HARDWARE_ID_LENGTH_OFFSET, hardwareIdLength);
	}
	
	/**
	 * Reads as many characters as the length byte gives, so changing the length alone changes how
	 * much text is returned.
	 */
	public String getHardwareId() {
		return ByteArrayHelper.getString(getMsgBuffer(), getOffset() + HARDWARE_ID_OFFSET, getHardwareIdLength());
	}

	/**
	 * A null identifier throws NullPointerException before anything is written. The stored length
	 * is String.length(), a count of characters.
	 */
	public void setHardwareId(String hardwareId) {
		int len = hardwareId.length();
		ByteArrayHelper.setString(getMsgBuffer(), getOffset() + HARDWARE_ID_OFFSET, hardwareId, len);
		setHardwareIdLength((short) len);
		setOptionLength(numBytesInMessage());
	}

	/**
	 * Codes stored in the type byte, from 0 to 10; each one has a matching case in
	 * getHardwareIdTypeStr.
	 */
	static public class HardwareIdType
	{
		public static final short NONE = 0;
		public static final short MAC_ADDRESS = 1;
		public static final short HARD_DRIVE_ID = 2;
		public static final short CPU_ID = 3;
		public static final short HOSTNAME = 4;
		public static final short SYSTEM_UUID = 5;
		public static final short SYSTEM_SERIAL = 6;
		public static final short HOST_ID = 7;
		public static final short ANDROID_ID = 8;
		public static final short IMEI = 9;
		public static final short MEID = 10;
	}

	/**
	 * Names returned by getHardwareIdTypeStr; the first entry is a prefix to which an unmatched
	 * code is appended.
	 */
	static public class HardwareIdTypeStr
	{
		public static final String HARDWARE_TYPE_CODE_UNKNOWN = "Hardware Type CODE UNKNOWN, code: ";
		public static final String HARDWARE_TYPE_NONE_STRING = "NONE";
		public static final String HARDWARE_TYPE_MAC_ADDRESS_STRING = "MAC_ADDRESS";
		public static final String HARDWARE_TYPE_HARD_DRIVE_ID_STRING = "HARD_DRIVE_ID";
		public static final String HARDWARE_TYPE_CPU_ID_STRING = "CPU_ID";
		public static final String HARDWARE_TYPE_HOSTNAME_STRING = "HOSTNAME";
		public static final String HARDWARE_TYPE_SYSTEM_UUID_STRING = "SYSTEM_UUID";
		public static final String HARDWARE_TYPE_SYSTEM_SERIAL_STRING = "SYSTEM_SERIAL";
		public static final String HARDWARE_TYPE_HOST_ID_STRING = "HOST_ID";
		public static final String HARDWARE_TYPE_ANDROID_ID_STRING= "ANDROID_ID";
		public static final String HARDWARE_TYPE_IMEI_STRING= "IMEI";
		public static final String HARDWARE_TYPE_MEID_STRING= "MEID";
	}
	
	/**
	 * A static lookup that does not touch any buffer. Switching on a short works because every
	 * case label is a compile-time constant. Unmatched codes are not rejected: 42 gives "Hardware
	 * Type CODE UNKNOWN, code: 42".
	 */
	public static String getHardwareIdTypeStr(short hardwareIdType )
	{
		String typeString; 
		
		switch( hardwareIdType )
		{
			case HardwareIdType.NONE:
				typeString = HardwareIdTypeStr.HARDWARE_TYPE_NONE_STRING;
				break;
				
			case HardwareIdType.MAC_ADDRESS:
				typeString = HardwareIdTypeStr.HARDWARE_TYPE_MAC_ADDRESS_STRING;
				break;
				
			case HardwareIdType.HARD_DRIVE_ID:
				typeString = HardwareIdTypeStr.HARDWARE_TYPE_HARD_DRIVE_ID_STRING;
				break;
				
			case HardwareIdType.CPU_ID:
				typeString = HardwareIdTypeStr.HARDWARE_TYPE_CPU_ID_STRING;
				break;
				
			case HardwareIdType.HOSTNAME:
				typeString = HardwareIdTypeStr.HARDWARE_TYPE_HOSTNAME_STRING;
				break;
				
			case HardwareIdType.SYSTEM_UUID:
				typeString = HardwareIdTypeStr.HARDWARE_TYPE_SYSTEM_UUID_STRING;
				break;
				
			case HardwareIdType.SYSTEM_SERIAL:
				typeString = HardwareIdTypeStr.HARDWARE_TYPE_SYSTEM_SERIAL_STRING;
				break;
				
			case HardwareIdType.HOST_ID:
				typeString = HardwareIdTypeStr.HARDWARE_TYPE_HOST_ID_STRING;
				break;

			case HardwareIdType.ANDROID_ID:
				typeString = HardwareIdTypeStr.HARDWARE_TYPE_ANDROID_ID_STRING;
				break;
				
			case HardwareIdType.IMEI:
				typeString = HardwareIdTypeStr.HARDWARE_TYPE_IMEI_STRING;
				break;
				
			case HardwareIdType.MEID:
				typeString = HardwareIdTypeStr.HARDWARE_TYPE_MEID_STRING;
				break;
				
			default:
				typeString = HardwareIdTypeStr.HARDWARE_TYPE_CODE_UNKNOWN + hardwareIdType;
				break;
		}
		
		return typeString;

	}
}
