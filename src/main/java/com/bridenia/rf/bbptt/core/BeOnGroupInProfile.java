/*
 * Adds profile-specific data to a named group: its index in the profile, its scan priority and two
 * flags, each set through a setter after construction.
 */
package com.bridenia.rf.bbptt.core;

/**
 * A group as it sits in a profile: its index there, its scan priority (0..3) and its flags.
 */
public class BeOnGroupInProfile extends BeOnGroup
{
	/**
	 * Stays -1 until setGroupIndex is called, which tells an unset index apart from index 0.
	 */
	private int groupIndex = -1;
	private int scanPriority = 0;
	private boolean emergencyDeclarable = false;
	private boolean supervisor = false;

	public BeOnGroupInProfile() {}

	public int getGroupIndex()
	{
		return groupIndex;
	}

	public void setGroupIndex(int groupIndex)
	{
		this.groupIndex = groupIndex;
	}

	public int getScanPriority()
	{
		return scanPriority;
	}

	/**
	 * Stores the value as given, because the 0..3 range is not checked here.
	 */
	public void setScanPriority(int scanPriority)
	{
		this.scanPriority = scanPriority;
	}

	public boolean isEmergencyDeclarable()
	{
		return emergencyDeclarable;
	}

	public void setEmergencyDeclarable(boolean emergencyDeclarable)
	{
		this.emergencyDeclarable = emergencyDeclarable;
	}

	public boolean isSupervisor()
	{
		return supervisor;
	}

	public void setSupervisor(boolean supervisor)
	{
		this.supervisor = supervisor;
	}
}
