/*
 * Declares the call control state a client exposes. It covers queries for whether an individual or
 * group call is active and methods that start an individual or voice group call, each returning an
 * ICallState. It also holds a queue of pending call states, a collection of short stop spurt
 * numbers, vocoder capability getters, and a lock/unlock pair guarding the whole object.
 */
package com.bridenia.rf.lips.transferobject.client;

import com.bridenia.rf.lips.common.ICacheHelper;
import com.bridenia.rf.lips.services.vnic.IVnicHelper;
import com.bridenia.rf.lips.transferobject.calls.CallInfoStructure;
import com.bridenia.rf.lips.transferobject.calls.ICallState;
import com.bridenia.rf.lips.transferobject.voicegroup.IVoiceGroupState;

import java.util.Queue;

public interface ICallControlState {
	public boolean inICall();
	public boolean inGroupCall();
	public boolean inCall();
	/**
	 * Both start methods take the call handle as a short together with the helpers an
	 * implementation needs, and hand back the ICallState; endCall takes an ICallState such as the
	 * one these return.
	 */
	public ICallState startICall(final CallInfoStructure callInfo, final IClientState callerInfo, final short callHandle, final IVnicHelper helper, final ICacheHelper cacheHelper);
	public ICallState startVoiceGroupCall(final CallInfoStructure callInfo, final IVoiceGroupState vgState, final short callHandle, final boolean isInterruptionCall, final IVnicHelper helper, final ICacheHelper cacheHelper);
	public void endCall(final ICallState callState);

	public boolean addQueueCallState(final ICallState callState);
	public ICallState getNextQueuedCall();
	public void removeQueueCallState(final ICallState call);
	/**
	 * Stop spurts are keyed by short spurt number; the clear, add and remove calls maintain the
	 * entries that isSpurtValid consults.
	 */
	public void clearStopSpurts();
	public void addStopSpurt(final short spurtNum);
	public void removeStopSpurt(final short spurtNum);
	public boolean isSpurtValid(final short spurtNum);

	public void setCallState(final ICallState state);
	public ICallState getCallState();
	public Queue<ICallState> getCallStateQueue();

	public int getSupportedVocoders();
	public int getPreferredVocoder();

	/**
	 * Sets an exclusive lock for the call control object
	 *
	 * @return boolean - true if the lock is acquired
	 */
	public boolean lock();

	/**
	 * Releases the exclusive lock from the call control object
	 */
	public void unlock();
}
