/*
 * Message with ID 0x42 that defines no fields and takes its length from the superclass. Both
 * constructors mark the byte object with the VIDA channel type after the superclass constructor
 * returns.
 */
package com.bridenia.rf.lips.messages.lap.reverse;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.lap.AbstractLapRegServerMsg;

public class LrLicenseStatusMsg extends AbstractLapRegServerMsg {
	private static final long serialVersionUID = 1873860649419368073L;
	private static final short MESSAGE_ID = 0x42;
	
	public LrLicenseStatusMsg(short transId, BytePoolObject byteObject) throws MessageException {
		super(transId, MESSAGE_ID, byteObject);			
		byteObject.setChannelType(BytePoolObject.VIDA_CHANNEL);
	}

	public LrLicenseStatusMsg(BytePoolObject byteObject) throws MessageException {
		super(byteObject);
		byteObject.setChannelType(BytePoolObject.VIDA_CHANNEL);
	}

	public int numBytesInMessage() {		
		return super.numBytesInMessage();
	}	
	
}
