/*
 * Shared base for the map views: it wires the sliding-drawer buttons, tracks the zoom mode, feeds
 * waypoints into a WaypointProvider, and builds the dialogs shown when markers are tapped.
 * Waypoint updates, drawer clicks, the once-a-minute timer and call events all go through the same
 * WaypointProvider. Each of these then calls marker and camera operations such as updateMarker,
 * removeMarker, adjustCenterAndZoom, zoomToFit and startBroadcasting, which the subclasses
 * implement. Only one dialog is tracked at a time, in alertDialog, and every new dialog closes the
 * previous one first. The static loaders read back the mode, contacts and groups stored in the
 * default shared preferences.
 */
package com.bridenia.rf.beonptt.android.ui.map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import app.lib.converters.ContactConverter;
import app.lib.converters.UserConverter;
import app.lib.user.EndUserSession;
import app.lib.user.FeatureEnabled;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.mobileTalk.application.User;
import com.bridenia.rf.bbptt.core.BeOnGroup;
import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.helper.BaseContextHelper;
import com.bridenia.rf.beonptt.android.ui.helper.EventContextHelper;
import com.bridenia.rf.beonptt.android.ui.helper.MenuItemHelper;
import com.bridenia.rf.beonptt.android.ui.tabs.BaseTab;
import com.bridenia.rf.beonptt.core.common.types.BeOnContact;
import com.bridenia.rf.beonptt.core.common.types.BeOnLocation;
import com.bridenia.rf.beonptt.core.common.types.BeOnPersonality;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The map-independent part of a map generator: the map controls of the sliding drawer, the zoom
 * mode, the waypoints, the marker menu, and reading back the map content that the map tab saves.
 * Subclasses draw the markers on a concrete map.
 */
public abstract class AbstractMapGenerator implements IMapGenerator {
    /**
     * Shared by the static loaders and by MapMode.toMapMode, which is why it is static.
     */
    private static final Logger logger = Logger.getLogger("AbstractMapGenerator");

    /**
     * Zoom level used when centring on a single user.
     */
    protected static final int MYSELF_ZOOM_LEVEL = 15;

    /**
     * How often the marker icons are refreshed, so a user whose location timed out is greyed.
     */
    private static final long USER_LOCATION_STATUS_PERIOD_MSEC = 60000;

    /**
     * These three keys must match the ones the map tab writes, or the loaders below silently fall
     * back to defaults.
     */
    private static final String PREF_MAP_LIST_MODE = "mapListMode";
    private static final String PREF_MAP_CONTACTS_LIST = "mapContactsList";
    private static final String PREF_MAP_GROUPS_LIST = "mapGroupsList";

    /**
     * What the map shows: the next call's members, a list of contacts, or the members of one group.
     */
    public enum MapMode {
        /**
         * Modes are stored by constant name, so renaming a constant makes previously saved values
         * read back as MAP_NEXT_CALL.
         */
        MAP_NEXT_CALL, MAP_CONTACTS, MAP_ONE_OR_NO_GROUP;

        /**
         * Reads back a stored mode name; anything unknown is the next call.
         */
        public static MapMode toMapMode(String mode) {
            // The null check is needed because Enum.valueOf throws NullPointerException, not
            // IllegalArgumentException, for null.
            if (mode != null) {
                try {
                    return MapMode.valueOf(mode);
                }
                catch (IllegalArgumentException e) {
                    // For example a stored "MAP_GROUP" is logged here and the method falls through
                    // to MAP_NEXT_CALL.
                    logger.debug("Unknown map mode {}", mode);
                }
            }
            return MAP_NEXT_CALL;
        }
    }

    /**
     * formCtx builds dialogs and strings; callingCtx is only passed on when a call is started from
     * the marker menu.
     */
    protected Context formCtx;
    protected Context callingCtx;
    /**
     * May be null; every menu action that uses it checks first.
     */
    protected BaseContextHelper contextHelper;
    protected boolean isHomeSelected;
    /**
     * When null, controls are looked up in formCtx if it is an Activity.
     */
    protected View mapView;

