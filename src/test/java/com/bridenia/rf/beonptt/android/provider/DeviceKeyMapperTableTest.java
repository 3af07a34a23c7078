/*
 * Runs once for each device row in the table. Each run sets Build.DEVICE, asks
 * DeviceKeyTriggerFactory for a trigger, takes the key mapper out of the trigger by reflection,
 * and checks the mapper's class name and its answers for fixed key sequences. PTT keys must map a
 * press and a release once each, with the repeat and the extra release blocked. Emergency keys
 * count only on their first press. Blocked keys always block, and an unrelated key is ignored.
 * Rows for models the factory recognises also check that the trigger does not consume a physical
 * key in hard-key-only mode.
 */
package com.bridenia.rf.beonptt.android.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Build;
import android.view.KeyEvent;

import app.lib.settings.KeyMode;
import app.lib.settings.Property;
import app.lib.settings.Value;

import com.bridenia.rf.beonptt.android.provider.IKeyMapper.BTN_PRESS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;

/**
 * The key mapper DeviceKeyTriggerFactory picks for each Build.DEVICE, and the key codes of that
 * device family: PTT (down, a repeat, up), emergency (first down only) and blocked keys.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class DeviceKeyMapperTableTest {
    /** Added to a scan code sent with KEYCODE_UNKNOWN (the Pidion side buttons). */
    private static final int SCAN = 100000;
    private static final int UP = KeyEvent.KEYCODE_VOLUME_UP;
    private static final int DOWN = KeyEvent.KEYCODE_VOLUME_DOWN;

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> table() {
        // Each row gives Build.DEVICE, the expected mapper's simple name, then the PTT, emergency
        // and blocked codes; codes at or above SCAN are scan codes.
        return Arrays.asList(new Object[][] {
            {"C771", "DeviceKeyMapperCasioGzOne", new int[] {111}, new int[] {UP}, new int[] {DOWN}},
            {"bip6000", "DeviceKeyMapperBIP6000", new int[] {SCAN + 184, SCAN + 185}, new int[] {SCAN + 183}, new int[] {UP, DOWN}},
            {"msm8960", "DeviceKeyMapperInTouch", new int[] {202}, new int[] {203, UP}, new int[] {DOWN}},
            {"C811", "DeviceKeyMapperCasioGzOneCommando", new int[] {220}, new int[] {UP}, new int[] {DOWN}},
            {"comancheatt", "DeviceKeyMapperGalaxyRugbyPro", new int[] {237}, new int[] {UP}, new int[] {DOWN}},
            {"E6710", "DeviceKeyMapperKyoceraTorque", new int[] {220}, new int[] {UP}, new int[] {DOWN}},
            {"XP7700", "DeviceKeyMapperSonimXP7700", new int[] {0xe4, 0xd4, 0xe1}, new int[] {0xe0, 0x94}, new int[] {}},
            {"XP8800", "DeviceKeyMapperSonimXP8800", new int[] {0xe4, 0xd4, 0xe1}, new int[] {0x11c, 0x94}, new int[] {}},
            {"E6782", "DeviceKeyMapperKyoceraBrigadier", new int[] {228}, new int[] {UP}, new int[] {DOWN}},
            {"E6560", "DeviceKeyMapperKyoceraDuraforce", new int[] {261}, new int[] {UP}, new int[] {DOWN}},
            {"CS24", "DeviceKeyMapperCyrusCS24", new int[] {280}, new int[] {UP}, new int[] {DOWN}},
            {"xcoverpro", "DeviceKeyMapperDefault", new int[] {DOWN}, new int[] {UP}, new int[] {}},
            {"generic", "DeviceKeyMapperDefault", new int[] {DOWN}, new int[] {UP}, new int[] {}},
        });
    }

    private final String device;
    private final String mapperName;
    private final int[] ptt;
    private final int[] emergency;
    private final int[] blocked;

    public DeviceKeyMapperTableTest(String device, String mapperName, int[] ptt, int[] emergency, int[] blocked) {
        this.device = device;
        this.mapperName = mapperName;
        this.ptt = ptt;
        this.emergency = emergency;
        this.blocked = blocked;
    }

    private static KeyEvent key(int action, int code, long eventTime) {
        // A code at or above SCAN is sent as KEYCODE_UNKNOWN with scan code code - SCAN, so SCAN +
        // 184 arrives as scan code 184. Smaller codes are sent as plain key codes with scan code
        // 0.
        return code >= SCAN ? new KeyEvent(0, eventTime, action, KeyEvent.KEYCODE_UNKNOWN, 0, 0, 0, code - SCAN)
                : new KeyEvent(0, eventTime, action, code, 0, 0, 0, 0);
    }

    @Test
    public void deviceKeysMapToPttEmergencyAndBlock() throws Exception {
        ShadowBuild.setDevice(device);
        DeviceKeyTrigger trigger = DeviceKeyTriggerFactory.manufactureKeyTrigger(Build.DEVICE, RuntimeEnvironment.getApplication());
        // The mapper is only reachable through the private field deviceDispatcher, so renaming
        // that field breaks the test.
        Field field = DeviceKeyTrigger.class.getDeclaredField("deviceDispatcher");
        field.setAccessible(true);
        IKeyMapper mapper = (IKeyMapper) field.get(trigger);
        assertEquals(mapperName, mapper.getClass().getSimpleName());

        for (int code : ptt) {
            // The sequence is a down at 0, another down at 500 while the key is held, an up at 900
            // and a second up. Only the first down and the first up reach PTT; the repeat and the
            // extra up come back as BLOCK.
            assertEquals(BTN_PRESS.PTT_BTN_PRESS_DOWN, mapper.mapKeyEvent(key(KeyEvent.ACTION_DOWN, code, 0)));
            assertEquals(BTN_PRESS.BLOCK_BTN_PRESS, mapper.mapKeyEvent(key(KeyEvent.ACTION_DOWN, code, 500)));
            assertEquals(BTN_PRESS.PTT_BTN_PRESS_UP, mapper.mapKeyEvent(key(KeyEvent.ACTION_UP, code, 900)));
            assertEquals(BTN_PRESS.BLOCK_BTN_PRESS, mapper.mapKeyEvent(key(KeyEvent.ACTION_UP, code, 900)));
        }
        for (int code : emergency) {
            // Only the first down raises an emergency; the held repeat and the release are
            // blocked.
            assertEquals(BTN_PRESS.EMERGENCY_BTN_PRESS, mapper.mapKeyEvent(key(KeyEvent.ACTION_DOWN, code, 0)));
            assertEquals(BTN_PRESS.BLOCK_BTN_PRESS, mapper.mapKeyEvent(key(KeyEvent.ACTION_DOWN, code, 500)));
            assertEquals(BTN_PRESS.BLOCK_BTN_PRESS, mapper.mapKeyEvent(key(KeyEvent.ACTION_UP, code, 900)));
        }
        for (int code : blocked) {
            assertEquals(BTN_PRESS.BLOCK_BTN_PRESS, mapper.mapKeyEvent(key(KeyEvent.ACTION_DOWN, code, 0)));
        }
        // KEYCODE_A appears in no row, so every mapper must pass it through as IGNORE.
        assertEquals(BTN_PRESS.IGNORE_BTN_PRESS, mapper.mapKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 0)));

        // The models the factory recognises get their keys through the vendor broadcasts only: the
        // trigger hands a physical key back even in hard-key-only mode.
        if (!mapperName.equals("DeviceKeyMapperDefault")) {
            // The key mode is a global setting; from here on, later rows in this class see
            // hard-key-only mode. Every non-default row lists at least one PTT code, so ptt[0]
            // exists.
            Property.KeyModeSetting.value = Value.valueOf(KeyMode.HARD_KEY_ONLY);
            assertFalse(trigger.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, ptt[0], 0)));
        }
    }
}
