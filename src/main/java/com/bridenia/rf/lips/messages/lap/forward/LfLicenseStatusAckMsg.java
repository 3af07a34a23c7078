/*
 * Reads and writes the fixed 21-byte dynamic license status message (ID 67) in place in the pooled
 * buffer. After the 5 leading bytes it holds a 4-byte unsigned license count at 5, a 4-byte
 * unsigned usage count at 9 and an 8-byte clear time at 13. Every field has a fixed position, so
 * fields can be set in any order.
 */
package com.bridenia.rf.lips.messages.lap.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.lap.AbstractLapRegServerMsg;

/**
 * Message ID = 67
 * 
 * Dynamic License Status Message.
 * 
 */
public class LfLicenseStatusAckMsg extends AbstractLapRegServerMsg
{
    private static final long serialVersionUID = -2005032261233382468L;

    private static final short MESSAGE_ID = 67;
    private static final int LICENSE_COUNT_LENGTH = 4;
    private static final int LICENSE_USAGE_LENGTH = 4;
    private static final int LICENSE_CLEAR_TIME_LENGTH = 8;

    /**
     * 5 leading bytes + 4 + 4 + 8 = 21.
     */
    private static final int MSG_LENGTH = 5 + LICENSE_COUNT_LENGTH + LICENSE_USAGE_LENGTH
            + LICENSE_CLEAR_TIME_LENGTH;

    // msg offsets (NIC_HEADER included)
    private static final int LICENSE_COUNT_OFFSET = 5;
    /**
     * Usage count at 5 + 4 = 9, clear time at 9 + 4 = 13.
     */
    private static final int LICENSE_USAGE_OFFSET = LICENSE_COUNT_OFFSET + LICENSE_COUNT_LENGTH;
    private static final int LICENSE_CLEAR_TIME_OFFSET = LICENSE_USAGE_OFFSET + LICENSE_USAGE_LENGTH;

    public LfLicenseStatusAckMsg(short sequenceNumber, BytePoolObject bpo) throws MessageException
    {
        super(sequenceNumber, MESSAGE_ID, bpo);
    }

    public LfLicenseStatusAckMsg(BytePoolObject bpo) throws MessageException
    {
        super(bpo);
    }

    /**
     * Get the number of licenses counted via this guy.
     * 
     * @return
     */
    public long getLicenseCount()
    {
        // The unsigned 32-bit value is widened to long so values above Integer.MAX_VALUE stay
        // positive.
        return ByteArrayHelper.getUnsignedInt(this.getMsgBuffer(), LICENSE_COUNT_OFFSET);
    }

    public void setLicenseCount(long licenseCount)
    {
        ByteArrayHelper.setUnsignedInt(this.getMsgBuffer(), LICENSE_COUNT_OFFSET, licenseCount);
    }

    /**
     * Get a count of the licenses that is currently in use.
     * 
     * @return
     */
    public long getLicenseUsed()
    {
        return ByteArrayHelper.getUnsignedInt(this.getMsgBuffer(), LICENSE_USAGE_OFFSET);
    }

    public void setLicenseUsed(long licenseUsed)
    {
        ByteArrayHelper.setUnsignedInt(this.getMsgBuffer(), LICENSE_USAGE_OFFSET, licenseUsed);
    }

    /**
     * Get the license clear time.
     * 
     * @return
     */
    public long getLicenseClearTime()
    {
        // Raw 8-byte value; its unit is not set by this class.
        return ByteArrayHelper.getLong(this.getMsgBuffer(), LICENSE_CLEAR_TIME_OFFSET);
    }

    public void setLicenseClearTime(long licenseClearTime)
    {
        ByteArrayHelper.setLong(this.getMsgBuffer(), LICENSE_CLEAR_TIME_OFFSET, licenseClearTime);
    }

    @Override
    public int numBytesInMessage()
    {
        // Always 21, regardless of field contents.
        return MSG_LENGTH;
    }

}
