/*
 * Maps each user event type to a drawable resource id through an array whose positions follow the
 * enum's declaration order. One shared instance is built in the static initializer, and
 * getInstance checks that the array and the enum have equal length before returning it;
 * getEventIcon then indexes the array by ordinal.
 */
package com.bridenia.rf.beonptt.android.ui.helper;

import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.core.common.userEvents.UserEventTypes;

public class EventIconDisplayHelper {

	/**
	 * Event icons, indexed by UserEventTypes ordinal.
	 */
	private static final int[] eventIconAr;

	/**
	 * The instance field.
	 */
	private static final EventIconDisplayHelper myEventIconDisplayHelper;

	static {
		// Entries must match the UserEventTypes constants one for one. Inserting a constant
		// without an icon at the same position shifts every later icon. Several positions reuse
		// the same drawable.
		eventIconAr = new int[] { 
		R.drawable.icall,
		R.drawable.icall_failure,
		R.drawable.groups,
		R.drawable.grp_call_failure,
		R.drawable.emergency_grp,
		R.drawable.grp_call_failure,
		R.drawable.patch_call,
		R.drawable.patch_call_emergency,
		R.drawable.grp_call_failure,
		R.drawable.simulselect_group,
		R.drawable.simulselect_group_emergency,
		R.drawable.simulselect_individual,

		R.drawable.conversation_2people,
		R.drawable.conversation,
		R.drawable.conversation_emergency,

		R.drawable.gps,
		R.drawable.no_gps,

		R.drawable.message_sent,
		R.drawable.message_failed,

		R.drawable.message_sent,

		R.drawable.emergency_grp,
		R.drawable.emergency_grp,

		R.drawable.individual_emergency,
		R.drawable.individual_emergency,

		R.drawable.message_sent_received,
		R.drawable.message_received_unopened,
		R.drawable.message_received_opened,

		R.drawable.videocamera,
		R.drawable.videocamera,
				};

		myEventIconDisplayHelper = new EventIconDisplayHelper();
	}

	/**
	 * Instantiates a new event icon display helper.
	 */
	private EventIconDisplayHelper() {
		super();
	}

	/**
	 * Gets the single instance of EventIconDisplayHelper.
	 */
	public static EventIconDisplayHelper getInstance() {
		// Runs on every call and compares only counts, so an array that is reordered but has the
		// right length still passes.
		if (eventIconAr.length != UserEventTypes.values().length) {
			throw new RuntimeException("EventIconDisplayHelper: Please verify eventIconAr array matches UserEventTypes array");
		}
		return myEventIconDisplayHelper;
	}

	/**
	 * Gets the event icon.
	 */
	public int getEventIcon(UserEventTypes eventType) {
		// A null eventType throws from ordinal(); an ordinal past the array end yields beon_icon.
		if (eventType.ordinal() >= 0 && eventType.ordinal() < eventIconAr.length) {
			return eventIconAr[eventType.ordinal()];
		} else {
			return R.drawable.beon_icon;
		}
	}

}
