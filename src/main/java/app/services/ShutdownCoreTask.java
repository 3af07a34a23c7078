/*
 * Tears down the Core and its managers on a background thread and can start the Core again
 * afterwards. The constructor stores a "start" shutdown status in the default shared preferences.
 * On the UI thread, onPreExecute broadcasts and can show a progress dialog. doInBackground shuts
 * down the contact, event and subscription managers and the request proxy, then clears the Core
 * singletons. onPostExecute dismisses the dialog, broadcasts again when restarting, and calls the
 * onComplete hook.
 */
package app.services;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import app.events.EventStore;
import app.lib.requests.RequestProxy;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.beonptt.android.ui.BeOnProgressDialog;
import com.bridenia.rf.beonptt.android.ui.R;

public class ShutdownCoreTask extends AsyncTask<Void, Void, Void> {

	private Context context;
	/**
	 * Stays null when progressMessage is empty, which is why onPostExecute checks for null before
	 * using it.
	 */
	private BeOnProgressDialog waitDialog = null;
	private String progressMessage;
	private boolean restartCore;

	public ShutdownCoreTask(Context context, String progressMessage, boolean restartCore) {
		this.context = context;
		this.progressMessage = progressMessage;
		this.restartCore = restartCore;
		// Start shutting down the Core
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(context.getString(R.string.shutDownStatus), context.getString(R.string.start));
		// commit writes synchronously, so the status is already stored before the task can be
		// executed.
		edit.commit();
	}

	@Override
	protected void onPreExecute() {
		// Notify listeners that the Core is being uninitialized
		Intent broadcastIntent = new Intent("CoreSuccessfullyUninitialized");
		// Sent before doInBackground starts, so receivers get it while the managers are still
		// running.
		LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(broadcastIntent);

		try {
			// A null progressMessage throws here and the catch below swallows it, which leaves
			// waitDialog null.
			if (!progressMessage.isEmpty()) {
				waitDialog = new BeOnProgressDialog(context, progressMessage);
				waitDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Void doInBackground(Void... paramArrayOfParams) {

		// Clear personal caches.
		EventStore.getInstance().clearAllEvents();

		// Each manager is torn down only if it reports itself initialized, and always in the same
		// order: unregister from Core events, shut down, uninitialize, destroy.
		if (Core.contactManager().isInitialized()) {
			Core.contactManager().unregisterForCoreEvents(Core.instance().getCoreHandle());
			Core.contactManager().shutdown();
			Core.contactManager().uninitialize();
			Core.contactManager().destroyBeOnContactManager();
		}
		
		if(Core.eventManager().isInitialized()) {
			Core.eventManager().deregisterEventManagerForCoreEvents(Core.instance().getCoreHandle());
			Core.eventManager().shutdown();
			Core.eventManager().uninitialize();
			Core.eventManager().destroyBeOnEventManager();
		}

		if (Core.subscriptionManager().isInitialized()) {
			Core.subscriptionManager().shutdown();
			// Checked after shutdown, so deregistration happens only if the manager still reports
			// started at that point.
			if (Core.subscriptionManager().isStarted()) {
				Core.subscriptionManager().deregisterForCoreEvents();
			}
			Core.subscriptionManager().uninitialize();
			Core.subscriptionManager().destroyBeOnSubscriptionManager();
		}

		RequestProxy.deregisterUser();
		RequestProxy.shutdown();
		RequestProxy.uninitialize(context);
		RequestProxy.destroy();

		// Clear the Core singletons
		Core.clearSingletons();

		// If requested, restart the Core
		if (restartCore) {
			Log.e("AAA", "Restarting core");
			// Runs on the background thread, and only after the singletons have been cleared.
			Core.instance().initialize();
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		try {
			// waitDialog is null when no progress message was given
			if(waitDialog != null && waitDialog.isShowing()) {
				if (!progressMessage.isEmpty()) waitDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (restartCore) {
			// Notify listeners that the Core has been initialized again
			Intent broadcastIntent = new Intent("CoreSuccessInitialization");
			LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
		}
		// Called last, on the UI thread; subclasses override the empty method below to act once
		// the shutdown and any restart broadcast are finished.
		onComplete();
	}

	protected void onComplete() {}
}
