/*
 * Extends the user presence entry with a one-octet UE type placed right after the presence short
 * code, and tags the entry as presentity type 2. Because the UE type takes octet 10, the location
 * report moves to octet 11, so length() is recomputed here instead of reusing the parent's result.
 */
package com.bridenia.rf.lips.transferobject.presence;

import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.location.LocationReport;

public class UserPresentityDataWithType extends UserPresentityData
{
	private static final long serialVersionUID = -4790616809691716439L;

	public static final short UE_TYPE_UNKNOWN = 0;
	public static final short UE_TYPE_BEON = 1;
	public static final short UE_TYPE_P25 = 2;
	public static final short UE_TYPE_OPENSKY = 3;
	public static final short UE_TYPE_OTHER = 4;
	public static final short UE_TYPE_CONSOLE = 5;

    public static final int UE_TYPE_OFFSET = 10;
    public static final int UE_TYPE_LENGTH = 1;
    
    public static final int LOCATION_REPORT_OFFSET = 11;
    
    private short ueType;
    
	public UserPresentityDataWithType(UserId userId, short presenceShortCode, short ueType, LocationReport locationReport)
	{
		super((short)2, userId, presenceShortCode, locationReport);
		this.ueType = ueType;
	}

	@Override
	public int length()
	{
		// Eleven fixed octets: 9 for the user id, 1 for the short code and 1 for the UE type. The
		// report comes through the parent getter because the parent's field is private, and a
		// 20-octet report gives 31.
		int length = 11;
		
		LocationReport locationReport = super.getLocationReport();
		
		if(null != locationReport)
		{
			length = LOCATION_REPORT_OFFSET + locationReport.length();
		}
		
		return length;
	}

	public short getUeType() 
	{
		return ueType;
	}
}
