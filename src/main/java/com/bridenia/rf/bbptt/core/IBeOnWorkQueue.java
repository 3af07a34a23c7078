/*
 * Work queue with initialize, startup, shutdown and uninitialize lifecycle calls, accepting
 * objects paired with a processor at normal or low priority.
 */
package com.bridenia.rf.bbptt.core;

public interface IBeOnWorkQueue {
	public void initialize();
	public void uninitialize();
	public void startup();
	public void shutdown();
	public void addQueueObject(IBeOnAbstractQueueProcessor processor, IBeOnQueueObject object);
	public void addLowPriorityQueueObject(IBeOnAbstractQueueProcessor processor, IBeOnQueueObject object);
		
}
