package com.bridenia.rf.lips.messages.mobile.v10;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageLengthException;
import com.bridenia.rf.lips.messages.mobile.IRegOption;
import com.bridenia.rf.lips.messages.mobile.RegistrationOptionsIterator;
import com.bridenia.rf.lips.messages.mobile.v6.MobilityEventAck6;

import java.nio.Buffer;

/**
 * Release 10 mobility event ack that carries registration options after its fixed fields, so its
 * size is read from the buffer limit rather than computed.
 */
public class MobilityEventAck10 extends MobilityEventAck6 implements IRegOption {
  private static final long serialVersionUID = 1L;  
  private static final int NUMBER_OF_OPTIONS_LENGTH = 1;
  /**
   * The option count byte follows the inherited fixed fields; the callee id, capacity management
   * and bearer timer lengths shift it further at run time.
   */
  private static final int NUMBER_OF_OPTIONS_OFFSET = MSG_LENGTH;
  private static final int OPTIONS_OFFSET = NUMBER_OF_OPTIONS_OFFSET + NUMBER_OF_OPTIONS_LENGTH;
  
  
  
  /**
   * Constructor which constructs a MobilityEventAck message from a byte pool object.
   * 
   * @param b byte pool object
   * @throws MessageException if an error occurs creating the message.
   */
  public MobilityEventAck10(BytePoolObject b) throws MessageException 
  {
    super(b);
  }

  /**
   * Constructs a new message.
   * 
   * @param messageType
   *          message type
   * @throws MessageException
   *           if an error occurs creating the message.
   */

  public MobilityEventAck10(short messageType, BytePoolObject payloadObj) throws MessageException {
    super(messageType, payloadObj);
  }

  /**
   * Returns the number of bytes that are in this message that have been added to the message.
   * 
   * return The number of bytes that are in this message that have been added to the message.
   */
  @Override
  public int numBytesInMessage() {
    // The limit is the message size, so it is only right once setNumberOfOptions or an option
    // writer has moved it past the option data.
    return super.getBytePoolObject().getByteBuffer().limit();
  }

  /**
   * Returns the size of this message, without any payload/options
   * 
   * @return the size of this message, without any payload
   */
  @Override
  public int length() {
    // Offset where the first option starts, i.e. the fixed part plus the count byte plus the
    // variable-length fields before it.
    return OPTIONS_OFFSET + calleeIdExtraBytes() + getLengthCapacityManagement() + getLengthBearerSpecificTimers();
  }

  /**
   * Performs no length check for this message.
   * 
   * @param payloadObj
   * @throws MessageLengthException
   */
  @Override
  protected void validateLength(BytePoolObject payloadObj) throws MessageLengthException 
  {
  }

  /**
   * Get the number of options included this this option field.
   * 
   * @return number of options
   */
  public short getNumberOfOptions() {
    // Uses the same run-time shift as length(), so changing any of the three variable-length
    // fields moves this byte.
    return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
        NUMBER_OF_OPTIONS_OFFSET + calleeIdExtraBytes() + getLengthCapacityManagement() + getLengthBearerSpecificTimers());
  }

  /**
   * Writing the count also resets the buffer limit to length(), dropping any option bytes already
   * counted; options must be written after this call.
   */
  public void setNumberOfOptions(short numberOfOptions) {
    ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
        NUMBER_OF_OPTIONS_OFFSET + calleeIdExtraBytes() + getLengthCapacityManagement() + getLengthBearerSpecificTimers(), numberOfOptions);
    ((Buffer) getBytePoolObject().getByteBuffer()).limit(this.length());
  }

  /**
   * Obtain an iterator for the AbstractRegMessage objects included in the option field
   * 
   * @return AbstractRegMsgIterator
   */
  @Override
  public RegistrationOptionsIterator getOptionsIterator() 
  {
    return new RegistrationOptionsIterator(this);
  }

}
