/*
 * Backs an event-history screen for one user or one voice group by filling an EventAdapter with
 * call, text and emergency events fetched through CoreEventRequester, narrowed by a filter spinner
 * and a search box. initializeView wires the widgets, records whether the history is for a user or
 * a group with the matching id, sets the title and does the first load. Afterwards the spinner
 * callback, the search text watcher and the cancel-search click each change filterType or
 * searchStr and call loadEventsFromDb, which clears and refills the adapter. List clicks, activity
 * results and contact presence intents go to an EventContextHelper built around the same adapter.
 * The constructor's Context is cast to Activity in several places, so it has to be an Activity.
 */
package com.bridenia.rf.beonptt.android.ui.subforms.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.lib.requests.CoreEventRequester;

import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.helper.EventContextHelper;
import com.bridenia.rf.beonptt.android.ui.tabs.EventAdapter;
import com.bridenia.rf.beonptt.android.ui.widget.SpinnerExtension;
import com.bridenia.rf.beonptt.core.common.events.HistoryEvent;
import com.bridenia.rf.beonptt.core.common.types.BeOnFilterSortType;
import com.bridenia.rf.beonptt.core.common.userEvents.UserEvent;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.util.ArrayList;
import java.util.List;

/** Code Extension class to provide common code to ShowEventHistory mobile and tablet Activity.
 */

public class ShowEventHistoryCommon implements AdapterView.OnItemSelectedListener {
    /** Admin Log class. */
    private final static Logger logger = Logger.getLogger(ShowEventHistoryCommon.class.getSimpleName());
    /**
     * Static, so the chosen filter is shared by every instance and outlives a single screen; a new
     * instance starts with whatever filter was last chosen, and with HF_ALL only when the class is
     * first loaded.
     */
    private static BeOnFilterSortType.HistoryFilterType filterType = BeOnFilterSortType.HistoryFilterType.HF_ALL;
    private Context context = null;
    /**
     * Decides which loader loadEventsFromDb runs; it is set by initializeView or setSelectedEvent
     * and must be non-null before any load, because a switch on a null enum throws
     * NullPointerException.
     */
    private HistoryEvent.EventHistoryType selectedEvent;
    
    /**
     * Created lazily by getEAdapter; the load methods use the field directly, so they rely on the
     * constructor having already created it.
     */
    EventAdapter eAdapter = null;
    protected EventContextHelper evtContextMenuHelper = null;
    
    /**
     * Null means no search; the text watcher stores the box contents here and maps an empty box
     * back to null.
     */
    private String searchStr = null;
    /**
     * uid and vid are set by initializeView from the event, one per history type, and the matching
     * loader passes it as the query key.
     */
    private UserId uid  = null;
    private VoiceGroupId vid = null;
    
    /**
     * Copied from the title view after the first load, so callers can read the heading without the
     * view.
     */
    private String titleStr = null;
    
//============================================================================================
//Constructor Code
//============================================================================================

    public ShowEventHistoryCommon(Context context) {
        // The context is stored per instance and is used by the listeners below, which cast it
        // to Activity.
        this.context = context;
        // getEAdapter is called here so the adapter exists before the helper is built, letting the
        // helper and this class share one adapter instance.
        evtContextMenuHelper = new EventContextHelper(this.context, getEAdapter());      
    }
    
    /**
     * Builds the adapter on the first call with an empty list, the eventitem layout and the Calls
     * label from resources; later calls return the same instance. The cast throws
     * ClassCastException if context is not an Activity.
     */
    public EventAdapter getEAdapter() {
        if (eAdapter == null) {
            ArrayList<UserEvent> initialEvents = new ArrayList<UserEvent>();
            eAdapter = new EventAdapter(context, R.layout.eventitem, R.id.eventTimeStamp,  initialEvents);
            eAdapter.setCallsLabel(((Activity)context).getText(R.string.Calls).toString());
        }
        
        return eAdapter;
    }
    
    public String getTitleStr() {
		return titleStr;
	}

	public void setTitleStr(String titleStr) {
		this.titleStr = titleStr;
	}

	public HistoryEvent.EventHistoryType getSelectedEvent() {
		return selectedEvent;
	}

