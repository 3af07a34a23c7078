package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.nio.Buffer;

/**
 * The Do Not Disturb Mobile Message. Each user id in the list takes 9 bytes,
 * each voice group 4 bytes.
 */
public class DoNotDisturbMsg extends MobileMsg {
    /**
     * Flag to indicate that the list is an include list.
     */
    public static final int FLAGS_INCLUDE = 0;

    /**
     * Flag to indicate that the list is an Clear list.
     */
    public static final int FLAGS_CLEAR = 1;

    /**
     * Serial Version UID.
     */
    private static final long serialVersionUID = -1478050378580598122L;

    /**
     * The uniquely identifies a message. This value can be used by message
     * handlers.
     */
    private static final short MESSAGE_ID = 0xa2;

    /** The length of the flags field. */
    private static final int FLAGS_LENGTH = 1;

    /** The length of the Number of UIDs field. */
    private static final int NUM_UID_LENGTH = 1;

    /** The length of the Number of Groups field. */
    private static final int NUM_GROUPS_LENGTH = 1;

    /** The length of the list of user ids field. */
    private static final int LIST_UID_LENGTH = 0;

    /** The length of the list of groups field. */
    private static final int LIST_GROUPS_LENGTH = 0;

    /** The offset of the flags field. */
    private static final int FLAGS_OFFSET = MSG_LENGTH;

    /** The offset of the Number of UIDs field. */
    private static final int NUM_UID_OFFSET = FLAGS_OFFSET + FLAGS_LENGTH;

    /** The offset of the Number of Groups field. */
    private static final int NUM_GROUPS_OFFSET = NUM_UID_OFFSET
            + NUM_UID_LENGTH;

    /** The offset of the list of user ids field. */
    private static final int LIST_UID_OFFSET = NUM_GROUPS_OFFSET
            + NUM_GROUPS_LENGTH;

    /** The offset of the list of groups field. */
    private static final int LIST_GROUPS_OFFSET = LIST_UID_OFFSET
            + LIST_UID_LENGTH;

    /** The size of the length of message field and fields before {@link #LIST_UID_OFFSET}. */
    private static final int MESSAGE_LENGTH = LIST_GROUPS_OFFSET
            + LIST_GROUPS_LENGTH;

    /**
     * Constructs a DoNotDisturbMsg using the buffer from an existing message.
     * Used to create a specific message from the generic MobileMessage super
     * class.
     * 
     * @param aMsg a generic MobileMsg containing a BytePoolObject.
     * @throws MessageException if the message cannot be constructed.
     */
    public DoNotDisturbMsg(BytePoolObject aMsg) throws MessageException {
        // Wraps a received buffer; counts and lists are decoded from it on demand.
        super(aMsg);
    }

    /**
     * Constructor that allows for the setting of the messages sequence number.
     * 
     * @param msgSeqNum the message sequnce # of the message.
     * @param aMsg a generic BytePoolObject.
     * @throws MessageException if the message cannot be constructed.
     */
    public DoNotDisturbMsg(short msgSeqNum, BytePoolObject aMsg)
            throws MessageException {
        // Stamps MESSAGE_ID 0xa2; the counts must then be set before the lists are written.
        super(msgSeqNum, MESSAGE_ID, aMsg);
    }

    /**
     * Calculates the number of bytes for this message.
     * 
     * @return the the number of bytes for this message.
     */
    @Override
    public int numBytesInMessage() {

        // Size is header plus flags and two count bytes plus the lists, e.g. 2 user ids and 3
        // groups add 2*9 + 3*4 = 30 bytes.
        int numberOfUIDs = getNumberOfUIDs();
        int numberOfGroups = getNumberOfGroups();
        // These sizes must match the strides used by the list accessors below.
        int sizeOfUserId = 9;
        int sizeOfGroup = 4;
        return MESSAGE_LENGTH + (numberOfUIDs * sizeOfUserId)
                + (numberOfGroups * sizeOfGroup);
    }

    /**
     * Gets the flags used for this message.
     * 
     * @return The flags used for this message.
     */
    public short getFlags() {
        // FLAGS_INCLUDE (0) marks an include list and FLAGS_CLEAR (1) a clear list.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), FLAGS_OFFSET);
    }

