package com.bridenia.rf.lips.transferobject.client.connection;

import com.bridenia.rf.lips.transferobject.client.IClientState;
import com.bridenia.rf.lips.transferobject.scheduler.Job;

public interface ITcpStateMachine {

	/**
	 * get the processing required 
	 */
	TcpStatus checkTcpStatus(IClientState cs, Job outputJob);
	
	/**
	 * notify the state machine that there was a problem communicating with the device
	 */
	void notifyTcpDown();
	
	/**
	 * notify the state machine that communication is successful.
	 */
	void notifyTcpUp();
	
	/**
	 * notify the state machine that a UDP message was received
	 */
	void notifyUdpMessage();
	
	/**
	 * notify the state machine that the awake timer has expired
	 */
	void notifyAwakeTimeout();
	
	/**
	 * queue a job to the tcp state machine for delayed processing
	 * @param aJob
	 */
	void queueOutput(Job aJob);
	  
	/**
	 * check if the state machine is in the sleep state
	 * @return true if sleeping
	 */
	boolean isSleepState();
	
	/**
	 * check if the state machine is in the tcp down state
	 * @return true if tcp is down.
	 */
	boolean isDownState();
	
	/**
	 * Reports whether the state machine is in the awake state, alongside the sleep and down
	 * checks.
	 */
	boolean isAwakeState();
	
	/**
	 * When this returns false, callers have no TCP path for this client.
	 */
	boolean isTcpSupported();
	
	/**
	 * The action checkTcpStatus tells the caller to take for the output job it was given.
	 */
	static enum TcpStatus {
		SEND_WAKEUP, SEND_MESSAGE, DROP_MESSAGE, DO_NOTHING;
	}
}
