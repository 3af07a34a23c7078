/*
 * Models an emergency user event tied to a voice group destination and an optional source
 * location. An instance is built empty, from a database id and event type, or from a group whose
 * id and name become the destination. clone builds a new instance field by field through setters.
 * Equality and hashing extend the superclass with the destination id; the source location takes
 * part in neither.
 */
package com.bridenia.rf.beonptt.core.common.userEvents;

import com.bridenia.rf.beonptt.core.common.types.BeOnGroup;
import com.bridenia.rf.beonptt.core.common.types.BeOnLocation;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.io.Serializable;

/**
 * The class EmergencyEvent extends the abstract UserEvent class which
 * represents a single event for display in the native client.
 * 
 */
public class EmergencyEvent extends UserEvent implements Cloneable, Serializable {

	private static final long serialVersionUID = 3765511326464536582L;
	
	private VoiceGroupId destinationId;
	private BeOnLocation sourceLocation;
	
	/**
	 * EmergencyEvent
	 */
	public EmergencyEvent() {
		super();
	}

	/**
	 * EmergencyEvent
	 * 
	 * @param dbId
	 * @param type
	 */
	public EmergencyEvent(long dbId, UserEventTypes type) {
		super(dbId, type);
	}

	/**
	 * EmergencyEvent
	 * 
	 * @param g
	 */
	public EmergencyEvent(BeOnGroup g) {
		super();

		// Copies the group's numeric id into a new VoiceGroupId rather than keeping the group's
		// own id object; g and its group id must be non-null.
		this.setDestinationId(new VoiceGroupId(g.getGroupId().getVoiceGroupId()));
		this.setDestName(g.getName());
	}

	/**
	 * getStartTimeMSec
	 * 
	 * @return
	 */
	public long getStartTimeMSec() {
		// startTimeMsec is the field inherited from the superclass, not declared here.
		return this.startTimeMsec;
	}

	/**
	 * setStartTimeMSec
	 * 
	 * @param startTimeMsec
	 */
	public void setStartTimeMSec(long startTimeMsec) {
		this.startTimeMsec = startTimeMsec;
	}

	/**
	 * getEndTimeMSec
	 * 
	 * @return
	 */
	@Override
	public long getEndTimeMSec() {
		return this.endTimeMsec;
	}

	/**
	 * setEndTimeMSec
	 * 
	 * @param endTimeMsec
	 */
	@Override
	public void setEndTimeMSec(long endTimeMsec) {
		// Writes the inherited endTimeMsec field, the same one the superclass accessors use.
		this.endTimeMsec = endTimeMsec;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#clone()
	 */
	@Override
	public EmergencyEvent clone() {
		// Builds the copy from a fresh instance so only the fields set below carry over. The
		// destination id is rebuilt as a new object, while the source location is passed by
		// reference, so both events then share one location object.
		EmergencyEvent gs = new EmergencyEvent();
		gs.setDbId(this.getDbId());
		gs.setDestName(this.getDestName());
		// Throws NullPointerException if the source user id is null.
		gs.setDestinationId(this.getDestinationId() == null ? null
				: new VoiceGroupId(this.getDestinationId().getVoiceGroupId()));
		gs.setEventReason(this.getEventReason());
		gs.setEventStatus(this.getEventStatus());
		gs.setEventType(this.getEventType());
		gs.setMessage(this.getMessage());
		gs.setSourceName(this.getSourceName());
		gs.setSourceUserId(new UserId(this.getSourceUserId().getRegionId(), this.getSourceUserId().getAgencyId(),
				this.getSourceUserId().getUserId(), this.getSourceUserId().getWacn()));
		// The start time goes through the superclass setter, while the end time uses this class's
		// override; both set the inherited fields.
		gs.setStartTimeMsec(this.getStartTimeMsec());
		gs.setEndTimeMSec(this.getEndTimeMSec());
		gs.setSourceLocation(this.getSourceLocation());
		return gs;
	}

	public BeOnLocation getSourceLocation() {
		return sourceLocation;
	}

	public void setSourceLocation(BeOnLocation sourceLocation) {
		this.sourceLocation = sourceLocation;
	}

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
		return super.toString() + ",sourceLocation=" + sourceLocation;
    }

	public void setDestinationId(VoiceGroupId destinationId) {
		this.destinationId = destinationId;
	}

	public VoiceGroupId getDestinationId() {
		return destinationId;
	}

    @Override
    public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Adds the destination id to the superclass hash, with 0 standing for a null destination.
		result = prime * result + ((destinationId == null) ? 0 : destinationId.hashCode()); 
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
		EmergencyEvent other = (EmergencyEvent) obj;
		// A null destination equals only another null destination; otherwise VoiceGroupId.equals
		// decides.
		if (destinationId == null) {
		    if (other.destinationId != null)
		    return false;
		} else if (!destinationId.equals(other.destinationId))
		    return false;
		return true;
    }
}
