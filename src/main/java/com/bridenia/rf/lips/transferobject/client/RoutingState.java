/*
 * Holds the routing record for one client: its UserId, Vini, handle, network address and
 * transmit/receive spurt handles. The address object is owned here, and its class follows
 * encryption. When an incoming address switches between encrypted and plain, setAddress rebuilds
 * the field as a DtlsAddress or a plain Address. It closes the old DTLS session through the
 * connection manager when one applies, then passes the new values into the field.
 */
package com.bridenia.rf.lips.transferobject.client;

import com.bridenia.rf.lips.common.ICacheHelper;
import com.bridenia.rf.lips.transferobject.messages.Address;
import com.bridenia.rf.lips.transferobject.messages.DtlsAddress;
import com.bridenia.rf.lips.transferobject.messages.IConnectionManager;

import java.io.Serializable;
import java.nio.channels.SocketChannel;

public class RoutingState implements Serializable {

	private static final long serialVersionUID = -3808949094606091484L;

	private static final String CLIENT_ADDRESS = "ClientAddress = ";
	private static final String VINI = " Vini = ";
	private static final String USER_ID = " UserId = ";
	private UserId userId;
	private Vini vini;
	private long mHandle;
	private Address address = null;
	private short txSpurtHandle = 0;
	private short rxSpurtHandle = 0;

	public RoutingState( IClientState clientState, final Address clientAddress,
			final UserId userId, final Vini vini, long mHandle, final ICacheHelper cacheHelper,
			final IConnectionManager connectionManager) {
		this.userId = userId;
		this.vini = vini;
		this.mHandle = mHandle;

		setAddress( clientAddress, connectionManager );
	}

	/**
	 * The cache's address hash is updated before setAddress changes the stored address; a null
	 * cacheHelper skips that step.
	 */
	public void update( IClientState clientState, final Address clientAddress,
			final UserId userId, final Vini vini, long mHandle, final ICacheHelper cacheHelper,
			final IConnectionManager connectionManager) {
		this.userId = userId;
		this.vini = vini;
		this.mHandle = mHandle;

		if( cacheHelper != null ) {
			cacheHelper.updateAddressHash(clientState, clientAddress);
		}

		setAddress(clientAddress, connectionManager);
	}

	/**
	 * Only a connected TCP channel found for this userId is attached to the address, and the
	 * client's TCP state machine is then notified. The address must already be set.
	 */
	public void updateTcpChannel( IClientState clientState, final ICacheHelper cacheHelper ) {
		if( clientState != null && cacheHelper != null ) {
			SocketChannel tcpChannel = cacheHelper.getUserIdTcpChannel(userId);
			if( tcpChannel != null && tcpChannel.isConnected() ) {
				address.setSocketChannel( tcpChannel );
				clientState.getTcpStateMachine().notifyTcpUp();
			}
		}
	}

	public Address getAddress() {
		return address;
	}

	/**
	 * initAddress first makes sure the field exists with the right class. The given address is
	 * then passed to that field's setAddress, so the caller's object itself is never stored as the
	 * field.
	 */
	public void setAddress( final Address address, final IConnectionManager connectionManager) {
		initAddress(address, connectionManager);
		this.address.setAddress( address );
	}

	private void initAddress(final Address address, final IConnectionManager connectionManager) {
		if( this.address == null ) {
			createAddress(address);
		} else {
			// When the encryption flag differs, the old socket channel is carried over onto the
			// newly created address. A DTLS session is closed only when the old address was the
			// encrypted one.
			if( (this.address.isEncrypted() == false && address.isEncrypted())
					|| (this.address.isEncrypted() && address.isEncrypted() == false ) ) {
				SocketChannel sc = this.address.getSocketChannel();
				if( connectionManager != null && this.address.isEncrypted() ) {
					connectionManager.closeDtls( (DtlsAddress)this.address );
				}
				createAddress(address);
				this.address.setSocketChannel(sc);
			} else if( connectionManager != null && address.isEncrypted() && address.equals( this.address) == false ) {
				connectionManager.closeDtls( (DtlsAddress)this.address);
			}
		}
	}

	private void createAddress(final Address address) {
		if( address.isEncrypted() ) {
			this.address = new DtlsAddress();
		} else this.address = new Address();
	}

	public final UserId getUserId() {
		return userId;
	}

	public final Vini getVini() {
		return vini;
	}

	public final long getMHandle() {
		return mHandle;
	}

	public final short getTxSpurtHandle() {
		return txSpurtHandle;
	}

	/**
	 * Wraps within 0..255: 255 becomes 256 and is reset to 0, so the handle fits one unsigned
	 * byte.
	 */
	public void incTxSpurtHandle() {
		txSpurtHandle++;
		if( txSpurtHandle > 255 ) {
			txSpurtHandle = 0;
		}
	}

	public short getRxSpurtHandle() {
		return rxSpurtHandle;
	}

	public void setRxSpurtHandle(short rxSpurtHandle) {
		this.rxSpurtHandle = rxSpurtHandle;
	}

	@Override
	public String toString() {
		return CLIENT_ADDRESS + getAddress() + USER_ID + getUserId() + VINI + getVini();
	}

	public void close() {
		userId = null;
		vini = null;
		address.close();
	}
}
