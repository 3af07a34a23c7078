package com.bridenia.rf.lips.transferobject.calls;

import com.bridenia.rf.lips.services.vnic.IVnicHelper;
import com.bridenia.rf.lips.transferobject.client.IClientState;
import com.bridenia.rf.lips.transferobject.client.UserId;

import java.util.Collection;
import java.util.Map;

/**
 * Interface used to interact with call data
 */
public interface ICallState
{
	/**
	 * Switches from confirmed mode to unconfirmed mode
	 */
	void switchToUnconfirmedMode();

	/**
	 * Allocate a talk path ID if appropriate
	 * @param vnicHelper the VNIC helper
	 * @return the talk path ID
	 */
	int requestTalkPathId(IVnicHelper vnicHelper);

	/**
	 * Release a talk path ID if appropriate
	 * @param vnicHelper the VNIC helper
	 * @return true if the talk path ID was released, or false if the ID should still be used
	 */
	boolean releaseTalkPathId(IVnicHelper vnicHelper);
	
	/**
	 * Get the call info available from the call
	 * @return the info
	 */
	CallInfoStructure getCallInfo();
	
	/**
	 * Returns the listening clients. 
	 * @return the clients
	 */
	Collection<IClientState> getListeningClients();
	
	/**
	 * Returns the ignored clients. 
	 * @return the clients
	 */
	Collection<IClientState> getIgnoredClients();
	
	/**
	 * Get the clients in the call that are sent to the individual client via TCP
	 * @return the clients
	 */
	Collection<IClientState> getTcpSleepingClients();

	/**
	 * Get the clients that are queued for a call
	 * @return the clients
	 */
	Collection<IClientState> getQueuedClients();

	/**
	 * Destructor
	 */
	void close();

	/**
	 * Ignores a client as a call participant
	 * @param clientState the client
	 */
	void ignoreClient(IClientState clientState);

	/**
	 * Clears ignored state of a call from a client
	 * @param clientState - the client
	 */
	void clearIgnoreClient(IClientState clientState);

	/**
	 * Clears ignored state of a call from a client
	 * @param clientState - the client
	 */
	void unignoreClient(IClientState clientState);

	/**
	 * @return the callerId
	 */
	UserId getCallerId();

	/**
	 * @return whether the confirmed call has started
	 */
	public Boolean isConfirmedCallStarted();
	
	/**
	 * @param flag whether the confirmed call has started
	 */
	public void setConfirmedCallStarted(Boolean flag);

	/**
	 * @param talkPathId the talkPathId to set
	 */
	void setTalkPathId(short talkPathId);

	/**
	 * @return the talkPathId
	 */
	int getTalkPathId();

	/**
	 * @return the callSeqNum
	 */
	short getCallSeqNum();

	/**
	 * @return the protocolVersion
	 */
	short getProtocolVersion();

	/**
	 * @return the clients of the call grouped by protocol version
	 */
	Map<Integer, Map<UserId, IClientState>> getProtocolVersionHash();

	/**
	 * @param talkerClass the talkerClass to set
	 */
	void setTalkerClass(short talkerClass);

	/**
	 * Takes a client state, while getCallerId() returns only its UserId.
	 */
	void setCaller(IClientState caller);

	IClientState getCaller();

	void setCallee(IClientState callee);

	/**
	 * Checks to see if the call has timed out
	 * @return true if timed out
	 */
	boolean isTimedOut();

	/**
	 * @return the call size
	 */
	int getCallSize();

	/**
	 * @return the hangPeriod
	 */
	long getHangTimer();

	/**
	 * Closes the current spurt of the call; incCallSpurt moves the spurt counter forward for the
	 * next one.
	 */
	void endSpurt();

	void incCallSpurt();

	/**
	 * Needs the VNIC helper, like the talk path methods, so the call's VNIC resources can be
	 * handed back.
	 */
	void endCall(final IVnicHelper vnicHelper);

	/**
	 * @return the conversationLimit
	 */
	long getConversationLimit();

	/**
	 * @param conversationLimit the conversationLimit to set
	 */
	void setConversationLimit(long conversationLimit);

	/**
	 * Reverses queueClientToCall; queued clients are reported by getQueuedClients().
	 */
	void dequeueClientFromCall(IClientState client);

	void queueClientToCall(IClientState client);

	/**
	 * Takes a client out of the call entirely, unlike ignoreClient, which only marks it as
	 * ignored.
	 */
	void removeClient(IClientState client);

	/**
	 * Counterpart to the TCP sleeping list returned by getTcpSleepingClients.
	 */
	void awakenClient(IClientState client);

	/**
	 * Used to caputre the activity on the call
	 * @return the activityTime
	 */
	long getLastActivityTime();

