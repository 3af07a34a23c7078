package com.bridenia.rf.bbptt.core;

/**
 * A group id with its name, filled by the core (getGroupById, getCurrentEmergencyGroup).
 */
public class BeOnGroup extends BeOnGroupId
{
	/**
	 * The name is not part of equals, so groups with the same id and different names are equal.
	 */
	private String name = null;

	public BeOnGroup() {}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}
}
