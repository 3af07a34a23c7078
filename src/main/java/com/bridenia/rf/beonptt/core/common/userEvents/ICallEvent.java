/*
 * Models a call to a single user as a user event whose destination is a user id. Three
 * constructors build it from an outgoing next-call selection, an incoming setup request or an
 * incoming voice message. Each one sets source, destination, direction, start time and talker
 * class, then passes the remote id to generateHangTimerMsec. clone copies an event through
 * setters, and setFailedCallParams marks it failed. Equality and hashing add the destination to
 * the inherited fields.
 */
package com.bridenia.rf.beonptt.core.common.userEvents;

import app.lib.settings.Property;
import app.lib.user.CurrentUserId;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.core.common.events.BeOnStatusCodes;
import com.bridenia.rf.beonptt.core.common.types.BeOnNextCall;
import com.bridenia.rf.beonptt.core.common.types.BeOnPersonality;
import com.bridenia.rf.beonptt.core.common.util.BeOnUtilities;
import com.bridenia.rf.lips.messages.mobile.ICallSetupRequestMsg;
import com.bridenia.rf.lips.messages.mobile.v3.ICallVoiceMsg3;
import com.bridenia.rf.lips.transferobject.client.UserId;

import java.util.Calendar;

/**
 * Cloneable is declared, but clone builds its copy by hand and never calls Object.clone.
 */
public class ICallEvent extends CallEvent implements Cloneable
{
    private static final long serialVersionUID = 2374936899357146643L;
    
    /**
     * The called user: the remote user for outgoing calls, and the local user in both incoming
     * constructors.
     */
    private UserId destinationId;
    
    /**
     * Used only by the outgoing constructor, to log a NullPointerException.
     */
    private static final Logger logger = Logger.getLogger("ICallEvent");


    /**
     * Instantiates a new ICallEvent object.
     */
    public ICallEvent() 
    {
    }
    
    
    /**
     *  {@inheritDoc}
     */
    public ICallEvent clone() 
    {
        // Rebuilds the event through setters, so a field added later must also be copied here or
        // clones will lack it.
        ICallEvent iCallEvent = new ICallEvent();
        
        iCallEvent.setAudioFileName(this.getAudioFileName());
        iCallEvent.setDbId(this.getDbId());
        // The source is not null-checked. A default-constructed event cannot be cloned until it
        // is set.
        iCallEvent.setDestinationId(this.getDestinationId() == null ? null
                : new UserId(this.getDestinationId().getRegionId(), this.getDestinationId().getAgencyId(), this.getDestinationId().getUserId(), this.getDestinationId().getWacn()));
        iCallEvent.setDestName(this.getDestName());
        iCallEvent.setEndTimeMsec(this.getEndTimeMsec());
        iCallEvent.setEventReason(this.getEventReason());
        iCallEvent.setEventStatus(this.getEventStatus());
        iCallEvent.setEventType(this.getEventType());
        iCallEvent.setMessage(this.getMessage());
        iCallEvent.setSourceLocation(this.getSourceLocation());
        iCallEvent.setSourceName(this.getSourceName());
        iCallEvent.setSourceUserId(new UserId(this.getSourceUserId().getRegionId(), this.getSourceUserId().getAgencyId(), this.getSourceUserId().getUserId(), this.getSourceUserId().getWacn()));
        iCallEvent.setStartTimeMsec(this.getStartTimeMsec());
        iCallEvent.setIncoming(this.isIncoming());
        iCallEvent.setHangTimerMsec(this.getHangTimerMsec());
        iCallEvent.setInConversation(this.isInConversation());
        iCallEvent.setConversationDbId(this.getConversationDbId());
        iCallEvent.setTalkerClass(this.getTalkerClass());
        iCallEvent.setEncryptedCall(this.isEncryptedCall());
        iCallEvent.setStartTalkbackTimer(this.isStartTalkbackTimer());
        iCallEvent.setCaller(this.getCaller());
        iCallEvent.setTarget(this.getTarget());
        iCallEvent.setEmergencyCall(this.isEmergencyCall());
        iCallEvent.setAnnouncement(this.isAnnouncement());
        
        return iCallEvent;
    }


