/*
 * Shows a text message editor whose layout and sending logic are handled by a lazily created
 * SendTextMessageCommon, with one command button that sends the text. A successful send closes the
 * screen. A failed send shows an error dialog and leaves the screen open so the user can try
 * again. From onResume onward the screen listens on the local broadcast manager for contact,
 * group, call and feature mask events, and a flag stops registration and unregistration from
 * repeating.
 */
package com.bridenia.rf.beonptt.android.ui.subforms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.subforms.common.SendTextMessageCommon;

// (1) initiates a text message editor
// (2) Offers a Send content button

public class SendTextMessage extends BaseSubformActivity {

	private static final Logger logger = Logger
			.getLogger("SendTextMessage");

    /**
     * True between registerForEvents and unregisterBrReceivers. onResume and onStop check it so
     * receivers are not registered twice or unregistered when absent.
     */
    private boolean brReceiversRegistered = false;
	private SendTextMessageCommon subCommon = null;
	
	/**
	 * Creates the helper on first use, bound to this activity, and returns that same instance on
	 * every later call.
	 */
	private SendTextMessageCommon getSubCommon() {
		if (subCommon == null){
			subCommon = new SendTextMessageCommon(this);
		}
		return subCommon;
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendtextmessage);
        // The button must be handed to the helper first, because updateCmdBtn and getCmdBtn work
        // on the button it stores.
        this.getBaseActivityHelper().setCmdBtn((Button) findViewById(R.id.SendTextBtn));
		this.getBaseActivityHelper().updateCmdBtn(getString(R.string.TextMsg_SendText) ,0 , true);
        getSubCommon().initializeView();
        getBaseActivityHelper().getCmdBtn().setOnClickListener(new View.OnClickListener() {
            // Guards against sending the same text twice
            boolean wasTextSent = false;
            @Override
            public void onClick(View v) {
                if (wasTextSent) return;
                wasTextSent = true;
                // On success the screen closes, so the flag stays set. On failure the flag is
                // reset after the dialog is shown, so a second tap can retry.
                if (getSubCommon().sendText()) {
                    finish();
                } else {
                    getSubCommon().createErrorDialog(v.getContext());
                    wasTextSent = false;
                }
            }
        });
	}

    @Override
    public void onStop() {
        super.onStop();

        if (brReceiversRegistered){
            unregisterBrReceivers();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!brReceiversRegistered){
            registerForEvents();
        }
    }

    private void registerForEvents() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getBaseContext());
        lbm.registerReceiver(this.brNextCallContactSelected, new IntentFilter("ContactSelectedSelected"));
        lbm.registerReceiver(this.brNextCallGroupSelected, new IntentFilter("ScanUpdateGroupSelected"));
        lbm.registerReceiver(this.brCallStarted, new IntentFilter("CallStartEvent"));
        lbm.registerReceiver(this.brCallEnded, new IntentFilter("CallEndEvent"));
        lbm.registerReceiver(this.brFeatureMaskChanged, new IntentFilter("FeatureMaskChanged"));
        brReceiversRegistered = true;
    }

    /**
     * The flag is cleared even when an IllegalArgumentException is caught and logged, so the next
     * onResume registers again.
     */
    private void unregisterBrReceivers(){
        try {
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getBaseContext());
            lbm.unregisterReceiver(brNextCallContactSelected);
            lbm.unregisterReceiver(brNextCallGroupSelected);
            lbm.unregisterReceiver(brCallStarted);
            lbm.unregisterReceiver(brCallEnded);
            lbm.unregisterReceiver(brFeatureMaskChanged);
        } catch (IllegalArgumentException e){
            logger.debug(e.toString());
        }
        brReceiversRegistered = false;
    }

	private BroadcastReceiver brFeatureMaskChanged = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			processFeatureMaskChanged(intent);
		}		
	};
	
	public void processFeatureMaskChanged(Intent intent){
	}
}
