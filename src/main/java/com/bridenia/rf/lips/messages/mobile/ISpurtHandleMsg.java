/*
 * Get and set contract for a message's spurt handle, passed as a short.
 */
package com.bridenia.rf.lips.messages.mobile;

public interface ISpurtHandleMsg {

	public short getSpurtHandle();
	public void setSpurtHandle(short spurtHandle);
}
