package com.bridenia.rf.bbptt.core;

/**
 * One entry of the system's presence list: its index, name, primary and secondary state, and
 * whether a user may select it.
 */
public class BeOnPresence
{
	/**
	 * Stays -1 until set. equals is not overridden, so two entries with the same index are still
	 * unequal.
	 */
	private int presenceIndex = -1;
	private String name = null;
	private int primaryState = 0;
	private int secondaryState = 0;
	/**
	 * Defaults to false until the core sets it.
	 */
	private boolean selectable = false;

	public BeOnPresence() {}

	public int getPresenceIndex()
	{
		return presenceIndex;
	}

	public void setPresenceIndex(int presenceIndex)
	{
		this.presenceIndex = presenceIndex;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public int getPrimaryState()
	{
		return primaryState;
	}

	public void setPrimaryState(int primaryState)
	{
		this.primaryState = primaryState;
	}

	public int getSecondaryState()
	{
		return secondaryState;
	}

	public void setSecondaryState(int secondaryState)
	{
		this.secondaryState = secondaryState;
	}

	public boolean isSelectable()
	{
		return selectable;
	}

	public void setSelectable(boolean selectable)
	{
		this.selectable = selectable;
	}
}
