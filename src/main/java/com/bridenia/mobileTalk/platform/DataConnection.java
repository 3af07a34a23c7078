/*
 * Reports whether the device has a usable data link by asking Android's ConnectivityManager about
 * the active network. The first getInstance(Context) call creates the one shared instance, and
 * until then the no-argument getInstance returns null.
 */
package com.bridenia.mobileTalk.platform;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DataConnection
{
	static private DataConnection m_instance;

	static public DataConnection getInstance()
	{
		return m_instance;
	}

	static public DataConnection getInstance(Context context)
	{
		if (m_instance == null)
		{
			m_instance = new DataConnection(context);
		}
		return m_instance;
	}

	private ConnectivityManager m_connectivityManager;
	private Context m_context;

	DataConnection(Context context)
	{
		m_context = context;
		m_connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public boolean isConnected()
	{
		NetworkInfo ni = m_connectivityManager.getActiveNetworkInfo();
		if (ni != null)
		{
			int networkType = ni.getType();

			// Only mobile, Wi-Fi and Ethernet count, so any other active type, such as Bluetooth,
			// gives false even when connected, and no active network at all also gives false.
			if (networkType == ConnectivityManager.TYPE_MOBILE ||
				networkType == ConnectivityManager.TYPE_WIFI ||
				networkType == ConnectivityManager.TYPE_ETHERNET)
			{
				return ni.isConnected();
			}
		}
		return false;
	}
}
