/*
 * Holds one group member's presence entry: the user id, presence short code, supervisor flags and
 * change type. They are set once in the constructor and only read afterwards. The encoded size is
 * fixed at LENGTH bytes, which the group presence classes multiply by their entry count to get
 * their own length.
 */
package com.bridenia.rf.lips.transferobject.presence;

import com.bridenia.rf.lips.transferobject.client.UserId;

import java.io.Serializable;

/**
 * 
 * This class represents Presence data for the participants in the group.
 * It has the getters for the different elements of the data fields.
 * 
 */
public class InterestedUEData implements Serializable {

	/**
	 * The default serial version UID
	 */
	private static final long serialVersionUID = -760813206451062829L;

	/*
	 * Parameter Offsets and Lengths
	 */
	public static final int USER_ID_OFFSET 				= 0;
	/**
	 * The four fields sit back to back, 9 + 1 + 1 + 1 = 12, which equals LENGTH.
	 */
	public static final int USER_ID_LENGTH 				= 9;
	public static final int PRESENCE_SHORT_CODE_OFFSET  = 9;
	public static final int PRESENCE_SHORT_CODE_LENGTH  = 1;
	public static final int SUPERVISOR_FLAGS_OFFSET  	= 10;
	public static final int SUPERVISOR_FLAGS_LENGTH  	= 1;
	public static final int CHANGE_TYPE_OFFSET       	= 11;
	public static final int CHANGE_TYPE_LENGTH       	= 1;

	/**
	 * Change type values: 0 adds or modifies a group member and 1 deletes one. The constructor
	 * stores changeType without checking it against these values.
	 */
	public static final short CHANGE_TYPE_ADD_MOD_GROUP_MEMBERS = 0x0000;
	public static final short CHANGE_TYPE_DEL_GROUP_MEMBERS     = 0x0001;

	public static final int LENGTH = 12;

	public InterestedUEData(UserId userId, short presenceShortCode,
			short supervisorFlags, short changeType) {
		super();
		this.userId = userId;
		this.presenceShortCode = presenceShortCode;
		this.supervisorFlags = supervisorFlags;
		this.changeType = changeType;
	}

	public UserId getUserId() {
		return userId;
	}

	public short getPresenceShortCode() {
		return presenceShortCode;
	}

	public short getSupervisorFlags() {
		return supervisorFlags;
	}

	public short getChangeType() {
		return changeType;
	}


	private UserId userId;
	private short  presenceShortCode;
	private short  supervisorFlags;
	private short  changeType;

}
