package com.bridenia.rf.lips.messages.video;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

/**
 * <p>
 * <code><pre>
 * +--------------------+
 * | Video Handle  (4B) |
 * +--------------------+
 * |Client Handle  (2B) |
 * +--------------------+
 * | Num Viewers   (2B) |
 * +--------------------+
 * </pre></code>
 * 
 */
public class BroadcastUpdateMsg extends AbstractVideoServerMsg {

	private static final long serialVersionUID = -2171437379433031639L;

	/**
	 * Counts the bytes through Num Viewers (offset 9, length 2), giving 11 for a short-form id.
	 */
	public static final int MSG_LENGTH = 11;

	private static final int NUM_VIEWERS_OFFSET = 9;
	private static final int NUM_VIEWERS_LENGTH = 2;

	/**
	 * Constructor for this message.
	 * 
	 * @param ibuf - a buffer from which the message will be constructed
	 * @throws MessageException
	 */
	public BroadcastUpdateMsg(final BytePoolObject ibuf) throws MessageException {
		super(ibuf);
	}
	
	/**
	 * Constructor for this message.
	 * 
	 * @param type - type of message (to guarantee match with ISSI type)
	 * @param byteCount - size to construct for this message
	 * @param ibuf - a buffer from which the message will be constructed
	 * @throws MessageException
	 */
	public BroadcastUpdateMsg(short type, short byteCount, final BytePoolObject ibuf) throws MessageException {
		super(type, byteCount, ibuf);
	}

	@Override
	public int numBytesInMessage() {
		return MSG_LENGTH + this.userIdExtraBytes();
	}

	/**
	 * Getter method.
	 * 
	 * @return int
	 */
	public int getNumViewers() {
		// Unsigned, so the range is 0..65535. The setter writes only the low 16 bits.
		return ByteArrayHelper.getUnsignedShort(this.getMsgBuffer(), NUM_VIEWERS_OFFSET + this.userIdExtraBytes());
	}

	/**
	 * Setter method. See get method for details.
	 * 
	 * @param numViewers
	 */
	public void setNumViewers(int numViewers) {
		ByteArrayHelper.setUnsignedShort(this.getMsgBuffer(), NUM_VIEWERS_OFFSET + this.userIdExtraBytes(), numViewers);
	}

}
