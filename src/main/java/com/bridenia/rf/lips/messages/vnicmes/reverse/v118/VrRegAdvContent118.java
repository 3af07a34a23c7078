/*
 * Reads and writes version 118 advanced registration content, content id 1, in a shared message
 * buffer at the offset given to the constructor. Relative bytes 3 to 33 match the version 101
 * advanced layout. It adds a two-byte supported provisioning option at 34-35 and a one-byte
 * parameter option count at 36. Each accessor adds a fixed offset to getOffset() and goes through
 * ByteArrayHelper, so values are always read from the buffer. VRreg118 uses numBytesInMessage to
 * check the received length, and getOptionsIterator passes this object to
 * RegistrationOptionsIterator.
 */
package com.bridenia.rf.lips.messages.vnicmes.reverse.v118;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.messages.mobile.IRegOption;
import com.bridenia.rf.lips.messages.mobile.RegistrationOptionsIterator;
import com.bridenia.rf.lips.messages.vnicmes.AbstractVRregContent;

public class VrRegAdvContent118 extends AbstractVRregContent  implements IRegOption{

	private static final long serialVersionUID = 4089441303096504017L;

	/**
	 * Relative offsets 0 to 2 are never read or written here, so the flag byte at 3 is the first
	 * field of this class.
	 */
	private static final int MES_REG_FLAG_OFFSET = 3;

	private static final int MES_REG_FLAG_LENGTH = 1;

	/**
	 * Adds the one-byte flag length to reach 4, so the credential fills relative bytes 4 through
	 * 23.
	 */
	private static final int CREDENTIAL_OFFSET = MES_REG_FLAG_OFFSET + 1;

	private static final int CREDENTIAL_LENGTH = 20;

	private static final int SELECTED_PROFILE_OFFSET = CREDENTIAL_OFFSET + CREDENTIAL_LENGTH;

	private static final int SELECTED_PROFILE_LENGTH = 1;

	private static final int SELECTED_TGIDX_OFFSET = SELECTED_PROFILE_OFFSET + SELECTED_PROFILE_LENGTH;

	private static final int SELECTED_TGIDX_LENGTH = 1;

	/**
	 * The global and current routing requests follow as two-byte words at 26-27 and 28-29.
	 */
	private static final int GLOBAL_PROF_RTX_REQ_OFFSET = SELECTED_TGIDX_OFFSET + SELECTED_TGIDX_LENGTH;

	private static final int GLOBAL_PROF_RTX_REQ_LENGTH = 2;

	private static final int CUR_PROF_RTX_REQ_OFFSET = GLOBAL_PROF_RTX_REQ_OFFSET + GLOBAL_PROF_RTX_REQ_LENGTH;

	private static final int CUR_PROF_RTX_REQ_LENGTH = 2;

	private static final int REG_SEQ_NUM_OFFSET = CUR_PROF_RTX_REQ_OFFSET + CUR_PROF_RTX_REQ_LENGTH;

	private static final int REG_SEQ_NUM_LENGTH = 2;
	private static final int PER_SEQ_NUM_OFFSET = REG_SEQ_NUM_OFFSET + REG_SEQ_NUM_LENGTH;

	private static final int PER_SEQ_NUM_LENGTH = 2;
	
	/**
	 * Fields beyond the version 101 layout start here: the supported provisioning option at 34-35,
	 * then the option count at 36.
	 */
	private static final int SUPPORTED_PROV_OPTION_EXT_OFFSET = PER_SEQ_NUM_OFFSET + PER_SEQ_NUM_LENGTH;

	private static final int SUPPORTED_PROV_OPTION_EXT_LENGTH = 2;
	
	private static final int NUM_PARAMETER_OPTIONS_INCLUDED_OFFSET = SUPPORTED_PROV_OPTION_EXT_OFFSET + SUPPORTED_PROV_OPTION_EXT_LENGTH;

	private static final int NUM_PARAMETER_OPTIONS_INCLUDED_LENGTH = 1;

	
	public VrRegAdvContent118(BytePoolObject byteBuffer, int offset) {
		super(byteBuffer, offset);
		// Sets content id 1 through the base class setter when the view is built.
		setRegContentId((short) 1);
	}

