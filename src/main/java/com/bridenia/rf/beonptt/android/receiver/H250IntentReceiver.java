/*
 * Turns the two TDU PTT broadcast actions into PTT down and up events for MainActivity. register
 * creates and registers a receiver only when DeviceKeyTriggerFactory reports H250 support, and
 * returns null otherwise. It registers the receiver once per action, with a broadcaster
 * permission. Each broadcast flips the flag for its action rather than setting it, so one arrival
 * means pressed and the next means released. reflectPttPressedStatus sends down while either flag
 * is set and up only when both are clear.
 */
package com.bridenia.rf.beonptt.android.receiver;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.provider.DeviceKeyTriggerFactory;
import com.bridenia.rf.beonptt.android.provider.IKeyMapper;
import com.bridenia.rf.beonptt.android.ui.MainActivity;

/**
 * Broadcast receiver responsible for receiving the intent from the associated service listening for PTT Press intent
 */
public class H250IntentReceiver extends BroadcastReceiver
{

	private static final Logger logger = Logger.getLogger("H250IntentReceiver");
	private static String TDU_LONG_PRESS = "com.Harris.TDU.PTT_Long_Press";
	private static String TDU_SHORT_PRESS = "com.Harris.TDU.PTT_Short_Press";
	private boolean mExternalPttLongPressed = false;
	private boolean mExternalPttShortPressed = false;

	public static H250IntentReceiver register(Service service)
	{
		H250IntentReceiver h250IntentReceiver = null;

		if (DeviceKeyTriggerFactory.doesHaveH250Support())
		{
			h250IntentReceiver = new H250IntentReceiver();
			// The returned intent is the last sticky broadcast that matches the filter, or null;
			// it is only logged.
			Intent lastSticked = service.registerReceiver(h250IntentReceiver, new IntentFilter(TDU_LONG_PRESS), "android.permission.BROADCAST_STICKY",null);
			logger.info("Registering H250IntentReceiver {}",lastSticked);

			lastSticked = service.registerReceiver(h250IntentReceiver, new IntentFilter(TDU_SHORT_PRESS), "android.permission.BROADCAST_STICKY",null);
			logger.info("Registering H250IntentReceiver TDU_SHORT_PRESS {}",lastSticked);
		}
		return h250IntentReceiver;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (TDU_LONG_PRESS.equals(intent.getAction()))
		{
			// Example: long, short, long leaves the flags at true/false, then true/true, then
			// false/true, so all three broadcasts send PTT down.
			mExternalPttLongPressed = !mExternalPttLongPressed;
			logger.debug("PTT Receiver has just got the PTT Long press");
			reflectPttPressedStatus();
		}
		else if (TDU_SHORT_PRESS.equals(intent.getAction()))
		{
			mExternalPttShortPressed = !mExternalPttShortPressed;
			logger.debug("PTT Receiver has just got the PTT Long press");
			reflectPttPressedStatus();
		}

	}

	public void reflectPttPressedStatus()
	{
		// Both operands are plain booleans, so the non-short-circuit | gives the same result as
		// ||.
		if (mExternalPttLongPressed | mExternalPttShortPressed)
		{
			MainActivity.dispatchDeviceTriggerMappedEvent(IKeyMapper.BTN_PRESS.PTT_BTN_PRESS_DOWN,0);
		}
		else
		{
			MainActivity.dispatchDeviceTriggerMappedEvent(IKeyMapper.BTN_PRESS.PTT_BTN_PRESS_UP,0);
		}
	}
}
