/*
 * Identifies a patch by its SAID, with a supervisor flag fixed at construction.
 */
package com.bridenia.rf.bbptt.core;

/**
 * Patch, addressed by its SAID (supergroup address id).
 */
public class BeOnPatchId extends BeOnEntity
{
	private int said = 0;
	private boolean supervisor = false;

	public BeOnPatchId(int said, boolean supervisor)
	{
		this.said = said;
		this.supervisor = supervisor;
	}

	@Override
	public int getType()
	{
		return TYPE_PATCH;
	}

	public int getSaid()
	{
		return said;
	}

	public boolean isSupervisor()
	{
		return supervisor;
	}

	/**
	 * hashCode and equals use only said, so patch ids with the same SAID but different supervisor
	 * flags are equal.
	 */
	@Override
	public int hashCode()
	{
		return said;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) return true;

		// A simulselect id with the same SAID fails this check and is never equal.
		if (!(obj instanceof BeOnPatchId)) return false;

		return said == ((BeOnPatchId) obj).said;
	}

	@Override
	public String toString()
	{
		return String.valueOf(said);
	}
}
