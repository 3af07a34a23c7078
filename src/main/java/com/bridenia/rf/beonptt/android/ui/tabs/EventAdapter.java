/*
 * Shows user events (calls, call conversations, emergencies, locations, text messages) as list
 * rows, forwards row clicks and long clicks to a ListClickListener, updates rows in place when
 * events change, and plays recorded call audio. Playback state lives in static fields, so every
 * instance of the adapter sees the same playing row, conversation flag and call counter. A play
 * button registers this adapter with AudioProvider and calls handlePlaybackClick, which starts or
 * cancels playback through Core.eventManager(). onAudioStart and onAudioStop keep
 * isCurrentlyPlaying current. onAudioStop then posts work to mHandler that either plays the next
 * call of a conversation or puts the play icon back.
 */
package com.bridenia.rf.beonptt.android.ui.tabs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.events.EventStore;
import app.lib.audio.AudioProvider;
import app.lib.settings.Property;
import app.lib.user.CurrentUserId;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.rf.bbptt.common.event.BeOnCallEvent;
import com.bridenia.rf.bbptt.common.event.IBeOnAudioPlaybackProvider;
import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.helper.EventIconDisplayHelper;
import com.bridenia.rf.beonptt.android.utils.LocationHelpers;
import com.bridenia.rf.beonptt.core.common.types.BeOnLocation;
import com.bridenia.rf.beonptt.core.common.userEvents.CallEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.ConversationEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.GCallConversationEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.GroupCallEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.ICallConversationEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.ICallEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.LocationEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.UserEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.UserEventTypes;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EventAdapter extends ArrayAdapter<UserEvent> implements IBeOnAudioPlaybackProvider.IAudioPlayerListener{

	private static final Logger logger = Logger.getLogger("EventAdapter");
	
	/**
	 * Row whose play icon shows stop; static, so it is shared by all adapters. It is cleared when
	 * a second click stops playback, and when playback ends in onAudioStop's posted runnable.
	 */
	private static View currentAudioListItem = null;
	/**
	 * When non-null, onAudioStop resets this row's play icon in preference to currentAudioListItem
	 * and then clears it.
	 */
	private static View stoppedAudioListItem = null;
	/**
	 * True while the calls of a conversation are being played one after another;
	 * handlePlaybackClick sets it, and a stop click or running past the last call clears it.
	 */
	private static boolean isCurrentlyPlayingConversation = false;
	/**
	 * Index into calls of the call now playing. Zero-based; reset to 0 whenever conversation
	 * playback ends or is stopped.
	 */
	private static int currentPlayCounter = 0;
	/**
	 * Conversation handed back to handlePlaybackClick when the next call of a multi-call playback
	 * starts.
	 */
	private static ConversationEvent currentConversationPlaying = null;
	/**
	 * Handed to AudioProvider from the anonymous click handlers so that audio start and stop
	 * callbacks reach this adapter.
	 */
	private final EventAdapter listener = this;
	/**
	 * Set by onAudioStart and cleared by onAudioStop or a stop click. While it is true, clicks on
	 * any row other than currentAudioListItem are refused with a message.
	 */
	private static boolean isCurrentlyPlaying = false;
	
	private ListClickListener onClickListener;
	/**
	 * -1 means no row is selected.
	 */
	private int selectedPos = -1;
	/**
	 * Text appended after the call count in conversation rows, e.g. "3 calls" for a label of
	 * "calls".
	 */
	private String callsLabel = "";
	/**
	 * With the four-argument constructor this is the same list ArrayAdapter keeps as its backing
	 * list, so data.set and data.add change the rows the adapter shows.
	 */
	private List<UserEvent> data = new ArrayList<UserEvent>();
	
	/**
	 * Created with the no-argument constructor, so it posts to the Looper of the thread that built
	 * the adapter; onAudioStop uses it to run view updates there.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Calls of the conversation being played, filled from ConversationEvent.getCallsList(true)
	 * when a conversation's play button is clicked.
	 */
	private List<CallEvent> calls = new ArrayList<CallEvent>();
	
	public EventAdapter(Context context, int resource, int textViewResourceId) {
		super(context, resource, textViewResourceId);
		initAdapter(context);
	}


	public EventAdapter(Context context, int resource, int textViewResourceId, List<UserEvent> objects) {
		super(context, resource, textViewResourceId, objects);
		data  = objects;
		initAdapter(context);
	}

	private void initAdapter(Context context) {
	}
	
	public void setClickListener(ListClickListener listener) {
		this.onClickListener=listener;
	}

	/**
	 * Redraws the list so rows can reflect the new selection.
	 */
	public void setSelectedPosition(int pos) {
		selectedPos = pos;
		notifyDataSetChanged();
	}

	public void deleteICallEvent(ICallConversationEvent deletedEvent) {
		if (logger.isDebugEnabled()) {
			logger.debug("deleteICallEvent for START_CONVERSATION_EVENT {}", deletedEvent);
		}
		for (int i=0;i<this.getCount();i++) {
			UserEvent temp = getItem(i);
		}
		
		
		
	}
	
	public void replaceICallConversation(ICallConversationEvent event) {
		if (logger.isDebugEnabled()) {
			logger.debug("replaceICallConversation for UPDATE_CONVERSATION_UPDATE with {}", event);
		}
		for (UserEvent temp: data)
		{	
		}
	}

	/**
	 * Removes the first group call row (normal or emergency) whose destination id and start time
	 * match the deleted conversation. Rows with a null destination are skipped. remove notifies
	 * the list, and the early return stops the scan after one removal.
	 */
	public void deleteGCallEvent(GCallConversationEvent deletedEvent) {
		if (logger.isDebugEnabled()) {
			logger.debug("deleteGCallEvent for START_CONVERSATION_EVENT {}", deletedEvent);
		}
		for (int i=0;i<this.getCount();i++) {
			UserEvent temp = getItem(i);
			
			if ((temp.getEventType() != UserEventTypes.UEVT_GCALL) &&
					(temp.getEventType() != UserEventTypes.UEVT_EM_GCALL)) {
				continue;
			}
			
			GroupCallEvent tCall = (GroupCallEvent)temp;
			
			if (tCall.getDestinationId() == null) {
				continue;
			}
			
			if (!tCall.getDestinationId().equals(deletedEvent.getDestinationId())) {
				continue;
			}
			
			if (temp.getStartTimeMsec() != deletedEvent.getStartTimeMsec()) {
				continue;
			}
			
			this.remove(temp);
			
			return;
		}		
	}

	/**
	 * Replaces the first group conversation row (normal or emergency) whose destination id and
	 * start time match the update. position is advanced on both the skip path and the no-match
	 * path, so it stays equal to the row's index in data.
	 */
	public void replaceGCallConversation(GCallConversationEvent event) {
		int position = 0;
		for (UserEvent temp: data)
		{	
			if ((temp.getEventType() != UserEventTypes.UEVT_GROUP_CONVERSATION 
					&& temp.getEventType() != UserEventTypes.UEVT_GROUP_EM_CONVERSATION)) {
				position++;
				continue;
			}
			
			GCallConversationEvent gConv = (GCallConversationEvent)temp;
			GCallConversationEvent bgConv = (GCallConversationEvent)event;
			
			if (gConv.getDestinationId().equals(bgConv.getDestinationId())) {	
				if (gConv.getStartTimeMsec() == bgConv.getStartTimeMsec()) {
					// A conversation with exactly one call is stored as that call, so it is drawn
					// as a plain call row instead of a conversation row.
					if (event.getCallsList().size()==1) {
						if (logger.isDebugEnabled()) {
							logger.debug("replaceGCallConversation for UPDATE_CONVERSATION_EVENT with " + event.getCallsList().get(0));
						}
						data.set(position, (UserEvent) event.getCallsList().get(0));
					} else {
						if (logger.isDebugEnabled()) {
							logger.debug("replaceGCallConversation for UPDATE_CONVERSATION_EVENT with {}", event);
						}
						data.set(position, event);
					}
					notifyDataSetChanged();
					break;
				}
			}
			position++;
		}
	}

	/**
	 * Replaces the text message row (any of the five text event types) that has the same database
	 * id. When no row matches, the event is inserted at index 0, so it appears at the top of the
	 * list. A null event is ignored.
	 */
	public void replaceTextMessage(UserEvent event) {
		if (logger.isDebugEnabled()) {
			logger.debug("replaceTextMessage for TEXT_MSG_SEND_FAILED_EVENT {}", event);
		}
		if (event == null)
			return;
		
		for (UserEvent temp: data) {
			if ((temp.getEventType() != UserEventTypes.UEVT_TEXT_MESSAGE) &&
					(temp.getEventType() != UserEventTypes.UEVT_TEXT_MESSAGE_FAILED) &&
					(temp.getEventType() != UserEventTypes.UEVT_TEXT_RECEIVED) &&
					(temp.getEventType() != UserEventTypes.UEVT_TEXT_RECV_UNOPENED) &&
					(temp.getEventType() != UserEventTypes.UEVT_TEXT_RECV_OPENED))
					continue;
				if (temp.getDbId() != event.getDbId())
					continue;
				int position = this.data.indexOf(temp);
				data.set(position, event);
				// Returning right after the replacement keeps the fallback insert at the end of
				// the method from also running.
				return;
		}		
		data.add(0, event);
			
	}
	
	public int getSelectedPosition() {
		return selectedPos;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        View currentItem = super.getView(position, convertView, parent);
        
        if (currentItem != null)
        {
        	currentItem.setOnLongClickListener(new View.OnLongClickListener() {
        		@Override
				public boolean onLongClick(View v) {
					if (onClickListener!=null){
						onClickListener.onLongClick(position);
					}
					return false;
				}
        	});
        	currentItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onClickListener!=null){
						onClickListener.onClick(position);
					}
				}
        		
        	});

        final UserEvent event = getItem(position);
        

        currentItem.setBackgroundResource(R.color.black);

        ImageView eventImage = (ImageView) currentItem.findViewById(R.id.eventImageID);
        TextView destName = (TextView) currentItem.findViewById(R.id.eventDestName);
        destName.setSelected(true);
        TextView srcName = (TextView) currentItem.findViewById(R.id.eventSrcName);
        srcName.setSelected(true);
        ImageView instantRecallImage = (ImageView) currentItem.findViewById(R.id.instantRecallImage);
        
        TextView timeStamp = (TextView) currentItem.findViewById(R.id.eventTimeStamp);
        TextView duration = (TextView) currentItem.findViewById(R.id.eventDuration);
        ImageView eventEncryptionStatusIcon = (ImageView) currentItem.findViewById(R.id.eventEncryptionStatusIcon);

        timeStamp.setText(event.getFormattedStartTime());
 
        CurrentUserId.create().equals(event.getSourceUserId());
        
        // Duration is shown only when both timestamps are positive, e.g. start 1000 and end 66000
        // give 65000 ms, which becomes 1 minute and 5 seconds.
        if ((event.getStartTimeMsec()>0)
        		&&(event.getEndTimeMSec()>0))	{
        	duration.setText(getDurationStr(duration, event.getEndTimeMSec()-event.getStartTimeMsec()));
        } else {
        	duration.setText("");
        }
        
        // The recall image is cleared on every bind, so a recycled row for an event without audio
        // does not keep an earlier row's play icon.
        instantRecallImage.setImageDrawable(null);
        
        // A single call gets a play button only when it has a non-empty audio file name.
        if (event instanceof CallEvent) {
        	CallEvent se = (CallEvent)event;
	        if ((se.getAudioFileName() != null) && (!se.getAudioFileName().isEmpty()))
	        {
	        	instantRecallImage.setImageResource(R.drawable.play_ptt);
	            instantRecallImage.setOnClickListener(new View.OnClickListener() {
	            	
	                public void onClick(View v) {
	                	AudioProvider.getInstance().setAudioPlayerListener(listener);
	                	handlePlaybackClick((CallEvent) event, currentItem);
	                	
	                }
	                
	            });
	        }        	
        }
        else if ((event instanceof ConversationEvent))
        {
        	// A conversation gets a play button only when it has audio and the
        	// DisableCallRecording setting is off.
        	if (((ConversationEvent)event).hasAudio()) {
        		if (!Property.DisableCallRecording.value.getBoolean()) {
	            	instantRecallImage.setImageResource(R.drawable.play_ptt);
	                instantRecallImage.setOnClickListener(new View.OnClickListener() {
	                	
	                    public void onClick(View v) {
	                    	logger.error(">>>>>>>>>>>>> Playing conversation event >>>>>>>>>>>>>>>>>>>>");
	                    	if (listener != null) {
	                    		AudioProvider.getInstance().setAudioPlayerListener(listener);
	                    		// The call list is reloaded only for the row already playing or
	                    		// when nothing is playing. Otherwise the list of the conversation
	                    		// in progress is kept, and handlePlaybackClick refuses the click.
	                    		if ((currentItem == currentAudioListItem) || !isCurrentlyPlaying) {
	                    		calls = ((ConversationEvent)event).getCallsList(true); 	
	                    		}
	                        	for (CallEvent call: calls) {
	                        		logger.error("Call ID: {}, call time: {}", call.getDbId(), call.getEndTimeMsec());
	                        	}
	                        	handlePlaybackClick((ConversationEvent) event, currentItem);
	                    	}
	                    	else {
	                    		logger.error("This listener is null somehow?");
	                    	}
	                    }
	                    
	                });
        		}
            }        	
        }

        UserEventTypes type = event.getEventType();
        // The row icon is chosen from the event type alone.
        int image = EventIconDisplayHelper.getInstance().getEventIcon(type);
        eventImage.setImageResource(image);
        
        switch (type) {
        	case UEVT_GCALL:
        	case UEVT_ICALL: 
        	case UEVT_EM_GCALL:
        	{
        		srcName.setText(event.getSourceName());
            	destName.setText(event.getDestName()); 
        	}
        	break;
        	case UEVT_GROUP_CONVERSATION:
        	case UEVT_GROUP_EM_CONVERSATION:
        	case UEVT_ICALL_CONVERSATION: 
        	{
        		ConversationEvent ce = ((ConversationEvent)event);
        		srcName.setText(ce.getCallCount() + " " + callsLabel);
        		// A conversation's duration runs from its start to the end time returned by
        		// getEndTimeMsec, which replaces the value set earlier in this method.
        		duration.setText(getDurationStr(duration, ce.getEndTimeMsec() - event.getStartTimeMsec()));

        		// For an incoming individual call conversation, the destination field shows the
        		// caller (the source) instead of the destination.
        		if (type == UserEventTypes.UEVT_ICALL_CONVERSATION && ce.isIncoming())
        		{
        			destName.setText(event.getSourceName());
        		}
        		else
        		{
        			destName.setText(event.getDestName());
        		}
        		
        		eventEncryptionStatusIcon.setVisibility(View.INVISIBLE);
        	}
        	break;
        	case UEVT_EM_STARTED: {
            	destName.setText(event.getDestName());
            	srcName.setText(currentItem.getResources().getText(R.string.Emergency_Started));
        	}
        	break;
        	// Local emergency rows show the Self label and have no duration.
        	case UEVT_EMLOCAL_STARTED: {
            	destName.setText(currentItem.getResources().getText(R.string.Self));
            	srcName.setText(currentItem.getResources().getText(R.string.Emergency_Started));
            	duration.setText("");
        	}
        	break;
        	case UEVT_EM_CANCELED: {
            	destName.setText(event.getDestName());
            	srcName.setText(currentItem.getResources().getText(R.string.Emergency_Canceled));
        	}
        	break;
        	case UEVT_EMLOCAL_CANCELED: {
            	destName.setText(currentItem.getResources().getText(R.string.Self));
            	srcName.setText(currentItem.getResources().getText(R.string.Emergency_Canceled));
            	duration.setText("");
        	}
        	break;       	
        	case UEVT_LOCATION:
        	{
        		LocationEvent le = (LocationEvent)event;
        		srcName.setText(le.getSourceName());
        		destName.setText(le.getDestName());
        	}
        	break;
        	// Any other type shows source and destination names with no duration.
        	default:
        	{
        		srcName.setText(event.getSourceName());
        		destName.setText(event.getDestName());
        		duration.setText("");
        	}
        }
        
        if (event instanceof GroupCallEvent)
        {
        	GroupCallEvent gce = (GroupCallEvent)event;
        	eventEncryptionStatusIcon.setVisibility(View.INVISIBLE);
        }
        else if (event instanceof ICallEvent)
        {
        	eventEncryptionStatusIcon.setVisibility(View.INVISIBLE);
        }
        else
        {
        	eventEncryptionStatusIcon.setVisibility(View.INVISIBLE);
        }
        }
       
        return currentItem;
    }

	public String getCallsLabel() {
		return callsLabel;
	}


	public void setCallsLabel(String callsLabel) {
		this.callsLabel = callsLabel;
	}


	@SuppressLint("DefaultLocale") 
	@SuppressWarnings("deprecation")
	private String getDurationStr(TextView duration, long timeMs) {
		StringBuilder sb = new StringBuilder();
		
		Calendar c = Calendar.getInstance();
        c.clear();
        c.setTimeInMillis(timeMs);
        
        int second = (int) (timeMs / 1000) % 60;
        int minute = (int) (timeMs / (1000 * 60)) % 60;
        int hour   = (int) (timeMs / (1000 * 60 * 60)) % 24; 

        if(hour >= 1)	{
			String hStr =  String.format(duration.getResources().getString(R.string.Num_Hours), hour);
			sb.append(hStr);
            sb.append(" ");
        }
        
        if(minute >= 1)	{
            String mStr =  String.format(duration.getResources().getString(R.string.Num_Minutes), minute);
            
            sb.append(mStr);
            sb.append(" ");
        }
        
        if(second >= 1)	{
            String sStr =  String.format(duration.getResources().getString(R.string.Num_Seconds), second);
            
            sb.append(sStr);
            sb.append(" ");
        }
        return sb.toString();
	}
	
	private String getBearingStr(BeOnLocation loc, View view)
	{
		try{
			return LocationHelpers.buildDistanceString(loc, view);
		} catch (IllegalArgumentException e){
			return "";
		}

	}
	
	/**
	 * Toggles playback for a row. If another row is playing, a message is shown and nothing else
	 * happens. If this row is playing, playback is cancelled and all shared state is reset.
	 * Otherwise the call, or calls[currentPlayCounter] for a conversation, is started and the icon
	 * switches to stop. onAudioStop's runnable also calls this method to start each following call
	 * of a conversation. Any exception is caught and logged.
	 */
	private void handlePlaybackClick(final UserEvent event, View currentItem) {	
		
		logger.debug("Playback clicked {}", event);
		if (listener == null) {
			logger.error("How is listener null?");
		}
		if ((currentItem != currentAudioListItem) && (isCurrentlyPlaying)) {
			TabControlCommon.showMessage(getContext().getString(R.string.Cannot_Play_Audio_While_Call_In_Progress), getContext());
			return;
		}
		
		// With no row recorded, the clicked row becomes the current one, so the callbacks can
		// later reset its icon.
		if (currentAudioListItem == null) {
			currentAudioListItem = currentItem;
		}
		
		try {
			// Get icon for current item
	    	ImageView instantRecallImage = (ImageView) currentItem.findViewById(R.id.instantRecallImage);
	    	
	    	// Check if this is the current audio list item and it is playing
			if ((currentItem == currentAudioListItem) && (isCurrentlyPlaying)) {
	    		// If so stop playing audio
	    		Core.eventManager().cancelPlayback(Core.instance().getCoreHandle());
	    		
	    		// Restore the play icon
	    		instantRecallImage.setImageResource(R.drawable.play_ptt);
		
	    		currentAudioListItem = null;
	    		isCurrentlyPlaying = false;
	    		isCurrentlyPlayingConversation = false;
	    		currentPlayCounter = 0;
	    		currentConversationPlaying = null;
			}
			else  {
				
				if (event instanceof CallEvent) {
					// Playback needs the stored BeOnCallEvent, which is looked up by the row's
					// database id.
					BeOnCallEvent bEvent = EventStore.getInstance().getCallEventById(event.getDbId()); 
					logger.error("Playing call: {}" , bEvent.getId());
					instantRecallImage.setImageResource(R.drawable.stop_ptt);
					currentAudioListItem = currentItem;


					AudioProvider ap = AudioProvider.getInstance();
					Core.eventManager().startPlayback(Core.instance().getCoreHandle(), ap, bEvent);
					
				}
				else if (event instanceof ConversationEvent) {
					logger.error("About to play number: {} out of: {}", currentPlayCounter + 1, calls.size());
					isCurrentlyPlayingConversation = true;
					currentConversationPlaying = (ConversationEvent) event;
					// Picks the call by counter: for a three-call conversation this plays index 0,
					// then 1, then 2. After that, onAudioStop's runnable sees the counter at 3,
					// which is not below the list size, and ends playback.
					CallEvent call = calls.get(currentPlayCounter);
					BeOnCallEvent bEvent = EventStore.getInstance().getCallEventById(call.getDbId());
					logger.error("Playing call: {}", bEvent.getId());
					instantRecallImage.setImageResource(R.drawable.stop_ptt);
					currentAudioListItem = currentItem;


					AudioProvider ap = AudioProvider.getInstance();
					Core.eventManager().startPlayback(Core.instance().getCoreHandle(), ap, bEvent);	
				}
			}
		}
		catch (Exception e)	{
			logger.error("Error handling playback of event {}",event);
		}
	}

	
	private boolean isSameConversation(String audioFileName, ConversationEvent event) {
		boolean result = false;
		
		for (CallEvent call: event.getCallsList()) {
			if (call.getAudioFileName() != null) {
				if (call.getAudioFileName().equalsIgnoreCase(audioFileName)) {
					result = true;
				}
			}
		}
		
		return result;
	}

	/**
	 * Collects CallEvent rows in list order until numberToCollectCall have been found;
	 * conversation rows are not collected. Because the loop stops on equality, 0 returns an empty
	 * list and a negative count collects every call row.
	 */
	public ArrayList<Object> getCallEventsForHistoryMap(int numberToCollectCall) {
		ArrayList<Object> callEvents = new ArrayList<>();
		for (int i=0, iCount = 0; i<getCount()&&numberToCollectCall!=iCount; i++) {
			if (getItem(i) instanceof CallEvent) { 
				callEvents.add(getItem(i));
				iCount++;
			}
			else if (getItem(i) instanceof ConversationEvent) {
				ConversationEvent c = (ConversationEvent)getItem(i);
			}
		}
		return callEvents;
	}

	/**
	 * Returns every CallEvent row in list order; conversation rows are left out.
	 */
	public ArrayList<Object> getCallEventsForConversationMap() {
		ArrayList<Object> callEvents = new ArrayList<>();
		for (int i=0; i<getCount(); i++) {
			if (getItem(i) instanceof CallEvent) { 
				callEvents.add(getItem(i));
			}			
		}
		return callEvents;
	}


	/**
	 * A row matches on database id alone, so a different object with the same id still counts as
	 * found.
	 */
	public boolean findEvent(UserEvent event) {
		boolean isFound = false;
		for (int i=0; i<getCount(); i++) {
			UserEvent e = getItem(i);
			if (e.getDbId() == event.getDbId()) {
				isFound = true;
				break;
			}
		}
		return isFound;
	}

	@Override
	public void onAudioStart() {
		Log.e("AAA", "Started");
		isCurrentlyPlaying = true;
	}

	@Override
	public void onAudioStop() {
		Log.e("AAA", "Stopped");
		isCurrentlyPlaying = false;
		
		if (isCurrentlyPlayingConversation)	{
			if ((calls.size() <= currentPlayCounter) || (calls.get(currentPlayCounter) == null)) {
				
				logger.error("Turning the audio player off");
				AudioProvider.getInstance().setAudioPlayerListener(null);
				
			}
		}
		else {
			logger.error("Turning the audio player off");
			AudioProvider.getInstance().setAudioPlayerListener(null);
		}
		// Icon changes and the start of the next call run later on mHandler's thread, after this
		// callback has returned.
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				logger.error(" Running post handler for is currently playing conversation: {}", isCurrentlyPlayingConversation);
				if (isCurrentlyPlayingConversation) {
					logger.error("Received end of audio, re-calling things to {}+1",currentPlayCounter);
					
					currentPlayCounter++;
					
					// When the counter passes the end of the list or reaches a null entry,
					// conversation state is reset. Otherwise the next call is played through
					// handlePlaybackClick, which takes its start branch because isCurrentlyPlaying
					// was cleared above.
					if ((calls.size() <= currentPlayCounter) || (calls.get(currentPlayCounter) == null)) {
						
						logger.error(" Stopping play because the counter is at {} and the array is at {}", currentPlayCounter + 1, calls.size());
						
						isCurrentlyPlayingConversation = false;
						currentPlayCounter = 0;
						currentConversationPlaying = null;
						if (stoppedAudioListItem != null) {
							ImageView iv = (ImageView) stoppedAudioListItem.findViewById(R.id.instantRecallImage);
							iv.setImageResource(R.drawable.play_ptt);
							stoppedAudioListItem = null;
						}
						else if (currentAudioListItem != null)
						{
							ImageView iv = (ImageView) currentAudioListItem.findViewById(R.id.instantRecallImage);
							iv.setImageResource(R.drawable.play_ptt);
							currentAudioListItem = null;
						}
					}
					else {
						// Play the next call of the conversation
						handlePlaybackClick(currentConversationPlaying, currentAudioListItem);
					}
				}
				else { 
					// Single-call playback ended: put the play icon back on whichever row is
					// recorded and forget that row.
					if (stoppedAudioListItem != null) {
						ImageView iv = (ImageView) stoppedAudioListItem.findViewById(R.id.instantRecallImage);
						iv.setImageResource(R.drawable.play_ptt);
						stoppedAudioListItem = null;
					}
					else if (currentAudioListItem != null)
					{
						ImageView iv = (ImageView) currentAudioListItem.findViewById(R.id.instantRecallImage);
						iv.setImageResource(R.drawable.play_ptt);
						currentAudioListItem = null;
					}
				}
			}
		});
	}
	
}
