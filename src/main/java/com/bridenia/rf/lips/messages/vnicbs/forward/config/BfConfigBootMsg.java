/*
 * Reads the boot option: a two-byte control port, a two-byte packet port and a one-byte
 * capabilities mask, in that order after the option id byte.
 */
package com.bridenia.rf.lips.messages.vnicbs.forward.config;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

public class BfConfigBootMsg extends AbstractConfigMsg
{
    private static final int CONTROL_PORT_OFFSET = 1;
    private static final int CONTROL_PORT_LENGTH = 2;

    private static final int PACKET_PORT_OFFSET = 3;
    private static final int PACKET_PORT_LENGTH = 2;

    private static final int CAPABILITIES_MASK_OFFSET = 5;
    private static final int CAPABILITIES_MASK_LENGTH = 1;

    private static final long serialVersionUID = -6452772750382824983L;

    public BfConfigBootMsg(BytePoolObject bpo, int offset)
    {
        super(bpo, offset);
    }

    /**
     * Ports are read unsigned, so each ranges 0..65535.
     */
    public int getControlPort()
    {
            return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), super.getOffest() + CONTROL_PORT_OFFSET);
    }

    public int getPacketPort()
    {
            return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), super.getOffest() + PACKET_PORT_OFFSET);
    }

    /**
     * Returned as a whole unsigned byte, 0..255; no individual bit is tested here.
     */
    public short getCapabilitiesMask()
    {
            return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffest() + CAPABILITIES_MASK_OFFSET);
    }

    @Override
    public int numBytesInMessage()
    {
            // The terms are added in a different order from the layout, but the total is the same:
            // 1 + 1 + 2 + 2 = 6 bytes.
            return super.numBytesInMessage() + CAPABILITIES_MASK_LENGTH + PACKET_PORT_LENGTH
                            + CONTROL_PORT_LENGTH;
    }
}
