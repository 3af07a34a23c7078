package com.bridenia.rf.lips.messages.video;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

/**
 * sent by the client to indicate that the video broadcaster has finished transmitting raw video data
 * on this voice group.
 *
 */
public class BroadcastEndMsg extends AbstractBroadcastMsg {

  private static final long serialVersionUID = -2767556162560412574L;

  public BroadcastEndMsg(BytePoolObject poolObj) throws MessageException {
    super(poolObj);
  }

  public BroadcastEndMsg(short type, short corTag, BytePoolObject poolObj) throws MessageException {
    super(type, corTag, poolObj);
  }

}
