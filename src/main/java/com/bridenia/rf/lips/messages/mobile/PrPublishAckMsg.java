/*
 * Wraps a fixed-size publish acknowledgement whose only payload is one unsigned return status byte
 * directly after the MobileMsg header, so its length is always the header plus one.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

public class PrPublishAckMsg extends MobileMsg
{
    private static final long serialVersionUID = -121941872409273246L;
    private static final short MESSAGE_ID = 0xA1;

    /**
     * In this message 0x06 means ERR_STATUS, while the subscribe ack gives the same value a
     * different status, so read a code together with its message type.
     */
    public static final int RETURN_STATUS_SUCCESS = 0x00;
    public static final int RETURN_STATUS_PRESENCE_SERVICE_DOWN = 0x01;
    public static final int RETURN_STATUS_NOT_AUTH = 0x02;
    public static final int RETURN_STATUS_GEN_FAIL = 0x03;
    public static final int RETURN_STATUS_DST_HOME_DOWN = 0x04;
    public static final int RETURN_STATUS_UE_UNREG = 0x05;
    public static final int RETURN_STATUS_ERR_STATUS = 0x06;

    private static final int RETURN_STATUS_LENGTH = 1;
    private static final int RETURN_STATUS_OFFSET = MobileMsg.MSG_LENGTH;

    private static final int MESSAGE_LENGTH = RETURN_STATUS_OFFSET + RETURN_STATUS_LENGTH;

    public PrPublishAckMsg(BytePoolObject inBytePoolObject) throws MessageException
    {
        super(inBytePoolObject);
    }

    public PrPublishAckMsg(short inMHandle, BytePoolObject inBytePoolObject) throws MessageException
    {
        super(inMHandle, MESSAGE_ID, inBytePoolObject);
    }

    @Override
    public int numBytesInMessage()
    {
        return MESSAGE_LENGTH;
    }

    public short getReturnStatus()
    {
        // Returned as a short so the unsigned byte reads as 0-255 without sign, and it compares
        // directly with the int constants above.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), RETURN_STATUS_OFFSET);
    }

    public void setReturnStatus(short inReturnStatus)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), RETURN_STATUS_OFFSET, inReturnStatus);
    }
}
