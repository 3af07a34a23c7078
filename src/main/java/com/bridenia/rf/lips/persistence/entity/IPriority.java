package com.bridenia.rf.lips.persistence.entity;

import com.bridenia.rf.lips.persistence.ITransferObject;

/**
 * Priority settings that hold three IVgPriorityClass references, for inter, intra and queue
 * priority; getTalkerClassPriority reads a talker class value from one of them.
 */
public interface IPriority extends ITransferObject {

	/**
	 * @return short
	 */
	public short getConfirmedCallInitTimer();

	/**
	 * @param confirmedCallInitTimer
	 */
	public void setConfirmedCallInitTimer(short confirmedCallInitTimer);

	/**
	 * @return short
	 */
	public short getHangTimer();

	/**
	 * @param hangTimer
	 */
	public void setHangTimer(short hangTimer);

	/**
	 * @return IVgPriorityClass
	 */
	public IVgPriorityClass getInterVgPriorityClass();

	/**
	 * @param vgPriorityClass
	 */
	public void setInterVgPriorityClass(IVgPriorityClass vgPriorityClass);

	/**
	 * @return IVgPriorityClass
	 */
	public IVgPriorityClass getIntraVgPriorityClass();

	/**
	 * @param vgPriorityClass
	 */
	public void setIntraVgPriorityClass(IVgPriorityClass vgPriorityClass);

	/**
	 * @return short
	 */
	public short getPreEmptionPriority();

	/**
	 * @param preEmptionPriority
	 */
	public void setPreEmptionPriority(short preEmptionPriority);

	/**
	 * @return IVgPriorityClass
	 */
	public IVgPriorityClass getQueueVgPriorityClass();

	/**
	 * @param vgPriorityClass
	 */
	public void setQueueVgPriorityClass(IVgPriorityClass vgPriorityClass);

	/**
	 * @return int
	 */
	public int getQueueingPriority();

	/**
	 * @param queuingPriority
	 */
	public void setQueueingPriority(int queuingPriority);

	/**
	 * @return int
	 */
	public int getTransTrunkedConvLimit();

	/**
	 * @param transTrunkedConvLimit
	 */
	public void setTransTrunkedConvLimit(int transTrunkedConvLimit);
	
	/**
	 * @return int
	 */
	public int getMsgTrunkedConvLimit();

	/**
	 * @param msgTrunkedConvLimit
	 */
	public void setMsgTrunkedConvLimit(int msgTrunkedConvLimit);

	/**
	 * @return long id
	 */
	public long getId();

	/**
	 * @param id
	 */
	public void setId(long id);

	/**
	 * Get the talker Class Priority from priority class
	 * @param talkerClass
	 * 		The talker class priority type to retrieve
	 * @param priorityClass
	 * 		The priority class to retrieve the <code>talkerClass</code> from
	 * @return
	 * 		The priority for a talker class/priority class combination
	 */
	int getTalkerClassPriority(int talkerClass, IVgPriorityClass priorityClass);
}
