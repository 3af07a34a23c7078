/*
 * Shows a screen asking the user to set a device password, with a fixed count formatted into the
 * header string. Tapping the update button opens the system set-new-password screen. Whenever that
 * screen returns, the password policy singleton decides whether this activity finishes or stays
 * open for another try.
 */
package com.bridenia.rf.beonptt.android.ui.deviceadmin;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.deviceadmin.PasswordPolicy;
import com.bridenia.rf.beonptt.android.ui.R;

public class DevicePasswordActivity extends Activity implements View.OnClickListener {
	private static final Logger logger = Logger.getLogger(DevicePasswordActivity.class);	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.devicepassword);
		
		findViewById(R.id.updateButton).setOnClickListener(this);
		String headerText = String.format(
				getText(R.string.Enable_Password).toString(),
				new Object[] { Integer.valueOf(4) });
		((TextView) findViewById(R.id.headerText)).setText(headerText);		
	}

	@Override
	public void onClick(View view) {
		startSetPasswordIntent();		
	}

	private void startSetPasswordIntent() {
		logger.debug("DeviceAdmin: Start Set New Password activity.");
		Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
		startActivityForResult(intent, 19);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code and request code do not decide the outcome; only the policy check does,
		// so a cancelled screen still finishes this activity if the existing password already
		// passes.
		if (PasswordPolicy.getInstance(this).isActivePasswordSufficient()) {
			logger.debug("DeviceAdmin: Password is sufficient. Finish Update Password activity.");
			finish();
		} else {
			String code = (resultCode == RESULT_OK) ? "OK" : "Canceled";
			logger.debug("DeviceAdmin: Password is not sufficient, resultCode {}", code);
		}
	}
}