    /**
     * Instantiates a new ICallEvent object.
     *  
     * @param nextCall BeOnNextCall.
     * @param incomingCall Flag.
     */
    // Used for outgoing calls.
    public ICallEvent(BeOnNextCall nextCall, boolean incomingCall) 
    {
        // Delegates with a setup-fail status of 0.
        this(nextCall, (short) 0, incomingCall);
    }
    
    
    /**
     * Instantiates a new ICallEvent object.
     *  
     * @param nextCall BeOnNextCall.
     * @param userSetupFailEvent NetworkManager defined status
     * @param incomingCall Flag.
     */
    // Used for outgoing calls.
    public ICallEvent(BeOnNextCall nextCall, short userSetupFailEvent,
            boolean incomingCall) 
    {
        // A NullPointerException in this block, for example from a null nextCall or a next call
        // with no user id, is logged and ends construction early. Fields not yet set keep their
        // defaults.
        try
        {
            // Here we are originating a call (OUTGOING CALL)
            this.setDestName(nextCall.getTargetName());
            // The destination is a new UserId built from the four parts of the next call's user
            // id.
            this.setDestinationId(new UserId(nextCall.getUserId().getRegionId(), nextCall.getUserId().getAgencyId(), nextCall.getUserId().getUserId(), nextCall.getUserId().getWacn()));
            // The flag only picks the event type, UEVT_ICALL when true and UEVT_ICALL_FAILED when
            // false; the direction is set to outgoing below in both cases.
            if (incomingCall) {
                this.setEventType(UserEventTypes.UEVT_ICALL);
            } else {
                this.setEventType(UserEventTypes.UEVT_ICALL_FAILED);
            }
            // The local user is the source of an outgoing call.
            this.setSourceUserId(CurrentUserId.create());
            this.setIncoming(false);
            this.setStartTimeMsec(Calendar.getInstance().getTimeInMillis());
            // Passes the destination user id for comparison with the personality's current next
            // call.
            this.generateHangTimerMsec(nextCall.getUserId());
            this.setTalkerClass(nextCall.getTalkerClass());
            // Once construction completes, outgoing calls built here are marked unencrypted.
            this.setEncryptedCall(false);
            
        } catch(NullPointerException e) {
            logger.error("Exception in ICallEvent; {}", e);
        }
    }
    
    
    /**
     * Instantiates a new ICallEvent object.
     * 
     * @param msg Incoming call setup request message.
     * @param incomingCall Flag.
     */
    public ICallEvent(ICallSetupRequestMsg msg, boolean incomingCall) 
    {
        // This is called when an incoming setup request call is received
        
        try
        {
            // For incoming calls the local user is the destination and the caller is the source. A
            // NullPointerException here, such as from a message with no caller id, is swallowed
            // without logging and leaves a partly filled event.
            this.setDestinationId(CurrentUserId.create());
            if (incomingCall) 
            {
                this.setEventType(UserEventTypes.UEVT_ICALL);
            } 
            else 
            {
                this.setEventType(UserEventTypes.UEVT_ICALL_FAILED);
            }
            // The caller id is copied into a new UserId, and its string form from BeOnUtilities
            // becomes the source name, since no caller name is read from the message.
            this.setSourceUserId(new UserId(msg.getCallerId().getRegionId(), msg
                .getCallerId().getAgencyId(), msg.getCallerId().getUserId(), msg
                    .getCallerId().getWacn()));
            this.setSourceName(BeOnUtilities.convertUserIdToString(this
                .getSourceUserId()));
            
            // Marked incoming whatever the flag says, because the flag only selects UEVT_ICALL or
            // UEVT_ICALL_FAILED.
            this.setIncoming(true);
            this.setStartTimeMsec(Calendar.getInstance().getTimeInMillis());
            this.generateHangTimerMsec(msg.getCallerId());
            this.setTalkerClass(msg.getTalkerClass());
            
        } catch(NullPointerException e) {
        }
    }
    
    
    /**
     * Instantiates a new ICallEvent object.
     *  
     * @param msg Incoming call voice message.
     * @param incomingCall Flag.
     */
    public ICallEvent(ICallVoiceMsg3 msg, boolean incomingCall) 
    {
        // This is called when an incoming call voice message is received
        
        try
        {
            // Same setup as the setup-request constructor but reads the caller from the voice
            // message; a NullPointerException is swallowed here in the same way.
            this.setDestinationId(CurrentUserId.create());
            if (incomingCall) 
            {
                this.setEventType(UserEventTypes.UEVT_ICALL);
            } 
            else 
            {
                this.setEventType(UserEventTypes.UEVT_ICALL_FAILED);
            }
            this.setSourceUserId(new UserId(msg.getCallerId().getRegionId(), msg
                .getCallerId().getAgencyId(), msg.getCallerId().getUserId(), msg
                    .getCallerId().getWacn()));
            this.setSourceName(BeOnUtilities.convertUserIdToString(this
                .getSourceUserId()));

            this.setIncoming(true);
            this.setStartTimeMsec(Calendar.getInstance().getTimeInMillis());
            this.generateHangTimerMsec(msg.getCallerId());
            this.setTalkerClass(msg.getTalkerClass());
            // Encryption comes from the message: the flag is set only when the voice message is
            // encrypted, and otherwise keeps its inherited value.
            if (msg.isEncrypted()) {
                this.setEncryptedCall(true);
            }
            
        } catch(NullPointerException e) {
        }
    }
    
    
    /**
     * Sets the failed call parameters.
     *  
     * @param stateId Code ID.
     * @param reasonId Reason ID.
     * @see CallEvent#setFailedCallParams
     */
    public void setFailedCallParams(BeOnStatusCodes stateId, BeOnStatusCodes reasonId)
    {
        super.setFailedCallParams(stateId, reasonId);
        // Overrides whatever type the constructor or parent set, so a failed call of this kind is
        // always UEVT_ICALL_FAILED.
        this.setEventType(UserEventTypes.UEVT_ICALL_FAILED);
    }


