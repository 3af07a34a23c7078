/*
 * Describes one entity in a patch or simulselect list as either a voice group or a user, tagged
 * with a format code that fixes its length. Each constructor sets exactly one of the two
 * identifiers and leaves the other null, so isGroupEntity and isUserEntity tell which constructor
 * was used.
 */
package com.bridenia.rf.lips.transferobject.messages;

import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

import java.io.Serializable;

public class PatchSimuselectEntity implements Serializable {
	
	public static final short SHORT_UNIT_FORMAT = 0x01;
	public static final short GROUP_FORMAT 		= 0x02;
	public static final short LONG_UNIT_FORMAT 	= 0x03;
	
	/**
	 * The default serial version UID
	 */
	private static final long serialVersionUID = -6257770318002453878L;

	public PatchSimuselectEntity(short type, VoiceGroupId voiceGroupId) {
		this.type = type;
		this.voiceGroupId = voiceGroupId;
	}

	public PatchSimuselectEntity(short type, UserId userId) {
		this.type = type;
		this.userId = userId;
	}

	/**
	 * Short unit format gives 7, long unit format 10, and group or any other type 5. The
	 * identifier is not consulted, and the type is not checked against which identifier was given.
	 */
	public int getLength() {
		int len = 5;
		if (type == SHORT_UNIT_FORMAT) {
			len = 7;
		}
		else if (type == LONG_UNIT_FORMAT) {
			len = 10;
		}
		return len;
	}

	public boolean isGroupEntity() {
		return voiceGroupId != null;
	}
	

	public boolean isUserEntity() {
		return userId != null;
	}
	
	public short getType() {
		return type;
	}
	public UserId getUserId() {
		return userId;
	}
	public VoiceGroupId getVoiceGroupId() {
		return voiceGroupId;
	}
	private short type;
	private VoiceGroupId voiceGroupId = null;
	private UserId userId = null;
}
