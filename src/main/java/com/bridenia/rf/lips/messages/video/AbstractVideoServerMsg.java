/*
 * Base for the video server messages: holds the source user id at byte 3 and works out whether it
 * is long form, which shifts every later field by 3 bytes. Subclasses add their fixed offsets to
 * userIdExtraBytes, and both constructors set the pool object's channel type to the mobile
 * channel.
 */
package com.bridenia.rf.lips.messages.video;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.AbstractCorTagMsg;
import com.bridenia.rf.lips.transferobject.client.UserId;

public abstract class AbstractVideoServerMsg extends AbstractCorTagMsg {

  private static final long serialVersionUID = 6245374934181100825L;

  private static final int SOURCE_ID_LENGTH = 6;

  private static final int SOURCE_ID_OFFSET = 3;

  /**
   * 9 bytes up to the end of a short-form source id; a long-form one makes the message 12.
   */
  public static final int MSG_LENGTH = SOURCE_ID_OFFSET + SOURCE_ID_LENGTH;

  public AbstractVideoServerMsg(BytePoolObject poolObj)
      throws MessageException {
    super(poolObj);
    poolObj.setChannelType(BytePoolObject.MOBILE_CHANNEL);
  }

  public AbstractVideoServerMsg(short type, short corTag,
      BytePoolObject poolObj) throws MessageException {
    super(type, corTag, poolObj);
    poolObj.setChannelType(BytePoolObject.MOBILE_CHANNEL);
  }

  @Override
  public int numBytesInMessage() {
    return MSG_LENGTH + userIdExtraBytes();
  }

  public UserId getSourceId() {
    return ByteArrayHelper.getUserId(getMsgBuffer(), SOURCE_ID_OFFSET);
  }
  
  public void setSourceId(UserId userId) {
    ByteArrayHelper.setUserId(this, SOURCE_ID_OFFSET, userId);
  }

  // extra bytes taken by a long form source id
  protected final int userIdExtraBytes() {
    if (isTargetIdLongForm()) {
      return 3;
    } else {
      return 0;
    }
  }

  /**
   * Reads the long-form flag at the source id's position, so the source id must be written before
   * any later field.
   */
  protected boolean isTargetIdLongForm() {
    return ByteArrayHelper.isLongForm(getMsgBuffer(), SOURCE_ID_OFFSET);
  }

  @Override
  public boolean isSupportExtendedForm() {
    return true;
  }

}
