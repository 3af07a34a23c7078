package com.bridenia.rf.lips.messages.vnicbs;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.transferobject.calls.CallInfoStructure;

import java.nio.Buffer;

/**
 *
 * AbstractCallInfoMsg - base class for messages carrying a call info structure.
 */
public abstract class AbstractCallInfoMsg extends AbstractVnicBsMsg {
   private static final long  serialVersionUID         = 1046127530457253243L;
   /**
    * Two bytes earlier than the control point variant, since this layout has no control point id.
    */
   private static final int   CALL_INFO_USER_ID_OFFSET = 7;
   public static final int    MSG_LENGTH               = 25;


   /**
    * Constructor for AbstractCallInfoMsg.
    * @param protocolVersion short
    * @param protocolID short
    * @param msg BytePoolObject
    * @throws MessageException
    */
   public AbstractCallInfoMsg(short protocolVersion, short protocolID,
                              BytePoolObject msg) throws MessageException {
      super(protocolVersion, protocolID, msg);
   }


   /**
    * Constructor for AbstractCallInfoMsg.
    * @param msg BytePoolObject
    * @throws MessageException
    */
   public AbstractCallInfoMsg(BytePoolObject msg) throws MessageException {
      super(msg);
   }


   /**
    * Method numBytesInMessage.
    * @return int
    */
   @Override
   public int numBytesInMessage() {
      // Example: version 24 with long-form user ids gives 25 + 6 + 1 + 2 = 34 bytes.
      return MSG_LENGTH +
            userIdsExtraBytes() +
            talkPathExtraBytes() +
            voiceGroupExtraBytes();
   }


   /**
    * Method isUserIdsLongForm.
    * @return boolean
    */
   private boolean isUserIdsLongForm() {
      // Reads the long-form flag past the talk path and voice group growth; a wrong offset here
      // corrupts every later field offset.
      return ByteArrayHelper
            .isLongForm(getMsgBuffer(), CALL_INFO_USER_ID_OFFSET +
                  talkPathExtraBytes() + voiceGroupExtraBytes());
   }


   /**
    * Method userIdsExtraBytes.
    * @return int
    */
   public int userIdsExtraBytes() {
      return isUserIdsLongForm() ? 6 : 0;
   }


   /**
    * Method talkPathExtraBytes.
    * @return int
    */
   public int talkPathExtraBytes() {
      return isVoiceGroup4Bytes() ? 1 : 0;
   }


   /**
    * Method isVoiceGroup4Bytes.
    * @return boolean
    */
   protected boolean isVoiceGroup4Bytes() {
      // One version check drives both talk path and voice group growth, so they always change
      // together.
      return getProtocolVersion() >= 24;
   }


   /**
    * Method voiceGroupExtraBytes.
    * @return int
    */
   public int voiceGroupExtraBytes() {
      return isVoiceGroup4Bytes() ? 2 : 0;
   }


   /**
    * Method getCallInfoStructure.
    * @return CallInfoStructure
    */
   public CallInfoStructure getCallInfoStructure() {
      // The parent length is the start offset of the call info structure.
      return ByteArrayHelper.getCallInfoStructure(this, super
            .numBytesInMessage());
   }


   /**
    * Method setCallInfoStructure.
    * @param callInfoStructure CallInfoStructure
    */
   public void setCallInfoStructure(CallInfoStructure callInfoStructure) {
      // The limit is reset after writing because the user id form changes the total length.
      ByteArrayHelper.setCallInfoStructure(this, super.numBytesInMessage(),
            callInfoStructure);
      ((Buffer) super.getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
   }
}
