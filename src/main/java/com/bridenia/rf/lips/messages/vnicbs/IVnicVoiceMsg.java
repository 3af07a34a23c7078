package com.bridenia.rf.lips.messages.vnicbs;

/**
 * Accessors for the talk path addressing of vnic voice messages
 */
public interface IVnicVoiceMsg {
	/**
	 * Control point id of the talk path.
	 */
	int getControlPointId();
	/**
	 * Site id of the talk path.
	 */
	int getSiteId();
	/**
	 * Talk path id.
	 */
	int getTalkPathId();
}
