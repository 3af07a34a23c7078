/*
 * Builds and maintains the event history list: one shared EventAdapter shows call, text and
 * emergency events, filtered by type and by a search string. A full load runs loadEventFromDB on a
 * PowerManagerThread. It queries the core for the current filter, refills EventStore, then posts
 * updateEventAdapter, which rebuilds the adapter and folds multi-call conversations into one
 * entry. After that, local broadcasts insert, replace or remove single entries. onResultChange
 * turns core query changes into those same broadcasts. Most state is static and so shared by every
 * instance: the adapter, context, filter, reload flag, visibility and progress dialog. The usual
 * order is construct, initSortSearchWidgets, registerBrReceivers, then resume and pause as the tab
 * shows and hides.
 */
package com.bridenia.rf.beonptt.android.ui.tabs;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.LongSparseArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.location.LocationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.events.EventStore;
import app.lib.converters.UserConverter;
import app.lib.converters.UserEventConverter;
import app.lib.requests.CoreEventRequester;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.mobileTalk.application.User;
import com.bridenia.rf.bbptt.common.contact.BeOnContact;
import com.bridenia.rf.bbptt.common.event.BeOnCallEvent;
import com.bridenia.rf.bbptt.common.event.BeOnEmergencyEvent;
import com.bridenia.rf.bbptt.common.event.BeOnEvent;
import com.bridenia.rf.bbptt.common.event.BeOnTextEvent;
import com.bridenia.rf.bbptt.common.event.IBeOnQueryResult;
import com.bridenia.rf.bbptt.common.event.IBeOnResultChangeListener;
import com.bridenia.rf.bbptt.core.BeOnEntity;
import com.bridenia.rf.bbptt.core.BeOnGroupId;
import com.bridenia.rf.bbptt.core.BeOnGroupInProfile;
import com.bridenia.rf.bbptt.core.BeOnUserId;
import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.BeOnProgressDialog;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.helper.EventContextHelper;
import com.bridenia.rf.beonptt.android.ui.helper.NotificationDisplayHelper;
import com.bridenia.rf.beonptt.core.common.types.BeOnFilterSortType.HistoryFilterType;
import com.bridenia.rf.beonptt.core.common.types.BeOnLocation;
import com.bridenia.rf.beonptt.core.common.types.BeOnPersonality;
import com.bridenia.rf.beonptt.core.common.types.NtType;
import com.bridenia.rf.beonptt.core.common.userEvents.CallEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.ConversationEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.EmergencyEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.GCallConversationEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.ICallConversationEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.TextMsgEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.UserEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.UserEventTypes;
import com.bridenia.rf.beonptt.core.provider.PowerManagerThread;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the filter spinner's selection listener and as the change listener of the current core
 * query result.
 */
public class EventsTabCommon implements AdapterView.OnItemSelectedListener, IBeOnResultChangeListener {
	/**
	 * Id of the layout holding the sort and search widgets; static, set in initSortSearchWidgets
	 * and read by the static showHideSortFilterWidgets.
	 */
	private static int sortSearchWidgetId;
	
    private final static Logger logger = Logger.getLogger(EventsTabCommon.class.getSimpleName());
	/**
	 * Intent extra key under which onResultChange puts the boolean telling whether an updated text
	 * message came from the local user.
	 */
	public static final String TEXT_MESSAGE_NEW = "newTextMessageBoolean";
	public static final String AUDIO_PLAYBACK_FINISHED = "AudioPlaybackFinished";
	
	/**
	 * Makes registerBrReceivers and unregisterBrReceivers idempotent; static, so a second instance
	 * will not register its own receivers while the first instance's are still registered.
	 */
	private static boolean brETReceiversRegistered = false;
	/**
	 * Starts true so the first resume loads from the database; reloadDatabase() clears it once a
	 * load is started, and receivers or search and filter changes set it again.
	 */
	private static boolean reloadDatabase = true;

	/**
	 * Set by resume and pause; reload broadcasts only load at once while this is true, otherwise
	 * the set flag defers the load to the next resume.
	 */
	private static boolean isVisible = false;
	
    /**
     * Volatile so the double-checked locking in getEAdapter never sees a partly built adapter.
     */
    protected static volatile EventAdapter eAdapter = null;

	/**
	 * Picks which core query loadEventFromDB runs and which incremental broadcasts may add
	 * entries; changed only by onItemSelected.
	 */
	private static HistoryFilterType filterType = HistoryFilterType.HF_ALL;
	private static boolean sortFilterShowing = false;
	/**
	 * Context of the most recently constructed instance; it is cast to Activity throughout, so it
	 * must be an Activity.
	 */
	private static Context eContext = null;
	/**
	 * At most one tracked dialog; startProgressDialog replaces it and updateEventAdapter dismisses
	 * it at the end of every load.
	 */
	private static BeOnProgressDialog progressDialog = null;
	/**
	 * Result of the last query; kept so it can be released before the next query, and this object
	 * is its change listener.
	 */
	private IBeOnQueryResult currentResults;

    public static boolean isReloadDatabase()
    {
        return reloadDatabase;
    }

    public static void setReloadDatabase(boolean reloadDatabase)
    {
        EventsTabCommon.reloadDatabase = reloadDatabase;
    }

    public static boolean isSortFilterShowing()
    {
        return sortFilterShowing;
    }

    public static void setSortFilterShowing( boolean b )
    {
        sortFilterShowing = b;
    }

					
    /**
     * eContext must be set before getEAdapter runs, because the adapter is created from it on
     * first use; the context menu helper works on that same shared adapter.
     */
    public EventsTabCommon(Context evtCtxt)
   	{
   		eContext = evtCtxt;
   		evtContextMenuHelper = new EventContextHelper( eContext, getEAdapter() );
   	}
    
