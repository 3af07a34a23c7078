/*
 * Runs the main tabbed screen for TabControl, which hands it its life-cycle calls, activity
 * results and options-menu calls. registerBrReceivers hooks local broadcasts, and each receiver
 * re-renders the soft PTT bar, the emergency banner or the menu from the session and personality
 * state. A scanning toggle works in steps: the menu stores the wanted state and broadcasts
 * StartScanUpdateTimerEvent, the receiver for that action asks the helper for a progress dialog,
 * and the success or failure broadcast then clears the update type and the dialog. Call start and
 * end broadcasts drive a hang timer through HangTimerTracker, and a TabCtrlTimerImpl counts the
 * talk-back seconds down on the bar. The update type, the pending scan state, the saved next call,
 * the progress dialog and the receiver flag are static, so every instance of the screen shares
 * them.
 */
package com.bridenia.rf.beonptt.android.ui.tabs;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.events.EventStore;
import app.lib.converters.UserEventConverter;
import app.lib.requests.CoreEventRequester;
import app.lib.requests.RequestProxy;
import app.lib.settings.KeyMode;
import app.lib.settings.Property;
import app.lib.user.EndUserSession;
import app.lib.user.FeatureEnabled;
import app.services.ResponseBroadcaster;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.common.event.BeOnTextEvent;
import com.bridenia.rf.bbptt.common.event.IBeOnQueryResult;
import com.bridenia.rf.bbptt.core.IBeOnEvent;
import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.MainActivity;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.helper.ActionBarHelper;
import com.bridenia.rf.beonptt.android.ui.helper.BaseActivityHelper;
import com.bridenia.rf.beonptt.android.ui.helper.NotificationDisplayHelper;
import com.bridenia.rf.beonptt.android.ui.helper.VolumeDisplayHelper;
import com.bridenia.rf.beonptt.android.ui.preferences.UserPreferences;
import com.bridenia.rf.beonptt.android.ui.subforms.ChangeScanningActivity;
import com.bridenia.rf.beonptt.android.ui.subforms.NotificationList;
import com.bridenia.rf.beonptt.core.common.types.BeOnNextCall;
import com.bridenia.rf.beonptt.core.common.types.BeOnPersonality;
import com.bridenia.rf.beonptt.core.common.types.NtType;
import com.bridenia.rf.beonptt.core.common.userEvents.CallEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.UserEvent;

import java.util.ArrayList;

/**
 * The logic of the main tabbed screen: its options menu, the soft PTT bar with the next call
 * target, the emergency banner and the receivers the whole screen shares.
 */
public class TabControlCommon
{
    private static final Logger logger = Logger.getLogger("TabControlCommon");

    /**
     * Request code used to start UserPreferences for a result. onActivityResult matches it to
     * re-render the PTT bar and the menu.
     */
    public static final int USER_PREFERENCES_REQUEST = 30;

    /**
     * What the scan parameter update in progress is about; a scan update success is read against
     * it.
     */
    public enum ScanUpdateEventType
    {
        /**
         * In this class only SU_TOGGLE_SCANNING is tested, by the success receiver.
         * sendScanParamsMsg sets it, and both the success and failure receivers put the value back
         * to SU_NONE.
         */
        SU_NONE, SU_GROUP_SELECTED, SU_PROFILE_SELECTED, SU_TOGGLE_SCANNING
    }

    /**
     * Set while the common receivers of the main screen are registered.
     */
    public static boolean brTCReceiversRegistered = false;

    /**
     * Static, so an update type set by one screen instance is read by whichever instance's success
     * receiver handles the answer.
     */
    private static ScanUpdateEventType ncEvType = ScanUpdateEventType.SU_NONE;

    /**
     * Scanning state waiting to be sent by sendScanParamsMsg; null when nothing waits.
     */
    private static Boolean pendingScanningEnabled = null;

    /**
     * The next call before a scan parameter update, restored once the update succeeded.
     */
    private static BeOnNextCall savedNextCall = null;

