package com.bridenia.rf.lips.messages.mobile.v10;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.mobile.PrSubscribeMsg;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.nio.Buffer;

/**
 * Release 10 subscribe carrying a transaction stamp, then counts and lists of user ids and 4-byte
 * group ids.
 */
public class PrSubscribeMsg10 extends PrSubscribeMsg {
  private static final long serialVersionUID = -5530057600940580204L;
  private static final int NUMBER_UID_LENGTH = 1;
  private static final int NUMBER_GROUPS_LENGTH = 1;
  private static final int TRANSACTION_STAMP_LENGTH = 2;
  // the flags field is one byte long
  private static final int TRANSACTION_STAMP_OFFSET = FLAGS_OFFSET + 1;
  private static final int NUMBER_UID_OFFSET = TRANSACTION_STAMP_OFFSET + TRANSACTION_STAMP_LENGTH;
  private static final int NUMBER_GROUPS_OFFSET = NUMBER_UID_OFFSET + NUMBER_UID_LENGTH;
  private static final int LIST_UID_OFFSET = NUMBER_GROUPS_OFFSET + NUMBER_GROUPS_LENGTH;
  /**
   * Groups share the list start with user ids; each group offset is pushed past the user id list
   * at run time.
   */
  private static final int LIST_GROUPS_OFFSET = LIST_UID_OFFSET;
  private static final int MESSAGE_LENGTH = LIST_GROUPS_OFFSET;

  // subscribe, to one or more groups and/or users
  public static final short FLAGS_SUBCRIBE_TO_GROUPS_USERS_MASK = 0x0;
  // unsubscribe, to one or more groups and/or users
  public static final short FLAGS_UNSUBCRIBE_TO_GROUPS_USERS_MASK = 0x1;
  // unsubscribe to all
  public static final short FLAGS_UNSUBSCRIBE_TO_ALL_MASK = 0x4;
  
  /**
   * Perpetual and one-time share bit 0x2; one-time is the bit cleared, so it cannot be tested with
   * a mask AND.
   */
  public static final short FLAGS_PERPETUAL_SUBSCRIPTION_MASK = 0x2;
  public static final short FLAGS_ONE_TIME_SUBSCRIPTION_MASK = 0x0;
  

  /**
   * Constructs a new PrSubscribeMsg message
   * 
   * @param b
   * @throws MessageException
   */

  public PrSubscribeMsg10(BytePoolObject b) throws MessageException {
    super(b);
  }

  /**
   * Constructs a new message from supplied buffer object
   * 
   * @param messageType
   * @param b
   * @throws MessageException
   */

  public PrSubscribeMsg10(short messageType, BytePoolObject b) throws MessageException 
  {
    super(messageType, b);
  }

