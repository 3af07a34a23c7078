/*
 * Fixed-size message with ID 0x3D that carries nothing past the first 5 bytes, so
 * numBytesInMessage returns that minimum. The constructor taking a transaction id also hands this
 * ID to the superclass; the other passes only the buffer.
 */
package com.bridenia.rf.lips.messages.lap.reverse;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.lap.AbstractLapRegServerMsg;

public class LrLicenseParamAckMsg extends AbstractLapRegServerMsg {
	private static final long serialVersionUID = -3051192012776965787L;
	private static final short MESSAGE_ID = 0x3D;
	
	protected static final int MSG_LENGTH = 5; // minimum length	

	public LrLicenseParamAckMsg(short transId, BytePoolObject byteObject) throws MessageException {
		super(transId, MESSAGE_ID, byteObject);			
	}
	
	public LrLicenseParamAckMsg(BytePoolObject byteObject) throws MessageException {
		super(byteObject);
	}
	
	public int numBytesInMessage() {
		return(MSG_LENGTH);
	}	
	
}
