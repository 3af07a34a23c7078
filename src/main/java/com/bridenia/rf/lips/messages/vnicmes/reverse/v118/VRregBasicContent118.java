/*
 * Reads and writes basic registration content, content id 0. It holds a single unsigned byte
 * counting the included parameter options at relative offset 3. It offers an iterator over those
 * options by passing itself to RegistrationOptionsIterator as the IRegOption.
 */
package com.bridenia.rf.lips.messages.vnicmes.reverse.v118;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.messages.mobile.IRegOption;
import com.bridenia.rf.lips.messages.mobile.RegistrationOptionsIterator;
import com.bridenia.rf.lips.messages.vnicmes.AbstractVRregContent;

/**
 * contentId and controlFlag from the BaseReverseRegistrtion
 * should be used to determine if the message can be cast 
 * to this message
 */
public class VRregBasicContent118 extends AbstractVRregContent implements IRegOption {

	private static final long serialVersionUID = -7272998606290940677L;

	private static final int NUM_PARAMETER_OPTIONS_INCLUDED_OFFSET = 3;

	private static final int NUM_PARAMETER_OPTIONS_INCLUDED_LENGTH = 1;

	public VRregBasicContent118(BytePoolObject byteBuffer, int offset) {
		super(byteBuffer, offset);
		setRegContentId((short) 0);
	}

	public int numBytesInMessage() {

		// Returns the absolute end, getOffset() plus 4, so content starting at 31 ends at 35.
		return super.getOffset() + NUM_PARAMETER_OPTIONS_INCLUDED_OFFSET
				+ NUM_PARAMETER_OPTIONS_INCLUDED_LENGTH;
	}

	/**
	 * Gives the same absolute end as numBytesInMessage, not a byte count measured from the content
	 * start.
	 */
	public int length() {
		return this.numBytesInMessage();
	}

	public short getNumOfParameterOptionsIncluded() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffset()
				+ NUM_PARAMETER_OPTIONS_INCLUDED_OFFSET);
	}

	public void setNumOfParameterOptionsIncluded(short sRegFlag) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffset()
				+ NUM_PARAMETER_OPTIONS_INCLUDED_OFFSET, sRegFlag);
	}

	/**
	 * Builds a new iterator on each call.
	 */
	public RegistrationOptionsIterator getOptionsIterator() {
		return new RegistrationOptionsIterator(this);
	}
}