  /**
   * Returns transaction stamp.
   * 
   * @return transaction stamp.
   */
  public int getTransactionStamp() {
    return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), TRANSACTION_STAMP_OFFSET + callerIdExtraBytes());
  }

  /**
   * Sets transaction stamp.
   * 
   * @param transactionStamp to set.
   */
  public void setTransactionStamp(int transactionStamp) {
    ByteArrayHelper.setUnsignedShort(getMsgBuffer(), TRANSACTION_STAMP_OFFSET + callerIdExtraBytes(), transactionStamp);
  }

  /**
   * Returns the number of bytes that are in this message that have been added to the message.
   * 
   * @return
   */
  @Override
  public int numBytesInMessage() 
  {
    // Each user id takes callerIdExtraBytes + 6 bytes and each group 4; e.g. with 0 extra bytes, 2
    // users and 3 groups this is MESSAGE_LENGTH + 12 + 12.
    return (MESSAGE_LENGTH + callerIdExtraBytes() + this.getNumberOfUIDs() * (callerIdExtraBytes() + 6) + this.getNumberOfGroups() * 4);
  }

  
  /**
   * Gets the number of UIDs that are in this message
   * 
   * @return numUids
   */
  @Override
  public short getNumberOfUIDs() {
    return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), NUMBER_UID_OFFSET + callerIdExtraBytes());
  }

  /**
   * Sets the number of UIDs that are in this message.
   * 
   * @param numUid
   */
  @Override
  public void setNumberOfUIDs(short numUid) {
    // The limit is recomputed from both counts, so set the counts before writing list entries.
    ByteArrayHelper.setUnsignedByte(getMsgBuffer(), NUMBER_UID_OFFSET + callerIdExtraBytes(), numUid);
    ((Buffer) getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
  }

  /**
   * Gets the number of groups that are in this message
   * 
   * @return numGroups
   */
  @Override
  public short getNumberOfGroups() {
    return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), NUMBER_GROUPS_OFFSET + callerIdExtraBytes());
  }

  /**
   * Sets the number of groups that are in this message.
   * 
   * @param numGroup
   */
  @Override
  public void setNumberOfGroups(short numGroup) {
    ByteArrayHelper.setUnsignedByte(getMsgBuffer(), NUMBER_GROUPS_OFFSET + callerIdExtraBytes(), numGroup);
    ((Buffer) getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
  }

  /**
   * Gets list of user IDs as array of UserId objects.
   * 
   * @return list of UIDs.
   */
  @Override
  public UserId[] getListOfUIDs() {
    int numUids = this.getNumberOfUIDs();

    // create array
    UserId[] uidArray = new UserId[numUids];

    // get uids from buffer
    for (int i = 0; i < numUids; ++i) {
      uidArray[i] = this.getUserIdList(i);
    }
    return uidArray;
  }

  /**
   * Sets list of user IDs from array of 'UserId' objects.
   * 
   * @param setUserIdLists list of UIDs to set.
   */
  @Override
  public void setListOfUIDs(UserId[] setUserIdLists) {
    // The cast keeps only the low bits; more than 255 entries would give a wrong count byte.
    this.setNumberOfUIDs((short) setUserIdLists.length);

    for (int i = 0; i < setUserIdLists.length; ++i) {
      this.setUserIdList(i, setUserIdLists[i]);
    }
    return;
  }

  /**
   * Gets Objects of user id list.
   * 
   * @param listIdx Index of the user id list.
   * @return Objects of user id list.
   */
  private UserId getUserIdList(int listIdx) {
    return ByteArrayHelper.getUserId(getMsgBuffer(), LIST_UID_OFFSET + callerIdExtraBytes() + listIdx * (callerIdExtraBytes() + 6));
  }

  /**
   * Sets Objects of user id list.
   * 
   * @param listIdx Index of the user id list.
   * @param uidList to set.
   */
  private void setUserIdList(int listIdx, UserId uidList) {
    // Entries are spaced by the caller id width, so the caller id must be final before user ids
    // are written.
    ByteArrayHelper.setUserId(this, LIST_UID_OFFSET + callerIdExtraBytes() + listIdx * (callerIdExtraBytes() + 6), uidList);
  }

  /**
   * Gets list of group IDs as array of VoiceGroupId objects.
   * 
   * @return list of groups.
   */
  @Override
  public VoiceGroupId[] getListOfVGs() {
    int numGroups = this.getNumberOfGroups();

    // create array
    VoiceGroupId[] voiceGroupArray = new VoiceGroupId[numGroups];

    // get groups from buffer
    for (int i = 0; i < numGroups; ++i) {
      voiceGroupArray[i] = this.getVoiceGroupIdList(i);
    }

    return voiceGroupArray;
  }

  /**
   * Sets list of group IDs from array of 'VoiceGroupId' objects.
   * 
   * @param setVoiceGroupIdLists list of groups to set.
   */
  @Override
  public void setListOfVGs(VoiceGroupId[] setVoiceGroupIdLists) {
    // Group offsets depend on the user id count, so user ids must be set before groups or the
    // groups land in the wrong place.
    this.setNumberOfGroups((short) setVoiceGroupIdLists.length);
    for (int i = 0; i < setVoiceGroupIdLists.length; ++i) {
      this.setVoiceGroupIdList(i, setVoiceGroupIdLists[i]);
    }
    return;
  }

  /**
   * Returns voice group Id list.
   * 
   * @param listIdx Index of voice group.
   * @return Voice group Id list.
   */
  private VoiceGroupId getVoiceGroupIdList(int listIdx) {
    // Groups start after all user ids; e.g. with 0 extra bytes and 2 users, group 1 is at
    // LIST_GROUPS_OFFSET + 12 + 4.
    return ByteArrayHelper.get4ByteVoiceGroupId(this, LIST_GROUPS_OFFSET + callerIdExtraBytes() + this.getNumberOfUIDs()
        * (callerIdExtraBytes() + 6)
        + listIdx * 4);
  }

  /**
   * Sets voice group Id list.
   * 
   * @param listIdx Index to set.
   * @param voiceGroupIdLists to set.
   */
  private void setVoiceGroupIdList(int listIdx, VoiceGroupId voiceGroupIdLists) {
    ByteArrayHelper.set4ByteVoiceGroupId(this, LIST_GROUPS_OFFSET + callerIdExtraBytes() + this.getNumberOfUIDs()
        * (callerIdExtraBytes() + 6)
        + listIdx * 4, voiceGroupIdLists);
  }
  
  
}
