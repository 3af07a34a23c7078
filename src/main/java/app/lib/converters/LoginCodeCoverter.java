/*
 * Translates raw integer status and reason codes into BeOnStatusCodes values, with each mapping
 * offered twice: once returning the enum constant and once returning its ordinal. The status pair
 * and the reason pair each hold the same case table, so a change to one method must be copied to
 * its twin or the int and enum results will disagree. There are no fields and no shared state, and
 * every method is a static lookup with no side effects.
 */
package app.lib.converters;

import com.bridenia.rf.beonptt.core.common.events.BeOnStatusCodes;

public class LoginCodeCoverter {

	/**
	 * Returns the ordinal of the mapped constant, so the int depends on the declaration order of
	 * BeOnStatusCodes. Reordering or inserting enum constants changes the returned numbers even
	 * though nothing here changes. Example: status 4 resolves to SUCCESS and yields
	 * SUCCESS.ordinal(), whatever position that constant holds.
	 */
	public static int convertStatus(int status) {
		// This starting value is never returned, because every case and the default assign before
		// leaving the switch.
		int returnStatus = BeOnStatusCodes.NO_STATUS.ordinal();
		switch(status) {
		case 0:
			returnStatus = BeOnStatusCodes.NO_STATUS.ordinal();
			break;
		// Codes 1 and 3 through 7 all collapse to SUCCESS, so callers cannot tell them apart
		// afterwards. Only 2 reports FAILURE.
		case 1:
			returnStatus = BeOnStatusCodes.SUCCESS.ordinal();
			break;
		case 2:
			returnStatus = BeOnStatusCodes.FAILURE.ordinal();
			break;
		case 3:
			returnStatus = BeOnStatusCodes.SUCCESS.ordinal();
			break;
		case 4:
			returnStatus = BeOnStatusCodes.SUCCESS.ordinal();
			break;
		case 5:
			returnStatus = BeOnStatusCodes.SUCCESS.ordinal();
			break;
		case 6:
			returnStatus = BeOnStatusCodes.SUCCESS.ordinal();
			break;
		case 7:
			returnStatus = BeOnStatusCodes.SUCCESS.ordinal();
			break;
		// Negative codes and anything above 7 report UNKNOWN rather than NO_STATUS, which is kept
		// for 0 alone.
		default:
			returnStatus = BeOnStatusCodes.UNKNOWN.ordinal();
			break;
		}
		return returnStatus;
	}

	/**
	 * Uses the same table as convertStatus but returns the constant itself, which does not shift
	 * if the enum is reordered. convertStatus(s) equals convertStatusWithoutOrdinal(s).ordinal()
	 * for every s only while both tables match.
	 */
	public static BeOnStatusCodes convertStatusWithoutOrdinal(int status) {
		BeOnStatusCodes returnStatus = BeOnStatusCodes.NO_STATUS;
		switch(status) {
		case 0:
			returnStatus = BeOnStatusCodes.NO_STATUS;
			break;
		case 1:
			returnStatus = BeOnStatusCodes.SUCCESS;
			break;
		case 2:
			returnStatus = BeOnStatusCodes.FAILURE;
			break;
		case 3:
			returnStatus = BeOnStatusCodes.SUCCESS;
			break;
		case 4:
			returnStatus = BeOnStatusCodes.SUCCESS;
			break;
		case 5:
			returnStatus = BeOnStatusCodes.SUCCESS;
			break;
		case 6:
			returnStatus = BeOnStatusCodes.SUCCESS;
			break;
		case 7:
			returnStatus = BeOnStatusCodes.SUCCESS;
			break;
		default:
			returnStatus = BeOnStatusCodes.UNKNOWN;
			break;
		}
		return returnStatus;
	}

