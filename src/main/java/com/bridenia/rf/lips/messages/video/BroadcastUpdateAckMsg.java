package com.bridenia.rf.lips.messages.video;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

/**
 * <p>
 * <code><pre>
 * +--------------------+
 * | Request Handle (4B)|
 * +--------------------+
 * |    Result (1B)     |
 * +--------------------+
 * </pre></code>
 *
 */
public class BroadcastUpdateAckMsg extends AbstractVideoServerMsg {

	private static final long serialVersionUID = -2109451860406095317L;

	/**
	 * Counts the bytes through the Result field at offset 9, giving 10 when the source id is short
	 * form.
	 */
	public static final int MSG_LENGTH = 10;

	/**
	 * The only result values defined here; getResult returns the raw byte, so other values pass
	 * through unchecked.
	 */
	public static final short RESULT_SUCCESS = 1;
	public static final short RESULT_FAILURE = 2;

	/**
	 * Offset 9 includes the base header ahead of the layout shown above. Only the user id width
	 * shifts it; there is no broadcast-type shift here.
	 */
	private static final int RESULT_OFFSET = 9;
	private static final int RESULT_LENGTH = 1;
    
	/**
	 * Constructor for this message.
	 * 
	 * @param ibuf - a buffer from which the message will be constructed
	 * @throws MessageException
	 */
	public BroadcastUpdateAckMsg(final BytePoolObject ibuf) throws MessageException {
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
	public BroadcastUpdateAckMsg(short type, short byteCount, final BytePoolObject ibuf) throws MessageException {
		super(type, byteCount, ibuf);
	}

	@Override
	public int numBytesInMessage() {
		// Adds the extra bytes of a long-form user id to the fixed length.
		return MSG_LENGTH + this.userIdExtraBytes();
	}

	/**
	 * Getter method.
	 * 
	 * @return short
	 */
	public short getResult() {
		return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), RESULT_OFFSET + this.userIdExtraBytes());
	}

	/**
	 * Setter method. See get method for details.
	 * 
	 * @param result -- Success is 1 and failure is 2
	 */
	public void setResult(short result) {
		ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), RESULT_OFFSET + this.userIdExtraBytes(), result);
	}
	
}
