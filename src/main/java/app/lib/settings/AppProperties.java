/*
 * Keeps the Property settings in step with the default shared preferences. save writes each
 * property's current value, while load and put read stored values back, using each property's base
 * value as the default. erase wipes storage and resets all values to copies of their base, but
 * keeps three properties. Each branch is chosen by the runtime type of the current value's data.
 * That type decides the preference type and whether an enum setting is encoded as its numeric
 * string. A name-keyed map lets put refresh one property at a time.
 */
package app.lib.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;

public class AppProperties {

    public static void save(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = preferences.edit();

        for (Property property : Property.values()) {
            try {
                // Enum settings are stored as strings holding their numeric code; for example,
                // PowerMode BEST_PERFORMANCE is written as "2".
                if (property.value.data instanceof Integer) {
                    editor.putInt(property.name, property.value.getInteger());
                } else if (property.value.data instanceof Boolean) {
                    editor.putBoolean(property.name, property.value.getBoolean());
                } else if (property.value.data instanceof String) {
                    editor.putString(property.name, property.value.getString());
                } else if (property.value.data instanceof DistanceUnits) {
                    editor.putString(property.name, property.value.getDistanceUnit().getString());
                } else if (property.value.data instanceof PowerMode) {
                    editor.putString(property.name, property.value.getPowerMode().getString());
                } else if (property.value.data instanceof VideoQuality) {
                    editor.putString(property.name, property.value.getVideoQuality().getString());
                } else if (property.value.data instanceof AppLock) {
                    editor.putString(property.name, property.value.getAppLock().getString());
                } else if (property.value.data instanceof KeyMode) {
                    editor.putString(property.name, property.value.getKeyMode().getString());
                } else {
                    throw new RuntimeException(Errors.UNSUPPORTED);
                }
            } catch (Exception e) {}
        }

        // apply queues the write in the background, so save returns before the values reach disk.
        editor.apply();
    }

    public static void load(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        for (Property property : Property.values()) {
            try {
                if (property.value.data instanceof Integer) {
                    // Integer values are updated in place through setInteger, while every other
                    // branch swaps in a new Value object.
                    property.value.setInteger(preferences.getInt(property.name, property.base.getInteger()));
                } else if (property.value.data instanceof Boolean) {
                    property.value = Value.valueOf(preferences.getBoolean(property.name, property.base.getBoolean()));
                } else if (property.value.data instanceof String) {
                    property.value = Value.valueOf(preferences.getString(property.name, property.base.getString()));
                } else if (property.value.data instanceof DistanceUnits) {
                    property.value = Value.valueOf(DistanceUnits.from(preferences.getString(property.name, property.base.toString())));
                } else if (property.value.data instanceof PowerMode) {
                    property.value = Value.valueOf(PowerMode.from(preferences.getString(property.name, property.base.toString())));
                } else if (property.value.data instanceof VideoQuality) {
                    property.value = Value.valueOf(VideoQuality.from(preferences.getString(property.name, property.base.toString())));
                } else if (property.value.data instanceof AppLock) {
                    property.value = Value.valueOf(AppLock.from(preferences.getString(property.name, property.base.toString())));
                } else if (property.value.data instanceof KeyMode) {
                    property.value = Value.valueOf(KeyMode.from(preferences.getString(property.name, property.value.toString())));
                } else {
                    throw new RuntimeException(Errors.UNSUPPORTED);
                }
            } catch (Exception e) {}
        }
    }

    public static void erase(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        SharedPreferences.Editor editor = preferences.edit();

        // These three values are read before the reset below, since the reset would replace them
        // with base copies.
        String deviceId = Property.DeviceId.value.getString();
        int uiRsi = Property.Ui_Rsi.value.getInteger();
        boolean isCurrentSessionUserDifferentFromLastSession = Property.IsCurrentSessionUserDifferentFromLastSession.value.getBoolean();

        // Clears every key in the default preferences, these three included, so after erase they
        // live only in memory until save runs.
        editor.clear();

        editor.apply();

        for (Property property : Property.values()) {
            property.value = property.base.copy();
        }

        Property.DeviceId.value = Value.valueOf(deviceId);
        Property.Ui_Rsi.value = Value.valueOf(Integer.valueOf(uiRsi));
        Property.IsCurrentSessionUserDifferentFromLastSession.value = Value.valueOf(Boolean.valueOf(isCurrentSessionUserDifferentFromLastSession));
    }

    /**
     * Property lookup by name, filled once in the static initializer; if two properties shared a
     * name, the later one in values() would win.
     */
    private static HashMap<String, Property> map;

    static {
        synchronized (AppProperties.class) {
            map = new HashMap<>();

            for (Property property : Property.values()) map.put(property.name, property);
        }
    }

    public static void put(String name, SharedPreferences preferences) {
        Property property = map.get(name);

        // Names that match no property are ignored.
        if (property == null) return;

        // Unlike load, this method catches no exception: an unparseable stored string makes the
        // enum's from method throw to the caller, and a property whose data matches no branch is
        // left unchanged.
        if (property.value.data instanceof Integer) {
            property.value = Value.valueOf(Integer.valueOf(preferences.getInt(name, property.base.getInteger())));
        } else if (property.value.data instanceof String) {
            property.value = Value.valueOf(preferences.getString(name, property.base.getString()));
        } else if (property.value.data instanceof Boolean) {
            property.value = Value.valueOf(Boolean.valueOf(preferences.getBoolean(name, property.base.getBoolean())));
        } else if (property.value.data instanceof DistanceUnits) {
            property.value = Value.valueOf(DistanceUnits.from(preferences.getString(name, property.base.getDistanceUnit().getString())));
        } else if (property.value.data instanceof KeyMode) {
            property.value = Value.valueOf(KeyMode.from(preferences.getString(name, property.base.getKeyMode().getString())));
        } else if (property.value.data instanceof PowerMode) {
            property.value = Value.valueOf(PowerMode.from(preferences.getString(name, property.base.getPowerMode().getString())));
        } else if (property.value.data instanceof AppLock) {
            property.value = Value.valueOf(AppLock.from(preferences.getString(name, property.base.getAppLock().getString())));
        } else if (property.value.data instanceof VideoQuality) {
            property.value = Value.valueOf(VideoQuality.from(preferences.getString(name, property.base.getVideoQuality().getString())));
        }
    }
}
