/*
 * Represents a group-call conversation made of individual call events addressed to one voice
 * group. The constructor sets the group conversation event type, and setEmergency switches it to
 * the emergency variant. clone copies each field through setters into a new instance, with a new
 * but shallow list of calls. Equality and hashing extend the superclass with the destination id
 * and the emergency flag.
 */
package com.bridenia.rf.beonptt.core.common.userEvents;

import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.util.ArrayList;

/**
 * The class GCallConversationEvent extends the ConversationEvent
 * which represents a single event for display in the native client.
 *
 */
public class GCallConversationEvent extends ConversationEvent implements Cloneable {

	private static final long serialVersionUID = 5755497670462061571L;
		
	private VoiceGroupId destinationId;
	private boolean emergency = false;
	
	/**
	 * GCallConversationEvent
	 *
	 */
	public GCallConversationEvent () {
		super();
		
		// Every new instance starts as a plain group conversation until setEmergency(true) changes
		// the type.
		this.setEventType(UserEventTypes.UEVT_GROUP_CONVERSATION);
	}
	
	@Override
	public ConversationEvent clone() {
		GCallConversationEvent gs = new GCallConversationEvent();
		gs.setDbId(this.getDbId());
		// The source user id must be non-null, or clone throws NullPointerException.
		gs.setDestinationId(this.getDestinationId() == null ? null
				: new VoiceGroupId(this.getDestinationId().getVoiceGroupId()));
		gs.setDestName(this.getDestName());
		// setEmergency may change the type here, but the setEventType call below then overwrites
		// it with the source's type, so the copy always keeps the source's type.
		gs.setEmergency(this.isEmergency());
		gs.setIncoming(this.isIncoming());
		gs.setIsNewConversation(this.isNewConversation());
		gs.setEndTimeMsec(this.getEndTimeMsec());
		gs.setEventReason(this.getEventReason());
		gs.setEventStatus(this.getEventStatus());
		gs.setEventType(this.getEventType());
		gs.setMessage(this.getMessage());
		gs.setSourceName(this.getSourceName());
		gs.setSourceUserId(new UserId(this.getSourceUserId().getRegionId(), this.getSourceUserId().getAgencyId(), 
			this.getSourceUserId().getUserId(), this.getSourceUserId().getWacn()));
		gs.setStartTimeMsec(this.getStartTimeMsec());
		// shallow copy: a new list, but the calls themselves are not cloned
		gs.setCallsList(new ArrayList<CallEvent>(this.getCallsList()));
		return gs;
	}

	public boolean isEmergency() {
		return emergency;
	}

	public void setEmergency(boolean emergency) {
		this.emergency = emergency;
		
		// When this is an emergency conversation, switch to the emergency conversation event type
		if (emergency)
		{
			// Passing false leaves the type unchanged, so a conversation once marked emergency
			// keeps the emergency type.
			this.setEventType(UserEventTypes.UEVT_GROUP_EM_CONVERSATION);
		}
	}

	public VoiceGroupId getDestinationId() {
		return destinationId;
	}

	public void setDestinationId(VoiceGroupId destinationId) {
		this.destinationId = destinationId;
	}
	
    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return super.toString() +
               ",destId=" + destinationId +
			   ",em=" + emergency;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((this.destinationId == null) ? 0 : this.destinationId.hashCode()); 
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = prime * result + ((this.emergency) ? 1231 : 1237); 
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
                return true;
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        GCallConversationEvent other = (GCallConversationEvent) obj;
        // A null destination matches only another null destination; the emergency flag must match
        // as well.
        if (this.destinationId == null) {
            if (other.destinationId != null)
                return false;
        } else if (!this.destinationId.equals(other.destinationId))
            return false;
        if (this.emergency != other.emergency)
                return false;
        return true;
    }
}
