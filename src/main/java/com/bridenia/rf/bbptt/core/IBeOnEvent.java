/*
 * Holds plain int constants in three groups (event codes, status codes and reason codes) whose
 * names match the eventId, statusId and reasonId parameters of IBeOnEventListener.onBeOnEvent. The
 * class has no methods or state, so callers just compare ints against these fields. The groups
 * reuse the same numbers: 0 is at once EVENT_REGISTRATION, STATUS_NONE and REASON_NONE. A value
 * therefore only has meaning once it is known which parameter carried it.
 */
package com.bridenia.rf.bbptt.core;

public class IBeOnEvent {

	/**
	 * Event codes cover every value from 0 to 39 exactly once, although two of them are declared
	 * out of numeric order further down.
	 */
	public static final int EVENT_REGISTRATION                	 	 	 = 0;
	public static final int EVENT_USER_REGISTERED                	 	 = 1;
	public static final int EVENT_USER_DEREGISTERED               	 	 = 2;
	public static final int EVENT_TEST_MESSAGE				             	 = 3;
	public static final int EVENT_VIDA_CONNECTION				         	 = 4;
	public static final int EVENT_PROVISIONING				             	 = 5;
	public static final int EVENT_PROFILE_SET				             	 = 6;
	public static final int EVENT_GROUP_SET				             	 	 = 7;
	public static final int EVENT_PRESENCE_SET				          	 	 = 8;
	public static final int EVENT_SCAN_LIST_SET				        	 	 = 9;
	public static final int EVENT_PTT				                	 	 = 10;
	public static final int EVENT_EMERGENCY				                	 = 11;
	public static final int EVENT_SUBSCRIPTION_SET				        	 = 12;
	public static final int EVENT_USER_PRESENCE_AND_LOCATION             = 13;
	public static final int EVENT_GROUP_MEMBERSHIP						 = 14;
	public static final int EVENT_TEXT_MESSAGE_SENT						 = 15;
	public static final int EVENT_TEXT_MESSAGE_DELIVERED				 = 16;
	/**
	 * READ is 18 and RECEIVED is 17, so line order here is not numeric order, and anything indexed
	 * by event code has to follow the values rather than the declaration sequence.
	 */
	public static final int EVENT_TEXT_MESSAGE_READ						 = 18;
	public static final int EVENT_TEXT_MESSAGE_RECEIVED					 = 17;
	public static final int EVENT_LOCATION_SET				          	 	 = 19;
	public static final int EVENT_VOICE_PACKET				          	 	 = 20;
	public static final int EVENT_PATCH_SIMULSELECT				     	 = 21;
	public static final int EVENT_KEY				     	 				 = 22;
	public static final int EVENT_PLAYBACK				                 = 23;	
	public static final int EVENT_PLAYBACK_AUDIO_DATA				     = 24;
	public static final int EVENT_TEXT_MESSAGE_RECV_READ				 = 25;
	public static final int EVENT_SCAN									 = 26;
	public static final int EVENT_ENCRYPTION_KEY_LOADED					 = 27;
	public static final int EVENT_REQUEST_REKEY_COMPLETE	         	 = 28;
	public static final int EVENT_ENCRYPTION_KEY_ERROR_DETECTED			 = 29;
	public static final int EVENT_OTAR_UNABLE_TO_DECRYPT				 = 30;
	public static final int EVENT_KMT_REGISTRATION						 = 31;
	public static final int EVENT_ENCRYPTION_KEYS_CHANGED                = 32;
	public static final int EVENT_SCAN_LOCK						         = 33;
	/**
	* Contact list availability events
	*/
	public static final int EVENT_CONTACT_LIST_AVAILABLE                 = 34;
	public static final int EVENT_CONTACT_LIST_LOAD_COMPLETED            = 35;
	public static final int EVENT_AIRLINK_ENCRYPTION	                 = 36;
	public static final int EVENT_SUBSCRIPTION_SYNC	                 	 = 37;
	public static final int EVENT_PRESENTITY_INDIVIDUAL_ALERT            = 38;
	public static final int EVENT_GENERAL_FAILURE                        = 39;
	/**
	 * Sits one past the highest real event, 39, so its value of 40 equals the count of event codes
	 * from 0 through 39 without itself being one of them.
	 */
	public static final int EVENT_LAST_DONT_USE                          = 40;
	
	/**
	 * -1 matches none of the event codes, which are all zero or above, so it cannot be mistaken
	 * for a single event.
	 */
	public static final int EVENT_ALL                                   = -1;

	// Status
	public static final int STATUS_NONE							= 0;
	/**
	 * Status codes run without gaps from STATUS_NONE at 0 to STATUS_INFO at 7.
	 */
	public static final int STATUS_SUCCESS						= 1;
	public static final int STATUS_FAILURE						= 2;
	public static final int STATUS_START						= 3;
	public static final int STATUS_END    						= 4;
	public static final int STATUS_IS_PENDING    				= 5;
	public static final int STATUS_CONTINUING   				= 6;
	public static final int STATUS_INFO   						= 7;


