/*
 * Holds a hardware identifier string and its type code, which start as an empty string and -1
 * until set, and prints both.
 */
package com.bridenia.rf.beonptt.core.common.types;

public class BeOnHardwareID
{
	private String hardwareId = "";
	private short hardwareIdType = -1;
	
	public BeOnHardwareID()
	{
		
	}
	
	public String getHardwareId()
	{
		return hardwareId;
	}
	
	public void setHardwareId(String hardwareId)
	{
		this.hardwareId = hardwareId;
	}
	
	public short getHardwareType()
	{
		return hardwareIdType;
	}
	
	/**
	 * The boxed Short is unboxed into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	public void setHardwareIdType(Short hardwareIdType)
	{
		this.hardwareIdType = hardwareIdType;
	}
	
	public String toString()
	{
		return "HardwareId: " + this.hardwareId + ", HardwareIdType: " + this.hardwareIdType;
	}
}
