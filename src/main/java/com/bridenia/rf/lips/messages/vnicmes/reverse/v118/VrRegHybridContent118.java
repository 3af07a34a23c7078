/*
 * Reads and writes version 118 hybrid registration content, content id 2, which is shorter than
 * the advanced layout. It has a flag byte at relative 3, the supported provisioning option at 4-5,
 * the personality sequence number at 6-7 and the parameter option count at 8. The accessors add
 * these offsets to getOffset() and use ByteArrayHelper on the shared buffer. VRreg118 builds this
 * view for hybrid content when the protocol version is below the proxy 124 id.
 */
package com.bridenia.rf.lips.messages.vnicmes.reverse.v118;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.messages.mobile.IRegOption;
import com.bridenia.rf.lips.messages.mobile.RegistrationOptionsIterator;
import com.bridenia.rf.lips.messages.vnicmes.AbstractVRregContent;

public class VrRegHybridContent118 extends AbstractVRregContent implements IRegOption {

	private static final int MES_REG_FLAG_OFFSET = 3;

	private static final int MES_REG_FLAG_LENGTH = 1;

    /**
     * The value 4 is relative to the content offset, not to the message start, so a position in
     * the buffer is getOffset() plus 4.
     */
    public static final int SUPPORTED_PROV_OPTION_EXT_OFFSET = MES_REG_FLAG_OFFSET + MES_REG_FLAG_LENGTH;

    public static final int SUPPORTED_PROV_OPTION_EXT_LENGTH = 2;
    
	private static final int PER_SEQ_NUM_OFFSET = SUPPORTED_PROV_OPTION_EXT_OFFSET + SUPPORTED_PROV_OPTION_EXT_LENGTH;

	private static final int PER_SEQ_NUM_LENGTH = 2;
	
	private static final int NUM_PARAMETER_OPTIONS_INCLUDED_OFFSET = PER_SEQ_NUM_OFFSET + PER_SEQ_NUM_LENGTH;

	private static final int NUM_PARAMETER_OPTIONS_INCLUDED_LENGTH = 1;
	
	private static final long serialVersionUID = -5910221998546187670L;

	public VrRegHybridContent118(BytePoolObject byteBuffer, int offset) {
		super(byteBuffer, offset);
		// Sets content id 2 through the base class setter when the view is built.
		setRegContentId((short) 2);
	}

	@Override
	public int numBytesInMessage() {
		// Returns the absolute end, getOffset() plus 9, so content starting at 31 ends at 40.
		return super.getOffset() + NUM_PARAMETER_OPTIONS_INCLUDED_OFFSET
		+ NUM_PARAMETER_OPTIONS_INCLUDED_LENGTH;
	}
	/**
	 * Gives the same absolute end as numBytesInMessage, not a size measured from the content
	 * start.
	 */
	public int length() {
		return this.numBytesInMessage();
	}
	public short getMesRegFlagMask() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffset() + MES_REG_FLAG_OFFSET);
	}

	public void setMesRegFlagMask(short sRegFlag) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffset() + MES_REG_FLAG_OFFSET, sRegFlag);
	}

	public int getSupportedProvisionOption() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), super.getOffset() + SUPPORTED_PROV_OPTION_EXT_OFFSET);
	}
	public void setSupportedProvisionOption(int iProvOption) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), super.getOffset() + SUPPORTED_PROV_OPTION_EXT_OFFSET, iProvOption);
	}
	
	public int getPersonalitySequenceNumber() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), super.getOffset() + PER_SEQ_NUM_OFFSET);
	}
	/**
	 * This is the only setter here that moves the buffer limit. It sets the limit to getOffset()
	 * plus 9, which also includes the option count at 8.
	 */
	public void setPersonalitySequenceNumber(int iSeqNum) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), super.getOffset() + PER_SEQ_NUM_OFFSET, iSeqNum);
		getBytePoolObject().getByteBuffer().limit(this.numBytesInMessage());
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
	 * Builds a new iterator on each call, with this content as its IRegOption.
	 */
	public RegistrationOptionsIterator getOptionsIterator() {
		return new RegistrationOptionsIterator(this);
	}
	
}
