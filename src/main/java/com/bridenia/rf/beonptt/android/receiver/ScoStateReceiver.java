/*
 * Tracks Bluetooth SCO, wired headset and speaker state, and picks the Android audio route for a
 * service through one shared AudioManager. getInstance lazily builds one process-wide instance.
 * register must run before any routing, because setRoute, initiateSco and terminateSco return
 * early while the AudioManager is null. Enable flags from setBT and setBTAdapterState, device
 * links from onConnected, and SCO audio reports from ScoChanged feed the state fields
 * scoConnState, lastReportedScoState and scoAudioState. manageScoConnection reads them to start or
 * stop SCO, and setRoute records currentRoute and sets speakerphone, SCO and mode. Headset-plug
 * and phone-state broadcasts switch routes, and getStreamToUse and getActiveRoute report the
 * result to callers.
 */
package com.bridenia.rf.beonptt.android.receiver;

import android.app.Service;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.services.BluetoothBroadcastReceiverServices;
import com.bridenia.rf.beonptt.android.ui.MainApplication;

/** BroadcastReceiver that loosely detects the SCO state. */
public abstract class ScoStateReceiver extends BroadcastReceiver implements AudioManager.OnAudioFocusChangeListener {

	/**
	 * Holds an AudioManager SCO audio state value. Only ScoChanged sets it to CONNECTED, and only
	 * updateBTStatus resets it to DISCONNECTED when Bluetooth is unusable; the headset-unplug
	 * handler reads it to choose between SCO and speaker.
	 */
	public int BLUETOOTH_CURRENT_STATE;
	protected static final Logger logger = Logger.getLogger("ScoStateReceiver");

	/**
	 * Volatile so that the unlocked first check in getInstance sees a fully built instance.
	 */
	static volatile ScoStateReceiver scoReceiver = null;
	// stream type of bluetooth sco audio
	private static int STREAM_BLUETOOTH_SCO_STATE = 6;

	// true if sco_start has been called
	static boolean scoStarted = false;
	/**
	 * Last SCO link state reported by the system: written only by ScoChanged, read by
	 * manageScoConnection and isScoConnected, and UNKNOWN until the first report.
	 */
	static SCOCONNECTION_STATE lastReportedScoState = SCOCONNECTION_STATE.UNKNOWN;

	/** State of the sco connection request */
	static SCOSTATE scoConnState = SCOSTATE.SCO_INITIAL;
	/**
	 * Headset audio state from setAudioState, kept apart from the request state above; turnOnSco
	 * and getStreamToUse need SCO_SUCCESS here before they trust the SCO route.
	 */
	static SCOSTATE scoAudioState = SCOSTATE.SCO_INITIAL;

	/**
	 * Set in registerReceiver, or lazily in turnOnHeadset; getActiveRoute, getStreamToUse and
	 * dumpMsg use it without a null check.
	 */
	static AudioManager am;
	/**
	 * Route last stored by setRoute; being static, it is shared by every instance and kept across
	 * re-registration.
	 */
	static ROUTE currentRoute = ROUTE.ROUTE_UNKNOWN;
	String callState;
	boolean startedSco = false;
	boolean btEnable = false;
	/**
	 * isBluetoothEnabled needs both this flag and btEnable to be true.
	 */
	boolean btAdapterEnable = false;

	/**
	 * Single listener for disabled and disconnected events; notifyBTEvents does nothing while it
	 * is null.
	 */
	BTConfigNotification evtReceiver;

	/**
	 * Service given to register; it is used for broadcast registration and as a fallback source of
	 * the AudioManager.
	 */
	Service myService = null;

	/**
	 * Written by onConnected; preferredBluetoothDeviceConnected needs CONNECTED here.
	 */
	BTDEVICECONNSTATE lastReportedDeviceState = BTDEVICECONNSTATE.DISCONNECTED;
	/**
	 * Action supplied by the subclass constructor; registerReceiver uses it as the first action of
	 * its first filter.
	 */
	String intentName;

	/**
	 * Once the instance exists the fast path returns without locking; the synchronized recheck
	 * makes two racing first callers build only one ScoStateUpdatedReceiver.
	 */
	public static ScoStateReceiver getInstance() {
		if (scoReceiver != null) {
			return scoReceiver;
		}
		synchronized (ScoStateReceiver.class) {
			if (scoReceiver == null) {
				scoReceiver = new ScoStateUpdatedReceiver();
			}
		}
		return scoReceiver;
	}

