package com.bridenia.rf.bbptt.common.event;

import com.bridenia.rf.bbptt.core.BeOnPtt;
import com.bridenia.rf.bbptt.core.IBeOnAudioProvider;

/**
 * Audio provider that also plays recorded calls back from the event history.
 */
public interface IBeOnAudioPlaybackProvider extends IBeOnAudioProvider {

	/**
	 * Told when playback of recorded audio starts and stops.
	 */
	public interface IAudioPlayerListener {
		public void onAudioStart();
		public void onAudioStop();
	}

	/**
	 * Plays back recorded call audio for the given call.
	 */
	public void playAudio(BeOnPtt ptt, int sampleRate, short[] buffer, int count);
	public void setAudioPlayerListener(IAudioPlayerListener listener);
}
