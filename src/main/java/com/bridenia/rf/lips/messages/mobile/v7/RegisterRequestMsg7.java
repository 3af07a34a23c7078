package com.bridenia.rf.lips.messages.mobile.v7;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageLengthException;
import com.bridenia.rf.lips.messages.mobile.RegistrationOptionsIterator;
import com.bridenia.rf.lips.messages.mobile.v4.RegisterRequestMsg4;

import java.nio.ByteBuffer;

/**
 * Version 7 of the register request message, adding a flags field
 * before the Registration Options.
 */
public class RegisterRequestMsg7 extends RegisterRequestMsg4  {

	private static final long serialVersionUID = 7638133563301904742L;

	// Lengths
	private static final int FLAGS_LENGTH = 1;
	/**
	 * The option count is one byte, so at most 255 options can be declared.
	 */
	private static final int NUMREG_OPTIONS_LENGTH = 1;
	
	// Offsets
	private static final int FLAGS_OFFSET = VINI_OFFSET + 8;
	/**
	 * The flags byte is at a fixed distance after the VINI field, shifted at access time by the
	 * LSAI length. It is not part of these constants.
	 */
	private static final int NUMREG_OPTIONS_OFFSET = FLAGS_OFFSET + FLAGS_LENGTH;
	private static final int REG_OPTIONS_OFFSET = NUMREG_OPTIONS_OFFSET + NUMREG_OPTIONS_LENGTH;
	
	// Flag values
	public static final short FLAGS_PRIMARY_LAS_REGISTRATION = 0;
	/**
	 * These are whole values of the flags byte and are not OR-able bits.
	 */
	public static final short FLAGS_SECONDARY_LAS_REGISTRATION = 1;

	
	public RegisterRequestMsg7(BytePoolObject msgBytePoolObj)
			throws MessageException {
		super(msgBytePoolObj);
	}
	
	public RegisterRequestMsg7( short linkId,
								BytePoolObject msgBytePoolObj )
	throws MessageException {
		super( linkId, msgBytePoolObj );
	}

	/**
	 * Length is not checked on construction because the LSAI length varies and is read from the
	 * buffer.
	 */
	@Override
	protected void validateLength(BytePoolObject bytePoolObj) throws MessageLengthException {
		
		// no op
		
	}
	
	/**
	 * The size is whatever the buffer limit currently is. Nothing in this class moves the limit,
	 * so whoever fills the options must set it.
	 */
	@Override
	public int numBytesInMessage() {

		ByteBuffer byteBuff = super.getBytePoolObject().getByteBuffer();
		return byteBuff.limit();

	}

	@Override
	public int length() {
		// Like the ack message, this returns the start of the Registration Options, not the end of
		// the message.
		return getLSAILength() + REG_OPTIONS_OFFSET;
	}

	/**
	 * Flags (<code>short</code>) 
	 * <p>
	 * provides flags used to take registration actions <br>
	 * where value is set to {@link #FLAGS_PRIMARY_LAS_REGISTRATION} OR 
	 * {@link #FLAGS_SECONDARY_LAS_REGISTRATION}
	 * <p>
	 * Offset = {@link #FLAGS_OFFSET}<br>
	 * 
	 * Length = {@link #FLAGS_LENGTH}
	 * 
	 * @return <code>short</code> the flags
	 */
	public short getFlags() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), FLAGS_OFFSET + getLSAILength());
	}

	/**
	 * Flags (<code>short</code>) 
	 * <p>
	 * takes registration actions 
	 * @see #getFlags()
	 * @param flags <code>short</code> where the value is set to {@link #FLAGS_PRIMARY_LAS_REGISTRATION} OR 
	 * {@link #FLAGS_SECONDARY_LAS_REGISTRATION}
	 */
	public void setFlags(short flags) {
		// One unsigned byte, written past the LSAI, so the LSAI length must be set first.
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), FLAGS_OFFSET + getLSAILength(), flags);
	}

	/**
	 * @return Number of Registration Options used by this message.
	 */
	@Override
	public short getNumRegOptions() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), NUMREG_OPTIONS_OFFSET + getLSAILength());
	}

	/**
	 * Same as {@link #getNumRegOptions()}, but sets the number of Registration Options.
	 * 
	 * @param numRegOptions The number of Registration Options to be used by this message.
	 */
	@Override
	public void setNumRegOptions( short numRegOptions ) {
		// Writing the count does not change the buffer limit.
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), NUMREG_OPTIONS_OFFSET + getLSAILength(), numRegOptions);
		
	}

	/**
	 * Retrieve an iterator for looping over the Registration Options' name/value pairs. 
	 * @return An iterator of type {@link RegistrationOptionsIterator}.
	 */
	@Override
	public RegistrationOptionsIterator getOptionsIterator() {
		return new RegistrationOptionsIterator(this);
	}


}
