package com.bridenia.rf.beonptt.core.common.types;

/**
 * The BeOnSubscription Class encapsulates the list of subscription 
 * users and groups within a single data class.
 * 
 */
public class BeOnSubscription {
	
	/**
	 * Arrays are kept as given and handed out without copying, so callers share and may alter
	 * them.
	 */
	private BeOnGroup[] subGroups;

	private BeOnContact[] subUsers;

	/**
	 * BeOnSubscription
	 * 
	 * @param subGroups
	 * @param subUsers
	 */
	public BeOnSubscription(BeOnGroup[] subGroups, BeOnContact[] subUsers) {
		// No null check is made; either array may be null.
		super();
		this.subGroups = subGroups;
		this.subUsers = subUsers;
	}

	/**
	 * getSubGroups
	 * 
	 * @return subGroups
	 */
	public BeOnGroup[] getSubGroups() {
		return this.subGroups;
	}

	/**
	 * setSubGroups
	 * 
	 * @param subGroups
	 */
	public void setSubGroups(BeOnGroup[] subGroups) {
		this.subGroups = subGroups;
	}

	/**
	 * getSubUsers
	 * 
	 * @return subUsers
	 */
	public BeOnContact[] getSubUsers() {
		return this.subUsers;
	}

	/**
	 * setSubUsers
	 * 
	 * @param subUsers
	 */
	public void setSubUsers(BeOnContact[] subUsers) {
		this.subUsers = subUsers;
	}
}
