/*
 * Holds the details of a group alert option: alert type, alert time, group, clearer type, clearer
 * id and an optional group alias, each set through its own setter. The group and clearer ids start
 * as shared ids built from zeros rather than null, so their getters return an object even when
 * nothing was set. length() gives the encoded size, which grows with the alias.
 */
package com.bridenia.rf.lips.transferobject.presence.options;

import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

public class AlertOptionData implements IPresentityOptionData
{
    private final static String CLEARER_TYPE_UNKNOWN = "Unknown";
    private final static String CLEARER_TYPE_USER = "User";
    private final static String CLEARER_TYPE_RNM = "RNM";
    private final static String CLEARER_TYPE_IP_CONSOLE = "IP console";

	/**
	 * These two instances are shared by every AlertOptionData whose group or clearer has not been
	 * set.
	 */
	private static final VoiceGroupId EMPTY_GROUP_ID = new VoiceGroupId(0L);
	private static final UserId EMPTY_USER_ID = new UserId(0,0,0,0L);

    private short type = 0;
    private long timeOfAlert = 0;
    private VoiceGroupId groupId = EMPTY_GROUP_ID;
    private short clearerType = 0;
    private UserId clearUserId = EMPTY_USER_ID;
    private String groupAlias = null;

    public short getType()
    {
        return type;
    }

    public void setType(short type)
    {
        this.type = type;
    }

    public long getTimeOfAlert()
    {
        return timeOfAlert;
    }

    public void setTimeOfAlert(long timeOfAlert)
    {
        this.timeOfAlert = timeOfAlert;
    }

    public VoiceGroupId getGroupId()
    {
        return groupId;
    }

    public void setGroupId(VoiceGroupId groupId)
    {
        this.groupId = groupId;
    }

    public short getClearerType()
    {
        return clearerType;
    }

    public void setClearerType(short clearerType)
    {
        this.clearerType = clearerType;
    }

	/**
	 * Maps a clearer name to its code: "Unknown" gives 0, "User" 1, "RNM" 2 and "IP console" 4.
	 * Matching is exact and case-sensitive. Any other name, including null, leaves the current
	 * code unchanged.
	 */
	public void setClearerType(String clearerTypeName)
	{
		if(CLEARER_TYPE_UNKNOWN.equals(clearerTypeName))
		{
			this.clearerType = 0;
		}
		else if(CLEARER_TYPE_USER.equals(clearerTypeName))
		{
			this.clearerType = 1;
		}
		else if(CLEARER_TYPE_RNM.equals(clearerTypeName))
		{
			this.clearerType = 2;
		}
		else if(CLEARER_TYPE_IP_CONSOLE.equals(clearerTypeName))
		{
			this.clearerType = 4;
		}
	}

    public UserId getClearUserId()
    {
        return clearUserId;
    }

    public void setClearUserId(UserId userId)
    {
        this.clearUserId = userId;
    }
    
    /**
     * Returns 0 when no alias is set, otherwise the alias's character count, which is the same
     * amount length() adds.
     */
    public int getGroupAliasLength()
    {
    	int groupAliasLength = 0;
    	if(groupAlias != null)
    	{
    		groupAliasLength = groupAlias.length();
    	}
    	return groupAliasLength;
    }

	public String getGroupAlias() {
		return groupAlias;
	}

	public void setGroupAlias(String groupAlias) {
		this.groupAlias = groupAlias;
	}

	@Override
	public OptionType getOptionType()
	{
		return OptionType.ALERT_INFO;
	}

	@Override
	public int length()
	{
		// Twenty-seven fixed octets come before the alias, which adds its character count, so an
		// alias of "North" gives 32.
		int length = 27; //1+8+8+9+1
		
		if(groupAlias != null)
		{
			length += groupAlias.length();
		}
		
		return length;
	}
}
