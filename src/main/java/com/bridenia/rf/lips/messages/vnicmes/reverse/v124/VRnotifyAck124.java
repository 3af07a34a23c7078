/*
 * Reads and writes a notify acknowledgement whose last field, the presentity identity, changes
 * type with the notify-type byte at offset 20. Notify type 1 selects a 9-byte user ID and any
 * other value a 4-byte voice group ID, both starting at offset 21 plus callerIdExtraBytes. The
 * notify type must be written before the identity, since the identity getter, the identity setter
 * and the message size all read it to choose the layout.
 */
package com.bridenia.rf.lips.messages.vnicmes.reverse.v124;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicmes.AbstractSiteIdUserIdViniStatusMsg;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.nio.Buffer;

public class VRnotifyAck124 extends AbstractSiteIdUserIdViniStatusMsg
{
   private static final long serialVersionUID = -3665971273768679785L;
   private static final int MESSAGE_LENGTH = 21;
   private static final int NOTIFY_TYPE_OFFSET = 20;
   private static final int NOTIFY_TYPE_LENGTH = 1;
   private static final int PRESENTITY_IDENTITY_OFFSET = 21;
   private static final int PRESENTITY_IDENTITY_LENGTH = 0;
   public static final int RETURN_STATUS_SUCCESS = 0;
   public static final int RETURN_STATUS_VNIC_DOWN = 1;
   public static final int RETURN_STATUS_NOT_AUTH = 2;
   public static final int RETURN_STATUS_GEN_FAIL = 3;
   public static final int RETURN_STATUS_DST_HOME_DOWN = 4;

   public VRnotifyAck124(BytePoolObject msgBuffer) throws MessageException
   {
      super(msgBuffer);
   }

   public VRnotifyAck124(short MSG, short SUB, BytePoolObject msgBuffer) throws MessageException
   {
      super(MSG, SUB, msgBuffer);
   }

   public int numBytesInMessage()
   {
      // With no extra caller-ID bytes this gives 30 bytes for notify type 1 and 25 for every other
      // type.
      return this.getNotifyType() == 1 ? super.callerIdExtraBytes() + 21 + 9 : super.callerIdExtraBytes() + 21 + 4;
   }

   public short getNotifyType()
   {
      return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), super.callerIdExtraBytes() + NOTIFY_TYPE_OFFSET);
   }

   public void setNotifyType(short newNotifyType)
   {
      ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), super.callerIdExtraBytes() + NOTIFY_TYPE_OFFSET, newNotifyType);
   }

   public Object getPresentityIdentity()
   {
      return this.getNotifyType() == 1 ? ByteArrayHelper.getUserId(this.getMsgBuffer(), super.callerIdExtraBytes() + 21) : ByteArrayHelper.get4ByteVoiceGroupId(this, super.callerIdExtraBytes() + PRESENTITY_IDENTITY_OFFSET);
   }

   public void setPresentityIdentity(Object newPresentityIdentity)
   {
      // The cast throws ClassCastException when the object does not match the current notify type,
      // for example a VoiceGroupId while the type is 1.
      if (this.getNotifyType() == 1)
      {
         ByteArrayHelper.setUserId(this, super.callerIdExtraBytes() + PRESENTITY_IDENTITY_OFFSET, (UserId)newPresentityIdentity);
      }
      else
      {
         ByteArrayHelper.set4ByteVoiceGroupId(this, super.callerIdExtraBytes() + PRESENTITY_IDENTITY_OFFSET, (VoiceGroupId)newPresentityIdentity);
      }
      ((Buffer)this.getBytePoolObject().getByteBuffer()).limit(this.numBytesInMessage());
   }
}
