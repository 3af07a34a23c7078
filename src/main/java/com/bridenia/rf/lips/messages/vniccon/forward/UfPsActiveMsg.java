package com.bridenia.rf.lips.messages.vniccon.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageLengthException;
import com.bridenia.rf.lips.messages.vniccon.AbstractVnicConsoleMsg;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.messages.PatchSimuselectEntity;

import java.nio.Buffer;

/**
 * Class UfPsActiveMsg
 *
 * This message indicates that a patch/simulselect has been successfully setup.
 *
 * Class Hierarchy:
 *    - AbstractVnicConsoleMsg
 *       - UfPsActiveMsg
 *
 * Byte #  Length        Description                           Notes
 * ----------------------------------------------------------------------------------
 * 16-21       6         User ID                               N
 * 22-29       8         VINI                                  N
 * 30          1         Request Type                          N
 * 31          1         Encryption Algorithm ID               N
 * 32-33       2         Encryption Provision ID               N
 * 34-35       2         SAID                                  N
 * 36          1         Patch / Simulselect Number            N
 * 37          1         Emergency Indicator                   N
 * 38          1         Call Properties Index                 N
 * 39-40       2         Preferred Vocoder                     N
 * 41          1         Number of Entity Entries              N
 *   * Following is repeated for each entity entry
 * n-m         10        Entity Entry                          Y (Refer to PatchSimuselectEntity Table)
 *
 */
public class UfPsActiveMsg extends AbstractVnicConsoleMsg
{
   /**
    * Fixed-length part of the message: header plus fields up to and including the entity count.
    * Entity entries follow and are not counted in MSG_LENGTH.
    */
   private static final long serialVersionUID = 1L;

   // Request types
   public static final short REQUEST_TYPE_PATCH_ACTIVATE    = 0x01;
   /**
    * Values carried in the one-byte Request Type field at byte 30; 0x01 and 0x02 are patch, 0x03
    * and 0x04 are simulselect.
    */
   public static final short REQUEST_TYPE_PATCH_DEACTIVATE  = 0x02;
   public static final short REQUEST_TYPE_SIMUL_ACTIVATE    = 0x03;
   public static final short REQUEST_TYPE_SIMUL_DEACTIVATE  = 0x04;

   /**
    * Bytes per packed entity entry. numBytesInMessage multiplies the entity count by this.
    */
   public static final int ENTITY_SIZE = 10;

   // ------------------------
   // Message Layout Index
   // ------------------------
   // Field Lengths and Offsets
   static private int USER_ID_LENGTH = 6;
   /**
    * Field widths in bytes. They must match the layout table, because each offset below is built
    * from the previous offset plus its width.
    */
   static private int VINI_LENGTH = 8;
   static private int REQEUST_TYPE_LENGTH = 1;
   static private int ENCRYPTION_ALGORITHM_ID_LENGTH = 1;
   static private int ENCRYPTION_PROV_ID_LENGTH = 2;
   static private int SAID_LENGTH = 2;
   static private int PATCH_SIMUL_NUMBER_LENGTH = 1;
   static private int EMERG_INDICATOR_LENGTH = 1;
   static private int CALL_PROPERTIES_IDX_LENGTH = 1;
   static private int PREFERRED_VOCODER_LENGTH = 2;
   static private int NUMBER_OF_ENTITIES_LENGTH = 1;
   // No LENGTH for Repeating Entity Entry, it is dynamic.

