/*
 * Contract for messages exposing an emergency flag and a writable call type.
 */
package com.bridenia.rf.lips.messages.mobile;

public interface IEmergencyEncryptionMsg {

	public boolean isEmergencyState();
	public void setEmergencyState(boolean isEmergency);
	public void setCallType(short callType);
}
