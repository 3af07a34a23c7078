/*
 * Declares the per-client timestamps, each a long with a getter/setter pair: registration, last
 * transmitted and received packet, license check, downlink TCP heartbeat, call end and page sent.
 */
package com.bridenia.rf.lips.transferobject.client;

public interface ITimerState {
	public long getRegistrationTime();
	public void setRegistrationTime(long registrationTime);
	public long getTxPacketTime();
	public void setTxPacketTime(long txPacketTime);
	public long getRxPacketTime();
	public void setRxPacketTime(long rxPacketTime);
	/**
	 * Call control out time has only a setter in this interface.
	 */
	public void setCallControlOutTime(long getCctlOutTime);
	public long getLicenseCheckTime();
	public void setLicenseCheckTime(long licenseCheckTime);
	public long getTcpHbTimeDL();
	public void setTcpHbTimeDL(long tcpHbTimeDL);
	public long getCallEndTime();
	public void setCallEndTime(long callEndTime);
	public long getPageSentTime();
	public void setPageSentTime(long pageSentTime);
}
