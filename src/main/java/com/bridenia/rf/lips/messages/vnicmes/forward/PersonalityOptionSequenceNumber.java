/*
 * Views a fixed-size sequence-number option inside a shared message buffer, with each getter and
 * setter pair mapped to the same position at getOffset() plus a constant. The fields sit back to
 * back from byte 1: two 16-bit enable masks, a 16-bit sequence number and a one-byte status code,
 * so the option spans eight bytes whatever its contents.
 */
package com.bridenia.rf.lips.messages.vnicmes.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

public class PersonalityOptionSequenceNumber extends AbstractPersonalityOption
{
   private static final long   serialVersionUID = 1L;

   private static final short OPTION_ID = 0x06;
   private static final int GLOBAL_PROFILE_VG_ENABLE_MASK_OFFSET = 1;
   private static final int GLOBAL_PROFILE_VG_ENABLE_MASK_LENGTH = 2;
   /**
    * Each offset is the previous offset plus that field's length, so resizing one field moves
    * every later field and MSG_LENGTH with it.
    */
   private static final int CURRENT_PROFILE_VG_ENABLE_MASK_OFFSET= GLOBAL_PROFILE_VG_ENABLE_MASK_OFFSET + GLOBAL_PROFILE_VG_ENABLE_MASK_LENGTH;
   private static final int CURRENT_PROFILE_VG_ENABLE_MASK_LENGTH = 2;
   private static final int SEQUENCE_NUMBER_OFFSET = CURRENT_PROFILE_VG_ENABLE_MASK_OFFSET + CURRENT_PROFILE_VG_ENABLE_MASK_LENGTH;
   private static final int SEQUENCE_NUMBER_LENGTH = 2;
   private static final int PERSONALITY_STATUS_CODE_OFFSET = SEQUENCE_NUMBER_OFFSET + SEQUENCE_NUMBER_LENGTH;
   private static final int PERSONALITY_STATUS_CODE_LENGTH = 1;

   /**
    * 7 + 1 = 8: the byte ahead of offset 1, then 2 + 2 + 2 + 1 bytes of fields.
    */
   private static final int MSG_LENGTH = PERSONALITY_STATUS_CODE_OFFSET + PERSONALITY_STATUS_CODE_LENGTH;

   public PersonalityOptionSequenceNumber(BytePoolObject msgBuf, int offset)
   {
      super(msgBuf, offset);
   }

   @Override
   public int numBytesInMessage()
   {
      // Constant because no field here holds a length; a caller advancing by this value moves
      // eight bytes whatever the buffer holds.
      return MSG_LENGTH;
   }

   public boolean verifyOptionId()
   {
      return (OPTION_ID == getOptionId());
   }

   //////  GET & SET METHODS ////////

   /**
    * Sets the GlobalProfileVgEnableMask
    */
   public void setGlobalProfileVgEnableMask(int globalProfileVgEnableMask)
   {
      ByteArrayHelper.setUnsignedShort(getMsgBuffer(), getOffset()+GLOBAL_PROFILE_VG_ENABLE_MASK_OFFSET, globalProfileVgEnableMask);
   }

   /**
    * Gets the GlobalProfileVgEnableMask
    */
   public int getGlobalProfileVgEnableMask()
   {
      return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getOffset()+GLOBAL_PROFILE_VG_ENABLE_MASK_OFFSET);
   }

   /**
    * Sets the CurrentProfileVgEnableMask
    */
   public void setCurrentProfileVgEnableMask(int currentProfileVgEnableMask)
   {
      ByteArrayHelper.setUnsignedShort(getMsgBuffer(), getOffset()+CURRENT_PROFILE_VG_ENABLE_MASK_OFFSET, currentProfileVgEnableMask);
   }

   /**
    * Gets the CurrentProfileVgEnableMask
    */
   public int getCurrentProfileVgEnableMask()
   {
      return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getOffset()+CURRENT_PROFILE_VG_ENABLE_MASK_OFFSET);
   }

   /**
    * Sets the SequenceNumber
    */
   public void setSequenceNumber(int sequenceNumber)
   {
      ByteArrayHelper.setUnsignedShort(getMsgBuffer(), getOffset()+SEQUENCE_NUMBER_OFFSET, sequenceNumber);
   }

   /**
    * Gets the SequenceNumber
    */
   public int getSequenceNumber()
   {
      // Read as unsigned, so values run from 0 to 65535 and come back as int without sign
      // extension; 0xFFFF reads as 65535, not -1.
      return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getOffset()+SEQUENCE_NUMBER_OFFSET);
   }

   /**
    * Sets the PersonalityStatusCode
    */
   public void setPersonalityStatusCode(short personalityStatusCode)
   {
      ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset()+PERSONALITY_STATUS_CODE_OFFSET, personalityStatusCode);
   }

   /**
    * Gets the PersonalityStatusCode
    */
   public short getPersonalityStatusCode()
   {
      // Returned as a short holding 0 to 255, so a stored 0xFF reads as 255.
      return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset()+PERSONALITY_STATUS_CODE_OFFSET);
   }
}
