/*
 * Handles the Cyrus CS24 hardware keys. The SOS broadcast starts an emergency distress through
 * ActionBarHelper. The PTT broadcast carries no edge information, so a static keyDown flag makes
 * successive PTT broadcasts alternate between PTT down and PTT up. Nothing happens in
 * SOFT_KEY_ONLY mode or for a null action.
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
import com.bridenia.rf.beonptt.android.ui.helper.ActionBarHelper;

/**
 * Broadcast receiver used on Cyrus CS24 to detect key events
 */
public class KeyReceiverCyrus extends BroadcastReceiver
{
	private static final Logger logger = Logger.getLogger(KeyReceiverCyrus.class);
	/** Intent action for Cyrus PTT */
	public static final String INTENT_ACTION_PTT_KEY = "com.cyrus.intent.action.PTT_BUTTON";
	/** Intent action for Cyrus SOS */
	public static final String INTENT_ACTION_SOS = "android.intent.action.SOS";
	/**
	 * Static, so the toggle carries over between receiver instances.
	 */
	private static boolean keyDown = false;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		final String action = intent.getAction();
		logger.debug("Received Cyrus intent: {}", action);
		if (Property.KeyModeSetting.value.getKeyMode() != KeyMode.SOFT_KEY_ONLY && action != null)
		{
			if (action.equals(INTENT_ACTION_SOS))
			{
				ActionBarHelper.getInstance().startEmergencyDistress(true);
			}
			else if (action.equals(INTENT_ACTION_PTT_KEY))
			{
				// The flag flips only for PTT broadcasts that are handled. Starting from false,
				// the first, third and fifth send down and the others send up.
				if(keyDown)
				{
					MainActivity.dispatchDeviceTriggerMappedEvent(IKeyMapper.BTN_PRESS.PTT_BTN_PRESS_UP,0);
				}
				else
				{
					MainActivity.dispatchDeviceTriggerMappedEvent(IKeyMapper.BTN_PRESS.PTT_BTN_PRESS_DOWN,0);
				}

				keyDown = !keyDown;
				logger.debug("Cyrus CS24: PTT down? {}", keyDown);
			}
		}
	}
}
