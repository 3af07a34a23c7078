package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

/**
 * The MS_AlertInfo option definition for the Martin mobile registration message
 */
public class AlertInfoOption extends AbstractRegMsg
{

   /**
    * The message ID of this option if it exists.
    */
   private static final short MESSAGE_ID = 167;

   /**
    * The type length
    */
   private static final int TYPE_LENGTH = 1;
   /**
    * The type offset
    */
   private static final int TYPE_OFFSET = 2;
   /**
    * The time length
    */
   private static final int TIME_LENGTH = 8;
   /**
    * The time offset
    */
   private static final int TIME_OFFSET = TYPE_OFFSET + TYPE_LENGTH;
   /**
    * The alert group length
    */
   private static final int ALERT_GROUP_LENGTH = 4;
   /**
    * The alert group offset
    */
   private static final int ALERT_GROUP_OFFSET = TIME_OFFSET + TIME_LENGTH;
   /**
    * The clearer type length
    */
   private static final int CLEARER_TYPE_LENGTH = 1;
   /**
    * The clearer type offset
    */
   private static final int CLEARER_TYPE_OFFSET = ALERT_GROUP_OFFSET + ALERT_GROUP_LENGTH;

   /**
    * The clear uid length
    */
   private static final int CLEARER_UID_LENGTH = 9;
   /**
    * The clear uid offset
    */
   private static final int CLEARER_UID_OFFSET = CLEARER_TYPE_OFFSET + CLEARER_TYPE_LENGTH;

   /**
    * The group alias length length
    */
   private static final int GROUP_ALIAS_LENGTH_LENGTH = 1;
   /**
    * The group alias length offset
    */
   private static final int GROUP_ALIAS_LENGTH_OFFSET = CLEARER_UID_OFFSET + CLEARER_UID_LENGTH;

   /**
    * The group alias encoding scheme length
    */
   private static final int GROUP_ALIAS_ENCODING_SCHEME_LENGTH = 1;
   /**
    * The group alias encoding scheme offset offset
    */
   private static final int GROUP_ALIAS_ENCODING_SCHEME_OFFSET = GROUP_ALIAS_LENGTH_OFFSET + GROUP_ALIAS_LENGTH_LENGTH;

   /**
    * The group alias offset
    */
   private static final int GROUP_ALIAS_OFFSET = GROUP_ALIAS_ENCODING_SCHEME_OFFSET
      + GROUP_ALIAS_ENCODING_SCHEME_LENGTH;

   /**
    * The minimum length of a message
    */
   public static final int MSG_LENGTH = GROUP_ALIAS_OFFSET;

   /**
    * An alert. I.e., active
    */
   public static final short ALERT_TYPE_ALERT = 1;

   /**
    * A clear. I.e., cleared
    */
   public static final short ALERT_TYPE_CLEAR = 0;

   /**
    * A user has cleared the alert
    */
   public static final short CLEARER_TYPE_USER = 1;

   /**
    * An RNM has cleared the alert
    */
   public static final short CLEARER_TYPE_RNM = 2;

   /**
    * The service has cleared the alert (deregistration, transfer of control, etc.)
    */
   public static final short CLEARER_TYPE_IP_CONSOLE = 4;

   /**
    * Reserved value for future use
    */
   public static final short CLEARER_TYPE_UNKNOWN = 0;
   
   /**
    * generated ID
    */
   private static final long serialVersionUID = 1L;

   /**
    * Default public constructor for this class
    * @param pool the pool to use for constructing this object
    */
   public AlertInfoOption(BytePoolObject pool)
   {
      this(pool, 0);
   }

   /**
    * Default public constructor for this class
    * @param pool the pool to use for constructing this object
    * @param offset the offset of this option
    */
   public AlertInfoOption(BytePoolObject pool, int offset)
   {
      // The option length is not written here. It becomes valid only once the alias or its length
      // is set.
      super(pool, MESSAGE_ID, offset);
   }

   /**
    * Returns the number of bytes in this message
    * @return the number of bytes in this message
    */
   @Override
   public int numBytesInMessage()
   {
      // The stored alias length counts the characters plus one. Storing "ABC" puts 4 in the length
      // byte, so the total is 27 + 4 - 1 = 30 bytes. If the length byte is still 0, the result is
      // 26, one byte short of the fixed fields.
      return MSG_LENGTH + getGroupAliasLength() - 1;
   }

