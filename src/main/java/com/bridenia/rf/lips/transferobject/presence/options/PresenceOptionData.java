/*
 * Holds a system presence code and an enterprise presence code as a presence option. Its encoded
 * size is always 4 octets, whatever values the codes hold.
 */
package com.bridenia.rf.lips.transferobject.presence.options;

public class PresenceOptionData implements IPresentityOptionData
{
	/**
	 * System presence codes. A new instance starts at SYSTEM_PRESENCE_UNKNOWN (0), and the setter
	 * stores any short as given.
	 */
	public static final short SYSTEM_PRESENCE_UNKNOWN = 0;
	public static final short SYSTEM_PRESENCE_OFFLINE = 1;
	public static final short SYSTEM_PRESENCE_ONLINE = 2;
	public static final short SYSTEM_PRESENCE_SILENT = 3;
	public static final short SYSTEM_PRESENCE_BUSY = 4;
	private short systemPresenceCode = SYSTEM_PRESENCE_UNKNOWN;
	private short enterprisePresenceCode = 0;

	public short getSystemPresenceCode()
	{
		return systemPresenceCode;
	}

	public void setSystemPresenceCode(short systemPresenceCode)
	{
		this.systemPresenceCode = systemPresenceCode;
	}

	public short getEnterprisePresenceCode()
	{
		return enterprisePresenceCode;
	}

	public void setEnterprisePresenceCode(short enterprisePresenceCode)
	{
		this.enterprisePresenceCode = enterprisePresenceCode;
	}

	@Override
	public OptionType getOptionType()
	{
		return OptionType.PRESENCE;
	}

	@Override
	public int length()
	{
		// The size is constant because neither code changes the layout, so setting the codes never
		// alters length().
		return 4; //2+1+1
	}
    
}
