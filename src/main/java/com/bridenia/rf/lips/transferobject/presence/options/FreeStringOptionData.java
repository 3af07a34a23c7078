package com.bridenia.rf.lips.transferobject.presence.options;

/**
 * Free-format text option with a 4-octet header.
 */
public class FreeStringOptionData implements IPresentityOptionData
{
	private String freeFormatString = null;
	
	public String getFreeFormatString() 
	{
		return freeFormatString;
	}
	
	public void setFreeFormatString(String freeFormatString) 
	{
		this.freeFormatString = freeFormatString;
	}

	@Override
	public OptionType getOptionType()
	{
		return OptionType.FREE_STRING;
	}

	@Override
	public int length()
	{
		// The string is counted in chars, so non-single-byte text would not match its encoded
		// size. A null string gives 4.
		int length = 4;  // length of the header is 4 octets followed by the variable sized free format string
		if(freeFormatString != null)
		{
			length += freeFormatString.length();
		}
		return length;
	}
}
