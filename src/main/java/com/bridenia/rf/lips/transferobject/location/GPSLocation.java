/*
 * Holds one GPS fix as a serializable value object: a type, status and error codes, latitude and
 * longitude, position bias, time, east and north velocity and bias rate, each readable and
 * writable through its own getter and setter. Three constructors cover an all-zero fix, a fix with
 * only type and position, and a fully specified one. No method checks, scales or converts a value,
 * so callers must supply whatever units and ranges the rest of the program expects. The status,
 * error and size constants are not read anywhere inside this class.
 */
package com.bridenia.rf.lips.transferobject.location;

import java.io.Serializable;

public class GPSLocation implements Serializable{

    /**
     * GPS_ERROR_NO_GPS_CAPABILITY and GPS_STATUS_NO_GPS_CAPABILITY share the value 0xFF, which is
     * 255 and fits in a short without a cast.
     */
    static public final short GPS_ERROR_BATTERY_BACKUP_FAILED    = 0x01;
    static public final short GPS_ERROR_NO_GPS_CAPABILITY     = 0xFF;
    
    static public final short GPS_STATUS_DOING_POSITION_FIXES    = 0x00;
    static public final short GPS_STATUS_GPS_TIME_NOT_ACQUIRED    = 0x01;
    static public final short GPS_STATUS_NEED_INITIALIZATION      = 0x02;
    static public final short GPS_STATUS_PDOP_TOO_HIGH            = 0x03;
    static public final short GPS_STATUS_NO_USEABLE_SATELLITES    = 0x08;
    static public final short GPS_STATUS_ONE_SATELLITE            = 0x09;
    static public final short GPS_STATUS_TWO_SATELLITE            = 0x0A;
    static public final short GPS_STATUS_THREE_SATELLITE          = 0x0B;
    static public final short GPS_STATUS_CHOSEN_SATELLITE_UNUSABLE    = 0x0C;
    static public final short GPS_ANTENNA_FEEDLINE_FAULT    = 0x10;
    static public final short GPS_STATUS_NO_GPS_CAPABILITY     = 0xFF;
    
    /**
     * Byte sizes declared for other code; nothing in this class reads them, so changing them does
     * not change how an instance is built or serialized.
     */
    static public final int GPS_LOC_SIZE = 42;
    static public final int GPS_TYPE_SIZE = 1;

    /**
     * Kept fixed so previously serialized instances still deserialize; changing it makes stored
     * objects unreadable with an InvalidClassException.
     */
    private static final long serialVersionUID = -4083453343131901462L;
   
	/**
	 * Private, while the fields below are package-private and can be read and written directly by
	 * other classes in this package.
	 */
	private short GPSType;
	/**
	 * GPS Status and error masks.
	 */
	short GPSStatus;
	short GPSErrors;
	/**
	 * Held as whole numbers (long); no conversion happens in this class, so the stored value is
	 * exactly what the producer passed in.
	 */
	long latitudeInRadians;
	long longitudeInRadians;
	/**
	 * position bias in meters--- location tolerance
	 */
	long positionBiasInMeters;
	long GPSTime;
	long eastVelocityMS;
	long northVelocityMS;
	long biasRateMS;
	
	/**
	 * Every field is set to zero, the same as Java's defaults, so an instance built here reads as
	 * type 0 at position 0, 0.
	 */
	public GPSLocation(){
		GPSType = 0;
		GPSStatus = 0;
		GPSErrors = 0;
		latitudeInRadians = 0;
		longitudeInRadians = 0;
		positionBiasInMeters = 0;
		GPSTime = 0;
		eastVelocityMS = 0;
		northVelocityMS = 0;
		biasRateMS = 0;
	}

   
   /**
	* Constructor for latitude and longitude use. Other fields initialized to zero.
	*/
   public GPSLocation(short GPSType, long latitudeInRadians, long longitudeInRadians) {
	      GPSStatus = 0;
	      GPSErrors = 0;
	      positionBiasInMeters = 0;
	      GPSTime = 0;
	      eastVelocityMS = 0;
	      northVelocityMS = 0;
	      biasRateMS = 0;
	      
	      // The parameters shadow the fields, so the this. prefix is required; without it these
	      // lines would assign the parameters to themselves and leave the fields at zero.
	      this.GPSType = GPSType;
	      this.latitudeInRadians = latitudeInRadians;
	      this.longitudeInRadians = longitudeInRadians;
	}
   
   /**
    * Full GPS Constructor
    * @param GPSType
    * @param GPSStatus
    * @param GPSErrors
    * @param latitudeInRadians
    * @param longitudeInRadians
    * @param positionBiasInMeters
    * @param GPSTime
    * @param eastVelocityMS
    * @param northVelocityMS
    * @param biasRateMS
    */
  public GPSLocation (short GPSType, short GPSStatus, short GPSErrors,
		long latitudeInRadians, long longitudeInRadians,
		long positionBiasInMeters, long GPSTime, long eastVelocityMS,
		long northVelocityMS, long biasRateMS) {
	   
	   // Every argument is copied as given with no consistency check, so for example a non-zero
	   // GPSErrors alongside GPSStatus 0 is accepted.
	   this.GPSType = GPSType;
	   this.GPSStatus = GPSStatus;
	   this.GPSErrors = GPSErrors;
	   this.latitudeInRadians = latitudeInRadians;
	   this.longitudeInRadians = longitudeInRadians;
	   this.positionBiasInMeters = positionBiasInMeters;
	   this.GPSTime = GPSTime;
	   this.eastVelocityMS = eastVelocityMS;
	   this.northVelocityMS = northVelocityMS;
	   this.biasRateMS = biasRateMS;
	}
public short getGPSType() {
	return GPSType;
}
public void setGPSType(short type) {
	this.GPSType = type;
}
public long getBiasRateMS() {
	return biasRateMS;
}
public void setBiasRateMS(long biasRateMS) {
	this.biasRateMS = biasRateMS;
}
public long getEastVelocityMS() {
	return eastVelocityMS;
}
public void setEastVelocityMS(long eastVelocityMS) {
	this.eastVelocityMS = eastVelocityMS;
}
public short getGPSErrors() {
	return GPSErrors;
}
/**
 * Like every setter here, this assigns directly with no validation and leaves the other fields
 * untouched.
 */
public void setGPSErrors(short errors) {
	GPSErrors = errors;
}
public short getGPSStatus() {
	return GPSStatus;
}
public void setGPSStatus(short status) {
	GPSStatus = status;
}
public long getGPSTime() {
	return GPSTime;
}
public void setGPSTime(long time) {
	GPSTime = time;
}
public long getLatitudeInRadians() {
	return latitudeInRadians;
}
public void setLatitudeInRadians(long latitudeInRadians) {
	this.latitudeInRadians = latitudeInRadians;
}
public long getLongitudeInRadians() {
	return longitudeInRadians;
}
public void setLongitudeInRadians(long longitudeInRadians) {
	this.longitudeInRadians = longitudeInRadians;
}

public long getNorthVelocityMS() {
	return northVelocityMS;
}
public void setNorthVelocityMS(long northVelocityMS) {
	this.northVelocityMS = northVelocityMS;
}
public long getPositionBiasInMeters() {
	return positionBiasInMeters;
}
public void setPositionBiasInMeters(long positionBiasInMeters) {
	this.positionBiasInMeters = positionBiasInMeters;
}
   
   

}
