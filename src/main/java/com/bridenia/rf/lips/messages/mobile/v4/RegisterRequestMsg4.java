/*
 * Reads and writes the version-4 register request message. After the base fields it adds an 8-byte
 * VINI, a one-byte count of registration options, and then the options themselves. Each field here
 * is shifted by getLSAILength(), the variable length of an earlier field. The message length is
 * taken from the buffer limit rather than computed, and the length check at construction is turned
 * off.
 */
package com.bridenia.rf.lips.messages.mobile.v4;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageLengthException;
import com.bridenia.rf.lips.messages.mobile.RegisterRequestMsg;
import com.bridenia.rf.lips.messages.mobile.RegistrationOptionsIterator;
import com.bridenia.rf.lips.transferobject.client.Vini;

/**
 * LIPS RegisterRequestMsg4 Message.
 * 
 */
public class RegisterRequestMsg4 extends RegisterRequestMsg {
	private static final long serialVersionUID = 8884909482738501521L;
	private static final int NUMREG_OPTIONS_LENGTH = 1;
	public static final int VINI_LENGTH = 8;

	public static final int VINI_OFFSET = RegisterRequestMsg.SCANNING_ALGORITHM_OFFSET + 1;
	/**
	 * Relative to S = SCANNING_ALGORITHM_OFFSET, the VINI is at S+1, the option count at S+9 and
	 * the first option at S+10, each plus the LSAI length.
	 */
	private static final int NUMREG_OPTIONS_OFFSET = VINI_OFFSET + VINI_LENGTH;

	private static final int REG_OPTIONS_OFFSET = NUMREG_OPTIONS_OFFSET + NUMREG_OPTIONS_LENGTH;

	/**
	 * Creates a new RegisterRequestMsg4 object.
	 */
	public RegisterRequestMsg4(BytePoolObject userApplication) throws MessageException {
		super(userApplication);
	}

	public RegisterRequestMsg4(short messageId, BytePoolObject userApplication) throws MessageException {
		super(messageId, userApplication);
	}

	public int numBytesInMessage() {
		// This reports whatever limit the buffer already has, so the limit must already bound the
		// message when this is called.
		return this.getBytePoolObject().getByteBuffer().limit();
	}

	public int length() {
		// Gives the offset where the registration options begin, not the full message size.
		return getLSAILength() + REG_OPTIONS_OFFSET;
	}

	public Vini getVini() {
		return (ByteArrayHelper.getVini(getMsgBuffer(), VINI_OFFSET + getLSAILength()));
	}

	public void setVini(Vini vini) {
		ByteArrayHelper.setVini(getMsgBuffer(), VINI_OFFSET + getLSAILength(), vini);
	}

	public short getNumRegOptions() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), NUMREG_OPTIONS_OFFSET + getLSAILength());
	}

	public void setNumRegOptions(short numRegOptions) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), NUMREG_OPTIONS_OFFSET + getLSAILength(), numRegOptions);
	}

	public RegistrationOptionsIterator getOptionsIterator() {
		return new RegistrationOptionsIterator(this);
	}

	/**
	 * Overrides the base check so a buffer of any size is accepted at construction.
	 */
	protected void validateLength(BytePoolObject userApplication) throws MessageLengthException {
		// No-op.
	}
}
