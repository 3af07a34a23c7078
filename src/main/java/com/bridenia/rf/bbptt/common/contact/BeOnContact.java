/*
 * Holds one contact's names, user id, UE type, location, presence index and system flag as a
 * mutable, serializable value. Identity rests on the user id alone, so equals and hashCode ignore
 * every other field and contacts that differ only in name or location count as the same in sets
 * and maps.
 */
package com.bridenia.rf.bbptt.common.contact;

import com.bridenia.rf.bbptt.core.BeOnLocation;
import com.bridenia.rf.bbptt.core.BeOnUserId;

import java.io.Serializable;

/**
 * Class representing a BeOn contact.
 */
public class BeOnContact implements Serializable
{
	private String firstName = null;
	private String lastName = null;
	private String nickName = null;
	private BeOnUserId userId = null;
	private int ueType = 0;
	private BeOnLocation location = null;
	private int presenceIndex = -1;
	private boolean isSystem = false;

	public BeOnContact() {}

	/**
	 * Copies field by field, but userId and location are shared references, so changing one of
	 * those objects through the copy also changes it for rhs, and a null rhs throws
	 * NullPointerException.
	 */
	public BeOnContact(BeOnContact rhs)
	{
		firstName = rhs.firstName;
		lastName = rhs.lastName;
		nickName = rhs.nickName;
		userId = rhs.userId;
		ueType = rhs.ueType;
		location = rhs.location;
		presenceIndex = rhs.presenceIndex;
		isSystem = rhs.isSystem;
	}

	public BeOnContact(String firstName, String lastName, String nickName, BeOnUserId userId, int ueType, BeOnLocation location, int presenceIndex, boolean isSystem)
	{
		this.firstName = firstName;
		this.lastName = lastName;
		this.nickName = nickName;
		this.userId = userId;
		// The ueType argument is stored as given; setUeType can change it afterwards.
		this.ueType = ueType;
		this.location = location;
		this.presenceIndex = presenceIndex;
		this.isSystem = isSystem;
	}

	public String getFirstName()
	{
		return firstName;
	}

	public void setFirstName(String firstName)
	{
		this.firstName = firstName;
	}

	public String getLastName()
	{
		return lastName;
	}

	public void setLastName(String lastName)
	{
		this.lastName = lastName;
	}

	public String getNickName()
	{
		return nickName;
	}

	public void setNickName(String nickName)
	{
		this.nickName = nickName;
	}

	public BeOnUserId getUserId()
	{
		return userId;
	}

	public void setUserId(BeOnUserId userId)
	{
		this.userId = userId;
	}

	public int getUeType()
	{
		return ueType;
	}

	public void setUeType(int ueType)
	{
		this.ueType = ueType;
	}

	public BeOnLocation getLocation()
	{
		return location;
	}

	public void setLocation(BeOnLocation location)
	{
		this.location = location;
	}

	public int getPresenceIndex()
	{
		return presenceIndex;
	}

	public void setPresenceIndex(int presenceIndex)
	{
		this.presenceIndex = presenceIndex;
	}

	public boolean isSystem()
	{
		return isSystem;
	}

	public void setSystem(boolean system)
	{
		isSystem = system;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// With a null userId the result is 31 * 1 + 0 = 31, otherwise it is 31 +
		// userId.hashCode(), which keeps it in step with equals.
		result = prime * result + ((userId == null) ? 0 : userId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) return true;

		// instanceof admits subclasses, so a subclass instance with the same userId compares
		// equal.
		if (obj == null || !(obj instanceof BeOnContact)) return false;

		BeOnContact other = (BeOnContact) obj;

		// Two contacts with null user ids are equal, and a null id never equals a non-null one.
		if (userId == null) return other.userId == null;

		// Equality of two set ids is left to BeOnUserId.equals.
		if (userId.equals(other.userId)) return true;

		return false;
	}
}
