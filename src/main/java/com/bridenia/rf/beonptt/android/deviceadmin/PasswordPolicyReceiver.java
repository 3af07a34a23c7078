/*
 * Receives the system's device-admin callbacks for the app's password policy component. Each
 * callback first runs the base receiver and then logs, and only enabling applies the policy.
 */
package com.bridenia.rf.beonptt.android.deviceadmin;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import com.bridenia.rf.beon.logger.Logger;

/**
 * The receiver for device administrative policy changes.
 */
public class PasswordPolicyReceiver extends DeviceAdminReceiver
{
    private static final Logger logger = Logger.getLogger(PasswordPolicyReceiver.class);

    @Override
    public void onEnabled(Context context, Intent intent)
    {

        super.onEnabled(context, intent);
        logger.debug("DeviceAdmin: Enabled");
        // Admin rights exist from this point, so the quality and minimum-length rules are pushed
        // now. If this call creates the singleton, its constructor has already applied them, and
        // this call sets the same values again.
        PasswordPolicy.getInstance(context).configurePolicy();
    }

    @Override
    public void onDisabled(Context context, Intent intent)
    {
        super.onDisabled(context, intent);
        logger.debug("DeviceAdmin: Disabled");
    }

    @Override
    public void onPasswordChanged(Context context, Intent intent)
    {
        super.onPasswordChanged(context, intent);
        logger.debug("DeviceAdmin: Device password changed");
    }
}
