/*
 * Backs a notification list screen. It fills a NotificationListAdapter from the events stored in
 * NotificationDisplayHelper, newest first, and keeps the list current through local broadcasts.
 * The host calls initializeView to load the list, and calls registerBrReceivers and
 * unregisterBrReceivers to attach and detach the receivers. Incoming text-message broadcasts are
 * inserted at the top of the same adapter. A tapped item opens a viewer chosen by its notification
 * type and is then removed from both the helper and the adapter; the host Activity is finished
 * once the helper counts no notifications left.
 */
package com.bridenia.rf.beonptt.android.ui.subforms.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.helper.NotificationDisplayHelper;
import com.bridenia.rf.beonptt.android.ui.subforms.LocationDetails;
import com.bridenia.rf.beonptt.android.ui.subforms.NotificationListAdapter;
import com.bridenia.rf.beonptt.android.ui.subforms.VideoShareActivity;
import com.bridenia.rf.beonptt.android.ui.subforms.VideoStreamActivity;
import com.bridenia.rf.beonptt.android.ui.subforms.ViewTextMsg;
import com.bridenia.rf.beonptt.core.common.types.BeOnContact;
import com.bridenia.rf.beonptt.core.common.types.BeOnNextCall;
import com.bridenia.rf.beonptt.core.common.userEvents.EmergencyEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.UserEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.VideoEvent;
import com.bridenia.rf.beonptt.core.common.util.BeOnUtilities;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public class NotificationListCommon  {
	/**
	 * This must be the host Activity, because onListItemClick casts it to Activity to read string
	 * resources and to finish the screen.
	 */
	private Context					context = null;

	private static final Logger	logger	= Logger.getLogger("NotificationListCommon");

	/**
	 * Each local broadcast with action TextMsgReceivedEvent is passed to insertTextMsgEvent; the
	 * receiver is registered in registerBrReceivers.
	 */
	private BroadcastReceiver		brTextMsgReceived	= new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			insertTextMsgEvent(intent);
		}
	};
	
	/**
	 * Registered by registerBrReceivers for both the EmergencyStarted and EmergencyCanceled
	 * actions.
	 */
	private BroadcastReceiver		brEmergencyEventReceived	= new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			insertEmergencyEventMsgEvent(intent);
		}
	};
	
	private NotificationListAdapter nAdapter = null;
	/**
	 * Guards registerBrReceivers and unregisterBrReceivers, so each receiver is registered at most
	 * once and is only unregistered while marked as registered.
	 */
	private boolean receiversRegistered = false;


	public NotificationListCommon(Context context){
		this.context = context;
	}

	
	/**
	 * Creates the adapter on first use and returns the same instance afterwards, so loadNtList,
	 * initSubData and the click handling all work on one list.
	 */
	public NotificationListAdapter getNAdapter(){
		if (nAdapter == null){
			nAdapter = new NotificationListAdapter(context, R.layout.notificationitem, R.id.notificationText);	
			nAdapter.setBaseContext(context);
		}
		return nAdapter;
	}
	
	public boolean isReceiversRegistered() {
		return receiversRegistered;
	}

	/**
	 * Only changes the flag, without touching the broadcast manager; registerBrReceivers and
	 * unregisterBrReceivers act on whatever value it holds.
	 */
	public void setReceiversRegistered(boolean receiversRegistered) {
		this.receiversRegistered = receiversRegistered;
	}
	
	public ListAdapter initSubData(){
		return getNAdapter(); 
	}


	public void initializeView(View rootView) {
		TextView	title = (TextView) rootView.findViewById(R.id.Title);
		title.setText(R.string.Notifications_Title);
		loadNtList();
	}
	

	/**
	 * Flattens the helper's lists into the adapter, appending to whatever the adapter already
	 * holds, then sorts by start time. A null collection leaves the adapter untouched.
	 */
	private void loadNtList() {
		Collection<List<UserEvent>> mlist = NotificationDisplayHelper.getInstance().getAllNotifications();
		if (mlist != null){
			for (List<UserEvent> list : mlist) {
				for (UserEvent ue : list) {
					getNAdapter().add(ue);
				}
			}
			// Sorts in descending order: compare(event at 100 ms, event at 200 ms) returns 1, so
			// the 200 ms event is placed first.
			getNAdapter().sort(new Comparator<UserEvent>() {

				@Override
				public int compare(UserEvent arg0, UserEvent arg1) {
					if (arg1.getStartTimeMsec() > arg0.getStartTimeMsec())
						return 1;
					if (arg1.getStartTimeMsec() < arg0.getStartTimeMsec())
						return -1;
					return 0;
				}
			});

			getNAdapter().notifyDataSetChanged();
		}
	}



	/**
	 * Reads the adapter field directly, without calling getNAdapter. After the switch, the event
	 * is removed from the helper and from the adapter whatever its type, including types that open
	 * no viewer.
	 */
	public void onListItemClick(int position){
		UserEvent u = (UserEvent) nAdapter.getItem(position);
		if (u != null){
			switch (u.getNtType()) {
			case NT_TEXT_MSG: {
				Intent intent = new Intent(context, ViewTextMsg.class);
				intent.putExtra("eventId", u.getDbId());

				context.startActivity(intent);
				break;
			}
			case NT_LOCATION_SUCCESS:
			case NT_LOCATION_FAILED: {
				Intent intent = new Intent(context, LocationDetails.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("EventObject", (UserEvent) u);
				intent.putExtra("EventBundle", bundle);
				context.startActivity(intent);
				break;
			}
			case NT_VIDEO_STREAM:{
				Intent intent = new Intent(context, VideoStreamActivity.class);	
				// The extra's key is the text of the video_handle string resource, not a literal.
				intent.putExtra(((Activity)context).getText(R.string.video_handle).toString(), ((VideoEvent)u).getVideoHandle());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
			}
			case NT_VIDEO_SHARE:{
				BeOnContact contact = BeOnUtilities.makeContactFromUid(((VideoEvent)u).getSourceUserId());
				Intent intent = new Intent(context, VideoShareActivity.class);	
				intent.putExtra(((Activity)context).getText(R.string.selected).toString(), new BeOnNextCall(contact));
				context.startActivity(intent);
				break;
			}
			default:
				//not a event that we have to display ourselves
				break;
			}
			NotificationDisplayHelper.getInstance().removeNotification(u.getNtType(), u);		
			nAdapter.remove(u);
			nAdapter.notifyDataSetChanged();
		}
		// This check also runs when the position held no event. Once the helper counts zero
		// notifications, the host Activity is closed.
		if(NotificationDisplayHelper.getInstance().getNtCount() == 0)
			((Activity)context).finish();

	}


	
	private void insertTextMsgEvent(Intent intent) {
		// Expects the event serialized under EventObject inside the EventBundle extra; if the
		// bundle or the event is missing, the broadcast is ignored.
		Bundle extra = intent.getBundleExtra("EventBundle");
		if (extra != null) {
			UserEvent ev = (UserEvent) extra.getSerializable("EventObject");
			if (ev != null) {
				// Inserting at index 0 puts a new message at the top, matching the newest-first
				// order that loadNtList produces.
				nAdapter.insert(ev, 0);
				nAdapter.notifyDataSetChanged();
			}
		}
	}
	
	private void insertEmergencyEventMsgEvent(Intent intent) {
		Bundle extra = intent.getBundleExtra("EventBundle");
		if (extra != null) {
			EmergencyEvent ev = (EmergencyEvent) extra.getSerializable("EventObject");
		}
	}
	
	public void registerBrReceivers() {
		if (!receiversRegistered){
			LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
			// One receiver handles both emergency actions, while the text receiver gets its own
			// single-action filter.
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("EmergencyStarted");
			intentFilter.addAction("EmergencyCanceled");
			localBroadcastManager.registerReceiver(brEmergencyEventReceived, intentFilter);
			localBroadcastManager.registerReceiver(brTextMsgReceived, new IntentFilter("TextMsgReceivedEvent"));
			receiversRegistered = true;
		}
	}

	public void unregisterBrReceivers(){
		if (receiversRegistered){
			try{
			LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
			localBroadcastManager.unregisterReceiver(brTextMsgReceived);
			localBroadcastManager.unregisterReceiver(brEmergencyEventReceived);
			} catch (Exception e){
				logger.error(e.toString());
			}
			// The flag is cleared even when unregistering threw (the exception is logged), so a
			// later registerBrReceivers call registers again.
			receiversRegistered = false;
		}
	}

}
