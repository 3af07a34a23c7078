/*
 * Defines a mobile message with ID 202 and no fields of its own. One constructor wraps a received
 * buffer; the other stamps the given protocol version and this ID into the buffer.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

public class WakeupAckMsg extends MobileMsg {

	private static final long serialVersionUID = -2662278801730911941L;
	
	private static final short MESSAGE_ID = 202; 


	public WakeupAckMsg(BytePoolObject messageBuffer) throws MessageException {
		super(messageBuffer);
	}
	
	public WakeupAckMsg(short protocolVersion, BytePoolObject messageBuffer) throws MessageException {
		super(protocolVersion, MESSAGE_ID, messageBuffer);
	}

}
