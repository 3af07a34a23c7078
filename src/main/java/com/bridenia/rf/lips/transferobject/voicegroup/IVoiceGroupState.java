/*
 * Contract for the runtime state of one voice group: its current call, its emergency flag,
 * sequence number and filter of users, its registered clients, identifiers, priorities and group
 * type, and message reports held per report type. Callers reach the persisted group definition
 * through getVoiceGroup and setVoiceGroup.
 */
package com.bridenia.rf.lips.transferobject.voicegroup;

import com.bridenia.rf.lips.persistence.entity.IVoiceGroup;
import com.bridenia.rf.lips.transferobject.calls.ICallState;
import com.bridenia.rf.lips.transferobject.client.IClientState;
import com.bridenia.rf.lips.transferobject.client.UserId;

import java.util.Collection;

public interface IVoiceGroupState {
	/**
	 * Only two kinds of group exist: normal, and patch or simulselect.
	 */
	enum GroupType {normal, patchSimulselect};
	
	// Conversation Management Methods
	ICallState getCallState();
	boolean inCall();
	boolean isSimulselect();
	
	// Emergency State Management Methods
	boolean isEmergencyState();
	void setEmergencyState(boolean emergencyState);
	long getEmergencySequenceNumber();
	void setEmergencySequenceNumber(long emergencySequenceNumber);
	// Methods to Update emergency filter cover filter events
	boolean addEmergencyFilter(UserId subclientId);
	void clearEmergencyFilter();
	void setCallState(ICallState callState); 										
	void endCall(ICallState callState);	
	boolean findEmergencyUser(UserId subclientId);
	
	// Registration Management Methods
	IClientState registerClient(IClientState subclientState);
	boolean deregisterClient(IClientState subclientState);

	VoiceGroupId getVoiceGroupId();
	VoiceGroupId getAnnGroupId();
	int getPreferredVocoder();
	int getPreemptionPriority();
	int getQueueingPriority();
	GroupType getGroupType();
	boolean isNormalGroupType();
	boolean isPSSGroupType();
	
	IClientState getCallerClient();
	Collection<IClientState> getListeningClients();
	
	VoiceGroupId getSystemAssignedId();	
	void setSystemAssignedId(VoiceGroupId systemAssignedId);
	IVoiceGroup getVoiceGroup();
	void setVoiceGroup(IVoiceGroup voiceGroup);	
	
	/**
	 * Message reports are looked up, removed and added by a short type key, the same width as the
	 * MESSAGE_REPORT_TYPE constants in IVoiceGroupMessageReport.
	 */
	IVoiceGroupMessageReport getMessageReport(short type);
	IVoiceGroupMessageReport removeMessageReport(short type);
	void addMessageReport(short type, IVoiceGroupMessageReport messageReport);
}
