package com.bridenia.rf.lips.persistence.entity;

import com.bridenia.rf.lips.persistence.ITransferObject;

/**
 * Voice group defaults; the priority class is an IPriority transfer object, so its limits sit
 * alongside the message and transmission conversation limits declared here.
 */
public interface IDefaultVoiceGroup extends ITransferObject {

	/**
	 * @return grantBehavior
	 */
	public int getGrantBehavior();

	/**
	 * @param grantBehavior
	 */
	public void setGrantBehavior(int grantBehavior);

	/**
	 * @return short
	 */
	public short getConfirmedSetupTimer();

	/**
	 * @param confirmedSetupTimer
	 */
	public void setConfirmedSetupTimer(short confirmedSetupTimer);

	/**
	 * @return IPriority
	 */
	public IPriority getPriorityClass();

	/**
	 * @param priorityClass
	 */
	public void setPriorityClass(IPriority priorityClass);

	/**
	 * @return int
	 */
	public int getMessageTrunkedConversationLimit();

	/**
	 * @param messageTrunkedConversationLimit
	 */
	public void setMessageTrunkedConversationLimit(int messageTrunkedConversationLimit);

	/**
	 * @return int
	 */
	public int getTransmissionTrunkedConversationLimit();

	/**
	 * @param transTrunkedConversationLimit
	 */
	public void setTransmissionTrunkedConversationLimit(int transTrunkedConversationLimit);

	/**
	 * @return long id
	 */
	public long getId();

}
