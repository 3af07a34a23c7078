/*
 * Queries the core event manager for call, text, user and emergency events, and turns the search
 * results into lists of UserEvent. Each query builds a rule that ORs in one event type and can AND
 * in a group or user id. When the id is missing or cannot be added, it falls back to the plain
 * query for that type. The search methods read the result list, convert each event with
 * UserEventConverter and keep the matches. A match is a substring of the target or source text, or
 * of a contact's first, last or nick name. They pass the result to releaseResult before returning.
 * The plain getters return the query result itself without releasing it.
 */
package app.lib.requests;

import app.lib.converters.GroupIdConverter;
import app.lib.converters.UserConverter;
import app.lib.converters.UserEventConverter;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.common.contact.BeOnContact;
import com.bridenia.rf.bbptt.common.event.BeOnCallEvent;
import com.bridenia.rf.bbptt.common.event.BeOnEmergencyEvent;
import com.bridenia.rf.bbptt.common.event.BeOnEvent;
import com.bridenia.rf.bbptt.common.event.BeOnEventRule;
import com.bridenia.rf.bbptt.common.event.BeOnTextEvent;
import com.bridenia.rf.bbptt.common.event.IBeOnQueryResult;
import com.bridenia.rf.bbptt.core.BeOnGroupId;
import com.bridenia.rf.bbptt.core.BeOnUserId;
import com.bridenia.rf.bbptt.core.IBbPttCore;
import com.bridenia.rf.beonptt.core.common.userEvents.CallEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.ConversationEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.EmergencyEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.TextMsgEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.UserEvent;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields. Every method is static and builds a fresh BeOnEventRule, so calls share no filter
 * state.
 */
public class CoreEventRequester {
    /**
     * The rule has no type or entity filter added, so the query is unrestricted. The result goes
     * back to the caller unreleased.
     */
    public static IBeOnQueryResult getAllEvents() {
        BeOnEventRule rule = new BeOnEventRule();
        return Core.eventManager().getEvents(rule);
    }

    public static IBeOnQueryResult getCallEvents() {
        BeOnEventRule ruel = new BeOnEventRule();
        // Returns null instead of a result when the type filter cannot be added. The search
        // methods read a null result as an empty list.
        IBbPttCore.Status status = ruel.addOrFilterEventType(BeOnEvent.EventType.EVENT_TYPE_CALL);
        if (status !=  IBbPttCore.Status.STATUS_SUCCESS)
            return null;
        IBeOnQueryResult result = Core.eventManager().getEvents(ruel);
        return result;
    }

    public static List<UserEvent> getCallEventsByGroupWithSearch(VoiceGroupId groupId, String filter) {
        // When groupId is null, the default-constructed BeOnGroupId is kept and still tried as the
        // AND filter. Only a null returned by the converter goes straight to the fallback.
        BeOnGroupId beOnGroupId = new BeOnGroupId();
        if (groupId != null)
            beOnGroupId = GroupIdConverter.convertBack(groupId);

        BeOnEventRule rule = new BeOnEventRule();
        IBbPttCore.Status status = rule.addOrFilterEventType(BeOnEvent.EventType.EVENT_TYPE_CALL);
        // A failed type filter makes this method return null rather than an empty list, so callers
        // must handle both outcomes.
        if (status != IBbPttCore.Status.STATUS_SUCCESS)
            return null;
        IBeOnQueryResult result = null;
        // The entity filter is added only for a non-null id. If adding it fails, this rule is
        // dropped and getCallEvents runs the type-only query, so the list can then hold calls from
        // every group.
        if (beOnGroupId == null || rule.addAndFilterBeOnEntity(beOnGroupId) != IBbPttCore.Status.STATUS_SUCCESS)
            result = getCallEvents();
        else
            result = Core.eventManager().getEvents(rule);
        List<BeOnCallEvent> events;
        // A null result means no events. It comes either from the fallback's own failed type
        // filter or from the manager.
        if (result == null)
            events = new ArrayList<BeOnCallEvent>();
        else
            events = result.getResultList();
        ArrayList<UserEvent> list = new ArrayList<UserEvent>();
        for (BeOnCallEvent event : events) {
            // Each event is tried in a fixed order. With no filter, every event is kept. Otherwise
            // the target or source text is tested with case-sensitive contains, then the contact
            // names of a user-id target and then of a user-id source. For example, "Ann" matches
            // first name "Anna" but not "anna".
            if (filter == null || filter.isEmpty())
                list.add((CallEvent) UserEventConverter.convert(event));
            else if (event.getTarget().toString().contains(filter) || event.getSource().toString().contains(filter))
                list.add((CallEvent) UserEventConverter.convert(event));
            else {
                // On a target contact match, continue skips the source check, so an event is added
                // at most once.
                if (event.getTarget().isUserId()) {
                    BeOnContact contact = Core.contactManager().getContact((BeOnUserId) event.getTarget());
                    if (contact != null && (contact.getFirstName().contains(filter) || contact.getLastName().contains(filter) || contact.getNickName().contains(filter))) {
                        list.add((CallEvent) UserEventConverter.convert(event));
                        continue;
                    }
                }
                if (event.getSource().isUserId()) {
                    BeOnContact contact = Core.contactManager().getContact(event.getSource());
                    if (contact != null && (contact.getFirstName().contains(filter) || contact.getLastName().contains(filter) || contact.getNickName().contains(filter))) {
                        list.add((CallEvent) UserEventConverter.convert(event));
                        continue;
                    }
                }
            }
        }
        // Release happens only after the loop has converted every event it read from the result
        // list. It is also called when result is null.
        Core.eventManager().releaseResult(result);
        return list;
    }

