/*
 * Encodes a receipt acknowledgement whose only field of its own is a destination user id after the
 * common header. The field's position and the message size both grow with userIdExtraBytes().
 */
package com.bridenia.rf.lips.messages.userservice.reverse;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.userservice.AbstractUserServicesMsg;
import com.bridenia.rf.lips.transferobject.client.UserId;

public class USRreceiptAck extends AbstractUserServicesMsg {
	
	private static final int DEST_USER_ID_OFFSET = 18;
	private static final int DEST_USER_ID_LENGTH = 6;
	private static final long serialVersionUID = 6013215955541337205L;

	public USRreceiptAck(BytePoolObject pool) throws MessageException
	{
		super(pool);
	}
	
	public USRreceiptAck(short protocolVersion, short protocolType, BytePoolObject pool) throws MessageException
	{
		super(protocolVersion, protocolType, pool);
	}
	
	public int numBytesInMessage()
	{
		// The user id field starts one shift in and is widened by the same amount. For example,
		// with one extra byte it sits at 19, and the total is 18 + 2 + 6 = 26.
		return DEST_USER_ID_OFFSET + (userIdExtraBytes() * 2) + DEST_USER_ID_LENGTH;
	}
	
	public UserId getDestinationUserId()
	{
		return ByteArrayHelper.getUserId(getMsgBuffer(), DEST_USER_ID_OFFSET + (userIdExtraBytes()));
	}
	
	public void setDestinationUserId(UserId value)
	{
		ByteArrayHelper.setUserId(this, DEST_USER_ID_OFFSET + (userIdExtraBytes()), value);
	}
}
