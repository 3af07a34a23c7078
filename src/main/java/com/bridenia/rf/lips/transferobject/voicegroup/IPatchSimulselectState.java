package com.bridenia.rf.lips.transferobject.voicegroup;

/**
 * Constants shared by patch and simulselect state; the function type and the emergency flag are
 * each 0 or 1.
 */
public interface IPatchSimulselectState {
	// patch and simulselect function type
    public static final short FUNCTION_TYPE_PATCH = 0;
    public static final short FUNCTION_TYPE_SIMULSELECT = 1;
    
    // patch and simulselect emergency indicator
    public static final short EMERGENCY_FLAG_NORMAL = 0;
    public static final short EMERGENCY_FLAG_EMERGENCY = 1;
}