    /**
     * Follows the same steps as the group variant, filtered by a user id. A null userId keeps the
     * default BeOnUserId as the AND filter. Only the no-filter branch differs.
     */
    public static List<UserEvent> getCallEventsByContactWithSearch(UserId userId, String filter) {
        BeOnUserId beOnUserId = new BeOnUserId();
        if (userId != null)
            beOnUserId = UserConverter.convertBack(userId);

        BeOnEventRule rule = new BeOnEventRule();
        IBbPttCore.Status status = rule.addOrFilterEventType(BeOnEvent.EventType.EVENT_TYPE_CALL);
        if (status != IBbPttCore.Status.STATUS_SUCCESS)
            return null;
        IBeOnQueryResult result = null;
        if (beOnUserId ==  null || rule.addAndFilterBeOnEntity(beOnUserId) != IBbPttCore.Status.STATUS_SUCCESS)
            result = getCallEvents();
        else
            result = Core.eventManager().getEvents(rule);
        List<BeOnCallEvent> events;
        if (result == null)
            events = new ArrayList<BeOnCallEvent>();
        else
            events = result.getResultList();
        ArrayList<UserEvent> list = new ArrayList<UserEvent>();
        for (BeOnCallEvent event : events) {
            // With no filter, a converted event is kept only if it is a CallEvent or a
            // ConversationEvent; any other type is dropped. The filtered branches below cast
            // straight to CallEvent.
            if (filter == null || filter.isEmpty()) {
                UserEvent userEvent = UserEventConverter.convert(event);
                if (userEvent instanceof CallEvent)
                    list.add((CallEvent) userEvent);
                else if (userEvent instanceof ConversationEvent)
                    list.add((ConversationEvent) userEvent);
            }
            else if (event.getTarget().toString().contains(filter) || event.getSource().toString().contains(filter))
                list.add((CallEvent) UserEventConverter.convert(event));
            else {
                if (event.getTarget().isUserId()) {
                    BeOnContact contact = Core.contactManager().getContact((BeOnUserId) event.getTarget());
                    if (contact != null && (contact.getFirstName().contains(filter) || contact.getLastName().contains(filter) || contact.getNickName().contains(filter))) {
                        list.add((CallEvent) UserEventConverter.convert(event));
                        continue;
                    }
                }
                if (event.getSource().isUserId()) {
                    BeOnContact contact = Core.contactManager().getContact(event.getSource());
                    if (contact != null && (contact.getFirstName().contains(filter) || contact.getLastName().contains(filter) || contact.getNickName().contains(filter))) {
                        list.add((CallEvent) UserEventConverter.convert(event));
                        continue;
                    }
                }
            }
        }
        Core.eventManager().releaseResult(result);
        return list;
    }

