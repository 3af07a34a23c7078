package com.bridenia.rf.lips.transferobject.messages;

/**
 * The address of an endpoint reached over DTLS: messages to it go out encrypted.
 */
public class DtlsAddress extends Address {

	private static final long serialVersionUID = -3270781592214391532L;

	public DtlsAddress() {
		super();
	}

	@Override
	public boolean isEncrypted() {
		// Every DTLS endpoint counts as encrypted, whatever its other fields hold.
		return true;
	}
}
