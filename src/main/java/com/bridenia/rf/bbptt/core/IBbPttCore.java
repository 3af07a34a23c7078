package com.bridenia.rf.bbptt.core;

import java.util.List;

/**
 * The PTT engine. Requests return a Status at once; their outcome arrives later as an IBeOnEvent
 * code on the listeners (onBeOnEvent(event, status, reason, data)). Methods taking an object to
 * fill write the answer into it; methods taking a list append to it.
 */
public interface IBbPttCore {

	public enum Status {
		STATUS_SUCCESS,
		STATUS_FAILURE
	}

	/**
	 * Each feature is asked about on its own through isFeatureEnabled.
	 */
	public enum FeatureType {
		FEATURE_TYPE_PTT_TRANSMIT,
		FEATURE_TYPE_PTT_RECEIVE,
		FEATURE_TYPE_AES_ENCRYPTION,
		FEATURE_TYPE_TEXT_MESSAGING,
		FEATURE_TYPE_USER_PREFERENCES,
		FEATURE_TYPE_VIDEO,
		FEATURE_TYPE_MAPPING,
		FEATURE_TYPE_PRESENCE_AND_LOCATION,
		FEATURE_TYPE_USER_DEFINED_SCANNING
	}

	/**
	 * Whether this user has raised an emergency (LOCAL), another user has (REMOTE), or both.
	 */
	public enum EmergencyStatus {
		EMERGENCY_STATUS_NONE,
		EMERGENCY_STATUS_LOCAL,
		EMERGENCY_STATUS_REMOTE,
		EMERGENCY_STATUS_BOTH
	}

	/**
	 * Android is the only client type.
	 */
	public enum ClientType {
		CLIENT_ANDROID
	}

	// Lifecycle and listeners
	public Status initialize();
	/**
	 * The core has two levels of state, read through isInitialized and isStarted. startup and
	 * shutdown are separate calls from initialize and uninitialize.
	 */
	public Status uninitialize();
	public Status startup();
	public Status shutdown();
	public void destroy();
	public boolean isInitialized();
	public boolean isStarted();
	public long getCoreHandle();
	public Status setDataDir(String path);
	/**
	 * eventId -1 listens to every event.
	 */
	public Status addListener(int eventId, IBeOnEventListener listener);
	public Status removeListener(int eventId, IBeOnEventListener listener);

	// Configuration and providers
	public Status setNetworkConfiguration(String primaryLapName, int primaryLapPort, String secondaryLapName, int secondaryLapPort, int flags);
	public Status setDeviceConfiguration(int deviceType, String deviceId);
	public Status setClientType(ClientType clientType);
	public Status setDataConnectionProvider(IBeOnDataConnectionProvider provider);
	public Status setAudioProvider(IBeOnAudioProvider provider);
	public Status setPowerManagementProvider(IBeOnPowerManagementProvider provider);
	public Status setEncryptionProvider(IBeOnEncryptionProvider provider);
	public Status setWorkQueueProvider(IBeOnWorkQueueProvider provider);
	public void notifyDataConnectionChange();
	/**
	 * The answer arrives as EVENT_TEST_MESSAGE.
	 */
	public Status testVidaConnection(String host, int port, int flags, String message);

	// Registration and user
	public Status registerUser(BeOnUserId userId, byte[] key);
	public Status deregisterUser();
	public Status getCurrentUser(BeOnUser user);
	public void processRsiFromUiLayer(int rsi);
	public void DifferentUserSignedIn(int rsi);

	// Profiles and groups
	public Status getCurrentProfile(BeOnProfile profile);
	public int getSelectedProfileIndex();
	/**
	 * Takes the same kind of profile index that getProfile and getGroupsInProfile take.
	 */
	public Status setSelectedProfile(int profileIndex);
	public Status getProfile(int profileIndex, BeOnProfile profile);
	/**
	 * This appends to the list and does not replace it. Pass an empty list, or a second call
	 * leaves each profile in it twice.
	 */
	public Status getProfiles(List<BeOnProfile> profiles);
	/**
	 * The caller sets the group id; the core fills in the rest.
	 */
	public Status getGroupById(BeOnGroup group);
	public Status getGroupsInProfile(int profileIndex, List<BeOnGroupInProfile> groups);
	public Status getGroupInProfile(int profileIndex, int groupIndex, BeOnGroupInProfile group);
	public int getSelectedGroupIndex();
	public Status setSelectedGroup(int groupIndex);
	public Status getPatchesAndSimulselectsForEntity(BeOnEntity entity, List<BeOnEntity> entities);
	public int getTalkBackTimerDuration();

	// Scanning
	public Status setGroupScanMask(int mask);
	public Status setScanningEnabled(boolean enabled);
	public boolean isScanningEnabled();
	public boolean isScanningLocked();

	// PTT
	public Status startTxPtt(BeOnEntity target);
	public Status stopTxPtt(BeOnEntity target);
	/**
	 * 16-bit mono PCM at sampleRate; count samples of pcm are sent.
	 */
	public Status sendTxPttAudio(BeOnEntity target, int sampleRate, short[] pcm, int count);

	// Presence and location
	public Status setLocation(BeOnLocation location, boolean isEmergency);
	public Status setPresence(BeOnPresence presence);
	public Status getPresence(int presenceIndex, BeOnPresence presence);
	public Status getPresences(List<BeOnPresence> presences);

	// Text messages
	public Status sendTextMessage(BeOnTextMessage message);
	public Status markTextMessageRead(BeOnTextMessage message);

	// Emergency
	public Status raiseEmergency();
	public Status clearEmergency(BeOnEntity entity);
	public Status getEmergencies(List<BeOnEntity> entities);
	public EmergencyStatus getEmergencyStatus();
	public boolean canRaiseEmergency();
	public boolean isInEmergency(BeOnEntity entity);
	public Status getCurrentEmergencyGroup(BeOnGroupId group);

	// Encryption and keys
	public Status loadKeyFile(String fileId, byte[] password);
	public Status zeroize();
	public Status requestRekey();
	public Status resetRsiMessageNumbers();
	public Status setEncryptIcalls(boolean encrypt);
	public boolean isEntityEncrypted(BeOnEntity entity);
	public boolean isKeyLoaded(BeOnEntity entity);
	public Status getKeyPresences(List<BeOnKeyPresence> keyPresences);
	public boolean isKmfReady();
	public boolean isOtarReady();

	// Features
	public boolean isFeatureEnabled(FeatureType feature);
	public boolean isCallRecordingAllowed();
}
