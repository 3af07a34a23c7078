/*
 * Reacts to a system broadcast by telling Core that the data connection changed. When a
 * DataConnection instance exists, it also stores that connection's connected flag in
 * EndUserSession and rebroadcasts the flag in-app as a "SocketConnectionChangedEvent" intent.
 */
package app.lib.dataconnection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.lib.user.EndUserSession;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.mobileTalk.platform.DataConnection;
import com.bridenia.rf.beon.logger.Logger;

public class DataConnectionReceiver extends BroadcastReceiver {

    /**
     * Extra key on the in-app event: true when the data connection reports connected, false
     * otherwise.
     */
    public static final String REGISTERED = "Registered";
    private static final Logger logger = Logger.getLogger("DataConnectionReceiver");

    @Override
    public void onReceive(Context context, Intent intent) {
        logger.info("DataConnectionReceiver.onRecieve");

        Intent socketIntent = new Intent("SocketConnectionChangedEvent");

        Core.instance().notifyDataConnectionChange();
        // With no DataConnection instance, nothing is recorded or rebroadcast, so the session's
        // registered flag keeps its previous value.
        if (DataConnection.getInstance() != null) {

            boolean isConnected = DataConnection.getInstance().isConnected();
            if (isConnected)
                socketIntent.putExtra(REGISTERED, true);
            else
                socketIntent.putExtra(REGISTERED, false);

            EndUserSession.setIsRegistered(isConnected);

            LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(socketIntent);
        }
    }

}
