/*
 * Reads and writes RTP header fields in place in a message's pooled buffer: version, padding,
 * extension, CSRC count, marker, payload type, sequence number, timestamp and SSRC, then the CSRC
 * list and the payload. Field widths come from the start/end byte ranges passed to the private
 * big-endian helpers. The message length is the buffer position, not a fixed size.
 */
package com.bridenia.rf.lips.messages;

import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.util.ConfigSettings;

public abstract class AbstractRtpMsg extends AbstractMsg
{
    private static final int CSRC_BYTE_LENGTH = 4;
    private static final int HEADER_MINUS_CSRC = 12;
    protected static final int MSG_LENGTH = 12;

    private static final long serialVersionUID = 1690374656621695528L;

    /**
     * Replaced in the constructor by the pooled buffer, so every accessor works on the message
     * bytes in place.
     */
    private byte[] buffer = new byte[HEADER_MINUS_CSRC];

    public AbstractRtpMsg(BytePoolObject bytePoolObject) throws MessageException
    {
        super(bytePoolObject);
        this.buffer = bytePoolObject.getBuffer();

        // Limits the buffer to the written or received length, capped at the configured maximum
        // UDP size.
        if (this.numBytesInMessage() <= ConfigSettings.getInstance().getMaxUDPSize())
            bytePoolObject.getByteBuffer().limit(numBytesInMessage());
        else
            bytePoolObject.getByteBuffer().limit(ConfigSettings.getInstance().getMaxUDPSize());
    }
    
    public AbstractRtpMsg(short protocolVersion, BytePoolObject bytePoolObject) throws MessageException
    {
        this(bytePoolObject);

        setVersion(protocolVersion);
    }

    @Override
    public int numBytesInMessage()
    {
        // The length is however many bytes have been written or received; the header setters do
        // not move the position.
        return super.getBytePoolObject().getByteBuffer().position();
    }
    
    public int getVersion()
    {
        // Masking with 0x3 undoes sign extension: 0x80 is the byte -128, -128 >> 6 is -2, and -2 &
        // 0x3 is 2.
        return buffer[0] >> 6 & 0x3;
    }

    public void setVersion(int version)
    {
        // Keeps the low six bits and puts the two version bits on top, so version 2 on 0x05 gives
        // 0x85.
        buffer[0] = (byte) (buffer[0] & 0x3F | (version & 0x3) << 6);
    }

    public boolean hasPadding()
    {
        return getBit(buffer[0], 5);
    }

    public void setPadding(boolean isSet)
    {
        buffer[0] = setBit(isSet, buffer[0], 5);
    }

    public boolean hasExtension()
    {
        return getBit(buffer[0], 4);
    }

    public void setExtension(boolean isSet)
    {
        buffer[0] = setBit(isSet, buffer[0], 4);
    }

    public int getCscrCount()
    {
        // The low four bits, so the count runs from 0 to 15.
        return buffer[0] & 0xF;
    }

    public boolean hasMarker()
    {
        return getBit(buffer[1], 7);
    }

    public void setMarker(boolean isSet)
    {
        buffer[1] = setBit(isSet, buffer[1], 7);
    }

    public int getPayloadType()
    {
        return buffer[1] & 0x7F;
    }

    public void setPayloadType(int payloadType)
    {
        // Keeps the marker bit and writes only the low seven bits of the type.
        buffer[1] = (byte) (buffer[1] & 0x80 | payloadType & 0x7F);
    }

    public int getSequenceNumber()
    {
        // Bytes 2 and 3 big-endian, an unsigned 16-bit value from 0 to 65535.
        return getInt(buffer, 2, 4);
    }

    public void setSequenceNumber(int seqNo)
    {
        setInt(seqNo, buffer, 2, 4);
    }

    public long getTimestamp()
    {
        // Bytes 4 to 7 read as an unsigned 32-bit value held in a long, so the top bit does not
        // become a sign.
        return getLong(buffer, 4, 8);
    }

