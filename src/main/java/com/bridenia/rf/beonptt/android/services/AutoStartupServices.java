package com.bridenia.rf.beonptt.android.services;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import app.lib.settings.Property;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.MainActivity;
import com.bridenia.rf.beonptt.android.ui.MainApplication;
import com.bridenia.rf.beonptt.android.utils.FileUtils;

/**
 * AutoStartupServices can be launched when BeOn is set to
 * auto start BeOn at boot time.  This service will run as long
 * as needed to:
 * - wait for SdCard to be mounted before attempting to start
 * BeOn (during boot only)
 * - Always honor the current setting for AutoStartup feature
 * - On Completion of the work, stop itself
 */
public class AutoStartupServices extends Service {
    private static final Logger logger = Logger.getLogger("AutoStartupServices");

    private boolean mediaMountedRegistered = false;

    /**
     * Attach a broadcast receiver to listen for the "media is ready" intent
     */
    private BroadcastReceiver mediaMountedBr = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The SD-card path can run before the app was initialized from boot, so init happens
            // before startBeon reads properties.
            MainApplication.init();
            logger.debug("Recieved Event SD Card Mounted BroadcastReceiver");
            startBeon(context);
            // Stopping the service runs onDestroy, which unregisters this receiver; the work is
            // done once per mount.
            context.stopService(new Intent(context, AutoStartupServices.class));
        }
    };

    /**
     * Method called when the service is ended/destroyed
     */
    @Override
    public void onDestroy() {
        logger.debug("onDestroy Called");
        // Registration happens only when the card is missing, so the receiver is unregistered
        // only if it was registered.
        if (mediaMountedRegistered) {
            unregisterReceiver(mediaMountedBr);
            mediaMountedRegistered = false;
        }
    }

    /**
     * Method called when Service started.  If no sdcard, it'll register and listen for the
     * SDCArd MOunted event to occur and then turns around and makes an explictit intent
     * to start main activity (not auto startup activity)
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logger.debug("onStartCommand Called");
        // When storage is already mounted no receiver is registered and the service is left
        // running; only the mount path stops it.
        if (FileUtils.isExternalStorageAvailable() == true) {
            logger.debug("Sdcard is Available, Attempting to Starting BeOn");
            startBeon(this);
        } else {
            logger.debug("Sdcard is NOT Available, Register Broadcast Reciever to register for SD Mounted event");
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            // Media broadcasts carry a file: URI, so without this data scheme the filter would
            // never match ACTION_MEDIA_MOUNTED.
            intentFilter.addDataScheme("file");
            registerReceiver(mediaMountedBr, intentFilter);
            mediaMountedRegistered = true;
        }
        return START_NOT_STICKY; // means that when the service is killed by the system, don't recreate it
    }

    /**
     * Starup BeOn if Automatic Startup Boolean Property Value is True<br/>
     * If called from an activity, that activity starts MainActivity and is then finished.
     *
     * @param context context object (aka activity object) that called to start BeOn
     * @return true if the calling activity was finished, false otherwise
     */
    public static boolean startBeon(Context context) {
        try {
            // The setting is read at call time, so turning auto startup off after boot still
            // prevents the launch.
            if (Property.IsAutomaticStartupEnabled.value.getBoolean() == true) {
                logger.info("Startup BeOn on startup ON, Automatically Starting BeOn");

                Intent myIntent = new Intent(context, MainActivity.class);
                // An Activity can start MainActivity in its own task and then close itself; any
                // other context needs FLAG_ACTIVITY_NEW_TASK or startActivity throws.
                if (context instanceof Activity) {
                    final int Ok_Cancel_Dialog = 1;
                    ((Activity)context).startActivityForResult(myIntent, Ok_Cancel_Dialog);
                    ((Activity) context).finish();
                    logger.error("Finishing activity {}", context);
                    return true;
                } else {
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(myIntent);
                }

            } else {
                logger.info("Startup BeOn on startup ON, Aborting BeOn Automatic Startup, MainActivity is Already Running");
            }
        } catch (Throwable e) {
            // Any failure, including a property read error, is logged and reported as false, so
            // callers never see an exception.
            logger.error("Startup error", e.getMessage(), e);
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
