/*
 * Appends a one-byte reason, REASON_ACCEPT or REASON_DENY, after the inherited broadcast video
 * handle. The reason's offset and numBytesInMessage both start from 18 and add 3 for a long-form
 * source id and 5 for any non-group broadcast type, so the source id and type must be written
 * before the reason.
 */
package com.bridenia.rf.lips.messages.video;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

/**
 * Video targets receive their broadcast request from the video targets
 * via the video server to see if the broadcast target will accept or 
 * reject the broadcast request.
 *
 */
public class BroadcastResponseMsg extends AbstractBroadcastMsg {

  private static final long serialVersionUID = -2764177409438031908L;

  public static final short REASON_ACCEPT = 1;
  public static final short REASON_DENY = 2;

  private static final int REASON_OFFSET = AbstractBroadcastMsg.MSG_LENGTH;

  private static final int REASON_LENGTH = 1;

  /**
   * 19 bytes in the shortest layout; a short-form source with a user type puts the reason at 23
   * and gives 24.
   */
  public static final int MSG_LENGTH = REASON_OFFSET + REASON_LENGTH;

  public BroadcastResponseMsg(BytePoolObject poolObj) throws MessageException {
    super(poolObj);
  }

  public BroadcastResponseMsg(short type, short corTag, BytePoolObject poolObj) throws MessageException {
    super(type, corTag, poolObj);
  }

  @Override
  public int numBytesInMessage() {
    return MSG_LENGTH + userIdExtraBytes() + broadcastTypeExtraBytes();
  }

  public short getReason() {
    return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
      REASON_OFFSET + userIdExtraBytes() + broadcastTypeExtraBytes());
  }

  public void setReason(short reason) {
    ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
      REASON_OFFSET + userIdExtraBytes() + broadcastTypeExtraBytes(), reason);
  }

}
