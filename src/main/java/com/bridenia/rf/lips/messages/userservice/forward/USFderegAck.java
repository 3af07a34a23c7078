package com.bridenia.rf.lips.messages.userservice.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.userservice.AbstractUserServicesMsg;

/**
 * Message type: VIDA_USER_SERVICES_FWD_DEREG_ACK (04, 7F).
 *
 */
public class USFderegAck extends AbstractUserServicesMsg {
    /**
     * The serialVersionUID.
     */
    private static final long serialVersionUID = -3711497640682732791L;

    /**
     * Length of result code.
     */
    private static final int RESULT_CODE_LENGTH = 6;

    /**
     * Offset of result code field.
     */
    private static final int RESULT_CODE_OFFSET = AbstractUserServicesMsg.MSG_LENGTH;

    /**
     * Result code value: Successful.
     */
    public static final int RESULT_CODE_SUCCESSFUL = 0x00;

    /**
     * CTOR.
     * @param bytePoolObject the byte pool object
     * @throws MessageException exception for bad messages
     */
    public USFderegAck(final BytePoolObject bytePoolObject) throws MessageException {
        super(bytePoolObject);
    }

    /**
     * CTOR.
     *
     * @param msgType         message type (MsgIdMap)
     * @param protocolVersion protocol version
     * @param bytePoolObject  byte pool object
     * @throws MessageException if <code>MsgException</code> is caught.
     */
    public USFderegAck(final short msgType, final short protocolVersion, final BytePoolObject bytePoolObject)
            throws MessageException {
        super(msgType, protocolVersion, bytePoolObject);
    }

    /** {@inheritDoc} */
    @Override
    public int numBytesInMessage() {
        // The result code follows the base fields, so a long-form user id adds its 3 bytes through
        // the super call.
        return super.numBytesInMessage() + RESULT_CODE_LENGTH;
    }

    /**
     * @return the result code
     */
    public long getResultCode() {
        // The result code is 6 bytes at offset 18, shifted by the source user id's extra bytes.
        int offset = RESULT_CODE_OFFSET + this.userIdExtraBytes();
        return (long) ByteArrayHelper.getUnsignedShort(this.getMsgBuffer(), offset) << 32
                | ByteArrayHelper.getUnsignedInt(this.getMsgBuffer(), offset + 2);
    }

    /**
     * Sets the result code.
     * @param resultCode the result code
     */
    public void setResultCode(final long resultCode) {
        // The source user id must be written first, because it decides this offset.
        int offset = RESULT_CODE_OFFSET + this.userIdExtraBytes();
        ByteArrayHelper.setUnsignedShort(this.getMsgBuffer(), offset, (int) (resultCode >> 32));
        ByteArrayHelper.setUnsignedInt(this.getMsgBuffer(), offset + 2, resultCode);
    }
}
