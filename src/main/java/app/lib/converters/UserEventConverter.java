/*
 * Converts platform events (calls, text messages, emergencies) into the app's UserEvent types.
 * Names come from the BeOnPersonality contact list, Core group lookups and the current User.
 * convert() dispatches on the event class. Each call conversion also records the call in the
 * EventStore conversation map. convertCallToConversation() later reads from that map all calls
 * sharing a conversation id, converts each one again, and stores the resulting conversation event
 * back in EventStore, so calls must pass through convert() before their conversation is built.
 */
package app.lib.converters;

import app.events.EventStore;

import com.bridenia.mobileTalk.application.Core;
import com.bridenia.mobileTalk.application.User;
import com.bridenia.rf.bbptt.common.event.BeOnCallEvent;
import com.bridenia.rf.bbptt.common.event.BeOnEmergencyEvent;
import com.bridenia.rf.bbptt.common.event.BeOnEvent;
import com.bridenia.rf.bbptt.common.event.BeOnTextEvent;
import com.bridenia.rf.bbptt.core.BeOnGroup;
import com.bridenia.rf.bbptt.core.BeOnGroupId;
import com.bridenia.rf.bbptt.core.BeOnUserId;
import com.bridenia.rf.bbptt.core.IBbPttCore;
import com.bridenia.rf.beon.logger.Logger;
import com.bridenia.rf.beonptt.core.common.types.BeOnContact;
import com.bridenia.rf.beonptt.core.common.types.BeOnPersonality;
import com.bridenia.rf.beonptt.core.common.types.NtType;
import com.bridenia.rf.beonptt.core.common.userEvents.CallEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.ConversationEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.EmergencyEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.GCallConversationEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.GroupCallEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.ICallConversationEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.ICallEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.TextMsgEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.UserEvent;
import com.bridenia.rf.beonptt.core.common.userEvents.UserEventTypes;
import com.bridenia.rf.beonptt.core.common.util.BeOnUtilities;

import java.util.ArrayList;

/**
 * Holds no per-call state: every method is static and reads shared singletons (EventStore,
 * BeOnPersonality, Core, User), so the same input can give different names or types depending on
 * what those hold at the time of the call.
 */
public class UserEventConverter {
	
	private static final Logger logger = Logger.getLogger(UserEventConverter.class.getSimpleName());

	/**
	 * Checks are tried in order, and the first matching class decides the converter. Any other
	 * event class gives null, and so does a null argument, since instanceof is false for null.
	 */
	public static UserEvent convert(BeOnEvent bbPttEvent) {
		if (bbPttEvent instanceof BeOnCallEvent) {
			return  convertCallEvent(bbPttEvent);
		}
		else if (bbPttEvent instanceof BeOnTextEvent) {
			return convertTextEvent(bbPttEvent);
		}
		else if (bbPttEvent instanceof BeOnEmergencyEvent) {
			return convertEmergencyEvent(bbPttEvent);
		}
		else {  
			return null;
		}
	}
	
	/**
	 * Public entry for building a conversation from an already converted call. Returns null in
	 * every case where convertConversationEvent does.
	 */
	public static ConversationEvent convertCallToConversation(CallEvent uniEvent){
		return (ConversationEvent)convertConversationEvent(uniEvent);
	}
	
	/**
	 * Normal conversion path used by convert(); passes false for the conversation flag.
	 */
	private static UserEvent convertCallEvent(BeOnEvent bbPttEvent)
	{
		return convertCallEvent(bbPttEvent, false);
	}
	
	/**
	 * Used while rebuilding a conversation's call list, so each member call is converted with the
	 * flag set to true.
	 */
	private static UserEvent convertCallEventIgnoreConversation(BeOnEvent bbPttEvent)
	{
		return convertCallEvent(bbPttEvent, true);
	}
	
