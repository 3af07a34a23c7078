package com.bridenia.rf.lips.messages.vnicbs;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.AbstractVerIdMsg;
import com.bridenia.rf.lips.messages.mobile.IPacketSequenceNumberMsg;

/**
 * Voice message with a fixed 7-byte header: site id at 2, control point id at 4 and talk path id
 * at 6.
 */
public abstract class AbstractCallVoice extends AbstractVerIdMsg
      implements IPacketSequenceNumberMsg, IVnicVoiceMsg {
   private static final long  serialVersionUID      = -2607818485965814100L;
   private static final int   SITE_ID_OFFSET        = 2;
   private static final int   SITE_ID_LENGH         = 2;
   private static final int   CONTROL_POINT_ID_OFFSET = SITE_ID_OFFSET +
                                                        SITE_ID_LENGH;
   private static final int   CONTROL_POINT_ID_LENGTH = 2;
   private static final int   TALKPATH_ID_OFFSET    = CONTROL_POINT_ID_OFFSET +
                                                        CONTROL_POINT_ID_LENGTH;
   private static final int   TALKPATH_ID_LENGTH    = 1;
   protected static final int MSG_LENGTH            = TALKPATH_ID_OFFSET +
                                                        TALKPATH_ID_LENGTH;
   /**
    * Constructor for AbstractCallVoice.
    * @param version short
    * @param protocolID short
    * @param msg BytePoolObject
    * @throws MessageException
    */
   public AbstractCallVoice(short version, short protocolID,
         BytePoolObject msg) throws MessageException {
      super(version, protocolID, msg);
      // Marks the pool object for the VIDA channel; this class does not extend the VNIC/BS base
      // that would set it.
      msg.setChannelType(BytePoolObject.VIDA_CHANNEL);
   }

   
   /**
    * Constructor for AbstractCallVoice.
    * @param msg BytePoolObject
    * @throws MessageException
    */
   public AbstractCallVoice(BytePoolObject msg) throws MessageException {
      super(msg);
      msg.setChannelType(BytePoolObject.VIDA_CHANNEL);
   }

   
   /**
    * Method getSiteId.
    * @return int
    */
   @Override
   public int getSiteId() {
      return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), SITE_ID_OFFSET);
   }

   
   /**
    * Method setSiteId.
    * @param siteId int
    */
   public void setSiteId(int siteId) {
      ByteArrayHelper.setUnsignedShort(getMsgBuffer(), SITE_ID_OFFSET, siteId);
   }

   
   /**
    * Method getControlPointId.
    * @return int
    */
   @Override
   public int getControlPointId() {
      return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
            CONTROL_POINT_ID_OFFSET);
   }

   
   /**
    * Method setControlPointId.
    * @param id int
    */
   public void setControlPointId(int id) {
      ByteArrayHelper.setUnsignedShort(getMsgBuffer(), CONTROL_POINT_ID_OFFSET,
            id);
   }

   
   /**
    * Method getTalkPathId.
    * @return int
    */
   @Override
   public int getTalkPathId() {
      // From version 24 the talk path id is two bytes at the same offset, otherwise one.
      return isTalkPathExtended() ? ByteArrayHelper.getUnsignedShort(
            getMsgBuffer(), TALKPATH_ID_OFFSET) : ByteArrayHelper
            .getUnsignedByte(getMsgBuffer(), TALKPATH_ID_OFFSET);
   }

   
   /**
    * Method setTalkPathId.
    * @param id int
    */
   public void setTalkPathId(int id) {
      if (isTalkPathExtended()) {
         ByteArrayHelper.setUnsignedShort(getMsgBuffer(), TALKPATH_ID_OFFSET,
               id);
      }
      else {
         // The narrowing cast keeps only the low byte in the short form, so ids above 255 are cut.
         ByteArrayHelper.setUnsignedByte(getMsgBuffer(), TALKPATH_ID_OFFSET,
               (short) id);
      }
   }

   
   /**
    * Method numBytesInMessage.
    * @return int
    */
   @Override
   public int numBytesInMessage() {
      // 7 bytes, or 8 when the talk path is extended.
      return MSG_LENGTH + talkPathExtraBytes();
   }

   
   /**
    * Method talkPathExtraBytes.
    * @return int
    */
   public int talkPathExtraBytes() {
      return isTalkPathExtended() ? 1 : 0;
   }

   
   /**
    * Method isTalkPathExtended.
    * @return boolean
    */
   protected boolean isTalkPathExtended() {
      return getProtocolVersion() >= 24;
   }

   
   /**
    * Method isSupportExtendedForm.
    * @return boolean
    */
   @Override
   public boolean isSupportExtendedForm() {
      return true;
   }

   
   /**
    * Method getPacketSequenceNumber.
    * @return short
    */
   @Override
   public abstract short getPacketSequenceNumber();

   
   /**
    * Method getVoicePayload.
    * @return byte[]
    */
   @Override
   public abstract byte[] getVoicePayload();

   
   /**
    * Method isEncrypted.
    * @return boolean
    */
   public abstract boolean isEncrypted();

   
   /**
    * Method setPacketSequenceNumber.
    * @param sequenceNumber short
    */
   @Override
   public abstract void setPacketSequenceNumber(short sequenceNumber);

   
   /**
    * Method setVoicePayload.
    * @param voicePayload byte[]
    */
   @Override
   public abstract void setVoicePayload(byte[] voicePayload);

}
