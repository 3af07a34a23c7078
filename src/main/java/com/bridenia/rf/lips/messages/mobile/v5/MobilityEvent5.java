package com.bridenia.rf.lips.messages.mobile.v5;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.mobile.MobileMsg;
import com.bridenia.rf.lips.messages.mobile.MobilityEvent;
import com.bridenia.rf.lips.transferobject.lsai.Cell;

import java.nio.Buffer;

/**
 * Version 5 mobility event: a presence short code, then the ATId, then a one byte LSAI length
 * followed by that many LSAI bytes.
 */
public class MobilityEvent5 extends MobilityEvent {
	
	private static final long serialVersionUID = -392246524273540223L;
	
	/**
	 * The layout restarts at the generic mobile message length rather than the MobilityEvent base,
	 * so the base class field offsets are not used here.
	 */
	private static final int PRESENCE_SHORT_CODE_OFFSET = MobileMsg.MSG_LENGTH;
	private static final int PRESENCE_SHORT_CODE_LENGTH = 1;
	
	private static final int ATID_OFFSET = PRESENCE_SHORT_CODE_OFFSET + PRESENCE_SHORT_CODE_LENGTH;
	private static final int ATID_LENGTH = 1;
	
	private static final int LSAI_LENGTH_OFFSET = ATID_OFFSET + ATID_LENGTH;
	private static final int LSAI_LENGTH_LENGTH = 1;
	
	/**
	 * With one byte each for short code, ATId and length, the LSAI begins three bytes after the
	 * mobile header.
	 */
	private static final int LSAI_OFFSET = LSAI_LENGTH_OFFSET + LSAI_LENGTH_LENGTH;
	
	/**
	 * Constructor.  Use this constructor to use an object from the pool of messages.
	 */
	public MobilityEvent5(BytePoolObject bo) throws MessageException {
		super(bo);		
	}

	/**
	 * Constructor.  This version sets the message id for the command as well as 
	 * using an object from the pool of messages.
	 * 
	 * @param msgId - The mini-message ID for the command.
	 */
	public MobilityEvent5(short msgId, BytePoolObject bo) throws MessageException {
		super(msgId, bo);
	}
	
	/* (non-Javadoc)
	 * @see com.bridenia.rf.lips.messages.mobile.MobilityEvent#numBytesInMessage()
	 */
	@Override
	public int numBytesInMessage() {
		// Total size is the header plus the LSAI length byte's value; an LSAI length of 0 gives a
		// message of just LSAI_OFFSET bytes.
		return LSAI_OFFSET + getLSAILength();
	}

	@Override
	public int length() {
		return LSAI_OFFSET + getLSAILength();
	}

	/**
	 * Return MS Presence Short Code.
	 *
	 * @return Short code
	 */
	public short getPresenceShortCode() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), PRESENCE_SHORT_CODE_OFFSET);
	}

	/**
	 * Set MS Presence Short Code.
	 *
	 * @param presenceShortCode The presence short code to set
	 */
	public void setPresenceShortCode(short presenceShortCode) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), PRESENCE_SHORT_CODE_OFFSET, presenceShortCode);
	}

	/**
	 *  Return the ATId, defines the LSAI format.
	 * 
	 * @return Returns the at id
	 */
	@Override
	public short getATId() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), ATID_OFFSET);
	}

	/**
	 *  Set the ATId, defines the LSAI format.
	 * 
	 * @param address The at id
	 */
	@Override
	public void setATId(short address) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), ATID_OFFSET, address);		
	}

	/**
	 *  Return Length of the LSAI structure
	 * 
	 * @return Short value
	 */
	@Override
	public short getLSAILength() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), LSAI_LENGTH_OFFSET);
	}

	/**
	 *  Set Length of the LSAI structure
	 * 
	 * @param length Length of LSAI
	 */
	@Override
	public void setLSAILength(short length) {
		// The buffer limit is moved to the new total size, so the length must be set before the
		// LSAI is written or read through the limit.
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), LSAI_LENGTH_OFFSET, length);
		((Buffer)getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
	}

	/**
	 *  Return the LSAI structure
	 * 
	 * @return LSAI Cell
	 */
	@Override
	public Cell getLSAI() {
		// The ATId selects the LSAI format, so it and the length must be set before this is read.
		return ByteArrayHelper.getLSAI(getMsgBuffer(), LSAI_OFFSET, getLSAILength(), getATId());
	}

	/**
	 *  Set the LSAI structure
	 * 
	 * @param lsai LSAI Cell
	 */
	@Override
	public void setLSAI(Cell lsai) {
		// A null LSAI leaves the buffer untouched, and the length byte is not changed here in
		// either case.
		if(lsai != null) {
			ByteArrayHelper.setLSAI(getMsgBuffer(), LSAI_OFFSET, lsai);
		}		
	}
}
