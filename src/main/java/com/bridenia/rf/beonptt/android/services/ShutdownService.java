package com.bridenia.rf.beonptt.android.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.services.ShutdownCoreTask;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;

public class ShutdownService extends Service {
    private static final Logger logger = Logger.getLogger("AutoStartupServices");

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Method called when the service is ended/destroyed
     */
    @Override
    public void onDestroy() {
        logger.debug("onDestroy Called");
    }

    /**
     * Method called when Service started.  Runs the shutdown task that signs out.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logger.debug("onStartCommand Called");

        (new ShutdownCoreTask(this, getResources().getString(R.string.Signing_Out), false )).execute();

        // The sign-out is not retried if the system kills the service.
        return START_NOT_STICKY; // means that when the service is killed by the system, don't recreate it
    }

}
