package com.bridenia.rf.beonptt.core.common.userEvents;

import com.bridenia.rf.beonptt.core.common.types.BeOnLocation;
import com.bridenia.rf.lips.transferobject.client.UserId;

import java.util.Calendar;

/**
 *  This class represents a Location UserEvent.
 *
 * 
 */
public class LocationEvent extends UserEvent implements Cloneable
{
    private static final long serialVersionUID = 3206343057627360247L;
    
    private UserId destinationUserId;
    private BeOnLocation location;
    
    
    /**
     * Creates a new LocationEvent instance.
     */
    public LocationEvent()
    {
    } 
    
    
    /**
     * Create a LocationEvent with the specified UserEventType
     * 
     * @param userEventType the type of the event to create. The type must either UEVT_LOCATION or
     *            UEVT_LOCATION_FAILED
     */
    public LocationEvent(UserEventTypes userEventType)
    {
        super(Calendar.getInstance().getTimeInMillis(), userEventType);
        
        if ((userEventType == UserEventTypes.UEVT_LOCATION) ||
            (userEventType == UserEventTypes.UEVT_LOCATION_FAILED) ) 
        {
            // valid location event type
        }
        else
        {
            throw new IllegalArgumentException("Invalid UserEventType for LocationEvent.");
        }
    }
    
    
    /**
     * Creates a new LocationEvent object from the LocationEvent Object parameter.
     * 
     * @param locEvent the LocationEvent object to create the new LocationEvent object from.
     */
    public LocationEvent(LocationEvent locEvent)
    {   
        // Copy the UserEvent fields the way the sibling events' clones do.
        setDbId(locEvent.getDbId());
        setDestName(locEvent.getDestName());
        setEventReason(locEvent.getEventReason());
        setEventStatus(locEvent.getEventStatus());
        setEventType(locEvent.getEventType());
        setNtType(locEvent.getNtType());
        setMessage(locEvent.getMessage());
        setSourceName(locEvent.getSourceName());
        setSourceUserId(locEvent.getSourceUserId() == null ? null
                : new UserId(locEvent.getSourceUserId().getRegionId(), locEvent.getSourceUserId().getAgencyId(),
                        locEvent.getSourceUserId().getUserId(), locEvent.getSourceUserId().getWacn()));
        setStartTimeMsec(locEvent.getStartTimeMsec());
        setEndTimeMSec(locEvent.getEndTimeMSec());
        
        // Copy the destination and location fields from the locEvent, creating
        // new objects from them.
        
        destinationUserId = locEvent.getDestinationUserId() == null ? null : new UserId(locEvent.getDestinationUserId().getRegionId(),
                locEvent.getDestinationUserId().getAgencyId(),
                locEvent.getDestinationUserId().getUserId(),
                locEvent.getDestinationUserId().getWacn());
        
        location = new BeOnLocation(locEvent.getLocation());
    }
    
    
    /**
     *  {@inheritDoc}
     */
    public LocationEvent clone() {
        return new LocationEvent(this);
    }


    /**
     * Set the destinationUserId.
     * 
     * @param destinationUserId the destinationUserId to set
     */
    public void setDestinationUserId(UserId destinationUserId)
    {
        this.destinationUserId = destinationUserId;
    }


    /**
     * Get the destinationUserId.
     * 
     * @return the destinationUserId
     */
    public UserId getDestinationUserId()
    {
        return destinationUserId;
    }


    /**
     * Returns the BeOnLocation object that represents the originating location of the
     * target user.
     * 
     * @return the location  object that represents the originating location
     *         of the target user
     */
    public BeOnLocation getLocation()
    {
        return location;
    }


    public void setLocation(BeOnLocation location)
    {
        this.location = location;
    }


    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = super.hashCode();
        // Both the destination and the location take part in the hash, so changing either field
        // after insertion breaks hash-based collections.
        result = prime * result + ((destinationUserId == null) ? 0 : destinationUserId.hashCode());
        result = prime * result + ((location == null) ? 0 : location.hashCode());
        return result;
    }


    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        
        if (!super.equals(obj))
            return false;
        
        if (getClass() != obj.getClass())
            return false;
        
        LocationEvent other = (LocationEvent) obj;
        
        if (destinationUserId == null)
        {
            if (other.destinationUserId != null)
                return false;
        }
        else if (!destinationUserId.equals(other.destinationUserId))
            return false;
        
        if (location == null)
        {
            if (other.location != null)
                return false;
        }
        else if (!location.equals(other.location))
            return false;
        
        return true;
    }
}
