/*
 * Reads and writes a presence publish message in a pooled byte buffer: after the MobileMsg header
 * come a caller user id, a Vini, a flags byte, primary and secondary presence codes and an
 * optional location report. Each field after the user id sits 3 bytes later when the caller id is
 * in long form, so the caller id goes in first. The buffer limit marks the message end:
 * setSecondaryPresenceShortCode cuts it back to the fixed part and setLocationReport extends it,
 * so the report must be set after the secondary code.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.common.ICacheHelper;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageValidationException;
import com.bridenia.rf.lips.messages.MsgValidator;
import com.bridenia.rf.lips.transferobject.client.UserId;
import com.bridenia.rf.lips.transferobject.client.Vini;
import com.bridenia.rf.lips.transferobject.location.LocationReport;

import java.nio.Buffer;

public class PrPublishMsg extends MobileMsg
{
    private static final long serialVersionUID = -3306474705847722814L;
    private static final short MESSAGE_ID = 0xA0;

    private static final int FLAGS_LENGTH = 1;
    private static final int PRIMARY_PRESENCE_CODE_LENGTH = 1;
    protected static final int SECONDARY_PRESENCE_CODE_LENGTH = 1;

    private static final int USER_ID_LENGTH = 6;
    private static final int VINI_LENGTH = 8;

    /**
     * Short-form offsets from the buffer start: user id at the header end, Vini at +6, flags at
     * +14, primary code at +15, secondary code at +16, location report at +17.
     */
    private static final int USER_ID_OFFSET = MobileMsg.MSG_LENGTH;
    private static final int VINI_OFFSET = USER_ID_OFFSET + USER_ID_LENGTH;
    private static final int FLAGS_OFFSET = VINI_OFFSET + VINI_LENGTH;
    private static final int PRIMARY_PRESENCE_CODE_OFFSET = FLAGS_OFFSET + FLAGS_LENGTH;
    protected static final int SECONDARY_PRESENCE_CODE_OFFSET = PRIMARY_PRESENCE_CODE_OFFSET
            + PRIMARY_PRESENCE_CODE_LENGTH;

    private static final int LOCATION_REPORT_OFFSET = SECONDARY_PRESENCE_CODE_OFFSET
            + SECONDARY_PRESENCE_CODE_LENGTH;
    /**
     * The fixed part ends where the location report would start.
     */
    private static final int MESSAGE_LENGTH = LOCATION_REPORT_OFFSET;


    public PrPublishMsg(BytePoolObject inBytePoolObject) throws MessageException {
        super(inBytePoolObject);
    }

    public PrPublishMsg(short inMHandle, BytePoolObject inBytePoolObject) throws MessageException
    {
        super(inMHandle, MESSAGE_ID, inBytePoolObject);
    }

    @Override
    public int numBytesInMessage()
    {
        // Chooses the length by whether the buffer position shows bytes past the fixed part.
        if (isLocationReportIncluded())
        {
            return lengthWithLocation();
        }

        return lengthWithoutLocation();
    }

    public boolean isLocationReportIncluded()
    {
        // True only when the buffer's position, not its limit, lies beyond the start of the
        // location report. For example, with a long-form id a position of MESSAGE_LENGTH + 3 + 5
        // returns true.
        return (getBytePoolObject().getByteBuffer().position() > LOCATION_REPORT_OFFSET + callerIdExtraBytes());
    }

    protected int lengthWithoutLocation()
    {
        return MESSAGE_LENGTH + callerIdExtraBytes();
    }

    protected int lengthWithLocation()
    {
        // Decodes the report from the buffer to read its format.
        LocationReport locationReport = getLocationReport();
        // Report length depends on the report format; unknown formats count as zero
        int locationReportLength = 0;
        if (locationReport != null )
        {
            // Sizes by format: 0x0A and 0x0F give 17 bytes, 0x0B gives 43. A null report also
            // contributes zero.
            switch (locationReport.getReportFormat())
            {
                case 0x0A: locationReportLength = 17; break;
                case 0x0B: locationReportLength = 43; break;
                case 0x0F: locationReportLength = 17; break;
            }
        }

        // Adds one more byte for SECONDARY_PRESENCE_CODE_LENGTH on top of the fixed part, so
        // format 0x0B with a short-form id gives MESSAGE_LENGTH + 1 + 43.
        return MESSAGE_LENGTH + callerIdExtraBytes() + SECONDARY_PRESENCE_CODE_LENGTH + locationReportLength;
    }

    protected final int callerIdExtraBytes() {
        if (isCallerIdLongForm()) {
            return 3;
        } else {
            return 0;
        }
    }

    public boolean isCallerIdLongForm() {
        return ByteArrayHelper.isLongForm(getMsgBuffer(), USER_ID_OFFSET);
    }

    public UserId getCallerId() {
        return ByteArrayHelper.getUserId(getMsgBuffer(), USER_ID_OFFSET);
    }

    public void setCallerId(UserId inUserId) {
        ByteArrayHelper.setUserId(this, USER_ID_OFFSET, inUserId);
    }

    public Vini getVini() {
        return ByteArrayHelper.getVini(getMsgBuffer(), VINI_OFFSET + callerIdExtraBytes());
    }

    public void setVini(Vini inVini) {
        ByteArrayHelper.setVini(getMsgBuffer(), VINI_OFFSET + callerIdExtraBytes(), inVini);
    }

    public short getFlags() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), FLAGS_OFFSET + callerIdExtraBytes());
    }

    public void setFlags(short inFlags) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), FLAGS_OFFSET + callerIdExtraBytes(), inFlags);
    }

    public short getPrimaryPresenceShortCode() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), PRIMARY_PRESENCE_CODE_OFFSET + callerIdExtraBytes());
    }

    public void setPrimaryPresenceShortCode(short inPrimaryPresenceShortCode) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), PRIMARY_PRESENCE_CODE_OFFSET + callerIdExtraBytes(),
                inPrimaryPresenceShortCode);
    }

    public short getSecondaryPresenceShortCode() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), SECONDARY_PRESENCE_CODE_OFFSET + callerIdExtraBytes());
    }

    public void setSecondaryPresenceShortCode(short inSecondaryPresenceShortCode) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), SECONDARY_PRESENCE_CODE_OFFSET + callerIdExtraBytes(),
                inSecondaryPresenceShortCode);
        ((Buffer) getBytePoolObject().getByteBuffer()).limit(lengthWithoutLocation());
    }

    public LocationReport getLocationReport() {
        return ByteArrayHelper.getLocationReport(getMsgBuffer(), LOCATION_REPORT_OFFSET + callerIdExtraBytes());
    }

    public void setLocationReport(LocationReport inLocationReport) {
        ByteArrayHelper.setLocationReport(getMsgBuffer(), LOCATION_REPORT_OFFSET + callerIdExtraBytes(), inLocationReport);
        ((Buffer) getBytePoolObject().getByteBuffer()).limit(lengthWithLocation());
    }

    @Override
    public boolean isValid(ICacheHelper inCacheHelper) {
        try {
            // A validation exception is printed and treated as invalid.
            return MsgValidator.checkClient(getMHandleHash(), getBytePoolObject().getAddress(), inCacheHelper);
        } catch (MessageValidationException e) {
            e.printStackTrace();
            return false;
        }
    }

}
