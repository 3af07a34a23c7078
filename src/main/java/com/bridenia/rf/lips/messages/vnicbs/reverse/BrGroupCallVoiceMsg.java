package com.bridenia.rf.lips.messages.vnicbs.reverse;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicbs.GroupCallVoice;

/**
 * Group call voice message sent with ID 0xA9; all fields and length come from GroupCallVoice.
 */
public class BrGroupCallVoiceMsg extends GroupCallVoice
{
    private static final long serialVersionUID = 8882707238271325286L;
	/**
	 * Message ID of this message.
	 */
	private static final short MESSAGE_ID = (short) 0xA9;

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
	public BrGroupCallVoiceMsg(short verId, BytePoolObject bytePoolObject) throws MessageException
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
	public BrGroupCallVoiceMsg(BytePoolObject bytePoolObject) throws MessageException
	{
		super(bytePoolObject);
	}
}
