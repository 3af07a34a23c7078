package com.bridenia.rf.lips.messages.video;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

/**
 * sent by the client to indicate that he is still registered with the 
 * video server and that he is still active
 * 
 *
 */
public class BroadcastHeartbeatMsg extends AbstractVideoServerMsg {
  
  private static final long serialVersionUID = -1334869951450037556L;

  public BroadcastHeartbeatMsg(BytePoolObject poolObj) throws MessageException {
    super(poolObj);
  }

  public BroadcastHeartbeatMsg(short type, short corTag, BytePoolObject poolObj) throws MessageException {
    super(type, corTag, poolObj);
  }

}
