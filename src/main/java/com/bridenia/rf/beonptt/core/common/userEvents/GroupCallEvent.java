/*
 * Models an outgoing group or patch call as a user event. The BeOnGroup constructor fills the
 * source from the local user and the destination from the group. It also picks between a plain
 * group call and a patch call from the group's patch type. clone builds an equal copy through
 * setters with new id objects, and setFailedCallParams turns the call type into its failed form.
 * Equality and hashing add the destination voice group id to the inherited fields.
 */
package com.bridenia.rf.beonptt.core.common.userEvents;

import app.lib.user.CurrentUserId;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.mobileTalk.application.User;
import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.core.common.events.BeOnStatusCodes;
import com.bridenia.rf.beonptt.core.common.types.BeOnGroup;
import com.bridenia.rf.beonptt.core.common.types.BeOnNextCall;
import com.bridenia.rf.beonptt.core.common.types.BeOnPersonality;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.util.Calendar;

/**
 *  This class represents group calling UserEvents.
 *
 */
public class GroupCallEvent extends CallEvent implements Cloneable
{
    /**
     * Fixed serialization version; changing it stops previously serialized events of this class
     * from being read back.
     */
    private static final long serialVersionUID = 9172567453244178555L;
    
    /**
     * Emergency flag kept here, apart from the inherited emergency-call flag; clone copies both,
     * but neither equals nor hashCode in this class looks at it.
     */
    private boolean             emergency = false;
    /**
     * Voice group the call targets: the patch id for a patch call, the group id otherwise. It is
     * the only field this class adds to equality and hashing.
     */
    private VoiceGroupId        destinationId = null;
    
