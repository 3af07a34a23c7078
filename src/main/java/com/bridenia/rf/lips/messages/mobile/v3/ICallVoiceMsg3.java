/*
 * Reads and writes the fields of a voice packet held in a pooled byte buffer: a packet sequence
 * number, a two-byte capacity management value, a one-byte payload size and the voice payload
 * after it. Every field offset is a fixed base plus callerIdExtraBytes() and
 * destUserIdExtraBytes(), so all fields move together when those ids take extra bytes. Writing the
 * payload size also resets the buffer limit from numBytesInMessage().
 */
package com.bridenia.rf.lips.messages.mobile.v3;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageValidationException;
import com.bridenia.rf.lips.messages.mobile.ICallVoiceMsg;

import java.nio.Buffer;

public class ICallVoiceMsg3 extends ICallVoiceMsg
{
	private static final long serialVersionUID = 3022708703426046940L;

	/**
	 * From the base offsets, the sequence number sits at 27-28, capacity management at 29-30, the
	 * payload size at 31 and the payload from 32, each shifted by the extra id bytes.
	 */
	private static final int PACKET_SEQUENCE_BASE_OFFSET = 27;

	private static final int VOICE_PAYLOAD_BASE_OFFSET = 32;
	private static final int VOICE_PAYLOAD_SIZE_OFFSET = 31;
	private static final int VOICE_PAYLOAD_SIZE_LENGTH = 1;

	private final static int CAPACITY_MANAGEMENT_BASE_OFFSET = 29;
	private final static int CAPACITY_MANAGEMENT_BASE_LENGTH = 2;

	/**
	 * Constructor with preallocated buffer from the byte pool.
	 *
	 * @param bufferWrapper
	 *          contains buffer to wrap
	 */
	public ICallVoiceMsg3(BytePoolObject bufferWrapper) throws MessageException
	{
		super(bufferWrapper);
	}

	/**
	 * Constructor that takes a byte pool buffer and associates it to this message.
	 *
	 * @param messageId
	 * @param bufferWrapper
	 */
	public ICallVoiceMsg3(short messageId, BytePoolObject bufferWrapper) throws MessageException
	{
		super(messageId, bufferWrapper);
	}

	@Override
	public int numBytesInMessage()
	{
		// The total is the fixed header plus the payload: a 20-byte payload with no extra id bytes
		// gives 32 + 20 = 52.
		return VOICE_PAYLOAD_BASE_OFFSET + getVoicePayloadSize() + destUserIdExtraBytes() + callerIdExtraBytes();
	}

	@Override
	public short getPacketSequenceNumber()
	{
		// Reads the two-byte field but keeps only its low eight bits, so a stored 0x0102 comes
		// back as 2.
		return (short) (ByteArrayHelper.getUnsignedShort(getMsgBuffer(), PACKET_SEQUENCE_BASE_OFFSET + callerIdExtraBytes()
				+ destUserIdExtraBytes()) & 0xFF);
	}

	@Override
	public void setPacketSequenceNumber(short packetNum)
	{
		// Writes the whole two-byte field with the value masked to 0..255, so the high byte is
		// always zero.
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), PACKET_SEQUENCE_BASE_OFFSET + callerIdExtraBytes()
				+ destUserIdExtraBytes(), packetNum & 0xFF);
	}

	public short getCapacityManagement()
	{
		return (short) ByteArrayHelper.getUnsignedShort(getMsgBuffer(), CAPACITY_MANAGEMENT_BASE_OFFSET
				+ callerIdExtraBytes() + destUserIdExtraBytes());
	}

	public void setCapacityManagement(short s)
	{
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), CAPACITY_MANAGEMENT_BASE_OFFSET + callerIdExtraBytes()
				+ destUserIdExtraBytes(), s);
	}

	/**
	 * Returns the number of bytes in the voice payload.
	 */
	@Override
	public short getVoicePayloadSize()
	{
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), VOICE_PAYLOAD_SIZE_OFFSET + callerIdExtraBytes()
				+ destUserIdExtraBytes());
	}

	/**
	 * Set the size of the voice payload
	 */
	@Override
	public void setVoicePayloadSize(short sizeOfPayload)
	{
		// The size byte must be written before the limit is set, because numBytesInMessage() reads
		// it back to compute the new limit.
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), VOICE_PAYLOAD_SIZE_OFFSET + callerIdExtraBytes()
				+ destUserIdExtraBytes(), sizeOfPayload);
		// since we are setting the size, update the limit of the buffer
		((Buffer) getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
	}

	@Override
	public byte[] getVoicePayload()
	{
		// A size of 0 gives an empty array; otherwise each byte is copied in order from the
		// shifted payload offset.
		byte[] payload = new byte[getVoicePayloadSize()];
		for (int i = 0; i < getVoicePayloadSize(); i++)
		{
			payload[i] = (byte) ByteArrayHelper.getUnsignedByte(getMsgBuffer(), VOICE_PAYLOAD_BASE_OFFSET + i
					+ callerIdExtraBytes() + destUserIdExtraBytes());
		}
		return payload;
	}

	@Override
	public void setVoicePayload(byte[] payload)
	{
		setVoicePayload(payload, (short) payload.length);
	}

	@Override
	public void setVoicePayload(byte[] payload, short length)
	{
		// The size, and with it the buffer limit, is set before the bytes are copied; length must
		// not exceed payload.length, or payload[i] throws ArrayIndexOutOfBoundsException.
		setVoicePayloadSize(length);
		for (int i = 0; i < length; i++)
		{
			ByteArrayHelper.setUnsignedByte(getMsgBuffer(), VOICE_PAYLOAD_BASE_OFFSET + i + callerIdExtraBytes()
					+ destUserIdExtraBytes(), payload[i]);
		}
	}

	/**
	 * Ensures that the message is valid.
	 *
	 * @param bufferWrapper
	 *          - the containing buffer
	 * @param maxLengthCheck
	 *          - true if the message fields should be checked
	 * @throws MessageValidationException
	 *           - if the message is invalid.
	 */
	@Override
	protected void validateMsg(BytePoolObject bufferWrapper, boolean maxLengthCheck) throws MessageValidationException
	{
		// The parent's checks run first; both range errors here go into one message, so call type
		// 5 together with talker class 7 reports both problems in a single exception.
		super.validateMsg(bufferWrapper, maxLengthCheck);
		if (maxLengthCheck)
		{
			StringBuffer ret = null;

			short ctype = getCallType();
			if (ctype < 0 || ctype > 3) 
			{
				ret = new StringBuffer();
				ret.append("Invalid Call Type for ICallVoiceMsg, Value Out of Range; ");
			}

			short tc = getTalkerClass();
			if (tc < 0 || tc > 6)
			{
				if (ret == null)
				{
					ret = new StringBuffer();
				}

				ret.append("Invalid Talker Class for ICallVoiceMsg, Value Out of Range; ");
			}

			if (ret != null)
			{
				throw new MessageValidationException(ret.toString());
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.bridenia.rf.lips.messages.mobile.ICallVoiceMsg#getMsgHashCode()
	 */
	@Override
	public int getMsgHashCode()
	{
		
		// Combines three values with shifts: correlation tag 3, sequence number 2 and user id 1
		// give 3 + 512 + 65536 = 66051.
		return getCorrelationTag() + (getPacketSequenceNumber() << 8) + (getCallerId().getUserId() << 16);
	}

	@Override
	public boolean isSupportExtendedForm()
	{
		return true;
	}
}
