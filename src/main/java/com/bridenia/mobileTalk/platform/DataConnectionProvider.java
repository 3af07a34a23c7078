/*
 * Adapts the shared DataConnection to the core's data-connection provider interface, while the
 * remaining methods return null or false or do nothing.
 */
package com.bridenia.mobileTalk.platform;

import com.bridenia.rf.bbptt.core.BeOnDataConnection;
import com.bridenia.rf.bbptt.core.IBeOnDataConnectionProvider;

public class DataConnectionProvider implements IBeOnDataConnectionProvider
{
	@Override
	public boolean isConnected()
	{
		// Reports no connection until DataConnection.getInstance(Context) has created the
		// instance.
		if (DataConnection.getInstance() == null)
			return false;
		return DataConnection.getInstance().isConnected();
	}

	@Override
	public BeOnDataConnection getDataConnection()
	{
		return null;
	}

	@Override
	public void sentUdpPacket() {}

	@Override
	public boolean setLapAddress(String ipAddress, int ipPort)
	{
		return false;
	}
}
