package com.bridenia.rf.lips.persistence.entity;

import com.bridenia.rf.lips.persistence.ITransferObject;

/**
 * Voice group attributes; the announcement group and emergency sequence number are long values,
 * while the other numeric fields are short or int.
 */
public interface IVoiceGroup extends ITransferObject {

	/**
	 * @return short
	 */
	public short getGroupType();

	/**
	 * @param groupType
	 */
	public void setGroupType(short groupType);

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
	public short getMessageReportType();

	/**
	 * @param messageReportType
	 */
	public void setMessageReportType(short messageReportType);

	/**
	 * @return int
	 */
	public int getPreferredVocoder();

	/**
	 * @param preferredVocoder
	 */
	public void setPreferredVocoder(int preferredVocoder);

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
	public int getTranscodingAllowed();

	/**
	 * @param transcodingAllowed
	 */
	public void setTranscodingAllowed(int transcodingAllowed);

	/**
	 * @return alias
	 */
	public String getAlias();

	/**
	 * @param alias
	 */
	public void setAlias(String alias);

	/**
	 * @return int
	 */
	public int getSpni();

	/**
	 * @param spni
	 */
	public void setSpni(int spni);

	/**
	  * @return the announcement group
	  */
	 public long getAnnouncementGroup();

	 /**
	  * @param group
	  */
	 public void setAnnouncementGroup(long group);

	/**
	 * @return int
	 */
	public int getRegionCode();

	/**
	 * @param regionCode
	 */
	public void setRegionCode(int regionCode);

	/**
	 * @return true if emergency
	 */
	public boolean isEmergency();

	/**
	 * @param emergency
	 */
	public void setEmergency(boolean emergency);

	/**
	 * @return the emergency sequence number
	 */
	public long getEmergencySeqNum();

	/**
	 * @param emergencySeqNum
	 */
	public void setEmergencySeqNum(long emergencySeqNum);

	/**
	 * @return long id
	 */
	public long getId();

	/**
	 * @param id
	 */
	public void setId(long id);
}
