/*
 * Reads and writes a registration acknowledgement in place in the message buffer. It extends the
 * parent layout with a re-registration interval, MM and CC retransmit counts and times, a 4-byte
 * assigned address, a jitter buffer depth, a length byte and a variable timers block. Every
 * accessor goes through ByteArrayHelper at a fixed offset, so the object caches no field values.
 * The message size is the fixed part plus the value of the length byte. Setting that length also
 * moves the byte buffer's limit to the new size, so the length byte has to hold the block's size
 * for numBytesInMessage and length() to cover it.
 */
package com.bridenia.rf.lips.messages.mobile.v2;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.mobile.RegisterAckMsg;
import com.bridenia.rf.lips.transferobject.messages.BearerSpecificTimers;

import java.nio.Buffer;

/**
 * <p/>
 * Adds to RegisterAckMsg the assigned LAP IP address, the jitter buffer depth
 * and a variable length block of bearer specific timers.
 */
@SuppressWarnings("unused")
public class RegisterAckMsg2 extends RegisterAckMsg {

    private static final long serialVersionUID = -3279316148578790186L;

    /**
     * The fields start one byte after the parent's registration result offset. With that offset as
     * V, the interval takes V+1 and V+2, the four one-byte MM and CC values take V+3 to V+6, the
     * address takes V+7 to V+10, the jitter depth V+11, the length byte V+12, and the timers block
     * starts at V+13.
     */
    private static final int REREG_INTERVAL_OFFSET = VNIC_REGISTRATION_RESULT_OFFSET + 1;
    private static final int REREG_INTERVAL_LENGTH = 2;

    private static final int MM_MAX_TX_OFFSET = REREG_INTERVAL_OFFSET + REREG_INTERVAL_LENGTH;
    private static final int MM_MAX_TX_LENGTH = 1;

    private static final int MM_RTX_TIME_OFFSET = MM_MAX_TX_OFFSET + MM_MAX_TX_LENGTH;
    private static final int MM_RTX_TIME_LENGTH = 1;

    private static final int CC_MAX_TX_OFFSET = MM_RTX_TIME_OFFSET + MM_RTX_TIME_LENGTH;
    private static final int CC_MAX_TX_LENGTH = 1;

    protected static final int CC_RTX_TIME_OFFSET = CC_MAX_TX_OFFSET + CC_MAX_TX_LENGTH;
    protected static final int CC_RTX_TIME_LENGTH = 1;

    protected static final int ASSIGNED_LAP_IP_ADDR_OFFSET = CC_RTX_TIME_OFFSET + CC_RTX_TIME_LENGTH;
    protected static final int ASSIGNED_LAP_IP_ADDR_LENGTH = 4;

    private static final int JITTER_BUFFER_DEPTH_OFFSET = ASSIGNED_LAP_IP_ADDR_OFFSET + ASSIGNED_LAP_IP_ADDR_LENGTH;
    private static final int JITTER_BUFFER_DEPTH_LENGTH = 1;

    private static final int LEN_BEARER_SPECIFIC_TIMERS_OFFSET = JITTER_BUFFER_DEPTH_OFFSET + JITTER_BUFFER_DEPTH_LENGTH;
    private static final int LEN_BEARER_SPECIFIC_TIMERS_LENGTH = 1;

    private static final int BEARER_SPECIFIC_TIMERS_OFFSET = LEN_BEARER_SPECIFIC_TIMERS_OFFSET + LEN_BEARER_SPECIFIC_TIMERS_LENGTH;

    /**
     * This is only the fixed part, equal to the timers block offset (V+13); the block's size comes
     * from the length byte and is added in numBytesInMessage.
     */
    public static final int MESSAGE_LENGTH = BEARER_SPECIFIC_TIMERS_OFFSET;

    public RegisterAckMsg2(BytePoolObject bpo) throws MessageException {
        super(bpo);
    }

