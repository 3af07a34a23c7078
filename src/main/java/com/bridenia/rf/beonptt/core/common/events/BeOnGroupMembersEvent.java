package com.bridenia.rf.beonptt.core.common.events;

import com.bridenia.rf.bbptt.core.BeOnInterestedUeData;
import com.bridenia.rf.bbptt.core.BeOnUserId;
import com.bridenia.rf.beonptt.core.common.types.BeOnContact;
import com.bridenia.rf.beonptt.core.common.types.BeOnGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The members of a group: the group, its members as contacts, the core's data of each member and
 * the total number of units the system counts in the group (which may be more than were sent).
 */
public class BeOnGroupMembersEvent extends BeOnEvent {

	private static final long serialVersionUID = 1L;

	private final BeOnGroup targetGroup;
	private final ArrayList<BeOnContact> members;
	private final ArrayList<BeOnInterestedUeData> memberData;
	/**
	 * This count may be larger than members.size().
	 */
	private final int totalNumUEs;
	/**
	 * Fully qualified because the imported BeOnContact is a different class with the same simple
	 * name.
	 */
	private HashMap<BeOnUserId, com.bridenia.rf.bbptt.common.contact.BeOnContact> contactMap;

	/**
	 * A null member data array is kept as an empty list.
	 */
	public BeOnGroupMembersEvent(BeOnGroup targetGroup, ArrayList<BeOnContact> members,
			BeOnInterestedUeData[] memberData, int totalNumUEs) {
		this.targetGroup = targetGroup;
		// Kept as given, not copied, so later changes by the caller show in the event.
		this.members = members;
		// The elements are copied into a growable list, so later writes to the array do not reach
		// the event.
		this.memberData = (memberData == null) ? new ArrayList<BeOnInterestedUeData>()
				: new ArrayList<BeOnInterestedUeData>(Arrays.asList(memberData));
		this.totalNumUEs = totalNumUEs;
	}

	public BeOnGroup getTargetGroup() {
		return targetGroup;
	}

	/**
	 * The name of the group, or null when the event has no group.
	 */
	public String getGroupName() {
		return (targetGroup == null) ? null : targetGroup.getName();
	}

	public ArrayList<BeOnContact> getMembers() {
		return members;
	}

	/**
	 * This is the event's own list, so changes made through it change the event.
	 */
	public List<BeOnInterestedUeData> getMemberData() {
		return memberData;
	}

	public int getTotalNumUEs() {
		return totalNumUEs;
	}

	public void setContactMap(HashMap<BeOnUserId, com.bridenia.rf.bbptt.common.contact.BeOnContact> contactMap) {
		this.contactMap = contactMap;
	}
}
