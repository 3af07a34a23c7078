/*
 * Views a user-provision option inside a shared message buffer and splits its body into typed
 * entries. A 16-bit payload length at byte 1, a change type at byte 3 and an entry count at byte 4
 * come before the entries, which start at byte 5. getUserProvision walks the entries one after
 * another, choosing a class from each entry's first byte and moving forward by that entry's own
 * size, so each entry's length must be right for the next one to be found.
 */
package com.bridenia.rf.lips.messages.vnicmes.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

public class PersonalityOptionUserProvision extends AbstractPersonalityOption
{
   private static final long   serialVersionUID = 1L;

   private static final int PAYLOAD_LENGTH_OFFSET = 1;
   private static final int PAYLOAD_LENGTH_LENGTH = 2;
   private static final int CHANGE_TYPE_OFFSET = PAYLOAD_LENGTH_OFFSET + PAYLOAD_LENGTH_LENGTH;
   private static final int CHANGE_TYPE_LENGTH = 1;
   private static final int NUMBER_OF_USER_PROVISION_OFFSET = CHANGE_TYPE_OFFSET + CHANGE_TYPE_LENGTH;
   private static final int NUMBER_OF_USER_PROVISION_LENGTH = 1;
   private static final int USER_PROVISION_OFFSET = NUMBER_OF_USER_PROVISION_OFFSET + NUMBER_OF_USER_PROVISION_LENGTH;

   // Change Type Options
   public static final short CHANGE_TYPE_ADD = 0;
   public static final short CHANGE_TYPE_DEL = 1;

   public PersonalityOptionUserProvision(BytePoolObject byteData, int offset)
   {
      super(byteData, offset);
   }

   @Override
   public int numBytesInMessage()
   {
      // Adds the three bytes up to the end of the payload-length field; a stored payload length of
      // 17 gives 20.
      return getPayloadLength() + PAYLOAD_LENGTH_OFFSET + PAYLOAD_LENGTH_LENGTH;
   }

   //////// GET & SET METHODS //////
   /**
    * Gets the PayloadLength
    */
   public int getPayloadLength()
   {
      return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getOffset()+PAYLOAD_LENGTH_OFFSET);
   }
   public void setPayloadLength(int payloadLength)
   {
      ByteArrayHelper.setUnsignedShort(getMsgBuffer(), getOffset()+PAYLOAD_LENGTH_OFFSET, payloadLength);
   }

   /**
    * Gets the ChangeType
    */
   public short getChangeType()
   {
      return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset()+CHANGE_TYPE_OFFSET);
   }
   public void setChangeType(short changeType)
   {
      ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset()+CHANGE_TYPE_OFFSET, changeType);
   }

   /**
    * Gets the NumberOfUserProvision
    */
   public short getNumberOfUserProvision()
   {
      return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset()+NUMBER_OF_USER_PROVISION_OFFSET);
   }
   public void setNumberOfUserProvision(short numUserProvision)
   {
      ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset()+NUMBER_OF_USER_PROVISION_OFFSET, numUserProvision);
   }

   /**
    * Gets the List of UserProvision as BYTES
    */
   public byte[] getUserProvisionBytes()
   {
      int start = getOffset() + USER_PROVISION_OFFSET;
      // The stored payload length counts from the start of the option, as setUserProvisionBytes
      // writes it, so the five header bytes are taken off: a payload length of 17 yields 12 bytes.
      int length = getPayloadLength() - USER_PROVISION_OFFSET;
      int available = getMsgBuffer().length - start;
      // Clamps first to the bytes left in the buffer, then to zero, so a payload length that is
      // too large or below 5, or a start past the buffer end, asks for fewer or zero bytes instead
      // of reading past the buffer.
      if (length > available)
      {
         length = available;
      }
      if (length < 0)
      {
         length = 0;
      }
      return ByteArrayHelper.getByteArray(getMsgBuffer(), start, length);
   }
   public void setUserProvisionBytes(byte[] userProvision)
   {
      ByteArrayHelper.setByteArray(getMsgBuffer(), getOffset()+USER_PROVISION_OFFSET, userProvision.length, userProvision);
      // Stores 5 + n rather than n, matching the subtraction in getUserProvisionBytes; 12 bytes
      // give a payload length of 17.
      setPayloadLength(USER_PROVISION_OFFSET + userProvision.length);
   }

   /**
    * Helper method to get the individual UserProvision Messages Objects
    */
   public AbstractUserProvision[] getUserProvision()
   {

      int offset = getOffset() + USER_PROVISION_OFFSET;
      BytePoolObject buffer = getBytePoolObject();

      short numMsgs = getNumberOfUserProvision();
      // Sized by the count byte, 0 to 255; slots the loop does not fill stay null.
      AbstractUserProvision[] msgs = new AbstractUserProvision[numMsgs];

      for (int i = 0; i < numMsgs; i++)
      {
         // Ends the walk when the entries read so far push the offset past the buffer end, so a
         // count larger than the entries present leaves trailing nulls instead of reading out of
         // range.
         if (offset < 0 || offset >= getMsgBuffer().length)
         {
            break;
         }

         short type = getTypeId(offset);

         // A type byte with no case leaves its slot null and does not advance the offset, so every
         // later iteration reads the same byte and the remaining slots stay null too.
         switch (type)
         {
            case 1:
               msgs[i] = new UserProvisionUnboundKey(buffer, offset);
               offset += msgs[i].numBytesInMessage();
               break;

            case 3:
               msgs[i] = new UserProvisionGroupBinding(buffer, offset);
               offset += msgs[i].numBytesInMessage();
               break;

            case 0:
               msgs[i] = new UserProvisionEncryptedGroupList(buffer, offset);
               offset += msgs[i].numBytesInMessage();
               break;

            case 2:
               msgs[i] = new UserProvisionDefaultGroupBinding(buffer, offset);
               offset += msgs[i].numBytesInMessage();
               break;

            case 5:
               msgs[i] = new UserProvisionUnitToUnitBinding(buffer, offset);
               offset += msgs[i].numBytesInMessage();
               break;

            case 4:
               msgs[i] = new UserProvisionDefaultUnitToUnitBinding(buffer, offset);
               offset += msgs[i].numBytesInMessage();
               break;

            case 7:
               msgs[i] = new UserProvisionPstnBinding(buffer, offset);
               offset += msgs[i].numBytesInMessage();
               break;

            case 6:
               msgs[i] = new UserProvisionDefaultPstnBinding(buffer, offset);
               offset += msgs[i].numBytesInMessage();
               break;

            case 8:
               msgs[i] = new UserProvisionSlnBinding(buffer, offset);
               offset += msgs[i].numBytesInMessage();
               break;

            case 9:
               msgs[i] = new UserProvisionKmfBinding(buffer, offset);
               offset += msgs[i].numBytesInMessage();
               break;
         }
      }

      return msgs;
   }

   /**
    * Takes an absolute buffer position rather than one relative to getOffset(), because the caller
    * has already added the option's offset.
    */
   private short getTypeId(int offset)
   {
      return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), offset);
   }
}
