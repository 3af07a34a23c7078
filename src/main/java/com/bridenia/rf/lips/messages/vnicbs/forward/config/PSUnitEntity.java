/*
 * Wraps a unit's UserId as an entity tagged with type 1 through the base class setter.
 */
package com.bridenia.rf.lips.messages.vnicbs.forward.config;

import com.bridenia.rf.lips.transferobject.client.UserId;

public class PSUnitEntity extends AbstractPSEntity {
	
	private static final short UNIT_TYPE = 1;

	// UserId of the unit
	private UserId userId;
	
	/**
	 * An entity built this way keeps a null userId, so getUserId returns null.
	 */
	public PSUnitEntity() {
		super.setType(UNIT_TYPE);
	}
	
	public PSUnitEntity(UserId userId) {
		super.setType(UNIT_TYPE);
		this.userId = userId;
	}

	/**
	 * @return the userId
	 */
	public UserId getUserId() {
		return userId;
	}
	
}
