package com.bridenia.rf.beonptt.core.common.types;

/**
 * The NtType indicates the type of a BeOn NT event.
 * 
 */
public enum NtType {

	/**
	 * No type.
	 */
	NT_NONE,
	                      
	/**
	 * A scan failed.
	 */
	NT_SCAN_FAILED,

	/**
	 * An emergency event has started.
	 */
	NT_EMERGENCY_STARTED,

	/**
	 * An emergency event has been canceled.
	 */
	NT_EMERGENCY_CANCELED,

	/**
	 * A location event was successful.
	 */
	NT_LOCATION_SUCCESS,

	/**
	 * A location event failed.
	 */
	NT_LOCATION_FAILED,

	/**
	 * A text msg notification was received.
	 */
	NT_TEXT_MSG,

	/**
	 * A contact presence event.
	 */
	NT_CONTACT_PRESENCE,

	/**
	 * A contact presence event failed.
	 */
	NT_CONTACT_PRESENCE_FAILED,

	/**
	 * A video event.
	 */
	NT_VIDEO_STREAM,

	/**
	 * A video event.
	 */
	NT_VIDEO_SHARE,

	/**
	 * A profile event.
	 */
	NT_PROFILE,

	/**
	 * The personality state has changed.
	 */
	NT_PERSONALITY_UPDATE,

	/**
	 * A personality update request has failed.
	 */
	NT_PERSONALITY_UPDATE_FAILED

}
