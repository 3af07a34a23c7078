package com.bridenia.rf.lips.messages;

import com.bridenia.rf.lips.bytearray.BytePoolObject;

import java.nio.ByteBuffer;

/**
 * Base for protocol pools. The helpers read fixed header offsets from raw buffers before any
 * message object is built.
 */
public abstract class AbstractMessagePool
{
    /**
     * Helper method for getting the protocol version from a BytePoolObject
     *
     * @param bpo
     */
    public final short getProtocolVersion(BytePoolObject bpo)
    {
        return AbstractVerIdMsg.getProtocolVersion(bpo);
    }

    /**
     * Helper method for getting the protocol version from a ByteBuffer
     *
     * @param buffer
     */
    public final short getProtocolVersion(ByteBuffer buffer)
    {
        return AbstractVerIdMsg.getProtocolVersion(buffer);
    }

    /**
     * Helper method for getting the message id from a BytePoolObject
     *
     * @param bpo
     */
    public final short getMsgId(BytePoolObject bpo)
    {
        return AbstractVerIdMsg.getMessageId(bpo);
    }

    /**
     * Helper method for getting the message id from a ByteBuffer
     *
     * @param buffer
     */
    public final short getMsgId(ByteBuffer buffer)
    {
        return AbstractVerIdMsg.getMessageId(buffer);
    }

    /**
     * Helper method for getting the message id from a ByteBuffer and custom offset
     *
     * @param buffer
     * @param offset
     */
    public final short getMsgId(ByteBuffer buffer, int offset)
    {
        return AbstractVerIdMsg.getMessageId(buffer, offset);
    }

    /**
     * Helper method for getting the correlation tag from a BytePoolObject
     *
     * @param bpo
     */
    public final short getCorrTag(BytePoolObject bpo)
    {
        return AbstractCorTagMsg.getCorrelationTag(bpo);
    }

    /**
     * Helper method for determining if a BytePoolObject is an HeartBeat message. Sub classes
     * decide depending upon their specific knowledge of the Protocol.
     *
     * @param bpo
     */
    public abstract boolean isHeartBeatMsg(BytePoolObject bpo);
}
