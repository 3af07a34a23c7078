/*
 * Reads and writes a presence sync message. After the MobileMsg header come a 2-byte transaction
 * stamp, a 2-byte subscription count, a 1-byte count of subscriptions carried in this message, and
 * then the subscription records. ByteArrayHelper decodes and encodes the records. Only the 1-byte
 * in-message count decides how many records are decoded, so it must match the records actually
 * written. numBytesInMessage decodes all records to measure them, which makes it depend on that
 * count too.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.transferobject.presence.SubscriptionDataWithOptions;

/**
 * For Presence Server Client
 * 0xA6
 */
public class PrSyncMsg extends MobileMsg
{
	private static final long serialVersionUID = 9162438745259157289L;
	private static final short MESSAGE_ID = 0xA6;
	private static final int TRANSACTION_STAMP_OFFSET = MSG_LENGTH;
	private static final int TRANSACTION_STAMP_LENGTH = 2;
	private static final int NUMBER_SUBSCRIPTIONS_OFFSET = TRANSACTION_STAMP_OFFSET + TRANSACTION_STAMP_LENGTH;
	private static final int NUMBER_SUBSCRIPTIONS_LENGTH = 2;
	private static final int NUMBER_SUBSCRIPTIONS_IN_MESSAGE_OFFSET = NUMBER_SUBSCRIPTIONS_OFFSET
																		+ NUMBER_SUBSCRIPTIONS_LENGTH;
	private static final int NUMBER_SUBSCRIPTIONS_IN_MESSAGE_LENGTH = 1;
	
	/**
	 * Public, at MSG_LENGTH+5: the first byte of the subscription records, just after the three
	 * count and stamp fields.
	 */
	public static final int SUBSCRIPTIONS_OFFSET = NUMBER_SUBSCRIPTIONS_IN_MESSAGE_OFFSET
													+ NUMBER_SUBSCRIPTIONS_IN_MESSAGE_LENGTH;
	
	public PrSyncMsg(BytePoolObject b)
	throws MessageException
	{
		super(b);
	}
	
	public PrSyncMsg(short msgFlags, BytePoolObject b)
	throws MessageException
	{
		super(msgFlags, MESSAGE_ID, b);
	}
	
	public int numBytesInMessage()
	{
		// The size is not stored. It is rebuilt each call by decoding every record, so it costs a
		// full parse.
		return SUBSCRIPTIONS_OFFSET + getSubscriptionDataLength();
	}

	private int getSubscriptionDataLength()
	{
		// With an in-message count of zero, the array is empty and the records add no length.
		SubscriptionDataWithOptions[] l_sdl = getSubscriptionData();
		int length = 0;
		for(SubscriptionDataWithOptions s : l_sdl)
			{
				length += s.length();
			}
		return length;
	}
	
	public int getTransactionStamp()
	{
		return ByteArrayHelper.getUnsignedShort( getMsgBuffer(), TRANSACTION_STAMP_OFFSET );
	}

	public void setTransactionStamp( int stamp )
	{
		ByteArrayHelper.setUnsignedShort( getMsgBuffer(), TRANSACTION_STAMP_OFFSET, stamp );
	}
	
	public int getNumberofSubscriptions()
	{
		return ByteArrayHelper.getUnsignedShort( getMsgBuffer(), NUMBER_SUBSCRIPTIONS_OFFSET );
	}
	
	public void setNumberofSubscriptions( int numSubs )
	{
		ByteArrayHelper.setUnsignedShort( getMsgBuffer(), NUMBER_SUBSCRIPTIONS_OFFSET, numSubs );
	}

	public short getNumberofSubscriptionsInMessage()
	{
		return ByteArrayHelper.getUnsignedByte( getMsgBuffer(), NUMBER_SUBSCRIPTIONS_IN_MESSAGE_OFFSET );
	}
	
	public void setNumberofSubscriptionsInMessage( short a_number)
	{
		ByteArrayHelper.setUnsignedByte( getMsgBuffer(), NUMBER_SUBSCRIPTIONS_IN_MESSAGE_OFFSET, a_number );
	}
	
	public SubscriptionDataWithOptions[] getSubscriptionData()
	{
		// Decodes as many records as the 1-byte in-message count gives, at most 255, starting at
		// SUBSCRIPTIONS_OFFSET.
		return ByteArrayHelper.getSubscriptionData( getBytePoolObject(),
				SUBSCRIPTIONS_OFFSET, getNumberofSubscriptionsInMessage());
		
	}
	
	public void setSubscriptionData( SubscriptionDataWithOptions[] a_data )
	{
		// This call does not update either count field. Set the in-message count separately so
		// later reads decode the same records.
		int limit = ByteArrayHelper.setSubscriptionData( 
			getBytePoolObject(), SUBSCRIPTIONS_OFFSET, a_data );
		// The value returned by the helper becomes the buffer limit, so the buffer is cut to what
		// setSubscriptionData reports.
		getBytePoolObject().getByteBuffer().limit( limit );
	}
}
