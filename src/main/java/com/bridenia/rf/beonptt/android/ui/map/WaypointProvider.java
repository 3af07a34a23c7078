package com.bridenia.rf.beonptt.android.ui.map;

import android.app.Activity;
import android.content.Context;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.helper.EventIconDisplayHelper;
import com.bridenia.rf.beonptt.android.ui.helper.PresenceDisplayHelper;
import com.bridenia.rf.beonptt.core.common.events.MapEvent;
import com.bridenia.rf.beonptt.core.common.events.MapEvent.MapContentType;
import com.bridenia.rf.beonptt.core.common.types.BeOnContact;
import com.bridenia.rf.beonptt.core.common.types.BeOnPresenceState;
import com.bridenia.rf.beonptt.core.common.userEvents.CallEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.GroupCallEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.ICallEvent;
import com.bridenia.rf.beonptt.core.common.util.BeOnUtilities;
import com.bridenia.rf.beonptt.core.common.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WaypointProvider Takes in a selection list of assets of varying types and
 * parses these into a list of waypoints.
 * 
 */
public class WaypointProvider {

    private final static Logger logger = Logger.getLogger(WaypointProvider.class.getSimpleName());
    /**
     * Keyed by waypoint id; only addWaypoint, removeWaypoint, removeWaypoints and clearAll change
     * it, and the getWaypoints methods never touch it.
     */
    protected final Map<String, BeOnWaypoint> storedWaypoints;
    private Context formCtx;
    public List<BeOnContact> unMappedContacts = new ArrayList<>();
    private List<BeOnContact> allContacts = new ArrayList<>();

    public WaypointProvider(Context ctx) {
        storedWaypoints = new HashMap<>();
        formCtx = ctx;
    }

    public List<BeOnContact> getUnmappedContacts(){
        return unMappedContacts;
    }

    /**
     * Take in a list of map objects and return a list of waypoints.
     * 
     * @param mapContactList
     *            - List<Object> List of map objects
     * @param type
     *            - {@link MapContentType} - specific type the parse needs to
     *            process or handle
     * @param removeWaypoint
     *            - should the waypoint be removed
     * @return List<BeOnWaypoint> List of waypoints
     */
    public List<BeOnWaypoint> getWaypoints(List<Object> mapContactList, MapEvent.MapContentType type, boolean removeWaypoint) {
        logger.debug("Waypointania getWaypoints");

        List<BeOnWaypoint> waypointArray = new ArrayList<>();
        for (Object storedObject : mapContactList) {
          BeOnWaypoint waypoint  = getWaypoint(storedObject, type, removeWaypoint);
          if (waypoint != null) {
              // Duplicates are dropped by the waypoint's equals, so a repeated input object yields
              // one entry; the check is linear, making the loop quadratic in list size.
              if (!waypointArray.contains(waypoint)) {
                  waypointArray.add(waypoint);
              }
          }
        }

        return waypointArray;
    }

    public HashMap<String, BeOnWaypoint> getWaypointsMap(List<BeOnContact> mapContactList, MapEvent.MapContentType type, boolean removeWaypoint) {
        logger.debug("Waypointania getWaypoints");

        HashMap<String, BeOnWaypoint> waypointMap = new HashMap<>();
        for (BeOnContact storedObject : mapContactList) {
            BeOnWaypoint waypoint  = getWaypoint(storedObject, type, removeWaypoint);

            if (waypoint != null) {
               // A later waypoint with the same id replaces an earlier one, so the map holds one
               // entry per id.
               waypointMap.put(waypoint.getId(), waypoint  );
            }
        }

        return waypointMap;
    }

    private  BeOnWaypoint getWaypoint(Object storedObject, MapContentType type, boolean removeWaypoint) {
        logger.debug("getWaypoint mapItem, contentType = {}  removeWaypoint ={}", type.name(), removeWaypoint);
        BeOnWaypoint waypoint = null;

        // Anything that is not a CallEvent is handled as a contact, whatever type was passed; a
        // non-contact object here fails on the BeOnContact cast.
        if (!(storedObject instanceof CallEvent)) {
           type = MapContentType.CONTACTS_LIST;
        }

        // Types not listed fall through with no case and yield null, so callers skip them.
        switch (type) {

            case CONTACTS_LIST:
                waypoint = generateWaypointForContactList((BeOnContact) storedObject, removeWaypoint);
                break;

            // Handled exactly like CONTACTS_LIST, including the unmapped and all-contacts
            // bookkeeping.
            case CONTACTS_NEXT_CALL:
                waypoint = generateWaypointForContactList((BeOnContact) storedObject, removeWaypoint);
                break;

            case CALLS_GROUP_HISTORY:
            case CALLS_USER_HISTORY:
            case CALLS_CONVERSATION:
                waypoint = generateWaypoint((CallEvent)storedObject, type);
                break;
        }

        return waypoint;
    }

    /**
     * Generates a waypoint from a User. If remove waypoint is true then an entry in the
     * unMappedUsers is made
     * @param user - User entry
     * @return - Generated {@link BeOnWaypoint}
     */
    public BeOnWaypoint generateWaypoint(BeOnContact user) {
        return generateWaypoint(user, false);
    }

