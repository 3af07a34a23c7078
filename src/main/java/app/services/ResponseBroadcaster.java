/*
 * Turns events from the core into local broadcasts and notifications for the app's screens. The
 * core calls onBeOnEvent, which only wraps the event and queues it through processCoreEvent. A
 * worker thread started by onStartCommand runs run(): it waits in block() while the queue is
 * empty, then dispatches each event by type, updating stored Property values, ScanListSettings,
 * BeOnPersonality and several static flags, and finally sends the chosen intent through the static
 * LocalBroadcastManager. Login spans two events: a registration event sets isLoggingIn and
 * schedules a delayed profile selection, and the next successful group-set event completes it by
 * clearing the flag and restoring the stored group. onStartCommand must run before any event is
 * queued, because it creates the queue, and onDestroy stops the loop and undoes the receiver
 * registrations.
 */
package app.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.lib.converters.CallEventConverter;
import app.lib.converters.ContactConverter;
import app.lib.converters.EmergencyConverter;
import app.lib.converters.GroupConverter;
import app.lib.converters.GroupMembershipConverter;
import app.lib.converters.LocationConverter;
import app.lib.converters.LoginCodeCoverter;
import app.lib.converters.PresenceConverter;
import app.lib.converters.UserConverter;
import app.lib.dataconnection.DataConnectionReceiver;
import app.lib.events.BeOnCoreEvent;
import app.lib.requests.RequestProxy;
import app.lib.settings.Property;
import app.lib.settings.ScanListSettings;
import app.lib.settings.Value;
import app.lib.user.EndUserSession;
import app.lib.user.FeatureEnabled;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.mobileTalk.application.User;
import com.bridenia.rf.bbptt.core.BeOnEmergency;
import com.bridenia.rf.bbptt.core.BeOnGroupId;
import com.bridenia.rf.bbptt.core.BeOnGroupInProfile;
import com.bridenia.rf.bbptt.core.BeOnGroupMembership;
import com.bridenia.rf.bbptt.core.BeOnLocation;
import com.bridenia.rf.bbptt.core.BeOnPatchId;
import com.bridenia.rf.bbptt.core.BeOnProfile;
import com.bridenia.rf.bbptt.core.BeOnPtt;
import com.bridenia.rf.bbptt.core.BeOnSimulselectId;
import com.bridenia.rf.bbptt.core.BeOnTextMessage;
import com.bridenia.rf.bbptt.core.BeOnUserId;
import com.bridenia.rf.bbptt.core.BeOnUserPresenceLocation;
import com.bridenia.rf.bbptt.core.IBbPttCore;
import com.bridenia.rf.bbptt.core.IBeOnEventListener;
import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.MainActivity;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.helper.PresenceDisplayHelper;
import com.bridenia.rf.beonptt.android.ui.map.BeOnWaypoint;
import com.bridenia.rf.beonptt.android.ui.tabs.HomeTab;
import com.bridenia.rf.beonptt.android.ui.tabs.ProfilesTabCommon;
import com.bridenia.rf.beonptt.android.ui.tabs.TabControlCommon;
import com.bridenia.rf.beonptt.core.common.events.BeOnEmergencyEvent;
import com.bridenia.rf.beonptt.core.common.events.BeOnGroupMembersEvent;
import com.bridenia.rf.beonptt.core.common.types.BeOnContact;
import com.bridenia.rf.beonptt.core.common.types.BeOnGroup;
import com.bridenia.rf.beonptt.core.common.types.BeOnNextCall;
import com.bridenia.rf.beonptt.core.common.types.BeOnPersonality;
import com.bridenia.rf.beonptt.core.common.types.BeOnPresenceState;
import com.bridenia.rf.beonptt.core.common.userEvents.CallEvent;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs as a started, unbound service and is also the Runnable of its own worker thread.
 * processCoreEvent and block synchronize on this instance, so the notifyAll after each put and the
 * wait on an empty queue share one monitor; the dispatch in run holds no lock.
 */
public class ResponseBroadcaster extends Service implements IBeOnEventListener, Runnable {

