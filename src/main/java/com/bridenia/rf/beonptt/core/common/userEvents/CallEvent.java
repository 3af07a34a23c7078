/*
 * Defines the abstract base for a single call record in the user-event history. It holds call
 * attributes such as direction, caller, target, timers and call flags. Construction marks the
 * event SUCCESS, and setFailedCallParams later overwrites status and reason and stamps the end
 * time. Equality and hashing extend the superclass with talkerClass alone. Each concrete subclass
 * must supply its own clone returning a CallEvent.
 */
package com.bridenia.rf.beonptt.core.common.userEvents;

import com.bridenia.rf.bbptt.core.BeOnEntity;
import com.bridenia.rf.bbptt.core.BeOnUserId;
import com.bridenia.rf.beonptt.core.common.events.BeOnStatusCodes;
import com.bridenia.rf.beonptt.core.common.types.BeOnLocation;

/**
 * The class CallEvent extends the abstract UserEvent class which
 * represents a single event for display in the native client.
 * 
 */
public abstract class CallEvent extends UserEvent {

	private static final long serialVersionUID = -640358784261917905L;

	private boolean incoming = false;
	private long startTimeMsec;
	private String audioFileName;
	private BeOnLocation sourceLocation;
	private BeOnUserId caller;
	private BeOnEntity target;
	private String announcementGroupName;
	private boolean inConversation = false;
	/**
	 * Hang timer and conversation database id both start at 0 until a caller sets them.
	 */
	private long hangTimerMsec = 0;
	private long conversationDbId = 0;
	private boolean confirmedCall = false;
	private boolean emergencyCall = false;
	/**
	 * Defaults to 1; it is the only field of this class used by equals and hashCode.
	 */
	private short talkerClass = 1;
	private boolean encryptedCall = false;
	private boolean startTalkbackTimer = false;
	private boolean isAnnouncement= false;
	/**
	 * CallEvent
	 */
	public CallEvent() {
		super();
		// Each new call starts as SUCCESS, so only the failure path has to change the status.
		this.setEventStatus(BeOnStatusCodes.SUCCESS);
	}

	/**
	 * Records the failure status and reason, then sets the end time to the current wall-clock time
	 * in milliseconds, so a failed call always ends at the moment this is called.
	 */
	public void setFailedCallParams(BeOnStatusCodes status, BeOnStatusCodes reason) {
		this.setEventStatus(status);
		this.setEventReason(reason);
		long time = System.currentTimeMillis();
		this.setEndTimeMsec(time);
	}
	
	/**
	 * isIncoming
	 * 
	 * @return
	 */
	public boolean isIncoming() {
		return incoming;
	}

	/**
	 * setIncoming
	 * 
	 * @param incoming
	 */
	public void setIncoming(boolean incoming) {
		this.incoming = incoming;
	}

	/**
	 * getEndTimeMsec
	 * 
	 * @return
	 */
	public long getEndTimeMsec() {
		// endTimeMsec is not declared in this class; it is the field inherited from UserEvent,
		// which setFailedCallParams also writes through setEndTimeMsec.
		return this.endTimeMsec;
	}

	/**
	 * setEndTimeMsec
	 * 
	 * @param endTimeMsec
	 */
	public void setEndTimeMsec(long endTimeMsec) {
		this.endTimeMsec = endTimeMsec;
	}

	/**
	 * getAudioFileName
	 * 
	 * @return audioFileName
	 */
	public String getAudioFileName() {
		return audioFileName;
	}

	/**
	 * setAudioFileName
	 * 
	 * @param audioFileName
	 */
	public void setAudioFileName(String audioFileName) {
		this.audioFileName = audioFileName;
	}

	public BeOnLocation getSourceLocation() {
		return sourceLocation;
	}

	public void setSourceLocation(BeOnLocation sourceLocation) {
		this.sourceLocation = sourceLocation;
	}

	/**
	 * setCaller
	 * 
	 * @param caller
	 */
	public void setCaller(BeOnUserId caller) {
		this.caller = caller;
	}

	/**
	 * getCaller
	 * 
	 * @return
	 */
	public BeOnUserId getCaller() {
		return this.caller;
	}

