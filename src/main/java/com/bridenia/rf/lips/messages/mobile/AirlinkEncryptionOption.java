package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.BytePoolObject;

/**
 * The AL_Encryption option implementation of a mobile registration message
 */
public class AirlinkEncryptionOption extends AbstractRegMsg
{
   /**
    * The message ID of this option if it exists.
    */
   private static final short MESSAGE_ID = 171;

   /**
    * Generated Class ID
    */
   private static final long serialVersionUID = 1L;

   /**
    * Default public constructor for this class
    * @param pool the pool to use for constructing this object
    */
   public AirlinkEncryptionOption(BytePoolObject pool)
   {
      // An offset of 0 places the option at the start of the buffer.
      this(pool, 0);
   }

   /**
    * Default public constructor for this class
    * @param pool the pool to use for constructing this object
    * @param offset the offset of this option
    */
   public AirlinkEncryptionOption(BytePoolObject pool, int offset)
   {
      // This option has no payload, so its length is the two byte base. It is written once here
      // because nothing later changes it.
      super(pool, MESSAGE_ID, offset);

      // set the length
      setOptionLength(numBytesInMessage());
   }

   /**
    * Returns the number of bytes in this message
    * @return the number of bytes in this message
    */
   @Override
   public int numBytesInMessage()
   {
      return super.numBytesInMessage();
   }
}
