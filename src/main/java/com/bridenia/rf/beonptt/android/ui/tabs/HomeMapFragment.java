/*
 * Shows PTT contacts and group members as markers on a Google map, tracks the device's own
 * position, and lets the user choose what the map shows through a sliding drawer and selection
 * dialogs. onCreateView registers local broadcast receivers and asks for the map; onMapReady then
 * starts location services and builds the drawer lists, and core events arriving as broadcasts are
 * handed to MapActivityHelper together with the shared mapMembers table. Marker state lives in
 * static fields (mMap, markerMap, waypointProvider, mapCtx), so the static marker and PTT-blink
 * methods only work after onCreateView and onMapReady have set them. The chosen map mode and the
 * mapped contacts and groups are stored in the default SharedPreferences and announced with a
 * MapContentChanged broadcast, which this fragment's own receiver passes on to the helper.
 */
package com.bridenia.rf.beonptt.android.ui.tabs;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.lib.converters.ContactConverter;
import app.lib.converters.GroupConverter;
import app.lib.converters.LocationConverter;
import app.lib.converters.PresenceConverter;
import app.lib.converters.ProfileConverter;
import app.lib.converters.UserConverter;
import app.lib.requests.RequestProxy;
import app.lib.settings.AppProperties;
import app.lib.settings.Property;
import app.lib.settings.ScanListSettings;
import app.lib.settings.Value;
import app.lib.user.EndUserSession;
import app.lib.user.FeatureEnabled;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.bridenia.mobileTalk.application.Core;
import com.bridenia.mobileTalk.application.User;
import com.bridenia.rf.bbptt.core.BeOnGroup;
import com.bridenia.rf.bbptt.core.BeOnGroupId;
import com.bridenia.rf.bbptt.core.BeOnLocation;
import com.bridenia.rf.bbptt.core.BeOnPresence;
import com.bridenia.rf.bbptt.core.BeOnProfile;
import com.bridenia.rf.bbptt.core.BeOnUser;
import com.bridenia.rf.bbptt.core.BeOnUserId;
import com.bridenia.rf.bbptt.core.BeOnUserPresenceLocation;
import com.bridenia.rf.bbptt.core.IBbPttCore;
import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.MainActivity;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.helper.MapActivityHelper;
import com.bridenia.rf.beonptt.android.ui.helper.PresenceDisplayHelper;
import com.bridenia.rf.beonptt.android.ui.map.AbstractMapGenerator;
import com.bridenia.rf.beonptt.android.ui.map.BeOnGroupWaypoint;
import com.bridenia.rf.beonptt.android.ui.map.BeOnMarker;
import com.bridenia.rf.beonptt.android.ui.map.BeOnWaypoint;
import com.bridenia.rf.beonptt.android.ui.map.IMapGenerator;
import com.bridenia.rf.beonptt.android.ui.map.MapItemsViewAdapter;
import com.bridenia.rf.beonptt.android.ui.map.MapMenuItem;
import com.bridenia.rf.beonptt.android.ui.map.WaypointProvider;
import com.bridenia.rf.beonptt.core.common.events.MapEvent;
import com.bridenia.rf.beonptt.core.common.types.BeOnContact;
import com.bridenia.rf.beonptt.core.common.types.BeOnFilterSortType;
import com.bridenia.rf.beonptt.core.common.types.BeOnNextCall;
import com.bridenia.rf.beonptt.core.common.types.BeOnPersonality;
import com.bridenia.rf.beonptt.core.common.types.BeOnPresenceState;
import com.bridenia.rf.beonptt.core.common.util.BeOnUtilities;
import com.bridenia.rf.lips.transferobject.client.UserId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;

public class HomeMapFragment extends Fragment implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener,  AdapterView.OnItemSelectedListener {

    /**
     * Static so smartLocationSettingsChange can reconnect it without an instance;
     * buildGoogleApiClient creates it and onDestroy disconnects it and sets it back to null, which
     * lets a later permission grant build a fresh one.
     */
    static GoogleApiClient mGoogleApiClient;
    /**
     * Last fix that was not exactly 0,0 and arrived while registered; updatePresence uses a null
     * here to decide whether to try switching to the Silent presence.
     */
    static Location mLastKnownLocation;
    /**
     * Hidden overlay markers created once per map by generatePttMarkers; startBroadcasting moves
     * one of them onto the talker and blinks it, and stopBlinking hides both again.
     */
    static Marker pttMarker;
    static Marker pttEmMarker;
    /**
     * Passed by pttStarted to startBroadcasting; any value other than ZOOM_TO_NOTHING lets a
     * talker outside the visible region be panned to.
     */
    protected static IMapGenerator.ZoomToView zoomToWhat = IMapGenerator.ZoomToView.ZOOM_TO_ME;
    /**
     * Last bounds update built by changeMapBounds, kept static so the map-loaded callback can
     * replay it when the first animation throws IllegalStateException.
     */
    static CameraUpdate cameraUpdate;
    /**
     * Application context set in onCreateView; addMarker does nothing while it is null, and
     * getPresenceBitmap, updatePresence and the preference writers read it directly.
     */
    public static Context mapCtx;
    /**
     * Marker for the device's own position, kept outside markerMap because addMarker refuses self
     * waypoints; onLocationChanged removes and recreates it on every accepted fix.
     */
    static BeOnMarker myMarker;
    public static BeOnPresenceState myPres;
    /**
     * Replaced with a new provider each time initiliazeMapDisplay passes the mapping check; the
     * static marker methods call it without a null test, so they rely on that having happened.
     */
    public static WaypointProvider waypointProvider = null;
    /**
     * Decoded bitmaps keyed by drawable resource id, filled lazily by getPresenceBitmap so each
     * resource is decoded once.
     */
    private static HashMap<Integer, Bitmap> presBitmapHash = new HashMap<Integer, Bitmap>();
    /**
     * Markers keyed by waypoint id; the map markers are only reachable through this table, so
     * removeMarker and addMarker keep it in step with what is drawn.
     */
    static ConcurrentHashMap<String, BeOnMarker> markerMap = new ConcurrentHashMap<String, BeOnMarker>();
    /**
     * Both flags are static and shared by every instance; onCreateView skips the map-specific
     * receivers while the second is true, and onDestroy unregisters each set only when its flag is
     * set.
     */
    private static boolean brHomeTabReceiversRegistered = false;
    private static boolean brHomeTabMapReceiversRegistered = false;
    private static final Logger logger = Logger.getLogger("HomeMapFragment");
    /**
     * Contacts currently mapped, keyed by user id; the same table is passed to every
     * MapActivityHelper call, and the dialogs and broadcast handlers here add to it.
     */
    private static HashMap<UserId, BeOnContact> mapMembers = new HashMap<UserId, BeOnContact>();
    /**
     * Posts the blink runnable; blinkRunnable holds the current one so stopBlinking can remove it
     * from this handler.
     */
    final static Handler blinkHandler = new Handler();
    private static Runnable blinkRunnable = null;
    /**
     * Waypoint of the current talker; addMarker and updateMarker compare against it with equals to
     * keep the visible PTT overlay on the talker as its marker moves.
     */
    private static BeOnWaypoint talkerWaypoint = null;
    /**
     * Camera saved when a broadcast starts and restored by stopBroadcasting; changeMapBounds sets
     * it to null, so after a pan to the talker no restore happens.
     */
    private static CameraPosition cameraPosition = null;

    /**
     * These ids equal the ids given to MapMenuItem entries in prepareSlidingDrawListData, which is
     * what onChildClick switches on; the map-mode entries use the bare ids 6, 7 and 8.
     */
    private static final int HYBRID_LAYER = 1;
    private static final int SATELLITE_LAYER = 2;
    private static final int TERRAIN_LAYER = 3;
    private static final int STREET_LAYER = 0;
    private static final int TRAFFIC_OPTION = 10;
    private static final int BUILDINGS_OPTION = 11;
    private static final int INDOOR_OPTION = 12;
    /**
     * Child positions of the three entries in the Map Items group, in the order next call,
     * contacts, group; they are stored in savedSelectedMapModePosition when a mode is applied.
     */
    protected static final int MAP_NEXT_CALL_POS = 0;
    protected static final int MAP_CONTACTS_POS = 1;
    protected static final int MAP_ONE_GROUP_POS = 2;

    /**
     * Built in onConnected only when fine location is granted; requestLocationUpdate passes it to
     * the fused client, so it must be set first.
     */
    LocationRequest mLocationRequest;
    private View mContentView;
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationCallback mLocationCallback;

