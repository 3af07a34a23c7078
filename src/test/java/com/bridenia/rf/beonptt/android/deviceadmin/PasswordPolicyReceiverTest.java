/*
 * Checks the device-admin password policy and the password screen that waits for it. Robolectric's
 * shadow DevicePolicyManager supplies the admin state and whether the current password is
 * sufficient. The test enables the admin by broadcast, reads back the policy the receiver applied,
 * then drives the screen's update button. It delivers results from the set-new-password activity
 * both while the password is insufficient and after it becomes sufficient.
 */
package com.bridenia.rf.beonptt.android.deviceadmin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.deviceadmin.DevicePasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Enabling the device admin applies the password policy, and the password screen stays until
 * the device password meets it.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordPolicyReceiverTest {

    @Test
    public void enabledAdminAppliesThePolicyAndThePasswordScreenWaitsForIt() {
        Application app = RuntimeEnvironment.getApplication();
        DevicePolicyManager policy = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(app, PasswordPolicyReceiver.class);
        // The admin is made active before the enable broadcast, so the policy calls the receiver
        // makes are accepted for this component.
        shadowOf(policy).setActiveAdmin(admin);
        // The explicit component sends the broadcast only to PasswordPolicyReceiver; idling the
        // looper delivers it.
        app.sendBroadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setComponent(admin));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DevicePolicyManager.PASSWORD_QUALITY_SOMETHING, policy.getPasswordQuality(admin));
        assertEquals(PasswordPolicy.MIN_PASSWORD_LENGTH, policy.getPasswordMinimumLength(admin));

        Activity screen = Robolectric.buildActivity(DevicePasswordActivity.class).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.headerText)).getText().toString().contains("4 characters"));
        screen.findViewById(R.id.updateButton).performClick();
        IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, asked.intent.getAction());
        // The result code is not what decides: RESULT_OK with an insufficient password keeps the
        // screen open, and RESULT_CANCELED with a sufficient one finishes it.
        shadowOf(policy).setActivePasswordSufficient(false);
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertFalse(screen.isFinishing());
        shadowOf(policy).setActivePasswordSufficient(true);
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertTrue(screen.isFinishing());
    }
}