    /**
     * Type-only text query. It returns null when the type filter cannot be added, and the result
     * is left for the caller to release.
     */
    public static IBeOnQueryResult getTextEvents() {
        BeOnEventRule rule = new BeOnEventRule();
        IBbPttCore.Status status = rule.addOrFilterEventType(BeOnEvent.EventType.EVENT_TYPE_TEXT);
        if (status != IBbPttCore.Status.STATUS_SUCCESS)
            return null;
        return Core.eventManager().getEvents(rule);
    }

    /**
     * Text-event version of the group search, with the same fallback to getTextEvents, the same
     * empty handling of a null result and the same release at the end.
     */
    public static List<UserEvent> getTextEventsByGroupWithSearch(VoiceGroupId groupId, String filter) {
        BeOnGroupId beOnGroupId = new BeOnGroupId();
        if (groupId != null)
            beOnGroupId = GroupIdConverter.convertBack(groupId);

        BeOnEventRule rule = new BeOnEventRule();
        IBbPttCore.Status status = rule.addOrFilterEventType(BeOnEvent.EventType.EVENT_TYPE_TEXT);
        if (status != IBbPttCore.Status.STATUS_SUCCESS)
            return null;
        IBeOnQueryResult result = null;
        if (beOnGroupId == null || rule.addAndFilterBeOnEntity(beOnGroupId) != IBbPttCore.Status.STATUS_SUCCESS)
            result = getTextEvents();
        else
            result = Core.eventManager().getEvents(rule);
        List<BeOnTextEvent> events;
        if (result == null)
            events = new ArrayList<BeOnTextEvent>();
        else
            events = result.getResultList();
        ArrayList<UserEvent> list = new ArrayList<UserEvent>();
        for (BeOnTextEvent event : events) {
            if (filter == null || filter.isEmpty())
                list.add((TextMsgEvent) UserEventConverter.convert(event));
            else if (event.getTarget().toString().contains(filter) || event.getSource().toString().contains(filter))
                list.add((TextMsgEvent) UserEventConverter.convert(event));
            else {
                if (event.getTarget().isUserId()) {
                    BeOnContact contact = Core.contactManager().getContact((BeOnUserId) event.getTarget());
                    if (contact != null && (contact.getFirstName().contains(filter) || contact.getLastName().contains(filter) || contact.getNickName().contains(filter))) {
                        list.add((TextMsgEvent) UserEventConverter.convert(event));
                    }
                    // Here continue sits outside the match test. When the target is a user id, the
                    // event is added on a target name match or skipped otherwise. The source
                    // contact is checked only when the target is not a user id.
                    continue;
                }
                if (event.getSource().isUserId()) {
                    BeOnContact contact = Core.contactManager().getContact(event.getSource());
                    if (contact != null && (contact.getFirstName().contains(filter) || contact.getLastName().contains(filter) || contact.getNickName().contains(filter))) {
                        list.add((TextMsgEvent) UserEventConverter.convert(event));
                        continue;
                    }
                }
            }
        }
        Core.eventManager().releaseResult(result);
        return list;
    }

    /**
     * Text-event search filtered by user id, with the same fallback, matching order and release as
     * the group version.
     */
    public static List<UserEvent> getTextEventsByContactWithSearch(UserId userId, String filter) {
        BeOnUserId beOnUserId = new BeOnUserId();
        if (userId != null)
            beOnUserId = UserConverter.convertBack(userId);

        BeOnEventRule rule = new BeOnEventRule();
        IBbPttCore.Status status = rule.addOrFilterEventType(BeOnEvent.EventType.EVENT_TYPE_TEXT);
        if (status != IBbPttCore.Status.STATUS_SUCCESS)
            return null;
        IBeOnQueryResult result = null;
        if (beOnUserId ==  null || rule.addAndFilterBeOnEntity(beOnUserId) != IBbPttCore.Status.STATUS_SUCCESS)
            result = getTextEvents();
        else
            result = Core.eventManager().getEvents(rule);
        List<BeOnTextEvent> events;
        if (result == null)
            events = new ArrayList<BeOnTextEvent>();
        else
            events = result.getResultList();
        ArrayList<UserEvent> list = new ArrayList<UserEvent>();
        for (BeOnTextEvent event : events) {
            if (filter == null || filter.isEmpty())
                list.add((TextMsgEvent) UserEventConverter.convert(event));
            else if (event.getTarget().toString().contains(filter) || event.getSource().toString().contains(filter))
                list.add((TextMsgEvent) UserEventConverter.convert(event));
            else {
                if (event.getTarget().isUserId()) {
                    BeOnContact contact = Core.contactManager().getContact((BeOnUserId) event.getTarget());
                    if (contact != null && (contact.getFirstName().contains(filter) || contact.getLastName().contains(filter) || contact.getNickName().contains(filter))) {
                        list.add((TextMsgEvent) UserEventConverter.convert(event));
                    }
                    // As in the group version, a user-id target ends the check for this event
                    // whether or not it matched, so the source contact lookup below runs only for
                    // non-user targets.
                    continue;
                }
                if (event.getSource().isUserId()) {
                    BeOnContact contact = Core.contactManager().getContact(event.getSource());
                    if (contact != null && (contact.getFirstName().contains(filter) || contact.getLastName().contains(filter) || contact.getNickName().contains(filter))) {
                        list.add((TextMsgEvent) UserEventConverter.convert(event));
                        continue;
                    }
                }
            }
        }
        Core.eventManager().releaseResult(result);
        return list;
    }

