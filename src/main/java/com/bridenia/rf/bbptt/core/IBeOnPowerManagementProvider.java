/*
 * Receives busy and idle notices for a task identified by an int id.
 */
package com.bridenia.rf.bbptt.core;

public interface IBeOnPowerManagementProvider {
	public void onTaskBusy(int taskId);
	public void onTaskIdle(int taskId);	
}
