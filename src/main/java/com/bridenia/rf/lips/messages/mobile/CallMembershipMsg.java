package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.transferobject.client.RoutingState;
import com.bridenia.rf.lips.transferobject.client.UserId;

import java.nio.Buffer;

/**
 * Call membership message carrying a spurt handle and a list of user IDs.
 */

public class CallMembershipMsg extends MobileMsg
{
   private static final int SPURT_HANDLE_LENGTH = 1;
   private static final int NUM_UID_LENGTH = 1;
   private static final int LIST_UID_LENGTH = 0;  // This is a variable legnth field.

   private static final int SPURT_HANDLE_OFFSET = MobileMsg.MSG_LENGTH;
   private static final int NUM_UID_OFFSET = SPURT_HANDLE_OFFSET + SPURT_HANDLE_LENGTH;
   private static final int LIST_UID_OFFSET = NUM_UID_OFFSET + NUM_UID_LENGTH;

   /**
    * The fixed part is the mobile header plus the spurt handle byte and the count byte. The user
    * IDs follow it.
    */
   private static final int MESSAGE_LENGTH = LIST_UID_OFFSET + LIST_UID_LENGTH;  // Message length without variable field.

   private static final short MESSAGE_ID = 216;

   /**
    * generated ID
    */
   private static final long serialVersionUID = -579942738492264771L;

   public CallMembershipMsg(BytePoolObject pool) throws MessageException
   {
      super(pool);
   }

   public CallMembershipMsg(short hMobile, BytePoolObject pool) throws MessageException
   {
      super(hMobile, MESSAGE_ID, pool);
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.bridenia.rf.lips.messages.ILipsMsg#numBytesInMessage()
    */
   @Override
   public int numBytesInMessage()
   {
      // each user ID takes 9 bytes
      return MESSAGE_LENGTH + getNumberOfUIDs() * 9;
   }

   /**
    * @return the spurtHandle
    */
   public short getSpurtHandle()
   {
      return (short) ByteArrayHelper.getUnsignedByte(getMsgBuffer(), SPURT_HANDLE_OFFSET);
   }

   /**
    * @param spurtHandle the spurtHandle to set
    */
   public void setSpurtHandle(short spurtHandle)
   {
      ByteArrayHelper.setUnsignedByte(getMsgBuffer(), SPURT_HANDLE_OFFSET, spurtHandle);
   }

   /**
    * @return the number of user ids
    */
   public short getNumberOfUIDs()
   {
      // The count is one unsigned byte, so a list holds at most 255 IDs.
      return (short) ByteArrayHelper.getUnsignedByte(getMsgBuffer(), NUM_UID_OFFSET);
   }

   /**
    * @param numUids the number of uids
    */
   public void setNumberOfUIDs(short numUids)
   {
      // The buffer limit is moved to the new length, 9 bytes per ID. The count must therefore be
      // set before the entries are written, or the later entries fall outside the limit.
      ByteArrayHelper.setUnsignedByte(getMsgBuffer(), NUM_UID_OFFSET, numUids);
      ((Buffer) getBytePoolObject().getByteBuffer()).limit(this.numBytesInMessage());
   }

   /**
    * @return the list of uids
    */
   public UserId[] getListOfUIDs()
   {
      short numberOfUIDs = getNumberOfUIDs();
      // A count of 0 yields an empty array.
      UserId[] uids = new UserId[numberOfUIDs];
      for (int i = 0; i < numberOfUIDs; ++i)
      {
         uids[i] = getUserIdList(i);
      }
      return uids;
   }

   /**
    * Sets the list of uids.
    */
   public void setListOfUIDs(UserId uids[])
   {
      // The count is set first, so the buffer limit already covers every entry written below.
      setNumberOfUIDs((short) uids.length);
      for (int i = 0; i < uids.length; ++i)
      {
         setUserIdList(i, uids[i]);
      }
   }

   /**
    * Gets the user ID at given index
    * 
    * @param index the index of the user id
    */
   private UserId getUserIdList(int index)
   {
      // Each entry takes 9 bytes. For example, index 2 starts at LIST_UID_OFFSET + 18.
      return ByteArrayHelper.getUserId(getMsgBuffer(), LIST_UID_OFFSET + index * 9);
   }

   /**
    * Sets the UserId at given index.
    * @param index the index to the UserId to set
    * @param uid the upser ID to set
    */
   private void setUserIdList(int index, UserId uid)
   {
      ByteArrayHelper.setUserId(this, LIST_UID_OFFSET + index * 9, uid);
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.bridenia.rf.lips.messages.AbstractMsg#finalizeParameters(java.lang.Object)
    */
   @Override
   public void finalizeParameters(RoutingState subscriberData)
   {
      // The handle and transmit spurt handle are copied from the routing state just before
      // sending. Values set earlier are overwritten.
      setMHandleHash(subscriberData.getMHandle());
      setSpurtHandle(subscriberData.getTxSpurtHandle());
   }
}