	/**
	 * Picks one of three branches from the target kind: group id, patch or simulselect id, or
	 * anything else, which becomes an individual call. Each branch fills a fresh event from the
	 * platform event and then chooses its UserEventTypes value from the emergency flag and the
	 * reason code.
	 */
	private static UserEvent convertCallEvent(BeOnEvent bbPttEvent, boolean ignoreConversationDbId)
	{
		EventStore store = EventStore.getInstance();
		BeOnCallEvent bbCallEvent = (BeOnCallEvent)bbPttEvent;
		
		// Done before any branch so the call is in the conversation map even when conversion later
		// returns null; the conversation builders below read this map.
		store.addToConversationMap(bbCallEvent);
		
		// The reason code is kept here because every branch compares it with fixed values to
		// choose a failed or normal event type.
		int code= bbPttEvent.getReason();
		
		if (bbPttEvent.getTarget().isGroupId())
		{
			BeOnGroupId gid = (BeOnGroupId)bbPttEvent.getTarget();
			if (!(bbPttEvent.getTarget() instanceof BeOnGroupId))
            {
				return null;
            }
			if (gid == null )
			{
				return null;
			}
			// This bare event is kept only when both group lookups below fail, and it is then
			// filled from the raw target.
			GroupCallEvent evt = new GroupCallEvent();
			// Tries the local personality group list first. On a miss, a BeOnGroup holding only
			// the id is passed to Core, which fills its name when it returns STATUS_SUCCESS.
			BeOnGroup contact = BeOnPersonality.getInstance().getGroupById(gid.getGroupId());
			if (contact != null)
			{
				com.bridenia.rf.beonptt.core.common.types.BeOnGroup group = GroupConverter.convert(contact);
				evt = new GroupCallEvent(group);
				evt.setDestName(contact.getName());
				evt.setTarget(contact);
			}
			else
			{
				BeOnGroup group = new BeOnGroup();
				group.setGroupId(((BeOnGroupId)bbPttEvent.getTarget()).getGroupId());
				if(Core.instance().getGroupById(group) == IBbPttCore.Status.STATUS_SUCCESS )
				{
					com.bridenia.rf.beonptt.core.common.types.BeOnGroup g = GroupConverter.convert(group);
					evt = new GroupCallEvent(g);
					evt.setDestName(group.getName());
					evt.setTarget(group);
				}
				else
				{
					evt.setDestName(bbPttEvent.getTarget().toString());
					evt.setTarget(bbPttEvent.getTarget());
				}
				
			}
			
			
			if (bbPttEvent.getSource().isUserId())
			{
				BeOnPersonality bbPersonality = BeOnPersonality.getInstance();
				BeOnContact contact1 = bbPersonality.getContactByUserID(bbPttEvent.getSource());
			
				if (contact1 != null)
				{
					// A null nickname is replaced on the contact object itself, which comes from
					// the personality, so later lookups of the same contact also see the empty
					// string.
					if (contact1.getNickName() == null)
					{
						contact1.setNickName("");
					}
					evt.setSourceName(contact1.getNickName());
					evt.setSourceUserId(contact1.getUserId());
				}
				else
				{
					// For an unknown user, the id is shown through convertUserToWACNless, for
					// example "0012:0003:0045".
					evt.setSourceName(convertUserToWACNless(bbPttEvent.getSource()));
					evt.setSourceUserId(UserConverter.convert(bbPttEvent.getSource()));
				}
			}
			else
			{
				evt.setSourceName(bbPttEvent.getSource().toString());
			}
			
			evt.setDbId(bbPttEvent.getId());
			evt.setNtType(NtType.NT_NONE);
			
			evt.setAudioFileName(((BeOnCallEvent)bbPttEvent).getFileLocation());
			// The source user id is written here, possibly earlier from the contact, and again
			// further down when the source is a user id; the last write wins.
			evt.setSourceUserId(UserConverter.convert(bbPttEvent.getSource()));
			
			evt.setEventReason(LoginCodeCoverter.convertReasonWithoutOrdinal(bbPttEvent.getReason()));
			evt.setEventStatus(LoginCodeCoverter.convertStatusWithoutOrdinal(bbPttEvent.getStatus()));
			evt.setStartTimeMsec(bbCallEvent.getStartTimeInMillis());
			evt.setEndTimeMSec(bbCallEvent.getEndTimeInMillis());
			
			evt.setConversationDbId(bbCallEvent.getConversation());

			// Incoming means the source is not equal to User.getMe(); the next check then swaps in
			// the user's own nickname for self-originated calls.
			evt.setIncoming(!bbPttEvent.getSource().equals(User.getMe()));
			if (bbPttEvent.getSource().isUserId() && User.isMe(bbPttEvent.getSource()) && User.getMe() != null ) {
				evt.setSourceName(User.getMeContact().getNickName());
			}

			// Four outcomes: emergency with reason 46 gives UEVT_EM_GCALL_FAILED, emergency
			// otherwise gives UEVT_EM_GCALL, and the non-emergency pair is UEVT_GCALL_FAILED and
			// UEVT_GCALL.
			if (bbCallEvent.isEmergency())
			{
				if (code == 46)
					evt.setEventType(UserEventTypes.UEVT_EM_GCALL_FAILED);
				else
					evt.setEventType(UserEventTypes.UEVT_EM_GCALL);
			}
			else
			{
				if (code == 46)
					evt.setEventType(UserEventTypes.UEVT_GCALL_FAILED);
				else
					evt.setEventType(UserEventTypes.UEVT_GCALL);
			}
			if (bbCallEvent.isEncrypted())
			{
				evt.setEncryptedCall(true);
			}
			// originator user id
			if (bbPttEvent.getSource().isUserId())
			{
				evt.setSourceUserId(UserConverter.convert(bbPttEvent.getSource()));
			}
			
			if (bbPttEvent.getLocation() != null)
			{
				evt.setSourceLocation(LocationConverter.convert(bbPttEvent.getLocation()));
			}

			return evt;
		}
		else if (bbPttEvent.getTarget().isPatchId() || bbPttEvent.getTarget().isSimulselectId())
		{
			// Patch and simulselect calls get no group lookup; the destination name is the
			// target's string form.
			GroupCallEvent evt = new GroupCallEvent();
			evt.setDbId(bbPttEvent.getId());
			evt.setDestName(bbPttEvent.getTarget().toString());
			evt.setNtType(NtType.NT_NONE);
			
			evt.setAudioFileName(((BeOnCallEvent)bbPttEvent).getFileLocation());
			evt.setSourceUserId(UserConverter.convert(bbPttEvent.getSource()));
			BeOnPersonality bbPersonality = BeOnPersonality.getInstance();
			// Unlike the group branch, a contact with a null nickname passes that null straight
			// into the source name.
			BeOnContact contact = bbPersonality.getContactByUserID(bbPttEvent.getSource());
				
			if (contact != null)
			{
				evt.setSourceName(contact.getNickName());
			}
			else
			{
				evt.setSourceName(convertUserToWACNless(bbPttEvent.getSource()));
			}
			evt.setEventReason(LoginCodeCoverter.convertReasonWithoutOrdinal(bbPttEvent.getReason()));
			evt.setEventStatus(LoginCodeCoverter.convertStatusWithoutOrdinal(bbPttEvent.getStatus()));
			evt.setStartTimeMsec(bbCallEvent.getStartTimeInMillis());
			evt.setEndTimeMSec(bbCallEvent.getEndTimeInMillis());
			
			if (bbPttEvent.getSource().isUserId() && User.isMe(bbPttEvent.getSource()) && User.getMe()!= null)
			{
				evt.setSourceName(User.getMeContact().getNickName());
			}

			if (bbPttEvent.getTarget().isUserId() && User.isMe((BeOnUserId) bbPttEvent.getTarget()) && User.getMe()!= null)
			{
				evt.setDestName(User.getMeContact().getNickName());
			}
			// The emergency check comes first, so an emergency patch call also gets
			// UEVT_EM_SS_GCALL.
			if (bbCallEvent.isEmergency())
			{
				evt.setEventType(UserEventTypes.UEVT_EM_SS_GCALL);
			}
			else if (code == 46 && (bbPttEvent.getTarget().isSimulselectId()))
			{
				evt.setEventType(UserEventTypes.UEVT_GCALL_FAILED);
			}
			else
			{
				if (bbPttEvent.getTarget().isPatchId())
				{
					if (bbCallEvent.isEmergency())
						evt.setEventType(UserEventTypes.UEVT_EM_PATCH_CALL);
					else
					{
						// Non-emergency patch calls: reason 46 gives UEVT_PATCH_CALL_FAILED, and
						// any other reason gives UEVT_PATCH_CALL.
						if (code == 46)
							evt.setEventType(UserEventTypes.UEVT_PATCH_CALL_FAILED);
						else
							evt.setEventType(UserEventTypes.UEVT_PATCH_CALL);
					}
				}
				else if (bbPttEvent.getTarget().isSimulselectId())
				{
					evt.setEventType(UserEventTypes.UEVT_SS_GCALL);
				}
				else if (bbPttEvent.getTarget().isGroupId())
				{
					evt.setEventType(UserEventTypes.UEVT_SS_GCALL);
				}
				else if (bbPttEvent.getTarget().isUserId())
				{
					evt.setEventType(UserEventTypes.UEVT_SS_ICALL);
				}
			}
			
			// originator user id
			if (bbPttEvent.getSource().isUserId())
			{
				evt.setSourceUserId(UserConverter.convert(bbPttEvent.getSource()));
			}
			
			return evt;
		}
		else
		{
			// Any target that is neither a group id nor a patch or simulselect id is handled as an
			// individual call.
			ICallEvent evt = new ICallEvent();
			evt.setDbId(bbPttEvent.getId());
			evt.setDestName(bbPttEvent.getTarget().toString());
			evt.setTarget(bbPttEvent.getTarget());
			
			evt.setNtType(NtType.NT_NONE);
			evt.setSourceUserId(UserConverter.convert(bbPttEvent.getSource()));
			evt.setConversationDbId(bbCallEvent.getConversation());
			
			BeOnPersonality bbPersonality = BeOnPersonality.getInstance();
			BeOnContact contact = bbPersonality.getContactByUserID(bbPttEvent.getSource());

			if (contact != null)
			{
				evt.setSourceName(contact.getNickName());
			}
			else
			{
				evt.setSourceName(convertUserToWACNless(bbPttEvent.getSource()));
			}

			// The target is cast to BeOnUserId for the contact lookup, so this branch relies on
			// the target being a user id.
			contact = bbPersonality.getContactByUserID((BeOnUserId) bbPttEvent.getTarget());
			if (contact != null)
			{
				evt.setDestName(contact.getNickName());
				evt.setDestinationId(contact.getUserId());
			}
			else
			{
				// Without a contact, the name is the target's string form, and a destination id is
				// set only when the target reports being a user id.
				evt.setDestName(bbPttEvent.getTarget().toString());
				if (bbPttEvent.getTarget().isUserId())
				{
					evt.setDestinationId(UserConverter.convert((BeOnUserId) bbPttEvent.getTarget()));
				}
			}
			evt.setEventReason(LoginCodeCoverter.convertReasonWithoutOrdinal(bbPttEvent.getReason()));
			evt.setEventStatus(LoginCodeCoverter.convertStatusWithoutOrdinal(bbPttEvent.getStatus()));
			evt.setStartTimeMsec(bbCallEvent.getStartTimeInMillis());
			evt.setEndTimeMSec(bbCallEvent.getEndTimeInMillis());
			evt.setAudioFileName(((BeOnCallEvent)bbPttEvent).getFileLocation());
			
			// When the local user is the source or the target, that side's name and id are
			// replaced with the user's own contact nickname and converted id.
			if (bbPttEvent.getSource().isUserId() && User.isMe(bbPttEvent.getSource()) && User.getMe()!= null)
			{
				evt.setSourceName(User.getMeContact().getNickName());
				evt.setSourceUserId(UserConverter.convert(User.getMe()));
			}
			if (bbPttEvent.getTarget().isUserId() && User.isMe((BeOnUserId) bbPttEvent.getTarget()) && User.getMe()!= null)
			{
			  evt.setDestName(User.getMeContact().getNickName());
			  evt.setDestinationId(UserConverter.convert(User.getMe()));
			}

			if (bbCallEvent.isEmergency()){
				evt.setEventType(UserEventTypes.UEVT_EM_GCALL);
			}
			else if (code == 46 || code == 47 || code == 48 || code == 49 || code == 53){
				evt.setEventType(UserEventTypes.UEVT_ICALL_FAILED);
			}
			else{
				evt.setEventType(UserEventTypes.UEVT_ICALL);
			}
			if (bbCallEvent.isEncrypted()){
				evt.setEncryptedCall(true);
			}
			// originator user id
			if (bbPttEvent.getSource().isUserId()){
				evt.setSourceUserId(UserConverter.convert(bbPttEvent.getSource()));
			}
			if (bbPttEvent.getLocation() != null){
				evt.setSourceLocation(LocationConverter.convert(bbPttEvent.getLocation()));
			}

			return evt;
		}

	}

