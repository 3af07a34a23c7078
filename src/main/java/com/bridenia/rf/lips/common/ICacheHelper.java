/*
 * Declares one lookup point for shared runtime state: voice group states, client states reachable
 * by numeric id, address or user id, clients not yet registered, coverage areas and cells,
 * correlation tag sources, LAS and VNIC connection and heartbeat times, and TCP channels and
 * timers kept per user id. The Map getters hand out maps keyed by coverage area id, voice group id
 * and user id.
 */
package com.bridenia.rf.lips.common;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.persistence.entity.IDefaultICall;
import com.bridenia.rf.lips.persistence.entity.IDefaultVoiceGroup;
import com.bridenia.rf.lips.transferobject.client.IClientState;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.client.connection.ITcpTimerState;
import com.bridenia.rf.lips.transferobject.lsai.Cell;
import com.bridenia.rf.lips.transferobject.lsai.ICoverageArea;
import com.bridenia.rf.lips.transferobject.messages.Address;
import com.bridenia.rf.lips.transferobject.voicegroup.IVoiceGroupState;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.nio.channels.SocketChannel;
import java.util.Map;

public interface ICacheHelper {

	public IDefaultVoiceGroup getDefaultVg();
	public IDefaultICall getDefaultICall();

	/**
	 * The three overloads take the voice group id as a primitive long, a boxed Long or a
	 * VoiceGroupId wrapper.
	 */
	public IVoiceGroupState getVgState(long vgId);
	public IVoiceGroupState getVgState(Long vgId);
	public IVoiceGroupState getVgState(VoiceGroupId vgId);

	public int getNumberOfClients();

	public boolean isClientRegistered(int id) ;
	public boolean isClientRegistered(UserId userId);
	public IClientState getClientState(Integer id);
	public IClientState getClientState(Long id);
	public IClientState getClientState(Address address);
	public IClientState getClientState(UserId userId);

	/**
	 * Unregistered clients have their own get, set and remove methods keyed by user id, separate
	 * from the registered-client lookups above.
	 */
	public IClientState getUnregisteredClientState(UserId userId);
	public IClientState setUnregisteredClientState(UserId userId,IClientState clientState);
	public IClientState removeUnregisteredClientState(UserId userId);
	
	public void addClient(IClientState clientState);
	public IClientState delClient(IClientState clientState);
	
	public void clearLastDemandTime();
	public long getLastDemandTime();
	public void updateLastDemandTime(long demandTime);

	/*
	 * Return a String containing all registered clients.
	 */
	public String showRegisteredClients();
	
	public Map<String, ICoverageArea> getCoverageAreaHash();
	public ICoverageArea getCoverageArea(String coverageAreaId);
	public String showCellInformation();

	public Map<Long, IVoiceGroupState> getVgStateHash();
	/**
	 * There are three separate correlation tag sources, one each for LAS, generic and VNIC use,
	 * and each is returned as a Short.
	 */
	public Short getLasCorrelationTag();
	public Short getGenericCorrelationTag();
	public Short getVnicCorrelationTag();
	
	public boolean isLasConnected();;

	public void setLasConnected(boolean state);

	public long getLastLasHeartBeatIn();
	public void updateLastLasHeartBeatIn(long last);
	public long getLastVnicHeartBeat();
	public void updateLastVnicHeartBeat(long last);
	public boolean isVnicConnected();

	public void setVnicBootComplete(boolean state);
	public boolean isVnicBootComplete();

	/**
	 * Links a client state to an address and reports the outcome as a boolean; the two coverage
	 * area methods below take a client out of an area or add it with a cell.
	 */
	public boolean updateAddressHash(IClientState clientState, Address address);
	public void delClientFromCoverageArea(IClientState client);
	public void addClientToCoverageArea(IClientState client,Cell cell, int PermCipher);

	// Client reference lookup - based on the bytePoolObject...
	public IClientState getClientStateAndUpdateAddress(UserId userId,BytePoolObject bpo);
	/**
	 * Both overloads take the received BytePoolObject along with the client key, one by UserId and
	 * one by numeric id, so the lookup also receives the message whose address is to be stored.
	 */
	public IClientState getClientStateAndUpdateAddress(long id,BytePoolObject bpo);

	public void addUserIdTcpChannel(UserId userId, SocketChannel channel);
	public void delUserIdTcpChannel(UserId userId);
	public SocketChannel getUserIdTcpChannel(UserId userId);

	// Tcp timer support
	public Map<UserId, ITcpTimerState> getTcpTimerHash();
	
}
