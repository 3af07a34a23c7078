package com.bridenia.rf.lips.messages.vniccon.reverse;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vniccon.AbstractVnicConsoleMsg;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.messages.PatchSimuselectEntity;

import java.nio.Buffer;

/**
 * A UrPsSetupMsg is the request message used by a user requester to request
 * packet services.

 */
public class UrPsSetupMsg extends AbstractVnicConsoleMsg
{
	/**
	 * Each patch / simulselect entity occupies ten bytes after the fixed header, so the total
	 * message size grows by ten bytes per entity counted in the number of entities field.
	 */
	public   static final int ENTITY_SIZE = 10;
	/**
	 * Request type codes stored in the one byte request type field; activate and deactivate come
	 * in pairs for patch and for simulselect.
	 */
	public   static final short REQUEST_TYPE_PATCH_ACTIVATE = 1;
	public   static final short REQUEST_TYPE_PATCH_DEACTIVATE = 2;
	public   static final short REQUEST_TYPE_SIMUL_ACTIVATE = 3;
	public   static final short REQUEST_TYPE_SIMUL_DEACTIVATE = 4;
	private static final long serialVersionUID = 1L;
	// Field lengths
	private static int USER_ID_LENGTH = 6;
	private static int VINI_LENGTH = 8;
	private static int REQEUST_TYPE_LENGTH = 1;
	private static int ENCRYPTION_ALGORITHM_ID_LENGTH = 1;
	private static int ENCRYPTION_PROV_ID_LENGTH = 2;
	private static int PATCH_SIMUL_NUMBER_LENGTH = 1;
	private static int CALL_PROPERTIES_IDX_LENGTH = 1;
	private static int PREFERRED_VOCODER_LENGTH = 2;
	private static int NUMBER_OF_ENTITIES_LENGTH = 1;

	// Field offsets and message length
	private static int USER_ID_OFFSET = AbstractVnicConsoleMsg.MSG_LENGTH;
	/**
	 * Worked example, taking the header length as H: the user ID starts at H, the VINI at H+6, the
	 * request type at H+14, the algorithm id at H+15, the provision id at H+16, the patch / simul
	 * number at H+18, the call properties index at H+19, the preferred vocoder at H+20, the entity
	 * count at H+22 and the entities at H+23.
	 */
	private static int VINI_OFFSET = USER_ID_OFFSET + USER_ID_LENGTH;
	private static int REQEUST_TYPE_OFFSET = VINI_OFFSET + VINI_LENGTH;
	private static int ENCRYPTION_ALGORITHM_ID_OFFSET = REQEUST_TYPE_OFFSET + REQEUST_TYPE_LENGTH;
	private static int ENCRYPTION_PROV_ID_OFFSET = ENCRYPTION_ALGORITHM_ID_OFFSET + ENCRYPTION_ALGORITHM_ID_LENGTH;
	private static int PATCH_SIMUL_NUMBER_OFFSET = ENCRYPTION_PROV_ID_OFFSET + ENCRYPTION_PROV_ID_LENGTH;
	private static int CALL_PROPERTIES_IDX_OFFSET = PATCH_SIMUL_NUMBER_OFFSET + PATCH_SIMUL_NUMBER_LENGTH;
	private static int PREFERRED_VOCODER_OFFSET = CALL_PROPERTIES_IDX_OFFSET + CALL_PROPERTIES_IDX_LENGTH;
	private static int NUMBER_OF_ENTITIES_OFFSET = PREFERRED_VOCODER_OFFSET + PREFERRED_VOCODER_LENGTH;
	private static int ENTITIES_OFFSET = NUMBER_OF_ENTITIES_OFFSET + NUMBER_OF_ENTITIES_LENGTH;

	/**
	 * The fixed part ends where the entity list begins; the entities themselves are counted
	 * separately by numBytesInMessage.
	 */
	protected   static final int MSG_LENGTH = ENTITIES_OFFSET;


	/**
	 * Create a new instance of this message type.
	 *
	 * @param messageSource
	 *        source a BytePoolObject into which the contents of the message
	 *        will be placed
	 * @throws MessageException
	 */
	public UrPsSetupMsg(BytePoolObject messageSource) throws MessageException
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
	public UrPsSetupMsg(short msgId, short msgVersion, BytePoolObject messageSource) throws MessageException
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
		// The size depends on the stored entity count, so that count must be written before the
		// size is relied on. With three entities the size is MSG_LENGTH plus 30.
		return MSG_LENGTH + (getNumberOfEntities() * ENTITY_SIZE);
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
		// The user ID is read from a six byte field that starts straight after the console header.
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
		// The helper is given the message itself rather than its buffer.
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
		// The request type is a single unsigned byte, returned as a short so that values from 128
		// to 255 are not read as negative.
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
	 * Get the value of the encryption algorithm id field for this message.
	 *
	 * @return the algorithm id code corresponding the contents of the algorithm
	 *         id field in the Byte Pool object used to construct this message
	 *         instance
	 */
	public short getEncryptionAlgorithmId()
	{
		return ByteArrayHelper.getUnsignedByte(super.getMsgBuffer(), ENCRYPTION_ALGORITHM_ID_OFFSET);
	}

