/*
 * Reads and writes a fixed-size option with ID 166 at a given offset in a shared buffer. The
 * option holds one 2-byte unsigned receipt timeout after the 2 header bytes.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

public class GroupReceiptTimeoutOption extends AbstractRegMsg {
	
	private static final long serialVersionUID = 1L;
	private static final short MESSAGE_ID = 166;
	private static final int RECEIPT_TIMEOUT_OFFSET = 2;
	private static final int RECEIPT_TIMEOUT_LENGTH = 2;

	public GroupReceiptTimeoutOption(BytePoolObject bpo) {
		this(bpo, 0);
	}

	public GroupReceiptTimeoutOption(BytePoolObject bpo, int offset) {
		super(bpo, MESSAGE_ID, offset);
	}
	
	public int getReceiptTimeout() {
		return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), getOffset() + RECEIPT_TIMEOUT_OFFSET);
	}

	/**
	 * Also recomputes the option length, which is always 4 here.
	 */
	public void setReceiptTimeout(int timeout) {
		ByteArrayHelper.setUnsignedShort(getMsgBuffer(), getOffset() + RECEIPT_TIMEOUT_OFFSET, timeout);
		setOptionLength(numBytesInMessage());
	}

	/**
	 * The size is fixed at 2 + 2 = 4 because the option has no variable part.
	 */
	@Override
	public int numBytesInMessage() {
		return RECEIPT_TIMEOUT_OFFSET + RECEIPT_TIMEOUT_LENGTH;
	}

}
