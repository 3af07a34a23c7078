/*
 * Declares the full state of one connected client and acts as the hub that hands out its
 * sub-states: routing, mobility, call control, scanning, presence, the TCP state machine and
 * timers. It also carries the client's identity (UserId, Vini, handle), its network address, IP,
 * port and stream number. Close and update calls take the cache helper and connection manager.
 */
package com.bridenia.rf.lips.transferobject.client;

import com.bridenia.rf.lips.common.ICacheHelper;
import com.bridenia.rf.lips.exception.MessageValidationException;
import com.bridenia.rf.lips.exception.VoiceGroupException;
import com.bridenia.rf.lips.messages.mobile.RegisterRequestMsg;
import com.bridenia.rf.lips.transferobject.client.connection.ITcpStateMachine;
import com.bridenia.rf.lips.transferobject.messages.Address;
import com.bridenia.rf.lips.transferobject.messages.IConnectionManager;

public interface IClientState {
	public enum ClientType {
		UE,
		VNIC,
		MARKER;
	}

	/**
	 * equals and hashCode are redeclared together, so an implementation is compared and hashed by
	 * whatever both define.
	 */
	public abstract boolean equals(final Object object);
	public ClientType getClientType();
	public boolean isStreamNumberValid();
	public int getStreamNumber();
	public void setStreamNumber(int streamNumber);
	public int requestStreamNumber();
	public int getProtocolVersion();
	public UserId getUserId();
	public Address getAddress();
	public void setAddress(Address address, IConnectionManager connectionManager);
	public Vini getVini();
	public long getMHandle();
	public byte[] getClientIp();
	public int getClientPort();
	public RoutingState getRoutingState();
	public IMobilityState getMobilityState();
	public ICallControlState getCallControlState();
	public IScanningState getScanningState();
	public IPresenceState getPresenceState();
	public ITcpStateMachine getTcpStateMachine();
	public ITimerState getTimerState();
	public void close(ICacheHelper cacheHelper);
	public int hashCode();
	/**
	 * Applies a register request with a new stream number and may fail with VoiceGroupException or
	 * MessageValidationException.
	 */
	public void update(RegisterRequestMsg clientMsg, int streamNumber, ICacheHelper cacheHelper, IConnectionManager connectionManager) throws VoiceGroupException, MessageValidationException;

}
