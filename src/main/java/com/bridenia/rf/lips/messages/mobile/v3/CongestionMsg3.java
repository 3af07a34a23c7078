/*
 * Reads and writes a congestion report of four fixed-size fields placed after the common mobile
 * header: signal quality, spurt handle, a two-byte packet sequence number and an inter-arrival
 * average. Because every field has a fixed size, numBytesInMessage returns a constant, and
 * messages built with a handle carry id 23.
 */
package com.bridenia.rf.lips.messages.mobile.v3;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.mobile.MobileMsg;

@SuppressWarnings("unused")
public class CongestionMsg3 extends MobileMsg {

    private static final long serialVersionUID = 2450604821674185503L;

    /**
     * With M as the header length, signal quality is at M, the spurt handle at M+1, the sequence
     * number at M+2 and M+3, and the inter-arrival average at M+4, for a total of M+5.
     */
    private static final int SIGNAL_QUALITY_OFFSET = MobileMsg.MSG_LENGTH;
    private static final int SIGNAL_QUALITY_LENGTH = 1;

    private static final int SPURT_HANDLE_OFFSET = SIGNAL_QUALITY_OFFSET + SIGNAL_QUALITY_LENGTH;
    private static final int SPURT_HANDLE_LENGTH = 1;

    private static final int PACKET_SEQ_NUM_OFFSET = SPURT_HANDLE_OFFSET + SPURT_HANDLE_LENGTH;
    private static final int PACKET_SEQ_NUM_LENGTH = 2;

    private static final int INTER_ARRIVAL_AVG_OFFSET = PACKET_SEQ_NUM_OFFSET + PACKET_SEQ_NUM_LENGTH;
    private static final int INTER_ARRIVAL_AVG_LENGTH = 1;

    private static final int MSG_LENGTH = INTER_ARRIVAL_AVG_OFFSET + INTER_ARRIVAL_AVG_LENGTH;

    private static final short MESSAGE_ID = 23;

    public CongestionMsg3(BytePoolObject bpo) throws MessageException {
        super(bpo);
    }

    public CongestionMsg3(short mHandle, BytePoolObject bpo) throws MessageException {
        super(mHandle, MESSAGE_ID, bpo);
    }

    @Override
    public int numBytesInMessage() {
        return MSG_LENGTH;
    }

    public short getSignalQuality() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), SIGNAL_QUALITY_OFFSET);
    }

    public void setSignalQuality(short signalQuality) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), SIGNAL_QUALITY_OFFSET, signalQuality);
    }

    public short getSpurtHandle() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), SPURT_HANDLE_OFFSET);
    }

    public void setSpurtHandle(short spurtHandle) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), SPURT_HANDLE_OFFSET, spurtHandle);
    }

    public short getPacketSequenceNumber() {
        // Only the low 8 bits of the two-byte field are returned, so a stored 0x0123 reads as 0x23
        // (35).
        return (short) (ByteArrayHelper.getUnsignedShort(getMsgBuffer(), PACKET_SEQ_NUM_OFFSET) & 0XFF);
    }

    public void setPacketSequenceNumber(short packetSequenceNumber) {
        // The setter also masks to 8 bits, so 0x0123 is written as 0x0023 and the upper byte of
        // the field is always zero.
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), PACKET_SEQ_NUM_OFFSET, packetSequenceNumber & 0XFF);
    }

    public short getInterArrivalAvg() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), INTER_ARRIVAL_AVG_OFFSET);
    }

    public void setInterArrivalAvg(short interArrivalAvg) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), INTER_ARRIVAL_AVG_OFFSET, interArrivalAvg);
    }
}
