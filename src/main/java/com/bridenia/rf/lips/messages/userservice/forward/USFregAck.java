package com.bridenia.rf.lips.messages.userservice.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.userservice.AbstractUserServicesMsg;

/**
 * Message type: VIDA_USER_SERVICES_FWD_REGISTRATION_ACK (04, 7D).
 *
 */
public class USFregAck extends AbstractUserServicesMsg {
    /**
     * The serialVersionUID.
     */
    private static final long serialVersionUID = 2436442526738660673L;

    /**
     * Length of heartbeat timer.
     */
    private static final int HEARTBEAT_TIMER_LENGTH = 1;

    /**
     * Offset of heartbeat timer.
     */
    private static final int HEARTBEAT_TIMER_OFFSET = AbstractUserServicesMsg.MSG_LENGTH;

    /**
     * Length of result code.
     */
    private static final int RESULT_CODE_LENGTH = 6;

    /**
     * Offset of result code field.
     */
    private static final int RESULT_CODE_OFFSET = HEARTBEAT_TIMER_OFFSET + HEARTBEAT_TIMER_LENGTH;

    /**
     * Result code value: Successful.
     */
    public static final int RESULT_CODE_SUCCESSFUL = 0x00;

    /**
     * Result code value: Authentication Failed.
     */
    public static final int RESULT_CODE_AUTH_FAILURE = 0x01;

    /**
     * CTOR.
     * @param bytePoolObject the byte pool object
     * @throws MessageException exception for bad messages
     */
    public USFregAck(final BytePoolObject bytePoolObject) throws MessageException {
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
    public USFregAck(final short msgType, final short protocolVersion, final BytePoolObject bytePoolObject)
            throws MessageException {
        super(msgType, protocolVersion, bytePoolObject);
    }

    /** {@inheritDoc} */
    @Override
    public int numBytesInMessage() {
        // The heartbeat byte and the 6-byte result code follow the base fields, which may have
        // grown by 3 for a long-form user id.
        return super.numBytesInMessage() + HEARTBEAT_TIMER_LENGTH + RESULT_CODE_LENGTH;
    }

    /**
     * @return the heart beat timer
     */
    public short getHeartBeatTimer() {
        // The heartbeat timer is one unsigned byte placed directly after the base fields.
        return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), HEARTBEAT_TIMER_OFFSET + this.userIdExtraBytes());
    }

    /**
     * Sets the heart beat timer.
     * @param heartBeatTimer the heart beat timer
     */
    public void setHeartBeatTimer(final short heartBeatTimer) {
        ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), HEARTBEAT_TIMER_OFFSET + this.userIdExtraBytes(), heartBeatTimer);
    }

    /**
     * @return the result code
     */
    public long getResultCode() {
        // The result code starts one byte after the heartbeat, shifted by the user id extra.
        int offset = RESULT_CODE_OFFSET + this.userIdExtraBytes();
        return (long) ByteArrayHelper.getUnsignedShort(this.getMsgBuffer(), offset) << 32
                | ByteArrayHelper.getUnsignedInt(this.getMsgBuffer(), offset + 2);
    }

    /**
     * Sets the result code.
     * @param resultCode the result code
     */
    public void setResultCode(final long resultCode) {
        int offset = RESULT_CODE_OFFSET + this.userIdExtraBytes();
        ByteArrayHelper.setUnsignedShort(this.getMsgBuffer(), offset, (int) (resultCode >> 32));
        ByteArrayHelper.setUnsignedInt(this.getMsgBuffer(), offset + 2, resultCode);
    }
}
