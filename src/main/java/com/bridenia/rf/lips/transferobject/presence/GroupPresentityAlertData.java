/*
 * Carries a group presence alert: the declaring user and Vini, the group presence, the time of
 * declaration, the group emergency status, the clearer type and user, and the group with its
 * alias. All values are set once by the constructor and only read afterwards. The offset and
 * length constants lay out the encoded form, and length() adds the alias size to the fixed header.
 */
package com.bridenia.rf.lips.transferobject.presence;

import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.client.Vini;
import com.bridenia.rf.lips.transferobject.voicegroup.VoiceGroupId;

/**
 * 
 * This class represents the Group Presence Alert Data.
 * It has the getters for the different elements of the data fields.
 * 
 */
public class GroupPresentityAlertData extends AbstractPresentityData {

	/**
	 * The default serial version UID
	 */
	private static final long serialVersionUID = 7147482026008460247L;
	
	/*
	 * Parameter Offsets and Lengths
	 */
	public static final int DECLARING_UID_OFFSET 			= 0;
	/**
	 * The fields follow back to back, so each offset equals the previous offset plus its length;
	 * for example, 9 + 8 = 17 for the group presence. The layout ends with a one-byte alias length
	 * at 41 and the alias text from 42.
	 */
	public static final int DECLARING_UID_LENGTH 			= 9;
	public static final int DECLARING_VINI_OFFSET 			= 9;
	public static final int DECLARING_VINI_LENGTH 			= 8;
	public static final int GROUP_PRESENCE_OFFSET 			= 17;
	public static final int GROUP_PRESENCE_LENGTH 			= 1;
	public static final int TIME_OF_DECLARATION_OFFSET 		= 18;
	public static final int TIME_OF_DECLARATION_LENGTH 		= 8;
	public static final int GROUP_EMERGENCY_STATUS_OFFSET 	= 26;
	public static final int GROUP_EMERGENCY_STATUS_LENGTH 	= 1;
	public static final int CLEARER_TYPE_OFFSET 			= 27;
	public static final int CLEARER_TYPE_LENGTH 			= 1;
	public static final int CLEARER_UID_OFFSET 				= 28;
	public static final int CLEARER_UID_LENGTH 				= 9;
	public static final int GROUP_ID_OFFSET 				= 37;
	public static final int GROUP_ID_LENGTH 				= 4;
	public static final int GROUP_ALIAS_LENGTH_OFFSET 		= 41;
	public static final int GROUP_ALIAS_LENGTH_LENGTH 		= 1;
	public static final int GROUP_ALIAS_OFFSET 				= 42;
	
	
	/**
	 * No argument is checked and null references are stored as given. Only a null alias is handled
	 * later, by length() and getGroupAliasLength().
	 */
	public GroupPresentityAlertData(UserId declaringUserId, Vini declaringVini,
									 short groupPresence, long declarationTimestamp,
									 short groupEmergencyStatus, short clearerType,
									 UserId clearerUserId, VoiceGroupId groupId,
									 String groupAlias) {
		super(PRESENTITY_DATA_GROUP_ALERT);
		this.delcaringUserId 	  = declaringUserId;
		this.declaringVini  	  = declaringVini;
		this.groupPresence  	  = groupPresence;
		this.timeOfDeclaration    = declarationTimestamp;
		this.groupEmergencyStatus = groupEmergencyStatus;
		this.clearerType 		  = clearerType;
		this.clearerUserId 		  = clearerUserId;
		this.groupId 			  = groupId;
		this.groupAlias 		  = groupAlias;
	}

	@Override
	public int length() {
		// The fixed part ends at GROUP_ALIAS_OFFSET, 42 bytes, and the alias adds its character
		// count: an alias "Fire1" gives 47 and a null alias gives 42. String.length counts
		// characters, so this matches the byte count only when each alias character encodes to one
		// byte.
		int len = GROUP_ALIAS_OFFSET;
		if (groupAlias != null) {
			len += groupAlias.length();
		}
		return len;
	}


	public UserId getDelcaringUserId() {
		return delcaringUserId;
	}

	public Vini getDeclaringVini() {
		return declaringVini;
	}

	public short getGroupPresence() {
		return groupPresence;
	}

	public long getTimeOfDeclaration() {
		return timeOfDeclaration;
	}

	public short getGroupEmergencyStatus() {
		return groupEmergencyStatus;
	}

	public short getClearerType() {
		return clearerType;
	}

	public UserId getClearerUserId() {
		return clearerUserId;
	}

	public VoiceGroupId getGroupId() {
		return groupId;
	}
	
	/**
	 * Returns 0 for a null alias, matching how length() treats it.
	 */
	public int getGroupAliasLength() {
		if (groupAlias != null) {
			return groupAlias.length();
		}
		return 0;
	}
	public String getGroupAlias() {
		return groupAlias;
	}
	
	
	private UserId delcaringUserId;
	private Vini	 declaringVini;
	private short	 groupPresence;
	private long	 timeOfDeclaration;
	private short	 groupEmergencyStatus;
	private short	 clearerType;
	private UserId	 clearerUserId;
	private VoiceGroupId groupId;
	private String groupAlias;
}