	/**
	 * Builds a TextMsgEvent in passes: destination, source, a second destination pass, then the
	 * event type from reason and status, and finally the fixed fields.
	 */
	private static UserEvent convertTextEvent(BeOnEvent bbPttEvent) {
		
		BeOnTextEvent bbTextEvent = (BeOnTextEvent) bbPttEvent;
		TextMsgEvent textEvent = new TextMsgEvent();

		/*
		 * Destination Name
		 */
		if (bbTextEvent.getTarget().isGroupId())
		{
			BeOnGroup group = new BeOnGroup();
			group.setGroupId(((BeOnGroupId)bbPttEvent.getTarget()).getGroupId());
			if(Core.instance().getGroupById(group) == IBbPttCore.Status.STATUS_SUCCESS )
				{
					textEvent.setDestName(group.getName());
					
				}else
				{
                textEvent.setDestName(bbTextEvent.getTarget().toString());
				}
			
		}
		else if (bbTextEvent.getTarget().isUserId() && User.isMe((BeOnUserId) bbPttEvent.getTarget()) && User.getMe()!= null)
		{
			textEvent.setDestName(User.getMeContact().getNickName());
			textEvent.setDestinationId(UserConverter.convert(User.getMe()));
		}
		else
		{
			BeOnContact contact = BeOnPersonality.getInstance().getContactByUserID((BeOnUserId) bbPttEvent.getTarget());
			if (contact != null)
			{
				textEvent.setDestName(contact.getNickName());
			}
			else
			{
				textEvent.setDestName(bbPttEvent.getTarget().toString());
			}
			textEvent.setDestinationId(UserConverter.convert((BeOnUserId)bbPttEvent.getTarget()));
		}
		
		
		// Only the incoming case is set here; for self-sent messages the flag is left as the
		// event's default.
		if (!User.isMe(bbTextEvent.getSource()))
		{
			textEvent.setIncoming(true);
		}
		
		/*
		 * Source Name
		 */
		
		if (bbTextEvent.getSource().isUserId() && User.isMe(bbPttEvent.getSource()) && User.getMe()!= null)
		{
			textEvent.setSourceName(User.getMeContact().getNickName());
			textEvent.setSourceUserId(UserConverter.convert(User.getMe()));
		}
		else 
		{
			BeOnContact contact = BeOnPersonality.getInstance().getContactByUserID(bbPttEvent.getSource());
			if (contact != null)
			{
				textEvent.setSourceName(contact.getNickName());
			}
			else
			{
				textEvent.setSourceName(bbPttEvent.getSource().toString());
			}
			textEvent.setSourceUserId(UserConverter.convert(bbPttEvent.getSource()));
		}

		//for text event
		if (bbTextEvent.getTarget().isGroupId())
		{
			BeOnGroupId srcGroupId = new BeOnGroupId();
			BeOnGroupId gId = (BeOnGroupId) bbTextEvent.getTarget();
			srcGroupId.setGroupId(gId.getGroupId());
			textEvent.setDestGroupId(GroupIdConverter.convert(srcGroupId));
		}
		else if (bbTextEvent.getTarget().isUserId())
		{
			BeOnUserId userdID = (BeOnUserId) bbPttEvent.getTarget();
            BeOnContact contact = BeOnPersonality.getInstance().getContactByUserID((BeOnUserId) bbPttEvent.getTarget());
			if (contact != null)
			{
				textEvent.setDestName(contact.getNickName());
			}
			else if(!User.isMe(userdID))
			{
				textEvent.setDestName(BeOnUtilities.convertUserIdToFormattedString(userdID));			}
			textEvent.setDestinationId(UserConverter.convert(userdID));
		}
		
		//Additional details to format the message history list: 

		switch(bbTextEvent.getReason()) //reason
		{
		case 19: 
			textEvent.setEventType(UserEventTypes.UEVT_TEXT_MESSAGE);
			break;
		case 20:
			textEvent.setEventType(UserEventTypes.UEVT_TEXT_MESSAGE);
			break;
		case 21:
			textEvent.setEventType(UserEventTypes.UEVT_TEXT_RECEIVED);
			break;
		case 22:  
			textEvent.setEventType(UserEventTypes.UEVT_TEXT_RECV_UNOPENED);
			break;
		case 23:
			textEvent.setEventType(UserEventTypes.UEVT_TEXT_RECV_OPENED);
			break;
		default:
			textEvent.setEventType(UserEventTypes.UEVT_TEXT_MESSAGE);
			break;
		}
		
		// Status 2 overrides whatever type the reason chose; for example, reason 23 with status 2
		// ends as UEVT_TEXT_MESSAGE_FAILED.
		if(bbTextEvent.getStatus() == 2 ) //status
		{
			textEvent.setEventType(UserEventTypes.UEVT_TEXT_MESSAGE_FAILED);
		}

		textEvent.setStartTimeMsec(bbTextEvent.getSentTimeInMillis());
		textEvent.setEventReason(LoginCodeCoverter.convertReasonWithoutOrdinal(bbTextEvent.getReason()));

		// Unconditionally replaces the source user id set in the source pass, so the final value
		// is always the converted raw source.
		textEvent.setSourceUserId(UserConverter.convert(bbTextEvent.getSource()));
		
		textEvent.setDbId(bbTextEvent.getId());
		
		textEvent.setMessage(bbTextEvent.getText());
		textEvent.setNtType(NtType.NT_NONE);
		textEvent.setEventStatus(LoginCodeCoverter.convertStatusWithoutOrdinal(bbTextEvent.getStatus()));	
		textEvent.setRefNum(bbTextEvent.getReference());
		textEvent.setReceivedCount(bbTextEvent.getReceiveCount());

		textEvent.setOpenedTime(bbTextEvent.getReadTimeInMillis());
		// Always cleared here, whatever the platform event carries.
		textEvent.setReadReceiptRequested(false);
		textEvent.setReceivedTime(bbTextEvent.getDeliveredTimeInMillis());
		
		return textEvent;

	}

