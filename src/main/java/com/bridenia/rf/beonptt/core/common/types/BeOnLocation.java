package com.bridenia.rf.beonptt.core.common.types;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.lips.bytearray.ByteArrayHelper;

import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/** This class defines the BeOn GPS location environment . */
public class BeOnLocation implements Serializable, Cloneable {
    private final static long serialVersionUID = 56656627063467074L;
    private final static long MS_PER_SEC = 1000L;
    /**
     * Despite the name, this value is in milliseconds: 86,400,000.
     */
    private final static long DAY_SECS = 86400 * MS_PER_SEC;                // 24 hours as ms
    private final static long FIVE_MINUTES = 5 * 60 * MS_PER_SEC;           // 5 minutes as ms

    private static final Logger logger                      = Logger.getLogger("BeOnLocation");

    public static final short VIDA_SHORT_STATUS_GPS_NO_FIX          = 0;
    public static final short VIDA_SHORT_STATUS_GPS_FIX             = 1;
    public static final short VIDA_SHORT_STATUS_DIFF_GPS_FIX        = 2;
    public static final short VIDA_SHORT_STATUS_GPS_NOT_ENABLED     = 3;

    /**
     * These values are compared against decoded bit fields in getTimeFromShortFormat. The month
     * and year values are the all-ones patterns of their 4-bit and 7-bit fields.
     */
    private static      int   SHORT_FORMAT_UNKNOWN_MONTH    = 15;           // invalid month
    private static      int   SHORT_FORMAT_UNKNOWN_DAY      = 31;           // invalid day
    private static      int   SHORT_FORMAT_UNKNOWN_YEAR     = 127;          // invalid year
    /**
     * This is the all-ones pattern of a 17-bit field, and it is compared against the secs
     * argument.
     */
    private static      int   SHORT_FORMAT_UNKNOWN_SECONDS  = 131071;       // invalid seconds

    // --------------------------------------------------------------------
    // Location member variables
    // --------------------------------------------------------------------
    private long   dbid                     = -1;                     // the database key for this location
    private short  gpsSource                = 0;                      // the source of the gps fix
    /**
     * 0xFF marks "no gps capability". isValid and isValidLocationReport both reject it, so a
     * default instance is never valid.
     */
    private short  gpsStatus                = (short)0xff;            // the status code from the gps receiver; 0xff means "no gps capability"
    private short  gpsErrors                = 0;                      // the errors code from the gps receiver
    private float  latitude                 = 0.0f;                   // the current latitude in decimal degrees
    private float  longitude                = 0.0f;                   // the current longitude in decimal degrees
    private float  positionBias             = 0.0f;                   // the accuracy of the position
    private float  gpsTime                  = ( float )0;             // seconds since midnight (UTC Time)
    private long   gpsUtcTime               = ( long )0;              // MS since 1970
    private float  eastVelocity             = 0.0f;                   // the current velocity in the "East" direction
    private float  northVelocity            = 0.0f;                   // the current velocity in the "North" direction
    private float  biasRate                 = 0.0f;                   // the bias rate
    private boolean isNetworkUpdateLocation = false;                  // flag set if this location was a "network update"
    private String  locationProvider        = "unknown";              // the provider of this location
    
    // --------------------------------------------------------------------
    // Processing member variables
    // --------------------------------------------------------------------
    private byte[] encryptedLocation = new byte[0];
    private long receivedTime = 0;
    
