/*
 * Defines a mobile message with ID 201 and no fields of its own. One constructor wraps a received
 * buffer; the other stamps the given protocol version and this ID into it.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

public class WakeupMsg extends MobileMsg {

	private static final long serialVersionUID = -7053485253423170865L;
	
	private static final short MESSAGE_ID = 201; 


	public WakeupMsg(BytePoolObject messageBuffer) throws MessageException {
		super(messageBuffer);
	}
	
	public WakeupMsg(short protocolVersion, BytePoolObject messageBuffer) throws MessageException {
		super(protocolVersion, MESSAGE_ID, messageBuffer);
	}

}
