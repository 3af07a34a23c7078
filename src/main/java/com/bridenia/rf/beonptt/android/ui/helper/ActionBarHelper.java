package com.bridenia.rf.beonptt.android.ui.helper;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.lib.requests.RequestProxy;
import app.lib.settings.Property;
import app.lib.user.EndUserSession;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.EmergencyAlertConfirmationDialog;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.core.common.types.BeOnPresenceState;

/**
 * The action bar of the main screen: the presence icon and the presence choice, and the start of a
 * distress from a key or the menu.
 */
public class ActionBarHelper
{
    private static final Logger logger = Logger.getLogger("ActionBarHelper");

    /**
     * One helper per process. It is bound to at most one activity at a time.
     */
    private static final ActionBarHelper instance = new ActionBarHelper();

    /**
     * The activity that owns the action bar; null until initialize.
     */
    private Activity activity = null;

    /**
     * Position of the chosen presence in PresenceDisplayHelper's selectable list.
     */
    private int presenceIndex = 0;

    /**
     * Refreshes the presence icon when the presence states were (re)loaded by provisioning.
     */
    public BroadcastReceiver updatePresIcon = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            updatePresenceIcon();
        }
    };

    private ActionBarHelper()
    {
    }

    public static ActionBarHelper getInstance()
    {
        return instance;
    }

    /**
     * Binds the helper to the main screen and starts listening for presence updates.
     */
    public void initialize(Activity activity)
    {
        this.activity = activity;
        // The local broadcast manager is taken from the application context, the same way
        // deinitialize takes it.
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).registerReceiver(updatePresIcon,
                new IntentFilter("StartProvisioningSpinnerMessage"));
        updatePresenceIcon();
    }

    /**
     * Unbinds the helper from the main screen.
     */
    public void deinitialize()
    {
        // Only unregisters when bound. Once activity is cleared, icon updates and the presence
        // dialog do nothing until initialize runs again.
        if (activity != null)
        {
            LocalBroadcastManager.getInstance(activity.getApplicationContext()).unregisterReceiver(updatePresIcon);
            activity = null;
        }
    }

    /**
     * The icon of the chosen presence.
     */
    public int getPresenceIconResourceId()
    {
        return PresenceDisplayHelper.getInstance().setDisplayIconResourceId(presenceIndex);
    }

    public void updatePresenceIcon()
    {
        if (activity != null)
        {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null)
            {
                actionBar.setIcon(getPresenceIconResourceId());
            }
            // The options menu is recreated even when there is no action bar.
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Lets the user pick a presence; the choice is sent to the system and shown as the icon.
     */
    public void showPresenceDialog()
    {
        final CharSequence[] presStrs = PresenceDisplayHelper.getInstance().getPresStrs();
        if (activity == null || presStrs == null || presStrs.length == 0)
        {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.Presence_Title);
        // presenceIndex marks the current choice as checked.
        builder.setSingleChoiceItems(presStrs, presenceIndex, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                BeOnPresenceState state = PresenceDisplayHelper.getInstance().notifyUserServicesOfPresenceChange(activity, which);
                // When no state comes back, the index, the volume icon and the presence icon stay
                // as they were.
                if (state != null)
                {
                    presenceIndex = which;
                    // The volume icon is updated only on screens that show it.
                    if (activity.findViewById(R.id.volumeIcon) != null)
                    {
                        VolumeDisplayHelper.getInstance().updateVolumeIconFromPresence(state, false);
                    }
                    updatePresenceIcon();
                }
            }
        });
        builder.create().show();
    }

    /**
     * Starts a distress. A dedicated emergency key (emergencyKey true) asks for confirmation only
     * when the distress confirmation setting is on; any other key or the menu always asks.
     */
    public void startEmergencyDistress(boolean emergencyKey)
    {
        // Checked before any confirmation, so no dialog appears for a distress that cannot be
        // raised. An unbound helper still raises when no confirmation is needed.
        if (!EndUserSession.isRegistered() || !EndUserSession.canRaiseEmergency())
        {
            logger.warn("startEmergencyDistress: an emergency cannot be raised now");
            return;
        }

        // The only case that raises at once is a dedicated emergency key with the confirmation
        // setting off.
        boolean confirm = !emergencyKey || Property.DisplayDistressConfirmation.value.getBoolean();
        if (!confirm)
        {
            RequestProxy.raiseEmergency();
            return;
        }

        // Copied to a final local so the dialog uses the activity checked here, even if
        // deinitialize clears the field first.
        final Activity owner = activity;
        if (owner == null || owner.isFinishing())
        {
            logger.warn("startEmergencyDistress: no screen to confirm the distress on");
            return;
        }
        // runOnUiThread lets this be called from any thread; the dialog is always created on the
        // UI thread.
        owner.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                EmergencyAlertConfirmationDialog.create(owner).show();
            }
        });
    }
}
