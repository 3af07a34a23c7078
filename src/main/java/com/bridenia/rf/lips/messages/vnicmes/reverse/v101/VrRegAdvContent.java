/*
 * Reads and writes the fields of advanced registration content, content id 1, in a shared message
 * buffer. The content starts at the offset given to the constructor. Each accessor adds a fixed
 * relative offset to getOffset() and goes through ByteArrayHelper, so the object keeps no field
 * values of its own and always shows the current buffer bytes. The layout runs from relative byte
 * 3 to 33, and numBytesInMessage gives the absolute index just past its last byte. Writing either
 * sequence number also cuts the buffer limit to that end.
 */
package com.bridenia.rf.lips.messages.vnicmes.reverse.v101;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.messages.vnicmes.AbstractVRregContent;

public class VrRegAdvContent extends AbstractVRregContent {

	private static final long serialVersionUID = 4089441303096504017L;

	/**
	 * Relative offsets 0 to 2 are never read or written by this class, so the flag byte at 3 is
	 * its first field.
	 */
	private static final int MES_REG_FLAG_OFFSET = 3;

	private static final int MES_REG_FLAG_LENGTH = 1;

	/**
	 * Adds the one-byte flag length to reach 4, so the 20-byte credential fills relative bytes 4
	 * through 23.
	 */
	private static final int CREDENTIAL_OFFSET = MES_REG_FLAG_OFFSET + 1;

	private static final int CREDENTIAL_LENGTH = 20;

	private static final int SELECTED_PROFILE_OFFSET = CREDENTIAL_OFFSET + CREDENTIAL_LENGTH;

	private static final int SELECTED_PROFILE_LENGTH = 1;

	private static final int SELECTED_TGIDX_OFFSET = SELECTED_PROFILE_OFFSET + SELECTED_PROFILE_LENGTH;

	private static final int SELECTED_TGIDX_LENGTH = 1;

	/**
	 * The routing requests are two-byte words: global at relative 26-27 and current at 28-29.
	 */
	private static final int GLOBAL_PROF_RTX_REQ_OFFSET = SELECTED_TGIDX_OFFSET + SELECTED_TGIDX_LENGTH;

	private static final int GLOBAL_PROF_RTX_REQ_LENGTH = 2;

	private static final int CUR_PROF_RTX_REQ_OFFSET = GLOBAL_PROF_RTX_REQ_OFFSET + GLOBAL_PROF_RTX_REQ_LENGTH;

	private static final int CUR_PROF_RTX_REQ_LENGTH = 2;

	/**
	 * The registration sequence number takes 30-31 and the personality sequence number takes
	 * 32-33, the last bytes of this layout.
	 */
	private static final int REG_SEQ_NUM_OFFSET = CUR_PROF_RTX_REQ_OFFSET + CUR_PROF_RTX_REQ_LENGTH;

	private static final int REG_SEQ_NUM_LENGTH = 2;
	private static final int PER_SEQ_NUM_OFFSET = REG_SEQ_NUM_OFFSET + REG_SEQ_NUM_LENGTH;

	private static final int PER_SEQ_NUM_LENGTH = 2;
	

	/**
	 * Sets content id 1 through the base class setter as soon as the view is built.
	 */
	public VrRegAdvContent(BytePoolObject byteBuffer, int offset) {
		super(byteBuffer, offset);
		setRegContentId((short) 1);
	}

	@Override
	public int numBytesInMessage() {
		return super.getOffset() + PER_SEQ_NUM_OFFSET + PER_SEQ_NUM_LENGTH;
	}

	public short getMesRegFlagMask() {
		return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffset() + MES_REG_FLAG_OFFSET);
	}

	public void setMesRegFlagMask(short sRegFlag) {
		ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffset() + MES_REG_FLAG_OFFSET, sRegFlag);
	}

	/**
	 * Fills a new 20-byte array, so changing the result does not touch the buffer. Each unsigned
	 * value 0-255 is cast back to a signed byte, so 200 comes back as -56.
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
	 * Copies exactly the first 20 entries and ignores any entries past 20. A shorter array throws
	 * ArrayIndexOutOfBoundsException after its earlier bytes are already written.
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
	/**
	 * Two-byte fields are read as unsigned shorts, so the values range from 0 to 65535 and fit the
	 * int return.
	 */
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
	 * After the write, sets the buffer limit to numBytesInMessage(), the end of the personality
	 * sequence number, so the buffer ends with this content. ByteBuffer.limit throws
	 * IllegalArgumentException for a value above the capacity.
	 */
	public void setRegistrationSequenceNumber(int iSeqNum) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), super.getOffset() + REG_SEQ_NUM_OFFSET, iSeqNum);
		getBytePoolObject().getByteBuffer().limit(this.numBytesInMessage());
	}
	public int getPersonalitySequenceNumber() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), super.getOffset() + PER_SEQ_NUM_OFFSET);
	}
	/**
	 * Updates the limit the same way as the registration sequence setter, so either write leaves
	 * the limit at getOffset() plus 34. The other setters leave the limit alone.
	 */
	public void setPersonalitySequenceNumber(int iSeqNum) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), super.getOffset() + PER_SEQ_NUM_OFFSET, iSeqNum);
		getBytePoolObject().getByteBuffer().limit(this.numBytesInMessage());
	}
}
