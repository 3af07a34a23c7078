package com.bridenia.rf.beonptt.android.ui.subforms.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.events.EventStore;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.helper.EventContextHelper;
import com.bridenia.rf.beonptt.android.ui.tabs.EventAdapter;
import com.bridenia.rf.beonptt.core.common.userEvents.CallEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.ConversationEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.UserEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared logic for the conversation details screen, which lists the calls of one conversation and
 * closes itself when fewer than two calls remain.
 */
public class ConversationDetailsCommon {
	private static final Logger logger = Logger.getLogger("ConversationDetailsCommon");
	/**
	 * Per instance, so the adapter and the finish calls use this instance's own activity.
	 */
	private Context context = null; // the list activity
	private ArrayList<Long> deletedEventArrayList = new ArrayList<Long>();
	private BroadcastReceiver brConversationUpdated = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra yields 0, which reloads only if the shown conversation id is 0.
			long evtId = intent.getLongExtra("eventId", 0);
			if(evtId == convId) loadCalls();
        }
	};
	
	protected BroadcastReceiver brReloadEvent = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent){
			loadCalls();   
        }
		};
	/**
	 * Deletions only grow this list; ids are never removed, so a deleted call stays hidden for the
	 * life of this object.
	 */
	private BroadcastReceiver updateConversation = new BroadcastReceiver()  {
		@Override
		public void onReceive(Context context, Intent intent) {
			long evtId = intent.getLongExtra("eventId", 0);
			deletedEventArrayList.add(evtId); // remembered so the call is skipped when reloading
			loadCalls();
		}
	};
	
	EventAdapter eAdapter = null;
	protected EventContextHelper evtContextMenuHelper = null;
	View contentView = null;
	private boolean receiversRegistered = false;
	
	// conversation id of the event the user wants to see
	private long convId = -1;
	
	public ConversationDetailsCommon(Context context){
		this.context = context;
		// getEAdapter runs here, so the adapter exists before any view is bound.
		evtContextMenuHelper = new EventContextHelper(this.context, this.getEAdapter());
		evtContextMenuHelper.enableSelfRegisterForPresence(); // we want presence updates for our own events
		}
	
	public EventAdapter getEAdapter(){
		if(eAdapter == null) {
			ArrayList<UserEvent> emptyList = new ArrayList<UserEvent>(); 
			eAdapter = new EventAdapter(this.context,
			R.layout.eventitem, R.id.eventTimeStamp , emptyList);	 
			// The context must be an Activity, or this cast throws.
			eAdapter.setCallsLabel(((Activity)this.context).getText(R.string.Calls).toString());
		}
		return eAdapter;	
		}
	
	public long getConvId() {
		return convId;
	}

	public void setConvId(long convId) {
		this.convId = convId;
	}	
	public void showEventMenuDialogBasic(int which_child, Context context ){
		//show the pop up dialog for the selected event
		this.evtContextMenuHelper.showEventMenuDialog(which_child,context, EventContextHelper.EventContextLevel.BASIC);
	}

	public void onListItemClick(int which_child) {
		 evtContextMenuHelper.onListItemClick( which_child);
		}
	
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		 evtContextMenuHelper.onActivityResult( requestCode,  resultCode, intent);
	}
	
	/**
	 * Returns the same adapter instance on every call; callers may bind it once and rely on
	 * loadCalls refreshing it.
	 */
	public ListAdapter initSubData(){
		getEAdapter();
		return eAdapter;
		}
	
	public void pause() {
		// nothing to do
	}
	
	/**
	 * Sets the view and id before loading, because loadCalls returns early while either is unset.
	 */
	public void initializeView( long convId, View contentView) {
		this.contentView = contentView;
		this.convId = convId;
		loadCalls();
		}
//------------------------------------------
	public void registerBrReceivers(){
		// The flag keeps a second call from registering the same receivers twice.
		if (!receiversRegistered) {
			//register BroadcastReceiver
			LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
			lbm.registerReceiver(brConversationUpdated, new IntentFilter("ConversationUpdateEvent"));
			lbm.registerReceiver(updateConversation, new IntentFilter("ConversationUpdate"));
			this.receiversRegistered = true;
			}
		}
	//-----------------
	public void unregisterBrReceivers(){
		if(this.receiversRegistered == true){
			try {
				LocalBroadcastManager.getInstance(context).unregisterReceiver(brConversationUpdated);
				LocalBroadcastManager.getInstance(context).unregisterReceiver(updateConversation);
			} catch (IllegalArgumentException e) {
				logger.debug(e.toString());
			}
			this.receiversRegistered = false;
		}
		// Runs even when the receivers were never registered.
		if (evtContextMenuHelper!=null) evtContextMenuHelper.unregisterAndCancelPendingPresenceRequests(); // stop pending presence requests
	}
	//include call history
	public void loadCalls()  {
		EventAdapter eAdp = getEAdapter();
		eAdp.clear();	
		if (convId < 0 ) return;
		if (contentView == null) return;
		ConversationEvent event = EventStore.getInstance().getConversationEventById(convId);
		if(event == null){
			closeConversationDetails(); //finish and close activity if conversation is null 
			return;
		}
		List<CallEvent> calls = event.getCallsList();
		if (calls == null || calls.isEmpty()){
			closeConversationDetails();//if there are no calls, close conversation details.
			return;
			}
		//if only one call, close conversation details
		int noCalls = event.getCallCount();
		if(noCalls == 1){
			closeConversationDetails(); //finish and close activity have only one call
			return;
		}
		
		// loop through call history
		Activity activity = (Activity)context;
		TextView title = (TextView) contentView.findViewById(R.id.Title);
		// update the title with call History count
		String strTitle = activity.getText(R.string.Conversation_Details_Title).toString();
		strTitle = strTitle + " ("+noCalls+")";
		title.setText(strTitle);
		//clear list for updating and use EventStore for calls
		eAdapter.clear();
		
		//add calls from event to the list
		//skip CallEvents that were deleted locally
		for (CallEvent call : calls) {
			// A deleted id matches a call only through its database id.
			if((deletedEventArrayList.contains(call.getDbId()))){
				continue;
			}
        	 eAdapter.add(call);
		}
		eAdapter.notifyDataSetChanged(); //update UI
	}	
	

//----------------------------------	
	private void closeConversationDetails(){
		//set result and finish activity
	    ((Activity)context).setResult(1);
		((Activity)context).finish();
	}
}