    /**
     * Creates the adapter once, with an empty list and the localized calls label, under a class
     * lock; later instances get the same adapter even if they pass a different context.
     */
    public static EventAdapter getEAdapter() 
	{
		if (eAdapter == null)
		{
			synchronized(EventsTabCommon.class)
			{
				if (eAdapter == null) {
					ArrayList<UserEvent> eventlist = new ArrayList<UserEvent>();
					eAdapter = new EventAdapter(eContext, R.layout.eventitem, R.id.eventTimeStamp, eventlist);
					eAdapter.setCallsLabel( ((Activity)eContext).getText(R.string.Calls).toString());
				}
			}
		}
		return eAdapter;
	}

    public static HistoryFilterType getFilterType()
    {
        return filterType;
    }

	/**
	 * Every action string here must match the actions the senders use, including the ones
	 * onResultChange broadcasts itself; all receivers go on the same LocalBroadcastManager
	 * instance.
	 */
	public void registerBrReceivers()
	{
		if (!brETReceiversRegistered)
		{
		    LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(eContext);
		    
		    lbm.registerReceiver(brCallEnded, new IntentFilter("CallEndEvent"));
		    
		    // Sent, received, delivery confirmed, read and send-failed all go to one receiver,
		    // which replaces the matching text entry in place.
		    IntentFilter txtMsgEvtIntentFilters = new IntentFilter();
		    txtMsgEvtIntentFilters.addAction("TextMsgSentEvent");
		    txtMsgEvtIntentFilters.addAction("TextMsgReceivedEvent");
		    txtMsgEvtIntentFilters.addAction("TextMsgDeliveryConfirmationEvent");
		    txtMsgEvtIntentFilters.addAction("TextMsgReadEvent");
		    txtMsgEvtIntentFilters.addAction("TextMsgSendFailedEvent");
		    lbm.registerReceiver(brTextMessageUpdate, txtMsgEvtIntentFilters);
		        
			lbm.registerReceiver(brConversationStarted, new IntentFilter("ConversationStartEvent"));
			lbm.registerReceiver(brConversationUpdated, new IntentFilter("ConversationUpdateEvent"));
			lbm.registerReceiver(brEmergencyStarted, new IntentFilter("EmergencyStarted"));
			lbm.registerReceiver(brEmergencyStartFailed, new IntentFilter("EmergencyStartFailed"));
			lbm.registerReceiver(brEmergencyCanceled, new IntentFilter("EmergencyCanceled"));
			lbm.registerReceiver(brEmergencyCancelFailed, new IntentFilter("EmergencyCancelFailed"));
			
			lbm.registerReceiver(brEmergencyLocalStarted, new IntentFilter("EmergencyLocalStarted"));
			lbm.registerReceiver(brEmergencyLocalStartFailed, new IntentFilter("EmergencyLocalStartFailed"));
			lbm.registerReceiver(brEmergencyLocalCanceled, new IntentFilter("EmergencyLocalCanceled"));
			lbm.registerReceiver(brEmergencyLocalCancelFailed, new IntentFilter("EmergencyLocalCancelFailed"));
			lbm.registerReceiver(brEventDeleted, new IntentFilter("EventDeleted") );
            lbm.registerReceiver(brEventsCleaned, new IntentFilter("EventsCleaned") );
		    
		    // Contact add, modify and delete force a full reload as well, since displayed entries
		    // and search matching depend on contact names.
		    IntentFilter newUpdateIntentFilters = new IntentFilter();
		    newUpdateIntentFilters.addAction("reloadEventFromDB");
		    newUpdateIntentFilters.addAction("AddContactEvent");
		    newUpdateIntentFilters.addAction("ModifyContactEvent");
		    newUpdateIntentFilters.addAction("DeleteContactEvent");
		    lbm.registerReceiver(brReloadEvent, newUpdateIntentFilters);

			lbm.registerReceiver(brUpdateContactPres, new IntentFilter("ContactPresReceived") );
		       
		    brETReceiversRegistered = true;
		}
	}

	/**
	 * LocalBroadcastManager throws IllegalArgumentException for a receiver that is not registered;
	 * it is logged, and because the flag reset is skipped, the registered state stays true.
	 */
	public void unregisterBrReceivers()
	{
	    try
        {
            if (brETReceiversRegistered)
            {
                LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(eContext);
                
                lbm.unregisterReceiver(brCallEnded);
                lbm.unregisterReceiver(brTextMessageUpdate);
                
                lbm.unregisterReceiver(brConversationStarted);   
                lbm.unregisterReceiver(brConversationUpdated);   
                
                lbm.unregisterReceiver(brEmergencyStarted);
                lbm.unregisterReceiver(brEmergencyStartFailed);
                lbm.unregisterReceiver(brEmergencyCanceled);
                lbm.unregisterReceiver(brEmergencyCancelFailed);
                
                lbm.unregisterReceiver(brEmergencyLocalStarted);
                lbm.unregisterReceiver(brEmergencyLocalStartFailed);
                lbm.unregisterReceiver(brEmergencyLocalCanceled);
                lbm.unregisterReceiver(brEmergencyLocalCancelFailed);
                    
                lbm.unregisterReceiver(brReloadEvent);            
                lbm.unregisterReceiver(brEventDeleted);    
                lbm.unregisterReceiver(brEventsCleaned);
                
                lbm.unregisterReceiver(brUpdateContactPres);
            
                brETReceiversRegistered = false;
            }
        }
        catch (IllegalArgumentException e)
        {
            logger.debug(e.toString());
        }
	}

	/**
	 * Does nothing, not even updating sortFilterShowing, when the layout cannot be found; hiding
	 * also dismisses the soft keyboard from whichever view holds focus.
	 */
	public static void showHideSortFilterWidgets(boolean showFlag)
	{
		LinearLayout llayout = (LinearLayout) ((Activity) eContext).findViewById( sortSearchWidgetId);
		if (llayout != null)
		{
			if (showFlag)
			{
				llayout.setVisibility(View.VISIBLE);
				sortFilterShowing = true;
			}
			else
			{
				llayout.setVisibility(View.GONE);
				sortFilterShowing = false;
			}

			if (!sortFilterShowing)
			{
				Activity activityContext = (Activity)eContext;
				InputMethodManager imm = (InputMethodManager) activityContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				View focusView = activityContext.getCurrentFocus();
				if (focusView != null)
					imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
			}
		}
	}
	
