/*
 * A three-byte radio unit monitor response entry: id 17, then an operation mode byte and a
 * standard transmit time byte, each at a fixed position after the entry's start.
 */
package com.bridenia.rf.lips.messages.userservice.servicecontent;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

public class RadioUnitMonitorResponse extends AbstractServiceMsg {

	private static final long serialVersionUID = 1L;

	public static final short MESSAGE_ID = 17;

	public static final int MESSAGE_LENGTH = 3;
	
	public static final int OPERATION_MODE_LENGTH = 1;
	public static final int OPERATION_MODE_OFFSET = AbstractServiceMsg.MESSAGE_ID_OFFSET + AbstractServiceMsg.MESSAGE_ID_LENGTH;
	
	public static final int STANDARD_TRANSMIT_TIME_LENGTH = 1;
	/**
	 * The operation mode is at relative offset 1 and the transmit time at 2.
	 */
	public static final int STANDARD_TRANSMIT_TIME_OFFSET = OPERATION_MODE_OFFSET + OPERATION_MODE_LENGTH;
		

	public RadioUnitMonitorResponse(final BytePoolObject byteArrayHelper, final short messageId, final int offset)
	{
		// This writes id 17 at the given offset.
		super(byteArrayHelper, MESSAGE_ID, offset);
	}

	public short getOperationMode() 
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffest() + OPERATION_MODE_OFFSET);		
	}
	
	public void setOperationMode(final short operationMode) 
	{
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffest() + OPERATION_MODE_OFFSET, operationMode);
	}

	public short getTransmitTime() 
	{
		// Reads the standard transmit time byte at offset + 2.
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffest() + STANDARD_TRANSMIT_TIME_OFFSET);		
	}
	
	public void setTransmitTime(final short transmitTime) 
	{
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffest() + STANDARD_TRANSMIT_TIME_OFFSET, transmitTime);
	}
	
	@Override
	public int numBytesInMessage() 
	{
		return MESSAGE_LENGTH;
	}
	
}
