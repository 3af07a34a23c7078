/*
 * Writes licence and app-config files through LicenseFileWriter and reads them back through the
 * data classes and BeOnLicense. One test runs the CSV batch and checks the license header, the
 * body unpacked by LicenseBody, and the app-config fields and checksum. Another test builds an
 * old-format licence byte by byte, has BeOnLicense convert it, and checks the results and the
 * global Property values. A third test covers missing, orphaned, unusable and truncated input.
 * Files go to temporary folders, except for the batch output folder, which is created in the
 * working directory.
 */
package com.bridenia.rf.beon.core.licensing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.lib.settings.Property;

import com.bridenia.rf.beonptt.core.common.util.IOsServices;
import com.bridenia.rf.beonptt.core.licensing.BeOnLicense;
import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.transferobject.client.UserId;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/**
 * The licence and app-config files that LicenseFileWriter (CSV batch and old-licence
 * conversion), LicenseMessage and AppConfigMessage write, read back by LicenseData, AppConfigData
 * and BeOnLicense; the licence body unpacked by Message; truncated, missing and bad input.
 */
public class LicenseFilesTest {
    /**
     * The columns follow the CSV header written below. Region 2, agency 3, user 101 and WACN 1 are
     * the values the parsed licence and body are checked against.
     */
    private static final String ALICE = "alice,Alice,Smith,2,3,101,1,356938035643809,internet,Carrier,192.0.2.1,5060,192.0.2.2,5061";

    @Test
    public void csvBatchWritesFilesThatParseBackAndSkipsBadLines() throws Exception {
        File csv = File.createTempFile("users", ".csv");
        // The input has four data lines: Alice with one extra trailing column, a line with an
        // out-of-range region, an empty line, and Alice again as a duplicate.
        Files.write(csv.toPath(), ("# alias,first,last,region,agency,user,wacn,imei,apn,label,las1,port1,las2,port2\n"
                + ALICE + ",alice@example.com\n"
                + "bad,Bad,Region,12345,3,102,1,356938035643809,internet,Carrier,192.0.2.1,5060,192.0.2.2,5061\n"
                + "\n" + ALICE + "\n").getBytes(StandardCharsets.US_ASCII));
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream stderr = System.err;
        // The writer puts each user's files in a folder named region_agency_user, relative to the
        // working directory; the finally block removes it.
        File folder = new File("2_3_101");
        try {
            // The print stream flushes on every write, so everything the writer logs is in the
            // buffer when it is read.
            System.setErr(new PrintStream(err, true));
            new LicenseFileWriter().writeLicenseFiles(csv.getPath());
            // Stderr is restored before the assertions, so a failure's output goes to the real
            // stream; the finally block restores it again if the writer throws.
            System.setErr(stderr);
            assertTrue(err.toString().contains("Invalid region ID '12345'"));
            assertTrue(err.toString().contains("Duplicate entry found of user with ID: 2 3 101 1"));
            // The rejected line must not produce a folder of its own.
            assertFalse(new File("12345_3_102").exists());

            LicenseData license = new LicenseData(new File(folder, "beonlicense.dat"));
            assertEquals("1-2-3-101", license.getvidaUserId());
            assertEquals("1", license.getVersionNumber());
            assertEquals("100", license.getSequenceNumber());
            assertEquals("0", license.geFflags());
            assertEquals("20", license.getLicenseSignatureLength());
            assertEquals(13, license.getLicenseBody().length);

            // the body is a LicenseBody message: unpacked into its fields
            LicenseBody body = new LicenseBody();
            body.unpack(license.getLicenseBody());
            assertEquals(1, body.getVersionNumber());
            assertEquals(100, body.getSequenceNumber());
            assertEquals(0, body.getSharedFlag());
            UserId user = ByteArrayHelper.getUserId(body.getExtendedUserId(), 0);
            assertEquals(Arrays.asList(2, 3, 101, 1L), Arrays.asList(user.getRegionId(), user.getAgencyId(), user.getUserId(), user.getWacn()));
            // Packing the unpacked body must give back the same 13 bytes, so unpack and pack agree
            // on the layout.
            assertArrayEquals(license.getLicenseBody(), body.pack());

            AppConfigData config = new AppConfigData(new File(folder, "appconfig.dat"));
            assertEquals(Arrays.asList("1", "100", "1", "2", "0", "192.0.2.1", "5060", "192.0.2.2", "5061", "Carrier", "internet"),
                    Arrays.asList(config.getVersionNumber(), config.getSequenceNumber(), config.getNumNetworkTables(),
                            config.getFlags(), config.getNetworkTypeAtid(), config.getLasFQDN(), config.getLasPort(),
                            config.getLas2FQDN(), config.getLas2Port(), config.getApnLabel(), config.getApn()));
            // the checksum is the complement of the first four bytes (01 00 64 01), its low byte kept
            assertEquals(String.valueOf((byte) ~0x01006401), config.getChecksum());
        } finally {
            System.setErr(stderr);
            // listFiles() returns null if the writer never created the folder, and the empty array
            // covers that case.
            for (File f : folder.listFiles() == null ? new File[0] : folder.listFiles()) {
                f.delete();
            }
            folder.delete();
            csv.delete();
        }
    }

