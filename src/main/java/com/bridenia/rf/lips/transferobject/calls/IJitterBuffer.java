package com.bridenia.rf.lips.transferobject.calls;

import com.bridenia.rf.lips.messages.mobile.IPacketSequenceNumberMsg;

/**
 * Reorders packet-sequence-number messages by PSN; callers take lock() before changing it and
 * unlock() afterwards.
 */
public interface IJitterBuffer
{
	/**
	 * Calculate the new PSN
	 * @param value
	 */
	void update(int value);

	/**
	 * Add PSN message to queue
	 * @param message the message to add
	 */
	void add(IPacketSequenceNumberMsg message);

	/**
	 * Has PSN message in the queue
	 * @return has messaage
	 */
	boolean available();

	/**
	 * Reset the buffer
	 */
	void reset();

	/**
	 * Get next PSN message from the queue
	 * @return next message
	 */
	IPacketSequenceNumberMsg remove();

	/**
	 * Clean the buffer
	 */
	void clear();

	/**
	 * Get the buffer size
	 * @return the size
	 */
	int size();

	/**
	 * Lock the buffer
	 * @return result of the lock
	 */
	boolean lock();

	/**
	 * Ulock
	 */
	void unlock();

	/**
	 * Get the next index
	 * @return the index
	 */
	short index();
}
