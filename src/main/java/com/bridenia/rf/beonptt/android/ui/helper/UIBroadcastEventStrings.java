/*
 * Holds only public static final String literals, grouped roughly by feature, with no behaviour or
 * state. All values are distinct, so matching by string never confuses two constants. Each is a
 * compile-time constant, so its literal is copied into every class that uses it. A changed value
 * takes effect in a caller only after that caller is recompiled, and both ends of a broadcast must
 * see the same text.
 */
package com.bridenia.rf.beonptt.android.ui.helper;

/**
 * This class is used to centralize and avoid repetition of broadcast identification strings for UI events.
 */
public class UIBroadcastEventStrings {

	public static final String START_SCAN_UPDATE_TIMER_EVENT = "StartScanUpdateTimerEvent";
	public static final String SCAN_UPDATE_FAILED_EVENT = "ScanUpdateFailed";
	public static final String SOCKET_CONNECTION_CHANGED_EVENT = "SocketConnectionChangedEvent";
	/**
	 * The value begins with ScanUpdate though the name does not, so search for the literal, not
	 * the name, when tracing senders and receivers.
	 */
	public static final String GROUP_SELECTED_EVENT = "ScanUpdateGroupSelected";
	public static final String PROFILE_SELECTED_EVENT = "ScanUpdateProfileSelected";
	/**
	 * The value repeats Selected; it must be matched exactly as written.
	 */
	public static final String CONTACT_SELECTED_EVENT = "ContactSelectedSelected";
	public static final String GROUP_SUB_LIST_RECEIVED_EVENT = "groupSubListReceived";
	/**
	 * Keep the literal exactly as written, spelling included, because the text is what is matched,
	 * not the constant's name.
	 */
	public static final String CONTACT_SUB_LIST_RECEIVED_EVENT = "contactSubListRecieved";
	public static final String SCAN_UPDATE_EVENT_STR = "scanUpdateEventType";
	/**
	 * These two differ only by the Event suffix, so using one where the other is expected matches
	 * nothing.
	 */
	public static final String CONVERSATION_UPDATE = "ConversationUpdate";
	public static final String CONVERSATION_UPDATE_EVENT = "ConversationUpdateEvent";
	
    public static final String CONVERSATION_START_EVENT = "ConversationStartEvent";
	public static final String CALL_START_EVENT = "CallStartEvent";
	public static final String CALL_END_EVENT = "CallEndEvent";
	public static final String CALL_UPDATE_EVENT = "CallUpdateEvent";
	public static final String NEXT_CALL_EVENT = "NextCallEvent";
	public static final String NEXT_CALL_CONTACT = "nextCallContact";

	/**
	 * EventObject and EventBundle start with upper case while eventDisplayMessage and eventId
	 * start lower case, and string comparison is case-sensitive.
	 */
	public static final String EVENT_OBJECT = "EventObject";
	public static final String EVENT_BUNDLE = "EventBundle";

	public static final String EVENT_DISPLAY_MESSAGE_STR = "eventDisplayMessage";
	
	public static final String PUT_EXTRA_EVENT_ID = "eventId"; 

	public static final String CALL_IGNORE_BUTTON_PRESSED_EVENT = "CallIgnoreButtonPressed";

	public static final String ADD_TO_NOTIFICATION_MANAGER = "addToNotificationManager";
	/**
	 * The name says EVENTS but the value is reloadEventFromDB, singular.
	 */
	public static final String RELOAD_EVENTS_FROM_DB = "reloadEventFromDB";
	public static final String EVENTS_CLEANED_EVENT = "EventsCleaned";
	public static final String EVENT_DELETED_EVENT = "EventDeleted";
	public static final String SCAN_UPDATE_REQUEST_EVENT = "ScanUpdateRequest";
	public static final String SCAN_UPDATE_SUCCESS_EVENT = "ScanUpdateSuccess";
	public static final String TEXT_MSG_OPENED_EVENT = "TextMsgOpenedEvent";
	public static final String TEXT_MSG_RECEIVED_EVENT = "TextMsgReceivedEvent";
	public static final String TEXT_MSG_READ_EVENT = "TextMsgReadEvent";
	public static final String TEXT_MSG_SEND_FAILED_EVENT = "TextMsgSendFailedEvent";
	public static final String TEXT_MSG_SENT_EVENT = "TextMsgSentEvent";
	/**
	 * The value ends in Event though the name does not.
	 */
	public static final String TEXT_MSG_DELIVERY_CONFIRMATION = "TextMsgDeliveryConfirmationEvent";

