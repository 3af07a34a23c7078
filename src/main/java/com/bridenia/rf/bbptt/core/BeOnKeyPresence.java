package com.bridenia.rf.bbptt.core;

/**
 * A voice-encryption key slot: the entity it protects, its storage location number (SLN), key id
 * and whether the key is loaded.
 */
public class BeOnKeyPresence
{
	/**
	 * Kept as passed and not copied.
	 */
	private BeOnEntity entity = null;
	private int sln = 0;
	private int keyId = 0;
	/**
	 * When false, the key is not loaded, whatever sln and keyId hold.
	 */
	private boolean keyLoaded = false;

	public BeOnKeyPresence(BeOnEntity entity, int sln, int keyId, boolean keyLoaded)
	{
		this.entity = entity;
		this.sln = sln;
		this.keyId = keyId;
		this.keyLoaded = keyLoaded;
	}

	public BeOnEntity getEntity()
	{
		return entity;
	}

	public int getSln()
	{
		return sln;
	}

	public int getKeyId()
	{
		return keyId;
	}

	public boolean isKeyLoaded()
	{
		return keyLoaded;
	}
}
