/*
 * Handles the Kyocera PTT key. Outside SOFT_KEY_ONLY mode, every broadcast flips a static keyDown
 * flag and sends PTT down, then up, to MainActivity. The action is never checked, so the filter
 * this receiver is registered with decides which broadcasts count as key presses.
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

/**
 * Broadcast receiver used on Kyocera duraforce ptt phone to detect key events
 */
public class KeyReceiverKyocera extends BroadcastReceiver
{
	private static final Logger logger = Logger.getLogger(KeyReceiverKyocera.class);
	/** Intent action for Kyocera PTT */
	public static final String INTENT_ACTION_PTT_KEY = "com.kodiak.intent.action.PTT_BUTTON";
	private static boolean keyDown = false;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		final String action = intent.getAction();
		logger.debug("Received Kyocera intent: {} ", action);

		if (Property.KeyModeSetting.value.getKeyMode() != KeyMode.SOFT_KEY_ONLY)
		{
			// For an ordered broadcast, this keeps lower-priority receivers from getting the key
			// event. It is called before dispatch, so they miss it even if dispatch throws.
			abortBroadcast();

			// Starting from false, the first broadcast sends down and the second sends up, and so
			// on alternately.
			if(keyDown)
			{
				MainActivity.dispatchDeviceTriggerMappedEvent(IKeyMapper.BTN_PRESS.PTT_BTN_PRESS_UP,0);
			}
			else
			{
				MainActivity.dispatchDeviceTriggerMappedEvent(IKeyMapper.BTN_PRESS.PTT_BTN_PRESS_DOWN,0);
			}

			keyDown = !keyDown;
			logger.debug("Kyocera Duraforce: PTT down? {}", keyDown);
		}
	}
}
