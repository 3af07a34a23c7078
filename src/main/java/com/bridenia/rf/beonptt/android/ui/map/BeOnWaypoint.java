/*
 * Holds the state of one map item (a user, pin, group or call), keyed by a string id, with its
 * location, label, icon id and display flags. The static findByContact helpers turn a contact's
 * user id into that string id and look it up in a list or a map. isChanged compares icon,
 * location, label, the displayed flag, type, date-time and highlight against another waypoint,
 * while equals compares ids only.
 */
package com.bridenia.rf.beonptt.android.ui.map;

import com.google.android.gms.maps.model.LatLng;
import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.core.common.types.BeOnContact;
import com.bridenia.rf.beonptt.core.common.types.BeOnLocation;
import com.bridenia.rf.beonptt.core.common.util.StringUtils;

import java.util.HashMap;
import java.util.List;

/**
 *
 * This class represents an object that should be represented in the MAP by either
 * a user, pin or group.
 */
public class BeOnWaypoint {
	
	/**
	 * BeOnGroupWaypoint gives this icon id to every group waypoint.
	 */
	public static final int GROUP_ICON_ID = -1;
	
	
	
	public enum Type {
		USER,
		PIN,
		GROUP,
		CALL;
		
		/**
		 * Matches the constant name ignoring case, so "pin" gives PIN; a null or unknown name
		 * gives null.
		 */
		public static Type getFromName(String name) {
			Type type = null;
			for (Type t : Type.values()) {
				if (t.name().equalsIgnoreCase(name)) {
					type = t;
					break;
				}
			}
			return type;
	
		}
		
	};

	private final static Logger logger = Logger.getLogger(BeOnWaypoint.class.getSimpleName());
	
	/**
	 * New waypoints start displayed, not timed out and not highlighted.
	 */
	private boolean displayed = true;
	private boolean locationTimedOut = false;
	private boolean highlighted = false;
	private String id;
	private Type type;
	private String label;
	private String dateTime;
	private long dbid;
	private BeOnContact contact;
	
	private BeOnLocation location;
	private int iconId;
	
	/**
	 * Linear scan that returns the first waypoint whose id equals the contact's converted user id,
	 * or null; every waypoint in the list must have a non-null id.
	 */
	public static BeOnWaypoint findByContact(List<BeOnWaypoint> list, BeOnContact contact) {
		
		String id = StringUtils.convertUserIdToString(contact.getUserId());
		
		for (BeOnWaypoint wp : list) {
			if (wp.id.equals(id))
				return wp;
		}
		
		return null;
	}
	
	
	/**
	 * Same lookup as the list version, but it only works if the map is keyed by that same string
	 * id.
	 */
	public static BeOnWaypoint findByContact(HashMap<String, BeOnWaypoint> waypointsMap, BeOnContact contact) {
		String id = StringUtils.convertUserIdToString(contact.getUserId());
		return waypointsMap.get(id);

	}
	
	/**
	 * originator is only written to the log; contact, date-time and database id stay unset until
	 * their setters are called.
	 */
	public BeOnWaypoint(BeOnLocation location, String label, int iconId, Type type, String id, int originator) {
		super();
		
		this.location = location;
		this.label = label;
		this.iconId = iconId;
		this.type = type;
		this.id = id;
		logger.error("Creating new waypoint from {} with label: {}", originator, label);
		
	}
	
	public BeOnContact getContact() {
		return contact;
	}
	
	public int getIconId() {
		return iconId;
	}
	
	public String getId() {
		return id;
	}


	public String getLabel() {
		return label;
	}

	public BeOnLocation getLocation() {
		return location;
	}


	/**
	 * This uses exact double comparison, so coordinates differing in the last bit count as a
	 * different place; the location must be non-null.
	 */
	public boolean isSameLocation(LatLng beonlocation) {
		
		return location.getLatitude() == beonlocation.latitude && location.getLongitude() == beonlocation.longitude;
	}




	public Type getType() {
		return type;
	}


	public long getDbId() {
		return dbid;
	}


	public String setDateTime() {
		return dateTime;
	}

	public boolean isDisplayed() {
		return displayed;
	}
	

	public boolean isHighlighted() {
		return highlighted;
	}


	public void setContact(BeOnContact contact) {
		this.contact = contact;
	}
	
	public void setDisplayed(boolean displayed) {
		this.displayed = displayed;
	}
	
	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}
	
	public void setIconId(int iconId) {
		this.iconId = iconId;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public void setLocation(BeOnLocation location) {
		this.location = location;
	}


	public void setType(Type type) {
		this.type = type;
	}


	public void setDbId(long dbid) {
		this.dbid = dbid;
	}


	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	
	
	/**
	 * Returns true at the first field that differs, and a null other counts as changed. Contact,
	 * id, database id and locationTimedOut are not compared.
	 */
	public boolean isChanged(BeOnWaypoint other) {
		
		if ( other == null )
			return true;
		
		if ( other.iconId != this.iconId )
			return true;
		
		// If only one side has a location, the waypoint counts as changed.
		if ( (other.location == null && this.location != null) || (other.location != null && this.location == null) )
			return true;
		
		if ( (other.location != null && this.location != null) && !other.location.equals(this.location) )
			return true;
		
		if (!StringUtils.checkStringsEqual(other.label, this.label)) 
			return true;
		
		if (other.displayed != this.displayed)
			return true;
		
		// Types are compared by name, so both waypoints must have a non-null type.
		if (!StringUtils.checkStringsEqual(other.type.toString(), this.type.toString()))
			return true;
		
		if (!StringUtils.checkStringsEqual(other.dateTime, this.dateTime))
			return true;
		
		if (other.highlighted != this.highlighted) 
			return true;
		
		
		return false;
	}


	@Override
	public String toString() {
		final StringBuilder buf = new StringBuilder();
        buf.append("id=").append(this.id);
        buf.append(",type=").append(this.type);
        buf.append(",label=").append(this.label);
        buf.append(",location=").append(this.location);
        buf.append(",isDisplayed=").append(this.displayed);
        buf.append(",iconId=").append(this.iconId);
        return buf.toString();
	}
	
	
	/**
	 * Only an object whose runtime class is exactly BeOnWaypoint can match, and for those the
	 * result depends on id alone.
	 */
	@Override
	public boolean equals(Object object) {
		if ( object == null )
			return false;
		if ( !object.getClass().equals(BeOnWaypoint.class) )
			return false;
		BeOnWaypoint other = (BeOnWaypoint)object;
		return other.getId().equals(id);
	}


	public boolean isLocationTimedOut() {
		return locationTimedOut;
	}


	public void setLocationTimedOut(boolean locationTimedOut) {
		this.locationTimedOut = locationTimedOut;
	}


	
}
