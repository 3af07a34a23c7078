package com.bridenia.rf.bbptt.core;

/**
 * User id made of WACN, region, agency and user. Equal to any other BeOnUserId (or BeOnUser) with
 * the same four parts; toString() gives "wacn:region:agency:user", the order of the 4-int
 * constructor.
 */
public class BeOnUserId extends BeOnEntity
{
	private int wacn = 0;
	private int region = 0;
	private int agency = 0;
	private int user = 0;

	public BeOnUserId() {}

	public BeOnUserId(int wacn, int region, int agency, int user)
	{
		this.wacn = wacn;
		this.region = region;
		this.agency = agency;
		this.user = user;
	}

	/**
	 * Copy constructor. rhs must not be null.
	 */
	public BeOnUserId(BeOnUserId rhs)
	{
		wacn = rhs.wacn;
		region = rhs.region;
		agency = rhs.agency;
		user = rhs.user;
	}

	@Override
	public int getType()
	{
		return TYPE_USER;
	}

	public int getWacn()
	{
		return wacn;
	}

	public void setWacn(int wacn)
	{
		this.wacn = wacn;
	}

	public int getRegion()
	{
		return region;
	}

	public void setRegion(int region)
	{
		this.region = region;
	}

	public int getAgency()
	{
		return agency;
	}

	public void setAgency(int agency)
	{
		this.agency = agency;
	}

	public int getUser()
	{
		return user;
	}

	public void setUser(int user)
	{
		this.user = user;
	}

	/**
	 * The user number, the value a user id is looked up by among entities of the user type.
	 */
	public int getBeOnUserIdValue()
	{
		// Returns only the user number, so ids that differ only in wacn, region or agency give the
		// same value.
		return user;
	}

	@Override
	public int hashCode()
	{
		// Hashes all four parts that equals compares. Overflow wraps. For example, 0:0:0:1 hashes
		// to 923522.
		final int prime = 31;
		int result = 1;
		result = prime * result + wacn;
		result = prime * result + region;
		result = prime * result + agency;
		result = prime * result + user;
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) return true;

		// Uses instanceof, so a BeOnUser equals a BeOnUserId with the same four parts.
		if (!(obj instanceof BeOnUserId)) return false;

		BeOnUserId other = (BeOnUserId) obj;
		return wacn == other.wacn && region == other.region && agency == other.agency && user == other.user;
	}

	@Override
	public String toString()
	{
		// For example, wacn 1, region 2, agency 3 and user 4 give "1:2:3:4".
		return wacn + ":" + region + ":" + agency + ":" + user;
	}
}