    /**
     * the basic constructor
     */
    public BeOnLocation() {
        // Default to the current time
        setGpsUtcTime( System.currentTimeMillis() );
        setReceivedTime( System.currentTimeMillis() );
    }
    
    
    /**
     * Construct based on a passed in BeOnLocation
     * 
     * @param copyLoc the location to copy
     */
    public BeOnLocation( BeOnLocation copyLoc ) {
        // A null argument leaves every field at its declared default, with a gpsUtcTime and
        // receivedTime of 0, because this constructor does not call this().
        if( copyLoc != null ) {
            biasRate         = copyLoc.getBiasRate();
            eastVelocity     = copyLoc.getEastVelocity();
            gpsErrors        = copyLoc.getGpsErrors();
            gpsSource        = copyLoc.getGpsSource();
            gpsStatus        = copyLoc.getGpsStatus();
            gpsTime          = copyLoc.getGpsTime();
            gpsUtcTime       = copyLoc.getGpsUtcTime();
            latitude         = copyLoc.getLatitude();
            longitude        = copyLoc.getLongitude();
            northVelocity    = copyLoc.getNorthVelocity();
            positionBias     = copyLoc.getPositionBias();
            // The encrypted array is shared with copyLoc, not duplicated. dbid is not copied and
            // stays -1.
            encryptedLocation= copyLoc.getEncryptedLocation();
            locationProvider = copyLoc.getLocationProvider();
            isNetworkUpdateLocation = copyLoc.isNetworkUpdateLocation();
            receivedTime     = copyLoc.receivedTime;
        }
    }
    
    
    /**
     * Field values come from a fresh default instance, not from encryptedLocation. The
     * locationDbid argument is ignored, and dbid is set to the default of -1. The array is stored
     * by reference, not copied.
     */
    public BeOnLocation( byte[]encryptedLocation, int locationDbid ) {
        this.encryptedLocation = encryptedLocation;
        BeOnLocation beOnLocation = new BeOnLocation();
        
        setBiasRate(      beOnLocation.getBiasRate() );
        setDbid(          beOnLocation.getDbid() );
        setEastVelocity(  beOnLocation.getEastVelocity() );
        setGpsErrors(     beOnLocation.getGpsErrors() );
        setGpsSource(     beOnLocation.getGpsSource() );
        setGpsStatus(     beOnLocation.getGpsStatus() );
        setGpsTime(       beOnLocation.getGpsTime() );
        setLatitude(      beOnLocation.getLatitude() );
        setLongitude(     beOnLocation.getLongitude() );
        setNorthVelocity( beOnLocation.getNorthVelocity() );
        setPositionBias(  beOnLocation.getPositionBias() );
    }
    
    
    /**
     * Constructor for setting the location from a byte array.
     * The location fields are reset to their default values.
     * 
     * @param bytes byte array representing a location
     * @param offset byte offset into the byte array
     * @param encrypt not used
     */
    public BeOnLocation( byte[] bytes, 
                         int    offset, 
                         boolean encrypt ) {
        BeOnLocation blDefault = new BeOnLocation();
       
        int offs = offset;
        
        // skip the gpsSource byte - the value is not used
        ByteArrayHelper.getUnsignedByte( bytes, offs++ ); 
        
        // Length counts from the byte after the skipped source byte. With bytes.length 20 and
        // offset 2, length is 17 and the reset branch runs. If offset is past the end, length goes
        // negative and allocating the array throws NegativeArraySizeException.
        int length = bytes.length - offs;
        byte[] localBytes = new byte[length];
        System.arraycopy( bytes, offs, localBytes, 0, length );
        // Only the remaining length is checked; the bytes themselves are never read back into
        // fields, so every branch leaves defaults in place. With 17 or more bytes after the
        // skipped source byte, each field is reset explicitly from a fresh default instance, which
        // also stamps gpsUtcTime and receivedTime with the time of construction.
        if( localBytes.length >= 17 ) {
            setBiasRate( blDefault.getBiasRate() );            // reset the biasRate to its default
            
            setEastVelocity( blDefault.getEastVelocity() );    // reset the velocity to its default
            setGpsErrors( blDefault.getGpsErrors() );          // reset gpsErrors to its default
            setGpsSource( blDefault.getGpsSource() );          // reset the gpsSource to its default
            setGpsStatus( blDefault.getGpsStatus() );          // reset the gpsStatus to its default
            setGpsTime( blDefault.getGpsTime() );              // reset the gpsTime to its default
            setGpsUtcTime( blDefault.getGpsUtcTime());
            setLatitude( blDefault.getLatitude() );
            setLongitude(blDefault.getLongitude() );
            setNorthVelocity(blDefault.getNorthVelocity() );   // reset the velocity to its default
            setPositionBias( blDefault.getPositionBias() );    // reset the accuracy to its default
            setReceivedTime( blDefault.getReceivedTime() );    // reset the received time to its default
        }
    }
    
    
    /**
     * Constructor for creating a BeOnLocation with a gps status
     * 
     * @param status the status to base the location on
     * @param latitude the latitude to use
     * @param longitude the longitude to use
     */
    public BeOnLocation( short status, double latitude, double longitude ) {
        this( status, (float)latitude, (float)longitude );
    }

    
    /**
     * Constructor for creating a BeOnLocation with a gps status
     *
     * @param status the status to base the location on
     * @param latitude the latitude to use
     * @param longitude the longitude to use
     */
    public BeOnLocation( short status, float latitude, float longitude ) {
        // Calling this() stamps gpsUtcTime and receivedTime with the current time before the
        // status and coordinates are applied.
        this();

        this.gpsStatus  = status;
        this.latitude   = latitude;
        this.longitude  = longitude;
    }


