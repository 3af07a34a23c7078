/*
 * Video server message that carries only the shared source id, so it is 9 bytes long, or 12 when
 * the source id is long form.
 */
package com.bridenia.rf.lips.messages.video;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

public class BroadcastDeregisterAckMsg extends AbstractVideoServerMsg {
  
  private static final long serialVersionUID = -6290296127273822119L;

  public BroadcastDeregisterAckMsg(BytePoolObject poolObj) throws MessageException {
    super(poolObj);
  }

  public BroadcastDeregisterAckMsg(short type, short corTag, BytePoolObject poolObj) throws MessageException {
    super(type, corTag, poolObj);
  }

}
