package com.bridenia.rf.lips.services.vnic;

import com.bridenia.rf.lips.transferobject.calls.ICallState;
import com.bridenia.rf.lips.transferobject.messages.Address;

/**
 *  Helper to obtain information about vnic, including addresses and talk paths.
 *   
 */
public interface IVnicHelper {
	
	/**
	 * Offsets for the vnic ports, named by role; the group distribution port below is a port
	 * number, not an offset.
	 */
	final int VNIC_BS_CONTROL_PORT_OFFSET = 0;
	final int VNIC_BS_VOICE_PORT_OFFSET = 1;
	final int VNIC_BS_BOOT_PORT_OFFSET = 6;
	final int VNIC_IP_CONSOLE_PORT_OFFSET = 11;
	final int VNIC_IP_CONSOLE_PSS_OFFSET = 12;
	final int VNIC_USER_SERVICES_PORT_OFFSET = 21;
	final int VNIC_PROXY_CONTROL_PORT_OFFSET = 22;
	final int VNIC_PROXY_PROV_PORT_OFFSET = 24;
	final int VNIC_PROXY_ALERT_PORT_OFFSET = 25;
	/**
	 * Unlike its neighbours this is an absolute port number, so it is never added to a base port.
	 */
	final int VNIC_USER_SERVICES_GROUP_DIST_PORT = 11303;
	/**
	 * Offset 88 lies far above the others, so any new offset must avoid every value in this list.
	 */
	final int VNIC_BS_PATCH_PORT_OFFSET = 88;
	
	/** 
	 * @return the next available call_id for a call to use 
	 */
	public short getNextCallId();
	
	/**
	 * requestTalkPath(.)
	 * 
	 * @param  callState call information
	 * @return talkPath (if found)
	 * 
	 */
	public short requestTalkPath(ICallState callState);
	
	/**
	 * releaseTalkPath(.)
	 * 
	 * @param  callState call information
	 * @return release successful ?
	 * 
	 */
	public boolean releaseTalkPath(ICallState callState);
	
	
	/** 
	 * @return the array of talk paths
	 */
	public ICallState [] getTalkPaths();
	
	/** 
	 * @return true if there is at least one available talk path
	 */
	public boolean hasAvailableTalkPath();
	
	
	/** 
	 * @param talkPath the talk path number
	 * @return the call state for the requested talk path
	 */
	public ICallState getCallStateByTalkPath(int talkPath);
	
	
	/* addresses for vnic component */
	/** VVnicUserServices **/
	Address getVnicUserServicesAddress();
	
	/** VVnicBsBoot **/
	Address getVnicBsBootAddress();
	
	/** VVnicBsVoice **/
	Address getVnicBsVoiceAddress();
	
	/** VVnicControlIp **/
	Address getVnicControlIpAddress();
	
	/** VVnicProv **/
	Address getVnicProvAddress();
	
	/** VVnicAlert **/
	Address getVnicAlertAddress();
	
	/** VVnicBsCallControl **/
	Address getVnicBsCallControlAddress();
}