    /**
     * Each call moves the contact between the two lists: into unmapped and out of allContacts when
     * removal is asked for or it cannot be shown, the reverse otherwise.
     */
    public BeOnWaypoint generateWaypoint(BeOnContact user, boolean removeWaypoint)
    {
        BeOnWaypoint waypoint = genWaypointUpdateContact(user);
        logger.debug("  - {} presence = {}  iconId {} remove {}", user.getStrUserId(), user.getPresence(), (waypoint == null) ? 0 : waypoint.getIconId(), removeWaypoint);
        // waypoint is never null here because genWaypointUpdateContact always builds one, so the
        // null check just above only guards the log.
        logger.debug("  - location = {}", waypoint.getLocation());
        if (!removeWaypoint) {
           // A contact is unmapped when its location is missing or invalid, its presence is null,
           // or its primary state id is 1.
           if (waypoint.getLocation() == null || !waypoint.getLocation().isValid() ||
                  user.getPresence() == null || user.getPresence().getPrimaryStateId() == 1) {
               addUnMappedUser(user);
               removeUser(user);
           } else {
               removeUnMappedUser(user);
               addUser(user);
           }
        } else {
           addUnMappedUser(user);
           removeUser(user);
        }

        return waypoint;
    }

    /**
     * Generate waypoint user stopped reporting remove waypoint should be set to true to
     * remove waypoint from list
     * @param user - User entry to be parsed
     * @param removeWaypoint remove waypoint from list of waypoints
     * @return - Generated {@link BeOnWaypoint}
     */
    public BeOnWaypoint generateWaypointForContactList(BeOnContact user, boolean removeWaypoint)
    {
        logger.debug("generateWaypointForContactList contact = {} remove = {}", user.getStrUserId(), removeWaypoint);
        BeOnWaypoint waypoint = genWaypointUpdateContact(user);
        // The removal request takes priority over location and presence, so a contact with a valid
        // position is still moved to unmapped.
        if (removeWaypoint) {
            addUnMappedUser(user);
            removeUser(user);
        }
        else if (waypoint.getLocation() == null || !waypoint.getLocation().isValid() ||
                    user.getPresence() == null || user.getPresence().getPrimaryStateId() == 1) {
             logger.debug("generateWaypointForContactList removing user = {}", user.getUserId());
             addUnMappedUser(user);
             removeUser(user);
        } else {
            removeUnMappedUser(user);
            addUser(user);
        }

        return waypoint;
    }

    private BeOnWaypoint genWaypointUpdateContact(BeOnContact contact) {
        // Id is the user id as a string, the same key getWaypoint(BeOnContact) uses for
        // storedWaypoints lookups.
        BeOnWaypoint waypoint = new BeOnWaypoint(contact.getLocation(), contact.getNickName(), getIconId(contact),
                                         BeOnWaypoint.Type.USER, StringUtils.convertUserIdToString(contact.getUserId()),
                                         5);
        waypoint.setContact(contact);
        logger.debug("getWaypointUpdateContact contact = {} presence {} location {} ", contact.getStrUserId(), contact.getPresence(), contact.getLocation());
        // The returned icon id is discarded; the waypoint keeps the presence icon passed above.
        getWaypointIconId(waypoint);
        return waypoint;
    }


    /**
     * Define waypoints for Conversation and Call History types.
     * @param callEvent - call event to be parsed
     * @param contentType - content type of the map
     * @return - Generated {@link BeOnWaypoint}, or null if the event has no usable location
     */
    private BeOnWaypoint generateWaypoint(CallEvent callEvent, MapContentType contentType) {

        String strEventId = null;
        // ICallEvent is tested before GroupCallEvent, so an event that is both takes the user id
        // path; for any other type strEventId stays null.
        if ( callEvent instanceof ICallEvent ) {
            // Incoming calls are keyed by the caller, outgoing ones by the called user.
            if ( callEvent.isIncoming() ) {
               strEventId = StringUtils.convertUserIdToString(callEvent.getSourceUserId());
            } else {
               strEventId = BeOnUtilities.convertUserIdToFormattedString(((ICallEvent)callEvent).getDestinationId() );
            }
        } else if ( callEvent instanceof GroupCallEvent ) {
            strEventId = BeOnUtilities.convertVoiceGroupIdToFormattedString(((GroupCallEvent)callEvent).getDestinationId());
        }

        BeOnWaypoint waypoint = null;
        if (contentType == MapContentType.CALLS_USER_HISTORY) {

            // Waypoint Title
            String destName = callEvent.getDestName();
            if ((destName == null) || destName.isEmpty()) {
                // Writes a fallback name back into the event itself, so the caller's object is
                // changed; formCtx must be an Activity or this cast fails.
                callEvent.setDestName(((Activity) formCtx).getText(R.string.Unknown).toString());
            }

            // Add valid the waypoints to the list.
            // A GPS status of 255 means no usable location, so no waypoint is generated.
            if ((callEvent.getSourceLocation() != null) && (callEvent.getSourceLocation().getGpsStatus() != 255)) {

                waypoint = new BeOnWaypoint(callEvent.getSourceLocation(), callEvent.getDestName(), getIconId(callEvent),
                        BeOnWaypoint.Type.USER, strEventId, 6);
                waypoint.setDbId(callEvent.getDbId());
                waypoint.setDateTime(callEvent.getFormattedStartTime());
            } else {


                // not valid, move it to unmapped
                 addUnMappedUser(BeOnUtilities.makeContactFromUid(callEvent.getSourceUserId()));

            }
        } else { // Call Group

            // Waypoint Title
            String sourceName = callEvent.getSourceName();
            if ((sourceName == null) || sourceName.isEmpty()) {
                // Fills a missing source name on the event, but the group waypoint below is titled
                // with getDestName.
                callEvent.setSourceName(BeOnUtilities.convertUserIdToFormattedString(callEvent.getSourceUserId()));
            }

            if ((callEvent.getSourceLocation() != null) && (callEvent.getSourceLocation().getGpsStatus() != 255)) {

                waypoint = new BeOnWaypoint(callEvent.getSourceLocation(), callEvent.getDestName(), getIconId(callEvent),
                        BeOnWaypoint.Type.GROUP, strEventId, 7);
                waypoint.setDbId(callEvent.getDbId());
                waypoint.setDateTime(callEvent.getFormattedStartTime());
            }
        }

        return waypoint;
    }

