/*
 * Moves data left by an older install into the current app: preference rows and contacts are read
 * from a legacy SQLite database at a fixed path, a legacy key store file is rewritten into a new
 * byte layout, and the old files are then zipped and deleted. One instance is created in a static
 * initializer and handed out by instance(); kill() clears it and nothing recreates it. The static
 * doOldDbFilesExist flag is false by default and gates both migratePreferences and
 * migrateOldContacts, so a caller must set it first. migrateOldContacts ends by archiving and
 * deleting the old directory's siblings, so any step that still reads the old files has to run
 * before it. migrateStoreBin ignores the flag and only needs the old file to exist.
 */
package app.services;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.lib.settings.AppLock;
import app.lib.settings.AppProperties;
import app.lib.settings.DistanceUnits;
import app.lib.settings.KeyMode;
import app.lib.settings.PowerMode;
import app.lib.settings.Property;
import app.lib.settings.Value;
import app.lib.settings.VideoQuality;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.common.contact.BeOnContact;
import com.bridenia.rf.bbptt.core.BeOnUserId;
import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class R5FMigration {

    private static final Logger logger = Logger.getLogger(R5FMigration.class.getSimpleName());

    /**
     * Set once by the static block below; after kill() it stays null, so instance() then returns
     * null.
     */
    private static R5FMigration migratorInstance;

    /**
     * Static, so the value is shared by every reference to the class, not just the singleton.
     */
    private static boolean doOldDbFilesExist = false;

    /**
     * Base name for the archive (".zip" is appended) and also a whitelist entry while the old
     * directory is deleted.
     */
    private static String zipFileName = "h1beonptt";
    static {
        migratorInstance = new R5FMigration();
    }

    public static R5FMigration instance() {
        return migratorInstance;
    }

    public static void kill() {
        migratorInstance = null;
    }

    public boolean doOldDbFilesExist() {
        return doOldDbFilesExist;
    }

    public void setDoOldDbFilesExist(boolean truth) {
        doOldDbFilesExist = truth;
    }

    /**
     * Uses the application context for both the transfer and the final save. When the flag is
     * false, nothing is read or saved.
     */
    public void migratePreferences(Context context, boolean firstTime) {
        if (doOldDbFilesExist()) {
            logger.error("Old DB files exist, beginning transfer of old preferences");
            transferOldPreferences(context.getApplicationContext());
            AppProperties.save(context.getApplicationContext());
        } else {
            logger.error("No old db files to transfer over, skipping preference import");
        }
    }

    /**
     * Returns legacy property names mapped to their raw string values. A missing database file
     * gives an empty map. Any exception while opening or reading is swallowed, keeping the rows
     * read so far. A duplicate name keeps the last row's value.
     */
    public static HashMap<String, String> getOldProperties() {
        String[] Properties_Columns = {"_id", "name", "value"};

        File dbFile = new File(Environment.getDataDirectory() + "/data/com.bridenia.rf.beonptt.android.ui/databases/beonptt.db");
        final HashMap<String, String> props = new HashMap<>();
        if (!dbFile.exists()) return props;
        logger.error("Path to directory: {}", dbFile.getAbsolutePath());

        // Try-with-resources closes the cursor before the database, whether or not the query
        // throws.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
                Cursor cursor = db.query("Property", Properties_Columns, null, null, null, null, null)) {

            while (cursor.moveToNext()) {
                // Indexes follow Properties_Columns: 1 is name, 2 is value; _id is read but never
                // used.
                props.put(cursor.getString(1), cursor.getString(2));
            }
        } catch (Exception ex) {

        }

        return props;
    }

    /**
     * Each constant name is a legacy property key as stored in the old database. Its string is the
     * name of the Property constant that receives the value. An empty string marks keys that
     * transferOldPreferences converts by hand in its switch instead of copying.
     */
    private enum PropertiesAppMap {
        ForceEulaAcceptance(""),
        enableAudioRecording(""),
        RxGainStdMic(""),
        defaultProfileId(Property.ProfileId.name()),
        isPasswordSaved(Property.IsPasswordSaved.name()),
        passwordKey(Property.Password.name()),
        displayDistressConfirmation(Property.DisplayDistressConfirmation.name()),
        MapUserLocationTimeout(Property.LocationMapUserTimeout.name()),
        DeviceUsageTutorialCompleted(Property.DeviceTutorial.name()),
        isSignInAutomatic(Property.IsSignOnAutomatic.name()),
        startBeOnOnStartup(Property.IsAutomaticStartupEnabled.name()),
        disableAllTones(Property.IsPlayAllTonesDisabled.name()),
        incomingGCallTone(Property.IsPlayIncomingGCallTone.name()),
        incomingICallTone(Property.IsPlayIncomingICallTone.name()),
        outgoingGCallTone(Property.IsPlayOutgoingGCallTone.name()),
        outgoingICallTone(Property.IsPlayOutgoingICallTone.name()),
        incomingTextTone(Property.IsPlayIncomingTextTone.name()),
        distressStartedTone(Property.IsPlayDistressStartedTone.name()),
        distressPendingTone(Property.IsPlayDistressPendingTone.name()),
        distressCanceledTone(Property.IsPlayDistressCanceledTone.name()),
        queuedCallTone(Property.IsPlayQueuedCallTone.name()),
        deniedCallTone(Property.IsPlayDeniedCallTone.name()),
        proceedCallTone(Property.IsPlayProceedCallTone.name()),
        failedCallTone(Property.IsPlayFailedCallTone.name()),
        removedCallTone(Property.IsPlayRemovedCallTone.name()),
        unsupportedKeyTone(Property.IsPlayEncryptionFailedTone.name()),
        isTalkbackTimerEnabled(Property.IsTalkbackTimerEnabled.name()),
        isOverridePhoneSilentModeEnabled(Property.IsOverrideSilentModeEnabled.name()),
        conversationTimeout(Property.ConversationTimeout.name()),
        isConsumptionReportEnabled(Property.ReadReceiptEnabled.name()),
        powerMode(Property.PowerModeSetting.name()),
        talkBackTimer(Property.TalkbackTimer.name()),
        isSecureModeEnabled(Property.IsSecureModeEnabled.name()),
        distanceUnits(Property.DistanceUnit.name()),
        pttKeyMode(Property.KeyModeSetting.name()),
        smartLocationUpdateEnabled(Property.LocationUpdateEnabled.name()),
        locationUpdateTimeInterval(Property.LocationUpdateInterval.name()),
        locationUpdateDistanceInterval(Property.LocationUpdateDistanceInterval.name()),
        locationUpdateAccuracy(Property.LocationUpdateAccuracy.name()),
        locationUpdateMaxOccurrence(Property.LocationUpdateIntervalMaximum.name()),
        /**
         * As the last constant it overrides next() to return null, so the ordinal lookup below
         * never runs past the end of values().
         */
        videoQuality(Property.VideoQualitySetting.name())
        {
            @Override
            public PropertiesAppMap next()
            {
                // No bounds checking required here, because the last instance overrides
                return null;
            }
        };

        private String strValue;
        private PropertiesAppMap(String s)
        {strValue = s;}


        /**
         * Looks up the constant that follows by ordinal, for example defaultProfileId.next() is
         * isPasswordSaved.
         */
        public PropertiesAppMap next()
        {
            return values()[ordinal() + 1];
        }

        /**
         * Returns the target Property name rather than the constant name, so code that needs the
         * legacy key must use name().
         */
        public String toString()
        {
            return strValue;
        }
    }

    /**
     * Only legacy keys that match a constant are applied; others are ignored. Values are written
     * into the static Property entries in place and saved after each matched key.
     */
    private void transferOldPreferences(Context context) {
        HashMap<String, String> oldProperties = getOldProperties();
        // Checking membership first keeps PropertiesAppMap.valueOf from throwing
        // IllegalArgumentException on legacy keys with no constant.
        HashSet<String> oldProps = new HashSet<>();
        for (PropertiesAppMap phrase : PropertiesAppMap.values()) {
            oldProps.add(phrase.name());
        }

        for (String key : oldProperties.keySet()) {
            if (oldProps.contains(key)) {
                if (PropertiesAppMap.valueOf(key).toString().isEmpty()) {
                    switch (key) {
                        case "RxGainStdMic":
                            // The old value is scaled to a 0–10 volume in reverse: 0.3 gives
                            // floor(3.0)=3 and 10-3=7, 0.0 gives 10, 1.0 gives 0. A null or
                            // non-numeric value throws out of the whole method, skipping the
                            // remaining keys.
                            double firstDigOfValue = Double.parseDouble(oldProperties.get(key));
                            int newValue = (int)(10 - Math.floor(firstDigOfValue * 10));
                            Property.PlaybackVolume.value = new Value(newValue);
                            break;
                        case "enableAudioRecording":
                            // Inverted: a stored "true" sets DisableCallRecording to false.
                            // Because parseBoolean returns false for null or any text other than
                            // "true" (case-insensitive), those values disable recording.
                            Property.DisableCallRecording.value = new Value(!Boolean.parseBoolean(oldProperties.get(key)));
                            break;
                        case "ForceEulaAcceptance":
                            // Also inverted, so a stored "true" becomes false here.
                            Property.ForceEulaAcceptance.value = new Value(!Boolean.parseBoolean(oldProperties.get(key)));
                            break;
                    }
                } else {
                    String value = PropertiesAppMap.valueOf(key).toString();
                    String propStringValue = oldProperties.get(key);
                    Value valueObject = Property.valueOf(value).value;
                    // The conversion is chosen by the runtime type of the property's current data.
                    // Types not listed keep their existing value. The String branch writes through
                    // the same Value object that valueObject refers to.
                    if(valueObject.data instanceof String) {
                        Property.valueOf(value).value.data = propStringValue;
                    } else if (valueObject.data instanceof Boolean) {
                        try {
                            // Numeric text is tried first: "0" gives false and "5" gives true.
                            // Text such as "true" throws NumberFormatException and falls back to
                            // parseBoolean, and null ends up false.
                            valueObject.data = Integer.parseInt(propStringValue) != 0;
                        } catch (NumberFormatException | NullPointerException nfe) {
                            valueObject.data = Boolean.parseBoolean(propStringValue);
                        }
                    } else if (valueObject.data instanceof DistanceUnits) {
                        valueObject.data = DistanceUnits.from(propStringValue);
                    } else if (valueObject.data instanceof PowerMode) {
                        valueObject.data = PowerMode.from(propStringValue);
                    } else if (valueObject.data instanceof KeyMode) {
                        valueObject.data = KeyMode.from(propStringValue);
                    } else if (valueObject.data instanceof AppLock) {
                        valueObject.data = AppLock.from(propStringValue);
                    } else if (valueObject.data instanceof VideoQuality) {
                        valueObject.data = VideoQuality.from(propStringValue);
                    }
                }
                // Saving inside the loop persists each transferred key at once, so keys applied
                // before a later exception are already stored.
                Context applicationContext = context.getApplicationContext();
                AppProperties.save(applicationContext);
            }
        }
    }

    /**
     * Returns nothing; success or failure is only logged, and the old file is left untouched
     * either way.
     */
    public void migrateStoreBin(final File oldBinFile, Context context) {

        if (oldBinFile == null || !oldBinFile.exists()) {
            logger.debug("Old file not found");
            return;
        }

        logger.debug("Old bin file exists, will migrate it.");
        Core.instance();
        // The converted copy is written beside store.bin first. Any existing store.bin in the core
        // data directory is replaced only if the conversion succeeds.
        File newBinFile = new File(Core.getCoreDataDirectoryPath() + "/store.bin");
        final String newBinPath = newBinFile.getAbsolutePath();
        File tmpBinFile = new File(newBinPath + ".tmp");

        boolean transferred = modifyOldBin(oldBinFile, tmpBinFile.getAbsolutePath());
        if (transferred) {
            // The delete result is only logged. If the rename then fails, transferred becomes
            // false and the .tmp file stays on disk.
            logger.error("Successfully delete current bin file? {}", newBinFile.delete());
            transferred = tmpBinFile.renameTo(newBinFile);
        } else {
            tmpBinFile.delete();
        }
        logger.debug("Result of file transfer: {}", transferred);
    }

    /**
     * Reads the whole old file, checks its header, and writes a copy to newBinPath that is 11
     * bytes longer. The header shrinks by one byte and three 4-byte zero blocks are inserted
     * (−1+4+4+4=11). Returns false on a header mismatch or a read or write exception.
     */
    private boolean modifyOldBin(File oldBinFile, String newBinPath) {
        byte[] fileBytes = new byte[(int)oldBinFile.length()];
        long fileLength = oldBinFile.length();
        long newSize = oldBinFile.length() + 11;
        logger.info("Length of file " + oldBinFile.length());
        try (FileInputStream fileInputStream = new FileInputStream(oldBinFile)) {
            fileInputStream.read(fileBytes, 0, (int)fileLength);

            // Arrays.copyOfRange pads with zeros past the end, so a file shorter than 14 bytes
            // fails this comparison instead of throwing.
            byte[] compFile = Arrays.copyOfRange(fileBytes, 0, 14);
            if (!Arrays.equals(compFile, "KMTSTORAGEFILE".getBytes())) {
                return false;
            }

            // A 14- or 15-byte file throws ArrayIndexOutOfBoundsException here, which the catch
            // turns into false.
            if (fileBytes[14] != 0x0A || fileBytes[15] != 0x00) {
                return false;
            } else {
                logger.info("Found a key store file that needs to be upgraded.");
            }
        } catch (Exception ex) {
            return false;
        }
        // From here on, reads are outside any try block, so a file that passes the header check
        // but is shorter than the offsets used below throws out of the method instead of returning
        // false.
        byte[] newBinFileBytes = new byte[(int)newSize];

        byte[] versionBytes = "KMTSTOREFILEv2".getBytes();
        int index = 0;
        for (int i = 0; i < versionBytes.length; i++) {
            // Arrays.fill(a, index, ++index, b) evaluates the start before the increment, so each
            // call writes exactly one byte at index and advances it. The new 14-byte signature
            // fills output offsets 0–13.
            Arrays.fill(newBinFileBytes, index, ++index, versionBytes[i]);
        }
        // A single 0x00 at offset 14 replaces the old two bytes at 14–15, so the output now runs
        // one byte behind the input.
        Arrays.fill(newBinFileBytes, index, ++index, (byte)0x00);

        int oldFileIndex = 16;
        // Input 16–19 is copied to output 15–18.
        byte[] aliasBytes = Arrays.copyOfRange(fileBytes, oldFileIndex, oldFileIndex += 4);
        for (int i = 0; i < aliasBytes.length; i++) {
            Arrays.fill(newBinFileBytes, index, ++index, aliasBytes[i]);
        }

        logger.info("---- Index check");
        logger.info("Index out {}:", index);
        logger.info("Index in: {}", oldFileIndex);

        byte[] totalData;

        // Used only for the log line below; the result does not affect the output.
        byte[] compBytes = Arrays.copyOfRange(newBinFileBytes, 0, 14);
        logger.info("Array equals test signature? {}", Arrays.equals(compBytes, versionBytes));
        // Output 19–22 are zero, so the output now runs three bytes ahead of the input.
        Arrays.fill(newBinFileBytes, index, index + 4, (byte) 0x00);
        index += 4;


        logger.info("---- Index check");
        logger.info("Index out {}:", index);
        logger.info("Index in: {}", oldFileIndex);

        // Input 20–47 is copied to output 23–50.
        byte[] privateBytes = Arrays.copyOfRange(fileBytes, oldFileIndex, oldFileIndex += 28);
        for (int i = 0; i < privateBytes.length; i++) {
            Arrays.fill(newBinFileBytes, index, ++index, privateBytes[i]);
        }

        logger.info("---- Index check");
        logger.info("Index out {}:", index);
        logger.info("Index in: {}", oldFileIndex);

        // Reads the little-endian int at input 48–51, adds 12 and writes it to output 51–54. For
        // example, bytes 10 00 00 00 (16) become 1C 00 00 00 (28), and F8 00 00 00 (248) becomes
        // 04 01 00 00 (260), carrying into the second byte.
        totalData = new byte[4];
        int sum = 0;
        for(int i = 0; i < 4; ++i)
        {
            totalData[i] = fileBytes[oldFileIndex + i];
        }
        // little-endian 32-bit value
        for(int i = 0; i < 4; ++i) { sum |= (totalData[i] & 0xFF) << (8 * i);}
        totalData[0] = (byte)((sum + 12) & 0xFF);
        totalData[1] = (byte)((sum + 12) >> 8  & 0xFF);
        totalData[2] = (byte)((sum + 12) >> 16 & 0xFF);
        totalData[3] = (byte)((sum + 12) >> 24 & 0xFF);

        for (int i = 0; i < totalData.length; i++) {
            Arrays.fill(newBinFileBytes, index, ++index, totalData[i]);
        }
        oldFileIndex += 4;


        // Input 52–83 is copied to output 55–86.
        privateBytes = Arrays.copyOfRange(fileBytes, oldFileIndex, oldFileIndex += 32);
        for (int i = 0; i < privateBytes.length; i++) {
            Arrays.fill(newBinFileBytes, index, ++index, privateBytes[i]);
        }

        logger.info("---- Index check");
        logger.info("Index out {}:", index);
        logger.info("Index in: {}", oldFileIndex);

        // Same +12 rewrite for the int at input 84–87, written to output 87–90.
        totalData = new byte[4];
        sum = 0;
        for(int i = 0; i < 4; ++i)
        {
            totalData[i] = fileBytes[oldFileIndex + i];
        }
        // little-endian 32-bit value
        for(int i = 0; i < 4; ++i) { sum |= (totalData[i] & 0xFF) << (8 * i);}
        totalData[0] = (byte)((sum + 12) & 0xFF);
        totalData[1] = (byte)((sum + 12) >> 8  & 0xFF);
        totalData[2] = (byte)((sum + 12) >> 16 & 0xFF);
        totalData[3] = (byte)((sum + 12) >> 24 & 0xFF);

        for (int i = 0; i < totalData.length; i++) {
            Arrays.fill(newBinFileBytes, index, ++index, totalData[i]);
        }
        oldFileIndex += 4;

        logger.info("---- Index check");
        logger.info("Index out {}:", index);
        logger.info("Index in: {}", oldFileIndex);


        // Same +12 rewrite for the int at input 88–91, written to output 91–94.
        totalData = new byte[4];
        sum = 0;
        for(int i = 0; i < 4; ++i)
        {
            totalData[i] = fileBytes[oldFileIndex + i];
        }
        // little-endian 32-bit value
        for(int i = 0; i < 4; ++i) { sum |= (totalData[i] & 0xFF) << (8 * i);}
        totalData[0] = (byte)((sum + 12) & 0xFF);
        totalData[1] = (byte)((sum + 12) >> 8  & 0xFF);
        totalData[2] = (byte)((sum + 12) >> 16 & 0xFF);
        totalData[3] = (byte)((sum + 12) >> 24 & 0xFF);

        for (int i = 0; i < totalData.length; i++) {
            Arrays.fill(newBinFileBytes, index, ++index, totalData[i]);
        }
        oldFileIndex += 4;

        logger.info("---- Index check");
        logger.info("Index out {}:", index);
        logger.info("Index in: {}", oldFileIndex);

        // Zeros at output 95–98 shift the output to seven bytes ahead of the input.
        Arrays.fill(newBinFileBytes, index, index += 4, (byte)0x00);

        // Input 92–95 is copied to output 99–102.
        privateBytes = Arrays.copyOfRange(fileBytes, oldFileIndex, oldFileIndex += 4);
        for (int i = 0; i < privateBytes.length; i++) {
            Arrays.fill(newBinFileBytes, index, ++index, privateBytes[i]);
        }

        logger.info("---- Index check");
        logger.info("Index out {}:", index);
        logger.info("Index in: {}", oldFileIndex);

        // Zeros at output 103–106 bring the shift to 11, matching newSize.
        Arrays.fill(newBinFileBytes, index, ++index, (byte)0x00);
        Arrays.fill(newBinFileBytes, index, ++index, (byte)0x00);
        Arrays.fill(newBinFileBytes, index, ++index, (byte)0x00);
        Arrays.fill(newBinFileBytes, index, ++index, (byte)0x00);

        logger.info("---- Index check");
        logger.info("Index out {}:", index);
        logger.info("Index in: {}", oldFileIndex);


        // The end bound works out to fileBytes.length, so every remaining byte from input 96 lands
        // at output 107 onward and fills the buffer exactly.
        privateBytes = Arrays.copyOfRange(fileBytes, oldFileIndex, (int) (oldFileIndex + (fileBytes.length - oldFileIndex)));
        for (int i = 0; i < privateBytes.length; i++) {
            Arrays.fill(newBinFileBytes, index, ++index, privateBytes[i]);
        }

        // true is returned only after the whole buffer has been written. Any exception while
        // opening or writing gives false and may leave a partial file, which migrateStoreBin then
        // deletes.
        File file = new File(newBinPath);
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            outputStream.write(newBinFileBytes);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Does nothing unless the static flag is set. Otherwise it adds each legacy contact, then
     * archives and deletes the old files. The archive step runs even when no contacts were read,
     * for example when the database file is missing.
     */
    public void migrateOldContacts(LocalBroadcastManager broadcastManager, File oldDirectory, Context context) {

        if (!doOldDbFilesExist()) {
            logger.error("No need to update contacts");
            return;
        }

        logger.info("Transferring over old contacts now: ");
        // This first broadcast carries no count extras, so receivers see the action before any
        // progress values arrive.
        Intent intent = new Intent("ContactTransferProgress");
        broadcastManager.sendBroadcast(intent);
        ArrayList<BeOnContact> beOnContacts = getContacts();
        int contactTotal = beOnContacts.size();
        int contactIndex = 1;
        for (BeOnContact contact: beOnContacts) {
            // The position is 1-based and sent before the contact is added. With 3 contacts,
            // receivers get 1/3, 2/3 and 3/3.
            intent = new Intent("ContactTransferProgress");
            intent.putExtra("NumberOfContactsToTransfer", contactTotal);
            intent.putExtra("NumberOfContactsAt", contactIndex++);
            broadcastManager.sendBroadcast(intent);
            logger.error("Successfully added contact? {}", Core.contactManager().addContact(contact));
        }

        zipAndDeleteOldDirectory(oldDirectory, context);
    }

    private void zipAndDeleteOldDirectory(File oldDirectory, Context context) {
        //finished transfer, zip up and delete the old directories
        logger.error("About to zip up old directory!");
        Set<String> excludedFiles = new HashSet<>();
        // oldDirectory itself and the legacy database path are passed as exclusions to the zip
        // call.
        String[] filesToNotZip = new String[] { oldDirectory.getAbsolutePath(),
                 new File(Environment.getDataDirectory() + "/data/com.bridenia.rf.beonptt.android.ui").getAbsolutePath() + "/databases/beonptt.db" };

        Collections.addAll(excludedFiles, filesToNotZip);

        // The two directory arguments are the parent of oldDirectory and the parent of the core
        // data directory; the archive name is h1beonptt.zip.
        boolean migratedToZip = FileUtils.makeZipFileOfDirectory(oldDirectory.getParent(), new File(Core.getCoreDataDirectoryPath()).getParent(), (zipFileName + ".zip"), context.getApplicationContext(), excludedFiles);
        logger.error("Result of zipping up old directory: {}", migratedToZip);
        // Deletion only happens after a successful zip. The whitelist is set only for the deletion
        // loop and cleared right after it.
        if (migratedToZip) {
            Set<String> whitelist = new HashSet<>();
            whitelist.add(zipFileName);
            whitelist.add("dataDir");
            FileUtils.setWhitelist(whitelist);
            // Deletes every entry beside oldDirectory in its parent, not just oldDirectory.
            File[] allOldDirs = oldDirectory.getParentFile().listFiles();
            for (File oldDir: allOldDirs) {
                FileUtils.delete(oldDir);
            }
            FileUtils.clearWhitelist();
            // Only direct entries of the external "audio" folder are deleted; File.delete fails on
            // a subdirectory that is not empty.
            File oldAudioDir = new File(context.getExternalFilesDir(null) + "/audio");
            if (oldAudioDir.exists() && oldAudioDir.isDirectory()) {
                File[] files = oldAudioDir.listFiles();
                for (File oldAudioFile : files) {
                    oldAudioFile.delete();
                }
            }
        }
    }

    /**
     * Builds contacts from the legacy Contact table. A missing database gives an empty list, and
     * any exception while reading is swallowed, keeping the contacts built so far.
     */
    private ArrayList<BeOnContact> getContacts() {
        String[] Contact_Col = { "_id", "firstName", "lastName", "nickName", "wacn", "region", "agency", "user", "generated" };
        String[] Contact_Slct = { "1" };

        File dbFile = new File(Environment.getDataDirectory() + "/data/com.bridenia.rf.beonptt.android.ui/databases/beonptt.db");
        ArrayList<BeOnContact> retBeOnContacts = new ArrayList<>();
        if (!dbFile.exists()) {
            return retBeOnContacts;
        }
        logger.error("Path to directory: {}", dbFile.getAbsolutePath());

        // "generated != ?" bound to "1" skips generated rows. Under SQL NULL rules it also skips
        // rows whose generated column is NULL.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
             Cursor cursor = db.query("Contact", Contact_Col, "generated != ?", Contact_Slct, null, null, null)) {

            while (cursor.moveToNext()) {
                BeOnUserId userId = new BeOnUserId();
                // Negative ids are normalised to -1, so -5 becomes -1 while 0 stays 0. Column
                // indexes follow Contact_Col: 4 wacn, 5 region, 6 agency, 7 user.
                int wacn   = cursor.getInt(4) >= 0 ? cursor.getInt(4) : -1;
                int region = cursor.getInt(5) >= 0 ? cursor.getInt(5) : -1;
                int agency = cursor.getInt(6) >= 0 ? cursor.getInt(6) : -1;
                int user   = cursor.getInt(7) >= 0 ? cursor.getInt(7) : -1;
                userId.setWacn(wacn);
                userId.setRegion(region);
                userId.setAgency(agency);
                userId.setUser(user);

                BeOnContact contact = new BeOnContact();
                contact.setFirstName(cursor.getString(1));
                contact.setLastName(cursor.getString(2));
                contact.setNickName(cursor.getString(3));
                contact.setUserId(userId);
                retBeOnContacts.add(contact);
            }
        } catch (Exception ex) {

        }
        return retBeOnContacts;
    }
}