	/**
	 * A group target gives a group emergency with a group destination id. Any other target,
	 * including null, gives a local emergency with no destination id.
	 */
	private static UserEvent convertEmergencyEvent(BeOnEvent event)
	{
		//emergency event converter
		EmergencyEvent evt = new EmergencyEvent();

		if(event.getTarget() != null && event.getTarget().isGroupId())
		{
			// group emergency
			BeOnGroupId bid = new BeOnGroupId();
			// A separate BeOnGroupId copy is built for GroupIdConverter, while the BeOnGroup copy
			// below is handed to Core to be filled with the group name.
			bid.setGroupId( ((BeOnGroupId)event.getTarget() ).getGroupId());

			BeOnGroup group = new BeOnGroup();
			group.setGroupId(((BeOnGroupId)event.getTarget()).getGroupId());
			if(Core.instance().getGroupById(group) == IBbPttCore.Status.STATUS_SUCCESS){
				evt.setDestName(group.getName());

			}else{
				evt.setDestName(event.getTarget().toString());
			}
			evt.setDestinationId(GroupIdConverter.convert(bid));

			// Only statuses 3 and 4 choose a type; any other status leaves the event type unset by
			// this method.
			if(event.getStatus() == 3){
				evt.setEventType(UserEventTypes.UEVT_EM_STARTED);
			}else if(event.getStatus() == 4){
				evt.setEventType(UserEventTypes.UEVT_EM_CANCELED);
			}
		}else{
			// local emergency
			if(event.getStatus() == 3){
				evt.setEventType(UserEventTypes.UEVT_EMLOCAL_STARTED);
			}else if(event.getStatus() == 4){
				evt.setEventType(UserEventTypes.UEVT_EMLOCAL_CANCELED);
			}
		}

		if (event.getSource().isUserId() && User.isMe(event.getSource()) && User.getMe() != null){
			evt.setSourceName(User.getMeContact().getNickName());
		}
		else
		{
			BeOnContact contact = BeOnPersonality.getInstance().getContactByUserID(event.getSource());
			if (contact != null){
				evt.setSourceName(contact.getNickName());
			}else{
				evt.setSourceName(convertUserToWACNless(event.getSource()));
			}
		}
		// Fallback for local emergencies, or when Core returned an empty group name, as long as a
		// target exists.
		if((evt.getDestName() == null || evt.getDestName().isEmpty()) && event.getTarget() != null)
		{
			evt.setDestName(event.getTarget().toString());

			
		}
		evt.setEventStatus(LoginCodeCoverter.convertStatusWithoutOrdinal(event.getStatus()));
		evt.setEventReason(LoginCodeCoverter.convertReasonWithoutOrdinal(event.getReason()));
		evt.setDbId(event.getId());
		evt.setSourceUserId(UserConverter.convert(event.getSource()));
		evt.setSourceLocation(LocationConverter.convert(event.getLocation()));
		evt.setStartTimeMSec(((BeOnEmergencyEvent)event).getTimeInMillis());
		
		return evt;

	}

