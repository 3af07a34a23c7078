package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

/**
 * The UE_CallRecording option definition for the Martin mobile registration message
 */
public class CallRecordingOption extends AbstractRegMsg
{
   /**
    * The message ID of this option if it exists.
    */
   private static final short MESSAGE_ID = 170;

   public static final int RETENTION_UNLIMITED = 0;
   private static final int UE_CALL_RECORDING_PERMISSION_LENGTH = 1;
   private static final int UE_CALL_RECORDING_PERMISSION_OFFSET = AbstractRegMsg.MSG_LENGTH;

   private static final int UE_CALL_RECORDING_RETENTION_LENGTH = 2;
   private static final int UE_CALL_RECORDING_RETENTION = UE_CALL_RECORDING_PERMISSION_OFFSET
      + UE_CALL_RECORDING_PERMISSION_LENGTH;

   public static final short PERMISSION_ALLOWED = 1;
   public static final short PERMISSION_NOT_ALLOWED = 0;

   /**
    * generated ID
    */
   private static final long serialVersionUID = 1L;

   /**
    * Default public constructor for this class
    * @param pool the pool to use for constructing this object
    */
   public CallRecordingOption(BytePoolObject pool)
   {
      this(pool, 0);
   }

   /**
    * Default public constructor for this class
    * @param pool the pool to use for constructing this object
    * @param offset the offset of this option
    */
   public CallRecordingOption(BytePoolObject pool, int offset)
   {
      // The option length is written only when one of the setters is called.
      super(pool, MESSAGE_ID, offset);
   }

   /**
    * Returns the UE_CallRecording permission
    * @return the permission of this UE_CallRecording
    */
   public short getUeCallRecordingPermission()
   {
      return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset() + UE_CALL_RECORDING_PERMISSION_OFFSET);
   }

   /**
    * Sets the UE_CallRecording permission
    * @param permission the permission of this UE_CallRecording to set
    */
   public void setUeCallRecordingPermission(short permission)
   {
      // The option length is fixed at 5, so it is rewritten here only to make sure it is present.
      ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset() + UE_CALL_RECORDING_PERMISSION_OFFSET, permission);
      // set the length
      setOptionLength(numBytesInMessage());
   }

   /**
    * Returns the UE_CallRecording retention time
    * @return the retention time of this UE_CallRecording
    */
   public int getUeCallRecordingRetentionTime()
   {
      return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getOffset() + UE_CALL_RECORDING_RETENTION);
   }

   /**
    * Sets the UE_CallRecording retention time
    * @param time the retention time of this UE_CallRecording to set
    */
   public void setUeCallRecordingRetentionTime(int time)
   {
      // The retention time takes two unsigned bytes, 0 to 65535. RETENTION_UNLIMITED is 0.
      ByteArrayHelper.setUnsignedShort(getMsgBuffer(), getOffset() + UE_CALL_RECORDING_RETENTION, time);
      // set the length
      setOptionLength(numBytesInMessage());
   }

   /**
    * Returns the number of bytes in this message
    * @return the number of bytes in this message
    */
   @Override
   public int numBytesInMessage()
   {
      // The option is 5 bytes long: code, length, a one byte permission at offset 2, and a two
      // byte retention at offsets 3 to 4.
      return UE_CALL_RECORDING_RETENTION + UE_CALL_RECORDING_RETENTION_LENGTH;
   }
}
