/*
 * Drives a map screen through a MapActivityHelper: it picks what to show (the next call target,
 * saved contacts, saved groups, a conversation's calls or an event history) and keeps one member
 * map keyed by user id. initializeHelper must run first, because it stores the view and the event
 * and builds the helper. initializeMapContent then settles the content type and fills the members
 * through one of the show methods. The later process methods, fed from broadcasts, hand the same
 * member map to the helper, so both sides work on one collection. onDestroy releases the helper
 * and sets it to null, after which the null-checked methods do nothing.
 */
package com.bridenia.rf.beonptt.android.ui.subforms.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.lib.converters.GroupConverter;

import androidx.fragment.app.FragmentActivity;

import com.bridenia.rf.bbptt.core.BeOnGroup;
import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.android.ui.R;
import com.bridenia.rf.beonptt.android.ui.helper.MapActivityHelper;
import com.bridenia.rf.beonptt.android.ui.map.AbstractMapGenerator;
import com.bridenia.rf.beonptt.android.ui.map.IBeOnMapCallback;
import com.bridenia.rf.beonptt.core.common.events.MapEvent;
import com.bridenia.rf.beonptt.core.common.types.BeOnContact;
import com.bridenia.rf.beonptt.core.common.types.BeOnNextCall;
import com.bridenia.rf.beonptt.core.common.types.BeOnPersonality;
import com.bridenia.rf.lips.transferobject.client.UserId;

import java.util.HashMap;
import java.util.List;

public class MapDisplayCommon {
	private static final Logger logger = Logger.getLogger("MapDisplayCommon");
	private Context context = null;
	private View contentView = null;
	private MapActivityHelper mapActivityHelper = null;
	/**
	 * Used as is when initializeHelper gets a null MapEvent and the saved map mode does not
	 * replace it.
	 */
	private MapEvent.MapContentType contentType = MapEvent.MapContentType.CONTACTS_NEXT_CALL; 
	private boolean removeCurrentCall = false;
	private long convId = -1;
	private MapEvent mapEvent;
	/**
	 * Shared with the helper on every update. Keying by user id means a contact added twice takes
	 * one entry, and this class never clears it.
	 */
	private HashMap<UserId,BeOnContact> mapMembers = new HashMap<UserId,BeOnContact>();
	
	public MapDisplayCommon(Context context) {
		this.context = context;
	}
	
	public void initializeHelper(View view, MapEvent mapContent, IBeOnMapCallback callback) {
		//initialize map helper helper and pass content type
		this.contentView = view;
		this.mapEvent = mapContent;
		 
		RelativeLayout beOnMapLayout = (RelativeLayout)view.findViewById(R.id.mapDisplayMapLayout) ;
		// A null event keeps the current content type instead of failing.
		if( mapContent != null) {
			contentType = mapContent.getMapContent();
		}
		logger.debug("initializeView: map content type= {}", contentType);
		mapActivityHelper = new MapActivityHelper(contentView,
				context,context.getApplicationContext(),beOnMapLayout,
				contentType,true,callback);
	}
	/**
	 * Call-based types (conversation, user history, group history) keep the type from the event.
	 * Contact types are replaced by the saved map mode: an event asking for CONTACTS_LIST while
	 * the saved mode is MAP_NEXT_CALL shows the next call. Any other saved mode leaves the type
	 * unchanged.
	 */
	public void initializeMapContent() {
		//the saved map mode selects the contentType for contact views
		if (contentType != MapEvent.MapContentType.CALLS_CONVERSATION
				&& contentType != MapEvent.MapContentType.CALLS_USER_HISTORY
				&& contentType != MapEvent.MapContentType.CALLS_GROUP_HISTORY)
		switch( AbstractMapGenerator.loadSavedMapMode(context)) {
			case MAP_NEXT_CALL:
					contentType = MapEvent.MapContentType.CONTACTS_NEXT_CALL;
				break;
			case MAP_CONTACTS:
					contentType = MapEvent.MapContentType.CONTACTS_LIST;
				break;
			case MAP_ONE_OR_NO_GROUP:
					contentType = MapEvent.MapContentType.CONTACTS_GROUP_MEMBERSHIP;
				break;
			default:
				break;

		}

		// The helper learns the type before it is filled, so the process methods that test
		// getMapContent later see the type chosen here.
		mapActivityHelper.setMapContent(contentType);
		switch(contentType) {
			case CONTACTS_NEXT_CALL:
				showCurrentNextCall(mapEvent);
				break;
			case CONTACTS_LIST:
				showSelectedContacts(AbstractMapGenerator.loadSavedContacts(context));
				break;
			case CONTACTS_GROUP_MEMBERSHIP:
				showGroupMembers(AbstractMapGenerator.loadSavedGroups(context));
				break;
			case CALLS_CONVERSATION:
				showConversationDetails(mapEvent);
				break;
			case CALLS_USER_HISTORY:
			case CALLS_GROUP_HISTORY:
				showEventHistory(mapEvent);
				break;
			default:
				break;
		}
	}
	
