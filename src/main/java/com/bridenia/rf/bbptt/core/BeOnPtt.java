/*
 * Carries one call's source, target and flags. The constructor sets them once and they are only
 * read afterwards, since there are no setters.
 */
package com.bridenia.rf.bbptt.core;

/**
 * A call (PTT) as the core reports it: who talks, to which group or user, and how.
 */
public class BeOnPtt
{
	private BeOnUserId source = null;
	/**
	 * Can be any BeOnEntity subtype (a user, group, patch or simulselect id), and isGroupId and
	 * the other type checks tell which.
	 */
	private BeOnEntity target = null;
	private boolean emergency = false;
	private boolean encrypted = false;
	private boolean confirmed = false;
	private boolean announcement = false;
	/**
	 * Kept exactly as passed to the constructor, so it may be null.
	 */
	private String announcementGroupName = null;

	public BeOnPtt(BeOnUserId source, BeOnEntity target, boolean emergency, boolean encrypted, boolean confirmed, boolean announcement, String announcementGroupName)
	{
		this.source = source;
		this.target = target;
		this.emergency = emergency;
		this.encrypted = encrypted;
		this.confirmed = confirmed;
		this.announcement = announcement;
		this.announcementGroupName = announcementGroupName;
	}

	public BeOnUserId getSource()
	{
		return source;
	}

	public BeOnEntity getTarget()
	{
		return target;
	}

	public boolean isEmergency()
	{
		return emergency;
	}

	public boolean isEncrypted()
	{
		return encrypted;
	}

	public boolean isConfirmed()
	{
		return confirmed;
	}

	public boolean isAnnouncement()
	{
		return announcement;
	}

	public String getAnnouncementGroupName()
	{
		return announcementGroupName;
	}
}