	/**
	 * Always registers the singleton, so repeated calls register the same object with the given
	 * service.
	 */
	public static ScoStateReceiver register(Service context) {
		return ScoStateReceiver.getInstance().registerReceiver(context);
	}

	/**
	 * Clears the listener whatever argument is passed.
	 */
	public synchronized void unregisterBTEvents(BTConfigNotification n_evtReceiver) {
		evtReceiver = null;
	}

	public synchronized void registerBTEvents(BTConfigNotification n_evtReceiver) {
		evtReceiver = n_evtReceiver;
	}

	/**
	 * Runs under the same lock as register and unregister, so the listener cannot change during
	 * dispatch.
	 */
	public synchronized void notifyBTEvents(BTEVENTS eventType) {
		if (evtReceiver != null) {
			switch (eventType) {
			case BT_EVENTS_DISABLED:
				evtReceiver.OnBTDisabled();
				break;
			case BT_EVENTS_DISCONNECTED:
				evtReceiver.OnBTScoDisconnected();
				break;
			
			}
		}
	}

	protected ScoStateReceiver(String name) {
		this.intentName = name;
	}

	public boolean isBluetoothEnabled() {
		return btEnable && btAdapterEnable;
	}

	/**
	 * When Bluetooth is usable, it resumes use of connected devices. Otherwise it marks SCO
	 * disconnected, falls back to wired headset or speaker, and forces SCO down even if scoStarted
	 * is false.
	 */
	private void updateBTStatus() {
		if (isBluetoothEnabled()) {
			connectToDevices();
		} else {
			BLUETOOTH_CURRENT_STATE = AudioManager.SCO_AUDIO_STATE_DISCONNECTED;
			turnOnHeadset();
			manageScoConnection(SCOCONNECTION_REQUEST.SCOCONNECTION_REQUEST_DISCONNECT_FORCE);
		}
	}

	/**
	 * Returns quietly when Bluetooth is off or when BluetoothBroadcastReceiverServices has no
	 * receiver.
	 */
	public void connectToDevices() {
		// Do not go any further if BT is not enable
		if (!isBluetoothEnabled()) {
			return;
		}

		// Get BluetoothReceiver instance
		BluetoothReceiver btReceiver = BluetoothBroadcastReceiverServices.getBluetoothReceiver();
		// Bluetooth receiver is not available
		if (btReceiver == null) {
			return;
		}

		// Start using the already connected bluetooth devices
        btReceiver.startUsingConnectedDevices();
	}

