package com.bridenia.rf.beonptt.android.ui.tabs;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.lib.converters.ContactConverter;
import app.lib.converters.GroupConverter;
import app.lib.converters.UserConverter;
import app.lib.requests.RequestProxy;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.mobileTalk.application.User;
import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.core.common.types.BeOnContact;
import com.bridenia.rf.beonptt.core.common.types.BeOnGroup;
import com.bridenia.rf.beonptt.core.common.types.BeOnNextCall;
import com.bridenia.rf.beonptt.core.common.types.BeOnPersonality;
import com.bridenia.rf.lips.transferobject.client.UserId;

/**
 * Base class of the list tabs (groups, contacts, history, profiles), and the shared next call and
 * contact actions the tabs and sub-screens use.
 */
public class BaseTab extends ListActivity
{
    private static final Logger logger = Logger.getLogger("BaseTab");

    /**
     * Makes the contact the next call target and tells the screens about it.
     */
    public static void contactSelected(BeOnContact contact, Context context)
    {
        // A null contact changes nothing and sends no broadcast.
        if (contact == null)
        {
            return;
        }
        BeOnNextCall nextCall = new BeOnNextCall(contact);
        BeOnPersonality.getInstance().setNextCallContact(nextCall);
        logger.info("TARGET: contactSelected: {}", nextCall.getTargetName());

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        // The contact broadcast comes first, then the general NextCallEvent.
        Intent intent = new Intent("ContactSelectedSelected");
        intent.putExtra("nextCallContact", contact);
        lbm.sendBroadcast(intent);
        lbm.sendBroadcast(new Intent("NextCallEvent"));
    }

