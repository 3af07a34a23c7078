/*
 * Defines an acknowledgment with no fields of its own; both constructors pass straight to
 * AbstractSiteIdUserIdViniMsg.
 */
package com.bridenia.rf.lips.messages.vnicmes.reverse.v101;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicmes.AbstractSiteIdUserIdViniMsg;

public class VReVClearAck extends AbstractSiteIdUserIdViniMsg
{
	private static final long  serialVersionUID      = 1L;
	/**
	 * 19 is the offset where the sibling messages here place their first field, so no body bytes
	 * follow.
	 */
	public static final short MESSAGE_LENGTH        = 19;
	
	public VReVClearAck( BytePoolObject aBytePoolObject )  throws MessageException
	{
		super( aBytePoolObject );
		
	}
	
	public VReVClearAck( short site, short mobileId, BytePoolObject aBytePool ) throws MessageException
	{
		super(site, mobileId, aBytePool);
	}
	
}
