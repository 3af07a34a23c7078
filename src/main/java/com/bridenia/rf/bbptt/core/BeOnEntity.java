package com.bridenia.rf.bbptt.core;

import java.io.Serializable;

/**
 * Base of every identifier the core addresses: group, user, patch and simulselect ids.
 * getType() is 0 for a user, 1 for a group, 2 for a patch and 3 for a simulselect.
 */
public abstract class BeOnEntity implements Serializable, Cloneable
{
	/**
	 * These are the values getType returns and the is...Id checks compare. Each subclass returns
	 * exactly one.
	 */
	protected static final int TYPE_USER = 0;
	protected static final int TYPE_GROUP = 1;
	protected static final int TYPE_PATCH = 2;
	protected static final int TYPE_SIMULSELECT = 3;

	public abstract int getType();

	public boolean isGroupId()
	{
		return getType() == TYPE_GROUP;
	}

	public boolean isUserId()
	{
		return getType() == TYPE_USER;
	}

	public boolean isPatchId()
	{
		return getType() == TYPE_PATCH;
	}

	public boolean isSimulselectId()
	{
		return getType() == TYPE_SIMULSELECT;
	}

	/**
	 * Copy of the same class. The fields of every entity are primitives or strings, so a field copy
	 * is a deep copy.
	 */
	public BeOnEntity cloneEntity()
	{
		try
		{
			// Works because BeOnEntity implements Cloneable, and the copy has the runtime class of
			// the original.
			return (BeOnEntity) clone();
		}
		catch (CloneNotSupportedException e)
		{
			// Cannot happen, since the class is Cloneable, so this is an error rather than a
			// checked failure.
			throw new AssertionError(e);
		}
	}
}
