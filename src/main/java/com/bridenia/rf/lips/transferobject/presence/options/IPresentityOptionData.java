/*
 * Common contract for presence option payloads: each one reports its option kind and its encoded
 * length in octets.
 */
package com.bridenia.rf.lips.transferobject.presence.options;

public interface IPresentityOptionData  
{
	public enum OptionType {
		LOCATION,
		ALERT_INFO,
		PRESENCE,
		FREE_STRING,
		PRESENTITY;
	}
	
	public OptionType getOptionType();
	
	public int length();
}