   /**
    * Returns the alert type. I.e., Alert or Clear
    * @return the alert type. 
    */
   public short getType()
   {
      return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset() + TYPE_OFFSET);
   }

   /**
    * Sets the alert type. I.e., Alert or Clear.
    * @param type the type to set
    */
   public void setType(short type)
   {
      ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset() + TYPE_OFFSET, type);
   }

   /**
    * Returns the time field
    * @return the time field
    */
   public long getTime()
   {
      // The time field takes 8 bytes, at offsets 3 to 10 within the option.
      return ByteArrayHelper.getLong(getMsgBuffer(), getOffset() + TIME_OFFSET);
   }

   /**
    * Set the time field
    * @param time the time to set
    */
   public void setTime(long time)
   {
      ByteArrayHelper.setLong(getMsgBuffer(), getOffset() + TIME_OFFSET, time);
   }

   /**
    * Returns the voice group that is alerting
    * @return the voice group that is alerting
    */
   public VoiceGroupId getAlertGroup()
   {
      // The alert group takes 4 bytes, at offsets 11 to 14 within the option.
      return ByteArrayHelper.get4ByteVoiceGroupId(getMsgBuffer(), getOffset() + ALERT_GROUP_OFFSET);
   }

   /**
    * Sets the voice group that is alert
    * @param voiceGroup the voice group that is alerting
    */
   public void setAlertGroup(VoiceGroupId voiceGroup)
   {
      ByteArrayHelper.set4ByteVoiceGroupId(getMsgBuffer(), getOffset() + ALERT_GROUP_OFFSET, voiceGroup);
   }

   /**
    * @return the clearer type
    */
   public short getClearType()
   {
      return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset() + CLEARER_TYPE_OFFSET);
   }

   /**
    * @param clearType the clearer type to set
    */
   public void setClearType(short clearType)
   {
      ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset() + CLEARER_TYPE_OFFSET, clearType);
   }

   /**
    * @return the clearUserId
    */
   public UserId getClearUserId()
   {
      // The clearer user ID field takes 9 bytes, at offsets 16 to 24 within the option.
      return ByteArrayHelper.getUserId(getMsgBuffer(), getOffset() + CLEARER_UID_OFFSET);
   }

   /**
    * @param userId the clearer user ID to set
    */
   public void setClearerUserId(UserId userId)
   {
      ByteArrayHelper.setUserId(getMsgBuffer(), getOffset() + CLEARER_UID_OFFSET, userId, true);
   }

   /**
    * Gets the length of the group alias
    * @return the length of the group alias
    */
   public short getGroupAliasLength()
   {
      // This value is the character count plus one. Zero means no alias has been stored.
      return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset() + GROUP_ALIAS_LENGTH_OFFSET);
   }

   /**
    * Set the group alias length and update the option length
    * @param aliasLength the length of the group alias
    */
   public void setGroupAliasLength(short aliasLength)
   {
      // The length byte is written before the option length is recomputed, because
      // numBytesInMessage reads this byte.
      ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset() + GROUP_ALIAS_LENGTH_OFFSET, aliasLength);
      setOptionLength(numBytesInMessage());
   }

   /**
    * Returns the group alias encoding scheme
    * @return the groupAliasEncodingScheme
    */
   public short getGroupAliasEncodingScheme()
   {
      return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset() + GROUP_ALIAS_ENCODING_SCHEME_OFFSET);
   }

   /**
    * set the group alias encoding scheme
    * @param groupAliasEncodingScheme the groupAliasEncodingScheme to set
    */
   public void setGroupAliasEncodingScheme(short groupAliasEncodingScheme)
   {
      ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset() + GROUP_ALIAS_ENCODING_SCHEME_OFFSET,
         groupAliasEncodingScheme);
   }

   /**
    * Get the group alias
    * @return the group alias
    */
   public String getGroupAlias()
   {
      // A stored length of 0 means nothing was written, so an empty string is returned instead of
      // reading a negative count.
      if (getGroupAliasLength() > 0)
      {
         // Subtracting one removes the extra count that setGroupAlias adds.
         return ByteArrayHelper.getString(getMsgBuffer(), getOffset() + GROUP_ALIAS_OFFSET, getGroupAliasLength() - 1);
      }
      return "";
   }

   /**
    * set the group alias
    * @param groupAlias the groupAlias to set
    */
   public void setGroupAlias(String groupAlias)
   {
      if (groupAlias != null)
      {
         // set the length of the string
         int size = groupAlias.length();
         // The text is written first, and its character count plus one is stored afterwards. That
         // also recomputes the option length.
         ByteArrayHelper.setString(getMsgBuffer(), getOffset() + GROUP_ALIAS_OFFSET, groupAlias, size);

         // set the group alias length
         setGroupAliasLength((short) (size + 1));
      }
      else
      {
         // no alias: a length of 1 stands for an empty string
         setGroupAliasLength((short) 1);
      }
   }
}
