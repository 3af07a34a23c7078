/*
 * Represents a contact as a network user identity plus display names, presence, location and
 * fields used for storage and calls. Only userId counts for equality: equals and hashCode look at
 * nothing else, so two contacts with different names but the same UserId are equal and land on the
 * same hash key. The numeric constructor builds both a UserId and a core BeOnUserId from the same
 * values, and falls back to a formatted id string for the name. clone copies through the setters
 * and shares object-valued fields such as userId, presence and location rather than duplicating
 * them. The MIN/MAX constants are bounds for callers to apply; the constructors and setters here
 * store values unchecked.
 */
package com.bridenia.rf.beonptt.core.common.types;

import com.bridenia.rf.bbptt.core.BeOnUserId;
import com.bridenia.rf.beonptt.core.common.util.BeOnUtilities;
import com.bridenia.rf.lips.transferobject.client.UserId;

import java.io.Serializable;

public class BeOnContact implements Serializable, Cloneable
{

	private static final long serialVersionUID = -1675319353738158628L;

	public static final int MIN_REGION = 1;
	public static final int MAX_REGION = 4094;
	
	public static final int MIN_AGENCY = 0;
	public static final int MAX_AGENCY = 1677;
	
	public static final int MIN_USER = 1;
	public static final int MAX_USER = 9994;

	public static final int MAX_USER_WITH_AGENCY = 7211;
	
	public static final int MIN_WACN = 1;
	public static final int MAX_WACN = 1048574;
	
	/**
	 * These are the values for the generated field, which starts at 0 (USER_CREATED).
	 * isContactGenerated is true only for AUTO_GENERATED.
	 */
	public static final int AUTO_GENERATED = 1;
	public static final int AGENCY_PROVISIONED = 2;
	public static final int USER_CREATED = 0;
	
	private String firstName = null;
	private String lastName = null;
	private String dateAdded = null;
	private String nickName = null;
	private UserId userId = null;
	private BeOnUserId coreUserId = null;
	private BeOnPresenceState presence = null;
	private BeOnLocation location = null;
	/**
	 * Stays -1 until setDbId or the six-argument constructor sets it.
	 */
	private long dbid = -1;
	private int index;
	private int callResourceId;
	private boolean initiatedCall = false;
	private int generated = 0;
	private short ueType = (short)0;
	/**
	 * Defaults to -1 like dbid, and clone and toString carry it along.
	 */
	private int locationId = -1;

	public BeOnContact ()
	{
		
	}
	
	/**
	 * Only the UserId is set; coreUserId and all the names stay null.
	 */
	public BeOnContact (UserId param)
	{
		userId = param;
	}
	
    public BeOnContact (int region, int agency, int user, long wacn, String name)
    {
    	userId = new UserId(region, agency, user, wacn);
    	BeOnUserId bid = new BeOnUserId();
    	bid.setRegion(region);
    	bid.setAgency(agency);
    	bid.setUser(user);
    	// wacn is narrowed to int for the core id. Values up to MAX_WACN (1048574) fit, so no bits
    	// are lost within that range.
    	bid.setWacn((int)wacn);
    	coreUserId = bid;
    	// A null name falls back to the id rendered by BeOnUtilities, and the nickname then copies
    	// whichever first name was chosen.
    	if (name == null) 
    		firstName = BeOnUtilities.convertUserIdToString(userId);
    	else
    		firstName = name;
    	nickName = firstName;
    }
		
    /**
     * Unlike the numeric constructor, this one leaves coreUserId null and does not derive a name
     * from the id.
     */
    public BeOnContact (String first, String last, String date, String nick, UserId id)
	{			
		setFirstName(first);	
		setLastName(last);
		setDateAdded(date);
		setNickName(nick);
		setUserId(id);				
	}
	
    public BeOnContact (String first, String last, String date, String nick, UserId id, long dbId)
	{			
		setFirstName(first);	
		setLastName(last);
		setDateAdded(date);
		setNickName(nick);
		setUserId(id);	
		setDbId(dbId);				
	}
	
	@Override
	public BeOnContact clone () 		{
		BeOnContact clone = new BeOnContact();
		clone.setFirstName(firstName);
		clone.setLastName(lastName);
		clone.setDateAdded(dateAdded);
		clone.setNickName(nickName);
		clone.setUserId(userId);
		clone.setDbId(dbid);
		clone.setLocation(location);
		clone.setPresence(presence);
		clone.setIndex(index);
		clone.setInitiatedCall(initiatedCall);
		clone.setCallResourceId(callResourceId);
		clone.setGenerated(getGenerated());
		clone.setUeType(ueType);
		clone.setLocationId(locationId);
		
		return clone;		
	}
	
