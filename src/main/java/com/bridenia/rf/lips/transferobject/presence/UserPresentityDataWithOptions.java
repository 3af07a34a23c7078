/*
 * Carries a presence entry made of a one-octet UE type, a one-octet option count and a list of
 * option payloads of any IPresentityOptionData kind, tagged as presentity type 5. Options are
 * appended after construction. length() sums them each time it is called.
 */
package com.bridenia.rf.lips.transferobject.presence;

import com.bridenia.rf.lips.transferobject.presence.options.IPresentityOptionData;

import java.util.ArrayList;
import java.util.List;

public class UserPresentityDataWithOptions extends AbstractPresentityData
{
	private static final long serialVersionUID = -3897474618033594348L;
	
	public static final short UE_TYPE_UNKNOWN = 0;
	public static final short UE_TYPE_BEON = 1;
	public static final short UE_TYPE_P25 = 2;
	public static final short UE_TYPE_OPENSKY = 3;
	public static final short UE_TYPE_OTHER = 4;
	public static final short UE_TYPE_CONSOLE = 5;
	
	public static final int UE_TYPE_OFFSET = 0;
	public static final int UE_TYPE_LENGTH = 1;
	
	public static final int NUMBER_OF_OPTIONS_OFFSET = 1;
    public static final int NUMBER_OF_OPTIONS_LENGTH = 1;
    
    public static final int OPTIONS_OFFSET = 2;
    
    private short ueType = UE_TYPE_UNKNOWN;
    private List<IPresentityOptionData> options = new ArrayList<IPresentityOptionData>();
    
    public UserPresentityDataWithOptions(short ueType)
    {
		super((short)5);
		this.ueType = ueType;
	}
    
    @Override
	public int length()
	{
		// Adds each option's own length to the two header octets. A presence option (4) plus an
		// alert option with a three-character alias (27 + 3) gives 2 + 4 + 30 = 36.
		int length = 2; // 1 octect for UE type and 1 octet for number of options
		
		for(IPresentityOptionData option : options)
		{
			length += option.length();
		}

		return length;
	}

	public short getUeType() 
	{
		return ueType;
	}

	/**
	 * Returns the field itself, so options added through this list are counted by length() just
	 * like those added with addOption.
	 */
	public List<IPresentityOptionData> getOptions() 
	{
		return options;
	}
    
    public void addOption(IPresentityOptionData option)
    {
    	options.add(option);
    }
}
