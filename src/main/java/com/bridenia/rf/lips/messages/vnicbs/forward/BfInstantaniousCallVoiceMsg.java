/*
 * Wraps a pooled buffer as the forward instantaneous call voice message with ID 0xdc. Parsing is
 * left to InstantaniousCallVoice, and getCallInfoStructure repackages its fields for callers.
 */
package com.bridenia.rf.lips.messages.vnicbs.forward;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicbs.InstantaniousCallVoice;
import com.bridenia.rf.lips.transferobject.calls.CallInfoStructure;

/**
 * Defines the forward version of the Instantaneous Call Voice message
 */
public class BfInstantaniousCallVoiceMsg extends InstantaniousCallVoice {

	private static final long serialVersionUID = -1925618067960792827L;

	private static final short MESSAGE_ID = 0xdc;

	/**
	 * Constructor
	 * 
	 * @param version
	 * @param bytePoolObject
	 * @throws MessageException
	 */
	public BfInstantaniousCallVoiceMsg(short version, BytePoolObject bytePoolObject) throws MessageException {

		// Starts a new outgoing message with the given version and this ID.
		super(version, MESSAGE_ID, bytePoolObject);

	}

	public BfInstantaniousCallVoiceMsg(BytePoolObject bytePoolObject) throws MessageException {

		// Wraps a received buffer whose header is already filled in.
		super(bytePoolObject);
	}

	public CallInfoStructure getCallInfoStructure() {
		// Passes 2 as the second argument and null for the voice group, but supplies the callee,
		// the reverse of the group call voice message.
		return new CallInfoStructure(getTalkPathId(), (short) 2, null,
				getCallee(), 
				getCallerId(),
				getCallSeqNumber(), getSpurtSeqNumber(), getVocoderType(), getTalkerClass(), getEmergencyEncryptionIndicator(),
				null,
				null);
	}
}
