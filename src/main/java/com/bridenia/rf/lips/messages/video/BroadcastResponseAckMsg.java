/*
 * Appends one result byte, RESULT_SUCCESS or RESULT_FAILURE, after the inherited video handle. Its
 * position follows the same rule as the handle: base 18, plus 3 for a long-form source id, plus 5
 * when the broadcast type is not group.
 */
package com.bridenia.rf.lips.messages.video;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

/**
 * sent by the video server to the video broadcaster to ack the 
 * previous broadcast response
 *
 */
public class BroadcastResponseAckMsg extends AbstractBroadcastMsg {

  private static final long serialVersionUID = -4925659805226982572L;
  
  public static final short RESULT_SUCCESS = 1;
  public static final short RESULT_FAILURE = 2;

  private static final int RESULT_OFFSET = AbstractBroadcastMsg.MSG_LENGTH;

  private static final int RESULT_LENGTH = 1;

  /**
   * Totals run from 19 bytes (short-form, group) to 27 (long-form, user), with the result at 26 in
   * the latter case.
   */
  public static final int MSG_LENGTH = RESULT_OFFSET + RESULT_LENGTH;

  public BroadcastResponseAckMsg(BytePoolObject poolObj) throws MessageException {
    super(poolObj);
  }

  public BroadcastResponseAckMsg(short type, short corTag, BytePoolObject poolObj) throws MessageException {
    super(type, corTag, poolObj);
  }

  @Override
  public int numBytesInMessage() {
    return MSG_LENGTH + userIdExtraBytes() + broadcastTypeExtraBytes();
  }

  public short getResult() {
    return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
      RESULT_OFFSET + userIdExtraBytes() + broadcastTypeExtraBytes());
  }
  
  public void setResult(short result) {
    ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
      RESULT_OFFSET + userIdExtraBytes() + broadcastTypeExtraBytes(), result);
  }

}