    @Test
    public void oldLicenseIsConvertedToLicenseAndAppConfig() throws Exception {
        File dir = Files.createTempDirectory("private").toFile();
        Files.write(new File(dir, BeOnLicense.LICENSE_FILE_NAME).toPath(), oldLicense("192.0.2.10", "las2.example"));
        BeOnLicense license = new BeOnLicense();
        // Besides returning true, the conversion sets the global primary LAP properties that are
        // checked at the end.
        assertTrue(license.processLicenseFiles("310150123456789", storage(dir)));

        assertEquals("1-2-3-101", license.getLicenseData().getvidaUserId());
        assertEquals("100", license.getLicenseData().getSequenceNumber());
        AppConfigData config = license.getAppConfigData();
        assertEquals("192.0.2.10", config.getLasFQDN());
        assertEquals("5060", config.getLasPort());
        // a LAS that is no IP address is dropped in the conversion
        assertEquals("", config.getLas2FQDN());
        assertEquals("ops", config.getApnLabel());
        assertEquals("apn.example", config.getApn());
        assertEquals("192.0.2.10", Property.PrimaryLapName.value.getString());
        assertEquals("5060", Property.PrimaryLapPort.value.getString());
    }

    @Test
    public void missingTruncatedAndUnusableFilesAreRefused() throws Exception {
        IOsServices empty = storage(Files.createTempDirectory("private").toFile());
        assertFalse("no licence files", new BeOnLicense().processLicenseFiles("310150123456789", empty));

        // an app config without its licence
        File dir = Files.createTempDirectory("private").toFile();
        // Only the app config is present, and its five bytes alone are not enough for
        // processLicenseFiles to succeed.
        Files.write(new File(dir, BeOnLicense.APPCONFIG_FILE_NAME).toPath(), new byte[] {1, 0, 1, 0, 0});
        assertFalse(new BeOnLicense().processLicenseFiles("310150123456789", storage(dir)));

        // an old licence whose first LAS is no IP address converts to an app config without one
        dir = Files.createTempDirectory("private").toFile();
        Files.write(new File(dir, BeOnLicense.LICENSE_FILE_NAME).toPath(), oldLicense("las1.example", ""));
        // The call fails, but it still writes the converted licence and app config into the
        // folder, and both are read back below.
        assertFalse(new BeOnLicense().processLicenseFiles("310150123456789", storage(dir)));

        // truncated: the licence header declares more than the file holds
        byte[] written = Files.readAllBytes(new File(dir, BeOnLicense.LICENSE_FILE_NAME).toPath());
        // Dropping the last five bytes leaves the file shorter than its header's body and
        // signature lengths add up to.
        byte[] cut = Arrays.copyOf(written, written.length - 5);
        try {
            // The byte-array constructor throws for short input, while the file constructor at the
            // next check logs the error and leaves the fields null.
            new LicenseData(cut);
            throw new AssertionError("a truncated licence was parsed");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("smaller than declared"));
        }
        File cutFile = new File(dir, "cut.dat");
        Files.write(cutFile.toPath(), cut);
        assertNull("read errors are logged, the fields stay empty", new LicenseData(cutFile).getvidaUserId());
        byte[] config = Files.readAllBytes(new File(dir, BeOnLicense.APPCONFIG_FILE_NAME).toPath());
        // Twelve bytes reach as far as the first LAS port but not the second port or the checksum,
        // so those stay null.
        AppConfigData truncated = new AppConfigData(Arrays.copyOf(config, 12));
        assertEquals("1", truncated.getVersionNumber());
        assertEquals("5060", truncated.getLasPort());
        assertNull("the parse stops where the data ends", truncated.getLas2Port());
        assertNull(truncated.getChecksum());
    }

    /**
     * Both storage directories point to the same folder, so files are read and written in one
     * place.
     */
    private static IOsServices storage(File dir) {
        return new IOsServices() {
            @Override
            public File getPublicStorageDirectory() {
                return dir;
            }

            @Override
            public File getPrivateStorageDirectory() {
                return dir;
            }
        };
    }

    /** An old-format licence file as OldLicenseData reads it, for user 1-2-3-101 on port 5060 (also an upgrade's, in LoginAttempterTest). */
    public static byte[] oldLicense(String las1, String las2) throws Exception {
        // The body is built first, so its size is known for the header.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(body);
        out.writeByte(1);
        out.writeShort(100);
        out.writeShort(5060);
        // Lengths are written as one byte each, so every string must stay below 256 characters;
        // writeBytes keeps only the low byte of each char.
        out.writeByte(las1.length());
        out.writeBytes(las1);
        out.writeShort(5061);
        out.writeByte(las2.length());
        out.writeBytes(las2);
        // The region is written with bit 15 set; the converted licence still reads back as user
        // 1-2-3-101.
        out.writeShort(2 | 0x8000);
        out.writeShort(3);
        out.writeShort(101);
        out.writeByte(0);
        out.writeShort(1);
        out.writeByte(0);
        out.writeByte(3);
        out.writeBytes("ops");
        out.writeByte(11);
        out.writeBytes("apn.example");
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        out = new DataOutputStream(file);
        // The header is four shorts: 0x0101, 0, the body length and a signature length of 20. The
        // body and 20 signature bytes follow, and the truncation test cuts into those signature
        // bytes.
        out.writeShort(0x0101);
        out.writeShort(0);
        out.writeShort(body.size());
        out.writeShort(20);
        out.write(body.toByteArray());
        out.write(new byte[20]);
        return file.toByteArray();
    }
}
