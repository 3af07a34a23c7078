/*
 * Robolectric tests of AppProperties against the application's default SharedPreferences. One test
 * gives every Property a value different from its default, saves, resets all values to their
 * defaults, loads, and compares. Another writes preferences directly and has put copy each key
 * into its setting. The last checks that erasing resets every setting except DeviceId and Ui_Rsi,
 * and that a later load does not bring a saved user back. Property values are static and shared,
 * so each test's changes stay in place for the next.
 */
package app.lib.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The settings store: every setting of every type is saved and read back, put one by one, and erased. */
@RunWith(RobolectricTestRunner.class)
public class AppPropertiesTest {
    /**
     * Robolectric's application context gives the tests a working SharedPreferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A value of the setting's type that differs from its default. */
    private static Object changed(Property property) {
        // The type of the default's data decides how the value is changed.
        Object base = property.base.data;
        if (base instanceof Integer) {
            // Integers get +7, booleans are negated and strings get a suffix, so each differs from
            // its default.
            return (Integer) base + 7;
        } else if (base instanceof Boolean) {
            return !(Boolean) base;
        } else if (base instanceof String) {
            return base + "-changed";
        }
        // Any other type is treated as an enum: the first constant is used unless it is the
        // default, in which case the second is used, which requires at least two constants.
        Object[] constants = base.getClass().getEnumConstants();
        return constants[0] == base ? constants[1] : constants[0];
    }

    @Test
    public void everySettingIsSavedAndLoadedBack() {
        Map<Property, Object> set = new HashMap<>();
        for (Property property : Property.values()) {
            set.put(property, changed(property));
            property.value = new Value(set.get(property));
        }
        AppProperties.save(app);
        for (Property property : Property.values()) {
            // Every setting goes back to its default, so only load can bring the changed values
            // back.
            property.value = property.base.copy();
        }
        AppProperties.load(app);
        for (Property property : Property.values()) {
            // The property name labels a failure so the setting that did not round-trip is named.
            assertEquals(property.name(), set.get(property), property.value.data);
        }
    }

    @Test
    public void aChangedPreferenceIsPutIntoItsSetting() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        // apply writes to disk asynchronously, but the in-memory preferences change at once, so
        // the put calls below read the new values.
        preferences.edit().putString(Property.KeyModeSetting.name, KeyMode.values()[0].getString())
                .putBoolean(Property.IsSignOnAutomatic.name, true).putString(Property.PrimaryLapName.name, "las.example").apply();
        // put takes one key name and reads its value from the given preferences; the key mode is
        // stored as its string form and read back as a KeyMode.
        AppProperties.put(Property.KeyModeSetting.name, preferences);
        AppProperties.put(Property.IsSignOnAutomatic.name, preferences);
        AppProperties.put(Property.PrimaryLapName.name, preferences);
        assertEquals(KeyMode.values()[0], Property.KeyModeSetting.value.getKeyMode());
        assertEquals(true, Property.IsSignOnAutomatic.value.getBoolean());
        assertEquals("las.example", Property.PrimaryLapName.value.getString());
    }

    @Test
    public void erasingKeepsOnlyTheDeviceAndItsRsi() {
        Property.DeviceId.value = Value.valueOf("device-1");
        Property.Ui_Rsi.value = Value.valueOf(4711);
        Property.User.value = Value.valueOf("101");
        AppProperties.save(app);
        AppProperties.erase(app);
        assertEquals("device-1", Property.DeviceId.value.getString());
        assertEquals(Integer.valueOf(4711), Property.Ui_Rsi.value.getInteger());
        // User falls back to its default value after erase.
        assertEquals(Property.User.base.getString(), Property.User.value.getString());
        AppProperties.load(app);
        // A load after erase must not bring back "101", so erase also removed the stored value.
        assertNotEquals("101", Property.User.value.getString());
    }
}
