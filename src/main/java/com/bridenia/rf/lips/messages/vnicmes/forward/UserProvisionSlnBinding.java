/*
 * Reads and writes one SLN binding record in place inside a pooled byte buffer. Each field is
 * located as the record's start offset plus a fixed constant. Fixed-size fields run from byte 5 to
 * byte 15, followed by a run of 4-byte voice group ids. Getters widen unsigned values to the next
 * larger Java type so no value reads as negative. getTalkGroups decodes as many ids as the
 * in-segment count field says, so that count must hold the right value before the list is read
 * back.
 */
package com.bridenia.rf.lips.messages.vnicmes.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

public class UserProvisionSlnBinding extends AbstractUserProvisionId
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Bytes before 5 of the record are not read or written by this class; the SLN field starts
     * right after them.
     */
    private static final int SLN_OFFSET = 5;
    private static final int SLN_LENGTH = Integer.SIZE / 8;
    private static final int CRYPTO_NET_TYPE_OFFSET = SLN_OFFSET + SLN_LENGTH;
    private static final int CRYPTO_NET_TYPE_LENGTH = Byte.SIZE / 8;
    private static final int CRYPTO_NET_ALGORITHM_OFFSET = CRYPTO_NET_TYPE_OFFSET + CRYPTO_NET_TYPE_LENGTH;
    private static final int CRYPTO_NET_ALGORITHM_LENGTH = Byte.SIZE / 8;
    private static final int TOTAL_NUMBER_OF_TALK_GROUP_OFFSET = CRYPTO_NET_ALGORITHM_OFFSET + CRYPTO_NET_ALGORITHM_LENGTH;
    private static final int TOTAL_NUMBER_OF_TALK_GROUP_LENGTH = Short.SIZE / 8;
    private static final int SEGMENT_SEQUENCE_NUMBER_OFFSET = TOTAL_NUMBER_OF_TALK_GROUP_OFFSET + TOTAL_NUMBER_OF_TALK_GROUP_LENGTH;
    private static final int SEGMENT_SEQUENCE_NUMBER_LENGTH = Byte.SIZE / 8;
    private static final int NUMBER_OF_TALK_GROUP_IN_SEGMENT_OFFSET = SEGMENT_SEQUENCE_NUMBER_OFFSET + SEGMENT_SEQUENCE_NUMBER_LENGTH;
    private static final int NUMBER_OF_TALK_GROUP_IN_SEGMENT_LENGTH = Short.SIZE / 8;
    /**
     * The chained sums give SLN at 5 to 8, crypto net type at 9, algorithm at 10, total count at
     * 11 to 12, sequence number at 13 and in-segment count at 14 to 15, so talk groups start at
     * byte 16.
     */
    private static final int TALK_GROUP_OFFSET = NUMBER_OF_TALK_GROUP_IN_SEGMENT_OFFSET + NUMBER_OF_TALK_GROUP_IN_SEGMENT_LENGTH;
    
    public UserProvisionSlnBinding(BytePoolObject bytes, int offset)
    {
        super(bytes, offset);
    }
    
    /**
     * Returned as long because an unsigned 32-bit value such as 4294967295 does not fit in an int.
     */
    public long getSLN()
    {
        return ByteArrayHelper.getUnsignedInt(getMsgBuffer(), getOffset() + SLN_OFFSET);
    }
    
    public void setSLN(long sln)
    {
        ByteArrayHelper.setUnsignedInt(getMsgBuffer(), getOffset() + SLN_OFFSET, sln);
    }
    
    public short getCryptoNetType()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset() + CRYPTO_NET_TYPE_OFFSET);
    }
    
    public void setCryptoNetType(short cryptoNetType)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset() + CRYPTO_NET_TYPE_OFFSET, cryptoNetType);
    }
    
    public short getCryptoNetAlgorithm()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset() + CRYPTO_NET_ALGORITHM_OFFSET);
    }
    
    public void setCryptoNetAlgorithm(short cryptoNetAlgorithm)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset() + CRYPTO_NET_ALGORITHM_OFFSET, cryptoNetAlgorithm);
    }
    
    /**
     * Unsigned 16-bit read, so values 0 to 65535 come back as a non-negative int.
     */
    public int getTotalNumberOfTalkGroups()
    {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getOffset() + TOTAL_NUMBER_OF_TALK_GROUP_OFFSET);
    }
    
    public void setTotalNumberOfTalkGroups(int numOfTalkGroups)
    {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), getOffset() + TOTAL_NUMBER_OF_TALK_GROUP_OFFSET, numOfTalkGroups);
    }
    
    /**
     * Unsigned byte, so the sequence number ranges from 0 to 255.
     */
    public short getSegmentSequenceNumber()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset() + SEGMENT_SEQUENCE_NUMBER_OFFSET);
    }
    
    public void setSegmentSequenceNumber(short segmentSequenceNumber)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset() + SEGMENT_SEQUENCE_NUMBER_OFFSET, segmentSequenceNumber);
    }
    
    public int getNumberOfTalkGroupsInSegment()
    {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getOffset() + NUMBER_OF_TALK_GROUP_IN_SEGMENT_OFFSET);
    }
    
    public void setNumberOfTalkGroupsInSegment(int numOfTalkGroupsInSegment)
    {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), getOffset() + NUMBER_OF_TALK_GROUP_IN_SEGMENT_OFFSET, numOfTalkGroupsInSegment);
    }
    
    public VoiceGroupId[] getTalkGroups()
    {
        // The size comes from the in-segment count field, not the total count; a count of zero
        // yields an empty array.
        int numOfTalkGroupsInSegment = getNumberOfTalkGroupsInSegment();
        VoiceGroupId[] voiceGroupIdList = new VoiceGroupId[numOfTalkGroupsInSegment];
        
        for (int j = 0; j < numOfTalkGroupsInSegment; j++)
        {
            voiceGroupIdList[j] = getVoiceGroupIdList(j);
        }
        
        return voiceGroupIdList;
    }
    
    public void setTalkGroup(VoiceGroupId[] talkGroups)
    {
        // Writes the array length into the 2-byte total-count field; the short cast keeps only the
        // low 16 bits of the length.
        setTotalNumberOfTalkGroups((short) talkGroups.length);
        
        for (int j = 0; j < talkGroups.length; j++)
        {
            // Ids are written in array order into consecutive 4-byte slots starting at byte 16.
            setVoiceGroupIdList(j, talkGroups[j]);
        }
    }
    
    // talk groups are stored as consecutive 4-byte voice group ids
    private VoiceGroupId getVoiceGroupIdList(int index)
    {
        // Id j sits at byte 16 + 4 * j of the record, e.g. index 2 at offset + 24.
        return ByteArrayHelper.get4ByteVoiceGroupId(this, getOffset() + TALK_GROUP_OFFSET + (index * 4));
    }
    
    
    private void setVoiceGroupIdList(int index, VoiceGroupId vgId)
    {
        ByteArrayHelper.set4ByteVoiceGroupId(this, getOffset() + TALK_GROUP_OFFSET + (index * 4), vgId);
    }
}
