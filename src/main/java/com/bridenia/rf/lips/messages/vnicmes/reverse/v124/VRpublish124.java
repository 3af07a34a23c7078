/*
 * Reads and writes a publish message holding two one-byte presence codes at offsets 19 and 20,
 * followed from offset 21 by a location report, with all offsets shifted by callerIdExtraBytes.
 * The message size is derived by parsing that report and choosing a length from its report format.
 * setLocationReport uses this size to set the byte buffer's limit right after writing the report.
 */
package com.bridenia.rf.lips.messages.vnicmes.reverse.v124;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.messages.vnicmes.AbstractSiteIdUserIdViniMsg;
import com.bridenia.rf.lips.transferobject.location.LocationReport;

import java.nio.Buffer;

public class VRpublish124 extends AbstractSiteIdUserIdViniMsg
{
    private static final long serialVersionUID = 4618645963662951591L;
    private static final int MESSAGE_LENGTH = 21;
    private static final int SYSTEM_PRESENCE_CODE_OFFSET = 19;
    private static final int SYSTEM_PRESENCE_CODE_LENGTH = 1;
    private static final int ENTERPRISE_PRESENCE_CODE_OFFSET = 20;
    private static final int ENTERPRISE_PRESENCE_CODE_LENGTH = 1;
    private static final int LOCATION_REPORT_OFFSET = 21;

    public VRpublish124(BytePoolObject msgBuffer) throws MessageException
    {
        super(msgBuffer);
    }

    public VRpublish124(short msgType, short msgSubtype, BytePoolObject msgBuffer) throws MessageException
    {
        super(msgType, msgSubtype, msgBuffer);
    }

    public int numBytesInMessage()
    {
        // Always includes the location part, so the size depends on whatever report the buffer
        // currently holds.
        return this.lengthWithLocation();
    }

    public int lengthWithLocation()
    {
        // Report formats 10 and 15 add 17 bytes, format 11 adds 43, and any other format or a null
        // report adds nothing.
        int locationLength = 0;
        LocationReport report = this.getLocationReport();
        if (report != null)
        {
            short fmt = report.getReportFormat();
            if (fmt == 10 || fmt == 15)
            {
                locationLength = 17;
            }
            else if (fmt == 11)
            {
                locationLength = 43;
            }
        }
        // Adds one more byte past the fixed 21; for example, with no extra caller-ID bytes and
        // format 11 the size is 21 + 1 + 43 = 65.
        return super.callerIdExtraBytes() + 21 + 1 + locationLength;
    }

    public int lengthWithoutLocation()
    {
        // Fixed part only, without that extra byte or any report.
        return super.callerIdExtraBytes() + 21;
    }

    public short getSystemPresenceShortCode()
    {
        return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), super.callerIdExtraBytes() + 19);
    }

    public void setSystemPresenceShortCode(short newSystemPresenceShortCode)
    {
        ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), super.callerIdExtraBytes() + 19, newSystemPresenceShortCode);
    }

    public short getEnterprisePresenceShortCode()
    {
        return ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), super.callerIdExtraBytes() + 20);
    }

    public void setEnterprisePresenceShortCode(short newEnterprisePresenceShortCode)
    {
        ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), super.callerIdExtraBytes() + 20, newEnterprisePresenceShortCode);
    }

    public LocationReport getLocationReport()
    {
        return ByteArrayHelper.getLocationReport(this.getMsgBuffer(), super.callerIdExtraBytes() + 21);
    }

    public void setLocationReport(LocationReport newLocationReport)
    {
        ByteArrayHelper.setLocationReport(this.getMsgBuffer(), super.callerIdExtraBytes() + 21, newLocationReport);
        ((Buffer)super.getBytePoolObject().getByteBuffer()).limit(this.lengthWithLocation());
    }
}
