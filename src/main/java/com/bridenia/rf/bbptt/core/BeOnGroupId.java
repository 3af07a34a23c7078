package com.bridenia.rf.bbptt.core;

/**
 * Talk group id. Equal to any other BeOnGroupId (or subclass) with the same group id.
 */
public class BeOnGroupId extends BeOnEntity
{
	private int groupId = 0;

	public BeOnGroupId() {}

	public BeOnGroupId(int groupId)
	{
		this.groupId = groupId;
	}

	@Override
	public int getType()
	{
		return TYPE_GROUP;
	}

	public int getGroupId()
	{
		return groupId;
	}

	public void setGroupId(int groupId)
	{
		this.groupId = groupId;
	}

	@Override
	public int hashCode()
	{
		// The hash is the id itself, consistent with equals.
		return groupId;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) return true;

		// Uses instanceof, not getClass, so a BeOnGroup or BeOnGroupInProfile equals a plain
		// BeOnGroupId with the same id.
		if (!(obj instanceof BeOnGroupId)) return false;

		return groupId == ((BeOnGroupId) obj).groupId;
	}

	@Override
	public String toString()
	{
		// Prints only the number, so a group and a patch with the same number print alike.
		return String.valueOf(groupId);
	}
}
