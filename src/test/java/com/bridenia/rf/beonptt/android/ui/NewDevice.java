package com.bridenia.rf.beonptt.android.ui;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.File;

/**
 * Gives each test run (each test class: Maven forks a JVM for each) a device whose storage is as a
 * new install finds it: the working directory "device" and the fork's number (the app's relative public storage, the
 * engine's files, and the /data that ANDROID_DATA points at) is emptied, and the app's data dir made.
 */
public class NewDevice extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        File device = new File("").getAbsoluteFile();
        String data = System.getenv("ANDROID_DATA");
        // Nothing is deleted unless the working directory's name starts with "device" and
        // ANDROID_DATA is set, so a run from anywhere else keeps its files.
        if (!device.getName().startsWith("device") || data == null) {
            return;
        }
        // listFiles returns null on an I/O error, and that case is treated as an empty directory.
        File[] files = device.listFiles();
        for (File file : files == null ? new File[0] : files) {
            deleteTree(file);
        }
        // The app's data directory is made again after the wipe.
        new File(data, "data/com.bridenia.rf.beonptt.android.ui").mkdirs();
    }

    /**
     * Children are deleted before their directory, because only an empty directory can be deleted.
     * Failed deletes are ignored.
     */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        for (File child : children == null ? new File[0] : children) {
            deleteTree(child);
        }
        file.delete();
    }
}
