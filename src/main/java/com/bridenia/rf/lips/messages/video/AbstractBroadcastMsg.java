/*
 * Lays out the broadcast fields that follow the shared source id: a one-byte broadcast type, a
 * destination that is either a 4-byte voice group id or a user id starting at the same position,
 * and a 4-byte video handle. Each offset adds userIdExtraBytes, and the handle and any subclass
 * field also add 5 bytes when the type is not group. Since these offsets are read back from the
 * buffer itself, write the source id and then the type before the destination, the handle or any
 * subclass field.
 */
package com.bridenia.rf.lips.messages.video;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

public abstract class AbstractBroadcastMsg extends AbstractVideoServerMsg {

  private static final long serialVersionUID = -2490825359806794506L;

  public static final int BROADCAST_TYPE_GROUP = 0;
  public static final int BROADCAST_TYPE_USER = 1;

  private static final int TYPE_OFFSET = AbstractVideoServerMsg.MSG_LENGTH;
  private static final int TYPE_LENGTH = 1;
  private static final int VGID_DST_UID_OFFSET = TYPE_OFFSET + TYPE_LENGTH;
  private static final int VGID_DST_UID_LENGTH = 4;
  /**
   * Base position of the handle only; with a long-form source and a user destination it sits at 14
   * + 3 + 5 = 22.
   */
  private static final int VIDEO_HANDLE_BASE_OFFSET = VGID_DST_UID_OFFSET + VGID_DST_UID_LENGTH;
  private static final int VIDEO_HANDLE_LENGTH = 4;
  // extra bytes taken when the destination is a user id instead of a voice group id
  private static final int DST_USER_ID_EXTRA_BYTES = 5;

  /**
   * 18 bytes for a short-form source with a group destination; numBytesInMessage gives 26 for a
   * long-form source with a user destination.
   */
  public static final int MSG_LENGTH = VIDEO_HANDLE_BASE_OFFSET + VIDEO_HANDLE_LENGTH;

  public AbstractBroadcastMsg(BytePoolObject poolObj) throws MessageException {
    super(poolObj);
  }

  public AbstractBroadcastMsg(short type, short corTag, BytePoolObject poolObj)
      throws MessageException {
    super(type, corTag, poolObj);
  }

  @Override
  public int numBytesInMessage() {
    return MSG_LENGTH + userIdExtraBytes() + broadcastTypeExtraBytes();
  }

  public short getType() {
    return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
      TYPE_OFFSET + userIdExtraBytes());
  }

  public void setType(short type) {
    ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
      TYPE_OFFSET + userIdExtraBytes(), type);
  }

  public VoiceGroupId getVoiceGroupId() {
    return ByteArrayHelper.get4ByteVoiceGroupId(this,
      VGID_DST_UID_OFFSET + userIdExtraBytes());
  }

  public void setVoiceGroupId(VoiceGroupId voiceGroupId) {
    ByteArrayHelper.set4ByteVoiceGroupId(this,
      VGID_DST_UID_OFFSET + userIdExtraBytes(), voiceGroupId);
  }

  public UserId getDestinationId() {
    return ByteArrayHelper.getUserId(getMsgBuffer(),
      VGID_DST_UID_OFFSET + userIdExtraBytes());
  }

  public void setDestinationId(UserId userId) {
    ByteArrayHelper.setUserId(this,
      VGID_DST_UID_OFFSET + userIdExtraBytes(), userId);
  }
  
  protected final int broadcastTypeExtraBytes() {
    // Any type other than 0 counts as a user destination, not only BROADCAST_TYPE_USER.
    if (getType() == BROADCAST_TYPE_GROUP) {
      return 0;
    } else {
      return DST_USER_ID_EXTRA_BYTES;
    }
  }

  public long getVideoHandle() {
    return ByteArrayHelper.getUnsignedInt(getMsgBuffer(),
      VIDEO_HANDLE_BASE_OFFSET + userIdExtraBytes() + broadcastTypeExtraBytes());
  }
  
  public void setVideoHandle(long handle) {
    ByteArrayHelper.setUnsignedInt(getMsgBuffer(),
      VIDEO_HANDLE_BASE_OFFSET + userIdExtraBytes() + broadcastTypeExtraBytes(), handle);
  }
}
