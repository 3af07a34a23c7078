/*
 * Extends call control with a lookup of the call state by an int setup type.
 */
package com.bridenia.rf.lips.transferobject.client;

import com.bridenia.rf.lips.transferobject.calls.ICallState;

public interface IVnicCallControlState extends ICallControlState {
	public ICallState getCallState(int setupType);
}