	public static final String EMERGENCY_KEY_PRESS_EVENT = "EmergencyKeyPressEvent";
	public static final String EMERGENCY_CANCELED_EVENT = "EmergencyCanceled";
	public static final String EMERGENCY_CANCEL_FAILED_EVENT = "EmergencyCancelFailed";
	public static final String EMERGENCY_STARTED_EVENT = "EmergencyStarted";
	public static final String EMERGENCY_START_FAILED_EVENT = "EmergencyStartFailed";
	/**
	 * These mirror the four emergency constants above; their values differ only by Local after
	 * Emergency.
	 */
	public static final String EMERGENCYLOCAL_CANCELED_EVENT = "EmergencyLocalCanceled";
	public static final String EMERGENCYLOCAL_CANCEL_FAILED_EVENT = "EmergencyLocalCancelFailed";
	public static final String EMERGENCYLOCAL_STARTED_EVENT = "EmergencyLocalStarted";
	public static final String EMERGENCYLOCAL_START_FAILED_EVENT = "EmergencyLocalStartFailed";
		
	public static final String PERSONALITY_UPDATE_EVENT = "PersonalityUpdateEvent";
	public static final String PERSONALITY_UPDATE_FAILED_EVENT = "PersonalityUpdateFailedEvent";
	public static final String PERSONALITY_UPDATE_START_EVENT = "PersonalityUpdateStartEvent";
	public static final String PERSONALITY_UPDATE_END_EVENT = "PersonalityUpdateEndEvent";
	/**
	 * Differs from PERSONALITY_UPDATE_END_EVENT only by the Pss suffix.
	 */
	public static final String PERSONALITY_UPDATE_END_EVENT_PSS = "PersonalityUpdateEndEventPss";
	public static final String TEST_UPDATE_LAS_EVENT = "TestUpdateLasEvent";
	public static final String KMF_REGISTRATION_COMPLETE_EVENT = "KMFRegistrationCompleteEvent";
	public static final String OTAR_RSI_MISMATCH_EVENT = "OtarRsiMismatchEvent";
	public static final String DEREG_ALERT_EVENT = "DeregistrationAlertEvent";
	/**
	 * The literal's spelling differs from the name; keep it as it is so both ends still agree.
	 */
	public static final String CIRCUIT_SWITCH_STATE_CHANGE_EVENT = "CircuitSwichStateChangeEvent";
	public static final String REGISTRATION_SUCCESS_EVENT = "RegistrationSuccessEvent";
	public static final String REGISTRATION_FAILED_EVENT = "RegistrationFailedEvent";
	public static final String AUTHENTICATION_CHALLENGE_EVENT = "AuthenticationChallengeStartEvent";
	public static final String REQUEST_REKEY_COMPLETE_EVENT = "RequestRekeyCompleteEvent";
	
	/**
	 * GenFail and TestAck carry no Event suffix, so the suffix is no guide to a constant's role.
	 */
	public static final String GEN_FAIL_EVENT = "GenFail";
	public static final String TEST_ACK_EVENT = "TestAck";
	public static final String TOGGLE_SCANNING_EVENT = "ScanningToggled";
	public static final String CONTACT_LIST_REFRESH = "ContactListRefresh";
	public static final String TILE_SERVER_UPDATE_EVENT = "TileServerUpdateEvent";
	public static final String MAP_CONTENT_CHANGED_EVENT = "MapContentChanged";
	/**
	 * As above, the value's spelling does not follow the name.
	 */
	public static final String INSYNC_SUBSCR_FAILED_EVENT = "insyncSubsrcFailed";
	public static final String BULK_CONTACTS_FAILED_EVENT = "BulkContactsImportFailed";
	public static final String RESHOW_REGISTERING_MESSAGE = "ReshowTheRegisteringMessage";
	public static final String START_PROVISIONING_MESSAGE = "StartProvisioningSpinnerMessage";
	public static final String SECURE_DEVICE_EVENT = "SecureDeviceEvent";
	public static final String DEACTIVATE_DEVICE_ADMIN_EVENT = "DeactivateDeviceAdmin";
	public static final String FEATURE_MASK_CHANGED = "FeatureMaskChanged";
	/**
	 * TRANSFER_NUMBER and TRANSFER_CURRENT share the NumberOfContacts prefix, while
	 * TRANSFER_PROGRESS below is a separate literal.
	 */
	public static final String TRANSFER_NUMBER = "NumberOfContactsToTransfer";
	public static final String TRANSFER_CURRENT = "NumberOfContactsAt";
	public static final String CONTACT_MODIFIED = "contactModified";
	public static final String OLD_FEATURE_MASK = "oldFeatureMask";
	public static final String END_USER_SIGN_OUT = "EndUserSignOut";
	public static final String VNIC_OR_SYNC_FINISHED_EVENT = "vnicOrSyncFinished";
	public static final String TRANSFER_PROGRESS = "ContactTransferProgress";
	
	public static final String EVENT_PATCH_SIMULSELECT = "eventPatchSimulselect";
	public static final String EVENT_STATUS_CODE_STR = "eventStatusCode";
	public static final String EVENT_REASON_CODE_STR = "eventReasonCode";
		
	/**
	 * The two values differ only by the inserted In, and comparison is exact and case-sensitive.
	 */
	public static final String TAB_CONTROL_IS_ACTIVE = "tabControlActive";
	public static final String TAB_CONTROL_IS_INACTIVE = "tabControlInActive";			

}
