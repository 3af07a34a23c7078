/*
 * Identifies a simulselect by its SAID, with equality and hashing on that number alone.
 */
package com.bridenia.rf.bbptt.core;

/**
 * Simulselect, addressed by its SAID (supergroup address id).
 */
public class BeOnSimulselectId extends BeOnEntity
{
	private int said = 0;

	public BeOnSimulselectId(int said)
	{
		this.said = said;
	}

	@Override
	public int getType()
	{
		return TYPE_SIMULSELECT;
	}

	public int getSaid()
	{
		return said;
	}

	@Override
	public int hashCode()
	{
		return said;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) return true;

		// A patch id with the same SAID hashes the same but is never equal, because of this type
		// check.
		if (!(obj instanceof BeOnSimulselectId)) return false;

		return said == ((BeOnSimulselectId) obj).said;
	}

	@Override
	public String toString()
	{
		return String.valueOf(said);
	}
}
