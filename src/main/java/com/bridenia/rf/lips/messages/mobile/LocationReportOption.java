package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.transferobject.location.LocationReport;

/**
 * Location report option: a format byte followed by a report whose size depends on that format.
 */
public class LocationReportOption
    extends AbstractRegMsg
{

    /**
     * Length of the base message with no payload
     */
    public static final int MSG_LENGTH;

    static
    {
        MSG_LENGTH = 2;
    }

    private static final short MESSAGE_ID = 150;

    private static int LOCATION_REPORT_OFFSET = 2;

    /**
     * serial version ID
     */
    private static final long serialVersionUID = 1L;

    /**
     * This constructor is provided for use when initializing an instance from a
     * byte array containing a message of this type
     * 
     * @param aBytePoolObject (BytePoolObject)
     */
    public LocationReportOption(BytePoolObject aBytePoolObject)
    {
        this(aBytePoolObject, 0);
    }

    public LocationReportOption(BytePoolObject aBytePoolObject, int offset)
    {
        super(aBytePoolObject, MESSAGE_ID, offset);
    }

    /**
     * provides the number of bytes necessary for the message (including length
     * of variable length fields)
     */
    public int numBytesInMessage()
    {
        // The report is decoded from the buffer only to learn its format.
        LocationReport locationReport = getLocationReport();
        int length = 0;
        if (locationReport != null)
        {
            // Report payload length after the format byte, by report format
            short format = locationReport.getReportFormat();
            // Formats 10 and 15 carry 17 bytes and format 11 carries 43; any other format, or no
            // report, counts only the format byte. Example: format 11 gives 2 + 1 + 43 = 46.
            if (format == 10 || format == 15)
            {
                length = 17;
            }
            else if (format == 11)
            {
                length = 43;
            }
        }
        return MSG_LENGTH + 1 + length;
    }

    public LocationReport getLocationReport()
    {
        return ByteArrayHelper.getLocationReport(getMsgBuffer(),
            super.getOffset() + LOCATION_REPORT_OFFSET);
    }

    public void setLocationReport(LocationReport aLocationReport)
    {
        ByteArrayHelper.setLocationReport(getMsgBuffer(), super.getOffset()
            + LOCATION_REPORT_OFFSET, aLocationReport);
        // The option length is taken from the report just written, so it must follow the write.
        setOptionLength(numBytesInMessage());
    }

}