	/** Volume control. */
	public static void volumeControlBT() {
		try {
			AudioManager audioMgr = (AudioManager) MainApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
			if (audioMgr.isBluetoothScoOn()) {
				// Sets music and SCO streams to 70% of their maximum, truncated: a maximum of 15
				// gives (int) 10.5 = 10. The following guard skips a stream only when its maximum
				// is 0. This runs only while SCO is on, and exceptions are printed and swallowed.
				int vol = (int) (audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * .7);
				if (audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC) > vol) {
					audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, vol, AudioManager.FLAG_PLAY_SOUND);
				}
				vol = (int) (audioMgr.getStreamMaxVolume(STREAM_BLUETOOTH_SCO_STATE) * .7);
				if (audioMgr.getStreamMaxVolume(STREAM_BLUETOOTH_SCO_STATE) > vol) {
					audioMgr.setStreamVolume(STREAM_BLUETOOTH_SCO_STATE, vol, AudioManager.FLAG_PLAY_SOUND);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Repeated values are ignored. The route is left alone while on a wired headset, so toggling
	 * Bluetooth does not pull audio off it. Disabling always notifies the listener, after any
	 * route update.
	 */
	public synchronized void setBT(boolean enabled) {
		if (enabled == this.btEnable) {
			return;
		}
		this.btEnable = enabled;
		if (currentRoute != ROUTE.ROUTE_HEADSET) {
			updateBTStatus();
		}
		if (!enabled) {
			notifyBTEvents(BTEVENTS.BT_EVENTS_DISABLED);
		}
	}

	/**
	 * Uses the same duplicate check as setBT, but always re-evaluates the route, including on a
	 * wired headset.
	 */
	public synchronized void setBTAdapterState(boolean enabled) {
		if (btAdapterEnable == enabled) {
			return;
		}
		btAdapterEnable = enabled;
		updateBTStatus();
	}

	public void turnOnSpkr() {
		setRoute(ROUTE.ROUTE_SPKR);
	}

	/**
	 * Gets the AudioManager from myService when needed, so the service must be registered first.
	 * With no wired headset, audio falls to the speaker.
	 */
	public synchronized void turnOnHeadset() {
		if (am == null) {
			am = (AudioManager) myService.getSystemService(Context.AUDIO_SERVICE);
		}
		if (!am.isWiredHeadsetOn()) {
			turnOnSpkr();
		} else {
			am.setSpeakerphoneOn(false);
			am.setBluetoothScoOn(false);

			setRoute(ROUTE.ROUTE_HEADSET);
		}
	}

	/**
	 * The SCO route is used only when both the connection state and the headset audio state report
	 * success. Otherwise audio goes to the speaker now and a connect is requested, so a later
	 * ScoChanged CONNECTED can move it to SCO.
	 */
	public void turnOnSco() {
		if (isScoConnected() && scoAudioState == SCOSTATE.SCO_SUCCESS) {
			setRoute(ROUTE.ROUTE_SCO);
		} else {
			logger.warn("Setting route to speaker when sco has been requested and scheduling connect");
			setRoute(ROUTE.ROUTE_SPKR);
			if (isBluetoothEnabled() && preferredBluetoothDeviceConnected()) {
				manageScoConnection(SCOCONNECTION_REQUEST.SCOCONNECTION_REQUEST_CONNECT);
			}
		}
	}

	/**
	 * A disconnected audio state counts as SCO_FAILED, and other values leave scoAudioState
	 * unchanged.
	 */
	public void setAudioState(int state, int trigger) {
		switch (state) {
		case BluetoothHeadset.STATE_AUDIO_DISCONNECTED:
			scoAudioState = SCOSTATE.SCO_FAILED;
			break;
		case BluetoothHeadset.STATE_AUDIO_CONNECTING:
			scoAudioState = SCOSTATE.SCO_CONNECTING;
			break;
		case BluetoothHeadset.STATE_AUDIO_CONNECTED:
			scoAudioState = SCOSTATE.SCO_SUCCESS;
			break;
		}
		logger.debug("scoAudioState:{} {}", state, scoAudioState);
	}

	/**
	 * CONNECT from INITIAL or SUCCESS starts SCO, sets volumes and moves to CONNECTING, or
	 * straight to SUCCESS if the system already reports SCO connected. From FAILED it restarts SCO
	 * but stays FAILED until ScoChanged reports CONNECTED. From CONNECTING it only promotes to
	 * SUCCESS. Both disconnect kinds stop SCO and reset to INITIAL.
	 */
	public void manageScoConnection(SCOCONNECTION_REQUEST req) {
		if (req == SCOCONNECTION_REQUEST.SCOCONNECTION_REQUEST_CONNECT) {
			switch (scoConnState) {
			case SCO_INITIAL:
			case SCO_SUCCESS:
				initiateSco();

				ScoStateReceiver.volumeControlBT();
				scoConnState = SCOSTATE.SCO_CONNECTING;
				if (lastReportedScoState == SCOCONNECTION_STATE.SCOCONNECTION_STATE_CONNECTED) {
					scoConnState = SCOSTATE.SCO_SUCCESS;
				}
				break;
			case SCO_FAILED:
				initiateSco();
				break;
			case SCO_CONNECTING:
				if (lastReportedScoState == SCOCONNECTION_STATE.SCOCONNECTION_STATE_CONNECTED) {
					scoConnState = SCOSTATE.SCO_SUCCESS;
				}
				break;
			}
		} else {
			terminateSco(req == SCOCONNECTION_REQUEST.SCOCONNECTION_REQUEST_DISCONNECT_FORCE);
			scoConnState = SCOSTATE.SCO_INITIAL;
		}
	}

	/**
	 * A previously started SCO is stopped first, so startBluetoothSco begins a fresh attempt.
	 * scoStarted stays true until terminateSco. The route moves to SCO at once, before the system
	 * confirms the link.
	 */
	private void initiateSco() {
		if (am == null) {
			return;
		}

		logger.debug("Initiating Sco Connection... {}", scoStarted);

		// restart sco if it was already started
		if (scoStarted) {
			logger.debug("calling stopBluetoothSco");
			am.stopBluetoothSco();
		}
		scoStarted = true;

		logger.debug("calling startBluetoothSco");
		am.startBluetoothSco();

		setRoute(ROUTE.ROUTE_SCO);

		dumpMsg("initiateSco");
	}

	/**
	 * Acts only if SCO was started or the disconnect is forced. The listener is always told. The
	 * system SCO link is stopped and the speaker forced on only when the route is neither headset
	 * nor SCO, so those routes keep their AudioManager settings here.
	 */
	private void terminateSco(boolean forceDisconnect) {
		if (am == null) {
			return;
		}

		logger.debug("Terminating Sco Connection... {} {}", scoStarted, forceDisconnect);

		if (scoStarted || forceDisconnect) {
			notifyBTEvents(BTEVENTS.BT_EVENTS_DISCONNECTED);
			scoStarted = false;

			if (currentRoute != ROUTE.ROUTE_HEADSET && currentRoute != ROUTE.ROUTE_SCO) {
				setRoute(ROUTE.ROUTE_UNKNOWN);

				logger.debug("calling stopBluetoothSco");
				am.stopBluetoothSco();
				am.setSpeakerphoneOn(true);
			}
			dumpMsg("terminateSco");
		}
	}

	/**
	 * The service and AudioManager are stored first because setRoute does nothing without them. A
	 * headset or SCO route is kept; any other route is reset through UNKNOWN, which means normal
	 * mode with the speaker on. The A2DP playing-state action appears in two filters.
	 */
	protected ScoStateReceiver registerReceiver(Service context) {
		logger.debug("Registered Sco Receiver...");

		myService = context;

		// This seems like a good place to initialize the audio manager
		am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		if (currentRoute != ROUTE.ROUTE_HEADSET && currentRoute != ROUTE.ROUTE_SCO) {
			setRoute(ROUTE.ROUTE_UNKNOWN);
		}

		IntentFilter filter = new IntentFilter(intentName);
		filter.addAction(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED);
		context.registerReceiver(this, filter);

		IntentFilter filter2 = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
		context.registerReceiver(this, filter2);

		IntentFilter filter3 = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
		context.registerReceiver(this, filter3);

		IntentFilter filter4 = new IntentFilter(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED);
		context.registerReceiver(this, filter4);

		IntentFilter filter5 = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		context.registerReceiver(this, filter5);

		return this;
	}

	/**
	 * A connected device requests SCO, and a lost device resets the route to UNKNOWN and forces
	 * SCO down. The device state is stored last, so the log shows the previous value.
	 */
	public void onConnected(boolean status) {
		logger.debug("onConnected lastsco:{}, conn:{}, lastConn:{}", lastReportedScoState, status, lastReportedDeviceState);

		if (status) {
			manageScoConnection(SCOCONNECTION_REQUEST.SCOCONNECTION_REQUEST_CONNECT);
		} else {
			setRoute(ROUTE.ROUTE_UNKNOWN);
			manageScoConnection(SCOCONNECTION_REQUEST.SCOCONNECTION_REQUEST_DISCONNECT_FORCE);
		}
		lastReportedDeviceState = status ? BTDEVICECONNSTATE.CONNECTED : BTDEVICECONNSTATE.DISCONNECTED;
	}

	public boolean isScoRoutingOn() {
		return (currentRoute == ROUTE.ROUTE_SCO);
	}

	/**
	 * Numeric route code: SCO 0, speaker 1, wired headset 2, unknown -1.
	 */
	public static int getRouteOption() {
		switch (currentRoute) {
		case ROUTE_HEADSET:
			return 2;
		case ROUTE_SCO:
			return 0;
		case ROUTE_SPKR:
			return 1;
		case ROUTE_UNKNOWN:
		default:
			return -1;
		}
	}

	/**
	 * Known routes map directly. UNKNOWN is inferred from the speakerphone flag: speaker if it is
	 * on, headset otherwise.
	 */
	public ROUTE_CFG getActiveRoute() {
		
		dumpMsg("getActiveRoute");
		
		switch (currentRoute) {
		case ROUTE_SPKR:
			return ROUTE_CFG.ROUTE_CFG_SPKR;

		case ROUTE_HEADSET:
			return ROUTE_CFG.ROUTE_CFG_HEADSET;

		case ROUTE_SCO:
			return ROUTE_CFG.ROUTE_CFG_SCO;
			

		case ROUTE_UNKNOWN:
		default:
			if (am.isSpeakerphoneOn()) {
				logger.debug("SSR BT  - speakherphone ON");
				return ROUTE_CFG.ROUTE_CFG_SPKR;
			}
			logger.debug("SSR BT  - speakherphone OFF");
			return ROUTE_CFG.ROUTE_CFG_HEADSET;
		}
	}

	private void setRoute(ROUTE route) {
		if (am == null) {
			logger.error("Setting audio route when audio manager is not initialized");
			return;
		}

		// Repeating the current route: SCO is always skipped. Headset is skipped when unplugged,
		// and otherwise only switches speaker and SCO off again. Speaker is applied again only
		// while SCO is still on. UNKNOWN is skipped.
		if (currentRoute == route) {
			if (route == ROUTE.ROUTE_SCO && !am.isBluetoothScoOn()) {
				logger.debug("Duplicate set {} Skipping with Sco off", route);
				return;
			}
			else if (route == ROUTE.ROUTE_HEADSET && !am.isWiredHeadsetOn()) {
				logger.debug("Setting route to headset failed. Switching to speaker");
				route = ROUTE.ROUTE_SPKR;
				return;
			}
			else if (route ==ROUTE.ROUTE_SPKR && am.isBluetoothScoOn()) {
				// speaker requested while sco is still on: apply the route again
			}
			else {
				logger.debug("Skipping Setting audio routing to  {}.", route);
				logger.debug("Since we're doing nothing, here is the state of the audio manager - speaker?{} BTSco?{} BTA2DP?{} AM Mode:{} ", am.isSpeakerphoneOn(),
						am.isBluetoothScoOn(), am.isBluetoothA2dpOn(), am.getMode());
				if (route == ROUTE.ROUTE_HEADSET) {
					currentRoute = route;
					am.setSpeakerphoneOn(false);
					am.setBluetoothScoOn(false);
				}
				return;
			}
		}
		logger.debug("the route is: {} and the currentRoute is: {} ", route, currentRoute);
		// Every case except UNKNOWN stores the route. The SCO case turns speakerphone on together
		// with SCO, and getStreamToUse turns it off once headset audio succeeds.
		switch (route) {
		// Resets the AudioManager but leaves currentRoute as it was, so getActiveRoute still
		// reports the old route.
		case ROUTE_UNKNOWN:
			am.setMode(AudioManager.MODE_NORMAL);
			am.setBluetoothScoOn(false);
			am.setSpeakerphoneOn(true);
			break;
		case ROUTE_SPKR:
			currentRoute = route;
			am.setMode(AudioManager.MODE_NORMAL);
			am.setMode(AudioManager.MODE_IN_COMMUNICATION);
			am.setBluetoothScoOn(false);
			am.setSpeakerphoneOn(true);
			break;
		case ROUTE_HEADSET:
			currentRoute = route;
			am.setSpeakerphoneOn(false);
			am.setBluetoothScoOn(false);
			break;
		case ROUTE_SCO:
			currentRoute = route;
			am.setMode(AudioManager.MODE_IN_COMMUNICATION);
			am.setSpeakerphoneOn(true);
			am.setBluetoothScoOn(true);
			break;
		}
		dumpMsg(String.format("setRoute old  %s new %s", route, currentRoute));
	}

	protected void ScoChanged(int changedTo, int changedFrom) {
		if(changedTo == AudioManager.SCO_AUDIO_STATE_CONNECTED)
			BLUETOOTH_CURRENT_STATE = changedTo;
		
		dumpMsg(String.format("ScoChanged: old:%s -> new:%s :: lastSco %s connected:%s ", scoState(changedFrom),
				scoState(changedTo), lastReportedScoState, lastReportedDeviceState));

		// CONNECTED always ends in SUCCESS. The route moves to SCO only if a connection was
		// requested (CONNECTING or SUCCESS), so a link arriving in INITIAL or FAILED does not take
		// the audio.
		if (changedTo == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
			lastReportedScoState = SCOCONNECTION_STATE.SCOCONNECTION_STATE_CONNECTED;
			if (scoConnState == SCOSTATE.SCO_CONNECTING) {
				setRoute(ROUTE.ROUTE_SCO);
			} else if (scoConnState == SCOSTATE.SCO_SUCCESS) {
				logger.warn("Setting route to sco on sco event {}", scoConnState);
				setRoute(ROUTE.ROUTE_SCO);
			} else {
				logger.warn("Skipping setting route on sco event {}", scoConnState);
			}
			scoConnState = SCOSTATE.SCO_SUCCESS;
		} else if (changedTo == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
			// On a drop while CONNECTING, it marks FAILED and reconnects at once. After SUCCESS or
			// FAILED it reconnects only if audio is on the SCO route. From INITIAL it only logs.
			SCOCONNECTION_STATE oldState = lastReportedScoState;

			lastReportedScoState = SCOCONNECTION_STATE.SCOCONNECTION_STATE_DISCONNECTED;

			if (scoConnState == SCOSTATE.SCO_CONNECTING) {
				scoConnState = SCOSTATE.SCO_FAILED;
				// we might need to reconnect in case of requests
				manageScoConnection(SCOCONNECTION_REQUEST.SCOCONNECTION_REQUEST_CONNECT);
			} else if (scoConnState == SCOSTATE.SCO_SUCCESS || scoConnState == SCOSTATE.SCO_FAILED) {
				scoConnState = SCOSTATE.SCO_FAILED;
				if (currentRoute == ROUTE.ROUTE_SCO) {
					manageScoConnection(SCOCONNECTION_REQUEST.SCOCONNECTION_REQUEST_CONNECT);
				}
			} else {
				logger.warn("Sco state not handled {} connState:{} scostarted {} last {}", changedTo, scoConnState, scoStarted, oldState);
			}
		} else {
			// Any other value, such as SCO_AUDIO_STATE_CONNECTING or SCO_AUDIO_STATE_ERROR, is
			// treated as disconnected, without changing the request state.
			lastReportedScoState = SCOCONNECTION_STATE.SCOCONNECTION_STATE_DISCONNECTED;
			logger.debug("Unknown Sco State Reported with ScoChange {}", changedTo);
		}
	}

	/**
	 * True only when the request state and the system report agree.
	 */
	public boolean isScoConnected() {
		return scoConnState == SCOSTATE.SCO_SUCCESS && lastReportedScoState == SCOCONNECTION_STATE.SCOCONNECTION_STATE_CONNECTED;
	}

	/**
	 * Starts from the voice-call stream when SCO is connected and the music stream otherwise.
	 * Music changes to voice call if any output device is A2DP.
	 */
	public int getStreamToUse() {
		logger.debug("SSR BT  - getStreamToUse");

		boolean sco = isScoConnected();
		int stream = sco ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC;

		logger.debug("SSR BT  - scoconnected {} stream {}", sco, stream);

		// use the voice call stream when an A2DP output device is present
		AudioDeviceInfo[] devices = am.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
		if (devices.length > 0 && stream == AudioManager.STREAM_MUSIC) {
			for (AudioDeviceInfo device : devices) {
				if (device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
					logger.debug("SSR BT  - isBT22pOn and no sco");
					stream = AudioManager.STREAM_VOICE_CALL;
				}
			}
		}
		// On the SCO route without headset audio success, the speaker stays on. With success, the
		// mode becomes IN_COMMUNICATION and the speaker goes off. On the speaker route, the mode
		// becomes IN_COMMUNICATION and the speaker goes on.
		if (currentRoute == ROUTE.ROUTE_SCO && scoAudioState != SCOSTATE.SCO_SUCCESS) {
			logger.debug("SSR BT  - using speakerphone ");
			if (!am.isSpeakerphoneOn()) {
				logger.error("SSR BT turning on speaker in route {}", currentRoute);
				am.setSpeakerphoneOn(true);
			}
		}
		else if (currentRoute == ROUTE.ROUTE_SCO) {
			logger.debug("SSR BT - we are sco and successfully so, so make sure speaker is off");
			logger.debug("SSR BT is the speakerphone on? {}", am.isSpeakerphoneOn());
			am.setMode(AudioManager.MODE_IN_COMMUNICATION);
			if (am.isSpeakerphoneOn()) {
				am.setSpeakerphoneOn(false);
			}
		}
		if (currentRoute == ROUTE.ROUTE_SPKR) {
			logger.debug("SSR BT  -  using speakerphone 2");
			am.setMode(AudioManager.MODE_IN_COMMUNICATION);
			am.setSpeakerphoneOn(true);
			if (!am.isSpeakerphoneOn()) {
				logger.error("SSR BT turning on speaker");
				am.setSpeakerphoneOn(true);
			}
		}

		if (logger.isDebugEnabled()) {
			dumpMsg(String.format("stream %d S %d:%d M %d:%d VC %d:%d", stream, am.getStreamVolume(AudioManager.STREAM_SYSTEM),
					am.getStreamMaxVolume(AudioManager.STREAM_SYSTEM), am.getStreamVolume(AudioManager.STREAM_MUSIC),
					am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), am.getStreamVolume(AudioManager.STREAM_VOICE_CALL),
					am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL)));
		}
		return stream;
	}
	