    /**
     * Received rather than sent here: onStartCommand filters brCoreInitialized on this action and
     * brCoreShutdownReInitCore on CORE_SUCCESSFULLY_UNINITIALIZED, so the core listener is
     * attached only when the initialized broadcast arrives.
     */
    public static final String CORE_SUCCESSFULLY_INITIALIZED = "CoreSuccessInitialization";
    public static final String CORE_SUCCESSFULLY_UNINITIALIZED = "CoreSuccessfullyUninitialized";
    /**
     * Sent by the group-membership case for every such event; its EventBundle is empty when the
     * event had no data or named a group not in the current personality.
     */
    public static final String GROUP_MEMBERS_RECEIVED = "GroupMembersReceived";
    public static final String CONTACT_PRESENCE_RECEIVED = "ContactPresReceived";
    public static final String GROUP_MEMBER_REMOVED = "GroupMemberRemovedHomeTab";
    public static final String GROUP_MEMBERS_FAILED = "GetGroupMembersFailed";
    /**
     * PASS_PROFILE_SET and PROFILE_INDEX are the extras of each ScanUpdateProfileSelected
     * broadcast, from the profile-set case and the reason-37 branches of the scanning case.
     */
    public static final String PASS_PROFILE_SET = "passProfileSet";
    public static final String PROFILE_INDEX = "profileIndex";
    /**
     * Boolean extra set to reason == 8 on the group-set and profile-set broadcasts; the scanning
     * case's profile broadcasts leave it out.
     */
    public static final String PASSED_REASON = "reasonIsntScanlistUpdate";
    public  static final String PASSED_GROUP = "passedGroup";
    /**
     * Text extras: the source of an incoming message, and the converted reason of a failed send.
     */
    public static final String PASSED_TEXT_ENTITY = "passedTextEntity";
    public static final String PASSED_READ_ENTITY = "passedReadEntity";
    public static final String PASSED_TEXT_FAIL_REASON = "passedTextFailureReason";
    /**
     * Extra on KeyLoadedFailure holding one of the fixed failure strings chosen in the key-load
     * case.
     */
    public static final String KEY_FAILURE_REASON = "keyFailureReason";
    private static final Logger logger = Logger.getLogger("ResponseBroadcaster");
    /**
     * True from a registration event with status 3 or 7 until the next successful, non-ignored
     * group-set event or onDestroy. While set, that group-set event takes the login branch,
     * profile-set and scanning events reload the personality, and presence updates skip the
     * waypoint lookup.
     */
    private static boolean isLoggingIn = false;
    /**
     * Read and cleared by the group-set case after every group-set event. While true, a reason-37
     * group set keeps the group the event names instead of the stored one, and a profile-set event
     * does not arm ignoreProfileGroupSet.
     */
    public static boolean manualProfileSwitch = false;
    /**
     * Milliseconds between a registration event and the stored profile being selected: 4000, that
     * is four seconds.
     */
    private static int LOGIN_DELAY = 4000;
    /**
     * Set by the provisioning and patch cases only together with an intent, and cleared when the
     * FeatureMaskChanged broadcast is sent after that intent.
     */
    private static boolean alsoUpdateFeatureMask = false;
    /**
     * Read by the presence case: waypoints are consulted only once this is true.
     */
    public static boolean isHomeTabCreated = false;
    /**
     * Armed by a profile-set event that arrives while not logging in and not from a manual switch;
     * the next group-set event then skips its whole success branch and clears it, so one group-set
     * event is ignored per arming.
     */
    public static boolean ignoreProfileGroupSet;
    /**
     * Static so the dispatch loop and the login branch can reach it; assigned in onStartCommand
     * and set to null in onDestroy.
     */
    private static LocalBroadcastManager lbm;
    /**
     * Unbounded, so put in processCoreEvent does not wait for capacity; run is its only consumer.
     */
    private LinkedBlockingQueue<BeOnCoreEvent> queue;
    private Thread responseBroadcasterEventThread = null;
    /**
     * Inside the anonymous receivers this refers to the receiver, so this field carries the
     * service to addListener and removeListener; onDestroy clears it.
     */
    private ResponseBroadcaster thisForReceiver = this;
    // Events received from CORE that were intiated from CORE
    private BroadcastReceiver brCoreInitialized = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Core.instance().addListener(-1, thisForReceiver);
        }
    };

    /**
     * On the core's uninitialized broadcast, detaches the listener and resets the personality; a
     * later initialization re-attaches through brCoreInitialized.
     */
    private BroadcastReceiver brCoreShutdownReInitCore = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Core.instance().removeListener( -1, thisForReceiver );
            BeOnPersonality.reset();
        }
    };
    /**
     * Registered for CONNECTIVITY_CHANGE in onStartCommand and unregistered in onDestroy.
     */
    private DataConnectionReceiver dataConnectionReceiver = new DataConnectionReceiver();
    /**
     * Written by onDestroy on the main thread and read by the worker loop, hence volatile; the
     * loop exits at its next check.
     */
    volatile boolean isShutdown = false;
    private long nativeHandle = 0;
    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * This waits for the notifyAll in processCoreEvent. The queue is checked again under the lock
     * that processCoreEvent holds, so an event queued after run()'s check is not left waiting for
     * the next one. An interrupt simply returns, and run() then falls through to take().
     */
    private void block() {
        synchronized(this) {
            try {
                if (queue.isEmpty())
                    this.wait();
            } catch (InterruptedException ignore) {
            }
        }
    }

    /**
     * Consumer loop on the worker thread. Each pass either waits for an event or takes one, logs
     * it, lets the switch on its type choose the intent, and sends that intent at the end; some
     * cases also send extra broadcasts directly or post notifications on the way.
     */
    @Override
    public void run() {

        while (!isShutdown) {
            // With an empty queue the loop waits in block() and then re-checks isShutdown, so the
            // interrupt from onDestroy ends the loop instead of leaving it parked.
            if(queue.isEmpty()) {
                block();
                continue;
            }
            BeOnCoreEvent message = null;

            try {
                // An interrupt here leaves message null, and the continue below returns to the
                // isShutdown check.
                message = queue.take();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (message == null)
                continue;

            int type = message.getType();
            int status = message.getStatus();
            int reason = message.getReason();
            Object data = message.getData();
            Intent intent = null;
            Bundle bundleData = new Bundle();
            // Only status 1 counts as success for the cases that read this flag.
            boolean success = status == 1;

            // Every dequeued event is logged before dispatch, at error level, with the class name
            // of its data or null.
            logger.error(String.format("DRGLOG   %-37s %-20s %-40s data:%s", Events.toString(type), Status.toString(status), Reasons.toString(reason), data == null? "null" : data.getClass().getSimpleName()));
            switch (type) {
                // Registration
                case 0:
                    // Status 3 or 7 starts login: isLoggingIn is set now, TileServerUpdateEvent is
                    // broadcast at the end of this pass, and the stored profile is selected
                    // LOGIN_DELAY later on a Timer thread.
                    if (status == 3 || status == 7) {
                        isLoggingIn = true;

                        try {
                            // Runs once on the Timer's own thread. It compares the core's current
                            // profile index with the stored ProfileId; setSelectedProfile is
                            // called only when both are non-negative, e.g. current 1 and stored 3
                            // selects profile 3, while a stored -1 selects nothing.
                            TimerTask loginDelayTask = new TimerTask() {
                                @Override
                                public void run() {
                                    logger.info("Finished waiting for login delay");
                                    logger.debug("EVT_REGISTERED");
                                    int profileIndex = Property.ProfileId.value.getInteger();
                                    ProfilesTabCommon.notCurrentlyUpdatingProfile = false;

                                    BeOnProfile myProfile = new BeOnProfile();
                                    Core.instance().getCurrentProfile(myProfile);

                                    //Check the current profile vs. the stored profile index
                                    if (myProfile.getProfileIndex() < 0 && profileIndex < 0)
                                        profileIndex = Core.instance().getSelectedProfileIndex();

                                    if(myProfile.getProfileIndex() >= 0 && profileIndex >= 0){
                                        logger.error("About to set selected profile");
                                        RequestProxy.setSelectedProfile(profileIndex);

                                    }

                                }
                            };

                            // Assigned before the timer is scheduled, so the TileServerUpdateEvent
                            // broadcast goes out in this pass, about four seconds before the
                            // profile selection.
                            intent = new Intent("TileServerUpdateEvent");
                            Timer loginDelayTimer = new Timer();
                            loginDelayTimer.schedule(loginDelayTask, LOGIN_DELAY);
                        }

                        catch(Exception ex){

                            ex.printStackTrace();

                        }
                    }

                    // RegistrationFailedEvent carries the converted status and reason with a fixed
                    // display message, and the core is shut down before that intent is broadcast
                    // at the end of the pass.
                    if (status == 2) {
                        logger.error("Login failed with reason: " + Integer.toString(reason));
                        intent = new Intent("RegistrationFailedEvent");
                        intent.putExtra("eventStatusCode", LoginCodeCoverter.convertStatus(status));
                        intent.putExtra("eventReasonCode", LoginCodeCoverter.convertReason(reason));
                        intent.putExtra("eventDisplayMessage", "User doesn't match");
                        handleFailedLogin();
                    }

                    // Status 4 only switches the foreground notification; no broadcast is sent,
                    // and nothing is shown when MainActivity provides no intent.
                    if (status == 4) {
                        logger.error("User deregistered with reason: " + Integer.toString(reason));
                        Intent activityIntent = MainActivity.getMainActivityIntent();
                        if (activityIntent != null) {
                            showDeregistered();
                        }
                    }
                    break;

                // Group set
                case 7:
                    logger.debug ("data/groupid is: " + data);
                    // The whole update is skipped on failure or while ignoreProfileGroupSet is
                    // armed; the flags below are still cleared in both cases.
                    if (success && !ignoreProfileGroupSet) {
                        BeOnGroup mainGroup = null;

                        // Outside login, reason 8 goes straight to the broadcast below, and any
                        // other reason also schedules a group restore 10 ms later on a new Timer
                        // thread.
                        if (!isLoggingIn) {
                            if (reason != 8) {

                                // The task resolves the stored GroupId, or the personality's
                                // selected group when none is stored, makes it the only subscribed
                                // group and the next-call target, and dismisses the progress
                                // dialog even when no group resolved.
                                Timer restoreDelayTimer = new Timer();
                                restoreDelayTimer.schedule(new TimerTask() {
                                    public void run() {
                                        BeOnGroup mainGroup = null;
                                        if (Property.GroupId.value.getInteger() == null) {
                                            mainGroup = BeOnPersonality.getInstance().getSelectedGroup();
                                        } else {
                                            BeOnGroupId id = new BeOnGroupId(Property.GroupId.value.getInteger());
                                            mainGroup = GroupConverter.groupFromEntity(id);
                                        }
                                        if (mainGroup != null) {
                                            BeOnPersonality.getInstance().clearSubscribedGroupsOnly();
                                            BeOnNextCall call = new BeOnNextCall(mainGroup);
                                            call.setTargetEntity(GroupConverter.convertBack(mainGroup));
                                            BeOnPersonality.getInstance().setNextCallContact(call);
                                            logger.info("TARGET: REASON_UPDATED_SCAN_PARAMS: " + call.getTargetName());
                                            BeOnPersonality.getInstance().addSubscribedGroup(mainGroup);

                                            Intent nextCallEvent = new Intent("NextCallEvent");
                                            nextCallEvent.putExtra(ResponseBroadcaster.PASSED_REASON, false);
                                        }
                                        TabControlCommon.dismissProgressDialog();
                                        // Cancelling the Timer from its own task ends that Timer's
                                        // thread after this single run.
                                        restoreDelayTimer.cancel();
                                    }
                                }, 10);
                            }

                        } else {
                            // Login completes here; clearing the flag first means every later
                            // group-set event takes the restore path above.
                            isLoggingIn = false;

                            if (MainActivity.getMainActivityIntent() != null) {
                                showRegistered();
                            }

                            // Sent directly, so a login group-set event yields two broadcasts:
                            // RegistrationSuccessEvent now and ScanUpdateGroupSelected at the end
                            // of the pass.
                            Intent registrationSuccessEvent = new Intent("RegistrationSuccessEvent");
                            lbm.sendBroadcast(registrationSuccessEvent);

                            //restore the last selected group
                            if (Property.GroupId.value.getInteger() == null) {
                                mainGroup = BeOnPersonality.getInstance().getSelectedGroup();
                            } else {
                                BeOnGroupId id = new BeOnGroupId(Property.GroupId.value.getInteger());
                                logger.debug("stored group is: " + id);
                                mainGroup = GroupConverter.groupFromEntity(id);
                            }

                            //If scan list mask was disabled, set that on login.
                            if (Property.DisabledScanningGroups.value.getInteger() != -1) {
                                // The stored mask is re-sent only when it is not -1, after the
                                // active profile's trust value is set to 0; the scan-list-result
                                // case writes 1 for the profile once it accepts a result.
                                int scanListMask = Property.DisabledScanningGroups.value.getInteger();

                                ScanListSettings.setTrustScanlistPassedForProfile(
                                        BeOnPersonality.getInstance().getActiveProfileId(), 0);
                                RequestProxy.setScanListMask(scanListMask);
                                logger.debug("Trying to restore scan list mask" + scanListMask);
                            }

                            // Target choice: the restored group if any, otherwise the first entry
                            // of getAllGroups, which is also marked as the default first group;
                            // with no groups at all the next-call target is left as it was.
                            if (mainGroup != null) {
                                BeOnNextCall call = new BeOnNextCall(mainGroup);
                                call.setTargetEntity(GroupConverter.convertBack(mainGroup));
                                BeOnPersonality.getInstance().setNextCallContact(call);
                                logger.info("TARGET: EVENT_GROUP_SET 01: " + call.getTargetName());
                            } else if (BeOnPersonality.getInstance().getAllGroups() != null && BeOnPersonality.getInstance().getAllGroups().size() > 0) {
                                BeOnGroup firstGroup = (BeOnGroup) BeOnPersonality.getInstance().getAllGroups().get(0);
                                BeOnNextCall call = new BeOnNextCall(firstGroup);
                                call.setTargetEntity(GroupConverter.convertBack(firstGroup));
                                BeOnPersonality.getInstance().setNextCallContact(call);
                                BeOnPersonality.getInstance().setIsFirstDefaultGroupSelected();
                                mainGroup = firstGroup;
                                logger.info("TARGET: EVENT_GROUP_SET 02: " + call.getTargetName());
                            }

                            // Subscriptions are rebuilt from scratch so only the login target
                            // stays subscribed.
                            BeOnPersonality.getInstance().clearSubscribedGroupsOnly();
                            // mainGroup can still be null here when no group exists at all.
                            if (mainGroup != null)
                                BeOnPersonality.getInstance().addSubscribedGroup(mainGroup);

                            // The stored encryption setting is re-sent to the core on each login.
                            boolean encrypt = Property.EncryptICalls.value.getBoolean();

                            if(!RequestProxy.setEncryptIcalls(encrypt)) {

                                //The request failed, so the stored setting is toggled.
                                Property.EncryptICalls.value = Value.valueOf(!encrypt);
                            }
                        }

                        // Rule traced with stored GroupId 5: reason 8 sends 5; reason 37 with no
                        // manual switch and scanning enabled also sends 5; scanning off, a manual
                        // switch, any other reason or no stored id sends the event's own group.
                        BeOnGroupId id;
                        //For scan parameter updates and multiple subscriptions the stored group is used.
                        if( (Property.GroupId.value != null && Property.GroupId.value.getInteger() != null) && ( (reason == 37 && !manualProfileSwitch) || (reason == 8) ) ){
                            if(reason != 37 || BeOnPersonality.getInstance().isScanningEnabled())
                                id = new BeOnGroupId(Property.GroupId.value.getInteger());
                            else
                                id = (BeOnGroupId) data;
                        }
                        else
                            id = (BeOnGroupId) data;

                        // Both the login and the restore branches end here, so every successful,
                        // non-ignored group-set event broadcasts ScanUpdateGroupSelected and
                        // overwrites the stored GroupId with the chosen id.
                        intent = new Intent("ScanUpdateGroupSelected");

                        intent.putExtra(PASSED_GROUP, id.getGroupId());
                        intent.putExtra(PASSED_REASON, reason == 8);
                        //set the default group
                        Property.GroupId.value = new Value(id.getGroupId());
                    }

                    // Both one-shot flags are cleared on every group-set event, including failed
                    // and ignored ones.
                    if(ignoreProfileGroupSet)
                        ignoreProfileGroupSet = false;
                    if(manualProfileSwitch)
                        manualProfileSwitch = false;

                    break;

                // Profile set
                case 6:

                    if (success) {
                        // For a profile-set event, data is the profile index as an Integer.
                        Integer profIndex = (Integer) data;
                        logger.info("Profile successfully set the profile with ID: " + Integer.toString(profIndex));
                        TabControlCommon.setNcEvType(TabControlCommon.ScanUpdateEventType.SU_PROFILE_SELECTED);

                        BeOnProfile myProfile = new BeOnProfile();
                        // The broadcast is sent only when the core can return that profile;
                        // otherwise intent stays null and nothing is sent.
                        if (Core.instance().getProfile(profIndex, myProfile) ==
                        IBbPttCore.Status.STATUS_SUCCESS) {

                            intent = new Intent("ScanUpdateProfileSelected");
                            intent.putExtra(PASS_PROFILE_SET, success);
                            intent.putExtra(PROFILE_INDEX, myProfile.getProfileIndex());
                            intent.putExtra(PASSED_REASON, reason == 8);

                        } else {

                            intent = null;

                        }

                        // During login ShouldRestoreGroup is set and the personality reloaded
                        // ahead of the group-set event that completes login. Outside login, a
                        // profile change not marked as manual arms ignoreProfileGroupSet, so the
                        // next group-set event is skipped.
                        if(isLoggingIn){

                            Property.ShouldRestoreGroup.value = new Value(true);
                            BeOnPersonality.getInstance().load();
                        }
                        else if (!manualProfileSwitch)
                            ignoreProfileGroupSet = true;
                    }

                    break;

                // Scan list result
                case 9:
                {
                    // Data is the scan mask as an Integer. It is accepted only when
                    // ScanListSettings trusts results for the active profile; it is then merged
                    // into the scan list map, the profile gets trust value 1, settings are saved
                    // and ScanUpdateGroupSelected is sent without extras. Untrusted results send
                    // nothing.
                    int activeProfileId = BeOnPersonality.getInstance().getActiveProfileId();
                    if (ScanListSettings.weShouldTrustScanResultForProfile(activeProfileId)) {
                        ScanListSettings.addToScanListMap((Integer) data);
                        ScanListSettings.updateScanMaskMapForProfile(null);
                        ScanListSettings.setTrustScanlistPassedForProfile(activeProfileId, 1);
                        ScanListSettings.save(getApplicationContext());
                        intent = new Intent("ScanUpdateGroupSelected");
                    }
                }
                break;

                // User deregistered
                case 2:
                    // Like status 4 of the registration case, this only switches the foreground
                    // notification to the deregistered one and broadcasts nothing.
                    logger.error("User deregistered with reason: " + Integer.toString(reason));
                    Intent PTTactivity = MainActivity.getMainActivityIntent();

                    if (PTTactivity != null) {
                        showDeregistered();
                    }

                    logger.debug("EVT_REGISTERED");
                    break;

                // Register with login code
                case 1:
                    // Same failure handling as status 2 of the registration case; other statuses
                    // of this type send nothing.
                    if (status == 2) {
                        logger.error("Register failed with reason: " + Integer.toString(reason));
                        intent = new Intent("RegistrationFailedEvent");
                        intent.putExtra("eventStatusCode", LoginCodeCoverter.convertStatus(status));
                        intent.putExtra("eventReasonCode", LoginCodeCoverter.convertReason(reason));
                        intent.putExtra("eventDisplayMessage", "User doesn't match");
                        handleFailedLogin();
                    }

                    break;

                // Provisioning state
                case 5:
                    // Status 4 reloads the personality and presence display data, then broadcasts
                    // StartProvisioningSpinnerMessage; other statuses send nothing.
                    if (status == 4) {
                        logger.info("Provisioning with reason: " + Integer.toString(reason));
                        intent = new Intent("StartProvisioningSpinnerMessage");
                        BeOnPersonality.getInstance().load();
                        PresenceDisplayHelper.getInstance().load();
                        // The broadcast below is followed by one FeatureMaskChanged broadcast.
                        alsoUpdateFeatureMask = true;
                    }

                    break;

                // LAS test
                case 3:
                    // The extra is true only for status 1.
                    intent = new Intent("TestUpdateLasEvent");
                    intent.putExtra("passLapTestExtra", success);
                    break;

                // Location and presence update
                case 13:
                    if(data != null) {
                        BeOnUserPresenceLocation locPres = (BeOnUserPresenceLocation) data;

                        BeOnPresenceState presState = PresenceConverter.convert(locPres.getPresenceIndex());
                        BeOnLocation myLocation = locPres.getLocation();

                        // Null data sends nothing. The event passes when its primary presence
                        // state is non-negative and its location valid, or whenever its UE type is
                        // 2 or more.
                        if ((presState.getPrimaryStateId() >= 0 && myLocation.isValid()) || locPres.getUeType() >= 2) {

                            //If the presence is valid, but not in the { ON, JOINED, ... } list
                            if ((locPres.getUeType() <= 1) && !(presState.isSelectable())
                                    && !((presState.getPrimaryStateId() == 4 &&
                                    presState.getPresenceStr() != null) && !presState.getPresenceStr().isEmpty())) {
                                break;
                            }

                            BeOnUserId user = locPres.getUser();
                            int ueType = locPres.getUeType();

                            //always empty/new
                            BeOnContact myContact = new BeOnContact();
                            // A contact whose first and last names are both empty is treated as
                            // absent and replaced by one built from the user id.
                            BeOnContact dbContact = ContactConverter.convert(Core.contactManager().getContact(user));
                            //see if the user exists
                            if (dbContact.getFirstName().isEmpty() && dbContact.getLastName().isEmpty()) {
                                //convert the user to a person
                                myContact = ContactConverter.convert(UserConverter.convert(user));
                            } else {
                                myContact = dbContact;
                            }

                            com.bridenia.rf.beonptt.core.common.types.BeOnLocation myBeOnLocation = LocationConverter.convert(myLocation);
                            BeOnPresenceState myPresState = myContact.getPresence();
                            com.bridenia.rf.beonptt.core.common.types.BeOnLocation existingLocation = null;
                            //see if user exists in the waypoint provider
                            if(isHomeTabCreated && !isLoggingIn) {
                                boolean isAppropriateWaypointProvider = HomeTab.getAppropriateWaypointProvider() != null;
                                BeOnWaypoint waypoint = null;
                                if (isAppropriateWaypointProvider) {
                                    waypoint = HomeTab.getAppropriateWaypointProvider().getWaypoint(myContact);
                                }
                                if (waypoint != null)
                                    existingLocation = waypoint.getLocation();

                                if (waypoint != null && waypoint.getContact() != null) {
                                    myPresState = waypoint.getContact().getPresence();
                                }
                            }

                            // Change detection: with no waypoint location, equalLocation stays
                            // false and the update is broadcast; with one, the broadcast is
                            // skipped only when the location matches and the primary state id is
                            // unchanged, e.g. same position but state 2 to 3 still sends.
                            boolean equalLocation = existingLocation != null;

                            if (equalLocation)
                                equalLocation = existingLocation.myEquals(myBeOnLocation);

                            boolean equalPresence = myPresState.getPrimaryStateId() == presState.getPrimaryStateId();

                            if (!equalLocation || !equalPresence) {
                                myContact.setLocation(myBeOnLocation);
                                myContact.setPresence(presState);

                                // UE type 0 keeps whatever UE type the contact already had.
                                if (ueType != 0) {
                                    myContact.setUeType((short) ueType);
                                }

                                bundleData.putSerializable("contact", myContact);
                                bundleData.putSerializable("success", true);

                                intent = new Intent(ResponseBroadcaster.CONTACT_PRESENCE_RECEIVED);
                                intent.putExtra("EventBundle", bundleData);
                            }
                        } else {
                            logger.error("Not valid data");
                        }
                    }

                    break;

                // Incoming text message
                case 17:
                    // Incoming text is dropped when the text-messaging feature is off; otherwise
                    // the source is broadcast and a background notification uses the source user
                    // as its id, so a later message from the same user replaces it.
                    if (EndUserSession.isFeatureEnabled(FeatureEnabled.TEXT_MESSAGING))
                    {
                        BeOnTextMessage txtMsg = (BeOnTextMessage) data;
                        intent = new Intent("TextMsgReceivedEvent");
                        intent.putExtra(PASSED_TEXT_ENTITY, txtMsg.getSource().toString() );
                        generateNotification(getApplicationContext(), txtMsg.getSource().toString(), "Text Message Recieved", txtMsg.getSource().getUser());
                    }
                    break;

                // Text message send status
                case 15:
                    // Only failed sends are broadcast, with the reason converted by the same
                    // converter as login failures.
                    if(!success)
                    {
                        intent = new Intent("TextMsgSendFailedEvent");
                        intent.putExtra(PASSED_TEXT_FAIL_REASON, LoginCodeCoverter.convertReason(reason));
                    }
                    break;

                // Text message read confirmation
                case 18:
                    if (EndUserSession.isFeatureEnabled(FeatureEnabled.TEXT_MESSAGING))
                    {
                        // Data is the read message's id as an Integer; nothing is sent when text
                        // messaging is off.
                        Integer txtMsgID = (Integer) data;
                        intent = new Intent("TextMsgReadEvent");
                        intent.putExtra("eventId", txtMsgID);
                    }
                    break;

                // Address book available
                case 35:
                    // Sent for every event of this type, regardless of status.
                    intent = new Intent("ContactListRefresh");
                    break;

                // Group membership
                case 14:
                    // A membership for a group in the personality subscribes that group and sends
                    // gotARequestToUpdateTheMap directly; GROUP_MEMBERS_RECEIVED follows at the
                    // end of the pass either way, with an empty EventBundle when the group is
                    // unknown or data is null.
                    if(data != null) {

                        BeOnGroupMembership members = (BeOnGroupMembership) data;
                        int groupId = members.getGroupId().getGroupId();
                        BeOnGroupInProfile group = BeOnPersonality.getInstance().getGroupById(groupId);

                        if(group != null) {
                            BeOnGroupMembersEvent bbGroupMembers = GroupMembershipConverter.convert(members);
                            bundleData.putSerializable("EventObject", bbGroupMembers);
                            BeOnPersonality.getInstance().addSubscribedGroup(GroupConverter.convert(group));

                            Bundle homeTabInformation = new Bundle();
                            homeTabInformation.putSerializable("itsTheGroupMembers", bbGroupMembers);
                            Intent itsYourInformation = new Intent("gotARequestToUpdateTheMap");
                            itsYourInformation.putExtra("itsTheGroupMembers", homeTabInformation);
                            lbm.sendBroadcast(itsYourInformation);

                        }
                    }

                    intent = new Intent(ResponseBroadcaster.GROUP_MEMBERS_RECEIVED);
                    intent.putExtra("EventBundle", bundleData);
                    break;

                // Group members fetch
                case 12:
                    // Only status 2 with reason 15 is reported, as GROUP_MEMBERS_FAILED with the
                    // localized timeout text as its EventObject.
                    if (status == 2 && reason == 15) {
                        intent = new Intent(ResponseBroadcaster.GROUP_MEMBERS_FAILED);
                        bundleData.putSerializable("EventObject", getString(R.string.group_member_fetch_timed_out));
                        intent.putExtra("EventBundle", bundleData);
                    }

                    break;

                // PTT start and release
                case 22:
                    // Only reason 11 is broadcast; status 3 gives PttStart and any other status
                    // PttRelease.
                    if (reason == 11) {
                        if (status == 3) {
                            intent = new Intent("PttStart");
                        } else {
                            intent = new Intent("PttRelease");
                        }
                    }
                    break;

                // Scanning toggled
                case 26:
                    // Reason 0 persists the new scanning state and broadcasts ScanUpdateSuccess;
                    // reason 37 reports the core's current profile like the profile-set case but
                    // without PASSED_REASON, and reloads the personality during login. Statuses 3
                    // and 4 differ only in the scanning value written, and other reasons send
                    // nothing.
                    if (status == 3) {
                        if (reason == 0) {
                            logger.info("Scanning turned on");
                            ScanListSettings.isScanningEnabled = true;
                            ScanListSettings.save(getApplicationContext());
                            TabControlCommon.setNcEvType(TabControlCommon.ScanUpdateEventType.SU_TOGGLE_SCANNING);
                            intent = new Intent("ScanUpdateSuccess");
                        } else if (reason == 37) {
                            BeOnProfile currentProfile = new BeOnProfile();
                            if (Core.instance().getCurrentProfile(currentProfile) == IBbPttCore.Status.STATUS_SUCCESS) {
                                intent = new Intent("ScanUpdateProfileSelected");
                                intent.putExtra(PASS_PROFILE_SET, true);
                                intent.putExtra(PROFILE_INDEX, currentProfile.getProfileIndex());
                            }
                            if (isLoggingIn) {
                                BeOnPersonality.getInstance().load();
                            }
                        }
                    } else if (status == 4) {
                        if (reason == 0) {
                            logger.info("Scanning turned off");
                            ScanListSettings.isScanningEnabled = false;
                            ScanListSettings.save(getApplicationContext());
                            TabControlCommon.setNcEvType(TabControlCommon.ScanUpdateEventType.SU_TOGGLE_SCANNING);
                            intent = new Intent("ScanUpdateSuccess");
                        } else if (reason == 37) {
                            BeOnProfile currentProfile = new BeOnProfile();
                            if (Core.instance().getCurrentProfile(currentProfile) == IBbPttCore.Status.STATUS_SUCCESS) {
                                intent = new Intent("ScanUpdateProfileSelected");
                                intent.putExtra(PASS_PROFILE_SET, true);
                                intent.putExtra(PROFILE_INDEX, currentProfile.getProfileIndex());
                            }
                            if (isLoggingIn) {
                                BeOnPersonality.getInstance().load();
                            }
                        }
                    }
                    break;

                // PTT call started or ended
                case 10:
                {
                    // Data is converted before the status is checked, so it must be a BeOnPtt for
                    // every status; only 3 and 4 send anything, and both keep EndUserSession's PTT
                    // flag in step.
                    CallEvent callEvent = CallEventConverter.convert((BeOnPtt) data);
                    if (status == 3) {
                        EndUserSession.setIsPttInProgress(true);
                        intent = new Intent("PttCallStarted");
                        intent.putExtra("EventObject", callEvent);
                    } else if (status == 4) {
                        EndUserSession.setIsPttInProgress(false);
                        intent = new Intent("PttCallEnded");
                        intent.putExtra("EventObject", callEvent);
                        // The received-call notification is skipped for calls this user made and
                        // when notifications are off; its id is the source user id.
                        if (!User.isMe(UserConverter.convertBack(callEvent.getSourceUserId()))
                                && Property.NotificationsEnabled.value.getBoolean()) {
                            generateNotification(getApplicationContext(),
                                    callEvent.getSourceName() + " to " + callEvent.getDestName(), "PTT Received",
                                    callEvent.getSourceUserId().getUserId());
                        }
                    }
                }
                break;

                // Emergency
                case 11:
                {
                    BeOnEmergencyEvent emergencyEvent = EmergencyConverter.convert((BeOnEmergency) data);
                    // The notification id depends on the target type: 1 uses the group id, 2 and 3
                    // the SAID, anything else -1, so started and ended notifications for one
                    // target share an id and the ended one replaces the started one.
                    int targetType = emergencyEvent.getTarget().getType();
                    // Notification id is the group id or the SAID of the target
                    int notificationId;
                    if (targetType == 1) {
                        notificationId = ((BeOnGroupId) emergencyEvent.getTarget()).getGroupId();
                    } else if (targetType == 2) {
                        notificationId = ((BeOnPatchId) emergencyEvent.getTarget()).getSaid();
                    } else if (targetType == 3) {
                        notificationId = ((BeOnSimulselectId) emergencyEvent.getTarget()).getSaid();
                    } else {
                        notificationId = -1;
                    }

                    if (status == 3) {
                        logger.info("EMG: EMERGENCY STARTED");
                        intent = new Intent("EmergencyStarted");
                        intent.putExtra("EventObject", emergencyEvent);
                        generateNotification(getApplicationContext(), emergencyEvent.getTarget().toString(),
                                "Emergency Started", notificationId);
                    } else if (status == 4) {
                        logger.info("EMG: EMERGENCY ENDED");
                        intent = new Intent("EmergencyEnded");
                        intent.putExtra("EventObject", emergencyEvent);
                        generateNotification(getApplicationContext(), emergencyEvent.getTarget().toString(),
                                "Emergency Ended", notificationId);
                    } else if (status == 5) {
                        logger.info("EMG: EMERGENCY IS PENDING");
                        intent = new Intent("EmergencyIsPending");
                        intent.putExtra("EventObject", emergencyEvent);
                    } else if (status == 2) {
                        // Status 2 reuses the EmergencyStarted action without a notification;
                        // status 5 also posts none, and other statuses send nothing.
                        logger.info("EMG: EMERGENCY FAILED TO START");
                        intent = new Intent("EmergencyStarted");
                        intent.putExtra("EventObject", emergencyEvent);
                    }
                }
                break;

                // Key load
                case 27:
                    // Only status 1 and 2 are reported; any reason not listed below still yields
                    // KeyLoadedFailure, with KeyLoadFailureUnknown.
                    if (status == 1) {
                        logger.info ("VE: KEY LOADED SUCCESSFULLY");
                        intent = new Intent ("KeyLoadedSuccess");
                    }
                    else if (status == 2) {
                        logger.info ("VE: KEY LOADED FAILURE");
                        intent = new Intent ("KeyLoadedFailure");

                        switch (reason) {

                            case 39:
                                logger.info ("VE: FILE NOT FOUND");
                                intent.putExtra (KEY_FAILURE_REASON, "KeyLoadFileNotFound");
                                break;

                            case 55:
                                logger.info ("VE: INVALID PARAMETER");
                                intent.putExtra (KEY_FAILURE_REASON, "KeyLoadInvalidParameter");
                                break;

                            case 40:
                                logger.info ("VE: INCORRECT PASSWORD");
                                intent.putExtra (KEY_FAILURE_REASON, "KeyLoadIncorrectPassword");
                                break;

                            case 41:
                                logger.info ("VE: CORRUPT FILE");
                                intent.putExtra (KEY_FAILURE_REASON, "KeyLoadCorruptFile");
                                break;

                            case 42:
                                logger.info ("VE: FIPS 140 NOT SUPPORTED");
                                intent.putExtra (KEY_FAILURE_REASON, "KeyLoadFips140NotSupported");
                                break;

                            default:
                                logger.info ("VE: UNKNOWN");
                                intent.putExtra (KEY_FAILURE_REASON, "KeyLoadFailureUnknown");
                                break;
                        }
                    }
                    break;

                // Rekey request
                case 28:
                    // Statuses other than 1 and 2 send nothing.
                    if (status == 1) {
                        logger.info ("VE: REQUEST REKEY SUCCESS");
                        intent = new Intent ("RequestRekeySuccess");
                    }
                    else if (status == 2) {
                        logger.info ("VE: REQUEST REKEY FAILURE");
                        intent = new Intent ("RequestRekeyFailure");
                    }
                    break;

                case 29:
                {
                    // This case and the three after it broadcast for every status and reason.
                    logger.info ("VE: EVENT ENCRYPTION KEY ERROR DETECTED");
                    intent = new Intent ("KeyErrorDetected");
                }
                break;

                case 31:
                {
                    logger.info ("VE: EVENT KMT REGISTRATION");
                    intent = new Intent ("KmtRegistrationComplete");
                }
                break;

                case 30:
                {
                    logger.info ("VE: EVENT OTAR UNABLE TO DECRYPT");
                    intent = new Intent ("OtarUnableToDecrypt");
                }
                break;

                case 32:
                {
                    logger.info ("VE: ENCRYPTION KEYS CHANGED");
                    intent = new Intent ("KeyChangesSuccess");
                }
                break;

                // Patch and simulselect changes
                case 21:

                    // Status 3 or 4 marks the group for restoring; the broadcast and the
                    // feature-mask update follow only when reloadGroupsOnly reports true.
                    if(status == 4 || status == 3){

                        Property.ShouldRestoreGroup.value = new Value(true);

                        if (BeOnPersonality.getInstance().reloadGroupsOnly()) {
                            intent =
                                new Intent("eventPatchSimulselect");
                            alsoUpdateFeatureMask = true;
                        }
                    }
                    break;

                default:
                    // Types not listed send nothing.
                    intent = null;
                    break;
            }

            // Each event produces at most one broadcast. A feature-mask broadcast follows it when
            // alsoUpdateFeatureMask was set for it.
            if (intent != null) {

                // Sent from the worker thread; LocalBroadcastManager delivers it to the registered
                // receivers on the main thread.
                lbm.sendBroadcast(intent);

                if(alsoUpdateFeatureMask){
                    // The flag is cleared before sending so it applies to one intent only.
                    alsoUpdateFeatureMask = false;
                    Intent updateFeatureMaskIntent = new Intent("FeatureMaskChanged");
                    lbm.sendBroadcast(updateFeatureMaskIntent);
                }
            }
        }
    }

    /**
     * Sets up in a fixed order: queue and worker thread first, so events delivered after the
     * core-initialized broadcast find a queue; then the local receivers, the connectivity
     * receiver, and finally core start-up. START_STICKY asks the system to restart the service if
     * it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        queue = new LinkedBlockingQueue<BeOnCoreEvent>();
        responseBroadcasterEventThread = new Thread( this, "beon.responsebroadcaster.eventqueue" );
        responseBroadcasterEventThread.start();

        logger.info("onStartCommand Called ... Considered as app start");

        lbm = LocalBroadcastManager.getInstance( getBaseContext() );
        lbm.registerReceiver( brCoreInitialized, new IntentFilter( CORE_SUCCESSFULLY_INITIALIZED ) );
        lbm.registerReceiver( brCoreShutdownReInitCore, new IntentFilter( CORE_SUCCESSFULLY_UNINITIALIZED ) );

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(dataConnectionReceiver, intentFilter);

        // Core start-up is handed to InitializeCoreTask only when there is no core or it is not
        // yet initialized.
        if (Core.instance() == null || !Core.instance().isInitialized()) {
            logger.info("CORE: Not initialized.  Starting core up.");
            new InitializeCoreTask(getBaseContext()).execute();
        } else {
            logger.info("CORE: Could not be started.  Probably should never happen.");
        }

        return START_STICKY;
    }


    /**
     * Stops the worker first by setting isShutdown and interrupting it, so a thread parked in
     * block() or take() wakes and exits; then the login flag, the core listener, the three
     * receivers and the personality are reset. lbm is fetched again before unregistering and
     * cleared afterwards.
     */
    @Override
    public void onDestroy() {

        logger.info("onDestroy Called ... Considered as app stop");

        isShutdown = true;
        if (responseBroadcasterEventThread != null)
            responseBroadcasterEventThread.interrupt();

        isLoggingIn = false;

        Core.instance().removeListener( -1, this );
        lbm = LocalBroadcastManager.getInstance( getBaseContext() );
        lbm.unregisterReceiver( brCoreInitialized );
        lbm.unregisterReceiver( brCoreShutdownReInitCore );
        unregisterReceiver(dataConnectionReceiver);

        BeOnPersonality.reset();
        lbm = null;
        thisForReceiver = null;

        super.onDestroy();
    }

    /**
     * Returning null makes the service start-only; clients cannot bind to it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Called by the core; only queues the event for run(), so no dispatch work happens on the
     * calling thread.
     */
    @Override
    public void onBeOnEvent(int type, int status, int reason, Object data) {
        processCoreEvent(new BeOnCoreEvent(type, status, reason, data));
    }

    /**
     * Holds the same monitor block() waits on, so this notifyAll cannot fall between block's empty
     * check and its wait.
     */
    public synchronized void processCoreEvent(BeOnCoreEvent event) {
        try {
            queue.put(event);
            this.notifyAll();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates or updates the notification channel under CHANNEL_ID each time, then promotes the
     * service to the foreground with notification id 1 and the registered text; the ongoing flag
     * keeps the notification from being swiped away.
     */
    private void showRegistered() {
        boolean isDtlsSocket = EndUserSession.isDtlsSocket();
        logger.error("TC: " +
                ((isDtlsSocket) ? "No" : "No"));

        CharSequence from = getText(R.string.Registered).toString();
        Intent notificationIntent = MainActivity.getMainActivityIntent();
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        NotificationManager mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        NotificationChannel notificationChannel = new NotificationChannel(getString(R.string.CHANNEL_ID), getString(com.hbisoft.pickit.R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setDescription( getString(R.string.BEON_CHANNEL_DESCRIPTION));

        mgr.createNotificationChannel( notificationChannel );

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getString(R.string.CHANNEL_ID));

        Notification notification = builder.setContentIntent(null)
                .setSmallIcon( (isDtlsSocket) ? R.drawable.beon_icon_enc : R.drawable.beon_icon_notif)
                .setSmallIcon(R.drawable.beon_icon_notif)
                .setTicker(from)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(getText(com.hbisoft.pickit.R.string.app_name).toString())
                .setContentText(from)
                .build();

        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        startForeground(1, notification);
    }

    @Override
    public void onTrimMemory(int level) {
        logger.info("TRIM MEMORY level {}", level);
    }

    /**
     * Same channel and builder steps as showRegistered, but with the unregistered icon and text,
     * and the app_name string resource id as the foreground notification id instead of 1.
     */
    private void showDeregistered() {
        CharSequence from = getText(R.string.Deregistered).toString();
        Intent notificationIntent = MainActivity.getMainActivityIntent();
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        NotificationManager mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        NotificationChannel notificationChannel = new NotificationChannel(getString(R.string.CHANNEL_ID), getString(com.hbisoft.pickit.R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setDescription( getString(R.string.BEON_CHANNEL_DESCRIPTION));

        mgr.createNotificationChannel( notificationChannel );

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getString(R.string.CHANNEL_ID));

        Notification notification = builder.setContentIntent(null)
                .setSmallIcon(R.drawable.beon_icon_notif_unreg)
                .setTicker(from)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(getText(com.hbisoft.pickit.R.string.app_name).toString())
                .setContentText(from)
                .build();
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        startForeground(com.hbisoft.pickit.R.string.app_name, notification);
    }

    /**
     * Called by both login-failure paths before their RegistrationFailedEvent is broadcast.
     */
    private void handleFailedLogin() {
        Core.instance().shutdown();
    }

    /**
     * Posts a notification only when a context is given and the stored AppInBackground flag is
     * true, so nothing shows while the app is in front. It uses channel CHANNEL_ID_2 and senderId
     * as the notification id, so a new notification with the same id replaces the previous one.
     */
    private void generateNotification(Context context, String message, String notification, int senderId) {
        boolean nullTC = context == null;
        logger.error("TC: " +
                ((nullTC) ? "Yes" : "No"));
        if (context != null && Property.AppInBackground.value.getBoolean()) {
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, MainActivity.getMainActivityIntent(), PendingIntent.FLAG_IMMUTABLE);
            NotificationManager mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            NotificationChannel notificationChannel = new NotificationChannel(getString(R.string.CHANNEL_ID_2), getString(com.hbisoft.pickit.R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription( getString(R.string.BEON_CHANNEL_DESCRIPTION));

            mgr.createNotificationChannel( notificationChannel );

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

            //FIXME: Deprecated APIs
            Notification notific = builder.setContentIntent(null)
                    .setSmallIcon( R.drawable.beon_icon_notif)
                    .setSmallIcon(R.drawable.beon_icon_notif)
                    .setTicker(message)
                    .setWhen(System.currentTimeMillis())
                    .setChannelId(getString(R.string.CHANNEL_ID_2))
                    .setAutoCancel(true)
                    .setContentTitle(notification)
                    .setContentText(message)
                    .build();

            mgr.notify(senderId, notific);
        }
    }


}
