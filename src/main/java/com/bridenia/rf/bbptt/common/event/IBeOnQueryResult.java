package com.bridenia.rf.bbptt.common.event;

import java.util.ArrayList;

/**
 * The live result of an event-history query. The listener is told of every change to the result.
 */
public interface IBeOnQueryResult<T> {
	/**
	 * The events that currently match. The result-change listener is told whenever this changes.
	 */
	public ArrayList<T> getResultList();
	public void setResultChangeListener(IBeOnResultChangeListener listener);
}
