/*
 * Holds process-wide, lazily created singletons for the PTT core and its managers, plus the data
 * directory and log level the core is configured with. getCoreDataDirectoryPath(Context) prepares
 * a "dataDir/" folder under the app's files directory and stores its path. instance() reads that
 * stored path when it first builds the core, so the directory, logger and log level must be set
 * before the first instance() call. clearSingletons() drops the cached objects so the next
 * accessor call builds fresh ones. Only setLoggerInstance synchronizes; the lazy getters do not.
 */
package com.bridenia.mobileTalk.application;

import android.content.Context;
import android.util.Log;

import com.bridenia.mobileTalk.platform.DataConnectionProvider;
import com.bridenia.mobileTalk.platform.EncryptionProvider;
import com.bridenia.mobileTalk.platform.Logger;
import com.bridenia.rf.bbptt.common.contact.BeOnContactManager;
import com.bridenia.rf.bbptt.common.event.BeOnEventManager;
import com.bridenia.rf.bbptt.common.subscription.BeOnSubscriptionManager;
import com.bridenia.rf.bbptt.core.BbPttCore;
import com.bridenia.rf.bbptt.core.IBbPttCore;
import com.bridenia.rf.bbptt.core.IBeOnLogger;

import java.io.File;

public class Core
{
    /**
     * Takes effect only for a core created after this call, because instance() hands logInstance
     * to BbPttCore only when it builds the core.
     */
    public static void setLoggerInstance(IBeOnLogger log)
    {
        synchronized (Core.class)
        {
            logInstance = log;
        }
    }

    public static IBbPttCore instance()
    {
        if (coreInstance == null)
        {
            // Library load, logger setup and construction run on the first call, or on the first
            // call after clearSingletons().
            BbPttCore.load();
            BbPttCore.setBbPttCoreLogger(logInstance);
            coreInstance = new BbPttCore();
            // Reapplies the level stored by setLogLevel (default 2), so a level chosen before the
            // core exists still applies.
            Logger.getInstance().setLogLevel(logLevel);
            // Uses the directory last stored via setCoreDataDirectoryPath, so that must run before
            // the core is first built.
            coreInstance.setDataDir(getCoreDataDirectoryPath());
        }

        return coreInstance;
    }

    public static boolean clearSingletons()
    {
        subscriptionManager = null;
        dataConnectionProvider = null;
        encryptionProvider = null;
        contactManager = null;
        eventManager = null;
        // appFilesDirectory, logLevel and logInstance keep their values for the next core; the
        // method always returns true.
        coreInstance = null;
        return true;
    }

    public static BeOnSubscriptionManager subscriptionManager()
    {
        if (subscriptionManager == null)
        {
            subscriptionManager = new BeOnSubscriptionManager();
        }
        return subscriptionManager;
    }

    public static DataConnectionProvider dataConnectionProvider()
    {
        if (dataConnectionProvider == null)
        {
            dataConnectionProvider = new DataConnectionProvider();
        }
        return dataConnectionProvider;
    }

    public static EncryptionProvider encryptionProvider()
    {
        if (encryptionProvider == null)
        {
            encryptionProvider = new EncryptionProvider();
        }
        return encryptionProvider;
    }

    public static BeOnContactManager contactManager()
    {
        if (contactManager == null)
        {
            contactManager = new BeOnContactManager();
        }
        return contactManager;
    }

    public static BeOnEventManager eventManager()
    {
        if (eventManager == null)
        {
            eventManager = new BeOnEventManager();
        }
        return eventManager;
    }

    public static String getAppFilesDirectory()
    {
        return appFilesDirectory;
    }

    /**
     * Set the file data path for the Core
     *
     * @param appFilesDirectory the directory path
     */
    public static void setCoreDataDirectoryPath(String appFilesDirectory)
    {
        Core.appFilesDirectory = appFilesDirectory;
    }

    /**
     * Return the data path for the Core
     *
     * @return directory path
     */
    public static String getCoreDataDirectoryPath()
    {
        // A relative stored path is resolved against the process working directory.
        File appFilesDirectory = new File(Core.getAppFilesDirectory());
        return appFilesDirectory.getAbsolutePath();
    }

    /**
     * Set the log level for the core
     */
    public static void setLogLevel(int logLevel)
    {
        Log.e("Core", "Setting log level in core to: " + Integer.toString(logLevel));
        Logger.getInstance().setLogLevel(logLevel);
        Core.logLevel = logLevel;
    }

    /**
     * Get The core file directory. If it doesn't exist it will create the file directory.
     * @return the core data directory path
     */
    public static String getCoreDataDirectoryPath(Context activity)
    {
        File filesDir = new File(activity.getApplicationContext().getFilesDir().getAbsolutePath());
        // Only the parent is created here, not the files directory itself; the mkdirs on the data
        // folder below creates any missing levels.
        if (!filesDir.isDirectory()) {
            File parentDir = filesDir.getParentFile();
            parentDir.mkdir();
        }
        // Permission changes are attempted on the directory and its parent, and their boolean
        // results are ignored.
        if (!filesDir.canWrite()) {
            filesDir.setReadable(true);
            filesDir.setWritable(true);
            filesDir.getParentFile().setReadable(true);
            filesDir.getParentFile().setWritable(true);
        }

        // For example, a files directory of /data/app/files gives /data/app/files/dataDir.
        File coreDataLocation = new File(filesDir, coreDataDirectoryPath);
        if (!coreDataLocation.exists())
            coreDataLocation.mkdirs();

        if (!coreDataLocation.isDirectory()) {
            coreDataLocation.getParentFile().mkdir();
        }

        if (!coreDataLocation.canRead()) {
            coreDataLocation.setReadable(true);
            coreDataLocation.getParentFile().setReadable(true);
        }
        if (!coreDataLocation.canWrite()) {
            coreDataLocation.setWritable(true);
            coreDataLocation.getParentFile().setWritable(true);
        }

        // Storing the path lets instance() and getAppFilesDirectory() see it; the same string is
        // returned.
        setCoreDataDirectoryPath(coreDataLocation.getAbsolutePath());
        return getAppFilesDirectory();
    }

    /**
     * Created lazily by the accessors above and set back to null by clearSingletons().
     */
    private static BeOnSubscriptionManager subscriptionManager;
    private static DataConnectionProvider dataConnectionProvider;
    private static EncryptionProvider encryptionProvider;
    private static BeOnContactManager contactManager;
    private static BeOnEventManager eventManager;

    private static IBbPttCore coreInstance;
    private static String appFilesDirectory = "";
    private static final String coreDataDirectoryPath = "dataDir/";
    private static int logLevel = 2;
    private static IBeOnLogger logInstance;


}