    /**
     * Builds a new object through the default constructor rather than super.clone(). dbid is not
     * carried over and stays -1. encryptedLocation is shared by reference, not copied.
     */
    @Override
    public BeOnLocation clone() {
        BeOnLocation cloneLocation = new BeOnLocation();

        cloneLocation.setBiasRate( biasRate );
        cloneLocation.setEastVelocity( eastVelocity );
        cloneLocation.setGpsErrors( gpsErrors );
        cloneLocation.setGpsSource( gpsSource );
        cloneLocation.setGpsStatus( gpsStatus );
        // Setting the UTC time also recomputes gpsTime, so gpsTime is not copied separately.
        cloneLocation.setGpsUtcTime( getGpsUtcTime() );
        cloneLocation.setLatitude( latitude );
        cloneLocation.setLongitude( longitude );
        cloneLocation.setNorthVelocity( northVelocity );
        cloneLocation.setPositionBias( positionBias );
        cloneLocation.setEncryptedLocation( encryptedLocation );
        cloneLocation.setLocationProvider( locationProvider );
        cloneLocation.setNetworkUpdateLocation( isNetworkUpdateLocation );
        cloneLocation.setReceivedTime( receivedTime );

        return cloneLocation;
    }


    public long getDbid() {
        return dbid;
    }


    public void setDbid( long dbid ) {
        this.dbid = dbid;
    }


    public short getGpsSource() {
        return gpsSource;
    }


    public void setGpsSource( short gpsSource ) {
        this.gpsSource = gpsSource;
    }


    public short getGpsStatus() {
        return gpsStatus;
    }


    public void setGpsStatus( short gpsStatus ) {
        this.gpsStatus = gpsStatus;
    }


    public short getGpsErrors() {
        return gpsErrors;
    }


    public void setGpsErrors( short gpsErrors ) {
        this.gpsErrors = gpsErrors;
    }


    public float getLatitude() {
        return latitude;
    }


    public void setLatitude( float latitude ) {
        this.latitude = latitude;
    }


    public void setLatitude( double latitude ) {
        this.latitude = (float)latitude;
    }


    public float getLongitude() {
        return longitude;
    }


    public void setLongitude( float longitude ) {
        this.longitude = longitude;
    }


    public void setLongitude( double longitude ) {
        this.longitude = (float)longitude;
    }


    public float getPositionBias() {
        return positionBias;
    }
    

    public void setPositionBias( float positionBias ) {
        this.positionBias = positionBias;
    }


    public void setPositionBias( double positionBias ) {
        this.positionBias = (float)positionBias;
    }


    public float getGpsTime() {
        return gpsTime;
    }


    /**
     * Setting gpsTime recomputes gpsUtcTime on today's date. Setting gpsUtcTime recomputes
     * gpsTime, so the two fields always stay paired, and the last setter called wins.
     */
    public void setGpsTime( float gpsTime ) {
        this.gpsTime     = gpsTime;
        this.gpsUtcTime  = getUTCTime( gpsTime );
        
        long now         = System.currentTimeMillis();
        
        // This only logs a future timestamp; the value is still stored.
        if( gpsUtcTime > now ) {
            logger.error("LOCATION: {} is in the FUTURE (compared to {})!!", gpsUtcTime, now );
        }
    }


    public long getGpsUtcTime() {
        return gpsUtcTime;
    }


