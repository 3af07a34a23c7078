/*
 * Get and set contract for a message's mHandle hash, held as a long.
 */
package com.bridenia.rf.lips.messages.mobile;

public interface IMHandleHashMsg {

	public long getMHandleHash();
	public void setMHandleHash(long mHandle);
}
