package com.bridenia.rf.lips.messages.lap.reverse;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.lap.AbstractLapRegServerMsg;

/**
 * Acknowledgement message carrying a one byte return result.
 */
public class LrRoamedAckMsg  extends AbstractLapRegServerMsg
{

   private static final long serialVersionUID = -6455206532830574101L;
   private static final short MESSAGE_ID = 0;
   private static int RETURN_RESULT_LENGTH = 1;
   /**
    * The result byte sits right after the five byte header, so the whole message is six bytes long
    * (5 + 1).
    */
   private static int RETURN_RESULT_OFFSET = 5;

   protected static final int MSG_LENGTH = 5 + RETURN_RESULT_LENGTH;

   public LrRoamedAckMsg(short lapLrHandle, BytePoolObject pool) throws MessageException
   {
      super(lapLrHandle, MESSAGE_ID, pool);
   }
   
   public LrRoamedAckMsg(BytePoolObject pool) throws MessageException
   {
      super(pool);
   }

   @Override
   public int numBytesInMessage()
   {
      return MSG_LENGTH;
   }

   /**
    * Returns the ReturnResult set on the 'RoamedLrAck' message
    * @return short
    */
   public short getReturnStatus()
   {
      // The byte is read unsigned, so the result is always in the range 0 to 255.
      return (short) ByteArrayHelper.getUnsignedByte(getMsgBuffer(), RETURN_RESULT_OFFSET);
   }

   /**
    * Sets the return result
    * @param result the return result to set
    */
   public void setReturnStatus(short result)
   {
      // The result takes a single byte, so it must lie in the range 0 to 255.
      ByteArrayHelper.setUnsignedByte(getMsgBuffer(), RETURN_RESULT_OFFSET, result);
   }


}
