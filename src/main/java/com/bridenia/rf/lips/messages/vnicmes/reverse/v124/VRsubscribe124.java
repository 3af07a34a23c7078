/*
 * Reads and writes a subscribe message: two flag bytes, a user-ID count and a group count at
 * offsets 19 to 22, then a list of user IDs followed by a list of 4-byte voice group IDs, all
 * shifted by callerIdExtraBytes. Each user-ID entry takes callerIdExtraBytes + 6 bytes, so both
 * the UID stride and the start of the group list depend on the caller-ID size and the UID count.
 * The count setters store the count and then reset the byte buffer's limit to the new total size,
 * and the list setters call them before writing entries.
 */
package com.bridenia.rf.lips.messages.vnicmes.reverse.v124;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicmes.AbstractSiteIdUserIdViniMsg;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.nio.Buffer;

public class VRsubscribe124 extends AbstractSiteIdUserIdViniMsg
{
    private static final long serialVersionUID = 3253390635385258889L;
    private static final int MESSAGE_LENGTH = 23;
    private static final int FLAGS_OFFSET = 19;
    private static final int FLAGS_LENGTH = 1;
    private static final int SUBSCRIPTION_FLAGS_OFFSET = 20;
    private static final int SUBSCRIPTION_FLAGS_LENGTH = 1;
    private static final int NUM_UID_OFFSET = 21;
    private static final int NUM_UID_LENGTH = 1;
    private static final int NUM_GROUPS_OFFSET = 22;
    private static final int NUM_GROUPS_LENGTH = 1;
    private static final int LIST_UID_OFFSET = 23;
    private static final int LIST_UID_LENGTH = 0;
    private static final int LIST_GROUPS_OFFSET = 23;
    private static final int LIST_GROUPS_LENGTH = 0;

    public VRsubscribe124(BytePoolObject msgBuffer) throws MessageException
    {
        super(msgBuffer);
    }

    public VRsubscribe124(short msgType, short msgSubtype, BytePoolObject msgBuffer) throws MessageException
    {
        super(msgType, msgSubtype, msgBuffer);
    }

    public int numBytesInMessage()
    {
        // For example, with no extra caller-ID bytes, 2 UIDs and 3 groups, the size is 23 + 2*6 +
        // 3*4 = 47 bytes.
        return super.callerIdExtraBytes() + 23 + this.getNumberOfUIDs() * (super.callerIdExtraBytes() + 6) + this.getNumberOfGroups() * 4;
    }

    public short getFlags()
    {
        return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), super.callerIdExtraBytes() + 19);
    }

    public void setFlags(short newFlags)
    {
        ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), super.callerIdExtraBytes() + 19, newFlags);
    }

    public short getSubscriptionFlags()
    {
        return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), super.callerIdExtraBytes() + 20);
    }

    public void setSubscriptionFlags(short newSubscriptionFlags)
    {
        ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), super.callerIdExtraBytes() + 20, newSubscriptionFlags);
    }

    public short getNumberOfUIDs()
    {
        return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), super.callerIdExtraBytes() + 21);
    }

    public void setNumberOfUIDs(short newNumberOfUIDs)
    {
        // The limit is recomputed with the new count; changing the UID count after groups were
        // written shifts where the group list is read from.
        ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), super.callerIdExtraBytes() + 21, newNumberOfUIDs);
        ((Buffer)this.getBytePoolObject().getByteBuffer()).limit(this.numBytesInMessage());
    }

    public short getNumberOfGroups()
    {
        return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), super.callerIdExtraBytes() + 22);
    }

    public void setNumberOfGroups(short newNumberOfGroups)
    {
        ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), super.callerIdExtraBytes() + 22, newNumberOfGroups);
        ((Buffer)this.getBytePoolObject().getByteBuffer()).limit(this.numBytesInMessage());
    }

    public UserId[] getListOfUIDs()
    {
        // The array is sized from the stored count, so a count of zero yields an empty array.
        short allUIDs = this.getNumberOfUIDs();
        UserId[] newLUIDs = new UserId[allUIDs];

        for(int i = 0; i < allUIDs; ++i)
        {
            newLUIDs[i] = this.getUserIdList(i);
        }

        return newLUIDs;
    }

    public void setListOfUIDs(UserId[] newListOfUIDs)
    {
        // Storing the count first sets the limit so the entries written below fall inside it; a
        // null array throws NullPointerException here.
        this.setNumberOfUIDs((short)newListOfUIDs.length);

        for(int i = 0; i < newListOfUIDs.length; ++i)
        {
            this.setUserIdList(i, newListOfUIDs[i]);
        }

    }

    public UserId getUserIdList(int cnt)
    {
        // Entry i starts at 23 + i*(callerIdExtraBytes + 6) plus callerIdExtraBytes; the index is
        // not checked against the stored count.
        return ByteArrayHelper.getUserId(this.getMsgBuffer(), super.callerIdExtraBytes() + 23 + cnt * (super.callerIdExtraBytes() + 6));
    }

    public void setUserIdList(int cnt, UserId newUserIdList)
    {
        ByteArrayHelper.setUserId(this, super.callerIdExtraBytes() + 23 + cnt * (super.callerIdExtraBytes() + 6), newUserIdList);
    }

    public VoiceGroupId[] getListOfVGs()
    {
        short allVGs = this.getNumberOfGroups();
        VoiceGroupId[] newVGs = new VoiceGroupId[allVGs];

        for(int i = 0; i < allVGs; ++i)
        {
            newVGs[i] = this.getVoiceGroupIdList(i);
        }

        return newVGs;
    }

    public void setListOfVGs(VoiceGroupId[] newListOfVGs)
    {
        // Write the UID list before this one, since each group offset depends on the UID count
        // already stored.
        this.setNumberOfGroups((short)newListOfVGs.length);

        for(int i = 0; i < newListOfVGs.length; ++i)
        {
            this.setVoiceGroupIdList(i, newListOfVGs[i]);
        }

    }

    public VoiceGroupId getVoiceGroupIdList(int cnt)
    {
        // Group entries start after the whole UID list; with no extra caller-ID bytes and 2 UIDs,
        // index 1 is at 23 + 12 + 4 = 39.
        return ByteArrayHelper.get4ByteVoiceGroupId(this, super.callerIdExtraBytes() + 23 + this.getNumberOfUIDs() * (super.callerIdExtraBytes() + 6) + cnt * 4);
    }

    public void setVoiceGroupIdList(int cnt, VoiceGroupId newVoiceGroupIdList)
    {
        ByteArrayHelper.set4ByteVoiceGroupId(this, super.callerIdExtraBytes() + 23 + this.getNumberOfUIDs() * (super.callerIdExtraBytes() + 6) + cnt * 4, newVoiceGroupIdList);
    }
}