	public void setSelectedEvent(HistoryEvent.EventHistoryType selectedEvent) {
		this.selectedEvent = selectedEvent;
	}

//============================================================================================
//Code to init data from apropriate UserEvent array
//============================================================================================
	public ListAdapter initSubData() {
        /* Access adapter method to cause the instance to be set-up if it doesn't exist yet */
	    getEAdapter();      
		// Returns the same shared adapter, so the host list can bind to it before any events are
		// loaded; it starts empty.
		return eAdapter;
	}
	
//============================================================================================
//View initialization code
//============================================================================================
	public void initializeView(HistoryEvent theEvent, View v) {
	    
	    // With either argument null nothing is wired or loaded, and selectedEvent keeps its
	    // previous value.
	    if (theEvent == null || v == null) return;
	    
	    /* Set up the sort/filter panel widgets */
        LinearLayout sortFilterLayout = (LinearLayout)v.findViewById(R.id.sortFilterLayout);
        if (sortFilterLayout != null) sortFilterLayout.setVisibility(View.VISIBLE);
	    
	    SpinnerExtension filterSpinner = (SpinnerExtension)v.findViewById(R.id.spinnerWidget);
	    if (filterSpinner != null) {
            // The items come from the History_Filter_Values array; onItemSelected maps the
            // selected text back to a filter by comparing it with the Filter_All, Filter_Calls,
            // Filter_Texts and Filter_Distress strings.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.spinner_item,
                    ((Activity)context).getResources().getStringArray(R.array.History_Filter_Values));
	        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        filterSpinner.setAdapter(adapter);
	        filterSpinner.setVisibility(View.VISIBLE);
	        // Registering this object routes spinner selections to onItemSelected below.
	        filterSpinner.setOnItemSelectedListener(this);
	    }
	    
        EditText iTextSearch = (EditText)v.findViewById(R.id.searchWidget);
        // The watcher and click listener look their widgets up through the Activity rather than
        // through v, so the searchWidget and cancelSearch ids must be in the activity's layout.
        if (iTextSearch != null) iTextSearch.addTextChangedListener(searchContentChangeListener);

        ImageView cancelP = (ImageView)v.findViewById(R.id.cancelSearch);
        if (cancelP != null) cancelP.setOnClickListener(cancelSearchClickListener);
        
        TextView iTitle = (TextView)v.findViewById(R.id.Title);
					  
        // Stored before the load below so loadEventsFromDb knows which loader to run.
        selectedEvent = theEvent.getHistoryType();
        
        // For a group the title becomes the target name, a space and the Event_History text, or
        // Event_History alone when the name is null; the user branch does the same. Any other
        // history type sets no id and leaves the title as it was.
        if (theEvent.getHistoryType() == HistoryEvent.EventHistoryType.GROUP_HISTORY) {
            // A new VoiceGroupId is built from the event's group id value rather than keeping the
            // event's own object.
            this.vid = new VoiceGroupId(theEvent.getGroupId().getVoiceGroupId());
            String groupName = theEvent.getTargetName();
            if (groupName != null)
                iTitle.setText(groupName+" "+(((Activity) context).getText(R.string.Event_History)));
            else 
                iTitle.setText(((Activity) context).getText(R.string.Event_History));
            
        }else if (theEvent.getHistoryType() == HistoryEvent.EventHistoryType.USER_HISTORY) {
            // The UserId is rebuilt from its region, agency, user and wacn parts.
            this.uid = new UserId(theEvent.getUserId().getRegionId(), theEvent.getUserId().getAgencyId(), theEvent.getUserId().getUserId(), theEvent.getUserId().getWacn());
            String userName = theEvent.getTargetName();
            if (userName != null)
                iTitle.setText(userName+" "+(((Activity) context).getText(R.string.Event_History)));
            else
                iTitle.setText(((Activity) context).getText(R.string.Event_History));
        
        }
        
