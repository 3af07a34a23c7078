/*
 * Starts BeOn from incoming broadcasts when automatic startup is on. Package-replaced broadcasts
 * are ignored. Any other action checks a static flag and the live setting, then starts
 * MainActivity at once through AutoStartupServices.startBeon or, if external storage is not yet
 * available, starts AutoStartupServices so it can wait for the card. The static flag is read once
 * when the class loads, and after that it can only be turned off.
 */
package com.bridenia.rf.beonptt.android.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.lib.settings.Property;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.utils.FileUtils;

public class BeOnStartupIntentReceiver extends BroadcastReceiver {
    private final static Logger logger = Logger.getLogger(BeOnStartupIntentReceiver.class);
    /**
     * Lookup if startup task has been disabled through a config setting
     */
    private static boolean isStartupEnabled = Property.IsAutomaticStartupEnabled.value.getBoolean();
    /**
     * Disables the startup on boot
     */
    public static void disableBootServices() {
        logger.info("Boot Services disabled");
        // Nothing shown sets the flag back to true, so broadcasts are skipped from here on while
        // the class stays loaded.
        isStartupEnabled = false;
    }

    /**
     * This method is called when the BroadcastReceiver is receiving
     * an Intent broadcast.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // This return comes before any logging, so an app update never starts BeOn.
        if (action.equals(Intent.ACTION_MY_PACKAGE_REPLACED) == true) {
            return;
        }
        // The boot actions only add a log line; any other action that reaches this receiver still
        // goes on to the startup check below.
        if (action.equals(Intent.ACTION_BOOT_COMPLETED) ||  // Receive Boot time event
                action.equals("android.intent.action.QUICKBOOT_POWERON") ) {
            logger.error("Received intent {}", intent);
        }
        logger.error("Received intent {}", intent);
        // Both checks must pass: the class-load flag and the property as read now. Turning the
        // setting off after class load still stops the start.
        if (isStartupEnabled == true && Property.IsAutomaticStartupEnabled.value.getBoolean()) {
            logger.error("Received Processed {}", intent);
            if (FileUtils.isExternalStorageAvailable() == true) {
                logger.error("Sdcard is Available, Attempting to Starting BeOn");
                AutoStartupServices.startBeon(context);
            } else {
                logger.error("Sdcard is NOT Available, starting service to register for SD Mounted event");
                // The service registers for the media-mounted broadcast, calls startBeon when it
                // arrives, and then stops itself.
                context.startService(new Intent(context, AutoStartupServices.class));
            }
        } else {
            logger.warn("Received Skipped {}", intent);
        }
    }
}
