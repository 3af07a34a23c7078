/*
 * Encodes a list of voice group IDs as a registration option with ID 140 at a given offset in a
 * shared buffer. Byte 2 holds the group count, and each group then takes 4 bytes starting at byte
 * 3, so the option size is 3 + 4 × count. The bulk setters write the count, then each group, then
 * the option length and finally the buffer limit. The last two steps read the count back, so they
 * must come after it.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.nio.Buffer;

public class GroupAffiliationsRegMsg extends AbstractRegMsg {

	private static final long serialVersionUID = 1L;

	private static int NUM_GROUP_AFFILIATIONS_OFFSET = 2;
	private static int NUM_GROUP_AFFILIATIONS_LENGTH = 1;
	private static int AFFILIATED_GROUP_OFFSET = NUM_GROUP_AFFILIATIONS_OFFSET 
												 + NUM_GROUP_AFFILIATIONS_LENGTH;
	private static int AFFILIATED_GROUP_LENGTH = 4;
	
	public GroupAffiliationsRegMsg(BytePoolObject bpo) {
		this(bpo, 0);
	}

	public GroupAffiliationsRegMsg(BytePoolObject bpo, int offset) {
		super(bpo, (short) 140, offset);
	}

	/**
	 * Two groups give 3 + 8 = 11 bytes.
	 */
	@Override
	public int numBytesInMessage() {
		return AFFILIATED_GROUP_OFFSET + (AFFILIATED_GROUP_LENGTH*getNumGroupAffiliations());
	}
	
	public short getNumGroupAffiliations() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), getOffset() + NUM_GROUP_AFFILIATIONS_OFFSET);
	}

	public void setNumGroupAffiliations(short numGroups) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), getOffset() + NUM_GROUP_AFFILIATIONS_OFFSET, numGroups);
	}

	public VoiceGroupId getGroupAffiliation(int affiliationIndex) {
		return ByteArrayHelper.get4ByteVoiceGroupId(this, 
				getOffset() + AFFILIATED_GROUP_OFFSET + (affiliationIndex * AFFILIATED_GROUP_LENGTH));
	}

	/**
	 * Writes only the 4 group bytes and leaves the count, option length and buffer limit to the
	 * caller or to the bulk setters.
	 */
	public void setAffiliatedGroup(int affiliationIndex, VoiceGroupId groupId) {
		ByteArrayHelper.set4ByteVoiceGroupId(this,
				getOffset() + AFFILIATED_GROUP_OFFSET + (affiliationIndex * AFFILIATED_GROUP_LENGTH), groupId);
	}
	
	/**
	 * The array size comes from the count byte, so groups written without updating the count are
	 * not returned.
	 */
	public VoiceGroupId[] getGroupAffiliations()
	{
		VoiceGroupId[] affiliations = new VoiceGroupId[getNumGroupAffiliations()];
		
		for (int groupIndex=0; groupIndex<getNumGroupAffiliations(); groupIndex++)
		{
			affiliations[groupIndex] = getGroupAffiliation(groupIndex);
		}
		
		return affiliations;
	}
	
	/**
	 * A null array throws NullPointerException before anything is written. The limit is the
	 * option's end measured from the start of the buffer.
	 */
	public void setAffiliatedGroups(VoiceGroupId[] affiliations)
	{
		setNumGroupAffiliations((short)affiliations.length);
		
		for (int groupIndex=0; groupIndex<affiliations.length; groupIndex++)
		{
			setAffiliatedGroup(groupIndex, affiliations[groupIndex]);
		}
		
		setOptionLength(numBytesInMessage());
		((Buffer) getBytePoolObject().getByteBuffer()).limit(getOffset() + numBytesInMessage());
	}
	
	// Convenience for basic registration users: takes plain int group IDs
	// and converts them to Voice Group IDs
	public void setBasicRegGroupAffiliation(int[] groupIdsStringArray){
		
		// Each int becomes a VoiceGroupId through its int constructor; apart from that, the steps
		// match setAffiliatedGroups.
		this.setNumGroupAffiliations((short) groupIdsStringArray.length);

		for (int groupIndex = 0; groupIndex < groupIdsStringArray.length; groupIndex++) {
			
			this.setAffiliatedGroup(groupIndex, new VoiceGroupId(groupIdsStringArray[groupIndex]));

		}

		this.setOptionLength(this.numBytesInMessage());
		
		((Buffer) getBytePoolObject().getByteBuffer()).limit(getOffset()+this.numBytesInMessage());		
	}

}
