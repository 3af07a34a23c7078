/*
 * Views a speed-dial-list option whose size depends on a one-byte length at byte 1 of the option
 * in the shared message buffer.
 */
package com.bridenia.rf.lips.messages.vnicmes.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

public class PersonalityOptionSpeedDialList extends AbstractPersonalityOption
{
   private static final long   serialVersionUID = 1L;

   private static final short OPTION_ID = 0x0B;
   private static final int SPEECH_DIAL_LIST_LENGTH_OFFSET = 1;
   private static final int SPEECH_DIAL_LIST_LENGTH_LENGTH = 1;

   private static final int MSG_LENGTH = SPEECH_DIAL_LIST_LENGTH_OFFSET + SPEECH_DIAL_LIST_LENGTH_LENGTH;

   public PersonalityOptionSpeedDialList(BytePoolObject msgBuf, int offset)
   {
      super(msgBuf, offset);
   }

   @Override
   public int numBytesInMessage()
   {
      // The two header bytes plus the stored list length: a length byte of 10 gives 12, and the
      // largest, 255, gives 257.
      return MSG_LENGTH + getSpeedDialListLength();
   }

   public boolean verifyOptionId()
   {
      return (OPTION_ID == getOptionId());
   }

   //////  GET & SET METHODS ////////

   /**
    * Sets the SpeedDialListLength
    */
   public void setSpeedDialListLength(short speedDialListLength)
   {
      // The length is a single unsigned byte, so it can describe at most 255 bytes of list.
      ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset()+SPEECH_DIAL_LIST_LENGTH_OFFSET, speedDialListLength);
   }

   /**
    * Gets the SpeedDialListLength
    */
   public short getSpeedDialListLength()
   {
      return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset()+SPEECH_DIAL_LIST_LENGTH_OFFSET);
   }
}
