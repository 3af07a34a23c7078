/*
 * Contract for messages carrying a readable and writable caller UserId.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.transferobject.client.UserId;

public interface IUserIdMsg {

	public UserId getCallerId();
	public void setCallerId(UserId callerId);
}
