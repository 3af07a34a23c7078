/*
 * Static forwarding layer between the UI and the PTT core. Each method calls the shared
 * Core.instance() or its subscription manager. Where the call returns an IBbPttCore.Status, the
 * method turns it into a boolean that is true only for STATUS_SUCCESS. Starting PTT first checks a
 * session feature flag and the personality's current next call, then hands a target to the audio
 * transmitter. Uninitialization writes a shutdown marker to the default shared preferences before
 * the core is told to uninitialize.
 */
package app.lib.requests;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import app.lib.audio.AudioTransmitter;
import app.lib.user.EndUserSession;
import app.lib.user.FeatureEnabled;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.core.BeOnEntity;
import com.bridenia.rf.bbptt.core.BeOnGroupId;
import com.bridenia.rf.bbptt.core.BeOnLocation;
import com.bridenia.rf.bbptt.core.BeOnPresence;
import com.bridenia.rf.bbptt.core.BeOnTextMessage;
import com.bridenia.rf.bbptt.core.BeOnUserId;
import com.bridenia.rf.bbptt.core.IBbPttCore;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.core.common.types.BeOnNextCall;
import com.bridenia.rf.beonptt.core.common.types.BeOnPersonality;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state of its own; every member is static, so results depend only on the core singletons
 * it reaches.
 */
public class RequestProxy {

    //Profile
	public static boolean setSelectedProfile(int propertyId) {
		// Any status other than STATUS_SUCCESS becomes false, whatever its cause, so callers
		// cannot tell failure reasons apart; every boolean method below uses the same mapping.
		return Core.instance().setSelectedProfile(propertyId) == IBbPttCore.Status.STATUS_SUCCESS;
	}

	//Group
	public static boolean setGroup(int groupId) {
		return Core.instance().setSelectedGroup(groupId) == IBbPttCore.Status.STATUS_SUCCESS;
	}

	//Subscription
	public static boolean subscribeForGroupMembers(BeOnGroupId[] idsArr, int flags) {
		// The id array and flags go to the subscription manager unchanged; this class does not
		// check for empty or null arrays.
		return Core.subscriptionManager().subscribeForGroupMembers(idsArr, flags) == IBbPttCore.Status.STATUS_SUCCESS;
	}

	public static boolean subscribeOneTimeForGroupMembers(BeOnGroupId[] idsArr, int flags) {
		// Calls requestOneTimeForGroupMembers rather than a subscribe method, though it takes the
		// same arrays and flags.
		return Core.subscriptionManager().requestOneTimeForGroupMembers(idsArr, flags) == IBbPttCore.Status.STATUS_SUCCESS;
	}

	public static boolean unsubscribeFromGroupMembers(BeOnGroupId[] idsArr, int flags) {
		return Core.subscriptionManager().unsubscribeFromGroupMembers(idsArr, flags) == IBbPttCore.Status.STATUS_SUCCESS;
	}

	public static boolean subscribeRealTimeForUserPresenceAndLocation(BeOnUserId[] idsArr, int flags) {
		return Core.subscriptionManager().subscribeForPresenceLocation(idsArr, flags) == IBbPttCore.Status.STATUS_SUCCESS;
	}

	public static boolean unsubscribeFromUserPresenceAndLocation(BeOnUserId[] idsArr, int flags) {
		return Core.subscriptionManager().unsubscribeFromPresenceLocation(idsArr, flags) == IBbPttCore.Status.STATUS_SUCCESS;
	}

	public static boolean getOneTimePresenceLocation(BeOnUserId[] idsArr, int flags) {
		return Core.subscriptionManager().requestOneTimePresenceLocation(idsArr, flags) == IBbPttCore.Status.STATUS_SUCCESS;
	}

	//Text
	public static boolean sendTextMessage(BeOnTextMessage beOnTextMessage) {
		return Core.instance().sendTextMessage(beOnTextMessage) == IBbPttCore.Status.STATUS_SUCCESS;
	}

	//Scan
	public static boolean setScanListMask(int scanListId) {
		return Core.instance().setGroupScanMask(scanListId) == IBbPttCore.Status.STATUS_SUCCESS;
	}

	public static boolean setScanningEnabled(boolean scan) {
		return Core.instance().setScanningEnabled(scan) == IBbPttCore.Status.STATUS_SUCCESS;
	}