	/**
	 * Null means no search; eventContainsSearch treats both null and empty as matching every
	 * event.
	 */
	private String searchStr = null;
	private int cancelSearchWidgetId = 0;
	private int searchWidgetId = 0;
	protected EventContextHelper evtContextMenuHelper = null;
	
	/**
	 * Each widget is optional and skipped if its id finds no view; the ids are stored because the
	 * search watcher and cancel listener look the views up again later.
	 */
	public void initSortSearchWidgets(int lwidgetId, int sortSpinnerId, int searchWidgetId, int cancelSearchWidgetId)
	{
		this.cancelSearchWidgetId = cancelSearchWidgetId;
		this.searchWidgetId = searchWidgetId;
		EventsTabCommon.sortSearchWidgetId = lwidgetId;
					
		Spinner spinner = (Spinner)((Activity)eContext).findViewById(sortSpinnerId);
		if (spinner != null)
		{
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(eContext,
					R.layout.spinner_item,
					((Activity)eContext).getResources().getStringArray(R.array.History_Filter_Values));
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);
			// Spinner selections come back through onItemSelected, which maps the chosen string to
			// a filter type.
			spinner.setOnItemSelectedListener(this);
		}
		
		final EditText editText = (EditText)((Activity)eContext).findViewById(searchWidgetId);
		if (editText != null)
		{
			editText.addTextChangedListener(searchContentChangeListener);
			editText.setLongClickable(false); // disable cut/copy/paste
			editText.setTextIsSelectable(false); // disable cut/copy/paste
			// Returning false from onCreateActionMode stops the selection action bar from
			// appearing, which together with the two calls above blocks cut, copy and paste.
			editText.setCustomSelectionActionModeCallback(new ActionMode.Callback()
			{
				@Override
				public boolean onPrepareActionMode(ActionMode mode, Menu menu)
				{
					return false;
				}

				@Override
				public void onDestroyActionMode(ActionMode mode)
				{
				}

				@Override
				public boolean onCreateActionMode(ActionMode mode, Menu menu)
				{
					return false;
				}

				@Override
				public boolean onActionItemClicked(ActionMode mode, MenuItem item)
				{
			    return false;
				}
			});
		}
		ImageView cancelSearch = (ImageView)((Activity)eContext).findViewById( cancelSearchWidgetId);
		if (cancelSearch != null)
		{
			cancelSearch.setOnClickListener(cancelSearchClickListener);
		}
	}
	
	/**
	 * Makes sure the shared adapter exists before returning it for the list view to bind.
	 */
	public ListAdapter initTabData()
	{
		getEAdapter();
		return eAdapter;
	}
	
	/**
	 * Loads only when the reload flag is set, so showing the tab again costs nothing unless
	 * something changed while it was hidden.
	 */
	public void resume()
	{
		isVisible = true;
		reloadDatabase();
	}
	
	/**
	 * After this, reload and clean broadcasts only set the flag instead of loading.
	 */
	public void pause()
	{
		isVisible = false;
		stopAudio();
	}
	
	/**
	 * Position is an index into the shared adapter, which the helper was given at construction.
	 */
	public void showEventMenuDialogExtended(int position, Context context)
	{
		evtContextMenuHelper.showEventMenuDialog(position, context, EventContextHelper.EventContextLevel.EXTENDED);
	}
	
	public void selectListItem(int position)
	{
        evtContextMenuHelper.onListItemClick(position);
	}
	
