package com.bridenia.rf.lips.messages.tcp;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;

import java.nio.Buffer;

/**
 * Represents Version message.  It carries the IOS minimum version, the IOS 
 * minimum version URL, the preferred version and the IOS preferred version.  
 * The variable-length strings are each preceded by a one-byte length field.
 * 
 */
public class TcpVersionMsg extends AbstractControlMsg {
    /**
     * After the 4-byte header come the minimum-version length byte, the minimum version, the URL
     * length byte, the URL, the preferred version byte, the preferred-version length byte and the
     * preferred version. Each length byte allows 0..255.
     */
    private static final int IOS_MINIMUM_VERSION_LENGTH_OFFSET = AbstractControlMsg.MSG_LENGTH;
    private static final int IOS_MINIMUM_VERSION_LENGTH_LENGTH = 1;

    private static final int IOS_MINIMUM_VERSION_OFFSET = IOS_MINIMUM_VERSION_LENGTH_OFFSET 
        + IOS_MINIMUM_VERSION_LENGTH_LENGTH;

    /**
     * This shares its base with IOS_MINIMUM_VERSION_OFFSET. Every offset from here on is a base
     * position that the accessors shift by the lengths of the strings before it.
     */
    private static final int IOS_MINIMUM_VERSION_URL_LENGTH_OFFSET = IOS_MINIMUM_VERSION_LENGTH_OFFSET 
        + IOS_MINIMUM_VERSION_LENGTH_LENGTH;    
    private static final int IOS_MINIMUM_VERSION_URL_LENGTH_LENGTH = 1;

    private static final int IOS_MINIMUM_VERSION_URL_OFFSET = IOS_MINIMUM_VERSION_URL_LENGTH_OFFSET 
        + IOS_MINIMUM_VERSION_URL_LENGTH_LENGTH;

    private static final int PREFERRED_VERSION_OFFSET = IOS_MINIMUM_VERSION_URL_OFFSET;
    private static final int PREFERRED_VERSION_LENGTH = 1;

    private static final int IOS_PREFERRED_VERSION_LENGTH_OFFSET = PREFERRED_VERSION_OFFSET 
        + PREFERRED_VERSION_LENGTH;
    private static final int IOS_PREFERRED_VERSION_LENGTH_LENGTH = 1;

    private static final int IOS_PREFERRED_VERSION_OFFSET = IOS_PREFERRED_VERSION_LENGTH_OFFSET 
        + IOS_PREFERRED_VERSION_LENGTH_LENGTH;

    /**
     * 8 is the header plus the four one-byte fields, with all three strings empty.
     */
    protected static final int MSG_LENGTH = IOS_PREFERRED_VERSION_OFFSET;
        
    /**
     * Constructs a TcpVersionMsg using the specified version ID and 
     * byte pool object.
     * 
     * @param aVersionId version ID to set.
     * @param aMessageId message ID to set.
     * @param bpo Byte pool object to use for the message.
     * @throws MessageException the message exception
     */
    public TcpVersionMsg(short aVersionId, short aMessageId, 
            BytePoolObject bpo) throws MessageException {
        super(aVersionId, aMessageId, bpo);
    }
    
