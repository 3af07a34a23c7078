/*
 * Android screen where the user enters region, agency, user and WACN identifiers plus a primary
 * and an optional secondary LAS host and port, tests whether a LAS can be reached, and saves
 * everything as two binary files. On save, handleUpdate validates both groups of fields and
 * compares them with the stored Property values. If anything differs, it starts a Rebooter
 * shutdown task, clears the previous user's data, writes beonlicense.dat and appconfig.dat into
 * the private directory, then stores and saves the new Property values. A LAS test calls testLas
 * on the UI thread, opens a progress dialog and waits for a local "TestUpdateLasEvent" broadcast,
 * which ends it through endTestLasWaiter. Host and port fields turn green or red after a test and
 * go back to their default color when edited.
 */
package com.bridenia.rf.beonptt.android.ui.subforms;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import app.lib.device.DeviceHardwareId;
import app.lib.settings.AppProperties;
import app.lib.settings.Property;
import app.lib.settings.Value;
import app.services.ShutdownCoreTask;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.core.IBbPttCore;
import com.bridenia.rf.beon.core.licensing.AppConfigMessage;
import com.bridenia.rf.beon.core.licensing.LicenseMessage;
import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.audio.AudioHelpers;
import com.bridenia.rf.beonptt.android.ui.BeOnProgressDialog;
import com.bridenia.rf.beonptt.android.ui.MainActivity;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.utils.FileUtils;
import com.bridenia.rf.beonptt.android.utils.OsServices;
import com.bridenia.rf.beonptt.core.common.util.StringUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LicenseFileGenerator extends Activity implements TextWatcher {
    /**
     * Bundle key that carries the "host:port" text from performLasTest to onCreateDialog and
     * onPrepareDialog.
     */
    private static final String EXTRA_LAS = "LAS";
    /**
     * Serves as both the dialog id passed to showDialog and the test id of the primary LAS; the
     * secondary LAS uses TEST_LAS+1, which is 2.
     */
    private static final int TEST_LAS = 1;
    /**
     * Intent extra read in onCreate; when it is false, every field is disabled and the save button
     * is hidden. It defaults to true when absent.
     */
    public static final String ALLOW_CHANGES = "AllowChanges";
    /**
     * Intent extra that, together with userDoesNotMatch, makes generateLicense report result code
     * 3 instead of RESULT_FIRST_USER.
     */
    public static final String CHANGE_REGISTRATION = "Register";
    /**
     * Boolean extra in the "TestUpdateLasEvent" broadcast that tells endTestLasWaiter whether the
     * LAS test passed; a broadcast without it counts as a failure.
     */
    public static final String passTestExtra = "passLapTestExtra";
    public static final String PREFERENCE_AIRLINK_ENCRYPTION = "AirlinkEncryption";
    /**
     * Timeout in milliseconds, 20000 being 20 seconds.
     */
    public static final int LAS_TIMEOUT_MS = 20000;    
    private static final Logger logger = Logger.getLogger(LicenseFileGenerator.class
            .getSimpleName());
    private static boolean isTesting = false;
    private EditText 	regionEditText;
    private EditText 	agencyEditText;
    private EditText 	userEditText;
    private EditText 	wacnEditText;
    private EditText 	primaryLasEditText;
    private EditText 	primaryLasPortEditText;
    private EditText 	secondaryLasEditText;
    private EditText 	secondaryLasPortEditText;
    private Button 		testPrimaryButton;
    private Button 		testSecondaryButton;
    private Button 		saveButton;
    /**
     * Text color captured in onCreate before any test result recolors a field; used to undo the
     * green or red marking.
     */
    private int 		defaultEditTextColor;
    /**
     * SharedPreferences key that resetUserGroupSelections overwrites with an empty JSON object
     * after a saved change.
     */
    private String      userSelectionKey = "userSelectedGroup";
    /**
     * Static, so a dialog opened by one instance can still be dismissed through
     * dismissTestLasDialog by a later one.
     */
    private static BeOnProgressDialog testLasDialog = null;
    private CountDownTimer cTimer=null;
    /**
     * Set in fillData from the stored primary port, where a '2' in the next-to-last digit means
     * true.
     */
    boolean airlinkEncryption = false;
    /**
     * Becomes true once handleUpdate decides the saved settings differ; handleUserChange and
     * generateLicense read it to wipe old data and to choose the result code.
     */
    private boolean userDoesNotMatch = false;

    /**
     * Host and port of the most recent LAS test, set in testLas only after validation and the
     * network check pass; endTestLasWaiter uses them to pick which field pair to recolor.
     */
    private String las;
    private int port;

    /**
     * Invoked when the activity starts execution
     */
    @Override
    public void onCreate(Bundle icicle) {
        // Setup order matters: the layout must be inflated before findViewById, and fillData runs
        // before the text listeners are attached, so loading stored values does not fire
        // afterTextChanged.
        super.onCreate(icicle);
        setContentView(R.layout.licensefilegenerator); //load the layout from xml

        // get handles to all the set items in the panel
        regionEditText = (EditText) findViewById(R.id.RegionEdit);
        agencyEditText = (EditText) findViewById(R.id.AgencyEdit);
        userEditText = (EditText) findViewById(R.id.UserEdit);
        wacnEditText = (EditText) findViewById(R.id.WacnEdit);
        primaryLasEditText = (EditText) findViewById(R.id.las1);
        primaryLasPortEditText = (EditText) findViewById(R.id.las1port);
        secondaryLasEditText = (EditText) findViewById(R.id.las2);
        secondaryLasPortEditText = (EditText) findViewById(R.id.las2port);
        testPrimaryButton = (Button) findViewById(R.id.testLas1Button);
        testSecondaryButton = (Button) findViewById(R.id.testLas2Button);
        saveButton = (Button)findViewById(R.id.updateButton);

        // Defaults to true, so callers that do not pass ALLOW_CHANGES get an editable form.
        boolean isAllowChanges = this.getIntent().getBooleanExtra(ALLOW_CHANGES, true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Taken from the primary host field before fillData or any test can recolor it.
        defaultEditTextColor = primaryLasEditText.getCurrentTextColor();

        // Copies the stored Property values into the fields and sets the initial enabled state of
        // the test buttons.
        fillData();

        // Each field reports to this activity's afterTextChanged, which re-checks the test buttons
        // and clears stale test colors.
        regionEditText.addTextChangedListener(this);
        regionEditText.setEnabled(isAllowChanges);

        agencyEditText.addTextChangedListener(this);
        agencyEditText.setEnabled(isAllowChanges);

        userEditText.addTextChangedListener(this);
        userEditText.setEnabled(isAllowChanges);

        wacnEditText.addTextChangedListener(this);
        wacnEditText.setEnabled(isAllowChanges);

        primaryLasEditText.addTextChangedListener( this);
        primaryLasEditText.setEnabled(isAllowChanges);

        primaryLasPortEditText.addTextChangedListener( this);
        primaryLasPortEditText.setEnabled(isAllowChanges);

        secondaryLasEditText.addTextChangedListener( this);
        secondaryLasEditText.setEnabled(isAllowChanges);

        secondaryLasPortEditText.addTextChangedListener( this);
        secondaryLasPortEditText.setEnabled(isAllowChanges);

        saveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Validation, comparison and saving all happen in handleUpdate.
                LicenseFileGenerator.this.handleUpdate();
            }
        });
        
        // In read-only mode the user cannot save, and the soft keyboard is kept hidden because no
        // field can be edited.
        if(!isAllowChanges) {
            saveButton.setVisibility(View.GONE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);		        	
        }

        testPrimaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Id 1 selects the primary host and port fields in testLas.
                performLasTest(TEST_LAS);
            }
        });

        testSecondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Id 2 selects the secondary host and port fields in testLas.
                performLasTest(TEST_LAS+1);
            }
        });
    }


    /**
     * Back button is disabled if user hasn't entered all of their personal settings
     */
    @Override
    public void onBackPressed() {
        // Back navigation is only allowed once a user identifier is stored; with an empty
        // Property.User the press is ignored and the screen stays open.
        if(!Property.User.value.getString().isEmpty()) {
        	super.onBackPressed();
        }
        logger.error("NETWORK SETTINGS NOT CONFIGURED");
    }



    /**
     * Returns false only for an id other than 1 or 2. The test outcome itself is handled here, or
     * later by the broadcast receiver, and is not returned.
     */
    private Boolean performLasTest(int testId) {
        if(testId != 1 && testId != 2)
            return false;
        // Both test buttons stay disabled until resetButtons runs, either here on failure or in
        // endTestLasWaiter after the broadcast.
        testPrimaryButton.setEnabled(false);
        testSecondaryButton.setEnabled(false);
        // Blocks the UI thread while testLas validates the fields, checks the network and calls
        // testVidaConnection.
        Boolean passed = testLas(testId);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_LAS, las+":"+port);
        // The dialog opens even on success and stays open until the "TestUpdateLasEvent" broadcast
        // reaches endTestLasWaiter.
        showDialog(TEST_LAS, bundle);
        // A failed test is resolved at once: close the dialog, mark the tested pair red and
        // restore the buttons. A passing test waits for the broadcast instead.
        if(!passed) {
            dismissTestLasDialog();
            updateLasColor(las, Integer.toString(port), passed);
            resetButtons();
        }
        return true;
    }

    /**
     * Called by brPerformLasTestUpdate with the broadcast's pass flag. It closes the dialog,
     * colors the last tested pair and re-enables the buttons according to field contents.
     */
    public void endTestLasWaiter(boolean pass) {
        dismissTestLasDialog();
        updateLasColor(las,Integer.toString(port),pass);

        if (pass)
        {
            // Only success produces a message here; a failure is shown only by the red color.
            String message = String.format(getText(R.string.Las_Reachable).toString(), las+":"+port);
            MainActivity.showMessage(message,getBaseContext());
        }
        resetButtons();
    }

    /**
     * Both validations run before anything is changed, so a bad field leaves stored properties and
     * files untouched; each validator marks its own field with an error.
     */
    private void handleUpdate() {
        // return if fields are not valid
        if (validateLicense() == null)
            return;

        if (validateAppConfig() == null) 
            return;


        // If someone changed settings, have them restart
        if(!(haveServersChanged() || hasUserChanged())) {
            // Nothing differs from the stored values, so the activity closes with RESULT_OK
            // without restarting or writing files.
            setResult(Activity.RESULT_OK, getIntent());
            finish();
            return;
        }


        // Starts the shutdown-and-restart task before the files and properties are written below;
        // its onComplete later sets RESULT_OK and finishes the activity.
        new Rebooter(this, getResources().getString(R.string.Updating_Configuration), true).execute();


        // Must be set before generateLicense, whose handleUserChange step wipes old data only when
        // this flag is true, and whose result code depends on it.
        userDoesNotMatch = true;


        // Writes the license and app-config files from the current field values.
        generateLicense();

        Property.IsCurrentSessionUserDifferentFromLastSession.value = Value.valueOf(true);
        
        // Stores the field text exactly as typed, so later calls to haveServersChanged and
        // hasUserChanged compare against these strings.
        Property.PrimaryLapName.value = Value.valueOf(primaryLasEditText.getText().toString());
        Property.PrimaryLapPort.value = Value.valueOf(primaryLasPortEditText.getText().toString());
        Property.SecondaryLapName.value = Value.valueOf(secondaryLasEditText.getText().toString());
        Property.SecondaryLapPort.value = Value.valueOf(secondaryLasPortEditText.getText().toString());
        Property.Region.value = Value.valueOf(regionEditText.getText().toString());
        Property.Agency.value = Value.valueOf(agencyEditText.getText().toString());
        Property.User.value = Value.valueOf(userEditText.getText().toString());
        Property.Wacn.value = Value.valueOf(wacnEditText.getText().toString());
        Property.ForceEulaAcceptance.value = Value.valueOf(false);
        Property.ForceBindDeviceAdminAcceptance.value = Value.valueOf(false);


        // Refreshes the stored device id and then saves all Property values in one call.
        DeviceHardwareId deviceHardwareId = new DeviceHardwareId(getApplicationContext());
        Property.DeviceId.value = Value.valueOf(deviceHardwareId.getAndroidDeviceId());

        AppProperties.save(getApplicationContext());

        // Replaces the saved group selection so the new identity starts with no selection.
        resetUserGroupSelections();
    }




    /**
     * Returns true at the first of region, agency, user or WACN whose field text differs from the
     * stored Property value, as judged by checkStringsEqual; false when all four match.
     */
    private boolean hasUserChanged() {
        String region = regionEditText.getText().toString();
        String agency = agencyEditText.getText().toString();
        String user = userEditText.getText().toString();
        String wacn = wacnEditText.getText().toString();
        
        if(!StringUtils.checkStringsEqual(Property.Region.value.getString(), region))
            return true;

        if(!StringUtils.checkStringsEqual(Property.Agency.value.getString(), agency))
            return true;

        if(!StringUtils.checkStringsEqual(Property.User.value.getString(), user))
            return true;

        if(!StringUtils.checkStringsEqual(Property.Wacn.value.getString(), wacn))
            return true;

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so test results are only delivered while the
        // activity is in the foreground.
        LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(
                brPerformLasTestUpdate);
    }


    @Override
	public void onStop() {
		super.onStop();
	}


    @Override
    protected void onResume() {
        super.onResume();
        // Listens for the local "TestUpdateLasEvent" broadcast that completes a LAS test started
        // by performLasTest.
        LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(
        		brPerformLasTestUpdate,
                new IntentFilter("TestUpdateLasEvent"));
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit re-evaluates whether each test button has both a host and a port to test.
        resetButtons();

        // Only the pair that holds focus is reset, because its earlier green or red color no
        // longer matches the edited values. For example, editing the secondary port clears the
        // secondary pair and keeps the primary result.
        View currentFocus = this.getCurrentFocus();
        if ((currentFocus == primaryLasEditText)
                || (currentFocus == primaryLasPortEditText
                )) {
            primaryLasEditText.setTextColor(defaultEditTextColor);
            primaryLasPortEditText.setTextColor(defaultEditTextColor);
        }
        else if ((currentFocus == secondaryLasEditText
                ) ||  (currentFocus == secondaryLasPortEditText)
                ) {
            secondaryLasEditText.setTextColor(defaultEditTextColor);
            secondaryLasPortEditText.setTextColor(defaultEditTextColor);
        }
    }

    private void resetLasTextColor() {
        primaryLasEditText.setTextColor(defaultEditTextColor);
        primaryLasPortEditText.setTextColor(defaultEditTextColor);
        secondaryLasEditText.setTextColor(defaultEditTextColor);
        secondaryLasPortEditText.setTextColor(defaultEditTextColor);
    }

    /**
     * Each test button is enabled only when both its host and its port hold non-blank text after
     * trimming. For example, host "las.example" with port "  " keeps the button disabled.
     */
    private void resetButtons() {
        String address = primaryLasEditText.getText().toString();
        String port = primaryLasPortEditText.getText().toString();

        if ((address != null) && (address.trim().length() > 0) && (port != null)
                && (port.trim().length() > 0)) {
            testPrimaryButton.setEnabled(true);
        } else {
            testPrimaryButton.setEnabled(false);
        }

        address = secondaryLasEditText.getText().toString();
        port = secondaryLasPortEditText.getText().toString();

        if ((address != null) && (address.trim().length() > 0) && (port != null)
                && (port.trim().length() > 0)) {
            testSecondaryButton.setEnabled(true);
        } else {
            testSecondaryButton.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // not used
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // not used
    }

    /**
     * Returns true at the first of the four LAS host or port fields whose text differs from the
     * stored Property value, and false when all match.
     */
    private boolean haveServersChanged() {
        String primaryLasName = primaryLasEditText.getText().toString();
        String primaryLasPort = primaryLasPortEditText.getText().toString();

        String secondaryLasName = secondaryLasEditText.getText().toString();
        String secondaryLasPort = secondaryLasPortEditText.getText().toString();

        if(!StringUtils.checkStringsEqual(Property.PrimaryLapName.value.getString(), primaryLasName))
            return true;
        
        if(!StringUtils.checkStringsEqual(Property.PrimaryLapPort.value.getString(), primaryLasPort))
            return true;
        
        if(!StringUtils.checkStringsEqual(Property.SecondaryLapName.value.getString(), secondaryLasName))
            return true;
        
        if(!StringUtils.checkStringsEqual(Property.SecondaryLapPort.value.getString(), secondaryLasPort))
            return true;

        return false;
    }

    /**
     * Updates the color of the las host and port to indicate if las is
     * not-reachable or reachable
     *
     * @param lasHost
     *            LAS host or ip
     * @param port
     *            LAS port
     * @param isReachable
     *            is the las reachable or not
     */
    private void updateLasColor(String lasHost, String port, boolean isReachable) {
        // The tested host and port are compared with each field pair as strings, the host ignoring
        // case, so both pairs are colored when they hold the same values.
        try {
            String primaryLasHost = primaryLasEditText.getText().toString();
            String primaryLasPort = primaryLasPortEditText.getText().toString();

            String secondaryLasHost = secondaryLasEditText.getText().toString();
            String secondaryLasPort = secondaryLasPortEditText.getText().toString();

            if (primaryLasHost.equalsIgnoreCase(lasHost) && primaryLasPort.equalsIgnoreCase(port)) {
                if (isReachable) {
                    primaryLasEditText.setTextColor(getResources().getColor(R.color.darkgreen));
                    primaryLasPortEditText.setTextColor(getResources().getColor(R.color.darkgreen));
                }
                else {
                    primaryLasEditText.setTextColor(getResources().getColor(R.color.red));
                    primaryLasPortEditText.setTextColor(getResources().getColor(R.color.red));
                }
                
            }

            if (secondaryLasHost.equalsIgnoreCase(lasHost) && secondaryLasPort.equalsIgnoreCase(port)) {
                if (isReachable) {
                    secondaryLasEditText.setTextColor(getResources().getColor(R.color.darkgreen));
                    secondaryLasPortEditText.setTextColor(getResources().getColor(R.color.darkgreen));
                }
                else {
                    secondaryLasEditText.setTextColor(getResources().getColor(R.color.red));
                    secondaryLasPortEditText.setTextColor(getResources().getColor(R.color.red));
                }
                
            }

        }
        catch (Exception e) {
            // A failure while coloring is only logged; it never interrupts the test flow.
            logger.error("Error updating text color", e);
        }
    }

    /**
     * Sets the text fields on the activity to the appropriate values 
     */
    private void fillData() {
        try {

            regionEditText.setText(Property.Region.value.getString());
            agencyEditText.setText(Property.Agency.value.getString());
            userEditText.setText(Property.User.value.getString());
            wacnEditText.setText(Property.Wacn.value.getString());

            String primaryLasPort = Property.PrimaryLapPort.value.getString();
            primaryLasEditText.setText(Property.PrimaryLapName.value.getString());
            primaryLasPortEditText.setText(primaryLasPort);
            
            String secondaryLasPort = Property.SecondaryLapPort.value.getString();
            secondaryLasEditText.setText(Property.SecondaryLapName.value.getString());
            secondaryLasPortEditText.setText(secondaryLasPort);        	

            // Port "5021" has '2' at index 2, so airlinkEncryption becomes true; "5001" gives
            // false, and a one-character port such as "5" is always false.
            if(primaryLasPort.isEmpty() || primaryLasPort.length() < 2)
            	this.airlinkEncryption = false;
            else
            	airlinkEncryption = (primaryLasPort.charAt(primaryLasPort.length()-2) == '2'?true:false);
            
            // Matches the test buttons to the loaded values, since the text listeners are not
            // attached yet.
            resetButtons();
        } catch(Exception e) {
            logger.error("LicenseFileGenerator", e);
        }
    }

    /**
     * Validates the fields on the form.  Sets an error on the field that is incorrect.
     * @return A map of all the fields and their values to be marshalled into the sps
     * file.  Returns null if at least one of the fields does not meet the sps requirements.
     */
    private Map<String, String> validateLicense() {
        // Collects regionId, agencyId, userId and wacn in that order. It stops at the first bad
        // field, so only that field shows an error and null is returned.
        Map<String, String> license = new HashMap<String, String>();

        String strValue = regionEditText.getText().toString();
        
        // An empty region stops validation with a "missing" error before any parsing.
        if ((strValue == null) || (strValue.length() <= 0)) {
            regionEditText.setError(getText(R.string.Contact_Region_Missing));

            return null;
        }

        int intValue = Integer.parseInt(strValue);
        // Region must be 1 to 4 digits with a value from 1 to 4094; for example "12" passes, while
        // "0" and "4095" fail.
        if (!strValue.matches("\\d{1,4}") || ((intValue < 1) || (intValue > 4094))) {
            String message = String.format((String) getText(R.string.Contact_Add_Invalid_Value), 1,
                    4094);
            regionEditText.setError(message);

            return null;
        }

        license.put("regionId", regionEditText.getText().toString());

        strValue = agencyEditText.getText().toString();
        if ((strValue == null) || (strValue.length() <= 0)) {
            agencyEditText.setError(getText(R.string.Contact_Agency_Missing));

            return null;
        }

        intValue = Integer.parseInt(strValue);
        // Agency must be 1 to 4 digits with a value from 0 to 1677.
        if (!strValue.matches("\\d{1,4}") || ((intValue < 0) || (intValue > 1677))) {
            String message = String.format((String) getText(R.string.Contact_Add_Invalid_Value), 1,
                    4094);
            agencyEditText.setError(message);

            return null;
        }

        license.put("agencyId", agencyEditText.getText().toString());

        // the allowed user range depends on the agency
        int agencyId = intValue;

        strValue = userEditText.getText().toString();
        if ((strValue == null) || (strValue.length() <= 0)) {
            userEditText.setError(getText(R.string.Contact_User_Missing));

            return null;
        }

        intValue = Integer.parseInt(strValue);

        // User must be 1 to 4 digits; the upper limit is 9994 for agencies below 1677 and 7211 for
        // agency 1677. For example, user 8000 passes with agency 20 and fails with agency 1677.
        if (!strValue.matches("\\d{1,4}")
                || ((intValue < 0) || (intValue > (agencyId < 1677 ? 9994 : 7211)))) {
            String message;

            if (agencyId == 1677) {
                message = String.format((String) getText(R.string.Contact_Add_Invalid_Value), 1,
                        7211);
            }
            else {
                message = String.format((String) getText(R.string.Contact_Add_Invalid_Value), 1,
                        9994);
            }

            userEditText.setError(message);

            return null;
        }

        license.put("userId", userEditText.getText().toString());

        strValue = wacnEditText.getText().toString();
        if ((strValue == null) || (strValue.length() <= 0)) {
            wacnEditText.setError(getText(R.string.Contact_Wacn_Missing));

            return null;
        }

        intValue = Integer.parseInt(strValue);
        // WACN is checked only by numeric value, from 1 to 1048574, with no digit-count pattern.
        if ((intValue < 1) || (intValue > 1048574)) {
            wacnEditText.setError(getText(R.string.Invalid_Wacn));

            return null;
        }

        license.put("wacn", wacnEditText.getText().toString());

        return license;
    }
    
    /**
     * Returns a map holding domainName1 and lasPort1, plus domainName2 and lasPort2 when entered,
     * or null when either LAS fails validation.
     */
    private Map<String, String> validateAppConfig() {
        try {
            Map<String, String> lasMap = new HashMap<String, String>();
            this.validateLas1(lasMap);
            this.validateLas2(lasMap);

            return lasMap;
        } catch (LicenseValidationException e) {
            return null;
        }
    }
    
    /**
     * The primary LAS is required: its host must match the platform's domain name pattern and its
     * port must be an integer from 1 to 65535. Each failure marks the field and throws to stop
     * validation.
     */
    private void validateLas1(Map<String, String> lasMap) throws LicenseValidationException {
        String strValue = primaryLasEditText.getText().toString();

        if ((strValue == null) || (strValue.length() <= 0)) {
            primaryLasEditText.setError(getText(R.string.Invalid_IP_Address));
            throw new LicenseValidationException();
        }

        boolean valid = Patterns.DOMAIN_NAME.matcher(strValue).matches();
        if (!valid) {
            primaryLasEditText.setError(getText(R.string.Invalid_IP_Address));
            throw new LicenseValidationException();
        }

        lasMap.put("domainName1", primaryLasEditText.getText().toString());

        strValue = primaryLasPortEditText.getText().toString();

        if ((strValue == null) || (strValue.length() <= 0)) {
            primaryLasPortEditText.setError(getText(R.string.Invalid_LAS_Port_Value));            
            throw new LicenseValidationException();
        }

        // The range-check throw inside this try is a LicenseValidationException, not a
        // NumberFormatException, so it passes through the catch below unchanged.
        try {
            int port = Integer.parseInt(strValue);

            if ((port < 1) || (port > 65535)) {
                primaryLasPortEditText.setError(getText(R.string.Invalid_LAS_Port_Value));
                throw new LicenseValidationException();
            }

            // The original port text is stored, not the parsed number.
            lasMap.put("lasPort1", strValue);
        } catch (NumberFormatException e) {
            primaryLasPortEditText.setError(getText(R.string.Invalid_LAS_Port_Value));            
            throw new LicenseValidationException();
        }

    }
    /**
     * The secondary LAS is optional: both fields empty passes, each field present must be valid,
     * and a host without a port or a port without a host is rejected.
     */
    private void validateLas2(Map<String, String> lasMap) throws LicenseValidationException {
        String strValue = secondaryLasEditText.getText().toString();
        if ((strValue != null) && (strValue.length() > 0)) {
            boolean valid = Patterns.DOMAIN_NAME.matcher(strValue).matches();
            
            if (!valid) {
                secondaryLasEditText.setError(getText(R.string.Invalid_IP_Address));
                // Drops the entries collected so far when the secondary host is malformed.
                lasMap.clear();
                throw new LicenseValidationException();
            }

            lasMap.put("domainName2", secondaryLasEditText.getText().toString());
        }

        strValue = secondaryLasPortEditText.getText().toString();
        if ((strValue != null) && (strValue.length() > 0)) {

            try {
                int port = Integer.parseInt(strValue);

                if ((port < 1) || (port > 65535)) {
                    secondaryLasPortEditText.setError(getText(R.string.Invalid_LAS_Port_Value));
                    throw new LicenseValidationException();                    
                }

                lasMap.put("lasPort2", secondaryLasPortEditText.getText().toString());
            } catch (NumberFormatException e) {
                secondaryLasPortEditText.setError(getText(R.string.Invalid_LAS_Port_Value));
                throw new LicenseValidationException();                
            }
        }

        // One is entered without the other
        String address = secondaryLasEditText.getText().toString();
        String port = secondaryLasPortEditText.getText().toString();
        // A port with no host marks the host field as required. For example, an empty host with
        // port "5000" fails here.
        if ((address.length() == 0) && (port.length() > 0)) {
            secondaryLasEditText.setError(getText(R.string.Required_Value));
            throw new LicenseValidationException();            
        }

        // A host with no port marks the port field as required.
        if ((port.length() == 0) && (address.length() > 0)) {
            secondaryLasPortEditText.setError(getText(R.string.Required_Value));
            throw new LicenseValidationException();
        }
    }

    /**
     * Validates the identity fields again, adds the device id as imsiNumber and sequence number
     * "0", and asks LicenseMessage for the signed bytes. It returns null on a validation failure
     * or when signing throws.
     */
    private byte[] getSpsLicenseInfo() {
        byte[] licenseInfo = null;
        Map<String, String> map = this.validateLicense();

        if(map == null)
        	return null;

        DeviceHardwareId deviceHardwareId = new DeviceHardwareId(getApplicationContext());
        String      deviceId = deviceHardwareId.getAndroidDeviceId();

        // Stores and saves the device id as a side effect, before the signed license is built.
        Property.DeviceId.value = Value.valueOf(deviceId);

        AppProperties.save(getApplicationContext());
           
        map.put("imsiNumber", deviceId);
        map.put("sequenceNumber", "0");

        LicenseMessage msg = new LicenseMessage(map);
        try {
            licenseInfo = msg.getSignedLicense();
        } catch (IOException e) {        	
            logger.error("Get signed license failed", e);
        } catch (Exception e) {
            logger.error("Get signed license failed", e);
        } 

        return licenseInfo;
    }

    /**
     * Builds the app-config bytes from the validated LAS map plus sequence number "0", or returns
     * null when the LAS fields do not validate.
     */
    private byte[] getAppConfigInfo() {
        Map<String, String> map = this.validateAppConfig();

        if(map == null)
            return null;

        map.put("sequenceNumber", "0");

        logger.debug("licenseMap:{}",map);
        
        AppConfigMessage msg = new AppConfigMessage(map);
        return msg.getAppConfigMessage();
    }

    // Creates the specific binary configuration file for this app
    private void generateLicense() {
        // The old user's data goes before the new identity's files are written, so that they stay
        handleUserChange();
        // Makes sure the private directory exists before either file is opened in it.
        File directory = OsServices.PRIVATE_BEON_DIRECTORY;
        directory.mkdirs();
        String licenseFileName = "beonlicense.dat";  
        String appConfigFileName = "appconfig.dat";   

        FileOutputStream fout = null;
        File licenseDataFile = null;
        DataOutputStream dos = null;

        // generate the binary sps file and put it in the private directory
        byte[] licenseInfo = this.getSpsLicenseInfo();
        if (licenseInfo != null) {
        	try {
        		licenseDataFile = new File(directory, licenseFileName);
        		fout = new FileOutputStream(licenseDataFile);
        		dos = new DataOutputStream(fout);
        		dos.write(licenseInfo);
        		dos.flush();
        		dos.close();
        	}  catch (FileNotFoundException e) {
        		logger.error("Update Failed", e);
        		// A failed license write is reported to the user, but execution continues to the
        		// app-config file.
        		MainActivity.showMessage("Update Failed", LicenseFileGenerator.this);            	
        	} catch (IOException e) {
        		logger.error("Update Failed", e);
        		MainActivity.showMessage("Update Failed", LicenseFileGenerator.this);                    	
        	}        

        	byte[] configInfo = this.getAppConfigInfo();
        	if(configInfo != null) {
        		try {
        			File configDataFile = new File(directory, appConfigFileName);
        			fout = new FileOutputStream(configDataFile);
        			dos = new DataOutputStream(fout);
        			dos.write(configInfo);
        			dos.flush();
        			dos.close();

        			// Result code 3 marks a registration change or a new user; otherwise
        			// RESULT_FIRST_USER is set. When called from handleUpdate, userDoesNotMatch is
        			// already true, so 3 is chosen.
        			if (this.getIntent().getBooleanExtra(CHANGE_REGISTRATION, false)
                        || userDoesNotMatch)
        				setResult(3, getIntent());
        			else
        				setResult(Activity.RESULT_FIRST_USER, getIntent());
        		} catch (FileNotFoundException e) {
        			logger.error("Update Failed FNFE", e);
        			MainActivity.showMessage(getText(R.string.Update_Failed).toString(), LicenseFileGenerator.this);            	
        		} catch (IOException e) {
        			logger.error("Update Failed IOException", e);
        			MainActivity.showMessage(getText(R.string.Update_Failed).toString(), LicenseFileGenerator.this);                    	
        		}  catch (Exception e) {
                    logger.error("Update Failed: Exception", e);
                    MainActivity.showMessage(getText(R.string.Update_Failed).toString(), LicenseFileGenerator.this);
                }
        	}
        }
    }

    /**
     * Handle a change of user
     */
    private void handleUserChange() {
        // Does nothing unless handleUpdate has flagged a change. Ui_Rsi equal to 0 selects a full
        // wipe; any other value removes only audio, contacts and events.
        if(userDoesNotMatch) {
            if(Property.Ui_Rsi.value.getInteger() == 0) {

                // Removes the whole internal files directory and the app's data directory under
                // the system data path.
                FileUtils.delete(new File(getApplicationContext().getFilesDir().getAbsolutePath()));
                FileUtils.delete(new File(Environment.getDataDirectory() + "/data/com.bridenia.rf.beonptt.android.ui"));

                // Delete the audio files
                AudioHelpers.deleteAudioFiles();
                // Resetting the stored properties
                AppProperties.erase(getApplicationContext());

                // The returned path is not used; only the call's side effects matter here.
                Core.getCoreDataDirectoryPath(getApplicationContext());


            } else {
                // The narrower wipe keeps other files and stored properties and removes the audio
                // folder, contact.db and event.db.
                FileUtils.delete(new File(getApplicationContext().getFilesDir().getAbsolutePath() + "/audio"));

                File contactFile = new File(getApplicationContext().getFilesDir().getAbsolutePath() + "/contact.db");
                File eventFile = new File(getApplicationContext().getFilesDir().getAbsolutePath() + "/event.db");

                FileUtils.delete(contactFile);
                FileUtils.delete(eventFile);

                // Delete the audio files
                AudioHelpers.deleteAudioFiles();
            }
        }
    }

    /**
     * Gets whether airplane mode is on
     * @param context the application context
     * @return whether airplane mode is on
     */
    @SuppressWarnings("deprecation")
    private static boolean isAirplaneModeOn(Context context) {
        // Reads the system airplane-mode setting, treating a missing value as 0, meaning off.
        return Settings.System.getInt(context.getContentResolver(),
                                      Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * Indicates whether there is an active network connection
     * @param context the application context
     * @return whether there is an active network connection
     */
    private static boolean isNetworkAvailable(Context context) {
        // Reports true only when there is an active network that is connected or in the middle of
        // connecting.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {

        Dialog dialog = null;

        // Only the LAS test dialog is known; any other id is logged and a null dialog is returned.
        if (id == TEST_LAS) {
            String las = args.getString(EXTRA_LAS);
            // The message shows the "host:port" text that performLasTest put into the bundle.
            dialog = createTestLasDialog(String.format(getText(R.string.Testing_LAS).toString(), las));
        }
        else {
            logger.error("onCreateDialog: Unhandled dialog id {}", id);
        }

        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {

        // A dialog that is reused by showDialog is given the text for the current test, so a
        // second test does not show the first host.
        if (id == TEST_LAS) {
            String las = args.getString(EXTRA_LAS);
            ((ProgressDialog) dialog).setMessage(String.format(getText(R.string.Testing_LAS).toString(), las));
        }
        else {
            logger.error("onPrepareDialog: Unhandled dialog id {}", id);
        }

        super.onPrepareDialog(id, dialog);
    }

    private Dialog createTestLasDialog(String testLasMessage) {

        // Closes any dialog still showing before a new one replaces the shared static reference.
        dismissTestLasDialog();

        testLasDialog = new BeOnProgressDialog(this,testLasMessage);

        // The dialog is shown as soon as it is created, in addition to the showDialog call that
        // requested it.
        testLasDialog.show();

        return testLasDialog;
    }

    /**
     * Safe to call when no dialog exists or it is already closed.
     */
    private void dismissTestLasDialog() {
        if ((testLasDialog != null) && testLasDialog.isShowing()) {
            testLasDialog.dismiss();
        }
    }

    /**
     * Invoked when the user has indicated they want to test a las
     *
     * @return <code>true</code> if the las connection test succeeded; <code>false</code> otherwise
     */
    private Boolean testLas(int testId) {

        // Runs the same validator as saving for the chosen LAS; a LicenseValidationException marks
        // the field and lands in the catch below, which returns false.
        Map<String, String> lasMap = new HashMap<String, String>();

        try {
            if(testId == 1) {
                validateLas1(lasMap);
            } else {
                validateLas2(lasMap);
            }


            // Without a network the test fails before any connection attempt, with a message that
            // tells airplane mode apart from no connection.
            if (!isNetworkAvailable(this)) {
                if(!isAirplaneModeOn(this)) {
                    MainActivity.showMessage("No network connection available", LicenseFileGenerator.this);
                }
                else {
                    MainActivity.showMessage("No network connection: Airplane mode is on", LicenseFileGenerator.this);
                }
                return false;
            }
                String lasHost = "";
                int lasPort = 0;

                if(testId == 1) {
                    lasHost = primaryLasEditText.getText().toString();
                } else {
                    lasHost = secondaryLasEditText.getText().toString();
                }

                // An empty host is passed on as null.
                if ((lasHost == null) || (lasHost.length() <= 0)) {
                   lasHost = null;
                }

                // The primary port is parsed first and then replaced by the secondary port for
                // test 2. For example, with primary "5000" and secondary "6000", test 2 uses 6000,
                // and with an empty secondary port it keeps 5000.
                String lasPortStr = primaryLasPortEditText.getText().toString();

                if (((lasPortStr != null) && (lasPortStr.length() > 0))) {
                    lasPort = Integer.parseInt(lasPortStr);
                } else {
                    lasPort = 0;
                }

                if (testId !=1) {
                    lasPortStr = secondaryLasPortEditText.getText().toString();
                }

                if (((lasPortStr != null) && (lasPortStr.length() > 0))) {
                    lasPort = Integer.parseInt(lasPortStr);
                }

                // Recorded here so the dialog text, endTestLasWaiter and updateLasColor refer to
                // the host and port actually tested.
                port = lasPort;
                las = lasHost;

                // Any status other than STATUS_SUCCESS counts as a failed test; success only means
                // the broadcast must still report the final result.
                IBbPttCore.Status status = Core.instance().testVidaConnection(lasHost, lasPort,0,"test");

                if (status != IBbPttCore.Status.STATUS_SUCCESS) {
                    return false;
                }



            return true;

        }catch (Exception e){
            logger.error("Exception {}", e);

        }

        return false;
    }

    /**
     * Delivers the outcome of a LAS test from a local broadcast; a broadcast without the pass
     * extra is treated as a failure.
     */
    private BroadcastReceiver brPerformLasTestUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	 if (intent.hasExtra(passTestExtra)) {
                 LicenseFileGenerator.this.endTestLasWaiter(
                		 intent.getBooleanExtra(passTestExtra, false));
        	 }
        	 else
                 LicenseFileGenerator.this.endTestLasWaiter(false);
        }
    };
    
    /**
     * Returns true when a port string longer than two characters has '2' as its next-to-last
     * character. For example, "5021" gives true, while "21" gives false because of the length
     * check.
     */
    private static boolean isDtlsPort(String strValue) {
        boolean isDtlsPort = false;
        if (strValue != null && strValue.length() > 2) {
            if (strValue.charAt(strValue.length() - 2) == '2') {
                isDtlsPort = true;
            }
        }
        return isDtlsPort;
    }


    /**
     * Shutdown task started by handleUpdate; when it completes, the activity closes with
     * RESULT_OK, and the last setResult before finish is the one delivered.
     */
    class Rebooter extends ShutdownCoreTask {

        public Rebooter(Context context, String message, boolean restartApp) {
            super(context, message, restartApp);
        }

        @Override
        protected void onComplete() {
            LicenseFileGenerator.this.setResult(Activity.RESULT_OK, LicenseFileGenerator.this.getIntent());
            LicenseFileGenerator.this.finish();
        }
    }

    /**
     * Clears the stored group selection and then writes an empty JSON object under the same key,
     * so readers find "{}" instead of a missing entry.
     */
    private void resetUserGroupSelections() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();

        String clearMessage = new JSONObject().toString();

        editor.remove(userSelectionKey).apply();

        editor.putString(userSelectionKey, clearMessage);
        editor.commit();
    }

    /**
     * Timer-bound LAS test task. Its background step does nothing, and on timeout the timer calls
     * stop, which cancels the task and shows the timed-out result.
     */
    class LicenseTestLasTask extends AsyncTask<Object, Void, Void> {
        private CountDownTimer cTimer = null;
    	String lasIp;
    	int lasPort; 
    	boolean dtls;

        /**
         * Disables both test buttons and starts the timeout timer created in the constructor.
         */
        @Override
        protected void onPreExecute() {
        	logger.debug("onPreExecute");
        	testPrimaryButton.setEnabled(false);
            testSecondaryButton.setEnabled(false);
        	cTimer.start();
        }


        @Override
        protected Void doInBackground(Object... params) {
        	return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        	logger.error("onPostExecute:v");
        }

        @Override
        protected void onCancelled() {
        	OnHandleCancel("onCancelled");
        }

        /**
         * AsyncTask reports cancellation through this overload. Because it is overridden, the
         * framework's default forward to onCancelled() does not happen, so the timed-out handling
         * runs from here.
         */
        @Override
        protected void onCancelled(Void result) {
        	OnHandleCancel("onCancelled:Void");        	
        }
        

    	public LicenseTestLasTask(String lasIp, int lasPort, int timeOut, boolean dtls) {
        	this.lasIp      = lasIp;
        	this.lasPort    = lasPort;
        	this.dtls        = dtls;
            // The timer must exist before execute is called, since onPreExecute starts it.
            cTimer = new TestLasTimer(timeOut);
        }
        
    	class TestLasTimer extends CountDownTimer {
    		
			public TestLasTimer(long startTime) {
				// The tick interval equals the whole duration, so the timer only matters for its
				// onFinish at the timeout.
				super(startTime, startTime);
			}
    		
			@Override
			public void onTick(long millisUntilFinished) {        		
			}

			@Override
			public void onFinish() {
			    // The timeout expired before the task ended, so the test is stopped as timed out.
			    stop();
			}
        }

    	/**
    	 * Guards stop so that a second call, from the timer or elsewhere, cancels nothing twice.
    	 */
    	boolean hasStopped = false;

        public void stop() {
            if(hasStopped)
                return;

            hasStopped = true;
            if(cTimer!=null)
                cTimer.cancel();
            // Cancels the task, interrupting it if it is running; cancellation then reaches
            // onCancelled(Void) and OnHandleCancel.
            boolean ret = cancel(true);

            logger.info("cancel ret:{} {}", ret, getStatus(), isCancelled());
        }
        
        /**
         * Reports a timed-out test: it stops the timer, closes the dialog, shows the timeout
         * message for host:port, restores the buttons and marks the matching pair red.
         */
        private void OnHandleCancel(String text) {
        	logger.info("OnHandleCancel {}", text);
        	try {
                cTimer.cancel();
            	dismissTestLasDialog();
                String msg = String.format(LicenseFileGenerator.this.getText(R.string.Las_TimedOut).toString(), lasIp+":"+lasPort);
                MainActivity.showMessage(msg,getBaseContext()); 
            	resetButtons();
                updateLasColor(lasIp,Integer.toString(lasPort),false);    
        	}
        	catch (Exception e) {
        		logger.error("Exception {}", e);
        	}
        }
    }

    /**
     * Checked, message-less signal that a LAS validator has already marked its field with an
     * error; callers only catch it to return null or false.
     */
    private class LicenseValidationException extends Exception {
        private static final long serialVersionUID = 5938935720106120886L;
    }
}
