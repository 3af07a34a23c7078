/*
 * Wraps a pooled buffer as the forward group call voice message with ID 0xdb, and leaves all field
 * access to GroupCallVoice. getCallInfoStructure copies those parsed fields into a
 * CallInfoStructure for callers that need call details rather than raw bytes.
 */
package com.bridenia.rf.lips.messages.vnicbs.forward;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicbs.GroupCallVoice;
import com.bridenia.rf.lips.transferobject.calls.CallInfoStructure;

public class BfGroupCallVoiceMsg extends GroupCallVoice {

	private static final long serialVersionUID = 3474245258293144111L;

	private static final short MESSAGE_ID = 0xdb;

	/**
	 * Constructor
	 * 
	 * @param version
	 * @param bytePoolObject
	 * @throws MessageException
	 */
	public BfGroupCallVoiceMsg(short version, BytePoolObject bytePoolObject) throws MessageException {

		// Starts a new outgoing message, stamping the given version and this ID into the header.
		super(version, MESSAGE_ID, bytePoolObject);

	}

	public BfGroupCallVoiceMsg(BytePoolObject bytePoolObject) throws MessageException {

		// Wraps an already received buffer, taking version and ID from its header.
		super(bytePoolObject);
	}

	public CallInfoStructure getCallInfoStructure() {
		// Passes 0 as the second argument and the voice group ID third, with null in the fourth
		// slot where the instantaneous call voice message passes its callee.
		return new CallInfoStructure(getTalkPathId(), (short) 0,
				getVoiceGroupId(), 
				null,
				getCallerId(),
				getCallSeqNumber(), getSpurtSeqNumber(), getVocoderType(), getTalkerClass(),
				getEmergencyEncryptionIndicator(),
				null,
				null);
	}
}
