package com.bridenia.rf.lips.persistence.entity;

import com.bridenia.rf.lips.persistence.ITransferObject;

/**
 * Call defaults as a transfer object; getId and setId redeclare the ITransferObject methods with
 * the same signatures and add no contract.
 */
public interface IDefaultICall extends ITransferObject {

	/**
	 * @return short
	 */
	public short getConfirmedSetupTimer();
	
	/**
	 * @param confirmedSetupTimer
	 */
	public void setConfirmedSetupTimer(short confirmedSetupTimer);

	/**
	 * @return short
	 */
	public short getHangTimer();

	/**
	 * @param hangTimer
	 */
	public void setHangTimer(short hangTimer);

	/**
	 * @return short
	 */
	public short getICallType();
	
	/**
	 * @param callType
	 */
	public void setICallType(short callType);
	
	/**
	 * @return short
	 */
	public short getQueuePriority();

	/**
	 * @param queuePriority
	 */
	public void setQueuePriority(short queuePriority);

	/**
	 * @return long id
	 */
	public long getId();

	/**
	 * @param id
	 */
	public void setId(long id);

}
