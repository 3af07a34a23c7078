package com.bridenia.rf.lips.messages.mobile.v5;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.mobile.v3.SetupRequestMsg3;

/**
 * SetupRequest message used when protocol version 5 is selected.<P>
 * Adds a miscellaneous parameter bit mask after the V3 fields.
 *
 */
public class SetupRequestMsg5 extends SetupRequestMsg3 {
	private static final long serialVersionUID = -838068869647899038L;

	protected static final int MISC_PARAM_BIT_MASK_LENGTH = 1;
	/**
	 * The mask goes straight after the V3 fixed fields, so any change to the V3 length moves it.
	 */
	protected static final int MISC_PARAM_BIT_MASK_OFFSET = SetupRequestMsg3.MSG_LENGTH;
	protected static final int MSG_LENGTH = MISC_PARAM_BIT_MASK_OFFSET + MISC_PARAM_BIT_MASK_LENGTH;  

	/**
	 * Bit 0 of the misc parameter mask.
	 */
	public static final short MISC_PARAM_PREEMPT_BIT = 0x01;
	
	/**
	 * Standard constructor
	 *
	 * @param byteBuffer the object containing the buffer for this message
	 */
	public SetupRequestMsg5(BytePoolObject byteBuffer) throws MessageException {
		super(byteBuffer);
	}
	
	/**
	 * Standard constructor
	 *
	 * @param msgBufferPointer the starting offset to the beginning of the message
	 * @param byteBuffer the object containing the buffer for this message
	 */
	public SetupRequestMsg5(short msgBufferPointer, BytePoolObject byteBuffer) throws MessageException {
		super(msgBufferPointer, byteBuffer);
	}
	
	public int numBytesInMessage() {
		// The caller id field can add bytes ahead of the mask, so the mask offset moves by the
		// same amount.
		return MSG_LENGTH +
       callerIdExtraBytes();
	}
	
	public short getMiscParamBitMask() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), MISC_PARAM_BIT_MASK_OFFSET + callerIdExtraBytes());
	}
	
	public void setMiscParamBitMask(short miscParamBitMask) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), MISC_PARAM_BIT_MASK_OFFSET + callerIdExtraBytes(), miscParamBitMask);
	}
	
}
