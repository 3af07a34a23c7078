package com.bridenia.rf.bbptt.core;

/**
 * The members of a group the core reports: the users it knows of and the total number of UEs
 * affiliated to the group.
 */
public class BeOnGroupMembership
{
	private BeOnGroupId groupId = null;
	/**
	 * Kept as passed and not copied. It may be null and may list fewer users than totalNumUes.
	 */
	private BeOnInterestedUeData[] interestedUeData = null;
	private int totalNumUes = 0;

	public BeOnGroupMembership(BeOnGroupId groupId, BeOnInterestedUeData[] interestedUeData, int totalNumUes)
	{
		this.groupId = groupId;
		this.interestedUeData = interestedUeData;
		this.totalNumUes = totalNumUes;
	}

	public BeOnGroupId getGroupId()
	{
		return groupId;
	}

	public BeOnInterestedUeData[] getInterestedUeData()
	{
		return interestedUeData;
	}

	public int getTotalNumUes()
	{
		return totalNumUes;
	}
}