    /**
     * Type-only query for user events. It returns null if the type filter fails, and the caller
     * receives the unreleased result.
     */
    public static IBeOnQueryResult getUserEvents() {
        BeOnEventRule rule = new BeOnEventRule();
        IBbPttCore.Status status = rule.addOrFilterEventType(BeOnEvent.EventType.EVENT_TYPE_USER);
        if (status != IBbPttCore.Status.STATUS_SUCCESS)
            return null;
        return Core.eventManager().getEvents(rule);
    }

    /**
     * Type-only emergency query. getEmergencyEvents is the fallback for both emergency searches
     * when the entity filter cannot be applied.
     */
    public static IBeOnQueryResult getEmergencyEvents() {
        BeOnEventRule rule = new BeOnEventRule();
        IBbPttCore.Status status = rule.addOrFilterEventType(BeOnEvent.EventType.EVENT_TYPE_EMERGENCY);
        if (status != IBbPttCore.Status.STATUS_SUCCESS)
            return null;
        return Core.eventManager().getEvents(rule);
    }

    /**
     * Emergency version of the group call search. The loop keeps continue inside each match test,
     * so when a target contact does not match, the source contact is still tried.
     */
    public static List<UserEvent> getEmergencyEventsByGroupWithSearch(VoiceGroupId groupId, String filter) {
        BeOnGroupId beOnGroupId = new BeOnGroupId();
        if (groupId != null)
            beOnGroupId = GroupIdConverter.convertBack(groupId);

        BeOnEventRule rule = new BeOnEventRule();
        IBbPttCore.Status status = rule.addOrFilterEventType(BeOnEvent.EventType.EVENT_TYPE_EMERGENCY);
        if (status != IBbPttCore.Status.STATUS_SUCCESS)
            return null;
        IBeOnQueryResult result = null;
        if (beOnGroupId == null || rule.addAndFilterBeOnEntity(beOnGroupId) != IBbPttCore.Status.STATUS_SUCCESS)
            result = getEmergencyEvents();
        else
            result = Core.eventManager().getEvents(rule);
        List<BeOnEmergencyEvent> events;
        if (result == null)
            events = new ArrayList<BeOnEmergencyEvent>();
        else
            events = result.getResultList();
        ArrayList<UserEvent> list = new ArrayList<UserEvent>();
        for (BeOnEmergencyEvent event : events) {
            if (filter == null || filter.isEmpty())
                list.add((EmergencyEvent) UserEventConverter.convert(event));
            else if (event.getTarget().toString().contains(filter) || event.getSource().toString().contains(filter))
                list.add((EmergencyEvent) UserEventConverter.convert(event));
            else {
                if (event.getTarget().isUserId()) {
                    BeOnContact contact = Core.contactManager().getContact((BeOnUserId) event.getTarget());
                    if (contact != null && (contact.getFirstName().contains(filter) || contact.getLastName().contains(filter) || contact.getNickName().contains(filter))) {
                        list.add((EmergencyEvent) UserEventConverter.convert(event));
                        continue;
                    }
                }
                if (event.getSource().isUserId()) {
                    BeOnContact contact = Core.contactManager().getContact(event.getSource());
                    if (contact != null && (contact.getFirstName().contains(filter) || contact.getLastName().contains(filter) || contact.getNickName().contains(filter))) {
                        list.add((EmergencyEvent) UserEventConverter.convert(event));
                        continue;
                    }
                }
            }
        }
        Core.eventManager().releaseResult(result);
        return list;
    }

