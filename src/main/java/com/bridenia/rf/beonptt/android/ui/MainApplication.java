package com.bridenia.rf.beonptt.android.ui;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Environment;

import app.lib.dataconnection.DataConnectionReceiver;
import app.lib.settings.AppProperties;
import app.services.R5FMigration;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.mobileTalk.platform.DataConnection;
import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beon.platform.Slf4JLogger;
import com.bridenia.rf.beonptt.android.provider.PowerManagerProvider;
import com.bridenia.rf.beonptt.core.provider.PowerManager;

import java.io.File;
import java.util.HashMap;

/**
 * The application: it sets up, once per process and before any screen, service or receiver runs,
 * the engine's data directory, the settings, the logging, the data connection and the power manager.
 */
public class MainApplication extends Application
{
    /**
     * The log files (in the directory of the log file appender) that a log dump copies, newest
     * first.
     */
    public static final String[] LOG_NAMES = {"beonptt.log", "beonptt.1.log", "beonptt.2.log"};

    /**
     * Set in onCreate. Before that it is null, so getAppContext returns null that early.
     */
    private static Context appContext = null;
    /**
     * The context init last ran for. A repeat call with the same context returns at once.
     */
    private static Context initialized = null;

    @Override
    public void onCreate()
    {
        super.onCreate();
        appContext = getApplicationContext();
        init();
    }

    public static Context getAppContext()
    {
        return appContext;
    }

    /**
     * Loads the settings and installs the logger, data connection and power manager providers;
     * later calls for the same application do nothing.
     */
    public static synchronized void init()
    {
        // Returns when onCreate has not yet set appContext, because every step below needs a
        // context.
        if (initialized == appContext || appContext == null)
        {
            return;
        }
        // Set before the work starts. If a step below throws, later calls still return without
        // retrying.
        initialized = appContext;
        // the engine keeps its data in the app's files: set before anything calls Core.instance()
        Core.getCoreDataDirectoryPath(appContext);

        AppProperties.load(appContext);

        // The level is set to debug here, whatever the settings loaded above hold.
        Logger.setLoggerProvider(new Slf4JLogger(), Logger.LEVEL_DEBUG);
        Core.setLoggerInstance(com.bridenia.mobileTalk.platform.Logger.getInstance());

        DataConnection.getInstance(appContext);
        // connectivity changes set the session's registered flag that the login waits for
        appContext.registerReceiver(new DataConnectionReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        PowerManager.getInstance().setProvider(new PowerManagerProvider(appContext));

        // settings of a previous installation are taken over while its database is still there
        R5FMigration.instance().setDoOldDbFilesExist(getOldDatabaseFile().exists());
        R5FMigration.instance().migratePreferences(appContext, true);
    }

    /**
     * True when the external storage is present but cannot be used.
     */
    public static boolean isDiskMountError()
    {
        // Removed or shared storage does not count as an error here; only unmountable, no file
        // system and bad removal do.
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_UNMOUNTABLE.equals(state)
                || Environment.MEDIA_NOFS.equals(state)
                || Environment.MEDIA_BAD_REMOVAL.equals(state);
    }

    private static File getOldDatabaseFile()
    {
        // The previous installation's database under the device data directory. exists() is false
        // when the file is gone or cannot be seen.
        return new File(Environment.getDataDirectory() + "/data/com.bridenia.rf.beonptt.android.ui/databases/beonptt.db");
    }

    /**
     * The user id part stored in the previous installation's database, or -1 when there is none.
     */
    private static int getOldDatabaseValue(String name)
    {
        // A value that is not a number also gives -1. Whitespace around it is ignored, so " 42 "
        // gives 42.
        HashMap<String, String> oldProperties = R5FMigration.getOldProperties();
        String value = oldProperties.get(name);
        if (value == null)
        {
            return -1;
        }
        try
        {
            return Integer.parseInt(value.trim());
        }
        catch (NumberFormatException e)
        {
            return -1;
        }
    }

    public static int getOldDatabaseAgency()
    {
        return getOldDatabaseValue("agency");
    }

    public static int getOldDatabaseRegion()
    {
        return getOldDatabaseValue("region");
    }

    public static int getOldDatabaseUser()
    {
        return getOldDatabaseValue("user");
    }

    public static int getOldDatabaseWacn()
    {
        return getOldDatabaseValue("wacn");
    }
}
