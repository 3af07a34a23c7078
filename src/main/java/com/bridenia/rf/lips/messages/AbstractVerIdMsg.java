/*
 * Defines the two-byte header these messages share, with the protocol version at byte 0 and the
 * message id at byte 1. Parsing constructors check that the received byte count matches the length
 * numBytesInMessage reports. The constructor that builds a new message skips that check and then
 * writes both header bytes. Each constructor then limits the buffer to the message length, capped
 * at the configured maximum UDP size.
 */
package com.bridenia.rf.lips.messages;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.exception.MessageException;
import com.bridenia.rf.lips.exception.MessageLengthException;
import com.bridenia.rf.lips.exception.MessageValidationException;
import com.bridenia.rf.lips.util.ConfigSettings;

import java.nio.ByteBuffer;

public abstract class AbstractVerIdMsg extends AbstractMsg
{

    private static final long serialVersionUID = 2674314752634172423L;
    private static final int PROTOCOL_VERSION_LENGTH = 1;
    protected static final int PROTOCOL_VERSION_OFFSET = 0;
    private static final int MESSAGE_ID_LENGTH = 1;
    protected static final int MESSAGE_ID_OFFSET = 1;
    protected static final int MSG_LENGTH = 2;

    public AbstractVerIdMsg(BytePoolObject bytePoolObject) throws MessageException
    {
        // Parsing a received buffer always validates.
        this(bytePoolObject, true);
    }
    
    public AbstractVerIdMsg(BytePoolObject bytePoolObject, boolean validate) throws MessageException
    {
        super(bytePoolObject);
        // Validation runs before the limit is set, so it compares the raw received position with
        // the expected length.
        validateMsg(bytePoolObject, validate);
        if (this.numBytesInMessage() <= ConfigSettings.getInstance().getMaxUDPSize())
            bytePoolObject.getByteBuffer().limit(numBytesInMessage());
        else
            bytePoolObject.getByteBuffer().limit(ConfigSettings.getInstance().getMaxUDPSize());
    }

    public AbstractVerIdMsg(short protocolVersion, short messageId, BytePoolObject bytePoolObject)
            throws MessageException
    {
        // No validation here, because the buffer is about to be written, not read.
        this(bytePoolObject, false);
        
        setProtocolVersion(protocolVersion);
        setMessageId(messageId);
    }

    protected void validateMsg(BytePoolObject bytePoolObject, boolean validate) throws MessageValidationException
    {
        if (validate)
            validateLength(bytePoolObject);
    }

    protected void validateLength(BytePoolObject bytePoolObject) throws MessageLengthException
    {
        ByteBuffer bb = bytePoolObject.getByteBuffer();
        // Example: with 3 expected bytes, a 5-byte datagram leaves position 5 and throws
        // MessageLengthException.
        if (bb.position() != numBytesInMessage())
            throw new MessageLengthException("Message " + this.getClass().getName() + " incorrect length. "
                    + "Expected " + this.numBytesInMessage() + " but received " + bb.position());
    }
    
    public final short getProtocolVersion()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), PROTOCOL_VERSION_OFFSET);
    }

    public static short getProtocolVersion(BytePoolObject bpo)
    {
        // A null object yields 0 instead of an exception.
        return bpo != null ? ByteArrayHelper.getUnsignedByte(bpo.getBuffer(), PROTOCOL_VERSION_OFFSET) : 0;
    }

    public static short getProtocolVersion(ByteBuffer buffer)
    {
        return buffer.get(PROTOCOL_VERSION_OFFSET);
    }

    protected void setProtocolVersion(short protocolVersion)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), PROTOCOL_VERSION_OFFSET, protocolVersion);
    }

    public final short getMessageId()
    {
        return ByteArrayHelper.getUnsignedByte(getMsgBuffer(), MESSAGE_ID_OFFSET);
    }
    
    public static short getMessageId(BytePoolObject bpo)
    {
        return bpo != null ? ByteArrayHelper.getUnsignedByte(bpo.getBuffer(), MESSAGE_ID_OFFSET) : 0;
    }

    public static short getMessageId(ByteBuffer buffer)
    {
        return buffer.get(MESSAGE_ID_OFFSET);
    }

    public static short getMessageId(ByteBuffer buffer, int offset)
    {
        return buffer.get(offset + MESSAGE_ID_OFFSET);
    }

    protected final void setMessageId(short messageId)
    {
        ByteArrayHelper.setUnsignedByte(getMsgBuffer(), MESSAGE_ID_OFFSET, messageId);
    }

    @Override
    public int numBytesInMessage()
    {
        // Subclasses add their own field lengths to this base of 2.
        return MSG_LENGTH;
    }
}