    public void setGpsUtcTime( long gpsUtcTime ) {
        this.gpsUtcTime  = gpsUtcTime;
        this.gpsTime     = getSecondSinceMidnight( gpsUtcTime );
    }


    public float getEastVelocity() {
        return eastVelocity;
    }


    public void setEastVelocity( float eastVelocity ) {
        this.eastVelocity = eastVelocity;
    }


    public float getNorthVelocity() {
        return northVelocity;
    }


    public void setNorthVelocity( float northVelocity ) {
        this.northVelocity = northVelocity;
    }


    public float getBiasRate() {
        return biasRate;
    }


    public void setBiasRate( float biasRate ) {
        this.biasRate = biasRate;
    }


    public String getLocationProvider() {
        return locationProvider;
    }


    public void setLocationProvider( String provider ) {
        this.locationProvider = provider;
    }
    
    
    public byte[] getEncryptedLocation() {
        return encryptedLocation;
    }


    public void setEncryptedLocation(byte[] encryptedLocation) {
        this.encryptedLocation = encryptedLocation;
    }


    public long getReceivedTime() {
        return receivedTime;
    }


    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }


    /**
     * Return true if I have different lat-long or time than the passed in location
     * @param toCompare the location to compare to
     * @return true if the locations differ or toCompare is null
     */
    public boolean isDifferentLatLong(BeOnLocation toCompare) {
        if ( toCompare == null ) {
            return true;
        }
        // The float comparison uses ==, so NaN is never equal to itself and -0.0 equals 0.0. That
        // differs from myEquals, which uses bit patterns.
        return !(latitude == toCompare.latitude && longitude == toCompare.longitude && gpsUtcTime == toCompare.gpsUtcTime);
    }


    /**
     * Indicates if this location is better than the contact's location. 
     * Only a location with the same time and the same lat/long as the
     * contact's location is not better.
     * @param toCompare The BeOnContact instance to compare this instance to. 
     * @return true if this location is better, false otherwise. 
     */
    public boolean isBetterThan( BeOnContact toCompare ) {
        
        if ( toCompare == null ) {
            return true;
        }
        
        BeOnLocation cloc = toCompare.getLocation();
        if ( cloc == null ) {
            return true; // all locations are better than null locations !
        }
        
        // Get the difference in time 
        long diffInTime = gpsUtcTime - cloc.gpsUtcTime;

        // If the same location - ignore it
        if ( diffInTime == 0 && latitude == cloc.latitude  && longitude == cloc.longitude ) {
            // same location - ignore 
            return false; 
        }
        
        // this location is older than the contact's location
        if ( diffInTime < 0 ) {
            return true; // update with this location 
        }
        
        // the times are more than 5 minutes apart
        if( Math.abs( diffInTime ) > FIVE_MINUTES ) {
            return true;
        }
        
        // Every path except the identical time-and-position case returns true, so the age and
        // five-minute checks do not change the outcome.
        return true;
    }

    
    /**
     * Checks to see if this location is valid
     * @return true if the location is valid, false otherwise
     */
    public boolean isValid() {
        // The short 0xFF is compared as int 255, so only the "no gps capability" value fails this
        // test.
        if( gpsStatus == 0xFF ) {
            return false;
        }
        // The point (0,0) is treated as no fix, so a real fix exactly at that point is rejected
        // here but accepted by isValidLocationReport.
        if( latitude == 0 && longitude == 0 ) {
            return false;
        }
        return true;
    }
    
    
    /**
     * Checks to see if this location is a valid "location update" - that is
     * all it has to do is verify that it is not gpsStatus 0xff, don't care
     * about 0,0 lat/longs
     * 
     * @return true if the location is valid for reporting, false otherwise
     */
    public boolean isValidLocationReport() {
        return (gpsStatus != 0xFF);
    }

    
    /**
     * Indicates if this location was a network update
     * @return true if this location was a network update, false otherwise
     */
    public boolean isNetworkUpdateLocation() {
        return isNetworkUpdateLocation;
    }


    public void setNetworkUpdateLocation( boolean isNetworkUpdateLocation ) {
        this.isNetworkUpdateLocation = isNetworkUpdateLocation;
    }

    
    /**
     * Compares this location with another location to see if they
     * have the same latitude and longitude.
     * 
     * @param other location to compare to
     * @return true if the locations are the same, false otherwise
     */
    public boolean myEquals( BeOnLocation other ) {
        if( other == null ) {
            return false;
        }
        
        if( this == other ) {
            return true;
        }
        
        BeOnLocation otherClone = other.clone();
        
        // floatToIntBits treats NaN as equal to NaN and 0.0 as different from -0.0. Time is not
        // compared here, only position.
        if ( Float.floatToIntBits(latitude) != Float.floatToIntBits(otherClone.latitude) ) {
            return false;
        }
        
        if ( Float.floatToIntBits(longitude) != Float.floatToIntBits(otherClone.longitude) ) {
            return false;
        }
        
        return true;
    }




    /**
     * For a given calendar time [millis] return the short BeOnPTT location date format (UTC):
     *
     * month - 4 bits   (bits 12-15, 1 based)
     * day   - 5 bits   (bits 7-11)
     * year  - 7 bits   (bits 0-6, last two digits of four digit year)
     *
     * @param date a long value representing calendar time in milliseconds.
     * @return     the int date in the encoded format shown in the comment above.
     */
    public static int getDate(long date) {

        Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        cal.setTimeInMillis( date);

        int month = cal.get( Calendar.MONTH ) + 1;      // month 0 based, bump by one
        int day   = cal.get( Calendar.DAY_OF_MONTH );
        int year  = cal.get( Calendar.YEAR );

        // Bit layout: month in bits 12-15, day in bits 7-11, and the two-digit year in bits 0-6.
        // For example, 15 March 2024 gives (3<<12)|(15<<7)|24 = 12288|1920|24 = 14232. The year is
        // taken mod 100, so the century is lost and is restored on decode.
        return (month << 12)|(day << 7)|(year%100);

    } // getDate()



    /**
     * Get milliseconds for calendar date and time from the BeOnPTT short date format:
     *
     * month - 4 bits   (bits 12-15, 1 based)
     * day   - 5 bits   (bits 7-11)
     * year  - 7 bits   (bits 0-6, last two digits of four digit year)
     *
     * The seconds are only added when no unknown value was found.
     *
     * @param date the BeOnPTT short format date value
     * @param secs seconds since midnight
     * @return the milliseconds for the equivalent date and time.
     */
    public static long getTimeFromShortFormat(int date, long secs) {

        // Fields that are not set, including an unknown month or year, keep the current date's
        // values. That means an unknown part falls back to "now" rather than failing.
        Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));

        boolean unknownValue = false;

        // work on current century
        int century = cal.get(Calendar.YEAR) / 100;

        // Masks match the encoding in getDate. A month field of 0 becomes MONTH -1, which the
        // lenient GregorianCalendar rolls back into December of the previous year.
        int month   = (date & 0x0000F000) >> 12;  // mask and shift ( 1 based )
        int day     = (date & 0x00000f80) >> 7;   // mask and shift ( 1 based )
        int year    = (date & 0x0000007F) + (century * 100);

        // check for special 'unknown' values
        if( month != SHORT_FORMAT_UNKNOWN_MONTH ) {
            cal.set(Calendar.MONTH, month - 1);
        } else {
            logger.error("Processing Unknown Month: {}", month);
            unknownValue = true;
        }

        // A 5-bit day can be at most 31, so this test always passes and the unknown-day branch is
        // never taken. A day of 0 rolls back to the last day of the prior month.
        if( day <= SHORT_FORMAT_UNKNOWN_DAY ) {
            cal.set(Calendar.DAY_OF_MONTH, day );
        } else {
            logger.error("Processing Unknown Day: {}", day);
            unknownValue = true;
        }

        if ( (date & 0x0000007F) != SHORT_FORMAT_UNKNOWN_YEAR ) {
            cal.set(Calendar.YEAR, year);
        } else {
            logger.error("Processing Unknown Year: {}", year);
            unknownValue = true;
        }

        // just need date from bit data, start with midnight of that date
        cal.set( Calendar.HOUR_OF_DAY, 0 );
        cal.set( Calendar.MINUTE,      0 );
        cal.set( Calendar.MILLISECOND, 0 );
        cal.set( Calendar.SECOND,      0 );

        long dateMS = cal.getTimeInMillis();    // start on midnight

        // no unknown values processed so far?
        if( !unknownValue ) {
            if( secs != SHORT_FORMAT_UNKNOWN_SECONDS ) {
                // For example, secs 3661 adds 3,661,000 ms.
                dateMS += (secs * 1000);            // add on the seconds, in ms
            } else {
                logger.error("Processing Unknown Seconds: {}", secs);
            }
        }

        return dateMS;

    } // getTimeFromShortFormat



   /**
    * Get seconds since midnight (UTC) for the given time
    *
    * @param timeMillis time in millis
    * @return   seconds since midnight
    */
    public static long getSecondSinceMidnight( long timeMillis ) {
            // Euclidean day wrap only holds for non-negative input. A negative timeMillis gives a
            // negative remainder and a negative second count. For example, 90,061,000 ms gives
            // 3,661,000 % 86,400,000 / 1000 = 3661 s, which is 01:01:01.
            return ((timeMillis % DAY_SECS) / MS_PER_SEC);
    }


   /**
    * Create the UTC Millis from seconds since midnight, using the current day (UTC).
    *
    * @param seconds seconds since midnight
    * @return UTC Time Millis
    */
    public static long getUTCTime( float seconds ) {

        // The day is always today's UTC date. A gpsTime taken just before midnight but processed
        // just after it maps to nearly a day in the future, and setGpsTime logs that as an error.
        long utcNow                = System.currentTimeMillis();

        // Get # of seconds since 00:00 today

        long midnightSeconds       = getSecondSinceMidnight( utcNow );
        long utNowSeconds          = utcNow / MS_PER_SEC;

        // Seconds since 1970 at midnight today
        long utcSecs = utNowSeconds - midnightSeconds;

        // Now add on the actual seconds ( in seconds )
        utcSecs += ((long)seconds);

        // Now make back milliseconds
        long utc = utcSecs * MS_PER_SEC;

        return utc;
    }


    @Override
    public String toString() {
        // Every entry starts with ", ", so the output begins with a leading separator.
        String ret = "";
        ret += (", gpsSource," + gpsSource);
        ret += (", gpsStatus," + gpsStatus);
        ret += (", gpsErrors," + gpsErrors);
        ret += (", Lat," + latitude);
        ret += (", Long," + longitude);
        ret += (", Float Time," + gpsTime);
        ret += (", UTC Time," +  gpsUtcTime );
        ret += (", Accuracy," + positionBias);
        ret += (", East Velocity," + eastVelocity);
        ret += (", North Velocity," + northVelocity);
        ret += (", Bias Rate," + biasRate);
        ret += (", Provider,"  + locationProvider);   
        return ret;
    }
    

    public String getGpsSourceString()
    {
        String gpsSourceString; 
 
        switch (gpsSource)
        {
            case 0:         // GPS_SOURCE_DEF_NO_GPS_FIX_AVAILABLE 0
                gpsSourceString = "GPS_SOURCE_DEF_NO_GPS_FIX_AVAILABLE";
                break;
                
            case 1:         // GPS_SOURCE_DEF_INTERNAL_GPS_RECEIVER 1
                gpsSourceString = "GPS_SOURCE_DEF_INTERNAL_GPS_RECEIVER";
                break;
             
            case 2:         // GPS_SOURCE_DEF_VTAC_RRM 2
                gpsSourceString = "GPS_SOURCE_DEF_VTAC_RRM";
               break;

            case 3:         // GPS_SOURCE_DEF_BSC_RRM 3
                gpsSourceString = "GPS_SOURCE_DEF_BSC_RRM";
                break;
                
            default:    
                gpsSourceString = "(Unknown = " + gpsSource + ")";
        }
            
        return gpsSourceString;
    }
    

    public String getGpsStatusString()
    {
        String gpsStatusString;
       
        switch (gpsStatus)
        {
            case 0:         // GPS_STATUS_DOING_POSITION_FIXES 0
                gpsStatusString = "GPS_STATUS_DOING_POSITION_FIXES";
                break;
                
            case 1:         // GPS_STATUS_GPS_TIME_NOT_ACQUIRED 1
                gpsStatusString = "GPS_STATUS_GPS_TIME_NOT_ACQUIRED";
                break;
             
            case 2:         // GPS_STATUS_NEED_INITIALIZATION 2
                gpsStatusString = "GPS_STATUS_NEED_INITIALIZATION";
               break;

            case 3:         // GPS_STATUS_PDOP_TOO_HIGH 3
                gpsStatusString = "GPS_STATUS_PDOP_TOO_HIGH";
                break;
                
            case 8:         // GPS_STATUS_NO_USEABLE_SATELLITES 8
                gpsStatusString = "GPS_STATUS_NO_USEABLE_SATELLITES";
                break;
                
            case 9:         // GPS_STATUS_ONE_SATELLITE 9
                gpsStatusString = "GPS_STATUS_ONE_SATELLITE";
                break;
                
            case 10:        // GPS_STATUS_TWO_SATELLITE 10
                gpsStatusString = "GPS_STATUS_TWO_SATELLITE";
                 break;
                 
            case 11:        // GPS_STATUS_THREE_SATELLITE 11
                gpsStatusString = "GPS_STATUS_THREE_SATELLITE";
                 break;
                 
            case 12:        // GPS_STATUS_CHOSEN_SATELLITE_UNUSABLE 12
                gpsStatusString = "GPS_STATUS_CHOSEN_SATELLITE_UNUSABLE";
                 break;
                 
            case 0xFF:      // GPS_STATUS_NO_GPS_CAPABILITY 0xff
                gpsStatusString = "GPS_STATUS_NO_GPS_CAPABILITY";
                break;
             
            default:    
                gpsStatusString = "(Unknown = " + gpsStatus + ")";
        }
            
        return gpsStatusString;
    }
    

    public String getGpsErrorString()
    {
        String gpsErrorString;
       
        switch (gpsErrors)
        {
            case 1:         // GPS_ERROR_BATTERY_BACKUP_FAILED 1
                gpsErrorString = "GPS_ERROR_BATTERY_BACKUP_FAILED";
                break;
                
            case 16:        // GPS_ANTENNA_FEEDLINE_FAULT 16
                gpsErrorString = "GPS_ANTENNA_FEEDLINE_FAULT";
                break;
             
            case 0xFF:      // GPS_ERROR_NO_GPS_CAPABILITY 0xff
                gpsErrorString = "GPS_ERROR_NO_GPS_CAPABILITY";
               break;
                
            default:    
                gpsErrorString = "(Unknown = " + gpsErrors + ")";
        }
            
        return gpsErrorString;
    }

    
    /**
     * Helper method to get a string representation of the gps coordinates
     * @return String of the gps coordinates
     */
    public String getGpsDisplayString(String northTranslation,
                                      String southTranslation,
                                      String eastTranslation,
                                      String westTranslation) {
        // Zero counts as north or east. The sign is dropped from the number and expressed only
        // through the direction word.
        String latDirection = latitude >= 0 ? northTranslation : southTranslation;
        String longDirection = longitude >= 0 ? eastTranslation : westTranslation;
        // Locale.US forces a '.' decimal separator regardless of the device locale, which keeps
        // the output format stable.
        return String.format(Locale.US, "%.4f %s, %.4f %s ",
                             Math.abs(getLatitude()), latDirection, Math.abs(getLongitude()), longDirection);
    }
    
    /**
     * Helper method to get a string representation of the latitudinal gps coordinate
     * @return String of the latitudinal gps coordinates
     */
    public String getGpsLatitudeDisplayString(String northTranslation, String southTranslation) {
        String latDirection = latitude >= 0 ? northTranslation : southTranslation;
        return String.format(Locale.US, "%.4f %s", Math.abs(getLatitude()), latDirection);
    }

    /**
     * Helper method to get a string representation of the longitudinal gps coordinate
     * @return String of the longitudinal gps coordinates
     */
    public String getGpsLongitudeDisplayString(String eastTranslation, String westTranslation) {
        String longDirection = longitude >= 0 ? eastTranslation : westTranslation;
        return String.format(Locale.US, "%.4f %s", Math.abs(getLongitude()), longDirection);
    }
}
