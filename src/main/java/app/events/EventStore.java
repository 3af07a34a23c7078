/*
 * Keeps in-memory collections of call, text, emergency and conversation events keyed by id, plus
 * one combined list of UserEvent objects that getEventsList hands out. Each add method stores an
 * event in its keyed collection and appends its converted form to the combined list only the first
 * time its id is seen. Call events also feed conversationMap, which groups call ids by
 * conversation id; isPartOfAConversation and removeCallFromConversation read and change that
 * grouping. The keyed collections, combined list and listener are static and shared by every
 * instance, while conversationMap belongs to one instance, so callers use getInstance to share one
 * grouping.
 */
package app.events;

import android.util.LongSparseArray;

import app.lib.converters.UserEventConverter;

import com.bridenia.rf.bbptt.common.event.BeOnCallEvent;
import com.bridenia.rf.bbptt.common.event.BeOnEmergencyEvent;
import com.bridenia.rf.bbptt.common.event.BeOnTextEvent;
import com.bridenia.rf.bbptt.common.event.BeOnUserEvent;
import com.bridenia.rf.beonptt.android.ui.subforms.common.OnMessageViewed;
import com.bridenia.rf.beonptt.core.common.events.BeOnStatusCodes;
import com.bridenia.rf.beonptt.core.common.userEvents.CallEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.ConversationEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.UserEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventStore {
    /**
     * Singleton pattern
     */
    private static EventStore instance   = null;
    /**
     * Keyed by event id; an id already present makes the matching add method skip the event,
     * except for text events.
     */
    private static final LongSparseArray<BeOnCallEvent>         callList         = new LongSparseArray<>();
    private static final LongSparseArray<BeOnTextEvent>         textList         = new LongSparseArray<>();
    private static final LongSparseArray<BeOnEmergencyEvent>    emergencyList    = new LongSparseArray<>();
    private static final LongSparseArray<BeOnUserEvent>         userList         = new LongSparseArray<>();
    private static final LongSparseArray<ConversationEvent>     conversationList = new LongSparseArray<>();
    /**
     * Copy-on-write, so callers can iterate the list returned by getEventsList while other threads
     * add or clear events.
     */
    private static CopyOnWriteArrayList<UserEvent> eventList = new CopyOnWriteArrayList<>();
    private static OnMessageViewed onMessageViewed ;
    /**
     * Maps to hold conversation id and event id lists
     */
    private        LongSparseArray<ArrayList<Long>>                     conversationMap;

    /**
     * Creation and return happen under the class lock, so concurrent first calls still produce one
     * instance.
     */
    public static EventStore getInstance(){
        synchronized (EventStore.class) {
            if (instance == null) {
                instance = new EventStore();
            }
            return instance;
        }
    }

    /**
     * The constructor is public; a directly created store shares the static collections but starts
     * with its own empty conversationMap.
     */
    public EventStore(){
        conversationMap = new LongSparseArray<>();
    }

    /**
     * conversationMap is not cleared here, so call groupings survive a clear of the stored events.
     */
    public void clearAllEvents ()
    {
        eventList.clear();
        callList.clear();
        textList.clear();
        emergencyList.clear();
        userList.clear();
        conversationList.clear();
    }

    public void addCallEvent (BeOnCallEvent event) {

            if (event != null) {
                UserEvent callEvent = UserEventConverter.convert (event);
                // A call is skipped if its id is already stored or an equal converted event is
                // already in the combined list, and only a new call reaches the conversation map.
                if (callList.indexOfKey(event.getId()) < 0
                        && !eventList.contains(callEvent)) {
                    callList.put(event.getId(), event);
                    eventList.add(callEvent);
                    addToConversationMap(event);
                }

        }
    }

    /**
     * First arrival of an id stores the event and appends its converted form to the combined list.
     */
    public void addTextEvent (BeOnTextEvent event) {

        if (event != null) {
            if (textList.indexOfKey(event.getId()) < 0) {
                textList.put(event.getId(), event);
                eventList.add(UserEventConverter.convert(event));
                return;
            }
        }
        // A repeated id replaces the stored text event, since append on an existing key acts as
        // put, and notifies the listener without touching the combined list.
        if (event != null && textList.indexOfKey(event.getId()) >= 0) {
            textList.append (event.getId (), event);
            if (onMessageViewed != null)
                onMessageViewed.onMessageViewed ();
        }
    }

    public void addEmergencyEvent (BeOnEmergencyEvent event) {
        // Repeated emergency ids are ignored with no notification.
        if (event != null) {
            if (emergencyList.indexOfKey(event.getId()) < 0) {
                emergencyList.put(event.getId(), event);
                eventList.add(UserEventConverter.convert(event));
            }
        }
    }

    public void addConversationEvent (ConversationEvent event) {
        if (event != null) {
            // Keyed by database id and added to the combined list unconverted, since it is already
            // a UserEvent.
            if (conversationList.indexOfKey(event.getDbId()) < 0) {
                conversationList.put(event.getDbId(), event);
                eventList.add(event);
            }
        }
    }

    public BeOnCallEvent getCallEventById (Long id) {
        // The id is unboxed to long for the lookup, so it must not be null; an unknown id yields
        // null.
        return callList.get(id, null);
    }

    public BeOnTextEvent getTextEventById (Long id) {
        return textList.get(id, null);
    }

    public BeOnEmergencyEvent getEmergencyEventById (Long id) {
        return emergencyList.get(id, null);
    }

    public ConversationEvent getConversationEventById (long id) {
        return conversationList.get(id, null);
    }

    public List<UserEvent> getEventsList() {
        // Returns the live list rather than a copy, so changes by the caller alter the store.
        return eventList;
    }

    /*
    Call Event logic
     */

    public void addToConversationMap (BeOnCallEvent event){
        if (event != null) {
            // Calls with reason 46 or 49, or with status 2, are left out of every conversation.
            if((event.getReason() != 46 &&
                    event.getReason() != 49 &&
                    event.getStatus() != 2)) {

                int convId = event.getConversation();
                long eventId = event.getId();

                if (conversationMap == null) {
                    conversationMap = new LongSparseArray<>();
                    conversationMap.put(convId, new ArrayList<Long>());
                }
                // The first call seen for a conversation creates its id list.
                if (conversationMap.get(convId) == null) {
                    conversationMap.put(convId, new ArrayList<Long>());
                }

                // Keeps each call id once per conversation even if the same call is passed again.
                if (!conversationMap.get(convId).contains(eventId)) {
                    conversationMap.get(convId).add(eventId);
                }

            }
        }
    }

    public void removeCallFromConversation (UserEvent callEvent){

        // Fetch the event from the ID, we need the 'conversation bit' for removal of item from the CMAP
        BeOnCallEvent event = getCallEventById (callEvent.getDbId ());
        // Nothing is removed when the call is not in callList, since its conversation id is read
        // from the stored call.
        if (event == null || conversationMap == null)
            return;

        // Scans keys for the call's conversation and removes the first matching id; a list left
        // empty stays in the map.
        for (int a = 0; a < conversationMap.size (); a++){
            if (event.getConversation () == conversationMap.keyAt (a)) {
                ArrayList <Long> eventIds = conversationMap.get(event.getConversation());
                for (int b = 0; b < eventIds.size (); b++) {
                    if (event.getId () == eventIds.get (b)) {
                        eventIds.remove (b);
                        break;
                    }
                }
                break;
            }
        }

    }

    /**
     * Returns true only when the call's id is already listed and its conversation holds at least
     * two calls: with conversation 7 holding [101, 102], call 102 gives true, while [101] alone
     * gives false.
     */
    public boolean isPartOfAConversation (CallEvent event) {
        if (event != null){
            // Exclude call events with specific reasons
            if (event.getEventReason ().ordinal () == BeOnStatusCodes.TIMED_OUT.ordinal () ||
                    event.getEventReason ().ordinal () == BeOnStatusCodes.CALL_DENIED.ordinal () ||
                    event.getEventStatus ().ordinal () == BeOnStatusCodes.FAILURE.ordinal ()) {
                return false;
            }

            if (conversationMap == null) {
                conversationMap = new LongSparseArray<>();
                return false;
            }

            long convId = event.getConversationDbId ();
            long evId = event.getDbId ();

            ArrayList<Long> eventIds = conversationMap.get (convId);
            // An unknown conversation is registered here with this call as its only member, so
            // asking has a side effect and a second call in it will later count as a conversation.
            if (eventIds == null) {
                conversationMap.put (convId, new ArrayList<Long> ());
                conversationMap.get (convId).add (event.getDbId ());
                return false;
            } else if (eventIds.contains (evId)) {
                if (eventIds.size () > 1 ){
                    return true;
                }

            }
        }

        return false;
    }

    
    /**
     * Returns the live list when the conversation is known; otherwise a new empty list that is not
     * stored, so adding to it registers nothing.
     */
    public ArrayList<Long> getConversationIdList (long conversationId){
        ArrayList<Long> callIds = null;
        if (conversationMap != null && conversationMap.get (conversationId) != null){
            callIds = conversationMap.get (conversationId);
        } else {
            callIds = new ArrayList<>();
        }

        return callIds;
    }

    public LongSparseArray<ArrayList<Long>> getConversationMap (){
        return conversationMap;
    }
    

    /**
     * Static, so one listener serves all instances; it is called when a text event with a known id
     * arrives again.
     */
    public static void setMessageViewedListener (OnMessageViewed viewedCallback){
        onMessageViewed = viewedCallback;
    }

}
