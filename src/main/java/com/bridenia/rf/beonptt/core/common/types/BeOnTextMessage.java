package com.bridenia.rf.beonptt.core.common.types;

/**
 * The class BeOnTextMessage contains fields representing a single  
 * text message.
 * 
 */
public class BeOnTextMessage {
	/**
	 * Plain data holder; every field starts at zero, false or null until its setter is called.
	 */
	private long dbid;
	private long eventDbId;
	/**
	 * A short, so values beyond 32767 cannot be held.
	 */
	private short messageReference;
	/**
	 * The three dates are longs with no conversion here; zero means unset.
	 */
	private long sendDate;
	private long receiveDate;
	private long openedDate;
	private boolean readReportRequested;
	private int numberOfAcknowledgingUEs;
	private String textMessage;
	
	/**
	 * getDbId
	 * 
	 * @return
	 */
	public long getDbid() {
		return this.dbid;
	}

	/**
	 * setDbId
	 * 
	 * @param dbid
	 */
	public void setDbid(long dbid) {
		this.dbid = dbid;
	}

	/**
	 * getEventDbId
	 * 
	 * @return
	 */
	public long getEventDbId() {
		return this.eventDbId;
	}

	/**
	 * setEventDbId
	 * 
	 * @param eventDbId
	 */
	public void setEventDbId(long eventDbId) {
		this.eventDbId = eventDbId;
	}

	/**
	 * getMessageReference
	 * 
	 * @return
	 */
	public short getMessageReference() {
		return this.messageReference;
	}

	/**
	 * setMessageReference
	 * 
	 * @param messageReference
	 */
	public void setMessageReference(short messageReference) {
		this.messageReference = messageReference;
	}

	/**
	 * getSendDate
	 * 
	 * @return
	 */
	public long getSendDate() {
		return this.sendDate;
	}

	/**
	 * setSendDate
	 * 
	 * @param sendDate
	 */
	public void setSendDate(long sendDate) {
		this.sendDate = sendDate;
	}

	/**
	 * getReceiveDate
	 * 
	 * @return
	 */
	public long getReceiveDate() {
		return this.receiveDate;
	}

	/**
	 * setReceiveDate
	 * 
	 * @param receiveDate
	 */
	public void setReceiveDate(long receiveDate) {
		this.receiveDate = receiveDate;
	}

	/**
	 * getOpenedDate
	 * 
	 * @return
	 */
	public long getOpenedDate() {
		return this.openedDate;
	}

	/**
	 * setOpenedDate
	 * 
	 * @param openedDate
	 */
	public void setOpenedDate(long openedDate) {
		this.openedDate = openedDate;
	}

	/**
	 * getReadReportRequested
	 * 
	 * @return
	 */
	public boolean getReadReportRequested() {
		return this.readReportRequested;
	}

	/**
	 * setReadReportRequested
	 * 
	 * @param readReportRequested
	 */
	public void setReadReportRequested(boolean readReportRequested) {
		this.readReportRequested = readReportRequested;
	}

	/**
	 * getNumberOfAcknowledgingUEs
	 * 
	 * @return
	 */
	public int getNumberOfAcknowledgingUEs() {
		return this.numberOfAcknowledgingUEs;
	}

	/**
	 * setNumberOfAcknowledgingUEs
	 * 
	 * @param numberOfAcknowledgingUEs
	 */
	public void setNumberOfAcknowledgingUEs(int numberOfAcknowledgingUEs) {
		this.numberOfAcknowledgingUEs = numberOfAcknowledgingUEs;
	}

	/**
	 * getTextMessage
	 * 
	 * @return
	 */
	public String getTextMessage() {
		return this.textMessage;
	}

	/**
	 * setTextMessage
	 * 
	 * @param textMessage
	 */
	public void setTextMessage(String textMessage) {
		this.textMessage = textMessage;
	}
	
	@Override
	public String toString() {
		
		// Only the id, event id, send date and text are printed; the other fields are left out of
		// the log form.
		return "(" + "dbId=" + dbid + ",eventId=" + eventDbId + ",sendDate=" + sendDate + ",textMessage=" + textMessage + ")"; 
	}
	
	
}