   static private int USER_ID_OFFSET = 0 + AbstractVnicConsoleMsg.MSG_LENGTH; // PARENT BASE
   /**
    * Offsets follow wire order, so each depends on the one declared before it. Moving or resizing
    * one field shifts every later field. With the parent header ending at byte 16: VINI at 22,
    * request type at 30, vocoder at 39, count at 41, entities at 42.
    */
   static private int VINI_OFFSET = USER_ID_OFFSET + USER_ID_LENGTH;
   static private int REQEUST_TYPE_OFFSET = VINI_OFFSET + VINI_LENGTH;
   static private int ENCRYPTION_ALGORITHM_ID_OFFSET = REQEUST_TYPE_OFFSET + REQEUST_TYPE_LENGTH;
   static private int ENCRYPTION_PROV_ID_OFFSET = ENCRYPTION_ALGORITHM_ID_OFFSET + ENCRYPTION_ALGORITHM_ID_LENGTH;
   static private int SAID_OFFSET = ENCRYPTION_PROV_ID_OFFSET + ENCRYPTION_PROV_ID_LENGTH;
   static private int PATCH_SIMUL_NUMBER_OFFSET = SAID_OFFSET + SAID_LENGTH;
   static private int EMERG_INDICATOR_OFFSET = PATCH_SIMUL_NUMBER_OFFSET + PATCH_SIMUL_NUMBER_LENGTH;
   static private int CALL_PROPERTIES_IDX_OFFSET = EMERG_INDICATOR_OFFSET + EMERG_INDICATOR_LENGTH;
   static private int PREFERRED_VOCODER_OFFSET = CALL_PROPERTIES_IDX_OFFSET + CALL_PROPERTIES_IDX_LENGTH;
   static private int NUMBER_OF_ENTITIES_OFFSET = PREFERRED_VOCODER_OFFSET + PREFERRED_VOCODER_LENGTH;
   /**
    * No length is added after the count; the entity list starts right after it and has a variable
    * size.
    */
   static private int ENTITIES_OFFSET = NUMBER_OF_ENTITIES_OFFSET + NUMBER_OF_ENTITIES_LENGTH;

   // Must always be the last field that is included in the LENGTH so that it represents the total message length
   // when used. This should appear at the end of all Length fields
   protected final static int MSG_LENGTH = ENTITIES_OFFSET;

   /**
    * Constructor: UfPsActiveMsg(BytePoolObject aBytePoolObj)
    *
    * @param aBytePoolObj
    * @throws com.bridenia.rf.lips.exception.MessageException
    */
   public UfPsActiveMsg(BytePoolObject aBytePoolObj) throws MessageException
   {
      // Wraps an existing buffer, such as a received message; the fields are read in place.
      super(aBytePoolObj);
   }

   /**
    * Constructor: UfPsActiveMsg(short classId, short msgNum, BytePoolObject aBytePoolObj)
    *
    * @param classId
    * @param msgNum
    * @param aBytePoolObj
    * @throws com.bridenia.rf.lips.exception.MessageException
    */
   public UfPsActiveMsg(short classId, short msgNum, BytePoolObject aBytePoolObj) throws MessageException
   {
      // Builds an outgoing message with the given class ID and message number on the supplied
      // buffer.
      super(classId, msgNum, aBytePoolObj);
   }

   /**
    * Method: validateLength(BytePoolObject aBytePoolObj) throws MessageLengthException
    * Performs no length validation.
    *
    * @param aBytePoolObj
    * @throws com.bridenia.rf.lips.exception.MessageLengthException
    */
   protected void validateLength(BytePoolObject aBytePoolObj) throws MessageLengthException
   {
   }

   /**
    * Method: numBytesInMessage()
    * @return int number of bytes
    */
   public int numBytesInMessage()
   {
      // The size depends on the count byte in the buffer, not on the buffer limit. Example: 3
      // entities gives 42 + 3 * 10 = 72 bytes. The count is an unsigned byte, so the largest size
      // is 42 + 255 * 10 = 2592.
      return MSG_LENGTH + getNumberOfEntities() * ENTITY_SIZE;
   }


   // ------------------------
   // Message Accessor Methods
   // ------------------------

