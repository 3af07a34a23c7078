/*
 * A user-service message with no fields of its own. Both constructors pass the pool, and
 * optionally the protocol version and type, straight to AbstractUserServicesMsg, and everything
 * else is inherited.
 */
package com.bridenia.rf.lips.messages.userservice.reverse;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.userservice.AbstractUserServicesMsg;

public class USRdereg extends AbstractUserServicesMsg {

	private static final long serialVersionUID = -7117886532298482684L;

	public USRdereg(BytePoolObject pool) throws MessageException
	{
		super(pool);
	}
	
	public USRdereg(short protocolVersion, short protocolType, BytePoolObject pool) throws MessageException
	{
		super(protocolVersion, protocolType, pool);
	}
	
}
