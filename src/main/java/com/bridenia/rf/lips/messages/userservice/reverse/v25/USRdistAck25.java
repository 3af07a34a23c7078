/*
 * Reads and writes a version-specific acknowledgement message in its byte buffer: two 16-bit
 * counts, an 8-byte Vini, a one-byte service content length, then the service content itself. The
 * fixed offsets assume no extra bytes, and every accessor adds userIdExtraBytes() * 2 plus
 * voiceGroupExtraBytes() when it is called, so all fields shift together. The length byte drives
 * the total size, the buffer limit, and where getServicesIterator starts walking the service
 * entries.
 */
package com.bridenia.rf.lips.messages.userservice.reverse.v25;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.userservice.reverse.USRdistAck;
import com.bridenia.rf.lips.messages.userservice.servicecontent.ServiceMessagesIterator;
import com.bridenia.rf.lips.transferobject.client.Vini;

import java.nio.Buffer;

public class USRdistAck25 extends USRdistAck {
	
	private static final long serialVersionUID = -5787528405977184003L;
	
	/**
	 * These are base positions only. A protocol version of 24 or more adds 2 bytes, and each
	 * user-id extra byte adds 2 more, to every field below.
	 */
	private static final int ACKNOWLEDGING_UES_LENGTH = 2;
	private static final int ACKNOWLEDGING_UES_OFFSET = 26;
	private static final int UES_WITH_DEMAND_LENGTH = 2;
	private static final int UES_WITH_DEMAND_OFFSET = 28;
	private static final int ACK_VINI_LENGTH = 8;
	private static final int ACK_VINI_OFFSET = 30;
	private static final int SERVICE_MESSAGE_LENGTH_LENGTH = 1;
	private static final int SERVICE_MESSAGE_LENGTH_OFFSET = 38;
	private static final int SERVICE_MESSAGE_OFFSET = 39;
	
		
	public USRdistAck25(final BytePoolObject poolObject) throws MessageException 
	{
		super(poolObject);
	}

	public USRdistAck25(final short msgId, final short bytePackingDepth, final BytePoolObject bytePoolObject) throws MessageException 
	{
		super(msgId, bytePackingDepth, bytePoolObject);
	}
	

	@Override
	public int numBytesInMessage()
	{
		// The size runs from the header up to the service content, plus the content length.
		// Example: with userIdExtraBytes() at 0, protocol version 25 and a length byte of 10, the
		// size is 39 + 0 + 10 + 2 = 51.
		return SERVICE_MESSAGE_OFFSET + userIdExtraBytes() * 2 +
		getServiceMessageLength() +
		voiceGroupExtraBytes();
	}

	@Override
	public int getServiceMessageOffset() {

		// Service content begins right after the one-byte length field, using the same shift as
		// every other field.
		return SERVICE_MESSAGE_OFFSET + userIdExtraBytes() * 2
		+ voiceGroupExtraBytes();
	}
	public int getAcknowledgingUes() 
	{
		int offset = ACKNOWLEDGING_UES_OFFSET + userIdExtraBytes() * 2 + voiceGroupExtraBytes();
		// The value is read as an unsigned 16-bit number, so it falls in 0..65535.
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), offset);
	}
	
	public void setAcknowledgingUes(int acknowledgingUes) 
	{
		int offset = ACKNOWLEDGING_UES_OFFSET + userIdExtraBytes() * 2 + voiceGroupExtraBytes();
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), offset, acknowledgingUes);
	}

	public int getUesWithDemand() 
	{
		int offset = UES_WITH_DEMAND_OFFSET + userIdExtraBytes() * 2 + voiceGroupExtraBytes();
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), offset);
	}
	
	public void setUesWithDemand(int uesWithDemand) 
	{
		int offset = UES_WITH_DEMAND_OFFSET + userIdExtraBytes() * 2 + voiceGroupExtraBytes();
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), offset, uesWithDemand);
	}

	@Override
	public Vini getAcknowledgerVini() 
	{		
		int offset = ACK_VINI_OFFSET + userIdExtraBytes() * 2 + voiceGroupExtraBytes();
		return ByteArrayHelper.getVini(getMsgBuffer(), offset);
	}
	
	@Override
	public void setAcknowledgerVini(Vini vini) 
	{
		int offset = ACK_VINI_OFFSET + userIdExtraBytes() * 2 + voiceGroupExtraBytes();
		ByteArrayHelper.setVini(getMsgBuffer(), offset, vini);
	}
	
	@Override
	public short getServiceMessageLength() 
	{		
		int offset = SERVICE_MESSAGE_LENGTH_OFFSET + userIdExtraBytes() * 2 + voiceGroupExtraBytes();
		// Only one unsigned byte holds the length, so the service content can be at most 255
		// bytes.
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), offset);
	}
	
	@Override
	public void setServiceMessageLength(short length) 
	{
		int offset = SERVICE_MESSAGE_LENGTH_OFFSET + userIdExtraBytes() * 2 + voiceGroupExtraBytes();
		// The length must be written before the limit is set, because numBytesInMessage re-reads
		// this byte to size the buffer.
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), offset, length);
		((Buffer) getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
	}

	@Override
	public ServiceMessagesIterator getServicesIterator() 
	{
		// The iterator starts at the shifted content offset and stops at the buffer position it
		// sees when it is created.
		return new ServiceMessagesIterator(this, getServiceMessageOffset());
	}

	@Override
	public int voiceGroupExtraBytes() {
		// Example: at version 25 with no user-id extra bytes, the acknowledging-UEs field moves
		// from 26 to 28.
		if(isVoiceGroup4Bytes()) return 2;
		return 0;
	}
	private boolean isVoiceGroup4Bytes(){
		return (getProtocolVersion() >= 24);
	}
}
