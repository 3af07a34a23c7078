package com.bridenia.rf.bbptt.core;

/**
 * A user's presence and location: presence indexes, free text, position and UE type (0 = not
 * known, 2 and up = not a handset).
 */
public class BeOnUserPresenceLocation
{
	/**
	 * The only constructor sets every field, so these starting values are always replaced; the
	 * empty location stays only when null is passed in.
	 */
	private BeOnUserId user = null;
	private int presenceIndex = -1;
	private int secondaryPresenceIndex = -1;
	private String freeFormatString = null;
	private BeOnLocation location = new BeOnLocation();
	private int ueType = 0;

	public BeOnUserPresenceLocation(BeOnUserId user, int presenceIndex, int secondaryPresenceIndex, String freeFormatString, BeOnLocation location, int ueType)
	{
		this.user = user;
		this.presenceIndex = presenceIndex;
		this.secondaryPresenceIndex = secondaryPresenceIndex;
		this.freeFormatString = freeFormatString;
		// The location is never null: callers read it without a check.
		if (location != null) this.location = location;
		this.ueType = ueType;
	}

	public BeOnUserId getUser()
	{
		return user;
	}

	public int getPresenceIndex()
	{
		return presenceIndex;
	}

	public int getSecondaryPresenceIndex()
	{
		return secondaryPresenceIndex;
	}

	public String getFreeFormatString()
	{
		return freeFormatString;
	}

	public BeOnLocation getLocation()
	{
		// Never null. The same object is returned each time, so changes made to it show in this
		// instance.
		return location;
	}

	public int getUeType()
	{
		return ueType;
	}
}
