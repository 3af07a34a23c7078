package com.bridenia.rf.bbptt.core;

/**
 * A profile (a set of groups), filled by the core (getProfile, getCurrentProfile, getProfiles).
 * A negative index means no profile. The emergency behaviour codes are 0 none, 1 self,
 * 4 fixed group and self, 5 selected group and self, 6 fixed group, 7 selected group.
 */
public class BeOnProfile
{
	/**
	 * Stays -1 until set. Any negative index means no profile.
	 */
	private int profileIndex = -1;
	private String name = null;
	private String shortName = null;
	/**
	 * The listed codes are 0, 1, 4, 5, 6 and 7. The setter checks nothing.
	 */
	private int emergencyBehavior = 0;
	/**
	 * Stays -1 until set, so check it before using it as an index.
	 */
	private int defaultSelectedGroupIndex = -1;

	public BeOnProfile() {}

	public int getProfileIndex()
	{
		return profileIndex;
	}

	public void setProfileIndex(int profileIndex)
	{
		this.profileIndex = profileIndex;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getShortName()
	{
		return shortName;
	}

	public void setShortName(String shortName)
	{
		this.shortName = shortName;
	}

	public int getEmergencyBehavior()
	{
		return emergencyBehavior;
	}

	public void setEmergencyBehavior(int emergencyBehavior)
	{
		this.emergencyBehavior = emergencyBehavior;
	}

	public int getDefaultSelectedGroupIndex()
	{
		return defaultSelectedGroupIndex;
	}

	public void setDefaultSelectedGroupIndex(int defaultSelectedGroupIndex)
	{
		this.defaultSelectedGroupIndex = defaultSelectedGroupIndex;
	}
}
