package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

/**
 * @description The UE Provision Ack Mobile Message Type
 * 
 * 
 *                 <code>
 *                 -----------------------------------------------------
 * 
 *                 | VERSION (1-byte) | MESSAGE_ID (1 byte) |
 * 
 *                 -----------------------------------------------------
 * 
 *                 | Status (1 byte) |
 * 
 *                 -----------------------------------------------------
 *                 </code>
 */

public class UEProvisionAck extends MobileMsg
{

   private static final long  serialVersionUID = 8884909482738501521L;

   private static final short MESSAGE_ID = 22;
   
   // Message Received, and Accepted.
   public static final short  MESSAGE_ACCEPTED = 0;
   
   // Message Received, but not accepted for unspecified reasons.
   public static final short  MESSAGE_REJECTED_UNSPECIFIED_REASON = 1;
   
   //Message Received but rejected. Indicates that it has been rejected because there is insufficent space to store the data
   public static final short   MESSAGE_REJECTED_NO_SPACE = 2;
   
   //Message received but rejected. The sequence number has already been received or the sequence number received is not sequencial.
   public static final short   MESSAGE_ACCEPTED_INVALID_SEQ_NUM = 3;
   
   //Message received and accepted. The message contained a closing sequence number and proivisioning is now complete.
   public static final short    MESSAGE_ACCEPTED_STOP_PROVISIONING = 4;

   /**
    * The status byte follows the common mobile header directly.
    */
   private static final int   STATUS_OFFSET           = MobileMsg.MSG_LENGTH;
   private static final int   STATUS_LENGTH           = 1;
   
   private static final int   MSG_LENGTH           = STATUS_OFFSET + STATUS_LENGTH;

   /**
    * Creates a UE Provision Ack message object.
    * 
    * @param protocolVersion
    *           Existing protocol version
    * @param byteBuf
    *           The ByteBuffer for this new message
    * @throws MessageException
    *            Indicates an invalid message was encountered
    */
   public UEProvisionAck( final short protocolVersion, final BytePoolObject byteBuf )
      throws MessageException
   {
      super( protocolVersion, MESSAGE_ID, byteBuf );
   }

   /**
    * Creates a UE Provision Ack message object.
    * 
    * @param byteBuf
    *           The ByteBuffer containing a UE provision message payload
    * @throws MessageException
    *            Indicates an invalid message was encountered
    */
   public UEProvisionAck( final BytePoolObject byteBuf )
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
      // The message always has a fixed length: the header plus one status byte.
      return MSG_LENGTH;
   }

   /**
    * @return the status of the UE Provisioning Ack
    */
   public short getStatus()
   {
      return ByteArrayHelper.getUnsignedByte( getMsgBuffer(), STATUS_OFFSET );
   }

   /**
    * @param status
    */
   public void setStatus( final short status )
   {
      // Only the low byte is stored, so status values must fit in 0 to 255.
      ByteArrayHelper.setUnsignedByte( getMsgBuffer(), STATUS_OFFSET, status );
   }

   
}
