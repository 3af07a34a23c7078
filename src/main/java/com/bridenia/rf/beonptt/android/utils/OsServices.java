/*
 * Supplies the public and private storage directories through the IOsServices getters, each built
 * once in a static field.
 */
package com.bridenia.rf.beonptt.android.utils;

import android.os.Environment;

import com.bridenia.rf.beonptt.core.common.util.IOsServices;

import java.io.File;

public class OsServices implements IOsServices {


    /**
     * The path has no leading slash, so File resolves it against the process working directory.
     */
    public static final File PUBLIC_BEON_DIRECTORY = new File("storage/emulated/0/Android/data/com.bridenia.rf.beonptt.android.ui/files");
    public static final File PRIVATE_BEON_DIRECTORY = new File(Environment.getDataDirectory()
            + "/data/com.bridenia.rf.beonptt.android.ui");

    @Override
    public File getPublicStorageDirectory() {
        return PUBLIC_BEON_DIRECTORY;
    }

    @Override
    public File getPrivateStorageDirectory() {
        return PRIVATE_BEON_DIRECTORY;
    }
}
