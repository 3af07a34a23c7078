package com.bridenia.rf.bbptt.core;

/**
 * A P25 voice-encryption algorithm library offered by the encryption provider.
 */
public interface IBeOnP25EncryptionLibrary {
}