	/**
	 * Maps a reason code to the ordinal of a constant from the same enum the status methods use,
	 * so status and reason ordinals share one numeric space. The mapping is many-to-one: 15 and 24
	 * both give TIMED_OUT, 34 and 40 give INVALID_PASSWORD, 31 and 64 give LAP_BAD_VERSION, 46 and
	 * 52 give CALL_DENIED, and 49 and 54 give CALL_TARGET_INVALID, so the incoming code cannot be
	 * recovered from the result.
	 */
	public static int convertReason(int reason){
		// This is overwritten on every path, since the default branch assigns UNKNOWN.
		int returnReason = BeOnStatusCodes.NO_REASON.ordinal();
		switch(reason) {
		// Codes 0, 5, 8, 11, 16 to 23, 35 to 39, 41 to 44, 56, 58, 61 and 63 all resolve to
		// NO_REASON. The unlisted gaps 1 to 3, 6, 7, 9 and 10 fall to the default and resolve to
		// UNKNOWN, not NO_REASON.
		case 0:
			returnReason = BeOnStatusCodes.NO_REASON.ordinal();
			break;
		case 4:
			returnReason = BeOnStatusCodes.REASON_PROV.ordinal();
			break;
		case 5:
			returnReason = BeOnStatusCodes.NO_REASON.ordinal();
			break;
		case 8:
			returnReason = BeOnStatusCodes.NO_REASON.ordinal();
			break;
		case 11:
			returnReason = BeOnStatusCodes.NO_REASON.ordinal();
			break;
		case 12:
			returnReason = BeOnStatusCodes.CALL_CANCELED.ordinal();
			break;
		case 13:
			returnReason = BeOnStatusCodes.CALL_QUEUED.ordinal();
			break;
		case 14:
			returnReason = BeOnStatusCodes.CALL_PROCEED.ordinal();
			break;
		case 15:
			returnReason = BeOnStatusCodes.TIMED_OUT.ordinal();
			break;
		case 16:
			returnReason = BeOnStatusCodes.NO_REASON.ordinal();
			break;
		case 17:
			returnReason = BeOnStatusCodes.NO_REASON.ordinal();
			break;
		case 18:
			returnReason = BeOnStatusCodes.NO_REASON.ordinal();
			break;
		case 19:
			returnReason = BeOnStatusCodes.NO_REASON.ordinal();
			break;
		case 20:
			returnReason = BeOnStatusCodes.NO_REASON.ordinal();
			break;
		case 21:
			returnReason = BeOnStatusCodes.NO_REASON.ordinal();
			break;
		case 22:
			returnReason = BeOnStatusCodes.NO_REASON.ordinal();
			break;
		case 23:
			returnReason = BeOnStatusCodes.NO_REASON.ordinal();
			break;
		case 24:
			returnReason = BeOnStatusCodes.TIMED_OUT.ordinal();
			break;
		case 25:
			returnReason = BeOnStatusCodes.VNIC_LINK_DOWN.ordinal();
			break;
		case 26:
			returnReason = BeOnStatusCodes.PR_USER_NOT_REGISTERED.ordinal();
			break;
		case 27:
			returnReason = BeOnStatusCodes.VNIC_UNREACHABLE.ordinal();
			break;
		case 28:
			returnReason = BeOnStatusCodes.PR_GROUP_DISABLED.ordinal();
			break;
		case 29:
			returnReason = BeOnStatusCodes.PR_IND_DISABLED.ordinal();
			break;
		case 30:
			returnReason = BeOnStatusCodes.UNAUTHORIZED_SERVICE_FUNCTION.ordinal();
			break;
		case 31:
			returnReason = BeOnStatusCodes.LAP_BAD_VERSION.ordinal();
			break;
		case 32:
			returnReason = BeOnStatusCodes.USER_ID_UNKNOWN.ordinal();
			break;
		case 33:
			returnReason = BeOnStatusCodes.LICENSE_EXCEEDED.ordinal();
			break;
		case 34:
			returnReason = BeOnStatusCodes.INVALID_PASSWORD.ordinal();
			break;
		case 35:
			returnReason = BeOnStatusCodes.NO_REASON.ordinal();
			break;
		case 36:
			returnReason = BeOnStatusCodes.NO_REASON.ordinal();
			break;	
		case 37:
			returnReason = BeOnStatusCodes.NO_REASON.ordinal();
			break;
		case 38:
			returnReason = BeOnStatusCodes.NO_REASON.ordinal();
			break;
		case 39:
			returnReason = BeOnStatusCodes.NO_REASON.ordinal();
			break;
		case 40:
			returnReason = BeOnStatusCodes.INVALID_PASSWORD.ordinal();
			break;
		case 41:
			returnReason = BeOnStatusCodes.NO_REASON.ordinal();
			break;
		case 42:
			returnReason = BeOnStatusCodes.NO_REASON.ordinal();
			break;
		case 43:
			returnReason = BeOnStatusCodes.NO_REASON.ordinal();
			break;													
		case 44:
			returnReason = BeOnStatusCodes.NO_REASON.ordinal();
			break;			
			
		case 45:	//Lost connection
			returnReason = BeOnStatusCodes.DISCONNECTED.ordinal();
			break;
			
		case 46:	//Call was denied
			returnReason = BeOnStatusCodes.CALL_DENIED.ordinal();
			break;
			
		// Reason 47 yields FAILURE, the same constant convertStatus returns for status 2. A caller
		// comparing against FAILURE must therefore know which method produced the value.
		case 47:
			returnReason = BeOnStatusCodes.FAILURE.ordinal();
			break;

		case 48:
			returnReason = BeOnStatusCodes.DESTINATION_NOT_REGISTERED.ordinal();
			break;
			
		case 49:
			returnReason = BeOnStatusCodes.CALL_TARGET_INVALID.ordinal();
			break;
			
		case 50:
			returnReason = BeOnStatusCodes.CALL_INVALID_SAID.ordinal();
			break;
			
		case 51:
			returnReason = BeOnStatusCodes.CALL_EXPECT_SAID.ordinal();
			break;
			
		case 52:
			returnReason = BeOnStatusCodes.CALL_DENIED.ordinal();
			break;
			
		case 53:
			returnReason = BeOnStatusCodes.TARGET_ICALL_UNSUPPORTED.ordinal();
			break;
			
		case 54:	
			returnReason = BeOnStatusCodes.CALL_TARGET_INVALID.ordinal();
			break;
		case 55:
			returnReason = BeOnStatusCodes.ILLEGAL_PARAMETERS.ordinal();
			break;
		case 56:
			returnReason = BeOnStatusCodes.NO_REASON.ordinal();
			break;
		case 57:
			returnReason = BeOnStatusCodes.CALL_MI_SYNCH_LOSS.ordinal();
			break;	
		case 58:
			returnReason = BeOnStatusCodes.NO_REASON.ordinal();
			break;
		case 59:
			returnReason = BeOnStatusCodes.SUBSCRIPTION_IS_OVER_THE_LIMIT.ordinal();
			break;
		case 60:
			returnReason = BeOnStatusCodes.PRESENCE_SERVER_DOWN.ordinal();
			break;
		case 61:
			returnReason = BeOnStatusCodes.NO_REASON.ordinal();
			break;
		case 62:
			returnReason = BeOnStatusCodes.VNIC_CONGESTED.ordinal();
			break;
		case 63:
			returnReason = BeOnStatusCodes.NO_REASON.ordinal();
			break;
		case 64:
			returnReason = BeOnStatusCodes.LAP_BAD_VERSION.ordinal();
			break;
		// Negative reasons, the gaps noted above and anything above 64 end here. Because default
		// is the last label, the absent break changes nothing. Example: reason 65 or -1 returns
		// UNKNOWN.ordinal().
		default:
			returnReason = BeOnStatusCodes.UNKNOWN.ordinal();
		}
		
		return returnReason;
	}
	
