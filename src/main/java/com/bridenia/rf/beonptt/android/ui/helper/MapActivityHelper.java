/*
 * Keeps the contacts drawn on a map in step with app events. Each public handler reads an Intent
 * (presence, group membership, call start or end, contact add/modify/delete, map content change),
 * merges its payload into a caller-owned HashMap keyed by UserId, and sends the result through
 * updateGoogleMapsOverlay. That method turns the contacts into waypoints from HomeTab's waypoint
 * provider and hands them to HomeMapFragment or HomeTab. The mapContent mode decides which
 * handlers act, and targetGroup, savedCurrentNextCall, contactInCall and the gTimer countdown
 * carry state between events. The static formCtx is set by each constructor and is read by the
 * static context-menu helper, so a helper must be constructed before events arrive.
 */
package com.bridenia.rf.beonptt.android.ui.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.location.LocationManagerCompat;

import app.lib.converters.ContactConverter;
import app.lib.converters.GroupIdConverter;
import app.lib.converters.LocationConverter;
import app.lib.converters.UserConverter;
import app.lib.user.EndUserSession;
import app.lib.user.FeatureEnabled;

import com.google.android.gms.maps.GoogleMap;
import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.map.BeOnWaypoint;
import com.bridenia.rf.beonptt.android.ui.map.IBeOnMapCallback;
import com.bridenia.rf.beonptt.android.ui.map.IMapGenerator;
import com.bridenia.rf.beonptt.android.ui.map.MapGeneratorFactory;
import com.bridenia.rf.beonptt.android.ui.map.WaypointProvider;
import com.bridenia.rf.beonptt.android.ui.tabs.HomeMapFragment;
import com.bridenia.rf.beonptt.android.ui.tabs.HomeTab;
import com.bridenia.rf.beonptt.android.ui.tabs.TabControlCommon;
import com.bridenia.rf.beonptt.core.common.events.BeOnGroupMembersEvent;
import com.bridenia.rf.beonptt.core.common.events.MapEvent;
import com.bridenia.rf.beonptt.core.common.types.BeOnContact;
import com.bridenia.rf.beonptt.core.common.types.BeOnGroup;
import com.bridenia.rf.beonptt.core.common.types.BeOnNextCall;
import com.bridenia.rf.beonptt.core.common.types.BeOnPersonality;
import com.bridenia.rf.beonptt.core.common.types.BeOnPresenceState;
import com.bridenia.rf.beonptt.core.common.userEvents.CallEvent;
import com.bridenia.rf.beonptt.core.common.util.BeOnUtilities;
import com.bridenia.rf.lips.transferobject.client.UserId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MapActivityHelper {

    public static boolean FakeLocation = false;

    public static boolean realTime = false;
    /**
     * Static, and overwritten by every constructor call, so all instances share the context of the
     * most recently built helper; it is used for messages, toasts, string lookups and the Activity
     * cast in processContactPresEvent.
     */
    private static Context formCtx = null;
    /**
     * Built lazily by getContextMenuHelper from formCtx and reset to null in onDestroy, so the
     * next call after a destroy builds a fresh helper with whatever formCtx holds then.
     */
    private static BaseContextHelper contextMenuHelper = null;

    public static List<Object> mapItems;

    private IMapGenerator mapGen = null;
    private GoogleMap gMap = null;
    /**
     * Non-null only while a group membership reply is awaited: startTimer sets it, and stopTimer
     * or the timer's own onFinish clears it. processGroupMembersFailure shows its message only
     * while it is set.
     */
    private GroupPresenceTimerImpl gTimer = null;
    /**
     * Snapshot of the next call taken by showCurrentNextCall or getNextCallMembers; the next-call
     * event handlers pass it to stopNextCallListening before it is replaced by the new one.
     */
    private BeOnNextCall savedCurrentNextCall = null;
    /**
     * Group whose members are shown in CONTACTS_GROUP_MEMBERSHIP mode; processMapContentUpdate
     * sets it from the first event item, and processGroupMembersUpdate matches incoming member
     * events against its name.
     */
    private BeOnGroup targetGroup = null;
    private Context appCtx;
    public static BeOnGroup [] currentGroups;

    /**
     * Current map mode; the next-call, group-membership and subscribe handlers switch on it, and
     * the one-argument updateMapView uses it as the default content type.
     */
    private MapEvent.MapContentType mapContent;
    private boolean zoomToMarkers;

    /**
     * Five seconds: how long subscribeCurrentMapContent waits for a group membership reply before
     * the timer's onFinish gives up.
     */
    private static final int GROUP_MEMBERSHIP_TIMEOUT_MILLISECS = 5000;

    /**
     * Clone of the map contact that started the current call, set by processCallStarted and
     * cleared by processCallEnded; addCurrentCall uses it to re-mark that contact after the group
     * member map is rebuilt.
     */
    private BeOnContact contactInCall = null;
    private static final Logger logger = Logger.getLogger(MapActivityHelper.class.getSimpleName());
    private IBeOnMapCallback mapCallback;

    /**
     * Stores the arguments and calls initializeMapGen last, so that method sees every other field
     * already set. Assigning formCtx here changes the context used by every other instance.
     */
    public MapActivityHelper(View mapView, Context ctxWrapper, Context baseCtx, RelativeLayout mapViewLayout, MapEvent.MapContentType mt, boolean zoom, IBeOnMapCallback mapCb) {
        formCtx = ctxWrapper;
        this.appCtx = baseCtx;
        this.mapContent = mt;
        this.zoomToMarkers = zoom;
        this.mapCallback = mapCb;
        initializeMapGen(mapView, mapViewLayout);
    }
    /**
     * Only stores the map; onDestroy resets it to null.
     */
    public void setGMap(GoogleMap gMap)
    {
        this.gMap = gMap;
    }

    public IMapGenerator getMapGen() {
        return mapGen;
    }

    public BeOnGroup getTargetGroup() {
        return targetGroup;
    }

    public void setTargetGroup(BeOnGroup targetGroup) {
        this.targetGroup = targetGroup;
    }

    /**
     * Creates the shared helper on first use with the current formCtx. Because both fields are
     * static, every instance gets the same helper until onDestroy clears it.
     */
    public static BaseContextHelper getContextMenuHelper() {
        if(contextMenuHelper == null) {
            contextMenuHelper = new BaseContextHelper(formCtx);
        }
        return contextMenuHelper;
    }

    public BeOnNextCall getSavedCurrentNextCall() {
        return savedCurrentNextCall;
    }

    public void setSavedCurrentNextCall(BeOnNextCall savedCurrentNextCall) {
        this.savedCurrentNextCall = savedCurrentNextCall;
    }

    public MapEvent.MapContentType getMapContent() {
        return mapContent;
    }

    public void setMapContent(MapEvent.MapContentType mapContent) {
        this.mapContent = mapContent;
    }

    /**
     * Convenience constructor for use without a map view: the view, layout and callback passed on
     * are null.
     */
    public MapActivityHelper(Context ctxWrapper, Context baseCtx, MapEvent.MapContentType mt, boolean zoom) {
        this(null, ctxWrapper, baseCtx, null ,mt, zoom, null);
    }

    public void initializeMapGen(View mapView, RelativeLayout mapViewLayout){

    }

    public void onActivityResult( int requestCode, int resultCode, Intent data, List<Object> mapMembers){

    }
    /**
     * Tells the generator to release its resources before dropping the reference, then clears the
     * shared context-menu helper and the factory's state, so a later helper starts from nothing.
     */
    public void onDestroy() {
        if (mapGen != null) {
            mapGen.onDestroy();
        }
        contextMenuHelper = null;
        gMap = null;
        MapGeneratorFactory.onDestroy();
        mapGen = null;
    }

    /**
     * Cancels the pending presence merge through the static putPeopleOnMap reference, so it
     * cancels the most recently started task, whichever instance started it. The generator is
     * paused after that.
     */
    public void onPause() {
        if (putPeopleOnMap != null)
            putPeopleOnMap.cancel(true);
        if (mapGen != null) {
            mapGen.onPause();
        }
    }

    public void onResume() {
        if(mapGen != null) {
            mapGen.onResume();
        }
    }

    public void dismissAlertDialog() {
        if(mapGen != null) {
            mapGen.dismissAlertDialog();
        }
    }


    /**
     * Builds waypoints for all mapped contacts from the map's values, and builds unmapped-flagged
     * waypoints for the optional unmapped list. mapitems must be non-null because its toString is
     * logged first. Clearing contacts afterwards empties only the local copy, not the caller's
     * map.
     */
    private void updateGoogleMapsOverlay(final HashMap<UserId, BeOnContact> mapitems, final List<Object> unmapped, MapEvent.MapContentType mapContent) {
        logger.debug("MAH updateGoogleMapsOverlay mapContent = {}", mapContent);
        logger.debug("MAH updateGoogleMapsOverlay mapItems: {} ", mapitems.toString());

        ArrayList<BeOnContact> contacts = new ArrayList<BeOnContact>(mapitems.values());

        BeOnWaypoint waypoint;
        // The false flag marks these as mapped waypoints; the unmapped list below is converted
        // with true.
        HashMap<String, BeOnWaypoint> waypointsMap = HomeTab.getAppropriateWaypointProvider().getWaypointsMap(contacts, mapContent, false);
        List<BeOnWaypoint> unmappedWaypoints = new ArrayList<>();
        contacts.clear();
        if (unmapped != null && !unmapped.isEmpty()) {
            unmappedWaypoints = HomeTab.getAppropriateWaypointProvider().getWaypoints(unmapped, mapContent, true);
        } else if (mapContent == MapEvent.MapContentType.CONTACTS_LIST) {
            List<BeOnContact> tempCon = HomeTab.getAppropriateWaypointProvider().getUnmappedContacts();
            if (tempCon != null && !tempCon.isEmpty()) {
                for (BeOnContact c : tempCon)
                    waypoint = waypointsMap.get(c.getUserId());
                }
        }
        // The fragment takes the waypoints when its static provider exists; otherwise they go to
        // HomeTab.
        if(HomeMapFragment.waypointProvider != null) {
            logger.debug("Putting waypoint on fragment");
            HomeMapFragment.loadwaypoints(waypointsMap, unmappedWaypoints);
        } else {
            logger.debug("Putting waypoint on hometab");
            HomeTab.loadwaypoints(waypointsMap, unmappedWaypoints);
        }
    }

    /**
     * Uses the current mapContent field as the content type.
     */
    public void updateMapView(final HashMap<UserId, BeOnContact> mapitems) {
       updateMapView(mapitems, mapContent);
    }

    /**
     * Passes a null unmapped list, so updateGoogleMapsOverlay skips building unmapped waypoints.
     */
    public void updateMapView(final HashMap<UserId, BeOnContact> mapitems, MapEvent.MapContentType mapContent) {
        updateMapView(mapitems, null, mapContent);
    }

    public void updateMapView(final HashMap<UserId, BeOnContact> mapitems, final List<Object> unmapped, MapEvent.MapContentType mapContent) {
        updateGoogleMapsOverlay(mapitems, unmapped, mapContent);
    }

    /**
     * No-op until a generator is present; true is passed through to the generator unchanged.
     */
    public void zoomToShowAllMarkers() {
        if (mapGen != null) {
            mapGen.zoomToShowAllMarkers(true);
        }
    }

    private void removeAllUsers() {
        if (mapGen != null) {
            mapGen.removeAllUsers();
        }
    }

    /**
     * Only in CONTACTS_NEXT_CALL mode: clears the markers, stops listening on the previously saved
     * next call, then shows the new one. The order matters because showCurrentNextCall overwrites
     * savedCurrentNextCall, so stopping afterwards would act on the new call instead of the old
     * one.
     */
    public void processNextCallContactEvent(HashMap<UserId, BeOnContact> mapitems) {
        try {
            switch (mapContent) {
                case CONTACTS_NEXT_CALL:
                    removeAllUsers();
                    stopNextCallListening(savedCurrentNextCall);
                    showCurrentNextCall(mapitems, true);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            logger.debug("Show next contact ", e);
        }
    }

    /**
     * Same sequence as the contact variant, but passes false, so showCurrentNextCall only
     * snapshots the group next call and adds no contact; the members arrive later through
     * processNextCallGroupMembersUpdate.
     */
    public void processNextCallGroupEvent(HashMap<UserId, BeOnContact> mapitems) {
        logger.debug("processNextCallGroupEvent MAH");
        try {
            logger.debug(" processNextCallGroupEvent - mapContent " + mapContent);
            switch (mapContent) {
                case CONTACTS_NEXT_CALL:
                    removeAllUsers();
                    stopNextCallListening(savedCurrentNextCall);
                    showCurrentNextCall(mapitems, false);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            logger.debug("processNextCallGroupEvent ", e);
        }

    }

    /**
     * Re-checks the mode, clones the personality's current next call into savedCurrentNextCall so
     * later stops use a fixed copy, and for a contact call adds that contact through
     * getContactMapData with the subscription check enabled.
     */
    public void showCurrentNextCall(HashMap<UserId, BeOnContact> mapitems, boolean ncIsContact) {
        logger.debug("MAH showCurrentNextCall + mapitems: " + mapitems.size());
        if (mapContent == MapEvent.MapContentType.CONTACTS_NEXT_CALL) {
            BeOnNextCall cnc = BeOnPersonality.getInstance().getCurrentNextCall();
            if (cnc != null) {
                savedCurrentNextCall = cnc.clone();
                logger.debug("  - ncIsContact -" + ncIsContact);
                if (ncIsContact) {
                    getContactMapData(cnc, mapitems, true);
                }
            }
        }
    }


    /**
     * A reply has arrived, so any pending membership countdown is cancelled first. The members are
     * applied only if the current next call is a group call, using its target name to match the
     * event's group.
     */
    public void processNextCallGroupMembersUpdate(Intent intent, HashMap<UserId, BeOnContact> mapitems) {
        try {
            if (gTimer != null) {
                stopTimer();
            }
            if (mapContent == MapEvent.MapContentType.CONTACTS_NEXT_CALL) {
                BeOnNextCall cnc = BeOnPersonality.getInstance().getCurrentNextCall();
                if (cnc != null) {
                    logger.debug("processNextCallGroupMembers - nc:{}", cnc.toString());
                    if (cnc.getCallType() == BeOnNextCall.CallType.CT_Group) {
                        logger.debug("processNextCallGroupMembersUpdate - nc was type CT_Group");
                        String groupName = cnc.getTargetName();
                        Bundle bundle = intent.getBundleExtra("EventBundle");
                        if (bundle != null) {
                            updateGroupMembersOnMap(mapitems, groupName, bundle);
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.debug("processNextCallGroupMembersUpdate ex:", e);
        }
    }

    /**
     * Acts only in group-membership mode with a target group set; like the next-call variant, it
     * stops the countdown and matches the event by the target group's name.
     */
    public void processGroupMembersUpdate(Intent intent, HashMap<UserId, BeOnContact> mapitems) {
        try {
            if (gTimer != null) {
                stopTimer();
            }

            if (targetGroup != null && mapContent == MapEvent.MapContentType.CONTACTS_GROUP_MEMBERSHIP) {
                logger.debug("processGroupMembersUpdate - targetGroup !null and contentType = CONTACTS_GROUP_MEMBERSHIP");
                String groupName = targetGroup.getName();
                Bundle bundle = intent.getBundleExtra("EventBundle");
                if (bundle != null) {
                    updateGroupMembersOnMap(mapitems, groupName, bundle);
                }
            }
        } catch (Exception e) {
            logger.debug("processGroupMembersUpdate ", e);
        }
    }

    /**
     * Replaces the map contents with the members carried in the event's "EventObject". Events for
     * any other group name, or with no group name, are ignored.
     */
    private void updateGroupMembersOnMap(HashMap<UserId, BeOnContact> mapitems, String groupName, Bundle bundle) {
        logger.debug(" updateGroupMembersOnMap mapItems: {} + targetGroupName: {}", mapitems.toString(), groupName);
        BeOnGroupMembersEvent gme = (BeOnGroupMembersEvent) bundle.get("EventObject");
        if (gme != null) {
            String eventGroupName = gme.getGroupName();
            logger.debug("MAH updateGroupMembersOnMap group = " + eventGroupName + " target = " + groupName);
            if (eventGroupName != null && eventGroupName.equals(groupName)) {
                ArrayList<BeOnContact> members = gme.getMembers();
                boolean membersChanged = false;
                logger.debug("  MAH mapItems count = " + mapitems.size() + " new members count = " + members.size());
                // When the member count is unchanged, members missing location or presence inherit
                // them from the marker already on the map, so known positions are not lost. For
                // example, with 3 markers and 3 incoming members where one has no location, that
                // member keeps its old location. With 3 markers and 4 members, nothing is carried
                // over.
                membersChanged = (members.size() != mapitems.size());
                if (!membersChanged) {
                    for (BeOnContact c : members) {
                        UserId uid = c.getUserId();
                        if (mapitems.containsKey(uid)) {
                            logger.debug("  updateGroupMemversOnMap ");
                            BeOnContact mapContact = mapitems.get(uid);
                            if (c.getLocation() == null && mapContact.getLocation() != null) {
                                c.setLocation(mapContact.getLocation());
                            }
                            if (c.getPresence() == null && mapContact.getPresence() != null) {
                                c.setPresence(mapContact.getPresence());
                            }
                        }
                    }
                }
                // The map is cleared before re-adding, so members that left the group lose their
                // markers.
                mapitems.clear();
                addGroupMembers(gme, mapitems);
            }
        }
    }

    /**
     * The failed group's name travels as the serializable "EventObject" inside "EventBundle".
     * These lookups run outside the try block, so a missing extra or bundle throws to the caller.
     * The user sees a message only while a request is still pending, meaning gTimer is set and has
     * not timed out.
     */
    public void processGroupMembersFailure(Intent intent) {
        Bundle bundle = intent.getExtras();
        Bundle b = (Bundle) bundle.get("EventBundle");
        String groupName = (String) b.getSerializable("EventObject");

        if (gTimer != null) {
            try {
                String msg = String.format(formCtx.getText(R.string.Unable_To_Show_Group_Members).toString(), groupName);
                TabControlCommon.showMessage(msg, formCtx);
            } catch (Exception e) {
                logger.debug("Error processing group members failure", e);
            }
            logger.debug("Get group members failed");
            stopTimer();
        }
    }

    public static void showNoMappedData(Context ctx, boolean haveMappedData){

    }

    /**
     * Puts each member under its UserId, so a later duplicate replaces an earlier one. When
     * anything was added, the in-call flag is re-applied before redrawing, because the entries are
     * new objects without it.
     */
    private void addGroupMembers(BeOnGroupMembersEvent bgme, HashMap<UserId, BeOnContact> mapitems) {


        logger.debug("addGroupMembers GroupName {} mapItems{}", bgme.getGroupName(), mapitems.toString());
        List<BeOnContact> gemembers = bgme.getMembers();
        logger.debug("addGroupMembers GEvent members{}", gemembers.toString());
        for (BeOnContact c : gemembers) {
            mapitems.put(c.getUserId(), c);
        }
        logger.debug("addGroupMembers mapItems w/ members added: {} size {}", mapitems.toString(), mapitems.size());

        if (!mapitems.isEmpty()) {
            logger.debug("Mapping of group members about to happen: addCurrentCall next");
            addCurrentCall(mapitems);
            logger.debug("updateMapView mapItems next");
            updateMapView(mapitems);
        } else {
            logger.debug("  addGroupMembersToMap: No members found");
        }
    }

    /**
     * Each element must be a BeOnContact or the unchecked cast fails with ClassCastException. A
     * null list yields an empty string, and each id is followed by a space, so two contacts give
     * "id1 id2 " with a trailing space.
     */
    private String getContactsString(List<Object> contacts) {
        StringBuilder sb = new StringBuilder();
        if (contacts != null) {
            for (BeOnContact c : (List<BeOnContact>) (List) contacts) {
                sb.append(c.getStrUserId()).append(' ');
            }
        }
        return sb.toString();
    }

    /**
     * Null array gives an empty string; each name is followed by a space.
     */
    private String getGroupsString(BeOnGroup[] groups) {
        StringBuilder sb = new StringBuilder();
        if(groups != null) {
            for(BeOnGroup g : groups) {
                sb.append(g.getName()).append(' ');
            }
        }
        return sb.toString();
    }

    /**
     * Copies the in-call flag and call resource id onto the map's own entry, but only when the
     * calling contact is still among the markers.
     */
    private void addCurrentCall(HashMap<UserId, BeOnContact> mapitems) {
        if (contactInCall != null && mapitems.containsKey(contactInCall.getUserId())) {
            mapitems.get(contactInCall.getUserId()).setInitiatedCall(true);
            mapitems.get(contactInCall.getUserId()).setCallResourceId(contactInCall.getCallResourceId());
        }

    }

    /**
     * Static, so onPause in any instance can cancel the last task started by any instance.
     */
    public static AsyncTask putPeopleOnMap = null;

    /**
     * Runs the presence merge as a task on the main thread, after the current message, so the map
     * is never changed by two threads at once; the static putPeopleOnMap holds the latest
     * task so onPause can cancel it. A second call replaces the reference without cancelling the
     * earlier task.
     */
    public void processContactPresEvent(final Intent intent, final HashMap<UserId, BeOnContact> mapItems) {
        putPeopleOnMap = new AsyncTask() {
            protected Object doInBackground(Object[] params) {
                // A task cancelled before it runs exits at once.
                if (isCancelled())
                    return null;
                Intent theIntent = (Intent) params[0];
                HashMap<UserId, BeOnContact> mapItems = (HashMap<UserId, BeOnContact>) params[1];

                logger.debug("  - processcontactpresEvent - entering");
                try {
                    Bundle bundle = theIntent.getBundleExtra("EventBundle");
                    BeOnContact iContact = (BeOnContact) bundle.getSerializable("contact");
                    // getBoolean returns false when the key is absent, so a bundle without
                    // "success" is handled as a failed request.
                    Boolean success = bundle.getBoolean("success");
                    logger.debug("  - processContactPresEvent - c: {}  | mapitems: {}", iContact, mapItems.toString());
                    if ((iContact != null) && (mapItems != null) && !isCancelled()) {
                        logger.debug("  - processContactPresEvent - first if passed - mapItems: {}", mapItems);

                        // Checked before the put below, so only contacts that already had a marker
                        // are merged and redrawn. Other contacts are passed to the context-menu
                        // helper instead.
                        boolean updateBoxMembers = mapItems.containsKey(iContact.getUserId());
                        // The incoming contact is stored even when it had no marker. In that case
                        // the task returns null, so onPostExecute does not redraw.
                        mapItems.put(iContact.getUserId(), iContact);
                        if (updateBoxMembers && !isCancelled()) {
                            HashMap<UserId, BeOnContact> changedMembers = new HashMap<>();
                            // Looked up after the put above, so this is the incoming contact
                            // object itself.
                            BeOnContact localContact = mapItems.get(iContact.getUserId());
                            if (success) {
                                if (iContact.getPresence() != null) {
                                    localContact.setPresence(iContact.getPresence().clone());
                                }
                                // A location whose GPS status equals 255 is not copied.
                                if (iContact.getLocation() != null &&
                                        iContact.getLocation().getGpsStatus() != 255) {
                                    localContact.setLocation(iContact.getLocation().clone());
                                }

                                // A zero UE type is not copied onto the entry.
                                if (iContact.getUeType() != (byte) 0) {
                                    localContact.setUeType(iContact.getUeType());
                                }
                                // The map entry is replaced with the object returned by
                                // iContact.clone(), while changedMembers keeps localContact.
                                mapItems.put(iContact.getUserId(), iContact.clone());
                                changedMembers.put(iContact.getUserId(), localContact);
                            } else {
                                // On failure, the marker's presence is replaced with a -1/-1
                                // "request failed" state. This casts formCtx to Activity.
                                BeOnPresenceState pres = new BeOnPresenceState(-1, -1, (String) ((Activity) formCtx).getText(R.string.Request_Failed), false);
                                localContact.setPresence(pres);
                            }
                            // The context-menu helper is told the presence request is done, on
                            // both the success and the failure path.
                            getContextMenuHelper().presenceEventDone(iContact);
                            // Returning the map makes onPostExecute redraw; every other path
                            // returns null.
                            return mapItems;
                        } else {
                            logger.debug("  - processContactPresEvent - no marker corresponding to contact");
                            getContextMenuHelper().processContactPresEvent(theIntent);
                        }
                    }
                    logger.debug("  - processContactPresEvent - exiting");
                } catch (Exception e) {
                    logger.debug("processContactPresEvent ", e);
                }
                return null;
            }

            // Redraws with the mapContent value current at that moment, unless the task was
            // cancelled after computing its result.
            protected void onPostExecute(Object x) {
                if (x != null && !isCancelled()) {
                    updateMapView((HashMap<UserId, BeOnContact>) x, mapContent);
                }
            }
        };
        // Handler.post serves as the Executor, so doInBackground runs as a message on the main
        // looper. The intent and map arrive as params[0] and params[1].
        putPeopleOnMap.executeOnExecutor(new Handler(Looper.getMainLooper())::post, intent, mapItems);
    }

    public void fakeLocations(List<Object> list) {

    }

    /**
     * Requires the PRESENCE_AND_LOCATION feature. Marks the caller's marker as initiating, keeps a
     * clone in contactInCall for addCurrentCall, and signals HomeTab with an emergency flag that
     * is true if the event, the session or the local emergency state says so. Every path returns
     * false, and exceptions are only logged.
     */
    public boolean processCallStarted(final CallEvent callEvent, HashMap<UserId, BeOnContact> mapItems) {
        logger.debug("processCallStarted - mapItems contains: {}", mapItems.toString());
        try {
            if (EndUserSession.isFeatureEnabled(FeatureEnabled.PRESENCE_AND_LOCATION) &&
                    callEvent != null) {
                BeOnContact contact = BeOnUtilities.makeContactFromUid(callEvent.getSourceUserId());
                logger.debug("processCallStarted - contact is: {}", contact.toString());

                if ((contact != null) && mapItems != null && (mapItems.containsKey(contact.getUserId()))) {
                    logger.debug("processcallstarted contact is in map - eventType is: {}", callEvent.toString());
                    mapItems.get(contact.getUserId()).setInitiatedCall(true);
                    contactInCall = mapItems.get(contact.getUserId()).clone();

                    boolean isEmergency = callEvent.isEmergencyCall() || EndUserSession.isEmergency() || EndUserSession.isLocalEmergency();

                    pttStarted(contact, isEmergency);
                }
            }
        } catch (Exception e) {
            logger.debug("processCallStarted ", e);
        }
        return false;
    }

    /**
     * Gated on the MAPPING feature, then reads the CallEvent from "EventObject" in the top-level
     * extras. It returns the inner method's result, which is false.
     */
    public boolean processCallStarted(final Intent intent, HashMap<UserId,BeOnContact> mapItems) {
        logger.debug("MapDisplayHelper: processCallStarted()");
        boolean isInMap = false;
        if (EndUserSession.isFeatureEnabled(FeatureEnabled.MAPPING)) {
            logger.debug("MapDisplayHelper: processCallStarted() - mapping enabled");
            try {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    logger.debug("MapDisplayHelper: processCallStarted() - bundle not null");
                    CallEvent callEvent = (CallEvent) bundle.getSerializable("EventObject");
                    isInMap = processCallStarted(callEvent, mapItems);
                }
            } catch (Exception e) {
                logger.debug("processCallStarted ", e);
            }
        }

        return isInMap;
    }


    /**
     * contactInCall is cleared as soon as an end event is present. With contactMember true, the
     * caller's marker is removed and sent as unmapped; otherwise only its in-call flag is reset.
     * HomeTab is told the call ended even when the bundle or event is missing, unless an exception
     * occurs first.
     */
    public void processCallEnded(Intent theIntent, HashMap<UserId, BeOnContact> mapItems, boolean contactMember) {
        try {
            Bundle bundle = theIntent.getBundleExtra("EventBundle");
            if (bundle != null) {
                CallEvent callEvent = (CallEvent) bundle.getSerializable("EventObject");
                if (callEvent != null) {
                    contactInCall = null;
                    BeOnContact contact = BeOnUtilities.makeContactFromUid(callEvent.getSourceUserId());
                    if (contact != null) {
                        List<Object> unmapped = new ArrayList<Object>();
                        if (mapItems != null) {
                            if (contactMember) {
                                mapItems.remove(contact.getUserId());
                                unmapped.add(contact);
                            } else {
                                if (mapItems.containsKey(contact.getUserId())) {
                                    mapItems.get(contact.getUserId()).setInitiatedCall(false);
                                }
                            }
                            updateMapView(mapItems, unmapped, mapContent);

                        }
                    }
                }
            }
            pttEnded();
        } catch (Exception e) {
            logger.debug("processCallEnded ", e);
        }
    }

    /**
     * Forwards to HomeTab with the calling contact and emergency flag.
     */
    private void pttStarted(BeOnContact c, boolean em) {
        logger.debug("pttstarted");
        HomeTab.pttStarted(c, em);
    }

    private void pttEnded() {
        HomeTab.pttEnded();
    }

    /**
     * Snapshots the current next call. For a contact call it adds that contact to mapitems without
     * the subscription check; a group call only logs, because its members come through the group
     * member events.
     */
    public void getNextCallMembers(HashMap<UserId, BeOnContact> mapitems) {
        BeOnNextCall cnc = BeOnPersonality.getInstance().getCurrentNextCall();
        if (cnc != null) {
            savedCurrentNextCall = cnc.clone();
            if (cnc.getCallType() == BeOnNextCall.CallType.CT_Contact) {
                logger.debug("next call is a contact currentNextCallMembers = {}", mapitems.size());
                getContactMapData(cnc, mapitems, false);
            } else {
                logger.debug("next call is a group currentNextCallMembers = {}", mapitems.size());
            }
        }
    }

    /**
     * Process an AddContactEvent, ModifyContactEvent or DeleteContactEvent
     * for a contact that is already on the map.
     *
     * @param intent Intent carrying the contact event
     */
    public void processContactAddedOrModifiedOrDeleted(Intent intent, HashMap<UserId, BeOnContact> mapItems) {
        // Handles only contacts already on the map; the action string chooses the branch.
        try {
            BeOnContact contact = (BeOnContact) intent.getSerializableExtra("contact");
            HashMap<UserId, BeOnContact> changedMembers = new HashMap<>();
            List<Object> unmapped = new ArrayList<>();
            String actionType = intent.getAction();
            //if the contact is already being mapped
            if (contact != null && mapItems.containsKey(contact.getUserId())) {
                // A modified contact replaces its marker entry and is the only entry redrawn.
                if (actionType.equals("ModifyContactEvent")) {
                    mapItems.put(contact.getUserId(), contact);
                    changedMembers.put(contact.getUserId(), contact);
                } else if (actionType.equals("DeleteContactEvent")) {
                    // Delete removes the marker and reports the contact as unmapped. It then
                    // reloads the stored contact, writes its location and presence state ids back
                    // to the contact manager, replaces its presence with the event's presence, and
                    // adds it back.
                    unmapped.add(contact);
                    mapItems.remove(contact.getUserId());
                    BeOnContact c = null;
                    c = ContactConverter.convert(Core.contactManager().getContact(UserConverter.convertBack(contact.getUserId())));
                    Core.contactManager().updateLocation(UserConverter.convertBack(c.getUserId()), LocationConverter.convertBack(c.getLocation()), c.getPresence().getPrimaryStateId(), c.getPresence().getSecondaryStateId());
                    c.setPresence(contact.getPresence());
                    Core.contactManager().addContact(ContactConverter.convertBack(c));
                } else if (actionType.equals("AddContactEvent")) {
                    // An added contact takes its location from the contact manager's stored copy
                    // before being mapped.
                    contact.setLocation(LocationConverter.convert(Core.contactManager().getContact(UserConverter.convertBack(contact.getUserId())).getLocation()));
                    mapItems.put(contact.getUserId(), contact);
                    changedMembers.put(contact.getUserId(), contact);
                } else {
                    logger.warn("Unhandled type {}", actionType);
                }
            } else {
                // Both sides of the single & are evaluated. A delete without a contact clears all
                // markers only in CONTACTS_LIST mode.
                if (actionType.equals("DeleteContactEvent") & contact == null) {

                    if (mapContent == MapEvent.MapContentType.CONTACTS_LIST) {
                        removeAllUsers();
                    }
                }
            }
            // Only the changed entries and the removed ones are sent for redraw, not the whole
            // map.
            if (!changedMembers.isEmpty() || !unmapped.isEmpty()) {
                updateMapView(changedMembers, unmapped, mapContent);
            }
        } catch (Exception e) {
            logger.debug(e.toString());
        }

    }

    /**
     * Falls back to a contact built from the user id alone when the stored contact converts to
     * null, then maps it. With showContact true, it shows a toast when the subscription manager is
     * not initialized; the contact stays in mapitems either way.
     */
    private void getContactMapData(BeOnNextCall cnContact, HashMap<UserId, BeOnContact> mapitems, boolean showContact) {
        logger.debug("  - getContactMapData what is happening?");
        BeOnContact contact = ContactConverter.convert(Core.contactManager().getContact(UserConverter.convertBack(cnContact.getUserId())));
        if (contact == null) {
            contact = BeOnUtilities.makeContactFromUid(cnContact.getUserId());
        }
        mapitems.put(contact.getUserId(), contact);
        if (showContact) {
            logger.debug("getContactMapData: subscribing to contact = {}", cnContact.getTargetName());
            if (!Core.subscriptionManager().isInitialized()) {
                Toast.makeText(formCtx,formCtx.getText( R.string.Operation_Unavailable), Toast.LENGTH_LONG).show();
                logger.info(formCtx.getText(R.string.Subscription_Failed).toString());
            }
        }
    }

    /**
     * Only contact next calls are handled: the stored contact is added when the subscription
     * manager has started, otherwise a failure is logged. A null call does nothing, and exceptions
     * are logged.
     */
    public void resumeNextCallListening(BeOnNextCall nc, HashMap<UserId, BeOnContact> mapitems) {
        logger.debug("  resumeNextCallListening");
        if(nc != null) {
            try {
                if (nc.getCallType() == BeOnNextCall.CallType.CT_Contact) {
                    BeOnContact c = ContactConverter.convert(Core.contactManager().getContact(UserConverter.convertBack(nc.getUserId())));
                   if(!Core.subscriptionManager().isStarted())
                    {
                        logger.info(formCtx.getText(R.string.Subscription_Failed).toString());
                    }
                    else {
                        mapitems.put(c.getUserId(), c);
                    }

                }
            } catch (Exception e) {
                logger.debug(e.toString());
            }

        }
    }

    /**
     * A null call is a no-op. For a contact call it logs when the subscription manager has not
     * started; any exception is logged rather than thrown.
     */
    public void stopNextCallListening(BeOnNextCall nc) {
        logger.debug("  stopNextCallListening");
        if(nc != null) {
            try {
                if (nc.getCallType() == BeOnNextCall.CallType.CT_Contact) {
                    if (nc.getUserId() != null) {
                        BeOnUtilities.makeContactFromUid(nc.getUserId());
                      if (!Core.subscriptionManager().isStarted())
                        {
                            logger.info(formCtx.getText(R.string.Subscription_Failed).toString());
                        }
                        else {
                            GroupIdConverter.convertBack(nc.getGroupId());
                       }
                    }
                } else {
                    BeOnGroup group = new BeOnGroup();
                    group.setName(nc.getTargetName());
                    group.setGroupId(nc.getGroupId());

                }
            } catch (Exception e) {
                logger.debug(e.toString());
            }
        }
    }

    /**
     * getGroupMembers is passed through and only appears in the log.
     */
    public void subscribeToCurrentMapContentAndProcessCallStart(HashMap<UserId, BeOnContact> mapitems, boolean getGroupMembers) {
        subscribeCurrentMapContent(mapitems, getGroupMembers);

    }

    /**
     * mapContent must be non-null because the switch dereferences it, and mapitems must be
     * non-null for the log line. Group-membership mode starts the countdown that the member reply
     * or failure handlers stop.
     */
    private void subscribeCurrentMapContent(HashMap<UserId, BeOnContact> mapitems, boolean getGroupMembers) {
        logger.debug("MAH subscribeCurrentMapContent mapContent = {} subscribe = {} mapMembers={} ", mapContent, getGroupMembers, mapitems.toString());

        switch (mapContent) {
            case CONTACTS_NEXT_CALL:
                logger.debug("subscribeCurrentMapcontent - Contacts_Next_Call");
                BeOnNextCall cnc = BeOnPersonality.getInstance().getCurrentNextCall();
                if (cnc != null) {
                    resumeNextCallListening(cnc, mapitems);
                }
                break;
            case CONTACTS_GROUP_MEMBERSHIP:
                logger.debug("subscribeCurrentMapcontent - CONTACTS_GROUP_MEMBERSHIP");
                if (targetGroup != null) {
                    startTimer(GROUP_MEMBERSHIP_TIMEOUT_MILLISECS, 1000);
                }
                break;
            case CONTACTS_LIST:
                logger.debug("subscribeCurrentMapcontent - CONTACTS_LIST");
                // A contact list holding a single entry is redrawn here only if that entry is the
                // registered user.
                if(mapitems.size() == 1)
                    if(mapitems.values().iterator().next().getUserId().equals(UserConverter.convert(EndUserSession.registeredUser())))
                        updateMapView(mapitems);
                break;
            default:
                logger.debug("subscribeCurrentMapcontent - default hit? wrong wrong wrong");
                break;
        }
    }

    /**
     * mapGen is used without a null check, so this throws if no generator is set.
     */
    public void hideMapTitle() {
        mapGen.setPhoneMapTitle("", true);
    }

    /**
     * ctx must be an Activity that contains the button, otherwise nothing happens. With
     * shouldCheck false, or with location enabled, the button is hidden. When location is off, it
     * is shown and opens the location source settings.
     */
    private static void showEnableLocationServicesButton(final Context ctx,
                                                         boolean shouldCheck) {
        try {

            Button b = (Button) ((Activity) ctx)
                    .findViewById(R.id.enableLocationServices);
            if (b == null) {
                return;
            }
            if (shouldCheck) {
                LocationManager lm = (LocationManager) ctx.getSystemService(ctx.LOCATION_SERVICE);
                if (lm != null) {
                    try {
                        if (!LocationManagerCompat.isLocationEnabled(lm)) {
                            b.setVisibility(View.VISIBLE);
                            b.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent myIntent = new Intent(
                                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    ctx.startActivity(myIntent);
                                }
                            });
                        } else {
                            b.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        logger.debug("Exception accessing LocationManager ... ",
                                e);
                    }
                }
            } else {
                b.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            logger.debug("Exception: {}", e);
        }
    }

    /**
     * Same pattern as the location button: visible only when checking is requested and there is no
     * connected network, and a tap opens the general settings screen.
     */
    private static void showEnableNetworkServicesButton(final Context ctx,
                                                        boolean shouldCheck) {
        try {

            Button b = (Button) ((Activity) ctx)
                    .findViewById(R.id.enableNetworkServices);
            if (b == null) {
                return;
            }
            if (shouldCheck) {

                if (!isNetworkConnected(ctx)) {
                    b.setVisibility(View.VISIBLE);
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent myIntent = new Intent(Settings.ACTION_SETTINGS);
                            ctx.startActivity(myIntent);
                        }
                    });

                } else {
                    b.setVisibility(View.GONE);
                }
            } else {
                b.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            logger.debug("Exception: {}", e);
        }
    }

    /**
     * No active network counts as disconnected.
     */
    private static boolean isNetworkConnected(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(ctx.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();

        return ni != null && ni.isConnected();

    }

    /**
     * Changes the map mode from a MapEvent and returns the new mode. The target group is set
     * before the mode so the subscribe step sees both. Existing map entries are kept, and items
     * with the same UserId replace them.
     */
    public MapEvent.MapContentType processMapContentUpdate(Intent intent, HashMap<UserId, BeOnContact> mapitems) {
        MapEvent mapEvent = (MapEvent) intent.getBundleExtra("EventBundle").getSerializable("EventObject");
        List<Object> items = mapEvent.getItems();
        MapEvent.MapContentType newContent = mapEvent.getMapContent();
        // A null item list is logged with a count of zero.
        logger.debug("MAH processMapContentUpdate MAP_CONTENT_CHANGED_EVENT mapContentType = {}  mapItems count = {}", newContent, items == null ? 0 : items.size());
        if (newContent == MapEvent.MapContentType.CONTACTS_GROUP_MEMBERSHIP) {
            // The first item must be a BeOnGroup, otherwise the cast throws. An empty or missing
            // list clears the target group.
            setTargetGroup(items != null && items.size() > 0 ? (BeOnGroup) items.get(0) : null);
        }
        setMapContent(newContent);
        if (newContent == MapEvent.MapContentType.CONTACTS_LIST && items != null) {
            for (Object o : items) {
                if (o instanceof BeOnContact) {
                    BeOnContact c = (BeOnContact) o;
                    mapitems.put(c.getUserId(), c);
                }
            }
            WaypointProvider provider = HomeTab.getAppropriateWaypointProvider();
            // Every entry, old or new, gets a waypoint if the provider has none for it. For
            // example, 2 existing entries plus 3 items with one shared id leave 4 entries, each
            // checked.
            for (UserId uid : mapitems.keySet()) {
                BeOnContact c = mapitems.get(uid);
                if (provider.getWaypoint(c) == null) {
                    logger.debug("calling waypointProvider.addWaypoint");
                    provider.addWaypoint(provider.generateWaypoint(c));
                }
            }
        } else if (newContent == MapEvent.MapContentType.CONTACTS_NEXT_CALL && items != null && items.size() == 1) {
            for (Object o : items) {
                if (o instanceof BeOnContact) {
                    BeOnContact c = (BeOnContact) o;
                    mapitems.put(c.getUserId(), c);
                    WaypointProvider provider = HomeTab.getAppropriateWaypointProvider();
                    if (provider.getWaypoint(c) == null) {
                        logger.debug("   calling waypointProvider.addWaypoint");
                        provider.addWaypoint(provider.generateWaypoint(c));
                    }
                }
            }
        }
        // Subscribing runs after the map is filled (for group membership this starts the
        // countdown), and zooming comes last so it covers the new markers.
        subscribeToCurrentMapContentAndProcessCallStart(mapitems, true);
        zoomToShowAllMarkers();
        return newContent;
    }

    /**
     * Countdown for a group membership reply. It is an inner class because onFinish clears the
     * enclosing helper's gTimer, after which processGroupMembersFailure no longer shows messages.
     */
    public class GroupPresenceTimerImpl extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called. Also used as the tick interval.
         * @param countDownInterval Not used.
         */

        public GroupPresenceTimerImpl(long millisInFuture, long countDownInterval) {
            super(millisInFuture, millisInFuture);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Clearing the field marks the request as abandoned, so a late failure reply is
            // ignored.
            gTimer = null;
            logger.debug((String) formCtx.getText(R.string.Show_Group_Members_Timed_Out));
        }

    }

    ;

    /**
     * Any running countdown is cancelled before the replacement starts, so at most one is
     * referenced. The interval argument is passed on, but the constructor ignores it.
     */
    private synchronized void startTimer(int millis, int interval) {
        if (gTimer != null) {
            stopTimer();
        }
        gTimer = new GroupPresenceTimerImpl(millis, interval);
        gTimer.start();
    }

    /**
     * Cancels before clearing so the old timer cannot later run onFinish and null out a newer
     * gTimer.
     */
    private synchronized void stopTimer() {
        if (gTimer != null) {
            gTimer.cancel();
            gTimer = null;
        }
    }

}
