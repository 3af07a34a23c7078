/*
 * Carries the target of a history view, which is a history type plus either a user id or a voice
 * group id, with a display name for that target. The id constructors and the setUserId and setVid
 * setters each build a new id object from the argument's getters, so the event keeps its own
 * instance and a null argument throws NullPointerException there. Equality and hash combine the
 * base class result with all four fields.
 */
package com.bridenia.rf.beonptt.core.common.events;

import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

/**
 * Event class carrying the history target, either a user or a voice group.
 * @see BeOnEvent
 * 
 */
public class HistoryEvent extends BeOnEvent {
	
	public enum EventHistoryType {
		GROUP_HISTORY,
		USER_HISTORY
	};
	
	private static final long serialVersionUID = 2117032873184389724L;
	
	private EventHistoryType historyType;
	private VoiceGroupId groupId;
	private UserId userId;
	private String targetName;	
	
    /**
     * Only the type is set here; group id, user id and target name stay null until their setters
     * are called.
     */
    public HistoryEvent (EventHistoryType type) 
	{
    	historyType = type;
	}
   
	public HistoryEvent (EventHistoryType type, UserId userId, String targetName) 
	{
		historyType = type;
		this.targetName = targetName;		
		this.userId = new UserId(userId.getRegionId(), userId.getAgencyId(), userId.getUserId(), userId.getWacn());
	}
	
	public HistoryEvent (EventHistoryType type, VoiceGroupId vid, String name) 
	{
		historyType = type;
		targetName = name;	
		// Only the voice group id value is carried into the new VoiceGroupId.
		groupId = new VoiceGroupId(vid.getVoiceGroupId());
	}
	
	public EventHistoryType getHistoryType() {
		return historyType;
	}
	
	public void setHistoryType(EventHistoryType historyType) {
		this.historyType = historyType;
	}
	
	public UserId getUserId() {
		return userId;
	}
	
	public void setUserId(UserId userId) {
		this.userId = new UserId(userId.getRegionId(), userId.getAgencyId(), userId.getUserId(), userId.getWacn());
	}
	
	public VoiceGroupId getGroupId() {
		return groupId;
	}
	
	/**
	 * Fills the groupId field that getGroupId returns, copying the id the same way the constructor
	 * does.
	 */
	public void setVid(VoiceGroupId vid) {
		this.groupId = new VoiceGroupId(vid.getVoiceGroupId());
	}
	
	public String getTargetName() {
		return targetName;
	}
	
	public void setTargetName(String tacticalName) {
		this.targetName = tacticalName;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Each null field adds 0, so hashing never dereferences a missing user or group id.
		result = prime * result + ((groupId == null) ? 0 : groupId.hashCode());
		result = prime * result + ((historyType == null) ? 0 : historyType.hashCode());
		result = prime * result + ((targetName == null) ? 0 : targetName.hashCode());
		result = prime * result + ((userId == null) ? 0 : userId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// The getClass call on obj below relies on the base check having already rejected a null
		// obj.
		if (!super.equals(obj)) {
			return false;
		}
		// This is an exact class match, so an instance of a subclass never equals a HistoryEvent,
		// even when its fields are equal.
		if (getClass() != obj.getClass()) {
			return false;
		}
		HistoryEvent other = (HistoryEvent) obj;
		if (groupId == null) {
			if (other.groupId != null) {
				return false;
			}
		} else if (!groupId.equals(other.groupId)) {
			return false;
		}
		if (historyType != other.historyType) {
			return false;
		}
		if (targetName == null) {
			if (other.targetName != null) {
				return false;
			}
		} else if (!targetName.equals(other.targetName)) {
			return false;
		}
		if (userId == null) {
			if (other.userId != null) {
				return false;
			}
		} else if (!userId.equals(other.userId)) {
			return false;
		}
		return true;
	}

	
}
