package com.bridenia.rf.bbptt.core;

import java.io.Serializable;

/**
 * One member of a group membership: the user and its presence index (-1 = none).
 */
public class BeOnInterestedUeData implements Serializable
{
	private BeOnUserId userId = null;
	/**
	 * -1 means no presence. Otherwise it is a presence index as in BeOnPresence.
	 */
	private int presenceIndex = -1;

	public BeOnInterestedUeData(BeOnUserId userId, int presenceIndex)
	{
		this.userId = userId;
		this.presenceIndex = presenceIndex;
	}

	public BeOnUserId getUserId()
	{
		return userId;
	}

	public int getPresenceIndex()
	{
		return presenceIndex;
	}
}
