/*
 * Declares the key store the core encrypts through: lifecycle hooks, per-entity queries for
 * algorithm and key ids, loaders for TEKs, UKEK and LLAK, zeroize, clean-store, rekey and
 * LLAK-delete requests, and process hooks for KMF registration, heartbeats, provisioning and
 * received KMF messages. The interface fixes no storage and no call order; the implementation
 * decides both.
 */
package com.bridenia.rf.bbptt.core;

/**
 * Keeps the voice-encryption keys (TEKs, UKEK, LLAK) and the key management facility (KMF)
 * registration for the core.
 */
public interface IBeOnKeyManager {
	/**
	 * These four hooks share their names with IBbPttCore's initialize, uninitialize, startup and
	 * shutdown calls.
	 */
	public void onInitialize();
	public void onUninitialize();
	public void onStartup();
	public void onShutdown();
	public boolean isEntityEncrypted(BeOnEntity entity);
	public int getAlgorithmId(BeOnEntity entity);
	public int getKeyId(BeOnEntity entity, int multiKeyIndex);
	public int getLlakKeyId(int multiKeyIndex);
	public int getUkekKeyId(int[] aiMessageId);
	public boolean isReadyForKeyLoad();
	public boolean loadTeks(BeOnTek[] teks, int slotIndex);
	public boolean loadUkek(BeOnUkek ukek);
	public boolean loadLlak(BeOnLlak llak);
	public BeOnKeyPresence getKeyPresence(int[] aiMessageId);
	public boolean getKeyByKeyId(int keyId, int algorithmId, byte[] key, int[] aiMessageId);
	public boolean zeroize();
	public boolean cleanStore();
	public boolean requestRekey();
	public boolean deleteLlak();
	public boolean isOtarProcessingEnabled();
	public boolean isKmfRegistered();
	public boolean isKmfConfigured();
	public void processDeregisterRequest();
	public void processRegisterRequest();
	public void processSendKmtHeartbeat();
	public void processProvisionData();
	public void processKmfRegistrationTimeout();
	public void processReceivedKmfMessage(int messageId, byte[] message);
	public boolean isAuthenticationKeyLoaded();
	public boolean resetRsiMessageNumbers();
}
