package com.bridenia.rf.beonptt.core.common.types;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import app.lib.converters.ContactConverter;
import app.lib.converters.GroupConverter;
import app.lib.converters.ProfileConverter;
import app.lib.converters.UserConverter;
import app.lib.requests.RequestProxy;
import app.lib.settings.Property;
import app.lib.settings.ScanListSettings;
import app.lib.settings.Value;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.core.BeOnEntity;
import com.bridenia.rf.bbptt.core.BeOnGroupId;
import com.bridenia.rf.bbptt.core.BeOnGroupInProfile;
import com.bridenia.rf.bbptt.core.BeOnUserId;
import com.bridenia.rf.bbptt.core.IBbPttCore;
import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * The core repository for most things (methods) related to the user and identity.
 * This can be thought of as the root for the local user data.
 */
public class BeOnPersonality {
	private static final Logger logger = Logger.getLogger(BeOnPersonality.class.getSimpleName());
	/**
	 * Static although set and cleared through instance methods, so the flag survives reset() and
	 * is shared by every instance.
	 */
	private static boolean isFirstDefaultGroupSelected = false;
	private static BeOnPersonality myPersonality = new BeOnPersonality();

	private HashMap<BeOnUserId, BeOnContact> contactMap = new HashMap<>();
	private CopyOnWriteArrayList<BeOnProfile> allProfiles = new CopyOnWriteArrayList<BeOnProfile>();
	private BeOnProfile activeProfile = null;
	private BeOnGroup selectedGroup = null;
	private boolean scanningEnabled = true;
	private String userSelectionKey = "userSelectedGroup";

	private boolean groupWasNotInScanList = false;
	private volatile BeOnNextCall nextCallContact = null;
	//the users that are subscribed to
	private ArrayList<BeOnUserId> subscribedTo = new ArrayList<BeOnUserId>();
	private ArrayList<BeOnGroup> subscribedGroupIds = new ArrayList<>();
	private ArrayList<BeOnUserId> extraContacts = new ArrayList<>();
	private ArrayList<BeOnGroup> subscribedGroupForShowGroupMembers = new ArrayList<>();
	/** groups in the profile, keyed by group id */
	private HashMap<Integer, BeOnGroupInProfile> groupsInProfile;
	public void setIsFirstDefaultGroupSelected() {
		this.isFirstDefaultGroupSelected = true;
	}

	public void resetIsFirstDefaultGroupSelected() {
		this.isFirstDefaultGroupSelected = false;
	}
	//write the selected group ID for the active profile to shared preferences named "userSelectedGroup"
	public void setProfileSelectedGroup(long groupID, Context context){
		HashMap<String, Long> tempHashMap = getProfileSelectedGroupMap(context);
		// Keyed by the active profile id as text; with no active profile the key is "-1", so a
		// selection made then is shared by every call made without a profile.
		tempHashMap.put(String.valueOf(getActiveProfileId()), groupID);
		saveProfileSelectedGroupMap(tempHashMap, context);
	}

	// get saved selected group ID for the user selected profile
	public long getProfileSelectedGroup(Context context){
		HashMap<String, Long> tempHashMap = getProfileSelectedGroupMap(context);
		// Zero means no group was saved for the active profile.
		if(tempHashMap.get(String.valueOf(getActiveProfileId())) == null) return 0;
		else return tempHashMap.get(String.valueOf(getActiveProfileId()));
	}

	//save the user selected group id per profile into a shared preference.
	private void saveProfileSelectedGroupMap(HashMap<String, Long> profileSelectedGroupMap, Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		SharedPreferences.Editor editor = sp.edit();
		String JSONString = new JSONObject(profileSelectedGroupMap).toString();
		// The remove is applied on its own, then the put is committed, so the key is rewritten in
		// full rather than merged with the old value.
		editor.remove(this.userSelectionKey).apply();
		editor.putString(userSelectionKey, JSONString);
		editor.commit();
	}

