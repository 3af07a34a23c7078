/*
 * Turns a BeOnPtt into the generic CallEvent model: the source entity decides between a group or
 * individual event, after which convert copies caller, target, names and call flags onto it.
 * Whether the call is incoming is found by comparing the source's UserId with the current user
 * read from Core. convertReason maps numeric reason codes to BeOnStatusCodes.
 */
package app.lib.converters;

import app.lib.user.CurrentUserId;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.core.BeOnPtt;
import com.bridenia.rf.bbptt.core.BeOnUser;
import com.bridenia.rf.beonptt.core.common.events.BeOnStatusCodes;
import com.bridenia.rf.beonptt.core.common.userEvents.CallEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.GroupCallEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.ICallEvent;
import com.bridenia.rf.lips.transferobject.client.UserId;

public class CallEventConverter {

	/**
	 * Used to convert BE On specific implementation to generic PTT Call Event ...
	 * 
	 * @param ptt -
	 *            BeOnPtt
	 * @return CallEvent -
	 *         Call event
	 */
	public static CallEvent convert(BeOnPtt ptt) {		
		CallEvent event;
		// Both factories return an empty instance; the concrete class is the only thing the group
		// check changes.
		if (ptt.getSource().isGroupId()) {
			event = createGroupCallEvent(ptt);
		} else {
			event = createIndividualCallEvent(ptt);
		}
		
		// getCurrentUser is given an empty BeOnUser to fill; both sides go through
		// CurrentUserId.create so equals compares like with like, and a call sourced by the
		// current user is marked outgoing.
		UserId userId = CurrentUserId.create(ptt.getSource());
		BeOnUser beOnUser = new BeOnUser();
		Core.instance().getCurrentUser(beOnUser);
		event.setIncoming(!userId.equals(CurrentUserId.create(beOnUser)));
		event.setSourceUserId(UserConverter.convert(ptt.getSource()));
		event.setSourceName(EntityName.getName(ptt.getSource()));
		
		// Announcements replace the target name with the fixed label ANNOUNCE; setTarget below
		// still records the real target.
		if (ptt.isAnnouncement()) {
			event.setDestName("ANNOUNCE");
			event.setAnnouncement(true);
		}
		else {
			event.setDestName(EntityName.getName(ptt.getTarget()));
		}
		event.setCaller(ptt.getSource());
		event.setAnnouncementGroupName(ptt.getAnnouncementGroupName());
		event.setEncryptedCall(ptt.isEncrypted());
		event.setConfirmedCall(ptt.isConfirmed());
		event.setEmergencyCall(ptt.isEmergency());
		event.setTarget(ptt.getTarget());
		return event;
	}
	
	private static GroupCallEvent createGroupCallEvent(BeOnPtt ptt) {
		
		GroupCallEvent event = new GroupCallEvent();
		return event;
	}

	private static ICallEvent createIndividualCallEvent(BeOnPtt ptt) {
		ICallEvent event = new ICallEvent();		
		return event;
	}
		
	private static BeOnStatusCodes convertReason(int reason){
		// Codes 0, 4, 5 and 8 give NO_STATUS; 1–3, 6, 7, 9 and 10 give SUCCESS; 12 gives
		// CALL_CANCELED, and 46–49 and 53 map to their own specific codes.
		switch (reason) {
		case 0:
		case 8: 
		case 4:
		case 5:
			return BeOnStatusCodes.NO_STATUS;
		case 1:
			return BeOnStatusCodes.SUCCESS;
		case 2:
			return BeOnStatusCodes.SUCCESS;
		case 3:
			return BeOnStatusCodes.SUCCESS;
		case 6:
			return BeOnStatusCodes.SUCCESS;
		case 7:
			return BeOnStatusCodes.SUCCESS;
		case 9:
			return BeOnStatusCodes.SUCCESS;
		case 10:
			return BeOnStatusCodes.SUCCESS;
		case 11:
			// Every code that breaks (11, 13–45, 50–52, 54–64) falls to the NO_STATUS return after
			// the switch.
			break;
		case 12:
			return BeOnStatusCodes.CALL_CANCELED;
		case 13:
			break;
		case 14:
			break;
		case 15:
			break;
		case 16:
			break;
		case 17:
			break;
		case 18:
			break;
		case 19:
			break;
		case 20:
			break;
		case 21:
			break;
		case 22:
			break;
		case 23:
			break;
		case 24:
			break;
		case 25:
			break;
		case 26:
			break;
		case 27:
			break;
		case 28:
			break;
		case 29:
			break;
		case 30:
			break;
		case 31:
			break;
		case 32:
			break;
		case 33:
			break;
		case 34:
			break;
		case 35:
			break;
		case 36:
			break;
		case 37:
			break;
		case 38:
			break;
		case 39:
			break;
		case 40:
			break;
		case 41:
			break;
		case 42:
			break;	
		case 43:
			break;
		case 44:
			break;
		case 45:
			break;
		case 46:
			return BeOnStatusCodes.CALL_DENIED;
		case 47:
			return BeOnStatusCodes.DISCONNECTED;
		case 48:
			return BeOnStatusCodes.CALL_TARGET_OFFLINE;
		case 49:
			return BeOnStatusCodes.CALL_TARGET_INVALID;
		case 50:
			break;
		case 51:
			break;
		case 52:
			break;
		case 53:
			return BeOnStatusCodes.TARGET_ICALL_UNSUPPORTED;
		case 54:
			break;
		case 55:
			break;
		case 56:
			break;
		case 57:
			break;
		case 58:
			break;
		case 59:
			break;
		case 60:
			break;
		case 61:
			break;
		case 62:
			break;
		case 63:
			break;
		case 64:
			break;	
		// Codes outside 0–64, negatives included, hit default and count as SUCCESS; e.g. 65 gives
		// SUCCESS while 64 gives NO_STATUS.
		default:
			return BeOnStatusCodes.SUCCESS;
		}
		
		return BeOnStatusCodes.NO_STATUS;
	}


}
