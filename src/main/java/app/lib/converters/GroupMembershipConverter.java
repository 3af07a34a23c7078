/*
 * Builds a group-members event from a core membership. The group is looked up in the personality
 * and converted, and a map from user id to contact is seeded from all stored contacts. Each
 * interested UE becomes a member: a stored contact, with presence refreshed when the presence
 * feature is on, or else a placeholder contact that is also added to the map. The event carries
 * the group, the converted members, the raw UE data with its count, and the map.
 */
package app.lib.converters;

import app.lib.user.EndUserSession;
import app.lib.user.FeatureEnabled;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.mobileTalk.application.User;
import com.bridenia.rf.bbptt.common.contact.BeOnContact;
import com.bridenia.rf.bbptt.core.BeOnGroupMembership;
import com.bridenia.rf.bbptt.core.BeOnInterestedUeData;
import com.bridenia.rf.bbptt.core.BeOnUserId;
import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.core.common.events.BeOnGroupMembersEvent;
import com.bridenia.rf.beonptt.core.common.types.BeOnGroup;
import com.bridenia.rf.beonptt.core.common.types.BeOnPersonality;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupMembershipConverter {
    private final static Logger logger = Logger.getLogger("GroupMembershipConverter");

    public static BeOnGroupMembersEvent convert(final BeOnGroupMembership membership) {
        // The lookup uses the membership's numeric group id, and conversion adds profile, patch
        // and emergency data.
        com.bridenia.rf.beonptt.core.common.types.BeOnGroup group = GroupConverter.convert(BeOnPersonality.getInstance().getGroupById
                (membership.getGroupId().getGroupId()));
        BeOnContact[] phoneNumbers = Core.contactManager().getAllContacts();
        HashMap<BeOnUserId, BeOnContact> contactMap = new HashMap<>();
        // A null contact array leaves the map empty; a duplicate user id keeps the later contact.
        if (phoneNumbers != null) {
            for (BeOnContact phoneNumber : phoneNumbers) {
                contactMap.put(phoneNumber.getUserId(), phoneNumber);
            }
        }
        final ArrayList<com.bridenia.rf.beonptt.core.common.types.BeOnContact> members = new ArrayList<>();
        if (membership.getInterestedUeData() != null) {
            for (final BeOnInterestedUeData ue : membership.getInterestedUeData()) {
                BeOnContact birContact = Core.contactManager().getContact(ue.getUserId());
                // Known contacts are converted after their presence index is updated, so the
                // converted copy carries the new presence.
                if (birContact != null) {
                    if (EndUserSession.isFeatureEnabled(FeatureEnabled.PRESENCE_AND_LOCATION)) {
                        // Refresh the known contact's presence from the membership data
                        birContact.setPresenceIndex(ue.getPresenceIndex());
                    }
                    com.bridenia.rf.beonptt.core.common.types.BeOnContact contact = ContactConverter.convert(birContact);
                    members.add(contact);
                } else {
                    String nickName;
                    // Unknown users get a placeholder contact: the local user is named by its own
                    // nickname, or an empty string when none is set, others by the user id's text.
                    if (User.isMe(ue.getUserId())) {
                        nickName = User.getMeContact() == null
                                ? ""
                                : User.getMeContact().getNickName();
                    } else {
                        nickName = ue.getUserId().toString();
                    }
                    BeOnContact c = new BeOnContact(
                            "",
                            "",
                            nickName,
                            ue.getUserId(),
                            0,
                            null,
                            -1,
                            false
                    );
                    // The placeholder takes the reported presence whether or not the presence
                    // feature is on.
                    c.setPresenceIndex(ue.getPresenceIndex());
                    members.add(ContactConverter.convert(c));
                    // Adding the placeholder lets the event's map resolve unknown members too.
                    contactMap.put(ue.getUserId(), c);
                }
            }
        }
        BeOnGroupMembersEvent event = new BeOnGroupMembersEvent(
                group,
                members,
                membership.getInterestedUeData(),
                membership.getInterestedUeData() == null ? 0 : membership.getInterestedUeData().length);

        event.setContactMap(contactMap);
        return event;
    }
}
