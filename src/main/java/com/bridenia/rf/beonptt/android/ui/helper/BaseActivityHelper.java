/*
 * Keeps per-activity UI state for call screens and drives the scan parameter update flow.
 * Next-call views are filled from a contact in the intent or from the group selected in the
 * personality singleton. processSendScanParams sends the scan message, shows a progress dialog and
 * starts a countdown. processScanUpdateSuccess or processScanUpdateFailed then stop the countdown
 * and dismiss the dialog. The constructor's context must be an Activity, since several methods
 * cast it to read strings.
 */
package com.bridenia.rf.beonptt.android.ui.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.BeOnProgressDialog;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.tabs.TabControlCommon;
import com.bridenia.rf.beonptt.core.common.events.BeOnEvent;
import com.bridenia.rf.beonptt.core.common.events.BeOnStatusCodes;
import com.bridenia.rf.beonptt.core.common.types.BeOnContact;
import com.bridenia.rf.beonptt.core.common.types.BeOnGroup;
import com.bridenia.rf.beonptt.core.common.types.BeOnPersonality;
import com.bridenia.rf.beonptt.core.common.userEvents.CallEvent;

public class BaseActivityHelper {
	private static final Logger logger = Logger.getLogger("BaseActivityHelper");
	
    /**
     * Static, so one dialog reference is shared by every helper instance, and any of them can
     * dismiss it.
     */
    private static BeOnProgressDialog progressDialog = null;

    protected AlertDialog popupMenu = null;
    protected String  currentCmdBtnText;
    protected Button cmdBtn = null; 
    
    private Context context;
    
    protected ScanUpdateTimerImpl sTimer = null;

    
    public BaseActivityHelper(Context context)
    {
    	this.context = context;
    }

    public AlertDialog getPopup() {
		return popupMenu;
	}

	public void setPopup(AlertDialog popup) {
		this.popupMenu = popup;
	}

	public String getCurrentCmdBtnText() {
		return currentCmdBtnText;
	}

	public void setCurrentCmdBtnText(String currentCmdBtnText) {
		this.currentCmdBtnText = currentCmdBtnText;
	}

	public Button getCmdBtn() {
		return cmdBtn;
	}

	public void setCmdBtn(Button cmdBtn) {
		this.cmdBtn = cmdBtn;
	}

	/**
	 * Requires setCmdBtn to have been called first, because cmdBtn is used without a null check.
	 */
	public void updateCmdBtn(String btnTxt, int btnVisibility, boolean btnEnabled)
	{
		cmdBtn.setText(btnTxt);
		cmdBtn.setVisibility(btnVisibility);
		cmdBtn.setEnabled(btnEnabled);		
	}
    
    public void processNextCallContactSelected(Intent data, TextView nextCallTxt, ImageView nextCallIcon)
    {
    	// The contact comes from the nextCallContact extra. Either view may be null and is then
    	// skipped, and the icon is chosen from the contact's presence and UE type.
    	BeOnContact contact = (BeOnContact)data.getSerializableExtra("nextCallContact");
		if(nextCallTxt != null)
		{
			nextCallTxt.setText(contact.getNickName());			
		}
		if(nextCallIcon != null)
		{
			nextCallIcon.setVisibility(ImageView.VISIBLE);
			int resourceID = PresenceDisplayHelper.getInstance().getDisplayIconResourceId(contact.getPresence(), contact.getUeType());
			nextCallIcon.setImageResource(resourceID);
		}    	
    }
    
    public void processNextCallGroupSelected(Intent data, TextView nextCallTxt, ImageView nextCallIcon)
    {
    	// The intent is not read; the group comes from the personality singleton. With no group
    	// selected, the text falls back to No_Next_Call and the icon is hidden.
    	BeOnGroup group = BeOnPersonality.getInstance().getSelectedGroup();
		if(nextCallTxt != null)
		{
			if(group != null)
				nextCallTxt.setText(group.getName());
			else
				nextCallTxt.setText(((Activity)context).getText(R.string.No_Next_Call));
		}
		if(nextCallIcon != null)
		{
			if(group != null)
			{
				nextCallIcon.setVisibility(ImageView.VISIBLE);
				if(group.getPatchSSType() == BeOnGroup.GroupPatchSSType.PATCHSS_PATCH)
				{
					nextCallIcon.setImageResource(R.drawable.patch_call);
				}
				else
				{
					nextCallIcon.setImageResource(R.drawable.groups);
				}
			}
			else
				nextCallIcon.setVisibility(ImageView.INVISIBLE);
		}    	
    }
    
    public void processCall(CallEvent ce, Button b) {

    }
    
    public boolean processOngoingCall() {
        boolean cs = true;
        return cs;
        
    }

