/*
 * Replies with a single result byte placed right after the source id; this message has no
 * broadcast fields, so the 3 long-form source bytes are its only shift.
 */
package com.bridenia.rf.lips.messages.video;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

/**
 * sent by the neighboring client depending on the amount of video bandwidth he has remaining
 *
 */
public class BroadcastRequestAckMsg extends AbstractVideoServerMsg {

  private static final long serialVersionUID = -8838936914056149714L;

  public static final short RESULT_SUCCESS = 1;
  public static final short RESULT_FAILURE = 2;
  
  private static final int RESULT_OFFSET = AbstractVideoServerMsg.MSG_LENGTH;

  private static final int RESULT_LENGTH = 1;

  /**
   * 10 bytes in the short-form case; with a long-form source the result moves from 9 to 12 and the
   * length becomes 13.
   */
  public static final int MSG_LENGTH = RESULT_OFFSET + RESULT_LENGTH;

  public BroadcastRequestAckMsg(BytePoolObject poolObj) throws MessageException {
    super(poolObj);
  }

  public BroadcastRequestAckMsg(short type, short corTag, BytePoolObject poolObj) throws MessageException {
    super(type, corTag, poolObj);
  }

  @Override
  public int numBytesInMessage() {
    return MSG_LENGTH + userIdExtraBytes();
  }

  /**
   * Set the source id before the result, since the source id's form picks this offset.
   */
  public short getResult() {
    return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
      RESULT_OFFSET + userIdExtraBytes());
  }
  
  public void setResult(short result) {
    ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
      RESULT_OFFSET + userIdExtraBytes(), result);
  }

}
