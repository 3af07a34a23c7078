/*
 * Models a conversation with a single user as a user event, adding a destination user id to the
 * inherited conversation data. New instances get the type UEVT_ICALL_CONVERSATION. clone builds a
 * copy through setters with its own id objects and call list. toString, hashCode and equals extend
 * the inherited versions with the destination.
 */
package com.bridenia.rf.beonptt.core.common.userEvents;

import com.bridenia.rf.lips.transferobject.client.UserId;

import java.util.ArrayList;

/**
 *  This class represents an Icall conversation UserEvent.
 *
 * 
 */
public class ICallConversationEvent extends ConversationEvent
{
    private static final long serialVersionUID = 7686435870125439454L;

    /**
     * Remote user of the conversation; it may be null, which toString prints as null and equals
     * matches only with another null.
     */
    private UserId destinationId;
    
    
    /**
     * Instantiates a new ICallConversationEvent object.
     */
    public ICallConversationEvent() 
    {
        // Default type for new conversations; clone overwrites it with the source event's type.
        setEventType(UserEventTypes.UEVT_ICALL_CONVERSATION);
    }
    
    
    /**
     *  {@inheritDoc}
     */
    public ICallConversationEvent clone() {
        // Copies the event field by field through setters, so fields added to this class or its
        // parents must also be copied here.
        ICallConversationEvent iCallConversationEvent = new ICallConversationEvent();
        
        iCallConversationEvent.setDbId(this.getDbId());
        // A destination that was never set stays null in the clone.
        iCallConversationEvent.setDestinationId(this.getDestinationId() == null ? null
                : new UserId(this.getDestinationId().getRegionId(), this.getDestinationId().getAgencyId(), this.getDestinationId().getUserId(), this.getDestinationId().getWacn()));
        iCallConversationEvent.setDestName(this.getDestName());
        iCallConversationEvent.setIncoming(this.isIncoming());
        iCallConversationEvent.setIsNewConversation(this.isNewConversation());
        iCallConversationEvent.setEndTimeMsec(this.getEndTimeMsec());
        iCallConversationEvent.setEventReason(this.getEventReason());
        iCallConversationEvent.setEventStatus(this.getEventStatus());
        iCallConversationEvent.setEventType(this.getEventType());
        iCallConversationEvent.setMessage(this.getMessage());
        iCallConversationEvent.setSourceName(this.getSourceName());
        // The source id is copied without a null check, so an event with no source id cannot be
        // cloned.
        iCallConversationEvent.setSourceUserId(new UserId(this.getSourceUserId().getRegionId(), this.getSourceUserId().getAgencyId(), this.getSourceUserId().getUserId(), this.getSourceUserId().getWacn()));
        iCallConversationEvent.setStartTimeMsec(this.getStartTimeMsec());
        // The call list is copied into a new ArrayList, so adding or removing calls on the clone
        // leaves the original's list alone, though both lists share the same call objects.
        iCallConversationEvent.setCallsList(new ArrayList<>(this.getCallsList()));

        return iCallConversationEvent;
    }


    /**
     *  Gets the destination id.
     *  
     * @return Destination id.
     */
    public UserId getDestinationId()
    {
        return destinationId;
    }

    /**
     *  Sets the destination id.
     *   
     * @param destinationId Destination id.
     */
    public void setDestinationId(UserId destinationId)
    {
        this.destinationId = destinationId;
    }
    
    
    /**
     * @see Object#toString()
     */
    @Override 
    public String toString() 
    {
        String result = super.toString(); 
        // Appends the destination after the parent's text, giving for example ,destId=null when
        // none is set.
        result = result + ",destId=" + destinationId;
        return result;
    }


    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = super.hashCode();
        // The parent hash times 31 plus the destination hash, with 0 for null, which matches the
        // fields equals checks.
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
        
        // Exact class check, so a subclass instance never compares equal to this class.
        if (getClass() != obj.getClass())
            return false;
        
        ICallConversationEvent other = (ICallConversationEvent) obj;
        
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
