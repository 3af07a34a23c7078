/*
 * Builds, before the application starts, the files an older installation left, then walks a fresh
 * start to the main screen and checks every migration step. UpgradedDevice writes the old
 * database, licence, key store and device id in onCreate and only then calls super.onCreate, so
 * the app's own start-up finds them. At the end the test runs setUpRegister again with an
 * unrecognised key-store header to show the converted store is left alone. tearDown deletes every
 * file the run leaves so later tests start clean.
 */
package app.ui.login;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.preference.PreferenceManager;

import app.lib.security.Hasher;
import app.lib.settings.Property;
import app.lib.user.CurrentUserId;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.core.BeOnUserId;
import com.bridenia.rf.beon.core.licensing.LicenseFilesTest;
import com.bridenia.rf.beonptt.android.ui.AppDriver;
import com.bridenia.rf.beonptt.android.ui.MainActivity;
import com.bridenia.rf.beonptt.android.ui.MainApplication;
import com.bridenia.rf.beonptt.android.ui.tabs.TabControl;
import com.bridenia.rf.beonptt.android.utils.LogTraceDump;
import com.bridenia.rf.lips.transferobject.client.UserId;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * The first start after an upgrade from an older installation, whose database, licence file and key
 * store are still on the device: the user id is taken from the old database when the permissions
 * are granted, the old licence is converted at start, core init writes the app info file
 * and applies the log level, the old sign-on settings sign on automatically, and the
 * login sequence converts the key store and transfers the old contacts with a progress dialog
 * before the main screen opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LoginAttempterTest.UpgradedDevice.class)
public class LoginAttempterTest {
    /** The app's data directory, where the older installation kept its files. */
    static File data(String name) {
        return new File(Environment.getDataDirectory(), "data/com.bridenia.rf.beonptt.android.ui/" + name);
    }
    /**
     * Stored as the old DeviceId before start; the test expects the same value in
     * Property.DeviceId afterwards.
     */
    static final String IMEI = "356938035643809";

    /** The device as the older installation left it, before the app's process starts. */
    public static class UpgradedDevice extends MainApplication {
        @Override
        public void onCreate() {
                // Any failure aborts application creation with IllegalStateException, since the
                // test cannot run on a half-built device.
                try {
                data("databases").mkdirs();
                SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(data("databases/beonptt.db"), null);
                // Property is a plain name/value table; Contact holds the names, the four user id
                // parts and a generated flag.
                db.execSQL("CREATE TABLE Property (_id INTEGER PRIMARY KEY, name TEXT, value TEXT)");
                db.execSQL("CREATE TABLE Contact (_id INTEGER PRIMARY KEY, firstName TEXT, lastName TEXT, nickName TEXT,"
                    + " wacn INTEGER, region INTEGER, agency INTEGER, user INTEGER, generated INTEGER)");
                String[][] properties = {{"wacn", "1"}, {"region", "2"}, {"agency", "3"}, {"user", "101"},
                    {"isSignInAutomatic", "1"}, {"isPasswordSaved", "1"}, {"DeviceUsageTutorialCompleted", "1"},
                    {"passwordKey", Hasher.encode(new UserId(2, 3, 101, 1), "alpha1")}};
                for (String[] p : properties) {
                    ContentValues row = new ContentValues();
                    row.put("name", p[0]);
                    row.put("value", p[1]);
                    db.insert("Property", null, row);
                }
                // The third contact, 104, has generated set to 1; the test expects only 102 and
                // 103 to be transferred.
                Object[][] contacts = {{"Bob", "Baker", "bb", 102, 0}, {"Carol", "Chen", "cc", 103, 0}, {"Auto", "Made", "", 104, 1}};
                for (Object[] c : contacts) {
                    ContentValues row = new ContentValues();
                    row.put("firstName", (String) c[0]);
                    row.put("lastName", (String) c[1]);
                    row.put("nickName", (String) c[2]);
                    row.put("wacn", 1);
                    row.put("region", 2);
                    row.put("agency", 3);
                    row.put("user", (Integer) c[3]);
                    row.put("generated", (Integer) c[4]);
                    db.insert("Contact", null, row);
                }
                db.close();
                Files.write(data("beonlicense.dat").toPath(), LicenseFilesTest.oldLicense("127.0.0.1", ""));
                Files.write(data("store.bin").toPath(), oldKeyStore());
                // the device id an earlier version stored: the phone's IMEI
                PreferenceManager.getDefaultSharedPreferences(this).edit().putString("DeviceId", IMEI).commit();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // Called last so the old files already exist when the app starts.
            super.onCreate();
        }
    }

