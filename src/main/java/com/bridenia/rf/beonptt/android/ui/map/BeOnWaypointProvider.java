/*
 * Turns a mixed list of contacts and call events into map waypoints, and sets aside contacts whose
 * location cannot be plotted. addItemList is the entry point: it empties both the waypoint and
 * unmapped lists, then addOverlayItems passes each element through generateOverlayItem, which
 * picks the contact or call overload of generateWaypoint. Each overload either returns a waypoint
 * with a location, label, icon resource and id string, or returns null and may record a contact as
 * unmapped. Callers read the results through the getters, which return copies of the lists.
 */
package com.bridenia.rf.beonptt.android.ui.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.helper.BaseContextHelper;
import com.bridenia.rf.beonptt.android.ui.helper.EventIconDisplayHelper;
import com.bridenia.rf.beonptt.android.ui.helper.PresenceDisplayHelper;
import com.bridenia.rf.beonptt.core.common.events.MapEvent;
import com.bridenia.rf.beonptt.core.common.types.BeOnContact;
import com.bridenia.rf.beonptt.core.common.types.BeOnPresenceState;
import com.bridenia.rf.beonptt.core.common.userEvents.CallEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.GroupCallEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.ICallEvent;
import com.bridenia.rf.beonptt.core.common.util.BeOnUtilities;

import java.util.ArrayList;
import java.util.List;

public class BeOnWaypointProvider {
    private static final Logger logger = Logger.getLogger(BeOnWaypointProvider.class);

    /**
     * Contacts skipped because they have no usable location; refilled on each addItemList call.
     */
    private ArrayList<BeOnContact> unMappedContacts;
    private ArrayList<BeOnWaypoint> waypoints;
    private Context appCtx;
    private Context formCtx;
    /**
     * Shared scratch value that generateOverlayItem overwrites on every element, so it only holds
     * the kind chosen for the most recent item.
     */
    private MapEvent.MapContentType mapType;


    public BeOnWaypointProvider(Context applicationContext, Context formContext, BaseContextHelper contextHelper) {
        unMappedContacts = new ArrayList<BeOnContact>();
        waypoints = new ArrayList<BeOnWaypoint>();
        mapType = MapEvent.MapContentType.CALLS_USER_HISTORY;
        formCtx = formContext;
        appCtx = applicationContext;
    }
    
    /**
     * Returns a shallow copy, so callers can change the returned list without touching this
     * provider's list, but the contact objects are shared.
     */
    public ArrayList<BeOnContact> getUnMappedContacts() {
        return (ArrayList<BeOnContact>) unMappedContacts.clone();
    }

    /**
     * Removing before adding leaves a single equal entry and moves it to the end of the list, so a
     * contact reported twice appears once, in its latest position.
     */
    private void addUnMappedUser(BeOnContact contact) {
        if (unMappedContacts.contains(contact)) {
            unMappedContacts.remove(contact);
        }
        unMappedContacts.add(contact);
    }

    private void removeUnMappedUser(BeOnContact contact) {
        unMappedContacts.remove(contact);
    }
    
    private void clearUnMappedUser() {
        unMappedContacts.clear();
    }
    
    private Drawable scaleDrawable(Drawable drawable, float scaleFactor) {
    
        Drawable drawableNew;
        try {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

            int width = (int) (((BitmapDrawable) drawable).getIntrinsicHeight() * scaleFactor);
            int height = (int) (((BitmapDrawable) drawable).getIntrinsicWidth() * scaleFactor);
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            drawableNew = new BitmapDrawable(appCtx.getResources(), bitmap);
        } catch (Exception e) {
            logger.error("Exception trying to scale drawable for Map: {}", e);
            drawableNew = drawable;
        }

        return drawableNew;
    }

    /**
     * Shallow copy, as with getUnMappedContacts.
     */
    public ArrayList<BeOnWaypoint> getWaypoints() {
        return (ArrayList<BeOnWaypoint>) waypoints.clone();
    }

    /**
     * Replaces the previous results instead of adding to them, so each call reflects only the list
     * it is given.
     */
    public void addItemList(List<Object> contacts, MapEvent.MapContentType type) {
        clearUnMappedUser();
        if (waypoints.size() != 0) {
            waypoints.clear();
        }

        // Null elements and items without a plottable location produce no waypoint, so the result
        // can be shorter than the input, or empty.
        ArrayList<BeOnWaypoint> generatedWaypoints = addOverlayItems(contacts, type);
        
        if (generatedWaypoints != null && !generatedWaypoints.isEmpty()) {
            waypoints.addAll(generatedWaypoints);
        }
    }