    /**
     * Gets the destination id.
     * 
     * @return Id.
     */
    public UserId getDestinationId()
    {
        return destinationId;
    }

    
    /**
     * Sets the destination id.
     *  
     * @param destinationId Id.
     */
    public void setDestinationId(UserId destinationId)
    {
        this.destinationId = destinationId;
    }
    
    
    /**
     * Compares the user of the current next call with the given id when the talkback
     * timer is enabled. The result of the comparison is not used.
     * 
     * @param userId Id.
     */
    private void generateHangTimerMsec(UserId userId) 
    {
        // Reads the talkback setting on each call; when it is off, the personality's next call is
        // not consulted.
        if (Property.IsTalkbackTimerEnabled.value.getBoolean())
        {
            BeOnPersonality persInstance = BeOnPersonality.getInstance();
            BeOnNextCall nextCall = persInstance.getCurrentNextCall();
            
            if (nextCall != null && nextCall.getUserId() != null 
                    && nextCall.getUserId() != null) 
            {
                nextCall.getUserId().equals(userId);
            }
        }
    }
    
    
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = super.hashCode();
        // Same scheme as the parent: hash times 31 plus the destination hash, with 0 for null. A
        // parent hash of 2 and a destination hash of 7 give 69.
        result = result * prime + ((destinationId == null) ? 0 : destinationId.hashCode());
        return result;
    }
    
    
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        
        if (!super.equals(obj))
            return false;
        
        // Exact class check, so subclass instances never compare equal.
        if (getClass() != obj.getClass())
            return false;
        
        ICallEvent other = (ICallEvent) obj;
        
        // A null destination matches only another null destination.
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