	@Override
	public int numBytesInMessage() {
		// Returns the absolute end, getOffset() plus 37, so content starting at 31 ends at 68.
		return super.getOffset() + NUM_PARAMETER_OPTIONS_INCLUDED_OFFSET + NUM_PARAMETER_OPTIONS_INCLUDED_LENGTH;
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

	/**
	 * Returns a new 20-byte copy. Unsigned values above 127 come back negative after the byte
	 * cast, so 200 reads as -56.
	 */
	public byte[] getCredential() {
		int offset = super.getOffset() + CREDENTIAL_OFFSET;
		byte[] credential = new byte[CREDENTIAL_LENGTH];
		for (int i = 0; i < CREDENTIAL_LENGTH; i++) {
			credential[i] = (byte) ByteArrayHelper.getUnsignedByte(getMsgBuffer(), offset + i);
		}
		return credential;
	}

	/**
	 * The argument needs at least 20 entries, and entries past 20 are ignored. A shorter array
	 * throws ArrayIndexOutOfBoundsException after its earlier bytes are already written.
	 */
	public void setCredential(byte[] credential) {
		for (int i = 0; i < CREDENTIAL_LENGTH; i++) {
			ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffset() + CREDENTIAL_OFFSET + i, (short) credential[i]);
		}
	}

	public short getSelectedProfile() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffset() + SELECTED_PROFILE_OFFSET);
	}

	public void setSelectedProfile(short selProf) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffset() + SELECTED_PROFILE_OFFSET, selProf);
	}
	public short getSelectedTgIdx() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffset() + SELECTED_TGIDX_OFFSET);
	}

	public void setSelectedTgIdx(short selTgIdx) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffset() + SELECTED_TGIDX_OFFSET, selTgIdx);
	}
	public int getGlobalProfileRoutingRequest() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), super.getOffset() + GLOBAL_PROF_RTX_REQ_OFFSET);
	}
 
	public void setGlobalProfileRoutingRequest(int iRoutingReq) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), super.getOffset() + GLOBAL_PROF_RTX_REQ_OFFSET, iRoutingReq);
	}
	public int getCurrentProfileRoutingRequest() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), super.getOffset() + CUR_PROF_RTX_REQ_OFFSET);
	}
	
	
	public void setCurrentProfileRoutingRequest(int iRoutingReq) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), super.getOffset() + CUR_PROF_RTX_REQ_OFFSET, iRoutingReq);
	}
	public int getRegistrationSequenceNumber() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), super.getOffset() + REG_SEQ_NUM_OFFSET);
	}
	
	
	/**
	 * Setting either sequence number also sets the buffer limit to getOffset() plus 37. That limit
	 * already includes the two trailing fields at 34 to 36.
	 */
	public void setRegistrationSequenceNumber(int iSeqNum) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), super.getOffset() + REG_SEQ_NUM_OFFSET, iSeqNum);
		getBytePoolObject().getByteBuffer().limit(this.numBytesInMessage());
	}
	public int getPersonalitySequenceNumber() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), super.getOffset() + PER_SEQ_NUM_OFFSET);
	}
	
	
	public void setPersonalitySequenceNumber(int iSeqNum) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), super.getOffset() + PER_SEQ_NUM_OFFSET, iSeqNum);
		getBytePoolObject().getByteBuffer().limit(this.numBytesInMessage());
	}
	
	public int getSupportedProvisionOption() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), super.getOffset() + SUPPORTED_PROV_OPTION_EXT_OFFSET);
	}
	/**
	 * This setter, like the option-count setter, leaves the buffer limit unchanged; only the two
	 * sequence setters move it.
	 */
	public void setSupportedProvisionOption(int iProvOption) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), super.getOffset() + SUPPORTED_PROV_OPTION_EXT_OFFSET, iProvOption);
	}
	
	/**
	 * The count is a single unsigned byte, from 0 to 255.
	 */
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
