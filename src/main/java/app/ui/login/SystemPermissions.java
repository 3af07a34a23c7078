/*
 * Activity that checks a fixed set of permissions, requests the missing ones, asks to be exempted
 * from battery optimizations, then broadcasts that all permissions are granted and closes.
 * onCreate builds the missing list, gating some entries on the Android version. The list is
 * requested directly, or after a rationale dialog. onRequestPermissionsResult either sends the
 * user to the app's settings page, or moves on to the battery step, which ends in
 * notifyPermissionsGranted. The static missing list is shared with the dialog listener. The
 * settingsPageClick flag links the settings dialog to onResume, which recreates the activity so
 * the whole check runs again.
 */
package app.ui.login;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.lib.device.DeviceHardwareId;
import app.lib.settings.AppProperties;
import app.lib.settings.Property;
import app.lib.settings.Value;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.MainApplication;
import com.bridenia.rf.beonptt.android.ui.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Always runs its full check in onCreate, so each launch or recreate re-evaluates every permission
 * from scratch.
 */
public class SystemPermissions extends Activity {

    private static final Logger logger = Logger.getLogger(SystemPermissions.class); 

    /**
     * Request code for both the batch request and single requests from checkPermission;
     * onRequestPermissionsResult acts only on this code.
     */
    private static final int MY_PERMISSIONS_REQUEST_MISSING_PERMS = 1134203;
    /**
     * Request code for the battery optimization screen; onActivityResult does not compare against
     * it.
     */
    private static final int dozeModeRequestInt = 18637;
    /**
     * Static, so one list is shared by all instances; onCreate replaces it, and the rationale
     * dialog reads it when clicked, after onCreate has returned.
     */
    private static ArrayList<String> missingEssentialPermissions = new ArrayList<>();
    /**
     * Set when the user leaves for the app settings page, and cleared by onResume after it
     * triggers a recreate.
     */
    private boolean settingsPageClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // A fresh list on each onCreate keeps a recreate() from appending the same permissions a
        // second time.
        missingEssentialPermissions = new ArrayList<>();

