/*
 * Wraps an optional location report as a presence option. Its length is a fixed header,
 * LocationReportOption.MSG_LENGTH, plus the report's own length.
 */
package com.bridenia.rf.lips.transferobject.presence.options;

import com.bridenia.rf.lips.messages.mobile.LocationReportOption;
import com.bridenia.rf.lips.transferobject.location.LocationReport;

public class LocationOptionData implements IPresentityOptionData
{
	private LocationReport locationReport = null;

	public LocationReport getLocationReport() 
	{
		return locationReport;
	}

	public void setLocationReport(LocationReport locationReport) 
	{
		this.locationReport = locationReport;
	}

	@Override
	public OptionType getOptionType()
	{
		return OptionType.LOCATION;
	}

	@Override
	public int length()
	{
		int length = LocationReportOption.MSG_LENGTH; // location report option header
		// The field is read once so that the null check and the length call use the same
		// reference. With no report, only the header is counted.
		LocationReport reportRef = locationReport;
		if(reportRef != null)
		{
			length += reportRef.length();
		}
		return length;
	}
}