	/**
	 * Set the value of the encryption algorithm id field for this message.
	 *
	 * @param newValue the short representing the algorithm id code to store
	 *        in the algorithm id field in the Byte Pool object used to
	 *        construct this message instance
	 */
	public void setEncryptionAlgorithmId(short newValue)
	{
		ByteArrayHelper.setUnsignedByte(super.getMsgBuffer(), ENCRYPTION_ALGORITHM_ID_OFFSET, newValue);
	}

	/**
	 * Get the value of the encryption provision id field for this message.
	 *
	 * @return the provision id code corresponding the contents of the provision
	 *         id field in the Byte Pool object used to construct this message
	 *         instance
	 */
	public int getEncryptionProvisionId()
	{
		// The provision id is two unsigned bytes, returned as an int so that the full 0 to 65535
		// range is kept.
		return ByteArrayHelper.getUnsignedShort(super.getMsgBuffer(), ENCRYPTION_PROV_ID_OFFSET);
	}

	/**
	 * Set the value of the encryption provision id field for this message.
	 *
	 * @param newValue the int representing the provision id code to store in
	 *        the provision id field in the Byte Pool object used to construct
	 *        this message instance
	 */
	public void setEncryptionProvisionId(int newValue)
	{
		ByteArrayHelper.setUnsignedShort(super.getMsgBuffer(), ENCRYPTION_PROV_ID_OFFSET, newValue);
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

	/**
	 * Get the value of the call properties index field in this message.
	 *
	 * @return short representation of the value in this message field.
	 */
	public short getCallPropertiesIndex()
	{
		return ByteArrayHelper.getUnsignedByte(super.getMsgBuffer(), CALL_PROPERTIES_IDX_OFFSET);
	}

	/**
	 * Set the value of the call properties index field for this message.
	 *
	 * @param newValue unsigned byte that is to replace the current content of
	 *        the field in this message
	 */
	public void setCallPropertiesIndex(short newValue)
	{
		ByteArrayHelper.setUnsignedByte(super.getMsgBuffer(), CALL_PROPERTIES_IDX_OFFSET, newValue);
	}

	/**
	 * Get the value of the preferred vocoder field in this message.
	 *
	 * @return int representation of the value in this message field.
	 */
	public int getPreferredVocoder()
	{
		return ByteArrayHelper.getUnsignedShort(super.getMsgBuffer(), PREFERRED_VOCODER_OFFSET);
	}

	/**
	 * Set the value of the preferred vocoder field for this message.
	 *
	 * @param newValue int containing the vocoder value preferred for this request
	 */
	public void setPreferredVocoder(int newValue)
	{
		ByteArrayHelper.setUnsignedShort(super.getMsgBuffer(), PREFERRED_VOCODER_OFFSET, newValue);
	}

	/**
	 * Get the value of the number of entities field in this message.
	 *
	 * @return short representation of the value in this message field.
	 */
	public short getNumberOfEntities()
	{
		// This count decides both how many entities are read back and the reported message size,
		// so it must agree with the entities written.
		return ByteArrayHelper.getUnsignedByte(super.getMsgBuffer(), NUMBER_OF_ENTITIES_OFFSET);
	}

	/**
	 * Set the value of the number of entities field for this message.
	 *
	 * @param newValue unsigned byte that is to replace the current content of
	 *        the field in this message
	 */
	public void setNumberOfEntities(short newValue)
	{
		ByteArrayHelper.setUnsignedByte(super.getMsgBuffer(), NUMBER_OF_ENTITIES_OFFSET, newValue);
	}

	/**
	 * Gets the array of patch / simulselect entities.
	 *
	 * @return the PatchSimuselectEntity objects, each containing data from a
	 *         ten byte entity in this message.
	 */
	public PatchSimuselectEntity[] getPatchSimuselectEntities()
	{
		// The number of entities read is taken from the count field and not from the space left in
		// the buffer.
		return ByteArrayHelper.getConsolePatchSimuSelectEntities(super.getMsgBuffer(), ENTITIES_OFFSET, getNumberOfEntities());
	}

	/**
	 * Set the list of patch / simulselect entities for this message.
	 *
	 * @param entitys a PatchSimuselectEntity[] array to be copied into the
	 *        byte pool associated with this message.
	 */
	public void setPatchSimuselectEntities(PatchSimuselectEntity[] entitys)
	{
		// The helper returns the end of the written entities, and the buffer limit is moved to
		// that point so that the readable message ends after the last entity. The entity count
		// field is not set here and has to be set separately.
		int byteLimit = ByteArrayHelper.setConsolePatchSimuSelectEntities(super.getMsgBuffer(), ENTITIES_OFFSET, entitys);
		((Buffer) super.getBytePoolObject().getByteBuffer()).limit(byteLimit);
	}

}