    /** A version-1 key store: signature, 0x0A 0x00, then fields (the lengths at 48, 84 and 88 are 16). */
    static byte[] oldKeyStore() {
        // 120 bytes: a 14-byte signature, two version bytes at 14 and 15, and from 16 on each byte
        // holds its own index, so byte 20 holds 20.
        byte[] store = new byte[120];
        for (int i = 16; i < store.length; i++) {
            store[i] = (byte) i;
        }
        System.arraycopy("KMTSTORAGEFILE".getBytes(), 0, store, 0, 14);
        store[14] = 0x0A;
        store[15] = 0x00;
        // Each of the 4-byte fields at 48, 84 and 88 becomes 16, 0, 0, 0, low byte first,
        // overwriting the index fill.
        for (int at : new int[] {48, 84, 88}) {
            store[at] = 16;
            store[at + 1] = store[at + 2] = store[at + 3] = 0;
        }
        return store;
    }

    @After
    public void tearDown() {
        // Removes the converted store and the zip the old database went into; in the loop,
        // databases comes after its file because File.delete does not remove a non-empty
        // directory.
        new File(Core.getCoreDataDirectoryPath(), "store.bin").delete();
        new File(new File(Core.getCoreDataDirectoryPath()).getParentFile(), "h1beonptt.zip").delete();
        for (String name : new String[] {"databases/beonptt.db", "databases", "beonlicense.dat", "appconfig.dat", "store.bin"}) {
            data(name).delete();
        }
    }

    @Test
    public void anUpgradedInstallationSignsOnAndIsMigrated() throws Exception {
        AppDriver driver = new AppDriver();
        AppDriver.startTasksAfterTheMainThreadMessage();
        // Runs the start-up until TabControl is shown; everything checked below happened on the
        // way there.
        TabControl tabs = driver.walkTo(TabControl.class);

        // the user id came from the old database, and the first-start notices are not asked again
        assertEquals("101", Property.User.value.getString());
        assertEquals("3", Property.Agency.value.getString());
        assertFalse(Property.ForceEulaAcceptance.value.getBoolean());
        assertEquals(IMEI, Property.DeviceId.value.getString());
        // the old licence was converted to the new licence and app-config files; the LAS came from it
        assertEquals("127.0.0.1", Property.PrimaryLapName.value.getString());
        assertEquals("5060", Property.PrimaryLapPort.value.getString());
        // app info file and log level
        String info = new String(Files.readAllBytes(new File(LogTraceDump.getSourceDir(), LogTraceDump.BEON_APP_INFO_NAME).toPath()));
        assertTrue(info, info.contains("Device OS: 35 ("));
        assertEquals(Integer.parseInt(Property.LogLevel.value.getString()), com.bridenia.mobileTalk.platform.Logger.getInstance().getLogLevel());
        // signed on with the saved password, no login dialog typed into; the main screen, registered
        assertTrue(tabs.getIntent().getBooleanExtra(MainActivity.IS_REGISTERED_PARAM, false));
        assertTrue(Core.instance().isStarted());
        // the key store converted to version 2 in the core's data directory
        byte[] converted = Files.readAllBytes(new File(Core.getCoreDataDirectoryPath(), "store.bin").toPath());
        // The version-2 store is 11 bytes longer than the 120-byte original, 131 in all.
        assertEquals(oldKeyStore().length + 11, converted.length);
        assertEquals("KMTSTOREFILEv2", new String(converted, 0, 14));
        assertEquals(28, converted[51]);
        // the two user-made contacts were transferred with progress shown
        assertNotNull(Core.contactManager().getContact(new BeOnUserId(1, 2, 3, 102)));
        assertNotNull(Core.contactManager().getContact(new BeOnUserId(1, 2, 3, 103)));
        // 104 was flagged generated, so it was not transferred.
        assertNull(Core.contactManager().getContact(new BeOnUserId(1, 2, 3, 104)));
        boolean progress = false;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The dialog text 2 out of 2 shows the generated contact was not even counted.
            progress |= AppDriver.texts(d.getWindow().getDecorView()).contains("Transferring over old contacts: 2 out of 2");
        }
        assertTrue(progress);
        // the old database is gone (zipped away)
        assertFalse(data("databases/beonptt.db").exists());
        // at a later sign-on: an old key store with an unknown header leaves the current one as it is
        byte[] unknown = oldKeyStore();
        // Version byte 0x0B in place of 0x0A gives the old store a header the converter does not
        // know.
        unknown[14] = 0x0B;
        Files.write(data("store.bin").toPath(), unknown);
        // Runs the sign-on setup directly; the version-2 store must stay byte for byte as it was.
        new LoginAttempter().setUpRegister(Hasher.encode(CurrentUserId.create(), "alpha1"), driver.app);
        assertArrayEquals(converted, Files.readAllBytes(new File(Core.getCoreDataDirectoryPath(), "store.bin").toPath()));
    }
}
