/*
 * Draws contact waypoints as markers on a Google map and moves the camera around them. Markers
 * live in markerMap, keyed by waypoint id. The add, update, show, hide and remove methods find
 * markers there, and they only log until setGMap has supplied the map. During a push-to-talk
 * broadcast, startBroadcasting puts one of two hidden overlay markers over the talker and toggles
 * its alpha every 500 ms through blinkHandler. While blinkRunnable is set, zoom requests are
 * dropped or reduced to pans, and stopBroadcasting later restores the saved camera. A marker click
 * gathers every visible marker inside a density-scaled pixel box and passes their waypoints to
 * processMarkerSelected.
 */
package com.bridenia.rf.beonptt.android.ui.map;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.helper.BaseContextHelper;
import com.bridenia.rf.beonptt.android.ui.helper.PresenceDisplayHelper;
import com.bridenia.rf.beonptt.core.common.types.BeOnContact;
import com.bridenia.rf.beonptt.core.common.util.BeOnUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

public class GoogleM4BMapGenerator extends AbstractMapGenerator implements GoogleMap.OnMarkerClickListener {
    private static final Logger logger = Logger.getLogger(GoogleM4BMapGenerator.class.getSimpleName());

    /**
     * Half-width in dp of the square hit box used by getNearbyWaypoints; it is scaled by screen
     * density, so 25 at density 2.0 gives 50 px.
     */
    private static final int THRESHOLD = 25;
    private static final int LABEL_PADDING = 5;
    private static final int LABEL_ROUNDING_RADIUS = 10;
    private static final String SPACE = " ";


    /**
     * Null until setGMap runs; checkReady tests exactly this field.
     */
    GoogleMap gMap;
    /**
     * Last bounds update built by changeMapBounds, held in a field so the deferred map-loaded
     * callback can replay it.
     */
    CameraUpdate cu;

    /**
     * One marker per waypoint id; a concurrent map lets removeAllMarkers remove entries while
     * iterating its key set.
     */
    ConcurrentHashMap<String, BeOnMarker> markerMap = new ConcurrentHashMap<>();
    Future<?> blinkThreadFuture = null;

    /**
     * Bound to the looper of the thread that constructs this object; each blink run reposts itself
     * here.
     */
    final Handler blinkHandler = new Handler();
    /**
     * Non-null exactly while a broadcast blink is scheduled; setZoomLevel, zoomToFit and
     * adjustCenterAndZoom read it to avoid disturbing the view.
     */
    private Runnable blinkRunnable = null;
    /**
     * Waypoint of the current talker; addMarker and updateMarker move the visible overlay when
     * this waypoint's marker moves. stopBlinking does not clear it.
     */
    private BeOnWaypoint talkerWaypoint = null;
    /**
     * Overlay markers made hidden at (0,0) by generatePttMarkers and only shown while blinking.
     */
    private Marker pttMarker;
    private Marker pttEmMarker;
    /**
     * Camera captured when a broadcast starts; changeMapBounds clears it, so stopBroadcasting then
     * falls back to refocusMap.
     */
    private CameraPosition cameraPosition = null;
    protected Queue<String> scriptQueue = new LinkedList<>();
    /**
     * Static cache shared by every instance, keyed by drawable resource id, so each bitmap is
     * decoded once.
     */
    private static HashMap<Integer, Bitmap> presBitmapHash = new HashMap<Integer, Bitmap>();

    public GoogleM4BMapGenerator(Context ctx, Context callingCtx, BaseContextHelper helper, boolean isHomeSelected) {
        super(ctx, callingCtx, helper, isHomeSelected);
    }

    public GoogleM4BMapGenerator(View view, Context ctx, Context callingCtx, BaseContextHelper helper, boolean isHomeSelected) {
        super(view, ctx, callingCtx, helper, isHomeSelected);
    }

    /**
     * Returns true once gMap is set; otherwise it logs and returns false, and every guarded caller
     * returns early.
     */
    private boolean checkReady() {
        boolean isReady = false;

        if (gMap == null) {
            logger.debug("Google M4B map not yet ready.");
        } else {
            isReady = true;
        }

        return isReady;
    }

