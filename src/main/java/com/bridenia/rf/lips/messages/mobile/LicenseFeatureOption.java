/*
 * Reads and writes a license feature option at a given buffer offset: an eight-byte feature mask
 * at byte 2, a customer id length byte at 10, the customer id string, then a license count byte
 * and that many two-byte license entries. Because the customer id has variable length, the count
 * and the entries are found by adding the stored customer id length to their nominal offsets. The
 * setters for the customer id and the count rewrite the option length from numBytesInMessage, so
 * the stored length follows the latest layout. Set the customer id before the count and licenses,
 * since changing its length afterwards moves where those are read.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

public class LicenseFeatureOption
    extends AbstractRegMsg
{

    private static final long serialVersionUID = 1L;

    /**
     * Indexes of the type and subtype within each two-element row returned by getLicenses.
     */
    public static final int LICENSE_TYPE_OFFSET = 0;

    public static final int LICENSE_SUBTYPE_OFFSET = 1;

    private static final short MESSAGE_ID = 163;

    private static final int FEATURE_MASK_LENGTH = 8;

    private static final int CUSTOMER_ID_LENGTH_LENGTH = 1;

    private static final int NUM_LICENSE_LENGTH = 1;

    // Customer id is variable length; its size is read from the message
    private static final int CUSTOMER_ID_LENGTH = 0;

    // Size of one license entry (type and subtype)
    private static final int LICENSES_SIZE = 2;

    private static final int FEATURE_MASK_OFFSET = 2;

    private static final int CUSTOMER_ID_LENGTH_OFFSET = FEATURE_MASK_OFFSET
        + FEATURE_MASK_LENGTH;

    private static final int CUSTOMER_ID_OFFSET = CUSTOMER_ID_LENGTH_OFFSET
        + CUSTOMER_ID_LENGTH_LENGTH;

    /**
     * Nominal offset 11; the real position also adds getCustomerIdLength.
     */
    private static final int NUM_LICENSE_OFFSET = CUSTOMER_ID_OFFSET
        + CUSTOMER_ID_LENGTH;

    private static final int LICENSES_OFFSET = NUM_LICENSE_OFFSET
        + NUM_LICENSE_LENGTH;

    /**
     * All bits set except the sign bit.
     */
    public static final long FEATURE_MASK_DEFAULT = 0x7fffffffffffffffL;

    /**
     * Matches the 8-byte width of the mask.
     */
    public static final long FEATURE_MASK_LENGTH_BITS = 64L;

    /**
     * This constructor is provided for using when initializing
     * an instance from a byte array containing a message of this type
     * 
     * @param aBytePoolObject (BytePoolObject)
     */
    public LicenseFeatureOption(BytePoolObject aBytePoolObject)
    {
        this(aBytePoolObject, 0);
    }

    public LicenseFeatureOption(BytePoolObject aBytePoolObject, int offset)
    {
        super(aBytePoolObject, MESSAGE_ID, offset);
    }

    public int numBytesInMessage()
    {

        // For a customer id of 2 characters and 3 licenses: 12 + 2 + 3 * 2 = 20 bytes.
        return LICENSES_OFFSET + getCustomerIdLength() + getNumLicense()
            * LICENSES_SIZE;
    }

    public long getFeatureMask()
    {
        return ByteArrayHelper.getLong(getMsgBuffer(), super.getOffset()
            + FEATURE_MASK_OFFSET);
    }

    public void setFeatureMask(long featureMask)
    {
        ByteArrayHelper.setLong(getMsgBuffer(), super.getOffset()
            + FEATURE_MASK_OFFSET, featureMask);
    }

    public short getCustomerIdLength()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffset()
            + CUSTOMER_ID_LENGTH_OFFSET);
    }

    public void setCustomerIdLength(short customerIdLength)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffset()
            + CUSTOMER_ID_LENGTH_OFFSET, customerIdLength);
    }

    public String getCustomerId()
    {
        return ByteArrayHelper.getString(getMsgBuffer(), super.getOffset()
            + CUSTOMER_ID_OFFSET, getCustomerIdLength());
    }

    public void setCustomerId(String customerId)
    {
        int len = customerId.length();
        ByteArrayHelper.setString(getMsgBuffer(), super.getOffset()
            + CUSTOMER_ID_OFFSET, customerId, len);
        setCustomerIdLength((short) len);
        setOptionLength(numBytesInMessage());
    }

    public short getNumLicense()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffset()
            + NUM_LICENSE_OFFSET
            + getCustomerIdLength());
    }

    public void setNumLicense(short numLicense)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffset()
            + NUM_LICENSE_OFFSET
            + getCustomerIdLength(), numLicense);
        setOptionLength(numBytesInMessage());
    }

    public short[][] getLicenses()
    {
        // A count of zero returns a zero-length array.
        int numLicenses = getNumLicense();
        short[][] licenses = new short[numLicenses][LICENSES_SIZE];
        int offset = super.getOffset() + LICENSES_OFFSET + getCustomerIdLength();
        for (int x = 0; x < licenses.length; x++) 
        {
            licenses[x][0] = ByteArrayHelper.getUnsignedByte(getMsgBuffer(), offset);
            licenses[x][1] = ByteArrayHelper.getUnsignedByte(getMsgBuffer(), offset + 1);
            offset += LICENSES_SIZE;
        }
        return licenses;
    }

    public void setLicenses(short[][] _licenses)
    {
        // The count is written first, which also updates the option length before the entry bytes
        // go in. Only the first two elements of each row are used, so every row needs at least
        // two.
        setNumLicense((short)_licenses.length);
        int offset = super.getOffset() + LICENSES_OFFSET + getCustomerIdLength();
        for (short[] license : _licenses)
        {
            ByteArrayHelper.setUnsignedByte(getMsgBuffer(), offset, license[0]);
            ByteArrayHelper.setUnsignedByte(getMsgBuffer(), offset + 1, license[1]);    
            offset += LICENSES_SIZE;
        }
    }

}