    /**
     * Sets the flags used for this message.
     * 
     * @param flags The flags used for this message.
     */
    public void setFlags(short flags) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), FLAGS_OFFSET, flags);
    }

    /**
     * The number of user ids in {@link #getListOfUIDs()}.
     * 
     * @return The number of user ids in {@link #getListOfUIDs()}
     */
    public short getNumberOfUIDs() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), NUM_UID_OFFSET);
    }

    /**
     * Set the number of user ids in the field {@link #getListOfUIDs()}. This
     * method will also reset the size of the buffer can understand. Normally
     * this would not be an issue, but if someone wants to add additional fields
     * to the packet after using this method, it will not take them into account
     * unless the number of user id or voice group fields are set again.
     * 
     * @param numberOfPatchGroups The number of user ids in
     *            {@link #getListOfUIDs()}.
     */
    public void setNumberOfUIDs(short numberOfPatchGroups) {
        // The count is an unsigned byte, so at most 255 user ids fit.
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), NUM_UID_OFFSET,
                numberOfPatchGroups);
        // The buffer limit is moved to the new message size so the sent bytes cover the lists.
        BytePoolObject bpo = getBytePoolObject();
        ((Buffer) bpo.getByteBuffer()).limit(numBytesInMessage());
    }

    /**
     * Gets the number of voice groups in the {@link #getListOfVGs()}.
     * 
     * @return The number of voice groups in the {@link #getListOfVGs()}.
     */
    public short getNumberOfGroups() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), NUM_GROUPS_OFFSET);
    }

    /**
     * Set the number of voice groups in the field {@link #getListOfVGs()}. This
     * method will also reset the size of the buffer can understand. Normally
     * only the BufferServer is going to want to know this information.
     * 
     * @param numberOfGroups The number of voice groups in the
     *            {@link #getListOfVGs()}.
     */
    public void setNumberOfGroups(short numberOfGroups) {
        // Also capped at 255 by the one-byte field.
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), NUM_GROUPS_OFFSET,
                numberOfGroups);
        // Keeps the buffer limit in step with the new total size.
        BytePoolObject bpo = getBytePoolObject();
        ((Buffer) bpo.getByteBuffer()).limit(numBytesInMessage());
    }

    /**
     * Gets the list of user ids.
     * 
     * @return an array of user ids, empty if none.
     */
    public UserId[] getListOfUIDs() {
        int numberOfUIDs = this.getNumberOfUIDs();
        // An empty array is returned when the count is zero.
        UserId[] userIds = new UserId[numberOfUIDs];
        for (int count = 0; count < numberOfUIDs; count++) {
            userIds[count] = getUserIdList(count);
        }
        return userIds;
    }

    /**
     * Sets the list of user ids.
     * 
     * @param listOfUIDs an array of user ids.
     */
    public void setListOfUIDs(UserId[] listOfUIDs) {
        // The count is set first because the group list offset and buffer limit depend on it.
        this.setNumberOfUIDs((short) listOfUIDs.length);
        for (int count = 0; count < listOfUIDs.length; count++) {
            setUserIdList(count, listOfUIDs[count]);
        }
    }

    /**
     * Gets an individual user id, specified by an index into the list.
     * 
     * @param index the position within the array.
     * @return an individual user id, specified by an index into the list..
     */
    private UserId getUserIdList(int index) {
        // Each user id takes 9 bytes, so entry n starts 9n bytes into the list.
        return ByteArrayHelper.getUserId(getMsgBuffer(), LIST_UID_OFFSET
                + (index * 9));
    }

    /**
     * Sets an individual user Id, specified by an index into the list.
     * 
     * @param index the position within the array.
     * @param aUserId the user to insert.
     */
    private void setUserIdList(int index, UserId aUserId) {
        // Writing past the limit set by setNumberOfUIDs is avoided only if the count was set
        // first.
        ByteArrayHelper.setUserId(this, LIST_UID_OFFSET
                + (index * 9), aUserId);
    }

    /**
     * The list of voice groups.
     * 
     * @return the list of voice groups.
     */
    public VoiceGroupId[] getListOfVGs() {
        int numberOfGroups = this.getNumberOfGroups();
        VoiceGroupId[] voiceGroups = new VoiceGroupId[numberOfGroups];
        for (int count = 0; count < numberOfGroups; count++) {
            voiceGroups[count] = getVoiceGroupIdList(count);
        }
        return voiceGroups;
    }

    /**
     * Sets the list of voice groups field.
     * 
     * @param listOfVGs the list of voice groups field.
     */
    public void setListOfVGs(VoiceGroupId[] listOfVGs) {
        // Setting groups after the user ids keeps the groups located past the user id block.
        this.setNumberOfGroups((short) listOfVGs.length);
        for (int count = 0; count < listOfVGs.length; count++) {
            setVoiceGroupIdList(count, listOfVGs[count]);
        }
    }

    /**
     * Gets an individual voice group.
     * 
     * @param index the position within the array.
     * @return a voice group at the specified position.
     */
    private VoiceGroupId getVoiceGroupIdList(int index) {
        // Groups follow all user ids, e.g. with 2 user ids group 1 starts 18 + 4 = 22 bytes into
        // the lists.
        return ByteArrayHelper.get4ByteVoiceGroupId(this, LIST_GROUPS_OFFSET
                + (getNumberOfUIDs() * 9)
                + (index * 4));
    }

    /**
     * Sets an individual voice group, specified by an index into this list.
     * 
     * @param index the position within the array.
     * @param aVoiceGroup the voice group to insert.
     */
    private void setVoiceGroupIdList(int index, VoiceGroupId aVoiceGroup) {
        // If the user id count changes later, existing group bytes are not moved and will be read
        // from the wrong place.
        ByteArrayHelper.set4ByteVoiceGroupId(
                this,
                LIST_GROUPS_OFFSET
                        + (getNumberOfUIDs() * 9)
                        + (index * 4),
                aVoiceGroup);
    }
}