    /**
     * All drawer controls stay null until addCustomControls finds them, so every method touching
     * them null-checks.
     */
    protected ImageView ivNoZoom;
    protected ImageView ivZoomToMe;
    protected ImageView ivZoomToGroup;
    protected ImageView ivNotMappedMembers;
    protected ImageView ivMappedMembers;
    protected SlidingDrawer slidingDrawer;

    /**
     * Single store that the drawer buttons, the timer and the zoom methods all read; replacing it
     * does not redraw existing markers.
     */
    protected WaypointProvider waypointProvider;
    /**
     * Read by refocusMap and the auto-zoom toggle; starts in fit-all-markers mode.
     */
    protected ZoomToView zoomToWhat = ZoomToView.ZOOM_TO_MARKERS;
    /**
     * The one dialog currently tracked, so that a new dialog or onPause can close it.
     */
    protected AlertDialog alertDialog = null;

    /**
     * Null whenever no refresh is scheduled.
     */
    private Timer userLocationStatusTimer = null;
    /**
     * Timer tasks run on their own thread, so marker updates are posted through this main-looper
     * handler before they touch views.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Delegates with no view, so controls are searched in formCtx when it is an Activity.
     */
    public AbstractMapGenerator(Context ctx, Context callingCtx, BaseContextHelper helper, boolean isHomeSelected) {
        this(null, ctx, callingCtx, helper, isHomeSelected);
    }

    public AbstractMapGenerator(View view, Context ctx, Context callingCtx, BaseContextHelper helper, boolean isHomeSelected) {
        this.mapView = view;
        this.formCtx = ctx;
        this.callingCtx = callingCtx;
        this.contextHelper = helper;
        this.isHomeSelected = isHomeSelected;
        this.waypointProvider = new WaypointProvider(ctx);

        // The drawer is resolved in the constructor, so a generator built with no view and a
        // non-Activity context never gets drawer controls.
        slidingDrawer = (SlidingDrawer) findControl(R.id.mapslidingdrawer);
        if (slidingDrawer != null) {
            addCustomControls((RelativeLayout) slidingDrawer.getContent());
        }
    }

    /**
     * Looks in the given view first, then the Activity; any other context yields null.
     */
    private View findControl(int id) {
        if (mapView != null) {
            return mapView.findViewById(id);
        }
        if (formCtx instanceof Activity) {
            return ((Activity) formCtx).findViewById(id);
        }
        return null;
    }

    /****************************************************************************************
     * Controls
     ****************************************************************************************/