    public void setTimestamp(long timestamp)
    {
        setLong(timestamp, buffer, 4, 8);
    }

    public long getSscr()
    {
        return getLong(buffer, 8, 12);
    }

    public void setSscr(long ssrc)
    {
        setLong(ssrc, buffer, 8, 12);
    }

    public long[] getCscrList()
    {
        int numItems = getCscrCount();
        long[] cssrcs = new long[numItems];

        for (int i = 0; i < numItems; i++)
        {
            // Entry i spans bytes 12+4i to 15+4i, so entry 1 is bytes 16 to 19.
            cssrcs[i] = getLong(buffer, (i * CSRC_BYTE_LENGTH) + HEADER_MINUS_CSRC,
                    (i * CSRC_BYTE_LENGTH) + HEADER_MINUS_CSRC + CSRC_BYTE_LENGTH);
        }
        return cssrcs;
    }

    public void setCscrList(long[] ssrcList)
    {
        int listSize = ssrcList.length;
        // The count field has four bits, so entries beyond 15 are dropped.
        if (listSize > 15)
            listSize = 15;

        // Shifting right and then left by 4 clears the old count but keeps the version, padding
        // and extension bits before the new count is added.
        buffer[0] = (byte) ((buffer[0] >> 4 << 4) + listSize);

        for (int i = 0; i < listSize; i++)
            setLong(ssrcList[i], buffer, (i * CSRC_BYTE_LENGTH) + HEADER_MINUS_CSRC,
                    (i * CSRC_BYTE_LENGTH) + HEADER_MINUS_CSRC + CSRC_BYTE_LENGTH);

    }

    public void setPayload(byte[] value, int value_len)
    {
        int offset = getHeaderLength();

        // Copies value_len bytes just after the header and CSRC list; the buffer position does not
        // change here.
        System.arraycopy(value, 0, buffer, offset, value_len);
    }

    public byte[] getPayload()
    {
        int offset = getHeaderLength();
        // Example: 2 CSRC entries give a 20-byte header, so a position of 180 yields a 160-byte
        // payload.
        int length = getBytePoolObject().getByteBuffer().position() - offset;
        byte[] value = new byte[length];
        System.arraycopy(buffer, offset, value, 0, length);
        return value;
    }

    protected int getHeaderLength()
    {
        return HEADER_MINUS_CSRC + getCscrCount() * CSRC_BYTE_LENGTH;
    }    
    
    public static int getPayloadType(byte[] value)
    {
        return value[1] & 0x7F;
    }

    private static int getInt(byte[] data, int start, int end)
    {
        return (int) getLong(data, start, end);
    }

    private static void setInt(int value, byte[] data, int start, int end)
    {
        setLong(value, data, start, end);
    }

    private static long getLong(byte[] data, int start, int end)
    {
        long value = 0;
        for (int count = start; count < end; count++)
        {
            value <<= 8;
            // Masking with 0xFF keeps each byte unsigned, so bytes 0x01 0x02 give 258.
            value += data[count] & 0xFF;
        }
        return value;
    }

    private static void setLong(long value, byte[] data, int start, int end)
    {
        for (int i = end - 1; i >= start; i--)
        {
            // Fills from the last byte backwards: 258 in two bytes writes 2 and then 1, giving
            // 0x01 0x02.
            data[i] = (byte) (value % 256);
            value >>= 8;
        }
    }

    private static boolean getBit(byte value, int pos)
    {
        return ((value >> pos) & 1) == 1;
    }

    public static boolean isRtpMsg(byte value)
    {
        // True only when the top two bits hold version 2.
        return (value >> 6 & 0x3) == 2;
    }

    private static byte setBit(boolean isSet, byte value, int pos)
    {
       // For a clear, value & ~bit removes only the bit and keeps all other bits.
       return (byte)((isSet) ? (value | (1 << pos)) : (value & ~(1 << pos)));
    }
}