    private static final Logger logger = Logger.getLogger("GroupCallEvent");
    
    
    /**
     *  Instantiates a new GroupCallEvent object.
     */
    public GroupCallEvent() 
    {
    }
    
    
    public GroupCallEvent(BeOnGroup group) 
    {
        super();
        // Here we are originating a call (OUTGOING CALL)
        this.setEventType(UserEventTypes.UEVT_GCALL);
        // The source is the local user, with the nickname from the contact record and the id from
        // CurrentUserId, so an event built here describes a call this device originates.
        this.setSourceName(User.getMeContact().getNickName());
        this.setSourceUserId(CurrentUserId.create());
        // Writes back the current incoming value unchanged, so the flag keeps whatever the
        // superclass already holds.
        this.setIncoming(isIncoming());
        // Start time is the wall-clock time of construction, in milliseconds.
        this.setStartTimeMsec(Calendar.getInstance().getTimeInMillis());
        this.setConfirmedCall(group.isConfirmed());
        this.setTalkerClass(group.getTalkerClass());
        // The group's patch type decides the event type and overrides the UEVT_GCALL set above:
        // PATCHSS_PATCH gives a patch call, every other type a group call.
        if (group.getPatchSSType() == BeOnGroup.GroupPatchSSType.PATCHSS_PATCH)
        {
            // Patch names get a P_ prefix, so a patch named Fire is shown as P_Fire.
            this.setDestName("P_" + group.getPatchSSName());
            this.setEventType(UserEventTypes.UEVT_PATCH_CALL);// PATCH CALL
            // The event holds its own VoiceGroupId, built from the patch id's number.
            this.setDestinationId(new VoiceGroupId(group.getPatchSSId().getVoiceGroupId()));
            VoiceGroupId vgi = new VoiceGroupId(group.getPatchSSId().getVoiceGroupId());
            // Encryption is set only on this patch path and only when the group is encrypted; the
            // group path leaves the encrypted flag at its inherited value.
            if (group.isEncrypted())
                this.setEncryptedCall(true);
        }
        else // Not a patch
        {
            // Plain group call: the destination id and name come from the group itself.
            this.setDestinationId(new VoiceGroupId(group.getGroupId().getVoiceGroupId()));
            this.setDestName(group.getName());
            this.setEventType(UserEventTypes.UEVT_GCALL);// GROUP CALL
        }
    }
    
    
    /**
     *  {@inheritDoc}
     */
    @Override
    public GroupCallEvent clone() {
        // Builds the copy through setters instead of Object.clone, so a field added to this class
        // or its parents is missing from clones unless it is also copied here.
        GroupCallEvent groupCallEvent = new GroupCallEvent();
        
        groupCallEvent.setAudioFileName(this.getAudioFileName());
        groupCallEvent.setDbId(this.getDbId());
        // The destination id is rebuilt as a new object, and a null destination stays null.
        groupCallEvent.setDestinationId(this.getDestinationId() == null ? null : new VoiceGroupId(this.getDestinationId().getVoiceGroupId()));
        groupCallEvent.setDestName(this.getDestName());
        groupCallEvent.setEmergency(this.isEmergency());
        groupCallEvent.setEndTimeMsec(this.getEndTimeMsec());
        groupCallEvent.setEventReason(this.getEventReason());
        groupCallEvent.setEventStatus(this.getEventStatus());
        groupCallEvent.setEventType(this.getEventType());
        groupCallEvent.setMessage(this.getMessage());
        groupCallEvent.setSourceLocation(this.getSourceLocation());
        groupCallEvent.setSourceName(this.getSourceName());
        // The source user id is copied part by part without a null check, so cloning an event that
        // has no source id throws NullPointerException.
        groupCallEvent.setSourceUserId(new UserId(this.getSourceUserId().getRegionId(), this.getSourceUserId().getAgencyId(), this.getSourceUserId().getUserId(), this.getSourceUserId().getWacn()));
        groupCallEvent.setStartTimeMsec(this.getStartTimeMsec());
        groupCallEvent.setIncoming(this.isIncoming());
        groupCallEvent.setHangTimerMsec(this.getHangTimerMsec());
        groupCallEvent.setConversationDbId(this.getConversationDbId());
        groupCallEvent.setInConversation(this.isInConversation());
        groupCallEvent.setConfirmedCall(this.isConfirmedCall());
        groupCallEvent.setTalkerClass(this.getTalkerClass());
        groupCallEvent.setEncryptedCall(this.isEncryptedCall());
        groupCallEvent.setStartTalkbackTimer(this.isStartTalkbackTimer());
        groupCallEvent.setCaller(this.getCaller());
        groupCallEvent.setTarget(this.getTarget());
        groupCallEvent.setEmergencyCall(this.isEmergencyCall());
        groupCallEvent.setAnnouncement(this.isAnnouncement());
        
        return groupCallEvent;
    }
    
    
    /**
     * {@inheritDoc}
     * @param stateId   State id.
     * @param reasonId  Reason id.
     * @see    CallEvent#setFailedCallParams
     */
    @Override
    public void setFailedCallParams(BeOnStatusCodes stateId, BeOnStatusCodes reasonId)
    {
        // The parent records state and reason first; only then is the type replaced, so the failed
        // type is what remains.
        super.setFailedCallParams(stateId, reasonId);
        
        // Only UEVT_PATCH_CALL becomes UEVT_PATCH_CALL_FAILED; every other type, emergency group
        // and emergency patch types included, becomes UEVT_GCALL_FAILED.
        if (this.getEventType() == UserEventTypes.UEVT_PATCH_CALL)
            this.setEventType(UserEventTypes.UEVT_PATCH_CALL_FAILED);
        else
            this.setEventType(UserEventTypes.UEVT_GCALL_FAILED);
    }
    
    
    /**
     * Checks if is emergency.
     * @return true, if is emergency
     */
    public boolean isEmergency()
    {
        return emergency;
    }
    
    
    /**
     * Sets the emergency flag.
     * @param emergency true, if emergency call
     */
    public void setEmergency(boolean emergency)
    {
        this.emergency = emergency;
    }
    
    
    /**
     * Gets the destination id.
     * @return VoiceGroupId.
     */
    public VoiceGroupId getDestinationId()
    {
        return destinationId;
    }
    
    
    /**
     * Sets the destination id.
     * @param destinationId the destination id.
     */
    public void setDestinationId(VoiceGroupId destinationId)
    {
        this.destinationId = destinationId;
    }
    
    
    /**
     *  Compares the group of the current next call with this call's destination when a
     *  talkback timer duration is set. The result of the comparison is not used.
     *   
     * @param destinationId Destination id.
     * @param patchVgId Patch voice group id.
     */
    private void generateHangTimerMsec(VoiceGroupId destinationId, VoiceGroupId patchVgId) 
    {
        // Nothing is compared unless the core's talkback timer duration is positive and a next
        // call with a group id exists.
        if (Core.instance().getTalkBackTimerDuration() > 0) 
        {
            BeOnPersonality persInstance = BeOnPersonality.getInstance();
            BeOnNextCall nextCall = persInstance.getCurrentNextCall();
            
            if (nextCall != null && nextCall.getGroupId() != null) 
            {
                
                // A patch next call is compared with patchVgId unless this event is a group type;
                // a group next call is compared with destinationId unless this event is a patch
                // type.
                if (nextCall.isPatchCall())
                {
                    if (getEventType() == UserEventTypes.UEVT_GCALL
                            || getEventType() == UserEventTypes.UEVT_EM_GCALL) // group call
                        ;
                    else if (patchVgId != null && nextCall.getGroupId() != null
                            && nextCall.getGroupId().equals(patchVgId))
                        ;
                }
                else
                {
                    if (getEventType() == UserEventTypes.UEVT_PATCH_CALL
                            || getEventType() == UserEventTypes.UEVT_EM_PATCH_CALL) // patch call
                        ;
                    else if (destinationId != null && nextCall.getGroupId() != null
                        && nextCall.getGroupId().equals(destinationId) )
                        ;
                }
            }
        }
    }
    
    
    @Override
    public int hashCode()
    {
        final int prime = 31;
        // Mixes the destination into the inherited hash with 31: a parent hash of 10 and a
        // destination hash of 5 give 10 * 31 + 5 = 315, and a null destination adds 0.
        int result = super.hashCode();
        result = result * prime + ((destinationId == null) ? 0 : destinationId.hashCode());
        return result;
    }
  
    
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) 
            return true;
        
        // Inherited fields must match first, so hashCode and equals rest on the same fields.
        if (!super.equals(obj))
            return false;
        
        // Exact class match: a subclass instance with the same fields is never equal to this one.
        if (getClass() != obj.getClass())
            return false;

        GroupCallEvent other = (GroupCallEvent) obj;
        
        // Two null destinations count as equal; a null one against a non-null one does not.
        if (destinationId == null)
        {
            if (other.destinationId != null)
                return false;
        }
        else if (!destinationId.equals(other.destinationId))
            return false;
        
        return true;
    }
}