	/**
	 * Works on the value returned by clone() and rejects a null clone, a missing source user id,
	 * or a call that is neither a group nor an individual call.
	 */
	private static UserEvent convertConversationEvent(CallEvent uniEvent)
	{
		CallEvent evt=uniEvent.clone();
		if (evt == null)
		{
			return null;
		}
		if (evt.getSourceUserId() == null)
		{
			return null;
		}
		else if (evt instanceof GroupCallEvent)
		{
			return convertGConversation((GroupCallEvent) evt);
		}
		else if (evt instanceof ICallEvent)
		{
			return convertIConversations((ICallEvent) evt);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Builds an individual conversation: it copies the names, ids, status and reason from the
	 * given call, then rebuilds the call list and time span from every call in EventStore sharing
	 * its conversation id.
	 */
	private static ICallConversationEvent convertIConversations(ICallEvent evt)
	{
		ICallConversationEvent cEvt = new ICallConversationEvent();

		cEvt.setDestName(evt.getDestName());
		cEvt.setDestinationId(evt.getDestinationId());
		cEvt.setSourceName(evt.getSourceName());
		cEvt.setSourceUserId(evt.getSourceUserId());
		
		cEvt.setEventStatus(evt.getEventStatus());
		cEvt.setEventReason(evt.getEventReason());

		ArrayList<CallEvent> callList = new ArrayList<CallEvent>();
		// Seeds for a min/max scan. Calls spanning 1000–2000 and 1500–2600 give a conversation
		// from 1000 to 2600.
		long conversationStartTime = Long.MAX_VALUE;
		long conversationEndTime = 0;

		for (Long callId : EventStore.getInstance().getConversationIdList(evt.getConversationDbId()))
		{
			BeOnCallEvent event = EventStore.getInstance().getCallEventById(callId);
			// Ids in the conversation list with no stored call event are skipped, and they do not
			// affect the span.
			if (event == null)
			{
				continue;
			}
			// Each member is converted again from the platform event, which also records it in the
			// conversation map once more.
			callList.add((CallEvent)UserEventConverter.convertCallEventIgnoreConversation(event));
			if (event.getStartTimeInMillis() < conversationStartTime)
			{
				conversationStartTime = event.getStartTimeInMillis();
			}
			if (event.getEndTimeInMillis() > conversationEndTime)
			{
				conversationEndTime = event.getEndTimeInMillis();
			}
		}

		// With no stored calls, the start stays Long.MAX_VALUE and the end stays 0.
		cEvt.setStartTimeMsec(conversationStartTime);
		cEvt.setEndTimeMsec(conversationEndTime);
		cEvt.setCallsList(callList);

		cEvt.setDbId(evt.getDbId());

		// Incoming is decided by the caller of the given call, not by the members of the list.
		if (!User.isMe(evt.getCaller()))
		{
			cEvt.setIncoming(true);
		}

		// The conversation event is registered in EventStore before it is returned.
		EventStore.getInstance().addConversationEvent(cEvt);

		return cEvt;
	}

	/**
	 * Same steps as convertIConversations but for group calls; only the type of the conversation
	 * event differs.
	 */
	private static GCallConversationEvent convertGConversation(GroupCallEvent evt)
	{
		GCallConversationEvent cEvt = new GCallConversationEvent();

		cEvt.setDestName(evt.getDestName());
		cEvt.setDestinationId(evt.getDestinationId());
		cEvt.setSourceName(evt.getSourceName());
		cEvt.setSourceUserId(evt.getSourceUserId());
		
		cEvt.setEventStatus(evt.getEventStatus());
		cEvt.setEventReason(evt.getEventReason());

		ArrayList<CallEvent> callList = new ArrayList<CallEvent>();
		long conversationStartTime = Long.MAX_VALUE;
		long conversationEndTime = 0;

		for (Long callId : EventStore.getInstance().getConversationIdList(evt.getConversationDbId()))
		{
			BeOnCallEvent event = EventStore.getInstance().getCallEventById(callId);
			if (event!=null) {
				callList.add((CallEvent)UserEventConverter.convertCallEventIgnoreConversation(event));
				if (event.getStartTimeInMillis() < conversationStartTime) {
					conversationStartTime = event.getStartTimeInMillis();
				}
				if (event.getEndTimeInMillis() > conversationEndTime)
				{
					conversationEndTime = event.getEndTimeInMillis();
				}
			}
		}

		cEvt.setStartTimeMsec(conversationStartTime);
		cEvt.setEndTimeMsec(conversationEndTime);
		cEvt.setCallsList(callList);

		cEvt.setDbId(evt.getDbId());

		if (!User.isMe(evt.getCaller()))
		{
			cEvt.setIncoming(true);
		}

		EventStore.getInstance().addConversationEvent(cEvt);
		return cEvt;
	}
	
	/**
	 * Parses the id's string form back into a BeOnUserId and rebuilds it as zero-padded
	 * region:agency:user. For example, region 12, agency 3 and user 45 give "0012:0003:0045".
	 */
	private static String convertUserToWACNless(BeOnUserId userId) {
		String nameStr = userId.toString();
		BeOnUserId justUserId = UserConverter.fromString(nameStr);
		// If parsing fails, or the parsed user part is negative, the original toString() text is
		// returned unchanged.
		if (justUserId != null) {
			if (justUserId.getUser() >= 0) {
				StringBuilder userStr = new StringBuilder();;
				userStr.append(String.format("%04d", justUserId.getRegion()))
				.append(':')
				.append(String.format("%04d", justUserId.getAgency()))
				.append(':')
				.append(String.format("%04d", justUserId.getUser()));
				nameStr = userStr.toString();
			}
		}
		
		return nameStr;
	}
}
