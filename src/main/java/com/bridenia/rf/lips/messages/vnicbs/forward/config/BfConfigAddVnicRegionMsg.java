/*
 * Reads an add-region option: after the option id byte come a two-byte region code, a four-byte IP
 * address and a two-byte port.
 */
package com.bridenia.rf.lips.messages.vnicbs.forward.config;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

public class BfConfigAddVnicRegionMsg extends AbstractConfigMsg
{
    private static final int HOME_REGION_LENGTH = 2;
    private static final int HOME_REGION_OFFSET = 1;

    private static final int IP_ADDR_LENGTH = 4;
    private static final int IP_ADDR_OFFSET = 3;

    private static final int PORT_LENGTH = 2;
    private static final int PORT_OFFSET = 7;

    private static final long serialVersionUID = -9043402099113791078L;

    public BfConfigAddVnicRegionMsg(BytePoolObject bpo, int offset)
    {
        super(bpo, offset);
    }

    public int getRegionCode()
    {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), super.getOffest() + HOME_REGION_OFFSET);
    }

    public long getIpAddress()
    {
        // Joins two unsigned shorts, high half first, into a long so the 32-bit value stays
        // non-negative; for example, halves 0x1234 and 0x5678 give 0x12345678.
        return ((long) ByteArrayHelper.getUnsignedShort(getMsgBuffer(), super.getOffest() + IP_ADDR_OFFSET) << 16)
            | ByteArrayHelper.getUnsignedShort(getMsgBuffer(), super.getOffest() + IP_ADDR_OFFSET + 2);
    }

    public int getPort()
    {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), super.getOffest() + PORT_OFFSET);
    }

    @Override
    public int numBytesInMessage()
    {
        // 1 + 2 + 4 + 2 = 9 bytes, option id byte included.
        return super.numBytesInMessage() + HOME_REGION_LENGTH + IP_ADDR_LENGTH + PORT_LENGTH;
    }
}
