/*
 * Wraps a BeOnGroup so the group can be shown on the map as one GROUP waypoint, with member
 * waypoints added one at a time and the same live list returned by getMembers.
 */
package com.bridenia.rf.beonptt.android.ui.map;

import com.bridenia.rf.beonptt.core.common.types.BeOnGroup;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * This class will represent a "visual" grouping of BeOnWaypoints
 */
public class BeOnGroupWaypoint extends BeOnWaypoint {
	
	private final BeOnGroup group;
	private final List<BeOnWaypoint> members = new ArrayList<BeOnWaypoint>();
	
	
	public BeOnGroupWaypoint(BeOnGroup group) {
		// No location is passed, so getLocation returns null until setLocation is called; the
		// value 2 is only logged by the base constructor.
		super(null, group.getName(), GROUP_ICON_ID, Type.GROUP, group.getGroupId().toString(), 2); 
		this.group = group;
	}
	
	public void addMember(BeOnWaypoint waypoint) {
		members.add(waypoint);
	}
	
	public BeOnGroup getGroup() {
		return group;
	}
	public List<BeOnWaypoint> getMembers() {
		return members;
	}
}
