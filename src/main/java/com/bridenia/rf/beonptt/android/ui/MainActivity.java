/*
 * Drives start-up and sign-in. After a permissions screen returns, it starts services and takes
 * the user through EULA, device-admin, PIN and license screens; each is launched with a request
 * code and continued in onActivityResult. It then shows a login dialog and runs registration in a
 * background task. Local broadcasts from the core (init, registration, provisioning,
 * authentication, contact transfer, sign-out) reach receivers added in onCreate/onStart, and their
 * handlers swap the progress, login and error dialogs. On success it opens the tab screen and
 * starts voice-key loading; on failure it shows error text on the login dialog or in a separate
 * error dialog. Most state is static and shared by every instance, and exit paths stop services,
 * remove receivers and end the process.
 */
package com.bridenia.rf.beonptt.android.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.lib.audio.AudioProvider;
import app.lib.audio.AudioTransmitter;
import app.lib.device.DeviceHardwareId;
import app.lib.security.Hasher;
import app.lib.settings.AppLock;
import app.lib.settings.AppProperties;
import app.lib.settings.Property;
import app.lib.settings.ScanListSettings;
import app.lib.settings.Value;
import app.lib.user.CurrentUserId;
import app.lib.user.EndUserSession;
import app.services.AppTaskState;
import app.services.ResponseBroadcaster;
import app.services.ShutdownCoreTask;
import app.ui.login.LoginAttempter;
import app.ui.login.SystemPermissions;
import app.ui.login.VoiceEncryptionKeyLoader;
import app.ui.view.TextChangedDetector;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.bluetooth.BluetoothPreferences;
import com.bridenia.rf.beonptt.android.provider.DeviceKeyTrigger;
import com.bridenia.rf.beonptt.android.provider.DeviceKeyTriggerFactory;
import com.bridenia.rf.beonptt.android.provider.IKeyMapper;
import com.bridenia.rf.beonptt.android.services.BeOnStartupIntentReceiver;
import com.bridenia.rf.beonptt.android.services.BluetoothBroadcastReceiverServices;
import com.bridenia.rf.beonptt.android.services.ShutdownService;
import com.bridenia.rf.beonptt.android.ui.preferences.UserPreferences;
import com.bridenia.rf.beonptt.android.ui.subforms.BindDeviceAdmin;
import com.bridenia.rf.beonptt.android.ui.subforms.EULA;
import com.bridenia.rf.beonptt.android.ui.subforms.LicenseFileGenerator;
import com.bridenia.rf.beonptt.android.ui.subforms.PinEntryActivity;
import com.bridenia.rf.beonptt.android.ui.tabs.TabControl;
import com.bridenia.rf.beonptt.android.utils.AppInfoTextFile;
import com.bridenia.rf.beonptt.android.utils.FileUtils;
import com.bridenia.rf.beonptt.android.utils.LogTraceDump;
import com.bridenia.rf.beonptt.android.utils.OsServices;
import com.bridenia.rf.beonptt.core.common.events.BeOnStatusCodes;
import com.bridenia.rf.beonptt.core.licensing.BeOnLicense;

/**
 * Kept to one live instance by the static count. Most fields are static, so flags and dialog
 * references outlive a recreated instance and any instance can act on them.
 */
public class MainActivity extends Activity {
	private static final Logger logger = Logger.getLogger(MainActivity.class);

	private final static int EULA_REQUEST = 1;
	/**
	 * Request code for the voice-key loader; its result continues to showLoginOrPin whatever the
	 * result code is.
	 */
	private final static int LOAD_KEY_REQUEST = 2;

	/**
	 * The single pending timeout timer, set by startTimer and cleared by stopCountDownTimer or
	 * when it finishes; null when none is running.
	 */
	private CountDownTimer cTimer = null;

	public final static String APP_PERMISSIONS_GRANTED = "AllAppPermissionsGranted";
	/**
	 * Extra key read by processInitFailedEvent for the failure text; a missing or empty value
	 * falls back to the generic init-error string.
	 */
	public final static String BROADCAST_STRING_PARAM = "BroadcastStringParam";
	public final static String CORE_INIT_SUCCESS_EVENT = "CoreInitSuccessEvent";
	public final static String INIT_FAILED_EVENT = "InitFailedEvent";
	public final static String IS_REGISTERED_PARAM = "isRegisered";
	public final static String MAIN_ACTIVITY_STARTED = "MainActivityStarted";
	/**
	 * Actions broadcast when the registration receivers are added or removed, telling other
	 * components whether this screen is listening.
	 */
	public final static String MAIN_ACTIVITY_IS_ACTIVE = "MainActivityActive";
	public final static String MAIN_ACTIVITY_IS_INACTIVE = "MainActivityInActive";
	public static final String SHUTDOWN_EVENT = "ShutdownEvent";
	public static final String SHUTDOWN_START_EVENT = "ShutdownStartEveINIT_SUCCESS_EVENTnt";

	/**
	 * Dialog ids passed to showDialog and resolved in onCreateDialog; each id must stay distinct,
	 * and id 0 is the login dialog.
	 */
	public final static int PROGRESS_INIT_DIALOG_ID = 1;
	public final static int PROGRESS_REG_DIALOG_ID = 2;
	public final static int PROGRESS_PROV_DIALOG_ID = 4;
	public final static int PROGRESS_AUTH_DIALOG_ID = 5;
	public final static int RESTART_NEEDED_DIALOG_ID = 6;

	public final static int SHUTDOWN_DIALOG_ID = 3;

	public final static int LOGIN_DIALOG_ID = 0;

	/**
	 * Replaced with a new instance on every LoginTask run.
	 */
	public static LoginAttempter loginAttempter = new LoginAttempter();

	/**
	 * Built for the current device in onCreate and again in initialize; while null, both dispatch
	 * methods return false.
	 */
	public static DeviceKeyTrigger deviceKeyTrigger = null;

	/**
	 * Set by signOutProcess and cleared by both login methods. While set, processInitializedEvent
	 * skips automatic sign-on (but not state restore) and then exits the app.
	 */
	private static boolean isSigningOut = false;
	/**
	 * Number of live instances. onCreate increments it and onDestroy decrements it under the class
	 * lock; a value above 1 makes the new instance finish at once.
	 */
	private static int mainActivityCount = 0;
	/**
	 * Set by a duplicate instance so its onDestroy leaves the static registration flags, which
	 * belong to the first instance, untouched and sends no inactive broadcast; cleared there after
	 * one use.
	 */
	private static boolean skipRemoveReceivers = false;
	/**
	 * Set when a license or unknown-user failure opens the error dialog. onResume then replays the
	 * failure saved in onResumeErrorDialog, and the dialog's OK button clears this flag.
	 */
	private static boolean isProcessDeregisteredEvent = false;
	private static Intent onResumeErrorDialog = null;
	/**** current number and current max variables for the transferring contacts dialog ****/
	private static String currentNumber = "";
	/**
	 * Read only when the transfer dialog is first built; if either value is empty, that dialog
	 * shows a message without counts.
	 */
	private static String currentMax = "";

	/**
	 * Also used as the request code for the tab screen; when that screen returns,
	 * tabControlStarted is reset so a later registration can open it again.
	 */
	public final static int RESULT_EXIT = 0;
	/**
	 * Launch intent saved at the end of initialize; null before that runs.
	 */
	private static Intent mainActivityIntent = null;
	/**
	 * Cleared on the manual-login path. When set, an invalid-password failure retries login()
	 * instead of showing an error.
	 */
	private static boolean isLlakAvailable = false;

	/**
	 * The dismiss helpers null the progress and error references. They leave loginDialog set, so
	 * processDeregisteredEvent can put an error on it and show it again.
	 */
	private static BeOnProgressDialog progressDialog = null;
	private static AlertDialog loginDialog = null;
	private static AlertDialog errorDialog = null;
	/**
	 * Kept so later progress broadcasts change its text instead of building a new dialog.
	 */
	private ProgressDialog tempCachedDialog;
	private BeOnLicense beonLicense;

