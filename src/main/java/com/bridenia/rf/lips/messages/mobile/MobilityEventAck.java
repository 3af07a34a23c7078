package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

/**
 * Contains the information for the Mobility Event acknowledgement message that
 * is sent in response to the Mobility Event message sent from the UE.
 */
public class MobilityEventAck extends MobileMsg {
    private static final long serialVersionUID = 8884909482738501521L;
    private static final short MESSAGE_ID = (short) 0x14;

    private static final int ASSIGNED_LAP_IP_LENGTH = 4;
    protected static final int FUNCTION_CODES_LENGTH = 1;
    protected static final int JITTER_BUFFER_DEPTH_LENGTH = 1;
    /**
     * Layout after the header: a 4-byte LAP IP, a 1-byte function code and a 1-byte jitter buffer
     * depth, so MSG_LENGTH is the header plus 6.
     */
    private static final int ASSIGNED_LAP_IP_OFFSET = MobileMsg.MSG_LENGTH;
    protected static final int FUNCTION_CODES_OFFSET = ASSIGNED_LAP_IP_OFFSET
                    + ASSIGNED_LAP_IP_LENGTH;
    protected static final int JITTER_BUFFER_DEPTH_OFFSET = FUNCTION_CODES_OFFSET
                    + FUNCTION_CODES_LENGTH;
    private static final int MSG_LENGTH = JITTER_BUFFER_DEPTH_OFFSET
                    + JITTER_BUFFER_DEPTH_LENGTH;

    public MobilityEventAck(BytePoolObject bytePoolObject)
                    throws MessageException {
        super(bytePoolObject);
    }

    public MobilityEventAck(short transactionId, BytePoolObject bytePoolObject)
                    throws MessageException {
        super(transactionId, MESSAGE_ID, bytePoolObject);
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public int numBytesInMessage() {
        return MSG_LENGTH;
    }

    /**
     * @{inheritDoc}
     */
    public int length() {
        // This returns the jitter buffer depth offset, which stops one byte short of
        // numBytesInMessage.
        return JITTER_BUFFER_DEPTH_OFFSET;
    }

    /**
     * These are candidate values for the function code byte.
     */
    public static final short MM_EVENT_DONT_REGISTER = 0;
    public static final short MM_EVENT_REREGISTER = 1;

    /* Message methods */

    /**
     * @return The IP address of the LAP.
     */
    public long getAssignedLapIp() {
        // The IP is read as an unsigned 32-bit value and returned in a long, so it is never
        // negative.
        return ByteArrayHelper.getUnsignedInt(getMsgBuffer(),
                        ASSIGNED_LAP_IP_OFFSET);
    }

    /**
     * @param lapip
     *            The long value containing the IP address to set
     */
    public void setAssignedLapIp(final long lapip) {
        ByteArrayHelper.setUnsignedInt(getMsgBuffer(), ASSIGNED_LAP_IP_OFFSET,
                        lapip);
    }

    /**
     * @return The value of the function code.
     */
    public short getFunctionCode() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
                        FUNCTION_CODES_OFFSET);
    }

    /**
     * @param functionCode
     *            The value of the function code.
     */
    public void setFunctionCode(final short functionCode) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), FUNCTION_CODES_OFFSET,
                        functionCode);
    }

    /**
     * @return The short value containing the jitter buffer depth.
     */
    public short getJitterBufferDepth() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
                        JITTER_BUFFER_DEPTH_OFFSET);
    }

    /**
     * @param depth
     *            The short value containing the jitter buffer depth.
     */
    public void setJitterBufferDepth(final short depth) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
                        JITTER_BUFFER_DEPTH_OFFSET, depth);
    }
}
