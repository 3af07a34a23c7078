/*
 * Base for one service content entry that sits at a fixed offset inside a shared message buffer.
 * The entry's first byte is its message id, and subclasses read their fields relative to that
 * offset. Both constructors set the shared pool object's channel type to VIDA_CHANNEL.
 */
package com.bridenia.rf.lips.messages.userservice.servicecontent;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.messages.AbstractMsg;

public abstract class AbstractServiceMsg extends AbstractMsg {
	
	private static final long serialVersionUID = -1565033210303202808L;

	protected static final int MSG_LENGTH = 1;
	public static final int MESSAGE_ID_LENGTH = 1;
	public static final int MESSAGE_ID_OFFSET = 0;
	
	/**
	 * This is the entry's absolute start in the shared buffer. Subclass field offsets are added to
	 * it.
	 */
	private int offset;


	protected int getOffest() {
		return offset;
	}

	public AbstractServiceMsg(final BytePoolObject bytePoolObject, final int offset)
	{
		super(bytePoolObject);
		this.offset = offset;
		bytePoolObject.setChannelType(BytePoolObject.VIDA_CHANNEL);
	}
	
	public AbstractServiceMsg(final BytePoolObject bytePoolObject, final short serviceMessageId, final int offset)
	{
		super(bytePoolObject);
		this.offset = offset;
		// The id byte is written into the buffer, so building over an existing entry overwrites
		// that byte with the given id.
		setMessageId(serviceMessageId);		
		bytePoolObject.setChannelType(BytePoolObject.VIDA_CHANNEL);
	}

	public void setMessageId(final short messageId) 
	{
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffest(), messageId);		
	}
	
	public short getMessageId() 
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffest());		
	}

	@Override
	public boolean isSupportExtendedForm() {
		return true;
	}

	@Override
	public int numBytesInMessage() 
	{
		// The default size covers only the id byte. Subclasses with fields override it.
		return MSG_LENGTH;
	}
	
}
