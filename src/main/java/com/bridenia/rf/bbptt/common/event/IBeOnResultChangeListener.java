package com.bridenia.rf.bbptt.common.event;

/**
 * Called for every change to a query result it was set on.
 */
public interface IBeOnResultChangeListener {
	/**
	 * data is the BeOnEvent that was added or changed; query is the result it belongs to.
	 */
	public void onResultChange(int resultCode, Object data, IBeOnQueryResult<Object> query);
}
