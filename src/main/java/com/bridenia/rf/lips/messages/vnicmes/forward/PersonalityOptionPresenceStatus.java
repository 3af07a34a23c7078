/*
 * Reads and writes a presence-status option in place inside a shared message buffer, each field
 * addressed as getOffset() plus a fixed offset. The option length at bytes 1 to 2 covers
 * everything after it and sets the option's total size. A one-byte state count at byte 3 tells
 * getPresenceStatusMessages how many entries to decode from the list at byte 8, which follows a
 * four-byte class id at byte 4.
 */
package com.bridenia.rf.lips.messages.vnicmes.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.transferobject.presence.PresenceStatusMessage;

public class PersonalityOptionPresenceStatus extends AbstractPersonalityOption
{
   private static final long   serialVersionUID = 2267566054367146544L;

   private static final short  OPTION_ID = 0x25;
   private static final int OPTION_LENGTH_OFFSET = 1;
   private static final int OPTION_LENGTH = 2;  // size of the option length field (unsigned short)
   private static final int NUM_PRESENCE_STATES_OFFSET = OPTION_LENGTH_OFFSET + OPTION_LENGTH;
   private static final int NUM_PRESENCE_STATES_LENGTH = 1;
   private static final int STATUS_MSG_CLASS_ID_OFFSET = 4;
   private static final int STATUS_MSG_CLASS_ID_LENGTH = 4;
   private static final int STATUS_LIST_OFFSET = STATUS_MSG_CLASS_ID_OFFSET + STATUS_MSG_CLASS_ID_LENGTH;


   public PersonalityOptionPresenceStatus(BytePoolObject byteData, int offset)
   {
      super(byteData, offset);
   }

   @Override
   public int numBytesInMessage()
   {
      // Adds back the three bytes up to the end of the length field, which the stored length does
      // not count; a stored length of 20 gives 23.
      return getOptionLength() + OPTION_LENGTH_OFFSET + OPTION_LENGTH;
   }

   public boolean verifyOptionId()
   {
      return (OPTION_ID == getOptionId());
   }

   /**
    * Gets the length of the fields that follow
    */
   public int getOptionLength()
   {
      return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getOffset()+OPTION_LENGTH_OFFSET);
   }
   public void setOptionLength(int length)
   {
      ByteArrayHelper.setUnsignedShort(getMsgBuffer(), getOffset()+OPTION_LENGTH_OFFSET, length);
   }

   /**
    * Gets the number of Presence States
    */
   public short getNumberOfPresenceStates()
   {
      return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset()+NUM_PRESENCE_STATES_OFFSET);
   }
   public void setNumberOfPresenceStates(short numPresenceStates)
   {
      ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset()+NUM_PRESENCE_STATES_OFFSET, numPresenceStates);
   }

   /**
    * Gets the Status Message Class ID
    */
   public long getStatusMessageClassId()
   {
      return ByteArrayHelper.getUnsignedInt(getMsgBuffer(), getOffset()+STATUS_MSG_CLASS_ID_OFFSET);
   }
   public void setStatusMessageClassId(long statusMessageClassId)
   {
      ByteArrayHelper.setUnsignedInt(getMsgBuffer(), getOffset()+STATUS_MSG_CLASS_ID_OFFSET, statusMessageClassId);
   }


   public PresenceStatusMessage[] getPresenceStatusMessages()
   {
      short numPresenceStates = getNumberOfPresenceStates();
      return ByteArrayHelper.getPresenceStatusMessages(getMsgBuffer(), numPresenceStates, getOffset()+STATUS_LIST_OFFSET);
   }
   public void setPresenceStatusMessages(PresenceStatusMessage[] presenceStatusMessageList)
   {
      // Writes only the entries; the count byte and the option length have their own setters, so
      // callers set both to match the list or readers will decode the wrong number of entries or
      // size the option wrongly.
      ByteArrayHelper.setPresenceStatusMessages(getMsgBuffer(), getOffset()+STATUS_LIST_OFFSET, presenceStatusMessageList);
   }
}
