/*
 * Carries a user's presence entry: a 9-octet user id, a one-octet presence short code and an
 * optional location report, and computes its encoded length. The public constructor tags the entry
 * as presentity type 1. The protected one lets subclasses pass their own type to the parent
 * constructor.
 */
package com.bridenia.rf.lips.transferobject.presence;

import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.location.LocationReport;

public class UserPresentityData extends AbstractPresentityData
{
	private static final long serialVersionUID = -8289929758795640841L;
	
	public static final int USER_ID_OFFSET = 0;
    public static final int USER_ID_LENGTH = 9;
    
    public static final int PRESENCE_SHORT_CODE_OFFSET = 9;
    public static final int PRESENCE_SHORT_CODE_LENGTH = 1;
    
    public static final int LOCATION_REPORT_OFFSET = 10;
    
    private UserId userId;
    private short presenceShortCode;
    private LocationReport locationReport;
    
    public UserPresentityData(UserId userId, short presenceShortCode, LocationReport locationReport)
    {
		super((short)1);
		this.userId = userId;
		this.presenceShortCode = presenceShortCode;
		this.locationReport = locationReport;
	}
    
    protected UserPresentityData(short presentityType, UserId userId, short presenceShortCode, LocationReport locationReport)
    {
		super(presentityType);
		this.userId = userId;
		this.presenceShortCode = presenceShortCode;
		this.locationReport = locationReport;
	}

    @Override
	public int length()
	{
		int length = 10; // 9 octets for the User ID and 1 octet for the presence short code
		
		// With no report the entry is just the 10 fixed octets. With a report, the report starts
		// at octet 10, so a 20-octet report gives 30.
		if(null != locationReport)
		{
			length = LOCATION_REPORT_OFFSET + locationReport.length();
		}
		
		return length;
	}

	public UserId getUserId() 
	{
		return userId;
	}

	public short getPresenceShortCode() 
	{
		return presenceShortCode;
	}

	public LocationReport getLocationReport()
	{
		return locationReport;
	}
}
