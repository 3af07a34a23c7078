package com.bridenia.rf.lips.messages.vnicbs.reverse;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.AbstractVerIdMsg;

/**
 * This message is used to start communication between VIDA and CBS and to occasionally keep a channel alive. <br>
 * <br>
 * Allowable state transitions - return to the base state on reception or transmission of this message. The following
 * messages are legal responses:<br>
 * None, as CBS is considered the client from VIDAs point of view
 */
public class BrHeartMsg extends AbstractVerIdMsg
{

	/**
	 * Serialization id
	 */
	private static final long serialVersionUID = 146801235820158487L;
	/**
	 * Message ID of this message.
	 */
	private static final short MESSAGE_ID = 0x0A;
	/**
	 * Offsets of BrHeart msg fields
	 */
	private static final int RESERVED_OFFSET = 2;

	/**
	 * Heartbeat on the VIDA channel; both constructors tag the pool object so it is routed on that
	 * channel.
	 */
	public BrHeartMsg(short verId, BytePoolObject bytePoolObject) throws MessageException
	{
		super(verId, MESSAGE_ID, bytePoolObject);
		bytePoolObject.setChannelType(BytePoolObject.VIDA_CHANNEL);
	}

	public BrHeartMsg(BytePoolObject bytePoolObject) throws MessageException
	{
		super(bytePoolObject);
		bytePoolObject.setChannelType(BytePoolObject.VIDA_CHANNEL);
	}

	/**
	 * @see com.bridenia.rf.lips.messages.AbstractMsg#numBytesInMessage
	 */
	public int numBytesInMessage()
	{
		// Two bytes beyond the parent's length; the reserved byte at offset 2 falls within them.
		return super.numBytesInMessage() + 2;
	}

	/**
	 * Get reserved field
	 * 
	 * @return reserved value
	 */
	public short getReserved()
	{
		return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), RESERVED_OFFSET);
	}

	/**
	 * Set reserved field
	 * 
	 */
	public void setReserved(short rsvd)
	{
		ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), RESERVED_OFFSET, rsvd);
	}

	/**
	 * Always reports extended form support, regardless of protocol version.
	 */
	public boolean isSupportExtendedForm()
	{
		return true;
	}

}
