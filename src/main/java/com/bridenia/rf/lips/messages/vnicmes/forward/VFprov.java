/*
 * Message with a 20-byte fixed part, shifted by any caller id extension, ending in a one-byte
 * download sequence number at byte 19 and followed by personality options. A
 * PersonalityOptionsIterator walks the options starting right after the fixed part. The total size
 * comes from the buffer limit because the option tail has no fixed length.
 */
package com.bridenia.rf.lips.messages.vnicmes.forward;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageLengthException;
import com.bridenia.rf.lips.messages.vnicmes.AbstractSiteIdUserIdViniMsg;

public class VFprov extends AbstractSiteIdUserIdViniMsg
{
    private static final long serialVersionUID = 8664341891349698951L;

    private final static int MSG_LENGTH = 20;

    private static final int DOWNLOAD_SEQUENCE_NUMBER_OFFSET = 19;

    private static final int DOWNLOAD_SEQUENCE_NUMBER_LENGTH = Byte.SIZE / 8;

    public VFprov(BytePoolObject bytes) throws MessageException
    {
        super(bytes);
    }

    public VFprov(short siteId, short userId, BytePoolObject bytes) throws MessageException
    {
        super(siteId, userId, bytes);
    }

    @Override
    public int numBytesInMessage()
    {
        // Size is whatever the buffer limit says, so the limit must mark the end of the last
        // option.
        return this.getBytePoolObject().getByteBuffer().limit();
    }

    public int length()
    {
        int extraBytes = callerIdExtraBytes();
        return extraBytes + MSG_LENGTH;
    }

    /**
     * Performs no check, so a buffer of any size is accepted here.
     */
    @Override
    protected void validateLength(BytePoolObject bytePoolObj) throws MessageLengthException
    {
    }

    public PersonalityOptionsIterator getOptionsIterator()
    {
        // Options begin at callerIdExtraBytes() + 20, e.g. byte 20 with no extension.
        return new PersonalityOptionsIterator(this, callerIdExtraBytes() + MSG_LENGTH);
    }

    public short getDownloadSequenceNumber()
    {
        int extraBytes = super.callerIdExtraBytes();
        // The unsigned read yields 0 to 255, and the short cast keeps that range.
        return (short) ByteArrayHelper.getUnsignedByte(this.getMsgBuffer(), extraBytes + DOWNLOAD_SEQUENCE_NUMBER_OFFSET);
    }

    public void setDownloadSequenceNumber(short downloadSequenceNumber)
    {
        int extraBytes = super.callerIdExtraBytes();
        ByteArrayHelper.setUnsignedByte(this.getMsgBuffer(), extraBytes + DOWNLOAD_SEQUENCE_NUMBER_OFFSET, downloadSequenceNumber);
    }
}
