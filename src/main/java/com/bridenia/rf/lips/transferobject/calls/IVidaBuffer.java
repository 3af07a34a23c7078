package com.bridenia.rf.lips.transferobject.calls;

import com.bridenia.rf.lips.messages.mobile.IPacketSequenceNumberMsg;

/**
 *	Vida buffer Interface
*/
public interface IVidaBuffer
{
	/** Reset  */
	void reset();

	/**
	 * Sleeps until packet available
	 * @param clientProtocolVer Client protocol version
	 */
	void waitForPacket(long clientProtocolVer);

	/**
	 * Add packet to buffer
	 * @param message message to add
	 * @throws InterruptedException
	*/
	void add(IPacketSequenceNumberMsg message) throws InterruptedException;

	/**
	 * Get the next packet
	 * @return The next packet
	 * @throws InterruptedException
	 */
	IPacketSequenceNumberMsg remove() throws InterruptedException;

	/**
	 * Is a frame available
	 * @param protocolVer protocol version
	 * @return flag of frame availability
	 */
	boolean available(long protocolVer);

	/**
	 * Size of buffer
	 * @return the size
	 */
	int size();

	/**
	 * Lock the buffer
	 * @return lock result
	 */
	boolean lock();

	/** Unlock  */
	void unlock();

	/** Update the start time */
	void updateStartTime();

	/**
	 * Get the RS
	 * @return rs
	 */
	byte[] getRS();

	/** Get the next PSN
	 * @return the psn
	 */
	int getNextPsn();

	/**
	 * Set the RS
	 * @param rs2
	 */
	void setRS(byte[] rs2);

	/**
	 * Set the vocoder
	 * @param vocoder
	 */
	void setVocoder(int vocoder);

	/**
	 * is halfrate2v
	 * @return boolean
	 */
	boolean isHalfRate2V();

	/**
	 * Get the vocoder
	 * @return vocoder
	 */
	int getVocoder();

	/**
	 * Get the RS length
	 * @return rslength
	 */
	int getRSLength();

	/** Check for silent timeout
	 * @param silentTimeoutPeriod
	 * @return boolean
	 */
	boolean isSilentTimeout(long silentTimeoutPeriod);

	/**
	 * Calculate LDU
	 * @param ldu
	 * @return ldu
	 */
	byte calculateLDU(int ldu);

	/**
	 * Calculate PSN
	 * @param index
	 * @return psn
	 */
	int calculatePsn(int index);

	/** Set half rate 2V true or false
	 * @param hasMultirates
	 * @param multiratesWasEnabled
	 */
	void setHalfRate2V(boolean hasMultirates, boolean multiratesWasEnabled);

	/**
	 * Update HDU and TDU
	 * @param hdu
	 * @param tdu
	 */
	void updateHduTdu(int hdu, int tdu);

	/**
	 * Get the sleep time
	 * @return sleep time
	 */
	long getSleepTime();

	/**
	 * Log Silent packet calculation
	 * @param sirenTime
	 * @param packetSeqNum
	 */
	void logSilentPacketCalculation(int sirenTime, int packetSeqNum);

	/**
	 * Log packet calculation
	 * @param packetSeqNum
	 * @param index
	 * @param psn
	 */
	void logPacketCalculation(int packetSeqNum, int index, int psn);

	/**
	 * Add frames to buffer
	 * @param data
	 * @throws InterruptedException
	 */
	void addFrame(byte[] data) throws InterruptedException;

	/**
	 * Remove frame from buffer
	 * @return frame data
	 * @throws InterruptedException
	 */
	byte[] removeFrame() throws InterruptedException;
}