        if(!isWifiStateAvailable(false))
            missingEssentialPermissions.add(Manifest.permission.ACCESS_WIFI_STATE);
        if(!isNetworkStateAvailable(false))
            missingEssentialPermissions.add(Manifest.permission.ACCESS_NETWORK_STATE);
        if(!isInternetAvailable(false))
            missingEssentialPermissions.add(Manifest.permission.INTERNET);
        if(!isReadPhoneStateAvailable(false))
            missingEssentialPermissions.add(Manifest.permission.READ_PHONE_STATE);
        // isLocationAvailable is false if either location permission is missing, so both are added
        // even when only one is denied.
        if(!isLocationAvailable(false)) {
            missingEssentialPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            missingEssentialPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // write access is only requested below android 11
        if(!isExternalStorageAvailable(false)) {
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                missingEssentialPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        if(!isReadExternalStorageAvailable(false)) {
            // read access is only requested below android 13
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                missingEssentialPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }


        }


        if(!isVibrateAvailable(false))
            missingEssentialPermissions.add(Manifest.permission.VIBRATE);
        if(!isMicrophoneAvailable(false))
            missingEssentialPermissions.add(Manifest.permission.RECORD_AUDIO);
        if(!isBluetoothAvailable(false))
            missingEssentialPermissions.add(Manifest.permission.BLUETOOTH);

        // BLUETOOTH_CONNECT only exists on android 12 and up
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!isBluetoothDevicesAvailable(false))
                missingEssentialPermissions.add(Manifest.permission.BLUETOOTH_CONNECT);
        }

        if(!isModifyAudioSettingsAvailable(false))
            missingEssentialPermissions.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
        if(!isBroadcastStickyAvailable(false))
            missingEssentialPermissions.add(Manifest.permission.BROADCAST_STICKY);
        if(!isWakeLockAvailable(false))
            missingEssentialPermissions.add(Manifest.permission.WAKE_LOCK);
        if(!isReceiveBootCompleted(false))
            missingEssentialPermissions.add(Manifest.permission.RECEIVE_BOOT_COMPLETED);

        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { //28 and up...
            if(!isForegroundServiceAllowed(false))
                missingEssentialPermissions.add(Manifest.permission.FOREGROUND_SERVICE);
        }

        // This permission has no Manifest.permission constant, so it is checked and requested by
        // its literal name.
        if(!isReadGoogleServicesAvailable(false)) {
            missingEssentialPermissions.add("com.google.android.providers.gsf.permission.READ_GSERVICES");
        }

        // Uses the notification manager rather than checkPermission, so it also reflects
        // notifications the user switched off; below Android 13 that case adds nothing and does
        // not block the flow.
        if(!NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled()) {
            // notifications permission is only requested on android 13 and up
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { //33 and up...
                missingEssentialPermissions.add(Manifest.permission.POST_NOTIFICATIONS);
            }

        }



        // Package name for the battery optimization check and prompt when nothing is missing.
        final String packageName =  getApplicationContext().getPackageName();

        // Any missing entry leads to a permission request; an empty list goes straight to the
        // battery optimization step.
        if(missingEssentialPermissions.size() > 0) {

            // a rationale is shown if any missing permission asks for one
            boolean showRationale = false;
            // Every entry is checked, and one positive answer is enough; on a first launch all
            // typically return false, so the request goes out without a dialog.
            for (String permissionCheck : missingEssentialPermissions) {
                boolean rationaleNeededCheck = ActivityCompat.shouldShowRequestPermissionRationale(this, permissionCheck);
                if (!showRationale && rationaleNeededCheck) {
                    showRationale = true;
                }
            }

            if(showRationale) {

                AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(this);
                alertdialogbuilder.setTitle("Missing permissions");
                alertdialogbuilder.setMessage("We are missing some permissions that are essential to the core BeOn functionality. This application will now request those permissions.");
                final SystemPermissions thisActivity = this; //gets around the dialog.OnClick not having proper context.

                alertdialogbuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // Read at click time from the static list; nothing in this class changes
                        // it between onCreate and the click.
                        String[] permissionsToRequestArray = missingEssentialPermissions.toArray(new String[0]);
                        ActivityCompat.requestPermissions(thisActivity, permissionsToRequestArray, MY_PERMISSIONS_REQUEST_MISSING_PERMS);

                        //if a permission is denied here, onRequestPermissionsResult lets them go to the settings page and enable it.
                    }
                });

                AlertDialog alertDialog = alertdialogbuilder.create();
                alertDialog.show();

            } else {
                // No explanation needed, we can request the permission.
                String[] permissionsToRequestArray = missingEssentialPermissions.toArray(new String[0]);
                ActivityCompat.requestPermissions(this, permissionsToRequestArray, MY_PERMISSIONS_REQUEST_MISSING_PERMS);
            }

        } else {
            //ask the user to exclude the app from battery optimizations if it isn't already
            if (!isAppOptedOutOfDozeMode(packageName)) {
                showPreMessageForDozeMode(packageName);
            } else {
                notifyPermissionsGranted();
            }
        }

    }

    /**
     * Shows an explanation dialog whose OK button opens the system prompt for exempting this
     * package from battery optimizations. It is started for a result so that onActivityResult can
     * continue to notifyPermissionsGranted once the prompt closes.
     */
    private void showPreMessageForDozeMode(final String packageName) {

        AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(this);
        alertdialogbuilder.setTitle(getString(R.string.Dialog_Title_Battery_Optimizations));
        alertdialogbuilder.setMessage(getString(R.string.BeOn_Dialog_Battery_Optimizations));

        alertdialogbuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent whitelistIntent = new Intent();
                whitelistIntent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                // The prompt identifies the app through a package: URI built from the passed name.
                whitelistIntent.setData(Uri.parse("package:" + packageName));

                startActivityForResult(whitelistIntent, dozeModeRequestInt);
            }
        });

        AlertDialog alertDialog = alertdialogbuilder.create();
        alertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //the only request started for a result is the battery optimization one, so continue whatever the result.
        notifyPermissionsGranted();
    }

    /**
     * Results for the batch request arrive here. Any denial shows a dialog leading to the settings
     * page. Otherwise the flow continues to the battery optimization step, as onCreate does when
     * nothing is missing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {

        switch (requestCode) {
            // An empty grantResults array fails the length test, so it takes the same path as a
            // full grant.
            case MY_PERMISSIONS_REQUEST_MISSING_PERMS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && anyDenied(grantResults)) {

                    try {
                        AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(this);
                        alertdialogbuilder.setTitle("Permission(s) Denied");
                        // The raw arrays are appended, e.g. "[android.permission.RECORD_AUDIO]"
                        // and "[-1]", where -1 is PERMISSION_DENIED.
                        alertdialogbuilder.setMessage("One or more core permissions required for BeOn to function were denied.\n" +
                                "Those can be enabled under Phone Settings >> Apps >> BeOn >> Permissions. Click 'OK' to enable in settings.\n" +
                                Arrays.toString(permissions) + "\n" +
                                Arrays.toString(grantResults)
                        );


                        alertdialogbuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Set before leaving so onResume, on return from settings,
                                // recreates the activity and re-checks everything.
                                settingsPageClick = true;

                                Intent myIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                myIntent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(myIntent);

                            }
                        });

                        AlertDialog alertDialog = alertdialogbuilder.create();
                        alertDialog.show();
                    } catch(Exception e) {
                        e.printStackTrace();
                        // If the dialog cannot be built or shown, every activity in this task is
                        // closed instead of leaving the user stuck.
                        finishAffinity();
                    }


                } else {

                    final String packageName =  getApplicationContext().getPackageName();

                    if (!isAppOptedOutOfDozeMode(packageName)) {
                        showPreMessageForDozeMode(packageName);
                    } else {
                        notifyPermissionsGranted();
                    }

                }
                // Other request codes fall out of the switch without any action.
                return;
            }
        }
    }


    /**
     * Stops at the first PERMISSION_DENIED entry, e.g. [0, -1, 0] returns true at the second
     * element; an empty array returns false.
     */
    private static boolean anyDenied(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) return true;
        }
        return false;
    }

    /**
     * Returns true only when checkSelfPermission reports PERMISSION_GRANTED for the base context;
     * every call in onCreate passes false, so those calls only check.
     */
    private boolean checkPermission(String permission, boolean requestIfMissing){

        boolean returnVal = false;

        int result= ContextCompat.checkSelfPermission(getBaseContext(), permission);

        if(result== PackageManager.PERMISSION_GRANTED) {
            if(requestIfMissing)
                ActivityCompat.requestPermissions(this, new String[]{permission}, MY_PERMISSIONS_REQUEST_MISSING_PERMS);
            returnVal = true;
        }

        return returnVal;
    }

    public boolean isWifiStateAvailable(boolean requestIfMissing){
        return checkPermission(Manifest.permission.ACCESS_WIFI_STATE, requestIfMissing);
    }

    public boolean isNetworkStateAvailable(boolean requestIfMissing){
        return checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, requestIfMissing);
    }

    public boolean isInternetAvailable(boolean requestIfMissing){
        return checkPermission(Manifest.permission.INTERNET, requestIfMissing);
    }

    public boolean isReadPhoneStateAvailable(boolean requestIfMissing){
        return checkPermission(Manifest.permission.READ_PHONE_STATE, requestIfMissing);
    }

    /**
     * The && short-circuits, so fine location is only checked when coarse location is granted; a
     * missing coarse permission alone gives false.
     */
    public boolean isLocationAvailable(boolean requestIfMissing){
        boolean returnVal = checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, requestIfMissing);
        return returnVal && checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, requestIfMissing);
    }

    public boolean isExternalStorageAvailable(boolean requestIfMissing){
        return checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, requestIfMissing);
    }

    public boolean isReadExternalStorageAvailable(boolean requestIfMissing){
        return checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, requestIfMissing);
    }

    public boolean isVibrateAvailable(boolean requestIfMissing){
        return checkPermission(Manifest.permission.VIBRATE, requestIfMissing);
    }

    public boolean isMicrophoneAvailable(boolean requestIfMissing){
        return checkPermission(Manifest.permission.RECORD_AUDIO, requestIfMissing);
    }

    public boolean isBluetoothAvailable(boolean requestIfMissing){
        return checkPermission(Manifest.permission.BLUETOOTH, requestIfMissing);
    }

    public boolean isBluetoothDevicesAvailable(boolean requestIfMissing){
        return checkPermission(Manifest.permission.BLUETOOTH_CONNECT, requestIfMissing);
    }

    public boolean isModifyAudioSettingsAvailable(boolean requestIfMissing){
        return checkPermission(Manifest.permission.MODIFY_AUDIO_SETTINGS, requestIfMissing);
    }

    public boolean isBroadcastStickyAvailable(boolean requestIfMissing){
        return checkPermission(Manifest.permission.BROADCAST_STICKY, requestIfMissing);
    }

    public boolean isWakeLockAvailable(boolean requestIfMissing){
        return checkPermission(Manifest.permission.WAKE_LOCK, requestIfMissing);
    }

    public boolean isReadLogsAvailable(boolean requestIfMissing){
        return checkPermission(Manifest.permission.READ_LOGS, requestIfMissing);
    }

    public boolean isReceiveBootCompleted(boolean requestIfMissing){
        return checkPermission(Manifest.permission.RECEIVE_BOOT_COMPLETED, requestIfMissing);
    }

    public boolean isHarrisLmrControlsAvailable(boolean requestIfMissing){
        // Checked by literal name, as it is not a Manifest.permission constant.
        return checkPermission("com.bridenia.rf.USE_LMR_CONTROLS", requestIfMissing);
    }

    public boolean isReadGoogleServicesAvailable(boolean requestIfMissing){
        return checkPermission("com.google.android.providers.gsf.permission.READ_GSERVICES", requestIfMissing);
    }

    /**
     * True when the power manager reports that the given package is exempt from battery
     * optimizations.
     */
    public boolean isAppOptedOutOfDozeMode(String packageName) {
        PowerManager powerManager = (PowerManager)getApplicationContext().getSystemService(Context.POWER_SERVICE);
        return powerManager.isIgnoringBatteryOptimizations(packageName);
    }

    // ANDROID 9+
    public boolean isForegroundServiceAllowed(boolean requestIfMissing){
        return checkPermission(Manifest.permission.FOREGROUND_SERVICE, requestIfMissing);
    }

    /**
     * Fills the stored account properties from the previous database when they are empty, then
     * sends the local completion broadcast and closes this activity.
     */
    private void notifyPermissionsGranted(){

        // on clean install the agency/etc all likely null.  try to get before from previous database entry.
        if(Property.Agency.value != null && !Property.Agency.value.getString().isEmpty()
          && Property.User.value != null && !Property.User.value.getString().isEmpty() ){
            // these all have real values already.
        } else {
            // have not set these 4 yet, get them from previous database.
            int agency = MainApplication.getOldDatabaseAgency();
            int region = MainApplication.getOldDatabaseRegion();
            int user = MainApplication.getOldDatabaseUser();
            int wacn = MainApplication.getOldDatabaseWacn();

            // A negative value from any getter, e.g. agency 12 but region -1, leaves all four
            // properties unchanged.
            if(wacn >= 0 && agency >= 0 && region >= 0 && user >=0){
                // all 4 were found in the previous database, otherwise keep them empty.

                // set the 4 to what they are, make sure properties save... otherwise next time open
                // it won't have them from previous database.
                Property.Agency.value = Value.valueOf(String.valueOf(agency));
                Property.Region.value = Value.valueOf(String.valueOf(region));
                Property.User.value = Value.valueOf(String.valueOf(user));
                Property.Wacn.value = Value.valueOf(String.valueOf(wacn));

                // These two flags are cleared only when a previous record is restored.
                Property.ForceEulaAcceptance.value = Value.valueOf(false);
                Property.ForceBindDeviceAdminAcceptance.value = Value.valueOf(false);

                final DeviceHardwareId deviceId = new DeviceHardwareId(getApplicationContext());
                // Stored along with the restored values, so it is saved by the same save call
                // below.
                Property.DeviceId.value = Value.valueOf(deviceId.getAndroidDeviceId());

                AppProperties.save(getApplicationContext());

            }
        }

        // Sent through LocalBroadcastManager, so only receivers registered in this process for the
        // exact action string "AllAppPermissionsGranted" get it.
        Intent intent = new Intent("AllAppPermissionsGranted");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        // Closes this activity on every path through this method, whether or not values were
        // restored.
        finish();
    }

    //recreates the activity when the user comes back from the app settings page
    @Override
    protected void onResume() {
        super.onResume();

        // On the first resume after onCreate the flag is false, so no recreate happens.
        if(settingsPageClick) {
            //(onRequestPermissionResult is not called in this case)
            settingsPageClick = false;
            // Re-runs onCreate, which rebuilds the list from empty, so permissions granted in
            // settings drop out and any still missing are requested again.
            recreate();
        }
    }
}