	// Reason codes
	public static final int REASON_NONE                              = 0;
	/**
	 * Reason codes are sparse: 1, 2, 3, 6, 7, 9 and 10 are never assigned, and later values are
	 * not declared in numeric order. A new reason therefore needs its value checked against the
	 * whole list, not just the line above it.
	 */
	public static final int REASON_PROVISIONING_PENDING              = 4;
	public static final int REASON_CONFIRMING_CALL                   = 5;
	public static final int REASON_UPDATED_SCAN_PARAMS               = 8;
	public static final int REASON_EMERGENCY_AUTOKEY                 = 11;
	/**
	 * 18 is declared before 17 here, so USER_REGISTERED, not NEED_TO_DEREGISTER, holds the smaller
	 * value.
	 */
	public static final int REASON_NEED_TO_DEREGISTER                = 18;
	public static final int REASON_USER_REGISTERED                   = 17;
	public static final int REASON_CANCELED_BY_USER                  = 12;
	public static final int REASON_QUEUED_BY_LAP                     = 13;
	public static final int REASON_DEQUEUED_BY_LAP                   = 14;	
	public static final int REASON_TIMED_OUT                         = 15;	
	public static final int REASON_TEXT_MESSAGE_SENT				 = 19;
	public static final int REASON_TEXT_MESSAGE_SENT_DELIVERED	     = 20;
	public static final int REASON_TEXT_MESSAGE_SENT_READ			 = 21;
	public static final int REASON_TEXT_MESSAGE_RECV			     = 22;
	public static final int REASON_TEXT_MESSAGE_RECV_READ			 = 23;
	public static final int REASON_CHECK_TIMEOUT			 = 24;
	public static final int REASON_VNIC_DOWN			 = 25;
	public static final int REASON_USER_DEREGISTERED					 = 26;
	public static final int REASON_VNIC_UNREACHABLE                      = 27;
	public static final int REASON_PR_GROUP_DISABLED                     = 28;
	public static final int REASON_PR_IND_DISABLED                       = 29;
	public static final int REASON_UNAUTHORISED_SERVICE                  = 30;
	public static final int REASON_BAD_VERSION                           = 31;
	public static final int REASON_UNKNOWN_UE                            = 32;
	public static final int REASON_LICENSE_EXCEEDED                      = 33;
	
	public static final int REASON_INVALID_CREDENTIAL                    = 34;
	/**
	* Reload reasons for scanning enabled and disabled
	*/
	public static final int REASON_SCANNING_ENABLED_RELOAD                = 35;
	public static final int REASON_SCANNING_DISABLED_RELOAD               = 36;
	
	public static final int REASON_PROFILE_RELOAD                        = 37;
	public static final int REASON_DECRYPTION_FAILED                     = 38;	
	public static final int REASON_FILE_NOT_FOUND                        = 39;
	public static final int REASON_INCORRECT_PASSWORD                    = 40;
	public static final int REASON_CORRUPT_FILE                          = 41;
	public static final int REASON_FIPS_140_NOT_SUPPORTED                = 42;
	
	public static final int REASON_USERID_CHANGE                         = 43;
	public static final int REASON_PLAYBACK_THEAD_COMPLETE				 = 44;
	public static final int REASON_NO_VIDA_CONNECTION                    = 45;
	public static final int REASON_BUSY_DENY                    		 = 46;
	public static final int REASON_NOT_REGISTERED						 = 47;
	public static final int REASON_TARGET_NOT_REG						 = 48;
	public static final int REASON_TARGET_INVALID						 = 49;
	public static final int REASON_INVALID_SAID							 = 50;
	public static final int REASON_GROUP_IS_PSS							 = 51;
	public static final int REASON_NOT_IN_SCANLIST 						 = 52;
	public static final int REASON_TARGET_ICALL_UNSUPPORTED 			 = 53;
	public static final int REASON_TARGET_CHANGE						 = 54;
	public static final int REASON_INVALID_PARAMETER					 = 55;
	public static final int REASON_LEGACY_SUBSCRIPTION_BEHAVIOR			 = 56;	
	public static final int REASON_SUBSCR_OUT_OF_SYNC					 = 57;	
	public static final int REASON_SUBSCR_INVALID						 = 58;	
	public static final int REASON_TOO_MANY_SUBSCR						 = 59;
	public static final int REASON_LINK_TO_PRESENCE_SERVICE_DOWN		 = 60;
	public static final int REASON_NOT_READY 							 = 61;
	public static final int REASON_SERVICE_RESOURCE_CONSTRAINED 		 = 62;
	/**
	 * 16 is declared last in this run, yet it fills the gap between REASON_TIMED_OUT at 15 and
	 * REASON_USER_REGISTERED at 17, which completes the unbroken block from 11 through 62.
	 */
	public static final int REASON_ACCEPTED_BY_USER 					 = 16;	 

	public static final int REASON_STATUS_AWARE_UPDATE                   = 63;
	/**
	 * 64 is the highest reason code, and unlike the event codes there is no trailing sentinel
	 * marking the end of the range.
	 */
	public static final int REASON_UNSUPPORTED_LAP_PROTOCOL_VERSION		= 64;
}