	public MapActivityHelper getMapActivityHelper(){
		return mapActivityHelper;
	}
	
	public void onResume() {
	}
	
	/**
	 * Stopping and pausing both only pause the helper; the helper is released only by onDestroy.
	 */
	public void onStop() {
		if (mapActivityHelper!=null) mapActivityHelper.onPause(); 
	}
	
	public void onPause() {
		if (mapActivityHelper!=null) mapActivityHelper.onPause(); 
	}
	
	/**
	 * Clearing the reference makes the null-checked process methods skip their work after
	 * destruction.
	 */
	public void onDestroy() {
			if (mapActivityHelper!=null) {
				mapActivityHelper.onDestroy();
				mapActivityHelper = null;
			}
	}	
	
	/**
	 * Unlike most methods here, there is no null check, so this must not be called after
	 * onDestroy.
	 */
	public void dismissAlertDialog() {
		mapActivityHelper.dismissAlertDialog();
	}
	
	//show the current next call target on the map
	public void showCurrentNextCall(MapEvent mapEvent){
		// Exceptions are logged and swallowed, so a failed title or map update leaves the screen
		// open.
		try {
			TextView title = ((TextView)contentView.findViewById(R.id.Title));
			title.setVisibility(View.VISIBLE);
			
			//get current call
			BeOnNextCall current = BeOnPersonality.getInstance().getCurrentNextCall();
			if (current != null) {
				
				// A contact target passes true to the helper. A group target is shown only while a
				// group is selected; otherwise the title and the map stay as they were.
				if(current.getCallType() == BeOnNextCall.CallType.CT_Contact){
					
					title.setText(current.getTargetName()+" " + ((Activity)context).getText(R.string.Map).toString());
					mapActivityHelper.showCurrentNextCall(mapMembers, true);
				} else {
					if( BeOnPersonality.getInstance().getSelectedGroup() != null){
						title.setText(current.getTargetName()+" " + ((Activity)context).getText(R.string.Map).toString());
						mapActivityHelper.showCurrentNextCall(mapMembers, false);
					}
				}				
			}
		} catch (Exception e) {
            logger.error(e.toString());
        }
	}
	
	public void showSelectedContacts(List<BeOnContact> contactList) {
		try {
			TextView title = ((TextView) contentView.findViewById(R.id.Title));
			title.setVisibility(View.VISIBLE);
			title.setText(R.string.Contacts_Map);
			// add selected contacts to the map
			for (BeOnContact c : contactList) {
				// The key and the stored value each come from a separate clone, so the map does
				// not hold the contact objects from the saved list.
				mapMembers.put(c.clone().getUserId(), c.clone());
			}
			mapActivityHelper.updateMapView(mapMembers);
		} catch (Exception e) {
			logger.error(e.toString());
		}
	}

	public void showGroupMembers(List<BeOnGroup> selectedList) {
		
		logger.debug("  MDC showGroupMembers");
		if(selectedList != null){
			try {
				//set target group to show Groups on map
				if (selectedList.size() > 0) {
					// Only the first saved group becomes the target, even when several are saved.
					final BeOnGroup groups[] = new BeOnGroup[selectedList.size()];
					selectedList.toArray(groups);
					mapActivityHelper.setTargetGroup(GroupConverter.convert(groups[0]));
					
					TextView title = ((TextView) contentView.findViewById(R.id.Title));
					title.setVisibility(View.VISIBLE);
					String strTitle = null;
					// The title changes only when the helper resolves a target group after
					// conversion; otherwise the old text stays.
					if (mapActivityHelper.getTargetGroup() != null){
						strTitle = mapActivityHelper.getTargetGroup().getName()+" " + ((Activity)context).getText(R.string.Map).toString();
					}
					 
					if(strTitle != null)
								title.setText(strTitle);
				}
			} catch (Exception e) {
	            logger.error(e.toString());
	        }
		} 	
	}
	
	public void showConversationDetails(MapEvent mapContent){
		try {
			// Only BeOnContact items are kept, and one user id counts once. A title "Calls" with
			// three distinct contacts shows "Calls (3)".
			convId = mapContent.getConvId();
			
			for(Object o : mapContent.getItems()){
				if(o instanceof BeOnContact){
					BeOnContact c = (BeOnContact)o;
					mapMembers.put(c.getUserId(), c);
				}
			}
			
			TextView title = ((TextView) contentView.findViewById(R.id.Title));
			title.setVisibility(View.VISIBLE);	

			String strTitle = mapContent.getTitle(); 

			if(strTitle != null)
				title.setText(strTitle + " ("+mapMembers.size()+")");
			mapActivityHelper.updateMapView(mapMembers);
		} catch (Exception e) {
	        logger.error(e.toString());
	    }	
	}
	
