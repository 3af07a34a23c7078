package com.bridenia.rf.beonptt.android.utils;

import android.content.Context;
import android.location.Location;
import android.view.View;

import app.lib.converters.ContactConverter;
import app.lib.settings.DistanceUnits;
import app.lib.settings.Property;

import com.bridenia.mobileTalk.application.User;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.core.common.types.BeOnContact;
import com.bridenia.rf.beonptt.core.common.types.BeOnLocation;

import java.util.Locale;

/**
 * Location texts for display.
 */
public class LocationHelpers {

    private static final double METERS_PER_KILOMETER = 1000.0;
    private static final double FEET_PER_METER = 3.28084;
    private static final double FEET_PER_MILE = 5280.0;

    private LocationHelpers() {}

    /**
     * The distance and compass direction from this user's last known location to the target, in the
     * distance unit of the settings, e.g. "1.25 km NE" or "820 ft S". The direction letters are the
     * app's Location_North/South/East/West texts, taken from the view's context.
     *
     * @throws IllegalArgumentException when the target or this user's location is missing or not a
     *         valid position, so no distance can be given
     */
    public static String buildDistanceString(BeOnLocation target, View v) {
        if (target == null || !target.isValid()) {
            throw new IllegalArgumentException("No valid target location");
        }
        BeOnContact me = ContactConverter.convert(User.getMeContact());
        BeOnLocation mine = (me == null) ? null : me.getLocation();
        if (mine == null || !mine.isValid()) {
            throw new IllegalArgumentException("No valid location of this user");
        }

        float[] results = new float[2];
        // results[0] is the distance in meters. results[1] is the initial bearing in degrees,
        // which may be negative; the array needs two slots to get it.
        Location.distanceBetween(mine.getLatitude(), mine.getLongitude(), target.getLatitude(), target.getLongitude(),
                results);
        return formatDistance(results[0]) + " " + direction(results[1], v.getContext());
    }

    private static String formatDistance(double meters) {
        if (Property.DistanceUnit.value.getDistanceUnit() == DistanceUnits.ENGLISH) {
            double feet = meters * FEET_PER_METER;
            // Under one mile the distance is shown in feet. 250 m is 820 ft. 2000 m is 6561.68 ft,
            // shown as "1.24 mi".
            if (feet < FEET_PER_MILE) {
                // Locale.US keeps the decimal point a dot whatever the device language.
                return String.format(Locale.US, "%.0f ft", feet);
            }
            return String.format(Locale.US, "%.2f mi", feet / FEET_PER_MILE);
        }
        // For example, 850 m is shown as "850 m" and 1250 m as "1.25 km".
        if (meters < METERS_PER_KILOMETER) {
            return String.format(Locale.US, "%.0f m", meters);
        }
        return String.format(Locale.US, "%.2f km", meters / METERS_PER_KILOMETER);
    }

    /**
     * One of the eight compass directions for a bearing in degrees east of north.
     */
    private static String direction(float bearing, Context context) {
        String north = context.getString(R.string.Location_North);
        String south = context.getString(R.string.Location_South);
        String east = context.getString(R.string.Location_East);
        String west = context.getString(R.string.Location_West);
        // Clockwise from north in 45-degree steps, matching index = bearing / 45.
        String[] directions = { north, north + east, east, south + east, south, south + west, west, north + west };
        // The bearing is first brought into [0, 360). -30 becomes 330, 330 / 45 = 7.33, which
        // rounds to 7, NW. 350 rounds to 8, and % 8 makes it 0, N.
        int index = Math.round(((bearing % 360) + 360) % 360 / 45f) % 8;
        return directions[index];
    }
}
