/*
 * Fills a group list adapter from the BeOnPersonality groups and keeps its selected row in step
 * with the active group. It reloads the list in response to local broadcasts about scanning,
 * profiles, personality, emergencies, encryption keys and provisioning. Users pick a group through
 * selectListItem, which shows a progress dialog closed by fallback timers. A context menu or a
 * popup dialog routes actions through onContextItemSelected to video sharing, history, text
 * messaging or a group-members lookup. The members lookup shares state with the receivers: a
 * static progress dialog, a static waiting flag and a 15-second CountDownTimer, closed by a
 * members broadcast, a failure broadcast or the timer's end. No receiver fires until
 * registerBrReceivers is called, and unregisterBrReceivers removes them again.
 */
package com.bridenia.rf.beonptt.android.ui.tabs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.lib.converters.GroupConverter;
import app.lib.requests.RequestProxy;
import app.lib.settings.Property;
import app.lib.user.EndUserSession;
import app.lib.user.FeatureEnabled;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.core.BeOnGroupId;
import com.bridenia.rf.bbptt.core.BeOnGroupInProfile;
import com.bridenia.rf.bbptt.core.BeOnGroupMembership;
import com.bridenia.rf.bbptt.core.BeOnInterestedUeData;
import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.BeOnProgressDialog;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.helper.BaseContextHelper;
import com.bridenia.rf.beonptt.android.ui.helper.EventContextHelper;
import com.bridenia.rf.beonptt.android.ui.subforms.ShowGroupMembers;
import com.bridenia.rf.beonptt.android.ui.subforms.VideoShareActivity;
import com.bridenia.rf.beonptt.core.common.events.BeOnEmergencyEvent;
import com.bridenia.rf.beonptt.core.common.events.BeOnGroupMembersEvent;
import com.bridenia.rf.beonptt.core.common.types.BeOnContact;
import com.bridenia.rf.beonptt.core.common.types.BeOnGroup;
import com.bridenia.rf.beonptt.core.common.types.BeOnNextCall;
import com.bridenia.rf.beonptt.core.common.types.BeOnPersonality;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Expected call order: construct with an Activity context (many methods cast it), call
 * registerBrReceivers, call initTabData to get the adapter for the list, and call
 * unregisterBrReceivers when the tab goes away.
 */
public class GroupsTabCommon
{
    private static final Logger logger = Logger.getLogger(GroupsTabCommon.class.getSimpleName());

    /**
     * Broadcast action that brGroupMembersUpdate listens for; subscribeToCurrentGroup also builds
     * an intent with this action when members are already cached.
     */
    public static final String GROUP_MEMBERS_RECEIVED = "GroupMembersReceived";
    public static final String GROUP_SEND_TEXT_MSG = "GroupSendTextMsg";
    public static final String PUT_EXTRA_GROUP_NAME = "groupName";
    public static final String PUT_EXTRA_GROUP_WACN = "groupWacn";
    public static final String PUT_EXTRA_VOICE_GROUP_ID = "voiceGroupId";
    public static final String PUT_EXTRA_GROUP_REGION_ID = "groupRegionId";

    /**
     * Passed as the last argument of sendTextMessage when a group text is started from this tab.
     */
    private static final int DEFAULT_GROUP_ID = -1;

    /**
     * Static, so one dialog reference is shared by every instance, by the static
     * dismissProgressDialog and by both the group-switch and the members-lookup flows.
     */
    public static ProgressDialog progressDialog = null;
    /**
     * Besides holding the dialog, a non-null value tells brEncryptionChangesDetected that an
     * encryption refresh is already in progress.
     */
    private static ProgressDialog encProgressDialog = null;
    private Context context;
    private BroadcastReceiver brScanGroupUpdate;
    private BroadcastReceiver brScanProfileUpdate;
    private BroadcastReceiver brScanPersonalityUpdate;
    private BroadcastReceiver brScanToggleScanUpdate;
    private BroadcastReceiver brPssPersonalityUpdate;
    public BroadcastReceiver brStatusReceiver;
    private static boolean didWeSetScanEnableYet = false;

    private static Timer inThirtySeconds;
    private static TimerTask runInThirtySeconds;

    private BroadcastReceiver brGroupMembersUpdate;
    private BroadcastReceiver brGetGroupMembersFailure;
    private BroadcastReceiver brEmergencyStarted;
    private BroadcastReceiver brEmergencyStartFailed;
    private BroadcastReceiver brEmergencyCanceled;
    private BroadcastReceiver brEmergencyCancelFailed;

    private BroadcastReceiver brEncryptionChangesDetected;

    private BroadcastReceiver brProvisioningUpdate;
    private BroadcastReceiver brPatchSimulselect;

    private GroupAdapter gAdapter = null;

    /**
     * Guards against registering or unregistering the same receivers twice with
     * LocalBroadcastManager.
     */
    private boolean brGTReceiversRegistered = false;