	/**
	 * Used to caputre the activity on the call
	 * @param etime the time to set to
	 */
	void setLastActivityTime(long etime);

	/**
	 * @param aCallState the call to compare with
	 * @return the comparison result
	 */
	int compareTo(ICallState aCallState);

	/**
	 * Declared again here so implementers know equals must agree with compareTo when calls are
	 * kept in sorted or hashed collections.
	 */
	@Override
	boolean equals(Object object);

	/**
	 * Holds the same packed hang/emergency/encryption word as CallInfoStructure, using its mask
	 * constants.
	 */
	void setEmergencyEncIndicator(short ind);

	short getEmergencyEncIndicator();

	/**
	 * Priority used when ordering queued clients or calls.
	 */
	int getQueueingPriority();

	/**
	 * Starts at CallInfoStructure.INITIAL_SPURT_ID and is moved forward by incCallSpurt.
	 */
	short getSpurtSeqNum();
	
	/**
	 * @param mobileSpurtHandle the mobileSpurtHandle to set
	 */
	void setMobileSpurtHandle(short mobileSpurtHandle);

	/**
	 * @return the mobileSpurtHandle
	 */
	short getMobileSpurtHandle();

	/**
	 * @return the boolean value receivedRelease
	 */
	boolean isReleaseReceived();

	/**
	 * @param flag indicates that the release of the call is received
	 */
	void setReleaseReceived(boolean flag);

	/**
	 * @return the currentMessageTrunk
	 */
	boolean isMessageTrunked();

	/** @return the boolean currentTransTrunk to determine if call was transtrunked*/
	boolean isTransTrunked();

	/**
	 * @return the boolean flag dedicatedAckReceived
	 */
	boolean isConfirmedReceived();

	/**
	 * @param flag the flag to set
	 */
	void setConfirmedReceived(boolean flag);

	/**
	 * @return the timer value 
	 */
	long getConfirmedSetupTimer();

	/**
	 * Used to capture the timeout on the call
	 * @param timedOut the timedOut to set
	 */
	void setTimedOut(boolean timedOut);
	
	/**
	 * @return the callStartTime
	 */
	long getStartTime();

	/**
	 * @param setupTime the setupTime to set
	 */
	void setSetupTime(long setupTime);

	/**
	 * @return the setupTime
	 */
	long getSetupTime();

	/**
	 * @return Whether this is a cellular call or not
	 */
	boolean isFromCellular();

	/**
	 * @return lastEdgeFcsHeartBeatTime
	 */
	long getLastEdgeFCSHeartBeatTime();

	/**
	 * @param lastEdgeFCSHeartBeatTime the lastEdgeFCSHeartBeatTime to set
	 */
	void setLastEdgeFCSHeartBeatTime(long lastEdgeFCSHeartBeatTime);

	/**
	 * @return lastWCdmaFCSHeartBeatTime
	 */
	long getLastWCdmaFCSHeartBeatTime();

	/**
	 * @param lastWCdmaFCSHeartBeatTime the lastWCdmaFCSHeartBeatTime to set
	 */
	void setLastWCdmaFCSHeartBeatTime(long lastWCdmaFCSHeartBeatTime);

	/**
	 *	@return ueEmergencyBit
	 */
	boolean isUeEmergencyBit();
	
	/**
	 * Returns whether the call is from VIDA or not
	 * @return true if the call is from VIDA
	 */
	boolean isFromVida();
	
	/**
	 * @return true if this is an individual call
	 */
	boolean isICall();
	
	/**
	 * @return true if this is a confirmed call
	 */
	boolean isConfirmedCall();

	/**
	 * @return true if this is an unconfirmed call
	 */
	boolean isUnConfirmedCall();
	
	/**
	 * @return true if this is a group call
	 */
	boolean isGroupCall();
	
	/**
	 * @return the vidaEmergencyBit
	 */
	boolean isVidaEmergencyBit();
	
	/**
	 * @param clientState the client
	 */
	void addClient(IClientState clientState);
	
	/**
	 * Determines whether a client is being ignored as a call participant or not
	 * @param clientState the client
	 * @return true if the client is ignored
	 */
	boolean isIgnored(IClientState clientState);

	/**
	 * Encrypted only when the encryption field is exactly encrypted; the unknown state reads as
	 * false.
	 */
	boolean isVidaEncryptionBit();

	/**
	 * Attempt to lock the state
	 * @return true if the state was locked or false if it is locked by someone else
	 */
	boolean lock();
	
	/**
	 * Unlock the locked state
	 */
	void unlock();
	
	/**
	 * Get the vida buffer
	 * @return the vida buffer
	 */
	IVidaBuffer getVidaBuffer();

	/**
     * Get jitter the buffer
     * @return jitter buffer
     */
    IJitterBuffer getJitterBuffer();

}
