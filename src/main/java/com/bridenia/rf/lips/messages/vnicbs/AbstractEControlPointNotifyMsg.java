/*
 * Encodes an emergency notification holding a voice group tag followed by an emergency sequence
 * number, placed after the three-byte header of its parent. The voice group takes two or four
 * bytes depending only on the protocol version held by the byte pool object. That choice shifts
 * the sequence number and sets the total length. Reads and writes go straight to the message
 * buffer at offsets computed on each call.
 */
package com.bridenia.rf.lips.messages.vnicbs;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.AbstractVerIdMsg;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.nio.Buffer;

/**
 *
 * AbstractEControlPointNotifyMsg
 * 
 */
public abstract class AbstractEControlPointNotifyMsg
      extends AbstractVnicBsMsg {
   private static final long  serialVersionUID      = -4271142465107557002L;
   /**
    * The tag sits directly after the parent's three-byte header, and this length is the two-byte
    * form.
    */
   private static final int   VOICE_GROUP_TAG_OFFSET = 3;
   private static final int   VOICE_GROUP_TAG_LENGTH = 2;
   private static final int   EMERGENCY_SEQ_NUM_OFFSET = VOICE_GROUP_TAG_OFFSET +
                                                         VOICE_GROUP_TAG_LENGTH;
   private static final int   EMERGENCY_SEQ_NUM_LENGTH = 4;

   /**
    * Nine bytes in the two-byte form, and version 24 or later adds two bytes, for 11.
    */
   protected static final int MSG_LENGTH            = EMERGENCY_SEQ_NUM_OFFSET +
                                                         EMERGENCY_SEQ_NUM_LENGTH;


   /**
    * Constructor for AbstractEControlPointNotifyMsg.
    * @param protocolVersion short
    * @param protocolID short
    * @param msg BytePoolObject
    * @throws MessageException
    */
   public AbstractEControlPointNotifyMsg(short protocolVersion,
                                         short protocolID,
                                         BytePoolObject msg)
         throws MessageException {
      super(protocolVersion, protocolID, msg);
   }


   /**
    * Constructor for AbstractEControlPointNotifyMsg.
    * @param msg BytePoolObject
    * @throws MessageException
    */
   public AbstractEControlPointNotifyMsg(BytePoolObject msg) throws MessageException {
      super(msg);
   }


   /**
    * Method getTransitioningVoiceGroup.
    * @return VoiceGroupId
    */
   public VoiceGroupId getTransitioningVoiceGroup() {
      // Versions 24 and up store a four-byte voice group at the same start offset, and older
      // versions store an unsigned short.
      if (is4ByteVoiceGroupForm()) {
         return ByteArrayHelper
               .get4ByteVoiceGroupId(this, VOICE_GROUP_TAG_OFFSET);
      } else {
         return new VoiceGroupId(ByteArrayHelper.getUnsignedShort(
               getMsgBuffer(), VOICE_GROUP_TAG_OFFSET));
      }
   }


   /**
    * Method setTransitioningVoiceGroup.
    * @param voiceGroup VoiceGroupId
    */
   public void setTransitioningVoiceGroup(VoiceGroupId voiceGroup) {
      if (is4ByteVoiceGroupForm()) {
         ByteArrayHelper.set4ByteVoiceGroupId(this,
                                              VOICE_GROUP_TAG_OFFSET,
                                              voiceGroup);
      } else {
         // In the two-byte form the ID is narrowed to int and written as an unsigned short.
         ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
                                          VOICE_GROUP_TAG_OFFSET,
                                          (int) voiceGroup.getVoiceGroupId());
      }
      // No change in length.
      ((Buffer) getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
   }


   /**
    * Method getEmergencySequenceNumber.
    * @return long
    */
   public long getEmergencySequenceNumber() {
      // The sequence number follows the voice group, so it is at offset 5 for older versions and 7
      // for version 24 or later, and it is read as unsigned 32 bits.
      return ByteArrayHelper.getUnsignedInt(
            getMsgBuffer(), 
            EMERGENCY_SEQ_NUM_OFFSET + voiceGroupExtraBytes());
   }
   

   /**
    * Method setEmergencySequenceNumber.
    * @param emergencySequence long
    */
   public void setEmergencySequenceNumber(long emergencySequence) {
      ByteArrayHelper.setUnsignedInt(
            getMsgBuffer(), 
            EMERGENCY_SEQ_NUM_OFFSET + voiceGroupExtraBytes(),
            emergencySequence);
   }

   
   /**
    * Method numBytesInMessage.
    * @return int
    */
   @Override
   public int numBytesInMessage() {
      return MSG_LENGTH + voiceGroupExtraBytes();
   }


   /**
    * Method voiceGroupExtraBytes.
    * @return int
    */
   public int voiceGroupExtraBytes() {
      return is4ByteVoiceGroupForm() ? 2 : 0;
   }


   /**
    * Method is4ByteVoiceGroupForm.
    * @return boolean
    */
   public boolean is4ByteVoiceGroupForm() {
      // Uses the version held by the byte pool object, and a threshold of 24 selects the four-byte
      // form, which adds two bytes.
      return AbstractVerIdMsg.getProtocolVersion(this.getBytePoolObject()) >= 24;
   }
}
