/*
 * Holds a short type code, zero until a subclass or same-package code sets it.
 */
package com.bridenia.rf.lips.messages.vnicbs.forward.config;

public class AbstractPSEntity
{
	private short type = 0;
	
	public int getType()
	{
		return type;
	}
	
	protected void setType(short type)
	{
		this.type = type;
	}
}
