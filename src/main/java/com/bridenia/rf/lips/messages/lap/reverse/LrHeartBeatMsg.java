/*
 * Heartbeat-type message with ID 0x03 and no fields of its own, so its size is fixed at the 5
 * bytes that come before the first field offset used by the other message classes here.
 */
package com.bridenia.rf.lips.messages.lap.reverse;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.lap.AbstractLapRegServerMsg;

public class LrHeartBeatMsg extends AbstractLapRegServerMsg {
	private static final long serialVersionUID = -2603624615799196694L;
	private static final short MESSAGE_ID = 0x03;

	protected static final int MSG_LENGTH = 5; // minimum length

	public LrHeartBeatMsg(short transId, BytePoolObject byteObject) throws MessageException {
		super(transId, MESSAGE_ID, byteObject);			
	}	
	
	public LrHeartBeatMsg(BytePoolObject byteObject) throws MessageException {
		super(byteObject);
	}

	public int numBytesInMessage() {
		return(MSG_LENGTH);
	}
}