    /**
     * Constructs a TcpVersionMsg instance using the specified byte pool object.
     * 
     * @param bpo Byte pool object to use for the message.
     * @throws MessageException the message exception
     */
    public TcpVersionMsg(BytePoolObject bpo) throws MessageException {
        super(bpo);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public int numBytesInMessage() {
        // Example: minimum version "1.2" (3), a 10-byte URL and preferred string "2.0" (3) give 8
        // + 3 + 10 + 3 = 24 bytes. The URL length byte is then at 8, the URL at 9..18, the
        // preferred version at 19, its length byte at 20 and the string at 21..23.
        return MSG_LENGTH 
            + getIOSMinimumVersionLength()
            + getIOSMinimumVersionUrlLength()
            + getIOSPreferredVersionLength();
    }
    
    /**
     * Gets the IOS minimum version length.
     * 
     * @return the IOS minimum version length
     */
    public short getIOSMinimumVersionLength() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), IOS_MINIMUM_VERSION_LENGTH_OFFSET);
    }
    
    /**
     * Sets the IOS minimum version length.
     * 
     * @param aLength IOS minimum version length
     */
    public void setIOSMinimumVersionLength(short aLength) {
        // Writes only the length byte. The string setters update the buffer limit and data length;
        // this setter does not.
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), IOS_MINIMUM_VERSION_LENGTH_OFFSET, aLength);
    }
    
    /**
     * Gets the IOS minimum version.
     * 
     * @return the IOS minimum version
     */
    public String getIOSMinimumVersion() {
        return ByteArrayHelper.getString(getMsgBuffer(), 
                IOS_MINIMUM_VERSION_OFFSET, 
                getIOSMinimumVersionLength());
    }
    
    /**
     * Sets the IOS minimum version.
     * 
     * @param aVersion IOS minimum version
     */
    public void setIOSMinimumVersion(String aVersion) {
        // Set the fields in layout order, minimum version first. Each later offset reads the
        // lengths before it, so changing an earlier length afterwards moves where later fields are
        // read without moving their bytes.
        int length = aVersion.length();

        setIOSMinimumVersionLength((short)length);
        ByteArrayHelper.setString(getMsgBuffer(), IOS_MINIMUM_VERSION_OFFSET, aVersion, length);
        setMessageLength();
    }
    
    /**
     * Gets the length of the IOS minimum version URL.
     * 
     * @return the length of the IOS minimum version URL
     */
    public short getIOSMinimumVersionUrlLength() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), IOS_MINIMUM_VERSION_URL_LENGTH_OFFSET
            + getIOSMinimumVersionLength());
    }
    
    /**
     * Sets the length of the IOS minimum version URL.
     * 
     * @param aLength the length of the IOS minimum version URL
     */
    public void setIOSMinimumVersionUrlLength(short aLength) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), IOS_MINIMUM_VERSION_URL_LENGTH_OFFSET
                + getIOSMinimumVersionLength(), aLength);
    }
    
    /**
     * Gets the IOS minimum version URL.
     * 
     * @return the IOS minimum version URL
     */
    public String getIOSMinimumVersionUrl() {
        return ByteArrayHelper.getString(getMsgBuffer(), IOS_MINIMUM_VERSION_URL_OFFSET
                + getIOSMinimumVersionLength() , 
                getIOSMinimumVersionUrlLength());
    }
    
    /**
     * Sets the IOS minimum version URL.
     * 
     * @param aUrl the IOS minimum version URL
     */
    public void setIOSMinimumVersionUrl(String aUrl) {
        int length = aUrl.length();
        
        // The position of this length byte depends on the minimum version length, so that must
        // already be set.
        setIOSMinimumVersionUrlLength((short)length);
        ByteArrayHelper.setString(getMsgBuffer(), 
                IOS_MINIMUM_VERSION_URL_OFFSET 
                    + getIOSMinimumVersionLength() , 
                    aUrl,
                    length);
        setMessageLength();
    }
    
    /**
     * Gets the preferred version.
     * 
     * @return the preferred version
     */
    public short getPreferredVersion() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), PREFERRED_VERSION_OFFSET
            + getIOSMinimumVersionLength() + getIOSMinimumVersionUrlLength());
    }
    
    /**
     * Sets the preferred version.
     * 
     * @param aVersion preferred version
     */
    public void setPreferredVersion(short aVersion) {
        // This byte sits after both earlier strings, so set them first.
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), PREFERRED_VERSION_OFFSET
                + getIOSMinimumVersionLength()
                + getIOSMinimumVersionUrlLength(), 
                aVersion);
        setMessageLength();
    }
    
    /**
     * Gets the length of the IOS preferred version.
     * 
     * @return the length of the IOS preferred version
     */
    public short getIOSPreferredVersionLength() {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), 
            IOS_PREFERRED_VERSION_LENGTH_OFFSET
                + getIOSMinimumVersionLength() 
                + getIOSMinimumVersionUrlLength());
    }
    
    /**
     * Sets the length of the IOS preferred version.
     * 
     * @param aLength the length of the IOS preferred version
     */
    public void setIOSPreferredVersionLength(short aLength) {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), 
            IOS_PREFERRED_VERSION_LENGTH_OFFSET
                + getIOSMinimumVersionLength() 
                + getIOSMinimumVersionUrlLength(),
                aLength);
    }
    
    /**
     * Gets the IOS preferred version.
     * 
     * @return the IOS preferred version
     */
    public String getIOSPreferredVersion() {
        return ByteArrayHelper.getString(getMsgBuffer(), IOS_PREFERRED_VERSION_OFFSET 
                + getIOSMinimumVersionLength() 
                + getIOSMinimumVersionUrlLength() , 
                getIOSPreferredVersionLength());
    }
    
    /**
     * Sets the IOS preferred version.
     * 
     * @param aVersion the IOS preferred version
     */
    public void setIOSPreferredVersion(String aVersion) {
        int length = aVersion.length();
        
        setIOSPreferredVersionLength((short)length);
        ByteArrayHelper.setString(getMsgBuffer(), 
                IOS_PREFERRED_VERSION_OFFSET 
                    + getIOSMinimumVersionLength() 
                    + getIOSMinimumVersionUrlLength(),
                    aVersion,
                    length);
        setMessageLength();
    }
    
    /**
     * The limit covers header plus payload, while the data length stored next excludes the 4-byte
     * header. For the example above these are 24 and 20.
     */
    private void setMessageLength() {
        ((Buffer) super.getBytePoolObject().getByteBuffer()).limit(numBytesInMessage());
        
        // 4 = the four one-byte fields following the data length field
        setDataLength(getIOSMinimumVersionLength() 
                + 4
                + getIOSMinimumVersionUrlLength() 
                + getIOSPreferredVersionLength());
    }
}