	public final static int SHOWING_PROGRESS_TRANSFER = 7;

	/**
	 * True once the tab screen is launched. It stops processRegisteredEvent from opening that
	 * screen twice, and exit, sign-out, shutdown and destroy reset it.
	 */
	private static boolean tabControlStarted = false;
	/**
	 * Record whether each receiver group is currently registered, so registration and removal are
	 * not repeated.
	 */
	private static boolean brMainRegisterReceiversRegistered = false;
	private static boolean brMainInitReceiversRegistered = false;
	// whether the receivers may be registered again in onStart()
	private static boolean resurectBrInitReceivers = true;
	/**
	 * Cleared once registration succeeds, fails for good, or the core finishes init; after that,
	 * onStart no longer re-adds the matching receivers.
	 */
	private static boolean resurectBrRegisterReceivers = true;

	/**
	 * Set when the core reports a successful init. Login paths read it to choose between the
	 * initializing spinner and the login dialog, and the license screen's result handling reads it
	 * to choose its next step.
	 */
	private static boolean initializationCompleted = false;
	/**
	 * Written through setProcessCoreModuleInit; the init timeout sets it to false.
	 */
	private static boolean processCoreModuleInit = true;

	/**
	 * Spinner shown while the core initializes. It is created in onCreate so brCoreInitialized can
	 * call isShowing without a null check, and initialize and login replace it.
	 */
	private ProgressDialog initializationPD;

	/**
	 * Routes a mapped button press to the device-specific trigger; returns false until a trigger
	 * has been built.
	 */
	public static boolean dispatchDeviceTriggerMappedEvent(IKeyMapper.BTN_PRESS buttonPress, long volumeTime) {
		if (deviceKeyTrigger == null)
			return false;

		return deviceKeyTrigger.dispatchMappedEvent(buttonPress, volumeTime);
	}

	/**
	 * Same null guard for raw key events.
	 */
	public static boolean dispatchDeviceTriggerKeyEvent(KeyEvent keyEvent) {
		if (deviceKeyTrigger == null)
			return false;

		return deviceKeyTrigger.dispatchKeyEvent(keyEvent);
	}

	public static Intent getMainActivityIntent() {
		return mainActivityIntent;
	}

	/**
	 * Synchronized on the class, the same lock onCreate and onDestroy use for the instance count.
	 */
	public static synchronized void setProcessCoreModuleInit(boolean moduleInit) {
		processCoreModuleInit = moduleInit;
	}

	/**
	 * Starts sign-out: it marks signing out so processInitializedEvent will exit the app, shuts
	 * the core down in a background task with the signing-out message, and removes this screen's
	 * receivers. Reached from the sign-out broadcast or from a launch intent with signOut=true.
	 */
	private void signOutProcess() {
		tabControlStarted = false;
		isSigningOut = true;
		Property.IsCurrentSessionUserDifferentFromLastSession.value = Value.valueOf(false);
		new ShutdownCoreTask(this, getResources().getString(R.string.Signing_Out), false).execute();
		if (brMainRegisterReceiversRegistered)
			unregisterRegisterReceivers();
		if (brMainInitReceiversRegistered)
			unregisterInitReceivers();
	}