/**
 * Broadcast receivers.
 */
    private BroadcastReceiver brCallEnded = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                insertCallEvent(intent);
            }
        };

        /**
         * Conversation start and update broadcasts come from other senders and from onResultChange
         * when a call joins a conversation.
         */
        private BroadcastReceiver brConversationStarted = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                addConversation(intent);
            }
        };

        private BroadcastReceiver brConversationUpdated = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateConversation(intent);
            }
        };

        private BroadcastReceiver brTextMessageUpdate = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                processUpdateTextMessageStatus(intent);
            }
        };

        /**
         * All eight emergency broadcasts, remote and local, started, canceled or failed, share
         * insertEmergencyEvent, which filters by type and skips duplicates.
         */
        private BroadcastReceiver brEmergencyStarted = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                insertEmergencyEvent(intent);
            }
        };

        private BroadcastReceiver brEmergencyStartFailed = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                insertEmergencyEvent(intent);
            }
        };

        private BroadcastReceiver brEmergencyCanceled = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                insertEmergencyEvent(intent);
            }
        };

        private BroadcastReceiver brEmergencyCancelFailed = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                insertEmergencyEvent(intent);
            }
        };
        
        private BroadcastReceiver brEmergencyLocalStarted = new BroadcastReceiver()
        {
            @Override
            public void onReceive( Context context, Intent intent )
            {
                insertEmergencyEvent(intent);
            }
        };

        private BroadcastReceiver brEmergencyLocalStartFailed = new BroadcastReceiver()
        {
            @Override
            public void onReceive( Context context, Intent intent )
            {
                insertEmergencyEvent(intent);
            }
        };
        
        private BroadcastReceiver brEmergencyLocalCanceled = new BroadcastReceiver()
        {
            @Override
            public void onReceive( Context context, Intent intent )
            {
                insertEmergencyEvent(intent);
            }
        };

        private BroadcastReceiver brEmergencyLocalCancelFailed = new BroadcastReceiver()
        {
            @Override
            public void onReceive( Context context, Intent intent )
            {
                insertEmergencyEvent(intent);
            }
        };

        /**
         * Sets the flag first, so a hidden tab still reloads when it next resumes.
         */
        private BroadcastReceiver brReloadEvent = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                reloadDatabase = true;
                if (isVisible)
                    reloadDatabase();
            }
        };

        /**
         * Removes one entry without reloading; an unopened received text also loses its
         * notification, found by the event's database id.
         */
        private BroadcastReceiver brEventDeleted = new BroadcastReceiver()
        {
            @Override
            public void onReceive( Context context, Intent intent )
            {
                Bundle bundle = intent.getBundleExtra( "EventBundle" );
                if (bundle != null)
                {
                    UserEvent event = (UserEvent)bundle.getSerializable("EventObject");
                    if (event != null)
                    {
                        logger.debug( "brEventDeleted received: Removing deleted event {}", event );

                        //check the notification to remove
                        if(event.getEventType() == UserEventTypes.UEVT_TEXT_RECV_UNOPENED)
                        {
                          NotificationDisplayHelper.getInstance().removeNotificationById(NtType.NT_TEXT_MSG, event.getDbId());
                        }

                        eAdapter.remove( event );
                    }
                }
            }
        };
        
        /**
         * The toast and the reload both happen only when the tab is visible; otherwise the set
         * flag triggers a silent reload on resume.
         */
        private BroadcastReceiver brEventsCleaned = new BroadcastReceiver()
        {
          @Override
          public void onReceive(Context context, Intent intent) {
        	logger.debug("brEventsCleaned received: refreshing events list");
            reloadDatabase = true;
            if (isVisible)
            {
            	Toast.makeText( context, R.string.Events_Cleaned, Toast.LENGTH_LONG ).show();
                reloadDatabase();            	
            }

          }
        };

        /**
         * The helper is null-checked because a broadcast could arrive before the constructor has
         * assigned it.
         */
        private BroadcastReceiver brUpdateContactPres = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                if (evtContextMenuHelper != null)
                {
                    evtContextMenuHelper.processContactPresEvent(intent);
                }
            }
        };
        
        /**
         * Debounces typing: each change cancels the pending runnable and schedules a new one 1000
         * ms later on the main looper, so typing "abc" quickly gives one reload, run a second
         * after the last key.
         */
        public TextWatcher searchContentChangeListener = new TextWatcher()
		{
			Runnable workRunnable;
			Handler handler = new Handler(Looper.getMainLooper());

			@Override
			public void afterTextChanged(Editable editable)
			{
				handler.removeCallbacks(workRunnable);
				workRunnable = () -> updateBasedOnSearch(editable);
				handler.postDelayed(workRunnable, 1000);
			}

			// Reads the editable when it runs, so it sees the final text; the search is applied
			// while the adapter is rebuilt, so the reload flag is forced true.
			private final void updateBasedOnSearch(Editable editable)
		    {
				// Assumes the cancel view exists; its visibility follows whether the field has
				// text.
				ImageView cancelSearch = ((ImageView)((Activity)eContext).findViewById( cancelSearchWidgetId) );
				if (editable.length() == 0)
				{
					searchStr = null;
					if (cancelSearch.getVisibility() == View.VISIBLE)
						cancelSearch.setVisibility(View.GONE);
				}
				else 
				{
					if (cancelSearch.getVisibility() == View.GONE)
						cancelSearch.setVisibility(View.VISIBLE);
					searchStr = editable.toString();
				}
				
				logger.error("Search string: {}", searchStr);
				
				reloadDatabase = true;
			    reloadDatabase();
		    }
			
			@Override
			public void beforeTextChanged(CharSequence ltxt, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence ltxt, int start, int before, int count)
			{
			}
		};

        /**
         * Clearing the text also fires the watcher, which about a second later sets searchStr to
         * null and reloads.
         */
        public View.OnClickListener cancelSearchClickListener = new View.OnClickListener()
        {
            public void onClick(View v)
            {
                try
                {
                    final EditText editText = (EditText)((Activity)eContext).findViewById(searchWidgetId);
                    editText.setText("");
                    searchStr = null;
                }
                catch (Exception ex)
                {
                    logger.error("Exception Clearing contacts search contents; Exception: {}", ex);
                }
            }
        };
