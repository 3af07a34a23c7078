/*
 * Builds an application BeOnProfile from a core profile record. It queries the Core singleton for
 * the current emergency group and for the groups in that profile, and converts each group through
 * GroupConverter. While walking the groups it sorts them into the all-groups list, the
 * priority-three list, the single priority-one and priority-two groups and the default selected
 * group. It also hands a map of every group-in-profile, keyed by group id, to the shared
 * BeOnPersonality instance, so calling convert changes that shared state as well as returning a
 * profile.
 */
package app.lib.converters;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.core.BeOnGroup;
import com.bridenia.rf.bbptt.core.BeOnGroupInProfile;
import com.bridenia.rf.beonptt.core.common.types.BeOnPersonality;
import com.bridenia.rf.beonptt.core.common.types.BeOnProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProfileConverter {		

	/**
	 * Maps a core emergency behavior number to the enum. There is no default branch, so any
	 * unlisted value, such as 2, 3 or a negative number, stays BEHAVIOR_NONE. The order of the
	 * cases does not affect the result.
	 */
	private static BeOnProfile.ProfileEmergencyBehavior convertEmergencies(int behavior) {
		BeOnProfile.ProfileEmergencyBehavior converted = BeOnProfile.ProfileEmergencyBehavior.BEHAVIOR_NONE;
		switch (behavior) {
		case 0:
			converted = BeOnProfile.ProfileEmergencyBehavior.BEHAVIOR_NONE;
			break;
		case 1:
			converted = BeOnProfile.ProfileEmergencyBehavior.BEHAVIOR_SELF_ONLY;
			break;
		case 6:
			converted = BeOnProfile.ProfileEmergencyBehavior.BEHAVIOR_FIXED_GROUP;
			break;
		case 4:
			converted = BeOnProfile.ProfileEmergencyBehavior.BEHAVIOR_FIXED_GROUP_SELF;
			break;
		case 7:
			converted = BeOnProfile.ProfileEmergencyBehavior.BEHAVIOR_SELECTED_GROUP;
			break;
		case 5:
			converted = BeOnProfile.ProfileEmergencyBehavior.BEHAVIOR_SELECTED_GROUP_SELF;
			break;
		}
		return converted;
	}


	public static BeOnProfile convert(com.bridenia.rf.bbptt.core.BeOnProfile bOnProfile) {
		BeOnProfile profile = new BeOnProfile();
		int profileId = bOnProfile.getProfileIndex();        	
		String name = bOnProfile.getName();
		String shortName = bOnProfile.getShortName();
		BeOnGroup selectedEmergencyGroup = new BeOnGroup();
		// The emergency group is read from Core's current state, not from the profile passed in.
		// Converting a profile that is not current therefore still attaches the current emergency
		// group.
		Core.instance().getCurrentEmergencyGroup(selectedEmergencyGroup);
		com.bridenia.rf.beonptt.core.common.types.BeOnGroup defaultEmergencyGroup = GroupConverter.convert(selectedEmergencyGroup);
		int emergencyBehaviour = bOnProfile.getEmergencyBehavior();  
		int defaultSelectedGroupIndex = bOnProfile.getDefaultSelectedGroupIndex();
		List<BeOnGroupInProfile> groups = new ArrayList<>();		
		Core.instance().getGroupsInProfile(profileId, groups);
		
		HashMap<Integer,BeOnGroupInProfile> gipList = new HashMap<>();
		com.bridenia.rf.beonptt.core.common.types.BeOnGroup selectedGroup = null;
		final List<com.bridenia.rf.beonptt.core.common.types.BeOnGroup> allGroups = new ArrayList<>();
		final List<com.bridenia.rf.beonptt.core.common.types.BeOnGroup> p3Groups = new ArrayList<>();
		com.bridenia.rf.beonptt.core.common.types.BeOnGroup p1Group = null;  
		com.bridenia.rf.beonptt.core.common.types.BeOnGroup p2Group = null; 
		
		// Each scan-priority check compares the same single value, so a group matches at most one
		// priority branch. For priorities one and two, and for the selected group, a later match
		// overwrites an earlier one. With several priority-one groups the last in list order wins,
		// and with no match the field stays null.
		for(BeOnGroupInProfile groupInProfile : groups){
			com.bridenia.rf.beonptt.core.common.types.BeOnGroup group = GroupConverter.convert(groupInProfile);
			allGroups.add(group);
			if(group.getScanPriority() == com.bridenia.rf.beonptt.core.common.types.BeOnGroup.GroupScanPriority.SCAN_PRIORITY_THREE){
				p3Groups.add(group);
			}
			if(group.getScanPriority() == com.bridenia.rf.beonptt.core.common.types.BeOnGroup.GroupScanPriority.SCAN_PRIORITY_TWO){
				p2Group = group;
			}
			if(group.getScanPriority() == com.bridenia.rf.beonptt.core.common.types.BeOnGroup.GroupScanPriority.SCAN_PRIORITY_ONE){
				p1Group = group;
			}
			// Selection compares the group index, while the map below is keyed by group id; these
			// are two different fields.
			if(defaultSelectedGroupIndex == groupInProfile.getGroupIndex()){
				selectedGroup = group;
			}
			// If two groups share a group id, only the last group-in-profile is kept.
			gipList.put(groupInProfile.getGroupId(), groupInProfile);
		}
		BeOnPersonality.getInstance().setGIP(gipList);
		
		// dbId is fixed at -1, while profileId carries the core profile index that was also used
		// to fetch the groups.
		profile.setDbId(-1);
		profile.setProfileId(profileId);
		profile.setName(name);
		profile.setAbbreviation(shortName);
		profile.setEmergencyBehavior(convertEmergencies(emergencyBehaviour));
		profile.setP3Groups(p3Groups);
		profile.setAllGroups(allGroups);
		profile.setSelectedGroup(selectedGroup);
		profile.setP1Group(p1Group);
		profile.setP2Group(p2Group); 
		profile.setDefaultEmergencyGroup(defaultEmergencyGroup);
		return profile;
	}



}
