package com.bridenia.rf.lips.messages.vnicbs;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

/**
 *
 * AbstractGroupCallVoice - AbstractGroupCallVoice, not worried about encapsulating
 *                       this is just base class for encapsulating message
 *                       which have no real functions.
 */
public abstract class AbstractGroupCallVoice extends AbstractVnicBsMsg {
   /**
    * Adds no fields, so the length and layout are those of the VNIC/BS base.
    */
   private static final long  serialVersionUID      = 376569217820933780L;

   /**
    * Constructor for AbstractGroupCallVoice.
    * @param version short
    * @param protocolID short
    * @param msg BytePoolObject
    * @throws MessageException
    */
   public AbstractGroupCallVoice(short version, short protocolID,
         BytePoolObject msg) throws MessageException {
      super(version, protocolID, msg);
   }

   
   /**
    * Constructor for AbstractGroupCallVoice.
    * @param msg BytePoolObject
    * @throws MessageException
    */
   public AbstractGroupCallVoice(BytePoolObject msg) throws MessageException {
      super(msg);
   }
}
