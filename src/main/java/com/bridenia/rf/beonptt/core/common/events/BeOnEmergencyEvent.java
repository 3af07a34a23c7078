package com.bridenia.rf.beonptt.core.common.events;

import com.bridenia.rf.bbptt.core.BeOnEmergency;
import com.bridenia.rf.bbptt.core.BeOnEntity;

/**
 * An emergency reported by the core. It keeps the core's emergency object and answers from it.
 */
public class BeOnEmergencyEvent extends BeOnEvent {

	private static final long serialVersionUID = 1L;

	/**
	 * Not compared by equals or hashCode, which use only the BeOnEvent fields, so emergency events
	 * with the same statuses and message are equal.
	 */
	private final BeOnEmergency emergency;

	public BeOnEmergencyEvent(BeOnEmergency emergency) {
		this.emergency = emergency;
	}

	/**
	 * The group, patch or simulselect the emergency is on.
	 */
	public BeOnEntity getTarget() {
		return emergency.getTarget();
	}
}
