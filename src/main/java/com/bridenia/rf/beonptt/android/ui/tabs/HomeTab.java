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
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.lib.converters.ContactConverter;
import app.lib.converters.GroupConverter;
import app.lib.converters.LocationConverter;
import app.lib.converters.ProfileConverter;
import app.lib.converters.UserConverter;
import app.lib.device.PhoneState;
import app.lib.requests.RequestProxy;
import app.lib.settings.AppProperties;
import app.lib.settings.Property;
import app.lib.settings.ScanListSettings;
import app.lib.settings.Value;
import app.lib.user.EndUserSession;
import app.lib.user.FeatureEnabled;
import app.services.ResponseBroadcaster;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Granularity;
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
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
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
import com.bridenia.rf.bbptt.core.BeOnProfile;
import com.bridenia.rf.bbptt.core.BeOnUserId;
import com.bridenia.rf.bbptt.core.BeOnUserPresenceLocation;
import com.bridenia.rf.bbptt.core.IBbPttCore;
import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.MainActivity;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.helper.BaseContextHelper;
import com.bridenia.rf.beonptt.android.ui.helper.EventContextHelper;
import com.bridenia.rf.beonptt.android.ui.helper.MapActivityHelper;
import com.bridenia.rf.beonptt.android.ui.helper.MenuItemHelper;
import com.bridenia.rf.beonptt.android.ui.helper.PresenceDisplayHelper;
import com.bridenia.rf.beonptt.android.ui.map.AbstractMapGenerator;
import com.bridenia.rf.beonptt.android.ui.map.BeOnGroupWaypoint;
import com.bridenia.rf.beonptt.android.ui.map.BeOnMarker;
import com.bridenia.rf.beonptt.android.ui.map.BeOnWaypoint;
import com.bridenia.rf.beonptt.android.ui.map.MapItemsViewAdapter;
import com.bridenia.rf.beonptt.android.ui.map.MapMenuItem;
import com.bridenia.rf.beonptt.android.ui.map.WaypointProvider;
import com.bridenia.rf.beonptt.android.ui.subforms.GroupMemberAdapter;
import com.bridenia.rf.beonptt.core.common.events.MapEvent;
import com.bridenia.rf.beonptt.core.common.types.BeOnContact;
import com.bridenia.rf.beonptt.core.common.types.BeOnFilterSortType;
import com.bridenia.rf.beonptt.core.common.types.BeOnGroupMember;
import com.bridenia.rf.beonptt.core.common.types.BeOnNextCall;
import com.bridenia.rf.beonptt.core.common.types.BeOnPersonality;
import com.bridenia.rf.beonptt.core.common.types.BeOnPresenceState;
import com.bridenia.rf.beonptt.core.common.util.BeOnUtilities;
import com.bridenia.rf.beonptt.core.common.util.StringUtils;
import com.bridenia.rf.beonptt.core.common.util.StringFormatter;
import com.bridenia.rf.lips.transferobject.client.UserId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;

/**
 * Besides map-ready and marker clicks, the tab also takes Play Services connection callbacks,
 * location updates and spinner selections (the contacts dialog's sort control). Much of its state
 * is static, so a new instance picks up markers, lists and flags left by an earlier one.
 */
