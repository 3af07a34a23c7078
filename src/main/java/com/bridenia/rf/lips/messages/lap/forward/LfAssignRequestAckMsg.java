package com.bridenia.rf.lips.messages.lap.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.lap.AbstractLapRegServerMsg;

import java.nio.Buffer;

/**
 * Defines a Lisp Associate Protocol Forward Assign Request Acknowledge Message.
 * 
 */

public class LfAssignRequestAckMsg extends AbstractLapRegServerMsg {
	/** Universal serialization ID. */
	private static final long serialVersionUID = -6455206532830574101L;

	/** The Constant MHANDLE_HASH_OFFSET. */
	private static final int MHANDLE_HASH_OFFSET = 5;
	/** The Constant MHANDLE_HASH_LENGTH. */
	private static final int MHANDLE_HASH_LENGTH = 5;
	/** The Constant ASSIGN_RESULT_OFFSET. */
	private static final int ASSIGN_RESULT_OFFSET = 10;
	/** The Constant ASSIGN_RESULT_LENGTH. */
	private static final int ASSIGN_RESULT_LENGTH = 1;
	/** The Constant LAP_ADDRESS_LENGTH_OFFSET. */
	private static final int LAP_ADDRESS_LENGTH_OFFSET = ASSIGN_RESULT_OFFSET+ASSIGN_RESULT_LENGTH;
	/** The Constant LAP_ADDRESS_LENGTH. */
	private static final int LAP_ADDRESS_LENGTH = 1;
	/** The Constant LAP_ADDRESS_OFFSET. */
	private static final int LAP_ADDRESS_OFFSET =  LAP_ADDRESS_LENGTH_OFFSET+LAP_ADDRESS_LENGTH;
	
	
	/** The size of the msg remove the lap address length from the actual length to get static length. */
	protected static final int MSG_LENGTH =  LAP_ADDRESS_OFFSET;
	
	/** The message id. */
	private static final short MESSAGE_ID = 0x21;
	
	/** MS Success UE is being moved. */
	public static final short SUCCESS_UE_IS_BEING_MOVED = 0x00;
	/** MS Success UE is not being moved. */
	public static final short SUCCESS_UE_IS_NOT_MOVED = 0x01;
	
	/** Failure for an unknown reason. */
	public static final short FAILURE_UNSPECIFIED = 0x0A;
	
	
	/**
	 * Instantiates a new lf assign request ack msg.
	 * 
	 * @param sequence the sequence
	 * @param bytePoolObject the byte pool object
	 * @throws MessageException the message exception
	 */
	public LfAssignRequestAckMsg(short sequence, BytePoolObject bytePoolObject)
			throws MessageException {
		// Builds a new acknowledge message with message id 0x21.
		super(sequence, MESSAGE_ID, bytePoolObject);
	}

	/**
	 * Instantiates a new lf assign request ack msg.
	 * 
	 * @param bytePoolObject the byte pool object
	 * @throws MessageException the message exception
	 */
	public LfAssignRequestAckMsg(BytePoolObject bytePoolObject)
			throws MessageException {
		// Wraps a received buffer; the message id comes from the bytes already in it.
		super(bytePoolObject);
	}
	
	/**
	 * Gets the length of the message.
	 * 
	 * @return the num bytes in message
	 */
	@Override
	public int numBytesInMessage() {
		// MSG_LENGTH covers everything up to the address, and the string length is added to that;
		// for example, a 9-character address gives MSG_LENGTH + 9.
		return MSG_LENGTH+getLapAddressLength();
	}
	
	/**
	 * Gets the MS Generated Value.
	 * 
	 * @return the mHandleHash
	 */
	public long getMHandleHash() {
		// The hash field is 5 bytes long, and only its last 4 bytes carry the value.
		return ByteArrayHelper.getUnsignedInt(getMsgBuffer(),
				MHANDLE_HASH_OFFSET + 1);
	}

	/**
	 * Sets the MS Generated Value.
	 * 
	 * @param mHandleHash the new m handle hash
	 */
	public void setMHandleHash(long mHandleHash) {
		// The leading byte of the 5-byte hash field is always written as zero.
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), MHANDLE_HASH_OFFSET,
				(short) 0x00);
		ByteArrayHelper.setUnsignedInt(getMsgBuffer(), MHANDLE_HASH_OFFSET + 1,
				mHandleHash);
	}
	
	/**
	 * Gets the user Assign Result.
	 * 
	 * @return the assign Result
	 */
	public short getAssignResult() {

		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
				ASSIGN_RESULT_OFFSET);
	}

	/**
	 * Sets the user Assign Result.
	 * 
	 * @param assignResult the new assign result
	 */
	public void setAssignResult(short assignResult) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), ASSIGN_RESULT_OFFSET,
				assignResult);
	}
	
	/**
	 * Gets the lap address length.
	 * 
	 * @return the Lap Address Length
	 */
	public short getLapAddressLength() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
				LAP_ADDRESS_LENGTH_OFFSET);
	}

	/**
	 * Sets the lap address length.
	 * 
	 * @param lapAddressLength the new lap address length
	 */
	public void setLapAddressLength(short lapAddressLength) {
		// Writing the length also moves the buffer limit, so numBytesInMessage and the limit stay
		// the same.
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
				LAP_ADDRESS_LENGTH_OFFSET, lapAddressLength);
		
		//Keep the buffer limit consistent with the data provided
		
		((Buffer) getBytePoolObject().getByteBuffer()).limit(this.numBytesInMessage());
	}
	
	/**
	 * Gets the lap address.
	 * 
	 * @return the lap address
	 */
	public String getLapAddress() {

		// One byte is read per counted unit, starting right after the length byte.
		return ByteArrayHelper.getString(getMsgBuffer(), LAP_ADDRESS_OFFSET,
				getLapAddressLength());
	}

	/**
	 * Sets the lap address.
	 * 
	 * @param lapAddress the new lap address
	 */
	public void setLapAddress(String lapAddress) {
		// The string is written before the length, and the length write then sets the buffer limit
		// to cover it.
		ByteArrayHelper.setString(getMsgBuffer(),
				LAP_ADDRESS_OFFSET, lapAddress, lapAddress.length());
		// The cast to short assumes the string length fits in the single unsigned length byte.
		setLapAddressLength((short) lapAddress.length());
	}
}
