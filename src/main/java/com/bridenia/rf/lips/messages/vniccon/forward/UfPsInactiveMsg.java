package com.bridenia.rf.lips.messages.vniccon.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vniccon.AbstractVnicConsoleMsg;

/**
 * Class UfPsInactiveMsg
 *
 * This message is forwarded if (1) the VNIC successfully tears down a patch/simulselect resource
 * or (2) the resource could not be found on the VNIC.
 *
 * Class Hierarchy:
 *    - AbstractVnicConsoleMsg
 *       - UfPsInactiveMsg
 *
 * Byte #  Length        Description                           Notes
 * ----------------------------------------------------------------------------------
 * 16          1         Request Type                          N
 * 17-18       2         SAID                                  N
 * 19          1         Patch / Simulselect Number            N
 * 20          1         Reason                                N
 *
 */
public class UfPsInactiveMsg extends AbstractVnicConsoleMsg
{
   /**
    * A fixed-size message with no repeating part; it carries no user ID or VINI.
    */
   private static final long serialVersionUID = 3025709986668639911L;

   // ------------------------
   // Message Layout Index
   // ------------------------
   // Field Lengths and Offsets
   static private int REQEUST_TYPE_LENGTH = 1;
   /**
    * Field widths in bytes; the offsets below are built from them in wire order.
    */
   static private int SAID_LENGTH = 2;
   static private int PATCH_SIMUL_NUMBER_LENGTH = 1;
   static private int REASON_LENGTH = 1;

   /**
    * Per the layout: request type at 16, SAID at 17 and 18, number at 19, reason at 20.
    */
   static private int REQEUST_TYPE_OFFSET = 0 + AbstractVnicConsoleMsg.MSG_LENGTH;   // PARENT BASE
   static private int SAID_OFFSET = REQEUST_TYPE_OFFSET + REQEUST_TYPE_LENGTH;
   static private int PATCH_SIMUL_NUMBER_OFFSET = SAID_OFFSET + SAID_LENGTH;
   /**
    * MSG_LENGTH adds the reason width, giving 16 + 5 = 21 bytes in total.
    */
   static private int REASON_OFFSET = PATCH_SIMUL_NUMBER_OFFSET + PATCH_SIMUL_NUMBER_LENGTH;
   // Must always be the last field that is included in the LENGTH so that it represents the total message length
   // when used. This should appear at the end of all Length fields
   protected final static int MSG_LENGTH = REASON_OFFSET + REASON_LENGTH;

   /**
    * Constructor: UfPsInactiveMsg(BytePoolObject aBytePoolObj)
    *
    * @param aBytePoolObj
    * @throws com.bridenia.rf.lips.exception.MessageException
    */
   public UfPsInactiveMsg(BytePoolObject aBytePoolObj) throws MessageException
   {
      // Wraps an existing buffer, such as a received message.
      super(aBytePoolObj);
   }

   /**
    * Constructor: UfPsInactiveMsg(short classId, short msgNum, BytePoolObject aBytePoolObj)
    *
    * @param classId
    * @param msgNum
    * @param aBytePoolObj
    * @throws com.bridenia.rf.lips.exception.MessageException
    */
   public UfPsInactiveMsg(short classId, short msgNum, BytePoolObject aBytePoolObj) throws MessageException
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
      // Always the fixed length, 21 bytes per the layout.
      return MSG_LENGTH;
   }


   // ------------------------
   // Message Accessor Methods
   // ------------------------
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
      // Two-byte field; values outside 0 to 65535 do not fit.
      ByteArrayHelper.setUnsignedShort(getMsgBuffer(), SAID_OFFSET, said);
   }
   /**
    * Method: short getPatchSimulselectNumber()
    * The patch/simulselect number assigned by the VNIC
    *
    * @return short
   */
   public short getPatchSimulselectNumber()
   {
      return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), PATCH_SIMUL_NUMBER_OFFSET);
   }
   /**
    * Method: void setPatchSimulselectNumber(short patchSimulselectNumber)
    * The patch/simulselect number assigned by the VNIC
    *
    * @param patchSimulselectNumber
   */
   public void setPatchSimulselectNumber(short patchSimulselectNumber)
   {
      // One-byte field; values outside 0 to 255 do not fit.
      ByteArrayHelper.setUnsignedByte(getMsgBuffer(), PATCH_SIMUL_NUMBER_OFFSET, patchSimulselectNumber);
   }
   /**
    * Method: short getReason()
    * Describes why the failure occurred
    *
    * @return short
   */
   public short getReason()
   {
      return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), REASON_OFFSET);
   }
   /**
    * Method: void setReason(short reason)
    * Describes why the failure occurred
    *
    * @param reason
   */
   public void setReason(short reason)
   {
      // One-byte field; values outside 0 to 255 do not fit.
      ByteArrayHelper.setUnsignedByte(getMsgBuffer(), REASON_OFFSET, reason);
   }
}
