package com.bridenia.rf.bbptt.core;

import com.bridenia.rf.bbptt.common.event.IBeOnAudioBufferLevelListener;

/**
 * Plays received call audio and tones for the core. playTone's int is a ToneType ordinal, so the
 * order of ToneType is the tone code the core sends (the order the app's tone tables list them in).
 */
public interface IBeOnAudioProvider {

	/**
	 * Add new tones only at the end. Inserting or reordering shifts every ordinal after that
	 * point, and the core then plays the wrong tone.
	 */
	public enum ToneType {
		TONE_TYPE_EMERGENCY,
		TONE_TYPE_INBOUND_GROUP_CALL,
		TONE_TYPE_OUTBOUND_GROUP_CALL,
		TONE_TYPE_INBOUND_TEXT_MESSAGE,
		TONE_TYPE_OUTBOUND_INDIVIDUAL_CALL,
		TONE_TYPE_INBOUND_INDIVIDUAL_CALL,
		TONE_TYPE_CALL_QUEUED,
		TONE_TYPE_CALL_DENY,
		TONE_TYPE_PROCEED,
		TONE_TYPE_FAIL,
		TONE_TYPE_UNENCRYPTED_WARNING,
		TONE_TYPE_REMOVED
	}

	public boolean startRxPttAudio(BeOnPtt ptt);
	public boolean playRxPttAudio(BeOnPtt ptt, int sampleRate, short[] buffer, int count);
	public void stopRxPttAudio(BeOnPtt ptt);
	/**
	 * tone is a ToneType ordinal; for example, 7 is TONE_TYPE_CALL_DENY.
	 */
	public void playTone(BeOnPtt ptt, int tone);
	public boolean isAudioBufferFull();
	public int getAudioLayerType();
	public boolean setAudioBufferLevelListener(IBeOnAudioBufferLevelListener listener);
	public IBeOnVocoder[] getVocoders(int[] vocoderIds);
}
