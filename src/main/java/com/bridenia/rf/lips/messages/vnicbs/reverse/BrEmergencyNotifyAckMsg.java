package com.bridenia.rf.lips.messages.vnicbs.reverse;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicbs.AbstractENotifyMsg;

/**
 * This request is issued by a local user application to acknowledge change of emergency status of a particular user as part of prioritization scheme.
 */
public class BrEmergencyNotifyAckMsg extends AbstractENotifyMsg
{
	
    private static final long serialVersionUID = 5568191789256118397L;
	
    /**
	 * Message ID of this message.
	 */
	private static final short MESSAGE_ID = (short) 0x92;
	protected static final int MSG_LENGTH = 25;
	
	/**
	 * The ACK code sent to PSS.
	 */
	public static final short ACKNOWLEDGE_STATE_NAK = 0;
	public static final short ACKNOWLEDGE_STATE_ACK = 1;
	
	/**
	 * Lengths associated with this message.
	 */
	private static final int STATE_LENGTH = 1;

	/**
	 * Offsets of this message
	 */
	private static final int STATE_OFFSET = 24;
	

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
	public BrEmergencyNotifyAckMsg(short verId, BytePoolObject bytePoolObject) throws MessageException
	{
		// Stamps message ID 0x92 into the header through the parent.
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
	public BrEmergencyNotifyAckMsg(BytePoolObject bytePoolObject) throws MessageException
	{
		super(bytePoolObject);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bridenia.rf.lips.messages.AbstractMsg#numBytesInMessage()
	 */
	public int numBytesInMessage()
	{
		// Total length is the 25-byte base plus whatever the long-form user ids and wider voice
		// group add; the state byte is the last one.
		return (MSG_LENGTH + this.userIdsExtraBytes() + this.voiceGroupExtraBytes());
	}
	


	// ----
	// STATE
	// ----
    public short getState() 
    {
        // The state byte sits at 24 only in the short form; it moves right by the same extra bytes
        // that grow the message, so both must change together.
        short byteVal = ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), (STATE_OFFSET+this.userIdsExtraBytes()+this.voiceGroupExtraBytes()));
        return byteVal;
    }

    public void setState(short state)
    {
        // Write with the same shifted offset as getState, or the read and the write land on
        // different bytes.
        ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), (STATE_OFFSET+this.userIdsExtraBytes()+this.voiceGroupExtraBytes()), state);
    }

}