    /**
     * Holds the dialog that the helper returned for the scan update in progress. The success and
     * failure receivers drop the reference, and dismissProgressDialog dismisses it first when it
     * is still showing.
     */
    private static Dialog progressDialog = null;

    /**
     * onResume replaces this reference, so view lookups and broadcasts go through the activity
     * that is current at that time.
     */
    private TabControl tabControl;
    /**
     * Built on first use by getHelper. It is not rebuilt when onResume swaps tabControl.
     */
    private BaseActivityHelper helper = null;
    /**
     * Per instance, unlike brTCReceiversRegistered. It is true between sending "tabControlActive"
     * and sending "tabControlInActive".
     */
    private boolean brBtReceiversRegistered = false;
    /**
     * Updated by onPrepareOptionsMenu and onPrepareOptionsMenuCustom. The sort/filter menu item
     * reads it to pick the tab it acts on.
     */
    private TabControl.TabTypePhone currentTabType = TabControl.TabTypePhone.HOME_TAB;
    /**
     * Follows the PttStart and PttRelease broadcasts and mirrors the pressed look of the soft PTT
     * button.
     */
    private boolean pttActive = false;
    /**
     * The call receiver stops this tracker when a call starts and starts it when a call ends with
     * a talk-back time.
     */
    private final HangTimerTracker hangTimerTracker = new HangTimerTracker(this);

    public TabControlCommon(TabControl tabControl)
    {
        this.tabControl = tabControl;
    }

    private BaseActivityHelper getHelper()
    {
        if (helper == null)
        {
            // Created from whatever tabControl is set at the first call.
            helper = new BaseActivityHelper(tabControl);
        }
        return helper;
    }

    /****************************************************************************************
     * Static helpers
     ****************************************************************************************/

    public static void setNcEvType(ScanUpdateEventType type)
    {
        ncEvType = type;
    }

