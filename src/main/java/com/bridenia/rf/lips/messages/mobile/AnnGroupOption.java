package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

/**
 * This class represents the mobile's announcement
 */
public class AnnGroupOption extends AbstractRegMsg
{
   /**
    * The message ID of this option if it exists.
    */
   private static final short MESSAGE_ID = 157;

   /**
    * The announcement length
    */
   private static final int ANN_GROUP_ID_LENGTH = 4;

   /**
    * The announcement offset
    */
   private static final int ANN_GROUP_ID_OFFSET = 2;

   /**
    * The group alias length length
    */
   private static final int ALIAS_LENGTH_LENGTH = 1;

   /**
    * The group alias length offset
    */
   private static final int ALIAS_LENGTH_OFFSET = ANN_GROUP_ID_OFFSET + ANN_GROUP_ID_LENGTH;

   /**
    * The group alias encoding scheme length
    */
   private static final int ALIAS_ENCODING_SCHEME_LENGTH = 1;

   /**
    * The group alias encoding scheme offset offset
    */
   private static final int ALIAS_ENCODING_SCHEME_OFFSET = ALIAS_LENGTH_OFFSET + ALIAS_LENGTH_LENGTH;

   /**
    * The group alias offset
    */
   private static final int ALIAS_OFFSET = ALIAS_ENCODING_SCHEME_OFFSET + ALIAS_ENCODING_SCHEME_LENGTH;

   /**
    * The length of the preferred vocoder field
    */
   private static final int PREFERRED_VOCODER_LENGTH = 2;

   /**
    * generated ID
    */
   private static final long serialVersionUID = 1L;

   /**
    * The preferred vocoder offset
    */
   private static final int PREFERRED_VOCODER_OFFSET = 8;

   /**
    * Default constructor for this class
    * 
    * @param pool the pool to use for constructing this object
    */
   public AnnGroupOption(BytePoolObject pool)
   {
      this(pool, 0);
   }

   /**
    * Default public constructor for this class
    * 
    * @param pool the pool to use for constructing this object
    * @param offset the offset of this option
    */
   public AnnGroupOption(BytePoolObject pool, int offset)
   {
      super(pool, MESSAGE_ID, offset);
   }

   /**
    * Return the number of bytes in the message. Checks variable length message, and subtract one to reflect
    * offset equal to 0
    */
   @Override
   public int numBytesInMessage()
   {
      // The vocoder field follows the variable length alias. For example, alias "AB" stores 3, so
      // the vocoder sits at 8 + 3 - 1 = 10 and the option is 12 bytes long.
      return PREFERRED_VOCODER_OFFSET + PREFERRED_VOCODER_LENGTH + getAliasLength() - 1;
   }

   /**
    * Returns the announcement group ID
    * @return the announcement group ID
    */
   public VoiceGroupId getAnnouncementGroupId()
   {
      return ByteArrayHelper.get4ByteVoiceGroupId(getMsgBuffer(), getOffset() + ANN_GROUP_ID_OFFSET);
   }

   /**
    * Sets the announcement group ID
    * @param annGroup the announcement group ID to set
    */
   public void setAnnouncementGroupId(VoiceGroupId annGroup)
   {
      ByteArrayHelper.set4ByteVoiceGroupId(getMsgBuffer(), getOffset() + ANN_GROUP_ID_OFFSET, annGroup);
   }

   /**
    * Returns the length of the group's alias
    * @return the length of the group's alias
    */
   public short getAliasLength()
   {
      // This value is the character count plus one. Zero means no alias has been stored.
      return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset() + ALIAS_LENGTH_OFFSET);
   }

   /**
    * Sets the entry length
    * @param aliasLength the length of the announcement group's alias
    */
   public void setAliasLength(short aliasLength)
   {
      // This does not update the option length. Only setPreferredVocoder does that.
      ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset() + ALIAS_LENGTH_OFFSET, aliasLength);
   }

   /**
    * Returns the group alias encoding scheme
    * @return the groupAliasEncodingScheme
    */
   public short getAliasEncodingScheme()
   {
      return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset() + ALIAS_ENCODING_SCHEME_OFFSET);
   }

   /**
    * set the group alias encoding scheme
    * @param groupAliasEncodingScheme the groupAliasEncodingScheme to set
    */
   public void setAliasEncodingScheme(short groupAliasEncodingScheme)
   {
      ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset() + ALIAS_ENCODING_SCHEME_OFFSET,
         groupAliasEncodingScheme);
   }

   /**
    * Get the group alias
    * @return the group alias
    */
   public String getAlias()
   {
      // A stored length of 0 returns an empty string instead of reading a negative count.
      if (getAliasLength() > 0)
      {
         return ByteArrayHelper.getString(getMsgBuffer(), getOffset() + ALIAS_OFFSET, getAliasLength() - 1);
      }
      return "";
   }

   /**
    * set the group alias
    * @param alias the alias to set
    */
   public void setAlias(String alias)
   {
      // A null alias leaves the stored length and text unchanged.
      if (alias != null)
      {
         // set the length of the string
         int size = alias.length();
         // Set the alias before the preferred vocoder. The vocoder's position depends on the alias
         // length, so changing the alias afterwards leaves the vocoder at a stale offset.
         ByteArrayHelper.setString(getMsgBuffer(), getOffset() + ALIAS_OFFSET, alias, size);

         // set the group alias length
         setAliasLength((short) (size + 1));
      }
   }

   /**
    * Get the preferred vocoder
    * @return the preferred vocoder
    */
   public int getPreferredVocoder()
   {
      // The position moves with the alias length. The alias length must hold its final value
      // before this field is read.
      return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getOffset() + PREFERRED_VOCODER_OFFSET
         + getAliasLength() - 1);
   }

   /**
    * Set the preferred vocoder
    * @param preferredVocoder the  preferred vocoder to set
    */
   public void setPreferredVocoder(int preferredVocoder)
   {
      ByteArrayHelper.setUnsignedShort(getMsgBuffer(), getOffset() + PREFERRED_VOCODER_OFFSET
         + getAliasLength() - 1, preferredVocoder);
      // The option length is recomputed here because this is the last field in the option.
      setOptionLength(numBytesInMessage());
   }

}
