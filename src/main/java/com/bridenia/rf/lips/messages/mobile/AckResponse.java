package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

/**
 * This class represents the user service ack response
 **/
public class AckResponse extends MobileMsg
{

   /**
    * generated class ID
    */
   private static final long serialVersionUID = 7936192383952721871L;

   /**
    * The message ID
    */
   private static final short MESSAGE_ID = 3;
   /**
    * The ACK ID length
    */
   private static final int ACK_MESSAGE_ID_LENGTH = 1;
   /**
    * The return code length
    */
   private static final int RETURN_CODE_LENGTH = 1;

   /**
    * The ACK ID offset
    */
   private static final int ACK_MESSAGE_ID_OFFSET = MobileMsg.MSG_LENGTH;
   /**
    * The return code offset
    */
   private static final int RETURN_CODE_OFFSET = ACK_MESSAGE_ID_OFFSET + ACK_MESSAGE_ID_LENGTH;

   /**
    * The MSG length
    */
   private static final int MSG_LENGTH = RETURN_CODE_OFFSET + RETURN_CODE_LENGTH;

   /**
    * Return reason success
    */
   public static final short ACK_RESPONSE_SUCCESS = 0;

   /**
    * Lack of network connectivity
    */
   public static final short ACK_RESPONSE_LOSS_CONNECTIVITY = 1;

   /**
    * Failure
    */
   public static final short ACK_RESPONSE_FAILURE = 2;

   /**
    * Constructs a SV_Ack from a byte buffer
    * @param pool the pool to use in constructing this message
    * @throws MessageException if the message ID does not match
    */
   public AckResponse(BytePoolObject pool) throws MessageException
   {
      super(pool);
   }

   /**
    * Constructs a SV_Ack from a byte buffer
    * 
    * @param hMobile the mobile handle to set
    * @param pool the pool to use in constructing this message
    * @throws MessageException if the message ID does not match
    */
   public AckResponse(short hMobile, BytePoolObject pool) throws MessageException
   {
      super(hMobile, MESSAGE_ID, pool);
   }

   /* (non-Javadoc)
    * @see com.bridenia.rf.lips.messages.AbstractMsg#numBytesInMessage()
    */
   @Override
   public int numBytesInMessage()
   {
      // The length is fixed: the mobile header, then one byte for the acknowledged message ID,
      // then one byte for the return code.
      return MSG_LENGTH;
   }

   /**
    * Returns the ack message ID 
    * @return the ack message ID
    */
   public short getAckMessageId()
   {
      // The byte is read unsigned, so the ID is always in the range 0 to 255.
      return (short) ByteArrayHelper.getUnsignedByte(getMsgBuffer(), ACK_MESSAGE_ID_OFFSET);
   }

   /**
    * Set the ack message ID
    * @param ackMessageId the ackMessageId to set
    */
   public void setAckMessageId(short ackMessageId)
   {
      // The ID must fit in one unsigned byte, from 0 to 255.
      ByteArrayHelper.setUnsignedByte(getMsgBuffer(), ACK_MESSAGE_ID_OFFSET, ackMessageId);
   }

   /**
    * Returns the return code
    * @return the returnCode
    */
   public short getReturnCode()
   {
      // Callers compare this value with the ACK_RESPONSE_* constants: 0 for success, 1 for loss of
      // connectivity, 2 for failure.
      return (short) ByteArrayHelper.getUnsignedByte(getMsgBuffer(), RETURN_CODE_OFFSET);
   }

   /**
    * @param returnCode the returnCode to set
    */
   public void setReturnCode(short returnCode)
   {
      // The return code must fit in one unsigned byte. The ACK_RESPONSE_* constants are the
      // defined values.
      ByteArrayHelper.setUnsignedByte(getMsgBuffer(), RETURN_CODE_OFFSET, returnCode);
   }

}
