/*
 * Maps the license request message, ID 0x40, and marks its byte object for the VIDA channel. Fixed
 * fields hold the time at 5, the user id at 10, the flags at 19, the hardware id type at 20 and
 * the hardware id length at 21. A variable hardware id string follows, then a license count byte
 * and 2-byte type/subtype pairs. The count and license offsets are computed from the hardware id
 * length stored in the buffer. So the hardware id must be written before setNumLicense or
 * setLicenses, or the licenses land at the wrong place.
 */
package com.bridenia.rf.lips.messages.lap.reverse;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.lap.AbstractLapRegServerMsg;
import com.bridenia.rf.lips.messages.mobile.HardwareIdOption;
import com.bridenia.rf.lips.transferobject.client.UserId;

public class LrLicenseRequestMsg extends AbstractLapRegServerMsg {
	private static final long serialVersionUID = 4062925775345525092L;
	private static final short MESSAGE_ID = 0x40;
		
	public final static short FLAGS_REQUEST_LICENSE = 0;
	public final static short FLAGS_CHECK_LICENSE = 1;
	
	/**
	 * Indexes into each inner license array, and also the byte position of type and subtype within
	 * each 2-byte pair.
	 */
	public final static int LICENSE_TYPE_OFFSET = 0;
	public final static int LICENSE_SUBTYPE_OFFSET = 1;

	
	private static int TIME_LENGTH = 5;	
	private static int TIME_OFFSET = 5;  //5
	
	private static int EUID_LENGTH = 9;
	private static int EUID_OFFSET = TIME_OFFSET + TIME_LENGTH ; //10
	
	private static int FLAGS_LENGTH = 1;
	private static int FLAGS_OFFSET = EUID_OFFSET + EUID_LENGTH; //19
																
	private static final int HARDWARE_ID_TYPE_LENGTH = 1;
	private static final int HARDWARE_ID_LEN_LENGTH = 1;
	
	private static final int HARDWARE_ID_TYPE_OFFSET = FLAGS_OFFSET + FLAGS_LENGTH; //20
	private static final int HARDWARE_ID_LEN_OFFSET = HARDWARE_ID_TYPE_OFFSET + HARDWARE_ID_TYPE_LENGTH; //21
	private static final int HARDWARE_ID_OFFSET = HARDWARE_ID_LEN_OFFSET + HARDWARE_ID_LEN_LENGTH; //22
	
	private static int NUM_LICENSE_LENGTH = 1;
	private static int LICENSE_SIZE = 2;
	
	/**
	 * Example: an 8-byte hardware id puts the count at 22 + 8 = 30 and the first license at 31.
	 */
	private int getNumLicenseOffset()
	{
		return HARDWARE_ID_OFFSET + getHardwareIdLength();
	}
	
	private int getLicenseOffset()
	{
		return getNumLicenseOffset() + NUM_LICENSE_LENGTH;
	}

	private int getMsgLength()
	{
		// With 3 licenses, that example gives 31 + 3 * 2 = 37 bytes.
		return getLicenseOffset() + getNumLicense() * LICENSE_SIZE;				
	}
	
	public LrLicenseRequestMsg(short transId, BytePoolObject byteObject) throws MessageException
	{
		super(transId, MESSAGE_ID, byteObject);
		// Runs after the superclass constructor in both constructors, so the byte object carries
		// the VIDA channel type whichever way the message is created.
		byteObject.setChannelType(BytePoolObject.VIDA_CHANNEL);
	}

	public LrLicenseRequestMsg(BytePoolObject byteObject) throws MessageException 
	{
		super(byteObject);		
		byteObject.setChannelType(BytePoolObject.VIDA_CHANNEL);
	}

	public int numBytesInMessage()
	{
		return getMsgLength();
	}
   
	public int getTime()
	{
		// The unsigned value is narrowed to int, so stored values above 2147483647 come back
		// negative.
		return (int)ByteArrayHelper.getUnsignedInt(this.getMsgBuffer(), TIME_OFFSET);
	}

	public void setTime(int time)
	{
		ByteArrayHelper.setUnsignedInt(this.getMsgBuffer(), TIME_OFFSET, time);
	}

	public UserId getUserId()
	{  	
		return ByteArrayHelper.getUserId(getMsgBuffer(), EUID_OFFSET);
	}

	public void setUserId(UserId userId)
	{	
		ByteArrayHelper.setUserId(this, EUID_OFFSET, userId);	
	}

	public short getFlags()
	{  	
		return(ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(),
						FLAGS_OFFSET));		
	}

	public void setFlags(short flag)
	{	
		ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), FLAGS_OFFSET, flag);	
	}


	public  short getHardwareIdType()
	{  	
		return(ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(),
						HARDWARE_ID_TYPE_OFFSET));		
	}

	public void setHardwareIdType(short hardwareIdType)
	{	
		ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), HARDWARE_ID_TYPE_OFFSET, hardwareIdType);	
	}
	
	public short getHardwareIdLength()
	{  	
		return(ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(),
						HARDWARE_ID_LEN_OFFSET));		
	}

	public void setHardwareIdLength(short length)
	{	
		ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), HARDWARE_ID_LEN_OFFSET, length);	
	}
	
	public String getHardwareId()
	{  	
		return(ByteArrayHelper.getString(this.getMsgBuffer(),
						HARDWARE_ID_OFFSET, getHardwareIdLength()));		
	}

	public void setHardwareId(String hwid)
	{	
		// The string's char count is passed to setString as the count to write and is then stored
		// in the length byte, which moves the license count and the licenses that follow.
		int length = hwid.length();
		ByteArrayHelper.setString(this.getMsgBuffer(), HARDWARE_ID_OFFSET, hwid, length);
		setHardwareIdLength((short)length);
	}
	
	public short getNumLicense()
	{
		return(ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), getNumLicenseOffset()));
	}
	
	public void setNumLicense(short nNum)
	{
		ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), getNumLicenseOffset(), nNum);
	}
	
	public short[][] getLicenses()
	{
		short [][] l = new short[getNumLicense()][LICENSE_SIZE];
		int offset = getLicenseOffset();
		for (int i=0;i<l.length;i++)
		{
			l[i][LICENSE_TYPE_OFFSET] = ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), offset);
			l[i][LICENSE_SUBTYPE_OFFSET] = ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), offset+1);
			offset += LICENSE_SIZE;
		}			
		return l;
	}
	
	public void setLicenses(short [][] value)
	{
		// The count goes in before the pairs and is kept as one unsigned byte; each inner array
		// needs indexes 0 and 1, or the loop throws ArrayIndexOutOfBoundsException.
		setNumLicense((short)value.length);
		int offset = getLicenseOffset();
		for (short [] s: value)
		{
			ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), offset, s[LICENSE_TYPE_OFFSET]);
			ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), offset+1, s[LICENSE_SUBTYPE_OFFSET]);
			offset += LICENSE_SIZE;
		}
	}
	
	public static String getHardwareIdTypeStr(short hType)
	{
		// Delegates entirely, so the text for each hardware id type comes from HardwareIdOption.
		return HardwareIdOption.getHardwareIdTypeStr(hType);
	}
}
