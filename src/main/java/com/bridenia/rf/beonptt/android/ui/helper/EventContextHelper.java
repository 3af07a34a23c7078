/*
 * Turns taps and long-presses on a history list into screens and actions. A position is resolved
 * through the EventAdapter to a UserEvent. A tap starts the details activity chosen by the event's
 * class. A long-press builds a dialog whose entries depend on whether the event names a group or
 * another user, on which features are on, and on the menu level. The chosen entry is dispatched by
 * resource id to the inherited BaseContextHelper actions or to RequestProxy. The static helpers
 * show a contact's presence and location, and confirm a history delete through a local broadcast.
 */
package com.bridenia.rf.beonptt.android.ui.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.lib.converters.ContactConverter;
import app.lib.converters.UserConverter;
import app.lib.requests.RequestProxy;
import app.lib.user.EndUserSession;
import app.lib.user.FeatureEnabled;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.mobileTalk.application.User;
import com.bridenia.rf.bbptt.core.BeOnUserId;
import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.subforms.CallDetails;
import com.bridenia.rf.beonptt.android.ui.subforms.ConversationDetails;
import com.bridenia.rf.beonptt.android.ui.subforms.EmergencyEventDetails;
import com.bridenia.rf.beonptt.android.ui.subforms.LocationDetails;
import com.bridenia.rf.beonptt.android.ui.subforms.ViewTextMsg;
import com.bridenia.rf.beonptt.android.ui.tabs.BaseTab;
import com.bridenia.rf.beonptt.android.ui.tabs.EventAdapter;
import com.bridenia.rf.beonptt.android.utils.LocationHelpers;
import com.bridenia.rf.beonptt.core.common.types.BeOnContact;
import com.bridenia.rf.beonptt.core.common.types.BeOnGroup;
import com.bridenia.rf.beonptt.core.common.types.BeOnLocation;
import com.bridenia.rf.beonptt.core.common.types.BeOnPersonality;
import com.bridenia.rf.beonptt.core.common.userEvents.CallEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.ConversationEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.EmergencyEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.LocationEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.TextMsgEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.UserEvent;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.util.ArrayList;

/**
 * Taps and long-presses on the events of a history list: a tap opens the details screen of the
 * event, a long-press shows the menu of actions on the event's user or group.
 */
public class EventContextHelper extends BaseContextHelper {
    private static final Logger logger = Logger.getLogger("EventContextHelper");

    /**
     * BASIC is the menu of the sub-screens; EXTENDED (the history tab) also offers the history of
     * the event's user or group.
     */
    public enum EventContextLevel {
        BASIC, EXTENDED
    }

    /**
     * Supplies the events that positions refer to. It is null with the one-argument constructor,
     * and then getEvent yields null, so taps and long-presses do nothing.
     */
    private EventAdapter eAdapter = null;

    /**
     * Without an adapter, only the inherited actions and the static dialogs are of use, because
     * every position resolves to no event.
     */
    public EventContextHelper(Context context) {
        super(context);
    }

    public EventContextHelper(Context context, EventAdapter eAdapter) {
        super(context);
        this.eAdapter = eAdapter;
    }

    /**
     * A null group is ignored; otherwise the name and id come from the group.
     */
    public void showGroupHistory(BeOnGroup g) {
        if (g != null) {
            showGroupHistory(g.getName(), g.getGroupId());
        }
    }

    /**
     * Returns null for a missing adapter or for a position outside 0..count-1, so a stale position
     * after the list shrank is ignored. For example, position 5 on a 5-row list returns null.
     */
    private UserEvent getEvent(int position) {
        if (eAdapter == null || position < 0 || position >= eAdapter.getCount()) {
            return null;
        }
        return eAdapter.getItem(position);
    }

    /**
     * Opens the details screen that fits the event at the position.
     */
    public void onListItemClick(int position) {
        UserEvent uEvent = getEvent(position);
        if (uEvent != null) {
            showEventDetails(uEvent, baseContext);
        }
    }

