/*
 * Holds Bluetooth headset timing settings as public static fields that other code reads and writes
 * directly, each starting at a default in milliseconds, next to the preference key strings they
 * pair with. A change to Bluetooth enablement is passed on to the SCO state receiver.
 */
package com.bridenia.rf.beonptt.android.bluetooth;

import android.content.SharedPreferences;

import com.bridenia.rf.beonptt.android.receiver.ScoStateReceiver;

public class BluetoothPreferences
{
    static final String Key_longPressHoldTimer = "HEADSET_LONGPRESS_HOLDTIME";
    private static final long TIME_500MS = 500;
    
    public static long mHeadsetLongPressHoldTime = TIME_500MS;
    
    static final String Key_EmergencyCfm_ScreenOn = "EMERGENCY_CFM_SCREEN_ON";
    public static boolean mScreenOnEmergencyCfm;
    static final String Key_EmergencyCfmTimer = "BT_EMERGY_CFM_TIME";
    private static final long TIME_10000MS = 10000;
    public static long mVisualEmergencyCfmTime = TIME_10000MS;
    
    static final String Key_NonVisualAlertCancelTmr = "NON_VISUAL_ALERT_CANCEL_TMR";
    private static final long TIME_2000MS = 2000;
    public static long mNonVisualEmergencyCancelTmr = TIME_2000MS;
    
    
    public static boolean onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        return false;
    }
    
    /**
     * Refreshes Bluetooth volume handling through the receiver's static call first, then passes
     * the new enabled flag to its shared instance.
     */
    public static void onChangeBtEnable(boolean enabled)
    {
        ScoStateReceiver.volumeControlBT();
        ScoStateReceiver.getInstance().setBT(enabled);
    }
}