/**
 * Handlers and runnables that are initiated from broadcasts received via managers
 */
	private Handler handler = new Handler();
	
    /**
     * Runs on a PowerManagerThread and is synchronized on this runnable, so overlapping loads run
     * one after another. It empties EventStore, releases the old query, runs the one query for the
     * current filter and adds each item to the store by type. A null result gives an empty loop
     * and no listener. The handler it posts to was created with no looper argument, so it posts to
     * the thread that constructed this object.
     */
    final Runnable loadEventFromDB = new Runnable()
	{
		@Override
        public synchronized void run()
		{
			EventStore.getInstance().clearAllEvents();
			// release the previous query result
			if (currentResults != null)
			{
				Core.eventManager().releaseResult(currentResults);
			}
			switch (filterType)
			{
			case HF_ALL:
			    currentResults = CoreEventRequester.getAllEvents();
			    // The all-events result holds mixed types, so each item is dispatched by its
			    // runtime class; an item of any other class is skipped.
			    for (Object obj : (currentResults == null ? new ArrayList<Object>() : currentResults.getResultList()))
			    {
			        if ( obj instanceof BeOnCallEvent )
			        {
			            BeOnCallEvent event = (BeOnCallEvent) obj;
			            EventStore.getInstance().addCallEvent(event);
			        }
			        else if ( obj instanceof BeOnTextEvent )
			        {
			            BeOnTextEvent event = (BeOnTextEvent) obj;
			            EventStore.getInstance().addTextEvent(event);
			        }
			        else if ( obj instanceof BeOnEmergencyEvent )
			        {
			            BeOnEmergencyEvent event = (BeOnEmergencyEvent) obj;
			            EventStore.getInstance().addEmergencyEvent(event);
			        }
			    }
			    break;
			case HF_CALLS:
                currentResults = CoreEventRequester.getCallEvents();
                for ( BeOnCallEvent event : (currentResults == null ? new ArrayList<BeOnCallEvent>() : currentResults.getResultList()))
                {
                    EventStore.getInstance().addCallEvent(event);
                }
				break;
			case HF_DISTRESS:
                currentResults = CoreEventRequester.getEmergencyEvents();
                for ( BeOnEmergencyEvent event : (currentResults == null ? new ArrayList<BeOnEmergencyEvent>() : currentResults.getResultList()))
                {
                    EventStore.getInstance().addEmergencyEvent(event);
                }
				break;
			case HF_TEXTS:
                currentResults = CoreEventRequester.getTextEvents();
                for ( BeOnTextEvent event : (currentResults == null ? new ArrayList<BeOnTextEvent>() : currentResults.getResultList() ))
                {
                    EventStore.getInstance().addTextEvent(event);
                }
				break;
            default:
                break;
			}
			// From here on, changes to this result reach onResultChange.
			if (currentResults != null)
			{
				currentResults.setResultChangeListener(EventsTabCommon.this);
			}
			// The adapter is rebuilt on the handler's thread, not on this loader thread.
			handler.post(updateEventAdapter);     
	}
	};
		
    /**
     * Rebuilds the list from EventStore. Each conversation map entry holding more than one id
     * shows only its first id, as a conversation, and hides the rest. For example, [10, 11, 12]
     * turns event 10, when it is a CallEvent, into one ConversationEvent and skips 11 and 12. A
     * single-id entry [20] leaves event 20 as a plain call.
     */
    final Runnable updateEventAdapter = new Runnable()
    {
    	@Override
        public void run()
    	{
    		if (eAdapter!=null)
    		{
    			eAdapter.clear();
    			List<UserEvent> eventList = EventStore.getInstance().getEventsList();
				if (eventList != null && !eventList.isEmpty())
                {
					LongSparseArray<ArrayList<Long>> convEventMap = EventStore.getInstance().getConversationMap();
                    ArrayList<Long> ids = new ArrayList<Long>();
                    ArrayList<Long> firstIds = new ArrayList<Long>();
                    for (int index = 0; index < convEventMap.size(); index++)
                    {
                        ArrayList<Long> idList = convEventMap.get(convEventMap.keyAt(index));
                        if (idList.size() > 1)
                        {
                            firstIds.add(idList.get(0));
                            for (int eIdx = 1; eIdx < idList.size(); eIdx++)
                            {
                                ids.add(idList.get(eIdx));
                            }
                        }
                    }
                    
                    for (UserEvent event : eventList)
                    {
                        // ArrayList.contains is a linear scan, so this check costs events times
                        // hidden ids.
                        if (ids.contains(event.getDbId()))
                        {
                            continue;
                        }
                        
                        // A first id whose event is not a CallEvent is added unchanged through the
                        // else branch.
                        if (firstIds.contains(event.getDbId()) && event instanceof CallEvent)
                        {
                            ConversationEvent cEvent = UserEventConverter.convertCallToConversation((CallEvent)event);
                            if (cEvent != null && eventContainsSearch(event))
                            {
                                eAdapter.add(cEvent);
                            }
                        }
                        else
                        {
                            if (eventContainsSearch(event))
                            {
                                eAdapter.add(event);
                            }
                        }
                    }
                    eAdapter.notifyDataSetChanged();				
                }
    		}
			// Runs even when the adapter is null or the store is empty, so the dialog shown for
			// this load always closes.
			dismissProgressDialog();
    	}
    };