    protected SlidingDrawer slidingDrawer;
    /**
     * Working copies of what is mapped; the save methods write these lists to preferences and the
     * dialogs refill them on OK.
     */
    protected List<BeOnGroup> mappedGroups = new ArrayList<BeOnGroup>();
    protected List<BeOnContact> savedContacts = new ArrayList<BeOnContact>();
    protected List<BeOnContact> savedHiddenContacts = new ArrayList<BeOnContact>();
    /**
     * Result of the helper's call-start processing, handed back on the matching call end (or
     * registration failure) and then reset to false.
     */
    private boolean removeCurrentCall = false;
    /**
     * Read by selectMapMode, changesToGroupSelection and launchMapGroupDialog; only saveMapMode
     * assigns it after construction.
     */
    protected AbstractMapGenerator.MapMode mapMode = AbstractMapGenerator.MapMode.MAP_NEXT_CALL;
    protected List<MapMenuItem> mapItemsList;
    ExpandableListView mapItemsExpListView;
    HashMap<String, List<MapMenuItem>> listDataChild;
    List<String> listDataHeader;
    MapItemsViewAdapter mapItemsAdapter;
    /**
     * Finds the tapped item through its header text and child position, then dispatches on the
     * item's id: 0 to 3 change the base layer, 6 to 8 change what is mapped, 10 to 12 toggle map
     * options; any other id is only logged.
     */
    protected ExpandableListView.OnChildClickListener menuItemClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v,
                                    int groupPosition, int childPosition, long id) {
            MapMenuItem item = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);

            switch (item.getLayerId()) {
                case STREET_LAYER:
                    changeMapLayer(childPosition,"ROADMAP");
                    break;
                case HYBRID_LAYER:
                    changeMapLayer(childPosition,"HYBRID");
                    break;
                case SATELLITE_LAYER:
                    changeMapLayer(childPosition,"SATELLITE");
                    break;
                case TERRAIN_LAYER:
                    changeMapLayer(childPosition,"TERRAIN");
                    break;
                // A mode switch goes straight to its dialog only when the tapped mode is the saved
                // one and a warning has already been shown once; otherwise the warning dialog asks
                // first. For example, with saved position 1 (contacts), tapping Map Group shows
                // the group warning, while tapping Map Contacts again after a warning opens the
                // contacts picker directly.
                case 6: // map one group
                    // The drawer highlights the choice at once; the warning's and dialogs' Cancel
                    // buttons put it back to savedSelectedMapModePosition.
                    mapItemsAdapter.setSelectedMapType(childPosition);
                    if ((savedSelectedMapModePosition == 2) && (hasContentWarningDisplayed == true)) {
                        launchMapGroupDialog();
                    } else {
                        displayMapContentChangeWarning(6, getText(R.string.Mapping_Group_Clears_Contacts));
                    }
                    slidingDrawer.animateClose();
                    break;
                case 7: // map contacts
                    mapItemsAdapter.setSelectedMapType(childPosition);
                    if ((savedSelectedMapModePosition == 1) && (hasContentWarningDisplayed == true)) {
                        launchMapContactsDialog();
                    } else {
                        displayMapContentChangeWarning(7, getText(R.string.Mapping_Contacts_Clears_Group));
                    }
                    slidingDrawer.animateClose();
                    break;
                case 8: // map next call
                    mapItemsAdapter.setSelectedMapType(childPosition);
                    if ((savedSelectedMapModePosition == 0) && (hasContentWarningDisplayed == true)) {
                        applyNextCallToMap();
                    } else {
                        displayMapContentChangeWarning(8, getText(R.string.Mapping_Next_Call_Clears_Contacts));
                    }
                    slidingDrawer.animateClose();
                    break;
                case TRAFFIC_OPTION:
                    toggleMapOption(item,"TRAFFIC");
                    break;
                case BUILDINGS_OPTION:
                    toggleMapOption(item,"BUILDINGS");
                    break;
                case INDOOR_OPTION:
                    toggleMapOption(item,"INDOOR");
                    break;
                default:
                    logger.error("Unknown layer id {}", item.getLayerId());
            }

            // Returning false reports the click as not consumed by this listener.
            return false;
        }

        // position is the child index within the Layers group and only marks the drawer selection;
        // the layer name alone picks the map type in applyLayer.
        private void changeMapLayer(int position, String layer) {
            mapItemsAdapter.setSelectedLayer(position);
            applyLayer(layer);
            slidingDrawer.animateClose();
        }

        // The item's check mark and the map's own flag are flipped separately: toggleOption
        // inverts the current map flag instead of applying item.isSelected.
        private void toggleMapOption(MapMenuItem item, String option) {
            if (item.isSelected) {
                item.setSelected(false);
            } else {
                item.setSelected(true);
            }
            toggleOption(option);
            slidingDrawer.animateClose();
        }
    };
    /**
     * Child position (0 to 2) of the mode last applied; selectMapMode sets it from mapMode, each
     * applied mode overwrites it, and Cancel restores the drawer selection from it.
     */
    protected int savedSelectedMapModePosition;
    protected AlertDialog currentAlertDialog = null;
    /**
     * Set true the first time a content-change warning is shown; nothing in this class sets it
     * back to false.
     */
    public boolean hasContentWarningDisplayed = false;
    /**
     * Sort state for the contacts picker; onItemSelected reads the spinner into sortType and works
     * out isAscending from the previous type.
     */
    private BeOnFilterSortType.ContactSortType sortType = BeOnFilterSortType.ContactSortType.CS_DISPLAYNAME;
    private boolean isAscending = true;
    /**
     * Set when the contacts dialog opens so the first spinner callback forces the selected-first
     * order instead of treating it as a user choice.
     */
    private boolean isLaunchingContactListDialog = false;
    protected ListView contactListView;
    /**
     * Current search text, or null when the search box is empty.
     */
    private String contactSearchStr = null;
    private EditText searchContactsEditText = null;
    private ImageView cancelSearchView = null;
    private TextView emptyTextView = null;
    private ImageView searchAscView = null;
    private ImageView searchDescView = null;
    protected AlertDialog groupAlert;
    protected AlertDialog contactAlert;

    private MapActivityHelper mapActivityHelper;

    /**
     * Request code handed to requestPermissions and matched in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;



    /**
     * Stores a MapEvent for next-call content under the EventObject key in the arguments bundle.
     */
    public static HomeMapFragment newInstance() {
        HomeMapFragment fragment = new HomeMapFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EventObject", new MapEvent(MapEvent.MapContentType.CONTACTS_NEXT_CALL));
        fragment.setArguments(bundle);
        return fragment;
    }

    public void processFeatureMaskChanged(Intent intent) {

    }

    /**
     * Wires receivers first, then inflates and trims the layout, requests the map asynchronously
     * and sets up presence and the map helper before returning the view.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The map-specific set is guarded by a static flag, so a second instance does not register
        // it again while the first still holds it.
        if (!brHomeTabMapReceiversRegistered) {
            registerForMapSpecificEvents();
        }

        registerForEvents();

        // Add broadcast receivers
        IntentFilter addIntentFilter = new IntentFilter();
        // These contact receivers are registered here rather than in registerForEvents, and
        // onDestroy unregisters them without any flag check.
        addIntentFilter.addAction("AddContactEvent");
        addIntentFilter.addAction("ModifyContactEvent");
        addIntentFilter.addAction("DeleteContactEvent");
        LocalBroadcastManager.getInstance(getActivity().getBaseContext()).registerReceiver(brContactAddedOrModifiedOrDeleted, addIntentFilter);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("contactSubListRecieved");
        intentFilter.addAction("vnicOrSyncFinished");
        intentFilter.addAction("groupSubListReceived");

        LocalBroadcastManager.getInstance(getActivity().getBaseContext()).registerReceiver(brUpdateSubList, intentFilter);

        // Must come before updatePresence below, which reads mapCtx to get the audio service.
        mapCtx = getActivity().getApplicationContext();
        HomeTab.mapCtx = mapCtx.getApplicationContext();

        mContentView = inflater.inflate(R.layout.mapdisplay, container, false);

        logger.debug("MapViewFragment: onCreateView");

        final ViewGroup rootView = (ViewGroup) mContentView;

        // The next-call panel is removed from this layout.
        final View nextCallLayout = (View) mContentView.findViewById(R.id.NextCallLayout);
        rootView.removeView(nextCallLayout);

        mContentView.findViewById(R.id.NoMapData).setVisibility(View.GONE);
        mContentView.findViewById(R.id.noMapTextView).setVisibility(View.GONE);
        mContentView.findViewById(R.id.Title).setVisibility(View.VISIBLE);
        ((TextView) mContentView.findViewById(R.id.phoneMapTitle)).setVisibility(View.GONE);

        // getMapAsync later calls onMapReady on this fragment, where mMap is set; until then the
        // static marker methods skip their work or log that the map is not ready.
        if (mContentView.findViewById(R.id.mapFragmentContainer) != null) {
            SupportMapFragment mapFragment = SupportMapFragment.newInstance();

            getChildFragmentManager().beginTransaction().add(R.id.mapFragmentContainer, mapFragment).commit();

            if(null != mapFragment) {
                mapFragment.getMapAsync(this);
            }
        }



        // Runs before the map exists; it only touches myMarker when a location and a self marker
        // are already present.
        updatePresence();
        // Creates the map helper and waypoint provider only when the MAPPING feature is enabled;
        // its result is not checked here.
        initiliazeMapDisplay();

        LocalBroadcastManager.getInstance(getActivity().getBaseContext())
                .registerReceiver(brTileServerUpdate, new IntentFilter("TileServerUpdateEvent"));

        return mContentView;
    }

    /**
     * Drops every other user's marker and its subscriptions, then asks for the subscribed groups'
     * members again so the map is rebuilt from fresh data.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Clear every marker except the self marker
        Collection<BeOnWaypoint> currentWaypoints = waypointProvider != null ? waypointProvider.getWaypoints() : new ArrayList<BeOnWaypoint>();
        ArrayList<BeOnWaypoint> removeThese = new ArrayList<BeOnWaypoint>();
        // Copied first because removeFromMap deletes from the provider's waypoints while this loop
        // runs.
        removeThese.addAll(currentWaypoints);
        for (BeOnWaypoint wp : removeThese) {
            if (wp != null && wp.getContact() != null) {
                if (!User.isMe(UserConverter.convertBack(wp.getContact().getUserId()))) {
                    removeFromMap(wp);
                }
            }
        }

        // Subscriptions are cleared synchronously before the background task starts, so the new
        // subscription request never overlaps the old set.
        Core.subscriptionManager().clearSubscriptions();

        // Resubscribe to the group members in the background
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                reloadMap();
                return null;
            }
        }.execute();
    }


    /**
     * Collects the core id of each subscribed group, skipping null entries, and sends them in one
     * request with their count; for example subscribed groups [A, null, B] produce two ids and a
     * count of 2.
     */
    public static void reloadMap() {
        logger.error("Reload map called");
        // Subscribe to this group's members
        ArrayList<com.bridenia.rf.beonptt.core.common.types.BeOnGroup> groupsList = BeOnPersonality.getInstance().getSubscribedGroupIds();
        List<BeOnGroupId> groupIdsList = new ArrayList<BeOnGroupId>();

        for (com.bridenia.rf.beonptt.core.common.types.BeOnGroup group : groupsList){
            if (group != null) {
                groupIdsList.add(group.getCoreGroupId());
            }
        }

        logger.error("Group ids to subscribe to: {}", groupIdsList);
        RequestProxy.subscribeForGroupMembers(groupIdsList.toArray(new BeOnGroupId[groupIdsList.size()]), groupIdsList.size());
    }


    /**
     * Returns false, after dismissing any helper dialog, when mapping is disabled; otherwise
     * builds the helper once from the saved mode and always creates a new waypoint provider.
     */
    private boolean initiliazeMapDisplay() {
        if (!EndUserSession.isFeatureEnabled(FeatureEnabled.MAPPING)) {
            if (mapActivityHelper != null) {
                mapActivityHelper.dismissAlertDialog();
            }
            return false;
        }

        // The helper survives view recreation, so the saved mode and members are only loaded the
        // first time.
        if (mapActivityHelper == null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getActivity().getApplicationContext());
            // This local mode shadows the field mapMode, which keeps its own value; the saved
            // string falls back to MAP_NEXT_CALL when no mode was stored.
            AbstractMapGenerator.MapMode mapMode = AbstractMapGenerator.MapMode.toMapMode(prefs.getString("mapListMode", AbstractMapGenerator.MapMode.MAP_NEXT_CALL.toString()));

            MapEvent.MapContentType mapContentType = MapEvent.MapContentType.CONTACTS_NEXT_CALL;
            // Each map mode has its own content type; the default of CONTACTS_NEXT_CALL stays for
            // any mode not listed.
            switch (mapMode) {
                case MAP_NEXT_CALL:
                    mapContentType = MapEvent.MapContentType.CONTACTS_NEXT_CALL;
                    break;
                case MAP_CONTACTS:
                    mapContentType = MapEvent.MapContentType.CONTACTS_LIST;
                    break;
                case MAP_ONE_OR_NO_GROUP:
                    mapContentType = MapEvent.MapContentType.CONTACTS_GROUP_MEMBERSHIP;
                    break;
            }
            mapActivityHelper = new MapActivityHelper(getActivity().getBaseContext(), getActivity().getApplicationContext(), mapContentType, true);

            // Seeds mapMembers for the mode: next-call members come from the helper, contacts mode
            // loads the saved contacts, and group mode targets only the first saved group, doing
            // nothing when none is saved.
            switch (mapMode) {
                case MAP_NEXT_CALL: // Map Next Call
                    mapActivityHelper.getNextCallMembers(mapMembers);
                    break;
                case MAP_CONTACTS: // Map Contact
                    logger.debug("  - addAll to mapMembers - HT");
                    List<BeOnContact> contacts = AbstractMapGenerator.loadSavedContacts(getActivity().getApplicationContext());
                    for (BeOnContact contact : contacts) {
                        mapMembers.put(contact.getUserId(), contact);
                    }
                    break;
                case MAP_ONE_OR_NO_GROUP: // Map One Group
                    List<BeOnGroup> groups = AbstractMapGenerator.loadSavedGroups(getActivity().getApplicationContext());
                    if (groups != null && groups.size() > 0) {
                        BeOnGroup[] g = groups.toArray(new BeOnGroup[groups.size()]);
                        mapActivityHelper.setTargetGroup(GroupConverter.convert(g[0]));
                    }
                    break;
            }

            // Subscribes to whatever the chosen content needs and, with true, also handles a call
            // already in progress.
            mapActivityHelper.subscribeToCurrentMapContentAndProcessCallStart(mapMembers, true);

        }
        // Static, so every static marker method switches to this provider; markers from an earlier
        // provider stay in markerMap.
        waypointProvider = new WaypointProvider(getActivity().getApplicationContext());



        return true;
    }

    /**
     * Static so the static marker, camera and blink methods can reach the map; null until
     * onMapReady runs.
     */
    static GoogleMap mMap;

    /**
     * Sets the shared map, starts location services or asks for permission, then builds the PTT
     * overlays and the drawer; the drawer steps must run in this order because each uses what the
     * previous one built.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // If no permissions, google apis cause crash
        if(ActivityCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            buildGoogleApiClient();
            mMap.setMyLocationEnabled(false);
        } else {
            checkLocationPermission();
        }

        // The map's own toolbar is turned off.
        UiSettings mapUiSettings = mMap.getUiSettings();
        mapUiSettings.setMapToolbarEnabled(false);

        // Needs mMap, so it cannot move before the assignment above.
        generatePttMarkers();

        // The header and child lists must exist before addSlidingDrawerLists builds the adapter
        // from them, and selectMapMode needs that adapter.
        prepareSlidingDrawListData();
        slidingDrawer = (SlidingDrawer) getActivity().findViewById(R.id.mapslidingdrawer);
        RelativeLayout content = (RelativeLayout) slidingDrawer.getContent();
        // Add select map type to content
        addSlidingDrawerLists(content);
        this.selectMapMode();
        // Shows the next-call target in the label once the view exists.
        processNextCallModified();

    }



    /**
     * Creates the fused location client and connects the Google API client; onConnected then
     * builds the request and starts updates, which reach onLocationChanged through
     * mLocationCallback.
     */
    protected synchronized void buildGoogleApiClient() {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this.getActivity().getApplicationContext());

        mGoogleApiClient = new GoogleApiClient.Builder(getActivity().getApplicationContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        mGoogleApiClient.connect();

        // Each batch of results is reduced to its last location and handed to onLocationChanged.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                onLocationChanged(locationResult.getLastLocation());
            }
        };


    }

    @Override
    public void onConnectionFailed(ConnectionResult arg0) {}


    @Override
    public void onConnectionSuspended(int arg0) {}


    /**
     * Builds the location request from the base properties, or from the current values when
     * location updates are enabled, and starts updates only when fine location is granted.
     */
    @Override
    public void onConnected(Bundle arg0) {

        // The 1000 ms given to the builder is replaced by setIntervalMillis below.
        LocationRequest.Builder locationRequestBuilder = new LocationRequest.Builder(1000L);
        int updateInterval = Property.LocationUpdateInterval.base.getInteger();
        int updateMaxInterval = Property.LocationUpdateIntervalMaximum.base.getInteger();
        int updateDistance = Property.LocationUpdateDistanceInterval.base.getInteger();
        int updateMaxWaitTime = Property.LocationMapUserTimeout.base.getInteger();
        int updateAccuracy = Property.LocationUpdateAccuracy.base.getInteger();


        if (Property.LocationUpdateEnabled.value.getBoolean()) {
            updateInterval = Property.LocationUpdateInterval.value.getInteger();
            updateMaxInterval = Property.LocationUpdateIntervalMaximum.value.getInteger();
            updateDistance = Property.LocationUpdateDistanceInterval.value.getInteger();
            updateAccuracy = Property.LocationUpdateAccuracy.value.getInteger();
            updateMaxWaitTime = Property.LocationMapUserTimeout.value.getInteger();
        }

        // Properties are in seconds; for example an interval of 30 becomes 30000 ms and an
        // IntervalMaximum of 10 becomes a 10000 ms minimum update interval.
        locationRequestBuilder.setIntervalMillis(updateInterval * 1000L);
        locationRequestBuilder.setMinUpdateIntervalMillis(updateMaxInterval * 1000L);
        locationRequestBuilder.setMinUpdateDistanceMeters(updateDistance);


        // Accuracy values 100, 102, 104 and 105 select a priority; any other value falls back to
        // balanced power.
        switch (updateAccuracy) {
            case 100:
                locationRequestBuilder.setPriority(Priority.PRIORITY_HIGH_ACCURACY);
                break;
            case 102:
                locationRequestBuilder.setPriority(Priority.PRIORITY_BALANCED_POWER_ACCURACY);
                break;
            case 104:
                locationRequestBuilder.setPriority(Priority.PRIORITY_LOW_POWER);
                break;
            case 105:
                locationRequestBuilder.setPriority(Priority.PRIORITY_PASSIVE);
                break;
            default:
                locationRequestBuilder.setPriority(Priority.PRIORITY_BALANCED_POWER_ACCURACY);
        }

        locationRequestBuilder.setMaxUpdateDelayMillis(updateMaxWaitTime * 1000);

        // mLocationRequest stays unset when permission is missing, so requestLocationUpdate is
        // only reached with a built request.
        if (ActivityCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mLocationRequest = locationRequestBuilder.build();

            requestLocationUpdate();
        }
    }

    /**
     * Reconnecting makes onConnected run again, which rebuilds the request from the current
     * property values; it needs mGoogleApiClient to exist.
     */
    public static void smartLocationSettingsChange() {
        if (EndUserSession.isFeatureEnabled(FeatureEnabled.MAPPING)) {
            mGoogleApiClient.reconnect();
        }
    }

    /**
     * A fix at exactly 0,0 triggers another request instead of being used; any other fix, while
     * registered, is stored, sent to the server and drawn as a new self marker with the camera
     * moved to it at zoom 17.
     */
    @Override
    public void onLocationChanged(Location location) {
        String lat = String.valueOf(location.getLatitude());
        String lon = String.valueOf(location.getLongitude());

        // Compared through the string forms, so only an exact 0.0 for both values matches; 0.0001,
        // 0.0 is kept.
        if ( (lat.equalsIgnoreCase("0.0")) && (lon.equalsIgnoreCase("0.0")) )  {
            // Let's not use the 0.0 location 'cause not very useful.
            // Get another one
            requestLocationUpdate();
        } else {
            // Only track the location while registered
            if (EndUserSession.isRegistered()) {
                mLastKnownLocation = location;


                // The old self marker is removed before a new one is added, so only one self
                // marker is on the map.
                if (null != myMarker) {
                    myMarker.remove();

                }

                BeOnLocation beOnLocation = myLoc(location);
                // The converted location is reported through RequestProxy on every accepted fix.
                RequestProxy.setLocation(beOnLocation, true);
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                MarkerOptions markerOptions = new MarkerOptions().position(latLng);
                BeOnWaypoint waypoint = myInfo(beOnLocation);
                // The marker takes the self waypoint's id and icon, which reflects the current
                // presence in myPres.
                myMarker = BeOnMarker.addMarker(waypoint.getId(), mMap, markerOptions);

                myMarker.updateIcon(waypoint.getIconId(), waypoint.getLabel());
                myMarker.setVisible(true);
                // moveCamera jumps without animation, and this happens on every accepted fix.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
            }
        }
    }

    /**
     * Uses mFusedLocationClient, mLocationRequest and mLocationCallback, so it only works after
     * buildGoogleApiClient and onConnected; updates are delivered on the calling thread's looper.
     */
    private void requestLocationUpdate() {
        mFusedLocationClient.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, null);
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());

    }

    /**
     * Creates the normal and emergency PTT overlays hidden at 0,0, with the anchor horizontally
     * centred and 70 percent down the icon; startBroadcasting later moves and shows one of them.
     */
    public void generatePttMarkers() {

        MarkerOptions pttMarkerOptions = new MarkerOptions().position(new LatLng(0,0)).icon(BitmapDescriptorFactory.fromResource(R.drawable.broadcast)).anchor(.5f,.7f).visible(false);
        pttMarker = mMap.addMarker(pttMarkerOptions);
        MarkerOptions pttEmMarkerOptions = new MarkerOptions().position(new LatLng(0,0)).icon(BitmapDescriptorFactory.fromResource(R.drawable.broadcast_emergency)).anchor(.5f,.7f).visible(false);
        pttEmMarker = mMap.addMarker(pttEmMarkerOptions);
    }

    /**
     * Copies position, altitude, accuracy and fix time from the platform location and stamps the
     * receive time with the current clock.
     */
    public static BeOnLocation myLoc(Location location) {
        BeOnLocation beOnLocation = new BeOnLocation();
        beOnLocation.setLatitude(location.getLatitude());
        beOnLocation.setLongitude(location.getLongitude());
        beOnLocation.setAltitude(location.getAltitude());
        beOnLocation.setAccuracy(location.getAccuracy());
        beOnLocation.setTimeOfFix(location.getTime());
        beOnLocation.setTimeReceived(System.currentTimeMillis());
        beOnLocation.setGpsStatus(9);
        beOnLocation.setGpsSource(1);
        return beOnLocation;
    }

    /**
     * Reads the session presence; before any location has arrived and with the ringer silent or on
     * vibrate, it switches to a presence named Silent if the core offers one, then refreshes the
     * self icon when a self marker exists.
     */
    public static void updatePresence() {
        if (EndUserSession.isRegistered()) {
            myPres = EndUserSession.getPresence();

            // Only checked while no fix has been stored, so the switch is attempted at start-up
            // and not after tracking begins.
            if (mLastKnownLocation == null) {
                AudioManager audioManager = (AudioManager) mapCtx.getSystemService(Context.AUDIO_SERVICE);
                int ringerMode = audioManager.getRingerMode();
                if ((ringerMode == AudioManager.RINGER_MODE_SILENT) || (ringerMode == AudioManager.RINGER_MODE_VIBRATE)) {
                    // Change from initial presence ot 'Silent'.  Note: 'Silent' is not always in the presence list.
                    List<BeOnPresence> presences = new ArrayList<>();
                    // The name is matched exactly; when no presence is named Silent, myPres keeps
                    // the session's value.
                    Core.instance().getPresences(presences);
                    List<BeOnPresenceState> myPresStates = new ArrayList<>();
                    for (BeOnPresence x : presences) {
                        if (x.getName().equals("Silent")) {
                            myPres = PresenceConverter.convert(x);
                            EndUserSession.setPresence(myPres);
                            myPres = EndUserSession.getPresence();
                            break;
                        }
                    }
                }
            }

            // Rebuilds the self waypoint from the last fix only to get an icon and label for the
            // current presence.
            if ((mLastKnownLocation != null) && (myMarker != null)) {
                BeOnWaypoint waypoint = myInfo(myLoc(mLastKnownLocation));
                myMarker.updateIcon(waypoint.getIconId(), waypoint.getLabel());
            }
        }
    }

    /**
     * Builds the self waypoint labelled with the user's name, marked not timed out, with the icon
     * picked from myPres and the user's own contact's UE type.
     */
    public static BeOnWaypoint myInfo(BeOnLocation location){
        BeOnUser beOnUser = User.getMe();

        String userName = beOnUser.getName();
        String rid = String.valueOf(beOnUser.getUser());
        BeOnWaypoint.Type type = BeOnWaypoint.Type.USER;
        BeOnWaypoint waypoint = new BeOnWaypoint(LocationConverter.convert(location), userName, -1, type, rid, 3);
        com.bridenia.rf.beonptt.core.common.types.BeOnContact myContact =  ContactConverter.convert(User.getMeContact());
        waypoint.setContact(myContact);
        waypoint.setLocationTimedOut(false);
        waypoint.setIconId(PresenceDisplayHelper.getDisplayIconResourceId(myPres,
                waypoint.getContact().getUeType(), waypoint.isLocationTimedOut()));

        return waypoint;
    }

    /**
     * Does nothing when permission is already granted; otherwise shows an explanation dialog first
     * when the platform asks for a rationale, and requests ACCESS_FINE_LOCATION with code 99
     * either way.
     */
    private void checkLocationPermission() {
        if (ActivityCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                new androidx.appcompat.app.AlertDialog.Builder(getActivity())
                        .setTitle("Location Permission Needed")
                        .setMessage("This app needs the Location permission, please accept to use location functionality")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //Prompt the user once explanation has been shown
                                ActivityCompat.requestPermissions(getActivity(),
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create()
                        .show();
            } else {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
        }
    }

    // Callback for the results from a permissions request
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the location request code is handled; other codes fall through with no action.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // An empty result array counts as a denial and shows the toast.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

                    if(ActivityCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {

                        // The client is built only once; an existing client is kept as is.
                        if (mGoogleApiClient == null) {
                            buildGoogleApiClient();
                        }

                        mMap.setMyLocationEnabled(true);
                    }

                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "permission denied", Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    /**
     * Looks up the resource id in the cache and decodes from mapCtx resources on a miss, storing
     * the result for later calls.
     */
    public static Bitmap getPresenceBitmap(int rid) {
        Bitmap bitmap = presBitmapHash.get(Integer.valueOf(rid));
        if( null == bitmap) {
            bitmap = BitmapFactory.decodeResource(mapCtx.getResources(), rid);
            presBitmapHash.put(rid, bitmap);
        }
        return bitmap;
    }

    /**
     * Passes next-call group changes to the helper when both mapping and presence features are on,
     * then updates the label with the selected group's name or the no-next-call text.
     */
    private void processNextCallGroupEvent() {
        logger.debug("Are we hitting this and how many times?");
        if ((EndUserSession.isFeatureEnabled(FeatureEnabled.MAPPING)) && (mapActivityHelper != null)) {
            if (EndUserSession.isFeatureEnabled(FeatureEnabled.PRESENCE_AND_LOCATION)) {
                logger.debug("  processNextCallGroupEvent");
                mapActivityHelper.processNextCallGroupEvent(mapMembers);
            }
        }
        TextView nextCallTV = (TextView) getActivity().findViewById(R.id.pttGroupLabel);
        if (null != nextCallTV) {
            if (BeOnPersonality.getInstance().getSelectedGroup() != null) {
                nextCallTV.setText(BeOnPersonality.getInstance().getSelectedGroup().getName());
            }
            else {
                nextCallTV.setText(R.string.No_Next_Call);
            }
        }
    }

    /**
     * Same label and helper handling as the no-argument version, followed by an optional profile
     * switch described by the intent extras.
     */
    private void processNextCallGroupEvent(Intent intent) {
        logger.debug("Are we hitting this and how many times?");
        if ((EndUserSession.isFeatureEnabled(FeatureEnabled.MAPPING)) && (mapActivityHelper != null)) {
            if (EndUserSession.isFeatureEnabled(FeatureEnabled.PRESENCE_AND_LOCATION)) {
                logger.debug("  processNextCallGroupEvent");
                mapActivityHelper.processNextCallGroupEvent(mapMembers);
            }
        }
        TextView nextCallTV = (TextView) getActivity().findViewById(R.id.pttGroupLabel);
        if (null != nextCallTV) {
            if (BeOnPersonality.getInstance().getSelectedGroup() != null) {
                nextCallTV.setText(BeOnPersonality.getInstance().getSelectedGroup().getName());
            }
            else {
                nextCallTV.setText(R.string.No_Next_Call);
            }
        }
        // The profile switch only runs while the profiles tab has not been created.
        if (!ProfilesTab.isPTCreated()){
            // STEP 1: disable scanning/update scanlist based on profile
            boolean reasonIsntScanlistUpdate = intent.hasExtra("reasonIsntScanlistUpdate") ? intent.getBooleanExtra("reasonIsntScanlistUpdate", false) : false;
            // Needs passProfileSet true; a missing profileIndex gives -1, which is still passed to
            // the core lookup below.
            if (intent.hasExtra("passProfileSet") && intent.getBooleanExtra("passProfileSet", false) && !reasonIsntScanlistUpdate) {
                final int passedIndex = intent.getIntExtra("profileIndex", -1);

                ProfilesTabCommon.setSelectedProfilePos(passedIndex);

                final BeOnProfile profile = new BeOnProfile();
                // The active profile and ProfileId property are only changed when the core returns
                // the profile successfully.
                if (Core.instance().getProfile(passedIndex, profile) == IBbPttCore.Status.STATUS_SUCCESS) {


                    Property.ProfileId.value = Value.valueOf(Integer.valueOf(passedIndex));
                    final com.bridenia.rf.beonptt.core.common.types.BeOnProfile tempSelectedProfile = ProfileConverter.convert(profile);
                    BeOnPersonality.getInstance().setActiveProfile(tempSelectedProfile);

                    // The scan-list work runs on a worker thread and reports success to
                    // onPostExecute, which saves on success or retries once after a delay.
                    AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {
                        @Override
                        protected Boolean doInBackground(Void... params) {
                            boolean finished = false;

                            logger.error("Running in background, about to set scanlist mask");
                            ScanListSettings.updateScanMaskMapForProfile(null);
                            int scanListMask = ScanListSettings.getScanListMaskForThisPersonality();
                            // Success needs scanning to be enabled, the enable call to succeed and
                            // the new mask to be accepted; only then is the new group list for the
                            // profile made.
                            logger.error("About to set scanning enabled");

                            // STEP 2: disable scanning, update scanlist mask, enable scanning based on profile
                            if (RequestProxy.setScanningEnabled(ScanListSettings.isScanningEnabled) && ScanListSettings.isScanningEnabled) {
                                if (RequestProxy.setScanListMask(scanListMask)) {
                                    logger.error("Running async profile set task");
                                    int id = tempSelectedProfile.getProfileId();
                                    BeOnPersonality.getInstance().makeNewGIP(id);
                                    finished = true;
                                } else {
                                    logger.error("failed in background, trying delay!");
                                }
                            } else {
                                logger.error("Set scanning enabled!");
                            }

                            return finished;
                        }

                        @Override
                        protected void onPostExecute(Boolean finished) {

                        // Preferences are saved only after a successful switch; otherwise the same
                        // steps are retried once, one second later, on the main thread.
                        if (finished) {
                            ScanListSettings.save(getActivity().getApplicationContext());
                            AppProperties.save(getActivity().getApplicationContext());
                        } else {
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    logger.error("Trying to update scanlist in background after half-second delay");

                                    Property.ProfileId.value = Value.valueOf(Integer.valueOf(passedIndex));
                                    final com.bridenia.rf.beonptt.core.common.types.BeOnProfile tempSelectedProfile = ProfileConverter.convert(profile);
                                    BeOnPersonality.getInstance().setActiveProfile(tempSelectedProfile);


                                    ScanListSettings.updateScanMaskMapForProfile(null);
                                    int scanListMask = ScanListSettings.getScanListMaskForThisPersonality();


                                    // STEP 2: disable scanning, update scanlist mask, enable scanning based on profile
                                    if (RequestProxy.setScanningEnabled(ScanListSettings.isScanningEnabled) && ScanListSettings.isScanningEnabled) {
                                        if (RequestProxy.setScanListMask(scanListMask)) {
                                            logger.error("Successfully persisted scanlist");
                                            int id = tempSelectedProfile.getProfileId();
                                            BeOnPersonality.getInstance().makeNewGIP(id);

                                            ScanListSettings.save(getActivity().getApplicationContext());
                                            AppProperties.save(getActivity().getApplicationContext());
                                        } else {
                                            logger.error("Failed to run on delay");
                                        }
                                    }

                                    if (!ScanListSettings.isScanningEnabled) {
                                        ScanListSettings.save(getActivity().getApplicationContext());
                                        AppProperties.save(getActivity().getApplicationContext());
                                    }
                                }
                            };

                            // The handler is created in onPostExecute on the main thread, so the
                            // retry runs there and calls the request methods on that thread.
                            new Handler().postDelayed(runnable, 1000);
                        }
                        }
                    };
                    asyncTask.execute();

                }
            } else {
                logger.error("Failed to switch profiles because info coming in from core was null");
            }
            // Set whenever the switch branch was entered, whether or not the profile was found or
            // applied.
            ProfilesTabCommon.notCurrentlyUpdatingProfile = true;
        }


    }

    /**
     * With mapping on and a helper present the event goes to the helper, and only when presence is
     * also enabled; otherwise the label shows the nickname of the contact in the nextCallContact
     * extra.
     */
    private void processNextCallContactEvent(Intent intent) {
        if ((EndUserSession.isFeatureEnabled(FeatureEnabled.MAPPING)) && (mapActivityHelper != null)) {
            if (EndUserSession.isFeatureEnabled(FeatureEnabled.PRESENCE_AND_LOCATION)) {
                mapActivityHelper.processNextCallContactEvent(mapMembers);
            }
        } else {
            // This branch expects the nextCallContact extra and the label view to exist.
            BeOnContact nextCallContact = (BeOnContact) intent.getSerializableExtra("nextCallContact");
            TextView nextCallTV = (TextView) getActivity().findViewById(R.id.pttGroupLabel);
            com.bridenia.rf.bbptt.common.contact.BeOnContact contact2 = ContactConverter.convertBack(nextCallContact);
            nextCallTV.setText(contact2.getNickName());
        }
    }

    /**
     * Only group next calls set the label; a contact next call leaves the label unchanged, and no
     * next call shows the no-next-call text.
     */
    private void processNextCallModified() {
        if (EndUserSession.isFeatureEnabled(FeatureEnabled.MAPPING)) {
            BeOnNextCall nextCall = BeOnPersonality.getInstance().getCurrentNextCall();
            TextView nextCallTV = (TextView) getActivity().findViewById(R.id.pttGroupLabel);
            if (null != nextCall) {
                if ((null != nextCallTV) && (nextCall.getCallType() == BeOnNextCall.CallType.CT_Group)) {
                    nextCallTV.setText(nextCall.getTargetName());
                }
            } else if (null != nextCallTV) {
                // put no next call string
                nextCallTV.setText(R.string.No_Next_Call);
            }
        }
    }

    /**
     * Adds a successfully subscribed contact to mapMembers when it is new, then passes the event
     * to the helper; any exception is only logged at debug level.
     */
    public void processContactPresEvent(Intent intent) {
        try {
            logger.debug("Received contact presence update in HomeTab");
            if ((mapActivityHelper != null)) {
                if ((intent != null) && (intent.hasExtra("EventBundle"))) {
                    Bundle args = intent.getBundleExtra("EventBundle");
                    BeOnContact contact = (BeOnContact) args.getSerializable("contact");
                    Boolean success = args.getBoolean("success");
                    // containsKey keeps an existing entry, so a repeated presence event does not
                    // replace the stored contact.
                    if (success && !mapMembers.containsKey(contact.getUserId())) {
                        logger.debug("Adding map member: {}", contact);
                        mapMembers.put(contact.getUserId(), contact);
                    }
                }
                mapActivityHelper.processContactPresEvent(intent, mapMembers);
            }
        } catch (Exception e) {
            logger.debug(e.toString());
        }
    }

    /**
     * Adds or replaces mapMembers entries for each saved contact; entries for contacts no longer
     * saved stay in the table.
     */
    public void processUpdateContactSubListEvent() {
        logger.debug("  processUpdateContactSubListEvent - HT");
        List<BeOnContact> contacts = AbstractMapGenerator.loadSavedContacts(getActivity().getApplicationContext());
        for (BeOnContact contact : contacts) {
            mapMembers.put(contact.getUserId(), contact);
        }
    }

    /**
     * Only the first saved group becomes the helper's target; nothing changes when no group is
     * saved or the helper is missing.
     */
    public void processUpdateGroupSubListEvent(){
        logger.debug("  processUpdateGroupSubListEvent - HT");
        List<BeOnGroup> groups = AbstractMapGenerator.loadSavedGroups(getActivity().getApplicationContext());
        if (groups != null && groups.size() > 0) {
            BeOnGroup[] g = groups.toArray(new BeOnGroup[groups.size()]);
            if (mapActivityHelper != null) {
                mapActivityHelper.setTargetGroup(GroupConverter.convert(g[0]));
            }
        }
    }

    /**
     * Routes member lists by the helper's current content: next-call and group-membership maps
     * each have their own handler, and the contacts-list map ignores member updates.
     */
    private void processGroupMembersUpdate(Intent intent) {
        logger.debug(" processGroupMembrsUpdates - HT");
        if ((EndUserSession.isFeatureEnabled(FeatureEnabled.PRESENCE_AND_LOCATION)) && (mapActivityHelper != null)) {
            logger.debug(" processGroupMembersUpdate - mapcontent: " + mapActivityHelper.getMapContent());
            switch (mapActivityHelper.getMapContent()) {
                case CONTACTS_NEXT_CALL:
                    logger.error("Contacts next call map");
                    mapActivityHelper.processNextCallGroupMembersUpdate(intent, mapMembers);
                    break;
                case CONTACTS_GROUP_MEMBERSHIP:
                    logger.error("Contacts grou pmembership map");
                    mapActivityHelper.processGroupMembersUpdate(intent, mapMembers);
                    break;
            }
        }
    }

    /**
     * Removes the markers and waypoints of the listed users, never the self marker, when presence
     * is enabled and the helper exists.
     */
    private void processGroupMemberRemoved(Intent intent) {
        if ((EndUserSession.isFeatureEnabled(FeatureEnabled.PRESENCE_AND_LOCATION)) && (mapActivityHelper != null)) {
            Bundle bundle = intent.getBundleExtra("EventBundle");
            if (bundle.containsKey("EventObject")) {
                // The removed user ids travel in EventBundle under EventObject; a null or empty
                // list removes nothing.
                ArrayList<BeOnUserId> userIds = (ArrayList<BeOnUserId>) bundle.get("EventObject");
                logger.error("Remove the following users: {}", userIds);
                if ((userIds != null) && (userIds.size() > 0)) {
                    Collection<BeOnWaypoint> currentWaypoints = waypointProvider.getWaypoints();
                    ArrayList<BeOnWaypoint> removeThese = new ArrayList<BeOnWaypoint>();
                    removeThese.addAll(currentWaypoints);
                    for (BeOnWaypoint wp : removeThese) {
                        // Each waypoint's user id is converted back to the core type so it can be
                        // compared with the ids in the list.
                        BeOnUserId contactUserId = UserConverter.convertBack(wp.getContact().getUserId());
                        if (!User.isMe(contactUserId) && userIds.contains(contactUserId)) {
                            removeFromMap(wp);
                        }
                    }
                }
            }
        }
    }

    /**
     * Any subscription failure only shows the unavailable toast.
     */
    private void processSubscriptionFailed(Intent intent) {
        Toast.makeText(getActivity().getApplicationContext(), getText(R.string.Operation_Unavailable), Toast.LENGTH_LONG).show();
    }

    private void processGroupMembersFailure(Intent intent) {
        if (mapActivityHelper != null) {
            mapActivityHelper.processGroupMembersFailure(intent);
        }
    }


    /**
     * The helper's answer is kept so the matching call end knows whether to remove the current
     * call.
     */
    private void processCallStarted(Intent intent) {
        logger.debug("processCallStarted");
        if (EndUserSession.isFeatureEnabled(FeatureEnabled.PRESENCE_AND_LOCATION)) {
            if (mapActivityHelper != null) {
                removeCurrentCall = mapActivityHelper.processCallStarted(intent, mapMembers);
            }
        }
    }


    private void processContactAddedOrModifiedOrDeleted(Intent intent) {
        if (EndUserSession.isFeatureEnabled(FeatureEnabled.PRESENCE_AND_LOCATION)) {
            if (mapActivityHelper != null) {
                mapActivityHelper.processContactAddedOrModifiedOrDeleted(intent, mapMembers);
            }
        }
    }

    public void processMapContentUpdate(Intent intent) {
        if (EndUserSession.isFeatureEnabled(FeatureEnabled.PRESENCE_AND_LOCATION)) {
            if (mapActivityHelper != null) {
                mapActivityHelper.processMapContentUpdate(intent, mapMembers);
            }
        }
    }



    /**
     * Resubscribes to the current map content and handles a call in progress, but only through
     * updateMap's helper and feature checks.
     */
    private void processTileServerUpdate(Intent intent) {
        updateMap(true, true);
    }

    /**
     * Hands back the flag from the call start and then resets it, so each flag is used by one end
     * event.
     */
    private void processCallEnded(Intent intent) {
        if (mapActivityHelper != null) {
            mapActivityHelper.processCallEnded(intent, mapMembers, removeCurrentCall);
            removeCurrentCall = false;
        }
    }

    /**
     * With presence enabled the current content is resubscribed; without it the helper hides the
     * map title; forceClear is not read.
     */
    private void updateMap(boolean processCallStart, boolean forceClear) {
        if (mapActivityHelper != null) {
            if (EndUserSession.isFeatureEnabled(FeatureEnabled.PRESENCE_AND_LOCATION)) {
                mapActivityHelper.subscribeToCurrentMapContentAndProcessCallStart(mapMembers, processCallStart);
            } else {
                mapActivityHelper.hideMapTitle();
            }
        }

    }

    /**
     * Three receivers route group, profile and personality changes into the same intent-taking
     * handler, so each can trigger the optional profile switch.
     */
    private BroadcastReceiver brNextCallGroupUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            processNextCallGroupEvent(arg1);
        }
    };

    private BroadcastReceiver brNextCallProfileUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            processNextCallGroupEvent(arg1);
        }
    };

    private BroadcastReceiver brNextCallPersonalityUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            processNextCallGroupEvent(arg1);
        }
    };

    private BroadcastReceiver brNextCallContact = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            processNextCallContactEvent(arg1);
        }
    };

    private BroadcastReceiver brGroupMembersUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            processGroupMembersUpdate(arg1);
        }
    };

    private BroadcastReceiver brGroupMemberRemoved = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            processGroupMemberRemoved(arg1);
        }
    };

    private BroadcastReceiver brSubscriptionFailed = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            processSubscriptionFailed(arg1);
        }
    };

    private BroadcastReceiver brGetGroupMembersFailure = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            processGroupMembersFailure(arg1);
        }
    };

    private BroadcastReceiver brUpdateContactPres = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            processContactPresEvent(arg1);
        }
    };

    /**
     * One receiver serves three actions: saved contacts and groups are reloaded from preferences,
     * and a finished sync resubscribes the current content.
     */
    private BroadcastReceiver brUpdateSubList = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            String intentAction = arg1.getAction();
            if ("contactSubListRecieved".equals(intentAction)) {
                processUpdateContactSubListEvent();
            } else if ("groupSubListReceived".equals(intentAction)) {
                processUpdateGroupSubListEvent();
            } else if ("vnicOrSyncFinished".equals(intentAction)) {
                if (mapActivityHelper != null) {
                    if (EndUserSession.isFeatureEnabled(FeatureEnabled.PRESENCE_AND_LOCATION)) {
                        mapActivityHelper.subscribeToCurrentMapContentAndProcessCallStart(mapMembers, true);
                    }

                }
            }
        }
    };

    /**
     * Registered for both PttCallStarted and CallUpdateEvent, so call updates take the same path
     * as call starts.
     */
    private BroadcastReceiver brCallStarted = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            logger.debug("br callstarted");
            processCallStarted(arg1);
        }
    };

    private BroadcastReceiver brCallEnded = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            processCallEnded(arg1);
        }
    };

    /**
     * Registered for RegistrationFailedEvent and treated like a call end, releasing the stored
     * call flag.
     */
    private BroadcastReceiver brDeregistered = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            processCallEnded(arg1);
        }
    };

    private BroadcastReceiver brTileServerUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            processTileServerUpdate(arg1);
        }
    };

    private BroadcastReceiver brNextCallModified = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            processNextCallModified();
        }
    };

    private BroadcastReceiver brContactAddedOrModifiedOrDeleted = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            processContactAddedOrModifiedOrDeleted(arg1);
        }
    };

    private BroadcastReceiver brMapContentUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            processMapContentUpdate(arg1);
        }
    };

    private BroadcastReceiver brFeatureMaskChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            processFeatureMaskChanged(arg1);
        }
    };

    /**
     * Registers the next-call, tile-server, and map-content receivers on the activity's local
     * broadcast manager; each action gets its own filter.
     */
    private void registerForEvents() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ScanUpdateGroupSelected");
        LocalBroadcastManager.getInstance(getActivity().getBaseContext()).registerReceiver(brNextCallGroupUpdate, intentFilter);

        intentFilter = new IntentFilter();
        intentFilter.addAction("ScanUpdateProfileSelected");
        LocalBroadcastManager.getInstance(getActivity().getBaseContext()).registerReceiver(brNextCallProfileUpdate, intentFilter);

        intentFilter = new IntentFilter();
        intentFilter.addAction("ContactSelectedSelected");
        LocalBroadcastManager.getInstance(getActivity().getBaseContext()).registerReceiver(brNextCallContact, intentFilter);

        intentFilter = new IntentFilter();
        intentFilter.addAction("PersonalityUpdateEvent");
        LocalBroadcastManager.getInstance(getActivity().getBaseContext()).registerReceiver(brNextCallPersonalityUpdate, intentFilter);

        intentFilter = new IntentFilter();
        intentFilter.addAction("TileServerUpdateEvent");
        LocalBroadcastManager.getInstance(getActivity().getBaseContext()).registerReceiver(brTileServerUpdate, intentFilter);

        intentFilter = new IntentFilter();
        intentFilter.addAction("NextCallEvent");
        LocalBroadcastManager.getInstance(getActivity().getBaseContext()).registerReceiver(brNextCallModified, intentFilter);

        intentFilter = new IntentFilter();
        intentFilter.addAction("MapContentChanged");
        LocalBroadcastManager.getInstance(getActivity().getBaseContext()).registerReceiver(brMapContentUpdate, intentFilter);

        // Marks this set as registered so onDestroy unregisters it.
        brHomeTabReceiversRegistered = true;
    }

    private void unregisterBrReceivers(){
        LocalBroadcastManager.getInstance(getActivity().getBaseContext()).unregisterReceiver(brNextCallGroupUpdate);
        LocalBroadcastManager.getInstance(getActivity().getBaseContext()).unregisterReceiver(brNextCallProfileUpdate);
        LocalBroadcastManager.getInstance(getActivity().getBaseContext()).unregisterReceiver(brNextCallContact);
        LocalBroadcastManager.getInstance(getActivity().getBaseContext()).unregisterReceiver(brNextCallPersonalityUpdate);
        LocalBroadcastManager.getInstance(getActivity().getBaseContext()).unregisterReceiver(brTileServerUpdate);
        LocalBroadcastManager.getInstance(getActivity().getBaseContext()).unregisterReceiver(brNextCallModified);
        LocalBroadcastManager.getInstance(getActivity().getBaseContext()).unregisterReceiver(brMapContentUpdate);

        brHomeTabReceiversRegistered = false;
    }

    /**
     * Registers the receivers for member lists, presence, call start and end, registration failure
     * and subscription failure, then sets the static flag that onCreateView checks.
     */
    private void registerForMapSpecificEvents(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("GroupMembersReceived");
        LocalBroadcastManager.getInstance(getActivity().getBaseContext()).registerReceiver(brGroupMembersUpdate, intentFilter);

        intentFilter = new IntentFilter();
        intentFilter.addAction("GroupMemberRemoved");
        LocalBroadcastManager.getInstance(getActivity().getBaseContext()).registerReceiver(brGroupMemberRemoved, intentFilter);

        intentFilter = new IntentFilter();
        intentFilter.addAction("GetGroupMembersFailed");
        LocalBroadcastManager.getInstance(getActivity().getBaseContext()).registerReceiver(brGetGroupMembersFailure, intentFilter);

        intentFilter = new IntentFilter();
        intentFilter.addAction("ContactPresReceived");
        LocalBroadcastManager.getInstance(getActivity().getBaseContext()).registerReceiver(brUpdateContactPres, intentFilter);

        intentFilter = new IntentFilter();
        intentFilter.addAction("PttCallStarted");
        LocalBroadcastManager.getInstance(getActivity().getBaseContext()).registerReceiver(brCallStarted, intentFilter);

        intentFilter = new IntentFilter();
        intentFilter.addAction("CallUpdateEvent");
        LocalBroadcastManager.getInstance(getActivity().getBaseContext()).registerReceiver(brCallStarted, intentFilter);

        intentFilter = new IntentFilter();
        intentFilter.addAction("PttCallEnded");
        LocalBroadcastManager.getInstance(getActivity().getBaseContext()).registerReceiver(brCallEnded, intentFilter);

        intentFilter = new IntentFilter();
        intentFilter.addAction("RegistrationFailedEvent");
        LocalBroadcastManager.getInstance(getActivity().getBaseContext()).registerReceiver(brDeregistered, intentFilter);

        intentFilter = new IntentFilter();
        intentFilter.addAction("insyncSubsrcFailed");
        LocalBroadcastManager.getInstance(getActivity().getBaseContext()).registerReceiver(brSubscriptionFailed, intentFilter);

        brHomeTabMapReceiversRegistered = true;
    }
    private void unregisterBrMapSpecificReceivers(){
        LocalBroadcastManager.getInstance(getActivity().getBaseContext()).unregisterReceiver(brGroupMembersUpdate);
        LocalBroadcastManager.getInstance(getActivity().getBaseContext()).unregisterReceiver(brGroupMemberRemoved);
        LocalBroadcastManager.getInstance(getActivity().getBaseContext()).unregisterReceiver(brGetGroupMembersFailure);
        LocalBroadcastManager.getInstance(getActivity().getBaseContext()).unregisterReceiver(brUpdateContactPres);
        LocalBroadcastManager.getInstance(getActivity().getBaseContext()).unregisterReceiver(brCallStarted);
        LocalBroadcastManager.getInstance(getActivity().getBaseContext()).unregisterReceiver(brCallEnded);
        LocalBroadcastManager.getInstance(getActivity().getBaseContext()).unregisterReceiver(brSubscriptionFailed);

        brHomeTabMapReceiversRegistered = false;
    }

    /**
     * Drops the ids in removeWaypoints from the caller's map (the map passed in is changed), then
     * adds or updates each remaining waypoint.
     */
    public static void loadwaypoints(HashMap <String, BeOnWaypoint> waypoints, List<BeOnWaypoint> removeWaypoints) {
        if (logger.isDebugEnabled()) {
            List<BeOnWaypoint> waypointsString = new ArrayList<>();
            waypointsString.addAll(waypoints.values());
            logger.debug("LOAD WAYPOINTS: waypoints= {} , remove= {}",AbstractMapGenerator.getWaypointsString(waypointsString),AbstractMapGenerator.getWaypointsString(removeWaypoints));
        }
        for (BeOnWaypoint removeWaypoint : removeWaypoints) {
            waypoints.remove(removeWaypoint.getId());
        }
        Collection<BeOnWaypoint> waypointCollection = waypoints.values();
        for (BeOnWaypoint wp : waypointCollection) {
            if (wp.getContact().getPresence() == null) {
                logger.debug("  loadWaypoint: waypoint has NULL presence!!! contact = {}", wp.getContact());
            }
            addWaypoint(wp);
        }
    }

    /**
     * A waypoint the provider does not know gets a marker and is stored; a known one is only
     * updated when isChanged reports a difference from the stored copy.
     */
    public static void addWaypoint(BeOnWaypoint waypoint) {
        BeOnWaypoint bw = waypointProvider.getWaypoint(waypoint.getId());
        if (bw == null) {
            addMarker(waypoint);
            waypointProvider.addWaypoint(waypoint);
        } else if (waypoint.isChanged(bw)) {
            updateWaypoint(waypoint);
        }
    }



    /**
     * Adds a marker for another user's waypoint, choosing its position and icon from the
     * subscription manager's presence and location, or from the contact's own presence when that
     * is missing; self waypoints return without a marker.
     */
    public static void addMarker(BeOnWaypoint waypoint) {
        if (null != mapCtx) {
            UserId userId;
            BeOnUserPresenceLocation presenceLocation;
            logger.debug("  addMarker waypoint info: {}",waypoint.toString());
            BeOnUser user = User.getMe();
            logger.debug("  addMarker user.getMe info: {}",user);
            int waypointId = waypoint.getContact().getUserId().getUserId();
            int meId =  User.getMe().getUser();
            logger.debug("  addMarker wp.getId(): {}   | User.getMe(): {}",waypointId, meId);
            // The self marker is handled by onLocationChanged, so self waypoints leave here before
            // reaching markerMap.
            if (waypoint != null && waypoint.getContact() != null) {
                if (User.isMe(UserConverter.convertBack(waypoint.getContact().getUserId()))) {
                    logger.debug("  addMarker - self marker need not be added");
                    return;
                }
            }

            // Resetting the icon to -1 makes the lookup below run for every marker, so the icon
            // always comes from current presence data.
            waypoint.setIconId(-1);
            int resourceId = waypoint.getIconId();
            String displayString = waypoint.getLabel();
            if (displayString == null) {
                displayString = BeOnUtilities.convertUserIdToAgencyUserIdString(waypoint.getContact().getUserId());
                waypoint.setLabel(displayString);
            }

            if ((waypoint == null) || waypoint.getLocation() == null || (resourceId == -1)) {
                userId = waypoint.getContact().getUserId();
                BeOnUserId userId2 =  UserConverter.convertBack(userId);
                logger.debug("addMarker waypoint userID: {}", userId.toString());
                logger.debug("addMarker waypoint beonUserId: {}", userId2.toString());

                // The subscription manager's entry wins and also supplies the location; otherwise
                // the contact's presence is used only when it is not Unavailable and the contact
                // has a location. When neither applies, the icon stays -1.
                presenceLocation = Core.subscriptionManager().getUserPresenceLocation(userId2);
                if(null != presenceLocation) {
                    logger.debug("addMarker presLoc info:  user {} presenceIdx{} secIdx{} ", presenceLocation.getUser(), presenceLocation.getPresenceIndex(), presenceLocation.getSecondaryPresenceIndex());
                    waypoint.setLocation(LocationConverter.convert(presenceLocation.getLocation()));
                    // The core's presence and secondary indices are each raised by one to build
                    // the presence state.
                    BeOnPresenceState barPresState = new BeOnPresenceState(presenceLocation.getPresenceIndex() + 1, presenceLocation.getSecondaryPresenceIndex() + 1, presenceLocation.getFreeFormatString(), true);
                    waypoint.setIconId(PresenceDisplayHelper.getDisplayIconResourceId(barPresState, waypoint.getContact().getUeType(), waypoint.isLocationTimedOut()));
                } else if ((null != waypoint) && (null != waypoint.getContact()) && (waypoint.getContact().getPresence() != null) && !waypoint.getContact().getPresence().getPresenceStr().equals("Unavailable") && (waypoint.getContact().getLocation() != null)) {
                    waypoint.setIconId(PresenceDisplayHelper.getDisplayIconResourceId(waypoint.getContact().getPresence(),
                            waypoint.getContact().getUeType(), waypoint.isLocationTimedOut()));
                }
            }
            logger.debug("  addMarker waypoint info2: {}",waypoint.toString());
            // The waypoint must have a location here; the marker is placed at it before any icon
            // is known.
            MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(waypoint.getLocation().getLatitude(), waypoint.getLocation().getLongitude()));
            BeOnMarker marker = BeOnMarker.addMarker(waypoint.getId(), mMap, markerOptions);
            logger.debug("  addmarker text {}", displayString);
            // With no icon found, the marker is added without setting its icon or visibility.
            if(waypoint.getIconId() != -1) {
                marker.updateIcon(waypoint.getIconId(), displayString);
                marker.setVisible(waypoint.isDisplayed());
            }
            // put returns any marker already stored under this id; that old one is removed from
            // the map so two markers never show for one waypoint.
            BeOnMarker marker2 = markerMap.put(waypoint.getId(), marker);
            if (marker2 != null) {
                logger.warn("  We are replacing a old marker. should probably update {} {}", marker, marker2);
                marker2.remove();// ensure clear the map
            }
            // When this is the talker, the visible PTT overlay (normal first, then emergency)
            // moves to the new marker.
            if (waypoint.equals(talkerWaypoint)) {
                if ((pttMarker != null) && pttMarker.isVisible()) {
                    pttMarker.setPosition(marker.getPosition());
                } else if ((pttEmMarker != null) && pttEmMarker.isVisible()) {
                    pttEmMarker.setPosition(marker.getPosition());
                }
            }
        } else {
            logger.debug("Trying to create marker '{}', but map isn't ready!", waypoint.getLabel());
        }
    }

    /**
     * Group waypoints update their label and every member; any other type updates a single user
     * pin.
     */
    public static void updateWaypoint(BeOnWaypoint waypoint) {
        if (waypoint.getType() == BeOnWaypoint.Type.GROUP) {
            updateGroupWaypoint((BeOnGroupWaypoint) waypoint);
        }
        else {
            updateUserPinWaypoint(waypoint);
        }
    }

    /**
     * Ignored when the provider has no waypoint with this id.
     */
    public static void updateGroupWaypoint(BeOnGroupWaypoint waypoint) {
        BeOnWaypoint bw = waypointProvider.getWaypoint(waypoint.getId());
        if (bw == null) {
            return;
        }
        bw.setLabel(waypoint.getLabel());
        List<BeOnWaypoint> members = waypoint.getMembers();
        for (BeOnWaypoint wp : members) {
            updateUserPinWaypoint(wp);
        }
    }

    /**
     * Copies location, label, icon and presence into the stored waypoint; without a valid location
     * the waypoint and marker are removed, otherwise the marker is refreshed from the incoming
     * waypoint and highlighted when flagged.
     */
    private static void updateUserPinWaypoint(BeOnWaypoint waypoint) {
        logger.debug("  - HT updateUserPingWaypoint enter");
        BeOnWaypoint bw = waypointProvider.getWaypoint(waypoint.getId());
        if (bw == null) {
            return;
        }
        bw.setLocation(waypoint.getLocation());
        bw.setLabel(waypoint.getLabel());
        bw.setIconId(waypoint.getIconId());
        bw.getContact().setPresence(waypoint.getContact().getPresence());
        com.bridenia.rf.beonptt.core.common.types.BeOnLocation loc = bw.getLocation();
        // A null location counts the same as one whose isValid check fails.
        if ((loc == null) || (!loc.isValid())) {
            removeFromMap(bw);
        } else {
            updateMarker(waypoint);
            if (waypoint.isHighlighted()) {
                highlightWaypoint(waypoint);
            }
        }
    }

    /**
     * Removes the marker first and then the provider entry, both by the waypoint id.
     */
    private static void removeFromMap(BeOnWaypoint waypoint) {
        logger.info("Removing marker {} {}", waypoint.getId(), waypointProvider.getWayPointSize());
        String id = waypoint.getId();
        removeMarker(id);
        waypointProvider.removeWaypoint(id);
    }

    /**
     * When the map is not ready the markerMap entry is kept, so a later removal can still find it.
     */
    public static void removeMarker(String waypointId) {
        if (mMap != null) {
            BeOnMarker marker = markerMap.remove(waypointId);
            if (marker != null) {
                marker.remove();
            }
            else {
                logger.debug("Marker for {} not found {}", waypointId, markerMap.size());
            }
        }
        else {
            logger.debug("Trying to remove marker '{}', but map isn't ready!", waypointId);
        }
    }

    /**
     * A waypoint with no marker yet is passed to addMarker, so updates also create missing
     * markers.
     */
    public static void updateMarker(BeOnWaypoint waypoint) {
        logger.debug("updateMarker - waypoint being updated: {}", waypoint.toString());
        if (mMap != null) {
            logger.debug("updateMarker - markerMap contents: {}", markerMap.toString());
            BeOnMarker marker = markerMap.get(waypoint.getId());
            if (marker != null) {
                updateMarker(marker, waypoint);
            } else {
                logger.debug("Marker for {} not found for updating, so add it", waypoint.getId());
                addMarker(waypoint);
            }
        } else {
            logger.debug("Trying to update marker '{}', but map isn't ready!", waypoint.getLabel());
        }
    }

    /**
     * Moves the marker when the location differs, carrying the PTT overlay along for the talker,
     * then recomputes the icon from presence; with neither presence source the icon and visibility
     * are left as they were.
     */
    private static void updateMarker(BeOnMarker marker, BeOnWaypoint waypoint) {
        if (! waypoint.isSameLocation(marker.getPosition())) {
            marker.setPosition(new LatLng(waypoint.getLocation().getLatitude(), waypoint.getLocation().getLongitude()));
            if (waypoint.equals(talkerWaypoint)) {
                if ((pttMarker != null) && pttMarker.isVisible()) {
                    pttMarker.setPosition(marker.getPosition());
                }
                else if ((pttEmMarker != null) && pttEmMarker.isVisible()) {
                    pttEmMarker.setPosition(marker.getPosition());
                }
            }
        }

        // The subscription manager is asked first, as in addMarker; the contact's own presence is
        // the fallback.
        BeOnUserId userId = UserConverter.convertBack(waypoint.getContact().getUserId());
        BeOnUserPresenceLocation presLoc = Core.subscriptionManager().getUserPresenceLocation(userId);

        logger.debug("updateMarker waypoint: {}", waypoint.toString());
        // True only when the contact has a presence string other than Unavailable and a location.
        boolean presenceServerExists = (waypoint != null && waypoint.getContact() != null && waypoint.getContact().getPresence() != null
                && waypoint.getContact().getPresence().getPresenceStr() != null
                && !waypoint.getContact().getPresence().getPresenceStr().equals("Unavailable")
                && waypoint.getContact().getLocation() != null);

        if ((presLoc != null) || presenceServerExists) {
            BeOnPresenceState state = null;

            // As in addMarker, the indices from the subscription manager are raised by one.
            if (presLoc != null) {
                state = new BeOnPresenceState(presLoc.getPresenceIndex() + 1, presLoc.getSecondaryPresenceIndex() + 1,
                        presLoc.getFreeFormatString(), true);
            }
            else if (presenceServerExists) {
                state = waypoint.getContact().getPresence();
            }

            waypoint.setIconId(PresenceDisplayHelper.getDisplayIconResourceId(state,
                    waypoint.getContact().getUeType(), waypoint.isLocationTimedOut()));

            int resourceId = waypoint.getIconId();
            String displayString = waypoint.getLabel();
            if (displayString == null) {
                displayString = BeOnUtilities.convertUserIdToAgencyUserIdString(waypoint.getContact().getUserId());
                waypoint.setLabel(displayString);
            }
            // A -1 icon leaves the old icon in place, but the marker is still made visible below.
            if (resourceId != -1) {
                marker.updateIcon(resourceId, displayString);
            }

            if (!marker.isVisible()) {
                marker.setVisible(true);
            }
        } else {
            logger.error("Presence and location are null for waypoint: {}", waypoint);
        }
    }


    /**
     * For a group each member is flagged as highlighted and the icon refresh looks up the marker
     * by the group waypoint's id; a single waypoint is flagged and refreshed itself.
     */
    public static void highlightWaypoint(BeOnWaypoint waypoint) {
        if (waypoint.getType() == BeOnWaypoint.Type.GROUP) {
            BeOnGroupWaypoint groupWaypoint = (BeOnGroupWaypoint) waypoint;
            List<BeOnWaypoint> members = groupWaypoint.getMembers();
            for (BeOnWaypoint member : members) {
                member.setHighlighted(true);
                updateMarkerIcon(waypoint);
            }
        } else {
            waypoint.setHighlighted(true);
            updateMarkerIcon(waypoint);
        }
    }

    /**
     * Logs and does nothing when no marker exists for the waypoint.
     */
    public static void updateMarkerIcon(BeOnWaypoint waypoint) {
        BeOnMarker marker = markerMap.get(waypoint.getId());
        if (marker != null) {
            updateIconUsingPresence(marker, waypoint);
        }
        else {
            logger.debug("Marker for {} not found for icon update", waypoint.getId());
        }
    }

    /**
     * Chooses the icon from the contact's presence and UE type only, without the
     * location-timed-out flag used elsewhere, and fills in a missing label from the user id.
     */
    private static void updateIconUsingPresence(BeOnMarker marker, BeOnWaypoint waypoint) {
        BeOnContact contact = waypoint.getContact();
        int presenceResourceId = PresenceDisplayHelper.getInstance()
                .getDisplayIconResourceId(contact.getPresence(), contact.getUeType());
        String displayString = waypoint.getLabel();
        if (displayString == null) {
            displayString = BeOnUtilities.convertUserIdToAgencyUserIdString(waypoint.getContact().getUserId());
            waypoint.setLabel(displayString);
        }
        marker.updateIcon(presenceResourceId, displayString);
    }

    /**
     * Unregisters every receiver this fragment registered, stops the helper and location updates,
     * and drops the static API client.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (brHomeTabReceiversRegistered) {
            unregisterBrReceivers();
        }

        if (brHomeTabMapReceiversRegistered) {
            unregisterBrMapSpecificReceivers();

        }

        LocalBroadcastManager.getInstance(getActivity().getBaseContext()).unregisterReceiver(brContactAddedOrModifiedOrDeleted);

        LocalBroadcastManager.getInstance(getActivity().getBaseContext()).unregisterReceiver(brUpdateSubList);

        if (mapActivityHelper != null) {
            mapActivityHelper.onDestroy();
        }

        // Location updates need both the client and the callback, which buildGoogleApiClient sets
        // together.
        if (mFusedLocationClient != null && mLocationCallback != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
        // Setting the static client to null lets onRequestPermissionsResult build a fresh one
        // later.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
            mGoogleApiClient = null;
        }

    }

    /**
     * onPause and onStop both call the helper's onPause, so it may be called twice in a row.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mapActivityHelper != null) {
            mapActivityHelper.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapActivityHelper != null) {
            mapActivityHelper.onPause();
        }
    }

    /**
     * Looks up the contact's waypoint and starts the blinking overlay, choosing the emergency icon
     * when emStart is true; nothing happens when the contact has no waypoint.
     */
    public static void pttStarted(BeOnContact contact, boolean emStart) {
        BeOnWaypoint waypoint = HomeMapFragment.waypointProvider.getWaypoint(contact);
        if (waypoint != null) {
            logger.debug("pttStarted - waypoint not null");
            if(emStart) {
                // The icon string is compared with equals in startBroadcasting, so it must match
                // the constant there exactly.
                startBroadcasting(waypoint, "file:///android_res/drawable/broadcast_emergency.png", zoomToWhat);
            } else{
                startBroadcasting(waypoint, "file:///android_res/drawable/broadcast.png", zoomToWhat);
            }


            logger.debug("PTT started!");
        }
    }

    /**
     * Stops the blink and restores the camera saved when the broadcast started, if any.
     */
    public static void pttEnded() {
        stopBroadcasting();
        logger.debug("PTT ended!");
    }

    /**
     * Saves the camera, finds the talker's marker, pans to it when it is off-screen, then places
     * the matching PTT overlay on it and blinks it every 500 ms.
     */
    public static void startBroadcasting(BeOnWaypoint waypoint, String iconUrl, IMapGenerator.ZoomToView zoomToView) {
        if (mMap != null) {
            cameraPosition = mMap.getCameraPosition();
            logger.debug("startBroadcasting - waypoint is: {}",waypoint.toString());
            logger.debug("starbroadcasting - markerMap is: {}",markerMap.toString());
            BeOnMarker marker = markerMap.get(waypoint.getId());
            // Self waypoints have no markerMap entry, so the self marker is used when the talker's
            // user id equals the device user's.
            if((null == marker) && waypoint.getContact().getUserId().getUserId() == (User.getMe().getUser())){
                logger.debug("startbroadcasting local selfMarker is talking");
                marker = myMarker;
            }
            logger.debug("startbroadcasting - marker is: {}",marker);

            if (marker != null) {
                talkerWaypoint = waypoint;
                // A hidden marker gets neither a pan nor an overlay, although it still becomes the
                // talker.
                if (marker.isVisible()) {
                    LatLngBounds curScreen = mMap.getProjection().getVisibleRegion().latLngBounds;
                    if (!curScreen.contains(marker.getPosition())) {
                        if (zoomToView != IMapGenerator.ZoomToView.ZOOM_TO_NOTHING) {
                            panToWaypoint(talkerWaypoint);
                        }
                    }
                    Marker m2;
                    // The emergency overlay is chosen only for the exact emergency icon string;
                    // any other string uses the normal overlay.
                    if (iconUrl.equals("file:///android_res/drawable/broadcast_emergency.png")) {
                        m2 = pttEmMarker;
                    } else {
                        m2 = pttMarker;
                    }
                    if (m2 != null) {
                        m2.setPosition(marker.getPosition());
                        m2.setVisible(true);
                        final Marker m = m2;
                        // The runnable posts itself again after each toggle, so blinking continues
                        // until stopBlinking removes it.
                        blinkRunnable = new Runnable() {
                            @Override
                            public void run() {
                                blinkMarker(m);
                                blinkHandler.postDelayed(this, 500);
                            }
                        };
                        blinkHandler.post(blinkRunnable);
                    }
                }
            }
        }
        else {
            logger.debug("Trying to blink PTT marker but map isn't ready!");
        }
    }

    /**
     * Alternates the alpha between 0 and a non-zero value on each call, so two calls return the
     * marker to its first state.
     */
    private static void blinkMarker(Marker marker) {
        float a = marker.getAlpha();
        if (a == 0) {
            a = 255;
        }
        else {
            a = 0;
        }
        marker.setAlpha(a);
    }

    /**
     * stopBlinking runs first; the camera is restored only when a position was saved and not
     * cleared by a pan.
     */
    public static void stopBroadcasting() {
        if (mMap != null) {
            stopBlinking();
            if ((mMap != null) && (cameraPosition != null)) {
                CameraUpdate update = CameraUpdateFactory.newCameraPosition(cameraPosition);
                mMap.animateCamera(update);
            }
        }
    }


    /**
     * Removes the pending runnable before hiding both overlays, so a late blink cannot run after
     * the overlays are hidden.
     */
    private static void stopBlinking() {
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
     * Only markers in markerMap can be panned to, so the self marker never triggers a pan.
     */
    public static void panToWaypoint(BeOnWaypoint w) {
        BeOnMarker marker = markerMap.get(w.getId());
        if (marker != null) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(marker.getPosition());
            LatLngBounds bounds = builder.build();

            changeMapBounds(bounds);
        }
    }

    /**
     * Animates the camera to fit the bounds with padding; when the map is not loaded yet, the same
     * update is replayed from the map-loaded callback.
     */
    private static void changeMapBounds(LatLngBounds newBounds) {

        if (mMap != null) {
            try {
                // The padding is 50 dp in pixels; for example a density of 2.0 gives 100 px.
                CameraUpdate zoomCallback = cameraUpdate = CameraUpdateFactory.newLatLngBounds(newBounds, ( int ) (50 * mapCtx.getResources().getDisplayMetrics().density));
                cameraPosition = null;
                mMap.animateCamera(zoomCallback);

            } catch(IllegalStateException illegalStateException) {
                // this may mean that map isn't done loading
                logger.debug("changeMapBounds exception in animateCamera = {}. \n Instantiated setOnMapLoadedCallback to finish loading map when ready", illegalStateException);
                // The callback replays the static cameraUpdate, so it uses whichever update was
                // built last.
                mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        mMap.animateCamera(HomeMapFragment.cameraUpdate);
                    }
                });
            }
        }
    }



    /**
     * Builds three headers and their items; the list order fixes the child positions that
     * onChildClick and selectMapMode rely on.
     */
    private void prepareSlidingDrawListData() {
        logger.debug("prepareSlidingDrawListData");
        listDataHeader = new ArrayList<String>();

        listDataChild = new HashMap<String, List<MapMenuItem>>();

        // Adding data headers
        listDataHeader.add(getString(R.string.Map_Items));
        listDataHeader.add(getString(R.string.Layers));
        listDataHeader.add(getString(R.string.Options));

        // Add items for each data grouping
        List<MapMenuItem> mapItems = new ArrayList<MapMenuItem>();
        String[] mapModeTitles = {mapCtx.getString(R.string.Map_Next_Call), mapCtx.getString(R.string.Map_Contacts), mapCtx.getString(R.string.Map_Group)};
        logger.debug("prepareSlidingDrawListData - mapModeTitles: {}", mapModeTitles[0] + mapModeTitles[1] + mapModeTitles[2]);
        Integer[] mapModeImages = {R.drawable.map_nextcall_b, R.drawable.map_contacts, R.drawable.map_group};
        logger.debug("prepareSlidingDrawListData - mapModeImages: {}", mapModeImages[0] + mapModeImages[1] + mapModeImages[2]);
        // Ids 8, 7, 6 are what onChildClick switches on for next call, contacts and group, at
        // child positions 0, 1 and 2.
        Integer[] mapModeIds = {8, 7, 6};
        logger.debug("prepareSlidingDrawListData - mapModeIds: {}", mapModeIds[0] + mapModeIds[1] + mapModeIds[2]);
        for (int i = 0; i < mapModeTitles.length; i++) {
            MapMenuItem item = new MapMenuItem(mapModeImages[i], mapModeTitles[i], mapModeIds[i]);
            mapItems.add(item);
        }
        logger.debug("prepareSlidingDrawListData - mapItems: {}", mapItems.size());

        List<MapMenuItem> layerItems = new ArrayList<MapMenuItem>();
        String[] layerTitles = {mapCtx.getString(R.string.Streets_Layer), mapCtx.getString(R.string.Satellite_Layer), mapCtx.getString(R.string.Hybrid_Layer), mapCtx.getString(R.string.Physical_Layer)};
        Integer[] layerImages = {R.drawable.streets, R.drawable.satellite, R.drawable.hybrid, R.drawable.physical};
        // Ids follow the titles Streets, Satellite, Hybrid, Physical, so child position 1 carries
        // id 2 and selects SATELLITE.
        Integer[] layerIds = {0, 2, 1, 3};
        for (int i = 0; i < layerTitles.length; i++) {
            MapMenuItem item = new MapMenuItem(layerImages[i], layerTitles[i], layerIds[i]);
            layerItems.add(item);
        }

        List<MapMenuItem> optionItems = new ArrayList<MapMenuItem>();
        String[] optionTitles = {mapCtx.getString(R.string.Traffic_Option),mapCtx.getString(R.string.Buildings_Option),mapCtx.getString(R.string.Indoor_Option)};
        Integer[] optionIds = {10,11,12};
        Integer[] optionImages = {R.drawable.traffic, R.drawable.buildings, R.drawable.indoor};
        for (int i = 0; i < optionTitles.length; i++) {
            MapMenuItem item = new MapMenuItem(optionImages[i], optionTitles[i], optionIds[i]);
            // Traffic starts unchecked while Buildings and Indoor start checked.
            if (i > 0) {
                item.setSelected(true);
            }
            optionItems.add(item);
        }

        // Children are keyed by header text, so each header string must be distinct.
        listDataChild.put(listDataHeader.get(0), mapItems);// Header, Child data
        listDataChild.put(listDataHeader.get(1), layerItems);
        listDataChild.put(listDataHeader.get(2), optionItems);

        logger.debug("prepareSlidingDrawListData - end of method");
    }

    /**
     * Any failure while building the drawer list is logged and leaves mapItemsAdapter as it was.
     */
    private void addSlidingDrawerLists(RelativeLayout contentLayout) {
        try {
            mapItemsExpListView = (ExpandableListView) contentLayout.findViewById(R.id.mapItemsList);
            // Initialize the adapter and set it to expandable list
            mapItemsAdapter = new MapItemsViewAdapter(mapCtx, listDataHeader, listDataChild);
            mapItemsExpListView.setAdapter(mapItemsAdapter);
            mapItemsExpListView.setOnChildClickListener(menuItemClickListener);
            // The Map Items group starts expanded.
            mapItemsExpListView.expandGroup(0);


        } catch (Exception ex) {
            logger.error("Error adding map contacts/group list: ", ex);
        }
    }

    /**
     * Any name other than TERRAIN, SATELLITE or HYBRID, including ROADMAP, gives the normal map
     * type.
     */
    public void applyLayer(String layer) {
        switch (layer) {
            case "TERRAIN":
                mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                break;
            case "SATELLITE":
                mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                break;
            case "HYBRID":
                mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                break;
            default:
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
    }

    /**
     * Each option inverts the map's current flag; any name other than TRAFFIC or BUILDINGS toggles
     * indoor maps.
     */
    public void toggleOption(String option) {
        switch (option) {
            case "TRAFFIC":
                mMap.setTrafficEnabled(!mMap.isTrafficEnabled());
                break;
            case "BUILDINGS":
                mMap.setBuildingsEnabled(!mMap.isBuildingsEnabled());
                break;
            default:
                mMap.setIndoorEnabled(!mMap.isIndoorEnabled());
        }
    }

    /**
     * Marks the drawer entry for the field mapMode and stores that position as the saved one.
     */
    private void selectMapMode() {
        switch (mapMode)
        {
            case MAP_NEXT_CALL:
                mapItemsAdapter.setSelectedMapType(0);
                break;
            case MAP_CONTACTS:
                mapItemsAdapter.setSelectedMapType(1);
                break;
            case MAP_ONE_OR_NO_GROUP:
                mapItemsAdapter.setSelectedMapType(2);
                break;
            default: logger.debug("Unhandled map mode {}", mapMode);

        }
        savedSelectedMapModePosition = mapItemsAdapter.getSelectedMapType();
    }

    /**
     * Marks the warning as shown, then applies the chosen mode on OK (8 next call, 7 contacts,
     * anything else group) or restores the previous drawer selection on Cancel.
     */
    void displayMapContentChangeWarning(final int mapItemType, CharSequence message) {
        hasContentWarningDisplayed = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder
                .setCancelable(true)
                .setMessage(message)
                .setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // 8 = map next call, 7 = map contacts, otherwise map one group
                        if (mapItemType == 8) {
                            applyNextCallToMap();
                        } else if (mapItemType == 7) {
                            launchMapContactsDialog();
                        } else {
                            launchMapGroupDialog();
                        }
                    }
                })
                .setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        mapItemsAdapter.setSelectedMapType(savedSelectedMapModePosition);
                        dialog.cancel();
                        currentAlertDialog = null;
                    }
                }).setOnKeyListener(new DialogInterface.OnKeyListener() {
            // Key events in the dialog are passed to the main activity's device-trigger handler,
            // whose result decides whether the key is consumed.
            public boolean onKey(DialogInterface dialog,int keyCode,KeyEvent event) {
                return MainActivity.dispatchDeviceTriggerKeyEvent(event);
            }});

        AlertDialog dialog = builder.create();
        dialog.show();
        currentAlertDialog = dialog;
    }

    /**
     * Group next calls and the case with no next call map the selected group; a contact next call
     * maps that contact.
     */
    void applyNextCallToMap() {
        BeOnNextCall beOnNextCall = BeOnPersonality.getInstance().getNextCallContact();
        if (beOnNextCall == null || beOnNextCall.getCallType() == BeOnNextCall.CallType.CT_Group) {
            applyNextCallGroupToMap();
        } else {
            applyNextCallContactToMap(beOnNextCall);
        }
    }

    /**
     * Maps the selected group as the next-call content, clears hidden contacts, saves the group
     * list and sends MapContentChanged, which this fragment's receiver hands to the helper.
     */
    void applyNextCallGroupToMap() {
        List<BeOnGroup> newGroups = new ArrayList<BeOnGroup>();
        com.bridenia.rf.beonptt.core.common.types.BeOnGroup g = BeOnPersonality.getInstance().getSelectedGroup();
        newGroups.add(GroupConverter.convertBack(g));

        // Outside one-group mode this always reports a change, so the next-call group is always
        // applied.
        if (!changesToGroupSelection(newGroups)) {
            return;
        }
        saveMapMode(getActivity().getApplicationContext(), AbstractMapGenerator.MapMode.MAP_NEXT_CALL);
        savedSelectedMapModePosition = MAP_NEXT_CALL_POS;
        clearSavedHiddenContacts();
        mappedGroups.clear();
        mappedGroups.addAll(newGroups);
        // saveGroups also removes the saved contact list before writing the groups.
        saveGroups();
        MapEvent mapEvent = new MapEvent(MapEvent.MapContentType.CONTACTS_NEXT_CALL);
        List<Object> items = new ArrayList<Object>();
        items.addAll(mappedGroups);
        mapEvent.addItems(items);
        // The broadcast carries the mapped groups in a MapEvent under EventBundle and EventObject.
        Intent intent = new Intent("MapContentChanged");
        Bundle bundle = new Bundle();
        bundle.putSerializable("EventObject", mapEvent);
        intent.putExtra("EventBundle", bundle);
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).sendBroadcast(intent);
        groupAlert = null;
        currentAlertDialog = null;
    }

    /**
     * Maps the next-call contact alone, adding a contact built from its user id to the contact
     * manager when it is unknown, then saves and broadcasts it.
     */
    void applyNextCallContactToMap(BeOnNextCall beOnNextCall) {
        com.bridenia.rf.bbptt.common.contact.BeOnContact nextCallContact = new com.bridenia.rf.bbptt.common.contact.BeOnContact();
        BeOnUserId userId =  UserConverter.convertBack(beOnNextCall.getUserId());
        // The contact created above is replaced by the manager's lookup.
        nextCallContact = Core.contactManager().getContact(userId);
        if (nextCallContact == null)
        {
            com.bridenia.rf.beonptt.core.common.types.BeOnContact temp = ContactConverter.convert(beOnNextCall.getUserId());
            com.bridenia.rf.bbptt.common.contact.BeOnContact temp2 =  ContactConverter.convertBack(temp);
            nextCallContact = temp2;
            Core.contactManager().addContact(nextCallContact);
        }
        if (nextCallContact != null) {
            savedContacts.clear();
            // The saved contacts become exactly this one contact.
            savedContacts.add(ContactConverter.convert(nextCallContact));
            saveContacts();

            saveMapMode(getActivity().getApplicationContext(), AbstractMapGenerator.MapMode.MAP_NEXT_CALL);
            MapEvent mapEvent = new MapEvent(MapEvent.MapContentType.CONTACTS_NEXT_CALL);
            List<Object> items = new ArrayList<Object>();
            items.addAll(savedContacts);
            mapEvent.addItems(items);
            Intent intent = new Intent("MapContentChanged");
            Bundle bundle = new Bundle();
            bundle.putSerializable("EventObject", mapEvent);
            intent.putExtra("EventBundle", bundle);
            LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).sendBroadcast(intent);
            contactAlert = null;
            contactListView = null;
            currentAlertDialog = null;
        }
    }

    /**
     * Outside one-group mode any selection counts as a change; inside it the answer is false only
     * when both the new and mapped lists are empty, for example 0 and 0 gives false while 1 and 1
     * gives true.
     */
    private boolean changesToGroupSelection(List<BeOnGroup> newGroups) {
        if (mapMode != AbstractMapGenerator.MapMode.MAP_ONE_OR_NO_GROUP) {
            return true;
        }
        else {
            // Changed when the sizes differ or any group is selected
            if ((newGroups.size() != mappedGroups.size()) || newGroups.size() != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Updates the field and writes its name under mapListMode with commit, which writes
     * synchronously; the context argument is not used, mapCtx is.
     */
    public void saveMapMode(Context context, AbstractMapGenerator.MapMode mapMode) {
        this.mapMode = mapMode;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mapCtx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("mapListMode", this.mapMode.toString());
        editor.commit();
    }

    private void clearSavedHiddenContacts() {
        savedHiddenContacts.clear();
        saveHiddenContacts();
    }

    /**
     * Stores the hidden contacts' database ids as a JSON array, skipping any with -1; for example
     * ids 12, -1 and 40 are stored as [12,40].
     */
    void saveHiddenContacts()
    {
        JSONArray contactsArray = new JSONArray();
        for (BeOnContact contact : savedHiddenContacts)
        {
            if (contact.getDbId() != -1)
            {
                contactsArray.put(contact.getDbId());
            }
            else
            {
                logger.error("Contact {}'s dbid is -1", contact.getStrUserId());
            }
        }
        String contactsStr = contactsArray.toString();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mapCtx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("mapHiddenContactsList", contactsStr);
        editor.commit();
    }

    /**
     * Stores each saved contact's user id as a JSON string produced by Jackson, together with the
     * current map mode.
     */
    private void saveContacts() {
        JSONArray contactsArray = new JSONArray();
        for (BeOnContact contact : savedContacts)
        {
            if (contact.getPresence() == null) {
                logger.debug("saveContacts: contact has NULL presence!!! contact = {}", contact);
            }
            ObjectMapper objectMapper = new ObjectMapper();
            try {
                // A contact whose id cannot be serialized is left out of the list.
                contactsArray.put(objectMapper.writeValueAsString(contact.getUserId()));
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }

        }

        String contactsStr = contactsArray.toString();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mapCtx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("mapContactsList", contactsStr);
        editor.putString("mapListMode", mapMode.toString());
        editor.commit();
    }

    /**
     * Clears the saved contacts first, then stores the mapped group ids as a JSON array with the
     * current mode.
     */
    private void saveGroups() {
        removeContacts();
        JSONArray groupsArray = new JSONArray();
        for (BeOnGroup group : mappedGroups)
        {
            groupsArray.put(group.getGroupId());
        }
        String groupsStr = groupsArray.toString();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mapCtx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("mapGroupsList", groupsStr);
        editor.putString("mapListMode", mapMode.toString());
        editor.commit();
    }

    /**
     * Passing null to putString removes the key from the preferences.
     */
    private void removeContacts() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mapCtx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("mapContactsList", null);
        editor.commit();
    }

    /**
     * Shows a multi-choice list of contacts with the saved ones checked; OK maps and subscribes
     * the checked contacts, Cancel restores the drawer selection, and the neutral button clears
     * the checks without closing.
     */
    void launchMapContactsDialog() {
        isLaunchingContactListDialog = true;
        LayoutInflater inflater;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        inflater = (LayoutInflater) getActivity().getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogLayout = inflater.inflate(R.layout.list, null, false);
        builder.setView(dialogLayout);
        emptyTextView = (TextView) dialogLayout.findViewById(android.R.id.empty);
        emptyTextView.setVisibility(View.INVISIBLE);
        contactListView = (ListView) dialogLayout.findViewById(android.R.id.list);
        initContactsListView();
        // The title shows the count of checked positions and 0 as the maximum until the first item
        // click updates it.
        builder.setIcon(R.drawable.map_contacts);
        // Set the Title to the number of items selected, and the max number allowed
        builder.setTitle(String.format(getText(R.string.Select_Contacts_Map).toString(), contactListView.getCheckedItemPositions().size(), 0));
        builder.setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener()
        {
            // Builds the new selection from the checked positions, leaving out the device user,
            // and makes sure each checked contact has a waypoint before anything is saved.
            public void onClick(DialogInterface dialog, int id) {
                List<BeOnContact> newContacts = new ArrayList<BeOnContact>();
                if (contactListView != null) {
                    SparseBooleanArray checked = contactListView.getCheckedItemPositions();
                    if (checked == null) {
                        dialog.dismiss();
                        return;
                    }
                    int count = contactListView.getCount();
                    CheckedContactAdapter adapter = (CheckedContactAdapter) contactListView.getAdapter();
                    for (int i = 0; i < count; i++) {
                        if (checked.get(i)) {
                            BeOnContact c = adapter.getItem(i);
                            // The self contact is not mapped, but a waypoint may still be
                            // generated for it below.
                            if (c != null && !User.isMe(UserConverter.convertBack(c.getUserId()))) {
                                newContacts.add(c);
                            }
                            if (waypointProvider.getWaypoint(c) == null) {
                                waypointProvider.addWaypoint(waypointProvider.generateWaypoint(c));
                            }
                        }
                    }
                } else {
                    dialog.dismiss();
                    return;
                }

                // changesToContactSelection always returns true, so this path always continues.
                if (!changesToContactSelection(newContacts)) {
                    dialog.dismiss();
                    return;
                }
                saveMapMode(getActivity().getApplicationContext(), AbstractMapGenerator.MapMode.MAP_CONTACTS);
                savedSelectedMapModePosition = MAP_CONTACTS_POS;

                savedContacts.clear();
                savedContacts.addAll(newContacts);
                saveContacts();

                List<BeOnUserId> subscribedUsers = new ArrayList<BeOnUserId>();
                for (BeOnContact c : newContacts) {
                    BeOnUserId userId =  UserConverter.convertBack(c.getUserId());
                    // Each mapped contact is recorded as an extra subscription in the personality
                    // before one real-time request covers them all.
                    BeOnPersonality.getInstance().addSubscribedExtra(userId);
                    subscribedUsers.add(userId);
                }

                logger.debug("launchMapContactsDialog - newContacts: {}", newContacts);
                for (BeOnContact c : newContacts) {
                    mapMembers.put(c.getUserId(), c);
                }
                // The request passes the user ids with their count.
                RequestProxy.subscribeRealTimeForUserPresenceAndLocation(subscribedUsers.toArray(new BeOnUserId[subscribedUsers.size()]), subscribedUsers.size());

                // The search box and cancel icon are detached and the dialog fields reset so the
                // next dialog starts clean.
                if (searchContactsEditText != null) {
                    searchContactsEditText.addTextChangedListener(null);
                    searchContactsEditText = null;
                }

                if (cancelSearchView != null) {
                    cancelSearchView.setOnClickListener(null);
                    cancelSearchView = null;
                }

                dialog.dismiss();
                contactAlert = null;
                contactListView = null;
                contactSearchStr = null;
                currentAlertDialog = null;
            }
        });


        // Cancel reverts the drawer to the last applied mode and clears the same dialog fields as
        // OK.
        builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.cancel();
                mapItemsAdapter.setSelectedMapType(savedSelectedMapModePosition);
                contactAlert = null;
                contactListView = null;
                contactSearchStr = null;
                currentAlertDialog = null;
                if (searchContactsEditText != null) {
                    searchContactsEditText.addTextChangedListener(null);
                    searchContactsEditText = null;
                }

                if (cancelSearchView != null) {
                    cancelSearchView.setOnClickListener(null);
                    cancelSearchView = null;
                }
            }
        });


        // The empty listener here is replaced after show, so the neutral button does not close the
        // dialog.
        builder.setNeutralButton(R.string.Clear_All_Label, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {

            }
        });


        contactAlert = builder.create();
        // Key events are passed to the device-trigger handler when one exists, otherwise left
        // unconsumed.
        contactAlert.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Let the Main Activity Decide to stay open (true) or to
                // propagate the call (false)
                return MainActivity.deviceKeyTrigger != null ? MainActivity.deviceKeyTrigger
                        .dispatchKeyEvent(event) : false;
            }
        });

        contactAlert.show();
        currentAlertDialog = contactAlert;

        // getButton returns the button only after show, and a plain View click listener overrides
        // the dialog's own handling, so clearing keeps the dialog open.
        Button neutral = contactAlert.getButton(DialogInterface.BUTTON_NEUTRAL);
        neutral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // uncheck all items
                SparseBooleanArray checkedItems = contactListView.getCheckedItemPositions();
                // Unchecks every checked position and resets the title to zero selected with zero
                // as the maximum.
                Integer maxCount = 0;
                for (int i = 0; i < checkedItems.size(); i++) {
                    int position = checkedItems.keyAt(i);
                    // if the item is currently checked
                    if(checkedItems.valueAt(i)) {
                        // cast to proper class
                        BeOnContact data = (BeOnContact)contactListView.getItemAtPosition(position);
                        if (data != null) {
                            contactListView.setItemChecked(position, false);
                        }
                    }
                }
                contactAlert.setTitle(String.format(getString(R.string.Select_Contacts_Map), Integer.valueOf(0), maxCount));
            }
        });
    }

    /**
     * Shows a single-choice list of all groups; OK maps the chosen group, clears other markers and
     * subscriptions and reloads members in the background, and Cancel restores the drawer
     * selection.
     */
    void launchMapGroupDialog() {
        final CheckedGroupAdapter adapter = new CheckedGroupAdapter(getActivity().getApplicationContext(), R.layout.checkedgroupitem, R.id.groupName);

        final List<com.bridenia.rf.beonptt.core.common.types.BeOnGroup> groups = BeOnPersonality.getInstance().getAllGroups();
        for (com.bridenia.rf.beonptt.core.common.types.BeOnGroup group : groups)
        {
            adapter.add(group);
        }

        final ListView listView = new ListView(getActivity().getApplicationContext());
        listView.setAdapter(adapter);
        listView.setItemsCanFocus(false);
        // Single choice means at most one group is checked, so newGroups holds zero or one entry.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        int count = listView.getCount();
        BeOnNextCall beOnNextCall = BeOnPersonality.getInstance().getNextCallContact();
        for (int i = 0; i < count; i++)
        {
            com.bridenia.rf.beonptt.core.common.types.BeOnGroup group = adapter.getItem(i);
            // In next-call mode the selected group is pre-checked only when there is no next-call
            // contact; in other modes groups already mapped are checked.
            if (mapMode.equals(AbstractMapGenerator.MapMode.MAP_NEXT_CALL))
            {
                if (beOnNextCall == null) {
                    if (BeOnPersonality.getInstance().getSelectedGroup().equals(group)) {
                        listView.setItemChecked(i, true);
                    }
                }
            }
            else
            {
                if (mappedGroups.contains(group)) {
                    listView.setItemChecked(i, true);
                }
            }
        }
        adapter.notifyDataSetChanged();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setIcon(R.drawable.map_group);
        builder.setTitle(getString(R.string.Select_Group_Map));
        builder.setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                List<BeOnGroup> newGroups = new ArrayList<BeOnGroup>();
                if (listView == null) {
                    dialog.dismiss();
                    return;
                }
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                if (checked == null)
                {
                    dialog.dismiss();
                    return;
                }
                // Positions follow the groups list because the adapter was filled from it in the
                // same order.
                for (int i = 0; i < groups.size(); i++)
                {
                    if (checked.get(i)) {
                        newGroups.add(GroupConverter.convertBack(groups.get(i)));
                    }
                }

                if (!changesToGroupSelection(newGroups)) {
                    dialog.dismiss();
                    return;
                }
                saveMapMode(getActivity().getApplicationContext(), AbstractMapGenerator.MapMode.MAP_ONE_OR_NO_GROUP);
                savedSelectedMapModePosition = MAP_ONE_GROUP_POS;
                clearSavedHiddenContacts();
                mappedGroups.clear();
                mappedGroups.addAll(newGroups);
                saveGroups();


                // g stays null when nothing is checked and is then passed to the converter and
                // personality as is.
                BeOnGroup g = null;
                if (!newGroups.isEmpty()) {
                    g = newGroups.get(0);
                }

                // Clear every marker except the self marker
                Collection<BeOnWaypoint> currentWaypoints = waypointProvider.getWaypoints();
                ArrayList<BeOnWaypoint> removeThese = new ArrayList<BeOnWaypoint>();
                removeThese.addAll(currentWaypoints);
                for (BeOnWaypoint wp : removeThese) {
                    if (wp != null && wp.getContact() != null) {
                        if (!User.isMe(UserConverter.convertBack(wp.getContact().getUserId()))) {
                            removeFromMap(wp);
                        }
                    }
                }

                // The personality is left with only the chosen group as subscribed, which
                // reloadMap reads to build its request.
                BeOnPersonality.getInstance().clearSubscribed();
                BeOnPersonality.getInstance().addSubscribedGroup(GroupConverter.convert(g));

                // As in onResume, subscriptions are cleared synchronously before the background
                // reload.
                Core.subscriptionManager().clearSubscriptions();

                // Resubscribe to the group members in the background
                new AsyncTask() {
                    @Override
                    protected Object doInBackground(Object[] objects) {
                        reloadMap();
                        return null;
                    }
                }.execute();


                dialog.dismiss();
                groupAlert = null;
                currentAlertDialog = null;
            }
        });

        builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.cancel();
                mapItemsAdapter.setSelectedMapType(savedSelectedMapModePosition);
                groupAlert = null;
                currentAlertDialog = null;
            }
        });

        // The list is set on the dialog after it is created, in place of the builder's view.
        groupAlert = builder.create();
        groupAlert.setView(listView);
        groupAlert.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Let the Main Activity Decide to stay open (true) or to
                // propagate (false)
                return MainActivity.deviceKeyTrigger != null ? MainActivity.deviceKeyTrigger
                        .dispatchKeyEvent(event) : false;

            }
        });
        groupAlert.show();
        currentAlertDialog = groupAlert;
    }


    /**
     * Works out sort type and direction from the sort spinner and reorders the contacts list, then
     * shows the direction arrows and writes the sort label into the spinner's first child.
     */
    @Override
    public void onItemSelected( AdapterView<?> parent, View view, int pos, long id )
    {
        String toastStr = parent.getResources().getString(R.string.Sort_Displayname);
        // A user choice of the same type flips the direction, presence starts descending, and any
        // other new type starts ascending.
        if (!isLaunchingContactListDialog) {
            BeOnFilterSortType.ContactSortType prevType = sortType;
            toastStr = getSortTypeString(parent);
            // getSortTypeString also sets sortType, so prevType must be read before it.
            if (prevType == sortType) {
                // toggle ascending
                isAscending = !isAscending;
            } else if (sortType == BeOnFilterSortType.ContactSortType.CS_PRESENCE) {
                // if selected sort is presence StartWithMostAvailable is false
                isAscending = false;
            } else {
                // clear the flag when selecting different type
                isAscending = true;
            }
            if (sortType == BeOnFilterSortType.ContactSortType.CS_SELECTED) {
                sortBySelected();
            } else {
                reloadContactsList();
            }
        } else {
            // While the dialog is opening, the selected-first order is forced regardless of the
            // spinner.
            sortType = BeOnFilterSortType.ContactSortType.CS_SELECTED;
            isAscending = true;
            sortBySelected();
            toastStr = getSortTypeString();
        }

        // A descending order shows the ascending arrow and hides the descending one, and the
        // reverse for ascending.
        if (!isAscending) {
            if (searchAscView != null) {
                searchAscView.setVisibility(View.VISIBLE);
            }
            if (searchDescView != null) {
                searchDescView.setVisibility(View.GONE);
            }
        }
        else {
            if (searchAscView != null) {
                searchAscView.setVisibility(View.GONE);
            }
            if (searchDescView != null) {
                searchDescView.setVisibility(View.VISIBLE);
            }

        }
        toastStr = parent.getResources().getString(R.string.Sort_Label) + " " + toastStr;


        // The spinner's first child, when present, shows the combined label in black.
        View childView = parent.getChildAt(0);
        if (childView != null) {
            TextView tv = (TextView)childView;
            tv.setText(toastStr);
            tv.setTextColor(parent.getResources().getColor(R.color.black));
        }
        isLaunchingContactListDialog = false;
    }

    @Override
    public void onNothingSelected( AdapterView<?> parent )
    {

    }

    /**
     * Matches the spinner's selected text against each sort label and sets sortType; unmatched
     * text selects CS_SELECTED.
     */
    private String getSortTypeString(AdapterView<?> parent) {
        String str = parent.getResources().getString(R.string.Sort_Displayname);
        String selected = parent.getSelectedItem().toString();
        if (selected.equals(parent.getResources().getString(R.string.Sort_Displayname)))
        {
            sortType = BeOnFilterSortType.ContactSortType.CS_DISPLAYNAME;
        }
        else if (selected.equals(parent.getResources().getString(R.string.Sort_Firstname)))
        {
            sortType = BeOnFilterSortType.ContactSortType.CS_FIRSTNAME;
            str = parent.getResources().getString(R.string.Sort_Firstname);
        }
        else if (selected.equals(parent.getResources().getString(R.string.Sort_Lastname)))
        {
            sortType = BeOnFilterSortType.ContactSortType.CS_LASTNAME;
            str = parent.getResources().getString(R.string.Sort_Lastname);
        }
        else if (selected.equals(parent.getResources().getString(R.string.Sort_Id)))
        {
            sortType = BeOnFilterSortType.ContactSortType.CS_ID;
            str = parent.getResources().getString(R.string.Sort_Id);
        }
        else if (selected.equals(parent.getResources().getString(R.string.Sort_Presence)))
        {
            sortType = BeOnFilterSortType.ContactSortType.CS_PRESENCE;
            str = parent.getResources().getString(R.string.Sort_Presence);
        } else {
            sortType = BeOnFilterSortType.ContactSortType.CS_SELECTED;
            str = parent.getResources().getString(R.string.Sort_Selected);
        }
        return str;
    }

    /**
     * Maps the current sortType back to its label; display name is the default.
     */
    private String getSortTypeString() {
        String str = getResources().getString(R.string.Sort_Displayname);
        switch (sortType) {
            case CS_DISPLAYNAME:
                break;
            case CS_FIRSTNAME:
                str = getResources().getString(R.string.Sort_Firstname);
                break;
            case CS_LASTNAME:
                str = getResources().getString(R.string.Sort_Lastname);
                break;
            case CS_ID:
                str = getResources().getString(R.string.Sort_Id);
                break;
            case CS_PRESENCE:
                str = getResources().getString(R.string.Sort_Presence);
                break;
            case CS_SELECTED:
                str = getResources().getString(R.string.Sort_Selected);
                break;
        }
        return str;
    }

    /**
     * Runs only while the contacts dialog and its list exist; it unchecks each checked item and
     * then empties the adapter.
     */
    private void reloadContactsList(){
        if (contactAlert != null && contactListView != null) {
            CheckedContactAdapter adapter = (CheckedContactAdapter) contactListView.getAdapter();
            SparseBooleanArray checked = contactListView.getCheckedItemPositions();
            List<BeOnContact> selectedList = new ArrayList<BeOnContact>();
            int count = contactListView.getCount();
                for (int i = 0; i < count; i++)
                {
                    if (checked.get(i)) {
                        selectedList.add((BeOnContact) adapter.getItem(i));
                        contactListView.setItemChecked(i, false);
                    }
                }
                adapter.clear();
        }
    }

    /**
     * Moves the checked contacts to the top (ascending) or bottom (descending), keeping their
     * order, then checks them again at their new positions.
     */
    private void sortBySelected() {
        List<BeOnContact> selectedList = new ArrayList<BeOnContact>();
        SparseBooleanArray checked = contactListView.getCheckedItemPositions();
        int count = contactListView.getCount();
        CheckedContactAdapter adapter = (CheckedContactAdapter) contactListView.getAdapter();
        for (int i = 0; i < count; i++)
        {
            if (checked.get(i)) {
                selectedList.add((BeOnContact) adapter.getItem(i));
                contactListView.setItemChecked(i, false);
            }
        }
        // Checks are cleared first because positions shift as items move; for example with A, B,
        // C, D and B and D checked, ascending gives B, D, A, C with positions 0 and 1 checked.
        count = selectedList.size();
        if (count > 0) {
            if (isAscending) {
                for (int i = (count - 1); i >= 0; i--){
                    BeOnContact contact = selectedList.get(i);
                    adapter.remove(contact);
                    adapter.insert(contact,0);
                }
                for (int i = 0; i < count; i++){
                    contactListView.setItemChecked(i, true);
                }
            } else {
                // Descending appends each checked contact in order; for the same example the
                // result is A, C, B, D with positions 3 and 2 checked.
                for (int i = 0; i < count; i++) {
                    BeOnContact contact = selectedList.get(i);
                    adapter.remove(contact);
                    adapter.add(contact);
                }
                int startIndex = (contactListView.getCount() - 1);
                for (int j=0; j < count; j++) {
                    contactListView.setItemChecked(startIndex-j, true);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills a multi-choice list with all contacts, checks the saved ones, and on each click counts
     * the checks and enforces the subscription limit.
     */
    private void initContactsListView() {
        final CheckedContactAdapter adapter = new CheckedContactAdapter(getActivity().getApplicationContext(), R.layout.checkedcontactitem, R.id.contactFName);
        contactListView.setAdapter(adapter);
        contactListView.setItemsCanFocus(false);
        contactListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        List<BeOnContact>  savedContacts = AbstractMapGenerator.loadSavedContacts(getActivity().getApplicationContext());
        initContactsListViewCheckedItems(savedContacts);

        contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Get number of selected items
                // Get the max number that can be selected
                // Set the title
                boolean checked = contactListView.isItemChecked(position);
                int selectedCount = 0;
                int count = contactListView.getCount();
                for (int i = 0; i < count; i++)
                {
                    if (contactListView.isItemChecked(i))
                    {
                        selectedCount++;
                    }
                }
                // The limit comes from the subscription manager; for example with a maximum of 10,
                // checking an 11th contact unchecks it again and the title shows 10 of 10.
                int maxSelect = Core.subscriptionManager().getMaxNumberOfSubscriptions();
                if (selectedCount > maxSelect && checked == true)
                {
                    // Uncheck the clicked item
                    contactListView.setItemChecked(position, false);
                    selectedCount--;
                }
                contactAlert.setTitle(String.format(getString(R.string.Select_Contacts_Map), Integer.valueOf(selectedCount), maxSelect));
            }
        });
    }

    /**
     * Adds every contact except the registered user, checks those found in the saved list by
     * equals, and shows the empty text when nothing was added.
     */
    private void initContactsListViewCheckedItems(List<BeOnContact>  savedContacts) {
        CheckedContactAdapter adapter = (CheckedContactAdapter) contactListView.getAdapter();
        com.bridenia.rf.bbptt.common.contact.BeOnContact[] tempList = Core.contactManager().getAllContacts();

        if (adapter != null) {
            for (com.bridenia.rf.bbptt.common.contact.BeOnContact temp : tempList) {
                if (!temp.getUserId().equals(EndUserSession.registeredUser())) {
                    com.bridenia.rf.beonptt.core.common.types.BeOnContact temp2 =  ContactConverter.convert(temp);
                    adapter.add(temp2);
                }
            }

            int count = contactListView.getCount();
            if (savedContacts != null && !savedContacts.isEmpty()) {
                for (int i = 0; i < count; i++) {
                    if (savedContacts.contains(adapter.getItem(i))) {
                        contactListView.setItemChecked(i, true);
                    }
                }
            }
            adapter.notifyDataSetChanged();
            if (count > 0) {
                emptyTextView.setVisibility(View.INVISIBLE);
            } else {
                emptyTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Always true, so the contacts dialog's OK always applies the selection.
     */
    private boolean changesToContactSelection(List<BeOnContact> newContacts) {
        return true;
    }


    /**
     * An empty search clears contactSearchStr and hides the cancel icon; any text stores it and
     * shows the icon; the list is reloaded either way.
     */
    protected TextWatcher searchContentChangeListener = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            if (s.length() == 0) {
                contactSearchStr = null;
                if ((cancelSearchView != null) && (cancelSearchView.getVisibility() == View.VISIBLE)) {
                    cancelSearchView.setVisibility(View.GONE);
                }
            }
            else {
                if ((cancelSearchView != null) && (cancelSearchView.getVisibility() == View.GONE)) {
                    cancelSearchView.setVisibility(View.VISIBLE);
                }
                contactSearchStr = s.toString();
            }
            reloadContactsList();
        }
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Emptying the text field also fires afterTextChanged, which clears the search string and
     * reloads the list; exceptions are only logged.
     */
    protected View.OnClickListener cancelSearchClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            try {
                searchContactsEditText.setText("");
                contactSearchStr = null;
            }
            catch (Exception e) {
                logger.error("Exception Clearing contacts search contents; Exception: {}", e);
            }
        }
    };
}
