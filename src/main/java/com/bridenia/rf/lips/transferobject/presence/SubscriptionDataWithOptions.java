/*
 * Describes a subscription to one presence node together with a list of presentity options, and
 * computes the encoded size of that block. The node is fixed at construction, while options are
 * appended afterwards. length() sums whatever options are present when it is called.
 */
package com.bridenia.rf.lips.transferobject.presence;

import com.bridenia.rf.lips.transferobject.presence.options.PresentityOptionData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubscriptionDataWithOptions implements Serializable 
{

	private static final long serialVersionUID = -2404813160804821044L;
	
	public static final int NODE_OFFSET = 0;
    public static final int NODE_LENGTH = 1;
    
    public static final int NUMBER_OF_OPTIONS_OFFSET = 1;
    public static final int NUMBER_OF_OPTIONS_LENGTH = 1;
    
    /**
     * Options follow the one-octet node and the one-octet option count, so the first option begins
     * at octet 2.
     */
    public static final int OPTIONS_OFFSET = 2;
    
    public static final short NODE_ALL = 0;
    public static final short NODE_USER_STATUS = 1;
    public static final short NODE_LOCATION = 2;
    public static final short NODE_GROUP_ALERT = 3;
    public static final short NODE_GROUP_MEMBERS = 4;
    
    private short node = 0;
    private List<PresentityOptionData> options = new ArrayList<PresentityOptionData>();
    
    public SubscriptionDataWithOptions(short node)
    {
    	this.node = node;
    }
    
    /**
     * Adds each option's own length to the two fixed octets. With no options the result is 2; with
     * one VIDA_ID presentity option (4 + 9 = 13) it is 15.
     */
    public int length()
    {
        int length = 2; // 1 octect for node and 1 octet for number of options
        
        for(PresentityOptionData option : options)
        {
        	length += option.length();
        }
        
        return length;
    }

	public short getNode() 
	{
		return node;
	}

	/**
	 * Returns the field itself, so options added through this list are counted by length() just
	 * like those added with addOption.
	 */
	public List<PresentityOptionData> getOptions() 
	{
		return options;
	}
    
    public void addOption(PresentityOptionData option)
    {
    	options.add(option);
    }
}
