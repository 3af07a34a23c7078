/*
 * Process-wide singleton, created eagerly, holding one shared, mutable sound file reference.
 */
package com.bridenia.mobileTalk.application;

import java.io.File;

public class DataHolder
{
    private static DataHolder ourInstance = new DataHolder();
    public File soundFile;

    public static DataHolder getInstance()
    {
        return ourInstance;
    }

    private DataHolder()
    {

    }
}
