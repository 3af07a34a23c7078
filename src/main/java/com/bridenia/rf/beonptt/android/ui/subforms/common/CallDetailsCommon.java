/*
 * Fills a call-details view for one stored call event. It looks the event up by database id,
 * converts it, and shows source and destination names, start and end times, duration, source
 * location, call type and final status. An event that is not a call event, or a null view, leaves
 * the view untouched. Call type and status come from switches over the event type and reason, with
 * status falling back to the event's status code.
 */
package com.bridenia.rf.beonptt.android.ui.subforms.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.events.EventStore;
import app.lib.converters.UserEventConverter;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.core.common.events.BeOnStatusCodes;
import com.bridenia.rf.beonptt.core.common.userEvents.CallEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.UserEvent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CallDetailsCommon {
	private final static Logger logger = Logger.getLogger("CallDetailsCommon");

	private Context context = null;
	
	/**
	 * Duration pattern of minutes, seconds and milliseconds. For example, 83,250 ms shows as
	 * 01:23.250 when the default time zone has a whole-hour offset. Minutes wrap at one hour.
	 */
	public static final String TIME_DURATION_FORMAT = "mm:ss.SSS";

	public CallDetailsCommon(Context context) {
		this.context = context;
	}

	public void initializeView(long dbId, View view) {
		UserEvent event = UserEventConverter.convert(EventStore
				.getInstance().getCallEventById(dbId));
		if (event == null || !(event instanceof CallEvent)) {
			return;
		}
		CallEvent ce = (CallEvent) event;

		if (ce != null && view != null) {
			TextView tvDetail = (TextView) view
					.findViewById(R.id.callDetailSource);
			tvDetail.setText(ce.getSourceName());
			// Selection is what lets a TextView scroll long text when its layout uses marquee
			// ellipsizing.
			tvDetail.setSelected(true);

			tvDetail = (TextView) view.findViewById(R.id.callDetailDest);
			tvDetail.setText(ce.getDestName());
			tvDetail.setSelected(true);

			// Start and end use US English month abbreviation, day and 12-hour time with seconds.
			String dateFormat = "MMM d h:mm:ss a";
			SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat,
					Locale.US);

			tvDetail = (TextView) view.findViewById(R.id.callDetailCallStart);
			tvDetail.setText(dateFormatter.format(new Date(ce.getStartTimeMsec())));

			tvDetail = (TextView) view.findViewById(R.id.callDetailCallEnd);
			tvDetail.setText(dateFormatter.format(new Date(ce.getEndTimeMSec())));

			tvDetail = (TextView) view
					.findViewById(R.id.callDetailCallDuration);
			// Duration is end minus start in milliseconds, e.g. start 1,000 and end 84,250 give
			// 83,250. It is formatted as an instant counted from the epoch.
			Long diff = ce.getEndTimeMsec() - ce.getStartTimeMsec();
			SimpleDateFormat dateFormatter2 = new SimpleDateFormat(TIME_DURATION_FORMAT, Locale.US);
			Calendar cal =Calendar.getInstance();
			cal.clear();
			cal.setTimeInMillis(diff);
			tvDetail.setText(dateFormatter2.format(cal.getTime()));

			// Location is shown only when present and its GPS status is not -1. Otherwise the
			// field keeps its layout text.
			if (ce.getSourceLocation() != null
					&& ce.getSourceLocation().getGpsStatus() != -1) {
				tvDetail = (TextView) view.findViewById(R.id.callDetailLocation);
				tvDetail.setText(ce.getSourceLocation().getGpsDisplayString(((Activity) context).getText(
						R.string.Location_North).toString(),
						((Activity) context).getText(R.string.Location_South)
								.toString(),
						((Activity) context).getText(R.string.Location_East)
								.toString(),
						((Activity) context).getText(R.string.Location_West)
								.toString()));
			}

			tvDetail = (TextView) view.findViewById(R.id.callDetailType);
			// Any event type not listed here shows as a group call.
			switch (ce.getEventType()) {
			case UEVT_ICALL:
			case UEVT_ICALL_FAILED:
				tvDetail.setText(R.string.Call_Type_Individual);
				break;
			case UEVT_PATCH_CALL:
			case UEVT_EM_PATCH_CALL:
			case UEVT_PATCH_CALL_FAILED:
				tvDetail.setText(R.string.Call_Type_Patch);
				break;
			case UEVT_EM_SS_GCALL:
			case UEVT_SS_GCALL:
			case UEVT_SS_ICALL:
				tvDetail.setText(R.string.Call_Type_Simulselect);
				break;
			default:
				tvDetail.setText(R.string.Call_Type_Group);
				break;
			}

			logger.debug("status = {}", ce.getEventStatus());

			tvDetail = (TextView) view.findViewById(R.id.callDetailStatus);
			// Specific failure reasons get their own text. Any other reason falls back to the
			// status code: SUCCESS shows Successful, NO_STATUS shows Unknown, and anything else
			// shows Failed.
			switch (ce.getEventReason()) {
			case CALL_DENIED:
				tvDetail.setText(R.string.Call_Status_Denied);
				break;
			case DISCONNECTED:
				tvDetail.setText(R.string.Call_Status_Disconnected);
				break;
			case CALL_TARGET_OFFLINE:
				tvDetail.setText(R.string.Call_Status_Not_Found);

				break;
			case CALL_TARGET_INVALID:
				tvDetail.setText(R.string.Call_Target_Invalid);

				break;
			case TARGET_ICALL_UNSUPPORTED:
				tvDetail.setText(R.string.Target_ICall_Unsupported);
				break;
			case CALL_CANCELED:
				tvDetail.setText(R.string.Call_Status_Canceled);
				break;
			case IN_CIRCUIT_SWITCHED_CALL:
				tvDetail.setText(R.string.Call_Status_In_Circuit_Switched_Call);
				break;
			case CALL_KEY_NOT_PRESENT:
				tvDetail.setText(R.string.Call_Status_Key_Not_Present);
				break;
			case CALL_ALG_ID_MISMATCH:
				tvDetail.setText(R.string.Call_Status_Alg_Id_Mismatch);
				break;
			case CALL_KEY_ID_MISMATCH:
				tvDetail.setText(R.string.Call_Status_Key_Id_Mismatch);
				break;
			case CALL_MI_SYNCH_LOSS:
				tvDetail.setText(R.string.Call_Status_MI_Synch_Loss);
				break;
			case CALL_ENCRYPTION_UNSUPPORTED:
				tvDetail.setText(R.string.Call_Status_Encryption_Unsupported);
				break;
			default:
				if (ce.getEventStatus() == BeOnStatusCodes.SUCCESS) {
					tvDetail.setText(R.string.Successful);
				} else if (ce.getEventStatus() == BeOnStatusCodes.NO_STATUS) {
					tvDetail.setText(R.string.Unknown);
				} else {
					tvDetail.setText(R.string.Call_Status_Failed);
				}
			}
		}
	}
}
