package com.bridenia.rf.bbptt.core;

/**
 * Tells the core about the device's data connection.
 */
public interface IBeOnDataConnectionProvider {
	public boolean isConnected();
	public BeOnDataConnection getDataConnection();
	/**
	 * The core calls this for each UDP packet it has sent.
	 */
	public void sentUdpPacket();
	public boolean setLapAddress(String ipAddress, int ipPort);
}
