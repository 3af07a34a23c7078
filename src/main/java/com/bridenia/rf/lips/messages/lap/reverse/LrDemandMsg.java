/*
 * Maps a variable-length message with ID 0x24 onto the shared byte buffer. It holds an ATId byte
 * at 5, an LSAI length byte at 6 and the LSAI bytes from 7, followed by a 2-byte user count, a
 * 2-byte group count and 4-byte voice group ids. Every field after the LSAI is shifted by the LSAI
 * length read back from the buffer. So a writer must set the LSAI length before the counts and
 * groups, and set the group count before the group entries; the group setters then reset the
 * buffer limit to the computed total.
 */
package com.bridenia.rf.lips.messages.lap.reverse;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.lap.AbstractLapRegServerMsg;
import com.bridenia.rf.lips.transferobject.lsai.Cell;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.nio.Buffer;

public class LrDemandMsg extends AbstractLapRegServerMsg {
	private static final long serialVersionUID = -2832756572191855089L;
	private static final short MESSAGE_ID = 0x24;

	/**
	 * Zero, so the offsets below are the positions for an empty LSAI; each accessor adds the
	 * actual length read at LSAI_LENGTH_OFFSET.
	 */
	private static final int LSAI_LENGTH = 0;
	
	/**
	 * Size with no LSAI and no groups: the user count ends at 9 and the group count at 11.
	 */
	protected static final int MSG_LENGTH = 11; // minimum length

	private static final int ATID_OFFSET = 5;
	private static final int ATID_LENGTH = 1; 
	
	private static final int LSAI_LENGTH_OFFSET = ATID_OFFSET + ATID_LENGTH;
	private static final int LSAI_LENGTH_LENGTH = 1; 
	
	private static final int LSAI_OFFSET = LSAI_LENGTH_OFFSET + LSAI_LENGTH_LENGTH;

	private static final int NUMBER_USERS_OFFSET = LSAI_OFFSET + LSAI_LENGTH;
	private static final int NUMBER_USERS__LENGTH = 2; 

	private static final int NUMBER_VG_OFFSET = NUMBER_USERS_OFFSET + NUMBER_USERS__LENGTH;
	private static final int NUMBER_VG__LENGTH = 2; 

	private static final int VOICE_GROUP_OFFSET = NUMBER_VG_OFFSET + NUMBER_VG__LENGTH;

	public LrDemandMsg(BytePoolObject byteObject) throws MessageException {
		super(byteObject);
	}
	
	public LrDemandMsg(short transId, BytePoolObject byteObject) throws MessageException {
		super(transId, MESSAGE_ID, byteObject);
	}

	public int numBytesInMessage() {
		// Example: LSAI length 3 and 2 groups give 11 + 3 + 2 * 4 = 22 bytes.
		return(MSG_LENGTH + this.getLSAILength() + this.getNumberOfGroups() * 4);
	}
   
	public short getATId() {
		return(ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), ATID_OFFSET));
	}
    
    public void setATId(short atId) {
    	ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), ATID_OFFSET, atId);
    }
    
	public short getLSAILength() {
		return(ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), LSAI_LENGTH_OFFSET));
	}
	
	public void setLSAILength(short lsaiLength) {
        ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), LSAI_LENGTH_OFFSET, lsaiLength);
	}
	
	public Cell getLSAI() {
		return(ByteArrayHelper.getLSAI(this.getMsgBuffer(), LSAI_OFFSET, this.getLSAILength(), 
						this.getATId()));
	}
	
    public void setLSAI(Cell cell) {
    	// A null cell writes nothing, and the length byte is separate, so it must be set through
    	// setLSAILength.
    	if (cell != null)
    	    ByteArrayHelper.setLSAI(this.getMsgBuffer(), LSAI_OFFSET, cell);
    }    
	
	public int getNumberOfUsers() {
		return(ByteArrayHelper.getUnsignedShort(this.getMsgBuffer(), NUMBER_USERS_OFFSET +
							this.getLSAILength()));
	}
	
	public void setNumberOfUsers(int numberUsers) {
        ByteArrayHelper.setUnsignedShort(this.getMsgBuffer(), NUMBER_USERS_OFFSET +
        					this.getLSAILength(), numberUsers);
	}	

	public int getNumberOfGroups() {
		return(ByteArrayHelper.getUnsignedShort(this.getMsgBuffer(), NUMBER_VG_OFFSET +
							this.getLSAILength()));
	}
	
	public void setNumberOfGroups(int numberGroups) {
        ByteArrayHelper.setUnsignedShort(this.getMsgBuffer(), NUMBER_VG_OFFSET +
							this.getLSAILength(), numberGroups);
        ((Buffer)this.getBytePoolObject().getByteBuffer()).limit(this.numBytesInMessage()); // need to set byte buffer limit
   }	

	public VoiceGroupId[] getGroupAffiliations() {
		VoiceGroupId[] groupAffiliations = new VoiceGroupId[this.getNumberOfGroups()];
		// A group count of zero yields an empty array.
		for (int i = 0; i < this.getNumberOfGroups(); i++)
			groupAffiliations[i] = this.getGroupAffiliation(i);
		return groupAffiliations;
	}
	
	public void setAffiliatedGroups(VoiceGroupId[] groupAffiliations) {
		// Writing the count first puts the limit far enough out for the entries, whose offsets
		// also need the LSAI length already in place.
		this.setNumberOfGroups(groupAffiliations.length);
		for(int i = 0; i < groupAffiliations.length; i++) 
		{
			this.setAffiliatedGroup(i, groupAffiliations[i]);
		}
        ((Buffer)this.getBytePoolObject().getByteBuffer()).limit(this.numBytesInMessage());
	}
	
	public VoiceGroupId getGroupAffiliation(int index) {
		// With LSAI length 3, entry 1 starts at 11 + 3 + 1 * 4 = 18.
		return(ByteArrayHelper.get4ByteVoiceGroupId(this, VOICE_GROUP_OFFSET +
							this.getLSAILength() + index * 4));
	}
	
	public void setAffiliatedGroup(int index, VoiceGroupId vgId) {
        ByteArrayHelper.set4ByteVoiceGroupId(this, VOICE_GROUP_OFFSET +
        					this.getLSAILength() + index * 4, vgId);
	}
}
