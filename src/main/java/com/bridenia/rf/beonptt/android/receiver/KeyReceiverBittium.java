/*
 * Maps the Elektrobit PTT down and up broadcasts straight to PTT down and up events for
 * MainActivity. Each action names its own edge, so no press state is kept and repeated broadcasts
 * simply repeat the event. Both actions are ignored when the key mode setting is SOFT_KEY_ONLY,
 * and other actions are only logged.
 */
package com.bridenia.rf.beonptt.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.lib.settings.KeyMode;
import app.lib.settings.Property;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.provider.IKeyMapper;
import com.bridenia.rf.beonptt.android.ui.MainActivity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

/**
 * Broadcast receiver used on Bittium Connect to detect key events
 */
public class KeyReceiverBittium extends BroadcastReceiver
{
	private static final Logger logger = Logger.getLogger(KeyReceiverBittium.class);
	/** Intent action for Elektrobit PTT down */
	public static final String INTENT_ACTION_PTT_KEY_DOWN = "com.elektrobit.pttbutton.PTTBUTTON_DOWN";
	/** Intent action for Elektrobit PTT up */
	public static final String INTENT_ACTION_PTT_KEY_UP = "com.elektrobit.pttbutton.PTTBUTTON_UP";
	private static ScheduledFuture<?> quietPeriod = null;
	private static ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
	private static ScheduledFuture<?> emergExecution = null;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		final String action = intent.getAction();
		logger.debug("Bittium Received intent: {} ", action);

		// The key mode is read on every broadcast, so a settings change applies from the next key
		// event without registering again.
		if (Property.KeyModeSetting.value.getKeyMode() != KeyMode.SOFT_KEY_ONLY)
		{
			// The null check keeps an intent without an action from being dereferenced.
			if (action != null && action.equals(INTENT_ACTION_PTT_KEY_DOWN))
			{
				MainActivity.dispatchDeviceTriggerMappedEvent(IKeyMapper.BTN_PRESS.PTT_BTN_PRESS_DOWN,0);

			}
			else if (action != null && action.equals(INTENT_ACTION_PTT_KEY_UP))
			{
				MainActivity.dispatchDeviceTriggerMappedEvent(IKeyMapper.BTN_PRESS.PTT_BTN_PRESS_UP,0);
			}
		}
	}
}
