package com.bridenia.rf.lips.messages.mobile.v10;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.mobile.MobileMsg;
import com.bridenia.rf.lips.messages.mobile.PrSubscribeAckMsg;

/**
 * Class which contains PR SUBSCRIBE AKNOWLEDGE information.
 */
public class PrSubscribeAckMsg10 extends PrSubscribeAckMsg 
{
  /**
   * Release 10 subscribe ack with fixed offsets; unlike the other messages here, nothing is
   * shifted by caller id bytes.
   */
  private static final long serialVersionUID = -1548634248108704128L;
  private static final int PREVIOUS_TRANSACTION_STAMP_OFFSET = MobileMsg.MSG_LENGTH;
  private static final int PREVIOUS_TRANSACTION_STAMP_LENGTH = 2;
  private static final int TRANSACTION_STAMP_OFFSET = PREVIOUS_TRANSACTION_STAMP_OFFSET
      + PREVIOUS_TRANSACTION_STAMP_LENGTH;
  private static final int TRANSACTION_STAMP_LENGTH = 2;
  private static final int RETURN_STATUS_OFFSET = TRANSACTION_STAMP_OFFSET + TRANSACTION_STAMP_LENGTH;
  private static final int RETURN_STATUS_LENGTH = 1;
  
  // additional return status values
  public final static int RETURN_STATUS_LEGACY_BEHAVIOR = 8;
  public final static int RETURN_STATUS_SUBSCRIPTIONS_OUT_OF_SYNC = 9;
  public final static int RETURN_STATUS_SUBSCRIPTIONS_INVALID = 10;
  public final static int RETURN_STATUS_TOO_MANY_SUBSCRIPTIONS = 11;
  
  
  /**
   * Two 2-byte stamps plus one status byte after the common header, so the message is always
   * header + 5 bytes.
   */
  private static final int MESSAGE_LENGTH = RETURN_STATUS_OFFSET + RETURN_STATUS_LENGTH;

  /**
   * Constructs a new message.
   */
  public PrSubscribeAckMsg10(short grpType, BytePoolObject payloadObj) throws MessageException {
    super( grpType,payloadObj);
  }

  /**
   * Constructor from byte pool object.
   * 
   * @param b
   * @throws MessageException
   */
  public PrSubscribeAckMsg10(BytePoolObject b) throws MessageException {
    super(b);
  }
  /**
   * Returns the number of bytes that are in this message that have been added to the message.
   * 
   * @return
   */
  @Override
  public int numBytesInMessage() 
  {
    return MESSAGE_LENGTH;
  }


  /**
   * Returns previous transaction stamp.
   * 
   * @return previous transaction stamp.
   */
  public int getPreviousTransactionStamp() {
    return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), PREVIOUS_TRANSACTION_STAMP_OFFSET);
  }

  /**
   * Sets previous transaction stamp.
   * 
   * @param previousTransactionStamp to set
   */
  public void setPreviousTransactionStamp(int previousTransactionStamp) {
    ByteArrayHelper.setUnsignedShort(getMsgBuffer(), PREVIOUS_TRANSACTION_STAMP_OFFSET, previousTransactionStamp);
  }

  /**
   * Returns current transaction stamp.
   * 
   * @return transaction stamp.
   */
  public int getTransactionStamp() {
    return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), TRANSACTION_STAMP_OFFSET);
  }

  /**
   * Sets transaction stamp.
   * 
   * @param transactionStamp to set
   */
  public void setTransactionStamp(int transactionStamp) {
    ByteArrayHelper.setUnsignedShort(getMsgBuffer(), TRANSACTION_STAMP_OFFSET, transactionStamp);
  }

  /**
   * Returns return status.
   * 
   * @return return status.
   */
  @Override
  public short getReturnStatus() {
    return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), RETURN_STATUS_OFFSET);
  }

  /**
   * Sets return status.
   * 
   * @param returnStatus to set.
   */
  @Override
  public void setReturnStatus(short returnStatus) {
    ByteArrayHelper.setUnsignedByte(getMsgBuffer(), RETURN_STATUS_OFFSET, returnStatus);
  }
}