	/**
	 * Needs both enable flags and a device reported connected through onConnected.
	 */
	public boolean preferredBluetoothDeviceConnected(){
		return isBluetoothEnabled() && lastReportedDeviceState == BTDEVICECONNSTATE.CONNECTED;
	}

	/**
	 * When debug logging is on, it reads the static AudioManager directly, so register must have
	 * run.
	 */
	public static void dumpMsg(String msg) {
		if (logger.isDebugEnabled()) {
			logger.debug(
					"SSR BT {}- a2dp:{} spkr:{} hdst:{} scoavil:{} sco:{} micMute:{} mode:{} {} scoConn:{} lastReportedSco:{} scoStarted:{} scoAudio:{}", msg,
					am.isBluetoothA2dpOn(), am.isSpeakerphoneOn(), am.isWiredHeadsetOn(), am.isBluetoothScoAvailableOffCall(), am.isBluetoothScoOn(),
					am.isMicrophoneMute(), am.getMode(), currentRoute, scoConnState, lastReportedScoState, scoStarted, scoAudioState);
		}
	}

	/**
	 * Unknown values print as their number.
	 */
	public static String scoState(int sco) {
		switch (sco) {
		case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
			return "SAS_DISCONNECTED"; // 0
		case AudioManager.SCO_AUDIO_STATE_CONNECTED:
			return "SAS_CONNECTED"; // 1
		case AudioManager.SCO_AUDIO_STATE_CONNECTING:
			return "SAS_CONNECTING"; // 2
		case AudioManager.SCO_AUDIO_STATE_ERROR:
			return "SAS_ERROR"; 
		default:
			return Integer.toString(sco);
		}
	}

