/*
 * A started, unbindable service that only logs its lifecycle until the app's task is removed; then
 * it sets the restore flags ShouldRestoreAppState, AttemptRestoreTabControl and ShouldRestoreGroup
 * to false, saves the properties and stops itself.
 */
package app.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.lib.settings.AppProperties;
import app.lib.settings.Property;
import app.lib.settings.Value;

import com.bridenia.rf.beon.logger.Logger;

public class AppTaskState extends Service {
    private static final Logger logger = Logger.getLogger("AppTaskState");

    public AppTaskState()
    {

    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startID) {
        logger.debug("AppTaskState: onStartCommand called");

        // START_NOT_STICKY keeps the system from recreating the service after its process is
        // killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.debug("AppTaskState: onDestroy called");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        logger.debug("AppTaskState: onTaskRemoved called");

        // reset properties
        Property.ShouldRestoreAppState.value= new Value(false);
        Property.AttemptRestoreTabControl.value= new Value(false);
        Property.ShouldRestoreGroup.value = new Value(false);

        // Saving after all three assignments persists the reset values together.
        AppProperties.save(getApplicationContext());
        //kill myself
        stopSelf();
    }
}