public class HomeTab extends BaseFragmentTab implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
	LocationListener,
        AdapterView.OnItemSelectedListener,  GoogleMap.OnMarkerClickListener {
	
	/**
	 * Request code passed to requestPermissions in checkLocationPermission and matched again in
	 * onRequestPermissionsResult, so the two must stay equal.
	 */
	public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;	
	/**
	 * The drawer buttons are looked up by addCustomControls once the map is ready and stay null
	 * before that. They are static so that static methods such as updateUnMappedUsers and
	 * changeSelectedControl can enable, hide or fade them.
	 */
	protected static ImageView ivNotMappedMembers = null;
	protected static ImageView ivMappedMembers = null;
	protected static ImageView ivZoomToMe = null;
	protected static ImageView ivZoomToGroup = null;
	protected static ImageView ivNoZoom = null;		
	/**
	 * Null until onMapReady stores it. removeMarker, updateMarker and startBroadcasting check for
	 * null, but setZoomLevel, adjustCenterAndZoom, applyLayer and toggleOption use it directly and
	 * so must only run after the map is ready.
	 */
	static GoogleMap mMap;
	
	/**
	 * Created once in initiliazeMapDisplay, and only when mapping is enabled. Nearly every
	 * broadcast handler checks it for null and does nothing without it, so with mapping off those
	 * events are ignored.
	 */
	private MapActivityHelper mapActivityHelper; 
	
	/**
	 * References to the open group and contacts dialogs. contactListView is only set while the
	 * contacts dialog is open, and reloadContactsList returns early when either reference is null.
	 */
	protected AlertDialog groupAlert;
	protected AlertDialog contactAlert;
	protected ListView contactListView; 
	
	/**
	 * Cache of decoded presence bitmaps keyed by drawable resource id. getPresenceBitmap fills it
	 * lazily, and nothing in this class removes entries.
	 */
	private static HashMap<Integer, Bitmap> presBitmapHash = new HashMap<Integer, Bitmap>();
	/**
	 * Application context set in onCreate. Static methods use it for resources, display density
	 * and shared preferences, so any static call that reaches it before onCreate would fail.
	 */
	public static Context mapCtx;
	
	
	
	/**
	 * Chooses how refocusMap re-centres the camera after waypoints load. ZOOM_TO_NOTHING makes
	 * centerOnWaypoints return at once and stops startBroadcasting from panning to an off-screen
	 * talker.
	 */
	public enum ZoomToView {
        ZOOM_TO_ME,
        ZOOM_TO_MARKERS,
        ZOOM_TO_NOTHING,
        ZOOM_TO_ENTIRE_MAP
    }
	
	/**
	 * Action of the local broadcast handled by brMapIconUpdate. Its CALL_STATE extra carries one
	 * of the three CALL_STATE_* values below.
	 */
	public static final String MAP_ICON_UPDATE = "MapIconUpdate";
	public static final String CALL_STATE = "CALL_STATE";
	public static final String CALL_STATE_RINGING = "CALL_STATE_RINGING";
	public static final String CALL_STATE_OFFHOOK = "CALL_STATE_OFFHOOK";
	public static final String CALL_STATE_IDLE = "CALL_STATE_IDLE";
	/**
	 * Registration flags checked by onDestroy so that only receiver sets actually registered are
	 * unregistered. They are static, so they describe the last instance that registered.
	 */
	private static boolean brMapIconUpdated = false;	
	/**
	 * Markers keyed by waypoint id. addMarker puts here and removes any marker it replaces,
	 * removeMarker deletes the entry, and getNearbyWaypoints scans all entries for click
	 * hit-testing.
	 */
	static ConcurrentHashMap<String, BeOnMarker> markerMap = new ConcurrentHashMap<String, BeOnMarker>();
	/**
	 * Marker-to-id lookups used by onMarkerClick, which tries the icon map first and falls back to
	 * the text map.
	 */
	public static HashMap<Marker, String> iconMarkerToContact = new HashMap<Marker, String>();
	public static HashMap<Marker, String> textMarkerToContact = new HashMap<Marker, String>();
	/**
	 * Overlay markers that flash on top of the current talker. generatePttMarkers creates them
	 * hidden at 0,0; startBroadcasting moves one onto the talker's marker and blinks it, and
	 * stopBlinking hides both.
	 */
	static Marker pttMarker;
    static Marker pttEmMarker;
	/**
	 * Contacts that should currently be on the map, keyed by user id. It is filled from the next
	 * call, the saved contacts or presence events, and passed to the helper on most map events.
	 * Putting an existing id replaces its contact.
	 */
	private static HashMap<UserId, BeOnContact> mapMembers = new HashMap<UserId, BeOnContact>();
	
	/**
	 * Shared-preferences key of the busy flag read by currentBusyCallState. While it is true, the
	 * own marker gets the busy icon.
	 */
	public static final String IS_CALL_BUSY = "isCallBusy";
	/**
	 * Last presence given to updatePresence. myInfo reads it to choose the own marker's icon.
	 */
	public static BeOnPresenceState myPres;
    
	/**
	 * The user's own marker. onLocationChanged removes and re-adds it on every accepted location,
	 * so it stays null until the first one arrives.
	 */
	static BeOnMarker myMarker = null;
	private static boolean brHomeTabReceiversRegistered = false;
	private static boolean brHomeTabMapReceiversRegistered = false;
	/**
	 * Replaced at the end of every enabled initiliazeMapDisplay call. Static helpers such as
	 * addWaypoint, removeFromMap and zoomToShowAllMarkers dereference it without a null check.
	 */
	public static WaypointProvider waypointProvider;
	/**
	 * Last location with non-zero coordinates received while registered. The icon refreshes in
	 * updatePresence and brMapIconUpdate rebuild the own waypoint from it.
	 */
	static Location mLastKnownLocation;
	/**
	 * Static so that smartLocationSettingsChange can reconnect it. onDestroy disconnects it and
	 * sets it back to null, and onRequestPermissionsResult only builds a new one while it is null.
	 */
	static GoogleApiClient mGoogleApiClient = null;
	
    /**
     * Built in onConnected, and only when fine-location permission is granted.
     * requestLocationUpdate passes it to the fused client.
     */
    LocationRequest mLocationRequest;
    
    /**
     * Created in buildGoogleApiClient. onDestroy removes location updates only when this field and
     * the callback are both set.
     */
    private FusedLocationProviderClient mFusedLocationClient;
    
    /**
     * Forwards the last location of each delivered batch to onLocationChanged.
     */
    private LocationCallback mLocationCallback;
    
	/**
	 * Groups chosen for the map. saveGroups persists their ids, and the title builders use the
	 * first group's name.
	 */
	static protected List<BeOnGroup> mappedGroups = new ArrayList<BeOnGroup>();
	/**
	 * Contacts shown on the map. updateMappedUsers rebuilds it from the provider after each load,
	 * and the contacts and next-call flows replace it. showZoomGroupButton compares its size with
	 * the hidden list.
	 */
	protected static List<BeOnContact> savedContacts = new ArrayList<BeOnContact>();
    protected List<MapMenuItem> mapItemsList;
	/**
	 * Contacts without a mapped position, rebuilt by updateUnMappedUsers, or unticked by the user
	 * in the mapped-members dialog. saveHiddenContacts persists their database ids.
	 */
	protected static List<BeOnContact> savedHiddenContacts = new ArrayList<BeOnContact>();
	
	/**
	 * Contacts pre-ticked when the contacts dialog opens. Its OK button replaces them with the new
	 * selection.
	 */
	protected static List<BeOnContact> checkedContacts = new ArrayList<BeOnContact>();
	/**
	 * Empty user id. displayOnlyMe looks up the user's own id, and when no waypoint has it,
	 * falls back to the first marker.
	 */
	protected static final String currentUserStr = "";
	
	/**
	 * Value returned by the helper's processCallStarted. processCallEnded hands it back to the
	 * helper once and then resets it.
	 */
	private boolean removeCurrentCall = false;
	private static final Logger logger = Logger.getLogger("HomeTab");
	/**
	 * Last dialog shown by this tab. Each dialog's OK and Cancel paths set it back to null.
	 */
	protected AlertDialog currentAlertDialog = null;
	// Zoom State
	protected static boolean isStreetView = false;
	/**
	 * Starts at ZOOM_TO_ME, so the first refocusMap centres on the user. The drawer's zoom buttons
	 * change it through changeZoomTo.
	 */
	protected static ZoomToView zoomToWhat = ZoomToView.ZOOM_TO_ME;
	/**
	 * Last zoom requested through setMapZoomLevel or setMapCenterAndZoom. setMapZoomLevel skips
	 * the camera call when the new level equals it.
	 */
	protected static int zoomLevel = 15;
	protected static final int DEFAULT_ZOOM = 15;
	/**
	 * Zoom used whenever the camera centres on a single waypoint: the user, the first marker, or
	 * the only waypoint in zoomToShowAllMarkers.
	 */
	protected static int myselfZoomLevel = 15;
	/**
	 * Mirrors the "mapListMode" preference. saveMapMode updates both, and selectMapMode and the
	 * dialogs read it to decide what is pre-selected.
	 */
	protected static AbstractMapGenerator.MapMode mapMode = AbstractMapGenerator.MapMode.MAP_NEXT_CALL;
	/**
	 * Set true in onPause and false in onResume, so it is true only while this tab is not in the
	 * foreground.
	 */
	public static boolean shouldReloadMapFromGroupTab = false;
	
	/**
	 * Once any content-change warning has been shown, picking the already-committed mode again
	 * skips the warning and acts at once (see menuItemClickListener).
	 */
	public boolean hasContentWarningDisplayed = false; 

	/**
	 * Kept so that onStop can cancel the last started tasks. Each call to loadMap or reloadMap
	 * replaces the reference.
	 */
	public static AsyncTask drawMap;
	public static AsyncTask reloadMap;
	
	
	
	protected static final int MYSELF_ZOOM_LEVEL = 15;
	
	/**
	 * Alpha values passed to setAlpha. blinkMarker toggles between them on the overlay markers,
	 * and changeSelectedControl uses them on the zoom-to-me button.
	 */
	protected static final int ALPHA_ANIMATION_HIDE = 0;
	protected static final int ALPHA_ANIMATION_SHOW = 255;
    // Menu Items
    private static final int STREET_LAYER = 0;
    /**
     * Layer ids are matched by the drawer's click switch. The layer list is built in the order
     * streets, satellite, hybrid, physical with ids 0, 2, 1, 3, so the item's id, not its list
     * position, picks the map type: tapping the second row (satellite, id 2) reaches the
     * SATELLITE_LAYER case.
     */
    private static final int HYBRID_LAYER = 1;
    private static final int SATELLITE_LAYER = 2;
    private static final int PHYSICAL_LAYER = 3;

    /**
     * Adapter of the drawer's expandable list. It holds the selected map-mode and layer positions
     * that selectMapMode and the dialogs change.
     */
    MapItemsViewAdapter mapItemsAdapter;
    /**
     * Maps each header string to its child items. Lookups go through
     * listDataHeader.get(groupPosition), so both must be filled together by
     * prepareSlidingDrawListData.
     */
    HashMap<String, List<MapMenuItem>> listDataChild;
    /**
     * Headers in display order: map items, layers, options. Group positions in the click listener
     * index into this list.
     */
    List<String> listDataHeader;

    /**
     * Option ids 10 to 12 stay clear of layer ids 0 to 3 and map-mode ids 6 to 8, so one switch on
     * the item id can tell all drawer items apart.
     */
    private static final int TRAFFIC_OPTION = 10;
    private static final int BUILDINGS_OPTION = 11;
    private static final int INDOOR_OPTION = 12;

    /**
     * Sort state of the contacts dialog's spinner. onItemSelected flips isAscending when the same
     * sort type is picked twice.
     */
    private BeOnFilterSortType.ContactSortType sortType = BeOnFilterSortType.ContactSortType.CS_DISPLAYNAME;
    private boolean isAscending = true;
    /**
     * Set when the contacts dialog opens. The spinner's first onItemSelected then applies the
     * default sort (selected contacts first, ascending) instead of reading the spinner, and clears
     * the flag.
     */
    private boolean isLaunchingContactListDialog = false;

    /**
     * Positions of the three map modes inside the drawer's first group. They follow the order in
     * which prepareSlidingDrawListData adds the mode items.
     */
    protected static final int MAP_NEXT_CALL_POS = 0;
    protected static final int MAP_CONTACTS_POS = 1;
    protected static final int MAP_ONE_GROUP_POS = 2;
    /**
     * Position of the committed map mode. Cancel buttons restore the adapter's highlight to it,
     * and only a confirmed dialog updates it.
     */
    protected int savedSelectedMapModePosition;

	// Sliding menu
	protected static SlidingDrawer slidingDrawer;
	
    /**
     * Current search text of the contacts dialog. The text watcher resets it to null when the box
     * becomes empty.
     */
    private String contactSearchStr = null;
    private EditText searchContactsEditText = null;
    private ImageView cancelSearchView = null;
    private TextView emptyTextView = null;
    private ImageView searchAscView = null;
    private ImageView searchDescView = null;
    
	
	/**
	 * Waypoint of the user currently talking, set by startBroadcasting. addMarker and updateMarker
	 * move the visible overlay marker when this waypoint's marker moves.
	 */
	private static BeOnWaypoint talkerWaypoint = null;
	
	
	/**
	 * Non-null only while an overlay marker is blinking. setZoomLevel and adjustCenterAndZoom
	 * check it to avoid changing zoom during a call.
	 */
	private static Runnable blinkRunnable = null;
    /**
     * Hit radius in density-independent pixels for getNearbyWaypoints. With density 2.0 it becomes
     * 50 screen pixels in each direction.
     */
    private static final int THRESHOLD = 25;
    /**
     * Created when the class is first loaded, so it posts to the looper of the thread that loaded
     * it. Blink steps run there every 500 ms.
     */
    static final Handler blinkHandler = new Handler();
	/**
	 * Last centre handed to adjustCenterAndZoom by setMapCenterAndZoom.
	 */
	protected static double centerLatitude;
	protected static double centerLongitude;
	/**
	 * Camera saved when a broadcast starts and restored when it stops. changeMapBounds clears it,
	 * so a broadcast that had to pan to the talker leaves the camera on the talker afterwards.
	 */
	private static CameraPosition cameraPosition = null;
	/**
	 * Last bounds update. It is static so that the onMapLoaded callback in changeMapBounds can
	 * replay it once the map has a size.
	 */
	static CameraUpdate cu;
	/**
	 * Zoom level used by zoomToEntireMap.
	 */
	public static final int MIN_ZOOM_LEVEL = 1;
	
	/**
	 * Order matters: mapCtx and the map display (helper, provider, async map request) are set up
	 * before receivers are registered and before loadMap runs, because the handlers and loadMap
	 * use the helper and the provider.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_maptab);	
		mapCtx = getApplicationContext();
		// updatePresence does nothing unless the session is registered. No own marker exists yet,
		// so at this point only the stored presence changes.
		updatePresence(EndUserSession.getPresence());
		
		// Returns false when mapping is disabled. The rest of onCreate still runs in that case,
		// with a null helper and provider.
		initiliazeMapDisplay();
		// The flag is static, so map-specific receivers are registered only if no earlier instance
		// left them registered. onDestroy clears the flag when it unregisters them.
		if (!brHomeTabMapReceiversRegistered){
    		registerForMapSpecificEvents();
    	}
		registerForEvents();
		registerMapIconUpdateRecievers();
		
		
		// Contact add, modify and delete events are registered on every create and unregistered in
		// onDestroy without a flag.
		IntentFilter filter = new IntentFilter();
        filter.addAction("AddContactEvent");
        filter.addAction("ModifyContactEvent");
        filter.addAction("DeleteContactEvent");
		
        LocalBroadcastManager.getInstance(this.getBaseContext()).registerReceiver(brContactAddedOrModifiedOrDeleted, 
        		filter);
			
		// Subscription-list and sync-finished events share one receiver, which dispatches on the
		// action string.
		IntentFilter updateSubscriptionListFilter = new IntentFilter();
		updateSubscriptionListFilter.addAction("contactSubListRecieved");
	    updateSubscriptionListFilter.addAction("groupSubListReceived");
		updateSubscriptionListFilter.addAction("vnicOrSyncFinished");
        LocalBroadcastManager.getInstance(this.getBaseContext()).registerReceiver(brUpdateSubList, 
        		updateSubscriptionListFilter);
		
		mapCtx = getApplicationContext();
		// Starts the async clear and resubscribe. onPostExecute later marks the home tab as
		// created for ResponseBroadcaster.
		loadMap();
		
        
		// myMarker is static and can survive from an earlier instance. If a call is marked busy,
		// the call state is re-read and the marker gets the busy icon.
		if (currentBusyCallState(HomeTab.this) && myMarker != null){
        	PhoneState.callStateUpdateOnBeOnLaunch(HomeTab.this);
        	myMarker.updateIcon(R.drawable.pres_busy_border_red, "");
        }
		
	}
	
	/**
	 * Reads the busy flag from default shared preferences, treating a missing key as not busy.
	 */
	public boolean currentBusyCallState(Context context){
		
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		return sharedPref.getBoolean(HomeTab.IS_CALL_BUSY, false);
    }
	
	/**
	 * Registers brMapIconUpdate and records it so onDestroy knows to unregister it.
	 */
	private void registerMapIconUpdateRecievers()
    {
    	LocalBroadcastManager.getInstance(this.getBaseContext()).
    		registerReceiver(brMapIconUpdate, new IntentFilter(MAP_ICON_UPDATE));
    	logger.debug("HomeTab - registerMapIconUpdateRecievers");
    	brMapIconUpdated = true;
    	
    }
    
	/**
	 * LocalBroadcastManager throws IllegalArgumentException for a receiver that is not registered.
	 * That case is only logged, and the flag is reset either way.
	 */
	private void unregisterMapIconUpdateReceivers()
    {
    	try 
    	{	    	
	    	LocalBroadcastManager.getInstance(this.getBaseContext()).unregisterReceiver(brMapIconUpdate);
	    	logger.debug("HomeTab - unregisterMapIconUpdateReceivers");
    	}
    	catch(IllegalArgumentException e)
    	{
    		logger.debug(e.toString());
     	}
    	brMapIconUpdated = false;
    }
    
	/**
	 * Updates the own marker when the phone's call state changes. A missing CALL_STATE extra makes
	 * the String switch throw NullPointerException, and that is caught and logged like any other
	 * failure.
	 */
	private BroadcastReceiver brMapIconUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
			
        	try {
	        	// Ringing and off-hook both show the busy border. Idle rebuilds the normal icon
	        	// from the last location, or falls back to the plain available icon.
	        	switch (intent.getStringExtra(CALL_STATE)) {
			    	case CALL_STATE_RINGING:
			    		myMarker.updateIcon(R.drawable.pres_busy_border_red, "");
			    		break;
					case CALL_STATE_OFFHOOK:
						myMarker.updateIcon(R.drawable.pres_busy_border_red, "");
						break;
					
			    	case CALL_STATE_IDLE:

						// Without a stored location, the own waypoint cannot be rebuilt, so the
						// label is cleared as well.
						if (mLastKnownLocation != null && myMarker != null){
							BeOnWaypoint wp = myInfo ( myLoc(mLastKnownLocation) );
		    				myMarker.updateIcon(wp.getIconId(), wp.getLabel());
		    			}
		    			else{
		    				myMarker.updateIcon(R.drawable.pres_available, "");
		    			}
			    		
			            break;
			    }
        	}catch(Exception e){
    			logger.error("Something went wrong while writing to beonappinfo.txt: {} ",e);
    		}
        }
    };
    
    /**
     * Group, profile and personality updates all go through processNextCallGroupEvent(Intent),
     * which reads the same extras from each.
     */
    private BroadcastReceiver brNextCallGroupUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            processNextCallGroupEvent(intent);
        }
    };
    
    private BroadcastReceiver brNextCallProfileUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            processNextCallGroupEvent(intent);
        }
    };
    
    private BroadcastReceiver brNextCallPersonalityUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            processNextCallGroupEvent(intent);
        }
    };
    
    /**
     * A contact chosen as next call. With mapping off, the label is set directly from the intent.
     */
    private BroadcastReceiver brNextCallContact = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            processNextCallContactEvent(intent);
        }
    };
    
    private BroadcastReceiver brGroupMembersUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            processGroupMembersUpdate(intent);
        }
    };
    
    private BroadcastReceiver brGroupMemberRemoved = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            processGroupMemberRemoved(intent);
        }
    };
    
    /**
     * Any subscription failure only shows a toast; the map is left as it is.
     */
    private BroadcastReceiver brSubscriptionFailed = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            processSubscriptionFailed(intent);
        }
    };
    
    private BroadcastReceiver brGetGroupMembersFailure = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            processGroupMembersFailure(intent);
        }
    };
    
    private BroadcastReceiver brUpdateContactPres = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            processContactPresEvent(intent);
        }
    };
    
    /**
     * Dispatches on the action. Contact and group list arrivals refresh mapMembers or the target
     * group, and a finished sync resubscribes the current map content.
     */
    private BroadcastReceiver brUpdateSubList = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("contactSubListRecieved".equals(action)) {
                processUpdateContactSubListEvent();
            }
            else if ("groupSubListReceived".equals(action)) {
                processUpdateGroupSubListEvent();
            }
            else if ("vnicOrSyncFinished".equals(action) && mapActivityHelper != null
                    && EndUserSession.isFeatureEnabled(FeatureEnabled.PRESENCE_AND_LOCATION)) {
                // Resubscribes only when presence-and-location is enabled and the helper exists;
                // otherwise the sync event is ignored.
                mapActivityHelper.subscribeToCurrentMapContentAndProcessCallStart(mapMembers, true);
            }
        }
    };
    
    /**
     * Registered twice, for "PttCallStarted" and "CallUpdateEvent", so both actions reach
     * processCallStarted.
     */
    private BroadcastReceiver brCallStarted = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            logger.debug("br callstarted");
            processCallStarted(intent);
        }
    };
    
    private BroadcastReceiver brCallEnded = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            processCallEnded(intent);
        }
    };
    
    /**
     * A registration failure is handled like a call end, so the helper can clear call markers.
     */
    private BroadcastReceiver brDeregistered = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            processCallEnded(intent);
        }
    };
    
    private BroadcastReceiver brTileServerUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            processTileServerUpdate(intent);
        }
    };
    
    /**
     * Refreshes the label only for scan-list updates. With no extra, or with
     * "reasonIsntScanlistUpdate" false, the event counts as a scan-list update; with the extra
     * true it is skipped.
     */
    private BroadcastReceiver brNextCallModified = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isScanListUpdate = intent.hasExtra("reasonIsntScanlistUpdate")
                    ? !intent.getBooleanExtra("reasonIsntScanlistUpdate", false) : true;
            if (isScanListUpdate) {
                processNextCallModified();
            }
        }
    };
    
    private BroadcastReceiver brContactAddedOrModifiedOrDeleted = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            processContactAddedOrModifiedOrDeleted(intent);
        }
    };
    
    private BroadcastReceiver brMapContentUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            processMapContentUpdate(intent);
        }
    };
    
    private BroadcastReceiver brFeatureMaskChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            processFeatureMaskChanged(intent);
        }
    };
	
	/**
	 * Clears the background flag, refreshes the next-call label when the map exists, and asks the
	 * parent tab control to rebuild its options menu.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		shouldReloadMapFromGroupTab = false;
		if (mMap != null) {
			processNextCallModified();
		}
		
		try{
			// Any failure here (for example a parent that is not a TabControl) is printed and
			// logged instead of stopping the resume.
			TabControl tabParent = (TabControl)getParent(); 
			tabParent.onPrepareOptionsMenuCustom();
		} catch (Exception e){
			e.printStackTrace();
			logger.error(e.toString());
			
		}
	}
	
	/**
	 * Clears markers from an earlier session except the user's own, then resubscribes group
	 * members through reloadMap. The copy and subscription clearing run off the main thread, and
	 * marker removal runs in onPostExecute on the main thread.
	 */
	public static void loadMap(){
		//create new drawmap asynctask
		drawMap = new AsyncTask(){

			@Override
			protected Object doInBackground(Object[] params) {
				// Without a provider, null is returned, which skips removal and reloadMap.
				// isHomeTabCreated is still set.
				if (waypointProvider == null)
					return null;
				Collection<BeOnWaypoint> waypoints = waypointProvider.getWaypoints();
				// Waypoints are copied so that removeFromMap, which deletes from the provider,
				// does not modify the collection being iterated.
				ArrayList<BeOnWaypoint> tempWaypointsList = new ArrayList();
				tempWaypointsList.addAll(waypoints);
				
				//clear subscriptions
				Core.subscriptionManager().clearSubscriptions();
				return tempWaypointsList;
			}
			
			@Override
			protected void onPostExecute(Object tempWPList){
				//clear contacts from last session -- leave your marker on persistent
				if (tempWPList != null){
					for (BeOnWaypoint wp: (ArrayList<BeOnWaypoint>) tempWPList){
						// Waypoints with no contact, and the user's own waypoint, are kept; every
						// other one loses its marker and provider entry.
						if (wp != null && 
								wp.getContact() != null &&
								!User.isMe(UserConverter.convertBack(wp.getContact().getUserId())))
							removeFromMap(wp);
					}
					
					// Started only after removal, so fresh group-member results do not land on
					// markers that are about to be removed.
					reloadMap();
				}
				// Set even when there was nothing to clear.
				ResponseBroadcaster.isHomeTabCreated = true;
			}
			
		};
		drawMap.execute();
		
		
	}
	
	/**
	 * Collects the core ids of all subscribed groups in the background and, back on the main
	 * thread, subscribes for their members in one request. An empty list still sends a subscribe
	 * call with length 0.
	 */
	public static void reloadMap(){
			
		reloadMap = new AsyncTask(){
			@Override
			protected Object doInBackground(Object[] params) {
				
				ArrayList<com.bridenia.rf.beonptt.core.common.types.BeOnGroup> subscribedGroups = BeOnPersonality.getInstance().getSubscribedGroupIds();
				ArrayList<com.bridenia.rf.bbptt.core.BeOnGroupId> subscribedCoreGroupIds = new ArrayList<>();
				
				for (com.bridenia.rf.beonptt.core.common.types.BeOnGroup group : subscribedGroups){
					// Once the task is cancelled, null groups and all remaining groups are
					// skipped, so a partial list is returned. onStop's cancel(true) also means
					// onPostExecute will not run.
					if (group != null && !isCancelled()){
						subscribedCoreGroupIds.add(group.getCoreGroupId());
					}	
				}
				
				return subscribedCoreGroupIds;
			}
			
			@Override
			protected void onPostExecute(Object result) {
				if (result != null){		
					logger.debug("Running subscribe for group members: {}", result);
					ArrayList<BeOnGroupId> groupIdList = (ArrayList) result;
					// The array is sized to the list, so toArray fills it in place, and its length
					// is passed as the count.
					BeOnGroupId[] groupIds = groupIdList.toArray(new BeOnGroupId[(int) groupIdList.size()]);				
					RequestProxy.subscribeForGroupMembers(groupIds, groupIds.length);
				}
			}
		};
		reloadMap.execute();
		
	}
	
	/**
	 * Returns the single static provider. The method gives callers one place to reach it, and
	 * displayFirstMarker and refocusMap use it.
	 */
	public static WaypointProvider getAppropriateWaypointProvider() {
        
		return waypointProvider;
    }
	
	/**
	 * Returns false when mapping is disabled after hiding the map tab. When enabled, it builds the
	 * helper only on the first call, fills mapMembers for the saved mode, subscribes, shows the
	 * tab and creates a new WaypointProvider.
	 */
	private boolean initiliazeMapDisplay() {
		
		if (!EndUserSession.isFeatureEnabled(FeatureEnabled.MAPPING)) {
	        // mapping is disabled, so hide the map tab and shift view elsewhere
	    	
			if(mapActivityHelper != null)
	    		mapActivityHelper.dismissAlertDialog();
			
			// The map tab is tab 0. If it is current, the host moves to tab 1 before tab 0's
			// indicator is hidden.
			TabControl tabParent = (TabControl) getParent();
	        TabHost tabHost = tabParent.getTabHost();
	        if (tabHost.getCurrentTab() == 0) {
	            tabHost.setCurrentTab(1);
	        }
	        tabParent.getTabWidget().getChildTabViewAt(0).setVisibility(View.GONE);
	        return false;
	    } else {
	        if (mapActivityHelper == null) {
	            // The saved mode string defaults to MAP_NEXT_CALL, which then maps to
	            // CONTACTS_NEXT_CALL content.
	            AbstractMapGenerator.MapMode mapMode = AbstractMapGenerator.MapMode.toMapMode(
	                    PreferenceManager.getDefaultSharedPreferences(this).getString("mapListMode",
	                            AbstractMapGenerator.MapMode.MAP_NEXT_CALL.toString()));
	            // Each map mode has a matching content type; any other mode keeps the next-call
	            // default.
	            MapEvent.MapContentType mapContentType = MapEvent.MapContentType.CONTACTS_NEXT_CALL;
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
	                default:
	                    break;
	            }
	            
	            mapActivityHelper = new MapActivityHelper(this, getApplicationContext(),
	                    mapContentType, true);
	            
	            // onMapReady runs later, once the fragment's map is available. Until then mMap is
	            // null and the null-checked marker methods do nothing.
	            SupportMapFragment smf = ((SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map));
	            smf.getMapAsync(this);	            
	            
	            switch (mapMode) {
	                case MAP_NEXT_CALL:
	                    // Next-call mode asks the helper to put the next call's members into
	                    // mapMembers.
	                    mapActivityHelper.getNextCallMembers(mapMembers);
	                    break;
	                case MAP_CONTACTS:
		                
	                	logger.debug("  - addAll to mapMembers - HT");
	                    // savedContacts is static, so contacts chosen in an earlier instance are
	                    // mapped again.
	                    for (BeOnContact contact: savedContacts) {
	                        mapMembers.put(contact.getUserId(), contact);
	                    }
	                    break;
	                case MAP_ONE_OR_NO_GROUP:
	                    // Only the first saved group becomes the helper's target, matching the
	                    // single-choice group dialog.
	                    final List groups = AbstractMapGenerator.loadSavedGroups(this);
	                    if (groups != null && groups.size() > 0) {
	                        final BeOnGroup[] myGroups = (BeOnGroup[]) groups.toArray(new BeOnGroup[groups.size()]);
	                        final com.bridenia.rf.beonptt.core.common.types.BeOnGroup tgroup = GroupConverter.convert(myGroups[0]);
	                        mapActivityHelper.setTargetGroup(tgroup);
	                        
	                    }
	                    break;
	                default:
	                    break;
	            }
                // Subscribes for whatever mapMembers now holds. The true flag is passed in every
                // map-mode case.
                mapActivityHelper.subscribeToCurrentMapContentAndProcessCallStart(mapMembers,
                        true);
	        }
	        // Tab 0 is made visible but, as in the disabled branch, the host is moved off it if it
	        // is current.
	        TabControl tabParent = (TabControl) getParent();
	        tabParent.getTabWidget().getChildTabViewAt(0).setVisibility(View.VISIBLE);
	        if (tabParent.getTabHost().getCurrentTab() == 0) {
	            tabParent.getTabHost().setCurrentTab(1);
	        }
	        
	        // A new provider replaces any earlier static one on every enabled call, so waypoints
	        // held by the old provider are no longer reachable through this field.
	        waypointProvider = new WaypointProvider(this);
	    }
	    return true;
	   }
	
	@Override
	public void onMapReady(GoogleMap googleMap) {
	
		// Every static method that checks mMap for null starts acting from here on.
		mMap = googleMap;
		// onMarkerClick returns true, so the map shows no info window for any marker.
		mMap.setOnMarkerClickListener(this);
		// get location
		if (ActivityCompat.checkSelfPermission(HomeTab.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
	        // With permission already granted, the location client is built now. Otherwise the
	        // user is asked, and onRequestPermissionsResult builds it on grant.
	        buildGoogleApiClient();
	        // The own position is drawn as myMarker, so the map's own location layer stays off
	        // here.
	        mMap.setMyLocationEnabled(false);			
	        
	    }
		else{			
			checkLocationPermission();
		}
		
		mMap.getUiSettings().setMapToolbarEnabled(false);
			
		// Needs mMap, so it has to follow the assignment above.
		generatePttMarkers();
		
		//associate map menu list views
		prepareSlidingDrawListData();
		// The drawer lists, custom buttons and mode highlight all depend on this reference, so it
		// is looked up before they are set up.
		slidingDrawer = (SlidingDrawer) findViewById(R.id.mapslidingdrawer);
        RelativeLayout slidingLl = (RelativeLayout) slidingDrawer.getContent();
        addCustomControls(slidingLl);
        // Creates mapItemsAdapter, which selectMapMode reads on the next line.
        addSlidingDrawerLists(slidingLl);
        selectMapMode( );
		
        // Sets the next-call label now that the layout is on screen.
        processNextCallModified();
		
		// From here on, opening the drawer refreshes the zoom icons and the mode highlight.
		slidingDrawer.setOnDrawerOpenListener(slidingDrawerOpenListener);
		
	}
	
	public void addCustomControls(RelativeLayout slidingLL) {
		
        // The buttons are searched for in the drawer's own content view.
        RelativeLayout llContent = (RelativeLayout) slidingDrawer.getContent();
        if (llContent != null) {
            // store control references
            ivNotMappedMembers = (ImageView) llContent.findViewById(R.id.ivNotMappedMembers);
            ivNotMappedMembers.setOnClickListener(unMappedMembersClickListener);
            // The not-mapped button starts disabled; updateUnMappedUsers enables it once the
            // provider reports contacts without locations.
            ivNotMappedMembers.setEnabled(false);
            ivNotMappedMembers.setVisibility(View.VISIBLE);
            ivMappedMembers = (ImageView) llContent.findViewById(R.id.ivMappedMembers);
            ivMappedMembers.setOnClickListener(mappedMembersClickListener);
            ivMappedMembers.setVisibility(View.VISIBLE);
            ivZoomToMe = (ImageView) llContent.findViewById(R.id.ivZoomToMe);
            ivZoomToMe.setOnClickListener(zoomToMeClickListener);
            ivZoomToGroup = (ImageView) llContent.findViewById(R.id.ivZoomToGroup);
            ivZoomToGroup.setOnClickListener(zoomToGroupClickListener);
            ivNoZoom = (ImageView) llContent.findViewById(R.id.ivNoZoom);
            ivNoZoom.setOnClickListener(noZoomClickListener);
        }
    }
	
	protected synchronized void buildGoogleApiClient() {
    	// The fused client must exist before onConnected calls requestLocationUpdate, so it is
    	// created before connecting.
    	mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
    	
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        // connect is asynchronous. onConnected or onConnectionFailed is called later.
        mGoogleApiClient.connect();
        
        
        // The callback is created after connect but before any request is made, since requests
        // only start in onConnected.
        mLocationCallback = new LocationCallback() {
			
			@Override
			public void onLocationResult(LocationResult locationResult) {
				super.onLocationResult(locationResult);
				
				Location loc = locationResult.getLastLocation();
				// Each location batch is reduced to its newest location and handled like a single
				// location update.
				onLocationChanged(loc);
			}
		};
    }
	
	/**
	 * Builds the location request from configuration. Live values are used when
	 * LocationUpdateEnabled is true, otherwise the base values. Updates are requested only when
	 * permission is still granted.
	 */
	@Override
	public void onConnected(Bundle arg0) {
		
		int updateFrequency = 0,
				maxUpdateFrequency = 0,
				distanceChange = 0,
				accuracy = 0,
				timeOut = 0;
		
		// The 1000 ms given to the builder is replaced by setIntervalMillis below.
		LocationRequest.Builder builder = new LocationRequest.Builder(1000L);
        
        if (Property.LocationUpdateEnabled.value.getBoolean()) {
            // Use the configured location update settings
        	updateFrequency = Property.LocationUpdateInterval.value.getInteger();
        	maxUpdateFrequency = Property.LocationUpdateIntervalMaximum.value.getInteger();
            distanceChange = Property.LocationUpdateDistanceInterval.value.getInteger();
            accuracy = Property.LocationUpdateAccuracy.value.getInteger();
            timeOut = Property.LocationMapUserTimeout.value.getInteger();

        } else {
            // Use the base location update settings
        	updateFrequency = Property.LocationUpdateInterval.base.getInteger();
        	maxUpdateFrequency = Property.LocationUpdateIntervalMaximum.base.getInteger();
        	distanceChange = Property.LocationUpdateDistanceInterval.base.getInteger();
        	accuracy = Property.LocationUpdateAccuracy.base.getInteger();
        	timeOut = Property.LocationMapUserTimeout.base.getInteger();
        	
        }
        // Properties hold seconds. An interval of 30 becomes 30000 ms, and a value of 5 for the
        // maximum becomes a 5000 ms minimum update interval.
        builder.setIntervalMillis(1000L * updateFrequency);
        builder.setMinUpdateIntervalMillis(1000L * maxUpdateFrequency);
        builder.setMinUpdateDistanceMeters(distanceChange);
        
        // Accuracy codes 100, 102, 104 and 105 select high, balanced, low-power and passive
        // priority. Any other value falls back to balanced.
        switch (accuracy) {
	        case 100: builder.setPriority(Priority.PRIORITY_HIGH_ACCURACY);
	                 break;
	        case 102: builder.setPriority(Priority.PRIORITY_BALANCED_POWER_ACCURACY);
	                 break;
	        case 104: builder.setPriority(Priority.PRIORITY_LOW_POWER);
	                 break;
	        case 105: builder.setPriority(Priority.PRIORITY_PASSIVE);
	                 break;
	        default: builder.setPriority(Priority.PRIORITY_BALANCED_POWER_ACCURACY);
	                 break;
        }
        
        // The timeout is also in seconds; 60 becomes a 60000 ms maximum update delay.
        builder.setMaxUpdateDelayMillis(timeOut * 1000);
        // Fine granularity is requested, consistent with the fine-location permission checked
        // below.
        builder.setGranularity(Granularity.GRANULARITY_FINE);
        
        if (ActivityCompat.checkSelfPermission(HomeTab.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
        	
        	mLocationRequest = builder.build();
        	// Needs mLocationRequest, so it runs only after the request is built.
        	requestLocationUpdate();
        	
        }

	}
	
	/**
	 * Called after location settings change. If this tab has no client but HomeMapFragment has
	 * one, the fragment handles it; otherwise reconnecting runs onConnected again, which rebuilds
	 * the request from current properties.
	 */
	public static void smartLocationSettingsChange(){
    	
		if (EndUserSession.isFeatureEnabled(FeatureEnabled.MAPPING)){
			if (mGoogleApiClient == null && HomeMapFragment.mGoogleApiClient != null){
								
				//call homemapfragment method instead
				HomeMapFragment.smartLocationSettingsChange();
				
			}
			else{		
				if(mGoogleApiClient != null){			
					mGoogleApiClient.reconnect();
				}
			}
		}
	}

	/**
	 * Connection failures are ignored, so no location updates start.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult arg0) {
	}

	@Override
	public void onConnectionSuspended(int arg0) {
	}

	/**
	 * Exactly 0.0 for both coordinates is treated as no position and triggers another request. Any
	 * other location, while registered, replaces the own marker, is sent to the server, and moves
	 * the camera to it.
	 */
	@Override
	public void onLocationChanged(Location location) {
		String latitude = String.valueOf(location.getLatitude());
		String longitude = String.valueOf(location.getLongitude());
		
	
		// The string form of 0.0 is "0.0", so only a position at exactly zero latitude and zero
		// longitude matches; for example 0.0 and 12.5 is accepted.
		if (latitude.equalsIgnoreCase("0.0") && longitude.equalsIgnoreCase("0.0")){
			// get a location update
			requestLocationUpdate();		
		}
		else{
			// While not registered, locations are neither stored nor sent nor drawn.
			if (EndUserSession.isRegistered()) {
	    		mLastKnownLocation = location;
	    		// The id found for the old marker is reused for the new one, so lookups by that id
	    		// keep working.
	    		String existingId = "";
				if (myMarker != null) {
	    			existingId = iconMarkerToContact.get(myMarker);
	    			iconMarkerToContact.remove(existingId);
	    			textMarkerToContact.remove(existingId);
	    			// The old marker is taken off the map before a new one is added at the new
	    			// position.
	    			myMarker.remove();
	    		}

	    		// send the location to the server
	    		BeOnLocation loc = myLoc(location);
	    		// The location is sent before anything is drawn, so the server gets it even if the
	    		// marker cannot be added.
	    		RequestProxy.setLocation(loc, true);
	    		
	    		LatLng myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
	    		MarkerOptions mo = new MarkerOptions().position(myLatLng);
	    		// If no marker can be created, the method stops here without setting an icon or
	    		// moving the camera.
	    		myMarker = BeOnMarker.addMarker(existingId, mMap, mo);
	    		
	    		if (myMarker == null) {
	              return ;
                }
			    
	    		
				//update Marker
	    		BeOnWaypoint wp = myInfo (loc);
    		
	    		//Icon
                myMarker.updateIcon(wp.getIconId(), wp.getLabel());
                // check the call state and set mymarker accordingly
                if (currentBusyCallState(HomeTab.this) ){
                	// The busy icon overrides the presence icon while a call is active. After this
                	// the marker is registered in markerMap under the own waypoint id and the
                	// camera moves to zoom 17 on every accepted location, whatever zoomToWhat
                	// says.
                	myMarker.updateIcon(R.drawable.pres_busy_border_red, wp.getLabel());
                }
                
                // visibility
                myMarker.setVisible(true);
                // Map
                markerMap.put(wp.getId(), myMarker);
                
                // Move the camera to the user's location and zoom in!
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLatLng, 17));
			} 	
		}
	}
	
	/**
	 * Needs both mFusedLocationClient and mLocationRequest, so it can only run after
	 * buildGoogleApiClient and onConnected.
	 */
	private void requestLocationUpdate(){
		mFusedLocationClient.getCurrentLocation(com.google.android.gms.location.LocationRequest.PRIORITY_HIGH_ACCURACY, null);
		// Continuous updates arrive through mLocationCallback until onDestroy removes it.
		mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null);
	}
	
	// Methods
	public void generatePttMarkers() {
        // Broadcast Marker
        MarkerOptions mo0 = new MarkerOptions()
                .position(new LatLng(0, 0))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.broadcast))
                .anchor(0.5f, 0.7f)
                .visible(false);
        // Both overlay markers start hidden at 0,0 and are only moved and shown by
        // startBroadcasting. The 0.5, 0.7 anchor centres the image horizontally and pins it above
        // its bottom edge.
        pttMarker = mMap.addMarker(mo0);
        // Emergency Marker
        MarkerOptions mo1 = new MarkerOptions()
                .position(new LatLng(0, 0))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.broadcast_emergency))
                .anchor(0.5f, 0.7f)
                .visible(false);
        pttEmMarker = mMap.addMarker(mo1);
    }
	
	public static BeOnLocation myLoc(Location location) {
        // Copies the platform location into the core type.
        BeOnLocation loc = new BeOnLocation();
        loc.setLatitude(location.getLatitude());
        loc.setLongitude(location.getLongitude());
        loc.setAltitude(location.getAltitude());
        loc.setAccuracy(location.getAccuracy());
        loc.setTimeOfFix(location.getTime());
        
        // Reception time is stamped with the current clock, separate from the time the position
        // was taken.
        loc.setTimeReceived(System.currentTimeMillis());
        // Status and source constants are sent with every location this tab reports.
        loc.setGpsStatus(9);
        loc.setGpsSource(1);
        return loc;
    }
	
	/**
	 * Stores the presence and refreshes the own marker. It needs both a stored location and an
	 * existing marker for the icon change; otherwise only the stored presence changes.
	 */
	public static void updatePresence(BeOnPresenceState pres) {
        // An unregistered session neither stores the presence nor changes myPres.
        if (!EndUserSession.isRegistered()) {
            return;
        }
        // update pref
        EndUserSession.setPresence(pres);              
        myPres = pres;
        // update marker
        if (mLastKnownLocation != null && myMarker != null) {
    		BeOnWaypoint wp = myInfo(myLoc(mLastKnownLocation));
    		myMarker.updateIcon(wp.getIconId(), wp.getLabel());
    	}
        
    }
	
	/**
	 * Builds a fresh waypoint for the current user at the given location. It uses the nickname as
	 * label and the converted user id as its id, and takes its icon from myPres, the device type
	 * and a location that is never timed out here.
	 */
	public static BeOnWaypoint myInfo(BeOnLocation loc) {
		com.bridenia.rf.bbptt.common.contact.BeOnContact tempMe = User.getMeContact();
		String label = tempMe.getNickName();
		// This id is the key the own marker gets in markerMap, so lookups for the user's waypoint
		// must build it the same way.
		String id = String.valueOf(UserConverter.convert(tempMe.getUserId()));
		
		BeOnWaypoint tempWp = new BeOnWaypoint(LocationConverter.convert(loc), 
            label, -1, BeOnWaypoint.Type.USER, id, 3);
		tempWp.setContact(ContactConverter.convert(User.getMeContact()));
		// Cleared before the icon is chosen, because the icon lookup reads the timed-out flag.
		tempWp.setLocationTimedOut(false);
		tempWp.setIconId( PresenceDisplayHelper.getDisplayIconResourceId(myPres, tempWp.getContact().getUeType(), tempWp.isLocationTimedOut()) );
		
		return tempWp;
    }
	
	private void checkLocationPermission(){	
		// Does nothing when permission is already granted.
		if (ActivityCompat.checkSelfPermission(HomeTab.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

		   // Do not have permissions, request them now
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.ACCESS_FINE_LOCATION)) {
				// When the platform says a rationale should be shown, the permission request waits
				// until the user taps OK on the explanation dialog.
				new androidx.appcompat.app.AlertDialog.Builder(this)
				.setTitle("Location Permission Needed")
				.setMessage("This app needs the Location permission, please accept to use location functionality")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							//Prompt the user once explanation has been shown
							ActivityCompat.requestPermissions(HomeTab.this,
									new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
									MY_PERMISSIONS_REQUEST_LOCATION );
						}
				})
				.create()
				.show();
			}
			else{
				//No explanation needed, we can request the permission
				ActivityCompat.requestPermissions(this,
						new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
						MY_PERMISSIONS_REQUEST_LOCATION);
			}
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults){
		// The super call comes first so that fragments hosted by this activity also receive the
		// result.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			switch (requestCode) {
				case MY_PERMISSIONS_REQUEST_LOCATION: {
					//if the request is cancelled the result arrays are empty
					if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						//permission was granted
						if (ActivityCompat.checkSelfPermission(HomeTab.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
							// A client is built only if none exists, so a second grant does not
							// create another connection.
							if (mGoogleApiClient == null){
				            	buildGoogleApiClient();
				            }
				            
				            // Unlike onMapReady, which leaves the layer off, a fresh grant turns
				            // the map's own location layer on.
				            mMap.setMyLocationEnabled(true);
				        }
						
					} 
					else {
						// An empty result array (the request was cancelled) also falls into this
						// branch.
						Toast.makeText(HomeTab.this, "permission denied", Toast.LENGTH_LONG).show(); 
					}
				}
			}
		}
	
    public static Bitmap getPresenceBitmap(int id) {
        // get bitmap
        Bitmap ret = presBitmapHash.get(id);
        // Each drawable is decoded once; later calls with the same id return the cached bitmap.
        if (ret == null) {
            ret = BitmapFactory.decodeResource(mapCtx.getResources(), id);
            presBitmapHash.put(id, ret);
        }
        return ret;
    }    
	/*********************************************************************
	 * Processing functions 
	 ********************************************************************/
	/**
	 * Refreshes the next call group on the map and its label.
	 */
	private void processNextCallGroupEvent() {
        // The helper is updated only when both mapping and presence-and-location are enabled,
        // while the label below is updated in every case.
        if (EndUserSession.isFeatureEnabled(FeatureEnabled.MAPPING) && mapActivityHelper != null
                && EndUserSession.isFeatureEnabled(FeatureEnabled.PRESENCE_AND_LOCATION)) {
            logger.debug("  processNextCallGroupEvent");
            mapActivityHelper.processNextCallGroupEvent(mapMembers);
        }
        TextView ptt_label;
        ptt_label = ( TextView)findViewById(R.id.pttGroupLabel);
        // The label shows the selected group's name, or the no-next-call text when no group is
        // selected.
        if (BeOnPersonality.getInstance().getSelectedGroup() != null){
	    	ptt_label.setText(BeOnPersonality.getInstance().getSelectedGroup().getName());
	    }
	    else{
	    	ptt_label.setText(R.string.No_Next_Call);    	
	    }		
    }
	
	private void processNextCallGroupEvent(Intent intent){
		// The extra is true when the event is not a scan-list update. In that case the map refresh
		// below and the profile switch are skipped.
		boolean isScanListUpate = false;		
		if (intent.hasExtra("reasonIsntScanlistUpdate")){
			isScanListUpate = intent.getBooleanExtra("reasonIsntScanlistUpdate", false);
		}
		
		if (EndUserSession.isFeatureEnabled(FeatureEnabled.MAPPING) && mapActivityHelper != null
                && !isScanListUpate && EndUserSession.isFeatureEnabled(FeatureEnabled.PRESENCE_AND_LOCATION)) {
            logger.debug("  processNextCallGroupEvent");
            mapActivityHelper.processNextCallGroupEvent(mapMembers);
        }
		
		// This branch runs only while ProfilesTab reports it has not been created, and in every
		// such case it ends by setting notCurrentlyUpdatingProfile back to true.
		if (!ProfilesTab.isPTCreated()){
			// The profile switch needs both passProfileSet true and an event that is not flagged
			// by "reasonIsntScanlistUpdate".
			if (intent.hasExtra("passProfileSet") &&
			intent.getBooleanExtra("passProfileSet", false) && !isScanListUpate){			
			
				TextView ptt_label;
		        ptt_label = ( TextView)findViewById(R.id.pttGroupLabel);
		        if (BeOnPersonality.getInstance().getSelectedGroup() != null){
			    	ptt_label.setText(BeOnPersonality.getInstance().getSelectedGroup().getName());
			    }
			    else{
			    	ptt_label.setText(R.string.No_Next_Call);    	
			    }		        
			    
			    // profileIndex defaults to -1 when missing, and that value is passed to the
			    // profile lookup unchanged.
			    final int passedIndex = (int) intent.getIntExtra("profileIndex", -1);

			    ProfilesTabCommon.setSelectedProfilePos(passedIndex);
		        
			    BeOnProfile profile = new BeOnProfile();
			    // getProfile fills the profile object and reports a status. On any status other
			    // than success nothing is saved and no scan-list update runs.
			    IBbPttCore.Status status = Core.instance().getProfile(passedIndex, profile);
			    if(status == IBbPttCore.Status.STATUS_SUCCESS)
	            {
			        // The chosen index is stored as the active profile id before the scan list is
			        // rebuilt for it.
			        Property.ProfileId.value = Value.valueOf(Integer.valueOf(passedIndex));
			        
			        final com.bridenia.rf.beonptt.core.common.types.BeOnProfile tempSelectedProfile = ProfileConverter.convert(profile);
			        BeOnPersonality.getInstance().setActiveProfile(tempSelectedProfile);
			        
			        // The scan-list update runs on a background thread, but get() below blocks the
			        // calling thread until it returns. It returns true only when scanning is
			        // enabled and the mask was accepted.
			        AsyncTask asyncTask = new AsyncTask() {
						
						@Override
						protected Object doInBackground(Object[] objects) {  
							ScanListSettings.updateScanMaskMapForProfile(null);
					        // The mask is derived after the map is rebuilt for the newly active
					        // profile, so it reflects that profile.
					        int activeScanListMask = ScanListSettings.getScanListMaskForThisPersonality();  

							// now that everything is setup, we can start scanning
							if (RequestProxy.setScanningEnabled(ScanListSettings.isScanningEnabled) && ScanListSettings.isScanningEnabled) {
								// A new group-id list is built for the profile only after the mask
								// has been set successfully.
								if (RequestProxy.setScanListMask(activeScanListMask)) {
									logger.debug("Running async profile set task");							
									final int profileId = tempSelectedProfile.getProfileId();
									BeOnPersonality.getInstance().makeNewGIP(profileId);									
									return true;
								}
								else{
									logger.debug("failed in background, trying delay!");
								}
				            }
				            else{
				            	logger.debug(" Set scanning enabled!");
				            }
							
							// Returned both when setting the mask fails and when scanning is
							// disabled; either way the delayed retry below runs.
							return false;
						}
					};	
					
					try {
						// Blocks until the background task finishes. Interrupted and execution
						// failures are only printed, in which case nothing is saved and no retry
						// is scheduled.
						if((boolean) asyncTask.execute().get()){
							// Both the scan-list settings and the app properties are saved only
							// after a successful update.
							ScanListSettings.save(getApplicationContext());
							AppProperties.save(getApplicationContext());
						}
						else {							
							
						    // The retry repeats the profile activation and scan-list update on the
						    // posting thread one second later. It saves settings when the mask
						    // succeeds, and also when scanning is disabled, since then no mask is
						    // needed.
						    Runnable delayedTask = new Runnable() {
						        @Override
						        public void run() {
						        	logger.debug("Trying to update scanlist in background after half-second delay");
							        // The profile is activated again because the retry may run
							        // after other changes to the active profile.
							        Property.ProfileId.value = Value.valueOf(Integer.valueOf(passedIndex));
							        
									final com.bridenia.rf.beonptt.core.common.types.BeOnProfile tempSelectedProfile = ProfileConverter.convert(profile);
									BeOnPersonality.getInstance().setActiveProfile(tempSelectedProfile);	
									
									ScanListSettings.updateScanMaskMapForProfile(null);
							        int activeScanListMask = ScanListSettings.getScanListMaskForThisPersonality();
							        
							        if (RequestProxy.setScanningEnabled(ScanListSettings.isScanningEnabled) && ScanListSettings.isScanningEnabled) {
										if (RequestProxy.setScanListMask(activeScanListMask)) {
											logger.debug("Successfully persisted scanlist");
											final int profileId = tempSelectedProfile.getProfileId();
											BeOnPersonality.getInstance().makeNewGIP(profileId);
											ScanListSettings.save(getApplicationContext());
											AppProperties.save(getApplicationContext());
										}
										else{
											logger.debug("Failed to run on delay");
										}
						            }
									
									// With scanning disabled the first attempt also returned
									// false, so this is where settings get saved in that case.
									if (!ScanListSettings.isScanningEnabled){
										ScanListSettings.save(getApplicationContext());
										AppProperties.save(getApplicationContext());
									}
						        }
						    };

						    // retry the scan list update after a delay
						    new Handler().postDelayed(delayedTask, 1000);
						    
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (ExecutionException e) {
						e.printStackTrace();
					}				      
	            }
			}		
			else{
				// Reached whenever passProfileSet is missing or false, or the event is not a
				// scan-list update.
				logger.debug("Failed to switch profiles because info coming in from core was null");
			}
			
			// Set on every path through this branch, including failed and skipped switches.
			ProfilesTabCommon.notCurrentlyUpdatingProfile = true;
		}		
		
		
	}
	
	/**
	 * Contact has been selected and the next call should be updated.
	 * @param intent    broadcast intent carrying the next call contact.
	 */
	private void processNextCallContactEvent(Intent intent) {
	    // With mapping and a helper present, the helper handles the contact (when
	    // presence-and-location is on) and the label is left alone.
	    if (EndUserSession.isFeatureEnabled(FeatureEnabled.MAPPING) && mapActivityHelper != null) {
	        if (EndUserSession.isFeatureEnabled(FeatureEnabled.PRESENCE_AND_LOCATION)) {
	            mapActivityHelper.processNextCallContactEvent(mapMembers);
	        }
	    } 
	    else {
			// Without mapping or a helper, the contact comes from the "nextCallContact" extra and
			// only the label changes.
			BeOnContact beOn = (BeOnContact) intent.getSerializableExtra("nextCallContact");
			com.bridenia.rf.bbptt.common.contact.BeOnContact beContact = ContactConverter.convertBack(beOn);
			
			TextView ptt_label;
			ptt_label = ( TextView)findViewById(R.id.pttGroupLabel);
			ptt_label.setText(beContact.getNickName()); 
	    }
	       	    
	}
	
	private void slideSelectionMapTittleChange(String beonGroupName){
		// A null name leaves the label unchanged.
		if (beonGroupName != null){
			TextView ptt_label;
			ptt_label = ( TextView)findViewById(R.id.pttGroupLabel);
			ptt_label.setText(beonGroupName);
		}
		 
	}
	
	/**
	 * Updates the next call label from the current next call.
	 */
	private void processNextCallModified() {
	    // With mapping disabled the label is left unchanged.
	    if (EndUserSession.isFeatureEnabled(FeatureEnabled.MAPPING)) {
	        BeOnNextCall call = BeOnPersonality.getInstance().getCurrentNextCall();
	        TextView ptt_label;
	        ptt_label = ( TextView)findViewById(R.id.pttGroupLabel);
	        if(call != null){
            	// Only group calls rewrite the label; an individual next call leaves whatever text
            	// is already there.
            	if(call.getCallType() == BeOnNextCall.CallType.CT_Group){

            		ptt_label.setText(call.getTargetName());
        		
            	}
            }
            else{
            	// Shown only when there is no current next call at all.
            	ptt_label.setText(R.string.No_Next_Call);    	
            }
	    }
    }
	
	public void processContactPresEvent(Intent intent){
		// The try only covers creating and scheduling the task. Its steps run later from the main
		// looper, outside this catch.
		try{
			if(mapActivityHelper != null){
				// The contact is added to mapMembers on the main thread, after the current message,
				// as every other change of the map is, skipping the user's own contact. The helper
				// is then called with only that contact.
				new AsyncTask() {
					
					@Override
					protected Object doInBackground(Object[] objects) {
						
						Intent intent = (Intent) objects[0];
						// Without an "EventBundle" extra, mapMembers is not changed and the intent
						// is passed through unchanged.
						if (intent != null && intent.hasExtra("EventBundle")){
							Bundle eventBundle = intent.getBundleExtra("EventBundle");
							BeOnContact tempContact = (BeOnContact)eventBundle.getSerializable("contact");
							Boolean success = Boolean.valueOf(eventBundle.getBoolean("success"));		
							logger.debug("User received: {}", tempContact);
							// A failed report, or the user's own contact, is not added to
							// mapMembers.
							if (success && !User.isMe(UserConverter.convertBack(tempContact.getUserId())))
								mapMembers.put(tempContact.getUserId(), tempContact);		
						}
						return intent;
					}
					@Override
					protected void onPostExecute(Object obj){
						Intent intent = (Intent) obj;
						// The contact is read from the intent again because doInBackground
						// returned only the intent.
						BeOnContact tempContact = (BeOnContact) intent.getBundleExtra("EventBundle").getSerializable("contact");
						// The helper gets a one-entry map holding just this contact, not all of
						// mapMembers, so only its marker is touched.
						HashMap<UserId, BeOnContact> sentMap = new HashMap();
						sentMap.put(tempContact.getUserId(), tempContact);
						// The helper is called even when success was false or the contact was the
						// user's own.
						mapActivityHelper.processContactPresEvent(intent, sentMap);
					}
				}.executeOnExecutor(new Handler(Looper.getMainLooper())::post, intent);
			}
		} catch(Exception e){
			logger.debug(e.toString());
		}
	}
	
	public void processUpdateContactSubListEvent() {
    	logger.debug("  processUpdateContactSubListEvent - HT" );
    	
        // Saved contacts are merged in by user id. Existing entries are replaced, and nothing is
        // removed.
        for (BeOnContact contact: savedContacts) {
            mapMembers.put(contact.getUserId(), contact);
        }
    }
    
    public void processUpdateGroupSubListEvent() {
    	logger.debug("  processUpdateGroupSubListEvent - HT" );
    	
        final List<BeOnGroup> groups = AbstractMapGenerator.loadSavedGroups(this);
        // With no saved groups the helper's target group is left as it was.
        if (groups != null && groups.size() > 0) {
            final BeOnGroup[] myGroups = groups.toArray(new BeOnGroup[groups.size()]);
            if (mapActivityHelper != null) {
                // Only the first saved group becomes the target, since the group dialog allows a
                // single choice.
                mapActivityHelper.setTargetGroup(GroupConverter.convert(myGroups[0]));
            } 
        }
    }
    
	/**
	 * Composition of group has been modified.
	 * @param intent    broadcast receiver object which launched intent.
	 */
	private void processGroupMembersUpdate(Intent intent) {
		logger.debug("processGroupMembrsUpdates - HT" );
		// Membership changes are only processed with presence-and-location enabled and a helper
		// present.
		if (EndUserSession.isFeatureEnabled(FeatureEnabled.PRESENCE_AND_LOCATION) && mapActivityHelper != null) {
		    logger.debug("processGroupMembersUpdate - mapcontent: "+mapActivityHelper.getMapContent());
		    // Next-call and group maps use different helper methods, and a contact-list map
		    // ignores membership changes.
		    switch (mapActivityHelper.getMapContent()) {
		        case CONTACTS_NEXT_CALL:
		        	logger.debug("Contacts next call map");
		            mapActivityHelper.processNextCallGroupMembersUpdate(intent, mapMembers);
		            break;
		        case CONTACTS_GROUP_MEMBERSHIP:
		        	logger.debug("Contacts grou pmembership map");
		            mapActivityHelper.processGroupMembersUpdate(intent, mapMembers);
		            break;
		        default:
		    }
		}
	}
	
	/**
     * Members have been removed from a group.
     * @param intent    broadcast receiver object which launched intent.
     */
    private void processGroupMemberRemoved(Intent intent) {
        if (EndUserSession.isFeatureEnabled(FeatureEnabled.PRESENCE_AND_LOCATION) && mapActivityHelper != null) {
            // Removed members arrive as a list of user ids under "EventObject" in the event
            // bundle.
            Bundle eventBundle = intent.getBundleExtra("EventBundle");
            if (eventBundle.containsKey("EventObject")) {
            	ArrayList<BeOnUserId> removedMembers = (ArrayList<BeOnUserId>)eventBundle.get("EventObject");
            	logger.debug("Remove the following users: {}", removedMembers);
                // A null or empty list removes nothing.
                if (removedMembers != null && removedMembers.size() > 0) {
                	// Waypoints are copied because removeFromMap deletes entries from the provider
                	// during the loop.
                	Collection<BeOnWaypoint> waypoints = waypointProvider.getWaypoints();
                	ArrayList<BeOnWaypoint> tempWaypointsList = new ArrayList();
    				tempWaypointsList.addAll(waypoints);
                    for (BeOnWaypoint wp: tempWaypointsList) {
                    	BeOnUserId id = UserConverter.convertBack(wp.getContact().getUserId());
                        // The user's own waypoint is never removed here, even if the user's id is
                        // in the list.
                        if (!User.isMe(id) && removedMembers.contains(id)) {
                            removeFromMap(wp);
                        }
                    }
                }
            }
        }

    }
	
	private void processSubscriptionFailed(Intent intent) {
        // The intent's details are not read; any failure gives the same toast.
        Toast.makeText(this, getText(R.string.Operation_Unavailable), Toast.LENGTH_LONG).show();
    }
	
	private void processGroupMembersFailure(Intent intent) {
	    if (mapActivityHelper != null) {
	        mapActivityHelper.processGroupMembersFailure(intent);
	    }
	}
	
	private void processCallStarted(Intent intent) {
	    logger.debug("processCallStarted");
	    // Only runs with presence-and-location enabled and a helper present; otherwise
	    // removeCurrentCall keeps its previous value.
	    if (EndUserSession.isFeatureEnabled(FeatureEnabled.PRESENCE_AND_LOCATION) && mapActivityHelper != null) {
	        
	        logger.debug("processCallStarted - mapMembers size: {} \t contains: {}", mapMembers.size(), mapMembers);
	        
            logger.debug("processCallStarted - wayPointProvider size: {} \t contact#:{} \t contacts: {}", 
                    waypointProvider.getNumWaypoints(), waypointProvider.getAllContacts().size(), waypointProvider.getAllContacts());
           
	        // The helper is given every contact that currently has a waypoint, not mapMembers.
	        // When two waypoints share a user id, the later one wins.
	        HashMap<UserId, BeOnContact> contactMap = new HashMap<UserId, BeOnContact>();
	        
            for (BeOnContact waypointContact: waypointProvider.getAllContacts()) {
                contactMap.put(waypointContact.getUserId(), waypointContact);
                
            }
	        // Kept until the matching call end passes it back to the helper.
	        removeCurrentCall = mapActivityHelper.processCallStarted(intent,contactMap);
	        
	    } 
	}
	
	private void processContactAddedOrModifiedOrDeleted(Intent intent) {
	    if (EndUserSession.isFeatureEnabled(FeatureEnabled.PRESENCE_AND_LOCATION) && mapActivityHelper != null) {
	        mapActivityHelper.processContactAddedOrModifiedOrDeleted(intent, mapMembers);
	    }
	}
	
	public void processMapContentUpdate(Intent intent) {
        if (EndUserSession.isFeatureEnabled(FeatureEnabled.PRESENCE_AND_LOCATION) && mapActivityHelper != null) {
            mapActivityHelper.processMapContentUpdate(intent, mapMembers);
        }
    }
	
	private void processTileServerUpdate(Intent intent) {
	    // A tile server change always resubscribes the current map content.
	    updateMap(true, true);
    }
	
	/**
	 * Feature mask changes need no map work here.
	 */
	public void processFeatureMaskChanged(Intent intent) {
    }
	
	private void processCallEnded(Intent intent) {
	    if (mapActivityHelper != null) {
	        // The flag from call start is consumed once and then cleared, so the next call starts
	        // from false.
	        mapActivityHelper.processCallEnded(intent, mapMembers, removeCurrentCall);
	        removeCurrentCall = false;
	    }
	}
	
	private void updateMap(boolean resubscribe, boolean titleShouldFadeOut) {
        if (mapActivityHelper != null) {
            // With presence-and-location on, the content is resubscribed. Otherwise the map title
            // is hidden if the helper has a generator.
            if (EndUserSession.isFeatureEnabled(FeatureEnabled.PRESENCE_AND_LOCATION)) {
                mapActivityHelper.subscribeToCurrentMapContentAndProcessCallStart(mapMembers,
                        resubscribe);
            } else if (mapActivityHelper.getMapGen() != null) {
                mapActivityHelper.hideMapTitle();
            }
        }
    }
	
	private void registerForEvents() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this.getBaseContext());
        broadcastManager.registerReceiver(brNextCallGroupUpdate, new IntentFilter("ScanUpdateGroupSelected"));
        broadcastManager.registerReceiver(brNextCallProfileUpdate, new IntentFilter("ScanUpdateProfileSelected"));
        broadcastManager.registerReceiver(brNextCallContact, new IntentFilter("ContactSelectedSelected"));
        broadcastManager.registerReceiver(brNextCallPersonalityUpdate, new IntentFilter("PersonalityUpdateEvent"));
        broadcastManager.registerReceiver(brTileServerUpdate, new IntentFilter("TileServerUpdateEvent"));
        broadcastManager.registerReceiver(brNextCallModified, new IntentFilter("NextCallEvent"));
        broadcastManager.registerReceiver(brMapContentUpdate, new IntentFilter("MapContentChanged"));
        // Marks the general receivers as registered so onDestroy unregisters them.
        brHomeTabReceiversRegistered = true;
    }
    private void unregisterBrReceivers() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this.getBaseContext());
        broadcastManager.unregisterReceiver(brNextCallGroupUpdate);
        broadcastManager.unregisterReceiver(brNextCallProfileUpdate);
        broadcastManager.unregisterReceiver(brNextCallContact);
        broadcastManager.unregisterReceiver(brNextCallPersonalityUpdate);
        broadcastManager.unregisterReceiver(brTileServerUpdate);
        broadcastManager.unregisterReceiver(brNextCallModified);
        broadcastManager.unregisterReceiver(brMapContentUpdate);
        brHomeTabReceiversRegistered = false;
    }
    
    /**
     * Registered once per process while the static flag stays true. brDeregistered is registered
     * here too and shares processCallEnded with brCallEnded.
     */
    private void registerForMapSpecificEvents() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this.getBaseContext());
        broadcastManager.registerReceiver(brGroupMembersUpdate, new IntentFilter("GroupMembersReceived"));
        broadcastManager.registerReceiver(brGroupMemberRemoved, new IntentFilter("GroupMemberRemoved"));
        broadcastManager.registerReceiver(brGetGroupMembersFailure, new IntentFilter("GetGroupMembersFailed"));
        broadcastManager.registerReceiver(brUpdateContactPres, new IntentFilter("ContactPresReceived"));
        broadcastManager.registerReceiver(brCallStarted, new IntentFilter("PttCallStarted"));
        // A second filter on the same receiver. LocalBroadcastManager's unregisterReceiver removes
        // every filter registered for it, so the single unregister call below covers both.
        broadcastManager.registerReceiver(brCallStarted, new IntentFilter("CallUpdateEvent"));
        broadcastManager.registerReceiver(brCallEnded, new IntentFilter("PttCallEnded"));
        broadcastManager.registerReceiver(brDeregistered, new IntentFilter("RegistrationFailedEvent"));
        broadcastManager.registerReceiver(brSubscriptionFailed, new IntentFilter("insyncSubsrcFailed"));
        brHomeTabMapReceiversRegistered = true;
    }
    private void unregisterBrMapSpecificReceivers() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this.getBaseContext());
        broadcastManager.unregisterReceiver(brGroupMembersUpdate);
        broadcastManager.unregisterReceiver(brGroupMemberRemoved);
        broadcastManager.unregisterReceiver(brGetGroupMembersFailure);
        broadcastManager.unregisterReceiver(brUpdateContactPres);
        broadcastManager.unregisterReceiver(brCallStarted);
        broadcastManager.unregisterReceiver(brCallEnded);        
        broadcastManager.unregisterReceiver(brSubscriptionFailed);
        brHomeTabMapReceiversRegistered = false;
    }

    /****************************************************************
    * Main Map  Controls
    ****************************************************************/
    public  static void loadwaypoints(HashMap<String, BeOnWaypoint> waypoints, List<BeOnWaypoint> oldWaypoints) {
    	// The list for the log line is only built when debug logging is on; the old-waypoint list
    	// is used only for this log.
    	if (logger.isDebugEnabled()) {
                final List<BeOnWaypoint> waypointList = new ArrayList<BeOnWaypoint>();
                waypointList.addAll(waypoints.values());
                logger.debug("LOAD WAYPOINTS: waypoints= {} , remove= {}",
                                AbstractMapGenerator.getWaypointsString(waypointList),
                                AbstractMapGenerator.getWaypointsString(oldWaypoints));
        }
        // add new waypoints
        for (BeOnWaypoint wp: waypoints.values()) {        	
            // New ids get a marker and a provider entry, and known ids are updated only if
            // something changed.
            addWaypoint(wp);
         }
        // Rebuilds the hidden and shown contact lists and their buttons from the provider after
        // all waypoints are in.
        updateUnMappedUsers();
        updateMappedUsers();
        // The camera moves last, once every marker exists, so bounds include all of them.
        refocusMap();
    }
    
    public static void addWaypoint(BeOnWaypoint wp) {
    	// Waypoints are matched by id. A new waypoint's marker is created before its provider
    	// entry is stored.
    	BeOnWaypoint existing = waypointProvider.getWaypoint(wp.getId());
        if (existing == null) {
            addMarker(wp);
            waypointProvider.addWaypoint(wp);
        } 
        else { // update
            // Unchanged waypoints are skipped, which avoids redrawing markers for repeated
            // reports.
            if (wp.isChanged(existing)) {
                updateWaypoint(wp);
            }
        }
    }
    
    public static void addMarker(final BeOnWaypoint wp) {
        // Without mapCtx or a known current user, the waypoint gets neither a marker nor a change.
        if (mapCtx == null || User.getMe() == null) {
            logger.debug("Trying to create marker '{}', but map isn't ready!", wp.getLabel());
            return;
        }       	
        
        logger.debug("  addMarker waypoint info: {}",wp.toString());
        logger.debug("  addMarker user.getMe info: {}",User.getMe());
        logger.debug("  addMarker wp.getId(): {}   | User.getMe(): {}",wp.getContact().getUserId().getUserId(),User.getMe().getUser());
        
        // The own marker is created by onLocationChanged, so its waypoint gets no marker here.
        if (User.isMe(UserConverter.convertBack(wp.getContact().getUserId()))) {
            // Do not add self marker, as it will be added on reception of location
        	logger.debug("  addMarker - self marker need not be added");
            return;
        }

        // The icon id is reset to -1, so the presence lookup below runs for every marker added.
        wp.setIconId(-1);
        
        
        int resId = wp.getIconId();
        String label = wp.getLabel();
        
        if(label == null){
        	// Without a label, the user id's agency-user-id string is used and stored on the
        	// waypoint.
        	label = BeOnUtilities.convertUserIdToAgencyUserIdString(wp.getContact().getUserId());
        	wp.setLabel(label);
        }
        
        // update existing record with info from presence list cache
        if (wp == null || wp.getLocation() == null || resId == -1) {
            // lookup presence
            UserId contactId = wp.getContact().getUserId();
            
            BeOnUserId userId =  UserConverter.convertBack(contactId);
            logger.debug("addMarker waypoint userID: {}",contactId.toString());
            logger.debug("addMarker waypoint beonUserId: {}",userId.toString());
            // The subscription cache is consulted first. Its presence indexes are shifted by one
            // when building the state, so index 0 becomes 1.
            BeOnUserPresenceLocation presLoc = Core.subscriptionManager().getUserPresenceLocation(userId);
            if (presLoc != null) {
                logger.debug("addMarker presLoc info:  user {} presenceIdx{} secIdx{} ",presLoc.getUser(), presLoc.getPresenceIndex(), presLoc.getSecondaryPresenceIndex());
                // update waypoint
                wp.setLocation(LocationConverter.convert(presLoc.getLocation()));
                wp.setIconId( PresenceDisplayHelper.getDisplayIconResourceId(new BeOnPresenceState(
                           presLoc.getPresenceIndex()+1, presLoc.getSecondaryPresenceIndex()+1, presLoc.getFreeFormatString(), true), 
                           wp.getContact().getUeType(), wp.isLocationTimedOut()) );
            }
            else{
                // Without cached data, the contact's own presence is used only if it is present,
                // not "Unavailable", and the contact has a location.
                if (wp != null &&
                	wp.getContact() != null &&
                	wp.getContact().getPresence() != null && 
                	wp.getContact().getPresence().getPresenceStr() != null && 
                	!wp.getContact().getPresence().getPresenceStr().equals("Unavailable") &&
                	wp.getContact().getLocation() != null){
                	
                	wp.setIconId( PresenceDisplayHelper.getDisplayIconResourceId(wp.getContact().getPresence(), 
                			wp.getContact().getUeType(), wp.isLocationTimedOut()) );
                }
            }
        }
        logger.debug("  addMarker waypoint info2: {}",wp.toString());
        //add new marker to map
        if (wp.getLocation() != null && wp.getLocation().isValid()) {
            // A marker is created only for a waypoint whose location exists and is valid; others
            // are kept without a marker.
            MarkerOptions mo = new MarkerOptions()
                    .position(new LatLng(wp.getLocation().getLatitude(), wp.getLocation().getLongitude()));
            BeOnMarker marker = BeOnMarker.addMarker(wp.getId(), mMap, mo);
            // If the marker cannot be created, markerMap is left unchanged.
            if (marker == null) {
                return;
            }
        
            //txt
            logger.debug("  addmarker text {}", label);
            
            // When no presence was found the icon id stays -1, so neither the icon nor the
            // visibility is set.
            if (wp.getIconId() != -1){
            	marker.updateIcon( wp.getIconId(), label );
                marker.setVisible( wp.isDisplayed() );
            }
            
            // put returns the marker this id had before. That older marker is taken off the map so
            // only one marker per id remains.
            BeOnMarker m = markerMap.put(wp.getId(), marker);
            if (m != null) {
                logger.warn("  We are replacing a old marker. should probably update {} {}", marker, m);
                m.remove();
            }
            
            // If this waypoint is the current talker, the visible overlay follows its new marker.
            if (wp.equals(talkerWaypoint) && pttMarker != null && pttMarker.isVisible()){
                pttMarker.setPosition(marker.getPosition());
            }
            else if (wp.equals(talkerWaypoint) && pttEmMarker != null && pttEmMarker.isVisible()){
                pttEmMarker.setPosition(marker.getPosition());
            }
        }
    }
    
    public static void updateWaypoint(final BeOnWaypoint wp) {
        // Group waypoints update their members one by one; every other type is treated as a single
        // user pin.
        if (wp.getType() == BeOnWaypoint.Type.GROUP) {
            updateGroupWaypoint((BeOnGroupWaypoint)wp);
        } 
        else {
            updateUserPinWaypoint(wp);
        }
    }


    public static void updateGroupWaypoint(final BeOnGroupWaypoint gwp) {
        // lookup waypoint
        final BeOnWaypoint exist = waypointProvider.getWaypoint(gwp.getId());
        // An id missing from the provider means the waypoint was removed, so the update is
        // dropped.
        if (exist == null) {
            return;  // we  must have removed the group waypoint
        }
        // Only the group's label is copied to the stored record; members are updated through their
        // own records.
        exist.setLabel(gwp.getLabel());
        for (BeOnWaypoint wp: gwp.getMembers()) {
        	updateUserPinWaypoint(wp);
        }
    }

    private static void updateUserPinWaypoint(final BeOnWaypoint wp) {
    	logger.debug("  - HT updateUserPingWaypoint enter" );
        // lookup waypoint
        final BeOnWaypoint exist =  waypointProvider.getWaypoint(wp.getId());
        // Updates for waypoints no longer in the provider are ignored.
        if (exist == null) {
            return;  // we must have removed the user pin waypoint
        }
        // update existing record with info from given record
        exist.setLocation(wp.getLocation());
        // The stored record takes the new label, icon and the contact's presence, so later lookups
        // by id see current data.
        exist.setLabel(wp.getLabel());
        exist.setIconId(wp.getIconId());
        exist.getContact().setPresence(wp.getContact().getPresence());
        com.bridenia.rf.beonptt.core.common.types.BeOnLocation loc = exist.getLocation();
        // A missing or invalid location removes the waypoint and its marker entirely instead of
        // leaving a stale pin.
        if (loc == null || !loc.isValid()) {
            removeFromMap(exist);
        } 
        else {
            // The marker is refreshed from the incoming waypoint, and updateMarker adds a marker
            // if none exists yet.
            updateMarker(wp);
            if (wp.isHighlighted()) {
                highlightWaypoint(wp);
            }
        }
    }
    
    public static void removeFromMap(BeOnWaypoint wp) {
        logger.info("Removing marker {} {}", wp.getId(), waypointProvider.getWayPointSize());
        final String wpId = wp.getId();
        // The marker goes first and then the provider entry, both by the same id.
        removeMarker(wpId);
        waypointProvider.removeWaypoint(wpId);
    }
    

    public static void removeMarker(final String waypointId) {
        // With no map yet, nothing is removed, including the markerMap entry.
        if (mMap != null) {  // if we haven't started yet, don't do anything
            // Removing from markerMap returns the marker itself, which is then taken off the map.
            BeOnMarker m = markerMap.remove(waypointId);
            iconMarkerToContact.remove(waypointId);
            textMarkerToContact.remove(waypointId);
            if (m != null) {
                m.remove();
            } 
        else {
                logger.debug("Marker for {} not found {}", waypointId, markerMap.size());
            }
        } 
        else {
            logger.debug("Trying to remove marker '{}', but map isn't ready!", waypointId);
        }
    }
    
    public static void updateMarker(final BeOnWaypoint wp) {
    	logger.debug("updateMarker - waypoint being updated: {}",wp.toString());
    	
        // Before the map exists, updates are only logged.
        if (mMap != null) {  // if we haven't started yet, don't do anything
        	
            logger.debug("updateMarker - markerMap contents: {}",markerMap.toString());
            BeOnMarker marker = markerMap.get(wp.getId());
            if (marker != null) {
                updateMarker(marker, wp);
            } 
            else {
                logger.debug("Marker for {} not found for updating, so add it", wp.getId());                
                // A waypoint that gained a position after being added gets its marker here.
                addMarker(wp);
            }
        } 
        else {
            logger.debug("Trying to update marker '{}', but map isn't ready!", wp.getLabel());
        }
    }
    
    private static void updateMarker(BeOnMarker marker, final BeOnWaypoint wp) {
    	
    	// The marker is moved only when the waypoint's location differs from its current position.
    	// The callers here only call this for waypoints with a valid location.
    	if ( !wp.isSameLocation(marker.getPosition())) {
            // update location
    		marker.setPosition(new LatLng(wp.getLocation().getLatitude(), wp.getLocation().getLongitude()));
    		// If this is the talker, the visible overlay moves with the marker.
    		if (wp.equals(talkerWaypoint) && pttMarker != null && pttMarker.isVisible()){
                pttMarker.setPosition(marker.getPosition());
            }
            else if (wp.equals(talkerWaypoint) && pttEmMarker != null && pttEmMarker.isVisible()){
                pttEmMarker.setPosition(marker.getPosition());
            }
      
        }

    	BeOnUserId userId = UserConverter.convertBack(wp.getContact().getUserId());
    	// Presence is looked up in the subscription cache by the contact's user id, in the core id
    	// form.
    	BeOnUserPresenceLocation data = Core.subscriptionManager().getUserPresenceLocation(userId);
    	
    	logger.debug("updateMarker waypoint: {}", wp.toString());
    	// The waypoint's own presence counts only when it is set, not "Unavailable", and the
    	// contact has a location.
    	boolean waypointHasPresence = wp != null &&
        		wp.getContact() != null &&
        		wp.getContact().getPresence() != null && 
        		wp.getContact().getPresence().getPresenceStr() != null && 
        		!wp.getContact().getPresence().getPresenceStr().equals("Unavailable") &&
        		wp.getContact().getLocation() != null;
        
        // With neither source, the icon and visibility are left as they were.
        if (data == null && !waypointHasPresence) {
            logger.debug("Presence and location are null for waypoint: {}", wp);
        } 
        else {
            BeOnPresenceState presence = null;
            // Cached subscription data wins over the contact's presence. Its indexes are shifted
            // by one, as in addMarker.
            if (data != null) {
                presence = new BeOnPresenceState(
                        data.getPresenceIndex()+1, data.getSecondaryPresenceIndex()+1, data.getFreeFormatString(), true);
            }
            else if(waypointHasPresence){
            	presence = wp.getContact().getPresence();
            }
            
            // The icon is recomputed from the chosen presence, the device type and the timed-out
            // flag.
            wp.setIconId( PresenceDisplayHelper.getDisplayIconResourceId(presence, wp.getContact().getUeType(), wp.isLocationTimedOut()) );
            
            int resId = wp.getIconId();
            String label = wp.getLabel();
            if(label == null){
            	label = BeOnUtilities.convertUserIdToAgencyUserIdString(wp.getContact().getUserId());
            	wp.setLabel(label);
            }
            // An unresolved icon (-1) keeps the marker's current icon.
            if (resId != -1){

                marker.updateIcon(resId, label);
            }
            // A marker that receives presence becomes visible, including one hidden by the user.
            if (!marker.isVisible()) {
                marker.setVisible(true);
            }
        }
    }
    
    public static void highlightWaypoint(BeOnWaypoint wp) {
        // For a group, each member is flagged and the icon stored under the group waypoint's id is
        // refreshed once per member.
        if (wp.getType() == BeOnWaypoint.Type.GROUP) {
            for (BeOnWaypoint m: ((BeOnGroupWaypoint)wp).getMembers()) {
                m.setHighlighted(true);
                updateMarkerIcon(wp);
            }
        } 
        else {
            // A single waypoint is flagged and its marker icon redrawn.
            wp.setHighlighted(true);
            updateMarkerIcon(wp);
        }
    }
    
    /**
     * Looks up the marker by waypoint id; a missing marker is only logged.
     */
    public static void updateMarkerIcon(BeOnWaypoint wp) {
        BeOnMarker marker = markerMap.get(wp.getId());
        if (marker != null) {
            updateIconUsingPresence(marker, wp);
        } 
        else {
            logger.debug("Marker for {} not found for icon update", wp.getId());
        }
    }
    
    private static void updateIconUsingPresence(BeOnMarker marker, BeOnWaypoint wp) {
        com.bridenia.rf.beonptt.core.common.types.BeOnContact contact = wp.getContact();
        // Only the contact's stored presence and device type are used here, without the
        // subscription cache or the timed-out flag that updateMarker applies.
        int resId = PresenceDisplayHelper.getInstance().getDisplayIconResourceId(contact.getPresence(), contact.getUeType());
        String label = wp.getLabel();
        if(label == null){
        	label = BeOnUtilities.convertUserIdToAgencyUserIdString(wp.getContact().getUserId());
        	wp.setLabel(label);
        }
        // Both icon and label are rewritten, using the same label fallback as addMarker.
        marker.updateIcon(resId, label);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each receiver set is unregistered only if its flag says it was registered, which also
        // resets the static flags for the next instance.
        if (brHomeTabReceiversRegistered) {
            unregisterBrReceivers();
        }
        if (brHomeTabMapReceiversRegistered){
        	unregisterBrMapSpecificReceivers();
        }
        if (brMapIconUpdated){
        	unregisterMapIconUpdateReceivers();
        }
        // These two receivers were registered without flags, so they are always unregistered here.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this.getBaseContext());
        broadcastManager.unregisterReceiver(brContactAddedOrModifiedOrDeleted);
        broadcastManager.unregisterReceiver(brUpdateSubList);
        if (mapActivityHelper != null) {
            mapActivityHelper.onDestroy();
        }
        // Location updates stop before the client disconnects.
        if (mFusedLocationClient != null && mLocationCallback != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
            // Cleared so a later instance builds a new client, and smartLocationSettingsChange
            // then defers to HomeMapFragment when it has one.
            mGoogleApiClient = null;
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Tells other tabs that the map is not in the foreground; onResume clears it.
        shouldReloadMapFromGroupTab = true;
        if (mapActivityHelper != null) {
            mapActivityHelper.onPause();
        }
    }
    
    @Override
    public void onStop(){
    	super.onStop();
		// cancel(true) keeps onPostExecute from running, so late results cannot change markers or
		// subscriptions after the tab stops.
		if (reloadMap != null)
			reloadMap.cancel(true);
		if (drawMap != null)
			drawMap.cancel(true);
    	
    	// The helper's pause hook runs here too, so it is called on both onPause and onStop.
    	if (mapActivityHelper != null) {
    		mapActivityHelper.onPause();
    	}
    	
    }
    
    public static void pttStarted(final BeOnContact contact, boolean hasPriority) {
        logger.debug("pttstarted - start");
        // The talker's waypoint is looked up by contact. Without one, nothing flashes.
        BeOnWaypoint wp = waypointProvider.getWaypoint(contact);
        if (wp != null) {
        	logger.debug("pttStarted - waypoint not null");
            String imagePath;
            // A priority call gets the emergency image. The path only selects which overlay marker
            // startBroadcasting uses.
            if (hasPriority) {
                // Use Emergency Broadcast marker
                imagePath = "file:///android_res/drawable/broadcast_emergency.png";
                startBroadcasting(wp, imagePath, zoomToWhat);
            } else {
                imagePath = "file:///android_res/drawable/broadcast.png";
                startBroadcasting(wp, imagePath, zoomToWhat);
            }
            logger.debug("PTT started!");
        }
    }
    
    public static void pttEnded() {
        stopBroadcasting();
        logger.debug("PTT ended!");
    }
    
    /**
     * The tone argument is an image path compared against the emergency path. The camera position
     * is saved first so stopBroadcasting can restore it.
     */
    public static void startBroadcasting(BeOnWaypoint wp, String tone, ZoomToView zoomToWhat) {
    	
    	logger.debug("startBroadcasting - start");
        if (mMap != null) {  // if we haven't started yet, don't do anything
        	cameraPosition = mMap.getCameraPosition();
            logger.debug("startBroadcasting - waypoint is: {}",wp.toString());
            logger.debug("startBroadcasting - waypoints contact info is: {}", wp.getContact().toString());
            logger.debug("starbroadcasting - markerMap is: {}", markerMap.toString());
            // The talker's marker is looked up by waypoint id. If it is missing and the contact's
            // id matches the current user's, the own marker is used.
            BeOnMarker marker = markerMap.get(wp.getId());
            if (marker == null && wp.getContact().getUserId().getUserId() == User.getMe().getUser()){
            	logger.debug("startbroadcasting local selfMarker is talking");
            	marker = myMarker;
            }
            
            logger.debug("startbroadcasting - marker is: {}", marker);
            
            if (marker != null) {
                // Set only when a marker exists, so addMarker and updateMarker move the overlay
                // only for a known talker.
                talkerWaypoint = wp;
                // A hidden marker gets no overlay and no panning.
                if (marker.isVisible()) {
                    // The camera pans only if the talker is off screen and auto-zoom is not turned
                    // off. Panning also clears the saved camera position.
                    if( (!mMap.getProjection().getVisibleRegion().latLngBounds.contains(marker.getPosition())) && 
                        (zoomToWhat != ZoomToView.ZOOM_TO_NOTHING) ) {
                        panToWaypoint(talkerWaypoint);
                    }
                    Marker pttMarker1;
                    // The emergency path selects pttEmMarker; any other path selects pttMarker.
                    if (tone.equals("file:///android_res/drawable/broadcast_emergency.png")) {
                        pttMarker1 = pttEmMarker;
                    } 
                    else {
                        pttMarker1 = pttMarker;
                    }
                    if (pttMarker1 != null) {
                        pttMarker1.setPosition(marker.getPosition());
                        pttMarker1.setVisible(true);
                        final Marker markerToBlink = pttMarker1;
                        // The runnable re-posts itself every 500 ms, toggling the alpha each time,
                        // so the overlay is shown and hidden once a second until stopBlinking
                        // removes it.
                        blinkRunnable = new Runnable() {
                            @Override
                            public void run() {
                                blinkMarker(markerToBlink);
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
    
    private static void blinkMarker(Marker ptt) {
        // An alpha of exactly 0 switches to the show value; any other alpha switches to the hide
        // value.
        ptt.setAlpha(ptt.getAlpha() == 0 ? ALPHA_ANIMATION_SHOW : ALPHA_ANIMATION_HIDE);
    }
    
    public static void stopBroadcasting() {
        if (mMap != null) {
            // Blinking stops and both overlays are hidden before the camera moves back.
            stopBlinking();
            // When panning cleared the saved position, the camera stays where it is.
            if (mMap != null && cameraPosition != null){
            	mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        } 
    }
    
    private static void stopBlinking() {
        if (blinkRunnable != null) {
            // Removing the posted callbacks stops the re-posting loop.
            blinkHandler.removeCallbacks(blinkRunnable);
            blinkRunnable = null;
        }
        // Both overlays are hidden whichever one was blinking.
        if (pttMarker != null) {
            pttMarker.setVisible(false);
        }
        if (pttEmMarker != null) {
            pttEmMarker.setVisible(false);
        }
    }
    
    public static void panToWaypoint(BeOnWaypoint wp) {
        final BeOnMarker marker = markerMap.get(wp.getId());
        if (marker != null) {
            // The bounds hold only the marker's position. With no marker for the waypoint, the
            // camera does not move.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(marker.getPosition());
            changeMapBounds(builder.build());
        }
    }
    
    private static void changeMapBounds(LatLngBounds bounds) {
        if(mMap != null) {
            try{
	        	// The 50 dp padding is converted to pixels; with density 3.0 that is 150 px on
	        	// each side.
	        	float density = mapCtx.getResources().getDisplayMetrics().density;
	            final int paddingPx = (int) (50 * density);
	            cu = CameraUpdateFactory.newLatLngBounds(bounds, paddingPx);
	            
	            // Any bounds move cancels the position saved for a broadcast, so stopBroadcasting
	            // will not jump back.
	            cameraPosition = null;
	        	
	            mMap.animateCamera(cu);
            }
            catch (IllegalStateException e) {
            	
                // A bounds update throws IllegalStateException while the map has no size yet. The
                // same update is then applied once the map reports it has loaded.
                logger.debug("changeMapBounds exception in animateCamera = {}. \n Instantiated setOnMapLoadedCallback to finish loading map when ready", e);
                mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback(){
                    @Override
                    public void onMapLoaded(){
                        mMap.animateCamera(cu);
                    }
                });
            }
        }
    }
    
    /**
     * Refreshes the zoom controls and the selected map mode when the drawer opens.
     */
    protected SlidingDrawer.OnDrawerOpenListener slidingDrawerOpenListener =
            new SlidingDrawer.OnDrawerOpenListener()  {
        @Override
        public void onDrawerOpened()
        	{
    			// The auto-zoom icon shows "off" only for ZOOM_TO_NOTHING.
    			if (HomeTab.ivNoZoom != null) {
			        if (HomeTab.zoomToWhat == ZoomToView.ZOOM_TO_NOTHING) {
			            HomeTab.ivNoZoom.setImageResource(R.drawable.auto_zoom_off);
			        } 
			        else {
			            HomeTab.ivNoZoom.setImageResource(R.drawable.auto_zoom_on);        }
			    }
    		// The zoom buttons and mode highlight are refreshed each time the drawer opens, since
    		// the mapped lists or mode may have changed while it was closed.
    		changeSelectedControl();
			selectMapMode();
        }
    };
    
    private void prepareSlidingDrawListData(){
    	
    	logger.debug("prepareSlidingDrawListData");
    	
    	// The header list and child map are replaced on each call, so the adapter must be created
    	// afterwards.
    	listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<MapMenuItem>>();
        
        // Header order sets the group positions used by the click listener: map items, layers,
        // options.
        listDataHeader.add(getString(R.string.Map_Items));
        listDataHeader.add(getString(R.string.Layers));
        listDataHeader.add(getString(R.string.Options));
        // mapItems
        List<MapMenuItem> mapItems = new ArrayList<MapMenuItem>();
        // Titles come from mapCtx, so this must run after onCreate.
        String[] mapModeTitles = new String[]{ mapCtx.getString(R.string.Map_Next_Call), mapCtx.getString(R.string.Map_Contacts), mapCtx.getString(R.string.Map_Group)};
        
        logger.debug("prepareSlidingDrawListData - mapModeTitles: {}", (mapModeTitles[0] + mapModeTitles[1] + mapModeTitles[2]));
         
        Integer[] mapModeImages = {
        						R.drawable.map_nextcall_b, 
        						R.drawable.map_contacts,
                                R.drawable.map_group
                                };
        logger.debug("prepareSlidingDrawListData - mapModeImages: {}", (mapModeImages[0] + mapModeImages[1] + mapModeImages[2]));
        
        // ids: next call, contacts, group
        Integer[] mapModeIds = {8, 7, 6};
        // Mode ids 8, 7 and 6 are what the click switch matches and what
        // displayMapContentChangeWarning receives.
        logger.debug("prepareSlidingDrawListData - mapModeIds: {}", (mapModeIds[0] + mapModeIds[1] + mapModeIds[2]));
        
        // Mode items are added in next-call, contacts, group order, matching the *_POS constants.
        for(int i=0; i<3; i++){
            MapMenuItem mapItem = new MapMenuItem( mapModeImages[i], mapModeTitles[i], mapModeIds[i]);
            mapItems.add(mapItem);
        }
        logger.debug("prepareSlidingDrawListData - mapItems: {}", mapItems.size());
        // layers
        List<MapMenuItem> layerItems = new ArrayList<MapMenuItem>();
        String[] layerTitles = new String[]{ mapCtx.getString(R.string.Streets_Layer),
                                            mapCtx.getString(R.string.Satellite_Layer),
                                            mapCtx.getString(R.string.Hybrid_Layer),
                                            mapCtx.getString(R.string.Physical_Layer)
                                            };
        Integer[] layerImages = {R.drawable.streets,
                                R.drawable.satellite,
                                R.drawable.hybrid,
                                R.drawable.physical  
                                };
        // Layer ids follow the title order, so streets, satellite, hybrid, physical get 0, 2, 1,
        // 3.
        Integer[] layerIds = {STREET_LAYER, SATELLITE_LAYER, HYBRID_LAYER, PHYSICAL_LAYER};
        
        for(int i=0; i<4; i++){
            MapMenuItem layerItem = new MapMenuItem( layerImages[i], layerTitles[i], layerIds[i]);
            layerItems.add(layerItem);
        }
        // options
        List<MapMenuItem> options = new ArrayList<MapMenuItem>();
        String[] opTitles = new String[]{mapCtx.getString(R.string.Traffic_Option),
                                                    mapCtx.getString(R.string.Buildings_Option),
                                                    mapCtx.getString(R.string.Indoor_Option)
                                                };
        // Option ids line up with the titles: traffic, buildings, indoor.
        Integer[] opIds = {TRAFFIC_OPTION, BUILDINGS_OPTION, INDOOR_OPTION};
        Integer[] opImages = {R.drawable.traffic,
        						R.drawable.buildings, 
        						R.drawable.indoor};
        for(int i=0; i<3; i++){
            MapMenuItem opItem = new MapMenuItem( opImages[i], opTitles[i], opIds[i]);
            // Traffic starts unticked and buildings and indoor start ticked. Only the flags are
            // set here; the map itself is not changed.
            if (i > 0){
                opItem.setSelected(true);
            }
            options.add(opItem);
        }
        // add child data to header items
        listDataChild.put(listDataHeader.get(0), mapItems); 
        // Each header is linked to its child list so lookups by header string find the items.
        listDataChild.put(listDataHeader.get(1), layerItems);
        listDataChild.put(listDataHeader.get(2), options); 
        
        logger.debug("prepareSlidingDrawListData - end of method");
    }
    
    private void addSlidingDrawerLists(RelativeLayout ll) {
        try {
            mapItemsExpListView = (ExpandableListView) ll.findViewById(R.id.mapItemsList);               
            // The adapter gets the header list and child map built by prepareSlidingDrawListData.
            mapItemsAdapter = new MapItemsViewAdapter(mapCtx, listDataHeader, listDataChild);
            // setting list adapter
            mapItemsExpListView.setAdapter(mapItemsAdapter);
            // Item taps go to menuItemClickListener, which dispatches on the item's id.
            mapItemsExpListView.setOnChildClickListener(menuItemClickListener);
            // The map-items group opens expanded. Any failure here is only logged, which leaves
            // mapItemsAdapter unset.
            mapItemsExpListView.expandGroup(0);
        }
        catch (Exception e) {
            logger.debug("Error adding map contacts/group list: ", e);
        }

    }
    ExpandableListView mapItemsExpListView;
    
    protected ExpandableListView.OnChildClickListener menuItemClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id){
            // The tapped item is found through its header string, then by child position.
            final MapMenuItem mapMenu = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
            
            // The switch is on the item's id, not its position, so layer rows reach the right case
            // whatever their order.
            switch(mapMenu.getLayerId()){
                case 8: // map next call
                    mapItemsAdapter.setSelectedMapType(childPosition);
                    // With next call already committed and the warning seen once, it is applied at
                    // once; otherwise the warning asks first. For example, committed position 0
                    // plus an earlier warning means a tap applies directly.
                    if(savedSelectedMapModePosition == MAP_NEXT_CALL_POS && hasContentWarningDisplayed) {
                        applyNextCallToMap();
                    }
                    else{
                        displayMapContentChangeWarning(8, getText(R.string.Mapping_Next_Call_Clears_Contacts));
                    }
                    slidingDrawer.animateClose();
                    break;
                // Contacts mode behaves the same way: the contacts dialog opens directly only if
                // contacts mode is committed and a warning was seen.
                case 7: // map contacts
                    mapItemsAdapter.setSelectedMapType(childPosition);
                    if(savedSelectedMapModePosition == MAP_CONTACTS_POS && hasContentWarningDisplayed){
                        launchMapContactsDialog();
                    }
                    else{
                        displayMapContentChangeWarning(7, getText(R.string.Mapping_Contacts_Clears_Group));
                    }
                    slidingDrawer.animateClose();
                    break;
                // Group mode opens the group dialog directly under the same condition; otherwise
                // it warns first.
                case 6: // map group
                    mapItemsAdapter.setSelectedMapType(childPosition);
                    if(savedSelectedMapModePosition == MAP_ONE_GROUP_POS && hasContentWarningDisplayed){
                        launchMapGroupDialog();
                    }
                    else {
                        displayMapContentChangeWarning(6, getText(R.string.Mapping_Group_Clears_Contacts));
                    }
                    slidingDrawer.animateClose();
                    break;
                // The highlight uses childPosition while the case uses the id, so the highlighted
                // row is the tapped one.
                case STREET_LAYER:
                    changeMapLayer(childPosition, "ROADMAP");
                    break;
                case HYBRID_LAYER:
                    changeMapLayer(childPosition, "HYBRID");
                    break;
                case SATELLITE_LAYER:
                    changeMapLayer(childPosition, "SATELLITE");
                    break;
                case PHYSICAL_LAYER:
                    changeMapLayer(childPosition, "TERRAIN");
                    break;
                case TRAFFIC_OPTION:
                    toggleMapOption(mapMenu, "TRAFFIC");
                    break;
                case BUILDINGS_OPTION:
                    toggleMapOption(mapMenu, "BUILDINGS");
                    break;
                case INDOOR_OPTION:
                    toggleMapOption(mapMenu, "INDOOR");
                    break;
                default:
                    logger.debug("Unknown layer id {}",mapMenu.getLayerId());
            }
            // Returning false leaves default child-click handling in place.
            return false;
        }
        
        // The highlight moves, the map type changes, and the drawer closes.
        private void changeMapLayer(int position, String mapType){
            mapItemsAdapter.setSelectedLayer(position);
            applyLayer(mapType);
            slidingDrawer.animateClose();
        }
        
        // The item's ticked flag and the map's own setting are each flipped. They stay in step
        // only as long as they start in step.
        private void toggleMapOption(MapMenuItem menuItem, String option){
            if (menuItem.isSelected){
                menuItem.setSelected(false);
            }
            else{
                menuItem.setSelected(true);
            }
            toggleOption(option);
            slidingDrawer.animateClose();
        }
           
    };
    
    protected TextWatcher searchContentChangeListener = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            // An empty box clears the search string and hides the cancel icon; any text shows it
            // and stores the text.
            if (editable.length() == 0) {
                contactSearchStr = null;
                if (cancelSearchView != null && cancelSearchView.getVisibility() == View.VISIBLE) {
                    cancelSearchView.setVisibility(View.GONE);
                }
            }
            else {
                if (cancelSearchView != null && cancelSearchView.getVisibility() == View.GONE) {
                    cancelSearchView.setVisibility(View.VISIBLE);
                }
                contactSearchStr = editable.toString();
            }
            // The list is reloaded after every edit, including the one made by the cancel button.
            reloadContactsList();
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        }
    };
    
    protected View.OnClickListener cancelSearchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // Setting empty text triggers the watcher, which also hides the icon and reloads
                // the list.
                searchContactsEditText.setText("");
                contactSearchStr = null;
            } catch (Exception e) {
                logger.debug("Exception Clearing contacts search contents; Exception: {}", e);
            }
        }
    };
    
    /**
     * Needs mMap to be set.
     */
    public void applyLayer(String layer){
        switch(layer){
            case "ROADMAP":
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                break;
            case "HYBRID":
                mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                break;
            case "SATELLITE":
                mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                break;
            case "TERRAIN":
                mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                break;
            // Any unknown layer name shows the normal road map.
            default:
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }
        
    }
    public void toggleOption(String option){
        switch(option){
            case "TRAFFIC":
                mMap.setTrafficEnabled(!mMap.isTrafficEnabled());
                break;
            case "BUILDINGS":
                mMap.setBuildingsEnabled(!mMap.isBuildingsEnabled());
                break;
            // "INDOOR" and any unknown option both toggle indoor maps.
            case "INDOOR":
            default:
                mMap.setIndoorEnabled(!mMap.isIndoorEnabled());
                break;
        }
    }
    
    /**
     * Highlights the drawer row for the current static mode, then records that row as the
     * committed position used by Cancel buttons.
     */
    private void selectMapMode( ) {
        switch(mapMode) {
            case MAP_NEXT_CALL:
                mapItemsAdapter.setSelectedMapType(MAP_NEXT_CALL_POS);
                break;
            case MAP_CONTACTS:
                mapItemsAdapter.setSelectedMapType((MAP_CONTACTS_POS));
                break;
            case MAP_ONE_OR_NO_GROUP:
                mapItemsAdapter.setSelectedMapType(MAP_ONE_GROUP_POS);
                break;
            default:
                logger.debug("Unhandled map mode {}", mapMode);
        }
        // Read back from the adapter, so a mode outside the switch keeps whatever row was selected
        // before.
        savedSelectedMapModePosition = mapItemsAdapter.getSelectedMapType();
    }
    
     void displayMapContentChangeWarning(final int mapContentTypeListIdx, CharSequence alertMessage) {
         // Set before the dialog shows, so even a cancelled warning lets later taps on the
         // committed mode skip it.
         hasContentWarningDisplayed = true;
         // OK applies the chosen mode (8 next call, 7 contacts, anything else group), and Cancel
         // puts the highlight back on the committed mode.
         AlertDialog.Builder alertMsg = new AlertDialog.Builder(this);
         alertMsg.setCancelable(true)
            .setMessage(alertMessage)
            .setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // have users confirm before committing changes
                    if(mapContentTypeListIdx == 8) {
                        // The next-call choice is applied right away, while contacts and group
                        // open their own selection dialogs.
                        applyNextCallToMap();
                    }
                    else if(mapContentTypeListIdx == 7) {
                        launchMapContactsDialog();
                    }
                    else{
                        launchMapGroupDialog();
                    }
                }
            })
            .setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // User cancels the dialog
                    mapItemsAdapter.setSelectedMapType(savedSelectedMapModePosition);
                    // currentAlertDialog is only cleared on the Cancel path here.
                    dialog.cancel();
                    currentAlertDialog = null;
                }
            }).setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Key presses are handed to the main activity's device trigger handling while the
                // dialog is up.
                return MainActivity.dispatchDeviceTriggerKeyEvent(keyEvent);
            }
        });
         AlertDialog currentAlert= alertMsg.create();
         currentAlert.show();
         // The dialog is recorded only after it is shown.
         currentAlertDialog = currentAlert;
     }
    
     void applyNextCallToMap() {
	
		// A null next-call contact, or a group call, maps the selected group; otherwise the
		// individual contact is mapped.
		BeOnNextCall beOnNextCall = BeOnPersonality.getInstance().getNextCallContact();
	    if(beOnNextCall == null || beOnNextCall.getCallType() == BeOnNextCall.CallType.CT_Group) {
	        // new call selection is group
	    	applyNextCallGroupToMap();
	    } else {	
	        // new call selection is individual
	        applyNextCallContactToMap(beOnNextCall);
	    }    
	}
    
     void applyNextCallGroupToMap() {
	    // replaces mapped group or contacts with next call group
	    final List<BeOnGroup> curSelectedGroupList = new ArrayList<BeOnGroup>();
	    // The selected group is converted back to the core group type stored in mappedGroups.
	    BeOnGroup nextCallGroup = GroupConverter.convertBack(BeOnPersonality.getInstance().getSelectedGroup());          
	    curSelectedGroupList.add(nextCallGroup);
	    // Outside group mode this check always passes (see changesToGroupSelection).
	    if (!changesToGroupSelection(curSelectedGroupList)) {
	        return;
	    }
	    // The mode is saved and the committed drawer position moves to next call before the lists
	    // change.
	    saveMapMode(this, AbstractMapGenerator.MapMode.MAP_NEXT_CALL);
	    savedSelectedMapModePosition = MAP_NEXT_CALL_POS;
	    // Hidden contacts are cleared and persisted, so nothing stays hidden under the new
	    // content.
	    clearSavedHiddenContacts();
	    mappedGroups.clear();
	    mappedGroups.addAll(curSelectedGroupList);
	    // Saves the group ids and also removes the saved contacts list from preferences.
	    saveGroups();
	
	    // The content change is announced with the groups attached. This tab's own
	    // brMapContentUpdate receives it and passes it to the helper.
	    MapEvent mapEvent = new MapEvent(MapEvent.MapContentType.CONTACTS_NEXT_CALL);
	    List<Object> list = new ArrayList<Object>();
	    list.addAll(mappedGroups);
	    mapEvent.addItems(list);
	    Intent intent = new Intent("MapContentChanged");
	    Bundle data = new Bundle();
	    data.putSerializable("EventObject", mapEvent);
	    intent.putExtra("EventBundle", data);
	    LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this.getBaseContext());
	    broadcastManager.sendBroadcast(intent);
	    groupAlert = null;
	    currentAlertDialog = null;
	}

        /**
         * Set next call contact to map, all else is cleared
         */
	void applyNextCallContactToMap(BeOnNextCall beOnNextCall ) {      
		
		// The contact database is checked first; a contact missing there is built from the user id
		// and added to it.
		com.bridenia.rf.bbptt.common.contact.BeOnContact nextCallContact = new com.bridenia.rf.bbptt.common.contact.BeOnContact();
		 
        //check against contact db first
		BeOnUserId userId = UserConverter.convertBack(beOnNextCall.getUserId());
        
        nextCallContact = Core.contactManager().getContact(userId);
       
        if(nextCallContact == null ){
        	nextCallContact = ContactConverter.convertBack( ContactConverter.convert(beOnNextCall.getUserId()) );
        	
        	// Added so that later lookups by this user id find the contact.
        	Core.contactManager().addContact(nextCallContact);
        }
        
        if (nextCallContact != null ){            	  
    		// The map then holds exactly this one contact.
    		savedContacts.clear();
    		savedContacts.add(ContactConverter.convert(nextCallContact));
            // The contact list and mode are persisted before the content change is broadcast.
            saveContacts();
            saveMapMode(this, AbstractMapGenerator.MapMode.MAP_NEXT_CALL);
            MapEvent mapEvent = new MapEvent(MapEvent.MapContentType.CONTACTS_NEXT_CALL);
            List<Object> list = new ArrayList<Object>();
            list.addAll(savedContacts);
            mapEvent.addItems(list);
            Intent intent = new Intent("MapContentChanged");
            Bundle data = new Bundle();
            data.putSerializable("EventObject", mapEvent);
            intent.putExtra("EventBundle", data);
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this.getBaseContext());
            broadcastManager.sendBroadcast(intent);
            contactAlert = null;
            contactListView = null;
            currentAlertDialog = null;
        }		
	}

    private boolean changesToGroupSelection(List<BeOnGroup> curSelectedGroupList) {
        // Outside group mode this returns true, so next-call groups are always applied.
        if(mapMode != AbstractMapGenerator.MapMode.MAP_ONE_OR_NO_GROUP ) {  // always apply next call group to map
            return true;
        }
        // In group mode it is false only when both lists are empty; for example, one newly picked
        // group gives true even if it is already mapped.
        return (curSelectedGroupList.size() != mappedGroups.size() || curSelectedGroupList.size() != 0);
    }

    public void saveMapMode(final Context ctx, AbstractMapGenerator.MapMode listMode) {
    	mapMode = listMode;
        // Writes through mapCtx rather than the given context. commit writes synchronously, so the
        // value is stored before the method returns.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mapCtx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("mapListMode", mapMode.toString());
        editor.commit();
    }
    
    private void clearSavedHiddenContacts(){
		savedHiddenContacts.clear();
		saveHiddenContacts();
	}
  
	/**
	 * Stores the hidden contacts' database ids as a JSON array string. Contacts with database id
	 * -1 are left out and only logged.
	 */
	static void saveHiddenContacts() {
        JSONArray jsonCntctIds = new JSONArray();
        for (BeOnContact c: savedHiddenContacts) {
        	
        	if(c.getDbId() != -1)
        		jsonCntctIds.put(c.getDbId());
        	else
        		logger.debug("Contact {}'s dbid is -1", c.getStrUserId());
        	
        }
        String encrypted = jsonCntctIds.toString();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mapCtx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("mapHiddenContactsList", encrypted);
        editor.commit();
    }
    
    /**
     * Each contact's user id is serialised with Jackson to a JSON string, and that string is
     * stored as an element. The array therefore holds JSON text, not objects. The map mode is
     * written alongside.
     */
    private void saveContacts() {
        JSONArray jsonCntctIds = new JSONArray();
        for (BeOnContact c: savedContacts) {
        	if(c.getPresence() == null){
        		logger.debug("saveContacts: contact has NULL presence!!! contact = {}", c);
        	}
        	ObjectMapper mapper = new ObjectMapper();
        	String jsonString;
        	
            try {
            	// A user id that cannot be serialised is printed and skipped, so the saved list
            	// can be shorter than savedContacts.
            	jsonString = mapper.writeValueAsString(c.getUserId());
            	jsonCntctIds.put( jsonString );
            } catch (JsonProcessingException e) {
				e.printStackTrace();
			}
            
        }
        String encrypted = jsonCntctIds.toString();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mapCtx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("mapContactsList", encrypted);
        editor.putString("mapListMode", mapMode.toString());
        editor.commit();
    }
    
    /**
     * Group mode and contact mode exclude each other in preferences: the saved contacts are
     * removed before the group ids and mode are written.
     */
    private void saveGroups() {
        // ensure saved contacts are removed
        removeContacts();
        JSONArray jsonGrpIds = new JSONArray();
        for (BeOnGroup g: mappedGroups) {
            // Only group ids are saved; names are not.
            jsonGrpIds.put(g.getGroupId());
        }
        String encrypted = jsonGrpIds.toString();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mapCtx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("mapGroupsList", encrypted);
        editor.putString("mapListMode", mapMode.toString());
        editor.commit();
    }
    
    private void removeContacts() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mapCtx);
        SharedPreferences.Editor editor = prefs.edit();
        // Putting null for a key removes it from SharedPreferences.
        editor.putString("mapContactsList", null);
        editor.commit();
    }
    
    /**
     * Shows a multi-choice list of all contacts except the registered user, pre-ticking
     * checkedContacts. OK remaps the ticked contacts and resubscribes to them; Cancel restores the
     * committed drawer highlight. The neutral button is rewired after show so that Clear All keeps
     * the dialog open.
     */
    void launchMapContactsDialog( ) {
        // Tells onItemSelected that the spinner's first selection comes from opening the dialog.
        isLaunchingContactListDialog = true;
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The dialog layout provides the list view and the empty-text view used below.
        final View dialogView = inflater.inflate(R.layout.list, null, false);
        builder.setView(dialogView);

        // The empty text starts hidden and is shown later only if there are no contacts.
        emptyTextView = (TextView)dialogView.findViewById(android.R.id.empty);
        emptyTextView.setVisibility(View.INVISIBLE);

        // Stored in a field so that the search, sort and Clear All handlers can reach the list.
        contactListView = (ListView)dialogView.findViewById(android.R.id.list);
        initContactsListView();

        // set dialog title.
        builder.setIcon(R.drawable.map_contacts);

        // The subscription limit caps how many contacts can be ticked; initContactsListView
        // enforces it.
        int totalConts = Core.subscriptionManager().getMaxNumberOfSubscriptions();

        // The title shows the number of entries in the checked-positions array against the
        // subscription limit.
        builder.setTitle(String.format(getText(R.string.Select_Contacts_Map).toString(), contactListView.getCheckedItemPositions().size(), totalConts) );
        builder.setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Guards against the list being released before OK is pressed.
                if (contactListView == null) {
                    dialog.dismiss();
                    return ;
                }	
                final List<BeOnContact> selectedContacts = new ArrayList<BeOnContact>();
                final SparseBooleanArray isChecked = contactListView.getCheckedItemPositions();
                if (isChecked == null) {
                    dialog.dismiss();
                    return ;
                }	
                // Count and adapter are read before the waypoints change.
                final int contactListSize = contactListView.getCount();                	
                final CheckedContactAdapter adapter = (CheckedContactAdapter)contactListView.getAdapter();
                // clear contacts outside of those selected from contacts list to get around custom contacts
                Collection<BeOnWaypoint> waypoints = waypointProvider.getWaypoints();
            	// Copied so waypoints can be removed from the provider while the loop runs.
            	ArrayList<BeOnWaypoint> tempWaypointsList = new ArrayList();
				tempWaypointsList.addAll(waypoints);
                HashMap<com.bridenia.rf.beonptt.core.common.types.BeOnContact, BeOnWaypoint> contactWaypointMap = new HashMap<com.bridenia.rf.beonptt.core.common.types.BeOnContact, BeOnWaypoint>();
                // gather a map for all current waypoints to their contacts and unmap all contacts to reset the map
                for (BeOnWaypoint wp: tempWaypointsList) {
                    // Every current waypoint, the user's own included, is removed, and its contact
                    // is remembered so a known location can be restored.
                    contactWaypointMap.put(wp.getContact(), wp);
                    removeFromMap(wp);
                }
                // reselect waypoints that still exist in list
                for (int i=0; i < contactListSize; ++i) {
                    // The user's own contact is never added to the selection; every other ticked
                    // contact is.
                    if (isChecked.get(i)) {
                        BeOnContact beonContact = adapter.getItem(i);
                        if (beonContact != null && !User.isMe(UserConverter.convertBack(beonContact.getUserId())) ) {
                            selectedContacts.add(beonContact);
                        }
                        BeOnWaypoint wv = waypointProvider.getWaypoint(beonContact);
                        BeOnWaypoint wp = contactWaypointMap.get(beonContact);
                        // A ticked contact whose old waypoint had a location is put back right
                        // away with that location. Contacts without one appear when presence
                        // arrives.
                        if (wv == null && wp != null && wp.getLocation() != null) {
                            BeOnWaypoint waypoint = waypointProvider.generateWaypoint(beonContact);
                            waypoint.setLocation(wp.getLocation());
                            addWaypoint(waypoint);
                        }
                    }
                }
                // changesToContactSelection returns true, so this check does not end the flow.
                if (!changesToContactSelection(selectedContacts)) {
                    dialog.dismiss();
                    return;
                }	
                // The mode is saved and the committed drawer position set to contacts.
                saveMapMode(HomeTab.this,AbstractMapGenerator.MapMode.MAP_CONTACTS);
                savedSelectedMapModePosition = MAP_CONTACTS_POS;
                // Both the mapped list and the list used to pre-tick the dialog next time are
                // replaced by the selection.
                HomeTab.savedContacts.clear();
                HomeTab.savedContacts.addAll(selectedContacts);
                HomeTab.checkedContacts.clear();
                HomeTab.checkedContacts.addAll(selectedContacts);
                // update contacts list for not shown contacts
                saveContacts();
                

                // Each selected contact is added to the personality's extra subscriptions and to
                // the id list for the subscribe request.
                ArrayList<BeOnUserId> tempUserIdsArr = new ArrayList<BeOnUserId>();
                for(BeOnContact contact : selectedContacts){
                	BeOnUserId tempUserId = UserConverter.convertBack(contact.getUserId());
                	BeOnPersonality.getInstance().addSubscribedExtra(tempUserId);
                	tempUserIdsArr.add(tempUserId);
                	
                }
                
                // Selected contacts are added to mapMembers; contacts already there stay.
                for (BeOnContact contact: selectedContacts) {
                    HomeTab.mapMembers.put(contact.getUserId(), contact);
                }
                
                
                // Old subscriptions are cleared before subscribing in real time to presence and
                // location of exactly the selected users.
                Core.subscriptionManager().clearSubscriptions();
                BeOnUserId userIds[] = tempUserIdsArr.toArray(new BeOnUserId[tempUserIdsArr.size()]);
                RequestProxy.subscribeRealTimeForUserPresenceAndLocation(userIds, userIds.length);
              
                // clean up
                if(searchContactsEditText != null) {
                    searchContactsEditText.addTextChangedListener(null);
                    searchContactsEditText = null;
                }
                if(cancelSearchView != null) {
                    cancelSearchView.setOnClickListener(null);
                    cancelSearchView = null;
                }
                // The dialog closes and its references are released so the search and sort
                // handlers stop acting on it.
                dialog.dismiss();
                contactAlert = null;
                contactListView = null;
                contactSearchStr = null;
                currentAlertDialog = null;
            }
        });
        builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
                dialog.cancel();
                // Cancel keeps the current map and puts the drawer highlight back on the committed
                // mode.
                mapItemsAdapter.setSelectedMapType(savedSelectedMapModePosition);
                contactAlert = null;
                contactListView = null;
                contactSearchStr = null;
                currentAlertDialog = null;
                if(searchContactsEditText != null) {
                    searchContactsEditText.addTextChangedListener(null);
                    searchContactsEditText = null;
                }
                if(cancelSearchView != null) {
                    cancelSearchView.setOnClickListener(null);
                    cancelSearchView = null;
                }
            }
        });

        // A placeholder click listener. The real Clear All handler is set after show, because the
        // builder's buttons would close the dialog.
        builder.setNeutralButton(R.string.Clear_All_Label, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // replaced after show() so the dialog stays open
            }
        });

        contactAlert = builder.create();
        // Key presses go to the device trigger when one exists; otherwise they are not consumed.
        contactAlert.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                return MainActivity.deviceKeyTrigger != null ? MainActivity.deviceKeyTrigger.dispatchKeyEvent(keyEvent) : false;
            }
        });
        contactAlert.show();
        currentAlertDialog = contactAlert;
        // clear all checked contacts without closing the dialog
        contactAlert.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only positions whose value is true and whose item exists are unticked.
                SparseBooleanArray isChecked = contactListView.getCheckedItemPositions();
                for (int i = 0; i < isChecked.size(); ++i) {
                    int pos = isChecked.keyAt(i);
                    if (isChecked.valueAt(i) && (BeOnContact) contactListView.getItemAtPosition(pos) != null) {
                        contactListView.setItemChecked(pos, false);
                    }
                }
                // The title resets to zero ticked against the subscription limit.
                final int totalSubs = Core.subscriptionManager().getMaxNumberOfSubscriptions();
                contactAlert.setTitle( String.format(getString(R.string.Select_Contacts_Map), 0, totalSubs) );
            }
        });
    }

    /**
     * Shows a single-choice list of all groups. In next-call mode it pre-ticks the selected group
     * when the next call is not a contact; otherwise it pre-ticks groups found in mappedGroups. OK
     * maps the chosen group and resubscribes; an empty selection only clears the map.
     */
    void launchMapGroupDialog( ) {

        final List<com.bridenia.rf.beonptt.core.common.types.BeOnGroup> beonGroups = BeOnPersonality.getInstance().getAllGroups();

        // modified the adapter to show checked edit text fields instead of plain text
        CheckedGroupAdapter adapter = new CheckedGroupAdapter(this, R.layout.checkedgroupitem, R.id.groupName);
        // Groups are added in getAllGroups order, so a list position also indexes beonGroups.
        for (com.bridenia.rf.beonptt.core.common.types.BeOnGroup group : beonGroups) {
            adapter.add(group);
        }
        final ListView groupListView = new ListView(this);
        groupListView.setAdapter(adapter);
        groupListView.setItemsCanFocus(false);
        // Single choice means at most one group ends up mapped.
        groupListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        final int groupListSize = groupListView.getCount();
        // Read once for the pre-tick loop; a null contact means the next call is a group.
        BeOnNextCall beOnNextCall = BeOnPersonality.getInstance().getNextCallContact();
        for (int i=0; i < groupListSize; ++i) {
        	com.bridenia.rf.beonptt.core.common.types.BeOnGroup beonGroup = adapter.getItem(i);
            // In next-call mode only the selected group is pre-ticked, and only when there is no
            // next-call contact.
            if( mapMode.equals(AbstractMapGenerator.MapMode.MAP_NEXT_CALL) ){
                if(beOnNextCall == null && BeOnPersonality.getInstance().getSelectedGroup() != null && BeOnPersonality.getInstance().getSelectedGroup().equals(beonGroup) ){
                    groupListView.setItemChecked(i, true);
                }
            }
            else if (mappedGroups.contains(beonGroup)) {
                // In other modes, groups equal to an already mapped group are pre-ticked.
                groupListView.setItemChecked(i, true);
            }
        }
        adapter.notifyDataSetChanged();

        // build and display dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.map_group);
        // set dialog title.
        builder.setTitle(getString(R.string.Select_Group_Map));
        builder.setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (groupListView == null) {
                    dialog.dismiss();
                    return; 
                }
                final List<BeOnGroup> curSelectedGroupList = new ArrayList<BeOnGroup>();
                // With nothing ticked, every waypoint except the user's own is removed and the
                // dialog closes. Mode, saved groups and subscriptions are not changed.
                final SparseBooleanArray isChecked = groupListView.getCheckedItemPositions();
                if (isChecked == null || isChecked.size() < 1) {
                	Collection<BeOnWaypoint> waypoints = waypointProvider.getWaypoints();
                	ArrayList<BeOnWaypoint> tempWaypointsList = new ArrayList();
    				tempWaypointsList.addAll(waypoints);
                    for (BeOnWaypoint wp: tempWaypointsList){
                    	if(wp != null &&
                    		wp.getContact() != null &&
                    		!User.isMe(UserConverter.convertBack(wp.getContact().getUserId())))
                    		removeFromMap(wp);                		
                    }
                    dialog.dismiss();
                    return;
                }	
                // The ticked position indexes beonGroups directly, since the adapter was filled in
                // that order.
                for (int i=0; i < groupListSize; ++i) {
                    if (isChecked.get(i)) {
                        curSelectedGroupList.add( GroupConverter.convertBack(beonGroups.get(i)));
                        // The label shows the chosen group's name right away.
                        slideSelectionMapTittleChange(beonGroups.get(i).getName());
                    }
                }
                // In group mode this only stops when both the new and the mapped selections are
                // empty, which the empty check above already handled.
                if (!changesToGroupSelection(curSelectedGroupList)) {
                    dialog.dismiss();
                    return;
                }
                // The mode is saved and the committed drawer position set to group.
                saveMapMode(HomeTab.this, AbstractMapGenerator.MapMode.MAP_ONE_OR_NO_GROUP);
                savedSelectedMapModePosition = MAP_ONE_GROUP_POS;
                // Hidden contacts are cleared because they belonged to the previous content.
                clearSavedHiddenContacts();
                mappedGroups.clear();
                mappedGroups.addAll(curSelectedGroupList);
                // Saves the group ids and removes any saved contact list.
                saveGroups();
                // With single choice this is the one selected group.
                BeOnGroup gp = (!curSelectedGroupList.isEmpty() ? curSelectedGroupList.get(0) : null);
                // clear every contact except myself from the map
                Collection<BeOnWaypoint> waypoints = waypointProvider.getWaypoints();
            	// Copied so waypoints can be removed while iterating. The user's own waypoint
            	// stays.
            	ArrayList<BeOnWaypoint> tempWaypointsList = new ArrayList();
				tempWaypointsList.addAll(waypoints);
                for (BeOnWaypoint wp: tempWaypointsList){
                	if(wp != null &&
                		wp.getContact() != null &&
                		!User.isMe(UserConverter.convertBack(wp.getContact().getUserId())))
                		removeFromMap(wp);                		
                }
                
                // The personality's subscriptions are replaced by this one group, which reloadMap
                // then reads to subscribe for its members.
                BeOnPersonality.getInstance().clearSubscribed();
                BeOnPersonality.getInstance().addSubscribedGroup(GroupConverter.convert(gp));
				
                // Old subscriptions are cleared first, so only the new group's members are
                // subscribed.
                Core.subscriptionManager().clearSubscriptions();
                reloadMap();
                
                dialog.dismiss();
                groupAlert = null;
                currentAlertDialog = null;
            }
        });
        // Cancel leaves the map unchanged and restores the committed drawer highlight.
        builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
                dialog.cancel();
                mapItemsAdapter.setSelectedMapType(savedSelectedMapModePosition);
                groupAlert = null;
                currentAlertDialog = null;
            }
        });

        final AlertDialog myAlertDialog = builder.create();

        // The list becomes the dialog's content view before show.
        myAlertDialog.setView(groupListView);

        myAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                return MainActivity.deviceKeyTrigger != null ? MainActivity.deviceKeyTrigger.dispatchKeyEvent(keyEvent) : false;
            }
        });
        // Stored both as the group dialog and as the current dialog.
        groupAlert = myAlertDialog;
        myAlertDialog.show();
        currentAlertDialog = groupAlert;
    }	
    
    /**
     * Handles the contacts dialog's sort spinner. Picking the same type twice reverses the order,
     * picking Presence starts descending and any other new type starts ascending. The
     * selected-first type reorders ticked items while others reload the list. On dialog open the
     * default selected-first ascending sort is forced, and then the arrows and spinner label are
     * updated.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View child, int pos, long id) {
        String sortStr = parent.getResources().getString(R.string.Sort_Displayname);
        String sortTypeStr;
        // need this as selected item may not have been modified when dialog opens
        if (!isLaunchingContactListDialog) {
            // The old type is kept so that getSortTypeString, which sets sortType, can be compared
            // against it.
            BeOnFilterSortType.ContactSortType tempSortType = sortType;
            sortStr = getSortTypeString(parent);
            if (tempSortType == sortType) {
                // Example: display name ascending, then display name again, gives descending.
                isAscending = (isAscending ? false : true);
            } 
            else if (sortType == BeOnFilterSortType.ContactSortType.CS_PRESENCE) { // by default this is false
                // Presence starts descending when first chosen.
                isAscending = false;
            } 
            else {
                isAscending = true;
            }
            // Selected-first sorting moves ticked contacts inside the existing list instead of
            // reloading it.
            if (sortType == BeOnFilterSortType.ContactSortType.CS_SELECTED) {
                sortBySelected();
            } 
            else {
                reloadContactsList();
            }
        }  
        else { // default settings
            // The dialog's opening selection is replaced by selected-first ascending.
            sortType = BeOnFilterSortType.ContactSortType.CS_SELECTED;
            isAscending = true;
            sortBySelected();
            sortStr = getSortTypeString();
        }
        // toggle images
        if (isAscending == false) {
            // One arrow view is shown and the other hidden, depending on isAscending.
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

        // The spinner's first child shows "Sort" plus the current type name.
        sortTypeStr = parent.getResources().getString(R.string.Sort_Label);
        sortTypeStr = sortTypeStr + " " + sortStr;

        // The first child can be null before the spinner is laid out, in which case the label is
        // not set.
        View view = parent.getChildAt(0);
        if(view != null)
        {
        	final TextView tv = (TextView)view;
        	tv.setText(sortTypeStr);
        	tv.setTextColor(parent.getResources().getColor(R.color.black));
        }
        // Cleared so later selections read the spinner normally.
        isLaunchingContactListDialog = false;
    }
    
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
    
    private String getSortTypeString(AdapterView<?> parent) {
        String sortStr = parent.getResources().getString(R.string.Sort_Displayname);
        // The selected label text is compared with each sort string to set sortType. Unknown text
        // selects selected-first, and display name is returned by default.
        final String selectedStr = parent.getSelectedItem().toString();
        if(selectedStr.equals(parent.getResources().getString(R.string.Sort_Displayname))) {
            sortType = BeOnFilterSortType.ContactSortType.CS_DISPLAYNAME;
        } 
        else if(selectedStr.equals(parent.getResources().getString(R.string.Sort_Firstname))) {
            sortType = BeOnFilterSortType.ContactSortType.CS_FIRSTNAME;
            sortStr = parent.getResources().getString(R.string.Sort_Firstname);
        } 
        else if(selectedStr.equals(parent.getResources().getString(R.string.Sort_Lastname))) {
            sortType = BeOnFilterSortType.ContactSortType.CS_LASTNAME;
            sortStr = parent.getResources().getString(R.string.Sort_Lastname);
        } 
        else if(selectedStr.equals(parent.getResources().getString(R.string.Sort_Id))) {
            sortType = BeOnFilterSortType.ContactSortType.CS_ID;
            sortStr = parent.getResources().getString(R.string.Sort_Id);
        } 
        else if(selectedStr.equals(parent.getResources().getString(R.string.Sort_Presence))) {
            sortType = BeOnFilterSortType.ContactSortType.CS_PRESENCE;
            sortStr = parent.getResources().getString(R.string.Sort_Presence);
        } 
        else {
            sortType = BeOnFilterSortType.ContactSortType.CS_SELECTED;
            sortStr = parent.getResources().getString(R.string.Sort_Selected);
        }
        return sortStr;
    }

    /**
     * Maps the current sortType back to its display string, with display name for any unlisted
     * type.
     */
    private String getSortTypeString() {
        String sortStr = this.getResources().getString(R.string.Sort_Displayname);
        if(sortType == BeOnFilterSortType.ContactSortType.CS_FIRSTNAME) {
            sortStr = this.getResources().getString(R.string.Sort_Firstname);
        } 
        else if(sortType == BeOnFilterSortType.ContactSortType.CS_LASTNAME) {
            sortStr = this.getResources().getString(R.string.Sort_Lastname);
        } 
        else if(sortType == BeOnFilterSortType.ContactSortType.CS_ID) {
            sortStr = this.getResources().getString(R.string.Sort_Id);
        } 
        else if(sortType == BeOnFilterSortType.ContactSortType.CS_PRESENCE) {
            sortStr = this.getResources().getString(R.string.Sort_Presence);
        } 
        else if(sortType == BeOnFilterSortType.ContactSortType.CS_SELECTED) {
            sortStr = this.getResources().getString(R.string.Sort_Selected);
        }
        return sortStr;
    }
    
    private void reloadContactsList() {
        // Does nothing unless the contacts dialog and its list are both present.
        if(contactAlert == null || contactListView == null) {
            return; 
        }
        final List<BeOnContact> selectedContacts = new ArrayList<BeOnContact>();
        // preserve selected items when user searches for contacts
        final SparseBooleanArray isChecked = contactListView.getCheckedItemPositions();
        final CheckedContactAdapter adapter = (CheckedContactAdapter)contactListView.getAdapter();
        final int contactListSize = contactListView.getCount();
        // get list of checked
        for (int i=0; i < contactListSize; ++i) {
            if (isChecked.get(i)) {
                selectedContacts.add((BeOnContact) adapter.getItem(i));
                contactListView.setItemChecked(i, false);
            }
        }

        adapter.clear();
    }
    
    /**
     * Moves ticked contacts to the top (ascending) or the bottom (descending) and re-ticks them at
     * their new positions. It needs contactListView to be set.
     */
    private void sortBySelected() {
        // get list of checked
        final List<BeOnContact> selectedContacts = new ArrayList<BeOnContact>();
        // Ticked positions are read before any item moves, and each ticked row is unticked as it
        // is collected.
        final SparseBooleanArray isChecked = contactListView.getCheckedItemPositions();
        final int contactListSize = contactListView.getCount();
        CheckedContactAdapter adapter = (CheckedContactAdapter)contactListView.getAdapter();

        for (int i=0; i < contactListSize; ++i) {
            if (isChecked.get(i)) {
                selectedContacts.add((BeOnContact) adapter.getItem(i));
                contactListView.setItemChecked(i, false);
            }
        }
        int checkedListSize = selectedContacts.size();
        if (checkedListSize > 0) {
            // Working from the last ticked contact back to the first and inserting each at 0 keeps
            // their order. For [A,B,C,D] with B and D ticked: D first gives [D,A,B,C], then B
            // gives [B,D,A,C].
            if (isAscending) {
                for (int i = checkedListSize - 1; i >= 0; --i) {
                    BeOnContact beonContact = selectedContacts.get(i);
                    adapter.remove(beonContact);
                    adapter.insert(beonContact, 0);
                }
                // The ticked contacts now fill positions 0 to count-1 and are re-ticked there.
                for (int i = 0; i < checkedListSize; ++i) {
                    contactListView.setItemChecked(i, true);
                }
            }
            else { // descending, selected on bottom
                // Ticked contacts are appended in order. For [A,B,C,D] with B and D ticked, the
                // result is [A,C,B,D].
                for (int i = 0; i < checkedListSize; ++i) {
                    BeOnContact beonContact = selectedContacts.get(i);
                    adapter.remove(beonContact);
                    adapter.add(beonContact);
                }
                // The last count positions are re-ticked, counting back from the end of the list.
                final int pos = contactListView.getCount() -  1;
                for (int i = 0; i < checkedListSize; ++i) {
                    contactListView.setItemChecked(pos - i, true);
                }
            }
            // Done only when something moved.
            adapter.notifyDataSetChanged();
        }
    }
    
    private void initContactsListView() {
        CheckedContactAdapter adapter = new CheckedContactAdapter(this, R.layout.checkedcontactitem, R.id.contactFName);
        contactListView.setAdapter(adapter);
        contactListView.setItemsCanFocus(false);
        // Several contacts can be ticked at once, up to the subscription limit enforced below.
        contactListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        // Rows are filled and pre-ticked before the click listener is attached.
        initContactsListViewCheckedItems(checkedContacts);
        contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                boolean isChecked = contactListView.isItemChecked(position);
                final int size = contactListView.getCount();
                // Ticked rows are counted after each tap, including the tap just made.
                int numChecked = 0;
                for (int i=0; i < size; ++i) {
                    if (contactListView.isItemChecked(i)) {
                        ++numChecked;
                    }
                }
                final int totalSubs = Core.subscriptionManager().getMaxNumberOfSubscriptions();
                // A tap that goes over the limit is undone. With a limit of 10, ticking an 11th
                // contact unticks it and the title stays at 10.
                if( (numChecked > totalSubs) && isChecked ) {
                    // auto uncheck
                    contactListView.setItemChecked(position, false);
                    --numChecked;
                }
                // The title always shows the count after the limit was applied.
                contactAlert.setTitle( String.format(getString(R.string.Select_Contacts_Map), numChecked, totalSubs) );
            }
        });
    }
    
    private void initContactsListViewCheckedItems(List<BeOnContact> checkedList) {
        final CheckedContactAdapter adapter = (CheckedContactAdapter)contactListView.getAdapter();
        // All contacts come from the contact manager.
        com.bridenia.rf.bbptt.common.contact.BeOnContact[] contacts = Core.contactManager().getAllContacts();
        
        // Without an adapter nothing is filled and the empty view is left as it is.
        if (adapter != null) { 

            for ( com.bridenia.rf.bbptt.common.contact.BeOnContact beonContact: contacts) {
                // do not allow user to pick themselves
                if( !beonContact.getUserId().equals( EndUserSession.registeredUser() ))
                {
                	// The registered user is skipped, so users cannot map themselves from this
                	// list.
                	adapter.add( ContactConverter.convert(beonContact) );
                }                
            }
            final int size = contactListView.getCount();
            // Rows are ticked by equality with the given contacts; an empty or null list leaves
            // everything unticked.
            if (checkedList != null && !checkedList.isEmpty()) {
                for (int i=0; i < size; ++i) {
                    if (checkedList.contains(adapter.getItem(i))) {
                        contactListView.setItemChecked(i, true);
                    }
                }
            }
            adapter.notifyDataSetChanged();
            // The empty text appears only when no contact was added.
            if (size > 0) {           	
            	emptyTextView.setVisibility(View.INVISIBLE);
            } else {
            	emptyTextView.setVisibility(View.VISIBLE);
            }
        }
        
    }
    
    @Override
    public boolean onMarkerClick(Marker marker){
	        
        // Tries the icon lookup first and then the text lookup for the clicked marker.
        String markerId = iconMarkerToContact.get(marker);
        if (markerId == null) {
            markerId = textMarkerToContact.get(marker);
        }
        waypointProvider.getWaypoint(markerId);
        // Every visible marker near the clicked one is collected, so stacked markers can be told
        // apart.
        List<BeOnWaypoint> mapsItems = getNearbyWaypoints(marker.getPosition());
        // One hit opens the contact menu at once and several open a chooser first.
        processMarkerSelected(mapsItems);
	    
        // consume the click so no info window is shown
        return true;
    }
    

    /**
     * Determines which waypoints were clicked in the event they are on top of each other
     * @param position    position of the clicked marker
     * @return waypoints near the position, or null if there are none
     */
    protected final List<BeOnWaypoint> getNearbyWaypoints(LatLng position) {
        // Hit-testing is done in screen pixels using the current projection.
        final Projection proj = mMap.getProjection();
        final Point center = proj.toScreenLocation(position);
        final List<BeOnWaypoint> mapsItems = new ArrayList<BeOnWaypoint>();
        for(Map.Entry<String, BeOnMarker> markerToWaypoint : markerMap.entrySet()) {
            BeOnMarker marker = markerToWaypoint.getValue();
            // Hidden markers cannot be picked.
            if(!marker.isVisible()) {
                continue;
            }
            Point markerPoint = proj.toScreenLocation(marker.getPosition());
            // The threshold scales with density. At density 2.0 the box is 50 px, so a marker 30
            // px across and 40 px down from the click is included.
            final float threshold = THRESHOLD * mapCtx.getResources().getDisplayMetrics().density;
            int dx = Math.abs(center.x - markerPoint.x);
            int dy = Math.abs(center.y - markerPoint.y);
            // Both axes are tested separately, so the hit area is a square, not a circle.
            if (dx <= threshold && dy <= threshold) {
                BeOnWaypoint wp = waypointProvider.getWaypoint(markerToWaypoint.getKey());
                // A marker whose id has no waypoint in the provider is treated as the user's own,
                // and a waypoint is built from the user's contact.
                if(wp == null) {                	                                        	
                	
                	BeOnUserId meUserId = User.getMeContact().getUserId();
                	com.bridenia.rf.beonptt.core.common.types.BeOnContact  beonContact = ContactConverter.convert( Core.contactManager().getContact(meUserId) );
                	
                            
                    wp = getAppropriateWaypointProvider().generateWaypoint(beonContact);
                }                
                if(wp != null) {
                    mapsItems.add(wp);
                }
            }
        }
        // No hits gives null rather than an empty list.
        if(mapsItems.size() == 0) {
            return null;
        }
        return mapsItems;
    }

    
    protected void processMarkerSelected(final List<BeOnWaypoint> waypoints) {
        final int itemCount = waypoints.size();
        // A single hit goes straight to the context menu, and more than one opens a chooser. An
        // empty list shows nothing.
        if(itemCount == 1 ) {
            final BeOnWaypoint wp = waypoints.get(0);
            createContextMenuDialog(wp);
        } 
        else if(itemCount > 1 ) {
            createSelectMarkerDialog(waypoints);
        }
    }

    
    /**
     * Row adapter for the stacked-marker chooser. The base ArrayAdapter builds each row from the
     * given layout, and getView then fills in label, info visibility and presence icon.
     */
    public class WayPointAdapter extends ArrayAdapter<BeOnWaypoint> {
        private LayoutInflater li;
 
        public WayPointAdapter(Context context, int resource, int textViewResourceId) {
            super(context, resource, textViewResourceId);
            init();
        }
 
        private void init() {
            li = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        }
 
        /**
         * @return the view containing information on the mapsitem
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The base class inflates or reuses the row, so only the extra views are filled here.
            View row = super.getView(position, convertView, parent);
            if (row != null) {
                final BeOnWaypoint mapsItem = getItem(position);
 
                final TextView label = (TextView) row.findViewById(R.id.itemLabel);
                final TextView info = (TextView) row.findViewById(R.id.itemInfo);
                final ImageView image = (ImageView) row.findViewById(R.id.itemImage);
 
                label.setText(mapsItem.getLabel());
                
                final BeOnWaypoint item = getItem(position);
                BeOnContact c = item.getContact();
                BeOnPresenceState presence = null;
                com.bridenia.rf.bbptt.common.contact.BeOnContact contact = null;
                
                // Contacts with no user-facing record are looked up in the contact database; a
                // waypoint without a contact gets null.
                if(c == null)
                	contact = null;
                else
                	contact = Core.contactManager().getContact(UserConverter.convertBack(c.getUserId()));
                
                // The info view is shown only for the user's own row, which starts with the
                // session presence.
                if (User.isMe(UserConverter.convertBack(c.getUserId()))) {
                	info.setVisibility(View.VISIBLE);
                	presence = EndUserSession.getPresence();
                }
                else{
                	// contact
                	info.setVisibility(View.INVISIBLE);
                }
                // When the contact exists in the database, the waypoint contact's presence
                // replaces the session presence.
                if(contact != null){                	
                	presence = item.getContact().getPresence();
                }                
                // With no presence, the icon view is removed from the layout.
                if (presence == null) {
                    image.setVisibility(View.GONE);
                }
                else {                    
                    if(contact != null){
                        image.setImageResource(PresenceDisplayHelper.getInstance().getDisplayIconResourceId(presence, c.getUeType()));
                    }
                    else {	
                        // Without a database contact, device type 0 is passed to the icon lookup.
                        image.setImageResource(PresenceDisplayHelper.getInstance().getDisplayIconResourceId(presence, (short)0));
                    }                    
                }
            }
            return row;
        }
      }
    
    private void createSelectMarkerDialog(final List<BeOnWaypoint> waypoints){
        if (!waypoints.isEmpty()) {
            // Rows are built with mapCtx, and the dialog uses the activity wrapped in the
            // context-menu theme.
            final WayPointAdapter mapsAdapter = new WayPointAdapter(mapCtx, R.layout.mapitem, R.id.itemLabel);
            for (BeOnWaypoint wp: waypoints) {
                mapsAdapter.add(wp);
            }
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(this, R.style.ContextMenuTheme));
            builder.setTitle(mapCtx.getText(R.string.Items_At_Marker_Display_Menu)+"");
            // The tapped row opens the contact menu for that waypoint, and the chooser closes.
            builder.setAdapter(mapsAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // The 'id' argument contains the index position of the selected item
                    final BeOnWaypoint selectedWaypoint = waypoints.get(id);
                    createContextMenuDialog(selectedWaypoint);
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }
    
    
    protected void createContextMenuDialog(final BeOnWaypoint wp){
    	
        final ArrayList<MenuItemHelper> menuItems = new ArrayList<MenuItemHelper>();
        // Menu items are built first; a waypoint that gives no items shows no dialog.
        addContactMarkerContextMenuItems(menuItems, wp);
        final BeOnContact beOnContact = wp.getContact();
        com.bridenia.rf.bbptt.common.contact.BeOnContact contact = null;
        if(beOnContact == null)
        	contact = null;
        else
        	contact = Core.contactManager().getContact(UserConverter.convertBack(beOnContact.getUserId()));
        if (!menuItems.isEmpty()) {
            final MapContextMenuAdapter mapsAdapter = new MapContextMenuAdapter(mapCtx, R.layout.mapiconcontextmenu);
            mapsAdapter.addAll(menuItems);
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(this, R.style.ContextMenuTheme));
			final TextView title = new TextView(this);
			
			// The title gets the "(myself)" suffix only when the contact exists in the database
			// and is the current user.
			if(contact == null){
				title.setText(wp.getLabel());
			}
			else{
				if ( User.isMe(UserConverter.convertBack( beOnContact.getUserId() ))) {
					title.setText(wp.getLabel()+" (myself)");
				}
				else{
					//contact
					title.setText(wp.getLabel());
				}
			}
			title.setBackgroundColor(Color.GRAY);
			title.setGravity(Gravity.CENTER);
            builder.setCustomTitle(title);
            
            // The tapped row index is passed on together with the item list it came from.
            builder.setAdapter(mapsAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // The 'id' argument contains the index position of the selected item
                    processMarkerContextMenuSelection(menuItems, id, wp);
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }
    
    
    /**
     * Fills the context menu for a waypoint. The user's own waypoint gets history and details.
     * Others get talk and text when those features are enabled, then presence, history, details,
     * and add or modify depending on whether the contact is in the database.
     */
    private void addContactMarkerContextMenuItems(final ArrayList<MenuItemHelper> menuItems, final BeOnWaypoint wp) {
    	
    	final BeOnContact beOnContact = wp.getContact();
    	com.bridenia.rf.bbptt.common.contact.BeOnContact contact = null;
        if(beOnContact == null)
        	contact = null;
        else
        	contact = Core.contactManager().getContact(UserConverter.convertBack(beOnContact.getUserId()));
        
        // This reads the waypoint's contact directly, so the waypoint must have one.
        final boolean isContactMe = User.isMe( UserConverter.convertBack( beOnContact.getUserId() ) );
        
    	//if contact == self
    	if (isContactMe){
        	menuItems.add(new MenuItemHelper(R.id.showHistory, mapCtx.getString(R.string.Event_History)));
        	menuItems.add(new MenuItemHelper(R.id.locationDetail, mapCtx.getString(R.string.Presence_Details)));
        }
        else {
        		// Talk requires PTT_TRANSMIT and text requires TEXT_MESSAGING; the other items are
        		// always offered.
        		if(EndUserSession.isFeatureEnabled(FeatureEnabled.PTT_TRANSMIT)){
        			menuItems.add(new MenuItemHelper(R.id.talkToContact, StringFormatter.format(mapCtx.getString(R.string.Next_Call_User))));
    			}
                if(EndUserSession.isFeatureEnabled(FeatureEnabled.TEXT_MESSAGING)) {
                    menuItems.add(new MenuItemHelper(R.id.textContact, mapCtx.getString(R.string.Send_Text)));
                }
                menuItems.add(new MenuItemHelper(R.id.getPresence, mapCtx.getString(R.string.Get_Presence)));
                menuItems.add(new MenuItemHelper(R.id.showHistory, mapCtx.getString(R.string.Event_History)));
                menuItems.add(new MenuItemHelper(R.id.locationDetail, mapCtx.getString(R.string.Presence_Details)));
            // Add contact for unknown users and modify for known ones.
            menuItems.add( contact == null ? new MenuItemHelper(R.id.addcontact, mapCtx.getString(R.string.Add_Contact)) : 
            		new MenuItemHelper(R.id.editContact, mapCtx.getString(R.string.Modify_Contact)));
            
        }            
    }
    
    private void processMarkerContextMenuSelection(final ArrayList<MenuItemHelper> menuItems, final int pos, final BeOnWaypoint wp) {
		
    	// The helper can be null; the actions that use it check for null and do nothing without
    	// it.
    	BaseContextHelper helper = MapActivityHelper.getContextMenuHelper();
        // Out-of-range or empty selections are ignored.
        if (menuItems == null || menuItems.isEmpty() || pos >= menuItems.size() ) {
            return ;
        }
        
       try{         
	        // The contact is reloaded from the database each time, so the menu acts on current
	        // data.
	        BeOnContact beonContact = ContactConverter.convert( Core.contactManager().getContact( UserConverter.convertBack(wp.getContact().getUserId()) ) );        
	        
	        if(beonContact== null || (beonContact != null 
			       			&& beonContact.getUserId().getRegionId() == -1 && beonContact.getUserId().getWacn() == -1 && beonContact.getUserId().getRegionId() == -1)){
	        	//null cases for when groups appear on next call voice ... need a valid contact for contact details.
	        	beonContact = new BeOnContact(wp.getLabel(), "", "", wp.getLabel(), BeOnUtilities.convertFormattedStringToUserId(wp.getId()));
	        }
	        logger.debug("processMarkerContextMenuSelection contact first name = {}", beonContact.getUserId());

        // The switch uses the menu item's view id, not the row index.
        final int menuSelection = menuItems.get(pos).getId();       
        switch (menuSelection) {
            case R.id.addcontact:
                if (helper != null)
                    helper.addContact(beonContact.getUserId());
                break;
            case R.id.editContact:
                if (helper != null)
                    helper.modifyContact(beonContact);
                break;
            // The presence item opens the location detail dialog for the contact as it is.
            case R.id.getPresence:
            	if (beonContact != null)
            		EventContextHelper.showLocationDetailDialog(beonContact,this);
            	
                break;                      
            case R.id.locationDetail:
                	
            	BeOnContact localContact = null;    
            	// The details item looks the contact up again by its core id and shows the dialog
            	// only when found, remembering it as the current dialog.
            	com.bridenia.rf.bbptt.common.contact.BeOnContact tempContact = Core.contactManager().getContact(beonContact.getCoreUserId());	            	
            	if(tempContact != null)
            		localContact = ContactConverter.convert( tempContact );
            	
            	if(localContact != null )
            		currentAlertDialog = EventContextHelper.showLocationDetailDialog(localContact,this);
            break;
            // Delete asks for confirmation for the waypoint's database id.
            case R.id.delete:
                EventContextHelper.showConfirmDialog(true, mapCtx.getText(R.string.Delete_History_Entry_Confirm).toString(), wp.getDbId(), mapCtx, null);
                break;
            case R.id.showHistory:
                if (helper != null)
                    helper.showContactHistory(beonContact);
                break;
            // Makes this contact the next call.
            case R.id.talkToContact:
                BaseTab.contactSelected(beonContact, mapCtx);
                break;
            case R.id.textContact:
                if(helper != null) {
                    helper.sendTextMessage(beonContact);
                }
                break;
                
        	// Unknown ids are only logged, and any exception in this method is logged instead of
        	// being thrown.
        	default:
        		logger.debug("unhandled switch: processMarkerContextMenuSelection menuItem={}",menuSelection);
        		break;  
        }
       }catch(Exception e){
    	   logger.debug("Exception: {}", e);
       }
        
    }
    
    
    /**
     * Adapter for context-menu rows. Each row shows the item's display string.
     */
    public class MapContextMenuAdapter extends ArrayAdapter<MenuItemHelper> {
        private LayoutInflater li;
 
        public MapContextMenuAdapter(Context context, int resource) {
            super(context, resource);
            init();
        }
 
        private void init() {
            li = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        }
 
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ViewHolder vh;
 
            // Rows are inflated once and then reused, with the holder caching the text view.
            if (row == null) {
                row = li.inflate(R.layout.mapiconcontextmenu, null);
                vh = new ViewHolder(row);
                row.setTag(vh);
            }
            else {
                vh = (ViewHolder) row.getTag();
            }
            final MenuItemHelper menu = getItem(position);
            vh.name.setText(menu.getDisplayString());
            return row;
        }
    }
    
    /**
     * Caches a row's name view so reused rows skip findViewById.
     */
    private static class ViewHolder {
        public TextView name;
 
        public ViewHolder(View v) {
            name = (TextView) v.findViewById(R.id.itemName);
        }
    }
    
    /**
     * Refreshes the zoom buttons after the mapped lists change. The group button appears only when
     * more than one contact is visibly mapped; the self button is kept at full alpha.
     */
    public static void changeSelectedControl() {
        try{
	        logger.debug("Changing select controls on map");
	        // Does nothing until both buttons have been found in the drawer.
	        if (ivZoomToMe != null && ivZoomToGroup != null) {
	            // In street view the buttons are left as they are.
	            if ( isStreetView ) {
	                // controls are already invisible
	                return;
	            }
	            // toggle visibilities of Zoom To Group button
	            if ( !showZoomGroupButton() ) {
	                ivZoomToGroup.setVisibility(View.GONE);
	            } else {
	                ivZoomToGroup.setVisibility(View.VISIBLE);
	            }
	            // toggle visibilities of Zoom to Self button
	            if ( !showZoomSelfButton() ) {
	            	// showZoomSelfButton returns true, so the hide branch is not reached.
	            	ivZoomToMe.setAlpha(ALPHA_ANIMATION_HIDE);
	            } 
	            else {
	            	ivZoomToMe.setAlpha(ALPHA_ANIMATION_SHOW);
	            }
	        }        	
        }catch(Exception e){
        	logger.debug("Exception changeing Control Alpha; Exception: {}", e);
        }
        
       
    }
    
    private static boolean showZoomGroupButton() {
        // Example: 3 saved and 1 hidden gives 2 and shows the button; 2 saved and 1 hidden gives 1
        // and hides it.
        int numMappedMembers = savedContacts.size() - savedHiddenContacts.size();
        if(numMappedMembers > 1) {
            return true;
        }
        return false;
    }
    
    /**
     * Zoom-to-self is offered whenever the buttons are refreshed.
     */
    private static boolean showZoomSelfButton() {
        return true;
    }
    
    /**
     * Any new contact selection counts as a change.
     */
    private boolean changesToContactSelection(List<BeOnContact> curSelectedContactList) {
        return true;
    }
    
    /**
     * Builds the not-mapped dialog title for the current mode. Next call with a group target uses
     * the group-members format with the call's target name, a contact target or contacts mode uses
     * the contacts format, and group mode uses the first mapped group's name or an empty name.
     */
    CharSequence getUnMappedMembersTitle(int unmappedSize) {
        CharSequence title = "";
        switch (mapMode) {
            case MAP_NEXT_CALL:
                // A null next-call contact means a group call, so the current next call's target
                // name is used.
                if(BeOnPersonality.getInstance().getNextCallContact() == null) {
                    String name = BeOnPersonality.getInstance().getCurrentNextCall().getTargetName();
                    title = String.format(mapCtx.getText(R.string.Unmapped_Group_Members).toString(), name, unmappedSize);
                }
                else {
                    title = String.format(mapCtx.getText(R.string.Unmapped_Contacts).toString(), unmappedSize);
                }
                break;
            case MAP_CONTACTS:
                title = String.format(mapCtx.getText(R.string.Unmapped_Contacts).toString(), unmappedSize);
                break;
            default:
                // Any mode other than next call and contacts falls into the group-name format.
                String groupName = "";
                if(mappedGroups != null && mappedGroups.size() > 0){
                    groupName = mappedGroups.get(0).getName();
                }
                title = String.format(mapCtx.getText(R.string.Unmapped_Group_Members).toString(), groupName, unmappedSize);
        }
        return title;
    }
    
    /**
     * Same choice as the not-mapped title, but formats the visible count against the total.
     */
    private CharSequence getMappedMembersTitle(int size, int total) {
        CharSequence title = "";
        switch (mapMode) {
            case MAP_NEXT_CALL:
                if(BeOnPersonality.getInstance().getNextCallContact() == null) {
                    String name = BeOnPersonality.getInstance().getCurrentNextCall().getTargetName();
                    title = String.format(mapCtx.getText(R.string.Mapped_Group_Members).toString(), name, size, total);
                }
                else {
                    title = String.format(mapCtx.getText(R.string.Mapped_Contacts).toString(), size, total);
                }
                break;
            case MAP_CONTACTS:
                title = String.format(mapCtx.getText(R.string.Mapped_Contacts).toString(), size, total);
                break;
            default:
                String groupName = "";
                if(mappedGroups != null && mappedGroups.size() > 0){
                    groupName = mappedGroups.get(0).getName();
                }
                title = String.format(mapCtx.getText(R.string.Mapped_Group_Members).toString(), groupName, size, total);
        }
        return title;
    }
    
    /**
     * Unhighlights the waypoint first so the icon is reset before the marker is hidden, then marks
     * it hidden.
     */
    public void hideWaypoint(final BeOnWaypoint wp) {
        // unhighlight the marker before hiding it
        unhighlightWaypoint(wp);
        wp.setDisplayed(false);
        // For a group, each member is marked hidden and the group waypoint's own marker is hidden
        // once per member.
        if (wp.getType() == BeOnWaypoint.Type.GROUP) {
            for (BeOnWaypoint w: ((BeOnGroupWaypoint)wp).getMembers()) {
                w.setDisplayed(false);
                hideMarker(wp);
            }
        } 
        else {
            hideMarker(wp);
        }
    }
    
    /**
     * Clears the highlight, and redraws icons only for waypoints still displayed.
     */
    public void unhighlightWaypoint(BeOnWaypoint wp) {
        wp.setHighlighted(false);
        if (wp.getType() == BeOnWaypoint.Type.GROUP) {
            for (BeOnWaypoint m: ((BeOnGroupWaypoint)wp).getMembers()) {
                m.setHighlighted(false);
                if (m.isDisplayed()) {
                    updateWaypointIcon(m);
                }
            }
        } 
        else {
            if (wp.isDisplayed()) {
                updateWaypointIcon(wp);
            }
        }
    }
    
    /**
     * Hides the marker without removing it, so showMarker can bring it back.
     */
    public void hideMarker(final BeOnWaypoint wp) {
        final BeOnMarker marker = markerMap.get(wp.getId());
        if (marker != null) {
            marker.setVisible(false);
        } 
        else {
            logger.debug("Marker for {}  not found for hiding", wp.getId());
        }
    }
    
    /**
     * Icon refresh goes through the same presence-based redraw as highlighting.
     */
    private void updateWaypointIcon(final BeOnWaypoint wp) {
        updateMarkerIcon(wp);
    }
    public void showWaypoint(BeOnWaypoint wp) {
        // A group is marked displayed, and each member not yet displayed is marked and the group
        // waypoint's marker shown.
        if (wp.getType() == BeOnWaypoint.Type.GROUP) {
            wp.setDisplayed(true);
            for (BeOnWaypoint w: ((BeOnGroupWaypoint)wp).getMembers()) {
                if (!w.isDisplayed()) {
                    w.setDisplayed(true);
                    showMarker(wp);
                }
            }
        } 
        else if (!wp.isDisplayed()) {
            wp.setDisplayed(true);
            showMarker(wp);
        }
    }
    
    /**
     * Redraws the marker from the waypoint's data before showing it, so a marker hidden for a
     * while does not show a stale icon.
     */
    public void showMarker(final BeOnWaypoint wp) {
        final BeOnMarker marker = markerMap.get(wp.getId());
        if (marker != null) {
            // update marker icon and title
            updateMarker(marker, wp);
            // notify marker to change visibility
            marker.setVisible(true);
        } 
        else {
            logger.debug("Marker for {} not found for showing", wp.getId());
        }
    }
    
    /**
     * Sets the zoom mode to markers. Several waypoints are fitted into view, a single one is
     * centred at the self zoom level, and with none the camera stays.
     */
    public static void zoomToShowAllMarkers(boolean animateToDefaultZoom) {
        changeZoomTo(ZoomToView.ZOOM_TO_MARKERS);
        Collection<BeOnWaypoint> wp = waypointProvider.getWaypoints(); 
        // centerOnWaypoints returns early only under ZOOM_TO_NOTHING, which the line above has
        // just replaced.
        if ( wp.size() > 1 ) {
            centerOnWaypoints(wp);
        } 
        else if (wp.size() == 1){
            // The single waypoint is used only if its location is valid.
            BeOnWaypoint BeOnWp = (BeOnWaypoint) wp.iterator().next();
            com.bridenia.rf.beonptt.core.common.types.BeOnLocation loc = BeOnWp.getLocation();
            if (loc != null && loc.isValid()) {
                setMapCenterAndZoom(BeOnWp.getLocation().getLongitude(), BeOnWp.getLocation().getLatitude(), myselfZoomLevel);
            }          
        }
    }
    
    /**
     * Sets the mode and zooms out to the minimum level.
     */
    public static void zoomToEntireMap() {
        changeZoomTo(ZoomToView.ZOOM_TO_ENTIRE_MAP);
        setMapZoomLevel(MIN_ZOOM_LEVEL);
    }

    public static void setMapZoomLevel(final int currentZoomLevel) {
        // An unchanged level skips the camera call. For example, with zoomLevel 15, a request for
        // 1 stores 1 and animates.
        if (zoomLevel == currentZoomLevel) {
            return ;
        }
        HomeTab.zoomLevel = currentZoomLevel;
        setZoomLevel(currentZoomLevel);
    }
    

    public static void setZoomLevel(final float currentZoomLevel) {
        // While an overlay marker is blinking, zoom requests are only logged.
        if (blinkRunnable == null) {
            logger.debug("Setting zoom level to {}", currentZoomLevel);
            mMap.animateCamera(CameraUpdateFactory.zoomTo(currentZoomLevel));
        } 
        else {
            logger.debug("Trying to set zoom level but map isn't ready!");
        }
    }

    /**
     * Only stores the mode. refocusMap and centerOnWaypoints act on it later.
     */
    public static void changeZoomTo(final ZoomToView zoomMode) {
        zoomToWhat = zoomMode;
    }

    public static void centerOnWaypoints(Collection<BeOnWaypoint> wp) {
        // With auto-zoom off, the camera is not moved.
        if(zoomToWhat == ZoomToView.ZOOM_TO_NOTHING) {
            return;
        }
        // Bounds start inverted, so the first valid location sets all four values.
        double minLon = Double.MAX_VALUE;
        double minLat = Double.MAX_VALUE;
        double maxLon = -Double.MAX_VALUE;
        double maxLat = -Double.MAX_VALUE;
        com.bridenia.rf.beonptt.core.common.types.BeOnLocation loc = null;
        // Group waypoints contribute each member's location when the group is displayed; single
        // waypoints contribute their own. Only valid location reports count.
        for (BeOnWaypoint beonWaypoint : wp) {
        	if (beonWaypoint.getType() == BeOnWaypoint.Type.GROUP) {
                for (BeOnWaypoint m: ((BeOnGroupWaypoint)beonWaypoint).getMembers()) {
                    loc = m.getLocation();
                    if (loc != null) {
                        // only include displayed waypoints with a valid location
                        if( beonWaypoint.isDisplayed() && loc.isValidLocationReport() ) {
                            minLon = Math.min(minLon, loc.getLongitude());
                            maxLon = Math.max(maxLon, loc.getLongitude());
                            minLat = Math.min(minLat, loc.getLatitude());
                            maxLat = Math.max(maxLat, loc.getLatitude());
                        } 
                    }
                }
            } else {
            	loc = beonWaypoint.getLocation();
                if (loc != null) {
                    // only include displayed waypoints with a valid location
                    if( beonWaypoint.isDisplayed() && loc.isValidLocationReport() ) {
                        minLon = Math.min(minLon, loc.getLongitude());
                        maxLon = Math.max(maxLon, loc.getLongitude());
                        minLat = Math.min(minLat, loc.getLatitude());
                        maxLat = Math.max(maxLat, loc.getLatitude());
                    } 
                }
            }
        }
        // If no location qualified, minLon is still MAX_VALUE and the camera stays. For points
        // (10,20) and (12,25), the bounds run from (10,20) to (12,25).
        if (minLon != Double.MAX_VALUE) {
            zoomToFit(minLat, minLon, maxLat, maxLon);
        } 
    }

    /**
     * The two corners become bounds, and changeMapBounds adds padding and animates.
     */
    public static void zoomToFit(double minLatitude, double minLongitude, double maxLatitude, double maxLongitude) {
    	logger.debug("zooming to fit...");
        LatLngBounds.Builder build = new LatLngBounds.Builder();
        build.include(new LatLng(minLatitude, minLongitude));
        build.include(new LatLng(maxLatitude, maxLongitude));
        changeMapBounds(build.build());
    }
    
    /**
     * Longitude comes first in the arguments. The values are stored in the static centre fields
     * before the camera moves.
     */
    public static void setMapCenterAndZoom(double longitude, double latitude, int zoom) {
        centerLongitude = longitude;
        centerLatitude = latitude;
        zoomLevel = zoom;
        adjustCenterAndZoom(centerLatitude, centerLongitude, zoomLevel);
    }

    /**
     * The given zoom is applied only while no overlay marker is blinking.
     */
    public static void adjustCenterAndZoom(final double latitude, final double longitude, final float zoomLevel) {
        logger.debug("Adjusting to center and zooming to level {}", zoomLevel);
        if (blinkRunnable == null) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoomLevel));
        } 
        else {
            // During a blink the map only pans, keeping the current zoom.
            mMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
        }
    }
    
    /**
     * Sets the mode to self and centres on the user, falling back to the first marker.
     */
    public static void zoomToMe(boolean useAnimation) {
        changeZoomTo(ZoomToView.ZOOM_TO_ME);
        displayOnlyMe(useAnimation);
    }


    protected static void displayOnlyMe(boolean useAnimation) {
    	logger.debug("displayOnlyMe");
        // The user's waypoint is found by the string form of the user's id; without a current user
        // the fallback runs.
        final BeOnWaypoint wp = User.getMe() == null ? null : waypointProvider.getWaypoint(StringUtils.convertUserIdToString(UserConverter.convert(User.getMe())));
        // The user's waypoint is used only when it has a valid location and is displayed.
        if (wp != null && wp.getLocation() != null && wp.getLocation().isValid() && wp.isDisplayed()) {
            setMapCenterAndZoom(wp.getLocation().getLongitude(), wp.getLocation().getLatitude(), myselfZoomLevel);
        } 
        else {
            // Just go to first marker
            zoomToFirstMarker();
        }
    }
    
    /**
     * Delegates to displayFirstMarker.
     */
    public static void zoomToFirstMarker() {
        displayFirstMarker();
    }

    /**
     * Only the first waypoint from the iterator is used. The loop returns after it whether or not
     * its location was valid, and an empty provider leaves the camera and mode unchanged.
     */
    public static void displayFirstMarker() {
    	logger.debug("displayFirstMarker");
        final Collection<BeOnWaypoint> wp = getAppropriateWaypointProvider().getWaypoints();
        Iterator<BeOnWaypoint> iter = wp.iterator();
        while(iter.hasNext()) {
        	BeOnWaypoint waypoint = iter.next();
            changeZoomTo(ZoomToView.ZOOM_TO_ME);
            com.bridenia.rf.beonptt.core.common.types.BeOnLocation loc = waypoint.getLocation();
            // An invalid first location sets the mode but does not move the camera.
            if (loc != null && loc.isValid()) {
                setMapCenterAndZoom(loc.getLongitude(), loc.getLatitude(), myselfZoomLevel);
            }
            return;
        }
    }
    
    private static void updateUnMappedUsers()
    {
		// The hidden list is rebuilt from the provider's unmapped contacts, which replaces any
		// contacts the user hid by hand.
		savedHiddenContacts.clear();
		List<BeOnContact> hiddenContactList = waypointProvider.getUnMappedContacts();
		if(hiddenContactList != null && !hiddenContactList.isEmpty() )
		{
			savedHiddenContacts.addAll(hiddenContactList);
			// In street view the button is left alone even when contacts are unmapped.
			if(!isStreetView)
			{
				ivNotMappedMembers.setEnabled(true);
				ivNotMappedMembers.setVisibility(View.VISIBLE);
			}
		}
		else
			try{
				ivNotMappedMembers.setEnabled(false);
				ivNotMappedMembers.setVisibility(View.VISIBLE);
			}catch(Exception e){
				logger.debug(e.getMessage());
			}
    }
    
    private static void updateMappedUsers()
    {
    	// The shown list is rebuilt from every contact the provider holds.
    	savedContacts.clear();    	
    	List<BeOnContact> mappedContactList = waypointProvider.getAllContacts();
    	if(mappedContactList != null && !mappedContactList.isEmpty())
    	{    		
    		savedContacts.addAll(waypointProvider.getAllContacts());
    		if(!isStreetView)
    		{
				ivMappedMembers.setEnabled(true);
				ivMappedMembers.setVisibility(View.VISIBLE);
			}
    	}
    	else{
    		try{
    			ivMappedMembers.setEnabled(false);
    			ivMappedMembers.setVisibility(View.VISIBLE);
    		}catch(Exception e){
    			logger.debug(e.getMessage());
    		}
    	}
    }
    
    protected static void refocusMap()
    {
    	final Map<String, BeOnWaypoint> waypoints = getAppropriateWaypointProvider().getStoredWaypoints();
    	// With no stored waypoints the camera does not move.
    	if (waypoints != null && !waypoints.isEmpty())
    	{    		
    		logger.debug("displayMap: zoomToWhat: {}", zoomToWhat);
    		// ZOOM_TO_NOTHING falls to the default branch, so auto-zoom off leaves the camera
    		// alone.
    		switch (zoomToWhat) {
                case ZOOM_TO_ME:
                    // center on self
                    zoomToMe(false);
                    break;
                case ZOOM_TO_MARKERS:
                    // center on markers
                    zoomToShowAllMarkers(true);
                    break;
                case ZOOM_TO_ENTIRE_MAP:
                    // zoom out to the minimum zoom level
                    zoomToEntireMap();
                    break;
                default:
                	break;
            }
    	}
    	else
    		logger.debug("displayMap: waypoints are empty");
    }
    
    // Listeners
    protected View.OnClickListener unMappedMembersClickListener = new View.OnClickListener() {
		
		// Shows, read-only, the contacts that have no position on the map, sorted by first name.
		@Override
		public void onClick(View view) {
		    try {
                slidingDrawer.animateClose();
                     // sort contacts first
                Collections.sort(savedHiddenContacts, new Comparator<BeOnContact>() {
                @Override
                    public int compare(BeOnContact c1, BeOnContact c2) {
                        // Null contacts and contacts without a first name sort before named ones;
                        // for example a contact with no first name comes before "Ann".
                        if(c1 == null && c2 == null) {
                            return 0;
                        }
                        else if(c1 == null || c1.getFirstName() == null) {
                            return -1;
                        }
                        else if(c2 == null || c2.getFirstName() == null) {
                            return 1;
                        }

                    return c1.getFirstName().compareTo(c2.getFirstName());
                }
            });


		        // Each unmapped contact is wrapped as a group-member row.
		        final GroupMemberAdapter adapter = new GroupMemberAdapter(mapCtx, R.layout.groupmemberitem, R.id.groupMemberFName);
		        int unmappedUsersSize = savedHiddenContacts.size();
		        for (BeOnContact beonContact : savedHiddenContacts){
		        	adapter.add( new BeOnGroupMember(beonContact, false) );
		        }

                AlertDialog.Builder builder = new AlertDialog.Builder(HomeTab.this );
                builder.setIcon(R.drawable.no_gps);
                // The title counts the unmapped contacts for the current mode.
                builder.setTitle(getUnMappedMembersTitle(unmappedUsersSize));
                builder.setCancelable(true);
                // Tapping a row does nothing; the list is informational only.
                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // list is informational only
                    }
                });
                final AlertDialog alert = builder.create();
                alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                        return MainActivity.deviceKeyTrigger != null ? MainActivity.deviceKeyTrigger.dispatchKeyEvent(keyEvent) : false;
                    }
                });
                alert.show();
            } catch (Exception e) {
                logger.debug("Exception Showing Not Mapped group Members; Exception: {}", e);
            }
		}
	};
	
	protected View.OnClickListener mappedMembersClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            try {
                slidingDrawer.animateClose();

                // set up custom alert with checkboxes
                final List<BeOnContact> allContacts = new ArrayList<BeOnContact>();
                // Lists every contact the provider holds, sorted like the unmapped list, with a
                // tick for each contact not in the hidden list.
                allContacts.addAll(waypointProvider.getAllContacts());
                Collections.sort(allContacts, new Comparator<BeOnContact>() {
                    @Override
                    public int compare(BeOnContact c1, BeOnContact c2) {
                        if(c1 == null && c2 == null) {
                            return 0;
                        }
                        else if(c1 == null || c1.getFirstName() == null) {
                            return -1;
                        }
                        else if(c2 == null || c2.getFirstName() == null) {
                            return 1;
                        }

                        return c1.getFirstName().compareTo(c2.getFirstName());

                    }
                });
                // The list holds all mapped contacts, and the dialog uses its own ListView.
                final CheckedContactAdapter adapter = new CheckedContactAdapter(mapCtx, R.layout.checkedcontactitem, R.id.contactFName);
                final int listSize = allContacts.size();
                for ( BeOnContact beonContact : allContacts) {
                    adapter.add(beonContact);
                }
                final ListView listView = new ListView(mapCtx);
                listView.setAdapter(adapter);
                listView.setItemsCanFocus(false);
                listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
                int numChecked = 0;
                // check every contact that is not in savedHiddenContacts
                for (int i=0; i < listSize; ++i) {
                    BeOnContact contact = adapter.getItem(i);
                    // Contacts are matched against the hidden list by equality.
                    final int mapPos = savedHiddenContacts.indexOf(contact);
                    // map marker is visible, set positive and add marker checked
                    if (mapPos == -1) {
                        // Example: with 4 contacts and 1 hidden, 3 are ticked and the title shows
                        // 3 of 4.
                        listView.setItemChecked(i, true);
                        ++numChecked;
                    } else {
                        listView.setItemChecked(i, false);
                    }
                }
                adapter.notifyDataSetChanged();


                AlertDialog.Builder builder = new AlertDialog.Builder(HomeTab.this );
                builder.setIcon(R.drawable.gps);
                builder.setTitle(getMappedMembersTitle(numChecked, listSize));

                // OK rebuilds the hidden list from unticked rows, hides or shows each waypoint,
                // persists the hidden ids, and refits the camera.
                builder.setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // get saved hidden contacts
                        savedHiddenContacts.clear();
                        SparseBooleanArray isChecked = listView.getCheckedItemPositions();
                        for (int i=0; i < allContacts.size(); ++i) {
                            BeOnContact contact = allContacts.get(i);
                            BeOnWaypoint wp = waypointProvider.getWaypoint(contact);
                            // An unticked contact is hidden even if it has no waypoint; a ticked
                            // one without a waypoint is only logged.
                            if( !isChecked.get(i) ) {
                                // this waypoint has been hidden
                                savedHiddenContacts.add(contact);
                                if(wp != null) {
                                    hideWaypoint(wp);
                                }
                            }
                            else {
                                if( wp == null ) {
                                    logger.debug("Trying to show waypoint that doesn't exist!");
                                }
                                else{
                                    showWaypoint(wp);
                                }
                            }
                        }
                        // The hidden contacts' database ids are saved so they stay hidden.
                        saveHiddenContacts();
                        final int wpSize = waypointProvider.getNumWaypoints();
                        // With several waypoints all are fitted in view, with exactly one the
                        // camera goes to the user, and with none it stays.
                        if(wpSize > 1) {
                            zoomToShowAllMarkers(true);
                        }
                        else if(wpSize == 1) {
                            zoomToMe(false);
                        }
                    }
                });
                builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing, i.e., dismiss
                    }
                });
                final AlertDialog alert = builder.create();
                alert.setView(listView);

                alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                        return MainActivity.deviceKeyTrigger != null ? MainActivity.deviceKeyTrigger.dispatchKeyEvent(keyEvent) : false;
                    }
                });
                // Each tap recounts the ticked rows and updates the title.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        int numChecked = 0;
                        for (int i=0; i < listSize; ++i) {
                            if( listView.isItemChecked(i) ) {
                                ++numChecked;
                            }
                        }
                        alert.setTitle(getMappedMembersTitle(numChecked, listSize));

                    }
                });
                alert.show();
            } catch (Exception e) {
                logger.debug("Exception Showing Not Mapped group Members; Exception: {}", e);
            }
        }
    };
    
    protected View.OnClickListener zoomToMeClickListener = new View.OnClickListener(){
		
		@Override
		public void onClick(View view){
			logger.debug("ZoomToMe Clicked");
			// Choosing a zoom target turns the auto-zoom icon back on.
			ivNoZoom.setImageResource(R.drawable.auto_zoom_on);
			slidingDrawer.animateClose();
			zoomToMe(true);

		}
	};
	
	/**
	 * Fits all markers and turns the auto-zoom icon on.
	 */
	protected View.OnClickListener zoomToGroupClickListener = new View.OnClickListener(){
		
		@Override
		public void onClick(View view){
			logger.debug("ZoomToGroup Clicked");
			ivNoZoom.setImageResource(R.drawable.auto_zoom_on);
			slidingDrawer.animateClose();
			zoomToShowAllMarkers(true);
		}
	};
	
	protected View.OnClickListener noZoomClickListener = new View.OnClickListener(){
		
		@Override
		public void onClick(View view){
			logger.debug("NoZoom Clicked");
			ivNoZoom.setImageResource(R.drawable.auto_zoom_off);
			slidingDrawer.animateClose();
			// Only the mode changes; the camera stays where it is until another zoom choice is
			// made.
			changeZoomTo(ZoomToView.ZOOM_TO_NOTHING);
		}
	};

}
