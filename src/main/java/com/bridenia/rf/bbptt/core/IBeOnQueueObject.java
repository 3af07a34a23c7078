/*
 * Lets a queued object report which of the three IBeOnQueueObjectType kinds it is.
 */
package com.bridenia.rf.bbptt.core;

public interface IBeOnQueueObject {
	
public enum IBeOnQueueObjectType {
	OBJECT_TYPE_LAP,
	OBJECT_TYPE_EVENT,
	OBJECT_TYPE_ACK
}
	
	public IBeOnQueueObjectType getObjectType();
	
	
}
