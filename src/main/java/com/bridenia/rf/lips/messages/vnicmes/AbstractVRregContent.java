package com.bridenia.rf.lips.messages.vnicmes;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.messages.AbstractMsg;

/**
 * Registration content is read in place inside another message's buffer, starting at the given
 * offset: a content id of one byte followed by a maximum MES message size of two bytes.
 */
public class AbstractVRregContent extends AbstractMsg
{
	public   static final short BASIC_CONTENT_ID = 0;
	public   static final short ADV_CONTENT_ID = 1;
	public   static final short HYBRID_CONTENT_ID = 2;

	/**
	 * The size covers the content block only, not the message that contains it.
	 */
	public   static final int MSG_LENGTH = 3;

	private  static final int REG_CONTENT_ID_LENGTH = 1;
	private  static final int MAX_MES_MSG_SIZE_LENGTH = 2;

	private  static final int REG_CONTENT_ID_OFFSET = 0;
	private  static final int MAX_MES_MSG_SIZE_OFFSET = REG_CONTENT_ID_OFFSET + REG_CONTENT_ID_LENGTH;

	private  static final long serialVersionUID = -3872151863938385195L;

	private int offset;
	/**
	 * Create a new instance of this message type.
	 *
	 * @param messageSource BytePoolObject into which the contents of the
	 *        message will be placed
	 * @param offSet the offset into the message buffer where the Registration
	 *        Content starts
	 */
	public AbstractVRregContent(BytePoolObject messageSource, int offSet)
	{
		super(messageSource);

		offset = offSet;
		// Building this object also switches the shared buffer's channel type to VIDA.
		messageSource.setChannelType(BytePoolObject.VIDA_CHANNEL);
	}

	/**
	 * Get the number of bytes used by this message.
	 *
	 * @return int value containing the number of bytes used by the message.
	 */
	@Override
	public int numBytesInMessage()
	{
		return MSG_LENGTH;
	}

	/**
	 * Get the regContentId value for this message.
	 *
	 * @return short representation of the value in this message field.
	 */
	public short getRegContentId()
	{
		// The content id is stored at the base offset itself, since its relative offset is 0.
		return ByteArrayHelper.getUnsignedByte(super.getMsgBuffer(), getOffset());
	}

	/**
	 * Set the regContentId value for this message.
	 *
	 * @param newValue unsigned byte that is to replace the current content of
	 *        the field in this message
	 */
	public void setRegContentId(short newValue)
	{
		ByteArrayHelper.setUnsignedByte(super.getMsgBuffer(), getOffset(), newValue);
	}

	/**
	 * Get the max MES message size value for this message.
	 *
	 * @return int representation of the value in this message field.
	 */
	public int getMaxMesMsgSize()
	{
		return ByteArrayHelper.getUnsignedShort(super.getMsgBuffer(), getOffset() + MAX_MES_MSG_SIZE_OFFSET);
	}

	/**
	 * Set the max MES message size value for this message.
	 *
	 * @param newValue unsigned short representing the max MES message size
	 */
	public void setMaxMesMsgSize(int newValue)
	{
		ByteArrayHelper.setUnsignedShort(super.getMsgBuffer(), getOffset() + MAX_MES_MSG_SIZE_OFFSET, newValue);
	}

	/**
	 * Used when this class is nested within an other message.
	 * @return int the offset into the message buffer where the Registration Content starts
	 */
	public int getOffset()
	{
		return offset;
	}

	@Override
	public boolean isSupportExtendedForm()
	{
		return true;
	}

	/**
	 * The content type can be read straight from the buffer without building an instance, so the
	 * caller can choose which subclass to construct.
	 */
	public static int getRegistrationContentType(BytePoolObject messageSource, int offSet)
	{
		return ByteArrayHelper.getUnsignedByte(messageSource.getBuffer(), offSet);
	}
}
