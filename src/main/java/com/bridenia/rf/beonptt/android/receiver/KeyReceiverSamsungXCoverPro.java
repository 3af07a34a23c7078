/*
 * Maps a hard-key report broadcast to app actions; the report carries a key code and a report type
 * as int extras. The PTT code sends a mapped press-down or press-up event to MainActivity
 * according to the report type. The emergency code starts emergency distress on key down only.
 * Reports are ignored when the key mode is soft-key only.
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

public class KeyReceiverSamsungXCoverPro extends BroadcastReceiver
{
    // key intent
    public static final String INTENT_ACTION_HARD_KEY    = "com.samsung.android.knox.intent.action.HARD_KEY_REPORT";
    /**
     * Key code values compared against the KEY_CODE extra; the report types 1 and 2 below are
     * compared against the KEY_REPORT_TYPE extra.
     */
    public static final int KEYCODE_PTT                  = 1015;
    public static final int KEYCODE_EMERGECNY            = 1079;
    public static final int KEY_ACTION_DOWN              = 1;
    public static final int KEY_ACTION_UP                = 2;

    private static final Logger logger = Logger.getLogger(KeyReceiverSamsungXCoverPro.class);

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        logger.debug("Received Samsung XCover intent: {}", action);

        if(Property.KeyModeSetting.value.getKeyMode() == KeyMode.SOFT_KEY_ONLY)
            return;

        if(action != null && action.equals(INTENT_ACTION_HARD_KEY))
        {
            // Both extras default to 0 when absent, and 0 matches no constant, so the check below
            // drops any report that lacks either extra.
            int keycode = intent.getIntExtra("com.samsung.android.knox.intent.extra.KEY_CODE", 0);
            int keytype = intent.getIntExtra("com.samsung.android.knox.intent.extra.KEY_REPORT_TYPE", 0);
            logger.debug("Samsung XCover Pro: key press and type? {}{}", keycode, keytype);

            if((keycode != 0) && (keytype != 0))
            {
                // Other key codes, and report types other than 1 or 2, fall through with no
                // dispatch.
                if(keycode == KEYCODE_PTT)
                {
                    if (keytype == KEY_ACTION_DOWN)
                    {
                        MainActivity.dispatchDeviceTriggerMappedEvent(IKeyMapper.BTN_PRESS.PTT_BTN_PRESS_DOWN, 0);
                    }
                    else if (keytype == KEY_ACTION_UP)
                    {
                        MainActivity.dispatchDeviceTriggerMappedEvent(IKeyMapper.BTN_PRESS.PTT_BTN_PRESS_UP, 0);
                    }
                }
                else if(keycode == KEYCODE_EMERGECNY)
                {
                    // An emergency key-up report is read but triggers nothing.
                    if (keytype == KEY_ACTION_DOWN)
                    {
                        ActionBarHelper.getInstance().startEmergencyDistress(true);
                    }
                }
            }
        }
    }
}