    private ArrayList<BeOnWaypoint> addOverlayItems(List<Object> type, MapEvent.MapContentType mapContentType) {
    
        ArrayList<BeOnWaypoint> waypointsList = new ArrayList<BeOnWaypoint>();
        for (Object object : type) {
            BeOnWaypoint overlay = generateOverlayItem(object, mapContentType);
            if (overlay != null) {
                waypointsList.add(overlay);
            }
        }
        
        return waypointsList;
    }

    /**
     * The requested content type is used only for CallEvent objects. Every other non-null object
     * is treated as a contact, whatever type was asked for.
     */
    private BeOnWaypoint generateOverlayItem(Object contactOrCallInfo, MapEvent.MapContentType mapContentType) {
        BeOnWaypoint result = null;

        // Resetting here stops a CallEvent's type from the previous element from carrying over to
        // a contact element.
        mapType = MapEvent.MapContentType.CONTACTS_LIST;

        if (contactOrCallInfo != null) {
            if (contactOrCallInfo instanceof CallEvent) {

                mapType = mapContentType;
            }
            // Returns null for a null element.
            switch (mapType) {
                case CONTACTS_LIST:
                case CONTACTS_NEXT_CALL:
                    result = generateWaypoint((BeOnContact) contactOrCallInfo);
                    break;
                case CALLS_GROUP_HISTORY:
                case CALLS_USER_HISTORY:
                case CALLS_CONVERSATION:
                    result = generateWaypoint((CallEvent) contactOrCallInfo, mapType);
                    break;
            }
        }

        return result;
    }

    private BeOnWaypoint generateWaypoint(BeOnContact contact) {
        BeOnContact beContact;
        BeOnWaypoint beObject = null;
        
        // Any exception while building the waypoint is logged at debug level and turns into a null
        // result, which addOverlayItems then skips.
        try {
            beContact = (BeOnContact) contact;
            String iconName;
            
            // A GPS status of 255 marks a location that cannot be plotted
            if (beContact == null || beContact.getLocation() == null || beContact.getLocation().getGpsStatus() == 255) {
                logger.debug(
                        "generateOverlayItem: invalid location for contact: {}, location: {}",
                        beContact == null ? "(null)" : beContact.getNickName(),
                        beContact == null ? "(null)"
                                : (beContact.getLocation() != null ? beContact.getLocation().toString() : "(NULL)"));
                // A null contact passes this check too and is added to the unmapped list as null.
                addUnMappedUser((BeOnContact) beContact);
            } else {
                BeOnPresenceState preSt = null;
                Drawable icon;
                int iconId;
                String name = beContact.getNickName();
                             
                // A missing or empty nickname is replaced with the plain string form of the user
                // id, so the waypoint always has a label.
                if (name == null || name.isEmpty()) {
                    beContact.setNickName(BeOnUtilities.convertUserIdToString(beContact.getUserId()));
                }
                // Icon order: a contact that started a call uses its call icon first, then a
                // missing presence falls back to the unavailable icon, and otherwise the icon
                // comes from the presence and UE type.
                if (beContact.isInitiatedCall()) {
                    iconId = beContact.getCallResourceId();
                    icon = appCtx.getResources().getDrawable(beContact.getCallResourceId());
                    iconName = appCtx.getResources().getResourceEntryName(beContact.getCallResourceId());
                    icon = new BitmapDrawable(appCtx.getResources(), ((BitmapDrawable) icon).getBitmap());

                } else if (beContact.getPresence() == null) {
                    iconId = R.drawable.pres_unavailable;
                    icon = appCtx.getResources().getDrawable(R.drawable.pres_unavailable);
                    iconName = appCtx.getResources().getResourceEntryName(R.drawable.pres_unavailable);
                    preSt = new BeOnPresenceState();
                    preSt.setPrimaryStateId(1);
                    logger.debug("generateOverlayItem null presence for a contact = {}", beContact.getNickName());
                } else {
                    beContact.getPresence();
                    int resourceId = PresenceDisplayHelper.getInstance().getDisplayIconResourceId(
                            beContact.getPresence(), beContact.getUeType());

                    iconId = resourceId;
                    icon = appCtx.getResources().getDrawable(resourceId);
                    iconName = appCtx.getResources().getResourceEntryName(resourceId);
                }
                
                // If the nickname is still null after the earlier fallback, the formatted form of
                // the user id is used instead.
                if(beContact.getNickName()==null){
                  beContact.setNickName(BeOnUtilities.convertUserIdToFormattedString( beContact.getUserId()));
                }
                
                // Contact waypoints use the plain user-id string as their id and 1 as the last
                // argument. Call waypoints below use 2.
                beObject = new BeOnWaypoint(beContact.getLocation(), beContact.getNickName(), iconId,
                        BeOnWaypoint.Type.USER, BeOnUtilities.convertUserIdToString(beContact.getUserId()), 1);
                beObject.setContact(beContact);
                beObject.setDbId(beContact.getDbId());
            }
        } catch (Exception e) {
            logger.debug(e.toString());
        }

        return beObject;
    }

