package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

/**
 * Acknowledgement to a PrNotifyMsg
 */
public class PrNotifyAckMsg extends MobileMsg {

    private static final long serialVersionUID = 4582364779242325120L;

    /**
     * The Return Status is SUCCESS.
     */
    public static final int RETURN_STATUS_SUCCESS = 0;

    /**
     * The Return Status is VNIC DOWN.
     */
    public static final int RETURN_STATUS_VNIC_DOWN = 1;

    /**
     * The Return Status is NOT AUTHORIZED.
     */
    public static final int RETURN_STATUS_NOT_AUTH = 2;

    /**
     * The Return Status is GENERAL FAILURE.
     */
    public static final int RETURN_STATUS_GEN_FAIL = 3;

    /**
     * The Return Status is DST HOME DOWN.
     */
    public static final int RETURN_STATUS_DST_HOME_DOWN = 4;

    /**
     * The Return Status is UE UNREGISTERED.
     */
    public static final int RETURN_STATUS_UE_UNREG = 5;

    private static final short MESSAGE_ID = (short) 0xa5;

    private static final int RETURN_STATUS_LENGTH = 1;

    /**
     * The return status is one byte directly after the common header, so the message length is the
     * header plus 1.
     */
    private static final int RETURN_STATUS_OFFSET = MSG_LENGTH;

    private static final int MESSAGE_LENGTH = RETURN_STATUS_OFFSET
                    + RETURN_STATUS_LENGTH;

    public PrNotifyAckMsg(BytePoolObject msgBuffer) throws MessageException {
        super(msgBuffer);
    }

    public PrNotifyAckMsg(short transactionId, BytePoolObject msgBuffer)
                    throws MessageException {
        super(transactionId, MESSAGE_ID, msgBuffer);
    }

    @Override
    public int numBytesInMessage() {
        return MESSAGE_LENGTH;
    }

    /**
     * The value is expected to be one of the RETURN_STATUS constants.
     */
    public short getReturnStatus() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
                        RETURN_STATUS_OFFSET);
    }

    public void setReturnStatus(short status) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), RETURN_STATUS_OFFSET,
                        status);
    }

}
