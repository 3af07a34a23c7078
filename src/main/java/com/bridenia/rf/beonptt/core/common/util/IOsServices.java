package com.bridenia.rf.beonptt.core.common.util;

import java.io.File;

/**
 * The storage directories the operating system gives the application.
 */
public interface IOsServices {

    /**
     * The core reaches storage through this interface, not through Android classes.
     */
    File getPublicStorageDirectory();

    File getPrivateStorageDirectory();
}
