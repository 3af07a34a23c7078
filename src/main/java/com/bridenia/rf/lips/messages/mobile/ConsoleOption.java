/*
 * Reads and writes a six-byte option that sits at a caller-given offset inside a shared buffer. It
 * holds a two-byte pool id and a two-byte device id, and each setter also refreshes the option
 * length kept by the parent class.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

public class ConsoleOption extends AbstractRegMsg
{
    private static final long serialVersionUID = 1L;
    private static final short MESSAGE_ID = 0xff;
    
    /**
     * Field offsets are relative to the option start. The two bytes before the pool id are not
     * touched here, so the pool id is at offset+2 and the device id at offset+4.
     */
    private static int POOL_ID_OFFSET = 2;
    private static int POOL_ID_LENGTH = 2;

    private static int DEVICE_ID_OFFSET = POOL_ID_OFFSET + POOL_ID_LENGTH;
    private static int DEVICE_ID_LENGTH = 2;

    /**
     * An offset of 0 places the option at the start of the message buffer.
     */
    public ConsoleOption(BytePoolObject bytePoolObject)
    {
        this(bytePoolObject, 0);
    }
    
    public ConsoleOption(BytePoolObject bytePoolObject, int offset)
    {
        super(bytePoolObject, MESSAGE_ID, offset);
    }

    /**
     * Always 6 (2+2+2), whatever the offset, because the count starts at the option's own start.
     */
    @Override
    public int numBytesInMessage()
    {
        return DEVICE_ID_OFFSET + DEVICE_ID_LENGTH;
    }

    public int getPoolId()
    {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), POOL_ID_OFFSET  + super.getOffset());
    }

    public void setPoolId(int poolId)
    {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), POOL_ID_OFFSET + super.getOffset(), poolId);
        // Each setter records the option length as 6, so either field may be written first.
        this.setOptionLength(numBytesInMessage());
    }

    public int getDeviceId()
    {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), DEVICE_ID_OFFSET + super.getOffset());
    }

    public void setDeviceId(int deviceId)
    {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), DEVICE_ID_OFFSET + super.getOffset(), deviceId);
        this.setOptionLength(numBytesInMessage());
    }
}
