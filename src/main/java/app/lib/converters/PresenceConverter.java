/*
 * Converts presence records between the core BeOnPresence form and the BeOnPresenceState form,
 * either from an object already in hand or by fetching one from the Core singleton by id. Both
 * convert overloads copy the same five fields and pass the primary and secondary states through
 * convertPresenceState. convertBack copies the fields in the other direction with no such mapping.
 */
package app.lib.converters;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.core.BeOnPresence;
import com.bridenia.rf.beonptt.core.common.types.BeOnPresenceState;

public class PresenceConverter {

	/**
	 * dbId is filled from the presence index, as in the int overload.
	 */
	public static BeOnPresenceState convert(BeOnPresence bOnPresence) {
		BeOnPresenceState presenceState = new BeOnPresenceState();
		presenceState.setDbId(bOnPresence.getPresenceIndex());
		presenceState.setPresenceStr(bOnPresence.getName());
		presenceState.setPrimaryStateId(convertPresenceState(bOnPresence.getPrimaryState()));
		presenceState.setSecondaryStateId(convertPresenceState(bOnPresence.getSecondaryState()));
		presenceState.setSelectable(bOnPresence.isSelectable());
		return presenceState;
	}

	/**
	 * Builds an empty BeOnPresence and passes it to Core.instance().getPresence to be filled for
	 * presenceID. It then copies the result field by field exactly as the object overload does, so
	 * the two copy blocks have to change together.
	 */
	public static BeOnPresenceState convert(int presenceID) {
		BeOnPresence bOnPresence = new BeOnPresence();
		Core.instance().getPresence(presenceID, bOnPresence);
		
	BeOnPresenceState presenceState = new BeOnPresenceState();
	presenceState.setDbId(bOnPresence.getPresenceIndex());
	presenceState.setPresenceStr(bOnPresence.getName());
	presenceState.setPrimaryStateId(convertPresenceState(bOnPresence.getPrimaryState()));
	presenceState.setSecondaryStateId(convertPresenceState(bOnPresence.getSecondaryState()));
	presenceState.setSelectable(bOnPresence.isSelectable());
	return presenceState;
	}

	// States 2..7 map to themselves; anything else becomes 1
	private static int convertPresenceState(int primaryState) {
		// Example: state 0 or 8 returns 1, and state 5 returns 5.
		switch (primaryState) {
		case 2:
			return 2;
		case 3:
			return 3;
		case 4:
			return 4;
		case 5:
			return 5;
		case 6:
			return 6;
		case 7:
			return 7;
		default:
			return 1;
		}
	}

	/**
	 * States are copied back as stored, with no mapping. For example, a core state of 9 becomes 1
	 * on convert and is sent back as 1, so a round trip does not preserve states outside 2 to 7.
	 */
	public static BeOnPresence convertBack(BeOnPresenceState presenceState) {
		BeOnPresence bOnPresence = new BeOnPresence();
		bOnPresence.setPresenceIndex(presenceState.getDbId());
		bOnPresence.setName(presenceState.getPresenceStr());
		bOnPresence.setPrimaryState(presenceState.getPrimaryStateId());
		bOnPresence.setSecondaryState(presenceState.getSecondaryStateId());
		bOnPresence.setSelectable(presenceState.isSelectable());
		return bOnPresence;
	}

}
