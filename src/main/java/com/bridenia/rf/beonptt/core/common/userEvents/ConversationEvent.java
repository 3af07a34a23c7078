package com.bridenia.rf.beonptt.core.common.userEvents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The class ConversationEvent extends the abstract UserEvent class which
 * represents a single event for display in the native client.
 * 
 */
public abstract class ConversationEvent extends UserEvent {

	private static final long serialVersionUID = -3541580202052325367L;

	private boolean isIncoming = false;
	private long endTimeMsec; 		// end time
	private List<CallEvent> callsList;
	private boolean isNewConversation;
	
	/**
	 * ConversationEvent
	 *
	 */
	public ConversationEvent () {
		super ();
		callsList = new ArrayList<CallEvent>();
	}
	
	/**
	 * getCallCount
	 * 
	 * @return number of calls, 0 if there is no list
	 */
	public int getCallCount() {
		// The list may be set to null through setCallsList, so a count of 0 is returned rather
		// than throwing.
		if (this.callsList == null){
			return 0;
		} else {
			return callsList.size();
		}
	}
	
	/**
	 * getEndTimeMsec
	 * @return endTimeMsec
	 */
	public long getEndTimeMsec () {
		return endTimeMsec;
	}
	
	/**
	 * setEndTimeMsec
	 * @param endTimeMsec
	 */
	public void setEndTimeMsec (long endTimeMsec) {
		this.endTimeMsec = endTimeMsec;
	}
	
	/**
	 * hasAudio
	 * @return true if any call has an audio file, false else
	 */
	public boolean hasAudio() {
		if (this.callsList != null) {
			for (CallEvent i : this.callsList) {
				// A call counts as having audio only when its file name is non-null and non-empty.
				if ((i.getAudioFileName() != null) && (!i.getAudioFileName().isEmpty()))
					return true;
			}
		}
		return false;
	}
	
	/**
	 * getCallsList
	 * @return callsList, sorted by descending dbId
	 */
	public List<CallEvent> getCallsList() {
		return getCallsList(false);
	}
	
	/**
	 * getCallsList
	 * @param reverseArray true to sort by ascending dbId, false for descending
	 * @return callsList
	 */
	public List<CallEvent> getCallsList(final boolean reverseArray) {
		
		// A null list is replaced by an empty one, so this getter never returns null.
		if (callsList == null) {
			callsList = new ArrayList<CallEvent>();
		}
		
		Comparator<CallEvent> comp = new Comparator<CallEvent>() {
			@Override
			public int compare(CallEvent s1, CallEvent s2)
			{
				// Equal ids compare as 0, so the order stays consistent, e.g. ids 3,1,2 become
				// 3,2,1 by default.
				if (s1.getDbId() == s2.getDbId())
					return 0;
				if (reverseArray)
				{
					if (s1.getDbId() < s2.getDbId())
						return -1;
					else
						return 1;
				}
				else
				{
					if (s1.getDbId() > s2.getDbId())
						return -1;
					else
						return 1;
				}
			}
		}; 
		
		// Sorts the stored list in place and returns that same list, so callers see and share the
		// reordered list.
		Collections.sort(callsList, comp);
		return callsList;
	}
	
	/**
	 * setCallsList
	 * @param callsList
	 */
	public void setCallsList (List<CallEvent> callsList) {
		this.callsList = callsList;
	}

	/**
	 * isIncoming
	 * @return the isIncoming
	 */
	public boolean isIncoming() {
		return isIncoming;
	}

	/**
	 * setIncoming
	 * @param isIncoming
	 */
	public void setIncoming(boolean isIncoming) {
		this.isIncoming = isIncoming;
	}

	/**
	 * isNewConversation
	 * @return the isNewConversation
	 */
	public boolean isNewConversation() {
		return isNewConversation;
	}

	/**
	 * setIsNewConversation
	 * @param isNewConversation the isNewConversation to set
	 */
	public void setIsNewConversation(boolean isNewConversation) {
		this.isNewConversation = isNewConversation;
	}
	
    /* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Throws NullPointerException if the calls list was set to null.
		return super.toString() + ",endTimeMsec=" + endTimeMsec + ",isIncoming=" + isIncoming + 
				",isNewConversation=" + isNewConversation + ",callsList size=" + this.callsList.size() + "{" + this.callsList + "}";
	}
	
	@Override
	public abstract ConversationEvent clone();
}
