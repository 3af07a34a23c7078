package com.bridenia.rf.lips.messages.mobile.v10;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageLengthException;
import com.bridenia.rf.lips.messages.mobile.IRegOption;
import com.bridenia.rf.lips.messages.mobile.MobileMsg;
import com.bridenia.rf.lips.messages.mobile.RegistrationOptionsIterator;
import com.bridenia.rf.lips.messages.mobile.TestAckMsg;

import java.nio.Buffer;

/**
 * Class which contains a TEST ACKNOWLEDGE message for release 10 which carries registration options instead of a
 * payload.
 */
public class TestAckMsg10 extends TestAckMsg implements IRegOption {

  /**
   * Release 10 test ack: payload accessors are emptied and registration options follow a count
   * byte.
   */
  private static final long serialVersionUID = -2817082024571896897L;
  private static final int NUMBER_OF_OPTIONS_OFFSET = MobileMsg.MSG_LENGTH;
  private static final int NUMBER_OF_OPTIONS_LENGTH = 1;
  private static final int OPTIONS_OFFSET = NUMBER_OF_OPTIONS_OFFSET + NUMBER_OF_OPTIONS_LENGTH;

  /**
   * Constructs a new TEST ACKNOWLEDGE message.
   * 
   * @param subTypeAndDirection
   * @throws MessageException  if an error occurs creating the message.
   */
  public TestAckMsg10(short subTypeAndDirection,BytePoolObject payloadObj) throws MessageException 
  {
    super(subTypeAndDirection, payloadObj);
  }

  /**
   * Constructs a new TEST ACKNOWLEDGE message based on the supplied bytes.
   * 
   * @param b
   * @throws MessageException if an error occurs parsing the supplied bytes.
   */
  public TestAckMsg10(BytePoolObject b) throws MessageException 
  {
    super(b);
  }  

  @Override
  public byte[] getPayload() 
  {
    // Always empty; the options replace the payload, and setPayload and setPayloadSize ignore
    // their input.
    return new byte[0];
  }  
  
  @Override
  public int getPayloadSize() 
  {
    return 0;
  }  
  
  @Override
  public void setPayload(byte[] payload) 
  {
  }  
  @Override
  public void setPayloadSize(int payloadSize) 
  {
  }
  
  @Override
  public RegistrationOptionsIterator getOptionsIterator() 
  {
    return new RegistrationOptionsIterator(this);
  }

  @Override
  protected void validateLength(BytePoolObject poolObject) throws MessageLengthException 
  {
  }
  /**
   * Returns the number of bytes that are in this message that have been added to the message.
   * 
   * @return
   */
  @Override
  public int numBytesInMessage() 
  {
    // Size is the buffer limit, which only includes options once they have moved it.
    return super.getBytePoolObject().getByteBuffer().limit();
  }

  /**
   * Returns the size of this message, without any payload/options
   * 
   * @return the size of this message, without any payload
   */
  @Override
  public int length() {
    // Fixed part up to the first option: common header plus the one-byte count.
    return OPTIONS_OFFSET;
  }


  /**
   * Get the number of options included this this option field.
   * 
   * @return number of options
   */
  public short getNumberOfOptions() 
  {
    return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), NUMBER_OF_OPTIONS_OFFSET);
  }

  /**
   * Set the number of options included this this option field.
   * 
   * @param numberOfOptions
   */
  public void setNumberOfOptions(short numberOfOptions) {
    // Resets the limit to the fixed part, dropping previously counted option bytes; write options
    // after this.
    ByteArrayHelper.setUnsignedByte(getMsgBuffer(), NUMBER_OF_OPTIONS_OFFSET, numberOfOptions);
    ((Buffer) getBytePoolObject().getByteBuffer()).limit(length());
  }

  
}