    public RegisterAckMsg2(short mHandle, BytePoolObject bpo) throws MessageException {
        super(mHandle, bpo);
    }

    @Override
    public int numBytesInMessage() {
        // With a length byte of 6 the result is V+13+6 = V+19, and length() returns the same
        // value.
        return MESSAGE_LENGTH + bearerTimersExtraBytes();
    }

    // number of bytes taken by the bearer specific timers block
    public int bearerTimersExtraBytes() {
        return getLengthBearerSpecificTimers();
    }

    @Override
    public int length() {
        return numBytesInMessage();
    }

    @Override
    public int getReregInterval() {
        // The interval is read as an unsigned 16-bit value, so the result is in 0..65535.
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), REREG_INTERVAL_OFFSET);
    }

    @Override
    public void setReregInterval(int reregInterval) {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), REREG_INTERVAL_OFFSET, reregInterval);
    }

    @Override
    public short getMMMaxTx() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), MM_MAX_TX_OFFSET);
    }

    @Override
    public void setMMMaxTx(short mmMaxTx) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), MM_MAX_TX_OFFSET, mmMaxTx);
    }

    @Override
    public short getMMRtxTime() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), MM_RTX_TIME_OFFSET);
    }

    @Override
    public void setMMRtxTime(short mmRtxTime) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), MM_RTX_TIME_OFFSET, mmRtxTime);
    }

    @Override
    public short getCCMaxTx() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CC_MAX_TX_OFFSET);
    }

    @Override
    public void setCCMaxTx(short ccMaxTx) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CC_MAX_TX_OFFSET, ccMaxTx);
    }

    @Override
    public short getCCRtxTime() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), CC_RTX_TIME_OFFSET);
    }

    @Override
    public void setCCRtxTime(short ccRtxTime) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), CC_RTX_TIME_OFFSET, ccRtxTime);
    }

    public long getAssignedLAPIPAddr() {
        // The address is returned as a long so the full unsigned 32-bit range fits without going
        // negative; a value with the top bit set, such as 2147483649, stays positive.
        return ByteArrayHelper.getUnsignedInt(getMsgBuffer(), ASSIGNED_LAP_IP_ADDR_OFFSET);
    }

    public void setAssignedLAPIPAddr(long assignedLapIpAddr) {
        ByteArrayHelper.setUnsignedInt(getMsgBuffer(), ASSIGNED_LAP_IP_ADDR_OFFSET, assignedLapIpAddr);
    }

    public short getJitterBufferDepth() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), JITTER_BUFFER_DEPTH_OFFSET);
    }

    public void setJitterBufferDepth(short jitterBufferDepth) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), JITTER_BUFFER_DEPTH_OFFSET, jitterBufferDepth);
    }

    public short getLengthBearerSpecificTimers() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), LEN_BEARER_SPECIFIC_TIMERS_OFFSET);
    }

    public void setLengthBearerSpecificTimers(short lengthBearerSpecificTimers) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), LEN_BEARER_SPECIFIC_TIMERS_OFFSET, lengthBearerSpecificTimers);
        ((Buffer) getBytePoolObject().getByteBuffer()).limit(MESSAGE_LENGTH + lengthBearerSpecificTimers);
    }

    public BearerSpecificTimers getBearerSpecificTimers() {
        return ByteArrayHelper.getUnsignedBearerSpecificTimers(getMsgBuffer(), BEARER_SPECIFIC_TIMERS_OFFSET);
    }

    public void setBearerSpecificTimers(BearerSpecificTimers bearerSpecificTimers) {
        // This writes only at the fixed block offset and leaves the length byte untouched, so
        // setLengthBearerSpecificTimers must also be called for numBytesInMessage and the buffer
        // limit to include the block.
        ByteArrayHelper.setUnsignedBearerSpecificTimers(getMsgBuffer(), BEARER_SPECIFIC_TIMERS_OFFSET, bearerSpecificTimers);
    }
}
