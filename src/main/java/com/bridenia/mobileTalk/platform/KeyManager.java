/*
 * Implements the core's key manager interface with fixed answers and no stored state. Lifecycle
 * and process callbacks do nothing, every query returns false, 0 or null, and every load, delete,
 * reset or rekey request returns false.
 */
package com.bridenia.mobileTalk.platform;

import com.bridenia.rf.bbptt.core.BeOnEntity;
import com.bridenia.rf.bbptt.core.BeOnKeyPresence;
import com.bridenia.rf.bbptt.core.BeOnLlak;
import com.bridenia.rf.bbptt.core.BeOnTek;
import com.bridenia.rf.bbptt.core.BeOnUkek;
import com.bridenia.rf.bbptt.core.IBeOnKeyManager;

public class KeyManager implements IBeOnKeyManager
{
	@Override
	public void onInitialize() {}

	@Override
	public void onUninitialize() {}

	@Override
	public void onStartup() {}

	@Override
	public void onShutdown() {}

	/**
	 * Reports every entity as unencrypted, whatever BeOnEntity is passed.
	 */
	@Override
	public boolean isEntityEncrypted(BeOnEntity beonEntity)
	{
		return false;
	}

	@Override
	public int getAlgorithmId(BeOnEntity beonEntity)
	{
		return 0;
	}

	/**
	 * Returns key id 0 for any entity and multi-key index, and no range check is made on the
	 * index.
	 */
	@Override
	public int getKeyId(BeOnEntity beonEntity, int iMultiKeyIndex)
	{
		return 0;
	}

	@Override
	public int getLlakKeyId(int iMultiKeyIndex)
	{
		return 0;
	}

	@Override
	public int getUkekKeyId(int[] aiMessageId)
	{
		return 0;
	}

	/**
	 * Returns false for every call, so the manager never reports itself ready to receive keys.
	 */
	@Override
	public boolean isReadyForKeyLoad()
	{
		return false;
	}

	/**
	 * Rejects the TEK array without reading it, so an empty, null or large array and any slot
	 * index all give false.
	 */
	@Override
	public boolean loadTeks(BeOnTek[] aTeks, int iSlotIndex)
	{
		return false;
	}

	@Override
	public boolean loadUkek(BeOnUkek ukek)
	{
		return false;
	}

	@Override
	public boolean loadLlak(BeOnLlak llak)
	{
		return false;
	}

	@Override
	public BeOnKeyPresence getKeyPresence(int[] aiMessageId)
	{
		return null;
	}

	/**
	 * Leaves abyKey and aiMessageId untouched and returns false, so abyKey still holds whatever
	 * the caller put in it.
	 */
	@Override
	public boolean getKeyByKeyId(int iKeyId, int iAlgorithmId, byte[] abyKey, int[] aiMessageId)
	{
		return false;
	}

	/**
	 * Reports the zeroize request as failed, since no key material is held here.
	 */
	@Override
	public boolean zeroize()
	{
		return false;
	}

	@Override
	public boolean cleanStore()
	{
		return false;
	}

	@Override
	public boolean requestRekey()
	{
		return false;
	}

	@Override
	public boolean deleteLlak()
	{
		return false;
	}

	@Override
	public boolean isOtarProcessingEnabled()
	{
		return false;
	}

	@Override
	public boolean isKmfRegistered()
	{
		return false;
	}

	@Override
	public boolean isKmfConfigured()
	{
		return false;
	}

	@Override
	public void processDeregisterRequest() {}

	@Override
	public void processRegisterRequest() {}

	@Override
	public void processSendKmtHeartbeat() {}

	@Override
	public void processProvisionData() {}

	@Override
	public void processKmfRegistrationTimeout() {}

	/**
	 * Discards the received message, and neither messageId nor the byte array is read.
	 */
	@Override
	public void processReceivedKmfMessage(int messageId, byte[] message) {}

	@Override
	public boolean isAuthenticationKeyLoaded()
	{
		return false;
	}

	@Override
	public boolean resetRsiMessageNumbers()
	{
		return false;
	}
}
