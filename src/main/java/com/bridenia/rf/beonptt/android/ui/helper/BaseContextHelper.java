/*
 * Turns call, message and location events into UI actions for an Android Context: it opens the
 * AddContact, SendTextMessage and ShowEventHistory screens, and it tracks contact presence
 * requests. The static NextCallTarget reduces an event to a target user or voice group, and
 * addContact, modifyContact and getContactPresence read its fields right after calling it. A
 * presence request for a contact adds its UserId to pendingPresenceUserId, can register a local
 * receiver for "ContactPresReceived", and starts a ten-second timer. Either the reply, handled in
 * processContactPresEvent, or the timeout, in ContactInfoTimerImpl.onFinish, removes the user and
 * broadcasts a UserEvent on "addToNotificationManager". unregisterAndCancelPendingPresenceRequests
 * clears all pending requests at once.
 */
package com.bridenia.rf.beonptt.android.ui.helper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.lib.converters.ContactConverter;
import app.lib.converters.UserConverter;
import app.lib.user.CurrentUserId;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.core.BeOnUserId;
import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.subforms.AddContact;
import com.bridenia.rf.beonptt.android.ui.subforms.SendTextMessage;
import com.bridenia.rf.beonptt.android.ui.subforms.ShowEventHistory;
import com.bridenia.rf.beonptt.core.common.events.BeOnStatusCodes;
import com.bridenia.rf.beonptt.core.common.events.HistoryEvent;
import com.bridenia.rf.beonptt.core.common.types.BeOnContact;
import com.bridenia.rf.beonptt.core.common.types.BeOnGroup;
import com.bridenia.rf.beonptt.core.common.types.BeOnPersonality;
import com.bridenia.rf.beonptt.core.common.types.BeOnPresenceState;
import com.bridenia.rf.beonptt.core.common.types.NtType;
import com.bridenia.rf.beonptt.core.common.userEvents.CallEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.EmergencyEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.GCallConversationEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.GroupCallEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.ICallConversationEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.ICallEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.LocationEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.TextMsgEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.UserEvent;
import com.bridenia.rf.beonptt.core.common.util.BeOnUtilities;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The contact flows cast the context to Activity to call startActivityForResult. If it is not an
 * Activity, the cast throws, the exception is logged and no screen opens. The message and history
 * screens only need a plain Context.
 */
public class BaseContextHelper {
    private static final Logger logger = Logger.getLogger("BaseContextHelper");

    public static final int RESULT_CANCELED = -1;
    public static final int RESULT_OK = 1;
    public static final int RESULT_RESTART = 3;
    /**
     * ADD_CONTACT and MODIFY_CONTACT are the request codes given to startActivityForResult, so the
     * result handler can tell the add flow from the edit flow.
     */
    public static final int ADD_CONTACT = 0;
    public static final int MODIFY_CONTACT = 1;
    public static final int CONVERSATION_DETAILS_CONTACT = 2;
    public static final int MAP_ITEMS = 4;

    protected Context baseContext = null;
    protected List<UserId> pendingPresenceUserId = new ArrayList<>();
    /**
     * cTimer is the most recently started timer. pendingTimers holds every timer that has not yet
     * finished or been cancelled, so stopTimer can cancel them all together.
     */
    private ContactInfoTimerImpl cTimer = null;
    private final List<ContactInfoTimerImpl> pendingTimers = new ArrayList<>();

    public BaseContextHelper(Context context) {
        this.baseContext = context;
    }

