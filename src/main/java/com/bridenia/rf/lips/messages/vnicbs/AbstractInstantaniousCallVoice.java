package com.bridenia.rf.lips.messages.vnicbs;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

/**
 *
 * AbstractInstantaniousCallVoice - AbstractInstantaniousCallVoice, not worried about encapsulating
 *                       this is just base class for encapsulating message
 *                       which have no real functions.
 */
public abstract class AbstractInstantaniousCallVoice extends AbstractVnicBsMsg {
   /**
    * Adds no fields; the header and VIDA channel setup come from the VNIC/BS base.
    */
   private static final long  serialVersionUID      = -1382942287059766643L;

   /**
    * Constructor for AbstractInstantaniousCallVoice.
    * @param version short
    * @param protocolID short
    * @param msg BytePoolObject
    * @throws MessageException
    */
   public AbstractInstantaniousCallVoice(short version, short protocolID,
         BytePoolObject msg) throws MessageException {
      super(version, protocolID, msg);
   }

   
   /**
    * Constructor for AbstractInstantaniousCallVoice.
    * @param msg BytePoolObject
    * @throws MessageException
    */
   public AbstractInstantaniousCallVoice(BytePoolObject msg) throws MessageException {
      super(msg);
   }
}
