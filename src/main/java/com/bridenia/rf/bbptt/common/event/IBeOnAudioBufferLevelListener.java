package com.bridenia.rf.bbptt.common.event;

/**
 * Listener for the fill level of the audio provider's receive buffer.
 */
public interface IBeOnAudioBufferLevelListener {
}
