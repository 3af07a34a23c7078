package com.bridenia.rf.bbptt.core;

/**
 * A vocoder offered by the audio provider.
 */
public interface IBeOnVocoder {
}
