/*
 * Shows one location event, passed in the "EventBundle" extra under the key "EventObject": a
 * distance text for its location and its start time. If LocationHelpers throws
 * IllegalArgumentException while building the distance string, the code shows either an
 * unavailable message or a coordinate string built with localized compass words instead. Contact
 * and group selection broadcasts and call start and end broadcasts are received while the activity
 * is in the foreground. They are registered in onResume and removed in onStop, guarded by the base
 * class's flag.
 */
package com.bridenia.rf.beonptt.android.ui.subforms;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.utils.LocationHelpers;
import com.bridenia.rf.beonptt.core.common.userEvents.LocationEvent;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LocationDetails extends BaseSubformActivity {

	private static final Logger logger = Logger.getLogger("LocationDetails");
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locationdetails);
		
		Intent contextIntent = getIntent();
		Bundle eventBundle = contextIntent.getBundleExtra("EventBundle");
		// When the bundle or the event object is missing, both text views keep whatever the layout
		// gives them.
		if (eventBundle != null) {
			LocationEvent locEvent = (LocationEvent) eventBundle.get("EventObject");
			if (locEvent != null) { 
				TextView dirTxt = (TextView)findViewById(R.id.locationDetailTargetLocation);   
				String gpsDisplayString;
				try { 
					// The text view is passed to the helper together with the location.
					gpsDisplayString = LocationHelpers.buildDistanceString(locEvent.getLocation(), dirTxt);
					dirTxt.setText(gpsDisplayString);
				} catch (IllegalArgumentException e) { 
					// GPS status 255 means no location data
					if ((locEvent.getLocation() == null) || (locEvent.getLocation().getGpsStatus() == 255)) { 
						dirTxt.setText(R.string.Call_Location_Unavailable); // Make sure we cover the null case.
					} else {
						// The four localized direction words go in the order north, south, east,
						// west; the location uses them to build its display string.
						gpsDisplayString = locEvent.getLocation().getGpsDisplayString(
								getText(R.string.Location_North).toString(), 
								getText(R.string.Location_South).toString(), 
								getText(R.string.Location_East).toString(), 
								getText(R.string.Location_West).toString());
						dirTxt.setText(gpsDisplayString);
					}
				}
				
			
			    // Abbreviated month, day, and 12-hour time with seconds and AM/PM marker; month
			    // names and the marker come from the default locale.
			    SimpleDateFormat displayFormat = new SimpleDateFormat("MMM d h:mm:ss a"); 
			
				TextView timeTxt = (TextView)findViewById(R.id.locationDetailTime);
				// Date reads getStartTimeMsec as milliseconds since the epoch.
				timeTxt.setText(displayFormat.format(new Date(locEvent.getStartTimeMsec())));
			}
		}
	}


	@Override 
	public void onStop() { 
		super.onStop(); 
		// Receivers come off once the screen is no longer visible.
		if 	(brReceiversRegistered) { 
			unregisterBrReceivers(); 
		} 
	} 

	@Override
	protected void onResume() {
		super.onResume();
		// The guard prevents a second registration when onResume runs again without an onStop in
		// between.
		if (! brReceiversRegistered) { 
			registerForEvents(); 
		} 
	}
	
	private void registerForEvents() { 
		LocalBroadcastManager lbMgr = LocalBroadcastManager.getInstance(getBaseContext()); 
		lbMgr.registerReceiver(brNextCallContactSelected, new IntentFilter("ContactSelectedSelected")); 
		lbMgr.registerReceiver(brNextCallGroupSelected, new IntentFilter("ScanUpdateGroupSelected")); 
		lbMgr.registerReceiver(brCallStarted, new IntentFilter("CallStartEvent")); 
		lbMgr.registerReceiver(brCallEnded, new IntentFilter("CallEndEvent")); 
		// Set only after all four registrations, so onStop knows there is something to undo.
		brReceiversRegistered = true; 
	} 

	private void unregisterBrReceivers() { 
		try { 
			LocalBroadcastManager lbMgr = LocalBroadcastManager.getInstance(getBaseContext()); 
			lbMgr.unregisterReceiver(brNextCallContactSelected); 
			lbMgr.unregisterReceiver(brNextCallGroupSelected); 
			lbMgr.unregisterReceiver(brCallStarted); 
			lbMgr.unregisterReceiver(brCallEnded); 
		} catch (IllegalArgumentException e) { 
			// The exception is only logged, and any unregistration after the failing call is
			// skipped.
			logger.debug(e.toString()); 
		} 
		// Cleared even when an exception occurred, so the next onResume registers again.
		brReceiversRegistered = false; 
	} 
}
