/*
 * Static conversions between IP addresses held as Address objects, raw byte arrays, unsigned longs
 * and strings. Failed lookups give null or an empty array, and a missing address gives an empty
 * array or port 0.
 */
package com.bridenia.rf.lips.util;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.transferobject.messages.Address;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.UnknownHostException;

public class IP_Converter {

	public static String getHostAddress(byte[] data) {
		String hostAddress = null;
		try {
			// getByAddress accepts only 4 or 16 bytes; any other length, including the empty array
			// getBytes returns for a missing address, yields null here.
			InetAddress inetAddress = InetAddress.getByAddress(data);
			hostAddress = inetAddress.getHostAddress();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return hostAddress;
	}

	public static Long getLong(byte[] b) {
		return ByteArrayHelper.getUnsignedInt(b, 0);
	}

	public static String getHostAddress(Address address) {
		byte[] data = getBytes(address);
		return getHostAddress(data);
	}

	public static byte[] getBytes(Address address) {
		byte[] data = new byte[0];
		if (address != null) {
			SocketAddress socketAddress = address.getSocketAddress();
			if (socketAddress != null) {
				data = ((InetSocketAddress)socketAddress).getAddress().getAddress();
			}
		}
		return data;
	}
	
	public static byte[] getBytes(Long ip) {
		byte[] data = new byte[4];
		ByteArrayHelper.setUnsignedInt(data, 0, ip);
		return data;
	}
	
	public static byte[] getBytes(String ip) {
		byte[] data = new byte[0];
		try {
			data = InetAddress.getByName(ip).getAddress();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} 
		return data;
	}
	
	public static int getPort(Address address) {
		int port = 0;
		if (address != null) {
			SocketAddress udpAddress = address.getSocketAddress();
			if (udpAddress != null) {
				port = ((InetSocketAddress)udpAddress).getPort();
			}
		}
		return port;
	}
}