	/**
	 * @return the user id
	 */
	public UserId getUserId() {
		return userId;
	}

	/**
	 * @param userId the user id to set
	 */
	public void setUserId(UserId userId) {
		this.userId = userId;
	}	

	/**
	 * Formats the same UserId that equals and hashCode rely on, using BeOnUtilities.
	 */
	public String getStrUserId ()
	{		
		return BeOnUtilities.convertUserIdToFormattedString(getUserId());			
	}

	/**
	 * @return the presence
	 */
	public BeOnPresenceState getPresence() {
		return presence;
	}

	/**
	 * @param presence the presence to set
	 */
	public void setPresence(BeOnPresenceState presence) {
		this.presence = presence;
	}
	
	/**
	 * @return the location
	 */
	public BeOnLocation getLocation() {
		return location;
	}

	/**
	 * @param loc the location to set
	 */
	public void setLocation(BeOnLocation loc) {
		this.location = loc;
	}

	/**
	 * @return the firstName
	 */
	public String getFirstName() {
		return firstName;
	}

	/**
	 * @param firstName the firstName to set
	 */
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	/**
	 * @return the lastName
	 */
	public String getLastName() {
		return lastName;
	}

	/**
	 * @param lastName the lastName to set
	 */
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	/**
	 * @return the dateAdded
	 */
	public String getDateAdded() {
		return dateAdded;
	}

	/**
	 * @param dateAdded the dateAdded to set
	 */
	public void setDateAdded(String dateAdded) {
		this.dateAdded = dateAdded;
	}

	/**
	 * @return the nickName
	 */
	public String getNickName() {
		return nickName;
	}

	/**
	 * @param nickName the nickName to set
	 */
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	
    /**
     * @return the dbId
     */
    public long getDbId() {
        return dbid;
    }

    /**
     * @param dbId the dbId to set
     */
    public void setDbId(long dbId) {
        this.dbid = dbId;
    }		
	
	public void setIndex(int index) {
		this.index = index;
	}


	public int getIndex() {
		return index;
	}
	
	public boolean isInitiatedCall() {
		return initiatedCall;
	}

	public void setInitiatedCall(boolean initiatedCall) {
		this.initiatedCall = initiatedCall;
	}
	
	public int getCallResourceId() {
		return callResourceId;
	}

	public void setCallResourceId(int callResourceId) {
		this.callResourceId = callResourceId;
	}
	
	public short getUeType() {
		return ueType;
	}

	public void setUeType(short ueType) {
		this.ueType = ueType;
	}

	public void setCoreUserId(BeOnUserId coreUserId) {
		this.coreUserId = coreUserId;
	}
	
	public BeOnUserId getCoreUserId() {
		return coreUserId;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash comes from userId alone, to match equals. A contact with a null userId hashes
		// to 31 (31 * 1 + 0).
		result = prime * result + ((userId == null) ? 0 : userId.hashCode());
		return result;
	}	

	@Override
	public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses instanceof rather than a class check, so a subclass instance with the same userId
        // is equal to a plain contact.
        if (!(obj instanceof BeOnContact))
            return false;
		BeOnContact other = (BeOnContact) obj;
        // Two contacts whose userId is null are equal to each other, whatever their names.
        if (userId == null) {
            if (other.userId != null)
                return false;
        } else if (!userId.equals(other.userId))
            return false;
        return true;
	}
   	
	/**
	 * The output leaves out dateAdded, index, callResourceId, initiatedCall and coreUserId.
	 */
	@Override
	public String toString ()
	{
		StringBuilder bld = new StringBuilder();
		bld.append("dbid=");
		bld.append(dbid);
		bld.append(",firstName=");
		bld.append(firstName);
		bld.append(",lastName=");
		bld.append(lastName);
		bld.append(",nickName=");
		bld.append(nickName);	
		bld.append(",userId=");
		bld.append(userId);	
		bld.append(",generated=");
		bld.append(generated);	
		bld.append(",presence=");
		bld.append(presence);			
		bld.append(",loc=");
		bld.append(location);
		bld.append(",ueType=");
		bld.append(ueType);
		bld.append(",locationId=");
		bld.append(locationId);
		return bld.toString();			
	}

	public int getGenerated() {
		return generated;
	}

	public void setGenerated(int generated) {
		this.generated = generated;
	}
	
	/**
	 * True only when generated is exactly AUTO_GENERATED (1); AGENCY_PROVISIONED (2) and
	 * USER_CREATED (0) both give false.
	 */
	public boolean isContactGenerated() {
		return (generated == AUTO_GENERATED);
	}

	public int getLocationId() {
		return locationId;
	}

	public void setLocationId(int locationId) {
		this.locationId = locationId;
	}
}