    public void addCustomControls(RelativeLayout drawerButtonLayout) {
        if (drawerButtonLayout == null) {
            return;
        }
        // All five buttons are assumed present in the drawer layout: listeners are attached below
        // without null checks.
        ivNotMappedMembers = (ImageView) drawerButtonLayout.findViewById(R.id.ivNotMappedMembers);
        ivMappedMembers = (ImageView) drawerButtonLayout.findViewById(R.id.ivMappedMembers);
        ivZoomToMe = (ImageView) drawerButtonLayout.findViewById(R.id.ivZoomToMe);
        ivZoomToGroup = (ImageView) drawerButtonLayout.findViewById(R.id.ivZoomToGroup);
        ivNoZoom = (ImageView) drawerButtonLayout.findViewById(R.id.ivNoZoom);

        ivZoomToMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomToMe(false);
            }
        });
        ivZoomToGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomToShowAllMarkers(false);
            }
        });
        ivNoZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle: ZOOM_TO_NOTHING becomes ZOOM_TO_MARKERS, and any other mode becomes
                // ZOOM_TO_NOTHING; refocusMap then does nothing for ZOOM_TO_NOTHING.
                changeZoomTo(zoomToWhat == ZoomToView.ZOOM_TO_NOTHING ? ZoomToView.ZOOM_TO_MARKERS : ZoomToView.ZOOM_TO_NOTHING);
                refocusMap();
            }
        });
        ivMappedMembers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContactListDialog(waypointProvider.getAllContacts());
            }
        });
        ivNotMappedMembers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContactListDialog(waypointProvider.getUnMappedContacts());
            }
        });
        // Brings the auto-zoom icon and the enabled state of the contact buttons in line with the
        // current state.
        changeZoomTo(zoomToWhat);
        changeContactControls();
    }

    /**
     * Information only: the names of the given contacts.
     */
    private void showContactListDialog(List<BeOnContact> contacts) {
        // Nothing is shown for an empty list; items get no click listener, so only the OK button
        // closes the dialog.
        if (contacts == null || contacts.isEmpty()) {
            return;
        }
        String[] names = new String[contacts.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = contacts.get(i).getNickName();
        }
        // Closes any previous tracked dialog so that only one is referenced at a time.
        dismissAlertDialog();
        alertDialog = new AlertDialog.Builder(formCtx).setItems(names, null)
                .setPositiveButton(R.string.Ok, null).create();
        alertDialog.show();
    }

    public View getView() {
        return mapView;
    }

    public void setGMap(com.google.android.gms.maps.GoogleMap gmap) {
        changeSelectedControl();
        changeContactControls();
        refocusMap();
    }

    /**
     * The zoom-to-group button is offered when there is more than one waypoint, the zoom-to-me
     * button when the user is on the map.
     */
    public void changeSelectedControl() {
        // Does nothing before addCustomControls has found the buttons.
        if (ivZoomToMe == null || ivZoomToGroup == null) {
            return;
        }
        // For example, with exactly one waypoint the group button is hidden, since there is
        // nothing to fit.
        ivZoomToGroup.setVisibility(waypointProvider.getWayPointSize() > 1 ? View.VISIBLE : View.GONE);
        // Alpha 0 only makes the button invisible; a click then reaches zoomToMe, which falls back
        // to zoomToFirstMarker.
        ivZoomToMe.setAlpha(getMyWaypoint() != null ? 1.0f : 0.0f);
    }

    /**
     * Each button is enabled only when its list is non-null and non-empty.
     */
    public void changeContactControls() {
        if (ivMappedMembers != null) {
            List<BeOnContact> mapped = waypointProvider.getAllContacts();
            ivMappedMembers.setEnabled(mapped != null && !mapped.isEmpty());
        }
        if (ivNotMappedMembers != null) {
            List<BeOnContact> unmapped = waypointProvider.getUnMappedContacts();
            ivNotMappedMembers.setEnabled(unmapped != null && !unmapped.isEmpty());
        }
    }

    /**
     * The title view is optional; stopBroadcasting runs whether or not it was found.
     */
    public void setPhoneMapTitle(String title, boolean stopBroadcasting) {
        TextView titleView = (TextView) findControl(R.id.phoneMapTitle);
        if (titleView != null) {
            titleView.setText(title);
        }
        if (stopBroadcasting) {
            stopBroadcasting();
        }
    }

    /**
     * The field is cleared even when the dialog was already closed, so a later call never
     * dismisses a stale dialog.
     */
    public void dismissAlertDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = null;
    }

    /****************************************************************************************
     * Life cycle
     ****************************************************************************************/

    public void onResume() {
        // Creation cancels any running timer first, so repeated resumes never stack timers.
        createUserLocationStatusUpdateTimer();
    }

    public void onPause() {
        cancelUserLocationStatusUpdateTimer();
        dismissAlertDialog();
    }

    /**
     * Besides the pause steps, all drawn markers are removed.
     */
    public void onDestroy() {
        cancelUserLocationStatusUpdateTimer();
        dismissAlertDialog();
        removeAllMarkers();
    }

    /**
     * Refreshes every marker icon once a minute, so users whose location report timed out are
     * drawn greyed.
     */
    public void createUserLocationStatusUpdateTimer() {
        // Guarantees a single timer, whichever of onResume or a direct call gets here.
        cancelUserLocationStatusUpdateTimer();
        userLocationStatusTimer = new Timer("UserLocationStatusTimer");
        // The first refresh fires 60 seconds after scheduling and then every 60 seconds;
        // fixed-rate scheduling catches up in a burst after delays.
        userLocationStatusTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (BeOnWaypoint waypoint : waypointProvider.getWaypoints()) {
                            // Only waypoints with a contact get their icon refreshed.
                            if (waypoint.getContact() != null) {
                                updateMarkerIcon(waypoint);
                            }
                        }
                    }
                });
            }
        }, USER_LOCATION_STATUS_PERIOD_MSEC, USER_LOCATION_STATUS_PERIOD_MSEC);
    }

    private void cancelUserLocationStatusUpdateTimer() {
        if (userLocationStatusTimer != null) {
            userLocationStatusTimer.cancel();
            userLocationStatusTimer = null;
        }
    }

    /****************************************************************************************
     * Waypoints
     ****************************************************************************************/

    public WaypointProvider getWaypointProvider() {
        return waypointProvider;
    }

    public void setWaypointProvider(WaypointProvider waypointProvider) {
        this.waypointProvider = waypointProvider;
    }

    /**
     * Removes the markers of the waypoints in removeWaypoints, then draws (or updates) the given
     * waypoints and refocuses the map.
     */
    public void loadWaypoints(HashMap<String, BeOnWaypoint> beonWaypoints, List<BeOnWaypoint> removeWaypoints) {
        // Removals run before additions, so a waypoint listed in both ends up stored and drawn
        // again.
        if (removeWaypoints != null) {
            for (BeOnWaypoint waypoint : removeWaypoints) {
                removeMarker(waypoint.getId());
                waypointProvider.removeWaypoint(waypoint.getId());
            }
        }
        if (beonWaypoints != null) {
            for (BeOnWaypoint waypoint : beonWaypoints.values()) {
                // The waypoint is stored even without a valid location, but a marker is drawn or
                // updated only when the location is valid.
                waypointProvider.addWaypoint(waypoint);
                BeOnLocation location = waypoint.getLocation();
                if (location != null && location.isValid()) {
                    updateMarker(waypoint);
                }
            }
        }
        // Controls and camera are refreshed once per batch rather than once per waypoint.
        changeSelectedControl();
        changeContactControls();
        refocusMap();
    }

    /**
     * Unlike loadWaypoints, this does not refocus the map.
     */
    public void removeAllUsers() {
        removeAllMarkers();
        waypointProvider.clearAll();
        changeSelectedControl();
        changeContactControls();
    }

    /**
     * Null when there is no own contact or the provider has no waypoint for it.
     */
    private BeOnWaypoint getMyWaypoint() {
        com.bridenia.rf.bbptt.common.contact.BeOnContact me = User.getMeContact();
        if (me == null) {
            return null;
        }
        return waypointProvider.getWaypoint(ContactConverter.convert(me));
    }

    /****************************************************************************************
     * Zoom
     ****************************************************************************************/

    public void changeZoomTo(ZoomToView mZoomView) {
        // The icon shows auto zoom off only for ZOOM_TO_NOTHING; every other mode shows it on.
        zoomToWhat = mZoomView;
        if (ivNoZoom != null) {
            ivNoZoom.setImageResource(zoomToWhat == ZoomToView.ZOOM_TO_NOTHING ? R.drawable.auto_zoom_off : R.drawable.auto_zoom_on);
        }
    }

    /**
     * Centres on the user; with zoomToNothing the map then stays where it is.
     */
    public void zoomToMe(boolean zoomToNothing) {
        // The mode is changed before zooming, so zoomToMe(true) centres once and later refocusMap
        // calls leave the map alone.
        changeZoomTo(zoomToNothing ? ZoomToView.ZOOM_TO_NOTHING : ZoomToView.ZOOM_TO_ME);
        BeOnWaypoint me = getMyWaypoint();
        // All four conditions must hold; otherwise the first waypoint's location is used instead.
        if (me != null && me.getLocation() != null && me.getLocation().isValid() && me.isDisplayed()) {
            adjustCenterAndZoom(me.getLocation().getLatitude(), me.getLocation().getLongitude(), MYSELF_ZOOM_LEVEL);
        }
        else {
            zoomToFirstMarker();
        }
    }

    /**
     * Fits all displayed waypoints; with zoomToNothing the map then stays where it is.
     */
    public void zoomToShowAllMarkers(boolean zoomToNothing) {
        changeZoomTo(zoomToNothing ? ZoomToView.ZOOM_TO_NOTHING : ZoomToView.ZOOM_TO_MARKERS);
        Collection<BeOnWaypoint> waypoints = waypointProvider.getWaypoints();
        // -Double.MAX_VALUE is the lowest start value; Double.MIN_VALUE would be the smallest
        // positive double and break the max tracking for negative coordinates.
        double minLon = Double.MAX_VALUE;
        double minLat = Double.MAX_VALUE;
        double maxLon = -Double.MAX_VALUE;
        double maxLat = -Double.MAX_VALUE;
        int count = 0;
        for (BeOnWaypoint waypoint : waypoints) {
            BeOnLocation loc = waypoint.getLocation();
            // Unlike zoomToMe, this checks isValidLocationReport, and a waypoint counts only when
            // it is also displayed.
            if (loc != null && waypoint.isDisplayed() && loc.isValidLocationReport()) {
                minLon = Math.min(minLon, loc.getLongitude());
                maxLon = Math.max(maxLon, loc.getLongitude());
                minLat = Math.min(minLat, loc.getLatitude());
                maxLat = Math.max(maxLat, loc.getLatitude());
                count++;
            }
        }
        // Example: points (30.0, -80.0) and (31.0, -81.0) give a fit over latitude 30 to 31 and
        // longitude -81 to -80; with one point the min values equal that point, and with none the
        // map stays put.
        if (count > 1) {
            zoomToFit(minLat, minLon, maxLat, maxLon);
        }
        else if (count == 1) {
            adjustCenterAndZoom(minLat, minLon, MYSELF_ZOOM_LEVEL);
        }
    }

    public void zoomToFirstMarker() {
        displayFirstMarker();
    }

    /**
     * Only the first waypoint the provider returns is looked at; if its location is missing or
     * invalid the map does not move.
     */
    public void displayFirstMarker() {
        for (BeOnWaypoint waypoint : waypointProvider.getWaypoints()) {
            BeOnLocation loc = waypoint.getLocation();
            if (loc != null && loc.isValid()) {
                adjustCenterAndZoom(loc.getLatitude(), loc.getLongitude(), MYSELF_ZOOM_LEVEL);
            }
            return;
        }
    }

    /**
     * Applies the current zoom mode again.
     */
    protected void refocusMap() {
        // With no stored waypoints there is nothing to focus on, so no mode moves the map.
        Map<String, BeOnWaypoint> waypoints = waypointProvider.getStoredWaypoints();
        if (waypoints == null || waypoints.isEmpty()) {
            return;
        }
        // ZOOM_TO_NOTHING falls to default and leaves the camera where the user put it.
        switch (zoomToWhat) {
            case ZOOM_TO_ME:
                zoomToMe(false);
                break;
            case ZOOM_TO_MARKERS:
                zoomToShowAllMarkers(false);
                break;
            case ZOOM_TO_ENTIRE_MAP:
                setZoomLevel(MIN_ZOOM_LEVEL);
                break;
            default:
                break;
        }
    }

    /****************************************************************************************
     * Calls
     ****************************************************************************************/

    public void pttStarted(BeOnContact talker, boolean isEmergencyPtt) {
        // A talker with no waypoint on this map triggers nothing.
        BeOnWaypoint waypoint = waypointProvider.getWaypoint(talker);
        if (waypoint != null) {
            // The emergency icon is chosen only for emergency PTT; both are app drawables
            // addressed by URI.
            String image = isEmergencyPtt ? "file:///android_res/drawable/broadcast_emergency.png"
                    : "file:///android_res/drawable/broadcast.png";
            // The current zoom mode is handed to the subclass along with the icon.
            startBroadcasting(waypoint, image, zoomToWhat);
        }
    }

    public void pttEnded() {
        stopBroadcasting();
    }

    /****************************************************************************************
     * Marker menu
     ****************************************************************************************/

    /**
     * One waypoint gets its menu at once; for several the user picks one first.
     */
    protected void processMarkerSelected(final List<BeOnWaypoint> waypoints) {
        // An empty list shows nothing.
        if (waypoints.size() == 1) {
            showMarkerMenu(waypoints.get(0));
        }
        else if (waypoints.size() > 1) {
            // Labels keep the list order, so the tapped index maps straight back to its waypoint.
            String[] labels = new String[waypoints.size()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = waypoints.get(i).getLabel();
            }
            dismissAlertDialog();
            alertDialog = new AlertDialog.Builder(formCtx)
                    .setTitle(R.string.Items_At_Marker_Display_Menu)
                    .setItems(labels, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            showMarkerMenu(waypoints.get(which));
                        }
                    }).create();
            alertDialog.show();
        }
    }

    private void showMarkerMenu(final BeOnWaypoint waypoint) {
        final BeOnContact contact = waypoint.getContact();
        if (contact == null) {
            return;
        }
        // Both checks convert the contact's user id back to the core type before asking the user
        // session or the contact manager.
        final boolean isMe = User.isMe(UserConverter.convertBack(contact.getUserId()));
        final boolean isContact = Core.contactManager().getContact(UserConverter.convertBack(contact.getUserId())) != null;

        final ArrayList<MenuItemHelper> menuItems = new ArrayList<MenuItemHelper>();
        // The user's own marker gets only history and details; another stored contact with both
        // features enabled gets five items: call, text, history, details, modify.
        if (!isMe) {
            if (EndUserSession.isFeatureEnabled(FeatureEnabled.PTT_TRANSMIT)) {
                menuItems.add(new MenuItemHelper(R.id.talkToContact, formCtx.getString(R.string.Next_Call_User)));
            }
            if (EndUserSession.isFeatureEnabled(FeatureEnabled.TEXT_MESSAGING)) {
                menuItems.add(new MenuItemHelper(R.id.textContact, formCtx.getString(R.string.Send_Text)));
            }
        }
        menuItems.add(new MenuItemHelper(R.id.showHistory, formCtx.getString(R.string.Event_History)));
        menuItems.add(new MenuItemHelper(R.id.locationDetail, formCtx.getString(R.string.Presence_Details)));
        if (!isMe) {
            // Whether the contact is already stored decides between edit and add.
            menuItems.add(isContact ? new MenuItemHelper(R.id.editContact, formCtx.getString(R.string.Modify_Contact))
                    : new MenuItemHelper(R.id.addcontact, formCtx.getString(R.string.Add_Contact)));
        }

        // items stays parallel to menuItems, so the tapped index gives the menu id.
        String[] items = new String[menuItems.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = menuItems.get(i).getDisplayString();
        }
        dismissAlertDialog();
        alertDialog = new AlertDialog.Builder(formCtx)
                .setTitle(waypoint.getLabel())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        processMarkerMenuSelection(menuItems.get(which).getId(), contact);
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * Dispatches on the id picked in showMarkerMenu; unknown ids do nothing.
     */
    private void processMarkerMenuSelection(int id, BeOnContact contact) {
        switch (id) {
            case R.id.talkToContact:
                // Uses callingCtx rather than formCtx to start the call.
                BaseTab.contactSelected(contact, callingCtx);
                break;
            case R.id.textContact:
                if (contextHelper != null) {
                    contextHelper.sendTextMessage(contact);
                }
                break;
            case R.id.showHistory:
                if (contextHelper != null) {
                    contextHelper.showContactHistory(contact);
                }
                break;
            case R.id.locationDetail:
                // Stored so that onPause and later dialogs close this one too.
                alertDialog = EventContextHelper.showLocationDetailDialog(contact, formCtx);
                break;
            case R.id.editContact:
                if (contextHelper != null) {
                    // The stored contact is fetched again here; this id is only offered when it
                    // was a stored contact when the menu was built.
                    contextHelper.modifyContact(ContactConverter.convert(
                            Core.contactManager().getContact(UserConverter.convertBack(contact.getUserId()))));
                }
                break;
            case R.id.addcontact:
                if (contextHelper != null) {
                    contextHelper.addContact(contact.getUserId());
                }
                break;
            default:
                break;
        }
    }

    /****************************************************************************************
     * Saved map content (written by the map tab)
     ****************************************************************************************/

    public static MapMode loadSavedMapMode(Context context) {
        // Reads from the default shared preferences, as the other two loaders do.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return MapMode.toMapMode(prefs.getString(PREF_MAP_LIST_MODE, null));
    }

    /**
     * The contacts saved for the contacts mode. Each entry is a user id in its JSON form; a user
     * that is not a stored contact is returned as a contact made from the id.
     */
    public static List<BeOnContact> loadSavedContacts(Context context) {
        List<BeOnContact> contacts = new ArrayList<BeOnContact>();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String saved = prefs.getString(PREF_MAP_CONTACTS_LIST, null);
        // Nothing saved yields an empty list, never null.
        if (saved == null || saved.isEmpty()) {
            return contacts;
        }
        ObjectMapper mapper = new ObjectMapper();
        try {
            // Each array element is itself a JSON text parsed with Jackson; path(...).asInt()
            // yields 0 for a missing field rather than throwing.
            JSONArray jsonIds = new JSONArray(saved);
            for (int i = 0; i < jsonIds.length(); i++) {
                JsonNode node = mapper.readTree(jsonIds.getString(i));
                UserId userId = new UserId(node.path("regionId").asInt(), node.path("agencyId").asInt(),
                        node.path("userId").asInt(), node.path("wacn").asLong());
                com.bridenia.rf.bbptt.common.contact.BeOnContact stored =
                        Core.contactManager().getContact(UserConverter.convertBack(userId));
                // The stored contact is preferred; an unknown id still yields a contact built from
                // the id alone.
                contacts.add(stored != null ? ContactConverter.convert(stored) : ContactConverter.convert(userId));
            }
        }
        catch (Exception e) {
            // Any failure ends the loop; entries read before it are kept, so a malformed third
            // entry returns the first two.
            logger.error("loadSavedContacts: {}", e.toString());
        }
        return contacts;
    }

    /**
     * The groups saved for the group mode, as groups of the active profile; ids no longer in the
     * profile are left out.
     */
    public static List<BeOnGroup> loadSavedGroups(Context context) {
        List<BeOnGroup> groups = new ArrayList<BeOnGroup>();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String saved = prefs.getString(PREF_MAP_GROUPS_LIST, null);
        if (saved == null || saved.isEmpty()) {
            return groups;
        }
        try {
            JSONArray jsonIds = new JSONArray(saved);
            for (int i = 0; i < jsonIds.length(); i++) {
                // Entries are numeric group ids looked up in the active profile.
                BeOnGroup group = BeOnPersonality.getInstance().getGroupById(jsonIds.getInt(i));
                if (group != null) {
                    groups.add(group);
                }
            }
        }
        catch (Exception e) {
            // As with contacts, groups found before a failure are still returned.
            logger.error("loadSavedGroups: {}", e.toString());
        }
        return groups;
    }

    /**
     * The ids and labels of the waypoints, for the log.
     */
    public static String getWaypointsString(List<BeOnWaypoint> waypoints) {
        // Returns the text "null" for a null list, so log calls need no check of their own.
        if (waypoints == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        for (BeOnWaypoint waypoint : waypoints) {
            // A length over 1 means an entry already follows the bracket; two waypoints with ids a
            // and b and labels X and Y give "[a:X, b:Y]".
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(waypoint.getId()).append(':').append(waypoint.getLabel());
        }
        return sb.append(']').toString();
    }
}
