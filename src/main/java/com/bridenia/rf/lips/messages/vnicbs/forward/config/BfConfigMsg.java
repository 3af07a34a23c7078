package com.bridenia.rf.lips.messages.vnicbs.forward.config;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageLengthException;
import com.bridenia.rf.lips.messages.vnicbs.AbstractVnicBsMsg;

public class BfConfigMsg extends AbstractVnicBsMsg 
{
	private static final long serialVersionUID = 7255938000248509020L;
	
	/**
	 * Passed to the superclass only by the constructor that builds an outgoing message.
	 */
	private static final short MESSAGE_ID = 0x33;
	
	/**
	 * Matched against the first byte of each option by BfConfigOptionsIterator; ids 12, 13, 21,
	 * 23, 24 and 25 are matched there as literals instead.
	 */
	public static final short BOOT_MESSAGE_ID = 0x01;
	public static final short TIMESR_MESSAGE_ID = 0x02;
	public static final short DEFAULT_VG_MESSAGE_ID = 0x03;
	public static final short DEL_VG_MESSAGE_ID = 0x06;
	public static final short ADD_VG_MESSAGE_ID = 0x07;
	public static final short END_CONFIG_MESSAGE_ID = 9;
	public static final short EMERGENCY_NOTIFY_MESSAGE_ID = 10;
    public static final short PATCH_SIMULSELECT_MESSAGE_ID = 11;

	public BfConfigMsg(BytePoolObject msgBuffer) throws MessageException 
	{
		super(msgBuffer);
	}

	public BfConfigMsg(short protocolVersion, BytePoolObject msgBuffer) throws MessageException 
	{
		super(protocolVersion, MESSAGE_ID, msgBuffer);
	}

	public BfConfigOptionsIterator getOptionsIterator()
	{
		return new BfConfigOptionsIterator(this);
	}
	
	
	@Override
	public int numBytesInMessage()
	{
		// The buffer limit counts header and options together, unlike length().
		return this.getBytePoolObject().getByteBuffer().limit();
	}
	
	public int length()
	{
		// The header size from the superclass, which the iterator uses as the offset of the first
		// option.
		return super.numBytesInMessage();
	}
	
	/**
	 * Left empty, so this class adds no length check of its own.
	 */
	protected void validateLength(BytePoolObject msgBuffer) throws MessageLengthException
	{
	
	}	
}
