package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.messages.AbstractMsg;

/**
 * This class represents the abstract martin registration message.
 */
public abstract class AbstractRegMsg extends AbstractMsg
{

   /**
    * generated ID
    */
   private static final long serialVersionUID = 8214553594053622416L;

   /**
    * Minimum message length
    */
   protected static final int MSG_LENGTH = 2;
   /**
    * The option length length defs
    */
   private static final int OPTION_LENGTH_LENGTH = 1;
   /**
    * The option length offset
    */
   private static final int OPTION_LENGTH_OFFSET = 1;

   /**
    * The offset of this option
    */
   private int offset;

   /**
    * Default abstract constructor for this class
    * 
    * @param messageId the message ID
    * @param pool the pool to use in constructing the message
    * @param offset the offset of this option
    */
   public AbstractRegMsg(BytePoolObject pool, int messageId, int offset)
   {
      // Every field of an option is addressed relative to this offset. The code byte is at offset
      // and the length byte is at offset + 1, so several options can share one buffer.
      super(pool);
      this.offset = offset;

      // The option code is written in the constructor, so each option is tagged with its ID before
      // any other field is set.
      setOptionCode((short) messageId);
   }

   /**
    * Gets the option code
    * 
    * @return the option code
    */
   public short getOptionCode()
   {
      return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), offset);
   }

   /**
    * Sets the option code
    * 
    * @param optionCode the option code to set
    */
   protected void setOptionCode(short optionCode)
   {
      ByteArrayHelper.setUnsignedByte(getMsgBuffer(), offset, optionCode);
   }

   /**
    * Gets the option length
    * 
    * @return the option length
    */
   public short getOptionLength()
   {
      // The length byte follows the one byte option code.
      return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), offset + OPTION_LENGTH_OFFSET);
   }

   /**
    * Sets the option length. This method is used internally and 
    * should not be called by users of this class.
    * 
    * @param length the option length to set
    */
   public void setOptionLength(int length)
   {
      // The length is stored in one unsigned byte, so a value above 255 cannot be represented.
      ByteArrayHelper.setUnsignedByte(getMsgBuffer(), offset + OPTION_LENGTH_OFFSET, (short) length);
   }

   /**
    * Returns the number of bytes in the message.
    * 
    * @return the number of bytes in the message
    */
   @Override
   public int numBytesInMessage()
   {
      // The base option is only the code byte and the length byte. Options with a payload override
      // this method to add their fields.
      return MSG_LENGTH;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.bridenia.rf.lips.messages.AbstractMsg#isSupportExtendedForm()
    */
   @Override
   public boolean isSupportExtendedForm()
   {
      return true;
   }

   /**
    * Returns the offset value associated with this option
    * 
    * @return the offset value associated with this option
    */
   public int getOffset()
   {
      return offset;
   }
}
