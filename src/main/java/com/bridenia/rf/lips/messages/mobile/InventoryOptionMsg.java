/*
 * Reads and writes an inventory option inside a larger buffer, with every field position taken
 * relative to the option's start offset passed in at construction. The fixed part holds a two-byte
 * license file sequence number, a four-byte software version and a one-byte phone type length,
 * followed by a phone type string of that length. The option's size therefore depends on the
 * length byte. Setting the phone type also trims the pool buffer's limit to the end of this option
 * and stores the size through setOptionLength.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

public class InventoryOptionMsg
    extends AbstractRegMsg
{

    private static final long serialVersionUID = 1L;

    private static final short MESSAGE_ID = 154;

    private static int LICENSE_FILE_SEQ_NUM_LENGTH = 2;

    private static int SOFTWARE_VERSION_LENGTH = 4;

    private static int LENGTH_OF_PHONE_TYPE_LENGTH = 1;

    private static int PHONE_TYPE_LENGTH = 0;

    /**
     * Fields start at byte 2 of the option; the two bytes before it are left to the base class.
     */
    private static int LICENSE_FILE_SEQ_NUM_OFFSET = 2;

    private static int SOFTWARE_VERSION_OFFSET = LICENSE_FILE_SEQ_NUM_OFFSET
        + LICENSE_FILE_SEQ_NUM_LENGTH;

    private static int LENGTH_OF_PHONE_TYPE_OFFSET = SOFTWARE_VERSION_OFFSET
        + SOFTWARE_VERSION_LENGTH;

    private static int PHONE_TYPE_OFFSET = LENGTH_OF_PHONE_TYPE_OFFSET
        + LENGTH_OF_PHONE_TYPE_LENGTH;

    /**
     * The fixed part is 2 + 2 + 4 + 1 + 0 = 9 bytes, so a phone type of length 5 gives
     * numBytesInMessage of 14.
     */
    private static final int MSG_LENGTH = PHONE_TYPE_OFFSET + PHONE_TYPE_LENGTH;

    /**
     * This constructor is provided for using when initializing
     * an instance from a byte array containing a message of this type
     * 
     * @param aBytePoolObject (BytePoolObject)
     */
    public InventoryOptionMsg(BytePoolObject aBytePoolObject)
    {
        // Treats the option as starting at byte 0 of the buffer.
        this(aBytePoolObject, 0);
    }

    public InventoryOptionMsg(BytePoolObject aBytePoolObject, int offset)
    {
        super(aBytePoolObject, MESSAGE_ID, offset);
    }

    public int numBytesInMessage()
    {
        return MSG_LENGTH + getLengthOfPhoneType();
    }

    public int getLicenseFileSequenceNumber()
    {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(), super
            .getOffset()
            + LICENSE_FILE_SEQ_NUM_OFFSET);
    }

    public void setLicenseFileSequenceNumber(int sequenceNumber)
    {
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(), super.getOffset()
            + LICENSE_FILE_SEQ_NUM_OFFSET, sequenceNumber);
    }

    public long getSoftwareVersion()
    {
        return ByteArrayHelper.getUnsignedInt(getMsgBuffer(), super.getOffset()
            + SOFTWARE_VERSION_OFFSET);
    }

    public void setSoftwareVersion(long aSoftwareVersion)
    {
        ByteArrayHelper.setUnsignedInt(getMsgBuffer(), super.getOffset()
            + SOFTWARE_VERSION_OFFSET, aSoftwareVersion);
    }

    public short getLengthOfPhoneType()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super
            .getOffset()
            + LENGTH_OF_PHONE_TYPE_OFFSET);
    }

    public void setLengthOfPhoneType(short aLengthOfPhoneType)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffset()
            + LENGTH_OF_PHONE_TYPE_OFFSET, aLengthOfPhoneType);
    }

    public String getPhoneType()
    {
        return ByteArrayHelper.getString(getMsgBuffer(), super.getOffset()
            + PHONE_TYPE_OFFSET, getLengthOfPhoneType());
    }

    /**
     * The length byte is not written here, and numBytesInMessage reads it back, so
     * setLengthOfPhoneType must be called first for the buffer limit and option length to cover
     * the string.
     */
    public void setPhoneType(String aPhoneType)
    {
        ByteArrayHelper.setString(getMsgBuffer(), super.getOffset()
            + PHONE_TYPE_OFFSET, aPhoneType, aPhoneType.length());
        getBytePoolObject().getByteBuffer().limit(
            super.getOffset() + numBytesInMessage());
        setOptionLength(numBytesInMessage());
    }

}
