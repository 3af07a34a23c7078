/*
 * Declares operations to open and close DTLS sessions and to close a channel.
 */
package com.bridenia.rf.lips.transferobject.messages;

public interface IConnectionManager {
	public void openDtls(DtlsAddress dtlsAddress);
	
	public void closeChannel(Address clientChannel, boolean errorMode);
	
	public void closeDtls(DtlsAddress dtlsAddress);
}