    /**
     * The branches are tried in order and the first instanceof match wins. Four screens receive
     * only the event's db id under eventId. LocationDetails instead receives the whole event,
     * serialized into a bundle under EventObject.
     */
    private void showEventDetails(UserEvent uEvent, Context ctx) {
        Intent intent = null;
        if (uEvent instanceof ConversationEvent) {
            intent = new Intent(ctx, ConversationDetails.class);
            intent.putExtra("eventId", uEvent.getDbId());
        }
        else if (uEvent instanceof CallEvent) {
            intent = new Intent(ctx, CallDetails.class);
            intent.putExtra("eventId", uEvent.getDbId());
        }
        else if (uEvent instanceof TextMsgEvent) {
            intent = new Intent(ctx, ViewTextMsg.class);
            intent.putExtra("eventId", uEvent.getDbId());
        }
        else if (uEvent instanceof EmergencyEvent) {
            intent = new Intent(ctx, EmergencyEventDetails.class);
            intent.putExtra("eventId", uEvent.getDbId());
        }
        else if (uEvent instanceof LocationEvent) {
            intent = new Intent(ctx, LocationDetails.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("EventObject", uEvent);
            intent.putExtra("EventBundle", bundle);
        }
        // Any other event class leaves intent null, and nothing opens.
        if (intent != null) {
            ctx.startActivity(intent);
        }
    }

    /**
     * Shows the menu for the event at the position: details, then the actions on the user or
     * group the event is about.
     */
    public void showEventMenuDialog(int position, final Context ctx, EventContextLevel level) {
        final UserEvent uEvent = getEvent(position);
        if (uEvent == null) {
            return;
        }

        final ArrayList<MenuItemHelper> menuItems = new ArrayList<MenuItemHelper>();
        // Details is always the first entry, so the menu is never empty.
        menuItems.add(new MenuItemHelper(R.id.eventDetails, ctx.getString(R.string.Event_Details)));

        // The target user of the event, if any
        NextCallTarget.getTargetUser(uEvent);
        // NextCallTarget reports through static fields, and name is read again after the group
        // lookup. userName must therefore be copied before getTargetVoiceGroup runs, or it would
        // hold the group's name.
        final UserId uid = NextCallTarget.uid;
        final String userName = NextCallTarget.name;
        // The target group of the event, if any
        NextCallTarget.getTargetVoiceGroup(uEvent);
        final VoiceGroupId vgid = NextCallTarget.vgid;
        final String groupName = NextCallTarget.name;

        // The event's destination name stays the title only when the event names neither a group
        // nor another user; the menu then holds Details alone.
        String title = uEvent.getDestName();
        // A group takes precedence: when the event names both a group and a user, only the group
        // actions appear.
        if (vgid != null) {
            title = groupName;
            if (EndUserSession.isFeatureEnabled(FeatureEnabled.PTT_TRANSMIT)) {
                menuItems.add(new MenuItemHelper(R.id.talkToContact, ctx.getString(R.string.Next_Call) + ": " + groupName));
            }
            if (EndUserSession.isFeatureEnabled(FeatureEnabled.TEXT_MESSAGING)) {
                menuItems.add(new MenuItemHelper(R.id.sendGroupText, ctx.getString(R.string.Send_Text)));
            }
            if (level == EventContextLevel.EXTENDED) {
                menuItems.add(new MenuItemHelper(R.id.showHistory, ctx.getString(R.string.Event_History)));
            }
        }
        else if (uid != null && !User.isMe(UserConverter.convertBack(uid))) {
            title = userName;
            // Whether the user is stored decides between Modify and Add as the last entry.
            final boolean isContact = Core.contactManager().getContact(UserConverter.convertBack(uid)) != null;
            if (EndUserSession.isFeatureEnabled(FeatureEnabled.PTT_TRANSMIT)) {
                menuItems.add(new MenuItemHelper(R.id.talkToContact, ctx.getString(R.string.Next_Call) + ": " + userName));
            }
            if (EndUserSession.isFeatureEnabled(FeatureEnabled.TEXT_MESSAGING)) {
                menuItems.add(new MenuItemHelper(R.id.textContact, ctx.getString(R.string.Send_Text)));
            }
            // Get Presence is added whatever features are enabled.
            menuItems.add(new MenuItemHelper(R.id.getPresence, ctx.getString(R.string.Get_Presence)));
            if (level == EventContextLevel.EXTENDED) {
                menuItems.add(new MenuItemHelper(R.id.showHistory, ctx.getString(R.string.Event_History)));
            }
            menuItems.add(isContact ? new MenuItemHelper(R.id.editContact, ctx.getString(R.string.Modify_Contact))
                    : new MenuItemHelper(R.id.addcontact, ctx.getString(R.string.Add_Contact)));
        }

        // The labels keep menuItems order, so which in the click handler indexes menuItems
        // directly. For example, for a group with both features on and level EXTENDED, which 3 is
        // showHistory.
        String[] items = new String[menuItems.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = menuItems.get(i).getDisplayString();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(title);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Passes the values captured when the menu was built, so later NextCallTarget
                // lookups cannot change what the chosen entry acts on.
                processMenuSelection(menuItems.get(which).getId(), uEvent, uid, userName, vgid, groupName, ctx);
            }
        });
        builder.create().show();
    }

    /**
     * Dispatches on the entry's resource id. An exception from any action is caught and logged, so
     * it does not propagate out of the dialog's click handler.
     */
    private void processMenuSelection(int id, UserEvent uEvent, UserId uid, String userName, VoiceGroupId vgid,
                                      String groupName, Context ctx) {
        try {
            switch (id) {
                case R.id.eventDetails:
                    showEventDetails(uEvent, ctx);
                    break;
                case R.id.talkToContact:
                    // A group call needs the group to be in the active profile; a group missing
                    // from it selects nothing.
                    if (vgid != null) {
                        BeOnGroup group = BeOnPersonality.getInstance().getGroupFromActiveProfile(vgid);
                        if (group != null) {
                            BaseTab.groupSelected(group, ctx);
                        }
                    }
                    else {
                        // For users, getContact supplies a contact even when the user is not
                        // stored.
                        BaseTab.contactSelected(getContact(uid, userName), ctx);
                    }
                    break;
                case R.id.sendGroupText:
                    sendTextMessage(groupName, vgid, false, -1);
                    break;
                case R.id.textContact:
                    sendTextMessage(uid, false, -1);
                    break;
                case R.id.getPresence:
                    // the engine is asked; its answer, or the time-out, goes to the notification list
                    getContactPresence(getContact(uid, userName));
                    RequestProxy.getOneTimePresenceLocation(new BeOnUserId[] {UserConverter.convertBack(uid)}, 1);
                    break;
                case R.id.showHistory:
                    // A group target shows the group's history; otherwise the user's history is
                    // shown.
                    if (vgid != null) {
                        showGroupHistory(groupName, vgid);
                    }
                    else {
                        showContactHistory(uid, userName);
                    }
                    break;
                case R.id.editContact:
                    modifyContact(getContact(uid, userName));
                    break;
                case R.id.addcontact:
                    addContact(uid);
                    break;
                default:
                    break;
            }
        }
        catch (Exception e) {
            logger.error("Event menu selection failed: {}", e.toString());
        }
    }

    /**
     * The stored contact of the user, or one made from the id and the name the event carries.
     */
    private BeOnContact getContact(UserId uid, String name) {
        // A stored contact is converted to the UI type. Otherwise a contact is built from the
        // event's name and uid alone, so the actions still work for users who are not stored.
        com.bridenia.rf.bbptt.common.contact.BeOnContact stored = Core.contactManager().getContact(UserConverter.convertBack(uid));
        if (stored != null) {
            return ContactConverter.convert(stored);
        }
        return new BeOnContact(name, "", "", name, uid);
    }

    /**
     * Refreshes the rows after a contact was added or modified, since the names shown may have
     * changed.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful add or modify refreshes the rows. ADD_CONTACT, MODIFY_CONTACT and
        // RESULT_OK are inherited, since this class does not declare them.
        if ((requestCode == ADD_CONTACT || requestCode == MODIFY_CONTACT) && resultCode == RESULT_OK) {
            if (eAdapter != null) {
                eAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows the last known presence and location of the contact.
     */
    public static AlertDialog showLocationDetailDialog(BeOnContact contact, Context ctx) {
        // The TextView only serves as an argument to buildDistanceString and is not placed in the
        // dialog.
        TextView locationView = new TextView(ctx);
        BeOnLocation location = contact.getLocation();
        String locationString;
        // Any IllegalArgumentException from buildDistanceString falls back to the unavailable text
        // when there is no location or its GPS status is 255. Otherwise it falls back to the raw
        // GPS position with localized north, south, east and west labels.
        try {
            locationString = LocationHelpers.buildDistanceString(location, locationView);
        }
        catch (IllegalArgumentException e) {
            if ((location == null) || (location.getGpsStatus() == 255)) {
                locationString = ctx.getString(R.string.Call_Location_Unavailable);
            }
            else {
                locationString = location.getGpsDisplayString(
                        ctx.getString(R.string.Location_North),
                        ctx.getString(R.string.Location_South),
                        ctx.getString(R.string.Location_East),
                        ctx.getString(R.string.Location_West));
            }
        }

        // A null or empty nickname falls back to the first name for the title.
        String name = contact.getNickName();
        if (name == null || name.isEmpty()) {
            name = contact.getFirstName();
        }

        // The message has three lines: the user id string, the presence text and the location
        // text.
        StringBuilder message = new StringBuilder();
        message.append(contact.getStrUserId()).append('\n');
        message.append(PresenceDisplayHelper.getInstance().getDisplayPresString(contact.getPresence())).append('\n');
        message.append(locationString);

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(name);
        builder.setMessage(message.toString());
        builder.setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // The shown dialog is returned, so the caller can dismiss it later.
        return dialog;
    }

    /**
     * Asks whether to delete the history entry with the given db id. On yes the entry is taken
     * off the list through the "EventDeleted" broadcast.
     */
    public static void showConfirmDialog(boolean cancelable, String message, final long dbId, final Context ctx,
                                         final EventAdapter adapter) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.Yes_Label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Searches the adapter by db id rather than by position, so the entry is
                        // still found if rows moved while the dialog was open; the first match is
                        // taken.
                        UserEvent deleted = null;
                        if (adapter != null) {
                            for (int i = 0; i < adapter.getCount(); i++) {
                                if (adapter.getItem(i).getDbId() == dbId) {
                                    deleted = adapter.getItem(i);
                                    break;
                                }
                            }
                        }
                        // Nothing is broadcast when the adapter is null or no row has the id. This
                        // dialog never removes the row itself.
                        if (deleted != null) {
                            Intent intent = new Intent("EventDeleted");
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("EventObject", deleted);
                            intent.putExtra("EventBundle", bundle);
                            LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
                        }
                    }
                })
                .setNegativeButton(R.string.No_Label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
}