    /**
     * @return whether a call is ongoing
     */
	public boolean processCallStarted(Intent data) {
		// Returns true only if inCallSetup does, which here always yields false. A missing bundle
		// gives false, and so does any exception, such as a failed cast, after its message is
		// logged.
		boolean onGoingCall = false;
		try {
			Bundle b = data.getBundleExtra("EventBundle");
			if (b != null) {
				CallEvent e = (CallEvent) b.getSerializable("EventObject");
				onGoingCall = inCallSetup(e);
			}
		} catch (Exception ex) {
			logger.debug(ex.getMessage());
		}
        
        return onGoingCall;
	}

	public boolean processCallEnded(boolean state) {
		// Only when state is true and a command button is set are the popup dismissed and the
		// saved button text restored. The method returns false in every case.
		if (state) {
			if (cmdBtn != null) {
				if (popupMenu != null) {
					popupMenu.dismiss();
					popupMenu = null;
				}
				cmdBtn.setText(currentCmdBtnText);
			}
		}
		return false;
	}
	
	public void ignoreCall()
	{
		if(cmdBtn != null)
			cmdBtn.setText(currentCmdBtnText);		
	}    
    
    private boolean inCallSetup(CallEvent e)
    {
        boolean onGoingCall = false;

        return onGoingCall;
    }

    public void processScanUpdateSuccess(Intent data, Context context)
    {
    	// The countdown is stopped first so its timeout cannot fire after success. The saved next
    	// call is recovered and ScanUpdateGroupSelected is broadcast locally only when a group is
    	// selected.
    	stopTimer();
        dismissProgressDialog();
		if(BeOnPersonality.getInstance().getSelectedGroup() != null)
		{
        	logger.debug("processNextCallGroupSelected: calling sendNextCallSelGroup");
    		TabControlCommon.recoverSavedNextCall(context);
			Intent intent = new Intent("ScanUpdateGroupSelected");
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		}
    }
    
    public void processScanUpdateFailed(Intent data)
    {
    	stopTimer();
        boolean success = dismissProgressDialog();
        // The failure message appears only if a showing dialog was actually dismissed. A failure
        // that arrives after the dialog is gone, such as a second report, adds no message.
        if(success)
        {
            String failedMsg = ((Activity)context).getText(R.string.Scan_Update_Failed_Msg).toString();
            StringBuilder sb = new StringBuilder();
            sb.append(failedMsg);
            sb.append( ": ");
            sb.append(((Activity)context).getText(R.string.Unstable_Network).toString());
            TabControlCommon.showMessage(sb.toString(),context);
        }    	
    }
    
    protected boolean dismissProgressDialog()
    {
    	boolean dismissed = false;
        if (progressDialog != null && progressDialog.isShowing()) 
        {
        	progressDialog.dismiss();
        	// Clearing the reference makes later calls return false, which keeps
        	// processScanUpdateFailed from showing its message twice.
        	progressDialog = null;
        	dismissed = true;
        }
        return dismissed;
    }

    
    public Dialog processSendScanParams()
    {
    	// Reset first, so the method returns null and starts no timer when sendScanParamsMsg
    	// fails.
    	progressDialog = null;
        if (TabControlCommon.sendScanParamsMsg()) 
        {
    		progressDialog = new BeOnProgressDialog(context,((Activity)context).getText(R.string.Updating_Scan_Parameters).toString());
    		progressDialog.show();
    		// Start 9 second timeout
			startTimer(9000, 1000);
        }
    	
    	return progressDialog;
    }
    
	public void startTimer(int timeout, int interval) {
		// Any running countdown is cancelled before the new one starts, so at most one timer is
		// tracked.
		if (sTimer != null) {
			stopTimer();
		}
		sTimer = new ScanUpdateTimerImpl(timeout, interval);
		sTimer.start();
	}

	public void stopTimer() {
		if (sTimer != null) {
			sTimer.cancel();
			sTimer = null;
		}
	}
    
	public class ScanUpdateTimerImpl extends CountDownTimer {

		public ScanUpdateTimerImpl(long millisInFuture, long interval) {
			super(millisInFuture, interval);
		}

		@Override
		public void onFinish() {
			// Clearing the reference means a later stopTimer call does not cancel a timer that has
			// already finished.
			sTimer = null;
			BeOnEvent event = new BeOnEvent(BeOnStatusCodes.FAILURE,
					BeOnStatusCodes.TIMED_OUT, ((Activity) context).getText(R.string.Scan_Update_Failed_Msg).toString()
							+ ": " + ((Activity) context).getText(R.string.Request_TimedOut));

		}

		@Override
		public void onTick(long millisUntilFinished) {
		}		
	}

}