   /**
    * Method: UserId getUserId()
    * Get user ID of requested patch/simulselet (user id associated with unique group id )
    *
    * @return UserId
   */
   public UserId getUserId()
   {
      // Six-byte user ID at byte 16.
      return ByteArrayHelper.getUserId(getMsgBuffer(), USER_ID_OFFSET);
   }
   /**
    * Method: void setUserId(UserId userId)
    * Set user ID of requested patch/simulselet (user id associated with unique group id )
    *
    * @param userId
   */
   public void setUserId(UserId userId)
   {
      ByteArrayHelper.setUserId(this, USER_ID_OFFSET, userId);
   }
   /**
    * Method: long getVini()
    * Returns voice inactivity timer (VINI) used for this call
    *
    * @return long
   */
   public long getVini()
   {
      // VINI is eight bytes, the full width of a long.
      return ByteArrayHelper.getLong(getMsgBuffer(), VINI_OFFSET);
   }
   /**
    * Method: void setVini(long vini)
    * Sets voice inactivity timer (VINI) used for this call
    *
    * @param vini
   */
   public void setVini(long vini)
   {
      ByteArrayHelper.setLong(getMsgBuffer(), VINI_OFFSET, vini);
   }
   /**
    * Method: short getRequestType()
    * Returns identity of call setup type (patch or simulselect)
    *
    * @return short
   */
   public short getRequestType()
   {
      // Read unsigned, so values 0 to 255 come back non-negative in a short.
      return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), REQEUST_TYPE_OFFSET);
   }
   /**
    * Method: void setRequestType(short requestType)
    * @param requestType
   */
   public void setRequestType(short requestType)
   {
      // Only the low byte is stored, so values above 255 do not fit the field.
      ByteArrayHelper.setUnsignedByte(getMsgBuffer(), REQEUST_TYPE_OFFSET, requestType);
   }
   /**
    * Method: short getEncryptionAlgorithmId()
    * Returns the encryption algorithm ID for the patch or simulselect
    *
    * @return short
   */
   public short getEncryptionAlgorithmId()
   {
      return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), ENCRYPTION_ALGORITHM_ID_OFFSET);
   }
   /**
    * Method: void setEncryptionAlgorithmId(short algorithmId)
    * Sets the encryption algorithm ID for the patch or simulselect
    *
    * @param algorithmId
   */
   public void setEncryptionAlgorithmId(short algorithmId)
   {
      ByteArrayHelper.setUnsignedByte(getMsgBuffer(), ENCRYPTION_ALGORITHM_ID_OFFSET, algorithmId);
   }
   /**
    * Method: int getEncryptionProvisionId
    * Returns encryption keystream identity for the patch or simulselect
    *
    * @return int
   */
   public int getEncryptionProvisionId()
   {
      // Two-byte field read unsigned into an int, range 0 to 65535.
      return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), ENCRYPTION_PROV_ID_OFFSET);
   }
   /**
    * Method: void setEncryptionProvisionId
    * Sets encryption keystream identity for the patch or simulselect
    *
    * @param provisionId
   */
   public void setEncryptionProvisionId(int provisionId)
   {
      // Only two bytes are stored, so values outside 0 to 65535 do not fit.
      ByteArrayHelper.setUnsignedShort(getMsgBuffer(), ENCRYPTION_PROV_ID_OFFSET, provisionId);
   }
   /**
    * Method: int getSaid()
    * Returns Subassignment ID for this request
    *
    * @return int
   */
   public int getSaid()
   {
      return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), SAID_OFFSET);
   }
   /**
    * Method: void setSaid(int said)
    * Set the subassignmentID.
    *
    * @param said
   */
   public void setSaid(int said)
   {
      // Two-byte field; values outside 0 to 65535 do not fit.
      ByteArrayHelper.setUnsignedShort(getMsgBuffer(), SAID_OFFSET, said);
   }
   /**
    * Method: short getPatchSimulselectNumber()
    * The patch/simulselect number assigned by the VNIC
    *
    * @return short
   */
   public short getPatchSimulselectNumber()
   {
      return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), PATCH_SIMUL_NUMBER_OFFSET);
   }
   /**
    * Method: void setPatchSimulselectNumber(short patchSimulselectNumber)
    * The patch/simulselect number assigned by the VNIC
    *
    * @param patchSimulselectNumber
   */
   public void setPatchSimulselectNumber(short patchSimulselectNumber)
   {
      // One-byte field; values outside 0 to 255 do not fit.
      ByteArrayHelper.setUnsignedByte(getMsgBuffer(), PATCH_SIMUL_NUMBER_OFFSET, patchSimulselectNumber);
   }
   /**
    * Method: short getEmergencyIndicator()
    * Indicates whether this transmission is identified as a high priority emergency transmission
    * 0 = non emergency
    * 1 = emergency
    *
    * @return short
   */
   public short getEmergencyIndicator()
   {
      return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), EMERG_INDICATOR_OFFSET);
   }
   /**
    * Method: void setEmergencyIndicator(short emergencyIndicator)
    * Indicates whether this transmission is identified as a high priority emergency transmission
    * 0 = non emergency
    * 1 = emergency
    *
    * @param emergencyIndicator
   */
   public void setEmergencyIndicator(short emergencyIndicator)
   {
      // Written as a raw byte; the code does not check that the value is 0 or 1.
      ByteArrayHelper.setUnsignedByte(getMsgBuffer(), EMERG_INDICATOR_OFFSET, emergencyIndicator);
   }
   /**
    * Method: short getCallPropertiesIndex()
    * Returns the component based index into a row of the AssignCallPropertiesTable
    * indexed by the UserId (one entry per Subassignment and Security domain combination for the User ID)
    *
    * @return short
   */
   public short getCallPropertiesIndex()
   {
      return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CALL_PROPERTIES_IDX_OFFSET);
   }
   /**
    * Method: void setCallPropertiesIndex(short callPropertiesIndex)
    * Sets the component based index into a row of the AssignCallPropertiesTable
    * indexed by the UserId (one entry per Subassignment and Security domain combination for the User ID)
    *
    * @param callPropertiesIndex
    */
   public void setCallPropertiesIndex(short callPropertiesIndex)
   {
      ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CALL_PROPERTIES_IDX_OFFSET, callPropertiesIndex);
   }
   /**
    * Method: int getPreferredVocoder()
    * Returns Vocoder rate preferred by requesting unit if multiple vocoder rates are supported
    *
    * @return int
   */
   public int getPreferredVocoder()
   {
      return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), PREFERRED_VOCODER_OFFSET);
   }
   /**
    * Method: void setPreferredVocoder(int vocoder)
    * Sets Vocoder rate preferred by requesting unit if multiple vocoder rates are supported
    *
    * @param vocoder
   */
   public void setPreferredVocoder(int vocoder)
   {
      // Two-byte field at bytes 39 and 40, just before the entity count.
      ByteArrayHelper.setUnsignedShort(getMsgBuffer(), PREFERRED_VOCODER_OFFSET, vocoder);
   }
   /**
    * Method: short getNumberOfEntities()
    * identifies the number of entries in the entity list
    *
    * @return short
   */
   public short getNumberOfEntities()
   {
      // This byte decides both how many entries getPatchSimuselectEntities reads and what
      // numBytesInMessage returns.
      return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), NUMBER_OF_ENTITIES_OFFSET);
   }
   /**
    * Method: void setNumberOfEntities(short numberOfEntities)
    * identifies the number of entries in the entity list
    *
    * @param numberOfEntities
   */
   public void setNumberOfEntities(short numberOfEntities)
   {
      // setPatchSimuselectEntities does not write this count, so set it to match the array. If it
      // does not match, reads and the computed size use the wrong number of entries.
      ByteArrayHelper.setUnsignedByte(getMsgBuffer(), NUMBER_OF_ENTITIES_OFFSET, numberOfEntities);
   }
   /**
    * Method: PatchSimuselectEntity[] getPatchSimuselectEntities()
    * Returns entities included in the forward group
    *
    * @return PatchSimuselectEntity[]
   */
   public PatchSimuselectEntity[] getPatchSimuselectEntities()
   {
      // Reads exactly getNumberOfEntities() entries starting at byte 42, however long the buffer
      // is.
      return ByteArrayHelper.getConsolePatchSimuSelectEntities(getMsgBuffer(), ENTITIES_OFFSET, getNumberOfEntities());
   }

   /**
    * Method: setPatchSimuselectEntities(PatchSimuselectEntity entities[])
    * Set the packed array of PatchSimuselectEntities into the message array buffer and
    * automatically determine and set the form length of the message
    * @param entities
    */
   public void setPatchSimuselectEntities(PatchSimuselectEntity entities[])
   {
      // The helper packs the entries from byte 42 and returns the end position, which becomes the
      // buffer limit.
      int length = ByteArrayHelper.setConsolePatchSimuSelectEntities(getMsgBuffer(), ENTITIES_OFFSET, entities);
      // After setting the array, programmatically set the message length from info in the array
      ((Buffer) super.getBytePoolObject().getByteBuffer()).limit(length);
   }
}
