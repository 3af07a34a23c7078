/*
 * A two-byte location request entry: id 23, followed by a one-byte message reference that is read
 * and written relative to the entry's start.
 */
package com.bridenia.rf.lips.messages.userservice.servicecontent;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

public class LocationRequestMsg extends AbstractServiceMsg {

	private static final long serialVersionUID = -3172493756876861568L;

	private static final int MSG_LENGTH = 2;
	
	private static final short MESSAGE_ID = 23;
	
	private static final int MESSAGE_REFERENCE_LENGTH = 1;
	/**
	 * The reference sits right after the id byte. Example: an entry at offset 50 keeps its
	 * reference in byte 51.
	 */
	private static final int MESSAGE_REFERENCE_OFFSET = AbstractServiceMsg.MESSAGE_ID_OFFSET + AbstractServiceMsg.MESSAGE_ID_LENGTH;
		
	public LocationRequestMsg(final BytePoolObject bytePoolObject, final int offset)
	{
		super(bytePoolObject, MESSAGE_ID, offset);
	}

	public short getMessageReference()
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffest() + MESSAGE_REFERENCE_OFFSET);
	}
	
	public void setMessageReference(final short messageReference) 
	{
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffest() + MESSAGE_REFERENCE_OFFSET, messageReference);
	}

	
	@Override
	public int numBytesInMessage() 
	{
		// Two bytes, so the iterator moves from offset to offset + 2.
		return MSG_LENGTH;
	}
}