    /**
     * Non-null only while a members lookup started from the context menu is pending; the failure
     * receiver relies on this to tell whether the failure belongs to this tab.
     */
    private GroupPresenceTimerImpl gTimer = null;
    private String GroupNameForGroupPresenceTimerImpl = null;
    private EncryptionStatusUpdateTimerImpl eTimer = null;
    /**
     * Cached scanning-enabled groups handed to the adapter; loadGroups refetches it only under the
     * conditions it checks.
     */
    private List<BeOnGroup> groupsListScanningEnabled;
    /**
     * Set just before a members lookup and cleared when the members screen is opened, so a members
     * broadcast that nobody asked for does not open the screen.
     */
    private static boolean isWaitingForGroupMembers;
    /**
     * Overwritten by each loadGroups call with the personality's active profile id, which is a
     * different value from the Core profile index given to the adapter.
     */
    public int profileId = -1;
    private BaseContextHelper contextMenuHelper = null;

    /**
     * Only builds the receivers; none of them runs until registerBrReceivers adds them to
     * LocalBroadcastManager.
     */
    public GroupsTabCommon(Context context)
    {
        this.context = context;

        brScanProfileUpdate = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, final Intent intent)
            {
                // A missing extra counts as false, so by default the broadcast is treated as a
                // scan-list change and the list is reloaded.
                boolean reasonIsntScanlistUpdate = false;
                if(intent.hasExtra("reasonIsntScanlistUpdate"))
                {
                    reasonIsntScanlistUpdate = intent.getBooleanExtra("reasonIsntScanlistUpdate", false);
                }

                logger.error("Received a profile update in groups tab, should we ignore this request? {}", reasonIsntScanlistUpdate);
                if (!reasonIsntScanlistUpdate)
                {
                    // toggle true makes loadGroups send ScanUpdateGroupSelected afterwards;
                    // brScanGroupUpdate then reloads once more with toggle false, so the chain
                    // stops after two reloads.
                    loadGroups(true, 2);
                }
            }
        };

        brScanGroupUpdate = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, final Intent intent)
            {
                boolean reasonIsntScanlistUpdate = false;
                if(intent.hasExtra("reasonIsntScanlistUpdate"))
                {
                    reasonIsntScanlistUpdate = intent.getBooleanExtra("reasonIsntScanlistUpdate", false);
                }

                logger.error("Received a profile update in groups tab, should we ignore this request? {}", reasonIsntScanlistUpdate);
                if (!reasonIsntScanlistUpdate)
                {
                    // Only when the sender named a group and a group is already selected; the
                    // selected group's voice id is the fallback value for the extra.
                    if (intent.hasExtra("passedGroup") && BeOnPersonality.getInstance().getSelectedGroup() != null)
                    {
                        logger.error(" Setting next call by changing the group");
                        int searchFor = intent.getIntExtra("passedGroup", (int) BeOnPersonality.getInstance().getSelectedGroup().getGroupId().getVoiceGroupId());
                        BeOnGroupInProfile emergGroup = BeOnPersonality.getInstance().getGroupById(searchFor);
                        BeOnGroup theGroup = null;
                        if(emergGroup != null)
                        {
                            theGroup = GroupConverter.convert(emergGroup);
                        }

                        logger.error("PAsses group ID: {}", searchFor);

                        if (theGroup != null)
                        {
                            // Finds the index of the requested voice group id in getAllGroups; if
                            // no entry matches, currentEntry stays -1 and the selection is left
                            // unchanged.
                            int currentEntry = -1;
                            List<BeOnGroup> currentGroups = BeOnPersonality.getInstance().getAllGroups();

                            for(int i = 0; i < currentGroups.size(); i++)
                            {
                                if(currentGroups.get(i).getGroupId().getVoiceGroupId() == searchFor)
                                {
                                    currentEntry = i;
                                    break;
                                }
                            }


                            if (currentEntry >= 0)
                            {
                                gAdapter.setSelectedPosition(currentEntry);
                            }
                        }
                    }

                    // Reloads with i equal to 1, which also makes loadGroups refetch the
                    // scanning-enabled list and recompute the selected row.
                    didWeSetScanEnableYet = false;
                    loadGroups(false, 1);
                }
            }
        };

        brScanPersonalityUpdate = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, final Intent intent)
            {
                loadGroups(false, 3);
            }
        };

        brPssPersonalityUpdate = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, final Intent intent)
            {
                loadGroups(false, 4);
            }
        };

        brScanToggleScanUpdate = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, final Intent intent)
            {
                boolean reasonIsntScanlistUpdate = false;
                if(intent.hasExtra("reasonIsntScanlistUpdate"))
                {
                    reasonIsntScanlistUpdate = intent.getBooleanExtra("reasonIsntScanlistUpdate", false);
                }

                if (!reasonIsntScanlistUpdate)
                {
                    loadGroups(false, 5);
                }
            }
        };

        brStatusReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, final Intent intent)
            {
                // Redraws the rows without reloading the group data.
                gAdapter.notifyDataSetChanged();
            }
        };

        brGroupMembersUpdate = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, final Intent intent)
            {
                Bundle eventBundle = intent.getBundleExtra("EventBundle");
                if (eventBundle != null)
                {
                    BeOnGroupMembersEvent event = (BeOnGroupMembersEvent) eventBundle.get("EventObject");
                    if(event != null)
                    {
                        logger.info("Got membership {} {}", event.getMemberData().size(), event.getTotalNumUEs());
                        // The list counts as complete once it holds as many entries as
                        // getTotalNumUEs or at least 500 entries; for example, 500 entries out of
                        // a total of 800 close the lookup. Partial updates below both limits are
                        // ignored.
                        if (event.getMemberData().size() >= event.getTotalNumUEs() || (event.getMemberData().size() >= 500))
                        {
                            stopGroupPresenceTimer();

                            if (progressDialog != null)
                            {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }

                            // The dialog and timer are torn down for any complete list, but the
                            // members screen opens only if this tab asked for it.
                            if(isWaitingForGroupMembers)
                            {
                                isWaitingForGroupMembers = false;
                                showGroupsMembers(intent);
                            }
                        }
                    }
                }
            }
        };

        brGetGroupMembersFailure = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, final Intent intent)
            {
                // Expects an EventBundle extra whose EventObject is a String, which is inserted
                // into the error message.
                Object failureReason = intent.getExtras().get("EventBundle");

                Bundle failureReasonBundle = (Bundle) failureReason;
                String vgi = (String) failureReasonBundle.getSerializable("EventObject");

                // The message is shown only when this tab's own presence timer is running, that
                // is, while a members lookup it started is still pending.
                if (GroupsTabCommon.this.gTimer != null)
                {
                    TabControlCommon.showMessage(String.format(GroupsTabCommon.this.context.getText(R.string.Unable_To_Show_Group_Members).toString(), vgi), GroupsTabCommon.this.context);
                    logger.debug("Get group members failed");
                    GroupsTabCommon.this.stopGroupPresenceTimer();
                    if (progressDialog != null)
                    {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
            }
        };

        brEmergencyStarted = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, final Intent intent)
            {
                processEmergencyStarted(intent);
            }
        };

        brEmergencyStartFailed = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, final Intent intent)
            {
                loadGroups(false, 6);
            }
        };

        brEmergencyCanceled = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, final Intent intent)
            {
                loadGroups(false, 7);
            }
        };

        brEmergencyCancelFailed = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, final Intent intent)
            {
                loadGroups(false, 8);
            }
        };

        brEncryptionChangesDetected = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, final Intent intent)
            {
                // Key-change broadcasts that arrive while the encryption dialog is up are ignored,
                // because the dialog reference is used as the busy flag.
                if (encProgressDialog == null)
                {
                    loadGroups(false, 9);

                    encProgressDialog = ProgressDialog.show(
                            GroupsTabCommon.this.context, "", ((Activity) GroupsTabCommon.this.context).getText(R.string.Updating_Encryption_Status).toString(), true);

                    // The timer runs for 1000 ms with 500 ms ticks that do nothing; its onFinish
                    // closes the dialog, refreshes the rows and shows a toast.
                    startEncryptionStatusUpdateTimer(1000, 500);
                }
            }
        };

        brProvisioningUpdate = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, final Intent intent)
            {
                logger.info("Groups: Refresh groups list provisioning update");
                // Creates the adapter first if needed, so a provisioning event that arrives before
                // initTabData still has a list to fill.
                getGAdapter();
                loadGroups(false, 12);
            }
        };

        brPatchSimulselect = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, final Intent intent)
            {
                logger.info("Groups: Refresh groups list provisioning update");
                getGAdapter();
                loadGroups(false, 12);
            }
        };

    }

    /**
     * Creates the adapter lazily and resets the static members-waiting flag at that moment, so a
     * lookup left pending by an earlier instance does not open the members screen for this one.
     */
    protected GroupAdapter getGAdapter()
    {
        if (gAdapter == null)
        {
            isWaitingForGroupMembers = false;
            gAdapter = new GroupAdapter(context,
                                        R.layout.groupitem,
                                        R.id.groupName, false, false
            );
        }
        return gAdapter;
    }

    /**
     * Creates the helper on first use and reuses it afterwards.
     */
    private BaseContextHelper getContextMenuHelper()
    {
        if (contextMenuHelper == null)
        {
            contextMenuHelper = new BaseContextHelper(context);
        }
        return contextMenuHelper;
    }

    /**
     * Every receiver listens on LocalBroadcastManager, so only broadcasts sent within this app
     * through that manager reach them.
     */
    public void registerBrReceivers()
    {
        if (!brGTReceiversRegistered)
        {
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(GroupsTabCommon.this.context);
            lbm.registerReceiver(brScanProfileUpdate,
                    new IntentFilter("ScanUpdateProfileSelected"));
            lbm.registerReceiver(brScanGroupUpdate,
                    new IntentFilter("ScanUpdateGroupSelected"));
            lbm.registerReceiver(brScanPersonalityUpdate,
                    new IntentFilter("PersonalityUpdateEvent"));
            lbm.registerReceiver(brPssPersonalityUpdate,
                    new IntentFilter("PersonalityUpdateEndEventPss"));
            lbm.registerReceiver(brScanToggleScanUpdate,
                    new IntentFilter("ScanningToggled"));
            lbm.registerReceiver(brGroupMembersUpdate,
                    new IntentFilter(GROUP_MEMBERS_RECEIVED));
            lbm.registerReceiver(brGetGroupMembersFailure,
                    new IntentFilter("GetGroupMembersFailed"));
            lbm.registerReceiver(brStatusReceiver,
                    new IntentFilter("VideoStatusReceiver"));
            lbm.registerReceiver(brEmergencyStarted,
                    new IntentFilter("EmergencyStarted"));
            lbm.registerReceiver(brEmergencyStartFailed,
                    new IntentFilter("EmergencyStartFailed"));
            lbm.registerReceiver(brEmergencyCanceled,
                    new IntentFilter("EmergencyEnded"));
            lbm.registerReceiver(brEmergencyCancelFailed,
                    new IntentFilter("EmergencyCancelFailed"));
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("KeyChangesSuccess");
            intentFilter.addAction("KmtRegistrationComplete");
            // Both key-change success and key-management registration completion go to the same
            // encryption refresh receiver.
            lbm.registerReceiver(brEncryptionChangesDetected, intentFilter);
            lbm.registerReceiver(brProvisioningUpdate,
                    new IntentFilter("StartProvisioningSpinnerMessage"));
            lbm.registerReceiver(brPatchSimulselect,
                    new IntentFilter("eventPatchSimulselect"));

            brGTReceiversRegistered = true;
        }
    }

    /**
     * An IllegalArgumentException from unregisterReceiver is only logged, so the flag is not reset
     * in that case.
     */
    public void unregisterBrReceivers()
    {
        try
        {
            if (brGTReceiversRegistered)
            {
                LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(GroupsTabCommon.this.context);
                lbm.unregisterReceiver(brScanProfileUpdate);
                lbm.unregisterReceiver(brScanGroupUpdate);
                lbm.unregisterReceiver(brScanPersonalityUpdate);
                lbm.unregisterReceiver(brPssPersonalityUpdate);
                lbm.unregisterReceiver(brScanToggleScanUpdate);
                lbm.unregisterReceiver(brGroupMembersUpdate);
                lbm.unregisterReceiver(brGetGroupMembersFailure);
                lbm.unregisterReceiver(brStatusReceiver);
                lbm.unregisterReceiver(brEmergencyStarted);
                lbm.unregisterReceiver(brEmergencyStartFailed);
                lbm.unregisterReceiver(brEmergencyCanceled);
                lbm.unregisterReceiver(brEmergencyCancelFailed);
                lbm.unregisterReceiver(brEncryptionChangesDetected);
                lbm.unregisterReceiver(brProvisioningUpdate);
                lbm.unregisterReceiver(brPatchSimulselect);

                brGTReceiversRegistered = false;
            }
        }
        catch (IllegalArgumentException iae)
        {
            logger.debug(iae.toString());
        }
    }

    /**
     * Returns the same adapter instance on every call, after filling it with the current groups.
     */
    public ListAdapter initTabData()
    {
        getGAdapter();
        loadGroups(false, 10);
        return gAdapter;
    }

    /**
     * Rebuilds the adapter rows from scratch. i only tags the caller in the log, except that 1
     * also forces a refetch of the scanning-enabled list; toggle makes the method send
     * ScanUpdateGroupSelected after filling the list.
     */
    public void loadGroups(boolean toggle, int i)
    {
        logger.error("Load groups was called by {}", i);
        List<BeOnGroup> allGroups = BeOnPersonality.getInstance().getAllGroups();
        BeOnGroup selectedGroup = new BeOnGroup();

        //remove anything with null
        allGroups.removeAll(Collections.singleton(null));
        getGAdapter();
        // The adapter gets Core's selected profile index while the profileId field below gets the
        // personality's active profile id.
        Integer profileId = Core.instance().getSelectedProfileIndex();
        gAdapter.setProfileDbId(profileId);
        gAdapter.clear();

        int selectedPos = 0;

        BeOnGroupInProfile bg = null;

        GroupsTabCommon.this.profileId = BeOnPersonality.getInstance().getActiveProfileId();

        // Refetches when forced by i equal to 1, when nothing is cached yet, or when the sizes
        // differ; for example, 12 groups against 11 cached entries triggers a refetch.
        if (i == 1 || groupsListScanningEnabled == null || (groupsListScanningEnabled != null && groupsListScanningEnabled.size() != allGroups.size()))
        {
            groupsListScanningEnabled = BeOnPersonality.getInstance().getAllGroupsScanningEnabled();

            //remove anything with null
            groupsListScanningEnabled.removeAll(Collections.singleton(null));
        }

        if (groupsListScanningEnabled != null)
        {
            gAdapter.setGroupsListScanningEnabled(groupsListScanningEnabled);
        }

        // With no groups or no selected group, the adapter stays empty and selectedPos is never
        // applied.
        if (!allGroups.isEmpty() && BeOnPersonality.getInstance().getSelectedGroup() != null)
        {
            // A resolvable Property.GroupId takes priority over the personality's selected group
            // when deciding which row to highlight.
            if(Property.GroupId.value != null && Property.GroupId.value.getInteger() != null)
            {
                bg = BeOnPersonality.getInstance().getGroupById((int)Property.GroupId.value.getInteger());
            }
            long currentVoiceGroupId = bg == null ? BeOnPersonality.getInstance().getSelectedGroup().getGroupId().getVoiceGroupId() : GroupConverter.convert(bg).getGroupId().getVoiceGroupId();

            // counter moves forward only for groups put into the adapter, so groups skipped, such
            // as a voice group id of 0, do not shift selectedPos off the adapter's rows.
            int counter = 0;
            for (BeOnGroup g : allGroups)
            {
                if (g != null && g.getGroupId().getVoiceGroupId() != 0)
                {
                    gAdapter.add(g);
                    if (g.getGroupId().getVoiceGroupId() == currentVoiceGroupId)
                    {
                        selectedPos = counter;
                        selectedGroup = g;
                    }
                    counter++;
                }
            }

            // If no row matches the current voice group id, the first row (position 0) is
            // highlighted.
            gAdapter.setSelectedPosition(selectedPos);

            if(toggle)
            {
                Intent intent = new Intent("ScanUpdateGroupSelected");
                LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
                lbm.sendBroadcast(intent);
            }
        }

        // selectedGroup starts as a new empty BeOnGroup rather than null, so this branch depends
        // only on the HomeTab flag; when no row matched, the empty group is what gets subscribed.
        if (HomeTab.shouldReloadMapFromGroupTab && selectedGroup != null)
        {
            BeOnPersonality.getInstance().clearSubscribed();
            BeOnPersonality.getInstance().addSubscribedGroup(selectedGroup);
            HomeTab.loadMap();
        }

        // fallback timer to dismiss the progress dialog
        TimerTask dismissProgress = new TimerTask()
        {
            @Override
            public void run()
            {
            	dismissProgressDialog();
            }
        };
        // Each call starts a new one-shot Timer that runs dismissProgressDialog after 2 seconds,
        // which also cancels the 30-second fallback from selectListItem. The task runs on the
        // Timer's own thread.
        Timer timer = new Timer();
        timer.schedule(dismissProgress, 2000);

    }

    /**
     * Tapping the already highlighted row while a group call is the next call does nothing;
     * otherwise the group is switched, or a warning toast is shown if the user is not registered.
     */
    public void selectListItem(int position)
    {
        boolean isGroupCall = BeOnPersonality.getInstance().getCurrentNextCall().getCallType() == BeOnNextCall.CallType.CT_Group;

        if (gAdapter.getSelectedPosition() == position && isGroupCall)
        {
            return;
        }

        // Only switch groups while registered
        boolean registered = EndUserSession.isRegistered();
        if (registered)
        {
            BeOnGroup g = gAdapter.getItem(position);
            if (g != null)
            {
                // When scanning is locked, the group is still switched but no progress dialog or
                // fallback timer is started.
                if (!Core.instance().isScanningLocked())
                {
                    createProgressDialog("Updating active group...");
                    // fallback timer to dismiss the progress dialog
                    runInThirtySeconds = new TimerTask()
                    {
                        @Override
                        public void run()
                        {
                            dismissProgressDialog();
                        }
                    };
                    // Created after createProgressDialog, because that method calls
                    // dismissProgressDialog, which would cancel a timer started earlier.
                    inThirtySeconds = new Timer();
                    inThirtySeconds.schedule(runInThirtySeconds, 30000);
                }

                // The row is highlighted right away, before the personality has switched the
                // active group.
                gAdapter.setSelectedPosition(position);
                BaseTab.groupSelected(g, context);
                BeOnPersonality.getInstance().setProfileSelectedGroup(g.getGroupId().getVoiceGroupId(), context);
            }
        }
        else
        {
            Toast messageRegistration = Toast.makeText(GroupsTabCommon.this.context,
                    ((Activity) GroupsTabCommon.this.context).getText(R.string.Process_Request_Warning),
                    Toast.LENGTH_LONG);
            messageRegistration.show();
        }
    }

    /**
     * Returns null and shows nothing when the Activity is finishing.
     */
    public Dialog createProgressDialog(String message)
    {
        logger.debug("Displaying the PROGRESS_UPDATING_DIALOG");
        // Any earlier dialog and its 30-second fallback timer are cleared first, so only one
        // progress dialog is held at a time.
        dismissProgressDialog();
        if(!((Activity)GroupsTabCommon.this.context).isFinishing())
        {
            progressDialog = new BeOnProgressDialog(GroupsTabCommon.this.context, message);
            progressDialog.show();
            return progressDialog;
        }
        else
        {
            return null;
        }
    }

    /**
     * Returns true only when a showing dialog was dismissed; a dialog that exists but is not
     * showing is kept referenced and false is returned.
     */
    public static boolean dismissProgressDialog()
    {
        boolean dialogDismissed = false;

        // Cancelling both the task and the Timer, then purging, releases the 30-second fallback so
        // it cannot fire after an earlier dismissal.
        if (runInThirtySeconds != null && inThirtySeconds != null)
        {
            runInThirtySeconds.cancel();
            runInThirtySeconds = null;
            inThirtySeconds.cancel();
            inThirtySeconds.purge();
            inThirtySeconds = null;
        }

        if (progressDialog != null)
        {
            if(progressDialog.isShowing())
            {
                logger.debug("Dismissing the PROGRESS_UPDATING_DIALOG");
                progressDialog.dismiss();
                progressDialog = null;
                dialogDismissed = true;
            }
        }
        return dialogDismissed;
    }

    /**
     * Inflates the group context menu, sets the enabled state of the members and text items, and
     * then applies the video rule through toggleVideoOptions.
     */
    public void onCreateContextMenu(ContextMenu menu, ContextMenu.ContextMenuInfo menuInfo)
    {
        MenuInflater menuInf = ((Activity) GroupsTabCommon.this.context).getMenuInflater();
        menuInf.inflate(R.menu.group_context_menu, menu);

        MenuItem item = menu.findItem(R.id.showGroupMembers);
        boolean menuItemStatus = EndUserSession.isFeatureEnabled(FeatureEnabled.PRESENCE_AND_LOCATION);
        item.setEnabled(menuItemStatus);
        item.setEnabled(true);

        item = menu.findItem(R.id.sendGroupText);
        menuItemStatus = EndUserSession.isFeatureEnabled(FeatureEnabled.TEXT_MESSAGING);
        item.setEnabled(menuItemStatus);
        item.setEnabled(true);

        toggleVideoOptions(menu);
    }

    /**
     * Shows the same actions as the context menu in a popup dialog; each button closes the dialog
     * first and then dispatches through onContextItemSelected with the captured list position.
     */
    public void showGroupMenuDialog(final int listPosition)
    {
        final Dialog myDialog = new Dialog((Activity) GroupsTabCommon.this.context);
        myDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.setContentView(R.layout.groups_menu_dialog);

        // The dialog takes 70% of the screen width; for example, 1080 pixels gives a width of 756.
        int width = (int) (((Activity) GroupsTabCommon.this.context).getResources().getDisplayMetrics().widthPixels * 0.70);

        myDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        myDialog.findViewById(R.id.showGroupMembers).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                myDialog.dismiss();
                onContextItemSelected(R.id.showGroupMembers, listPosition);
            }
        });

        myDialog.findViewById(R.id.sendGroupText).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                myDialog.dismiss();
                onContextItemSelected(R.id.sendGroupText, listPosition);
            }
        });

        myDialog.findViewById(R.id.showHistory).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                myDialog.dismiss();
                onContextItemSelected(R.id.showHistory, listPosition);
            }
        });

        myDialog.findViewById(R.id.broadcastVideo).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                myDialog.dismiss();
                onContextItemSelected(R.id.broadcastVideo, listPosition);
            }
        });

        // video is offered only when the feature is enabled and a video address is configured
        boolean visible = EndUserSession.isFeatureEnabled(FeatureEnabled.VIDEO)
                && !Property.VideoAddress.value.getString().isEmpty();

        // Uses the same rule as toggleVideoOptions, with GONE so the hidden button takes no space.
        if (!visible)
        {
            myDialog.findViewById(R.id.broadcastVideo).setVisibility(View.GONE);
        }
        else
        {
            myDialog.findViewById(R.id.broadcastVideo).setVisibility(View.VISIBLE);
        }

        myDialog.findViewById(R.id.showGroupMembers).setEnabled(EndUserSession.isFeatureEnabled(FeatureEnabled.PRESENCE_AND_LOCATION));
        myDialog.findViewById(R.id.showGroupMembers).setEnabled(true);
        myDialog.findViewById(R.id.sendGroupText).setEnabled(EndUserSession.isFeatureEnabled(FeatureEnabled.TEXT_MESSAGING));
        myDialog.findViewById(R.id.sendGroupText).setEnabled(true);

        myDialog.show();
    }

    /**
     * Uses cached membership when it has at least one interested UE and opens the members screen
     * directly. Otherwise it asks RequestProxy for a one-time subscription, and
     * brGroupMembersUpdate opens the screen when a GROUP_MEMBERS_RECEIVED broadcast arrives while
     * the waiting flag is set.
     */
    public void subscribeToCurrentGroup(com.bridenia.rf.bbptt.core.BeOnGroup group)
    {
        BeOnGroupMembership membership = Core.subscriptionManager().getGroupMembership(group);

        if (membership != null && membership.getInterestedUeData().length > 0)
        {
            Bundle eventBundle = new Bundle();
            ArrayList<BeOnContact> matchedContacts = new ArrayList<BeOnContact>();

            // Each interested UE's user id is looked up in the personality's contacts, keeping the
            // same order as the UE data.
            for (BeOnInterestedUeData id : membership.getInterestedUeData())
            {
                BeOnContact contact = BeOnPersonality.getInstance().getContactByUserID(id.getUserId());
                matchedContacts.add(contact);
            }

            // Builds the same event type the broadcast path carries, so showGroupsMembers can read
            // both the same way.
            BeOnGroupMembersEvent event = new BeOnGroupMembersEvent(GroupConverter.convert(group), matchedContacts, membership.getInterestedUeData(), membership.getTotalNumUes());
            eventBundle.putSerializable("EventObject", event);
            Intent broadcastIntent = new Intent(GROUP_MEMBERS_RECEIVED);
            broadcastIntent.putExtra("EventBundle", eventBundle);
            showGroupsMembers(broadcastIntent);
        }
        else
        {
            // With a null group, no request is sent and the caller's dialog and timer are left to
            // end by timeout.
            if (group != null)
            {
                Set<com.bridenia.rf.bbptt.core.BeOnGroup> groups = new HashSet<com.bridenia.rf.bbptt.core.BeOnGroup>();
                groups.add(group);
                RequestProxy.subscribeOneTimeForGroupMembers(groups.toArray(new BeOnGroupId[groups.size()]), 1);
            }
        }

    }

    /**
     * Video is shown and enabled only when the VIDEO feature is on and the configured video
     * address is not empty.
     */
    private void toggleVideoOptions(ContextMenu menu)
    {
        boolean visible = EndUserSession.isFeatureEnabled(FeatureEnabled.VIDEO)
                && !Property.VideoAddress.value.getString().isEmpty();

        if (!visible)
        {
            menu.findItem(R.id.broadcastVideo).setVisible(false);
            menu.findItem(R.id.broadcastVideo).setEnabled(false);
        }
        else
        {
            menu.findItem(R.id.broadcastVideo).setVisible(true);
            menu.findItem(R.id.broadcastVideo).setEnabled(true);
        }
    }

    // Context menu handling
    public void onContextItemSelected(int itemId, int listPosition)
    {
        switch (itemId)
        {
            case R.id.broadcastVideo:
                if (!gAdapter.isEmpty())
                {
                    BeOnGroup g = gAdapter.getItem(listPosition);
                    if (g != null)
                    {
                        Intent videoIntent = new Intent(GroupsTabCommon.this.context, VideoShareActivity.class);
                        // The extra key is the localized text of R.string.selected, so
                        // VideoShareActivity must read it with the same resource; the request code
                        // is 1.
                        videoIntent.putExtra(((Activity) GroupsTabCommon.this.context).getText(R.string.selected).toString(), new BeOnNextCall(g));
                        ((Activity) GroupsTabCommon.this.context).startActivityForResult(videoIntent, 1);
                    }
                }
                break;

            case R.id.showHistory:
                if (!gAdapter.isEmpty())
                {
                    BeOnGroup g = gAdapter.getItem(listPosition);
                    new EventContextHelper(GroupsTabCommon.this.context).showGroupHistory(g);
                }
                break;

            case R.id.sendGroupText:
                if (!gAdapter.isEmpty())
                {
                    BeOnGroup g = gAdapter.getItem(listPosition);
                    if (g != null)
                    {
                        // Passes the group's name and id to the shared helper, which starts the
                        // text message flow.
                        getContextMenuHelper().sendTextMessage(g.getName(), g.getGroupId(), false, DEFAULT_GROUP_ID);
                    }
                }
                break;

            case R.id.showGroupMembers:
                if (!gAdapter.isEmpty())
                {
                    // The dialog and the 15-second timer start before the group is resolved; if no
                    // matching group is found, they are closed only when the timer runs out.
                    progressDialog = ProgressDialog.show(
                            GroupsTabCommon.this.context, "", ((Activity) GroupsTabCommon.this.context).getText(R.string.Retrieving).toString(), true);

                    // Ticks arrive every 1000 ms and do nothing; only onFinish acts.
                    startGroupPresenceTimer(15000, 1000);

                    BeOnGroup g = gAdapter.getItem(listPosition);

                    // The adapter's voice group id is narrowed to int to look the group up in the
                    // profile.
                    if(g.getGroupId() != null)
                    {
                        BeOnGroupInProfile bgInProf = BeOnPersonality.getInstance().getGroupById((int)g.getGroupId().getVoiceGroupId());
                        if(bgInProf != null)
                        {
                            isWaitingForGroupMembers = true;
                            subscribeToCurrentGroup(bgInProf);
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Forwards the received EventBundle unchanged to ShowGroupMembers; an exception thrown by
     * startActivity is only printed.
     */
    protected void showGroupsMembers(Intent intent)
    {

        Intent showGroupMembers = new Intent(context, ShowGroupMembers.class);

        BeOnGroupMembersEvent event = (BeOnGroupMembersEvent) intent.getBundleExtra("EventBundle").get("EventObject");

        showGroupMembers.putExtra("EventBundle", intent.getBundleExtra("EventBundle"));


        try
        {
            context.startActivity(showGroupMembers);
        }
        catch (Exception Ex)
        {
            Ex.printStackTrace();
        }

    }

    /**
     * Cancels any running presence timer before starting a new one, so only one timeout is pending
     * at a time.
     */
    private void startGroupPresenceTimer(int totalTime, int intervalTime)
    {
        if (gTimer != null)
        {
            stopGroupPresenceTimer();
        }

        gTimer = new GroupPresenceTimerImpl(totalTime, intervalTime);
        gTimer.start();
    }

    /**
     * Synchronized and null-checked, so calling it when no timer is running does nothing.
     */
    private synchronized void stopGroupPresenceTimer()
    {
        if (gTimer != null)
        {
            gTimer.cancel();
            gTimer = null;
            GroupNameForGroupPresenceTimerImpl = null;
        }
    }

    /**
     * Replaces any running encryption timer in the same way as the presence timer.
     */
    private void startEncryptionStatusUpdateTimer(int totalTime, int intervalTime)
    {
        if (eTimer != null)
        {
            stopEncryptionStatusUpdateTimer();
        }

        eTimer = new EncryptionStatusUpdateTimerImpl(totalTime, intervalTime);
        eTimer.start();
    }

    private synchronized void stopEncryptionStatusUpdateTimer()
    {
        if (eTimer != null)
        {
            eTimer.cancel();
            eTimer = null;
        }
    }

    /**
     * Acts only while scanning is locked: it rebuilds the rows and highlights the emergency target
     * group when the event names a group id.
     */
    public void processEmergencyStarted(Intent intent)
    {
        logger.debug("processEmergencyLocalStarted()");

        if (Core.instance().isScanningLocked())
        {
            // Without an EventObject extra, or when the target is not a group id, theGroup stays
            // null and the adapter is left untouched.
            BeOnEmergencyEvent emergencyEvent = intent.hasExtra("EventObject") ? (BeOnEmergencyEvent) intent.getSerializableExtra("EventObject") : null;
            BeOnGroupId theGroup = null;

            if(emergencyEvent != null && emergencyEvent.getTarget().isGroupId())
            {
                theGroup = (BeOnGroupId)emergencyEvent.getTarget();
            }

            List<BeOnGroup> currentGroups = BeOnPersonality.getInstance().getAllGroups();
            // Starts at 0, so when the target group is not in the list, the first row is
            // highlighted.
            int currentEntry = 0;

            // Unlike loadGroups, this keeps groups whose voice group id is 0, so row indexes here
            // match the full non-null list.
            if(currentGroups != null && !currentGroups.isEmpty() && theGroup != null)
            {
                getGAdapter();
                gAdapter.clear();
                int counter = 0;
                for (BeOnGroup g : currentGroups)
                {
                    if (g != null)
                    {
                        gAdapter.add(g);
                        if (g.getGroupId().getVoiceGroupId() == theGroup.getGroupId())
                        {
                            currentEntry = counter;
                        }
                        counter++;
                    }
                }
            }

            logger.error("Current emergency group found and at: {},  {}", theGroup, currentEntry);
            // The index is checked against the adapter's row count, so an empty adapter gets no
            // selection.
            if (currentEntry >= 0 && currentEntry < gAdapter.getCount() && theGroup != null)
            {
                gAdapter.setSelectedPosition(currentEntry);
            }
        }
    }

    /**
     * A timeout for the members lookup: if nothing completes or fails it within the given time, it
     * closes the shared dialog and tells the user the request timed out.
     */
    public class GroupPresenceTimerImpl extends CountDownTimer
    {
        public GroupPresenceTimerImpl(long startTime, long interval)
        {
            super(startTime, interval);

        }

        @Override
        public void onFinish()
        {
            // Clearing gTimer first makes a later failure broadcast for this lookup do nothing,
            // because that receiver checks gTimer.
            gTimer = null;
            if (progressDialog != null)
            {
                progressDialog.dismiss();
                progressDialog = null;
            }
            Toast toast = Toast.makeText(GroupsTabCommon.this.context,
                    ((Activity) GroupsTabCommon.this.context).getText(R.string.Show_Group_Members_Timed_Out),
                    Toast.LENGTH_LONG);

            toast.show();
        }

        @Override
        public void onTick(long l)
        {
        }
    }

    /**
     * Holds the encryption-status dialog open for a fixed time and then refreshes the list so the
     * rows redraw with their current encryption state.
     */
    public class EncryptionStatusUpdateTimerImpl extends CountDownTimer
    {
        public EncryptionStatusUpdateTimerImpl(long startTime, long interval)
        {
            super(startTime, interval);
        }

        @Override
        public void onFinish()
        {
            // Clearing the field lets a later key-change broadcast start a new refresh cycle.
            eTimer = null;
            encProgressDialog.dismiss();
            encProgressDialog = null;

            // Update group list icon
            gAdapter.notifyDataSetChanged();

            Toast toast = Toast.makeText(GroupsTabCommon.this.context,
                    ((Activity) GroupsTabCommon.this.context).getText(R.string.Encryption_Status_Updated),
                    Toast.LENGTH_LONG);
            toast.show();
        }

        @Override
        public void onTick(long l)
        {
        }
    }
}
