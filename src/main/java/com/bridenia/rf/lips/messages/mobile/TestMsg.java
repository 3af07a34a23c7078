package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

import java.nio.Buffer;

/**
 * Test Mobile Message Type
 * 
 * 
 *          <code>
 * ------------------------------------------------
 * | VERSION (1-byte) | MESSAGE_ID (1 byte) |
 * ------------------------------------------------
 * | payloadSize (2-bytes) | payload (var)|
 * ------------------------------------------------
 * </code>
 * 
 */
public class TestMsg extends MobileMsg {
    private static final long serialVersionUID = -4457641596105737465L;

    private static final short MESSAGE_ID = 0x04;

    /**
     * Test was successful
     */
    public static final int RESULT_SUCCESS = 0;

    /**
     * Test failed
     */
    public static final int RESULT_FAILURE = 1;

    /**
     * The 2-byte payload size follows the common mobile header directly, as in the test ack
     * message.
     */
    private static final int PAYLOAD_SIZE_OFFSET = MobileMsg.MSG_LENGTH;
    private static final int PAYLOAD_SIZE_LENGTH = 2;

    private static final int PAYLOAD_OFFSET = PAYLOAD_SIZE_OFFSET + PAYLOAD_SIZE_LENGTH;

    /** the minimum size of this message, without having a payload. */
    private static final int MSG_LENGTH = PAYLOAD_OFFSET;

    /**
     * Creates a Mobile Test message object.
     * 
     * @param protocolVersion
     *            Existing protocol version
     * @param byteBuf
     *            The ByteBuffer for this new message
     * @throws MessageException
     *             Indicates an invalid message was encountered
     */
    public TestMsg(final short protocolVersion, final BytePoolObject byteBuf)
        throws MessageException {
        super(protocolVersion, MESSAGE_ID, byteBuf);
    }

    /**
     * Creates a Mobile Test message object.
     * 
     * @param byteBuf
     *            The ByteBuffer containing an Mobile Test message payload
     * @throws MessageException
     *             Indicates an invalid message was encountered
     */
    public TestMsg(final BytePoolObject byteBuf) throws MessageException {
        super(byteBuf);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int numBytesInMessage() {
        // The length comes from the size field in the buffer; the result codes are not part of
        // this length.
        return MSG_LENGTH + getPayloadSize();
    }

    /**
     * @return the payload Size.
     */
    public int getPayloadSize() {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
            PAYLOAD_SIZE_OFFSET);
    }

    /**
     * @param payloadSize
     *            set the payload Size.
     */
    public void setPayloadSize(final int payloadSize) {
        // The limit is moved to cover header plus payload; the size is an unsigned short, so at
        // most 65535 payload bytes can be described.
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), PAYLOAD_SIZE_OFFSET,
            payloadSize);
        ((Buffer) getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
    }

    /**
     * @return the payload.
     */
    public byte[] getPayload() {
        return ByteArrayHelper.getByteArray(getMsgBuffer(), PAYLOAD_OFFSET,
            getPayloadSize());
    }

    /**
     * @param payload
     *            set the payload.
     */
    public void setPayload(final byte[] payload) {
        // The size is written first so the buffer limit covers the payload before the bytes are
        // copied in.
        setPayloadSize(payload.length);
        ByteArrayHelper.setByteArray(getMsgBuffer(), PAYLOAD_OFFSET,
            payload.length, payload);
    }
}
