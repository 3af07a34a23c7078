package com.bridenia.rf.lips.persistence.entity;

import com.bridenia.rf.lips.persistence.ITransferObject;

/**
 * A set of per-talker priorities; update takes all five values at once and returns an
 * IVgPriorityClass.
 */
public interface IVgPriorityClass extends ITransferObject {

	/**
	 * Copies the vgPriorityClass to this object.
	 *
	 * @param     vgPriorityClass    the object to copy.
	 */
	void copy(IVgPriorityClass vgPriorityClass);

	/**
	 * @return short
	 */
	public short getDispatcherPriority();
	
	/**
	 * @param dispatcherPriority
	 */
	public void setDispatcherPriority(short dispatcherPriority);	
	
	/**
	 * @return short
	 */
	public short getNormalMESPriority();
	
	/**
	 * @param priority
	 */
	public void setNormalMESPriority(short priority);	
	
	/**
	 * @return supervisor dispatcher priority.
	 */
	public short getSupervisorDispatcherPriority();
	
	/**
	 * @param priority
	 */
	public void setSupervisorDispatcherPriority(short priority);
	
	/**
	 * @return supervisor MES priority.
	 */
	public short getSupervisorMESPriority();
	
	/**
	 * @param priority
	 */
	public void setSupervisorMESPriority(short priority);
	
	/**
	 * @return PSTN interconnet priority.
	 */
	public short getPstnInterconnectPriority();
	
	/**
	 * @param priority
	 */
	public void setPstnInterconnectPriority(short priority);
	
	/**
	 * @return long id
	 */
	public long getId();

	/**
	 * @param id
	 */
	public void setId(long id);
	
	/**
	 * @param dispatcherPriority
	 * @param MESPriority
	 * @param pstnInterconnectPriority
	 * @param supDispPriority
	 * @param supMESPriority
	 * @return IVgPriorityClass
	 */
	public IVgPriorityClass update(short dispatcherPriority, short MESPriority,  short pstnInterconnectPriority,  short supDispPriority, short supMESPriority);	
}
