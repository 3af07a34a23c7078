package com.bridenia.rf.lips.messages.vnicbs;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

/**
 * Adds a two-byte control point id directly after the 3-byte VNIC/BS header.
 */
public abstract class AbstractControlPointIdMsg extends AbstractVnicBsMsg {
   private static final long  serialVersionUID     = -3131070131206582609L;
   private static final int   CONTROL_POINT_LENGTH = 2;
   private static final int   CONTROL_POINT_OFFSET = 3;

   public static final int    MSG_LENGTH           = CONTROL_POINT_OFFSET +
                                                     CONTROL_POINT_LENGTH;


   /**
    * Constructor for AbstractControlPointIdMsg.
    * @param protocolVersion short
    * @param protocolID short
    * @param msg BytePoolObject
    * @throws MessageException
    */
   public AbstractControlPointIdMsg(short protocolVersion, short protocolID,
                                    BytePoolObject msg)
         throws MessageException {
      super(protocolVersion, protocolID, msg);
   }


   /**
    * Constructor for AbstractControlPointIdMsg.
    * @param msg BytePoolObject
    * @throws MessageException
    */
   public AbstractControlPointIdMsg(BytePoolObject msg) throws MessageException {
      super(msg);
   }


   /**
    * Method setControlPointId.
    * @param id int
    */
   public void setControlPointId(int id) {
      // The parent length (3) is the field offset, matching CONTROL_POINT_OFFSET.
      ByteArrayHelper.setUnsignedShort(getMsgBuffer(), super.numBytesInMessage(), id);
   }

   
   /**
    * Method getControlPointId.
    * @return int
    */
   public int getControlPointId() {
      return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), super.numBytesInMessage());
   }

   
   /**
    * Method numBytesInMessage.
    * @return int
    */
   @Override
   public int numBytesInMessage() {
      // Fixed 5 bytes; subclasses add their own growth.
      return MSG_LENGTH;
   }
}
