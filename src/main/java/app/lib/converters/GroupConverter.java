/*
 * Converts voice-group data between the core PTT types and the app's BeOnGroup model. from asks
 * Core to fill a core group by id, then hands it to convert. convert copies the core fields and,
 * for profile groups, their flags, scan priority and index, then queries Core for patch or
 * simulselect membership, the current emergency group and the talk-back timer. convertBack
 * rebuilds a profile group from an app group, and groupFromEntity searches the active profile's
 * groups instead.
 */
package app.lib.converters;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.core.BeOnEntity;
import com.bridenia.rf.bbptt.core.BeOnGroupId;
import com.bridenia.rf.bbptt.core.BeOnGroupInProfile;
import com.bridenia.rf.bbptt.core.BeOnPatchId;
import com.bridenia.rf.bbptt.core.BeOnSimulselectId;
import com.bridenia.rf.bbptt.core.IBbPttCore;
import com.bridenia.rf.beonptt.core.common.types.BeOnGroup;
import com.bridenia.rf.beonptt.core.common.types.BeOnGroup.GroupScanPriority;
import com.bridenia.rf.beonptt.core.common.types.BeOnPersonality;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.util.ArrayList;
import java.util.List;

public class GroupConverter {

    /**
     * Only 0 to 3 have a mapping; any other value, such as 7, falls to SCAN_PRIORITY_NONE, so 7
     * round-trips to 0.
     */
    public static GroupScanPriority convertPriorities(final int priority) {
        switch (priority) {
            case 0:
                return GroupScanPriority.SCAN_PRIORITY_NONE;
            case 1:
                return GroupScanPriority.SCAN_PRIORITY_ONE;
            case 2:
                return GroupScanPriority.SCAN_PRIORITY_TWO;
            case 3:
                return GroupScanPriority.SCAN_PRIORITY_THREE;
            default:
                return GroupScanPriority.SCAN_PRIORITY_NONE;
        }
    }

    /**
     * priority must not be null, since switching on a null enum throws NullPointerException;
     * SCAN_PRIORITY_NONE yields 0.
     */
    public static int convertPrioritiesBack(final GroupScanPriority priority) {
        switch (priority) {
            case SCAN_PRIORITY_ONE:
                return 1;
            case SCAN_PRIORITY_TWO:
                return 2;
            case SCAN_PRIORITY_THREE:
                return 3;
        }
        return 0;
    }

    public static BeOnGroup from(final VoiceGroupId voiceGroupId) {
        com.bridenia.rf.bbptt.core.BeOnGroup group = new com.bridenia.rf.bbptt.core.BeOnGroup();
        group.setGroupId((int) voiceGroupId.getVoiceGroupId());

        IBbPttCore.Status status = Core.instance().getGroupById(group);
        // Any non-success status, such as an unknown id, yields null rather than a half-filled
        // group.
        if (status != IBbPttCore.Status.STATUS_SUCCESS) {
            return null;
        }

        return convert(group);
    }

    public static BeOnGroup convert(final BeOnGroupId groupId) {
        BeOnGroup group = new BeOnGroup();
        group.setGroupId(GroupIdConverter.convert(groupId));
        // A bare id carries no name or profile data, so only the id is set.
        if (!(groupId instanceof com.bridenia.rf.bbptt.core.BeOnGroup)) {
            return group;
        }
        final com.bridenia.rf.bbptt.core.BeOnGroup coreGroup = (com.bridenia.rf.bbptt.core.BeOnGroup) groupId;
        group.setName(coreGroup.getName());
        // -1 marks a group outside the profile; profile groups overwrite it with their group
        // index, which convertBack reads back.
        group.setDbId(-1);
        group.setCoreGroupId(groupId);
        if (groupId instanceof BeOnGroupInProfile) {
            BeOnGroupInProfile pGroup = (BeOnGroupInProfile) groupId;
            group.setEmergencyDeclarable(pGroup.isEmergencyDeclarable());
            group.setSupervisor(pGroup.isSupervisor());
            group.setScanPriority(convertPriorities(pGroup.getScanPriority()));
            group.setDbId(pGroup.getGroupIndex());
        }
        List<BeOnEntity> entities = new ArrayList<>();
        Core.instance().getPatchesAndSimulselectsForEntity(groupId, entities);
        // Only the first entity counts: a simulselect with SAID 12 gives SS_12, a patch gives
        // P_12; otherwise the name is empty and the type is left unset.
        if (entities.size() > 0) {
            final BeOnEntity first = entities.get(0);
            if (first instanceof BeOnSimulselectId) {
                group.setPatchSSName(String.format("SS_%d", ((BeOnSimulselectId) first).getSaid()));
                group.setPatchSSType(BeOnGroup.GroupPatchSSType.PATCHSS_GROUP_SIMULSELECT);
            } else if (first instanceof BeOnPatchId) {
                group.setPatchSSName(String.format("P_%d", ((BeOnPatchId) first).getSaid()));
                group.setPatchSSType(BeOnGroup.GroupPatchSSType.PATCHSS_PATCH);
            } else {
                group.setPatchSSName("");
            }
        } else {
            group.setPatchSSName("");
        }
        com.bridenia.rf.bbptt.core.BeOnGroup currentEmergency = new com.bridenia.rf.bbptt.core.BeOnGroup();
        Core.instance().getCurrentEmergencyGroup(currentEmergency);
        // The group is the default emergency group only when it equals the one Core reports as
        // current.
        group.setDefaultEmergency(currentEmergency.equals(groupId));
        group.setHangTimer(Core.instance().getTalkBackTimerDuration());
        return group;
    }

    public static BeOnGroupInProfile convertBack(final BeOnGroup group) {
        BeOnGroupInProfile result = new BeOnGroupInProfile();
        result.setGroupId((int) group.getGroupId().getVoiceGroupId());
        result.setName(group.getName());
        result.setEmergencyDeclarable(group.isEmergencyDeclarable());
        result.setSupervisor(group.isSupervisor());
        result.setScanPriority(convertPrioritiesBack(group.getScanPriority()));
        // The database id carries the group index of profile groups.
        result.setGroupIndex(group.getDbId());
        return result;
    }

    public static BeOnGroup groupFromEntity(BeOnEntity groupEntity) {
        final BeOnGroupId group = (BeOnGroupId) groupEntity;
        final BeOnPersonality personality = BeOnPersonality.getInstance();
        BeOnGroup thisGroup = null;
        for (BeOnGroup g : personality.getActiveProfile().getAllGroups()) {
            // The loop does not stop at a match, so the last group with this id wins; null means
            // no match, and a non-group entity fails the cast above.
            if (g.getCoreGroupId().getGroupId() == group.getGroupId()) {
                thisGroup = g;
            }
        }
        return thisGroup;
    }
}
