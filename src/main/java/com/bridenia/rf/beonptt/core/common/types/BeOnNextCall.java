/*
 * Captures the target of the next push-to-talk call as either a group or a contact, built from a
 * core entity, an application contact or group, or a past call event. Each constructor picks the
 * call type and fills only the identifiers that fit it. For group targets it asks Core.instance()
 * for patch or simulselect entities; if any are found, patchCall is set and the first one is kept
 * in patchSSId. clone() rebuilds a copy through the setters with new id objects. isEmergencyCall
 * asks Core at the moment it is called instead of storing a flag.
 */
package com.bridenia.rf.beonptt.core.common.types;

import app.lib.converters.GroupIdConverter;
import app.lib.converters.UserConverter;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.core.BeOnEntity;
import com.bridenia.rf.bbptt.core.BeOnUser;
import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.core.common.userEvents.ICallEvent;
import com.bridenia.rf.beonptt.core.common.util.BeOnUtilities;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BeOnNextCall implements Serializable, Cloneable {

    public enum CallType {
        CT_Group,
        CT_Contact
    }

    private static final long serialVersionUID = -85715295628496576L;
    private static final Logger logger = Logger.getLogger("BeOnNextCall");

    private BeOnEntity targetEntity;
    private CallType callType;
    private String targetName;
    private String targetStrUserId;
    private VoiceGroupId targetGroupId = null;
    private UserId targetUserId = null;
    /**
     * Defaults to 1; among the constructors, only the BeOnGroup one replaces it.
     */
    private short talkerClass = 1;
    private boolean confirmedCall = false;

    /**
     * The group constructors set patchCall and patchSSId together: true with the first patch or
     * simulselect entity found, or false with null. No constructor sets nonPatchGroupId; only its
     * setter and clone do.
     */
    private boolean patchCall = false;
    private VoiceGroupId nonPatchGroupId = null;
    private BeOnEntity patchSSId = null;

    public BeOnNextCall() {
    }

    public BeOnNextCall(BeOnEntity targetEntity) {
        this.targetEntity = targetEntity;
        // Only BeOnGroup and BeOnUser entities are handled; any other entity is logged and leaves
        // call type, name and ids null, though targetEntity stays set.
        if (targetEntity instanceof com.bridenia.rf.bbptt.core.BeOnGroup) {
            com.bridenia.rf.bbptt.core.BeOnGroup targetGroup = (com.bridenia.rf.bbptt.core.BeOnGroup) targetEntity;
            List<BeOnEntity> patchList = new ArrayList<BeOnEntity>();
            // Core is handed an empty list to fill for this group, and only its first entry is
            // used.
            Core.instance().getPatchesAndSimulselectsForEntity(targetEntity, patchList);
            if (patchList.size() > 0) {
                this.setPatchSSId(patchList.get(0));
                this.setPatchCall(true);
            }
            else {
                this.setPatchSSId(null);
                this.setPatchCall(false);
                this.setTargetName(targetGroup.getName());
            }
            this.setCallType(CallType.CT_Group);
            // The group id is converted in both branches, whereas the BeOnGroup constructor sets
            // it only for non-patch groups.
            this.targetGroupId = GroupIdConverter.convert(targetGroup);
        }
        else if (targetEntity instanceof BeOnUser) {
            BeOnUser targetUser = (BeOnUser) targetEntity;
            this.setTargetName(targetUser.getName());
            this.setCallType(CallType.CT_Contact);
            this.targetUserId = UserConverter.convert(targetUser);
        }
        else {
            logger.error("BeOnEntity not supported by BeOnNextCall");
        }
    }

    public BeOnNextCall(BeOnContact contact) {
        this.setCallType(CallType.CT_Contact);
        // Copies the four parts of the contact's user id into a new UserId object rather than
        // keeping the contact's own.
        UserId nextUserId = new UserId(contact.getUserId().getRegionId(),
                                       contact.getUserId().getAgencyId(),
                                       contact.getUserId().getUserId(),
                                       contact.getUserId().getWacn());
        this.setTargetStrUserId(contact.getStrUserId());
        this.setTargetName(contact.getNickName());
        this.setTargetEntity(contact.getCoreUserId());
        this.setUserId(nextUserId);
    }

    public BeOnNextCall(BeOnGroup group) {
        // A null group leaves every field at its default: no call type, talker class 1, not
        // confirmed, not a patch.
        if (group != null) {
            this.setCallType(CallType.CT_Group);
            List<BeOnEntity> coreGroupID = new ArrayList<BeOnEntity>();
            Core.instance().getPatchesAndSimulselectsForEntity(group.getCoreGroupId(), coreGroupID);
            // With a patch or simulselect found, no group id is set, so patchSSId is the only
            // identifier of the target.
            if (coreGroupID.size() > 0) {
                //Patch/Simulselect entity
                this.setPatchSSId(coreGroupID.get(0));
                this.setPatchCall(true);
                this.setTargetName(group.getName());
            }
            else {
                //regular called group
                this.setPatchSSId(null);
                this.setPatchCall(false);
                this.setTargetName(group.getName());
                // Wraps the group's numeric voice group id in a new VoiceGroupId.
                VoiceGroupId voiceGroupId = new VoiceGroupId(group.getGroupId().getVoiceGroupId());
                this.setGroupId(voiceGroupId);
            }
            this.setTalkerClass(group.getTalkerClass());
            this.setConfirmedCall(group.isConfirmed());
        }
    }

    /**
     * Events are always treated as contact calls; targetEntity stays null, so isEmergencyCall
     * passes null to Core for such a call.
     */
    public BeOnNextCall(ICallEvent event) {
        this.setCallType(CallType.CT_Contact);
        UserId nextUserId = null;
        // An incoming event targets its source, so the next call goes back to the caller; an
        // outgoing one repeats the call to its destination.
        if (event.isIncoming()) {
            this.setTargetName(event.getSourceName());
            nextUserId = new UserId(event.getSourceUserId().getRegionId(),
                                           event.getSourceUserId().getAgencyId(),
                                           event.getSourceUserId().getUserId(),
                                           event.getSourceUserId().getWacn());
        }
        else {
            this.setTargetName(event.getDestName());
            nextUserId = new UserId(event.getDestinationId().getRegionId(),
                                           event.getDestinationId().getAgencyId(),
                                           event.getDestinationId().getUserId(),
                                           event.getDestinationId().getWacn());
        }
        this.setUserId(nextUserId);
        // The string form is derived from the UserId just built, so both forms describe the same
        // user.
        this.setTargetStrUserId(BeOnUtilities.convertUserIdToString(nextUserId));
    }

    /**
     * Builds the copy through the no-arg constructor and setters rather than super.clone(). The
     * target entity is copied through cloneEntity and the id objects are rebuilt, but patchSSId is
     * passed by reference, so both objects share it.
     */
    @Override
    public BeOnNextCall clone() {
        BeOnNextCall cloneNextCall = new BeOnNextCall();
        if (this.targetEntity != null) {
            cloneNextCall.setTargetEntity(this.targetEntity.cloneEntity());
        }
        cloneNextCall.setCallType(this.callType);
        cloneNextCall.setConfirmedCall(this.confirmedCall);
        cloneNextCall.setPatchCall(this.patchCall);
        if (this.patchSSId != null) {
            cloneNextCall.setPatchSSId(this.patchSSId);
        }
        if (this.targetGroupId != null) {
            cloneNextCall.setGroupId(new VoiceGroupId(this.targetGroupId.getVoiceGroupId()));
        }

        if (this.nonPatchGroupId != null) {
            cloneNextCall.setNonPatchGroupId(new VoiceGroupId(this.getNonPatchGroupId().getVoiceGroupId()));
        }
        cloneNextCall.setTalkerClass(this.talkerClass);
        cloneNextCall.setTargetName(this.targetName);
        cloneNextCall.setTargetStrUserId(this.targetStrUserId);
        if (this.targetUserId != null) {
            cloneNextCall.setUserId(new UserId(this.targetUserId.getRegionId(),
                                               this.targetUserId.getAgencyId(),
                                               this.targetUserId.getUserId(),
                                               this.targetUserId.getWacn()));
        }
        return cloneNextCall;
    }

    public void setPatchSSId(BeOnEntity patchSSId) {
        this.patchSSId = patchSSId;
    }

    public BeOnEntity getPatchSSId() {
        return patchSSId;
    }

    public void setTargetEntity(BeOnEntity targetEntity) {
        this.targetEntity = targetEntity;
    }

    public BeOnEntity getTargetEntity() {
        return targetEntity;
    }

    public boolean isEmergencyCall() {
        // Evaluated on every call from Core's current emergency state for the target entity, so
        // the result can change while this object does not.
        return Core.instance().isInEmergency(this.getTargetEntity());
    }

    public CallType getCallType() {
        return callType;
    }

    public void setCallType(CallType callType) {
        this.callType = callType;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getTargetStrUserId() {
        return targetStrUserId;
    }

    public void setTargetStrUserId(String targetStrUserId) {
        this.targetStrUserId = targetStrUserId;
    }

    public VoiceGroupId getGroupId() {
        return targetGroupId;
    }

    public void setGroupId(VoiceGroupId groupId) {
        this.targetGroupId = groupId;
    }

    public UserId getUserId() {
        return targetUserId;
    }

    public void setUserId(UserId userId) {
        this.targetUserId = userId;
    }

    public short getTalkerClass() {
        return talkerClass;
    }

    public void setTalkerClass(short talkerClass) {
        this.talkerClass = talkerClass;
    }

    public boolean isConfirmedCall() {
        return confirmedCall;
    }

    public void setConfirmedCall(boolean confirmedCall) {
        this.confirmedCall = confirmedCall;
    }

    public boolean isPatchCall() {
        return patchCall;
    }

    public void setPatchCall(boolean patchCall) {
        this.patchCall = patchCall;
    }

    public VoiceGroupId getNonPatchGroupId() {
        return nonPatchGroupId;
    }

    public void setNonPatchGroupId(VoiceGroupId nonPatchGroupId) {
        this.nonPatchGroupId = nonPatchGroupId;
    }
}