        // The first load uses the current static filter and whatever searchStr is already held.
        loadEventsFromDb();
        // Read after the text has been set, so titleStr matches the shown heading.
        this.titleStr = (String)iTitle.getText();
	}	


    /**
     * Show the basic event context menu dialog.
     * 
     * @param i
     */
    public void showEventMenuDialogBasic(int i, Context context) {
        // Delegates at the BASIC level and passes i and the given context through unchanged.
        this.evtContextMenuHelper.showEventMenuDialog(i, context, EventContextHelper.EventContextLevel.BASIC);
    }    

    /**
     * Handle a list item click.
     * 
     * @param position
     */
    public void onListItemClick(int position) {
        evtContextMenuHelper.onListItemClick(position);
    }
    
    /**
     * Pass an activity result on to the context menu helper.
     * 
     * @param resultCode
     */
    public void onActivityResult(int resultCode,int resultValue, Intent data) {
        // resultCode, resultValue and data are forwarded in the same order.
        evtContextMenuHelper.onActivityResult(resultCode, resultValue, data);
    }  
    
    /**
     * If you get a contact presence event.
     * 
     */
    public void processContactPresEvent(Intent pres) {
        /* Check if we have a menu dialog data structure */
        if (this.evtContextMenuHelper != null) this.evtContextMenuHelper.processContactPresEvent(pres);
    }
    
    /** Load events from the database with the named selection criteria (userId or GroupId)
     */
    public void loadEventsFromDb() {
        // Both branches do the same load; the trace branch only adds timing. For example, a start
        // at 1000 ms and an end at 1040 ms logs 40 msecs.
        if (logger.isTraceEnabled()) {
            long startTime = System.currentTimeMillis();
            // Clearing first makes each load replace the list instead of appending to it, so
            // reloads never stack copies of the same events.
            eAdapter.clear();

            // Only USER_HISTORY and GROUP_HISTORY load anything; any other type leaves the adapter
            // empty after the clear.
            switch (selectedEvent) {
                case USER_HISTORY:
                    loadUserEventsFromDb();
                break;
                case GROUP_HISTORY:
                    loadGroupEventsFromDb();
                break;
                default:
                    // Nothing else to load..
                break;
            };

            // Called once after all adds, so the list is redrawn a single time per load.
            eAdapter.notifyDataSetChanged();
            logger.trace("loadEventsFromDb({}): Total time elapsed={} msecs.", selectedEvent.toString(), (System.currentTimeMillis() - startTime));
        }
        else {
            eAdapter.clear();

            switch (selectedEvent) {
                case USER_HISTORY:
                    loadUserEventsFromDb();
                break;
                case GROUP_HISTORY:
                    loadGroupEventsFromDb();
                break;
                default:
                    // Nothing else to load..
                break;
            };

            eAdapter.notifyDataSetChanged();
        }
    }
    
    /** Internal method to retrieve user event dictionaries (calls, texts and distress) for the group
     *  with the current filter and search; add to eAdapter instance.
     */
    private void loadGroupEventsFromDb() {
        /* Get our desired UserEvent dictionaries (with optional search) */
        List<UserEvent> calls = null;
        List<UserEvent> distress = null;
        List<UserEvent> texts = null;
        // HF_ALL makes three queries, while each single filter makes one and leaves the other two
        // lists null, which the add loops below skip.
        switch (filterType) {
            case HF_ALL:
                calls = CoreEventRequester.getCallEventsByGroupWithSearch(vid, searchStr);
                texts = CoreEventRequester.getTextEventsByGroupWithSearch(vid, searchStr);
                distress = CoreEventRequester.getEmergencyEventsByGroupWithSearch(vid, searchStr);
            break;
            case HF_CALLS:
                calls = CoreEventRequester.getCallEventsByGroupWithSearch(vid, searchStr);
        	break;
            case HF_DISTRESS:
                distress = CoreEventRequester.getEmergencyEventsByGroupWithSearch(vid, searchStr);
        	break;
            case HF_TEXTS:
                texts = CoreEventRequester.getTextEventsByGroupWithSearch(vid, searchStr);
        	break;
        	default:
        	    // Nothing, should never get here..
            break;
        }

        /* Now add them to the adapter */
        if (calls != null)
            for (UserEvent userEvent : calls)
                eAdapter.add(userEvent);
        // Events are appended grouped by kind, calls then distress then texts; this method does no
        // sorting of its own.
        if (distress != null)
            for (UserEvent userEvent : distress)
                eAdapter.add(userEvent);
        if (texts != null)
            for (UserEvent userEvent : texts)
                eAdapter.add(userEvent);
    }
    
    /** Internal method to retrieve user event dictionaries (calls, texts and distress) for the contact
     *  with the current filter and search; add to eAdapter instance.
     */
    private void loadUserEventsFromDb() {
        /* Get our desired UserEvent dictionaries (with optional search) */
        List<UserEvent> calls = null;
        List<UserEvent> distress = null;
        List<UserEvent> texts = null;
        // The same filter-to-query mapping as the group loader, but keyed by the contact's uid.
        switch (filterType) {
            case HF_ALL:
                calls = CoreEventRequester.getCallEventsByContactWithSearch(uid, searchStr);
                texts = CoreEventRequester.getTextEventsByContactWithSearch(uid, searchStr);
                distress = CoreEventRequester.getEmergencyEventsByContactWithSearch(uid, searchStr);
            break;
            case HF_CALLS:
                calls = CoreEventRequester.getCallEventsByContactWithSearch(uid, searchStr);
        	break;
            case HF_DISTRESS:
                distress = CoreEventRequester.getEmergencyEventsByContactWithSearch(uid, searchStr);
        	break;
            case HF_TEXTS:
                texts = CoreEventRequester.getTextEventsByContactWithSearch(uid, searchStr);
        	break;
        	default:
        	    // Nothing, should never get here..
            break;
        }

        /* Now add them to the adapter */
        if (calls != null) for (UserEvent userEvent : calls) eAdapter.add(userEvent);
        // Adds in the same calls, distress, texts order as the group loader.
        if (distress != null) for (UserEvent userEvent : distress) eAdapter.add(userEvent);
        if (texts != null) for (UserEvent userEvent : texts) eAdapter.add(userEvent);
    }

    /**
     * Losing the selection leaves filterType and the list unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        /* Set the spinner label to the filter label and currently selected filter type */
        String selected  = parent.getResources().getString(R.string.Filter_Label);
        // The label is the Filter_Label text, a space, then the text of the chosen item.
        selected = selected+" "+parent.getItemAtPosition(pos).toString();
        // Child 0 is the view the spinner currently shows; it is cast to TextView, rewritten with
        // the label and coloured black, which relies on spinner_item being a TextView.
        View spV = parent.getChildAt(0);
        if (spV != null) {
            TextView iV = (TextView)spV;
            iV.setText(selected);
            iV.setTextColor(parent.getResources().getColor(R.color.black));
        }
        
        // The old filter is kept so that loadEventsFromDb runs only when the choice actually
        // changes. Text matching none of the four strings leaves filterType as it was and so
        // causes no reload.
        BeOnFilterSortType.HistoryFilterType saveType = filterType;
        String filter = parent.getSelectedItem().toString();
        if (filter.equals(parent.getResources().getString(R.string.Filter_All))) {
            filterType = BeOnFilterSortType.HistoryFilterType.HF_ALL;
        } else if (filter.equals(parent.getResources().getString(R.string.Filter_Calls))) {
            filterType = BeOnFilterSortType.HistoryFilterType.HF_CALLS;
        } else if (filter.equals(parent.getResources().getString(R.string.Filter_Texts))) {
            filterType = BeOnFilterSortType.HistoryFilterType.HF_TEXTS;
        } else if (filter.equals(parent.getResources().getString(R.string.Filter_Distress))) {
            filterType = BeOnFilterSortType.HistoryFilterType.HF_DISTRESS;
        }
        
        /* Check if we have to re-load */
        if (saveType != filterType) loadEventsFromDb();
    }

    /**
     * Called on pause; nothing to do.
     */
    public void pause() {
    }
    
    
