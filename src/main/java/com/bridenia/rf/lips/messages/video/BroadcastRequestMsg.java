/*
 * Adds a 6-byte target user id right after the source id. Its offset moves by 3 when the source id
 * is long form, and the length adds 3 more for the target, so the target is counted as having the
 * same form as the source.
 */
package com.bridenia.rf.lips.messages.video;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.transferobject.client.UserId;

/**
 * sent by the neighboring client sending the broadcast request to 
 * the target with which he would like to broadcast video
 *
 */
public class BroadcastRequestMsg extends AbstractVideoServerMsg {

  private static final long serialVersionUID = -7336698401519748268L;

  private static final int TARGET_ID_LENGTH = 6;
  private static final int TARGET_ID_OFFSET = AbstractVideoServerMsg.MSG_LENGTH;

  /**
   * 15 bytes when the source id is short form; numBytesInMessage gives 15 + 2 * 3 = 21 for long
   * form.
   */
  public static final int MSG_LENGTH = AbstractVideoServerMsg.MSG_LENGTH
      + TARGET_ID_LENGTH;

  public BroadcastRequestMsg(BytePoolObject poolObj) throws MessageException {
    super(poolObj);
  }

  public BroadcastRequestMsg(short type, short corTag, BytePoolObject poolObj) throws MessageException {
    super(type, corTag, poolObj);
  }

  @Override
  public int numBytesInMessage() {
    return MSG_LENGTH + 2 * userIdExtraBytes();
  }

  public UserId getTargetId() {
    return ByteArrayHelper.getUserId(getMsgBuffer(),
      TARGET_ID_OFFSET + userIdExtraBytes());
  }
  
  public void setTargetId(UserId targetId) {
    ByteArrayHelper.setUserId(this, TARGET_ID_OFFSET + userIdExtraBytes(), targetId);
  }

}
