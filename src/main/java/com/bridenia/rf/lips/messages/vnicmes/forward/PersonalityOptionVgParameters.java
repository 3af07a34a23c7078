/*
 * Reads and writes the fields of a voice-group parameter option, kept in place in a shared pooled
 * byte buffer starting at the offset passed to the constructor. Each getter and setter works
 * straight on the buffer at that start offset plus a fixed field offset, so no field values are
 * held in the object. The layout has a fixed 15-byte part followed by a key provision whose size
 * comes from the two-byte length field. That length must be written before the key provision is
 * set or the message size is read.
 */
package com.bridenia.rf.lips.messages.vnicmes.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

public class PersonalityOptionVgParameters extends AbstractPersonalityOption
{
   private static final long   serialVersionUID = 1L;

   /**
    * The option identifier that verifyOptionId compares against the value the superclass reports
    * for this position in the buffer.
    */
   private static final short OPTION_ID = 0x07;
   private static final int VOICE_GROUP_ID_OFFSET = 1;
   private static final int VOICE_GROUP_ID_LENGTH = 2;
   private static final int VOICE_GROUP_ALIAS_OFFSET = VOICE_GROUP_ID_OFFSET + VOICE_GROUP_ID_LENGTH;  // OFFSET = 3
   private static final int VOICE_GROUP_ALIAS_LENGTH = 9; // 9 BYTES
   private static final int RESPONSE_TIMER_OFFSET = VOICE_GROUP_ALIAS_OFFSET + VOICE_GROUP_ALIAS_LENGTH; // OFFSET = 12
   private static final int RESPONSE_TIMER_LENGTH = 1;
   private static final int LENGTH_KEY_PROVISION_OFFSET = RESPONSE_TIMER_OFFSET + RESPONSE_TIMER_LENGTH; // OFFSET = 13
   private static final int LENGTH_KEY_PROVISION_LENGTH = 2;
   private static final int KEY_PROVISION_OFFSET = LENGTH_KEY_PROVISION_OFFSET + LENGTH_KEY_PROVISION_LENGTH; // OFFSET = 15
   /**
    * The key provision has no fixed size, so it adds nothing to the fixed length; its real span is
    * read from the length field at run time.
    */
   private static final int KEY_PROVISION_LENGTH = 0;

   /**
    * The fixed part works out as 12 + 1 + 2 + 0 = 15 bytes, the same value as
    * KEY_PROVISION_OFFSET.
    */
   private static final int MSG_LENGTH = RESPONSE_TIMER_OFFSET + RESPONSE_TIMER_LENGTH + LENGTH_KEY_PROVISION_LENGTH + KEY_PROVISION_LENGTH;

   public PersonalityOptionVgParameters(BytePoolObject msgBuf, int offset)
   {
      super(msgBuf, offset);
   }

   @Override
   public int numBytesInMessage()
   {
      // The total grows with the stored length field. For example, a key provision length of 20
      // gives 15 + 20 = 35 bytes.
      return MSG_LENGTH + getKeyProvisionLength();
   }

   public boolean verifyOptionId()
   {
      return (OPTION_ID == getOptionId());
   }

   //////  GET & SET METHODS //////


   /**
    * Sets the VoiceGroupId
    */
   public void setVoiceGroupId(int voiceGroupId)
   {
      ByteArrayHelper.setUnsignedShort(getMsgBuffer(), getOffset()+VOICE_GROUP_ID_OFFSET, voiceGroupId);
   }

   /**
    * Gets the VoiceGroupId
    */
   public int getVoiceGroupId()
   {
      return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getOffset()+VOICE_GROUP_ID_OFFSET);
   }

   /**
    * Sets the VoiceGroupAlias
    */
   public void setVoiceGroupAlias(String voiceGroupAlias)
   {
      // The alias always takes a fixed 9-byte field at offset 3, whatever the string's length.
      int offset = getOffset() + VOICE_GROUP_ALIAS_OFFSET;

      // may send e.g. 'setVoiceGroupAlias(null)' if the field is intentionally skipped
      if (voiceGroupAlias != null)
      {
         ByteArrayHelper.setString(getMsgBuffer(), offset, voiceGroupAlias, VOICE_GROUP_ALIAS_LENGTH);
      }
   }

   /**
    * Gets the VoiceGroupAlias
    */
   public String getVoiceGroupAlias()
   {
      int offset = getOffset() + VOICE_GROUP_ALIAS_OFFSET;
      return ByteArrayHelper.getString(getMsgBuffer(), offset, VOICE_GROUP_ALIAS_LENGTH);
   }

   /**
    * Sets the ResponseTimer
    */
   public void setResponseTimer(short responseTimer)
   {
      ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset()+RESPONSE_TIMER_OFFSET, responseTimer);
   }

   /**
    * Gets the ResponseTimer
    */
   public short getResponseTimer()
   {
      return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset()+RESPONSE_TIMER_OFFSET);
   }

   /**
    * Sets the KeyProvisionLength
    */
   public void setKeyProvisionLength(int keyProvisionLength)
   {
      // Write this before setKeyProvision and before asking for the message size, because both
      // read the span back from these two bytes.
      ByteArrayHelper.setUnsignedShort(getMsgBuffer(), getOffset()+LENGTH_KEY_PROVISION_OFFSET, keyProvisionLength);
   }

   /**
    * Gets the KeyProvisionLength
    */
   public int getKeyProvisionLength()
   {
      return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getOffset()+LENGTH_KEY_PROVISION_OFFSET);
   }


   /**
    * Set the KeyProvision
    */
   public void setKeyProvision(String keyProvision)
   {
      int offset = getOffset() + KEY_PROVISION_OFFSET;
      // The span comes from the buffer, not from the string, so a length of 0 gives a zero-length
      // field at offset 15.
      int length =  getKeyProvisionLength();  // string field spans the declared key provision length

      // may send e.g. 'setKeyProvision(null)' if the field is intentionally skipped
      if (keyProvision != null)
      {
         ByteArrayHelper.setString(getMsgBuffer(), offset, keyProvision, length);
      }
   }

   /**
    * Get the KeyProvision
    */
   public String getKeyProvision()
   {
      int offset = getOffset() + KEY_PROVISION_OFFSET;
      // Reading uses the same stored length as writing, so the key provision bytes run from offset
      // 15 to 15 plus that length.
      int length =  getKeyProvisionLength();
      return  ByteArrayHelper.getString(getMsgBuffer(), offset, length);
   }
}