    BroadcastReceiver pendingPresenceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregistration happens only when the reply matched a pending user, so replies for
            // other users leave the registration count unchanged.
            if (processContactPresEvent(intent)) {
                unregisterPendingPresenceReceiver();
            }
        }
    };
    /**
     * Counts the outstanding presence requests that share the single registration of
     * pendingPresenceReceiver. While registerForPresence is false, register and unregister return
     * at once and the count stays zero.
     */
    int pendingPresenceReceiverCount = 0;
    boolean registerForPresence = false;

    private synchronized void registerPendingPresenceReceiver() {
        if (!registerForPresence) {
            return;
        }

        // Only the first request registers the receiver, and later requests just raise the count.
        // For example, three requests give one registration and a count of 3.
        if (pendingPresenceReceiverCount == 0) {
            LocalBroadcastManager.getInstance(baseContext).registerReceiver(pendingPresenceReceiver,
                    new IntentFilter("ContactPresReceived"));
        }
        pendingPresenceReceiverCount++;
        logger.info("Receiver cnt {}", pendingPresenceReceiverCount);
    }

    private synchronized void unregisterPendingPresenceReceiver() {
        if (!registerForPresence) {
            return;
        }

        // The count is decremented first, and the receiver is unregistered once it reaches zero.
        // Resetting it to zero keeps extra calls from driving it negative.
        if (--pendingPresenceReceiverCount <= 0) {
            LocalBroadcastManager.getInstance(baseContext).unregisterReceiver(pendingPresenceReceiver);
            pendingPresenceReceiverCount = 0;
        }
        logger.info("Receiver cnt {}", pendingPresenceReceiverCount);
    }

    public void enableSelfRegisterForPresence() {
        registerForPresence = true;
    }

    /**
     * Empties the pending list and cancels all timers, so no timeout broadcast follows. The
     * receiver is then unregistered whatever the count is.
     */
    public synchronized void unregisterAndCancelPendingPresenceRequests() {
        pendingPresenceUserId.clear();
        if (!pendingTimers.isEmpty()) {
            stopTimer();
        }

        if (!registerForPresence) {
            return;
        }
        logger.info("Receiver cnt {} force unregister", pendingPresenceReceiverCount);
        LocalBroadcastManager.getInstance(baseContext).unregisterReceiver(pendingPresenceReceiver);
        pendingPresenceReceiverCount = 0;
    }

    /**
     * When the event has no resolvable user, nothing opens. An outgoing group call is one example,
     * since its destination is a group.
     */
    public void addContact(UserEvent userEvent) {
        NextCallTarget.getTargetUser(userEvent);
        if (NextCallTarget.uid != null) {
            addContact(NextCallTarget.uid);
        }
    }

    /**
     * Opens AddContact in add mode and passes the four parts of the user id as separate extras.
     * Any failure is only logged.
     */
    public void addContact(UserId userId) {
        try {
            Intent intent = new Intent(baseContext, AddContact.class);
            intent.putExtra("add", true);
            intent.putExtra("region", userId.getRegionId());
            intent.putExtra("agency", userId.getAgencyId());
            intent.putExtra("user", userId.getUserId());
            intent.putExtra("wacn", userId.getWacn());
            ((Activity) baseContext).startActivityForResult(intent, ADD_CONTACT);
        }
        catch (Exception e) {
            logger.error(e.toString());
        }
    }

    /**
     * Resolves the target user and converts it to a BeOnUserId. If a contact with that id exists
     * it is edited; otherwise the add flow opens for that user.
     */
    public void modifyContact(UserEvent userEvent) {
        NextCallTarget.getTargetUser(userEvent);

        // ouid is the resolved target user: the source of an incoming event, the destination of
        // an outgoing one.
        BeOnUserId ouid = null;
        if (NextCallTarget.uid != null)
            ouid = UserConverter.convertBack(NextCallTarget.uid);

        if (NextCallTarget.uid != null && ouid != null) {
            BeOnContact contact = BeOnPersonality.getInstance().getContactByUserID(new BeOnUserId(ouid));

            // The contact is looked up by the resolved target user. If no contact exists, this
            // falls back to the add flow with the same uid.
            if (contact == null)
                addContact(NextCallTarget.uid);
            else
                modifyContact(contact);
        }
    }

    /**
     * Edit mode passes the whole contact as a single extra instead of its id parts.
     */
    public void modifyContact(BeOnContact bContact) {
        try {
            Intent intent = new Intent(baseContext, AddContact.class);
            intent.putExtra("edit", true);
            intent.putExtra("contact", bContact);
            ((Activity) baseContext).startActivityForResult(intent, MODIFY_CONTACT);
        }
        catch (Exception e) {
            logger.error(e.toString());
        }
    }

    public void sendTextMessage(BeOnContact bContact) {
        // A fresh message to a contact uses no retry and an eventId of -1, so no eventId extra is
        // added.
        sendTextMessage(bContact.getUserId(), false, -1);
    }

    /**
     * Opens the message screen for one user. The eventId is added only when it is not negative,
     * and a null destination does nothing.
     */
    public void sendTextMessage(UserId destinationId, boolean retry, long eventId) {
        if (destinationId != null) {
            Intent intent = new Intent().setClass(baseContext, SendTextMessage.class);
            if (eventId >= 0) {
                intent.putExtra("eventId", eventId);
            }
            intent.putExtra("retryTextMessage", retry);
            intent.putExtra("isGroup", false);
            intent.putExtra("region", destinationId.getRegionId());
            intent.putExtra("agency", destinationId.getAgencyId());
            intent.putExtra("user", destinationId.getUserId());
            intent.putExtra("wacn", destinationId.getWacn());
            baseContext.startActivity(intent);
        }
    }

    /**
     * Group variant of the message screen: it passes the group name and the voice group id parts
     * with isGroup set to true. A null group is only logged.
     */
    public void sendTextMessage(String name, VoiceGroupId vgrid, boolean retry, long eventId) {
        if (vgrid != null) {
            Intent intent = new Intent().setClass(baseContext, SendTextMessage.class);
            intent.putExtra("isGroup", true);
            if (eventId >= 0) {
                intent.putExtra("eventId", eventId);
            }
            intent.putExtra("retryTextMessage", retry);
            intent.putExtra("groupName", name);
            intent.putExtra("groupWacn", vgrid.getWacn());
            intent.putExtra("groupRegionId", vgrid.getRegionId());
            intent.putExtra("voiceGroupId", vgrid.getVoiceGroupId());
            baseContext.startActivity(intent);
        }
        else
            logger.debug("   sendReply BeOnGroup for sourceVgid is null!");
    }

    public void showContactHistory(BeOnContact contact) {
        if (contact != null)
            showContactHistory(contact.getUserId(), contact.getNickName());
    }

    /**
     * Wraps the user and nick name in a USER_HISTORY HistoryEvent and serializes it into a nested
     * Bundle under "EventBundle". Group history uses the same layout.
     */
    public void showContactHistory(UserId userId, String nickName) {
        if (userId != null) {
            HistoryEvent eventHistory = new HistoryEvent(HistoryEvent.EventHistoryType.USER_HISTORY, userId, nickName);
            Intent intent = new Intent(baseContext, ShowEventHistory.class);
            Bundle eventBundle = new Bundle();
            eventBundle.putSerializable("EventObject", eventHistory);
            intent.putExtra("EventBundle", eventBundle);
            baseContext.startActivity(intent);
        }
    }

    public void showGroupHistory(String name, VoiceGroupId groupId) {
        if (groupId != null) {
            HistoryEvent groupHistory = new HistoryEvent(HistoryEvent.EventHistoryType.GROUP_HISTORY, groupId, name);
            Intent intent = new Intent(baseContext, ShowEventHistory.class);
            Bundle eventBundle = new Bundle();
            eventBundle.putSerializable("EventObject", groupHistory);
            intent.putExtra("EventBundle", eventBundle);
            baseContext.startActivity(intent);
        }
    }

    /**
     * For an event, this shows the location detail dialog for the resolved user at once. It adds
     * no pending entry and starts no timer, and it refuses only when a tracked request for that
     * user is already pending.
     */
    public void getContactPresence(UserEvent uEvent) {
        NextCallTarget.getTargetUser(uEvent);
        if (NextCallTarget.uid != null) {
            // The duplicate check depends on UserId.equals, because indexOf compares entries with
            // equals.
            if (pendingPresenceUserId.indexOf(NextCallTarget.uid) != -1) {
                Toast.makeText(baseContext, baseContext.getText(R.string.PresenceRequest_Pending), Toast.LENGTH_LONG).show();
                logger.warn("There is an outstanding request for user {}", NextCallTarget.uid);
            }
            else {
                try {
                    // Any failure in the contact lookup, the conversions or the dialog is printed
                    // and logged, and no dialog appears.
                    EventContextHelper.showLocationDetailDialog(ContactConverter.convert(
                            Core.contactManager().getContact(UserConverter.convertBack(NextCallTarget.uid))), baseContext);
                }
                catch (Exception e)	{
                    e.printStackTrace();
                    logger.error("Contact presence", e.toString());
                }
            }
        }
    }

    /**
     * Starts a tracked request. The user is added to the list before startTimer, because the timer
     * reads its user from the list at the position it is given.
     */
    public void getContactPresence(BeOnContact contact) {
        if (contact != null) {

            // A second request for a user whose request is still pending only shows a toast and
            // starts no new timer.
            if (pendingPresenceUserId.indexOf(contact.getUserId()) != -1) {
                Toast.makeText(baseContext, baseContext.getText(R.string.PresenceRequest_Pending), Toast.LENGTH_LONG).show();
            }
            else {
                pendingPresenceUserId.add(contact.getUserId() );
                registerPendingPresenceReceiver();
                // The timeout is 10000 ms with 1000 ms ticks, so about ten ticks are ignored
                // before onFinish. Each request has its own timer, so earlier timeouts keep
                // running. The position passed is the index at the time of adding.
                startTimer(10000, 1000, pendingPresenceUserId.indexOf(contact.getUserId())); // 10 seconds max
            }
        }
    }

    public void getContactLocation(BeOnContact contact) {

    }

    /* return true if the user is a pending presence user, false otherwise */
    public boolean processContactPresEvent(Intent intent) {
        try {
            // A missing bundle or contact throws inside this try block and is caught below, so the
            // method returns false.
            Bundle eventBundle = intent.getBundleExtra("EventBundle");
            UserEvent uEvent = null;
            String message = "";
            BeOnContact c = (BeOnContact) eventBundle.get("contact");
            boolean isReply = true;
            // A missing or non-boolean "success" value throws while unboxing. The throw is caught
            // and isReply stays true, so the reply counts as a success.
            try {
                isReply = (boolean)eventBundle.get("success") ;
            }
            catch(Exception cne) {
                cne.printStackTrace();
            }

            // Only a reply for a pending user produces a notification and returns true. Any other
            // reply is logged and returns false, so the receiver stays registered.
            if ((pendingPresenceUserId != null) && !pendingPresenceUserId.isEmpty() &&
                    pendingPresenceUserId.contains(c.getUserId())) {
                Intent broadcastIntent = new Intent("addToNotificationManager");
                Bundle uEventBundle = new Bundle();

                if (isReply) {
                    BeOnPresenceState cp = c.getPresence();

                    if (cp == null) {
                        uEvent = null;
                        message = "";
                    }
                    else {
                        uEvent = new UserEvent(
                                Calendar.getInstance().getTimeInMillis(),
                                NtType.NT_CONTACT_PRESENCE,
                                BeOnStatusCodes.SUCCESS,
                                BeOnStatusCodes.NO_REASON);

                        // The display name is the nick name, or the first name when the nick name
                        // is empty.
                        uEvent.setDestName(c.getNickName().equals("") ?
                                c.getFirstName() : c.getNickName());
                        // The message is the success text, the quoted name, "is", the presence
                        // string and the event start time. The time is written as month/day and
                        // 12-hour time with no AM/PM marker.
                        message = new StringBuilder().
                                append(baseContext.getText(R.string.Presence_Success_Msg).toString()).
                                append(" '").
                                append(c.getNickName().equals("") ?
                                        c.getFirstName() : c.getNickName()).
                                append("' is ").
                                append(cp.getPresenceStr()).
                                append(" at ").
                                append(new SimpleDateFormat("MM/dd hh:mm:ss").format(new Date(uEvent.getStartTimeMsec()))).toString();
                    }
                }
                else {
                    // A failed reply uses FAILURE as both status and reason, while the timeout in
                    // onFinish uses TIMED_OUT as the reason.
                    uEvent = new UserEvent(
                            Calendar.getInstance().getTimeInMillis(),
                            NtType.NT_CONTACT_PRESENCE_FAILED,
                            BeOnStatusCodes.FAILURE,
                            BeOnStatusCodes.FAILURE);

                    // When the contact has neither a nick name nor a first name, the id string
                    // stands in as the name. That branch appends it straight after the failure
                    // text, while the named branch puts a space between them.
                    if ((c.getNickName() == null) && (c.getFirstName() == null)) {
                        uEvent.setDestName(BeOnUtilities.convertUserIdToString(c.getUserId()));
                        message = baseContext.getText(R.string.Presence_Failed_Msg).toString() +
                                BeOnUtilities.convertUserIdToString(c.getUserId());
                    }
                    else {
                        uEvent.setDestName(c.getNickName().equals("") ?
                                c.getFirstName() : c.getNickName());
                        message = new StringBuilder().
                                append(baseContext.getText(R.string.Presence_Failed_Msg).toString()).
                                append(" ").
                                append(c.getNickName().equals("") ?
                                        c.getFirstName() : c.getNickName()).toString();
                    }
                }

                uEventBundle.putSerializable("EventObject", uEvent);
                broadcastIntent.putExtra("EventBundle", uEventBundle);
                uEvent.setMessage(message);
                // The numeric user part of the id serves as the event's database id.
                uEvent.setDbId(c.getUserId().getUserId());
                LocalBroadcastManager.getInstance(baseContext).sendBroadcast(broadcastIntent);
                // Cancels this user's timer and removes the user from the pending list, so no
                // timeout event follows the reply.
                presenceEventDone(c);

                return true;
            }
            else {
                logger.debug("User is not a pending presence user {}", c.getUserId());
            }
        }
        catch (Exception e) {
            logger.error(e.toString());
        }
        return false;
    }

    /**
     * Only the timer of this contact's request is cancelled. Timers of other pending requests keep
     * running.
     */
    public void presenceEventDone(BeOnContact c) {
        // The timer is matched by the UserId it captured when it started, not by its position in
        // the list.
        stopTimerFor(c.getUserId());
        pendingPresenceUserId.remove(c.getUserId());
    }

    private void stopTimerFor(UserId userId) {
        // Walks the list backwards so that removing an entry does not skip the next one. Every
        // timer held for the user is cancelled.
        for (int i = pendingTimers.size() - 1; i >= 0; i--) {
            ContactInfoTimerImpl timer = pendingTimers.get(i);
            if (userId.equals(timer.pendingUserId)) {
                timer.cancel();
                pendingTimers.remove(i);
                if (cTimer == timer) {
                    cTimer = null;
                }
            }
        }
    }

    // if user doesn't respond, send back a failed presence event
    public class ContactInfoTimerImpl extends CountDownTimer {
        /**
         * onFinish only checks that pendingPosition is not negative. The user itself is captured
         * once, when the timer is built.
         */
        private int pendingPosition;
        private final UserId pendingUserId;

        public ContactInfoTimerImpl(long millisInFuture, long interval, int pendingPosition) {
            // millsec for timer / millsec for interval
            super(millisInFuture, interval);
            this.pendingPosition = pendingPosition;
            // When the position is not negative, it must be a valid index into
            // pendingPresenceUserId at this moment. getContactPresence adds the user just before,
            // so indexOf finds it.
            this.pendingUserId = pendingPosition > -1 ? pendingPresenceUserId.get(pendingPosition) : null;
        }

        public void onFinish() {
            // The timer is dropped first, so a later startTimer or stopTimer does not cancel
            // a finished timer.
            if (cTimer == this) {
                cTimer = null;
            }
            pendingTimers.remove(this);
            // A negative position means there is nothing to report. Otherwise the user captured
            // when the timer started is removed and reported as failed with TIMED_OUT.
            if (pendingPosition > -1 && pendingPresenceUserId.remove(pendingUserId)) {
                UserId userId = pendingUserId;
                // Each timeout releases one receiver registration, as a matched reply does.
                unregisterPendingPresenceReceiver();
                // send a failed contact presence event
                Intent broadcastIntent = new Intent("addToNotificationManager");
                UserEvent uEvent = new UserEvent(
                        Calendar.getInstance().getTimeInMillis(),
                        NtType.NT_CONTACT_PRESENCE_FAILED,
                        BeOnStatusCodes.FAILURE,
                        BeOnStatusCodes.TIMED_OUT);
                // No contact object is at hand, so the id string is used as the name. The message
                // is the failure text followed directly by that string.
                String contactName = BeOnUtilities.convertUserIdToString(userId);
                uEvent.setDestName(contactName);
                uEvent.setMessage(baseContext.getText(R.string.Presence_Failed_Msg).toString() + contactName);
                uEvent.setDbId(userId.getUserId());
                Bundle uEventBundle = new Bundle();
                uEventBundle.putSerializable("EventObject", uEvent);
                broadcastIntent.putExtra("EventBundle", uEventBundle);
                LocalBroadcastManager.getInstance(baseContext).sendBroadcast(broadcastIntent);
            }
        }

        /**
         * Ticks are ignored; only the final timeout has an effect.
         */
        public void onTick(long millisUntilFinished) {
        }

    }

    /**
     * Each request gets its own timer, so earlier timeouts keep running. cTimer refers to the most
     * recent one.
     */
    protected void startTimer(int timerMsec, int intervalMsec, int pendingPosition) {
        // The previous timer is not cancelled. It stays in pendingTimers and still times out on
        // its own.
        cTimer = new ContactInfoTimerImpl(timerMsec, intervalMsec, pendingPosition);
        pendingTimers.add(cTimer);
        cTimer.start();
    }

    /**
     * Cancels every outstanding timer so that none reaches onFinish. The pending user list is left
     * as it is.
     */
    protected void stopTimer() {
        for (ContactInfoTimerImpl timer : pendingTimers) {
            timer.cancel();
        }
        pendingTimers.clear();
        cTimer = null;
    }

    /**
     * These static fields are shared by every helper instance. Each getTarget call resets uid,
     * vgid and name before filling them, so callers must read the fields right after the call,
     * before another call overwrites them.
     */
    protected static class NextCallTarget {
        static String name = "";
        static UserId uid;
        static VoiceGroupId vgid;

        /**
         * A group id is taken only when the event's type ordinal falls in a listed case and its
         * class matches the instanceof check. Every other event leaves vgid null.
         */
        public static void getTargetVoiceGroup(UserEvent uEvent) {
            uid = null;
            vgid = null;
            name = "";
            // cases are event type ordinals
            switch (uEvent.getEventType().ordinal()) {
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    if (uEvent instanceof GroupCallEvent)
                        vgid = ((GroupCallEvent)uEvent).getDestinationId();
                    break;
                case 13:
                case 14:
                    if (uEvent instanceof GCallConversationEvent)
                        vgid = ((GCallConversationEvent)uEvent).getDestinationId();
                    break;
                case 17:
                case 18:
                    if (uEvent instanceof TextMsgEvent)
                        vgid = ((TextMsgEvent)uEvent).getDestGroupId();
                    break;
                case 20:
                case 21:
                    if (uEvent instanceof EmergencyEvent)
                        vgid = ((EmergencyEvent)uEvent).getDestinationId();
                    break;
                default:
                    break;
            }

            // The group must exist in the active profile. For example, a group call to a group
            // missing from that profile ends with vgid null and name empty.
            if (vgid != null) {
                BeOnGroup group = BeOnPersonality.getInstance().getGroupFromActiveProfile(vgid);
                if (group != null) {
                    name = group.getName();
                }
                else {
                    vgid = null;
                }
            }
        }

        /**
         * Picks the other party of the event: the source of an incoming event or the destination
         * of an outgoing one. Location events use the destination user, and events of other types
         * leave uid null.
         */
        public static void getTargetUser(UserEvent uEvent) {
            uid = null;
            vgid = null;
            name = "";
            if (uEvent instanceof ICallEvent) {
                CallEvent cEvent = (CallEvent) uEvent;
                // The direction is decided by comparing the source with the current user, not by
                // an incoming flag.
                if (!CurrentUserId.create().equals(uEvent.getSourceUserId())) {
                    //Incoming
                    uid = uEvent.getSourceUserId();
                    name = uEvent.getSourceName();
                }
                else {
                    //Outgoing
                    uid = ((ICallEvent) uEvent).getDestinationId();
                    name = uEvent.getDestName();
                }
            }
            else if (uEvent instanceof ICallConversationEvent) {
                ICallConversationEvent callConvEvent = (ICallConversationEvent) uEvent;
                if (!callConvEvent.isIncoming()) {
                    // find target user
                    uid = callConvEvent.getDestinationId();
                    name = uEvent.getDestName();
                }
                else {
                    // incoming
                    uid = callConvEvent.getSourceUserId();
                    name = uEvent.getSourceName();
                }
            }
            else if (uEvent instanceof GroupCallEvent) {
                GroupCallEvent grCallEvent = (GroupCallEvent) uEvent;
                // An outgoing group call resolves no user, because its destination is a group.
                if (grCallEvent.isIncoming()) {
                    //Incoming
                    uid = grCallEvent.getSourceUserId();
                    name = uEvent.getSourceName();
                }
            }
            else if (uEvent instanceof GCallConversationEvent) {
                GCallConversationEvent grCallConvEvent = (GCallConversationEvent) uEvent;
                // For an outgoing group conversation, the first incoming call in the list supplies
                // the user, while the name comes from the conversation event. If no call is
                // incoming, uid stays null.
                if (!grCallConvEvent.isIncoming()) {
                    // from list, find first incoming
                    for (CallEvent cEvent : grCallConvEvent.getCallsList()) {
                        if (cEvent.isIncoming()) {
                            uid = cEvent.getSourceUserId();
                            name = uEvent.getSourceName();
                            break;
                        }
                    }
                }
                else {
                    // incoming
                    uid = grCallConvEvent.getSourceUserId();
                    name = uEvent.getSourceName();
                }
            }
            else if (uEvent instanceof TextMsgEvent) {
                TextMsgEvent smsEvent = (TextMsgEvent) uEvent;
                if (smsEvent.isIncoming()) {
                    uid = smsEvent.getSourceUserId();
                    name = smsEvent.getSourceName();
                }
                else {
                    uid = smsEvent.getDestinationId();
                    name = smsEvent.getDestName();
                }
            }
            else if (uEvent instanceof LocationEvent) {
                LocationEvent locEvent = (LocationEvent) uEvent;
                // Location events always resolve to the destination user, whichever way they go.
                uid = locEvent.getDestinationUserId();
                name = locEvent.getDestName();
            }
        }
    }
}
