package com.bridenia.rf.beonptt.android.deviceadmin;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.bridenia.rf.beon.logger.Logger;

/**
 * Implementation of classes for setting password policy and applying to system.
 */
public class PasswordPolicy
{
    private static final Logger logger = Logger.getLogger(PasswordPolicy.class);

    public static final int MIN_PASSWORD_LENGTH = 4;

    private static final int PASSWORD_QUALITY = DevicePolicyManager.PASSWORD_QUALITY_SOMETHING;

    private static volatile PasswordPolicy instance = null;

    private DevicePolicyManager devicePolicyManager;

    private ComponentName deviceAdminComponentName;

    /**
     * Double-checked locking; the volatile field makes a fully built instance visible to other
     * threads.
     */
    public static PasswordPolicy getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (PasswordPolicy.class)
            {
                if (instance == null)
                {
                    // The application context is kept so the singleton never holds an Activity.
                    instance = new PasswordPolicy(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    private PasswordPolicy(Context context)
    {
        this.devicePolicyManager = (DevicePolicyManager)context
                .getSystemService(Context.DEVICE_POLICY_SERVICE);

        this.deviceAdminComponentName = new ComponentName(context, PasswordPolicyReceiver.class);

        // The policy is applied only when the admin is already active; otherwise
        // PasswordPolicyReceiver.onEnabled applies it later.
        if (isAdminActive())
        {
            configurePolicy();
        }
    }

    /**
     * @return generic Android ComponentName object that refers to the password policy application.
     */
    public ComponentName getPolicyAdmin()
    {
        return this.deviceAdminComponentName;
    }

    /**
     * Set the PASSWORD_QUALITY_SOMETHING password policy and the minimum password length to the system
     */
    public void configurePolicy()
    {
        this.devicePolicyManager.setPasswordQuality(this.deviceAdminComponentName,
                PASSWORD_QUALITY);
        this.devicePolicyManager.setPasswordMinimumLength(this.deviceAdminComponentName,
                MIN_PASSWORD_LENGTH);
    }

    /**
     * Deactivate the device admin features
     */
    public void deactivateDeviceAdmin()
    {
        // The check is repeated under the class lock so only one thread calls removeActiveAdmin.
        if (isAdminActive())
        {
            synchronized (PasswordPolicy.class)
            {
                if (isAdminActive())
                {
                    this.devicePolicyManager.removeActiveAdmin(this.deviceAdminComponentName);
                }
            }
        }
    }

    /**
     * Return state of password security
     * 
     * @return true if the device is considered secured enough to protect the InTouch application
     */
    public boolean isDeviceSecured()
    {
        return isAdminActive() && isActivePasswordSufficient();
    }

    /**
     * Return state of administrative policy activity
     * 
     * @return true if the device governing policy has been activated
     */
    public boolean isAdminActive()
    {
        return devicePolicyManager.isAdminActive(deviceAdminComponentName);
    }

    /**
     * Return status of the devices password security level
     * 
     * @return true if the password security level is sufficient to protect the device
     */
    public boolean isActivePasswordSufficient()
    {
        // With no admin, no policy applies, so any password counts as sufficient.
        if (!isAdminActive())
        {
            logger.debug("DeviceAdmin: isActivePasswordSufficient is true, as there is no device admin");
            return true;
        }
        return devicePolicyManager.isActivePasswordSufficient();
    }
}
