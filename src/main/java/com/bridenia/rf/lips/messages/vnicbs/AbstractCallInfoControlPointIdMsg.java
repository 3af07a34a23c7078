/*
 * Lays out a message with a control point ID header followed by a call info structure. The call
 * info's size depends on the protocol version and on a long-form user-ID marker read from the
 * buffer itself. The length is therefore recomputed from buffer contents on every call, so the
 * call info must be written before the length is relied on. Subclasses append their own fields
 * after the call info and shift them by the same extra-byte counts.
 */
package com.bridenia.rf.lips.messages.vnicbs;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.transferobject.calls.CallInfoStructure;

import java.nio.Buffer;

public abstract class AbstractCallInfoControlPointIdMsg extends
        AbstractControlPointIdMsg {
   private static final long  serialVersionUID        = -1604139535756323442L;
   /**
    * Buffer position of the user-ID long-form marker before the talk path and voice group extras
    * are added, since those version-dependent fields come before it.
    */
   private static final int   CALL_INFO_USER_ID_OFFSET = 9;
   public static final int    MSG_LENGTH               = 27;


   /**
    * Constructor for AbstractCallInfoControlPointIdMsg.
    * @param protocolVersion short
    * @param protocolID short
    * @param msg BytePoolObject
    * @throws MessageException
    */
   public AbstractCallInfoControlPointIdMsg(short protocolVersion,
                                            short protocolID, BytePoolObject msg)
         throws MessageException {
      super(protocolVersion, protocolID, msg);
   }


   /**
    * Constructor for AbstractCallInfoControlPointIdMsg.
    * @param msg BytePoolObject
    * @throws MessageException
    */
   public AbstractCallInfoControlPointIdMsg(BytePoolObject msg)
         throws MessageException {
      super(msg);
   }


   /**
    * Method numBytesInMessage.
    * @return int
    */
   @Override
   public int numBytesInMessage() {
      // Example: version 24 with long-form user IDs gives 27 + 6 + 1 + 2 = 36 bytes, while version
      // 23 with short-form user IDs gives 27.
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
      return getProtocolVersion() >= 24 ? 1 : 0;
   }


   /**
    * Method voiceGroupExtraBytes.
    * @return int
    */
   public int voiceGroupExtraBytes() {
      return getProtocolVersion() >= 24 ? 2 : 0;
   }


   /**
    * Method getCallInfoStructure.
    * @return CallInfoStructure
    */
   public CallInfoStructure getCallInfoStructure() {
      // The call info starts right after the control point ID, at the parent's fixed length of 5.
      return ByteArrayHelper.getCallInfoStructure(this, super
            .numBytesInMessage());
   }


   /**
    * Method setCallInfoStructure.
    * @param callInfoStructure CallInfoStructure
    */
   public void setCallInfoStructure(CallInfoStructure callInfoStructure) {
      // The limit is reset only after writing because the new length depends on the user-ID form
      // just written.
      ByteArrayHelper.setCallInfoStructure(this, super.numBytesInMessage(),
            callInfoStructure);
      ((Buffer) super.getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
   }
}
