/*
 * Copies a location between the core and app BeOnLocation types field by field, mapping the core
 * time received onto the app's GPS UTC time and back.
 */
package app.lib.converters;

import com.bridenia.rf.beonptt.core.common.types.BeOnLocation;

public class LocationConverter {
    public static BeOnLocation convert(final com.bridenia.rf.bbptt.core.BeOnLocation location) {
        BeOnLocation toBeSent = new BeOnLocation();
        toBeSent.setLatitude(location.getLatitude());
        toBeSent.setLongitude(location.getLongitude());
        toBeSent.setGpsUtcTime(location.getTimeReceived());
        // Source and status are narrowed to short for the app type.
        toBeSent.setGpsSource((short) location.getGpsSource());
        toBeSent.setGpsStatus((short) location.getGpsStatus());
        return toBeSent;
    }

    /**
     * Inverse of convert: the app's GPS UTC time maps back to the core time received field.
     */
    public static com.bridenia.rf.bbptt.core.BeOnLocation convertBack(final BeOnLocation location) {
        com.bridenia.rf.bbptt.core.BeOnLocation toBeSent = new com.bridenia.rf.bbptt.core.BeOnLocation();
        toBeSent.setLatitude(location.getLatitude());
        toBeSent.setLongitude(location.getLongitude());
        toBeSent.setTimeReceived(location.getGpsUtcTime());
        // Source and status pass back without a cast.
        toBeSent.setGpsSource(location.getGpsSource());
        toBeSent.setGpsStatus(location.getGpsStatus());
        return toBeSent;
    }
}
