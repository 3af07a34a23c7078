package com.bridenia.rf.lips.messages.vniccon.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vniccon.AbstractVnicConsoleMsg;
import com.bridenia.rf.lips.transferobject.client.UserId;

/**
 * Class UfPsSetupAckMsg
 *
 * Provides acknowledgement of the PTT, which is sent from VNIC Services to the VNIC once voice message is
 * received from the requesting VNIC
 *
 * Class Hierarchy:
 *    - AbstractVnicConsoleMsg
 *       - UfPsSetupAckMsg
 *
 * Byte #  Length        Description                           Notes
 * ----------------------------------------------------------------------------------
 * 16-21       6         User ID                               N
 * 22-29       8         VINI                                  N
 * 30          1         Request Type                          N
 * 31-32       2         SAID                                  N
 * 33          1         Patch / Simulselect Number            N
 *
 */
public class UfPsSetupAckMsg extends AbstractVnicConsoleMsg
{
   /**
    * A fixed-size message with no entity list.
    */
   private static final long serialVersionUID = -1270784955858350088L;

   // ------------------------
   // Message Layout Index
   // ------------------------
   // Field Lengths and Offsets
   static private int USER_ID_LENGTH = 6;
   /**
    * Field widths in bytes; the offsets below are built from them in wire order.
    */
   static private int VINI_LENGTH = 8;
   static private int REQEUST_TYPE_LENGTH = 1;
   static private int SAID_LENGTH = 2;
   static private int PATCH_SIMUL_NUMBER_LENGTH = 1;

   /**
    * Per the layout: user ID at 16, VINI at 22, request type at 30, SAID at 31 and 32, number at
    * 33.
    */
   static private int USER_ID_OFFSET = 0 + AbstractVnicConsoleMsg.MSG_LENGTH; // PARENT BASE
   static private int VINI_OFFSET = USER_ID_OFFSET + USER_ID_LENGTH;
   static private int REQEUST_TYPE_OFFSET = VINI_OFFSET + VINI_LENGTH;
   static private int SAID_OFFSET = REQEUST_TYPE_OFFSET + REQEUST_TYPE_LENGTH;
   /**
    * The total length adds the last field's width, giving 33 + 1 = 34 bytes.
    */
   static private int PATCH_SIMUL_NUMBER_OFFSET = SAID_OFFSET + SAID_LENGTH;

   // Must always be the last field that is included in the LENGTH so that it represents the total message length
   // when used. This should appear at the end of all Length fields
   protected final static int MSG_LENGTH = PATCH_SIMUL_NUMBER_OFFSET + PATCH_SIMUL_NUMBER_LENGTH;

   /**
    * Constructor: UfPsSetupAckMsg(BytePoolObject aBytePoolObj)
    *
    * @param aBytePoolObj
    * @throws com.bridenia.rf.lips.exception.MessageException
    */
   public UfPsSetupAckMsg(BytePoolObject aBytePoolObj) throws MessageException
   {
      // Wraps an existing buffer, such as a received message.
      super(aBytePoolObj);
   }

   /**
    * Constructor: UfPsSetupAckMsg(short classId, short msgNum, BytePoolObject aBytePoolObj)
    *
    * @param classId
    * @param msgNum
    * @param aBytePoolObj
    * @throws com.bridenia.rf.lips.exception.MessageException
    */
   public UfPsSetupAckMsg(short classId, short msgNum, BytePoolObject aBytePoolObj) throws MessageException
   {
      // Builds an outgoing message with the given class ID and message number.
      super(classId, msgNum, aBytePoolObj);
   }

   /**
    * Method: numBytesInMessage()
    * @return int number of bytes
    */
   public int numBytesInMessage()
   {
      // Always the fixed length, 34 bytes per the layout.
      return MSG_LENGTH;
   }


   // ------------------------
   // Message Accessor Methods
   // ------------------------

   /**
    * Method: UserId getUserId()
    * Get user ID of requested patch/simulselet (user id associated with unique group id )
    *
    * @return UserId
   */
   public UserId getUserId()
   {
      return ByteArrayHelper.getUserId(getMsgBuffer(), USER_ID_OFFSET);
   }
   /**
    * Method: void setUserId(UserId userId)
    * Set user ID of requested patch/simulselet (user id associated with unique group id )
    *
    * @param userId
   */
   public void setUserId(UserId userId)
   {
      ByteArrayHelper.setUserId(this, USER_ID_OFFSET, userId);
   }
   /**
    * Method: long getVini()
    * Returns voice inactivity timer (VINI) used for this call
    *
    * @return long
   */
   public long getVini()
   {
      // Eight-byte VINI at byte 22, the full width of a long.
      return ByteArrayHelper.getLong(getMsgBuffer(), VINI_OFFSET);
   }
   /**
    * Method: void setVini(long vini)
    * Sets voice inactivity timer (VINI) used for this call
    *
    * @param vini
   */
   public void setVini(long vini)
   {
      ByteArrayHelper.setLong(getMsgBuffer(), VINI_OFFSET, vini);
   }
   /**
    * Method: short getRequestType()
    * Returns identity of call setup type (patch or simulselect)
    *
    * @return short
   */
   public short getRequestType()
   {
      return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), REQEUST_TYPE_OFFSET);
   }
   /**
    * Method: void setRequestType(short requestType)
    * @param requestType
   */
   public void setRequestType(short requestType)
   {
      // Only the low byte is stored; values above 255 do not fit.
      ByteArrayHelper.setUnsignedByte(getMsgBuffer(), REQEUST_TYPE_OFFSET, requestType);
   }
   /**
    * Method: int getSaid()
    * Returns Subassignment ID for this request
    *
    * @return int
   */
   public int getSaid()
   {
      return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), SAID_OFFSET);
   }
   /**
    * Method: void setSaid(int said)
    * Set the subassignmentID.
    *
    * @param said
   */
   public void setSaid(int said)
   {
      // Two-byte field at bytes 31 and 32; values outside 0 to 65535 do not fit.
      ByteArrayHelper.setUnsignedShort(getMsgBuffer(), SAID_OFFSET, said);
   }
   /**
    * Method: short getPatchSimulselectNumber()
    * Returns the patch/simulselect number assigned by the VNIC
    *
    * @return short
   */
   public short getPatchSimulselectNumber()
   {
      return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), PATCH_SIMUL_NUMBER_OFFSET);
   }
   /**
    * Method: void setPatchSimulselectNumber(short patchSimulselectNumber)
    * Set the patch/simulselect number assigned by the VNIC
    *
    * @param patchSimulselectNumber
   */
   public void setPatchSimulselectNumber(short patchSimulselectNumber)
   {
      // One-byte field at byte 33, the last byte of the message.
      ByteArrayHelper.setUnsignedByte(getMsgBuffer(), PATCH_SIMUL_NUMBER_OFFSET, patchSimulselectNumber);
   }
}
