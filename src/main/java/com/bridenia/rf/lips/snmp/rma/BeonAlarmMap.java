/*
 * Holds the string names of alarms and alerts that are passed to the alarm manager, plus one
 * helper that turns an address into the one-element address array that the alarm manager's raise
 * and clear calls take. The constants are grouped by a name prefix, and the strings are kept in
 * ascending order within each group.
 */
package com.bridenia.rf.lips.snmp.rma;

import com.bridenia.rf.lips.transferobject.messages.Address;

/**
 * String identifiers of the beon alarms and alerts.
 */
public class BeonAlarmMap {

    /**
     * Separator looked for in the address text; its first occurrence and everything before it are
     * dropped.
     */
    private static final String COMMA = "/";
    
    /** 
     * Formats an address for an alarm, keeping only the part after the first "/".
     * 
     * Note:  A null address still yields a single empty string.
     */
    public static String[] formatAddress(Address address){
    		String addressStr = "";
    		if(address != null){
    				// have to strip off any extraneous stuff from prior to the "/"
    				addressStr = address.toString();
    				if(addressStr.contains(COMMA)){
    						// For a text of "abc/def/g", indexOf gives 3 and substring(4) yields
    						// "def/g", so only the first "/" is cut.
    						addressStr = addressStr.substring(addressStr.indexOf(COMMA) + 1);
    				}
    		}
    		// Always exactly one element, even when the address was null or had no "/", in which
    		// case the whole text is kept.
    		return new String[]{addressStr};
    }
    
    //PLEASE KEEP STRINGS IN SORTED ASCENDING ORDER
    
    public static final String commonNoHABackupAvailableAlarm         = "NoHABackupAvailable";
    public static final String commonServerBootFailedAlarm            = "ServerBootFailed";
    public static final String commonServerBootSuccessAlert           = "ServerBootSuccess";
    /**
     * Raised by the shutdown hook with an empty address array and a null message.
     */
    public static final String commonServerShutdownAlert              = "ServerShutdown";
    
    public static final String lapLasConnectionFailureAlarm           = "LasConnectionFailure";
    public static final String lapLicenseFileInvalidAlarm             = "LicenseFileInvalid";
    public static final String lapLicenseFunctionConnectionFailure    = "LicenseFunctionConnectionFailure";
    public static final String lapTalkPathCapcityExceededAlarm        = "TalkPathCapacityExceeded";
    public static final String lapVnicConnectionFailureAlarm          = "VnicConnectionFailure";

    public static final String lasAirLinkLicenseLimitReachedAlert     = "AirLinkLicenseLimitReached";
    public static final String lasAirLinkLicenseThresholdExceededAlarm= "AirLinkLicenseThresholdExceeded";
    public static final String lasConfigChangedAlert                  = "ConfigurationChanged";
    public static final String lasCongestedAlarm                      = "LasCongested";
    public static final String lasLapConnectionFailureAlarm           = "LapConnectionFailure";
    public static final String lasRoutingAreaMovedAlarm               = "RAMoved";

    /**
     * Has the same string value as lapLicenseFileInvalidAlarm, so the two cannot be told apart by
     * name alone.
     */
    public static final String licensingLicenseFileInvalidAlarm       = "LicenseFileInvalid";
    public static final String licensingLicenseFileInvalidPlatformAlarm = "LicenseFileInvalidPlatform";
    public static final String licensingUserLicenseLimitReachedAlert  = "UserLicenseLimitReached";
    public static final String licensingUserLicensesOverThresholdAlarm= "UserLicensesOverThreshold";

}
