package com.bridenia.rf.beonptt.android.ui.subforms.common;

import android.content.Context;
import android.view.View;

/**
 * Holds the context for emergency event details; initializeView does nothing with its arguments.
 */
public class EmergencyEventDetailsCommon {
	// time difference format
	public static final String TIME_DURATION_FORMAT = "mm:ss.SSS";
	private Context context = null; // the list activity
	public EmergencyEventDetailsCommon(Context context) {
		this.context = context;
	}

	public void initializeView( long emergencyEventId, View contentView) {
	}	
}
