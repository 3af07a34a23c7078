/*
 * Creates a work queue, while its release call takes no argument and so names no particular queue.
 */
package com.bridenia.rf.bbptt.core;

public interface IBeOnWorkQueueProvider {
	public IBeOnWorkQueue createWorkQueue();
	public void releaseWorkQueue();

}
