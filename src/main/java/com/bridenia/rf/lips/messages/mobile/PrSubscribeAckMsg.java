/*
 * Wraps a fixed-size subscribe acknowledgement that holds one unsigned return status byte right
 * after the MobileMsg header, so its length is always the header plus one.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

public class PrSubscribeAckMsg extends MobileMsg
{

    private static final long serialVersionUID = 5113311953636712033L;
    private static final short MESSAGE_ID = 0xA3;

    /**
     * Codes run from 0x00 to 0x07. 0x06 and 0x07 belong to subscribe acks only, and 0x06 means
     * something else in the publish ack.
     */
    public static final int RETURN_STATUS_SUCCESS = 0x00;
    public static final int RETURN_STATUS_PRESENCE_SERVICE_DOWN = 0x01;
    public static final int RETURN_STATUS_NOT_AUTH = 0x02;
    public static final int RETURN_STATUS_GEN_FAIL = 0x03;
    public static final int RETURN_STATUS_DST_HOME_DOWN = 0x04;
    public static final int RETURN_STATUS_UE_UNREG = 0x05;
    public static final int RETURN_STATUS_IND_RT_NOT_SUPPORTED = 0x06;
    public static final int RETURN_STATUS_GROUP_RT_NOT_SUPPORTED = 0x07;

    private static final int RETURN_STATUS_LENGTH = 1;
    private static final int RETURN_STATUS_OFFSET = MobileMsg.MSG_LENGTH;

    private static final int MESSAGE_LENGTH = RETURN_STATUS_OFFSET + RETURN_STATUS_LENGTH;

    public PrSubscribeAckMsg(BytePoolObject inBytePoolObject) throws MessageException
    {
        super(inBytePoolObject);
    }

    /**
     * Passes MESSAGE_ID and the handle to MobileMsg; the one-argument constructor passes only the
     * buffer.
     */
    public PrSubscribeAckMsg(short inMHandle, BytePoolObject inBytePoolObject)
            throws MessageException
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
        // Read at a fixed offset because no variable-length field comes before it.
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), RETURN_STATUS_OFFSET);
    }

    public void setReturnStatus(short inReturnStatus)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), RETURN_STATUS_OFFSET, inReturnStatus);
    }
}