    /**
     * Emergency search filtered by user id. A failed type filter returns null, and a null query
     * result gives an empty list.
     */
    public static List<UserEvent> getEmergencyEventsByContactWithSearch(UserId userId, String filter) {
        BeOnUserId beOnUserId = new BeOnUserId();
        if (userId != null)
            beOnUserId = UserConverter.convertBack(userId);

        BeOnEventRule rule = new BeOnEventRule();
        IBbPttCore.Status status = rule.addOrFilterEventType(BeOnEvent.EventType.EVENT_TYPE_EMERGENCY);
        if (status != IBbPttCore.Status.STATUS_SUCCESS)
            return null;
        IBeOnQueryResult result = null;
        if (beOnUserId ==  null || rule.addAndFilterBeOnEntity(beOnUserId) != IBbPttCore.Status.STATUS_SUCCESS)
            result = getEmergencyEvents();
        else
            result = Core.eventManager().getEvents(rule);
        List<BeOnEmergencyEvent> events;
        if (result == null)
            events = new ArrayList<BeOnEmergencyEvent>();
        else
            events = result.getResultList();
        ArrayList<UserEvent> list = new ArrayList<UserEvent>();
        for (BeOnEmergencyEvent event : events) {
            // With no filter, an event is kept only if it converts to an EmergencyEvent or a
            // ConversationEvent. The filtered branches cast straight to EmergencyEvent.
            if (filter == null || filter.isEmpty()) {
                UserEvent userEvent = UserEventConverter.convert(event);
                if (userEvent instanceof EmergencyEvent)
                    list.add((EmergencyEvent) userEvent);
                else if (userEvent instanceof ConversationEvent)
                    list.add((ConversationEvent) userEvent);
            }
            else if (event.getTarget().toString().contains(filter) || event.getSource().toString().contains(filter))
                list.add((EmergencyEvent) UserEventConverter.convert(event));
            else {
                if (event.getTarget().isUserId()) {
                    BeOnContact contact = Core.contactManager().getContact((BeOnUserId) event.getTarget());
                    if (contact != null && (contact.getFirstName().contains(filter) || contact.getLastName().contains(filter) || contact.getNickName().contains(filter))) {
                        list.add((EmergencyEvent) UserEventConverter.convert(event));
                    }
                    // The source contact is checked only when the target is not a user id. A
                    // user-id target with no name match drops the event.
                    continue;
                }
                if (event.getSource().isUserId()) {
                    BeOnContact contact = Core.contactManager().getContact(event.getSource());
                    if (contact != null && (contact.getFirstName().contains(filter) || contact.getLastName().contains(filter) || contact.getNickName().contains(filter))) {
                        list.add((EmergencyEvent) UserEventConverter.convert(event));
                        continue;
                    }
                }
            }
        }
        // Called after the loop, including when the fallback query returned null.
        Core.eventManager().releaseResult(result);
        return list;
    }

    /**
     * Looks up text events by reference id msgKey and returns the first one cast to BeOnTextEvent.
     * It returns null when the query result is null or its list is null or empty.
     */
    public static BeOnTextEvent getTextEvent(int msgKey) {
        BeOnEventRule rule = new BeOnEventRule();
        // The status of this type filter is not checked. setTextReferenceId then narrows the query
        // to msgKey.
        rule.addOrFilterEventType(BeOnEvent.EventType.EVENT_TYPE_TEXT);
        rule.setTextReferenceId(msgKey);
        IBeOnQueryResult<BeOnEvent> result = Core.eventManager().getEvents(rule);
        if (result == null)
            return  null;
        List<BeOnEvent> events = result.getResultList();
        if (events == null || events.isEmpty())
            return null;
        // When several events match, only the first in the list's iteration order is returned.
        return (BeOnTextEvent)events.iterator().next();
    }
}