	/**
	 * setTarget
	 * 
	 * @param target
	 */
	public void setTarget(BeOnEntity target) {
		this.target = target;
	}

	/**
	 * getTarget
	 * 
	 * @return target
	 */
	public BeOnEntity getTarget() {
		return target;
	}

	/**
	 * @param announcementGroupName the announcementGroupName to set
	 */
	public void setAnnouncementGroupName(String announcementGroupName) {
		this.announcementGroupName = announcementGroupName;
	}

	/**
	 * @return the hangTimerMsec
	 */
	public long getHangTimerMsec() {
		return hangTimerMsec;
	}

	/**
	 * @param hangTimerMsec the hangTimerMsec to set
	 */
	public void setHangTimerMsec(long hangTimerMsec) {
		this.hangTimerMsec = hangTimerMsec;
	}

	/**
	 * @return the conversationDbId
	 */
	public long getConversationDbId() {
		return conversationDbId;
	}

	/**
	 * @param conversationDbId the conversationDbId to set
	 */
	public void setConversationDbId(long conversationDbId) {
		this.conversationDbId = conversationDbId;
	}
	
	/**
	 * @return the inConversation
	 */
	public boolean isInConversation() {
		return inConversation;
	}

	/**
	 * @param inConversation the inConversation to set
	 */
	public void setInConversation(boolean inConversation) {
		this.inConversation = inConversation;
	}

	public boolean isConfirmedCall() {
		return confirmedCall;
	}

	public void setConfirmedCall(boolean confirmedCall) {
		this.confirmedCall = confirmedCall;
	}
	
	public short getTalkerClass() {
		return talkerClass;
	}

	public void setTalkerClass(short talkerClass) {
		this.talkerClass = talkerClass;
	}

	public void setEncryptedCall(boolean encryptedCall) {
		this.encryptedCall = encryptedCall;
		
	}
	
	public void setEmergencyCall(boolean emCall) {
		this.emergencyCall = emCall;
	}
	
	public boolean isEmergencyCall() {
		return this.emergencyCall;
	}

	
    public boolean isEncryptedCall() {
		return encryptedCall;
	}
    
	public boolean isStartTalkbackTimer() {
		return startTalkbackTimer;
	}

	public void setStartTalkbackTimer(boolean startTalkbackTimer) {
		this.startTalkbackTimer = startTalkbackTimer;
	}

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Appends only a subset of the call fields; caller, target and the call flags do not
        // appear in the output.
        return super.toString() + 
               ",incoming=" + incoming +
               ",inConversation=" + inConversation + 
               ",conversationDbId=" + conversationDbId + 
        	   ",endTimeMsec=" + endTimeMsec + 
        	   ",hangTimerMsec=" + hangTimerMsec +
        	   ",audioFileName=" + audioFileName +
        	   ",sourceLocation=" + sourceLocation;
    }

    @Override
    public int hashCode() {
		// Builds on the superclass hash, for example a superclass hash of 10 and talkerClass 1
		// give 31 * 10 + 1 = 311.
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + this.talkerClass; 
		return result;
    }

    @Override
    public boolean equals(Object obj) {
		if (this == obj)
		    return true;
		// The superclass comparison runs first; the exact-class check after it keeps two different
		// subclasses from comparing equal.
		if (!super.equals(obj))
		    return false;
		if (getClass() != obj.getClass())
		    return false;
		CallEvent other = (CallEvent) obj;
		// Only talkerClass is compared here, so calls that differ in caller, target or flags still
		// compare equal when the inherited fields match. This agrees with hashCode, which also
		// adds only talkerClass.
		if (this.talkerClass != other.talkerClass)
		    return false;
		return true;
    }
    
	/**
	 * @return the isAnnouncement
	 */
	public boolean isAnnouncement() {
		return isAnnouncement;
	}

	/**
	 * @param isAnnouncement the isAnnouncement to set
	 */
	public void setAnnouncement(boolean isAnnouncement) {
		this.isAnnouncement = isAnnouncement;
	}
	
	/**
	 * Redeclared abstract so every concrete subclass returns a CallEvent copy without a checked
	 * CloneNotSupportedException.
	 */
	@Override
	public abstract CallEvent clone();
}
