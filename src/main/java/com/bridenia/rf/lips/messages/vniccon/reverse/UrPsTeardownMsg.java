package com.bridenia.rf.lips.messages.vniccon.reverse;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vniccon.AbstractVnicConsoleMsg;
import com.bridenia.rf.lips.transferobject.client.UserId;

/**
 * A UrPsTeardownMsg is the message used to tear down Console initiated
 * packet services.

 */
public class UrPsTeardownMsg extends AbstractVnicConsoleMsg
{
	/**
	 * This value is assigned in the static block below, after the offsets it depends on have been
	 * initialised.
	 */
	protected   static final int MSG_LENGTH ;
	private static final long serialVersionUID = 3025709986668639911L;
	// Field lengths
	private static int USER_ID_LENGTH = 6;
	/**
	 * Each offset is the previous offset plus the previous length, so changing one length moves
	 * every later field.
	 */
	private static int VINI_LENGTH = 8;
	private static int REQEUST_TYPE_LENGTH = 1;
	private static int SAID_LENGTH = 2;
	private static int PATCH_SIMUL_NUMBER_LENGTH = 1;

	// Field offsets and message length
	private static int USER_ID_OFFSET = AbstractVnicConsoleMsg.MSG_LENGTH;
	/**
	 * Worked example, taking the header length as H: the user ID starts at H, the VINI at H+6, the
	 * request type at H+14, the SAID at H+15 and the patch / simul number at H+17, which gives a
	 * total of H+18.
	 */
	private static int VINI_OFFSET = USER_ID_OFFSET + USER_ID_LENGTH;
	private static int REQEUST_TYPE_OFFSET = VINI_OFFSET + VINI_LENGTH;
	private static int SAID_OFFSET = REQEUST_TYPE_OFFSET + REQEUST_TYPE_LENGTH;
	private static int PATCH_SIMUL_NUMBER_OFFSET = SAID_OFFSET + SAID_LENGTH;

	static
	{
		// Static initialisers run in textual order, so this line sees the offsets already computed
		// above.
		MSG_LENGTH = PATCH_SIMUL_NUMBER_OFFSET + PATCH_SIMUL_NUMBER_LENGTH;
	}

	/**
	 * Create a new instance of this message type.
	 *
	 * @param messageSource
	 *        source a BytePoolObject into which the contents of the message
	 *        will be placed
	 * @throws MessageException
	 */
	public UrPsTeardownMsg(BytePoolObject messageSource) throws MessageException
	{
		super(messageSource);
	}

	/**
	 * Create a new instance of this message type.
	 *
	 * @param msgId message ID associated to this Message class.
	 * @param msgVersion version of the message class
	 * @param messageSource source a BytePoolObject into which the contents of
	 *        the message will be placed
	 * @throws MessageException
	 */
	public UrPsTeardownMsg(short msgId, short msgVersion, BytePoolObject messageSource) throws MessageException
	{
		super(msgId, msgVersion, messageSource);
	}

	/**
	 * Get the number of bytes used by this message.
	 *
	 * @return int value containing the number of bytes used by the message.
	 */
	@Override
	public int numBytesInMessage()
	{
		// Unlike the setup message, teardown carries no entity list, so its size never changes.
		return MSG_LENGTH;
	}

	/**
	 * Get the value of the User ID field for this message.
	 *
	 * @return UserId instance whose values correspond to the contents of the
	 *         User Id field in the BytePool object used to construct this
	 *         message instance.
	 */
	public UserId getUserId()
	{
		return ByteArrayHelper.getUserId(super.getMsgBuffer(), USER_ID_OFFSET);
	}

	/**
	 * Set the value of the User ID field for this message.
	 *
	 * @param newValue the UserId instance to be used to set the contents of the
	 *        User Id field in the BytePool object used to construct this
	 *        message instance.
	 */
	public void setUserId(UserId newValue)
	{
		ByteArrayHelper.setUserId(this, USER_ID_OFFSET, newValue);
	}

	/**
	 * Get the value of the VINI field for this message.
	 *
	 * @return long value corresponding to the contents of the VINI field in the
	 *         Byte Pool object used to construct this message instance.
	 */
	public long getVini()
	{
		return ByteArrayHelper.getLong(super.getMsgBuffer(), VINI_OFFSET);
	}

	/**
	 * Set the value of the VINI field for this message.
	 *
	 * @param newValue the long value to be used to set the contents of the VINI
	 *        field in the Byte Pool object used to construct this message
	 *        instance
	 */
	public void setVini(long newValue)
	{
		ByteArrayHelper.setLong(super.getMsgBuffer(), VINI_OFFSET, newValue);
	}

	/**
	 * Get the value of the request type field for this message.
	 *
	 * @return the request type code corresponding the contents of the request
	 *         type field in the Byte Pool object used to construct this
	 *         message instance
	 */
	public short getRequestType()
	{
		return ByteArrayHelper.getUnsignedByte(super.getMsgBuffer(), REQEUST_TYPE_OFFSET);
	}

	/**
	 * Set the value of the request type field for this message.
	 *
	 * @param newValue the short representing the request type code to store
	 *        in the request type field in the Byte Pool object used to
	 *        construct this message instance
	 */
	public void setRequestType(short newValue)
	{
		ByteArrayHelper.setUnsignedByte(super.getMsgBuffer(), REQEUST_TYPE_OFFSET, newValue);
	}

	/**
	 * Get the value of the SAID field for this message.
	 *
	 * @return int corresponding to the contents of the SAID field in the Byte
	 *         Pool object used to construct this message instance.
	 */
	public int getSaid()
	{
		// The SAID is two unsigned bytes, returned as an int.
		return ByteArrayHelper.getUnsignedShort(super.getMsgBuffer(), SAID_OFFSET);
	}

	/**
	 * Set the value of the SAID field for this message.
	 *
	 * @param newValue the int value to be used to set the contents of the
	 *        SAID field in the Byte Pool object used to construct this message
	 *        instance
	 */
	public void setSaid(int newValue)
	{
		ByteArrayHelper.setUnsignedShort(super.getMsgBuffer(), SAID_OFFSET, newValue);
	}

	/**
	 * Get the value of the number of patch / simulselect entities field in this
	 * message.
	 *
	 * @return short representation of the value in this message field.
	 */
	public short getPatchSimulselectNumber()
	{
		return ByteArrayHelper.getUnsignedByte(super.getMsgBuffer(), PATCH_SIMUL_NUMBER_OFFSET);
	}

	/**
	 * Set the value of the number of patch / simulselect entities field for
	 * this message.
	 *
	 * @param newValue unsigned byte that is to replace the current content of
	 *        the field in this message
	 */
	public void setPatchSimulselectNumber(short newValue)
	{
		ByteArrayHelper.setUnsignedByte(super.getMsgBuffer(), PATCH_SIMUL_NUMBER_OFFSET, newValue);
	}

}
