/*
 * Reads and writes a video server option (id 0xA0) located at an offset inside a pooled byte
 * buffer, through AbstractRegMsg. Relative to that offset, a URL length byte sits at 2, an
 * encoding scheme byte at 3, the address string starts at 4, and a two-byte port follows right
 * after the address. The stored length is the address length plus one, so every position after the
 * address is derived from that value minus one, and the address must be written before the port.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;

public class VideoServerOption extends AbstractRegMsg
{
    private static final long serialVersionUID     = 1L;
    
    private static final short MESSAGE_ID          = 0xA0;

    private static final int VIDEO_SERVER_URL_LENGTH_LENGTH = 1;
    private static final int URL_ENCODING_SCHEME_LENGTH   = 1;
    private static final int VIDEO_SERVER_PORT_LENGTH     = 2;
    private static final int VIDEO_SERVER_URL_LENGTH         = 1;

    /**
     * Offsets are relative to getOffset(); the port's real position also adds the address length.
     */
    private static final int VIDEO_SERVER_URL_LENGTH_OFFSET = 2;
    private static final int URL_ENCODING_SCHEME_OFFSET   = VIDEO_SERVER_URL_LENGTH_OFFSET + VIDEO_SERVER_URL_LENGTH_LENGTH;
    private static final int VIDEO_SERVER_ADDR_OFFSET     = URL_ENCODING_SCHEME_OFFSET + URL_ENCODING_SCHEME_LENGTH;
    // The port follows the address, whose length is added at each use
    private static final int VIDEO_SERVER_PORT_OFFSET     = VIDEO_SERVER_ADDR_OFFSET;

    public VideoServerOption(BytePoolObject byteArrayObject,
                        int                offset)
    {
        super(byteArrayObject, MESSAGE_ID, offset);
    }
    
    public VideoServerOption(BytePoolObject byteArrayObject)
    {
        this(byteArrayObject, 0);
    }

    @Override
    public int numBytesInMessage()
    {
        // Example: an 8-character address gives a stored length of 9, so the option is 4 + 8 + 2 =
        // 14 bytes.
        return VIDEO_SERVER_PORT_OFFSET + (getVideoServerUrlLength() - 1) + VIDEO_SERVER_PORT_LENGTH;
    }

    public short getVideoServerUrlLength()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
                          VIDEO_SERVER_URL_LENGTH_OFFSET + super.getOffset());
    }

    public void setVideoServerUrlLength(short videoServerUrlLength)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
                        VIDEO_SERVER_URL_LENGTH_OFFSET + super.getOffset(),
                           videoServerUrlLength);
    }

    public short getUrlEncodingScheme()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(),
                          URL_ENCODING_SCHEME_OFFSET + super.getOffset());
    }

    public void setUrlEncodingScheme(short urlEncodingScheme)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(),
                        URL_ENCODING_SCHEME_OFFSET + super.getOffset(),
                           urlEncodingScheme);
    }

    public String getVideoServerAddr()
    {
        return ByteArrayHelper.getString(getMsgBuffer(),
                       VIDEO_SERVER_ADDR_OFFSET + super.getOffset(),
                       getVideoServerUrlLength() - 1);
    }

    public void setVideoServerAddr(String videoServerAddr)
    {
        // A null address throws NullPointerException here, before anything is written.
        int strLen = videoServerAddr.length();
        ByteArrayHelper.setString(getMsgBuffer(),
                      VIDEO_SERVER_ADDR_OFFSET + super.getOffset(),
                      videoServerAddr,
                      strLen);
        // Stores the address length + 1, then records the option length from the new layout, so
        // the option length always follows the address.
        setVideoServerUrlLength((short)(strLen + VIDEO_SERVER_URL_LENGTH_LENGTH));
        setOptionLength(numBytesInMessage());
    }

    public int getVideoServerPort()
    {
        return ByteArrayHelper.getUnsignedShort(getMsgBuffer(),
                       VIDEO_SERVER_PORT_OFFSET + super.getOffset() +
                       (getVideoServerUrlLength() - 1));
    }

    public void setVideoServerPort(int videoServerPort)
    {
        // The port position moves with the stored URL length, so changing the address after
        // setting the port leaves the port bytes at the old position.
        ByteArrayHelper.setUnsignedShort(getMsgBuffer(),
                         VIDEO_SERVER_PORT_OFFSET + super.getOffset() +
                         (getVideoServerUrlLength() - 1),
                         videoServerPort);
    }
}
