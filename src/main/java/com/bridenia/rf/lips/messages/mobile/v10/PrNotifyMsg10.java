package com.bridenia.rf.lips.messages.mobile.v10;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.mobile.PrNotifyMsg;
import com.bridenia.rf.lips.transferobject.presence.AbstractPresentityData;

import java.nio.Buffer;

/**
 * Release 10 presence notify that inserts a time published, sequence number and notify type
 * between the status byte and the presentity data.
 */
public class PrNotifyMsg10 extends PrNotifyMsg 
{
  private static final long serialVersionUID = -2083657737105404699L;
  private static final int TIME_PUBLISHED_LENGTH = 8;
  private static final int SEQUENCE_NUMBER_LENGTH = 1;
  private static final int NOTIFY_TYPE_LENGTH = 1;
  // the status field is one byte long
  private static final int TIME_PUBLISHED_OFFSET = STATUS_OFFSET + 1;
  /**
   * Time published is 8 bytes, so the sequence number sits 9 bytes past the status byte.
   */
  private static final int SEQUENCE_NUMBER_OFFSET = TIME_PUBLISHED_OFFSET + TIME_PUBLISHED_LENGTH;
  private static final int NOTIFY_TYPE_OFFSET = SEQUENCE_NUMBER_OFFSET + SEQUENCE_NUMBER_LENGTH;
  private static final int PRESENTITY_DATA_OFFSET = NOTIFY_TYPE_OFFSET + NOTIFY_TYPE_LENGTH;
  /**
   * Fixed part only; the caller id extra bytes and the presentity data length are added at run
   * time.
   */
  public static final int MESSAGE_LENGTH = PRESENTITY_DATA_OFFSET;

  /**
   * Constructs a new message.
   * 
   * @param messageType
   *          message type
   * @throws MessageException
   *           if an error occurs creating the message.
   */
  public PrNotifyMsg10(short messageType,BytePoolObject payloadObj) throws MessageException 
  {
    super(messageType, payloadObj);
  }

  /**
   * Constructs a new message.
   * 
   * @param b
   *          byte pool object
   * @throws MessageException
   *           if an error occurs creating the message.
   */
  public PrNotifyMsg10( BytePoolObject b) throws MessageException 
  {
    super(b);
  }

  /**
   * Returns the number of bytes that are in this message that have been added to the message.
   * 
   * @return
   */
  @Override
  public int numBytesInMessage() 
  {
    // For example, with no caller id extra bytes and 12 bytes of presentity data this is
    // MESSAGE_LENGTH + 12.
    return MESSAGE_LENGTH + callerIdExtraBytes() + getPresentityData().length();
  }

 
  /**
   * Gets time published.
   * 
   * @return the time published.
   */
  public long getTimePublished() {
    return ByteArrayHelper.getLong(getMsgBuffer(), callerIdExtraBytes() + TIME_PUBLISHED_OFFSET);
  }

  /**
   * Sets the time published.
   * 
   * @param timePublished
   *          to set.
   */
  public void setTimePublished(long timePublished) 
  {
    ByteArrayHelper.setLong(getMsgBuffer(), callerIdExtraBytes() + TIME_PUBLISHED_OFFSET, timePublished);
  }

  /**
   * Gets sequence number.
   * 
   * @return the sequence number.
   */
  public short getSequenceNumber() 
  {
    return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), callerIdExtraBytes() + SEQUENCE_NUMBER_OFFSET);
  }

  /**
   * Sets sequence number.
   * 
   * @param sequenceNumber
   *          to set.
   */
  public void setSequenceNumber(short sequenceNumber) 
  {
    ByteArrayHelper.setUnsignedByte(getMsgBuffer(), callerIdExtraBytes() + SEQUENCE_NUMBER_OFFSET, sequenceNumber);
  }

  /**
   * 
   * @return notify type
   */
  @Override
  public short getNotifyType() 
  {
    return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), callerIdExtraBytes() + NOTIFY_TYPE_OFFSET);
  }

  /**
   * 
   * @param notifyType
   */
  @Override
  public void setNotifyType(short notifyType) 
  {
    ByteArrayHelper.setUnsignedByte(getMsgBuffer(), callerIdExtraBytes() + NOTIFY_TYPE_OFFSET, notifyType);
  }

  /**
   * Returns the presentity data included in this message.
   * 
   * @return PresentityData
   */
  @Override
  public AbstractPresentityData getPresentityData() 
  {
    // The notify type selects how the presentity data is decoded, so it must be set before the
    // data is read back.
    return ByteArrayHelper.getPresentityData(getBytePoolObject(), callerIdExtraBytes() + PRESENTITY_DATA_OFFSET, getNotifyType());
  }

  /**
   * Sets the presentity information contained in this message.
   * 
   * @param presentityData
   *          to be set.
   */
  @Override
  public void setPresentityData(AbstractPresentityData presentityData) 
  {
    // The limit is moved to the end of the written data so numBytesInMessage and the limit agree.
    ByteArrayHelper.setPresentityData(getBytePoolObject(), callerIdExtraBytes() + PRESENTITY_DATA_OFFSET, presentityData);
    ((Buffer) getBytePoolObject().getByteBuffer()).limit(MESSAGE_LENGTH + callerIdExtraBytes() + presentityData.length());
  }
}
