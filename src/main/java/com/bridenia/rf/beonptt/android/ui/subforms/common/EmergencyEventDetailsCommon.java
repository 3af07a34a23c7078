package com.bridenia.rf.beonptt.android.ui.subforms.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.events.EventStore;
import app.lib.converters.UserEventConverter;

import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.core.common.userEvents.EmergencyEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.UserEvent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Fills the emergency event details screen from the stored event: who raised it, on which group or
 * user, its start, and its end and duration once it has an end.
 */
public class EmergencyEventDetailsCommon {
	// time difference format
	public static final String TIME_DURATION_FORMAT = "mm:ss.SSS";
	private Context context = null; // the list activity
	public EmergencyEventDetailsCommon(Context context) {
		this.context = context;
	}

	public void initializeView( long emergencyEventId, View contentView) {
		UserEvent event = UserEventConverter.convert(EventStore.getInstance().getEmergencyEventById(emergencyEventId));
		if (!(event instanceof EmergencyEvent) || contentView == null) {
			return;
		}
		EmergencyEvent ee = (EmergencyEvent) event;
		SimpleDateFormat dateFormatter = new SimpleDateFormat("MMM d h:mm:ss a", Locale.US);
		((TextView) contentView.findViewById(R.id.emergencyDetailSource)).setText(ee.getSourceName());
		((TextView) contentView.findViewById(R.id.emergencyDetailDest)).setText(ee.getDestName());
		((TextView) contentView.findViewById(R.id.emergencyDetailStart)).setText(dateFormatter.format(new Date(ee.getStartTimeMSec())));
		if (ee.getEndTimeMSec() > 0) {
			((TextView) contentView.findViewById(R.id.emergencyDetailEnd)).setText(dateFormatter.format(new Date(ee.getEndTimeMSec())));
			// minutes, seconds and milliseconds of the difference, as a call's details show it
			Calendar cal = Calendar.getInstance();
			cal.clear();
			cal.setTimeInMillis(ee.getEndTimeMSec() - ee.getStartTimeMSec());
			((TextView) contentView.findViewById(R.id.emergencyDetailDuration))
					.setText(new SimpleDateFormat(TIME_DURATION_FORMAT, Locale.US).format(cal.getTime()));
		}
	}	
}