	public static boolean setLocation(BeOnLocation location, boolean isEmergency){
		return Core.instance().setLocation(location, isEmergency) == IBbPttCore.Status.STATUS_SUCCESS;
	}

	public static boolean setPresence(BeOnPresence presence){
		return Core.instance().setPresence(presence) == IBbPttCore.Status.STATUS_SUCCESS;
	}

	public static boolean markTextMessageRead(BeOnTextMessage beOnTextMessage) {
		return Core.instance().markTextMessageRead(beOnTextMessage)  == IBbPttCore.Status.STATUS_SUCCESS;
	}

	public static void sendPttKeyPress(){
		// Returns quietly, with no status, when the session lacks PTT_TRANSMIT, so a caller cannot
		// tell a blocked press from a started one.
		if(!EndUserSession.isFeatureEnabled(FeatureEnabled.PTT_TRANSMIT)){
			return;
		}

		BeOnNextCall lastNextSelected = BeOnPersonality.getInstance().getCurrentNextCall();
		// Without a current next call there is no target to key up, so the press is dropped.
		if(lastNextSelected == null){
			return;
		}

		// Transmission goes to the target entity of whichever next call the personality currently
		// holds.
		AudioTransmitter.getInstance().startPtt(lastNextSelected.getTargetEntity());
	}

	public static void stopPttKeyPress(){
		// Unlike the press, the release is not gated by the feature flag or a next call, so it
		// always reaches the transmitter.
		AudioTransmitter.getInstance().stopPtt();
	}

	public static List<BeOnEntity> getEmergencies(){
		List<BeOnEntity> beOnEntities = new ArrayList<>();
		// The core fills the supplied list; a fresh list is made on each call, so the result is
		// empty when the core adds nothing.
		Core.instance().getEmergencies(beOnEntities);
		return beOnEntities;
	}

	public static boolean raiseEmergency() {
		return Core.instance().raiseEmergency() == IBbPttCore.Status.STATUS_SUCCESS;
	}

	public static boolean clearEmergency(BeOnEntity group) {
		return Core.instance().clearEmergency(group) == IBbPttCore.Status.STATUS_SUCCESS;
	}

	public static boolean loadKeyFile(String fileId, byte[] password) {
		// The password bytes are passed to the core as given; this method neither copies nor
		// clears them.
		return Core.instance().loadKeyFile(fileId, password) == IBbPttCore.Status.STATUS_SUCCESS;
	}

    public static boolean resetRsiMessageNumbers() {
        return Core.instance().resetRsiMessageNumbers() == IBbPttCore.Status.STATUS_SUCCESS;
    }

	public static boolean zeroize() {
		return Core.instance().zeroize() == IBbPttCore.Status.STATUS_SUCCESS;
	}

	public static void processRsiFromUiLayer(int rsi) {
		Core.instance().processRsiFromUiLayer(rsi);
	}

	public static void differentUserSignedIn(int rsi) {
		// Forwards to the core's DifferentUserSignedIn; no status comes back.
		Core.instance().DifferentUserSignedIn(rsi);
	}

	public static boolean requestRekey() {
		return Core.instance().requestRekey() == IBbPttCore.Status.STATUS_SUCCESS;
	}

   public static boolean setEncryptIcalls(boolean encryptIcalls) {
        return Core.instance().setEncryptIcalls(encryptIcalls) == IBbPttCore.Status.STATUS_SUCCESS;
    }

	public static boolean deregisterUser() {
		return Core.instance().deregisterUser() == IBbPttCore.Status.STATUS_SUCCESS;
	}

	public static boolean shutdown() {
		return Core.instance().shutdown() == IBbPttCore.Status.STATUS_SUCCESS;
	}

	public static boolean uninitialize(Context context) {

		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
		editor.putString(context.getApplicationContext().getString(R.string.shutDownStatus), context.getApplicationContext().getString(R.string.stop));
		// commit writes synchronously, so the shutdown marker is stored before the core begins
		// uninitializing; both the key and the value come from string resources.
		editor.commit();

		return Core.instance().uninitialize() == IBbPttCore.Status.STATUS_SUCCESS;
	}

	public static void destroy() {
		Core.instance().destroy();
	}
}
