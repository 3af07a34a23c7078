/*
 * Contract for a map view that shows contact waypoints, steers its camera, switches layers and
 * marks push-to-talk broadcasts, with shared layer, option and limit constants.
 */
package com.bridenia.rf.beonptt.android.ui.map;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.GoogleMap;
import com.bridenia.rf.beonptt.core.common.types.BeOnContact;

import java.util.HashMap;
import java.util.List;

public interface IMapGenerator {


    /**
     * Layer names accepted by applyLayer; other names fall back to the normal road map in the
     * Google implementation.
     */
    public static final String TERRAIN = "TERRAIN";
    public static final String SATELLITE = "SATELLITE";
    public static final String HYBRID = "HYBRID";
    public static final String ROADMAP = "ROADMAP";
    /**
     * Option names accepted by toggleOption, each flipping a map feature.
     */
    public static final String INDOOR = "INDOOR";
    public static final String BUILDINGS = "BUILDINGS";
    public static final String TRAFFIC = "TRAFFIC";
    /**
     * Zoom range bounds, expressed as whole levels.
     */
    public static final int MAX_ZOOM_LEVEL = 25;
    public static final int MIN_ZOOM_LEVEL = 1;
    public static final int MAX_MAPPED_GROUPS = 1;
    public static final int MAP_NEXT_CALL = 8;
    public static final int MAP_GROUP = 6;
    public static final int MAP_CONTACTS = 7;
    public static final int SA_MAX_MAPPED_CONTACTS = 500;
    public static final int VNIC_MAX_MAPPED_CONTACTS = 38;

    public void onResume();
    public void onPause();
    public void onDestroy();
    public void stopBroadcasting();

    /**
     * Camera behaviour requested by callers; startBroadcasting skips panning to an off-screen
     * talker when given ZOOM_TO_NOTHING.
     */
    public enum ZoomToView {
        ZOOM_TO_ME, ZOOM_TO_MARKERS, ZOOM_TO_NOTHING, ZOOM_TO_ENTIRE_MAP
    }

    /**
     * Takes the waypoints keyed by id together with the user-group waypoints.
     */
    public void loadWaypoints(HashMap<String, BeOnWaypoint> beonWaypoints, List<BeOnWaypoint> userGroupWaypoints);
    public WaypointProvider getWaypointProvider();
    public void setWaypointProvider(WaypointProvider waypointProvider);
    public void addCustomControls(RelativeLayout drawerButtonLayout);
    public void addMarker(BeOnWaypoint waypoint);
    public void updateMarker(BeOnWaypoint waypoint);
    public void removeMarker(String id);
    public void selectMarker(BeOnWaypoint waypoint);
    public void showMarker(BeOnWaypoint waypoint);
    public void hideMarker(BeOnWaypoint waypoint);
    public void removeAllMarkers();
    public void setZoomLevel(float zoomLevel);
    public void zoomToFit();
    public void zoomToFit(double latitiude1, double longitude1, double latitiude2, double longitude2);
    public void panToWaypoint(BeOnWaypoint waypoint);
    public void updateMarkerIcon(BeOnWaypoint waypoint);
    /**
     * imageURI picks the overlay: the emergency drawable URI selects the emergency marker, and any
     * other value the normal one.
     */
    public void startBroadcasting(final BeOnWaypoint talker, String imageURI, ZoomToView zoom);
    public void adjustCenterAndZoom(double latitude, double longitude, float zoom);
    public void applyLayer(String layer);
    public void toggleOption(String option);
    View getView();
    public void zoomToFirstMarker();
    void removeAllUsers();
    /**
     * In the Google implementation this must precede marker calls; until then they only log.
     */
    void setGMap(GoogleMap gmap);
    void changeSelectedControl();
    void zoomToMe(boolean zoomToNothing);
    void changeContactControls();
    public void changeZoomTo(ZoomToView mZoomView);
    public void zoomToShowAllMarkers(boolean zoomToNothing);
    void setPhoneMapTitle(String title, boolean stopBroadcasting);
    void displayFirstMarker();
    /**
     * isEmergencyPtt marks the talker's broadcast as an emergency one.
     */
    void pttStarted(BeOnContact talker, boolean isEmergencyPtt);
    void pttEnded();
    void createUserLocationStatusUpdateTimer();
    public void dismissAlertDialog();
}
