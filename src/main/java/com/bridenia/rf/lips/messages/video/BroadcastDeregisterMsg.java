/*
 * Video server message with no fields beyond the shared source id; its length is 9 bytes, growing
 * to 12 for a long-form source id.
 */
package com.bridenia.rf.lips.messages.video;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

public class BroadcastDeregisterMsg extends AbstractVideoServerMsg {
  
  private static final long serialVersionUID = 4368341556827545815L;

  public BroadcastDeregisterMsg(BytePoolObject poolObj) throws MessageException {
    super(poolObj);
  }

  public BroadcastDeregisterMsg(short type, short corTag, BytePoolObject poolObj) throws MessageException {
    super(type, corTag, poolObj);
  }

}
