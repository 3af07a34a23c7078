package com.bridenia.rf.lips.messages.video;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

/**
 * sent by the client to the video server during the discovery phase
 * to indicate who the client is and to indicate all of the video groups
 * that the client is able to receive or transmit video
 * 
 */
public class BroadcastRegisterMsg extends AbstractVideoServerMsg {

  private static final long serialVersionUID = 4778671178821103194L;

  private static final int NUM_GROUPS_OFFSET = AbstractVideoServerMsg.MSG_LENGTH;

  private static final int NUM_GROUPS_LENGTH = 1;

  private static final int GROUPS_OFFSET = NUM_GROUPS_OFFSET + NUM_GROUPS_LENGTH;

  /**
   * This covers only the header and count; each voice group adds 4 bytes. For example, 3 groups
   * give 10 + 12 = 22 bytes.
   */
  public static final int MSG_LENGTH = NUM_GROUPS_OFFSET + NUM_GROUPS_LENGTH;

  public BroadcastRegisterMsg(BytePoolObject poolObj) throws MessageException {
    super(poolObj);
  }

  public BroadcastRegisterMsg(short type, short corTag, BytePoolObject poolObj) throws MessageException {
    super(type, corTag, poolObj);
  }

  @Override
  public int numBytesInMessage() {
    // The count is read from the buffer, so set it before asking for the length.
    return MSG_LENGTH + (4 * getNumGroups()) + userIdExtraBytes();
  }

  public short getNumGroups() {
    return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
      NUM_GROUPS_OFFSET + userIdExtraBytes());
  }

  public void setNumGroups(short numGroups) {
    ByteArrayHelper.setUnsignedByte(getMsgBuffer(), NUM_GROUPS_OFFSET
        + userIdExtraBytes(), numGroups);
  }

  /**
   * The array size comes from the stored count, so a count of 0 gives an empty array.
   */
  public VoiceGroupId[] getAllVoiceGroups() {
    short numGroups = getNumGroups();
    VoiceGroupId[] res = new VoiceGroupId[numGroups];
    int extraBytes = userIdExtraBytes();
    int offset = extraBytes + GROUPS_OFFSET;
    for (int i = 0; i < numGroups; i++) {
      res[i] = ByteArrayHelper.get4ByteVoiceGroupId(getMsgBuffer(), offset);
      offset += 4;
    }
    return res;
  }

  // this will blow away the existing voice group list
  public void setAllVoiceGroups(VoiceGroupId[] vgIds) {
    int extraBytes = userIdExtraBytes();
    int offset = extraBytes + GROUPS_OFFSET;
    for (VoiceGroupId id : vgIds) {
      ByteArrayHelper.set4ByteVoiceGroupId(getMsgBuffer(), offset, id);
      offset += 4;
    }
  }

}