    /**
     * Makes the group the selected group and the next call target, and asks the core to select
     * it; the core's answer comes back as "ScanUpdateGroupSelected".
     */
    public static void groupSelected(BeOnGroup group, Context context)
    {
        if (group == null)
        {
            return;
        }
        BeOnNextCall nextCall = new BeOnNextCall(group);
        // The group is also converted back into the core's type to serve as the call target.
        nextCall.setTargetEntity(GroupConverter.convertBack(group));
        // The personality is updated before the core is asked. So the next call and the selected
        // group change even when the core refuses; a refusal is only logged.
        BeOnPersonality.getInstance().setNextCallContact(nextCall);
        BeOnPersonality.getInstance().setSelectedGroup(group);
        logger.info("TARGET: groupSelected: {}", nextCall.getTargetName());

        // Set before setGroup, so the core's answer is handled as a group selection.
        TabControlCommon.setNcEvType(TabControlCommon.ScanUpdateEventType.SU_GROUP_SELECTED);
        // A group without a core id is never sent to the core. NextCallEvent is still broadcast.
        if (group.getCoreGroupId() == null || !RequestProxy.setGroup(group.getCoreGroupId().getGroupId()))
        {
            logger.error("groupSelected: the core did not take group {}", group.getName());
        }

        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("NextCallEvent"));
    }

    /**
     * Restores the group last chosen for the active profile. callerId only tags the caller in the
     * log.
     */
    public static void updateDefaultGroupByPreviousSelection(BeOnGroup group, Context context, int callerId)
    {
        logger.debug("updateDefaultGroupByPreviousSelection called by {}", callerId);
        groupSelected(group, context);
    }

    /**
     * Stores a new contact and tells the screens about it.
     */
    public static void addContact(BeOnContact contact, Context context)
    {
        // The core stores its own contact type; the broadcast carries the app-side contact.
        Core.contactManager().addContact(ContactConverter.convertBack(contact));
        Intent intent = new Intent(ContactsTabCommon.ADD_CONTACT_EVENT);
        intent.putExtra(ContactsTabCommon.PUT_EXTRA_CONTACT, contact);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Replaces the stored contact with the updated one (same user id) and tells the screens about
     * it.
     */
    public static void modifyContact(com.bridenia.rf.bbptt.common.contact.BeOnContact oldContact,
                                     BeOnContact updatedContact, Context context)
    {
        com.bridenia.rf.bbptt.common.contact.BeOnContact coreContact = ContactConverter.convertBack(updatedContact);
        // The old entry is removed before the new one is added. Both share the user id, so
        // deleting afterwards would remove the updated contact. With a null old contact this is a
        // plain add.
        if (oldContact != null)
        {
            Core.contactManager().deleteContact(oldContact.getUserId());
            BeOnPersonality.getInstance().deleteContactFromContactMap(oldContact);
        }
        Core.contactManager().addContact(coreContact);
        Intent intent = new Intent(ContactsTabCommon.MODIFY_CONTACT_EVENT);
        intent.putExtra(ContactsTabCommon.PUT_EXTRA_CONTACT, updatedContact);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The digits of the text, in order; everything else is dropped.
     */
    public static String getOnlyNumbers(CharSequence text)
    {
        // Null or digit-free text gives "". Example: "(555) 12-3" gives "555123".
        StringBuilder sb = new StringBuilder();
        if (text != null)
        {
            for (int i = 0; i < text.length(); i++)
            {
                char c = text.charAt(i);
                if (c >= '0' && c <= '9')
                {
                    sb.append(c);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Marks every empty id field with its message and moves the focus to the first of them.
     *
     * @return true when no field is missing
     */
    public static boolean isMissing(String region, String agency, String user, String wacn,
                                    EditText regionEdit, EditText agencyEdit, EditText userEdit, EditText wacnEdit,
                                    String regionMissingMsg, String agencyMissingMsg, String userMissingMsg,
                                    String wacnMissingMsg)
    {
        // Checked from the last field to the first, so firstMissing ends on the topmost empty
        // field. Example: with user and wacn empty, both are marked and user gets the focus. The
        // strings must not be null.
        EditText firstMissing = null;
        if (wacn.isEmpty())
        {
            wacnEdit.setError(wacnMissingMsg);
            firstMissing = wacnEdit;
        }
        if (user.isEmpty())
        {
            userEdit.setError(userMissingMsg);
            firstMissing = userEdit;
        }
        if (agency.isEmpty())
        {
            agencyEdit.setError(agencyMissingMsg);
            firstMissing = agencyEdit;
        }
        if (region.isEmpty())
        {
            regionEdit.setError(regionMissingMsg);
            firstMissing = regionEdit;
        }
        if (firstMissing != null)
        {
            firstMissing.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Checks each id part against its range (the user range is smaller for agency 1677) and that
     * the id is not the signed-in user's own; a range error names the field's range.
     *
     * @return true when the id may be stored as a contact
     */
    public static boolean isValid(String region, String agency, String user, String wacn,
                                  EditText regionEdit, EditText agencyEdit, EditText userEdit, EditText wacnEdit,
                                  String invalidValueMsg, String invalidSelfMsg)
    {
        // Text that is not a whole number, or is empty, parses as -1. That fails any range whose
        // minimum is 0 or more.
        long regionValue = parse(region);
        long agencyValue = parse(agency);
        long userValue = parse(user);
        long wacnValue = parse(wacn);

        // The user range depends on the agency being its maximum value.
        int maxUser = (agencyValue == BeOnContact.MAX_AGENCY) ? BeOnContact.MAX_USER_WITH_AGENCY : BeOnContact.MAX_USER;

        // Only the first failing field gets the error and the focus; the fields after it are not
        // checked.
        if (regionValue < BeOnContact.MIN_REGION || regionValue > BeOnContact.MAX_REGION)
        {
            // invalidValueMsg takes the minimum and the maximum as its two format arguments.
            return invalid(regionEdit, String.format(invalidValueMsg, BeOnContact.MIN_REGION, BeOnContact.MAX_REGION));
        }
        if (agencyValue < BeOnContact.MIN_AGENCY || agencyValue > BeOnContact.MAX_AGENCY)
        {
            return invalid(agencyEdit, String.format(invalidValueMsg, BeOnContact.MIN_AGENCY, BeOnContact.MAX_AGENCY));
        }
        if (userValue < BeOnContact.MIN_USER || userValue > maxUser)
        {
            return invalid(userEdit, String.format(invalidValueMsg, BeOnContact.MIN_USER, maxUser));
        }
        if (wacnValue < BeOnContact.MIN_WACN || wacnValue > BeOnContact.MAX_WACN)
        {
            return invalid(wacnEdit, String.format(invalidValueMsg, BeOnContact.MIN_WACN, BeOnContact.MAX_WACN));
        }

        // Region, agency and user are narrowed to int only after their range checks passed; wacn
        // stays a long.
        UserId userId = new UserId((int) regionValue, (int) agencyValue, (int) userValue, wacnValue);
        // The self check runs last, and its error is shown on the user field.
        if (User.isMe(UserConverter.convertBack(userId)))
        {
            return invalid(userEdit, invalidSelfMsg);
        }
        return true;
    }

    private static long parse(String digits)
    {
        try
        {
            return Long.parseLong(digits);
        }
        catch (NumberFormatException e)
        {
            return -1;
        }
    }

    private static boolean invalid(EditText edit, String msg)
    {
        edit.setError(msg);
        edit.requestFocus();
        return false;
    }
}