    private BeOnWaypoint generateWaypoint(CallEvent callItem, MapEvent.MapContentType mapContentType) {
        BeOnWaypoint beObject = null;
        String id = null;

        try {

            // A null call item yields no waypoint and nothing is added to the unmapped list.
            if (callItem != null) {
                // The id depends on the event kind. An incoming one-to-one call uses the caller's
                // id, an outgoing one uses the destination id, and a group call uses the formatted
                // voice group id.
                if (callItem instanceof ICallEvent) {
                    if (callItem.isIncoming()) {
                        id = BeOnUtilities
                                .convertUserIdToFormattedString(callItem.getSourceUserId());
                    } else {
                        id = BeOnUtilities
                                .convertUserIdToFormattedString(((ICallEvent) callItem).getDestinationId());
                    }

                } else if (callItem instanceof GroupCallEvent) {
                    id = BeOnUtilities
                            .convertVoiceGroupIdToFormattedString(((GroupCallEvent) callItem).getDestinationId());

                }

                String name;
                Drawable icon;
                // In user call history the label is the destination name. For the other call types
                // it is the source name.
                if (mapContentType == MapEvent.MapContentType.CALLS_USER_HISTORY) {
                    name = callItem.getDestName();
                    if (name == null || name.isEmpty()) {

                        // Casts the application context to Activity. With any other context this
                        // throws, and the catch below returns null for the item.
                        callItem.setDestName( ((Activity) appCtx).getText(R.string.Unknown).toString());
                    }

                    // The position plotted is always the source location, even though the label is
                    // the destination name.
                    if (callItem.getSourceLocation() == null || callItem.getSourceLocation().getGpsStatus() == 255) {
                        logger.debug("generateOverlayItem: invalid location for a call = {}", callItem.getDestName());
                        // A contact built from the source user id is added to the unmapped list.
                        // The other call types below only log.
                        addUnMappedUser(BeOnUtilities.makeContactFromUid(callItem.getSourceUserId()));
                    } else {
                        // For calls that are not ICallEvent, such as group calls, the id computed
                        // above is replaced with the source user's formatted id.
                        if (!(callItem instanceof ICallEvent)) {
                            id = BeOnUtilities.convertUserIdToFormattedString(callItem.getSourceUserId());
                        }

                        // The icon reflects the event type, not the user's presence.
                        int resourceId = EventIconDisplayHelper.getInstance().getEventIcon(callItem.getEventType());
                        icon = appCtx.getResources().getDrawable(resourceId);
                        String iconName = appCtx.getResources().getResourceEntryName(resourceId);
                       beObject = new BeOnWaypoint(callItem.getSourceLocation(), callItem.getDestName(), resourceId,
                               BeOnWaypoint.Type.USER, id, 2);
                       beObject.setDbId(callItem.getDbId());
                    }
                } else {
                    // A missing or empty source name becomes the formatted source user id, so the
                    // label is never empty.
                    name = callItem.getSourceName();
                    if (name == null || name.isEmpty()) {
                        callItem.setSourceName(BeOnUtilities.convertUserIdToFormattedString(callItem
                                .getSourceUserId()));
                    }

                    // Unplottable calls here are dropped without being recorded as unmapped.
                    if (callItem.getSourceLocation() == null || callItem.getSourceLocation().getGpsStatus() == 255) {
                        logger.debug("generateOverlayItem: invalid location for a call ={} ", callItem
                                .getSourceName());
                    } else {
                        int resourceId = EventIconDisplayHelper.getInstance().getEventIcon(callItem.getEventType());
                        icon = appCtx.getResources().getDrawable(resourceId);
                        String iconName = appCtx.getResources().getResourceEntryName(resourceId);
                        // The waypoint id here is always the formatted source user id. The id
                        // derived at the top of the method is not used on this path.
                        String contactName = BeOnUtilities.convertUserIdToFormattedString(callItem.getSourceUserId());
                        
                        beObject = new BeOnWaypoint(callItem.getSourceLocation(), callItem.getSourceName(), resourceId,
                                BeOnWaypoint.Type.USER, contactName, 2);
                        beObject.setDbId(callItem.getDbId());
                    }
                }
            }
        } catch (Exception e) {
            logger.debug(e.toString());
        }

        return beObject;
    }

 
}
