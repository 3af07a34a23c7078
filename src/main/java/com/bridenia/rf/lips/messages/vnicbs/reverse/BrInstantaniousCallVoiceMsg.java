package com.bridenia.rf.lips.messages.vnicbs.reverse;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicbs.InstantaniousCallVoice;

/**
 * Instantaneous call voice message sent with ID 0xAA; fields and length come from
 * InstantaniousCallVoice.
 */
public class BrInstantaniousCallVoiceMsg extends InstantaniousCallVoice
{

    private static final long serialVersionUID = -5320329378686746763L;
	/**
	 * Message ID of this message.
	 */
	private static final short MESSAGE_ID = (short) 0xAA;

	/**
	 * Constructor - general use
	 * 
	 * @param verId
	 *            The protocol version ID used in this message.
	 * @param bytePoolObject
	 *            The BytePoolObject to contain the message fields.
	 * @throws MessageException
	 *             If a configuration error occurs.
	 */
	public BrInstantaniousCallVoiceMsg(short verId, BytePoolObject bytePoolObject) throws MessageException
	{
		// Passes this message's ID so the parent writes it into the header.
		super(verId, MESSAGE_ID, bytePoolObject);
	}

	/**
	 * Constructor - no need to construct a VersionCache for this test.<br>
	 * WARNING: ONLY generic read methods are supported by this constructor.
	 * 
	 * @param bytePoolObject
	 *            The BytePoolObject to hold the received fields.
	 * @throws MessageException
	 *             If a configuration error occurs.
	 */
	public BrInstantaniousCallVoiceMsg(BytePoolObject bytePoolObject) throws MessageException
	{
		super(bytePoolObject);
	}
}
