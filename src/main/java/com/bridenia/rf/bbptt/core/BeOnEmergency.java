package com.bridenia.rf.bbptt.core;

import java.io.Serializable;

/**
 * An emergency as the core reports it: the group, patch or simulselect (or user) it is on.
 */
public class BeOnEmergency implements Serializable
{
	/**
	 * user stays null with the one-argument constructor.
	 */
	private BeOnEntity target = null;
	private BeOnUserId user = null;

	/**
	 * target is kept as passed and may be null.
	 */
	public BeOnEmergency(BeOnEntity target)
	{
		this.target = target;
	}

	/**
	 * With the user who declared the emergency.
	 */
	public BeOnEmergency(BeOnEntity target, BeOnUserId user)
	{
		this.target = target;
		this.user = user;
	}

	public BeOnEntity getTarget()
	{
		return target;
	}

	public BeOnUserId getUser()
	{
		return user;
	}
}
