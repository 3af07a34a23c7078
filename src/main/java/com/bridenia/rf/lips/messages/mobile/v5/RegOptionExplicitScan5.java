/*
 * Reads and writes an explicit-scan registration option in place in a shared byte buffer, starting
 * at the object's offset: a supervisor mask, four fixed 4-byte voice group IDs, then a variable
 * run of P3 group IDs. Every accessor calls supervisorExtraBytes. From protocol version 7 the mask
 * widens from 2 to 4 bytes, and every later field moves 2 bytes further. The number of P3 groups
 * is not stored anywhere; it is derived from the option length. Each group setter rewrites that
 * length, so the order of setter calls decides how many P3 groups are counted.
 */
package com.bridenia.rf.lips.messages.mobile.v5;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.messages.AbstractVerIdMsg;
import com.bridenia.rf.lips.messages.mobile.v4.RegOptionExplicitScan4;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RegOptionExplicitScan5 extends RegOptionExplicitScan4 {
	private static final long serialVersionUID = 882096234924941002L;

	private static final int SUPERVISOR_MASK_LENGTH = 2;
	/**
	 * The mask begins at byte 2 of the option. Before the version 7 shift, the fixed groups
	 * therefore sit at 4, 8, 12 and 16, and the P3 groups start at 20.
	 */
	private static final int SUPERVISOR_MASK_OFFSET = SUPERVISOR_MASK_LENGTH;
	
	private static final int SELECTED_GROUP_ID_OFFSET = SUPERVISOR_MASK_OFFSET + SUPERVISOR_MASK_LENGTH;
	private static final int SELECTED_GROUP_ID_LENGTH = 4;

	private static final int DEF_EM_GROUP_ID_OFFSET = SELECTED_GROUP_ID_OFFSET + SELECTED_GROUP_ID_LENGTH;
	private static final int DEF_EM_GROUP_ID_LENGTH = 4;
	
	private static final int P1_GROUP_ID_OFFSET = DEF_EM_GROUP_ID_OFFSET + DEF_EM_GROUP_ID_LENGTH;
	private static final int P1_GROUP_ID_LENGTH = 4;
	
	private static final int P2_GROUP_ID_OFFSET = P1_GROUP_ID_OFFSET + P1_GROUP_ID_LENGTH; 
	private static final int P2_GROUP_ID_LENGTH = 4;
	
	private static final int P3_GROUP_ID_OFFSET = P2_GROUP_ID_OFFSET + P2_GROUP_ID_LENGTH;

	/**
	 * Size of the fixed part without the version 7 extra bytes, equal to the P3 start offset of
	 * 20.
	 */
	private static final int MSG_LENGTH = P3_GROUP_ID_OFFSET; 
	
	/**
	 * Added to every offset after the mask when the protocol version is 7 or higher, because the
	 * mask is then 4 bytes wide.
	 */
	private static final int SUPERVISOR_MASK_EXTRA_BYTES = 2; // Starting in version 7
	
	/**
	 * Standard constructor required for all message types
	 * 
	 * @param byteBuffer
	 */
	public RegOptionExplicitScan5(BytePoolObject byteBuffer) {
		// Places the option at the very start of the buffer.
		this(byteBuffer, 0);
	}
	
	/**
	 * @param byteBuffer
	 * @param offset
	 */
	public RegOptionExplicitScan5(BytePoolObject byteBuffer, int offset) {
		super(byteBuffer, offset);
	}
	
	public int numBytesInMessage() {
		// Example: at version 7 with an option length of 30, the fixed part is 22 bytes and there
		// are (30 - 22) / 4 = 2 P3 groups, so the result is 20 + 8 + 2 = 30.
		return MSG_LENGTH + getNumberOfP3Groups() * 4 + supervisorExtraBytes();
	}
	
	/**
	 * Unused in V5
	 */
	public short getDefaultEmergencyBehavior() {
		return 0;
	}

	/**
	 * Unused in V5
	 */
	public void setDefaultEmergencyBehavior(short defaultEmergencyBehavior) {
	}
	
	public long getSupervisorMask() {
		// The mask stays at offset 2 in both layouts; only its width changes. From version 7 it is
		// read as a 4-byte unsigned int, otherwise as a 2-byte unsigned short.
		return supervisorExtraBytes() > 0 ? ByteArrayHelper.getUnsignedInt(getMsgBuffer(), getOffset() + SUPERVISOR_MASK_OFFSET) :
											ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getOffset() + SUPERVISOR_MASK_OFFSET);		
	}

	private int supervisorExtraBytes() {
		// The version is read from the pool object on each call, so offsets follow whatever
		// version the buffer holds at that moment.
		return AbstractVerIdMsg.getProtocolVersion(getBytePoolObject()) >= 7 ? SUPERVISOR_MASK_EXTRA_BYTES : 0;
	}
	
	public void setSupervisorMask(long supervisorMask) {
		if (supervisorExtraBytes() > 0)
			ByteArrayHelper.setUnsignedInt(getMsgBuffer(), getOffset() + SUPERVISOR_MASK_OFFSET, supervisorMask); 
		else
			ByteArrayHelper.setUnsignedShort(getMsgBuffer(), getOffset() + SUPERVISOR_MASK_OFFSET, (int)supervisorMask); 		
	}	
	
	public VoiceGroupId getSelectedGroupId() {
		return ByteArrayHelper.get4ByteVoiceGroupId(this, getOffset() + SELECTED_GROUP_ID_OFFSET + supervisorExtraBytes());
	}
	
	public void setSelectedGroupId(VoiceGroupId vgId) {
		ByteArrayHelper.set4ByteVoiceGroupId(this, getOffset() + SELECTED_GROUP_ID_OFFSET + supervisorExtraBytes(), vgId);
	
		// Resets the option length to the fixed part alone, so any P3 groups already written stop
		// being counted. setP3Groups has to run after the fixed-group setters for its groups to
		// count.
		setOptionLength(P3_GROUP_ID_OFFSET + supervisorExtraBytes());
	}
	
	public VoiceGroupId getDefaultEmergencyGroupId() {
		return ByteArrayHelper.get4ByteVoiceGroupId(this, getOffset() + DEF_EM_GROUP_ID_OFFSET + supervisorExtraBytes());
	}
	
	public void setDefaultEmergencyGroupId(VoiceGroupId vgId) {
		ByteArrayHelper.set4ByteVoiceGroupId(this, getOffset() + DEF_EM_GROUP_ID_OFFSET + supervisorExtraBytes(), vgId);
	
		setOptionLength(P3_GROUP_ID_OFFSET + supervisorExtraBytes());
	}
	
	public VoiceGroupId getP1GroupId() {
		return ByteArrayHelper.get4ByteVoiceGroupId(this, getOffset() + P1_GROUP_ID_OFFSET + supervisorExtraBytes());
	}
					
	public void setP1GroupId(VoiceGroupId vgId) {
		ByteArrayHelper.set4ByteVoiceGroupId(this, getOffset() + P1_GROUP_ID_OFFSET + supervisorExtraBytes(), vgId);
	
		setOptionLength(P3_GROUP_ID_OFFSET + supervisorExtraBytes());
	}
	
	public VoiceGroupId getP2GroupId() {
		return ByteArrayHelper.get4ByteVoiceGroupId(this, getOffset() + P2_GROUP_ID_OFFSET + supervisorExtraBytes());
	}
	
	public void setP2GroupId(VoiceGroupId vgId) {
		ByteArrayHelper.set4ByteVoiceGroupId(this, getOffset() + P2_GROUP_ID_OFFSET + supervisorExtraBytes(), vgId);
	
		setOptionLength(P3_GROUP_ID_OFFSET + supervisorExtraBytes());
	}
	
	public VoiceGroupId[] getP3Groups() {
		int p3GroupIndex = getP3GroupsOffset();
		int numGroups = getNumberOfP3Groups();	
		VoiceGroupId[] groupIdList = new VoiceGroupId[numGroups];
		
		// Groups are read back to back, 4 bytes each, starting right after the P2 group.
		for (int i = 0; i < numGroups; i++, p3GroupIndex += 4)
			groupIdList[i] = ByteArrayHelper.get4ByteVoiceGroupId(this, p3GroupIndex);
		
		return groupIdList;
	}
	
	public void setP3Groups(VoiceGroupId[] p3GroupIdArray) {
		int p3GroupIndex = getP3GroupsOffset();
		
		// A null array throws NullPointerException at its length. An empty array writes nothing
		// and leaves only the fixed part counted.
		for (int i = 0; i < p3GroupIdArray.length; i++)
			ByteArrayHelper.set4ByteVoiceGroupId(this, p3GroupIndex + i * 4, p3GroupIdArray[i]);
		
		// The option length grows by 4 per group, which is what getNumberOfP3Groups later divides
		// back out.
		setOptionLength(P3_GROUP_ID_OFFSET + supervisorExtraBytes() + 4 * p3GroupIdArray.length);
	}
	
	private int getNumberOfP3Groups() {
		// Integer division drops a trailing partial group. A length below the fixed part can give
		// a negative quotient, which is clamped to zero.
		int numP3Groups = (getOptionLength() - getNonP3GroupLength()) / 4; 
		return numP3Groups >= 0 ? numP3Groups : 0; 
	}


	private int getNonP3GroupLength() {
		return P3_GROUP_ID_OFFSET + supervisorExtraBytes();
	}
	
	private int getP3GroupsOffset() {
		return getOffset() + P3_GROUP_ID_OFFSET + supervisorExtraBytes();
	}
	
	public VoiceGroupId[] getAllVoiceGroups() {
		List<VoiceGroupId> allGroups = new ArrayList<VoiceGroupId>();
		
		// This order matches the indexes setAllVoiceGroups expects: selected, default emergency,
		// P1, P2, then the P3 groups.
		allGroups.add(getSelectedGroupId());
		allGroups.add(getDefaultEmergencyGroupId());
		allGroups.add(getP1GroupId());
		allGroups.add(getP2GroupId());
		Collections.addAll(allGroups, getP3Groups());
		
		return (VoiceGroupId[])allGroups.toArray(new VoiceGroupId[allGroups.size()]);
	}

	public void setAllVoiceGroups(VoiceGroupId[] vgIdList) {
		// Needs at least four entries, or it throws ArrayIndexOutOfBoundsException.
		setSelectedGroupId(vgIdList[0]);
		setDefaultEmergencyGroupId(vgIdList[1]);
		setP1GroupId(vgIdList[2]);
		setP2GroupId(vgIdList[3]);
		
		// With exactly four entries this leaves zero P3 groups, dropping any that were counted
		// before.
		setOptionLength(P3_GROUP_ID_OFFSET + supervisorExtraBytes());
		
		if (vgIdList.length > 4)
		{
			// Entries from index 4 on become P3 groups. For example, six entries give two P3
			// groups and an option length of 20 + 8 = 28 below version 7.
			VoiceGroupId[] p3SubArray = new VoiceGroupId[vgIdList.length - 4];
		
			for (int i = 4, index = 0; i < vgIdList.length; i++, index++)
				p3SubArray[index] = vgIdList[i];
			
			setP3Groups(p3SubArray);

			setOptionLength(P3_GROUP_ID_OFFSET + supervisorExtraBytes() + 4 * p3SubArray.length);
		}
	}
}
