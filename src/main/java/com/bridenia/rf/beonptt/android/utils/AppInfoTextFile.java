package com.bridenia.rf.beonptt.android.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Writes the app information file (LogTraceDump.BEON_APP_INFO_NAME) that goes along with the logs.
 */
public class AppInfoTextFile {

    private AppInfoTextFile() {}

    /**
     * Writes the app version, Android version and device make and model into the file in dir,
     * replacing an older one.
     */
    public static void makeAppInfoTextFile(File dir, String appVersionName, String androidVersionWithRelease,
                                           String makeModel) throws IOException {
        // An existing directory passes; otherwise mkdirs must succeed, or opening the file would
        // fail, so the caller gets an IOException naming the path.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir.getAbsolutePath());
        }
        File file = new File(dir, LogTraceDump.BEON_APP_INFO_NAME);
        // With append false an older file is truncated and replaced. UTF-8 keeps non-ASCII model
        // names the same on every device.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, false), StandardCharsets.UTF_8)) {
            writer.write("BeOnVersion: " + appVersionName + "\n");
            writer.write("Device OS: " + androidVersionWithRelease + "\n");
            writer.write("Device Make/Model: " + makeModel + "\n");
        }
    }
}
