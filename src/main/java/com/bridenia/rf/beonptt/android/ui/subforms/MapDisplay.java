package com.bridenia.rf.beonptt.android.ui.subforms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.helper.MapActivityHelper;
import com.bridenia.rf.beonptt.android.ui.map.IBeOnMapCallback;
import com.bridenia.rf.beonptt.android.ui.subforms.common.MapDisplayCommon;
import com.bridenia.rf.beonptt.core.common.events.BeOnEvent;
import com.bridenia.rf.beonptt.core.common.events.MapEvent;
import com.bridenia.rf.beonptt.core.common.types.BeOnMessageType;

/**
 * Class MapDisplay - shows the map for the map event passed in the starting intent.
 */
public class MapDisplay extends BaseSubformActivity implements IBeOnMapCallback
{
	/**
	 * Messages from this screen are logged under the tag "MapDisplay".
	 */
	static private final Logger logger = Logger.getLogger("MapDisplay"); 
	
	/** the IntentReceiver event ID to handle when a map item is deleted from the display */
	public static final String MAP_ITEM_DELETED = "mapItemDeleted";
	
	/** set to true when this instance registers its BroadcastReceivers */
	private boolean brMapDisplayReceiversRegistered = false;
	
	/** handles when a map item is deleted */
	private BroadcastReceiver brMapItemDeleted = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			getSubCommon().processMapItemDeleted(intent);
		}
	};
	
	/** receives group member updates; nothing to do for the map */
	private BroadcastReceiver brGroupMembersUpdate = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
		}
	};

	/** receives contact presence updates; nothing to do for the map */
	private BroadcastReceiver brUpdateContactPres = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
		}
	};
	
	/** handles when additional conversation data is available */
	private BroadcastReceiver brConversationUpdated = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// When the intent carries no "eventId", this is 0, and conversation 0 is passed on
			// without any check.
			long destConvId = intent.getLongExtra("eventId", 0);

			getSubCommon().loadCallsInConversation(destConvId);
		}
	};
	
	/** handles the StartScanUpdateTimerEvent broadcast */
	private BroadcastReceiver brStartScanUpdateTimer = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			getBaseActivityHelper().processSendScanParams();
		}
	};
	
	/** handles the c/c scan update success broadcast to display progress dialog */
	protected BroadcastReceiver brScanUpdateSuccess = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			getBaseActivityHelper().processScanUpdateSuccess(intent, getBaseContext());
		}
	};
	
	/** handles the c/c scan update failed broadcast to stop progress dialog */
	protected BroadcastReceiver brScanUpdateFailed = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			getBaseActivityHelper().processScanUpdateFailed(intent);
		}
	};
	
	/** subform common class instance that contains most of the functionality for MapDisplay screen */
	private MapDisplayCommon subCommon = null;
	
	/** returns the common class to be used for this activity */
	private MapDisplayCommon getSubCommon()
	{
		// The common object is created on first use. This means receivers and lifecycle calls
		// still work if they run before onCreate has initialized it, and also after onDestroy has
		// cleared it.
		if (subCommon == null)
		{
			subCommon = new MapDisplayCommon(this);
		}

		return subCommon;
	}
	
	/** keeps track of whether or not the map is visible */
	private boolean isMapShowing = false;
	
	/** keeps track of whether or not this is the first time the map is loaded */
	private boolean isFirstTime = true;
	
	/** initialize the screen */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// set the layout
		setContentView(R.layout.mapdisplay);
		
		boolean success = true;
		
		// The map event must arrive as "EventObject" inside the "EventBundle" extra. If either one
		// is absent, the screen logs the problem and closes.
		Bundle bundle = getIntent().getBundleExtra("EventBundle");
		
		if (bundle != null)
		{
			MapEvent event = (MapEvent)bundle.get("EventObject");
			
			if (event != null)
			{
				// register here once we know we have a valid event
				registerForEvents();

				// The helper is given the root content view, so the layout must already be set
				// before this call.
				getSubCommon().initializeHelper(findViewById(android.R.id.content), event, this);

				getSubCommon().initializeMapContent();
			}
			else
			{
				success = false;
			}
		}
		else
		{
			success = false;
		}
		
		if (!success)
		{
			logger.info("Could not open MapDisplay: intent is empty");
			// finish() does not stop the lifecycle, so onPause, onStop and onDestroy still run
			// afterward and create a MapDisplayCommon that was never initialized.
			finish();
		}

	}
	
	/** called when the screen is starting to be visible */
	public void onStart()
	{
		super.onStart();
	}
	
	/** called when the screen is starting to be fully stopped (hidden) */
	public void onStop()
	{
		super.onStop();

		// Receivers may already have been removed in onPause, and the flag makes this second
		// unregistration a no-op.
		if (brMapDisplayReceiversRegistered)
		{
			unregisterBrReceivers();
		}
		
		getSubCommon().onStop();
	}
	
	/** called when the screen is losing focus (may be hidden soon) */
	public void onPause()
	{
		super.onPause();
		
		if (brMapDisplayReceiversRegistered)
		{
			unregisterBrReceivers();
		}
		
		//Pause map - so MapView only loads when the screen is visible
		getSubCommon().onPause();
	}

	/** called when the screen is being destroyed */
	protected void onDestroy()
	{
		super.onDestroy();
		
		// This does not use getSubCommon(), so tearing down does not create a common object just
		// to destroy it.
		if (subCommon != null)
		{
			subCommon.onDestroy();
			subCommon = null;
		}
	}
	
	/** called when the screen is resuming (after being paused) */
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// onCreate has already registered the receivers for a valid event, so the flag stops
		// onResume from registering them again on the first resume.
		if (!brMapDisplayReceiversRegistered)
		{
			registerForEvents();
		}
		
		//resume map - so MapView only loads when the screen is visible
		getSubCommon().onResume();
	}
	
	/** register for needed events */
	private void registerForEvents()
	{
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getBaseContext());
		
		// brNextCallContactSelected, brNextCallGroupSelected, brCallStarted and brCallEnded are
		// inherited receivers. They reach this class through the overridden process methods below.
		lbm.registerReceiver(brNextCallContactSelected, new IntentFilter("ContactSelectedSelected"));
		lbm.registerReceiver(brNextCallGroupSelected, new IntentFilter("ScanUpdateGroupSelected"));
		// One receiver covers both call start and call update, and both are handled as a call
		// start.
		lbm.registerReceiver(brCallStarted, new IntentFilter("CallStartEvent"));
		lbm.registerReceiver(brCallStarted, new IntentFilter("CallUpdateEvent"));
		lbm.registerReceiver(brCallEnded, new IntentFilter("CallEndEvent"));
		lbm.registerReceiver(brGroupMembersUpdate, new IntentFilter("GroupMembersReceived"));
		lbm.registerReceiver(brUpdateContactPres, new IntentFilter("ContactPresReceived"));
		lbm.registerReceiver(brMapItemDeleted, new IntentFilter(MapDisplay.MAP_ITEM_DELETED));
		lbm.registerReceiver(brConversationUpdated, new IntentFilter("ConversationUpdateEvent"));
		lbm.registerReceiver(brStartScanUpdateTimer, new IntentFilter("StartScanUpdateTimerEvent"));
		lbm.registerReceiver(brScanUpdateSuccess, new IntentFilter("ScanUpdateSuccess"));
		lbm.registerReceiver(brScanUpdateFailed, new IntentFilter("ScanUpdateFailed"));
		
		// This flag must stay in step with unregisterBrReceivers(), because onPause and onStop
		// only unregister when it is true.
		brMapDisplayReceiversRegistered = true;
	}
	
	/** unregister the registered BroadcastReceivers */
	private void unregisterBrReceivers()
	{
		// LocalBroadcastManager throws IllegalArgumentException for a receiver that is not
		// registered. In that case, the receivers that follow in this list are skipped and remain
		// registered.
		try 
		{
			LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getBaseContext());
			
			lbm.unregisterReceiver(brNextCallContactSelected);
			lbm.unregisterReceiver(brNextCallGroupSelected);
			lbm.unregisterReceiver(brCallStarted);
			lbm.unregisterReceiver(brCallEnded);
			lbm.unregisterReceiver(brGroupMembersUpdate);
			lbm.unregisterReceiver(brUpdateContactPres);
			lbm.unregisterReceiver(brMapItemDeleted);
			lbm.unregisterReceiver(brConversationUpdated);
			lbm.unregisterReceiver(brStartScanUpdateTimer);
			lbm.unregisterReceiver(brScanUpdateSuccess);
			lbm.unregisterReceiver(brScanUpdateFailed);

		}
		catch (IllegalArgumentException e)
		{
			logger.debug(e.toString());
		}
		
		// The flag is cleared even after an exception, so no later attempt is made to unregister
		// again.
		brMapDisplayReceiversRegistered = false;
	}
	
	/**
	 * process the call started broadcast
	 */
	protected void processCallStarted(Intent intent)
	{
		// Each override calls the base handler first and then forwards the intent to the common
		// object, so both of them update.
		super.processCallStarted(intent);
		
		getSubCommon().processCallStarted(intent);
	}
	
	/**
	 * process the call ended broadcast
	 */
	protected void processCallEnded(Intent intent)
	{
		super.processCallEnded(intent);
		
		getSubCommon().processCallEnded(intent);
	}
	
	/** if the next call should be a contact call, this method is called */
	protected void processNextCallContactSelected(Intent intent)
	{
		super.processNextCallContactSelected(intent);
		
		getSubCommon().processNextCallContactSelected(intent);
	}
	
	/** if the next call should be a group call, this method is called */
	protected void processNextCallGroupSelected(Intent intent)
	{
		super.processNextCallGroupSelected(intent);
		
		getSubCommon().processNextCallGroupSelected(intent);
	}
	
	/** This is the callback received when another Activity
	 * returns a result
	 */
	protected void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void mapInvalid() {
		//this method is called asynchronously by the map - so update the display
		if(isMapShowing || isFirstTime) {
			MapActivityHelper.showNoMappedData(this, true);
			isMapShowing = false;
		}
	}

	@Override
	public void mapValid() {
		//this method is called asynchronously by the map - so update the display
		if(!isMapShowing || isFirstTime) {
			MapActivityHelper.showNoMappedData(this, false);
			isMapShowing = true;
		}
	}
	
	public void processEvent(BeOnMessageType eventType, BeOnEvent event) 
	{
		switch(eventType)
		{
		case EVT_DATA_CONNECTION:
			// data or network connection has changed, may need to update screen
			updateMap();
			break;
			
		default:
			break;
		}
	}
	
	/** update the map display */
	private void updateMap() 
	{
	}
}
