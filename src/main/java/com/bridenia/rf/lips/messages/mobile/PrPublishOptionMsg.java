/*
 * Reads and writes a presence option block at the offset given to the constructor, which defaults
 * to 0. The primary and secondary presence codes sit two and three bytes into the block, and an
 * optional location report starts at byte four. Each setter also records the option length through
 * setOptionLength, and setLocationReport moves the buffer limit to the block's end.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.transferobject.location.LocationReport;

import java.nio.Buffer;

public class PrPublishOptionMsg extends AbstractRegMsg
{

    private static final long serialVersionUID = 1L;

    private static final short MESSAGE_ID = 0x9E;

    private static final int PRIMARY_PRESENCE_CODE_LENGTH = 1;
    private static final int SECONDARY_PRESENCE_CODE_LENGTH = 1;

    private static final int PRIMARY_PRESENCE_CODE_OFFSET = 2;
    private static final int SECONDARY_PRESENCE_CODE_OFFSET = PRIMARY_PRESENCE_CODE_OFFSET
            + PRIMARY_PRESENCE_CODE_LENGTH;

    private static final int LOCATION_REPORT_OFFSET = SECONDARY_PRESENCE_CODE_OFFSET
            + SECONDARY_PRESENCE_CODE_LENGTH;

    /**
     * The fixed part is 4 bytes, counted from the option start rather than the buffer start.
     */
    public static final int MSG_LENGTH = LOCATION_REPORT_OFFSET;

    public PrPublishOptionMsg(BytePoolObject inBytePoolObject)
    {
        this(inBytePoolObject, 0);
    }

    public PrPublishOptionMsg(BytePoolObject inBytePoolObject, int inOffset)
    {
        super(inBytePoolObject, MESSAGE_ID, inOffset);
    }

    @Override
    public int numBytesInMessage()
    {
        // Uses the report's own length() instead of a format table, and the result leaves out the
        // option offset.
        LocationReport locationReport = getLocationReport();
        int locationReportLength = 0;
        if (locationReport != null)
        {
            locationReportLength = locationReport.length();
        }

        return MSG_LENGTH + locationReportLength;
    }

    public short getPrimaryPresenceShortCode()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffset()
                + PRIMARY_PRESENCE_CODE_OFFSET);
    }

    public void setPrimaryPresenceShortCode(short inPrimaryPresenceShortCode)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffset()
                + PRIMARY_PRESENCE_CODE_OFFSET, inPrimaryPresenceShortCode);
        // Resets the option length to the fixed part, so set the presence codes before the
        // location report or the report's length is lost from the option length.
        setOptionLength(MSG_LENGTH);
    }

    public short getSecondaryPresenceShortCode()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffset()
                + SECONDARY_PRESENCE_CODE_OFFSET);
    }

    public void setSecondaryPresenceShortCode(short inSecondaryPresenceShortCode)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffset()
                + SECONDARY_PRESENCE_CODE_OFFSET, inSecondaryPresenceShortCode);
        setOptionLength(MSG_LENGTH);
    }

    public LocationReport getLocationReport()
    {
        return ByteArrayHelper.getLocationReport(getMsgBuffer(), super.getOffset()
                + LOCATION_REPORT_OFFSET);
    }

    public void setLocationReport(LocationReport inLocationReport)
    {
        if (inLocationReport != null)
        {
            ByteArrayHelper.setLocationReport(getMsgBuffer(), super.getOffset()
                    + LOCATION_REPORT_OFFSET, inLocationReport);
            ((Buffer) getBytePoolObject().getByteBuffer()).limit(
                    super.getOffset() + MSG_LENGTH + inLocationReport.length());
            setOptionLength(MSG_LENGTH + inLocationReport.length());
        }
        else
        {
            ((Buffer) getBytePoolObject().getByteBuffer()).limit(super.getOffset() + MSG_LENGTH);
            setOptionLength(MSG_LENGTH);
        }
    }
}