	/**
	 * Handles wired headset plug, noisy audio, A2DP and phone state broadcasts.
	 */
	@Override
    public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {

			int state = intent.getIntExtra("state", -1);
			logger.debug("HEADSET event: state:{}", state);

			// Extra "state" is 0 on unplug and 1 on plug; other values change nothing. On unplug
			// with SCO connected, but with the route not headset or SCO not started, the route is
			// kept.
			switch (state) {
			case 0:
				// we are in bluetooth mode. Keep bluetooth
				if (currentRoute == ROUTE.ROUTE_HEADSET && BLUETOOTH_CURRENT_STATE == AudioManager.SCO_AUDIO_STATE_CONNECTED && scoStarted) {
					// Speaker is forced on and a connect is requested before switching to SCO; if
					// headset audio has failed, the speaker wins.
					am.setSpeakerphoneOn(true);
					manageScoConnection(SCOCONNECTION_REQUEST.SCOCONNECTION_REQUEST_CONNECT);
					setRoute(ROUTE.ROUTE_SCO);
	                if (scoAudioState == SCOSTATE.SCO_FAILED) {
	                	turnOnSpkr();
	                }
				// we are in speaker mode, keep the speaker
				} else if (BLUETOOTH_CURRENT_STATE != AudioManager.SCO_AUDIO_STATE_CONNECTED) {
					turnOnSpkr();
				}
                break;
			case 1:
				turnOnHeadset();
				break;
			}
		} else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
			logger.debug("Audio is becoming noisy...");
		} else if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
			logger.debug("action {} {} -> {}", intent.getAction(), intent.getIntExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, -1), intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1));
		} else if (BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED.equals(intent.getAction())) {
			logger.debug("action {} {} -> {}", intent.getAction(), intent.getIntExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, -1), intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1));
		}else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
			// On return to idle with SCO routed and connected, scoConnState is SUCCESS, so the
			// connect request stops and restarts SCO through initiateSco. Other call states only
			// log.
			callState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
			if (TelephonyManager.EXTRA_STATE_IDLE.equals(callState)) {
				logger.debug("Reconnect sco here... TelephonyManager {}", callState);
				if (currentRoute == ROUTE.ROUTE_SCO && isScoConnected()) {
					logger.debug("Reconnecting sco {}", scoConnState);
					manageScoConnection(SCOCONNECTION_REQUEST.SCOCONNECTION_REQUEST_CONNECT);
				}
			} else {
				logger.debug("we are about to lose sco. TelephonyManager {}...", callState);
			}
		}
	}

	/**
	 * Unknown codes print as "AF <n>".
	 */
	public static String focusChangeString(int ichange) {
		switch (ichange) {
		case AudioManager.AUDIOFOCUS_GAIN:
			return "AF_GAIN";
		case AudioManager.AUDIOFOCUS_LOSS:
			return "AF_LOSS";
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			return "AF_L_T_DUCK";
		case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
			return "AF_G_T_DUCK";
		case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
			return "AF_G_TRAN";
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			return "AF_L_TRAN";
		case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
			return "AF_G_TRAN_EXCL";
		default:
			return String.format("AF %d", ichange);
		}
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		// Stays -1 and is only logged. Focus gains put the speaker back when the route is speaker
		// but the speakerphone is off. An SCO route with SCO off while still connected is only
		// logged, and losses change nothing.
		int stream = -1;

		dumpMsg(String.format("focusChange:%s stream %s", focusChangeString(focusChange), stream));
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_LOSS:
			logger.debug("We lost audio focus in sco state reciever");
			logger.debug("Some focus change stuff, nothing happened");
			break;
		case AudioManager.AUDIOFOCUS_GAIN:
		case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
		case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
		case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
			if (currentRoute == ROUTE.ROUTE_SPKR && !am.isSpeakerphoneOn()) {
				setRoute(ROUTE.ROUTE_SPKR);
				am.setSpeakerphoneOn(true);
			}
			else if (currentRoute == ROUTE.ROUTE_SCO && !am.isBluetoothScoOn() && isScoConnected()) {
				logger.error("Invalid state when routing to Sco {} {} {}", am.isBluetoothScoOn(), isScoConnected(), am.isBluetoothScoAvailableOffCall());
			}
			break;
		default:
			logger.debug("Some focus change stuff, nothing happened");
			break;
		}
	}

	/**
	 * FORCE stops SCO in terminateSco even if it was never started; plain DISCONNECT needs
	 * scoStarted.
	 */
	public enum SCOCONNECTION_REQUEST {
		SCOCONNECTION_REQUEST_CONNECT,
		SCOCONNECTION_REQUEST_DISCONNECT,
		SCOCONNECTION_REQUEST_DISCONNECT_FORCE
	}

	/**
	 * System-reported SCO link; ScoChanged never sets UNKNOWN.
	 */
	public enum SCOCONNECTION_STATE {
		SCOCONNECTION_STATE_CONNECTED,
		SCOCONNECTION_STATE_DISCONNECTED,
		UNKNOWN
	}

	/**
	 * Public route with no unknown member; getActiveRoute resolves ROUTE_UNKNOWN through the
	 * speakerphone flag.
	 */
	public enum ROUTE_CFG {
		ROUTE_CFG_HEADSET,
		ROUTE_CFG_SCO,
		ROUTE_CFG_SPKR
	}

	/**
	 * Internal route as stored in currentRoute and mapped by getRouteOption.
	 */
	enum ROUTE {
		ROUTE_SPKR, ROUTE_SCO, ROUTE_HEADSET, ROUTE_UNKNOWN
	}

	/**
	 * Shared by scoConnState, the request side, and scoAudioState, the headset audio side.
	 */
	enum SCOSTATE {
		SCO_INITIAL,
		SCO_CONNECTING,
		SCO_SUCCESS,
		SCO_FAILED
	}

	/**
	 * Passed to notifyBTEvents to choose the listener callback.
	 */
	enum BTEVENTS {
		BT_EVENTS_DISABLED,
		BT_EVENTS_DISCONNECTED
	}

	/**
	 * Device link state recorded by onConnected.
	 */
	enum BTDEVICECONNSTATE {
		CONNECTED, DISCONNECTED
	}
}
