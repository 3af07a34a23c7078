package com.bridenia.rf.lips.transferobject.messages;

import java.io.IOException;
import java.io.Serializable;
import java.net.SocketAddress;
import java.nio.channels.SocketChannel;

/**
 * The address of an endpoint, held as a UDP socket address and/or a TCP socket channel.
 */
public class Address implements Serializable {

	/**
     * The default serial version UID
     */
    private static final long serialVersionUID = 7829185253486118097L;

	public Address() {
		this.socketAddress = null;
		this.socketChannel = null;
	}

	/**
	 * Using copy CTOR
	 * 
	 * @param address
	 *            sets the objects address
	 */
	public Address(Address address) {
		// The fields start null so that setAddress can fill in only the parts the source has; null
		// parts of the source leave these null.
		this.socketAddress = null;
		this.socketChannel = null;
		this.setAddress(address);
	}

	/**
	 * Wraps a TCP client channel; no UDP socket address is set.
	 */
	public Address(SocketChannel clientChannel) {
		this.socketAddress = null; // UDP address
		this.socketChannel = clientChannel;
	}

	/**
	 * Wraps a UDP socket address; no TCP channel is set.
	 */
	public Address(SocketAddress socketAddress) {
		this.socketChannel = null; // TCP address
		this.socketAddress = socketAddress;
	}

	/**
	 * Get the socket address.
	 * 
	 * @return The socketAddress.
	 */
	public final SocketAddress getSocketAddress() {
		return this.socketAddress;
	}

	/**
	 * Set the socket address; a null value is ignored.
	 * 
	 * @param socketAddress
	 *            socket address
	 */
	public final void setSocketAddress(SocketAddress socketAddress) {
		if (socketAddress != null) {
			this.socketAddress = socketAddress;
		}
	}

	public SocketChannel getSocketChannel() {
		return socketChannel;
	}

	/**
	 * Set the socket channel; a null value is ignored.
	 * @param socketChannel
	 */
	public void setSocketChannel(SocketChannel socketChannel) {
		if (socketChannel != null) {
			this.socketChannel = socketChannel;
		}
	}

	/**
	 * Do not close the transport, just drop the reference to the channel.
	 */
	public void clearSocketChannel() {
		this.socketChannel = null;
	}

	/**
	 * Set the address.
	 * 
	 * @param address
	 *            socket address
	 */
	public void setAddress(Address address) {
		// Both setters skip null values, so copying from an address with only a channel leaves the
		// current socket address in place rather than clearing it.
		setSocketAddress(address.getSocketAddress());
		setSocketChannel(address.getSocketChannel());
	}

	/**
	 * Do not need to close the channel, just remove references
	 */
	public void close() {
		// Only the references are dropped; the channel itself stays open and is closed by whoever
		// owns it.
		socketAddress = null;
		socketChannel = null;
	}
	
	/**
	 *A valid ClientChannel (SocketChannel) exists 
	 */
	public boolean isTcpSupport() {
		return socketChannel != null;
	}
	
	/**
	 *A valid remote socket address exists 
	 */
	public boolean isUdpSupport() {
		return socketAddress != null;
	}

	/**
	 * Prefers the UDP socket address and falls back to the channel's peer; returns null if neither
	 * exists or the channel lookup throws.
	 */
	public SocketAddress getRemoteAddress() {
		SocketAddress remoteAddr = socketAddress;
		if (remoteAddr == null && socketChannel != null) {
			try {
				remoteAddr = socketChannel.getRemoteAddress();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return remoteAddr;
	}
	
	@Override
	/**
	 * Formats the remote address, or an empty string if there is none.
	 */
	public String toString() {
		SocketAddress addr = getRemoteAddress();
		if (addr != null) {
			return addr.toString();
		} else {
			return "";
		}
	}

	/**
	 * Two addresses are equal only when both have a socket address and the two print the same;
	 * channel-only addresses are never equal, not even to a copy of themselves.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		Address other = (Address) o;
		if ((socketAddress != null) && (other.getSocketAddress() != null)) {
			return socketAddress.toString().equals(other.getSocketAddress().toString());
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// The hash uses only the printed socket address, matching equality.
		int result = 0;
		result = 31 * result + (socketAddress != null ? socketAddress.toString().hashCode() : 0);
		return result;
	}

	/**
	 * The remote socket address.
	 */
	private SocketAddress socketAddress;

	/*
	 * This is the client channel
	 */
	private transient SocketChannel socketChannel;

	public boolean isEncrypted() {
		return false;
	}

}
