package com.bridenia.rf.bbptt.core;

/**
 * Hands the core the key manager, key file handler and encryption libraries it encrypts with.
 */
public interface IBeOnEncryptionProvider {
	public IBeOnKeyManager getKeyManager();
	public IBeOnKeyFileHandler getKeyFileHandler();
	/**
	 * Several libraries can be offered at once, which is why this returns an array.
	 */
	public IBeOnP25EncryptionLibrary[] getEncryptionLibraries(int[] aiMessageId);
}
