package com.bridenia.rf.beonptt.android.ui.subforms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.lib.security.Hasher;
import app.lib.settings.AppLock;
import app.lib.settings.AppProperties;
import app.lib.settings.Property;
import app.lib.settings.Value;
import app.lib.user.CurrentUserId;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.preferences.AppLockPreferences;

/**
 * Class PinEntryActivity - selects, confirms or validates the app lock PIN
 * 
 */

public class PinEntryActivity extends Activity {

	/** logger */
	private static final Logger logger = Logger.getLogger(PinEntryActivity.class);
	
	public static final String ACTIVITY_TYPE = "activityType";
	
	public static final String PIN = "pin";
	
	public static final String IS_LOGIN = "isLogin";
	
	/** flag in intent to indicate to first screen to display */
	public static final int SELECT_PIN = 1;
	
	/** flag in intent to indicate to second screen to display */
	public static final int CONFIRM_PIN = 2;
	
	/** flag in intent to indicate to validate screen to display */
	public static final int VALIDATE_PIN = 3;
	
	/** minimum length of a pin */
	private static final int PIN_MIN_LENGTH = 4;
	
	/** maximum length of a pin */
	private static final int PIN_MAX_LENGTH = 16;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pin);
				
		// When the type is missing, the screen defaults to validation, so an intent with no extras
		// asks for the existing PIN.
		final int activityType = getIntent().getIntExtra(ACTIVITY_TYPE, VALIDATE_PIN);
		
		final boolean isLogin = getIntent().getBooleanExtra(IS_LOGIN, false);

		
		final TextView headerText = (TextView)findViewById(R.id.headerText);
		final Button okButton = (Button)findViewById(R.id.okButton);
		final EditText pinEditText = (EditText)findViewById(R.id.pinDisplay);
		 
		final Context context = this;

		if (isLogin)
		{
			findViewById(R.id.beonHeader).setVisibility(View.VISIBLE);
		}
		
		switch (activityType)
		{
			// Select the PIN
			case SELECT_PIN:
				headerText.setText(getText(R.string.Select_Pin));
				TextView pinHint = (TextView)findViewById(R.id.pinHint);
				// The hint shows the allowed range, from 4 to 16 characters.
				pinHint.setText(String.format(getText(R.string.Pin_Hint).toString(), new Integer(PIN_MIN_LENGTH), new Integer(PIN_MAX_LENGTH)));
				findViewById(R.id.pinHint).setVisibility(View.VISIBLE);
				okButton.setText(getText(R.string.Continue));
				okButton.setOnClickListener(new View.OnClickListener(){
					  public void onClick(View view)
					  {
						  String firstPin = pinEditText.getText().toString();
						  Intent intent = new Intent(context, PinEntryActivity.class);
						  // The first PIN is passed as plain text to a new confirm screen, and
						  // this screen then closes with result code 1.
						  intent.putExtra(ACTIVITY_TYPE, CONFIRM_PIN);
						  intent.putExtra(PIN, firstPin);
						  startActivity(intent);
						  setResult(1, getIntent());
						  finish();
					  } 
				});
				
				break;
			
			// Confirm the PIN
			case CONFIRM_PIN:
				headerText.setText(getText(R.string.Confirm_Pin));
				// This is only set by the select step. Opening the confirm screen without it makes
				// the click throw a NullPointerException.
				final String firstPin = getIntent().getStringExtra(PIN);
				okButton.setText(getText(R.string.Continue));
				okButton.setOnClickListener(new View.OnClickListener(){
					  public void onClick(View view)
					  {
						  String secondPin = pinEditText.getText().toString();
						  if (firstPin.equals(secondPin))
						  {
							  // set the new pin in the properties
							  Property.AppLockSetting.value = Value.valueOf(AppLock.PIN_LOCK);
							  // The PIN is stored hashed together with the current user id, and
							  // validation recomputes the same hash to compare against it.
							  Property.Pin.value = Value.valueOf(Hasher.encode(CurrentUserId.create(), secondPin));
							  AppProperties.save(PinEntryActivity.this);

							  // User is asked for PIN Type prior to this call.
							  //  Setting result code here, to indicate the calling activity that the user 
							  // clearly wants to pass this check.
							  //  So that setting triggered the from calling activity will also inherit this result code.
							  setResult(Activity.RESULT_FIRST_USER, getIntent());
							  setResult(Activity.RESULT_OK, getIntent());
							  finish();
						  }
						  else
						  {
							  headerText.setText(getText(R.string.Pins_Dont_Match));
						  }
					  }
				});
				break;
				
			// Validate the PIN
			case VALIDATE_PIN:
				headerText.setText(getText(R.string.Enter_Pin));
				// Enabled here, this button lets a click with empty text go through to the hash
				// comparison until the watcher disables it.
				okButton.setEnabled(true);  // default the button to on, and let the validation verify that user enters min chars
				okButton.setText(getText(R.string.Continue));
				okButton.setOnClickListener(new View.OnClickListener(){
					  public void onClick(View view)
					  {
						  String secondPin = pinEditText.getText().toString();

						  // The entered PIN matches only when its hash with the current user id is
						  // the same as the stored Pin property.
						  if (Hasher.encode(CurrentUserId.create(), secondPin).equals(Property.Pin.value.getString()))
						  {
							  // check to see if this was just a login pin
							  if (!isLogin) 
							  {
								  // now allow the user to select the Lock settings
								  final Intent intent = new Intent(context, AppLockPreferences.class);
								  startActivity(intent);
							  }
							  
							  // return ok to the main activity
							  setResult(Activity.RESULT_FIRST_USER, getIntent());
							  finish();
						  }
						  else
						  {
							  headerText.setText(getText(R.string.Sorry_Try_Again));
							  pinEditText.selectAll();
						  }
					  }
				});
				break;
				
			default:
				logger.error("Unhandled activity : {}", new Integer(activityType));
				break;
		}
		
		((Button)findViewById(R.id.cancelButton)).setOnClickListener(new View.OnClickListener(){
			  public void onClick(View view)
			  {
				  // Cancel returns the same RESULT_OK code that a successful confirmation does.
				  setResult(RESULT_OK, getIntent());
				  finish();
			  }
		});

		// use the password transformation to display all as password chars
		pinEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());

		// listen for changes to the editText box, so we may enable/disable the 'OK' button
		pinEditText.addTextChangedListener(new TextWatcher()
		{
			public void afterTextChanged(Editable s)
			{
				// get the current length of the pin
				int pinLength = pinEditText.getText().toString().length();
				
				switch (activityType)
				{
					case SELECT_PIN:
						// validate Min length
						if (pinLength < PIN_MIN_LENGTH)
						{
							String headerFormat = String.format(getText(R.string.Pin_Min).toString(), new Integer(PIN_MIN_LENGTH));
							headerText.setText(headerFormat);
							// disable the button until pin length is valid
							okButton.setEnabled(false);
						}
						// validate Max length
						else if (pinLength > PIN_MAX_LENGTH)
						{
							String headerFormat = String.format(getText(R.string.Pin_Max).toString(), new Integer(PIN_MAX_LENGTH));
							headerText.setText(headerFormat);
							// disable the button until pin length is valid
							okButton.setEnabled(false);
						}
						// length is acceptable, so enable the button
						else 
						{
							headerText.setText(getText(R.string.Pin_Continue));
							okButton.setEnabled(true);
						}
						break;
						
					case CONFIRM_PIN:
						headerText.setText(getText(R.string.Confirm_Pin));					
						if (pinLength > 0)
							okButton.setEnabled(true);
						else
							okButton.setEnabled(false);
						
						break;
						
					case VALIDATE_PIN:
						headerText.setText(getText(R.string.Enter_Pin));
						if (pinLength > 0)
							okButton.setEnabled(true);
						else
							okButton.setEnabled(false);
						break;
						
					default:
						logger.error("Unhandled activity : {}", new Integer(activityType));
						break;
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				// not needed
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
				// not needed
			} 
        });
	}
}
