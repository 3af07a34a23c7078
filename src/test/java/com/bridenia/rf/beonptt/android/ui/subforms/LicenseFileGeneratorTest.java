/*
 * Opens the network-settings form straight from an intent after storing a known identity, then
 * checks three paths through it. First, every field is rejected in turn with its own error while
 * nothing is saved, and back is held while no user id exists. Second, saving a different user id
 * wipes files, settings and preferences, writes the licence and app-config files, and restarts the
 * core with a new handle. Third, saving with a nonzero Ui_Rsi keeps other settings and files,
 * drops only the contact database, and writes files that BeOnLicense reads back into the same
 * values. setUp deletes both files first, so any that exist afterwards come from the save.
 */
package com.bridenia.rf.beonptt.android.ui.subforms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import app.lib.settings.AppProperties;
import app.lib.settings.Property;
import app.lib.settings.Value;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.beonptt.android.ui.AppDriver;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.utils.OsServices;
import com.bridenia.rf.beonptt.core.licensing.BeOnLicense;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The network-settings screen as MainActivity opens it (request 15, Register=false): each
 * field's validation, and saving (licence and app-config files, local data wiped on a user change,
 * core restarted).
 */
@RunWith(RobolectricTestRunner.class)
public class LicenseFileGeneratorTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh driver, and store saves through its app.
        driver = new AppDriver();
        // the app's own data directory, which a device always has
        OsServices.PRIVATE_BEON_DIRECTORY.mkdirs();
        // Both files are removed so that checking for their existence after a save means
        // something.
        new File(OsServices.PRIVATE_BEON_DIRECTORY, BeOnLicense.LICENSE_FILE_NAME).delete();
        new File(OsServices.PRIVATE_BEON_DIRECTORY, BeOnLicense.APPCONFIG_FILE_NAME).delete();
        store("1", "2", "3", "101", "127.0.0.1", "5060");
    }

    private void store(String wacn, String region, String agency, String user, String las, String port) {
        Property.Wacn.value = Value.valueOf(wacn);
        Property.Region.value = Value.valueOf(region);
        Property.Agency.value = Value.valueOf(agency);
        Property.User.value = Value.valueOf(user);
        Property.PrimaryLapName.value = Value.valueOf(las);
        Property.PrimaryLapPort.value = Value.valueOf(port);
        AppProperties.save(driver.app);
    }

    private LicenseFileGenerator open() throws Exception {
        Intent intent = new Intent(driver.app, LicenseFileGenerator.class).putExtra("Register", false);
        return (LicenseFileGenerator) driver.start(intent);
    }

    @Test
    public void eachFieldIsValidated() throws Exception {
        LicenseFileGenerator form = open();
        String range = form.getString(R.string.Contact_Add_Invalid_Value);
        String ip = form.getString(R.string.Invalid_IP_Address);
        String port = form.getString(R.string.Invalid_LAS_Port_Value);
        String required = form.getString(R.string.Required_Value);
        // Each row holds: the field typed into, the value typed, the field expected to carry the
        // error, and the expected error text, optionally followed by a second field and value. The
        // user bound depends on the agency: normally it is 1 to 9994, but agency 1677 with user
        // 7212 gives 1 to 7211. A LAS2 host or port alone makes the other one required.
        Object[][] cases = {
            {R.id.RegionEdit, "", R.id.RegionEdit, form.getString(R.string.Contact_Region_Missing)},
            {R.id.RegionEdit, "0", R.id.RegionEdit, String.format(range, 1, 4094)},
            {R.id.RegionEdit, "4095", R.id.RegionEdit, String.format(range, 1, 4094)},
            {R.id.AgencyEdit, "", R.id.AgencyEdit, form.getString(R.string.Contact_Agency_Missing)},
            {R.id.AgencyEdit, "1678", R.id.AgencyEdit, String.format(range, 1, 4094)},
            {R.id.UserEdit, "", R.id.UserEdit, form.getString(R.string.Contact_User_Missing)},
            {R.id.UserEdit, "9995", R.id.UserEdit, String.format(range, 1, 9994)},
            {R.id.AgencyEdit, "1677", R.id.UserEdit, String.format(range, 1, 7211), R.id.UserEdit, "7212"},
            {R.id.WacnEdit, "", R.id.WacnEdit, form.getString(R.string.Contact_Wacn_Missing)},
            {R.id.WacnEdit, "0", R.id.WacnEdit, form.getString(R.string.Invalid_Wacn)},
            {R.id.WacnEdit, "1048575", R.id.WacnEdit, form.getString(R.string.Invalid_Wacn)},
            {R.id.las1, "", R.id.las1, ip},
            {R.id.las1, "las one!", R.id.las1, ip},
            {R.id.las1port, "", R.id.las1port, port},
            {R.id.las1port, "0", R.id.las1port, port},
            {R.id.las1port, "65536", R.id.las1port, port},
            {R.id.las2, "las two!", R.id.las2, ip, R.id.las2port, "5060"},
            {R.id.las2port, "65536", R.id.las2port, port, R.id.las2, "las2.example.net"},
            {R.id.las2, "las2.example.net", R.id.las2port, required},
            {R.id.las2port, "5060", R.id.las2, required},
        };
        for (Object[] c : cases) {
            // User 102 differs from the stored 101, so a form that passed validation would go on
            // to save. The checks after the loop therefore show that validation stopped every
            // case.
            fill(form, "1", "2", "3", "102", "127.0.0.1", "5060", "", "");
            // Only the field under test is changed from the valid values filled in just above.
            AppDriver.type(view(form), (Integer) c[0], (String) c[1]);
            if (c.length > 4) {
                AppDriver.type(view(form), (Integer) c[4], (String) c[5]);
            }
            AppDriver.click(view(form), R.id.updateButton);
            // Names the resource entry and the value typed, so a failing row can be identified.
            String what = "case " + form.getResources().getResourceEntryName((Integer) c[0]) + "=" + c[1];
            // String.valueOf turns a missing error into "null", so an absent error fails as a
            // readable mismatch.
            assertEquals(what, c[3], String.valueOf(((EditText) form.findViewById((Integer) c[2])).getError()));
            assertFalse(what, form.isFinishing());
        }
        // Every case was refused, so the stored user is still 101 and no app-config file has been
        // written.
        assertEquals("101", Property.User.value.getString());
        assertFalse(new File(OsServices.PRIVATE_BEON_DIRECTORY, BeOnLicense.APPCONFIG_FILE_NAME).exists());

        // back is blocked until a user id is stored
        Property.User.value = Value.valueOf("");
        form.onBackPressed();
        assertFalse(form.isFinishing());
        // with nothing changed, saving returns at once
        Property.User.value = Value.valueOf("101");
        fill(form, "1", "2", "3", "101", "127.0.0.1", "5060", "", "");
        AppDriver.click(view(form), R.id.updateButton);
        assertTrue(form.isFinishing());
        // Finishing with RESULT_OK when nothing changed shows that the early return still counts
        // as success.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    @Test
    public void savingANewUserWipesLocalDataAndRestartsTheCore() throws Exception {
        // Stored as true so that the wipe can be seen when it reads false afterwards.
        Property.IsSignOnAutomatic.value = Value.valueOf(true);
        AppProperties.save(driver.app);
        // A file under the files directory; it must be gone after a user change.
        File files = new File(driver.app.getFilesDir(), "audio/old.wav");
        files.getParentFile().mkdirs();
        assertTrue(files.createNewFile());
        LicenseFileGenerator form = open();
        assertEquals("101", ((EditText) form.findViewById(R.id.UserEdit)).getText().toString());
        AppDriver.type(view(form), R.id.UserEdit, "102");
        // The handle is taken before saving, so a different handle afterwards proves the core was
        // restarted.
        long before = Core.instance().getCoreHandle();
        AppDriver.click(view(form), R.id.updateButton);
        // The save completes asynchronously, so this polls until the form finishes.
        assertTrue(driver.pumpUntil(form::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // Ui_Rsi 0: the files directory, the app data directory and all other settings are wiped
        assertFalse(files.exists());
        assertFalse(Property.IsSignOnAutomatic.value.getBoolean());
        assertEquals("102", PreferenceManager.getDefaultSharedPreferences(driver.app).getString("User", null));
        assertFalse(Property.ForceEulaAcceptance.value.getBoolean());
        assertFalse(Property.DeviceId.value.getString().isEmpty());
        assertTrue(Property.IsCurrentSessionUserDifferentFromLastSession.value.getBoolean());
        // The selected-group preference is reset to "{}".
        assertEquals("{}", PreferenceManager.getDefaultSharedPreferences(driver.app).getString("userSelectedGroup", null));
        // the new identity's files stay for the next start
        assertTrue(new File(OsServices.PRIVATE_BEON_DIRECTORY, BeOnLicense.LICENSE_FILE_NAME).exists());
        assertTrue(new File(OsServices.PRIVATE_BEON_DIRECTORY, BeOnLicense.APPCONFIG_FILE_NAME).exists());
        // the core was shut down and initialised anew
        assertTrue(Core.instance().isInitialized());
        assertNotEquals(before, Core.instance().getCoreHandle());
    }

    @Test
    public void savingWithAnRsiWritesTheLicenceFilesAndDropsOnlyTheSessionData() throws Exception {
        // A nonzero Ui_Rsi (7, against the 0 of the test above) takes the path that drops
        // contact.db but keeps keep.txt and IsSignOnAutomatic.
        Property.Ui_Rsi.value = Value.valueOf(7);
        Property.IsSignOnAutomatic.value = Value.valueOf(true);
        AppProperties.save(driver.app);
        File contacts = new File(driver.app.getFilesDir(), "contact.db");
        File other = new File(driver.app.getFilesDir(), "keep.txt");
        assertTrue(contacts.createNewFile() && other.createNewFile());
        LicenseFileGenerator form = open();
        // The second LAS is filled too, so that the secondary name and port are written.
        fill(form, "5", "6", "7", "108", "las2.example.net", "6001", "127.0.0.1", "6002");
        AppDriver.click(view(form), R.id.updateButton);
        assertTrue(driver.pumpUntil(form::isFinishing, 10000));
        assertFalse(contacts.exists());
        assertTrue(other.exists());
        assertTrue(Property.IsSignOnAutomatic.value.getBoolean());
        assertEquals("las2.example.net", Property.PrimaryLapName.value.getString());
        assertEquals("6002", Property.SecondaryLapPort.value.getString());

        // the files read back as the app's start reads them
        Property.PrimaryLapName.value = Value.valueOf("");
        BeOnLicense licence = new BeOnLicense();
        // processLicenseFiles takes the device id. The asserts after it show that the files carry
        // wacn 5, region 6, agency 7 and user 108, and that PrimaryLapName, blanked just above, is
        // filled back from them.
        assertTrue(licence.processLicenseFiles(Property.DeviceId.value.getString(), new OsServices()));
        assertEquals(6, licence.getLicenseData().getRegion());
        assertEquals(7, licence.getLicenseData().getAgency());
        assertEquals(108, licence.getLicenseData().getUser());
        assertEquals(5, licence.getLicenseData().getWacn());
        assertEquals("las2.example.net", Property.PrimaryLapName.value.getString());
        assertEquals("6001", Property.PrimaryLapPort.value.getString());
        assertEquals("127.0.0.1", Property.SecondaryLapName.value.getString());
    }

    /**
     * Package-visible so that LicenseFileGeneratorLasTest can reuse it. It sets all eight fields
     * in form order and clears each error, so an error left from an earlier case can't satisfy the
     * next assertion.
     */
    static void fill(Activity form, String wacn, String region, String agency, String user, String las1, String port1,
                             String las2, String port2) {
        int[] ids = {R.id.WacnEdit, R.id.RegionEdit, R.id.AgencyEdit, R.id.UserEdit, R.id.las1, R.id.las1port, R.id.las2, R.id.las2port};
        String[] values = {wacn, region, agency, user, las1, port1, las2, port2};
        for (int i = 0; i < ids.length; i++) {
            EditText edit = form.findViewById(ids[i]);
            edit.setText(values[i]);
            edit.setError(null);
        }
    }

    /**
     * The decor view is the root view that AppDriver.type and click are given.
     */
    private static View view(Activity a) {
        return a.getWindow().getDecorView();
    }
}
