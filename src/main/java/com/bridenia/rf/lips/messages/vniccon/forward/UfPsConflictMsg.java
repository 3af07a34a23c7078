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
 * Class UfPsConflictMsg
 *
 * This class is used by the HSC to indicate a setup of a patch/simulselect is not successful. This does not include channel protect
 * or desired resources busy failures, these failures will not be communicated to the VNIC upon a failure.
 *
 * Class Hierarchy:
 *    - AbstractVnicConsoleMsg
 *       - UfPsConflictMsg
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
 * 39-40       2         Error Mask                            N
 * 41          1         Number of Entity Entries              N
 *   * Following is repeated for each entity entry
 * n-m         10        Entity Entry                          Y (Refer to PatchSimuselectEntity Table)
 *
 */
public class UfPsConflictMsg extends AbstractVnicConsoleMsg
{
   /**
    * Same layout as UfPsActiveMsg except bytes 39 and 40, which hold an error mask instead of the
    * preferred vocoder.
    */
   private static final long serialVersionUID = 1L;

   // Request types
   public static final short REQUEST_TYPE_PATCH_ACTIVATE    = 0x01;
   /**
    * Values carried in the one-byte Request Type field at byte 30.
    */
   public static final short REQUEST_TYPE_PATCH_DEACTIVATE  = 0x02;
   public static final short REQUEST_TYPE_SIMUL_ACTIVATE    = 0x03;
   public static final short REQUEST_TYPE_SIMUL_DEACTIVATE  = 0x04;

   /**
    * Bytes per packed entity entry, used by numBytesInMessage.
    */
   public static final int ENTITY_SIZE = 10;

   // ------------------------
   // Message Layout Index
   // ------------------------
   // Field Lengths and Offsets
   static private int USER_ID_LENGTH = 6;
   /**
    * Field widths in bytes; each offset below adds the previous field's width, so these must match
    * the layout table.
    */
   static private int VINI_LENGTH = 8;
   static private int REQEUST_TYPE_LENGTH = 1;
   static private int ENCRYPTION_ALGORITHM_ID_LENGTH = 1;
   static private int ENCRYPTION_PROV_ID_LENGTH = 2;
   static private int SAID_LENGTH = 2;
   static private int PATCH_SIMUL_NUMBER_LENGTH = 1;
   static private int EMERG_INDICATOR_LENGTH = 1;
   static private int CALL_PROPERTIES_IDX_LENGTH = 1;
   static private int ERROR_MASK_LENGTH = 2;
   static private int NUMBER_OF_ENTITIES_LENGTH = 1;
   // No LENGTH for Repeating Entity Entry, it is dynamic.

   static private int USER_ID_OFFSET = 0 + AbstractVnicConsoleMsg.MSG_LENGTH; // PARENT BASE
   /**
    * Offsets are declared in wire order. With the header ending at byte 16, the error mask is at
    * 39, the count at 41 and the entities at 42.
    */
   static private int VINI_OFFSET = USER_ID_OFFSET + USER_ID_LENGTH;
   static private int REQEUST_TYPE_OFFSET = VINI_OFFSET + VINI_LENGTH;
   static private int ENCRYPTION_ALGORITHM_ID_OFFSET = REQEUST_TYPE_OFFSET + REQEUST_TYPE_LENGTH;
   static private int ENCRYPTION_PROV_ID_OFFSET = ENCRYPTION_ALGORITHM_ID_OFFSET + ENCRYPTION_ALGORITHM_ID_LENGTH;
   static private int SAID_OFFSET = ENCRYPTION_PROV_ID_OFFSET + ENCRYPTION_PROV_ID_LENGTH;
   static private int PATCH_SIMUL_NUMBER_OFFSET = SAID_OFFSET + SAID_LENGTH;
   static private int EMERG_INDICATOR_OFFSET = PATCH_SIMUL_NUMBER_OFFSET + PATCH_SIMUL_NUMBER_LENGTH;
   static private int CALL_PROPERTIES_IDX_OFFSET = EMERG_INDICATOR_OFFSET + EMERG_INDICATOR_LENGTH;
   static private int ERROR_MASK_OFFSET = CALL_PROPERTIES_IDX_OFFSET + CALL_PROPERTIES_IDX_LENGTH;
   static private int NUMBER_OF_ENTITIES_OFFSET = ERROR_MASK_OFFSET + ERROR_MASK_LENGTH;
   /**
    * The entity list starts right after the count byte; its length is variable and not part of
    * MSG_LENGTH.
    */
   static private int ENTITIES_OFFSET = NUMBER_OF_ENTITIES_OFFSET + NUMBER_OF_ENTITIES_LENGTH;