	/**
	 * Registered with the init group in registerForInitEvents.
	 */
	private BroadcastReceiver brSignOut = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			signOutProcess();
		}

	};

	/**
	 * BroadcastReceiver for register events
	 */
	private BroadcastReceiver brRegisterReceiver = new BroadcastReceiver() {
		// Dispatches on the action. The success branch saves properties before the tab screen
		// opens; unknown actions are ignored.
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("RegistrationFailedEvent".equals(action)) {
				logger.debug("MainActivity received DEREGISTERED intent");
				processDeregisteredEvent(intent);
			} else if ("RegistrationSuccessEvent".equals(action)) {
				AppProperties.save(getApplicationContext());
				processRegisteredEvent(intent);
			} else if ("GenFail".equals(action)) {
				processGenFailEvent(intent);
			}
		}
	};

	/**
	 * Provisioning start: switches to the personality-update spinner.
	 */
	private BroadcastReceiver brProvisioning = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			logger.debug("MainActivity received EVT_PERSONALITYUPDATESTARTED intent");
			processProvisioningEvent(intent);
		}
	};

	/**
	 * Authentication start: switches to the authenticating spinner.
	 */
	private BroadcastReceiver brAuthenticating = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			logger.debug("MainActivity received EVT_PERSONALITYUPDATESTARTED intent");
			processAuthenticationEvent(intent);
		}
	};

	/**
	 * Both extras must be present for the counters to change; otherwise the last values stay. For
	 * example, extras 5 and 20 give "Transferring over old contacts: 5 out of 20". The first
	 * broadcast builds the dialog through showDialog, and later ones only change its text.
	 */
	private BroadcastReceiver brShowUpdatingProgress = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent.hasExtra("NumberOfContactsAt") && intent.hasExtra("NumberOfContactsToTransfer")) {
				int numberOfContactsToTransfer = intent.getIntExtra("NumberOfContactsToTransfer", 1);
				currentNumber = Integer.toString(intent.getIntExtra("NumberOfContactsAt", 1));
				currentMax = Integer.toString(numberOfContactsToTransfer);
			}
			if (tempCachedDialog == null) {
				showDialog(SHOWING_PROGRESS_TRANSFER);
			} else {
				tempCachedDialog.setMessage("Transferring over old contacts: " + currentNumber + " out of " + currentMax);
			}
		}
	};

	/**
	 * Shows the registering spinner again on request; after the first time, Activity reuses the
	 * cached dialog for this id.
	 */
	private BroadcastReceiver brResumeShowingProgress = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			showDialog(PROGRESS_REG_DIALOG_ID);
		}
	};

	/**
	 * Init failure from the core: handled by processInitFailedEvent.
	 */
	private BroadcastReceiver brInitFailed = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			processInitFailedEvent(intent);
		}
	};

	/**
	 * Finishes init handling, marks init done, closes the initializing spinner, and then shows the
	 * login dialog unless one is already showing.
	 */
	private BroadcastReceiver brCoreInitialized = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			processInitializedEvent();

			initializationCompleted = true;
			if(initializationPD.isShowing())
				initializationPD.dismiss();

			if (loginDialog == null || (loginDialog != null && !loginDialog.isShowing())) {
				showDialog(LOGIN_DIALOG_ID);
			}
		}
	};

	/*************** Activity methods***********************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		logger.info("MainActivity: onCreate()");
		initializationPD = new ProgressDialog(this);
		// The count is kept under the class lock. A second live instance (count above 1) finishes
		// below, before it registers any receivers.
		synchronized (MainActivity.class) {

			mainActivityCount++;

		}
		super.onCreate(savedInstanceState);

		// A sign-out request in the launch intent is handled before the duplicate check, so even a
		// duplicate instance signs out.
		if (getIntent().getBooleanExtra("signOut", false)) {
			signOutProcess();
		}
		if (mainActivityCount > 1) {
			logger.debug("Restoration error: Main activity count not reset");
			skipRemoveReceivers = true;
			finish();
			return;
		}
		// Built early so hardware key dispatch works before initialization finishes.
		deviceKeyTrigger = DeviceKeyTriggerFactory.manufactureKeyTrigger(Build.DEVICE, getApplicationContext());

		setContentView(R.layout.main);
		Intent mainActivityIntent = new Intent(this, SystemPermissions.class);
		// Request code 21: the permissions screen's result, whatever it is, continues in
		// permissionsGrantedComplete.
		startActivityForResult(mainActivityIntent, 21);

		// Receivers are added here, before init starts, so the core's init and registration
		// broadcasts are not missed; onStart then finds the flags set and does nothing.
		registerForInitEvents();
		registerForRegisterEvents();

		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		logger.debug("onSaveInstanceState called in MainActivity");
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		logger.debug("onRestoreInstanceState called in MainActivity");
	}

	/**
	 * Continues start-up only when storage is usable. Otherwise it shows an error dialog whose OK
	 * button leads to the login dialog.
	 */
	private void permissionsGrantedComplete() {
		BeOnStartupIntentReceiver.disableBootServices();

		if (!MainApplication.isDiskMountError() && FileUtils.isExternalStorageAvailable()) {
			logger.debug("Setting Orientation...");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			try {
				ActionBar menuBar = getActionBar();
				if (menuBar != null) {
					menuBar.hide();
				}
			} catch (Exception e) {
				logger.error("No action bar");
			}

			processMainActivityStartedEvent();
		} else {
			createErrorDialog(getText(R.string.externalStorageError).toString(), getString(R.string.Error));
		}
	}

	@Override
	public void onStart() {
		logger.info("MainActivity: onStart(): Device Name is {}. onStart", Build.DEVICE);
		super.onStart();
		// A group is added again only if it is not registered and its resurrect flag is still set;
		// once a phase has ended, returning to this screen does not start listening again.
		if (!brMainRegisterReceiversRegistered && resurectBrRegisterReceivers)
			registerForRegisterEvents();
		if (!brMainInitReceiversRegistered && resurectBrInitReceivers)
			registerForInitEvents();
	}

	@Override
	public void onResume() {
		logger.info("MainActivity: onResume()");
		// Replays the saved license or unknown-user failure, so its error dialog, which onStop
		// dismissed, comes back when the user returns.
		if (isProcessDeregisteredEvent)
			processDeregisteredEvent(onResumeErrorDialog);
		super.onResume();
	}

	@Override
	public void onPause() {
		logger.info("MainActivity: onPause()");
		super.onPause();
	}

	@Override
	public void onRestart() {
		logger.info("MainActivity: onRestart()");
		super.onRestart();
	}

	@Override
	public void onStop() {
		logger.info("MainActivity: onStop()");
		super.onStop();
		// Dialogs are dropped when the screen leaves view; onResume rebuilds the error dialog if a
		// failure is still pending.
		dismissErrorDialog();
		dismissProgressDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		logger.info("MainActivity: onActivityResult requestCode= {}, resultCode={}", requestCode, resultCode);

		super.onActivityResult(requestCode, resultCode, data);
		// The result code 1 checked below equals Activity.RESULT_FIRST_USER, not RESULT_OK (-1);
		// these screens return their own codes.
		switch (requestCode) {
			// Request code 0 is the tab screen; when it returns, it may be launched again.
			case RESULT_EXIT:
				tabControlStarted = false;
				break;
			case LOAD_KEY_REQUEST:
				showLoginOrPin();
				break;
			case 21:
				permissionsGrantedComplete();
				break;
			// EULA screen. On result 1, the device-admin screen follows only if it is still
			// required; any other result exits the app.
			case 14:
				if (resultCode == 1) {
					if (Property.ForceBindDeviceAdminAcceptance.value.getBoolean()) { // Still need to accept BDA
						Intent bindDeviceAdminIntent = new Intent(this, BindDeviceAdmin.class);
						bindDeviceAdminIntent.putExtra("needBdaAcceptance", true);
						startActivityForResult(bindDeviceAdminIntent, 20);
					}
				} else { // Result is not OK, skip everything and just go to shutdown
					exitApp();
				}
				break;
			// Device-admin screen. On result 1, license files are processed for this device's id
			// before initialize runs; otherwise the app exits.
			case 20:
				if (resultCode == 1) {
					beonLicense = new BeOnLicense();
					logger.info("BeOnConnection: MainActivity.BindDeviceAdmin process license files");
					DeviceHardwareId deviceHardwareId = new DeviceHardwareId(getApplicationContext());
					String deviceId = deviceHardwareId.getAndroidDeviceId();
					Property.DeviceId.value = Value.valueOf(deviceId);
					AppProperties.save(getApplicationContext());
					beonLicense.processLicenseFiles(deviceId, new OsServices());
					beonLicense.updatePreferenceLicenseInfo(getApplicationContext());

					initialize();
				} else { // Result is not OK, skip everything and just go to shutdown
					exitApp();
				}
				break;
			// PIN screen: result 1 goes to login(), anything else exits.
			case 16:
				if (resultCode == 1) {
					login();
				} else { // Result is not OK, skip everything and just go to shutdown
					exitApp();
				}
				break;
			// License screen. Codes 1 and 3 both store the device id and process the license
			// files, and 3 stops there. With 1, initialize runs if the core is not up yet;
			// otherwise login proceeds through showLoginOrPin. Any other code logs in if init has
			// completed, else shuts down.
			case 15:
				if(resultCode == 1 || resultCode == 3){
					String deviceId = new DeviceHardwareId(getApplicationContext()).getAndroidDeviceId();
					Property.DeviceId.value = Value.valueOf(deviceId);
					AppProperties.save(getApplicationContext());

					beonLicense.processLicenseFiles(deviceId, new OsServices());
					beonLicense.updatePreferenceLicenseInfo(getApplicationContext());

					if (resultCode == 3)
						return;
					if(!initializationCompleted) {
						initialize();
					} else {
						beonLicense.processLicenseFiles(deviceId, new OsServices());
						beonLicense.updatePreferenceLicenseInfo(getApplicationContext());
						showLoginOrPin();
					}
				}else{
					if(initializationCompleted){
						login();
					}else{
						logger.info("Shutting down. Initialization not complete");
						shutdown();
					}
				}
				break;
			default:
				logger.debug("unhandled switch: onActivityResult code={}", resultCode);
		}
	}

	//region [[LIFECYCLE FUNCTIONS]]
	public void processMainActivityStartedEvent() {
		// initialize runs first in every case. Then exactly one gate is taken, in this order:
		// EULA, device admin, PIN lock. Only when none applies are the license files processed
		// here directly.
		initialize();
		if (Property.ForceEulaAcceptance.value.getBoolean()) {
			dismissProgressDialog();
			Intent eulaIntent = new Intent(this, EULA.class);
			eulaIntent.putExtra("needEulaAcceptance", true);
			startActivityForResult(eulaIntent, 14);
		} else if (Property.ForceBindDeviceAdminAcceptance.value.getBoolean()) {
			dismissProgressDialog();
			Intent bindDeviceAdminIntent = new Intent(this, BindDeviceAdmin.class);
			bindDeviceAdminIntent.putExtra("needBdaAcceptance", true);
			startActivityForResult(bindDeviceAdminIntent, 20);
		} else if (Property.AppLockSetting.value.getAppLock().equals(AppLock.PIN_LOCK)) {

			Intent pinLogin = new Intent(this, PinEntryActivity.class);
			pinLogin.putExtra("isLogin", true);
			pinLogin.putExtra("activityType", 3);
			startActivityForResult(pinLogin, 16);
		} else {
			beonLicense = new BeOnLicense();
			logger.info("BeOnConnection: MainActivity check license files process");
			DeviceHardwareId deviceHardwareId = new DeviceHardwareId(getApplicationContext());
			String deviceId = deviceHardwareId.getAndroidDeviceId();
			Property.DeviceId.value = Value.valueOf(deviceId);
			AppProperties.save(getApplicationContext());
			beonLicense.processLicenseFiles(deviceId, new OsServices());
			beonLicense.updatePreferenceLicenseInfo(getApplicationContext());
		}
		logger.info("MainActivity onCreate: created for the first time");
	}

	/**
	 * Three paths. Automatic sign-on with complete account data logs in with the saved password,
	 * or an empty one if none is saved. Missing account data opens the license screen. Otherwise
	 * the user is asked: with a spinner while init is still running, or with the login dialog once
	 * it is done.
	 */
	private void login() {
		isSigningOut = false;
		boolean isUserLoginNull = isUserLoginNull();
		if (Property.IsSignOnAutomatic.value.getBoolean() && !isUserLoginNull) {
			String password = "";
			if (Property.IsPasswordSaved.value.getBoolean()) {
				password = Property.Password.value.getString();
			}
			// loginSave is true only when a non-empty password was saved; for example, a set saved
			// flag with an empty stored password gives false.
			login(password, !password.isEmpty() && Property.IsPasswordSaved.value.getBoolean(), false);
		} else if (isUserLoginNull) {
			dismissLoginDialog();
			showLicenseActivity();
		} else {
			isLlakAvailable = false;

			if (!initializationCompleted) {
				initializationPD = new ProgressDialog(this);
				initializationPD.setCancelable(false);
				initializationPD.setMessage(getText(R.string.Initializing).toString());
				initializationPD.show();
			} else {
				showDialog(LOGIN_DIALOG_ID);
			}
		}
	}

	/**
	 * True when any one of agency, Wacn, user or region is null or empty; one missing field is
	 * enough to send the user to the license screen.
	 */
	private boolean isUserLoginNull() {
		return isStringNullOrEmpty(Property.Agency.value.getString())
				|| isStringNullOrEmpty(Property.Wacn.value.getString())
				|| isStringNullOrEmpty(Property.User.value.getString())
				|| isStringNullOrEmpty(Property.Region.value.getString());
	}

	private boolean isStringNullOrEmpty(String value) {
		return value == null || value.isEmpty();
	}

	// Logs in directly when no app lock is set, otherwise asks for the PIN first
	private void showLoginOrPin() {
		if (Property.AppLockSetting.value.getAppLock().equals(AppLock.NO_LOCK)) {
			login();
		} else {
			Intent pinLogin = new Intent(this, PinEntryActivity.class);
			pinLogin.putExtra("isLogin", true);
			pinLogin.putExtra("activityType", 3);
			startActivityForResult(pinLogin, 16);
		}
	}
	//endregion

	//region [ApplicationMenuCreateAndSelections]
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflator = getMenuInflater();
		inflator.inflate(R.menu.about_menu, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		int ItemId = item.getItemId();

		switch (ItemId) {
			case R.id.exitBeOn:
				processShutdownStart();
				return true;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	//endregion

	public static void showMessage(String message, Context context) {
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		// Halving the toast's default offsets keeps it near the centre.
		toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
		toast.show();
	}

	/**************** android lifecycle functions ******************************************/
	@Override
	public void onDestroy() {
		logger.info("MainActivity: onDestroy called");
		synchronized (MainActivity.class) {

			mainActivityCount--;

		}
		// ShutdownService is started on every destroy, including a duplicate instance that
		// finished in onCreate.
		Intent intent = (new Intent(this, ShutdownService.class));
		startService(intent);
		tabControlStarted = false;
		// A duplicate instance skips the removal so the first instance's flags stay true; the skip
		// flag is then reset for the next destroy.
		if (!skipRemoveReceivers) {
			if (brMainRegisterReceiversRegistered)
				unregisterRegisterReceivers();
			if (brMainInitReceiversRegistered)
				unregisterInitReceivers();
		} else {
			skipRemoveReceivers = false;
		}

		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int dialogId) {

		// Activity calls this only the first time an id is shown; later showDialog calls with the
		// same id redisplay the cached dialog without coming here. Any tracked progress dialog is
		// closed first, and so is the login dialog unless that dialog is the one requested.
		dismissProgressDialog();
		if (dialogId != LOGIN_DIALOG_ID)
			dismissLoginDialog();

		Dialog dialog = null;
		switch (dialogId) {
			case PROGRESS_INIT_DIALOG_ID: {
				logger.debug("creating PROGRESS_INIT_DIALOG_ID");
				dialog = createProgressDialog(getText(R.string.Initializing).toString());
			}
			break;
			case RESTART_NEEDED_DIALOG_ID: {
				logger.info("creating RESTART_NEEDED_DIALOG_ID");
				dialog = createProgressDialog(getText(R.string.BeOn_Application_Restart_Needed).toString());
			}
			break;
			case PROGRESS_REG_DIALOG_ID: {
				logger.debug("creating PROGRESS_REG_DIALOG_ID");
				dialog = createProgressDialog(getText(R.string.Registering).toString());
			}
			break;
			case PROGRESS_PROV_DIALOG_ID: {
				logger.debug("creating PROGRESS_PROV_DIALOG_ID");
				dialog = createProgressDialog(getText(R.string.Updating_Personality).toString());
			}
			break;
			case PROGRESS_AUTH_DIALOG_ID: {
				logger.debug("creating PROGRESS_AUTH_DIALOG_ID");
				dialog = createProgressDialog(getText(R.string.Authenticating).toString());
			}
			break;
			case LOGIN_DIALOG_ID: {
				logger.debug("creating LOGIN_DIALOG_ID");
				dialog = createLoginDialog(null);
			}
			break;
			case SHUTDOWN_DIALOG_ID: {
				logger.debug("creating SHUTDOWN_DIALOG_ID");
				dialog = createProgressDialog(getText(R.string.Shutting_Down).toString());
			}
			break;
			case SHOWING_PROGRESS_TRANSFER: {
				logger.debug("creating progress dialog for transferring contacts");
				// Empty counters mean no progress broadcast has supplied numbers yet, so the
				// message without counts is used.
				if (currentNumber == null || currentMax == null || currentNumber.isEmpty() || currentMax.isEmpty()) {
					//this is a fallback measure, assuming that currentNumber and currentMax will always have been populated beforehand
					dialog = createProgressDialog("Transferring over old contacts");
					tempCachedDialog = (ProgressDialog) dialog;
				} else {
					String messageString = "Transferring over old contacts: " + currentNumber + " out of " + currentMax;
					dialog = createProgressDialog(messageString);
					tempCachedDialog = (ProgressDialog) dialog;
				}
			}
			break;
			default:
				logger.debug("unhandled switch: onCreateDialog id= {}", dialogId);
				break;
		}
		return dialog;
	}

	/**
	 * Why a timeout timer fired; selects the branch in CTimerImpl.onFinish.
	 */
	public enum TimeOutReason {
		INIT_TIMED_OUT, REG_TIMED_OUT, SHUTDOWN_START_TIMED_OUT, SHUTDOWN_TIMED_OUT
	}

	/**
	 * One-shot timeout: onTick does nothing, and only onFinish acts.
	 */
	public class CTimerImpl extends CountDownTimer {
		private TimeOutReason toReason = TimeOutReason.INIT_TIMED_OUT;

		public CTimerImpl(long millisInFuture, long countDownInterval, TimeOutReason toReason) {
			super(millisInFuture, countDownInterval);
			this.toReason = toReason;
		}

		@Override
		public void onFinish() {
			// Cleared first so that stopCountDownTimer, called from the handlers below, does not
			// cancel this finished timer.
			cTimer = null;
			switch (toReason) {
				// A registration timeout becomes a built failure intent with reason TIMED_OUT, so
				// it goes through the same error display as a real failure.
				case REG_TIMED_OUT:
					dismissProgressDialog();
					logger.debug("registration timed out");
					Intent intent = new Intent("RegistrationFailedEvent");
					intent.putExtra("eventStatusCode", BeOnStatusCodes.FAILURE.ordinal());
					intent.putExtra("eventReasonCode", BeOnStatusCodes.TIMED_OUT.ordinal());
					intent.putExtra("eventDisplayMessage", getText(R.string.Registration_TimedOut).toString());
					processDeregisteredEvent(intent);
					break;
				// Reached about 3 seconds after the exit menu item is chosen.
				case SHUTDOWN_START_TIMED_OUT:
					logger.info("SHUTDOWN start timed out. Shutting down.");
					shutdown();
					break;
				case SHUTDOWN_TIMED_OUT:
					logger.info("SHUTDOWN timed out");
					dismissProgressDialog();
					exitApp();
					break;
				// Init timeout: stops further core-module init and shows an error dialog whose OK
				// button leads to the login dialog.
				case INIT_TIMED_OUT:
					dismissProgressDialog();
					logger.debug("initialization timed out");
					setProcessCoreModuleInit(false);

					createErrorDialog(
							getString(R.string.Init_Error_Text).toString() + ": " + getString(R.string.Request_TimedOut).toString(),
							getString(R.string.Error).toString()
					);
					logger.error("InitializationStatusListener Modules that Failed to INIT: {}");
					break;
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// do nothing
		}
	}

	/**
	 * Unless app state is being restored, picks a first screen: the license screen when account
	 * data is missing and no EULA or device-admin step is pending, a spinner while the core is not
	 * up, or else the login dialog. It then starts services, loads scan lists and rebuilds the key
	 * trigger.
	 */
	private void initialize() {
		logger.info("MainActivity: initialize()");
		logger.info("SHOULD-RESTORE-APP-STATE SHOW LOGIN DIALOG?: {}", Property.ShouldRestoreAppState.value.getBoolean());
		if (!Property.ShouldRestoreAppState.value.getBoolean()) {

			//region Log/Dialog configuration
			if (isUserLoginNull() && (!Property.ForceEulaAcceptance.value.getBoolean()
					&& !Property.ForceBindDeviceAdminAcceptance.value.getBoolean())) {
				dismissLoginDialog();
				showLicenseActivity();
			} else if (!initializationCompleted) {
				initializationPD = new ProgressDialog(this);
				initializationPD.setCancelable(false);
				initializationPD.setMessage(getText(R.string.Initializing).toString());
				initializationPD.show();
			} else {
				showDialog(LOGIN_DIALOG_ID);
			}
			//endregion
		}
		//Basic screen information
		logScreenInfo();
		Intent intent = new Intent(this, ResponseBroadcaster.class);
		// Start the service only if it is not already running
		ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		boolean isServiceRunning = false;
		// Integer.MAX_VALUE asks for every running service, so a matching class name anywhere in
		// the list counts as running.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (service.service.getClassName().equals(ResponseBroadcaster.class.getName())) {
				isServiceRunning = true;
				break;
			}
		}

		if (!isServiceRunning)
			startService(intent);

		ScanListSettings.load(getApplicationContext());
		// start bluetooth service
		Intent btServicesIntent = new Intent(this, BluetoothBroadcastReceiverServices.class);
		startService(btServicesIntent);
		// The Bluetooth and task-state services are started on every call, with no running check.
		startService(new Intent(this, AppTaskState.class));
		deviceKeyTrigger = DeviceKeyTriggerFactory.manufactureKeyTrigger(Build.DEVICE, getApplicationContext());
		// Saved so getMainActivityIntent returns the launch intent once initialize has run.
		mainActivityIntent = getIntent();
	}

	/**
	 * Adds the registration-phase receivers (register results, provisioning, authentication,
	 * contact transfer, re-show registering) and announces that this screen is active.
	 */
	private void registerForRegisterEvents() {
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getBaseContext());
		IntentFilter registerIntentFilter = new IntentFilter();
		registerIntentFilter.addAction("RegistrationFailedEvent");
		registerIntentFilter.addAction("RegistrationSuccessEvent");
		registerIntentFilter.addAction("GenFail");
		localBroadcastManager.registerReceiver(brRegisterReceiver, registerIntentFilter);
		IntentFilter provisioningIntentFilter = new IntentFilter("PersonalityUpdateStartEvent");
		localBroadcastManager.registerReceiver(brProvisioning, provisioningIntentFilter);
		IntentFilter authenticationIntentFilter = new IntentFilter("AuthenticationChallengeStartEvent");
		localBroadcastManager.registerReceiver(brAuthenticating, authenticationIntentFilter);
		IntentFilter updatingProgressFilter = new IntentFilter("ContactTransferProgress");
		localBroadcastManager.registerReceiver(brShowUpdatingProgress, updatingProgressFilter);
		IntentFilter resumeIntentFilter = new IntentFilter("ReshowTheRegisteringMessage");
		localBroadcastManager.registerReceiver(brResumeShowingProgress, resumeIntentFilter);

		brMainRegisterReceiversRegistered = true;
		Intent mainActivityActiveIntent = new Intent(MAIN_ACTIVITY_IS_ACTIVE);
		LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(mainActivityActiveIntent);
	}

	/**
	 * Adds the init-phase receivers: sign-out, core init success and init failure.
	 */
	private void registerForInitEvents() {
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getBaseContext());
		IntentFilter signoutIntentFilter = new IntentFilter("EndUserSignOut");
		localBroadcastManager.registerReceiver(brSignOut, signoutIntentFilter);
		IntentFilter initIntentFilter = new IntentFilter("CoreSuccessInitialization");
		localBroadcastManager.registerReceiver(brCoreInitialized, initIntentFilter);
		IntentFilter initFailedFilter = new IntentFilter(INIT_FAILED_EVENT);
		localBroadcastManager.registerReceiver(brInitFailed, initFailedFilter);
		brMainInitReceiversRegistered = true;
		logger.debug("MainActivity - registerForInitEvents");
	}

	private void unregisterRegisterReceivers() {
		try {
			LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getBaseContext());
			localBroadcastManager.unregisterReceiver(brRegisterReceiver);
			localBroadcastManager.unregisterReceiver(brProvisioning);
			localBroadcastManager.unregisterReceiver(brAuthenticating);
			localBroadcastManager.unregisterReceiver(brShowUpdatingProgress);
			localBroadcastManager.unregisterReceiver(brResumeShowingProgress);
			localBroadcastManager.unregisterReceiver(brSignOut);
			brMainRegisterReceiversRegistered = false;
		} catch (IllegalArgumentException e) {
			// Receiver already unregistered. Nothing to do
			logger.debug(e.toString());
		}
		// The inactive broadcast goes out even when a removal above throws.
		Intent mainActivityInActiveIntent = new Intent(MAIN_ACTIVITY_IS_INACTIVE);
		LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(mainActivityInActiveIntent);
	}

	/**
	 * Removes the core-init receivers and clears their flag.
	 */
	private void unregisterInitReceivers() {
		try {
			LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getBaseContext());
			localBroadcastManager.unregisterReceiver(brCoreInitialized);
			localBroadcastManager.unregisterReceiver(brInitFailed);
			brMainInitReceiversRegistered = false;
			logger.debug("MainActivity - unregisterInitReceivers");
		} catch (IllegalArgumentException e) {
			// Receiver was never registered or is already unregistered
			logger.debug(e.toString());
		}
	}

	/**
	 * Logs the pixel size, the size class and the density bucket. Density must equal one of the
	 * listed dpi constants exactly; for example, 420 dpi matches none and is logged as unknown.
	 */
	private void logScreenInfo() {
		DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
		String screenSizeType;
		String screenDensityRange;
		// The mask keeps only the size bits of screenLayout.
		switch (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {

			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				screenSizeType = "Large";
				break;
			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
				screenSizeType = "Normal";
				break;
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				screenSizeType = "Small";
				break;
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				screenSizeType = "XLarge";
				break;
			case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
				screenSizeType = "Undefined";
				break;
			default:
				screenSizeType = getString(R.string.Unknown);
				break;
		}

		int density = displayMetrics.densityDpi;
		switch (density) {

			case DisplayMetrics.DENSITY_LOW:
				screenDensityRange = "Low";
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				screenDensityRange = "Medium";
				break;
			case DisplayMetrics.DENSITY_HIGH:
				screenDensityRange = "High";
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				screenDensityRange = "XHigh";
				break;
			case DisplayMetrics.DENSITY_XXHIGH:
				screenDensityRange = "XXHigh";
				break;
			default:
				screenDensityRange = getString(R.string.Unknown);
		}

		// For example, 1080 by 2340 pixels is logged as "1080W x 2340H".
		String screenSize = displayMetrics.widthPixels + "W x " + displayMetrics.heightPixels + "H";
		logger.info("Screen size: {}, Screen size: {}, screen density: {}", screenSize, screenSizeType, screenDensityRange);
	}

	/**
	 * Keeps at most one tracked progress dialog: the old one is dismissed, and the new one is
	 * shown at once and stored.
	 */
	private ProgressDialog createProgressDialog(String title) {
		dismissProgressDialog();
		progressDialog = new BeOnProgressDialog(this, title);
		progressDialog.show();
		return progressDialog;
	}

	/**
	 * Builds, shows and stores the login dialog, closing the error and progress dialogs first; a
	 * non-empty error is shown on its error label.
	 */
	private Dialog createLoginDialog(String error) {
		dismissErrorDialog();

		dismissProgressDialog();
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View dialoglayout = inflater.inflate(R.layout.login, (ViewGroup) findViewById(R.id.loginLayout));
		final TextChangedDetector textChangedDetector = new TextChangedDetector();

		final CheckBox loginSaveBox = (CheckBox) dialoglayout.findViewById(R.id.loginSavePassword);
		final EditText etPass = (EditText) dialoglayout.findViewById(R.id.loginEnterPassword);
		String pass = "";
		if (Property.IsPasswordSaved.value.getBoolean()) {
			pass = Property.Password.value.getString();
		}
		final KeyguardManager km = ((KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE));
		// Saving the password is offered only when a password is present and the device has a
		// secure lock screen.
		loginSaveBox.setChecked((!pass.isEmpty()) && km.isKeyguardSecure());
		loginSaveBox.setEnabled((!pass.isEmpty()) && km.isKeyguardSecure());

		etPass.setText(pass);
		etPass.addTextChangedListener(textChangedDetector);
		logger.error("LOGGING ERROR FOR THE UI{}", Property.User.value.getString());

		// Keeps the save box in step with the field: emptying the field disables and unchecks the
		// box.
		etPass.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				String pass = etPass.getText().toString();
				loginSaveBox.setEnabled((!pass.isEmpty()) && km.isKeyguardSecure());
				loginSaveBox.setChecked((!pass.isEmpty()) && km.isKeyguardSecure());
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
		});

		View aboutBox = dialoglayout.findViewById(R.id.aboutButton);
		aboutBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserPreferences.showAboutDialog(MainActivity.this);
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(dialoglayout);

		if (error != null && !error.isEmpty()) {
			TextView errorLabel = (TextView) dialoglayout.findViewById(R.id.loginErrorLabel);
			errorLabel.setVisibility(View.VISIBLE);
			errorLabel.setText(error);
		}

		builder.setCancelable(false);

		View loginButton = dialoglayout.findViewById(R.id.loginButton);
		loginButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				EditText etPass = (EditText) dialoglayout.findViewById(R.id.loginEnterPassword);
				String password = etPass.getText().toString();

				CheckBox loginSaveBox = (CheckBox) dialoglayout.findViewById(R.id.loginSavePassword);
				// Only newly typed text is hashed with the current user id. An unchanged field
				// still holds the saved value, which is already the form LoginTask stored, so it
				// is passed through as is.
				if (!password.isEmpty() && (textChangedDetector.hasTextChanged())) {
					com.bridenia.rf.lips.transferobject.client.UserId uid = CurrentUserId.create();
					password = Hasher.encode(uid, password);
				}
				boolean isPwdSaved = loginSaveBox.isChecked();
				// Asking to save without a secure lock screen keeps the dialog open with an error
				// and does not log in.
				if (isPwdSaved) {
					KeyguardManager km = ((KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE));
					if (!km.isKeyguardSecure()){
						//Show the error on dialog that keeps the login prompt up and sets the check box to false so the user knows on error
						TextView errorLabel = (TextView) loginDialog.findViewById(R.id.loginErrorLabel);
						errorLabel.setVisibility(View.VISIBLE);
						errorLabel.setText(getText(R.string.Save_Password_Error).toString());
						loginSaveBox.setChecked(false);
					} else {
						// An empty password is passed with the save flag set.
						isPwdSaved = password.isEmpty() ? true : isPwdSaved;
						login(password, isPwdSaved, false);
					}
				} else {
					isPwdSaved = password.isEmpty() ? true : isPwdSaved;
					login(password, isPwdSaved, false);
				}
			}
		});

		View networkConfigButton = dialoglayout.findViewById(R.id.networkConfigButton);
		networkConfigButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismissLoginDialog();
				showLicenseActivity();
			}
		});

		View exitButton = dialoglayout.findViewById(R.id.exitButton);
		exitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				exitApp();
			}
		});

		loginDialog = builder.create();
		loginDialog.setTitle(R.string.Network_Sign_In);
		loginDialog.show();
		etPass.requestFocus();

		return loginDialog;
	}

	/**
	 * Runs registration setup off the main thread with a 30-second watchdog. If setup has not
	 * returned within 30 s, a TIMED_OUT failure is broadcast, which processDeregisteredEvent shows
	 * as a network error; onPostExecute removes the watchdog.
	 */
	private class LoginTask extends AsyncTask<Integer, Void, Boolean> {
		/**
		 * Created on the thread that builds the task (the main thread, via login), so the watchdog
		 * runs there even though it is posted from the background.
		 */
		Handler handler = new Handler();
		private String password;
		private boolean loginSave;
		private boolean isLlaKey;

		public LoginTask(String password, boolean loginSave, boolean isLlaKey) {
			this.password = password;
			this.loginSave = loginSave;
			this.isLlaKey = isLlaKey;
		}

		@Override
		protected Boolean doInBackground(Integer... id) {
			final Intent intent = new Intent("RegistrationFailedEvent");
			intent.putExtra("eventStatusCode", BeOnStatusCodes.FAILURE.ordinal());
			intent.putExtra("eventReasonCode", BeOnStatusCodes.TIMED_OUT.ordinal());
			intent.putExtra("eventDisplayMessage", "User doesn't match");
			final Runnable timeout = new Runnable() {
				@Override
				public void run() {
					LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getBaseContext());
					localBroadcastManager.sendBroadcast(intent);
				}
			};

			handler.postDelayed(timeout, 30000);
			loginAttempter = new LoginAttempter();
			return loginAttempter.setUpRegister(password, getBaseContext());
		}

		@Override
		protected void onPostExecute(Boolean setUpRegister) {
			handler.removeCallbacksAndMessages(null);
			// When the session is already registered, a successful setup only stores the password
			// or clears the saved flag. Otherwise, success is announced by broadcasting the
			// registration success event, which opens the tab screen.
			if (EndUserSession.isRegistered()) {
				if (!setUpRegister) {
					Intent intent = new Intent("RegistrationFailedEvent");
					intent.putExtra("eventStatusCode", BeOnStatusCodes.FAILURE.ordinal());
					intent.putExtra("eventReasonCode", BeOnStatusCodes.NO_REASON.ordinal());
					intent.putExtra("eventDisplayMessage", "User doesn't match");
				} else {
					if (loginSave) {
						Property.Password.value = new Value(password);
						Property.IsPasswordSaved.value = new Value(true);
						AppProperties.save(getApplicationContext());
					} else
						Property.IsPasswordSaved.value = new Value(false);
				}
			} else {
				if (setUpRegister) {
					LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
					Intent intent = new Intent("RegistrationSuccessEvent");
					localBroadcastManager.sendBroadcast(intent);
				}
			}
		}
	}

	/**
	 * Hides the login dialog, shows the registering spinner under the init dialog id and starts
	 * LoginTask; the outcome arrives later as broadcasts.
	 */
	private void login(String password, boolean loginSave, boolean isLlaKey) {
		isSigningOut = false;
		dismissLoginDialog();
		showDialog(PROGRESS_INIT_DIALOG_ID);

		new LoginTask(password, loginSave, isLlaKey).execute();
	}

	/**
	 * Modal error dialog that replaces the login and progress dialogs. Its only button clears the
	 * pending-replay flag and shows the login dialog.
	 */
	private void createErrorDialog(String errorText, String titleString) {
		dismissLoginDialog();
		dismissProgressDialog();
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		final View dialoglayout = inflater.inflate(R.layout.fatalerror, (ViewGroup) findViewById(R.id.fatalErrorLayout));
		TextView tv = (TextView) dialoglayout.findViewById(R.id.errorLabel);
		tv.setText(errorText);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(dialoglayout);
		builder.setTitle(titleString)
				.setCancelable(false)
				.setPositiveButton(R.string.Ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								isProcessDeregisteredEvent = false;
								showDialog(LOGIN_DIALOG_ID);
							}
						}
				);
		errorDialog = builder.create();
		errorDialog.show();
	}

	/**
	 * Opens the license screen with Register=false under request code 15.
	 */
	private void showLicenseActivity() {
		dismissProgressDialog();
		Intent networkSetting = new Intent(MainActivity.this, LicenseFileGenerator.class);
		networkSetting.putExtra("Register", false);
		startActivityForResult(networkSetting, 15);
	}

	/**
	 * Starts a 3000 ms timer with 1000 ms ticks; only its finish, through
	 * SHUTDOWN_START_TIMED_OUT, calls shutdown.
	 */
	private void processShutdownStart() {
		logger.info("SHUTDOWN: MainActivity processsShutdownStart()");
		dismissProgressDialog();
		startTimer(3000, 1000, TimeOutReason.SHUTDOWN_START_TIMED_OUT);
	}

	/**
	 * Stops the Bluetooth service and removes the receivers, but leaves the activity running.
	 */
	private void shutdown() {
		logger.info("SHUTDOWN: MainActivity shutdown()");

		Intent btServicesIntent = new Intent(this, BluetoothBroadcastReceiverServices.class);
		stopService(btServicesIntent);
		tabControlStarted = false;
		if (brMainRegisterReceiversRegistered)
			unregisterRegisterReceivers();
		if (brMainInitReceiversRegistered)
			unregisterInitReceivers();
	}

	/**
	 * Core shutdown and process exit run as two separate background tasks.
	 */
	private void exitApp() {
		new ShutdownCoreTask(this, "", false).execute();
		new ExitTask().execute();
	}

	/**
	 * Stops audio and the response broadcaster, then polls the running-service list until the
	 * broadcaster is gone. After that it finishes every activity in the task and ends the process
	 * with exit code 0.
	 */
	class ExitTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... arg0) {
			AudioTransmitter.getInstance().shutdown();
			AudioProvider.getInstance().shutdown();
			stopService(new Intent(MainActivity.this, ResponseBroadcaster.class));
			boolean isServiceRunning;
			// wait until the response broadcaster service has stopped
			do {
				isServiceRunning = false;
				ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
				for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
					if (service.service.getClassName().equals(ResponseBroadcaster.class.getName())) {
						isServiceRunning = true;
						break;
					}
				}
			} while (isServiceRunning);
			return null;
		}

		@Override
		protected void onPostExecute(Void test) {
			logger.error("USER HAS EXITED");
			dismissProgressDialog();
			finishAffinity();
			System.exit(0);
		}
	}

	private void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Leaves loginDialog set after dismissing, so it can be shown again with an error.
	 */
	private void dismissLoginDialog() {
		if (loginDialog != null && loginDialog.isShowing()) {
			loginDialog.dismiss();
		}
	}

	/**
	 * Only a showing error dialog is cleared; a hidden one stays referenced.
	 */
	private void dismissErrorDialog() {
		if (errorDialog != null && errorDialog.isShowing()) {
			errorDialog.dismiss();
			errorDialog = null;
		}
	}

	private void stopCountDownTimer() {
		if (cTimer != null) {
			cTimer.cancel();
			cTimer = null;
		}
	}

	/**
	 * Ends the registration phase: the timeout is cancelled, dialogs closed and registration
	 * receivers removed for good. The tab screen then opens once, voice-key loading starts and
	 * Bluetooth is enabled in preferences.
	 */
	private void processRegisteredEvent(Intent responseFromLAP) {
		stopCountDownTimer();
		dismissLoginDialog();
		dismissProgressDialog();
		unregisterRegisterReceivers();
		resurectBrRegisterReceivers = false;

		if (!tabControlStarted) {
			tabControlStarted = true;

			Intent intent = new Intent(getBaseContext(), TabControl.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Always true here, since the only caller is the success branch of the register
			// receiver.
			intent.putExtra(IS_REGISTERED_PARAM, responseFromLAP.getAction().equals("RegistrationSuccessEvent"));
			logger.info("MainActivity: starting TabControl");
			// Request code 0 (RESULT_EXIT), so the screen's return clears tabControlStarted.
			startActivityForResult(intent, RESULT_EXIT);
			processVoiceKeys();
			BluetoothPreferences.onChangeBtEnable(true);
		}
	}

	/**
	 * Turns a failure intent into user-facing text. The status and reason extras are ordinals of
	 * the status enum, and a missing extra reads as ordinal 0. Only FAILURE and DISCONNECTED
	 * statuses are examined; any other status produces no message.
	 */
	private void processDeregisteredEvent(Intent responseFromLAP) {

		// Stored so onResume can replay the same failure.
		onResumeErrorDialog = responseFromLAP;
		stopCountDownTimer();

		BeOnStatusCodes eventStatusCode = BeOnStatusCodes.values()[responseFromLAP.getIntExtra("eventStatusCode", 0)];
		BeOnStatusCodes eventReasonCode = BeOnStatusCodes.values()[responseFromLAP.getIntExtra("eventReasonCode", 0)];

		logger.info("MainActivity:processDeregisteredEvent status= {} reason= {}", eventStatusCode, eventReasonCode);

		String errorText = "";
		// process disconnect or failure status from core
		if (eventStatusCode == BeOnStatusCodes.FAILURE || eventStatusCode == BeOnStatusCodes.DISCONNECTED) {

			switch (eventReasonCode) {
				// These three reasons share one message: network error for NETWORK_ERROR, unknown
				// error for the other two.
				case NETWORK_ERROR:
				case INTERNAL_ERROR:
				case NO_REASON:
					dismissProgressDialog();
					try {
						String title = getText(R.string.Registration_Failed).toString()
								+ ": ";
						if (eventReasonCode == BeOnStatusCodes.NETWORK_ERROR) {
							title += getText(R.string.Network_Error).toString();
						} else {
							title += getText(R.string.Unknown_Error).toString();
						}
						errorText = title;
					} catch (Exception e) {
						logger.debug("Error processing deregistered event", e);
					}
					break;

				// License and unknown-user failures use a separate error dialog and return early.
				// isProcessDeregisteredEvent makes onResume show that dialog again.
				case LICENSE_SERVER_FAILURE:
					isProcessDeregisteredEvent = true;
					dismissProgressDialog();
					dismissLoginDialog();
					errorText = getString(R.string.Registration_Failed).toString()
							+ ": " + getString(R.string.License_Server_Failure).toString()
							+ ". " + getString(R.string.User_Unknown).toString();
					createErrorDialog(errorText, getText(R.string.License_Server_Failure).toString());
					resurectBrRegisterReceivers = false;
					return;

				case LICENSE_EXCEEDED:
					isProcessDeregisteredEvent = true;
					dismissProgressDialog();
					dismissLoginDialog();
					errorText = getString(R.string.Registration_Failed).toString()
							+ ": " + getString(R.string.License_Exceeded_Error).toString()
							+ ". " + getString(R.string.User_Unknown).toString();
					createErrorDialog(errorText, getText(R.string.License_Exceeded_Error).toString());
					resurectBrRegisterReceivers = false;
					return;

				// When isLlakAvailable is set, a bad password retries login() with no message;
				// otherwise the invalid-login text goes to the login dialog.
				case INVALID_PASSWORD:
					dismissProgressDialog();
					if (!isLlakAvailable) {
						errorText = getText(R.string.Invalid_Login).toString();
					} else {
						login();
						break;
					}
					break;

				case USER_ID_UNKNOWN:
					isProcessDeregisteredEvent = true;
					dismissProgressDialog();
					dismissLoginDialog();
					errorText = getString(R.string.Registration_Failed).toString()
							+ ": " + getString(R.string.Invalid_Login).toString()
							+ ". " + getString(R.string.User_Unknown).toString();
					createErrorDialog(errorText, getString(R.string.Invalid_User).toString());
					return;

				case TIMED_OUT:
					dismissProgressDialog();
					try {
						errorText = getText(R.string.Registration_Failed).toString()
								+ ": " + getText(R.string.Network_Error).toString();
					} catch (Exception e) {
						logger.debug("Error processing deregistered event", e);
					}
					break;

				default:
					dismissProgressDialog();
					errorText = getText(R.string.Registration_Failed).toString();
					loginDialog.show();
					break;
			}
		}

		// Any text set above lands on the existing login dialog's error label. With no login
		// dialog yet, one is built with the text, and an empty stored user then sends the user to
		// the license screen.
		if (errorText != null && !errorText.isEmpty()) {
			if (loginDialog != null) {
				TextView errorLabel = (TextView) loginDialog.findViewById(R.id.loginErrorLabel);
				errorLabel.setVisibility(View.VISIBLE);
				errorLabel.setText(errorText);
				loginDialog.show();
			} else {
				createLoginDialog(errorText);
				checkIfUserEmpty();
			}
		}
	}

	/**
	 * Cancels any timeout, closes the login and progress dialogs and switches to the
	 * authenticating spinner.
	 */
	private void processAuthenticationEvent(Intent responseFromLAP) {
		stopCountDownTimer();
		dismissLoginDialog();
		dismissProgressDialog();
		showDialog(PROGRESS_AUTH_DIALOG_ID);
	}

	private void processProvisioningEvent(Intent responseFromLAP) {
		stopCountDownTimer();
		dismissLoginDialog();
		dismissProgressDialog();
		showDialog(PROGRESS_PROV_DIALOG_ID);
	}

	/**
	 * Writes app and device info to a text file, then ends the init phase: the timer, spinner and
	 * init receivers are removed for good. It then logs in automatically when restoring app state,
	 * or when automatic sign-on is on with no app lock and no sign-out pending. Restoring clears
	 * the restore flag and requests tab and group restore before the login.
	 */
	private void processInitializedEvent() {
		//Write app and device info to beonappinfo.txt
		try {
			String appCmpName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			String manufacturer = android.os.Build.MANUFACTURER;
			String model = android.os.Build.MODEL;
			String androidMakeModel;
			// Avoids repeating the maker name: manufacturer "maker" with model "maker x1" gives
			// "Maker x1"; with model "X1" it gives "Maker X1".
			if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
				androidMakeModel = capitalize(model);
			} else {
				androidMakeModel = capitalize(manufacturer) + " " + model;
			}

			int sdk = android.os.Build.VERSION.SDK_INT;
			String release = android.os.Build.VERSION.RELEASE;
			String androidVersionWithRelease = Integer.toString(sdk) + " (" + release + ")";

			logger.error("Writing BeOnAppInfo.txt with info:\n\n " +
					           "BeOnVersion {}\n\n" +
					           "Device OS: {}\n\n" +
					           "Device Make/Model: {}\n",
							appCmpName,
					androidVersionWithRelease,
					androidMakeModel
			);
			AppInfoTextFile.makeAppInfoTextFile(LogTraceDump.getSourceDir(), appCmpName, androidVersionWithRelease, androidMakeModel);
		} catch(Exception e){
			logger.error("Something went wrong while writing to beonappinfo.txt: {} ", e);
		}

		stopCountDownTimer();
		dismissProgressDialog();
		unregisterInitReceivers();
		resurectBrInitReceivers = false;
		logger.info("SHOULD-RESTORE-APP-STATE: {}", Property.ShouldRestoreAppState.value.getBoolean());
		if (Property.ShouldRestoreAppState.value.getBoolean() || (Property.IsSignOnAutomatic.value.getBoolean() && !isSigningOut
				                                               && Property.AppLockSetting.value.getAppLock().equals(AppLock.NO_LOCK))) {
			if (Property.ShouldRestoreAppState.value.getBoolean()) {
				Property.ShouldRestoreAppState.value = new Value(false);
				Property.AttemptRestoreTabControl.value = new Value(true);
				Property.ShouldRestoreGroup.value = new Value(true);
				AppProperties.save(getApplicationContext());
			}
			String password = "";
			if (Property.IsPasswordSaved.value.getBoolean()) {
				password = Property.Password.value.getString();
			}
			login(password, !password.isEmpty() && Property.IsPasswordSaved.value.getBoolean(), false);
		}
		// The stored log level must be a decimal integer string, or parseInt throws.
		Core.setLogLevel(Integer.parseInt(Property.LogLevel.value.getString()));
		// When a sign-out is in progress, init completion leads straight to exitApp.
		if(isSigningOut) exitApp();
	}

	/**
	 * Upper-cases only the first character. Null or empty input gives an empty string, and a
	 * string that already starts upper-case is returned unchanged.
	 */
	private String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}

		char first = s.charAt(0);

		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	/**
	 * The result comes back under LOAD_KEY_REQUEST and continues to showLoginOrPin.
	 */
	private void processVoiceKeys() {
		//Start loading the voice encryption keys
		Intent startLoadKeys = new Intent(this, VoiceEncryptionKeyLoader.class);
		// the key file the app was opened with (the manifest's VIEW filter), if any
		startLoadKeys.putExtra("uri", getIntent().getData());
		startActivityForResult(startLoadKeys, LOAD_KEY_REQUEST);
	}

	/**
	 * Init failure: cancels the timer, closes the spinner and shows an error dialog with the
	 * broadcast's text or the generic init-error text.
	 */
	private void processInitFailedEvent(Intent responseFromLAP) {
		stopCountDownTimer();
		dismissProgressDialog();

		String castInitErrorText = responseFromLAP.getStringExtra(BROADCAST_STRING_PARAM);

		if (castInitErrorText == null || castInitErrorText.equals("")) {
			castInitErrorText = getText(R.string.Init_Error_Text).toString();
		}

		createErrorDialog(castInitErrorText, getString(R.string.Error).toString());
		logger.error("InitializationStatusListener Modules that Failed to INIT");
	}

	/**
	 * Cancels any running timer first, so at most one timeout is pending; for example, (3000,
	 * 1000, reason) fires onFinish after about 3 seconds.
	 */
	private void startTimer(int startTime, int tickTime, TimeOutReason toReason) {
		stopCountDownTimer();
		cTimer = new CTimerImpl(startTime, tickTime, toReason).start();
	}

	/**
	 * Only the LAP_BAD_VERSION reason acts: registration receivers are removed for good and a
	 * fatal error dialog is shown. Other reasons are ignored.
	 */
	private void processGenFailEvent(Intent responseFromLAP) {
		BeOnStatusCodes eventReasonCode = BeOnStatusCodes.values()[responseFromLAP.getIntExtra("eventReasonCode", 0)];
		switch (eventReasonCode) {

			case LAP_BAD_VERSION:
				dismissLoginDialog();
				stopCountDownTimer();
				resurectBrRegisterReceivers = false;
				unregisterRegisterReceivers();
				createErrorDialog(getString(R.string.Lap_Version_Mismatch), getText(R.string.Fatal_Error).toString());
				break;

			default:
				break;
		}
	}

	/**
	 * Called after a login dialog is built with an error; an empty stored user closes that dialog
	 * and opens the license screen.
	 */
	private void checkIfUserEmpty() {
		if (Property.User.value.getString().isEmpty()) {
			dismissLoginDialog();
			showLicenseActivity();
		}
	}
}