//============================================================================================
// Search Code 
//============================================================================================  
    
    public View.OnClickListener cancelSearchClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            try {
                // The search box is found through the Activity; any exception, such as the box
                // being absent, is logged and the search is left as it was.
                Activity thisActivity = (Activity)context; 
                EditText iTextSearch = (EditText)thisActivity.findViewById(R.id.searchWidget);
                // Setting empty text fires afterTextChanged synchronously, which sets searchStr to
                // null, hides the cancel image and reloads the unsearched list; the next line then
                // clears searchStr once more.
                iTextSearch.setText("");
                searchStr = null;
            }catch (Exception ex) {
                logger.error("Exception Clearing contacts search contents; Exception: {}", ex);
            }                
        }   
    }; 
    
    public TextWatcher searchContentChangeListener = new TextWatcher() {
        // Runs after every edit, so each keystroke triggers a full clear and reload with the new
        // search text.
        public void afterTextChanged(Editable s) {
            /* 1 Enable or Disable the cancelSearch based on if 
             * we have text to clear. 
             * 2. Initiate search
             */
            Activity thisActivity = (Activity)context;
            ImageView iImage = (ImageView)thisActivity.findViewById(R.id.cancelSearch);
            // An empty box maps to a null searchStr, and the cancel image is shown only while
            // there is text to clear.
            if (s.length() == 0) {
                /* Hide the cancel search image */
            	searchStr = null;
                if (iImage.getVisibility() == View.VISIBLE) iImage.setVisibility(View.GONE);
            }else {
                /* Show the cancel search image */
                if (iImage.getVisibility() == View.GONE) iImage.setVisibility(View.VISIBLE);
            	searchStr = s.toString();
            }
            // The reload follows either branch, so the list matches the current box contents with
            // the static filterType applied.
            loadEventsFromDb();
        }

        // Only afterTextChanged does work; this callback and onTextChanged are required by
        // TextWatcher and are left empty.
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }        
    };
}
