/*
 * Reads and writes a fixed-length acknowledgement of a console patch or simulselect teardown in a
 * pooled buffer. Its fields match the leading fields of the setup acknowledgement, but it has no
 * failed index and no entity list. Every accessor reads or writes one field at a constant offset
 * after the inherited header, so the fields can be set in any order.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

public class ConsolePsTeardownAckMsg extends MobileMsg
{
    private static final long serialVersionUID = 1L;
    private static final short MESSAGE_ID = 0xff;
    
    /**
     * With H as MobileMsg.MSG_LENGTH: pool id at H, device id at H+2, request type at H+4, status
     * at H+5, said at H+6 (two bytes), patch number at H+8, failure reason at H+9.
     */
    private static int POOL_ID_OFFSET = MobileMsg.MSG_LENGTH;
    private static int POOL_ID_LENGTH = 2;

    private static int DEVICE_ID_OFFSET = POOL_ID_OFFSET + POOL_ID_LENGTH;
    private static int DEVICE_ID_LENGTH = 2;

    private static int REQEUST_TYPE_OFFSET = DEVICE_ID_OFFSET + DEVICE_ID_LENGTH;
    private static int REQEUST_TYPE_LENGTH = 1;

    /**
     * Values for the one-byte status field; the setter stores whatever short it is given.
     */
    public static final short STATUS_SUCCESS = 0;
    public static final short STATUS_FAILURE = 1;
    private static int STATUS_OFFSET = REQEUST_TYPE_OFFSET + REQEUST_TYPE_LENGTH;
    private static int STATUS_LENGTH = 1;
    
    private static int SAID_OFFSET = STATUS_OFFSET + STATUS_LENGTH;
    private static int SAID_LENGTH = 2;
    
    private static int PATCH_SIMUL_NUMBER_OFFSET = SAID_OFFSET + SAID_LENGTH;
    private static int PATCH_SIMUL_NUMBER_LENGTH = 1;

    private static int FAILURE_REASON_OFFSET = PATCH_SIMUL_NUMBER_OFFSET + PATCH_SIMUL_NUMBER_LENGTH;
    private static int FAILURE_REASON_LENGTH = 1;
    
    /**
     * Hides the inherited MSG_LENGTH within this class and equals H+10; this class keeps the
     * inherited validateLength.
     */
    protected static final int MSG_LENGTH = FAILURE_REASON_OFFSET + FAILURE_REASON_LENGTH;
    
    public ConsolePsTeardownAckMsg(BytePoolObject bytePoolObject)
        throws MessageException
    {
        super(bytePoolObject);
    }

    public ConsolePsTeardownAckMsg(short msgHandle, BytePoolObject bytePoolObject)
        throws MessageException
    {
        super(msgHandle, MESSAGE_ID, bytePoolObject);
    }
    
    /**
     * Constant size, because nothing in this message varies in length.
     */
    @Override
    public int numBytesInMessage()
    {
        return MSG_LENGTH;
    }

    public int getPoolId()
    {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), POOL_ID_OFFSET);
    }

    public void setPoolId(int poolId)
    {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), POOL_ID_OFFSET, poolId);
    }

    public int getDeviceId()
    {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), DEVICE_ID_OFFSET);
    }

    public void setDeviceId(int deviceId)
    {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), DEVICE_ID_OFFSET, deviceId);
    }

    public short getRequestType()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), REQEUST_TYPE_OFFSET);
    }

    public void setRequestType(short requestType)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), REQEUST_TYPE_OFFSET, requestType);
    }

    /**
     * Unsigned read of one byte, so the result falls in 0 to 255.
     */
    public short getStatus()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), STATUS_OFFSET);
    }

    public void setStatus(short status)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), STATUS_OFFSET, status);
    }

    /**
     * The said field spans two bytes and is read as an unsigned short, from 0 to 65535.
     */
    public int getSaid()
    {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), SAID_OFFSET);
    }

    public void setSaid(int said)
    {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), SAID_OFFSET, said);
    }

    public short getPatchSimulselectNumber()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), PATCH_SIMUL_NUMBER_OFFSET);
    }

    public void setPatchSimulselectNumber(short patchSimulselectNumber)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), PATCH_SIMUL_NUMBER_OFFSET, patchSimulselectNumber);
    }

    public short getFailureReason()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), FAILURE_REASON_OFFSET);
    }

    public void setFailureReason(short failureReason)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), FAILURE_REASON_OFFSET, failureReason);
    }
}
