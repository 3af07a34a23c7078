package com.bridenia.rf.lips.messages.vnicbs;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.AbstractCorTagMsg;

/**
 * 
 * AbstractVnicBsMsg - base class for VNIC/BS messages; sets the VIDA channel
 * type on the underlying byte pool object.
 * 
 */
public abstract class AbstractVnicBsMsg extends AbstractCorTagMsg {
   private static final long  serialVersionUID = 3696751706893888900L;
   /**
    * Header length; subclasses place their first field at offset 3.
    */
   protected static final int MSG_LENGTH       = 3;


   /**
    * Constructor for AbstractVnicBsMsg.
    * @param protocolVersion short
    * @param protocolID short
    * @param msg BytePoolObject
    * @throws MessageException
    */
   public AbstractVnicBsMsg(short protocolVersion, short protocolID,
         BytePoolObject msg) throws MessageException {
      super(protocolVersion, protocolID, msg);
      // Set after the parent constructor so every VNIC/BS message is tagged for the VIDA channel.
      msg.setChannelType(BytePoolObject.VIDA_CHANNEL);
   }

   
   /**
    * Constructor for AbstractVnicBsMsg.
    * @param msg BytePoolObject
    * @throws MessageException
    */
   public AbstractVnicBsMsg(BytePoolObject msg) throws MessageException {
      super(msg);
      msg.setChannelType(BytePoolObject.VIDA_CHANNEL);
   }

   /**
    * Method isSupportExtendedForm.
    * @return boolean
    */
   @Override
   public boolean isSupportExtendedForm() {
      return true;
   }
}