/**
 * Functions that create and update events within the event tab list based on broadcast
 */
	private void insertCallEvent(Intent intent)
	{
		// Adds one finished call at the top, only under the all or calls filter. A negative
		// database id or an event already in the adapter is ignored. Calls inside a conversation
		// are left to the conversation broadcasts.
		HistoryFilterType lfilterType = getFilterType();
		if (lfilterType  == HistoryFilterType.HF_ALL || lfilterType == HistoryFilterType.HF_CALLS)
		{
			UserEvent event;
			Bundle bundle = intent.getBundleExtra("EventBundle");
			if (bundle!=null)
			{
				event = (UserEvent) bundle.getSerializable("EventObject");
				// Expects the bundle to carry a non-null EventObject.
				if (event.getDbId()<0 || eAdapter.findEvent(event)) 
					return;
				
				if (event instanceof CallEvent)
				{
				    CallEvent call = (CallEvent)event;
				    if (!call.isInConversation())
				    {
						if (eventContainsSearch(call))
						{
				            LocationManager locationManager = (LocationManager)eContext.getSystemService( Context.LOCATION_SERVICE );
				            // The source location is blanked before insertion when device location
				            // is off, so the entry shows no position.
				            if ( !LocationManagerCompat.isLocationEnabled( locationManager ) )
				            {
				                // clear any stored location as Android is reporting location is not enabled.
				                call.setSourceLocation( new BeOnLocation(null) );
				            }
                            eAdapter.insert(event, 0);
						}
				    }
				}
			}
		}
	}

	/**
	 * Inserts an emergency event at the top under the all or distress filter, when it has a
	 * non-negative id, is not already listed and matches the search.
	 */
	private void insertEmergencyEvent(Intent intent)
	{
		HistoryFilterType lfilterType = getFilterType();
		if (lfilterType == HistoryFilterType.HF_ALL || lfilterType == HistoryFilterType.HF_DISTRESS)
		{
			UserEvent event;
			Bundle bundle = intent.getBundleExtra("EventBundle");
			if (bundle!=null)
			{
				event = (EmergencyEvent) bundle.getSerializable("EventObject");

				if (event != null)
				{
									
					if (event == null || event.getDbId()<0 || eAdapter.findEvent(event)) return;
					
					if (event instanceof EmergencyEvent)
					{
						if (eventContainsSearch(event) )
						{
							// Checks by adapter position on top of findEvent before inserting.
							if (eAdapter.getPosition(event) < 0)
								eAdapter.insert(event, 0);
						}
					}
				}
			}
		}
	}
	
	/**
	 * First removes the single-call entries the conversation replaces. Individual-call
	 * conversations go through deleteICallEvent, and every other type is cast to a group-call
	 * conversation. The conversation is then inserted at the top if its id is non-negative, it is
	 * not already listed and it matches the search.
	 */
	private void addConversation(Intent intent)
    {
        if ( filterType == HistoryFilterType.HF_ALL || filterType == HistoryFilterType.HF_CALLS )
        {
            logger.debug( "addConversation" );
            ConversationEvent event;
            Bundle bundle = intent.getBundleExtra( "EventBundle" );
            if ( bundle != null )
            {
                event = (ConversationEvent) bundle.getSerializable( "EventObject" );
                
                if (event.getEventType() == UserEventTypes.UEVT_ICALL_CONVERSATION)
    			{
                    eAdapter.deleteICallEvent( (ICallConversationEvent) event );
    			}
    			else
    			{
                    eAdapter.deleteGCallEvent( (GCallConversationEvent) event );
    			}
                eAdapter.notifyDataSetChanged();
               
                if ( event.getDbId() >= 0 && !eAdapter.findEvent( event ) )
                {
                    if ( !( eventContainsSearch( event ) ) )
                    {
                        return;
                    }
                    eAdapter.insert( event, 0 );
                }
            }
        }
    }
	
	/**
	 * Replaces the listed conversation in place without a search check; any exception, such as a
	 * failed cast, is caught and logged at debug level.
	 */
	private void updateConversation(Intent intent)
    {
        if ( filterType == HistoryFilterType.HF_ALL || filterType == HistoryFilterType.HF_CALLS )
        {
            ConversationEvent event;
            logger.debug( "updateConversation {}", intent );
            try
            {
                Bundle bundle = intent.getBundleExtra( "EventBundle" );
                if ( bundle != null )
                {
                    event = (ConversationEvent) bundle.getSerializable( "EventObject" );
                    logger.error( "Gotten event in update conversation: {}", event );
                    if (event.getEventType() == UserEventTypes.UEVT_ICALL_CONVERSATION)
        			{
                        eAdapter.replaceICallConversation( (ICallConversationEvent) event );
        			}
        			else
        			{
                        eAdapter.replaceGCallConversation( (GCallConversationEvent) event );
        			}
                    eAdapter.notifyDataSetChanged();
                }
            }
            catch (Exception e)
            {
                logger.debug( e.toString(), e );
            }
        }
    }
	
	/**
	 * Handles all five text actions, including the ones onResultChange sends, by replacing the
	 * matching entry; the search string is not checked here.
	 */
	private void processUpdateTextMessageStatus(Intent intent)
	{
		HistoryFilterType lfilterType = getFilterType();
		if (lfilterType  == HistoryFilterType.HF_ALL || lfilterType == HistoryFilterType.HF_TEXTS)
		{
			UserEvent event;
			Bundle bundle = intent.getBundleExtra("EventBundle");
			if (bundle!=null)
			{
				event = (UserEvent) bundle.getSerializable("EventObject");
				
				eAdapter.replaceTextMessage( event );
				eAdapter.notifyDataSetChanged();
			}			
		}
	}

	/**
	 * Clears the flag right after starting the background load, so further calls before it
	 * finishes start no second load.
	 */
	private void reloadDatabase()
	{
		logger.debug("reloadDatabase = {}", reloadDatabase);
	    if (reloadDatabase)
	    {
	        loadEventsFromDb(loadEventFromDB);
	        reloadDatabase = false;
	    }           
	}

    // This function starts the progress dialog and lets the dialog be displayed before performing the load operation
	private void loadEventsFromDb(Runnable loadWork)
    {
	    // The dialog is shown on the calling thread first; the query then runs on its own thread.
	    startProgressDialog(eContext);
	    
	    new PowerManagerThread(loadWork, "EventsTabCommom.loadEventsFromDb").start();
    }
	
	/**
	 * Case-sensitive substring match through String.contains against ids, contact first, last and
	 * nick names, group names and source or destination names. Once a user or group id field is
	 * present, its branch decides the result and later fields are not checked. For example, "Ann"
	 * matches a call whose target user's contact first name is "Anna". An event of any other class
	 * returns false.
	 */
	private boolean eventContainsSearch(UserEvent event)
	{
		if (searchStr == null || searchStr.isEmpty())
			return true;
		
		if (event instanceof CallEvent)
		{
			CallEvent call = (CallEvent)event;
			if (call.getTarget() != null)
			{
				BeOnEntity target = call.getTarget();
				if (target.toString().contains(searchStr))
					return true;
				// A target that is neither a user id nor a group id falls through to the caller,
				// source user and name checks below.
				if (target.isUserId())
				{
					final BeOnContact contact = Core.contactManager().getContact( (BeOnUserId)target );
					if (contact != null)
					{
					    if ( contact.getFirstName().contains( searchStr )
	                            || contact.getLastName().contains( searchStr )
	                            || contact.getNickName().contains( searchStr ) )
	                        return true;
					}
					return false;
				}
				else if (target.isGroupId())
				{
					final BeOnGroupInProfile group = BeOnPersonality.getInstance().getGroupById(((BeOnGroupId)target).getGroupId());
					if (group != null)
					{
					    if (group.getName() != null && group.getName().contains(searchStr))
					    {
					        return true;
					    }
					}
					return false;
				}
			}
			
			if (call.getCaller() != null)
			{
				if (call.getCaller().toString().contains(searchStr))
					return true;
				final BeOnContact contact = Core.contactManager().getContact(call.getCaller());
				if (contact != null)
				{
				    if ( contact.getFirstName().contains( searchStr )
	                        || contact.getLastName().contains( searchStr )
	                        || contact.getNickName().contains( searchStr ) )
	                    return true;
				}
				return false;
			}
			
			if (call.getSourceUserId() != null)
			{
				if (call.getSourceUserId().toString().contains(searchStr))
					return true;
				final BeOnContact contact = Core.contactManager().getContact(UserConverter.convertBack(call.getSourceUserId()));
				if (contact != null)
				{
				    if ( contact.getFirstName().contains( searchStr )
	                        || contact.getLastName().contains( searchStr )
	                        || contact.getNickName().contains( searchStr ) )
	                    return true;
				}
				return false;
			}
			
			if ((call.getSourceName() != null) && !call.getSourceName().isEmpty() &&
				call.getSourceName().contains(searchStr))
					return true;
			if ((call.getDestName() != null) && !call.getDestName().isEmpty() &&
				call.getDestName().contains(searchStr))
					return true;
		}
		else if (event instanceof TextMsgEvent)
		{
			TextMsgEvent txtMsg = (TextMsgEvent) event;
			
			if (txtMsg.getDestGroupId() != null)
			{
				if (txtMsg.getDestGroupId().toString().contains(searchStr))
					return true;
				
				// Looks the group up by its voice group id narrowed to int.
				final BeOnGroupInProfile group = BeOnPersonality.getInstance().getGroupById( (int)txtMsg.getDestGroupId().getVoiceGroupId() );
				if (group != null)
				{
				    if (group.getName() != null && group.getName().contains(searchStr))
                    {
                        return true;
                    }
				}
				return false;
			}
			else if (txtMsg.getDestinationId() != null)
			{
				if (txtMsg.getDestinationId().toString().contains(searchStr))
					return true;
				
				final BeOnContact contact = Core.contactManager().getContact(UserConverter.convertBack(txtMsg.getDestinationId()));
				if (contact != null)
				{
				    if ( contact.getFirstName().contains( searchStr )
	                        || contact.getLastName().contains( searchStr )
	                        || contact.getNickName().contains( searchStr ) )
	                    return true;
				}
				return false;
			}
			
			if (txtMsg.getSourceUserId() != null)
			{
				if (txtMsg.getSourceUserId().toString().contains(searchStr))
					return true;
				final BeOnContact contact = Core.contactManager().getContact(UserConverter.convertBack(txtMsg.getSourceUserId()));
				if (contact != null)
				{
				    if ( contact.getFirstName().contains( searchStr )
	                        || contact.getLastName().contains( searchStr )
	                        || contact.getNickName().contains( searchStr ) )
	                    return true;
				}
				return false;
			}
			
			if ((txtMsg.getSourceName() != null) && !txtMsg.getSourceName().isEmpty() &&
				txtMsg.getSourceName().contains(searchStr))
					return true;
			if ((txtMsg.getDestName() != null) && !txtMsg.getDestName().isEmpty() &&
				txtMsg.getDestName().contains(searchStr))
					return true;
		}
		else if (event instanceof ConversationEvent)
		{
		    if (event.getSourceUserId() != null)
            {
                if (event.getSourceUserId().toString().contains(searchStr))
                    return true;
                final BeOnContact contact = Core.contactManager().getContact(UserConverter.convertBack(event.getSourceUserId()));
                if (contact != null)
                {
                    if ( contact.getFirstName().contains( searchStr )
                            || contact.getLastName().contains( searchStr )
                            || contact.getNickName().contains( searchStr ) )
                        return true;
                }
                return false;

            }
            
            if ((event.getSourceName() != null) && !event.getSourceName().isEmpty() &&
                event.getSourceName().contains(searchStr))
                    return true;
            if ((event.getDestName() != null) && !event.getDestName().isEmpty() &&
                event.getDestName().contains(searchStr))
                    return true;
		}
		else if (event instanceof EmergencyEvent)
		{
			if (event.getSourceUserId() != null)
			{
				if (event.getSourceUserId().toString().contains(searchStr))
					return true;
				final BeOnContact contact = Core.contactManager().getContact(UserConverter.convertBack(event.getSourceUserId()));
				if (contact != null)
				{
				    if ( contact.getFirstName().contains( searchStr )
	                        || contact.getLastName().contains( searchStr )
	                        || contact.getNickName().contains( searchStr ) )
	                    return true;
				}
				return false;
			}
			
			if ((event.getSourceName() != null) && !event.getSourceName().isEmpty() &&
				event.getSourceName().contains(searchStr))
					return true;
			
			if ((event.getDestName() != null) && !event.getDestName().isEmpty() &&
				event.getDestName().contains(searchStr))
					return true;
		}
		
		return false;
	}
	
	/**
	 * Linear scan of EventStore's current list by database id; returns null when no event has that
	 * id.
	 */
	public static UserEvent getEventById(long id)
	{
	    List<UserEvent> events = EventStore.getInstance().getEventsList();
	    for (UserEvent event: events)
	    {
	        if (event.getDbId() == id)
	            return event;
	    }
	    return null;
	}

	/**
	 * Android also calls this for the spinner's first selection. The spinner label becomes
	 * "<Filter_Label> <item>" in black, and the selected text is matched against the four filter
	 * strings. Unmatched text leaves the filter unchanged, and a load runs only when the filter
	 * changed, so an initial "All" under HF_ALL does nothing.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
	{
    	final String currFilter = parent.getResources().getString(R.string.Filter_Label)  +" " +
                parent.getItemAtPosition(pos).toString();
    	// Child 0 is the view showing the current selection in the closed spinner.
    	View childView = parent.getChildAt(0);
    	if (childView != null)
    	{
    		((TextView)childView).setText(currFilter);
    		((TextView)childView).setTextColor(parent.getResources().getColor(R.color.black));
    	}
    	HistoryFilterType currType = getFilterType();
		String filterStr = parent.getSelectedItem().toString();
	   	
    	if (filterStr.equals(parent.getResources().getString(R.string.Filter_All)))
    	{
    		filterType = HistoryFilterType.HF_ALL;
    	}
    	else if (filterStr.equals(parent.getResources().getString(R.string.Filter_Calls)))
    	{
    		filterType = HistoryFilterType.HF_CALLS;
    	}
    	else if (filterStr.equals(parent.getResources().getString(R.string.Filter_Texts)))
    	{
    		filterType  = HistoryFilterType.HF_TEXTS;
    	}
    	else if (filterStr.equals(parent.getResources().getString(R.string.Filter_Distress)))
    	{
    		filterType = HistoryFilterType.HF_DISTRESS;
    	}
    	if (currType != filterType)
    	{
    	    reloadDatabase = true;
    	    reloadDatabase();

    	}
    	
    }

	@Override
	public void onNothingSelected(AdapterView<?> arg0)
	{
	}

			/**
			 * Adds the changed core event to EventStore, then, if the current filter shows that
			 * type, converts it and re-broadcasts it locally so this class's own receivers update
			 * the list. A call in a conversation with fewer than 3 stored ids becomes
			 * ConversationStartEvent, otherwise ConversationUpdateEvent. So with 2 ids the
			 * single-call entries are replaced by the conversation, and with 3 the listed
			 * conversation is replaced.
			 */
			@Override
            public void onResultChange(int resultCode, Object data, IBeOnQueryResult<Object> query)
            {
                BeOnEvent event = (BeOnEvent) data;
                logger.info( "Updating events tab with item type {}", event.getType().toString() );
                UserEvent userEvent = null;
				Intent intent = null;
                Bundle bundle = new Bundle();
                switch ( event.getType() )
                {
                case EVENT_TYPE_CALL:
                {
                    EventStore.getInstance().addCallEvent( (BeOnCallEvent) event );
                    HistoryFilterType filterType = getFilterType();
                    if ( filterType == HistoryFilterType.HF_ALL || filterType == HistoryFilterType.HF_CALLS )
                    {
                        userEvent = UserEventConverter.convert( event );
                        logger.error( "Type of user event: {}", userEvent == null ? null : userEvent.getEventType() );
                        if ( userEvent != null )
                        {
                            if ( userEvent instanceof CallEvent
                                    && EventStore.getInstance().isPartOfAConversation( (CallEvent) userEvent ) )
                            {
                                // The size includes the newly added call, since addCallEvent ran
                                // above.
                                if (EventStore.getInstance().getConversationIdList( ((CallEvent)userEvent).getConversationDbId() ).size() < 3)
                                {
                                    intent = new Intent( "ConversationStartEvent" );
                                    userEvent = UserEventConverter.convertCallToConversation( (CallEvent) userEvent );
                                    bundle.putSerializable( "EventObject", userEvent );
                                    intent.putExtra( "EventBundle", bundle );
                                }
                                else
                                {
                                    intent = new Intent( "ConversationUpdateEvent" );
                                    userEvent = UserEventConverter.convertCallToConversation( (CallEvent) userEvent );
                                    bundle.putSerializable( "EventObject", userEvent );
                                    intent.putExtra( "EventBundle", bundle );
                                }
                            }
                            else
                            {
                                intent = new Intent( "CallEndEvent" );
                                bundle.putSerializable( "EventObject", userEvent );
                                intent.putExtra( "EventBundle", bundle );
                            }
                        }
                    }
                    break;
                }
                case EVENT_TYPE_TEXT:
                {
                    boolean isFromMe = false;
                    // The lookup must come before addTextEvent, or the store would always find the
                    // message; only a message already stored gets its sender checked, and a new
                    // one is sent with false.
                    BeOnTextEvent textMessage = EventStore.getInstance().getTextEventById( event.getId() );
                    if (textMessage != null)
                    {
	                    isFromMe = User.isMe( event.getSource() );
	                }
                    
                    EventStore.getInstance().addTextEvent( (BeOnTextEvent) event );
                    filterType = getFilterType();
                    if ( filterType == HistoryFilterType.HF_ALL || filterType == HistoryFilterType.HF_TEXTS )
                    {
                        userEvent = UserEventConverter.convert( event );
                        if ( userEvent != null )
                        {
                            // Every text change uses the sent action; the receiver treats all five
                            // text actions alike.
                            intent = new Intent("TextMsgSentEvent");
                            intent.putExtra( TEXT_MESSAGE_NEW, isFromMe );
                            bundle.putSerializable( "EventObject", userEvent );
                            intent.putExtra( "EventBundle", bundle );
                        }
                    }
                    break;
                }
                case EVENT_TYPE_EMERGENCY:
                {
                    EventStore.getInstance().addEmergencyEvent( (BeOnEmergencyEvent) event );
                    filterType = getFilterType();
                    if ( filterType == HistoryFilterType.HF_ALL || filterType == HistoryFilterType.HF_DISTRESS )
                    {
                        userEvent = UserEventConverter.convert( event );
                        // Emergency changes always use the started action and are not null-checked
                        // after conversion.
                        intent = new Intent("EmergencyStarted");
                        bundle.putSerializable( "EventObject", userEvent );
                        intent.putExtra( "EventBundle", bundle );
                    }
                    break;
                }
                default:
                    break;

                }
                if (intent != null)
                {
                    // LocalBroadcastManager is a per-process singleton, so the application context
                    // reaches the receivers registered with eContext.
                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance( eContext.getApplicationContext() );
                    localBroadcastManager.sendBroadcast( intent );
                }
            }
			
											
	/**
	 * Only one dialog reference is kept, so any existing dialog is dismissed before the new one is
	 * created.
	 */
	protected void startProgressDialog(Context context)
	{
	    // Dismiss any existing progress dialog before showing a new one.
	    dismissProgressDialog();
	    progressDialog = new BeOnProgressDialog(context, context.getText(R.string.Updating).toString());
	    progressDialog.show();		
	}	
	
	/**
	 * The reference is cleared only when the dialog was showing; a dialog that is not showing
	 * stays referenced.
	 */
	protected static void dismissProgressDialog() 
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
        	progressDialog.dismiss();
        	progressDialog = null;
        }
    }

	private void stopAudio() 
	{	
	}	
}
