package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageLengthException;
import com.bridenia.rf.lips.messages.vnicmes.forward.PersonalityOptionsIterator;

/**
 * @description The UE Provision Mobile Message Type
 * 
 * 
 *                 <code>
 *                 -----------------------------------------------------
 * 
 *                 | VERSION (1-byte) | MESSAGE_ID (1 byte) |
 * 
 *                 -----------------------------------------------------
 * 
 *                 | Options (var) |
 * 
 *                 -----------------------------------------------------
 *                 </code>
 */

public class UEProvision extends MobileMsg
{

   private static final long  serialVersionUID       = 8884909482738501521L;

   private static final short MESSAGE_ID             = 21;
   

   /**
    * Options start right after the common mobile header; there is no fixed body.
    */
   private static final int   PROVISION_OPTION_OFFSET = MobileMsg.MSG_LENGTH;
   
   private static final int   MSG_LENGTH           = PROVISION_OPTION_OFFSET; 
   
   private static final int   PROVISION_OPTION_LENGTH           = 0; 
   

   /**
    * Creates a UE Provision message object.
    * 
    * @param protocolVersion
    *           Existing protocol version
    * @param byteBuf
    *           The ByteBuffer for this new message
    * @throws MessageException
    *            Indicates an invalid message was encountered
    */
   public UEProvision( final short protocolVersion, final BytePoolObject byteBuf )
      throws MessageException
   {
      super( protocolVersion, MESSAGE_ID, byteBuf );
   }

   /**
    * Creates a UE Provision message object.
    * 
    * @param byteBuf
    *           The ByteBuffer containing a UE provision message payload
    * @throws MessageException
    *            Indicates an invalid message was encountered
    */
   public UEProvision( final BytePoolObject byteBuf )
      throws MessageException
   {
      super( byteBuf );
   }
   
   /**
    * {@inheritDoc}
    */
   @Override
   public int numBytesInMessage()
   {
      // The options have no length field, so the message length is whatever limit the buffer was
      // given.
      return getBytePoolObject().getByteBuffer().limit();
   }

   /**
    * @return the length of the fixed portion of this message
    */
   public int length()
   {
      return MSG_LENGTH;
   }
   
   /**
    * Returns an iterator for the some Provisioning Options
    * 
    * @return the PersonalityOptionsIterator iterator
    */
   public PersonalityOptionsIterator getOptionsIterator()
   {
     // Iteration starts at the first option, right after the header.
     return new PersonalityOptionsIterator(this, MSG_LENGTH);
   }
  
   /**
    * Overridden to skip the length check of this message.
    *
    * @param bp
    *           BytePoolObject that is representing the message content.
    */
   @Override
   protected void validateLength( BytePoolObject bp )
      throws MessageLengthException
   {
   }
}
