/*
 * Holds a voice group id and a reserved value as an entity tagged with type 2 through the base
 * class setter. Neither value can be changed after construction.
 */
package com.bridenia.rf.lips.messages.vnicbs.forward.config;

public class PSGroupEntity extends AbstractPSEntity {
	
	private static final short GROUP_TYPE = 2;
	
	private int voiceGroupId = 0;
	private long reserved = 0;
	
	public PSGroupEntity(int voiceGroupId, long reserved) {
		// Type 2 marks a group, where the unit entity sets type 1.
		super.setType(GROUP_TYPE);
		this.voiceGroupId = voiceGroupId;
		this.reserved = reserved;
	}
	
	/**
	 * @return the reserved
	 */
	public long getReserved() {
		return reserved;
	}

	/**
	 * @return the voiceGroupId
	 */
	public int getVoiceGroupId() {
		return voiceGroupId;
	}
}