   // Must always be the last field that is included in the LENGTH so that it represents the total message length
   // when used. This should appear at the end of all Length fields
   protected final static int MSG_LENGTH = ENTITIES_OFFSET;

   /**
    * Constructor: UfPsConflictMsg(BytePoolObject aBytePoolObj)
    *
    * @param aBytePoolObj
    * @throws com.bridenia.rf.lips.exception.MessageException
    */
   public UfPsConflictMsg(BytePoolObject aBytePoolObj) throws MessageException
   {
      // Wraps an existing buffer, such as a received message.
      super(aBytePoolObj);
   }

   /**
    * Constructor: UfPsConflictMsg(short classId, short msgNum, BytePoolObject aBytePoolObj)
    *
    * @param classId
    * @param msgNum
    * @param aBytePoolObj
    * @throws com.bridenia.rf.lips.exception.MessageException
    */
   public UfPsConflictMsg(short classId, short msgNum, BytePoolObject aBytePoolObj) throws MessageException
   {
      // Builds an outgoing message with the given class ID and message number.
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
      // Example: 2 entities gives 42 + 2 * 10 = 62 bytes. The size comes from the count byte, not
      // the buffer limit; the maximum is 42 + 255 * 10 = 2592.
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
      // Eight-byte VINI, the full width of a long.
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
      return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), REQEUST_TYPE_OFFSET);
   }
   /**
    * Method: void setRequestType(short requestType)
    * @param requestType
   */
   public void setRequestType(short requestType)
   {
      // Only the low byte is stored; values above 255 do not fit.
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
      // Two-byte unsigned field, range 0 to 65535.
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
    * Method: int getErrorMask()
    * Bit definitions and interpretation of the bits set are left up to the implementation
    *
    * @return int
   */
   public int getErrorMask()
   {
      // Returned as an unsigned 16-bit value, so all 16 bits are available as flags.
      return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), ERROR_MASK_OFFSET);
   }
   /**
    * Method: void setErrorMask(int errorMask)
    * Bit definitions and interpretation of the bits set are left up to the implementation
    *
    * @param errorMask
   */
   public void setErrorMask(int errorMask)
   {
      // Only the low 16 bits fit in the two-byte field.
      ByteArrayHelper.setUnsignedShort(getMsgBuffer(), ERROR_MASK_OFFSET, errorMask);
   }
   /**
    * Method: short getNumberOfEntities()
    * identifies the number of entries in the entity list
    *
    * @return short
   */
   public short getNumberOfEntities()
   {
      // Controls how many entries are read and the size numBytesInMessage reports.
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
      // setPatchSimuselectEntities does not write this count; keep it equal to the array length.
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
      // Reads exactly getNumberOfEntities() entries from byte 42.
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
      // The helper packs the entries from byte 42 and returns the end position, which is used as
      // the buffer limit.
      int length = ByteArrayHelper.setConsolePatchSimuSelectEntities(getMsgBuffer(), ENTITIES_OFFSET, entities);
      // After setting the array, programmatically set the message length from info in the array
      ((Buffer) super.getBytePoolObject().getByteBuffer()).limit(length);
   }
}
