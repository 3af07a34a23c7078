/*
 * A three-byte radio unit monitor entry: id 8, then a transmit multiplier and a transmit time.
 * Each is one unsigned byte at a fixed position after the entry's start.
 */
package com.bridenia.rf.lips.messages.userservice.servicecontent;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

public class RadioUnitMonitor extends AbstractServiceMsg {

	private static final long serialVersionUID = 1L;

	public static final short MESSAGE_ID = 8;

	public static final int MESSAGE_LENGTH = 3;
	
	public static final int TRANSMIT_MULTIPLIER_LENGTH = 1;
	public static final int TRANSMIT_MULTIPLIER_OFFSET = AbstractServiceMsg.MESSAGE_ID_OFFSET + AbstractServiceMsg.MESSAGE_ID_LENGTH;
	
	public static final int TRANSMIT_TIME_LENGTH = 1;
	/**
	 * The multiplier is at relative offset 1 and the time at 2, which gives the 3 bytes in
	 * MESSAGE_LENGTH together with the id.
	 */
	public static final int TRANSMIT_TIME_OFFSET = TRANSMIT_MULTIPLIER_OFFSET + TRANSMIT_MULTIPLIER_LENGTH;
		
	public RadioUnitMonitor(final BytePoolObject byteArrayHelper, final int offset)
	{
		// This writes id 8 at the offset. The parameter named byteArrayHelper is the shared pool
		// object.
		super(byteArrayHelper, MESSAGE_ID, offset);
	}

	public short getTransmitMultiplier() 
	{
		// Values are unsigned bytes in 0..255.
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffest() + TRANSMIT_MULTIPLIER_OFFSET);		
	}
	
	public void setTransmitMultiplier(final short transmitMultiplier) 
	{
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffest() + TRANSMIT_MULTIPLIER_OFFSET, transmitMultiplier);
	}

	public short getTransmitTime() 
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffest() + TRANSMIT_TIME_OFFSET);		
	}
	
	public void setTransmitTime(final short transmitTime) 
	{
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffest() + TRANSMIT_TIME_OFFSET, transmitTime);
	}
	

	@Override
	public int numBytesInMessage() 
	{
		return MESSAGE_LENGTH;
	}
	
}
