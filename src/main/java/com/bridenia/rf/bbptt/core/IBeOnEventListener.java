/*
 * Callback that receives an event, reason and status code plus an untyped data object.
 */
package com.bridenia.rf.bbptt.core;

public interface IBeOnEventListener {	
	public void onBeOnEvent (int eventId, int reasonId, int statusId, Object data);
}
