/*
 * Fixed 13-byte message with ID 0x3E that holds three unsigned counters at fixed offsets: a 4-byte
 * traffic intensity at 5, then 2-byte maximum and minimum call-leg counts at 9 and 11. The minimum
 * field ends exactly at MSG_LENGTH. No offset depends on another field's value, so the setters can
 * run in any order.
 */
package com.bridenia.rf.lips.messages.lap.reverse;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.lap.AbstractLapRegServerMsg;

public class LrLicenseReportMsg extends AbstractLapRegServerMsg {
    private static final long serialVersionUID = -3051192012776965787L;
    private static final short MESSAGE_ID = 0x3E;

    protected static final int MSG_LENGTH = 13; // minimum length

    private static final int TRAFFIC_INTENSITY_OFFSET = 5;
    private static final int TRAFFIC_INTENSITY_LENGTH = 4;

    /**
     * Each offset chains from the previous field, giving 9 here and 11 for the minimum; changing
     * any length shifts every field after it, and MSG_LENGTH must follow.
     */
    private static final int MAX_CALL_LEG_OFFSET = TRAFFIC_INTENSITY_OFFSET + TRAFFIC_INTENSITY_LENGTH;
    private static final int MAX_CALL_LEG_LENGTH = 2;

    private static final int MIN_CALL_LEG_OFFSET = MAX_CALL_LEG_OFFSET + MAX_CALL_LEG_LENGTH;
    private static final int MIN_CALL_LEG_LENGTH = 2;

    public LrLicenseReportMsg(short transId, BytePoolObject byteObject)
            throws MessageException {
        super(transId, MESSAGE_ID, byteObject);
    }

    public LrLicenseReportMsg(BytePoolObject byteObject)
            throws MessageException {
        super(byteObject);
    }

    /**
     * Returned as long so the full unsigned 4-byte range, up to 4294967295, fits without going
     * negative.
     */
    public long getTrafficIntensity() {
        return (ByteArrayHelper.getUnsignedInt(this.getMsgBuffer(),
                TRAFFIC_INTENSITY_OFFSET));
    }

    public void setTrafficIntensity(long iTrafficIntensity) {
        ByteArrayHelper.setUnsignedInt(this.getMsgBuffer(), TRAFFIC_INTENSITY_OFFSET,
                iTrafficIntensity);
    }

    /**
     * Returned as int for the same reason: unsigned 2-byte values reach 65535, which is past the
     * range of short.
     */
    public int getMaxCallLegs() {
        return (ByteArrayHelper.getUnsignedShort(this.getMsgBuffer(),
                MAX_CALL_LEG_OFFSET));
    }

    public void setMaxCallLegs(int iMaxCallLegs) {
        ByteArrayHelper.setUnsignedShort(this.getMsgBuffer(), MAX_CALL_LEG_OFFSET,
                iMaxCallLegs);
    }

    public int getMinCallLegs() {
        return (ByteArrayHelper.getUnsignedShort(this.getMsgBuffer(),
                MIN_CALL_LEG_OFFSET));
    }

    public void setMinCallLegs(int iMinCallLegs) {
        ByteArrayHelper.setUnsignedShort(this.getMsgBuffer(), MIN_CALL_LEG_OFFSET,
                iMinCallLegs);
    }

    public int numBytesInMessage() {
        return (MSG_LENGTH);
    }

}
