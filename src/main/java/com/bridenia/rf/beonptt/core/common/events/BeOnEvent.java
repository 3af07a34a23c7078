/*
 * Holds an event status, a core status and an optional message, all set at construction. It
 * defines equality, hashing and a text form over exactly these three values.
 */
package com.bridenia.rf.beonptt.core.common.events;

import java.io.Serializable;

/**
 * Base of the application's events: the status of the event, the status the core reported and an
 * optional message. Events travel in Bundles and Intents, so they are Serializable.
 */
public class BeOnEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	private BeOnStatusCodes eventStatus;
	private BeOnStatusCodes coreStatus;
	private String message;

	public BeOnEvent() {
	}

	public BeOnEvent(BeOnStatusCodes status, BeOnStatusCodes coreStatus) {
		this.eventStatus = status;
		this.coreStatus = coreStatus;
	}

	public BeOnEvent(BeOnStatusCodes status, BeOnStatusCodes coreStatus, String message) {
		this(status, coreStatus);
		this.message = message;
	}

	public BeOnStatusCodes getEventStatus() {
		return eventStatus;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null field adds 0, and the fields hashed are the ones equals compares, so equal events
		// hash alike.
		result = prime * result + ((eventStatus == null) ? 0 : eventStatus.hashCode());
		result = prime * result + ((coreStatus == null) ? 0 : coreStatus.hashCode());
		result = prime * result + ((message == null) ? 0 : message.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Comparing getClass means a subclass instance never equals a plain BeOnEvent or another
		// subclass, even with the same three values.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		BeOnEvent other = (BeOnEvent) obj;
		if (eventStatus != other.eventStatus || coreStatus != other.coreStatus) {
			return false;
		}
		return (message == null) ? other.message == null : message.equals(other.message);
	}

	@Override
	public String toString() {
		// Starts with the runtime class's simple name, so subclasses print under their own name
		// without overriding.
		return getClass().getSimpleName() + " [eventStatus=" + eventStatus + ", coreStatus=" + coreStatus
				+ ", message=" + message + "]";
	}
}
