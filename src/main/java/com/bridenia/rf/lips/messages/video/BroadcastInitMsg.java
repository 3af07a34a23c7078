package com.bridenia.rf.lips.messages.video;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

/**
 * request by a video transmitter to be able to send raw video 
 * data to the video server on the specific voice group or user.
 *
 */
public class BroadcastInitMsg extends AbstractBroadcastMsg {

  private static final long serialVersionUID = 7702696321796862698L;

  public BroadcastInitMsg(BytePoolObject poolObj) throws MessageException {
    super(poolObj);
  }

  public BroadcastInitMsg(short type, short corTag, BytePoolObject poolObj) throws MessageException {
    super(type, corTag, poolObj);
  }

}
