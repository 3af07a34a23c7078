/*
 * Carries a list of display items together with a content-type tag that says what the list holds,
 * such as contacts, group or user call history, conversation calls or text messages. The list is
 * typed as Object, so contacts, user events and any other object can be added through the add
 * methods, and nothing checks that an item matches the tag. An optional conversation id, target
 * group and title give the list its context. Equality and hash cover every field, including the
 * list contents in order.
 */
package com.bridenia.rf.beonptt.core.common.events;

import com.bridenia.rf.beonptt.core.common.types.BeOnContact;
import com.bridenia.rf.beonptt.core.common.types.BeOnGroup;
import com.bridenia.rf.beonptt.core.common.userEvents.UserEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Event class carrying a list of items (contacts, calls or messages) of a given content type.
 *
 * 
 * @see BeOnEvent
 */
public class MapEvent extends BeOnEvent {
	
	private static final long serialVersionUID = -6406218906981649104L;

	public enum MapContentType
	{
		CONTACTS_NEXT_CALL, CONTACTS_GROUP_MEMBERSHIP, CONTACTS_LIST, 
		CALLS_GROUP_HISTORY, CALLS_CONVERSATION, 
		CALLS_USER_HISTORY, TEXT_MSG_LIST
	}
    
    /**
     * This is the live backing list. getItems returns it directly and setItems replaces it, so
     * after setItems(null) every add method throws NullPointerException.
     */
    private List<Object> items;
    private MapContentType mapContent;
    private long convId;
    private BeOnGroup targetGroup = null;
    private String title = null;

    public MapEvent(MapContentType mapContent) 
    {
        // The -1 default stays until setConvId is called.
        convId = -1;
        items = new ArrayList<Object>();
        items.clear();
        this.mapContent = mapContent;
    }
    
    public long getConvId() {
        return convId;
    }
    
    public void setConvId(long convId) {
        this.convId = convId;
    }
    
    public BeOnGroup getTargetGroup() {
        return targetGroup;
    }
    
    public void setTargetGroup(BeOnGroup targetGroup) {
        this.targetGroup = targetGroup;
    }
    
    
    public MapContentType getMapContent() {
        return mapContent;
    }
    
    public void setMapContent(MapContentType mapContent) {
        this.mapContent = mapContent;
    }
    
    public List<Object> getItems() {
        return items;
    }
    
    /**
     * Stores the caller's list itself, so later changes made through either reference show up in
     * both.
     */
    public void setItems(List<Object> items) {
        this.items = items;
    }
    
    public void addContact(BeOnContact contact) {
        items.add(contact);
    }
    
    public void addContacts(List<BeOnContact> contacts) {
        items.addAll(contacts);
    }
    
    public void addEvent(UserEvent uevent) {
        items.add(uevent);
    }
    
    public void addEvents(ArrayList<UserEvent> uevent) {
        items.addAll(uevent);
    }
    
    public void addItem(Object item) {
    	items.add(item);
    }
    
    public void addItems(List<Object> item) {
    	items.addAll(item);
    }
   
    
    public String getTitle() {
    	return title;
    }
    
    public void setTitle(String title) {        
        this.title = title;
    }

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Folds the 64-bit convId into an int by XORing its high and low halves. For the default
		// -1, -1 XOR 0x00000000FFFFFFFF is 0xFFFFFFFF00000000, which casts to 0.
		result = prime * result + (int) (convId ^ (convId >>> 32));
		// A list hash depends on element order, so the same items in another order give a
		// different event hash.
		result = prime * result + ((items == null) ? 0 : items.hashCode());
		result = prime * result	+ ((mapContent == null) ? 0 : mapContent.hashCode());
		result = prime * result	+ ((targetGroup == null) ? 0 : targetGroup.hashCode());
		result = prime * result	+ ((title == null) ? 0 : title.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		MapEvent other = (MapEvent) obj;
		if (convId != other.convId) {
			return false;
		}
		// Items compare element by element in order, as List.equals defines.
		if (items == null) {
			if (other.items != null) {
				return false;
			}
		} else if (!items.equals(other.items)) {
			return false;
		}
		if (mapContent != other.mapContent) {
			return false;
		}
		if (targetGroup == null) {
			if (other.targetGroup != null) {
				return false;
			}
		} else if (!targetGroup.equals(other.targetGroup)) {
			return false;
		}
		if (title == null) {
			if (other.title != null) {
				return false;
			}
		} else if (!title.equals(other.title)) {
			return false;
		}
		return true;
	}

    
}