	/**
	 * This is the enum-returning twin of convertReason, with an identical case table.
	 * convertReason(r) equals convertReasonWithoutOrdinal(r).ordinal() only while both tables
	 * match. A code added to just one method will come back as UNKNOWN from the other.
	 */
	public static BeOnStatusCodes convertReasonWithoutOrdinal(int reason){
		BeOnStatusCodes returnReason = BeOnStatusCodes.NO_REASON;
		switch(reason) {
		case 0:
			returnReason = BeOnStatusCodes.NO_REASON;
			break;
		case 4:
			returnReason = BeOnStatusCodes.REASON_PROV;
			break;
		case 5:
			returnReason = BeOnStatusCodes.NO_REASON;
			break;
		case 8:
			returnReason = BeOnStatusCodes.NO_REASON;
			break;
		case 11:
			returnReason = BeOnStatusCodes.NO_REASON;
			break;
		case 12:
			returnReason = BeOnStatusCodes.CALL_CANCELED;
			break;
		case 13:
			returnReason = BeOnStatusCodes.CALL_QUEUED;
			break;
		case 14:
			returnReason = BeOnStatusCodes.CALL_PROCEED;
			break;
		case 15:
			returnReason = BeOnStatusCodes.TIMED_OUT;
			break;
		case 16:
			returnReason = BeOnStatusCodes.NO_REASON;
			break;
		case 17:
			returnReason = BeOnStatusCodes.NO_REASON;
			break;
		case 18:
			returnReason = BeOnStatusCodes.NO_REASON;
			break;
		case 19:
			returnReason = BeOnStatusCodes.NO_REASON;
			break;
		case 20:
			returnReason = BeOnStatusCodes.NO_REASON;
			break;
		case 21:
			returnReason = BeOnStatusCodes.NO_REASON;
			break;
		case 22:
			returnReason = BeOnStatusCodes.NO_REASON;
			break;
		case 23:
			returnReason = BeOnStatusCodes.NO_REASON;
			break;
		case 24:
			returnReason = BeOnStatusCodes.TIMED_OUT;
			break;
		case 25:
			returnReason = BeOnStatusCodes.VNIC_LINK_DOWN;
			break;
		case 26:
			returnReason = BeOnStatusCodes.PR_USER_NOT_REGISTERED;
			break;
		case 27:
			returnReason = BeOnStatusCodes.VNIC_UNREACHABLE;
			break;
		case 28:
			returnReason = BeOnStatusCodes.PR_GROUP_DISABLED;
			break;
		case 29:
			returnReason = BeOnStatusCodes.PR_IND_DISABLED;
			break;
		case 30:
			returnReason = BeOnStatusCodes.UNAUTHORIZED_SERVICE_FUNCTION;
			break;
		case 31:
			returnReason = BeOnStatusCodes.LAP_BAD_VERSION;
			break;
		case 32:
			returnReason = BeOnStatusCodes.USER_ID_UNKNOWN;
			break;
		case 33:
			returnReason = BeOnStatusCodes.LICENSE_EXCEEDED;
			break;
		case 34:
			returnReason = BeOnStatusCodes.INVALID_PASSWORD;
			break;
		case 35:
			returnReason = BeOnStatusCodes.NO_REASON;
			break;
		case 36:
			returnReason = BeOnStatusCodes.NO_REASON;
			break;	
		case 37:
			returnReason = BeOnStatusCodes.NO_REASON;
			break;
		case 38:
			returnReason = BeOnStatusCodes.NO_REASON;
			break;
		case 39:
			returnReason = BeOnStatusCodes.NO_REASON;
			break;
		case 40:
			returnReason = BeOnStatusCodes.INVALID_PASSWORD;
			break;
		case 41:
			returnReason = BeOnStatusCodes.NO_REASON;
			break;
		case 42:
			returnReason = BeOnStatusCodes.NO_REASON;
			break;
		case 43:
			returnReason = BeOnStatusCodes.NO_REASON;
			break;													
		case 44:
			returnReason = BeOnStatusCodes.NO_REASON;
			break;			
			
		case 45:	//Lost connection
			returnReason = BeOnStatusCodes.DISCONNECTED;
			break;
			
		case 46:	//Call was denied
			returnReason = BeOnStatusCodes.CALL_DENIED;
			break;
			
		case 47:
			returnReason = BeOnStatusCodes.FAILURE;
			break;

		case 48:
			returnReason = BeOnStatusCodes.DESTINATION_NOT_REGISTERED;
			break;
			
		case 49:
			returnReason = BeOnStatusCodes.CALL_TARGET_INVALID;
			break;
			
		case 50:
			returnReason = BeOnStatusCodes.CALL_INVALID_SAID;
			break;
			
		case 51:
			returnReason = BeOnStatusCodes.CALL_EXPECT_SAID;
			break;
			
		case 52:
			returnReason = BeOnStatusCodes.CALL_DENIED;
			break;
			
		case 53:
			returnReason = BeOnStatusCodes.TARGET_ICALL_UNSUPPORTED;
			break;
			
		case 54:	
			returnReason = BeOnStatusCodes.CALL_TARGET_INVALID;
			break;
		case 55:
			returnReason = BeOnStatusCodes.ILLEGAL_PARAMETERS;
			break;
		case 56:
			returnReason = BeOnStatusCodes.NO_REASON;
			break;
		case 57:
			returnReason = BeOnStatusCodes.CALL_MI_SYNCH_LOSS;
			break;	
		case 58:
			returnReason = BeOnStatusCodes.NO_REASON;
			break;
		case 59:
			returnReason = BeOnStatusCodes.SUBSCRIPTION_IS_OVER_THE_LIMIT;
			break;
		case 60:
			returnReason = BeOnStatusCodes.PRESENCE_SERVER_DOWN;
			break;
		case 61:
			returnReason = BeOnStatusCodes.NO_REASON;
			break;
		case 62:
			returnReason = BeOnStatusCodes.VNIC_CONGESTED;
			break;
		case 63:
			returnReason = BeOnStatusCodes.NO_REASON;
			break;
		case 64:
			returnReason = BeOnStatusCodes.LAP_BAD_VERSION;
			break;
		default:
			returnReason = BeOnStatusCodes.UNKNOWN;
		}
		
		return returnReason;
	}

}
