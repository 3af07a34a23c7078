package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

/**
 * Acknowledgement to a radio's request to Subscribe to a Patched or
 * Simuselected Talkgroup
 * 
 */
public class PSSActivateAckMsg extends MobileMsg {
    private static final long serialVersionUID = -3475932253639669281L;

    private static final short MESSAGE_ID = (short) 0xD4;
    private static final int RESULT_LENGTH = 1; // one byte

    // offset are from the beginning of the message buffer
    private static final int RESULT_OFFSET = MobileMsg.MSG_LENGTH;
    private static final int MSG_LENGTH = RESULT_OFFSET + RESULT_LENGTH;

    /**
     * The result is one byte directly after the common header; the whole message is the header
     * plus 1.
     */
    public PSSActivateAckMsg(short transactionId, BytePoolObject buffer)
                    throws MessageException {
        super(transactionId, MESSAGE_ID, buffer);
    }

    public PSSActivateAckMsg(BytePoolObject buffer) throws MessageException {
        super(buffer);
    }

    @Override
    public int numBytesInMessage() {
        return MSG_LENGTH;
    }

    /**
     * @return The result of the message.
     */
    public short getResult() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), RESULT_OFFSET);
    }

    /**
     * @param result
     *            The result of the message.
     */
    public void setResult(final short result) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), RESULT_OFFSET, result);
    }
}
