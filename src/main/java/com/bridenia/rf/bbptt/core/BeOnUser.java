package com.bridenia.rf.bbptt.core;

/**
 * A user id with the user's name, filled by the core (getCurrentUser).
 */
public class BeOnUser extends BeOnUserId
{
	private String name = null;

	public BeOnUser() {}

	public BeOnUser(BeOnUserId id, String name)
	{
		// Copies the four id parts. The name is not part of equals, so the result equals id.
		super(id);
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}
}