    /**
     * Gets Number of waypoints in storedWaypoints variable
     * @return - number of items in storedWaypoint
     */
    public int getNumWaypoints()
    {
        return storedWaypoints.size();
    }

    /**
     * A method that would determine a resource icon ID based on the passed in {@link BeOnContact}
     *
     * @param beOnContact - {@link BeOnContact} to be used to determine icon resource
     * @return - return icon resource ID
     */
    public int getIconId(BeOnContact beOnContact) {
        BeOnPresenceState presenceState = beOnContact.getPresence();
        return PresenceDisplayHelper.getInstance().getDisplayIconResourceId(presenceState, beOnContact.getUeType());
    }

    /**
     * A method that would return a resource icon ID based on the passed in {@link BeOnWaypoint}
     *
     * @param beOnWaypoint - {@link BeOnWaypoint} to be used to determine icon resource ID
     * @return - return icon resource id
     */
    public int getWaypointIconId(BeOnWaypoint beOnWaypoint) {
        return beOnWaypoint.getIconId();
    }

    public static int getIconId(CallEvent callEvent) {
        return EventIconDisplayHelper.getInstance().getEventIcon(callEvent.getEventType());
    }

    public List<BeOnContact> getAllContacts() {
        return allContacts;
    }

    private void addUser(BeOnContact contact) {
        // if an entry is found with the same user id replace or add
        int indexOfEntry = allContacts.indexOf(contact);
        if (indexOfEntry != -1) {
            allContacts.set(indexOfEntry, contact);
        } else {
            allContacts.add(contact);
        }
    }

    private void removeUser(BeOnContact contact) {
        allContacts.remove(contact);
    }

    private void clearAllContacts() {
        allContacts.clear();
    }

     public List<BeOnContact> getUnMappedContacts() {
        return unMappedContacts;
     }

     /**
      * Same replace-or-append rule as addUser, keeping unMappedContacts free of equal duplicates.
      */
     public void addUnMappedUser(BeOnContact contact) {
         // if an entry is found with the same user id replace or add
          int indexOfEntry = unMappedContacts.indexOf(contact);

         if (indexOfEntry != -1) {
             unMappedContacts.set(indexOfEntry, contact);
         } else {
             unMappedContacts.add(contact);
         }
     }

    public void removeUnMappedUser(BeOnContact contact) {
        unMappedContacts.remove(contact);
    }


    // Waypoint data Access
    public void clearUnMappedUser() {
        unMappedContacts.clear();
    }

    public Map<String, BeOnWaypoint> getStoredWaypoints() {
            return storedWaypoints;
        }

    public void addWaypoint(BeOnWaypoint waypoint) {
        storedWaypoints.put(waypoint.getId(), waypoint);
    }

    public BeOnWaypoint removeWaypoint(String strId) {
        return storedWaypoints.remove(strId);
    }

    public int getWayPointSize()  {
        return storedWaypoints.size();
    }

    public BeOnWaypoint getWaypoint(String id) {
        return storedWaypoints.get(id);
    }

    public BeOnWaypoint getWaypoint(BeOnContact contact) {
        if ( contact == null ) {
            return null;
        }

        return storedWaypoints.get(StringUtils.convertUserIdToString(contact.getUserId()));
    }

    /**
     * A live view of the map's values, so later adds or removes show through to the caller.
     */
    public Collection<BeOnWaypoint> getWaypoints() {
        return storedWaypoints.values();
    }

    public void removeWaypoints() {
        storedWaypoints.clear();
    }

    /**
     * Resets all three collections; nothing here is kept across a full clear.
     */
    public void clearAll() {
        clearUnMappedUser();
        clearAllContacts();
        removeWaypoints();
    }

}
