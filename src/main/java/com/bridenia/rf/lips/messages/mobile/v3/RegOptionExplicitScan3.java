/*
 * Maps a registration option with message id 0x0098 onto a pooled buffer, starting at
 * super.getOffset(): a one-byte emergency behavior, four fixed four-byte group ids, then a
 * variable run of P3 group ids. The number of P3 groups is not stored; it is derived from the
 * parent's option length, and both getP3Groups and numBytesInMessage depend on that count.
 * getAllVoiceGroups gathers the fixed ids and the P3 run into one array.
 */
package com.bridenia.rf.lips.messages.mobile.v3;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.messages.mobile.AbstractRegMsg;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RegOptionExplicitScan3 extends AbstractRegMsg
{
	private static final long serialVersionUID = 3022708703426046940L;

	/**
	 * Offsets are relative to super.getOffset(): emergency behavior at 2, selected 3, default
	 * emergency 7, P1 11, P2 15, and P3 groups from 19; this class does not access bytes 0 and 1.
	 */
	private static final int EMERGENCY_BEHAVIOR_OFFSET = 2;
	private static final int EMERGENCY_BEHAVIOR_LENGTH = 1;
	private static final int SELECTED_GROUP_ID_OFFSET = EMERGENCY_BEHAVIOR_OFFSET + EMERGENCY_BEHAVIOR_LENGTH;
	private static final int SELECTED_GROUP_ID_LENGTH = 4;
	private static final int DEF_EM_GROUP_ID_OFFSET = SELECTED_GROUP_ID_OFFSET + SELECTED_GROUP_ID_LENGTH;
	private static final int DEF_EM_GROUP_ID_LENGTH = 4;
	private static final int P1_GROUP_ID_OFFSET = DEF_EM_GROUP_ID_OFFSET + DEF_EM_GROUP_ID_LENGTH;
	private static final int P1_GROUP_ID_LENGTH = 4;
	private static final int P2_GROUP_ID_OFFSET = P1_GROUP_ID_OFFSET + P1_GROUP_ID_LENGTH;
	private static final int P2_GROUP_ID_LENGTH = 4;
	private static final int P3_GROUP_ID_OFFSET = P2_GROUP_ID_OFFSET + P2_GROUP_ID_LENGTH;
	private static final int P3_GROUP_ID_LENGTH = 4;
	/**
	 * This fixed offset equals P3_GROUP_ID_OFFSET, so MSG_LENGTH of 27 is the minimum size, holding
	 * one P3 group; further groups described by the option length are added to it.
	 */
	private static final int LAST_P3_GROUP_ID_OFFSET = 23;
	private static final int LAST_P3_GROUP_ID_LENGTH = 4;
	/**
	 * MSG_LENGTH is 23 + 4 = 27, which is P3_GROUP_ID_OFFSET 19 plus room for two four-byte P3
	 * slots.
	 */
	private static final int MSG_LENGTH = LAST_P3_GROUP_ID_OFFSET + LAST_P3_GROUP_ID_LENGTH;
	private static final short MESSAGE_ID = 0x0098;

	public RegOptionExplicitScan3(BytePoolObject bufferWrapper)
	{
		// Places the option at start position 0.
		this(bufferWrapper, 0);
	}

	public RegOptionExplicitScan3(BytePoolObject bufferWrapper, int startPosition)
	{
		super(bufferWrapper, MESSAGE_ID, startPosition);
	}

	/**
	 * @return short Returns the defaultEmergencyBehavior.
	 */
	public short getDefaultEmergencyBehavior()
	{
		// Every field access adds super.getOffset(), so the same layout applies at whatever
		// position that offset reports.
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffset() + EMERGENCY_BEHAVIOR_OFFSET);
	}

	/**
	 * @param defaultEmergencyBehavior
	 *          The defaultEmergencyBehavior to set.
	 */
	protected void setDefaultEmergencyBehavior(short defaultEmergencyBehavior)
	{
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffset() + EMERGENCY_BEHAVIOR_OFFSET, defaultEmergencyBehavior);
	}

	/**
	 * @return Returns the selectedGroupId.
	 */
	public VoiceGroupId getSelectedGroupId()
	{
		return ByteArrayHelper.get4ByteVoiceGroupId(this, super.getOffset() + SELECTED_GROUP_ID_OFFSET);
	}

	/**
	 * @param selectedGroupId
	 *          The selectedGroupId to set.
	 */
	public void setSelectedGroupId(VoiceGroupId selectedGroupId)
	{
		ByteArrayHelper.set4ByteVoiceGroupId(this, super.getOffset() + SELECTED_GROUP_ID_OFFSET, selectedGroupId);
	}

	/**
	 * @return Returns the defaultEmergencyGroupId.
	 */
	public VoiceGroupId getDefaultEmergencyGroupId()
	{
		return ByteArrayHelper.get4ByteVoiceGroupId(this, super.getOffset() + DEF_EM_GROUP_ID_OFFSET);
	}

	/**
	 * @param defaultEmergencyGroupId
	 *          The defaultEmergencyGroupId to set.
	 */
	public void setDefaultEmergencyGroupId(VoiceGroupId defaultEmergencyGroupId)
	{
		ByteArrayHelper.set4ByteVoiceGroupId(this, super.getOffset() + DEF_EM_GROUP_ID_OFFSET, defaultEmergencyGroupId);
	}

	/**
	 * @return Returns the p1GroupId.
	 */
	public VoiceGroupId getP1GroupId()
	{
		return ByteArrayHelper.get4ByteVoiceGroupId(this, super.getOffset() + P1_GROUP_ID_OFFSET);
	}

	/**
	 * @param groupId
	 *          The p1GroupId to set.
	 */
	public void setP1GroupId(VoiceGroupId groupId)
	{
		ByteArrayHelper.set4ByteVoiceGroupId(this, super.getOffset() + P1_GROUP_ID_OFFSET, groupId);
	}

	/**
	 * @return Returns the p2GroupId.
	 */
	public VoiceGroupId getP2GroupId()
	{
		return ByteArrayHelper.get4ByteVoiceGroupId(this, super.getOffset() + P2_GROUP_ID_OFFSET);
	}

	/**
	 * @param groupId
	 *          The p2GroupId to set.
	 */
	public void setP2GroupId(VoiceGroupId groupId)
	{
		ByteArrayHelper.set4ByteVoiceGroupId(this, super.getOffset() + P2_GROUP_ID_OFFSET, groupId);
	}

	/**
	 * @return Returns the p3Groups.
	 */
	public VoiceGroupId[] getP3Groups()
	{
		// Reads the derived number of groups from offset 19 onward, four bytes each; a count of 0
		// returns an empty array.
		int offsetIndex = super.getOffset() + P3_GROUP_ID_OFFSET;
		int numberOfP3Groups = getNumberOfP3Groups();
		VoiceGroupId[] p3Groups = new VoiceGroupId[numberOfP3Groups];

		for (int index = 0; index < p3Groups.length; index++)
		{
			p3Groups[index] = ByteArrayHelper.get4ByteVoiceGroupId(this, offsetIndex);
			offsetIndex += P3_GROUP_ID_LENGTH;
		}

		return p3Groups;
	}

	/**
	 * @param groupIds
	 *          The p3Groups to set.
	 */
	public void setP3Groups(VoiceGroupId[] groupIds)
	{
		// Writes one four-byte slot per array element from offset 19; this does not change the
		// option length that getP3Groups uses to count the groups, so that length must already
		// match groupIds.length.
		int offsetIndex = super.getOffset() + P3_GROUP_ID_OFFSET;

		for (int index = 0; index < groupIds.length; index++)
		{
			ByteArrayHelper.set4ByteVoiceGroupId(this, offsetIndex + (index * P3_GROUP_ID_LENGTH),
					groupIds[index]);
		}
	}

	/**
	 * @return Returns the number of P3 groups in the option.
	 */
	private int getNumberOfP3Groups()
	{
		// Subtracts the emergency byte and the 16 bytes of fixed group ids from the option length,
		// then divides by 4: a length of 25 gives (25 - 1 - 16) / 4 = 2, and a length of 20 gives
		// 0 because the remainder is dropped.
		int numP3Groups = (super.getOptionLength() - EMERGENCY_BEHAVIOR_LENGTH - getNonP3GroupLength()) / P3_GROUP_ID_LENGTH;
		return numP3Groups;
	}

	/**
	 * @return VoiceGroupId[] Returns all group ids in the message.
	 */
	public VoiceGroupId[] getAllVoiceGroups()
	{
		// The order is selected, default emergency, P1, P2, then the P3 groups in buffer order, so
		// the array holds 4 plus the P3 count entries.
		List<VoiceGroupId> groupList = new ArrayList<VoiceGroupId>();
		groupList.add(getSelectedGroupId());
		groupList.add(getDefaultEmergencyGroupId());
		groupList.add(getP1GroupId());
		groupList.add(getP2GroupId());
		Collections.addAll(groupList, getP3Groups());

		return groupList.toArray(new VoiceGroupId[groupList.size()]);
	}

	private int getNonP3GroupLength()
	{
		return SELECTED_GROUP_ID_LENGTH + DEF_EM_GROUP_ID_LENGTH + P1_GROUP_ID_LENGTH + P2_GROUP_ID_LENGTH;
	}

	@Override
	public int numBytesInMessage()
	{
		// Measured from the option's own start, without getOffset(): 0 to 2 P3 groups give the
		// floor of 27, while 3 groups give 19 + 12 = 31.
		return Math.max(MSG_LENGTH, P3_GROUP_ID_OFFSET + getNumberOfP3Groups() * P3_GROUP_ID_LENGTH);
	}

}
