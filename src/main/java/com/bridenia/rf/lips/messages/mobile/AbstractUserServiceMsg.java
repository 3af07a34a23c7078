package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.client.Vini;

/**
 * This class represents the base class for the majority of the user service messages
 * Most of the user service messages have a caller id and vini fields in them. 
 */

public abstract class AbstractUserServiceMsg extends MobileMsg implements IUserIdMsg
{
   /**
    * Generated serial version UID
    */
   private static final long serialVersionUID = 3424997682347516954L;

   /**
    * The length in bytes of the caller ID field
    */
   private static final int CALLER_ID_LENGTH = 6;

   /**
    * The length in bytes of the vini field
    */
   private static final int VINI_LENGTH = 8;

   /**
    * The offset of the caller ID field
    */
   private static final int CALLER_ID_OFFSET = MobileMsg.MSG_LENGTH;

   /**
    * The offset of the vini field
    */
   private static final int VINI_OFFSET = CALLER_ID_OFFSET + CALLER_ID_LENGTH;

   /**
    * The length in bytes of the message
    */
   protected static final int MSG_LENGTH = VINI_OFFSET + VINI_LENGTH;

   /**
    * Constructs the message from a pool
    * 
    * @param pool the pool to use to construct this message
    * @throws MessageException if the message cannot be constructed
    */
   public AbstractUserServiceMsg(BytePoolObject pool) throws MessageException
   {
      super(pool);
   }

   /**
    * Constructs the message with the given id and mobile handle
    * 
    * @param messageId the message id
    * @param mobileHandle the handle of the subscriber to send the message
    * @param pool the pool to use to construct this message
    * @throws MessageException if the message id does not match
    */
   public AbstractUserServiceMsg(short messageId, short mobileHandle, BytePoolObject pool) throws MessageException
   {
      super(messageId, mobileHandle, pool);
   }

   /* (non-Javadoc)
    * @see com.bridenia.rf.lips.messages.mobile.MobileMsg#numBytesInMessage()
    */
   @Override
   public int numBytesInMessage()
   {
      //To keep the UIDs aligned, a 3 byte pad is used if the long form is used with the caller ID. 
      return MSG_LENGTH + callerIdExtraBytes(); 
   }

   /**
    * Returns if this message uses the extra bytes (used for pad) in the message operation.
    * @return the extra bytes used
    */
   protected final int callerIdExtraBytes()
   {
      // The long form is detected from the caller ID bytes already in the buffer. Set the caller
      // ID before the vini, or the vini is placed as if the ID were short.
      if (isCallerIdLongForm())
      {
         // These three pad bytes shift the vini and the total length. For example, the vini moves
         // from VINI_OFFSET to VINI_OFFSET + 3.
         return 3;  //the extra pad bytes (to keep the following info byte-aligned)
      }
      return 0; 
   }

   /**
    * Returns true if this message uses the long form of the user Id
    * @return true if a long form
    */
   public boolean isCallerIdLongForm()
   {
      // This reads the form from the stored caller ID, so the answer changes whenever setUserId
      // writes a different form.
      return ByteArrayHelper.isLongForm(getMsgBuffer(), CALLER_ID_OFFSET);
   }

   /**
    * Set the caller id field
    * @param id the caller ID to set
    */
   public void setUserId(UserId id)
   {
      // The message object is passed rather than the raw buffer, so the helper can act on the
      // message as well as its bytes.
      ByteArrayHelper.setUserId(this, CALLER_ID_OFFSET, id);
   }

   /**
    * Returns the caller id field
    * @return UserId
    */
   public UserId getUserId()
   {
      return ByteArrayHelper.getUserId(getMsgBuffer(), CALLER_ID_OFFSET);
   }

   /* 
    * (non-Javadoc)
    * @see com.bridenia.rf.lips.messages.mobile.IUserIdMsg#getCallerId()
    */
   @Override
   public UserId getCallerId()
   {
      return this.getUserId();
   }

   /* 
    * (non-Javadoc)
    * @see com.bridenia.rf.lips.messages.mobile.IUserIdMsg#setCallerId(UserId)
    */
   @Override
   public void setCallerId(UserId id)
   {
      this.setUserId(id);
   }

   /**
    * Returns the vini field
    * @return the vini field
    */
   public Vini getVini()
   {
      // The vini offset depends on the caller ID form. Read it only after the caller ID is in
      // place.
      return ByteArrayHelper.getVini(getMsgBuffer(), VINI_OFFSET + callerIdExtraBytes());
   }

   /**
    * Sets the vini field
    * @param vini the vini to set
    */
   public void setVini(Vini vini)
   {
      // Writing the vini before the caller ID can put it three bytes away from where a later long
      // form ID expects it.
      ByteArrayHelper.setVini(getMsgBuffer(), VINI_OFFSET + callerIdExtraBytes(), vini);
   }

}
