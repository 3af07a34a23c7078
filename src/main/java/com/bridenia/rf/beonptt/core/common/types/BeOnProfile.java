/*
 * Models a profile: identity fields, an emergency behavior, and talk groups split into a
 * first-priority group, a second-priority group and a list of third-priority groups, plus a
 * selected (standby) group and a default emergency group. A separate allGroups list backs the
 * lookups, getGroupCount and isSupervisor; it is filled by setAllGroups(List) or lazily by
 * getAllGroups(BeOnGroup, boolean), and setting the p1, p2 or p3 groups does not update it.
 * setAllGroups(BeOnGroup, boolean) stamps scan priorities on the p1, p2 and p3 groups other than
 * the selected one. The copy constructor and clone build new BeOnGroup objects for the single
 * groups, copy the group lists by reference, choose a selected group if none is set and reapply
 * scan priorities.
 */
package com.bridenia.rf.beonptt.core.common.types;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.core.common.types.BeOnGroup.GroupScanPriority;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class BeOnProfile implements Comparable<BeOnProfile>, Cloneable {

    private static final Logger logger = Logger.getLogger("BeOnProfile");

    /**
     * Each behavior carries a short code; fromShort turns a stored code back into a constant.
     */
    public enum ProfileEmergencyBehavior {
        BEHAVIOR_NONE((short) 0), BEHAVIOR_SELF_ONLY((short) 1), BEHAVIOR_FIXED_GROUP_SELF(
                (short) 4), BEHAVIOR_SELECTED_GROUP_SELF((short) 5), BEHAVIOR_FIXED_GROUP(
                (short) 6), BEHAVIOR_SELECTED_GROUP((short) 7);

        short behavior;

        ProfileEmergencyBehavior(short behavior) {
            this.behavior = behavior;
        }

        public short toShort() {
            return behavior;
        }

        /**
         * Filled by the static block below, which runs after the enum constants exist, so values()
         * already returns all six.
         */
        private static final Map<Short, ProfileEmergencyBehavior> shortToTypeMap = new HashMap<Short, ProfileEmergencyBehavior>();
        static {
            for (ProfileEmergencyBehavior type : ProfileEmergencyBehavior.values()) {
                shortToTypeMap.put(type.behavior, type);
            }
        }

        /**
         * Codes 2 and 3 are rewritten to 4 and 5 before the lookup, and any code with no entry
         * falls back to BEHAVIOR_NONE; e.g. fromShort(2) gives BEHAVIOR_FIXED_GROUP_SELF and
         * fromShort(9) gives BEHAVIOR_NONE.
         */
        public static ProfileEmergencyBehavior fromShort(short val) {
            if (val == 2) {
                val = BEHAVIOR_FIXED_GROUP_SELF.toShort();
            } else if (val == 3) {
                val = BEHAVIOR_SELECTED_GROUP_SELF.toShort();
            }
            ProfileEmergencyBehavior type = shortToTypeMap.get(val);
            return type == null ? BEHAVIOR_NONE : type;
        }
    }

    private int profileId = -1;
    private long dbid = -1;
    private String name = null;
    private String abbreviation = null;
    private int emergencyAutoKey = -1;
    private ProfileEmergencyBehavior emergencyBehavior = ProfileEmergencyBehavior.BEHAVIOR_NONE;
    private CopyOnWriteArrayList<BeOnGroup> p3Groups = new CopyOnWriteArrayList<BeOnGroup>();

    /**
     * Kept apart from p1Group, p2Group and p3Groups; addP3Group, setP1Group and setP2Group do not
     * change it.
     */
    private CopyOnWriteArrayList<BeOnGroup> allGroups = new CopyOnWriteArrayList<BeOnGroup>();

    // stores the profile's standby group
    private BeOnGroup selectedGroup = null;

    private BeOnGroup p1Group = null;
    private BeOnGroup p2Group = null;
    private BeOnGroup defaultEmergencyGroup = null;

    /**
     * The new lists hold the same BeOnGroup objects as this profile, so the scan priorities
     * stamped on p3 groups at the end of clone also change the original's p3 group objects.
     */
    public BeOnProfile clone() {
        BeOnProfile copy = new BeOnProfile();

        copy.setProfileId(getProfileId());
        copy.setDbId(getDbId());
        copy.setName(getName());
        copy.setAbbreviation(getAbbreviation());
        copy.setEmergencyAutoKey(getEmergencyAutoKey());
        copy.setEmergencyBehavior(getEmergencyBehavior());
        if (getP1Group() != null) {
            copy.setP1Group(new BeOnGroup(getP1Group()));
        }
        if (getP2Group() != null) {
            copy.setP2Group(new BeOnGroup(getP2Group()));
        }

        // An empty source list is not copied, so the copy keeps its own fresh empty list.
        if (getP3Groups() != null && !getP3Groups().isEmpty()) {
            copy.setP3Groups(new CopyOnWriteArrayList<BeOnGroup>(getP3Groups()));
        }
        if (allGroups != null && !allGroups.isEmpty()) {
            copy.setAllGroups(new CopyOnWriteArrayList<BeOnGroup>(allGroups));
        }
        if (getSelectedGroup() != null) {
            copy.setSelectedGroup(new BeOnGroup(getSelectedGroup()));
        }
        if (getDefaultEmergencyGroup() != null) {
            copy.setDefaultEmergencyGroup(new BeOnGroup(getDefaultEmergencyGroup()));
        }

        // setSelectedGroup() may still leave this null when no group qualifies; setAllGroups then
        // only logs an error and sets no priorities.
        if (copy.getSelectedGroup() == null) {
            copy.setSelectedGroup();
        }
        // The scanning flag is read from BeOnPersonality.getInstance() at the moment of copying.
        copy.setAllGroups(copy.getSelectedGroup(), BeOnPersonality.getInstance().isScanningEnabled());

        return copy;
    }

    public BeOnProfile() {
    }

    /**
     * Abbreviation stays null, emergencyAutoKey -1 and all groups empty; the int dbId widens to
     * the long field.
     */
    public BeOnProfile(int dbId, int profileId, String profileName, ProfileEmergencyBehavior behavior) {
        setName(profileName);
        setEmergencyBehavior(behavior);
        setDbId(dbId);
        setProfileId(profileId);
    }

    /**
     * Mirrors clone step for step, except that it reads t.allGroups directly instead of through a
     * getter.
     */
    public BeOnProfile(BeOnProfile t) {
        dbid = t.getDbId();
        profileId = t.getProfileId();
        name = t.getName();
        abbreviation = t.getAbbreviation();
        emergencyAutoKey = t.getEmergencyAutoKey();
        emergencyBehavior = t.getEmergencyBehavior();
        if (t.getP1Group() != null) {
            p1Group = new BeOnGroup(t.getP1Group());
        }
        if (t.getP2Group() != null) {
            p2Group = new BeOnGroup(t.getP2Group());
        }
        if ((t.getP3Groups() != null) && (!t.getP3Groups().isEmpty())) {
            p3Groups = new CopyOnWriteArrayList<BeOnGroup>(t.getP3Groups());
        }
        if ((t.allGroups != null) && (!t.allGroups.isEmpty())) {
            allGroups = new CopyOnWriteArrayList<BeOnGroup>(t.allGroups);
        }
        if (t.getSelectedGroup() != null) {
            selectedGroup = new BeOnGroup(t.getSelectedGroup());
        }
        if (t.getDefaultEmergencyGroup() != null) {
            defaultEmergencyGroup = new BeOnGroup(t.getDefaultEmergencyGroup());
        }
        if (selectedGroup == null) {
            setSelectedGroup();
        }
        setAllGroups(selectedGroup, BeOnPersonality.getInstance().isScanningEnabled());
    }

    /**
     * Checks p1 first, then p2; any other id, even one not in this profile, gets
     * SCAN_PRIORITY_THREE. groupId must be non-null when p1Group or p2Group is set.
     */
    public GroupScanPriority getGroupScanPriority(VoiceGroupId groupId, boolean isScanningEnabled) {
        GroupScanPriority scanPriority;
        if ((p1Group != null) && groupId.equals(p1Group.getGroupId())) {
            scanPriority = GroupScanPriority.SCAN_PRIORITY_ONE;
        } else if ((p2Group != null) && (groupId.equals(p2Group.getGroupId()))) {
            scanPriority = GroupScanPriority.SCAN_PRIORITY_TWO;
        } else {
            scanPriority = GroupScanPriority.SCAN_PRIORITY_THREE;
        }
        return scanPriority;
    }

    /**
     * Replaces the contents of the existing list in place, so references already handed out by
     * getAllGroups(BeOnGroup, boolean) see the new groups.
     */
    public void setAllGroups(List<BeOnGroup> groups) {
        allGroups.clear();
        allGroups.addAll(groups);
    }

    /**
     * Does not add or remove entries in allGroups; it only makes sure the list exists and then
     * updates scan priorities on the p1, p2 and p3 groups.
     */
    public void setAllGroups(BeOnGroup selectedGroup, boolean isScanningEnabled) {
        if (allGroups == null) {
            allGroups = new CopyOnWriteArrayList<BeOnGroup>();
        }
        // A selected group with voice group id 0 or less is rejected: the error is logged and no
        // priority changes.
        if (selectedGroup != null && selectedGroup.getGroupId().getVoiceGroupId() > 0) {
            if (isScanningEnabled) {
                setAllGroupsScanEnabled(selectedGroup.getGroupId());
            } else {
                setAllGroupsScanDisabled(selectedGroup.getGroupId());
            }
        } else {
            logger.error("BeOnProfile: setAllGroups: Invalid selected group");
        }
    }

    /**
     * Every group in allGroups whose id differs from the given group's id gets SCAN_PRIORITY_NONE;
     * a null group clears them all.
     */
    public void clearScanPriority(BeOnGroup group) {
        if (allGroups != null && !allGroups.isEmpty()) {
            boolean isSelected = false;

            for (BeOnGroup e : allGroups) {
                isSelected = (group != null && e != null && e.getGroupId().equals(group.getGroupId()));
                if (!isSelected) {
                    e.setScanPriority(GroupScanPriority.SCAN_PRIORITY_NONE);
                }
            }
        }
    }

    /**
     * p1 gets ONE, p2 gets TWO and each p3 group gets THREE; the selected group is skipped and
     * keeps whatever priority it had.
     */
    private void setAllGroupsScanEnabled(VoiceGroupId selectedGroupId) {
        if ((p1Group != null) && (!p1Group.getGroupId().equals(selectedGroupId))) {
            p1Group.setScanPriority(GroupScanPriority.SCAN_PRIORITY_ONE);
        }

        if ((p2Group != null) && (!p2Group.getGroupId().equals(selectedGroupId))) {
            p2Group.setScanPriority(GroupScanPriority.SCAN_PRIORITY_TWO);
        }

        if ((p3Groups != null) && (!p3Groups.isEmpty())) {
            for (BeOnGroup e : p3Groups) {
                if (!e.getGroupId().equals(selectedGroupId)) {
                    e.setScanPriority(GroupScanPriority.SCAN_PRIORITY_THREE);
                }
            }
        }
    }

    private void setEachGroupsScanDisabled(VoiceGroupId groupId) {
    }

    /**
     * Same walk as setAllGroupsScanEnabled, but every group except the selected one gets
     * SCAN_PRIORITY_NONE.
     */
    private void setAllGroupsScanDisabled(VoiceGroupId selectedGroupId) {
        if ((p1Group != null) && (!p1Group.getGroupId().equals(selectedGroupId))) {
            p1Group.setScanPriority(GroupScanPriority.SCAN_PRIORITY_NONE);
        }

        if ((p2Group != null) && (!p2Group.getGroupId().equals(selectedGroupId))) {
            p2Group.setScanPriority(GroupScanPriority.SCAN_PRIORITY_NONE);
        }

        if (p3Groups != null && !p3Groups.isEmpty()) {
            for (BeOnGroup e : p3Groups) {
                if (!e.getGroupId().equals(selectedGroupId)) {
                    e.setScanPriority(GroupScanPriority.SCAN_PRIORITY_NONE);
                }
            }
        }
    }

    /**
     * Builds a new list from p1, p2, then the p3 groups in that order, without reading the
     * allGroups field and without any duplicate check.
     */
    public ArrayList<BeOnGroup> getAllGroups() {
        ArrayList<BeOnGroup> allBeOnGroups = new ArrayList<BeOnGroup>();
        if (p1Group != null) {
            allBeOnGroups.add(p1Group);
        }
        if (p2Group != null) {
            allBeOnGroups.add(p2Group);
        }
        if ((p3Groups != null) && (p3Groups.size() > 0)) {
            allBeOnGroups.addAll(p3Groups);
        }
        return allBeOnGroups;
    }

    /**
     * The flag and, when scanning is off, the single group both come from BeOnPersonality, not
     * from this profile's own selectedGroup.
     */
    public ArrayList<BeOnGroup> getScannedGroups() {
        ArrayList<BeOnGroup> allBeOnGroups = new ArrayList<BeOnGroup>();
        if (BeOnPersonality.getInstance().isScanningEnabled()) {
            allBeOnGroups = getAllGroups();
        } else { // if scanning is disabled only the selected group is scanned
            allBeOnGroups.add(BeOnPersonality.getInstance().getSelectedGroup());
        }
        return allBeOnGroups;
    }

    /**
     * When allGroups is empty it first stamps scan priorities, then appends p1, p2 and the p3
     * groups; the live field list is returned, not a copy.
     */
    public List<BeOnGroup> getAllGroups(BeOnGroup selectedGroup, boolean isScanningEnabled) {
        List<BeOnGroup> wkList = allGroups;
        if (allGroups == null || allGroups.isEmpty()) {
            setAllGroups(selectedGroup, isScanningEnabled);
            allGroups.addAll(getAllGroups());
            wkList = allGroups;
        }
        return wkList;
    }

    /**
     * Prefers the allGroups size; when that list is empty it counts directly, e.g. p1 set, p2 null
     * and three p3 groups gives 4.
     */
    public int getGroupCount() {
        int cnt = 0;
        if (allGroups != null && !allGroups.isEmpty()) {
            cnt = allGroups.size();
        } else { // count the prioritized groups directly
            cnt = (p1Group != null) ? 1 : 0;
            cnt = cnt + ((p2Group != null) ? 1 : 0);
            if (p3Groups != null && !p3Groups.isEmpty()) {
                cnt = cnt + p3Groups.size();
            }
        }
        return cnt;
    }

    /**
     * Changes only p3Groups; allGroups is left as it is.
     */
    public void addP3Group(BeOnGroup emGroup) {
        p3Groups.add(emGroup);
    }

    /**
     * List.remove drops only the first element equal to emGroup under BeOnGroup.equals.
     */
    public void removep3Group(BeOnGroup emGroup) {
        if (p3Groups != null && !p3Groups.isEmpty()) {
            p3Groups.remove(emGroup);
        }
    }

    /**
     * Searches only allGroups and returns the first match, or null if nothing matches.
     */
    public BeOnGroup findGroupById(VoiceGroupId groupId) {
        BeOnGroup group = null;
        for (BeOnGroup e : allGroups) {
            if (e.getGroupId().equals(groupId)) {
                group = e;
                break;
            }
        }
        return group;
    }

    /**
     * Matches on the numeric voice group id and skips entries with a null group id.
     */
    public BeOnGroup findGroupByGroupId(long groupId) {
        BeOnGroup group = null;
        for (BeOnGroup e : allGroups) {
            if (e.getGroupId() != null && e.getGroupId().getVoiceGroupId() == groupId) {
                group = e;
                break;
            }
        }
        return group;
    }

    /**
     * Returns -1 when the list is empty or no group matches.
     */
    public int findGroupIndexById(VoiceGroupId voiceGroupId) {
        // idx is incremented before each comparison, so the first element is index 0; a match on
        // the third element returns 2.
        int idx = -1;
        if (allGroups != null && !allGroups.isEmpty()) {
            for (BeOnGroup e : allGroups) {
                ++idx;
                if (e.getGroupId().equals(voiceGroupId)) {
                    return idx;
                }
            }
        }
        return -1;
    }

    /**
     * gId is unboxed for each comparison, so it must be non-null whenever allGroups has entries.
     */
    public BeOnGroup findGroupByDbId(Integer gId) {
        BeOnGroup group = null;
        if (allGroups != null && !allGroups.isEmpty()) {
            for (BeOnGroup e : allGroups) {
                if (e.getDbId() == gId.intValue()) {
                    group = e;
                    break;
                }
            }
        }
        return group;
    }

    public int getProfileId() {
        return profileId;
    }

    public void setProfileId(int id) {
        this.profileId = id;
    }

    public long getDbId() {
        return dbid;
    }

    public void setDbId(long id) {
        this.dbid = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public int getEmergencyAutoKey() {
        return emergencyAutoKey;
    }

    public void setEmergencyAutoKey(int autokeyvalue) {
        this.emergencyAutoKey = autokeyvalue;
    }

    public ProfileEmergencyBehavior getEmergencyBehavior() {
        return emergencyBehavior;
    }

    public void setEmergencyBehavior(ProfileEmergencyBehavior emergencyBehavior) {
        this.emergencyBehavior = emergencyBehavior;
    }

    public List<BeOnGroup> getP3Groups() {
        return p3Groups;
    }

    /**
     * Clears and refills the existing list instead of replacing it, so callers holding the list
     * from getP3Groups see the new contents.
     */
    public void setP3Groups(List<BeOnGroup> p3Groups) {
        this.p3Groups.clear();
        this.p3Groups.addAll(p3Groups);
    }

    /**
     * Compares profileId and name; name must be non-null on this profile.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        BeOnProfile other = (BeOnProfile) obj;
        if (profileId != other.profileId)
            return false;
        if (!name.equals(other.name))
            return false;

        return true;
    }

    /**
     * Uses name only, which agrees with equals because equal profiles always share a name.
     */
    @Override
    public int hashCode() {
        return name.hashCode();
    }

    /**
     * Plain assignment; scan priorities are not recalculated here, which takes a separate call to
     * setAllGroups(BeOnGroup, boolean).
     */
    public void setSelectedGroup(BeOnGroup wkGroup) {
        try {
            selectedGroup = wkGroup;
        } catch (NullPointerException npe) {
            logger.error(npe.toString());
        }
    }

    public BeOnGroup getSelectedGroup() {
        return selectedGroup;
    }

    /**
     * Picks the first p3 group without checking its id, otherwise p2, then p1 when its voice group
     * id is positive; if none qualifies, the current selection is left unchanged.
     */
    public void setSelectedGroup() {
        if (p3Groups != null && !p3Groups.isEmpty()) {
            setSelectedGroup(p3Groups.get(0));
        } else if (p2Group != null && p2Group.getGroupId().getVoiceGroupId() > 0) {
            setSelectedGroup(p2Group);
        } else if (p1Group != null && p1Group.getGroupId().getVoiceGroupId() > 0) {
            setSelectedGroup(p1Group);
        }
    }

    public void setP1Group(BeOnGroup inGroup) {
        this.p1Group = inGroup;
    }

    public BeOnGroup getP1Group() {
        return p1Group;
    }

    public void setP2Group(BeOnGroup inGroup) {
        this.p2Group = inGroup;
    }

    public BeOnGroup getP2Group() {
        return p2Group;
    }

    public void setDefaultEmergencyGroup(BeOnGroup inGroup) {
        this.defaultEmergencyGroup = inGroup;
    }

    public BeOnGroup getDefaultEmergencyGroup() {
        return defaultEmergencyGroup;
    }

    /**
     * A null group or voice group id 0 gives false at once; otherwise the first equal entry in
     * allGroups decides, and no match gives false.
     */
    public boolean isSupervisor(BeOnGroup beOnGroup) {
        boolean result = false;
        if (beOnGroup != null && beOnGroup.getGroupId() != null
                && beOnGroup.getGroupId().getVoiceGroupId() != 0) {
            for (BeOnGroup e : allGroups) {
                if (e.equals(beOnGroup)) {
                    result = e.isSupervisor();
                    break;
                }
            }
        }
        return result;
    }

    /**
     * p3 groups are printed by numeric voice group id only, not by their full toString.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.name);
        sb.append("[");
        sb.append("profileid=").append(this.profileId);
        sb.append(",").append("dbid=").append(this.dbid);
        sb.append(",").append("emBeh=").append(this.emergencyBehavior);
        sb.append(",").append("emGroup=").append(this.defaultEmergencyGroup);
        sb.append(",").append("p1Group=").append(this.p1Group);
        sb.append(",").append("p2Group=").append(this.p2Group);
        sb.append(",").append("selGroup=").append(this.selectedGroup);
        sb.append(",").append("p3Groups=");
        if (p3Groups != null) {
            for (int i = 0; i < p3Groups.size(); i++) {
                sb.append(p3Groups.get(i).getGroupId().getVoiceGroupId());
                if (i != p3Groups.size()) {
                    sb.append(",");
                }
            }
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Equal profiles give 0; otherwise ordering is by profileId, e.g. ids 3 and 7 give -1. Two
     * profiles with the same id but different names also give 0 even though equals is false.
     */
    public int compareTo(BeOnProfile e2) {
        if (equals(e2)) {
            return 0;
        } else {
            int p1 = this.getProfileId();
            int p2 = e2.getProfileId();
            if (p1 < p2) {
                return -1;
            } else if (p1 == p2) {
                return 0;
            }

            return 1;
        }
    }

}