	public void showEventHistory(MapEvent mapContent){
		try {
			// Same filtering as for a conversation, but the title gets no member count.
			for(Object o : mapContent.getItems()){
				if(o instanceof BeOnContact){
					BeOnContact c = (BeOnContact)o;
					mapMembers.put(c.getUserId(), c);
				}
			}
			
			TextView title = ((TextView) contentView.findViewById(R.id.Title));
			title.setVisibility(View.VISIBLE);	

			String strTitle = mapContent.getTitle(); 

			if(strTitle != null)
				title.setText(strTitle);
			mapActivityHelper.updateMapView(mapMembers);
		} catch (Exception e) {
	        logger.error(e.toString());
	    }	
	}
	
	public void processGroupMemberRemoved(Intent intent){
	}
	
	
	/**
	 * Errors here are logged at debug level, not error level as in the show methods.
	 */
	public void processContactAddedOrModifiedOrDeleted(Intent intent){
		try {
				mapActivityHelper.processContactAddedOrModifiedOrDeleted(intent,mapMembers);
		} catch(Exception e){
			logger.debug(e.toString());
		}
	}
	
	/**
	 * Only next-call and group-membership maps react to member updates; other content types ignore
	 * the intent.
	 */
	public void processGroupMembersUpdate(Intent intent){
		logger.debug("MapDisplayCommon: processGroupMembersUpdate");
			if(mapActivityHelper!= null){
				if(mapActivityHelper.getMapContent() == MapEvent.MapContentType.CONTACTS_NEXT_CALL){
					mapActivityHelper.processNextCallGroupMembersUpdate(intent,mapMembers);
				} else if (mapActivityHelper.getMapContent() == MapEvent.MapContentType.CONTACTS_GROUP_MEMBERSHIP) {
					mapActivityHelper.processGroupMembersUpdate(intent, mapMembers);
				}
			}
	}	
	
	public void processContactPresEvent(Intent intent){
		if(mapActivityHelper!= null){
			mapActivityHelper.processContactPresEvent(intent, mapMembers);
		}
	}
	
	public void processNextCallContactSelected(Intent intent){
		if(mapActivityHelper!= null)
			logger.debug("MapViewFragment processNextCallContactSelected mapContent = {}",mapActivityHelper.getMapContent());
		
		// The title follows the target of the current next call, and the map is refreshed only
		// while it shows the next call.
		try {
			if(mapActivityHelper != null) {
				if(mapActivityHelper.getMapContent() == MapEvent.MapContentType.CONTACTS_NEXT_CALL){
					TextView title = ((TextView)contentView.findViewById(R.id.Title));
					title.setText(BeOnPersonality.getInstance().getCurrentNextCall().getTargetName() + " " + ((Activity)context).getText(R.string.Map));
					mapActivityHelper.processNextCallContactEvent(mapMembers);
				}	
			}	
		} catch(Exception e){
			logger.error(e.toString());
		}
		
	}
	
	public void processNextCallGroupSelected(Intent intent){
		if(mapActivityHelper!= null)
			logger.debug("MapViewFragment processNextCallGroupSelected mapContent = {}",mapActivityHelper.getMapContent());
		
		try {
			if(mapActivityHelper != null) {
				if(mapActivityHelper.getMapContent() == MapEvent.MapContentType.CONTACTS_NEXT_CALL){
					TextView title = ((TextView)contentView.findViewById(R.id.Title));
					// Without a selected group the title keeps its text, but the helper still
					// refreshes the members.
					if(BeOnPersonality.getInstance().getSelectedGroup() != null)
					{
						title.setText(BeOnPersonality.getInstance().getSelectedGroup().getName() + " " + ((Activity)context).getText(R.string.Map));
					}
					
					mapActivityHelper.processNextCallGroupEvent(mapMembers);
				}	
			}	
		} catch(Exception e){
			logger.error(e.toString());
		}
		
	}
	
	public void processMapItemDeleted(Intent intent) {

	}
	
	public void processMapContentUpdate(Intent intent) {
	}
	
	public void processCallStarted(Intent intent) {
	}
	
	public void processCallEnded(Intent intent) {
	}
	
	
	public void loadCallsInConversation(long caseID) {
		try {
			if (mapActivityHelper != null
					&& mapActivityHelper.getMapContent() == MapEvent.MapContentType.CALLS_CONVERSATION) {
				
			}
		} catch (Exception e) {
			logger.debug(e.toString());
		}
	}
	
	private void finishActivity() {
		((FragmentActivity)context).finish();
	}
}
