/*
 * Opens the emergency status screen when an emergency key event arrives while the device's
 * keyguard is restricting input. A service calls register to create an instance and attach it to
 * the app-local broadcast bus; onReceive then filters each broadcast before handing the event to
 * the static launch, which other code may also call directly.
 */
package com.bridenia.rf.beonptt.android.receiver;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.subforms.EmergencyStatus;
import com.bridenia.rf.beonptt.core.common.events.BeOnEmergencyEvent;
import com.bridenia.rf.beonptt.core.common.events.BeOnStatusCodes;

public class EmergencyKeyPressEvtReceiver extends BroadcastReceiver
{

	private static final Logger logger =Logger.getLogger("EmergencyKeyPressEvtReceiver");


	public static EmergencyKeyPressEvtReceiver register( Service service)
	{
		IntentFilter intentFilter =  new IntentFilter("EmergencyKeyPressEvent");

		// Registration goes through LocalBroadcastManager, so only broadcasts sent inside this app
		// reach the receiver.
		intentFilter.setPriority(-999);
		EmergencyKeyPressEvtReceiver beonUiEventReceiver = new EmergencyKeyPressEvtReceiver();

		LocalBroadcastManager.getInstance(service).registerReceiver(beonUiEventReceiver, intentFilter);

		return beonUiEventReceiver;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if(!intent.getAction().equals("EmergencyKeyPressEvent"))
		{
			return;
		}

		logger.debug("Distress Receiver Initiated {}code={}", intent.getAction(), getResultCode());

		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

		//It means we are not in security locked mode
		if (!km.inKeyguardRestrictedInputMode()) {
			return;
		}

		// A broadcast without the "EventBundle" extra or its "EventObject" entry is dropped
		// without any log.
		Bundle bundle = intent.getBundleExtra("EventBundle");
		if (bundle == null) {
			return;
		}

		BeOnEmergencyEvent event = (BeOnEmergencyEvent) bundle.get("EventObject");
		if (event == null) {
			return;
		}

		// A key release is ignored, so the screen opens on the press and not again on release.
		if (event.getEventStatus() == BeOnStatusCodes.KEY_UP) {
			return;
		}

		launch(event, context, -1);
	}

	/**
	 * Starts the emergency status screen carrying the passed-in event in its extras.
	 */
	public static void launch(BeOnEmergencyEvent event, Context context, int requestCode)
	{
		Intent launchIntent = new Intent(context, EmergencyStatus.class);
		Bundle bundle = new Bundle();
		// With a null event the screen still starts, but with an empty bundle.
		if (event != null) {
			bundle.putSerializable("EventObject", event);
		}
		launchIntent.putExtra("EventBundle", bundle);
		// Needed because the context may be a receiver's or service's rather than an activity.
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		context.startActivity(launchIntent);
	}
}
