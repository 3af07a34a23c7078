package com.bridenia.rf.lips.transferobject.messages;

import com.bridenia.rf.lips.util.ConfigSettings;

/**
 * Records which message and correlation tag were seen and when, so that repeats can be recognized
 * within a retry window.
 */
public class DuplicateMsgState {
	
	public DuplicateMsgState(short messageId, short correlationTag, long time) {
		this.time = time;
		this.messageId = messageId;
		this.correlationTag = correlationTag;
	}
	
	public long getTime() {
		return time;
	}

	public short getMessageId() {
		return messageId;
	}

	public short getCorrelationTag() {
		return correlationTag;
	}

	/**
	 * Determines if this message has not passed the cleanup duration
	 * @param currentTime
	 */
	public boolean isDuplicate(short correlationTag, short messageID, long currentTime) {
		// The window is retries times retry period; for example, 3 retries of 1000 give 3000. The
		// check computes current time minus stored time, so an entry recorded longer ago than
		// the window is no longer a duplicate.
		return this.correlationTag == correlationTag && this.messageId == messageID && currentTime - this.time <= ConfigSettings.getInstance().getMmRetries()*ConfigSettings.getInstance().getMmRetryPeriod();
	}
	
	/**
	 * Equality and hash ignore time, so two entries for the same message and tag match however far
	 * apart they were recorded.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + correlationTag;
		result = prime * result + messageId;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DuplicateMsgState other = (DuplicateMsgState) obj;
		if (correlationTag != other.correlationTag)
			return false;
		if (messageId != other.messageId)
			return false;
		return true;
	}
	

	private long time;
	private short messageId;
	private short correlationTag;
}