	// get the profile and groupID pair as a Hashmap from PreferenceStores
	private HashMap<String,Long> getProfileSelectedGroupMap(Context context) {

		HashMap<String,Long> tempMap = new HashMap<>();
		SharedPreferences sp = android.preference.PreferenceManager.getDefaultSharedPreferences(context);

		try {
			// A missing key yields the text of an empty JSON object, so the loop below simply adds
			// nothing and an empty map is returned.
			String JsonString = sp.getString(userSelectionKey, new JSONObject().toString());
			if(JsonString != null && JsonString.length() > 0){
				JSONObject jsonObject = new JSONObject(JsonString);
				Iterator<String> keysItr = jsonObject.keys();
				while(keysItr.hasNext()) {
					String profileid = keysItr.next();
					String value = String.valueOf(jsonObject.get(profileid));
					// Values are read back through their text form, so a value stored as an
					// Integer or a Long both parse; any value that is not a number throws, and the
					// rest of the map is dropped from that point on.
					tempMap.put(profileid, Long.parseLong(value));
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return tempMap;
	}

	/** Private constructor. You must use {@link #getInstance()} */
	private BeOnPersonality() {
	}

	public int getActiveProfileId() {
		// Minus one stands for no active profile.
		return (activeProfile != null ? activeProfile.getProfileId() : -1);
	}
	/** sole method you should call to gain access to this instance */
	public static BeOnPersonality getInstance() {
		return myPersonality;
	}

	// replaces the instance with a fresh one
	public static void reset() {
		// Callers that kept the old instance keep seeing its data; only later getInstance calls
		// see the fresh one.
		myPersonality = new BeOnPersonality();
	}

	/**
	 * Reload/load from core, all pertinent personality data. This leaves
	 * whatever the UI is displaying in tact, since the active profile is re-initialized.
	 */
	public void load() {
		try {
			logger.debug("(Re)Loading personality...");

			// Cleared first so that a failure further down leaves no state from the previous
			// profile behind.
			nextCallContact = null;
			activeProfile = null;
			selectedGroup = null;

			setScanningEnabled(ScanListSettings.isScanningEnabled);

			if(subscribedTo != null && subscribedTo.size() > 0){
				subscribedTo.clear();
			}

			List<com.bridenia.rf.bbptt.core.BeOnProfile> profileBeOns = new ArrayList<com.bridenia.rf.bbptt.core.BeOnProfile>();
			Core.instance().getProfiles(profileBeOns);
			List<BeOnProfile> profiles = new ArrayList<>();
			for(com.bridenia.rf.bbptt.core.BeOnProfile profileBeOn:profileBeOns) {
				profiles.add(ProfileConverter.convert(profileBeOn));
			}
			setAllProfiles(profiles);

			int activeProfileIndex = Property.ProfileId.value.getInteger();

			com.bridenia.rf.bbptt.core.BeOnProfile activeProfileBeOn = new com.bridenia.rf.bbptt.core.BeOnProfile();
			// The stored profile id is tried first; on any non-success status the profile core
			// reports as current is used instead.
			IBbPttCore.Status status = Core.instance().getProfile(activeProfileIndex, activeProfileBeOn);
			// if it returned an error code then retrieve the current profile
			if (status != IBbPttCore.Status.STATUS_SUCCESS) {
				Core.instance().getCurrentProfile(activeProfileBeOn);
			}
			logger.error(" Load called");
			activeProfileIndex = activeProfileBeOn.getProfileIndex();
			// Written back so the stored id always matches the profile that was actually loaded.
			Property.ProfileId.value = Value.valueOf(activeProfileIndex); // Property.ProfileId will be the active profile
			initActiveProfile(activeProfileIndex, false);

			logger.debug("...done.");
		} catch (Exception ex) {
			logger.error("Error loading personality",ex);
		}
	}

	/**
	 * Update ONLY the active profile in this core object from core.
	 */
	public boolean reloadGroupsOnly() {
		// Must be read before activeProfile is replaced, because indexOf compares against the old
		// object; if the old profile is not in the list this is -1 and set() throws.
		int profileIndex = allProfiles.indexOf(activeProfile);

		com.bridenia.rf.bbptt.core.BeOnProfile beOnProfile = new com.bridenia.rf.bbptt.core.BeOnProfile();
		Core.instance().getCurrentProfile(beOnProfile);
		activeProfile = ProfileConverter.convert(beOnProfile);

		allProfiles.set(profileIndex, activeProfile);

		Property.ProfileId.value = Value.valueOf(activeProfile.getProfileId());
		// Goes through setActiveProfile so the selected group is chosen again for the reloaded
		// profile.
		setActiveProfile(activeProfile);
		ScanListSettings.updateScanMaskMapForProfile(null);
		// Fallback to the first profile, used only when the converter produced null.
		if (getActiveProfile() == null && allProfiles.size() > 0) {
			setActiveProfile(allProfiles.get(0));
		}

		return true;
	}

	public void addSubscribed(BeOnUserId subscribedUserId){
		//don't add the same user twice
		if(!subscribedTo.contains(subscribedUserId)){
			this.subscribedTo.add(subscribedUserId);
		}
	}
	public void addSubscribed(ArrayList<BeOnUserId> subscribedArray){
		for(BeOnUserId u : subscribedArray){
			addSubscribed(u);
		}
	}
	public void removeSubscribed(BeOnUserId subscribedEntity){
		if(subscribedTo.contains(subscribedEntity)){
			// Removes only the first equal entry; addSubscribed keeps entries unique, so there is
			// only one.
			this.subscribedTo.remove(subscribedEntity);
		}
	}
	public BeOnEntity getSubscribedEntity(int value, int type){
		BeOnEntity unfoundEntity = null;

		// Only entries whose type matches are compared; a group id or user id with the same number
		// but a different type is not found.
		for(BeOnEntity entity : subscribedTo){
			if(entity != null){
				if(entity.getType() == type){
					if(entity.isGroupId() && ((BeOnGroupId)entity).getGroupId() == value){
						return entity;
					} else if(entity.isUserId() && ((BeOnUserId)entity).getBeOnUserIdValue() == value){
						return entity;
					}
				}
			}

		}
		return unfoundEntity;
	}

	public void addGroupForShowGroupMembers(BeOnGroup g) {
		// No duplicate check, unlike the other subscription lists.
		subscribedGroupForShowGroupMembers.add(g);
	}

	public ArrayList<BeOnGroup> getGroupMembersForShowGroupMembers() {
	    // The live list is returned, so callers that change it change this object's state.
	    return subscribedGroupForShowGroupMembers;
	}

	public void clearGroupMembersForShow() {
		subscribedGroupForShowGroupMembers.clear();
	}

	public ArrayList<BeOnUserId> getSubscribedEntities(){
		return subscribedTo;
	}
	public ArrayList<BeOnGroup> getSubscribedGroupIds(){
		return subscribedGroupIds;
	}

	public void clearSubscribed(){
		this.subscribedGroupIds.clear();
		this.subscribedTo.clear();
	}

	public void clearSubscribedGroupsOnly(){
		this.subscribedGroupIds.clear();
	}

	public void clearSubscribedEntitiesOnly(){
		this.subscribedTo.clear();
	}

	public void addSubscribedGroup(BeOnGroup subscribedGroup){
		if(subscribedGroup != null){
			if(!subscribedGroupIds.contains(subscribedGroup)){
				this.subscribedGroupIds.add(subscribedGroup);
			}
		}
	}

	public void removeSubscribedGroup(BeOnGroup subscribedGroup){
		if(subscribedGroupIds.contains(subscribedGroup)){
			subscribedGroupIds.remove(subscribedGroup);
		}
	}

	public boolean isSubscribedToAlready(int value, int type){
		return getSubscribedEntity(value, type) != null;
	}

	public void addSubscribedExtra(BeOnUserId subscribedEntity){
		if(!extraContacts.contains(subscribedEntity)){
			this.extraContacts.add(subscribedEntity);
		}
	}

	public ArrayList<BeOnUserId> getExtraSubscribedEntities(){
		return extraContacts;
	}
	public  void makeNewGIP(int phoneId){
		List<BeOnGroupInProfile> gipList= new ArrayList<>();
		Core.instance().getGroupsInProfile(phoneId, gipList);
		//map the groups in the profile by group id
		HashMap<Integer, BeOnGroupInProfile> tempGipMap = new HashMap<>();
		for(BeOnGroupInProfile gip: gipList){
			// A later entry with the same group id replaces the earlier one.
			tempGipMap.put(gip.getGroupId(), gip);
		}
		setGIP(tempGipMap);

	}

	public void setGIP(HashMap<Integer, BeOnGroupInProfile> beOnGIP){
		groupsInProfile = beOnGIP;
	}
	public HashMap<Integer, BeOnGroupInProfile> getGIP(){
		return groupsInProfile;
	}
	public BeOnGroupInProfile getGroupById(int groupId){
		BeOnGroupInProfile targetGroup=null;
		if(groupsInProfile != null) {
			Iterator<Integer> it = groupsInProfile.keySet().iterator();
			while(it.hasNext()){
				Integer key= it.next();
				// Keys are the group ids, so this linear scan finds what get(groupId) would, for
				// maps built by makeNewGIP.
				if(groupsInProfile.get(key).getGroupId() == groupId) {
					targetGroup = groupsInProfile.get(key);
					break;
				}
			}
		}
		return targetGroup;
	}

	public boolean initActiveProfile(int profileId, Boolean failSafe) { // if failSafe is true always ensure a profile is initialized
		// Null is treated as false.
		if(failSafe==null) failSafe=false;
		if (allProfiles != null) {
			com.bridenia.rf.bbptt.core.BeOnProfile beOnProfile = new com.bridenia.rf.bbptt.core.BeOnProfile();
			// The returned status is ignored, so on failure the converter sees an unfilled
			// profile.
			Core.instance().getProfile(profileId, beOnProfile);
			setActiveProfile(ProfileConverter.convert(beOnProfile));
			ScanListSettings.updateScanMaskMapForProfile(null);
			// With failSafe true the first profile always wins, even over a valid profile just
			// loaded; with an empty list the loaded profile is kept.
			if ((getActiveProfile() == null || failSafe) && allProfiles.size() > 0) {
				setActiveProfile(allProfiles.get(0));
			}
		} else {
			activeProfile = null;
			selectedGroup = null;
		}
		return true;
	}

	public void initSelectedGroup(){
		if (activeProfile != null) {
			if(activeProfile.getSelectedGroup()==null){
				logger.info("Patch is resulting in no selGroup");
				activeProfile.setSelectedGroup();
			}
			// The saved group is restored only when restoring is requested, the group exists in
			// the groups-in-profile map and it differs from the profile's own selection; the flag
			// is then cleared so it happens once.
			if(Property.ShouldRestoreGroup.value.getBoolean() && Property.GroupId.value.getInteger() != null && getInstance().getGroupById(Property.GroupId.value.getInteger()) != null
					&& Property.GroupId.value.getInteger() != activeProfile.getSelectedGroup().getCoreGroupId().getGroupId() ) {
				BeOnGroupId thisGroupID = new BeOnGroupId(Property.GroupId.value.getInteger());
				BeOnGroup thisGroup = GroupConverter.groupFromEntity(thisGroupID);
				logger.info("This should happen in a patch maybe? groupID & name: "+ thisGroupID.getGroupId() + " " + thisGroup.getName());
				setSelectedGroup(thisGroup);
				Property.ShouldRestoreGroup.value = new Value(false);
			}else {
				logger.info("Patch but didnt do the restore above?"+Property.GroupId.value.getInteger());
				setSelectedGroup(activeProfile.getSelectedGroup());
			}

		}
	}




	/**
	 * Find a profile by its name
	 * @return the first match or null
	 */
	public BeOnProfile findProfileByName(String profileName) {
		if(allProfiles==null || allProfiles.isEmpty()) return null;
		for(BeOnProfile profile : allProfiles) {
			// Profiles with an empty name never match, and a null profileName throws unless the
			// list is empty.
			if(!profile.getName().isEmpty() && profileName.equals(profile.getName())) {
				return profile;
			}
		}
		return null;
	}

	public List<BeOnGroup> getAllGroups(){

		// Without both an active profile and a selected group the result is an empty list, not
		// null.
		if(activeProfile != null && selectedGroup != null) {
			return activeProfile.getAllGroups(selectedGroup, this.scanningEnabled);
		} else {
			return new ArrayList<BeOnGroup>();
		}
	}

	public List<BeOnGroup> getAllGroupsScanningEnabled() {
		List<BeOnGroup> scanningEnabledGroups = new ArrayList<BeOnGroup>();
		if(activeProfile != null) {
			BeOnGroup p1Group = activeProfile.getP1Group();
			if(p1Group != null) {
				// Clones are returned so that setting the scan priority does not change the
				// profile's own groups.
				BeOnGroup g = p1Group.clone();
				g.setScanPriority(BeOnGroup.GroupScanPriority.SCAN_PRIORITY_ONE);
				scanningEnabledGroups.add(g);
			}

			BeOnGroup p2Group = activeProfile.getP2Group();
			if(p2Group != null) {
				BeOnGroup g = p2Group.clone();
				g.setScanPriority(BeOnGroup.GroupScanPriority.SCAN_PRIORITY_TWO);
				scanningEnabledGroups.add(g);
			}

			for(BeOnGroup g : activeProfile.getP3Groups()) {
				BeOnGroup g2 = g.clone();
				g2.setScanPriority(BeOnGroup.GroupScanPriority.SCAN_PRIORITY_THREE);
				scanningEnabledGroups.add(g2);
			}
		}
		return scanningEnabledGroups;
	}

	public void setAllProfiles(List<BeOnProfile> allProfiles) {
		if(this.allProfiles != null){
			// Cleared and refilled in place, so references already held to the list stay valid and
			// see the new content.
			this.allProfiles.clear();
			this.allProfiles.addAll(allProfiles);
		}
	}

	public List<BeOnProfile> getAllProfiles() {
		return this.allProfiles;
	}

	public void setActiveProfile(BeOnProfile activeProfile) {
		this.activeProfile = activeProfile;
		initSelectedGroup();
	}

	public BeOnProfile getActiveProfile() {
		return this.activeProfile;
	}

	public void setSelectedGroup(BeOnGroup selectedGroup) {
		// A null group or a missing active profile leaves the current selection unchanged.
		if(activeProfile != null && selectedGroup != null) {
			this.selectedGroup = selectedGroup;
			//set the scan priority based on the current scan status of the active profile
			this.selectedGroup.setScanPriority(activeProfile.getGroupScanPriority(this.selectedGroup.getGroupId(), this.scanningEnabled));
		}
	}

	public BeOnGroup getSelectedGroup() {
		return this.selectedGroup;
	}


	public BeOnGroup getDefaultEmergencyGroup(){
		BeOnGroup group = null;
		if (activeProfile != null){
			group = activeProfile.getDefaultEmergencyGroup();
			if(group!=null) group = group.clone();
		}
		return group;
	}

	public void setSelectedGroupScanPriority(){

		if(selectedGroup == null) {
			logger.warn("setSelectedGroupScanPriority, selectedGroup is null");
			return;
		}
		if(activeProfile == null) {
			logger.warn("setSelectedGroupScanPriority, activeProfile is null");
			return;
		}
		//set the scan priority based on the current scan status of the active profile
		this.selectedGroup.setScanPriority(activeProfile.getGroupScanPriority(this.selectedGroup.getGroupId(), this.scanningEnabled));
	}

	/**
	 * Reads the setting from core, not the scanningEnabled field, which is set by
	 * setScanningEnabled and is what the scan priority is worked out from.
	 */
	public boolean isScanningEnabled() {
		return Core.instance().isScanningEnabled();
	}

	public boolean setScanningEnabled(boolean value) {
		//need to enable or disable scanning from CORE
		this.scanningEnabled = value;
        return RequestProxy.setScanningEnabled(value);
	}

	public boolean isGroupWasNotInScanList() {
		return groupWasNotInScanList;
	}

	public void setGroupWasNotInScanList(boolean groupWasNotInScanList) {
		this.groupWasNotInScanList = groupWasNotInScanList;
	}

	/**
	 * @return the BeOnNextCall contact
	 */
	public BeOnNextCall getNextCallContact() {
		return nextCallContact;
	}

	/**
	 * Set/overwrite the BeOnNextCall contact
	 */
	public synchronized void setNextCallContact(BeOnNextCall bc) {
		// resolve the call target from the group or user id when it is missing
		if(bc.getTargetEntity() == null){
			if(bc.getCallType() == BeOnNextCall.CallType.CT_Group) {
				BeOnGroupInProfile targetGroup = getInstance().getGroupById((int) bc.getGroupId().getVoiceGroupId());
				bc.setTargetEntity(targetGroup);
			} else if(bc.getCallType() == BeOnNextCall.CallType.CT_Contact){
				bc.setTargetEntity(UserConverter.convertBack(bc.getUserId()));
			}
		}

		nextCallContact = bc;
	}

	/**
	 * @return the current next call contact, or one built from the selected profile
	 * and selected group in core if no next call is set.
	 */
	public BeOnNextCall getCurrentNextCall() {
		int groupIndex = Core.instance().getSelectedGroupIndex();
		int profileIndex = Core.instance().getSelectedProfileIndex();

		// Used once, right after a default group is chosen: it builds the next call from the
		// selected group, then clears the flag.
		if(isFirstDefaultGroupSelected && selectedGroup!=null) {
			BeOnNextCall initialNextCall = new BeOnNextCall(selectedGroup);
			initialNextCall.setTargetEntity(GroupConverter.convertBack(selectedGroup));
			getInstance().setNextCallContact(initialNextCall);
			// reset the isFirstDefaultGroupSelected flag
			resetIsFirstDefaultGroupSelected();
			// A clone is returned so callers cannot change the stored next call.
			return this.nextCallContact.clone();
		} else if(nextCallContact != null){
			return this.nextCallContact.clone();
		} else if (profileIndex < 0 || groupIndex < 0)				{
			// Check the parameters
			logger.error("PTTCRASH: profileIndex < 0 || groupIndex < 0");
			return null;
		} else {
			// Obtain the profile.
			com.bridenia.rf.bbptt.core.BeOnProfile beOnProfile = new com.bridenia.rf.bbptt.core.BeOnProfile();
			if (Core.instance().getProfile(
					profileIndex, beOnProfile) != IBbPttCore.Status.STATUS_SUCCESS)
			{
				// Something went wrong and the profile was not obtained.
				logger.error("PTTCRASH: Core.instance().getProfile(profileIndex, profile)");
				return null;
			}
			// Obtain the group.
			BeOnGroupInProfile groupActive  = new BeOnGroupInProfile();
			if (Core.instance().getGroupInProfile(profileIndex, groupIndex, groupActive)
					!= IBbPttCore.Status.STATUS_SUCCESS)
			{
				// Something went wrong and the group was not obtained.
				logger.error("PTTCRASH: Core.instance().getGroupInProfile(profileIndex, groupIndex, group)");
				return null;
			}
			// Got the group and profile, now create a next call object.
			nextCallContact = new BeOnNextCall(groupActive);
			return this.nextCallContact.clone();

		}
	}

	public BeOnGroup getGroupFromActiveProfile(VoiceGroupId groupId) {
		BeOnGroup group = null;
		if (activeProfile != null) {
			/*
			 * get the groupInProfile by groupId from profile that is
			 * currently selected
			 */
			group = activeProfile.findGroupById(groupId);

			if (group == null) {
				// fall back to getGroupFromSaid
				group = getGroupFromSaid(groupId);
			}

		}
		return (group);
	}
	public BeOnGroup getGroupFromSaid(VoiceGroupId groupId) {
		return null;
	}

	/**
	 * Fast-lookup of core contact by the given user ID. Note this has to load
	 * all the contacts locally to cache the lookup map.
	 * @param userId the user ID of whoever they are looking for
	 * @return the contact associated with the given ID or null
	 */
	public BeOnContact getContactByUserID(BeOnUserId userId) {
		// An empty map is rebuilt from core on every lookup, so a miss when there are no contacts
		// costs a full reload each time.
		if (contactMap == null || contactMap.isEmpty()) setUpContactMap();
		return contactMap.get(userId);
	}

	public void addContactToContactMap(BeOnContact bocontact){
		if(bocontact != null){
			contactMap.put(UserConverter.convertBack(bocontact.getUserId()), bocontact);
		}
	}
	public void deleteContactFromContactMap(BeOnContact bocontact){
		if(bocontact != null){
			contactMap.remove(UserConverter.convertBack(bocontact.getUserId()));
		}
	}

	public void deleteContactFromContactMap(com.bridenia.rf.bbptt.common.contact.BeOnContact contact){
		if(contact != null){
			contactMap.remove(contact.getUserId());
		}
	}

	public void addContactToContactMap(com.bridenia.rf.bbptt.common.contact.BeOnContact bocontact){
		if(bocontact != null){
			contactMap.put(bocontact.getUserId(), ContactConverter.convert(bocontact));
		}
	}
	/** pulls all the personality's contacts down and cache them in an internal lookup map */
	public void setUpContactMap(){
		if(contactMap == null){
			contactMap = new HashMap<BeOnUserId, BeOnContact>();
		}
		com.bridenia.rf.bbptt.common.contact.BeOnContact[] contacts = Core.contactManager().getAllContacts();
		if (contacts == null)
			return;
		for(com.bridenia.rf.bbptt.common.contact.BeOnContact beOnContact : contacts){
			BeOnContact boContact = ContactConverter.convert(beOnContact);
			// Keyed by the core contact's user id, matching the key used by the core-contact add
			// and delete methods.
			contactMap.put(beOnContact.getUserId(),boContact );
		}
	}
}
