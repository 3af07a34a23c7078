/*
 * Maps a registration acknowledgement with ID 0x1F. It holds an IP length byte at 5 and that many
 * IP bytes from 6, then a 2-byte UDP port and a 1-byte return status whose offsets grow with the
 * stored IP length. setIPAddress writes the length byte, the bytes and the buffer limit together.
 * So it has to run before setUDPPort and setReturnStatus, which would otherwise write at the
 * offsets for the old length.
 */
package com.bridenia.rf.lips.messages.lap.reverse;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.lap.AbstractLapRegServerMsg;

import java.nio.Buffer;

public class LrMobileRegisterAckMsg extends AbstractLapRegServerMsg {
	private static final long serialVersionUID = -959982045256651940L;
	private static final short MESSAGE_ID = 0x1F;

	/**
	 * Zero, so PORT_OFFSET is 6 and RETURN_STATUS_OFFSET is 8 for an empty address, and MSG_LENGTH
	 * is 9.
	 */
	private static final int IP_LENGTH = 0;
	private static final int IP_LENGTH_LENGTH = 1; 
	
	private static final int IP_LENGTH_OFFSET = 5; 
	
	private static final int IP_OFFSET = IP_LENGTH_OFFSET + IP_LENGTH_LENGTH;
	
	private static final int PORT_OFFSET = IP_OFFSET + IP_LENGTH;
	private static final int PORT_LENGTH = 2;
	
	private static final int RETURN_STATUS_OFFSET = PORT_OFFSET + PORT_LENGTH;
	private static final int RETURN_STATUS_LENGTH = 1;
	
	private static final int MSG_LENGTH = RETURN_STATUS_OFFSET + RETURN_STATUS_LENGTH;

	public LrMobileRegisterAckMsg(BytePoolObject byteObject) 
	throws MessageException {
		super(byteObject);
	}
	
	public LrMobileRegisterAckMsg(short transId, BytePoolObject byteObject) 
	throws MessageException 	{
		super(transId, MESSAGE_ID, byteObject);
	}

	public int numBytesInMessage() {
		// Example: a 4-byte address gives 9 + 4 = 13 bytes, with the port at 10 and the status at
		// 12.
		return(MSG_LENGTH + this.getIPAddressLength());
	}        

	public short getIPAddressLength() {
		return(ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), IP_LENGTH_OFFSET));
	}
	
	public void setIPAddressLength(short ipLength) {
		ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), IP_LENGTH_OFFSET, ipLength);		
	}
	
	public byte[] getIPAddress() {
		return(ByteArrayHelper.getByteArray(this.getMsgBuffer(), IP_OFFSET,
						this.getIPAddressLength()));
	}
	
	public void setIPAddress(byte[] ipAddress) {
		// The length byte goes in first because numBytesInMessage, which sets the limit below,
		// reads it back.
		this.setIPAddressLength((short)ipAddress.length);
		ByteArrayHelper.setByteArray(this.getMsgBuffer(), IP_OFFSET, ipAddress.length, ipAddress);
        ((Buffer)this.getBytePoolObject().getByteBuffer()).limit(this.numBytesInMessage()); // need to set byte buffer limit
	}
	
	public int getUDPPort() {
		return(ByteArrayHelper.getUnsignedShort(this.getMsgBuffer(), PORT_OFFSET + 
							this.getIPAddressLength()));
	}
	
	public void setUDPPort(int port) {
        ByteArrayHelper.setUnsignedShort(this.getMsgBuffer(), PORT_OFFSET + 
        					this.getIPAddressLength(), port);
	}
	
	/**
	 * Reads one byte, as RETURN_STATUS_LENGTH and the message length allow for this
	 * field.
	 */
	public int getReturnStatus() {
		// Offset 8 plus the stored IP length, for example 12 for a 4-byte address.
		return(ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), RETURN_STATUS_OFFSET +
							this.getIPAddressLength()));
	}
	
	public void setReturnStatus(int status) {
        ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), RETURN_STATUS_OFFSET +
							this.getIPAddressLength(), (short)status);
	}
}