    public static void dismissProgressDialog()
    {
        // Dismisses only a dialog that is still showing. The reference is cleared either way, so a
        // second call does nothing.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * Same centred toast as the start screen shows.
     */
    public static void showMessage(String message, Context context)
    {
        MainActivity.showMessage(message, context);
    }

    /**
     * Sends the waiting scan parameters to the core. The next call is kept so that it can be
     * restored when the update has come back.
     *
     * @return true when a request was sent and its answer is awaited
     */
    public static boolean sendScanParamsMsg()
    {
        // With no toggle waiting, no request is sent, and savedNextCall and the update type stay
        // as they were.
        if (pendingScanningEnabled == null)
        {
            return false;
        }
        boolean scanning = pendingScanningEnabled;
        // The pending state is used up before the request. A second call without a new menu toggle
        // therefore returns false.
        pendingScanningEnabled = null;
        // The current contact next call is saved before the scan change, because the update may
        // replace it by a group. recoverSavedNextCall puts it back.
        savedNextCall = BeOnPersonality.getInstance().getNextCallContact();
        setNcEvType(ScanUpdateEventType.SU_TOGGLE_SCANNING);
        // The result is whatever the personality reports for the request.
        return BeOnPersonality.getInstance().setScanningEnabled(scanning);
    }

    /**
     * Restores a contact next call that a scan parameter update replaced by the group.
     */
    public static void recoverSavedNextCall(Context context)
    {
        // Does nothing when no next call was saved.
        if (savedNextCall != null)
        {
            // Only a contact next call is restored. A saved group target is discarded, because the
            // field is cleared in both cases.
            if (savedNextCall.getCallType() == BeOnNextCall.CallType.CT_Contact)
            {
                BeOnPersonality.getInstance().setNextCallContact(savedNextCall);
                // brNextCallChanged listens for "NextCallEvent" and re-renders the PTT bar with
                // the restored contact.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("NextCallEvent"));
            }
            // Clearing the field makes one saved next call restore at most once.
            savedNextCall = null;
        }
    }

    /****************************************************************************************
     * Life cycle
     ****************************************************************************************/

    /**
     * Sets up the parts of the screen; runs once when the tabs are built.
     */
    public void initialize()
    {
        // Both helper singletons are bound to this activity before any listener can call them.
        VolumeDisplayHelper.getInstance().initialize(tabControl);
        ActionBarHelper.getInstance().initialize(tabControl);

        View pttButton = tabControl.findViewById(R.id.pttButton);
        if (pttButton != null)
        {
            pttButton.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    // ACTION_DOWN must return true so that the same gesture's UP or CANCEL reaches
                    // this listener. Both UP and CANCEL stop the key press, so a gesture taken
                    // over by a parent still ends transmission. Moves and other actions return
                    // false.
                    switch (event.getAction())
                    {
                        case MotionEvent.ACTION_DOWN:
                            RequestProxy.sendPttKeyPress();
                            return true;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            RequestProxy.stopPttKeyPress();
                            return true;
                        default:
                            return false;
                    }
                }
            });
        }
        // The volume icon is optional in the layout and opens the same dialog as the menu's volume
        // item.
        View volumeIcon = tabControl.findViewById(R.id.volumeIcon);
        if (volumeIcon != null)
        {
            volumeIcon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    VolumeDisplayHelper.getInstance().showVolumeDialog();
                }
            });
        }
        // Shows the banner at once when an emergency is already active at build time.
        updateEmergencyBanner();
    }

    /**
     * First start after sign-in: shows the state the screen was started with.
     */
    public void initializeOnFirstCreate(Intent intent)
    {
        // Defaults to false when there is no intent or no extra. The value is only logged.
        boolean registered = intent != null && intent.getBooleanExtra(MainActivity.IS_REGISTERED_PARAM, false);
        logger.debug("initializeOnFirstCreate registered {}", registered);
        ActionBarHelper.getInstance().updatePresenceIcon();
        // Fills the bar with the next call target, or with "no next call" when the session is not
        // registered.
        pttBarRenderNextPttTarget();
    }

    public void processOnPause()
    {
        // Only the volume display is paused here. The receivers are left to the unregister
        // methods.
        VolumeDisplayHelper.getInstance().onPause();
    }

    public void onResume(TabControl tabControl)
    {
        // Called with the resumed activity so that later view lookups use its views.
        this.tabControl = tabControl;
        VolumeDisplayHelper.getInstance().onResume(tabControl);
        pttBarRenderNextPttTarget();
        updateEmergencyBanner();
        // Asks for the menu to be rebuilt, so item states follow any session change made while the
        // screen was paused.
        tabControl.invalidateOptionsMenu();
    }

    public void onActivityResult(TabControl tabControl, int requestCode, int resultCode, Intent data)
    {
        // The result code and data are not read. Any return from the preferences screen triggers a
        // refresh.
        if (requestCode == USER_PREFERENCES_REQUEST)
        {
            // the key mode or the features shown may have changed
            pttBarRenderNextPttTarget();
            tabControl.invalidateOptionsMenu();
        }
    }

    /****************************************************************************************
     * Receivers
     ****************************************************************************************/

    public void registerBrReceivers()
    {
        // The static flag keeps the ten receivers from being registered twice, even across screen
        // instances.
        if (!brTCReceiversRegistered)
        {
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(tabControl.getBaseContext());
            lbm.registerReceiver(brAddToNotificationManager, new IntentFilter("addToNotificationManager"));
            lbm.registerReceiver(brTextReceived, new IntentFilter("TextMsgReceivedEvent"));
            lbm.registerReceiver(brStartScanUpdateTimer, new IntentFilter("StartScanUpdateTimerEvent"));
            lbm.registerReceiver(brScanUpdateSuccess, new IntentFilter("ScanUpdateSuccess"));
            lbm.registerReceiver(brScanUpdateFailed, new IntentFilter("ScanUpdateFailed"));

            // Four actions share one receiver, and each just re-renders the next call target.
            IntentFilter nextCallFilter = new IntentFilter("NextCallEvent");
            nextCallFilter.addAction("ScanUpdateGroupSelected");
            nextCallFilter.addAction("ScanUpdateProfileSelected");
            nextCallFilter.addAction("ContactSelectedSelected");
            lbm.registerReceiver(brNextCallChanged, nextCallFilter);

            IntentFilter pttFilter = new IntentFilter("PttStart");
            pttFilter.addAction("PttRelease");
            lbm.registerReceiver(brPtt, pttFilter);

            // Call start and end share a receiver that decides between the talker label and the
            // hang timer.
            IntentFilter callFilter = new IntentFilter("PttCallStarted");
            callFilter.addAction("PttCallEnded");
            lbm.registerReceiver(brPttCall, callFilter);

            IntentFilter emergencyFilter = new IntentFilter("EmergencyStarted");
            emergencyFilter.addAction("EmergencyEnded");
            emergencyFilter.addAction("EmergencyIsPending");
            lbm.registerReceiver(brEmergency, emergencyFilter);

            IntentFilter featureFilter = new IntentFilter("FeatureMaskChanged");
            featureFilter.addAction("StartProvisioningSpinnerMessage");
            lbm.registerReceiver(brFeatures, featureFilter);

            // Set only after all registrations, and cleared only by unregisterUIBrReceivers.
            brTCReceiversRegistered = true;
        }

        // This announcement is guarded separately, so the headset notice is sent once per instance
        // until unregisterBluetoothBrReceivers sends its counterpart.
        if (!brBtReceiversRegistered)
        {
            // lets the headset receiver pass button events on from now on
            LocalBroadcastManager.getInstance(tabControl.getBaseContext()).sendBroadcast(new Intent("tabControlActive"));
            brBtReceiversRegistered = true;
        }
    }

    public void unregisterUIBrReceivers()
    {
        if (brTCReceiversRegistered)
        {
            // An IllegalArgumentException during unregistering is logged, and the flag is still
            // cleared afterwards.
            try
            {
                LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(tabControl.getBaseContext());
                lbm.unregisterReceiver(brAddToNotificationManager);
                lbm.unregisterReceiver(brTextReceived);
                lbm.unregisterReceiver(brStartScanUpdateTimer);
                lbm.unregisterReceiver(brScanUpdateSuccess);
                lbm.unregisterReceiver(brScanUpdateFailed);
                lbm.unregisterReceiver(brNextCallChanged);
                lbm.unregisterReceiver(brPtt);
                lbm.unregisterReceiver(brPttCall);
                lbm.unregisterReceiver(brEmergency);
                lbm.unregisterReceiver(brFeatures);
            }
            catch (IllegalArgumentException e)
            {
                logger.debug(e.toString());
            }
            brTCReceiversRegistered = false;
        }
        // Runs whether or not the receivers were registered.
        ActionBarHelper.getInstance().deinitialize();
    }

    public void unregisterBluetoothBrReceivers()
    {
        if (brBtReceiversRegistered)
        {
            // Sent only after "tabControlActive", keeping the two notices paired.
            LocalBroadcastManager.getInstance(tabControl.getBaseContext()).sendBroadcast(new Intent("tabControlInActive"));
            brBtReceiversRegistered = false;
        }
    }

    private BroadcastReceiver brAddToNotificationManager = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Intents without the bundle are ignored.
            Bundle bundle = intent.getBundleExtra("EventBundle");
            if (bundle != null)
            {
                UserEvent event = (UserEvent) bundle.getSerializable("EventObject");
                // An event without a notification type is dropped, and the menu is not refreshed.
                if (event != null && event.getNtType() != null)
                {
                    NotificationDisplayHelper.getInstance().addNotification(event.getNtType(), event, false);
                    // The toast appears only for a non-null, non-empty message. The notification
                    // is added either way.
                    if (event.getMessage() != null && !event.getMessage().isEmpty())
                    {
                        showMessage(event.getMessage(), tabControl);
                    }
                    tabControl.invalidateOptionsMenu();
                }
            }
        }
    };

    /**
     * A received text waits, unopened, in the notification list; the engine's newest unopened text
     * is the one received, and the store is given it for the screen that shows it.
     */
    private BroadcastReceiver brTextReceived = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The engine's text query result may be null; the loop then runs over an empty list.
            IBeOnQueryResult result = CoreEventRequester.getTextEvents();
            BeOnTextEvent newest = null;
            for (Object text : result == null ? new ArrayList<Object>() : result.getResultList())
            {
                BeOnTextEvent event = (BeOnTextEvent) text;
                // Keeps the received text with the largest id. For example, texts with ids 4
                // (received), 7 (other reason) and 5 (received) give 5.
                if (event.getReason() == IBeOnEvent.REASON_TEXT_MESSAGE_RECV && (newest == null || event.getId() > newest.getId()))
                {
                    newest = event;
                }
            }
            if (result != null)
            {
                // The query result is handed back to the event manager once it has been scanned.
                Core.eventManager().releaseResult(result);
            }
            // When no received text exists, nothing is stored or notified.
            if (newest != null)
            {
                EventStore.getInstance().addTextEvent(newest);
                NotificationDisplayHelper.getInstance().addNotification(NtType.NT_TEXT_MSG, UserEventConverter.convert(newest), false);
                tabControl.invalidateOptionsMenu();
            }
        }
    };

    private BroadcastReceiver brStartScanUpdateTimer = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // A null dialog leaves any earlier reference in place.
            Dialog dialog = getHelper().processSendScanParams();
            if (dialog != null)
            {
                progressDialog = dialog;
            }
        }
    };

    private BroadcastReceiver brScanUpdateSuccess = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Only a toggle from the menu announces "ScanningToggled". Updates of other types only
            // refresh.
            if (ncEvType == ScanUpdateEventType.SU_TOGGLE_SCANNING)
            {
                LocalBroadcastManager.getInstance(tabControl.getBaseContext()).sendBroadcast(new Intent("ScanningToggled"));
            }
            // The type is reset before the helper runs, so nothing in that call sees the old
            // update type.
            setNcEvType(ScanUpdateEventType.SU_NONE);
            getHelper().processScanUpdateSuccess(intent, tabControl);
            // Only the reference is dropped here; the dialog itself is not dismissed in this
            // receiver.
            progressDialog = null;
            tabControl.invalidateOptionsMenu();
        }
    };

    private BroadcastReceiver brScanUpdateFailed = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // A failure also ends the update, so a later success is not read as a toggle.
            setNcEvType(ScanUpdateEventType.SU_NONE);
            getHelper().processScanUpdateFailed(intent);
            progressDialog = null;
        }
    };

    private BroadcastReceiver brNextCallChanged = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            pttBarRenderNextPttTarget();
        }
    };

    private BroadcastReceiver brPtt = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Any action other than "PttStart" counts as a release.
            pttActive = "PttStart".equals(intent.getAction());
            View pttButton = tabControl.findViewById(R.id.pttButton);
            if (pttButton != null)
            {
                pttButton.setPressed(pttActive);
            }
        }
    };

    private BroadcastReceiver brPttCall = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The event may be missing. Start still stops the timer, and end then just re-renders
            // the bar.
            CallEvent callEvent = (CallEvent) intent.getSerializableExtra("EventObject");
            boolean started = "PttCallStarted".equals(intent.getAction());
            if (started)
            {
                // A new call cancels the count-down of the previous call.
                hangTimerTracker.stopHangTimer();
            }
            // An incoming call with an event shows the talker, such as "Unit7 > Fire". Outgoing
            // calls, call ends and calls without an event fall back to the next call target.
            if (started && callEvent != null && callEvent.isIncoming())
            {
                // show who is talking until the call ends
                TextView label = (TextView) tabControl.findViewById(R.id.pttTargetLabel);
                if (label != null)
                {
                    label.setText(callEvent.getSourceName() + " > " + callEvent.getDestName());
                }
            }
            else
            {
                pttBarRenderNextPttTarget();
            }
            // The talk-back duration is in seconds. For example, 10 gives a 10000 ms hang timer,
            // and zero or less starts none.
            if (!started && callEvent != null && Core.instance().getTalkBackTimerDuration() > 0)
            {
                // the talk-back time of the system runs from now, towards the group or the caller
                callEvent.setEndTimeMsec(System.currentTimeMillis());
                callEvent.setHangTimerMsec(Core.instance().getTalkBackTimerDuration() * 1000L);
                // Only an incoming call to a non-group target counts down toward its source. Calls
                // to a group, or outgoing calls, show the destination name.
                boolean toCaller = callEvent.isIncoming() && !callEvent.getTarget().isGroupId();
                hangTimerTracker.startHangTimer(callEvent, callEvent.getHangTimerMsec(),
                        toCaller ? callEvent.getSourceName() : callEvent.getDestName());
            }
        }
    };

    private BroadcastReceiver brEmergency = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The banner visibility and the emergency menu item both depend on the emergency
            // state.
            updateEmergencyBanner();
            tabControl.invalidateOptionsMenu();
        }
    };

    private BroadcastReceiver brFeatures = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // A feature change can show or hide the soft PTT button and menu items, and the
            // provisioning message refreshes the same things.
            pttBarRenderNextPttTarget();
            tabControl.invalidateOptionsMenu();
        }
    };

    /****************************************************************************************
     * Soft PTT bar and emergency banner
     ****************************************************************************************/

    /**
     * Shows the next call target on the PTT bar; the soft PTT button is shown in the soft key
     * modes when the user may transmit.
     */
    public void pttBarRenderNextPttTarget()
    {
        TextView label = (TextView) tabControl.findViewById(R.id.pttTargetLabel);
        ImageView icon = (ImageView) tabControl.findViewById(R.id.pttTargetIcon);
        View pttButton = tabControl.findViewById(R.id.pttButton);

        if (pttButton != null)
        {
            // The button shows only when the key mode is a soft one and PTT transmit is enabled.
            // Otherwise it is removed from the layout.
            boolean softKey = KeyMode.isSoftKeyMode(Property.KeyModeSetting.value.getKeyMode())
                    && EndUserSession.isFeatureEnabled(FeatureEnabled.PTT_TRANSMIT);
            pttButton.setVisibility(softKey ? View.VISIBLE : View.GONE);
        }

        // Button visibility is still set when the label or icon is missing from the layout.
        if (label == null || icon == null)
        {
            return;
        }

        // An unregistered session is treated as having no next call.
        BeOnNextCall nextCall = EndUserSession.isRegistered() ? BeOnPersonality.getInstance().getCurrentNextCall() : null;
        if (nextCall == null)
        {
            // The icon is made invisible rather than gone, so the label keeps its position.
            label.setText(tabControl.getText(R.string.No_Next_Call));
            icon.setVisibility(View.INVISIBLE);
        }
        else
        {
            label.setText(nextCall.getTargetName());
            icon.setVisibility(View.VISIBLE);
            // Contact is checked first, then patch, and anything else gets the group icon.
            if (nextCall.getCallType() == BeOnNextCall.CallType.CT_Contact)
            {
                icon.setImageResource(R.drawable.icall);
            }
            else if (nextCall.isPatchCall())
            {
                icon.setImageResource(R.drawable.patch_call);
            }
            else
            {
                icon.setImageResource(R.drawable.groups);
            }
        }
    }

    private void updateEmergencyBanner()
    {
        View banner = tabControl.findViewById(R.id.emergLayout);
        if (banner != null)
        {
            // The banner shows only while the session is both registered and in emergency.
            boolean emergency = EndUserSession.isRegistered() && EndUserSession.isEmergency();
            banner.setVisibility(emergency ? View.VISIBLE : View.GONE);
        }
    }

    /****************************************************************************************
     * Hang timer
     ****************************************************************************************/

    public TabCtrlTimerImpl createHangTmr(long pendingMsec, long timeoutMsec)
    {
        return new TabCtrlTimerImpl(pendingMsec, timeoutMsec);
    }

    /**
     * Counts down the hang time after a call, showing its target and the seconds left on the PTT
     * bar; at the end the bar shows the next call target again.
     */
    public class TabCtrlTimerImpl extends CountDownTimer
    {
        /**
         * Empty until setNcString is called, so the count-down label is then just " (n)".
         */
        private String ncString = "";
        private long ticksLeft;
        private final long timeoutMsec;

        public TabCtrlTimerImpl(long pendingMsec, long timeoutMsec)
        {
            // Ticks each second over the whole pending time.
            super(pendingMsec, 1000);
            // Starts at the full time, so getTicksLeft reports it before the first tick.
            this.ticksLeft = pendingMsec;
            // Only logged, in StartTimer.
            this.timeoutMsec = timeoutMsec;
        }

        public void setNcString(String ncString)
        {
            this.ncString = ncString;
        }

        public String getNcString()
        {
            return ncString;
        }

        public void StartTimer()
        {
            logger.debug("hang timer {} of {} ms for {}", ticksLeft, timeoutMsec, ncString);
            start();
        }

        public void stopTimer()
        {
            cancel();
        }

        public long getTicksLeft()
        {
            return ticksLeft;
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            ticksLeft = millisUntilFinished;
            TextView label = (TextView) tabControl.findViewById(R.id.pttTargetLabel);
            if (label != null)
            {
                // Whole seconds are taken by integer division. For example, "Fire" with 9400 ms
                // left reads "Fire (9)".
                label.setText(ncString + " (" + (millisUntilFinished / 1000) + ")");
            }
        }

        @Override
        public void onFinish()
        {
            // At the end the label returns to the next call target.
            ticksLeft = 0;
            pttBarRenderNextPttTarget();
        }
    }

    /****************************************************************************************
     * Options menu
     ****************************************************************************************/

    public boolean onCreateOptionsMenu(Menu menu)
    {
        tabControl.getMenuInflater().inflate(R.menu.tabcontrol_menu, menu);
        return true;
    }

    public void onPrepareOptionsMenu(Menu menu, TabControl.TabTypePhone tabTypePhone)
    {
        // Saved so that a later sort/filter selection acts on the tab this menu was built for.
        currentTabType = tabTypePhone;
        boolean registered = EndUserSession.isRegistered();

        // Presence is visible with its feature but enabled only while registered. Its icon follows
        // the current presence.
        MenuItem item = menu.findItem(R.id.menuPresence);
        item.setVisible(EndUserSession.isFeatureEnabled(FeatureEnabled.PRESENCE_AND_LOCATION));
        item.setEnabled(registered);
        item.setIcon(ActionBarHelper.getInstance().getPresenceIconResourceId());

        menu.findItem(R.id.menuEmergency).setEnabled(registered && EndUserSession.canRaiseEmergency());

        boolean userScanning = EndUserSession.isFeatureEnabled(FeatureEnabled.USER_DEFINED_SCANNING);
        item = menu.findItem(R.id.menuScanning);
        item.setVisible(userScanning);
        // Disabled while the core locks scanning. The title offers the opposite of the current
        // scanning state, and "on" while unregistered.
        item.setEnabled(registered && !Core.instance().isScanningLocked());
        item.setTitle(registered && BeOnPersonality.getInstance().isScanningEnabled()
                ? R.string.Menu_Scanning_Off : R.string.Menu_Scanning_On);

        item = menu.findItem(R.id.menuChangeScanning);
        // Changing the scan list is offered only on the groups and profiles tabs.
        item.setVisible(userScanning && (tabTypePhone == TabControl.TabTypePhone.GROUPS_TAB
                || tabTypePhone == TabControl.TabTypePhone.PROFILES_TAB));
        item.setEnabled(registered);

        item = menu.findItem(R.id.menuSortFilter);
        // Only the contacts and events tabs have sort/filter bars. The title reflects whether the
        // bar is showing.
        if (tabTypePhone == TabControl.TabTypePhone.CONTACTS_TAB)
        {
            item.setVisible(true);
            item.setTitle(ContactsTabCommon.isSortFilterShowing() ? R.string.Menu_Hide_Sort_Filter : R.string.Menu_Show_Sort_Filter);
        }
        else if (tabTypePhone == TabControl.TabTypePhone.EVENTS_TAB)
        {
            item.setVisible(true);
            item.setTitle(EventsTabCommon.isSortFilterShowing() ? R.string.Menu_Hide_Sort_Filter : R.string.Menu_Show_Sort_Filter);
        }
        else
        {
            item.setVisible(false);
        }

        menu.findItem(R.id.menuDeleteAllContacts).setVisible(tabTypePhone == TabControl.TabTypePhone.CONTACTS_TAB);

        // Enabled only when at least one notification is held.
        menu.findItem(R.id.menuNotifications).setEnabled(NotificationDisplayHelper.getInstance().getNtCount() > 0);

        menu.findItem(R.id.menuSettings).setEnabled(EndUserSession.isFeatureEnabled(FeatureEnabled.USER_PREFERENCES));
    }

    /**
     * Called by the tabs when they come to the front; the menu is built again for that tab.
     */
    public void onPrepareOptionsMenuCustom(String currentTab)
    {
        // Maps the tab's tag to its type before the menu is rebuilt for it.
        currentTabType = TabControl.TabTypePhone.getTabTypeByTag(tabControl.getBaseContext(), currentTab);
        tabControl.invalidateOptionsMenu();
    }

    public boolean onMenuItemSelected(int featureId, MenuItem item)
    {
        Activity currentTab = tabControl.getCurrentActivity();
        // Falls back to the tab host when no tab activity is current. The contacts confirm dialog
        // uses this context.
        Context menuContext = currentTab != null ? currentTab : tabControl;

        int id = item.getItemId();
        if (id == R.id.menuPresence)
        {
            ActionBarHelper.getInstance().showPresenceDialog();
        }
        else if (id == R.id.menuEmergency)
        {
            ActionBarHelper.getInstance().startEmergencyDistress(false);
        }
        else if (id == R.id.menuScanning)
        {
            // Stores the opposite of the present scanning state. brStartScanUpdateTimer then
            // starts the update through the helper.
            pendingScanningEnabled = !BeOnPersonality.getInstance().isScanningEnabled();
            LocalBroadcastManager.getInstance(tabControl.getBaseContext()).sendBroadcast(new Intent("StartScanUpdateTimerEvent"));
        }
        else if (id == R.id.menuChangeScanning)
        {
            tabControl.startActivity(new Intent(tabControl, ChangeScanningActivity.class));
        }
        else if (id == R.id.menuSortFilter)
        {
            // On other tabs the sort/filter item does nothing but still counts as handled.
            if (currentTabType == TabControl.TabTypePhone.CONTACTS_TAB)
            {
                ContactsTabCommon.showHideSortFilterWidgets(!ContactsTabCommon.isSortFilterShowing());
            }
            else if (currentTabType == TabControl.TabTypePhone.EVENTS_TAB)
            {
                EventsTabCommon.showHideSortFilterWidgets(!EventsTabCommon.isSortFilterShowing());
            }
        }
        else if (id == R.id.menuDeleteAllContacts)
        {
            // Asks for confirmation before deleting all contacts, passing -1 to the confirm
            // dialog.
            ContactsTabCommon.showConfirmDialog(tabControl.getText(R.string.Delete_All_Contacts_Confirm).toString(), -1, menuContext);
        }
        else if (id == R.id.menuNotifications)
        {
            tabControl.startActivity(new Intent(tabControl, NotificationList.class));
        }
        else if (id == R.id.menuVolume)
        {
            VolumeDisplayHelper.getInstance().showVolumeDialog();
        }
        else if (id == R.id.menuSettings)
        {
            // Started for a result so that onActivityResult can refresh the bar and the menu
            // afterwards.
            tabControl.startActivityForResult(new Intent(tabControl, UserPreferences.class), USER_PREFERENCES_REQUEST);
        }
        else if (id == R.id.menuSignOut)
        {
            // MainActivity has unregistered its EndUserSignOut receiver by now: a new one in a new task
            // signs out, and exits once the start-up's core init (a new ResponseBroadcaster) completes
            tabControl.stopService(new Intent(tabControl, ResponseBroadcaster.class));
            tabControl.startActivity(new Intent(tabControl, MainActivity.class).putExtra("signOut", true)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            // Closes this screen once the new task has been started.
            tabControl.finish();
        }
        else
        {
            // Returns false for an unknown item so that the caller can handle it.
            return false;
        }
        return true;
    }
}
