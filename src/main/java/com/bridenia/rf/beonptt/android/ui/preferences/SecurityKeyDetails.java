/*
 * Lists key presences from Core and shows status lines for KMF configured, KMF registered and OTAR
 * readiness, along with an editable RSI field. render() rebuilds the list and the status lines. It
 * runs once in onCreate, and again whenever a local broadcast with action "KeyChangesSuccess" or
 * "KmtRegistrationComplete" arrives; the receiver is registered in onCreate and unregistered in
 * onDestroy. Pressing Enter in the RSI field checks the number against 0..999999999, then stores
 * it in Property.Ui_Rsi and passes it to Core.
 */
package com.bridenia.rf.beonptt.android.ui.preferences;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.lib.settings.Property;
import app.lib.settings.Value;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.core.BeOnKeyPresence;
import com.bridenia.rf.beonptt.android.ui.R;

import java.util.ArrayList;
import java.util.List;

public class SecurityKeyDetails extends ListActivity {
	private SecurityKeyAdapter keyAdapter = null;
	/**
	 * Kept in a field so the same receiver instance can be passed to unregisterReceiver in
	 * onDestroy.
	 */
	private BroadcastReceiver brRerender = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			render();
		}
	};
	/**
	 * This class only ever sets the flag to true, when render sees a loaded key. Once set, the
	 * registered label keeps showing Registered for the life of the activity.
	 */
	boolean KmfRegisteredFlagInUi = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerForEncryptionEvents();

		if (Build.DEVICE.equals("msm8660_cougar")
				|| Build.DEVICE.equals("generic")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// The adapter must exist before render runs, because render fills keyAdapter.
		setContentView(R.layout.securitykeydetails);
		keyAdapter = new SecurityKeyAdapter(this,
				R.layout.securitykeydetailsitem, R.id.slnBindingWithKeyId);
		setListAdapter(keyAdapter);
		// Fills the list and the status views for the first time, now that the layout and adapter
		// are in place.
		render();
	}

	protected void onDestroy() {
		unregisterForEncryptionEvents();
		super.onDestroy();
	}

	private void registerForEncryptionEvents() {
		LocalBroadcastManager mgr = LocalBroadcastManager
				.getInstance(getBaseContext());
		IntentFilter filter = new IntentFilter();
		filter.addAction("KeyChangesSuccess");
		filter.addAction("KmtRegistrationComplete");
		mgr.registerReceiver(brRerender, filter);
	}

	private void unregisterForEncryptionEvents() {
		LocalBroadcastManager mgr = LocalBroadcastManager
				.getInstance(getBaseContext());
		mgr.unregisterReceiver(brRerender);
	}

	private void render() {
		List<BeOnKeyPresence> keyPresences = new ArrayList<BeOnKeyPresence>();
		// Core fills the passed list.
		Core.instance().getKeyPresences(keyPresences);
		// When Core returns no key presences, the adapter is not cleared, so rows from an earlier
		// render stay on screen.
		if (!keyPresences.isEmpty()) {
			keyAdapter.clear();
			for (BeOnKeyPresence keyPresence : keyPresences) {
				keyAdapter.add(keyPresence);
				if (keyPresence.isKeyLoaded()) {
					KmfRegisteredFlagInUi = true;
				}
			}
		}

		
		 TextView otarStatusView = (TextView) findViewById(R.id.otarEnabledStatus);
	
		TextView kmfConfiguredView = (TextView)
		findViewById(R.id.kmfConfiguredTextView);
		TextView kmfRegisteredView = (TextView)
		findViewById(R.id.kmfRegistredTextView);

		EditText uiRsiEditText = (EditText)
		findViewById(R.id.uiRsiEditText);

		boolean kmfReady = Core.instance().isKmfReady();
		kmfConfiguredView.setText(getString(kmfReady ? R.string.Configured :
		R.string.Not_Configured));
		kmfConfiguredView.setVisibility(View.VISIBLE);
		kmfRegisteredView.setText(getString(KmfRegisteredFlagInUi ?
		R.string.Registered : R.string.Unregistred));
		kmfRegisteredView.setVisibility(View.VISIBLE);
		
		otarStatusView.setText(Core.instance().isOtarReady() ?
		R.string.Yes_Label : R.string.No_Label);
		// Each render resets the field to the stored RSI, which discards any unsubmitted typing.
		// It also installs a new key listener, which replaces the previous one.
		uiRsiEditText.setText(Property.Ui_Rsi.value.getInteger().toString());
		uiRsiEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down event of Enter is handled and consumed. Every other key
				// returns false, so normal editing goes on.
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_ENTER) {
					final String input = uiRsiEditText.getText().toString();
					int inputvalue;
					try {
						// Text that does not parse is treated as -1 so it fails the range check.
						// For example, "abc" or "2147483648" both give -1. "1000000000" parses but
						// is above 999999999, so it is rejected as well.
						inputvalue = Integer.parseInt(input);
					} catch (NumberFormatException e) {
						// not a number: handled as an out-of-range entry
						inputvalue = -1;
					}
					if (inputvalue < 0 || inputvalue > 999999999) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								SecurityKeyDetails.this);
						builder.setTitle(R.string.securitykeydetails_rsi_entry_error_title);
						builder.setMessage(R.string.securitykeydetails_rsi_entry_error_message);
						builder.setPositiveButton(
								"OK", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										// Pressing OK on the error dialog clears the rejected
										// entry from the field.
										uiRsiEditText.setText("");
									}
								});
						builder.show();
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								SecurityKeyDetails.this);
						builder.setTitle(R.string.securitykeydetails_rsi_entry_warning_title);
						builder.setMessage(R.string.securitykeydetails_rsi_entry_warning_message);
						builder.setPositiveButton(
								"OK", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										uiRsiEditText.setText(input);
									}
								});
						// The value is saved and sent to Core right away, without waiting for the
						// dialog. The dialog's OK only puts the entered text back in the field.
						builder.show();
						Property.Ui_Rsi.value = Value.valueOf(inputvalue);
						Core.instance().processRsiFromUiLayer(inputvalue);
					}
					return true;
				}
				return false;
			}
		});
	}
}