    /**
     * Must be called before any marker work. It wires the click listener, hides zoom buttons,
     * creates both overlay markers, then raises the inherited controls so they draw above the map
     * view.
     */
    public void setGMap(GoogleMap gmap) {
        gMap = gmap;
        gMap.setOnMarkerClickListener(this);

        gMap.setMyLocationEnabled(false);
        UiSettings uiSettings = gMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(true);
        // Needs gMap already assigned, since the overlay markers are added to it.
        generatePttMarkers();

        ivNoZoom.bringToFront();
        ivZoomToMe.bringToFront();
        ivZoomToGroup.bringToFront();
        ivNotMappedMembers.bringToFront();
        ivMappedMembers.bringToFront();
        slidingDrawer.bringToFront();

        super.setGMap(gMap);
    }

    /**
     * Anchor (0.5, 0.7) puts the geographic point at the icon's horizontal centre and 70% of its
     * height.
     */
    public void generatePttMarkers() {
        MarkerOptions pttMarkerOptions = new MarkerOptions()
                .position(new LatLng(0, 0))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.broadcast))
                .anchor(0.5f, 0.7f)
                .visible(false);
        pttMarker = gMap.addMarker(pttMarkerOptions);

        MarkerOptions pttMarkerEmOptions = new MarkerOptions()
                .position(new LatLng(0, 0))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.broadcast_emergency))
                .anchor(0.5f, 0.7f)
                .visible(false);
        pttEmMarker = gMap.addMarker(pttMarkerEmOptions);
    }

    /**
     * Chooses the icon from the contact's presence and UE type instead of the waypoint's own icon
     * id. A missing label is built from the user id and stored on the waypoint, so later calls
     * reuse it.
     */
    private void updateIconUsingPresence(BeOnMarker beonMarker, BeOnWaypoint beonWaypoint) {
        BeOnContact user = beonWaypoint.getContact();
        int iconId = PresenceDisplayHelper.getInstance().getDisplayIconResourceId(user.getPresence(), user.getUeType());
        String label = beonWaypoint.getLabel();
        if (label == null) {
            label = BeOnUtilities.convertUserIdToAgencyUserIdString(beonWaypoint.getContact().getUserId());
            beonWaypoint.setLabel(label);
        }
        beonMarker.updateIcon(iconId, label);
    }

    /**
     * Creates a marker at the waypoint's location with its icon id and label. Its visibility
     * follows isDisplayed().
     */
    public void addMarker(BeOnWaypoint beonWaypoint) {
        if (!checkReady()) {
            logger.debug("Trying to create marker '{}', but map isn't ready!", beonWaypoint.getLabel());
            return;
        }
        int drawableId = beonWaypoint.getIconId();
        String label = beonWaypoint.getLabel();
        // Null label is filled from the agency user id and written back, so the waypoint keeps it.
        if (label == null) {
            label = BeOnUtilities.convertUserIdToAgencyUserIdString(beonWaypoint.getContact().getUserId());
            beonWaypoint.setLabel(label);
        }

        MarkerOptions options = new MarkerOptions()
                .position(new LatLng(beonWaypoint.getLocation().getLatitude(), beonWaypoint.getLocation().getLongitude()));
        BeOnMarker marker = BeOnMarker.addMarker(beonWaypoint.getId(), gMap, options);
        marker.updateIcon(drawableId, label);

        marker.setVisible(beonWaypoint.isDisplayed());

        // put returns any marker already stored for this id; that one is removed from the map so
        // it does not linger unreachable.
        BeOnMarker previous = markerMap.put(beonWaypoint.getId(), marker);
        if (previous != null) {
            logger.warn("We are replacing a old marker. should probably update {} {}", marker, previous);
            previous.remove();
        }

        // If this is the talker, the overlay that is showing is moved onto the new marker so the
        // blink stays aligned.
        if (beonWaypoint.equals(talkerWaypoint)) {
            if (pttMarker != null && pttMarker.isVisible()) {
                pttMarker.setPosition(marker.getPosition());
            } else if (pttEmMarker != null && pttEmMarker.isVisible()) {
                pttEmMarker.setPosition(marker.getPosition());
            }
        }
    }

    /**
     * Updates in place when a marker exists, otherwise falls back to addMarker, so callers need
     * not know whether it was added.
     */
    public void updateMarker(BeOnWaypoint beonWaypoint) {
        if (!checkReady()) {
            logger.debug("Trying to update marker '{}', but map isn't ready!", beonWaypoint.getLabel());
            return;
        }
        BeOnMarker marker = markerMap.get(beonWaypoint.getId());
        if (marker != null) {
            updateMarker(marker, beonWaypoint);
        } else {
            logger.debug("Marker for {} not found for updating, so add it", beonWaypoint.getId());
            addMarker(beonWaypoint);
        }
    }

    /**
     * Position, and any talker overlay, change only when the location differs. Icon and label are
     * refreshed on every call.
     */
    private void updateMarker(BeOnMarker marker, BeOnWaypoint beonWaypoint) {
        if (!beonWaypoint.isSameLocation(marker.getPosition())) {
            marker.setPosition(new LatLng(beonWaypoint.getLocation().getLatitude(), beonWaypoint.getLocation().getLongitude()));

            if (beonWaypoint.equals(talkerWaypoint)) {
                if (pttMarker != null && pttMarker.isVisible()) {
                    pttMarker.setPosition(marker.getPosition());
                } else if (pttEmMarker != null && pttEmMarker.isVisible()) {
                    pttEmMarker.setPosition(marker.getPosition());
                }
            }
        }
        int drawableId = beonWaypoint.getIconId();
        String label = beonWaypoint.getLabel();
        if (label == null) {
            label = BeOnUtilities.convertUserIdToAgencyUserIdString(beonWaypoint.getContact().getUserId());
            beonWaypoint.setLabel(label);
        }
        marker.updateIcon(drawableId, label);
    }

    /**
     * Unknown ids are only logged, so removing twice is harmless.
     */
    public void removeMarker(String id) {
        if (!checkReady()) {
            logger.debug("Trying to remove marker '{}', but map isn't ready!", id);
            return;
        }
        BeOnMarker marker = markerMap.remove(id);
        if (marker != null) {
            marker.remove();
        } else {
            logger.debug("Marker for {} not found {}", id, markerMap.size());
        }
    }

    /**
     * Detaching the listener and stopping the blink also hides both overlays; onResume reattaches
     * the listener but does not restart blinking.
     */
    public void onPause() {
        if (gMap != null) {
            gMap.setOnMarkerClickListener(null);
            stopBlinking();
        }
        super.onPause();
    }

    public void onResume() {
        if (gMap != null) {
            gMap.setOnMarkerClickListener(this);
        }
        super.onResume();
    }

    public void removeAllMarkers() {
        if (!checkReady()) {
            return;
        }

        // Each key is removed and its marker taken off the map; the log then reports the remaining
        // count.
        for (String id : markerMap.keySet()) {
            BeOnMarker marker = markerMap.remove(id);
            marker.remove();
        }
        logger.info("Remove all markers {}", markerMap.size());
    }

    public int getMarkerCount() {
        return markerMap.size();
    }

    /**
     * Only looks the marker up and logs when it is absent; no selection state is changed.
     */
    public void selectMarker(BeOnWaypoint beonWaypoint) {
        if (!checkReady()) {
            return;
        }

        final BeOnMarker marker = markerMap.get(beonWaypoint.getId());
        if (marker == null) {
            logger.debug("Marker for {}  not found for selection", beonWaypoint.getId());
        }
    }

    /**
     * Refreshes position and icon before showing. Unlike updateMarker, a missing marker is not
     * created.
     */
    public void showMarker(BeOnWaypoint beonWaypoint) {
        if (!checkReady()) {
            logger.debug("Trying to show marker '{}', but map isn't ready!", beonWaypoint.getLabel());
            return;
        }

        final BeOnMarker marker = markerMap.get(beonWaypoint.getId());
        if (marker != null) {
            updateMarker(marker, beonWaypoint);
            marker.setVisible(true);
        }
        else {
            logger.debug("Marker for {} not found for showing", beonWaypoint.getId());
        }
    }

    public void hideMarker(BeOnWaypoint beonWaypoint) {
        if (!checkReady()) {
            logger.debug("Trying to hide marker '{}', but map isn't ready!", beonWaypoint.getLabel());
            return;
        }
        final BeOnMarker marker = markerMap.get(beonWaypoint.getId());

        if (marker != null) {
            marker.setVisible(false);
        }
        else {
            logger.debug("Marker for {}  not found for hiding", beonWaypoint.getId());
        }
    }
    /**
     * Maps the layer names from IMapGenerator onto map types; any other name gives the normal road
     * map. A null name throws NullPointerException from the string switch.
     */
    public void applyLayer(String layer) {
        if (!checkReady()) {
            logger.debug("Trying to apply layer but map isn't ready!");
            return;
        }

        switch(layer) {
            case ROADMAP : gMap.setMapType(GoogleMap.MAP_TYPE_NORMAL); break;
            case SATELLITE : gMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE); break;
            case TERRAIN : gMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN); break;
            case HYBRID : gMap.setMapType(GoogleMap.MAP_TYPE_HYBRID); break;
            default: gMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
    }

    /**
     * Each call flips the current setting. An unrecognised option flips indoor maps.
     */
    public void toggleOption(String option) {
        if (!checkReady()) {
            logger.debug("Trying to apply layer but map isn't ready!");
            return;
        }

        switch(option) {
            case BUILDINGS : gMap.setBuildingsEnabled(!gMap.isBuildingsEnabled()); break;
            case INDOOR : gMap.setIndoorEnabled(!gMap.isIndoorEnabled()); break;
            case TRAFFIC : gMap.setTrafficEnabled(!gMap.isTrafficEnabled()); break;
            default: gMap.setIndoorEnabled(!gMap.isIndoorEnabled());
        }
    }

    public void setZoomLevel(float zoomLevel) {
        // Also returns while blinking, though the log text mentions only readiness.
        if (!checkReady() || blinkRunnable != null) {
            logger.debug("Trying to set zoom level but map isn't ready!");
            return;
        }
        logger.debug("Setting zoom level to {}", zoomLevel);
        gMap.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel));
    }

    /**
     * Builds bounds from two corners; readiness is checked inside changeMapBounds.
     */
    public void zoomToFit(double latitiude1, double longitude1, double latitiude2, double longitude2) {
        logger.debug("zooming to fit...");
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        boundsBuilder.include(new LatLng(latitiude1, longitude1));
        boundsBuilder.include(new LatLng(latitiude2, longitude2));
        changeMapBounds(boundsBuilder.build());
    }

    /**
     * Fits the camera to every visible marker. It leaves the camera alone while blinking or when
     * no marker is visible.
     */
    public void zoomToFit() {
        if (!checkReady()) {
            logger.debug("Trying to zoom to fit but map isn't ready!");
            return;
        }
        boolean validBoundsFound = false;

        //check there are waypoints and zoom to make them all visible
        LatLngBounds.Builder boundsBuilder = null;

        if (blinkRunnable == null) {
            boundsBuilder = new LatLngBounds.Builder();
            for (Map.Entry<String, BeOnMarker> markerItem : markerMap.entrySet()) {
                BeOnMarker value = markerItem.getValue();
                if (value.isVisible()) {
                    boundsBuilder.include(value.getPosition());
                    validBoundsFound = true;
                }
            }

            // Guard needed because LatLngBounds.Builder.build throws IllegalStateException when no
            // point was included.
            if (validBoundsFound) {
                changeMapBounds(boundsBuilder.build());
            }
        }

    }
    /**
     * Single-point bounds centre the camera on the marker; an unknown waypoint leaves the camera
     * unchanged.
     */
    public void panToWaypoint(BeOnWaypoint waypoint) {
        BeOnMarker marker = markerMap.get(waypoint.getId());
        if (marker != null) {
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            boundsBuilder.include(marker.getPosition());
            changeMapBounds(boundsBuilder.build());
        }
    }

    public Resources getResources() {
        return formCtx.getResources();
    }

    /**
     * Padding is 50 dp in pixels, e.g. density 3.0 gives 150 px. If animateCamera throws
     * IllegalStateException, the same update in cu is replayed from an OnMapLoadedCallback.
     */
    private void changeMapBounds(LatLngBounds bounds) {
        if (!checkReady()) {
            return;
        }

        try {
            float density = formCtx.getResources().getDisplayMetrics().density;
            int padding = (int) (50 * density);
            cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
            // Any bounds change drops the saved broadcast camera.
            cameraPosition = null;
            gMap.animateCamera(cu);
        } catch (IllegalStateException ex) {
            logger.debug("changeMapBounds exception in animateCamera = {}. \n Instantiated setOnMapLoadedCallback to finish loading map when ready", ex);

            gMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    gMap.animateCamera(cu);
                }
            });
        }
    }

    /**
     * Unlike updateMarker, a missing marker is only logged, not added.
     */
    public void updateMarkerIcon(BeOnWaypoint beonWaypoint) {
        BeOnMarker marker = markerMap.get(beonWaypoint.getId());
        if (marker != null) {
            updateIconUsingPresence(marker, beonWaypoint);
        }
        else {
            logger.debug("Marker for {} not found for icon update", beonWaypoint.getId());
        }
    }

    /**
     * While blinking, the requested zoom is ignored and only the centre moves.
     */
    public void adjustCenterAndZoom(double latitude, double longitude, float zoom) {
        if (!checkReady()) {
            logger.debug("Trying to zoom to fit but map isn't ready!");
            return;
        }
        logger.debug("Adjusting to center and zooming to level {}",zoom);
        if (blinkRunnable == null) {
            gMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom));
        }
        else {
            gMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
        }
    }

    /**
     * Saves the camera first for stopBroadcasting. Nothing blinks when the talker has no marker or
     * it is hidden, though talkerWaypoint is still set when the marker exists.
     */
    public void startBroadcasting(final BeOnWaypoint talker, String imageURI, ZoomToView zoom) {
        if (!checkReady()) {
            logger.debug("Trying to blink PTT marker but map isn't ready!");
            return;
        }
        cameraPosition = gMap.getCameraPosition();
        BeOnMarker marker = markerMap.get(talker.getId());
        if (marker != null) {
            talkerWaypoint = talker;

            if (marker.isVisible()) {
                final Marker pttMarker;

                // Pans only when the talker is off-screen and the zoom mode isn't ZOOM_TO_NOTHING;
                // the pan clears cameraPosition, so stopBroadcasting will refocus instead of
                // restoring.
                if (!gMap.getProjection().getVisibleRegion().latLngBounds.contains(marker.getPosition()) && zoom != ZoomToView.ZOOM_TO_NOTHING) {
                    panToWaypoint(talkerWaypoint);
                }

                // Only this exact URI selects the emergency overlay; any other string selects the
                // normal one, and null throws NullPointerException.
                if (imageURI.equals("file:///android_res/drawable/broadcast_emergency.png")) {
                    pttMarker = pttEmMarker;
                }
                else {
                    pttMarker = this.pttMarker;
                }

                if (pttMarker != null) {
                    // Cancels any earlier blink and hides both overlays before showing the chosen
                    // one, so one overlay blinks at a time.
                    stopBlinking();
                    pttMarker.setPosition(marker.getPosition());
                    pttMarker.setVisible(true);

                    // Create the blink runnable
                    blinkRunnable = new Runnable() {

                        public void run() {
                                //blink the marker
                                blinkMarker(pttMarker);

                            //schedule the next blink
                            blinkHandler.postDelayed(this, 500L);
                        }
                    };

                    // The first blink runs at once, then the runnable reposts itself every 500 ms
                    // until stopBlinking removes it.
                    blinkHandler.post(blinkRunnable);
                }
            }
        }

    }

    /**
     * Alpha 0 becomes 255 and any other value becomes 0, so each run flips visibility.
     */
    private void blinkMarker(final Marker pttMarker){

        if (pttMarker.getAlpha() == 0)  {
            pttMarker.setAlpha(255);
        }
        else {
            pttMarker.setAlpha(0);
        }
    }

    /**
     * Stops the blink, then restores the camera saved at broadcast start, or calls refocusMap when
     * it was cleared or never set.
     */
    public void stopBroadcasting() {
        if (!checkReady()) {
            return;
        }
        stopBlinking();

        if(gMap != null && cameraPosition != null) {
            gMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } else {
            refocusMap();
        }
    }

    /**
     * Cancels pending runs and clears blinkRunnable, which re-enables the zoom methods, then hides
     * both overlays.
     */
    private void stopBlinking() {

        if (blinkRunnable != null) {
            blinkHandler.removeCallbacks(blinkRunnable);
            blinkRunnable = null;
        }

        if (pttMarker != null) {
            pttMarker.setVisible(false);
        }

        if (pttEmMarker != null) {
            pttEmMarker.setVisible(false);
        }
    }

    /**
     * A null decode result is stored too, so the same id is decoded again on the next call.
     */
    public Bitmap getPresenceBitmap(int resourceId) {
        Bitmap drawable = presBitmapHash.get(resourceId);
        if (drawable == null) {
            drawable = BitmapFactory.decodeResource(formCtx.getResources(), resourceId);
            presBitmapHash.put(resourceId, drawable);
        }
        return drawable;
    }

    /**
     * Returning true consumes the click and suppresses the map's default handling; false is
     * returned when the map is not ready or no waypoint lies nearby.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (!checkReady()) {
            logger.debug("Trying to click marker but map isn't ready!");
            return false;
        }

        LatLng markerPosition = marker.getPosition();
        // Get the list of nearby waypoints
        List<BeOnWaypoint> nearbyWaypoints = getNearbyWaypoints(markerPosition);
        if (nearbyWaypoints != null && nearbyWaypoints.size() != 0) {
            processMarkerSelected(nearbyWaypoints);
            return true;
        }
        return false;
    }

    /**
     * Compares screen positions, so the hit box stays the same size at any zoom. With 50 px, a
     * marker 30 px across and 60 px down is excluded. A click on an overlay also finds the
     * talker's marker beneath it. Returns null rather than an empty list.
     */
    protected final List<BeOnWaypoint> getNearbyWaypoints(LatLng markerLatLng) {
        // Check a predefined number of pixels from the center of the marker
        Projection proj = gMap.getProjection();
        android.graphics.Point markerCoord = proj.toScreenLocation(markerLatLng);
        List<BeOnWaypoint> waypoints = new ArrayList<BeOnWaypoint>();
        float density = formCtx.getResources().getDisplayMetrics().density;
        int deltaPixels = (int) (THRESHOLD * density);
        for (Map.Entry<String, BeOnMarker> markerItem : markerMap.entrySet()) {
            final BeOnMarker value = markerItem.getValue();
            if (!value.isVisible()) {
                continue;
            }
            LatLng latlng = value.getPosition();
            android.graphics.Point coord = proj.toScreenLocation(latlng);
            int deltaX = Math.abs(markerCoord.x - coord.x);
            int deltaY = Math.abs(markerCoord.y - coord.y);
            if (deltaX <= deltaPixels && deltaY <= deltaPixels) {
                // Markers whose id has no waypoint in the provider are skipped.
                BeOnWaypoint waypoint = getWaypointById(markerItem.getKey());
                if(waypoint != null){
                    waypoints.add(waypoint);
                }
            }
        }
        if (waypoints.size() == 0){
            return null;
        }
        return waypoints;

    }

    /**
     * Linear scan of the provider's waypoints; returns the first id match or null.
     */
    private BeOnWaypoint getWaypointById(String waypointId){
        BeOnWaypoint tempWaypoint = null;
        for (BeOnWaypoint waypoint : getWaypointProvider().getWaypoints()){
            if (waypointId.equals(waypoint.getId())){
                tempWaypoint = waypoint;
                break;
            }
        }
        return tempWaypoint;
    }
}
