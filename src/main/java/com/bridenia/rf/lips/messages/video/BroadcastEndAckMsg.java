/*
 * Adds one result byte, RESULT_SUCCESS or RESULT_FAILURE, after the broadcast video handle. Its
 * offset and the message length add the 3 long-form source bytes and the 5 user-destination bytes,
 * so set the source id and broadcast type first.
 */
package com.bridenia.rf.lips.messages.video;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

/**
 * Ack to indicate that the BroadcastEndMsg was received.
 *
 */
public class BroadcastEndAckMsg extends AbstractBroadcastMsg {

  private static final long serialVersionUID = -2155060223260995803L;

  public static final short RESULT_SUCCESS = 1;
  public static final short RESULT_FAILURE = 2;
  
  private static final int RESULT_OFFSET = AbstractBroadcastMsg.MSG_LENGTH;

  private static final int RESULT_LENGTH = 1;

  /**
   * 19 bytes for a short-form source and group type; a long-form source with a user type puts the
   * result at 26 and gives 27.
   */
  public static final int MSG_LENGTH = RESULT_OFFSET + RESULT_LENGTH;

  public BroadcastEndAckMsg(BytePoolObject poolObj) throws MessageException {
    super(poolObj);
  }

  public BroadcastEndAckMsg(short type, short corTag, BytePoolObject poolObj) throws MessageException {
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
