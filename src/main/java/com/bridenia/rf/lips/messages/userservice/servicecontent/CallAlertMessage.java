/*
 * A call alert entry with id 3 that holds only its id byte, so the iterator steps exactly one byte
 * past it.
 */
package com.bridenia.rf.lips.messages.userservice.servicecontent;

import com.bridenia.rf.lips.bytearray.BytePoolObject;

public class CallAlertMessage extends AbstractServiceMsg {

	private static final long serialVersionUID = -1081625499303934640L;

	private static final int MSG_LENGTH = 1;
	
	private static final short MESSAGE_ID = 3;

	public CallAlertMessage(final BytePoolObject bytePoolObject, final int offset)
	{
		super(bytePoolObject, MESSAGE_ID, offset);
	}

	
	@Override
	public int numBytesInMessage() 
	{
		return MSG_LENGTH;
	}
	
}
