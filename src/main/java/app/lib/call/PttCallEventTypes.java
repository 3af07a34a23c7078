/*
 * Holds string constants naming PTT call, patch/simulselect and emergency events; the class has no
 * behavior and only supplies these values.
 */
package app.lib.call;

public class PttCallEventTypes {
	public final static String PTT_START = "PttStart";
	public final static String PTT_RELEASE = "PttRelease";
	public final static String PTT_CALL_STARTED = "PttCallStarted";
	public final static String PTT_CALL_INPROGRESS = "PttCallInProgress";
	public final static String PTT_CALL_ENDED = "PttCallEnded";
	
	public final static String PATCH_SIMULSELECT = "PatchSimulSelect";
	
	public final static String EMERGENCY_STARTED = "EmergencyStarted";
	public final static String EMERGENCY_PENDING = "EmergencyIsPending";
	public final static String EMERGENCY_ENDED = "EmergencyEnded";
	public final static String EMERGENCY_FAILED = "EmergencyStarted";
	
}
