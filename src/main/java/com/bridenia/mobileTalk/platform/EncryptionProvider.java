/*
 * Implements the core's encryption provider interface by returning null for the key manager, the
 * key file handler and the encryption library array, whatever message id array is passed.
 */
package com.bridenia.mobileTalk.platform;

import com.bridenia.rf.bbptt.core.IBeOnEncryptionProvider;
import com.bridenia.rf.bbptt.core.IBeOnKeyFileHandler;
import com.bridenia.rf.bbptt.core.IBeOnKeyManager;
import com.bridenia.rf.bbptt.core.IBeOnP25EncryptionLibrary;

public class EncryptionProvider implements IBeOnEncryptionProvider
{
	@Override
	public IBeOnKeyManager getKeyManager()
	{
		return null;
	}

	@Override
	public IBeOnKeyFileHandler getKeyFileHandler()
	{
		return null;
	}

	@Override
	public IBeOnP25EncryptionLibrary[] getEncryptionLibraries(int[] aiMessageId)
	{
		return null;
	}
}
