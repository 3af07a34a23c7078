package com.bridenia.rf.bbptt.core;

import java.io.Serializable;

/**
 * A position fix in degrees, with its altitude, accuracy, fix and receive times (ms) and the GPS
 * source and status codes.
 */
public class BeOnLocation implements Serializable
{
	private double latitude = 0;
	private double longitude = 0;
	private double altitude = 0;
	private float accuracy = 0;
	/**
	 * Times are in milliseconds and stay 0 until set.
	 */
	private long timeOfFix = 0;
	private long timeReceived = 0;
	private int gpsSource = 0;
	private int gpsStatus = 0;

	public BeOnLocation() {}

	public double getLatitude()
	{
		return latitude;
	}

	public void setLatitude(double latitude)
	{
		this.latitude = latitude;
	}

	public double getLongitude()
	{
		return longitude;
	}

	public void setLongitude(double longitude)
	{
		this.longitude = longitude;
	}

	public void setAltitude(double altitude)
	{
		this.altitude = altitude;
	}

	public void setAccuracy(float accuracy)
	{
		this.accuracy = accuracy;
	}

	public void setTimeOfFix(long timeOfFix)
	{
		this.timeOfFix = timeOfFix;
	}

	public long getTimeReceived()
	{
		return timeReceived;
	}

	public void setTimeReceived(long timeReceived)
	{
		this.timeReceived = timeReceived;
	}

	public int getGpsSource()
	{
		return gpsSource;
	}

	public void setGpsSource(int gpsSource)
	{
		this.gpsSource = gpsSource;
	}

	public int getGpsStatus()
	{
		return gpsStatus;
	}

	public void setGpsStatus(int gpsStatus)
	{
		this.gpsStatus = gpsStatus;
	}

	/**
	 * True when the coordinates are in range and a position was set (0,0 is taken as no fix).
	 */
	public boolean isValid()
	{
		// Out-of-range coordinates fail first. For example, latitude 91 is invalid.
		if (latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180) return false;

		// Exactly 0,0 counts as no fix, so a real fix at that point is rejected. A fix at 0,5 is
		// valid.
		return latitude != 0 || longitude != 0;
	}
}
