package com.bridenia.rf.lips.messages.vnicbs.forward.config;

import com.bridenia.rf.lips.bytearray.BytePoolObject;

/**
 * Adds no fields and no size of its own. The iterator advances by the size AbstractConfigMsg
 * reports.
 */
public class BfConfigPurgeAllMsg extends AbstractConfigMsg
{
	private static final long serialVersionUID = -7952198795708548459L;

	public BfConfigPurgeAllMsg(BytePoolObject msgBuffer, int offset) 
	{
		super(msgBuffer, offset);
	}
	
}
