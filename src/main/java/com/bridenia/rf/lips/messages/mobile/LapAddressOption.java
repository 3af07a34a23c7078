/*
 * Reads and writes a LAP address option at a given offset in a buffer: a length byte at 2, an
 * encoding scheme byte at 3 and the address string from byte 4. The length byte counts the
 * encoding scheme byte plus the address characters, which is why the reader subtracts one and the
 * writer adds one. setLapAddress fills in the string, the length byte and the option length in one
 * call, while the encoding scheme is set separately through its own setter.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

public class LapAddressOption
    extends AbstractRegMsg
{

    private static final long serialVersionUID = 1L;

    private static final short MESSAGE_ID = 172;

    private static final int LAP_ADDRESS_LENGTH = 1;

    private static final int LAP_ADDRESS_ENCODING_SCHEME_LENGTH = 1;

    private static final int LAP_ADDRESS_LENGTH_OFFSET = 2;

    private static final int LAP_ADDRESS_ENCODING_SCHEME_OFFSET = 3;

    private static final int LAP_ADDRESS_OFFSET = 4;

    /**
     * This constructor is provided for using when initializing
     * an instance from a byte array containing a message of this type
     * 
     * @param aBytePoolObject (BytePoolObject)
     */
    public LapAddressOption(BytePoolObject aBytePoolObject)
    {
        this(aBytePoolObject, 0);
    }

    public LapAddressOption(BytePoolObject aBytePoolObject, int offset)
    {
        super(aBytePoolObject, MESSAGE_ID, offset);
    }

    /**
     * For example, address "ABC" stores a length of 4, giving 4 + 4 - 1 = 7 bytes: two leading
     * bytes, the length byte, the scheme byte and three characters.
     */
    public int numBytesInMessage()
    {
        // The length field counts the encoding scheme byte as well
        return getLapAddressLength() + LAP_ADDRESS_OFFSET - 1;
    }

    public short getLapAddressLength()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffset()
            + LAP_ADDRESS_LENGTH_OFFSET);
    }

    public void setLapAddressLength(short lapAddressLength)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffset()
            + LAP_ADDRESS_LENGTH_OFFSET, lapAddressLength);
    }

    public short getLapAddressEncodingScheme()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), super.getOffset()
            + LAP_ADDRESS_ENCODING_SCHEME_OFFSET);
    }

    public void setLapAddressEncodingScheme(short lapAddressEncodingScheme)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), super.getOffset()
            + LAP_ADDRESS_ENCODING_SCHEME_OFFSET, lapAddressEncodingScheme);
    }

    public String getLapAddress()
    {
        return ByteArrayHelper.getString(getMsgBuffer(), super.getOffset()
            + LAP_ADDRESS_OFFSET, getLapAddressLength() - 1);
    }

    /**
     * The length byte must be written before setOptionLength, because numBytesInMessage reads it
     * back.
     */
    public void setLapAddress(String aLapAddress)
    {
        int nameLength = aLapAddress.length();
        ByteArrayHelper.setString(getMsgBuffer(), super.getOffset()
            + LAP_ADDRESS_OFFSET, aLapAddress, nameLength);
        setLapAddressLength((short) (nameLength + 1));
        setOptionLength(numBytesInMessage());
    }

}
